/*
 * Starts the target activity from the given one with an explicit intent; the second form also
 * hands over a bundle as the intent's extras.
 */
package app.nav;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public final class ActivityLauncher {
    public static void startActivity(Activity activity, Class<? extends Activity> target) {
        activity.startActivity(new Intent(activity, target));
    }

    public static void startActivity(Activity activity, Class<? extends Activity> target, Bundle extras) {
        activity.startActivity(new Intent(activity, target).putExtras(extras));
    }
}
