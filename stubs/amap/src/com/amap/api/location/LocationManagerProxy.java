// A plain stand-in for the AMap location SDK's LocationManagerProxy (com.amap.api.location): Android's LocationManager and Geocoder.
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.Locale;

/**
 * One fix per request: the network provider's last known location, or else its next fix, named by
 * Geocoder in Chinese (city = locality, district = sub-locality, city code = postal code, which may
 * be null; Geocoder has no AMap city code). Error code 0 only with a fix and both city and district.
 */
public class LocationManagerProxy {

	private final Context context;
	private final Geocoder geocoder;

	private LocationManagerProxy(Context context) {
		this.context = context;
		this.geocoder = new Geocoder(context, Locale.SIMPLIFIED_CHINESE);
	}

	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy(context);
	}

	/** Answers once, on the main thread, whatever the provider and interval: the last known fix, or else the next one. */
	public void requestLocationData(String provider, long minTime, float minDistance, final AMapLocationListener listener) {
		Location last = null;
		try {
			LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			last = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			if (last == null) {
				manager.requestSingleUpdate(LocationManager.NETWORK_PROVIDER, new LocationListener() {
					@Override
					public void onLocationChanged(Location fix) {
						listener.onLocationChanged(locate(fix));
					}
				}, Looper.getMainLooper());
				return;
			}
		} catch (RuntimeException e) {
			// no permission or no such provider
		}
		final Location fix = last;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onLocationChanged(locate(fix));
			}
		});
	}

	/** Only the network provider is asked. */
	public void setGpsEnable(boolean enable) {
	}

	private AMapLocation locate(Location fix) {
		if (fix == null) {
			return new AMapLocation(new Location(LocationManager.NETWORK_PROVIDER), 1, null, null, null);
		}
		Address address = null;
		try {
			List<Address> list = geocoder.getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
			if (list != null && !list.isEmpty()) {
				address = list.get(0);
			}
		} catch (Exception e) {
			// no geocoder service or network
		}
		if (address == null || address.getLocality() == null || address.getSubLocality() == null) {
			return new AMapLocation(fix, 2, null, null, null);
		}
		return new AMapLocation(fix, 0, address.getLocality(), address.getPostalCode(), address.getSubLocality());
	}
}
