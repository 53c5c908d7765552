package com.drataren.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public final class SettingUtils {
    /**
     * Opens this app's page in the system settings, where a permission refused for good can be
     * granted.
     */
    public static void skipPermissionSetting(Activity activity) {
        // A "package:" URI with this app's name, e.g. package:com.example.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
