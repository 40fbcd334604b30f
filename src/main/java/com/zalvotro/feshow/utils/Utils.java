/*
 * Turns a location result from the AMap library into one comma-separated text line and defines
 * three message codes for location start, finish and stop. getLocationStr returns null for a null
 * location. Otherwise it picks one of three layouts: a GPS fix, a non-GPS fix, or an error report.
 */
package com.zalvotro.feshow.utils;

import com.amap.api.location.AMapLocation;

public class Utils {

	/**
	 * These three values are distinct, so a message handler can tell the start, finish and stop of
	 * location updates apart.
	 */
	public static final int MSG_LOCATION_START = 0;
	public static final int MSG_LOCATION_FINISH = 1;
	public static final int MSG_LOCATION_STOP = 2;

	/**
	 * The method is synchronized on the Utils class, so concurrent callers build their strings one
	 * at a time.
	 */
	public static synchronized String getLocationStr(AMapLocation location) {
		if (null == location) {
			return null;
		}
		StringBuffer stringBuffer = new StringBuffer();
		// An error code of 0 selects the success layout. Any other code produces the failure text
		// with its code, info and detail.
		if (location.getErrorCode() == 0) {

			stringBuffer.append(location.getLongitude() + ","); // 单独返回经度
			stringBuffer.append(location.getLatitude() + ",");// 单独返回纬度
			// 只有gps才有速度和角度信息
			if (location.getProvider().equalsIgnoreCase(
					android.location.LocationManager.GPS_PROVIDER)) {
				// For a GPS fix, longitude and latitude are appended a second time, followed by
				// speed, bearing and the "satellites" extra, which defaults to 0.
				stringBuffer.append(location.getLongitude() + ","); // 单独返回经度
				stringBuffer.append(location.getLatitude() + ",");// 单独返回纬度
				stringBuffer.append(location.getSpeed() + ",");
				stringBuffer.append("角    度    : " + location.getBearing() + ",");
				stringBuffer
						.append("星    数    : "
								+ location.getExtras().getInt("satellites", 0)
								+ ",");
			} else {
				// 以下信息只有提供者是WIFI或基站（GPRS或3G）的时候才有
				stringBuffer.append(location.getCountry() + ",");// 国家信息
				// For a non-GPS fix, the result reads like
				// "lon,lat,country,province,city,district,address," and ends with a trailing
				// comma.
				stringBuffer.append(location.getProvince() + ",");// 获取省信息
				stringBuffer.append(location.getCity() + ","); // 获取城市信息
				stringBuffer.append(location.getDistrict() + ",");// 获取区县信息
				stringBuffer.append(location.getAddress() + ","); // 地址信息
			}

		} else {
			// 定位失败
			stringBuffer.append("定位为失败,");
			stringBuffer.append(location.getErrorCode() + ",");
			stringBuffer.append(location.getErrorInfo() + ",");
			// This last field has no comma after it, unlike the fields in the success layouts.
			stringBuffer.append(location.getLocationDetail());
		}
		return stringBuffer.toString();
	}

}
