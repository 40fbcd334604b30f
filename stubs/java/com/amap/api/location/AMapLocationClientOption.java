/*
 * Stand-in for the AMap location SDK's AMapLocationClientOption. The client stand-in reports one
 * fix per startLocation(), so the options are accepted and not used.
 */
package com.amap.api.location;

public class AMapLocationClientOption {

	public enum AMapLocationMode {
		Battery_Saving, Device_Sensors, Hight_Accuracy
	}

	public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
		return this;
	}

	public AMapLocationClientOption setOnceLocation(boolean once) {
		return this;
	}

	public AMapLocationClientOption setInterval(long interval) {
		return this;
	}
}
