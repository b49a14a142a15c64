// A plain stand-in for the AMap location SDK's AMapLocation (com.amap.api.location).
package com.amap.api.location;

import android.location.Location;

import com.amap.api.location.core.AMapLocException;

public class AMapLocation extends Location {

	private final AMapLocException exception;
	private final String city;
	private final String cityCode;
	private final String district;

	public AMapLocation(Location fix, int errorCode, String city, String cityCode, String district) {
		super(fix);
		this.exception = new AMapLocException(errorCode);
		this.city = city;
		this.cityCode = cityCode;
		this.district = district;
	}

	public AMapLocException getAMapException() {
		return exception;
	}

	public String getCity() {
		return city;
	}

	public String getCityCode() {
		return cityCode;
	}

	public String getDistrict() {
		return district;
	}
}
