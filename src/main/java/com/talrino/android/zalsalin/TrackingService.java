package com.talrino.android.zalsalin;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.EnumSet;
import java.util.List;

import org.json.JSONObject;

import com.talrino.android.zalsalin.AccuwareIndoorsSettings.AccuwareIndoorsBeaconMode;
import com.talrino.android.zalsalin.AccuwareIndoorsSettings.AccuwareIndoorsImageStorageOptions;
import com.zalsalin.indoors.LocationManager2.IndoorsLocation;

/**
 * Camera positioning: takes a picture with the rear or front camera (as the beacon mode says)
 * and has the tracking server work out where it was taken. The outcome goes to the callback's
 * onFailure as a {@link TrackingResult}: with the camera position, or unsuccessful with the
 * position it started from.
 */
public class TrackingService {

	public static class TrackingResult {
		public final boolean success;
		public final IndoorsLocation site;

		public TrackingResult(boolean success, IndoorsLocation site) {
			this.success = success;
			this.site = site;
		}
	}

	private final Context context;
	private final ServerClient serverClient;

	public TrackingService(Context context, ServerClient serverClient) {
		this.context = context;
		this.serverClient = serverClient;
	}

	/**
	 * @param site the position known so far (at least the site id)
	 * @param levelIds the levels to look in, null for all
	 * @param status movement status (0 still, 1 moved, 2 unknown)
	 */
	public void track(final IndoorsLocation site, final String username, final String password, final String deviceId,
			EnumSet<AccuwareIndoorsBeaconMode> beaconMode, final EnumSet<AccuwareIndoorsImageStorageOptions> imageStorageOptions,
			final List<Integer> levelIds, final int status, final ResultCallback callback) {
		int facing = beaconMode.contains(AccuwareIndoorsBeaconMode.BEACONS_CAMERA_FRONT)
				? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
		int cameraId = -1;
		Camera.CameraInfo info = new Camera.CameraInfo();
		for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
			Camera.getCameraInfo(i, info);
			if (info.facing == facing) {
				cameraId = i;
				break;
			}
		}
		if (cameraId == -1) {
			callback.onFailure(new TrackingResult(false, site));
			return;
		}
		final Camera camera;
		try {
			camera = Camera.open(cameraId);
		} catch (RuntimeException e) {
			// the camera is in use or not permitted
			callback.onFailure(new TrackingResult(false, site));
			return;
		}
		try {
			camera.setPreviewTexture(new SurfaceTexture(0));
			camera.startPreview();
			camera.takePicture(null, null, new Camera.PictureCallback() {
				@Override
				public void onPictureTaken(byte[] jpeg, Camera taken) {
					taken.release();
					if (imageStorageOptions.contains(AccuwareIndoorsImageStorageOptions.STORE_ON_DEVICE)) {
						storeImage(jpeg);
					}
					locate(site, username, password, deviceId, levelIds, status,
							imageStorageOptions.contains(AccuwareIndoorsImageStorageOptions.STORE_ON_SERVER), jpeg, callback);
				}
			});
		} catch (IOException | RuntimeException e) {
			camera.release();
			callback.onFailure(new TrackingResult(false, site));
		}
	}

	private void locate(final IndoorsLocation site, String username, String password, String deviceId,
			List<Integer> levelIds, int status, boolean storeOnServer, byte[] jpeg, final ResultCallback callback) {
		serverClient.requestCameraPosition(site.mapId, site.x, site.y, deviceId, username, password, levelIds, status,
				storeOnServer, jpeg, new ResultCallback() {
			@Override
			public void onFailure(Object response) {
				try {
					JSONObject result = new JSONObject((String) response);
					IndoorsLocation location = new IndoorsLocation(site.mapId,
							Integer.parseInt(result.getString("levelId")),
							Double.parseDouble(result.getString("lat")),
							Double.parseDouble(result.getString("lng")),
							Double.parseDouble(result.getString("prec")));
					callback.onFailure(new TrackingResult(true, location));
				} catch (Exception e) {
					// "{}": the server found no position in the image
					callback.onFailure(new TrackingResult(false, site));
				}
			}

			@Override
			public void onSuccess(Object error) {
				callback.onFailure(new TrackingResult(false, site));
			}
		});
	}

	/**
	 * Keeps the image as files/indoors_images/{time}.jpg.
	 */
	private void storeImage(byte[] jpeg) {
		File folder = new File(context.getFilesDir(), "indoors_images");
		folder.mkdirs();
		try {
			FileOutputStream out = new FileOutputStream(new File(folder, System.currentTimeMillis() + ".jpg"));
			out.write(jpeg);
			out.close();
		} catch (IOException e) {
			// the image is only a copy; positioning goes on without it
		}
	}
}
