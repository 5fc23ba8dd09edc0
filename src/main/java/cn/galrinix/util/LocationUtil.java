/*
 * Returns the device's last cached position as latitude and longitude strings, trying the best
 * enabled provider first, then GPS, then network, and leaving both at "0" when no fix is found or
 * a call throws.
 */
package cn.galrinix.util;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.util.Log;

public class LocationUtil {

	public static String[] getLocationInfo(Context mContext) {

		// Index 0 holds latitude and index 1 longitude.
		String[] location = { "0", "0" };

		try {
			LocationManager lm = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
			Criteria c = new Criteria();
			c.setAccuracy(Criteria.NO_REQUIREMENT);
			c.setPowerRequirement(Criteria.NO_REQUIREMENT);
			c.setPowerRequirement(Criteria.NO_REQUIREMENT);

			// Only a cached fix is read and no new update is requested, so the position may be
			// old.
			Location l = lm.getLastKnownLocation(lm.getBestProvider(c, true));

			if (l == null) {
				l = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			}

			if (l == null) {
				l = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			}

			if (l != null) {
				location[0] = String.valueOf(l.getLatitude());
				location[1] = String.valueOf(l.getLongitude());
			} else {
				location[0] = "0";
				location[1] = "0";
			}
		} catch (Exception e) {
			// 没有可用的定位源或没有定位权限时, 两项仍为"0"
			Log.e("yunlai", e.toString());
		}
		return location;
	}
}
