/*
 * Static helpers for the push code that share one stored application Context. setContext must run
 * first, because the preference and network methods all read sContext and throw
 * NullPointerException while it is null. Strings are kept in the private preference file named by
 * SHARED_NAME.
 */
package solrorix.com.ble.bloodglucosemeter.push.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 推送用的工具：保存的上下文、SharedPreferences 读写、网络状态
 */
public class ZZPushUtils {

    private static final String SHARED_NAME = "zzpush";

    private static Context sContext;

    /** 保存上下文（只保留 Application） */
    public static void setContext(Context context) {
        // Keeping the application context instead of the one passed in means an activity handed
        // here is not held for the life of the process.
        sContext = context.getApplicationContext();
    }

    /** 读取保存的字符串，没有时返回 null */
    public static String getSharedString(String key) {
        return sContext.getSharedPreferences(SHARED_NAME, Context.MODE_PRIVATE).getString(key, null);
    }

    /** 保存字符串 */
    public static void setSharedString(String key, String value) {
        SharedPreferences.Editor editor = sContext.getSharedPreferences(SHARED_NAME, Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        // apply makes the value readable from memory at once and writes it to disk in the
        // background.
        editor.apply();
    }

    /** 当前是否有可用网络 */
    public static boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) sContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo is null when there is no default network. A network that is present
        // but not yet connected also counts as offline.
        return info != null && info.isConnected();
    }
}
