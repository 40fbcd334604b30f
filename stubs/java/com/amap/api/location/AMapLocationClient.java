/*
 * Stand-in for the AMap location SDK's AMapLocationClient (a device location service):
 * startLocation() reports, through the listener on the main looper, the newest last known
 * location of the Android LocationManager (any provider) as an "lbs" fix with error code 0,
 * or a non-zero error code (AMap's 13: no fix, 12: no location permission) when there is none.
 * stopLocation() drops a report not yet delivered; onDestroy() also lets the listener go.
 */
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {

	private final Context context;
	private AMapLocationListener listener;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public AMapLocationClient(Context context) {
		this.context = context;
	}

	public void setLocationListener(AMapLocationListener listener) {
		this.listener = listener;
	}

	public void setLocationOption(AMapLocationClientOption option) {
	}

	public void startLocation() {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		AMapLocation result;
		try {
			Location best = null;
			for (String provider : manager.getProviders(false)) {
				Location location = manager.getLastKnownLocation(provider);
				if (location != null && (best == null || location.getTime() > best.getTime())) {
					best = location;
				}
			}
			if (best != null) {
				result = new AMapLocation(best);
				result.setProvider("lbs");
			} else {
				result = new AMapLocation("lbs");
				result.setErrorCode(13);
				result.setErrorInfo("定位失败，没有可用的定位结果");
				result.setLocationDetail("LocationManager has no last known location");
			}
		} catch (SecurityException e) {
			result = new AMapLocation("lbs");
			result.setErrorCode(12);
			result.setErrorInfo("缺少定位权限");
			result.setLocationDetail(e.getMessage());
		}
		final AMapLocation location = result;
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onLocationChanged(location);
			}
		});
	}

	public void stopLocation() {
		handler.removeCallbacksAndMessages(null);
	}

	public void onDestroy() {
		stopLocation();
		listener = null;
	}
}
