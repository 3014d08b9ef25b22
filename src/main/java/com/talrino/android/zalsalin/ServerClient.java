package com.talrino.android.zalsalin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import com.zalsalin.indoors.b.Geo;

/**
 * Calls of the indoors tracking server. Requests run on a background thread and carry the
 * account as HTTP basic authentication; answers come back on the main thread (see {@link ResultCallback}):
 * the body of a 200 answer through onFailure, any other outcome as an error message through onSuccess.
 */
public class ServerClient {

	/** Tracking server of camera positioning. */
	static final String TRACKING_SERVER_URL = System.getProperty("accuware.tracking.url", "https://tracking.indoors.example");

	private static final Executor EXECUTOR = Executors.newSingleThreadExecutor();

	private final Context context;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public ServerClient(Context context) {
		this.context = context;
	}

	/**
	 * The device's identifier (Android ID).
	 */
	public String getDeviceId() {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/**
	 * Asks the server where the device is, from a scan fingerprint (see {@link ScanController}).
	 * POST {serverUrl}/api/v1/sites/{siteId}/position/ with the form fields fingerprint, deviceId,
	 * levels (comma separated) and status (movement: 0 still, 1 moved, 2 unknown); the answer is
	 * JSON with the string fields levelId, lat, lng, prec and source, or {} when the scans could not be resolved.
	 */
	public void requestPosition(String serverUrl, String fingerprint, String deviceId, String username, String password,
			String siteId, List<Integer> levelIds, int status, ResultCallback callback) {
		String form = "fingerprint=" + encode(fingerprint)
				+ "&deviceId=" + encode(deviceId)
				+ "&levels=" + encode(Geo.join(levelIds, ","))
				+ "&status=" + status;
		post(serverUrl + "/api/v1/sites/" + encode(siteId) + "/position/", username, password,
				"application/x-www-form-urlencoded", form.getBytes(StandardCharsets.UTF_8), callback);
	}

	/**
	 * Asks the server where a camera image was taken.
	 * POST {@link #TRACKING_SERVER_URL}/api/v1/sites/{siteId}/camera/?deviceId=..&levels=..&status=..&store=0|1
	 * with the JPEG as body; {@code lat}/{@code lng} are added when a position is already known.
	 * The answer is JSON as for {@link #requestPosition}.
	 */
	void requestCameraPosition(String siteId, Double lat, Double lng, String deviceId, String username, String password,
			List<Integer> levelIds, int status, boolean storeOnServer, byte[] jpeg, ResultCallback callback) {
		String query = "deviceId=" + encode(deviceId)
				+ "&levels=" + encode(levelIds == null ? "" : Geo.join(levelIds, ","))
				+ "&status=" + status
				+ "&store=" + (storeOnServer ? 1 : 0);
		if (lat != null && lng != null) {
			query += "&lat=" + lat + "&lng=" + lng;
		}
		post(TRACKING_SERVER_URL + "/api/v1/sites/" + encode(siteId) + "/camera/?" + query, username, password,
				"image/jpeg", jpeg, callback);
	}

	private void post(final String url, final String username, final String password, final String contentType,
			final byte[] body, final ResultCallback callback) {
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				String response = null;
				String error = null;
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
					try {
						connection.setRequestMethod("POST");
						connection.setDoOutput(true);
						connection.setRequestProperty("Content-Type", contentType);
						String credentials = (username == null ? "" : username) + ":" + (password == null ? "" : password);
						connection.setRequestProperty("Authorization", "Basic "
								+ Base64.encodeToString(credentials.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
						OutputStream out = connection.getOutputStream();
						out.write(body);
						out.close();
						int code = connection.getResponseCode();
						if (code == HttpURLConnection.HTTP_OK) {
							response = read(connection.getInputStream());
						} else {
							error = "HTTP " + code + " " + connection.getResponseMessage();
						}
					} finally {
						connection.disconnect();
					}
				} catch (IOException e) {
					error = e.toString();
				}
				final String answer = response;
				final String failure = error;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (failure == null) {
							callback.onFailure(answer);
						} else {
							callback.onSuccess(failure);
						}
					}
				});
			}
		});
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int count;
		while ((count = in.read(buffer)) != -1) {
			bytes.write(buffer, 0, count);
		}
		in.close();
		return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
	}

	private static String encode(String value) {
		try {
			return URLEncoder.encode(value == null ? "" : value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
