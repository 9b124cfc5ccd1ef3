/*
 * Finds the province, city and district the device is in, in one synchronous call. The newest
 * last-known fix from the enabled providers is reverse-geocoded to one address with Chinese names.
 * The listener is stored and then called on the calling thread before startLocation returns, with
 * either "province,city,district" or "". Geocoder.getFromLocation can block on network I/O for the
 * length of the call. stopLocation only drops the stored listener.
 */
package com.torridex.ddop_buyer.utils;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.text.TextUtils;

import com.torridex.ddop_buyer.ZJSJApplication;

import java.util.List;
import java.util.Locale;

/**
 * 定位当前所在的省、市、区。结果以 "省,市,区" 交给监听；定位不到时给出空字符串。
 * The map SDK's location service can't be had here, so the last known position of the device is
 * turned into an address with the platform geocoder.
 */
public class BaiDuUtils {

    public interface BaiDuLocationLintener {
        void onLocationSuccess(String address);
    }

    private static BaiDuLocationLintener listener;

    public static void startLocation(BaiDuLocationLintener locationListener) {
        listener = locationListener;
        Context context = ZJSJApplication.getInstance();
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location location = null;
        // getProviders(true) lists only enabled providers. Without location permission,
        // getLastKnownLocation throws SecurityException, which is not caught here.
        for (String provider : manager.getProviders(true)) {
            Location last = manager.getLastKnownLocation(provider);
            // The newest fix wins: given a gps fix at 1000 ms and a network fix at 5000 ms, the
            // network fix is used.
            if (last != null && (location == null || last.getTime() > location.getTime())) {
                location = last;
            }
        }
        String result = "";
        // If there is no fix, or the device has no geocoder, result stays "".
        if (location != null && Geocoder.isPresent()) {
            try {
                List<Address> addresses = new Geocoder(context, Locale.CHINA)
                        .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (addresses != null && !addresses.isEmpty()) {
                    Address address = addresses.get(0);
                    // All three parts must be present; an address without a district gives ""
                    // rather than a partial string.
                    if (!TextUtils.isEmpty(address.getAdminArea()) && !TextUtils.isEmpty(address.getLocality())
                            && !TextUtils.isEmpty(address.getSubLocality())) {
                        result = address.getAdminArea() + "," + address.getLocality() + "," + address.getSubLocality();
                    }
                }
            } catch (java.io.IOException e) {
                // A geocoder I/O failure also ends in "".
                e.printStackTrace();
            }
        }
        if (listener != null) {
            listener.onLocationSuccess(result);
        }
    }

    public static void stopLocation() {
        listener = null;
    }
}
