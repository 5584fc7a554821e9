/*
 * Reads and writes single typed values by key in the context's default SharedPreferences. Every
 * setter saves with apply(). Objects are turned into strings by SerializeObject and stored through
 * the same string setter, so they share one key space with plain strings.
 */
package solrorix.com.ble.bloodglucosemeter.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.io.Serializable;

import app.util.SerializeObject;

/**
 * Typed access to the app's default shared preferences. Objects are kept as Base64 text of their
 * Java serialization.
 */
public class PreferenceUtils {

    private static SharedPreferences getPrefs(Context context) {
        // The default preferences are looked up again on each call; nothing is cached here.
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static String getPrefString(Context context, String key, String defaultValue) {
        return getPrefs(context).getString(key, defaultValue);
    }

    public static void setPrefString(Context context, String key, String value) {
        // apply() updates memory at once and writes to disk in the background, so a read right
        // after returns the new value.
        getPrefs(context).edit().putString(key, value).apply();
    }

    public static boolean getPrefBoolean(Context context, String key, boolean defaultValue) {
        return getPrefs(context).getBoolean(key, defaultValue);
    }

    public static void setPrefBoolean(Context context, String key, boolean value) {
        getPrefs(context).edit().putBoolean(key, value).apply();
    }

    public static int getPrefInt(Context context, String key, int defaultValue) {
        return getPrefs(context).getInt(key, defaultValue);
    }

    public static void setPrefInt(Context context, String key, int value) {
        getPrefs(context).edit().putInt(key, value).apply();
    }

    /**
     * Keeps a Serializable object under key; null removes it.
     */
    public static void setObjectToShare(Context context, Object object, String key) {
        if (object == null) {
            // A missing key is what getObjectFromShare reports as null, so null is stored by
            // removing the key.
            getPrefs(context).edit().remove(key).apply();
        } else {
            // The cast throws ClassCastException when the object is not Serializable.
            setPrefString(context, key, SerializeObject.objectToString((Serializable) object));
        }
    }

    /**
     * The object kept under key, or null when there is none.
     */
    public static Object getObjectFromShare(Context context, String key) {
        // A null default separates a missing key from any stored text.
        String encoded = getPrefString(context, key, null);
        return encoded == null ? null : SerializeObject.stringToObject(encoded);
    }
}
