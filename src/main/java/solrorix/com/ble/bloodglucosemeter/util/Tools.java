package solrorix.com.ble.bloodglucosemeter.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.provider.Settings;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Network state, device and locale facts, and the text conversions the app needs.
 */
public class Tools {

    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * True when there is an active network that is connected.
     */
    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info != null && info.isConnected();
    }

    /**
     * The type of the active network, e.g. "WIFI" or "MOBILE LTE"; "" when there is none.
     */
    public static String GetNetworkType(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        if (info == null) {
            return "";
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            return info.getTypeName() + " " + info.getSubtypeName();
        }
        return info.getTypeName();
    }

    private static NetworkInfo getActiveNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    /**
     * MD5 of the UTF-8 text as 32 lower-case hex digits.
     */
    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return printHex(digest).toLowerCase(Locale.US);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static boolean isEmail(String text) {
        return text != null && EMAIL.matcher(text).matches();
    }

    /**
     * An 11-digit mainland mobile number, e.g. 13812345678.
     */
    public static boolean isMobileNO(String text) {
        return text != null && MOBILE.matcher(text).matches();
    }

    /**
     * The device's ANDROID_ID, which stays the same for this app on this device.
     */
    @SuppressLint("HardwareIds")
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * The language of the default locale, e.g. "zh" or "en".
     */
    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /**
     * True when the phone is set to Chinese.
     */
    public static boolean isLunarSetting() {
        return "zh".equals(getLanguage());
    }

    public static String getSDCardPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * The bytes as upper-case hex without separators: {0xAA, 0x55} gives "AA55".
     */
    public static String printHex(byte[] data) {
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (byte b : data) {
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }

    /**
     * Each hex digit as 4 binary digits, so one byte ("0A") gives 8 ("00001010"). A character that
     * is not a hex digit throws NumberFormatException.
     */
    public static String hexString2binaryString(String hex) {
        StringBuilder sb = new StringBuilder(hex.length() * 4);
        for (int i = 0; i < hex.length(); i++) {
            String bits = Integer.toBinaryString(Integer.parseInt(hex.substring(i, i + 1), 16));
            sb.append("0000".substring(bits.length())).append(bits);
        }
        return sb.toString();
    }

    /**
     * Makes a server reply readable for Gson: a value sent as a string holding JSON (for example
     * "params":"[{\"id\":\"1\"}]", or the whole reply quoted) is put in as JSON. Any other text,
     * valid JSON included, is returned unchanged.
     */
    public static String toCorrectJson(String json) {
        JsonElement root;
        try {
            root = JsonParser.parseString(json);
        } catch (RuntimeException e) {
            return json;
        }
        JsonElement inner = parseJsonString(root);
        boolean changed = inner != null;
        if (changed) {
            root = inner;
        }
        changed |= expandJsonStrings(root);
        return changed ? new GsonBuilder().disableHtmlEscaping().create().toJson(root) : json;
    }

    /**
     * Replaces, at every depth, each string value that holds a JSON object or array by that JSON.
     */
    private static boolean expandJsonStrings(JsonElement element) {
        boolean changed = false;
        if (element.isJsonObject()) {
            JsonObject object = element.getAsJsonObject();
            for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
                JsonElement inner = parseJsonString(entry.getValue());
                if (inner != null) {
                    entry.setValue(inner);
                    changed = true;
                }
                changed |= expandJsonStrings(entry.getValue());
            }
        } else if (element.isJsonArray()) {
            JsonArray array = element.getAsJsonArray();
            for (int i = 0; i < array.size(); i++) {
                JsonElement inner = parseJsonString(array.get(i));
                if (inner != null) {
                    array.set(i, inner);
                    changed = true;
                }
                changed |= expandJsonStrings(array.get(i));
            }
        }
        return changed;
    }

    /**
     * The JSON object or array a string value holds, or null when it is not such a string.
     */
    private static JsonElement parseJsonString(JsonElement element) {
        if (!element.isJsonPrimitive() || !((JsonPrimitive) element).isString()) {
            return null;
        }
        String text = element.getAsString().trim();
        if (!text.startsWith("{") && !text.startsWith("[")) {
            return null;
        }
        try {
            JsonElement parsed = JsonParser.parseString(text);
            return parsed.isJsonObject() || parsed.isJsonArray() ? parsed : null;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
