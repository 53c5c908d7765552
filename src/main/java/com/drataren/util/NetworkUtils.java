/*
 * Reads connectivity from DrataRen's context: the active network for the connection checks and the
 * telephony service for the mobile data switch.
 */
package com.drataren.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.drataren.core.DrataRen;

public final class NetworkUtils {
    /**
     * Null when no network is active, which makes both checks below false.
     */
    private static NetworkInfo activeNetwork() {
        ConnectivityManager manager = (ConnectivityManager) DrataRen.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager.getActiveNetworkInfo();
    }

    public static boolean isConnected() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected();
    }

    public static boolean isWifiAvailable() {
        NetworkInfo info = activeNetwork();
        // True only when Wi-Fi is the active, connected network. Wi-Fi that is on but not active
        // gives false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean getMobileDataEnabled() {
        TelephonyManager manager = (TelephonyManager) DrataRen.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        // Reports whether mobile data is switched on, not whether a mobile network is connected.
        return manager.isDataEnabled();
    }
}
