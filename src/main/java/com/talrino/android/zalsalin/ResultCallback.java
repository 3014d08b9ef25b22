package com.talrino.android.zalsalin;

/**
 * Answer of an asynchronous scanner or server call, delivered on the main thread.
 * As the SDK's callers read it, {@link #onFailure} carries the outcome and
 * {@link #onSuccess} the reason the call could not be carried out:
 * <ul>
 * <li>{@link ServerClient#requestPosition}: onFailure(String server answer), onSuccess(String error message);</li>
 * <li>{@link ScanController#startWifiScan}: onFailure(null) once the scan is done, onSuccess(Integer error code);</li>
 * <li>{@link ScanController#startBeaconScan}: onFailure(Collection of Beacon) after each scan, onSuccess(Integer availability code);</li>
 * <li>{@link TrackingService#track}: onFailure(TrackingService.TrackingResult).</li>
 * </ul>
 */
public interface ResultCallback {
	void onFailure(Object result);

	void onSuccess(Object error);
}
