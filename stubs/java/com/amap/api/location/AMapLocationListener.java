/*
 * Stand-in for the AMap location SDK's AMapLocationListener: receives the fix (or the error)
 * from the AMapLocationClient stand-in.
 */
package com.amap.api.location;

public interface AMapLocationListener {

	void onLocationChanged(AMapLocation location);
}
