/*
 * Reads values from an org.json JSONObject leniently. Each getter fetches the value as text
 * through optString, so numbers and booleans arrive as strings and a missing key comes back empty.
 * The text "null", in any letter case, is treated as absent. Typed getters fall back to the
 * caller's default for empty or "null" text and otherwise parse it.
 */
package app.net;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonUtils {

    private static final String STR_NULL = "null";
    private static Map<String, SimpleDateFormat> formatMap = new HashMap<String, SimpleDateFormat>();

    public static String getString(JSONObject json, String name) {
        String str = json.optString(name);
        // A missing key yields "" rather than null here; only "null", "NULL" and similar become
        // null.
        if (str == null || STR_NULL.equals(str.toLowerCase())) {
            str = null;
        }
        return str;
    }

    public static int getInt(JSONObject json, String name, int defVal) {
        String str = json.optString(name);
        int result = defVal;
        // Text that is not a valid int, such as "12.5" or "abc", makes parseInt throw
        // NumberFormatException, which is not caught.
        if (str != null && !"".equals(str) && !STR_NULL.equals(str.toLowerCase())) {
            result = Integer.parseInt(str);
        }
        return result;
    }

    public static long getLong(JSONObject json, String name, long defVal) {
        String str = json.optString(name);
        long result = defVal;
        if (str != null && !"".equals(str) && !STR_NULL.equals(str.toLowerCase())) {
            result = Long.parseLong(str);
        }
        return result;
    }

    public static float getFloat(JSONObject json, String name, float defVal) {
        String str = json.optString(name);
        float result = defVal;
        if (str != null && !"".equals(str) && !STR_NULL.equals(str.toLowerCase())) {
            result = Float.parseFloat(str);
        }
        return result;
    }

    public static double getDouble(JSONObject json, String name, double defVal) {
        String str = json.optString(name);
        double result = defVal;
        if (str != null && !"".equals(str) && !STR_NULL.equals(str.toLowerCase())) {
            result = Double.parseDouble(str);
        }
        return result;
    }

    public static boolean getBoolean(JSONObject json, String name, boolean defVal) {
        String str = json.optString(name);
        boolean result = defVal;
        if (str != null && !"".equals(str) && !STR_NULL.equals(str.toLowerCase())) {
            // Numeric flags "0" and "1" are accepted; any other text goes to Boolean.valueOf,
            // where "TRUE" is true and "yes" is false.
            if ("0".equals(str)) {
                result = false;
            } else if ("1".equals(str)) {
                result = true;
            } else {
                result = Boolean.valueOf(str);
            }
        }
        return result;
    }

    public static String[] getStringArray(JSONObject json, String name, String regex) {
        String str = json.optString(name);
        String[] strarray = null;
        // Unlike the numeric getters, empty text is split too: a missing key gives a one-element
        // array holding "", while "null" gives null.
        if (str != null && !STR_NULL.equals(str.toLowerCase())) {
            strarray = str.split(regex);
        }
        return strarray;
    }

    public static String[] getStringArray(JSONObject json, String name) {
        JSONArray arrays = json.optJSONArray(name);
        String[] result = null;
        // A missing key or a value that is not an array gives an empty array, never null.
        if (arrays == null) {
            result = new String[0];
        } else {
            result = new String[arrays.length()];
            for (int i = 0; i < arrays.length(); i++) {
                result[i] = arrays.optString(i);
            }
        }
        return result;
    }
}
