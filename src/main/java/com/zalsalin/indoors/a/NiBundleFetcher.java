/*
 * Fetches a site's bundle over HTTP on a background thread and passes the outcome to a
 * ResponseHandler. Host, credentials and user agent are kept in volatile fields, so the setters
 * may run on any thread and each request reads their values when it executes. requestNiBundle
 * builds a relative GET path and executeAsync runs performRequest inside an AsyncTask.
 * performRequest adds the headers and calls handler.onResponse. Once the background work ends,
 * onPostExecute calls handler.onComplete on the main thread.
 */
package com.zalsalin.indoors.a;

import android.os.AsyncTask;

import java.net.MalformedURLException;
import java.net.URL;

import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.auth.BasicScheme;
import org.apache.http.impl.client.DefaultHttpClient;

public class NiBundleFetcher {
    public static final String TAG;

    private static final HttpHost DEFAULT_HOST = new HttpHost("api.positioning.example", 443, "https");
    private static final HttpHost DEV_HOST = new HttpHost("192.168.10.185", 8080, "http");

    private volatile HttpHost host = DEFAULT_HOST;
    private volatile UsernamePasswordCredentials credentials = new UsernamePasswordCredentials("", "");
    private volatile String userAgent;

    public void setUserAgent(String ua) {
        userAgent = ua;
    }

    public void setBaseUrl(String rawUrl) {
        try {
            URL url = new URL(rawUrl);
            // Only the scheme, host and port are kept, so any path or query in rawUrl is dropped.
            // A URL with no explicit port gives -1 from getPort().
            host = new HttpHost(url.getHost(), url.getPort(), url.getProtocol());
        } catch (MalformedURLException e) {
            host = DEFAULT_HOST;
        }
    }

    public void setCredentials(String user, String password) {
        // A null password is replaced here, before the credentials object is built.
        password = password == null ? "" : password;
        credentials = new UsernamePasswordCredentials(user, password);
    }

    public void requestNiBundle(String siteId, String levels, ResponseHandler handler) {
        // The path is relative: performRequest supplies the target separately from the host field
        // when it executes the request.
        HttpGet request = new HttpGet(
                "/api/v1/sites/" + siteId +
                        "/nibundle/?" +
                        "levels=" + levels +
                        "&format=protobuf");
        executeAsync(request, handler);
    }

    private void executeAsync(final HttpRequest request, final ResponseHandler handler) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // onResponse runs here, before onPostExecute, so the handler's result fields are
                // already set when onComplete reads them.
                performRequest(request, handler);
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                handler.onComplete();
            }
        }.execute(new Void[] {});
    }

    private void performRequest(HttpRequest request, ResponseHandler handler) {
        // A new client is made for each request, so no connection or cookie state is shared
        // between calls.
        DefaultHttpClient httpClient = new DefaultHttpClient();
        try {
            if (userAgent != null) {
                request.setHeader("User-Agent", userAgent);
            }
            // gzip is advertised here and decoded by ResponseHandler.readBody.
            request.addHeader("Accept-Encoding", "gzip");
            // The Basic authorization header is added up front from the current credentials, not
            // in reply to a challenge.
            request.addHeader(BasicScheme.authenticate(credentials, "US-ASCII", false));
            // Stamped just before the network call; readBody later sets responseTime once the body
            // has been fully read.
            handler.requestTime = System.currentTimeMillis();
            HttpResponse httpResponse = httpClient.execute(host, request);
            handler.onResponse(request, httpResponse, null);
        } catch (Exception e) {
            // Any failure in the try, including one while building headers, reaches the handler
            // with a null response.
            handler.onResponse(request, null, e);
        }
    }

    static {
        TAG = "nvz_indoors/" + "a";
    }
}
