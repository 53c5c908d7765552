/*
 * Turns connectivity-change broadcasts into a status code passed to
 * MainActivity.notifyNetworkStatus: 0 means no connection, 2 means Wi-Fi available, 3 means
 * connected with mobile data enabled, and 1 means connected otherwise.
 */
package com.norvarel.drataren.attendance.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norvarel.drataren.attendance.MainActivity;
import com.drataren.util.NetworkUtils;

import kotlin.jvm.internal.Intrinsics;

public final class NetBroadcastReceiver extends BroadcastReceiver {
    /**
     * The context is cast to MainActivity, so this receiver works only when registered with a
     * MainActivity as its context. Broadcasts with any other action are ignored.
     */
    public void onReceive(Context context, Intent intent) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(intent, "intent");
        if (Intrinsics.areEqual(intent.getAction(), "android.net.conn.CONNECTIVITY_CHANGE")) {
            if (NetworkUtils.isConnected()) {
                if (NetworkUtils.isWifiAvailable()) {
                    ((MainActivity) context).notifyNetworkStatus(2);
                } else {
                    if (NetworkUtils.getMobileDataEnabled()) {
                    ((MainActivity) context).notifyNetworkStatus(3);
                    } else {
                        ((MainActivity) context).notifyNetworkStatus(1);
                    }
                }
            } else {
                ((MainActivity) context).notifyNetworkStatus(0);
            }

        }

    }
}
