/*
 * Answers the page with JSON text built as Gson JsonObjects. getLocation uses the freshest last
 * known fix of the enabled providers, and getWifi uses the current Wi-Fi connection info. Both
 * reach system services through the held activity.
 */
package app.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.webkit.JavascriptInterface;

import com.google.gson.JsonObject;

/**
 * Exposed to the page as "app": the device's location and Wi-Fi for signing in at work.
 */
public final class LocationWifiBridge {
    private final Activity activity;

    public LocationWifiBridge(Activity activity) {
        this.activity = activity;
    }

    /**
     * Latitude and longitude of the newest last known location, or {} when there is none.
     */
    @SuppressLint("MissingPermission")
    @JavascriptInterface
    public String getLocation() {
        // There is no permission check here: without location permission getLastKnownLocation
        // throws SecurityException, so the permission must already be granted.
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            // Picks the freshest fix by time, not by accuracy. A fix at time 1000 is replaced by
            // one at 2000 from any provider, and on equal times the first one found stays.
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        JsonObject json = new JsonObject();
        if (best != null) {
            json.addProperty("latitude", best.getLatitude());
            json.addProperty("longitude", best.getLongitude());
        }
        return json.toString();
    }

    @JavascriptInterface
    public String getWifi() {
        // Taken from the application context, because a WifiManager obtained from an activity
        // context can leak that activity on older Android versions.
        WifiManager manager = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = manager.getConnectionInfo();
        JsonObject json = new JsonObject();
        json.addProperty("ssid", info.getSSID());
        json.addProperty("bssid", info.getBSSID());
        return json.toString();
    }
}
