/*
 * Static helper that sends the user to the system's wireless settings screen.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

public class Utils {
    /**
     * Opens the system's wireless and network settings.
     */
    public static void startNetworkSettingActivity(Context context) {
        Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
        // Required when context is not an activity, for example the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
