/*
 * Turns the device's cached position into a city name: it picks the newest last known fix across
 * enabled providers and reverse-geocodes it with one Geocoder lookup; any failure yields null.
 */
package com.alvavex.dgg.util;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

import java.util.List;
import java.util.Locale;

public class LocationUtil {
	/**
	 * The city of the newest last known fix among the enabled providers, through Geocoder; null
	 * when there is no fix, no permission or no address for it. The listener gets no calls here:
	 * the caller registers it for updates.
	 */
	public static LocationInfo getLocationInfo(LocationListener listener, Context context, LocationManager lm) {
		try {
			// A null manager is looked up from context.
			if (lm == null) {
				lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			}
			Location best = null;
			// true: only enabled providers, so a disabled one is skipped even if it holds a cached
			// fix.
			for (String provider : lm.getProviders(true)) {
				Location l = lm.getLastKnownLocation(provider);
				// Newest by fix time, not by accuracy.
				if (l != null && (best == null || l.getTime() > best.getTime())) {
					best = l;
				}
			}
			if (best == null) {
				return null;
			}
			// getFromLocation is synchronous and asks for at most one address.
			List<Address> list = new Geocoder(context, Locale.CHINA).getFromLocation(best.getLatitude(), best.getLongitude(), 1);
			if (list == null || list.isEmpty() || list.get(0).getLocality() == null) {
				return null;
			}
			LocationInfo info = new LocationInfo();
			info.city = list.get(0).getLocality();
			return info;
		} catch (Exception e) {
			return null;
		}
	}

	/** A located place. */
	public static class LocationInfo {
		String city;

		public String getCity() {
			return city;
		}
	}
}
