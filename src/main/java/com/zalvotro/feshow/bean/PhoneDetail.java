/*
 * Describes the client device as four String properties: name, operating system, system version
 * and resolution, each read and written as stored with no checks.
 */
package com.zalvotro.feshow.bean;

public class PhoneDetail {

	private String deviceName;
	private String deviceOptSystem;
	private String deviceSystemVersion;
	private String Deviceresolution;

	public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public String getDeviceOptSystem() {
		return deviceOptSystem;
	}

	public void setDeviceOptSystem(String deviceOptSystem) {
		this.deviceOptSystem = deviceOptSystem;
	}

	public String getDeviceSystemVersion() {
		return deviceSystemVersion;
	}

	public void setDeviceSystemVersion(String deviceSystemVersion) {
		this.deviceSystemVersion = deviceSystemVersion;
	}

	public String getDeviceresolution() {
		return Deviceresolution;
	}

	public void setDeviceresolution(String deviceresolution) {
		// The parameter and field differ only in case, so no this. is needed here. Setters whose
		// parameter shares the field's name use this. instead.
		Deviceresolution = deviceresolution;
	}

}
