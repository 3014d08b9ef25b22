/*
 * Holds the outcome of one HTTP exchange and turns it into raw bytes or parsed JSON. onResponse,
 * called from the fetcher's background thread, fills the public fields. error stays null on
 * success and holds a message on any failure, which both isSuccessful and onComplete test.
 * onComplete then calls the onSuccess or onFailure hook, which subclasses override to read body,
 * jsonObject or jsonArray.
 */
package com.zalsalin.indoors.a;

import java.io.ByteArrayOutputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class ResponseHandler {
    public static final String TAG;

    public enum ResponseType {
        JSON_OBJECT,
        JSON_ARRAY,
        BYTE_ARRAY,
    }

    private final ResponseType responseType;
    public String error;
    public HttpResponse response;
    public long requestTime;
    public long responseTime;
    public String contentEncoding;
    public byte[] body;
    public JSONObject jsonObject;
    public JSONArray jsonArray;

    public ResponseHandler(ResponseType t) {
        responseType = t;
    }

    public boolean isSuccessful() {
        return error == null;
    }

    protected void onResponse(HttpRequest request, HttpResponse res, Exception e) {
        if (e != null) {
            error = e.toString();
            return;
        }

        // Stored only when no exception occurred, so response stays null after a transport
        // failure.
        this.response = res;

        StatusLine status = res.getStatusLine();
        // Any status other than exactly 200, including 204 or 206, counts as a failure, with the
        // status line as the message.
        if (status.getStatusCode() != 200) {
            error = status.toString();
            return;
        }

        if (!readBody(res.getEntity())) return;
        // BYTE_ARRAY stops here with only body filled.
        if (responseType != ResponseType.JSON_ARRAY && responseType != ResponseType.JSON_OBJECT) return;

        try {
            if (responseType == ResponseType.JSON_OBJECT) {
                // The body is decoded as UTF-8. A parse failure still leaves body set but records
                // the error.
                jsonObject = new JSONObject(new String(body, "UTF8"));
            } else {
                jsonArray = new JSONArray(new String(body, "UTF8"));
            }
        } catch (Exception je) {
            error = je.toString();
        }
    }

    protected void onComplete() {
        if (error != null) {
            onFailure();
        } else {
            onSuccess();
        }
    }

    protected void onSuccess() {}
    protected void onFailure() {}

    private boolean readBody(HttpEntity entity) {
        GZIPInputStream gzIn = null;
        ByteArrayOutputStream byteOut = null;
        try {
            // A missing entity throws inside this try and is reported through error. Only a
            // Content-Encoding of gzip, in any letter case, is inflated; any other body is read as
            // raw bytes and contentEncoding stays null.
            if (entity.getContentEncoding() != null && "gzip".equalsIgnoreCase(entity.getContentEncoding().getValue())) {
                contentEncoding = "gzip";
                byte[] buffer = new byte[1024];

                gzIn = new GZIPInputStream(entity.getContent());

                byteOut = new ByteArrayOutputStream();
                int count = 0;

                // count starts at 0, so the first pass only reads. Each later pass writes what the
                // previous read returned, and -1 ends the loop.
                while (count != -1) {
                    if (count > 0) byteOut.write(buffer, 0, count);
                    count = gzIn.read(buffer);
                }

                body = byteOut.toByteArray();
            } else {
                body = EntityUtils.toByteArray(entity);
            }

            // Set only after the whole body is read, so it is not set when reading fails.
            responseTime = System.currentTimeMillis();
        } catch (Exception e) {
            error = e.toString();
            return false;
        } finally {
            // Close errors are ignored, so they cannot override the result already recorded.
            try {
                if (gzIn != null) {
                    gzIn.close();
                }
                if (byteOut != null) {
                    byteOut.close();
                }
            } catch (Exception e) {
                // IGNORED
            }
        }
        return true;
    }

    static {
        TAG = "nvz_indoors/" + "b";
    }
}
