/*
 * Reads a KML URL, level id and floor name from the intent and a site id from GlobalSingleton.
 * onCreate starts the Accuware location manager first and then requests the map. Once the map is
 * ready, a background task downloads the KML bytes, draws them as a layer and asks the API for the
 * fingerprints of that site and level. When the answer arrives, the camera jumps to the first
 * fingerprint and location updates resume. The first location fix adds a marker and later fixes
 * slide it; onStart resumes, onStop pauses and onDestroy removes the updates.
 */
package com.seltetix.create.app.v2.accuware;

import android.graphics.Point;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Base64;
import android.util.Log;
import android.view.View;

import com.createappv2.ubk_furniture.R;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.kml.KmlLayer;
import com.talrino.android.zalsalin.AccuwareIndoorsSettings;
import com.talrino.android.zalsalin.AccuwareLocationManager;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.accuware.model.Fingerprint;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.utility.GlobalSingleton;
import com.seltetix.create.app.v2.utility.Utility;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Shows a floor plan loaded from a KML file on a map and tracks the device's
 * indoor position with the Accuware location manager.
 */

public class KmlDemoActivity extends ModuleBaseActivity implements
		android.location.LocationListener,
		ApiInterface.OnComplete {
	private static final String TAG = "ACTIVITYY";

	/**
	 * Null until onMapReady runs; onLocationChanged checks it before adding the first marker.
	 */
	private GoogleMap mMap;

	private String kml_url;

	private String siteID = "";

	private String levelID;

	/**
	 * Stays null if initializeAccuwareLocationManager throws, which is why every call on it below
	 * is guarded.
	 */
	private AccuwareLocationManager nlm;

	private final String provider = "indoors_tracking";

	private String mDeviceIdentifier;

	private List<Fingerprint> fingerprintList;

	private int mUpdateCount = 0;

	/**
	 * Created on the first fix and reused afterwards, so later fixes animate it instead of adding
	 * more markers.
	 */
	Marker marker;

	boolean isUpdate = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActionBar(false, R.layout.kml_demo, getIntent().getStringExtra(
				"floor_name"));

		kml_url = getIntent().getStringExtra("kml_url");
		levelID = getIntent().getStringExtra("level_id");
		siteID = GlobalSingleton.getInstance().getAccuwareInfoModel().getSiteId();
		// The location manager does not depend on the map, so it is started before the
		// asynchronous map request; fixes that arrive before the map is ready are ignored by
		// onLocationChanged.
		initializeAccuwareLocationManager();
		setUpMap();
	}

	private void setUpMap() {
		((SupportMapFragment) getSupportFragmentManager().findFragmentById(
				R.id.map)).getMapAsync(new OnMapReadyCallback() {

			@Override
			public void onMapReady(GoogleMap googleMap) {
				mMap = googleMap;
				// The download starts only after the map exists because onPostExecute adds the KML
				// layer to mMap.
				new DownloadKmlFile(kml_url).execute();
				try {

					mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
				} catch (Exception e) {
					Log.e("Exception caught", e.toString());
				}

			}
		});
	}

	protected GoogleMap getMap() {
		return mMap;
	}

	/**
	 * MAP_TYPE_NONE hides the base map tiles so only overlays such as the KML floor plan are
	 * drawn; the map toolbar is also turned on.
	 */
	public void startDemo() {
		try {

			mMap.setMapType(GoogleMap.MAP_TYPE_NONE);
			mMap.getUiSettings().setMapToolbarEnabled(true);
		} catch (Exception e) {
			Log.e("Exception caught", e.toString());
		}
	}

	/**
	 * Completion callback for getFingerprints: hides the progress indicator that the request kept
	 * visible, stores the list, centres the camera and resumes location updates.
	 */
	@Override
	public void onSuccess(Object object) {
		genericProgressDialog
				.setProgressVisibility(View.INVISIBLE);
		fingerprintList = new ArrayList<>();
		try {
			fingerprintList = (List<Fingerprint>) object;
		} catch (Exception e) {
		}
		drawRoute();
		if (nlm != null) nlm.resumeLocationUpdates();
	}

	@Override
	public void onError(RestError e) {
		genericProgressDialog
				.setProgressVisibility(View.INVISIBLE);
	}

	/**
	 * Moves the camera to the first fingerprint at zoom 20; with an empty list the camera stays
	 * where it is.
	 */
	private void drawRoute() {
		List<LatLng> items = new ArrayList<LatLng>();
		if (fingerprintList.size() > 0) {
			LatLng startPoint = new LatLng(fingerprintList.get(0).getLat(),
					fingerprintList.get(0).getLng());
			mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
					new LatLng(fingerprintList.get(0).getLat(), fingerprintList
							.get(0).getLng()), 20.0f));
		}

	}

	/**
	 * Builds AccuwareIndoorsSettings from the stored access token, site id and level id, starts
	 * the singleton manager and registers this activity as listener. Any failure, such as a token
	 * without a colon making token[1] out of bounds, is logged and leaves nlm null.
	 */
	private void initializeAccuwareLocationManager() {
		try {
			// The access token is Base64 of "username:password"
			byte[] data = Base64.decode(
					globalSingleton.getAccuwareInfoModel().getAccessToken(),
					Base64.DEFAULT);
			String text = new String(data, "UTF-8");

			// Example: decoded text "user:secret" gives user id "user" and password "secret".
			String[] token = text.split(":");
			String indoorsUserId = token[0];
			String indoorsAccessToken = token[1];

			com.talrino.android.zalsalin.AccuwareLocationManager
					.getIBeaconAvailablility(this);
			mDeviceIdentifier = com.talrino.android.zalsalin.AccuwareLocationManager
					.getDeviceIdentifier(this);
			String indoorsSiteId = siteID;

			String indoorsLevelId = levelID;

			AccuwareIndoorsSettings indoorsSettings = new AccuwareIndoorsSettings();
			indoorsSettings.indoorsUsername = indoorsUserId;
			indoorsSettings.indoorsPassword = indoorsAccessToken;
			indoorsSettings.indoorsSiteID = indoorsSiteId;
			indoorsSettings.indoorsLevelID = indoorsLevelId;
			indoorsSettings.indoorsDisassociateWifi = false;
			indoorsSettings.indoorsLocationUpdatePeriod = 0.5;
			indoorsSettings.indoorsMovementDetectionEnabled = true;
			indoorsSettings.indoorsDebugLogEnabled = true;
			// Wi-Fi beacon mode is always enabled; iBeacon mode is added below only when
			// getIBeaconAvailablility returns 0.
			indoorsSettings.indoorsBeaconMode = EnumSet.noneOf(
					AccuwareIndoorsSettings.AccuwareIndoorsBeaconMode.class);
			indoorsSettings.indoorsBeaconMode
					.add(AccuwareIndoorsSettings.AccuwareIndoorsBeaconMode.BEACONS_WIFI);
			indoorsSettings.indoorsImageStorageOptions = EnumSet
					.allOf(AccuwareIndoorsSettings.AccuwareIndoorsImageStorageOptions.class);
			if (AccuwareLocationManager.getIBeaconAvailablility(this) == 0) {
				indoorsSettings.indoorsBeaconMode
						.add(AccuwareIndoorsSettings.AccuwareIndoorsBeaconMode.BEACONS_IBEACON);
			}
			// The add-on only logs debug events and supplies no local init params.
			nlm = AccuwareLocationManager.getInstance().init(this,
					indoorsSettings,
					new AccuwareLocationManager.AccuwareLocationManagerAddOn() {

						@Override
						public void onDebugEvent(HashMap<String, Integer> debugInfo) {
							Log.d(TAG, "" + debugInfo);

						}

						@Override
						public String getLocalInitParams() {
							return null;
						}
					});
			nlm.requestLocationUpdates(provider, 0L, 0.0F, KmlDemoActivity.this);
		} catch (Exception e) {
			Log.e(TAG, "Location manager initialisation failed", e);
		}

	}

	/**
	 * With no map yet and no marker, the fix is dropped; nothing is queued for later.
	 */
	@Override
	public void onLocationChanged(Location location) {
		double lat = location.getLatitude();
		double lng = location.getLongitude();
		LatLng latLng = new LatLng(lat, lng);

		if (null != marker) {
			animateMarker(marker, latLng, false);
		} else if (mMap != null) {
			marker = mMap.addMarker(new MarkerOptions().position(latLng)
					.icon(BitmapDescriptorFactory
							.fromResource(R.drawable.circle)));
		}

	}

	/**
	 * Moves the marker from its current position to toPosition by linear interpolation over 500
	 * ms. It re-posts itself on the handler until t reaches 1, then sets visibility from
	 * hideMarker.
	 */
	public void animateMarker(final Marker marker, final LatLng toPosition,
			final boolean hideMarker) {
		final Handler handler = new Handler();
		final long start = SystemClock.uptimeMillis(); // in milliseconds
		Projection proj = mMap.getProjection();
		// Converting to screen coordinates and back snaps the start position to the marker's
		// on-screen pixel.
		Point startPoint = proj.toScreenLocation(marker.getPosition());
		final LatLng startLatLng = proj.fromScreenLocation(startPoint);
		final long duration = 500;

		final android.view.animation.Interpolator interpolator = new android.view.animation.LinearInterpolator();

		handler.post(new Runnable() {
			@Override
			public void run() {
				long elapsed = SystemClock.uptimeMillis() - start;
				final float t = interpolator.getInterpolation((float) elapsed
						/ duration);
				// Example: start longitude 10.0, target 10.2 and t 0.5 give 0.5*10.2 + 0.5*10.0 =
				// 10.1.
				double lng = t * toPosition.longitude + (1 - t)
						* startLatLng.longitude;
				double lat = t * toPosition.latitude + (1 - t)
						* startLatLng.latitude;
				marker.setPosition(new LatLng(lat, lng));
				// The repost delay equals the duration. The first run, with t near 0, leaves the
				// marker at the start, and the next run about 500 ms later has t of at least 1 and
				// ends the loop.
				if (t < 1.0) {
					// Post again 500ms later
					handler.postDelayed(this, 500);
				} else {
					if (hideMarker) {
						marker.setVisible(false);
					} else {
						marker.setVisible(true);
					}
				}
			}
		});
	}

	@Override
	public void onProviderDisabled(String provider) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	/**
	 * Downloads the KML off the main thread, then on the main thread turns it into a map layer and
	 * starts the fingerprint request.
	 */
	private class DownloadKmlFile extends AsyncTask<String, Void, byte[]> {
		private final String mUrl;

		public DownloadKmlFile(String url) {
			// The constructor runs on the UI thread inside onMapReady, so the progress indicator
			// shows before the download begins; each failure path below hides it again.
			genericProgressDialog.setProgressVisibility(View.VISIBLE);
			mUrl = url;
		}

		/**
		 * Ignores params and reads mUrl into memory in 16 KB (16384-byte) chunks; returns null on
		 * an IOException so onPostExecute can stop early.
		 */
		protected byte[] doInBackground(String... params) {
			try {
				InputStream is = new URL(mUrl).openStream();
				ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
				int bufferSize = 1024 * 16;
				byte[] buffer = new byte[bufferSize];
				int len = 0;
				while ((len = is.read(buffer, 0, bufferSize)) != -1) {
					byteArrayOutputStream.write(buffer, 0, len);
				}
				byteArrayOutputStream.flush();
				return byteArrayOutputStream.toByteArray();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}

		/**
		 * On success the progress indicator stays visible and is handed to getFingerprints, whose
		 * onSuccess or onError hides it.
		 */
		protected void onPostExecute(byte[] byteArray) {
			if (byteArray == null) {
				genericProgressDialog
						.setProgressVisibility(View.INVISIBLE);
				return;
			}
			try {
				KmlLayer kmlLayer = new KmlLayer(mMap,
						new ByteArrayInputStream(byteArray),
						getApplicationContext());
				kmlLayer.addLayerToMap();
				moveCameraToKml(kmlLayer);
				// The activity serves as both context and completion callback.
				ApiClient.AccuwareManagement.getFingerprints(
						KmlDemoActivity.this,
						genericProgressDialog,
						siteID, levelID,
						KmlDemoActivity.this);
			} catch (XmlPullParserException e) {
				genericProgressDialog
						.setProgressVisibility(View.INVISIBLE);
				e.printStackTrace();
			} catch (IOException e) {
				genericProgressDialog
						.setProgressVisibility(View.INVISIBLE);
				e.printStackTrace();
			}
		}
	}

	private void moveCameraToKml(KmlLayer kmlLayer) {
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (nlm != null) nlm.pauseLocationUpdates();
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (nlm != null) nlm.resumeLocationUpdates();
		Utility.changeBluetoothState();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mMap != null) mMap.clear();
		if (nlm != null) nlm.removeUpdates(this);
	}
}
