/*
 * Walks down a chain of keys into nested JSON objects, then turns the selected value into T. Each
 * key but the last must name a nested object, since getJSONObject throws otherwise; the last key
 * may hold any value. The value is turned into text and then either returned as the string itself
 * or decoded by Gson. Any failure, including a null result, is rethrown as JSONException.
 */
package app.net.core;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.json.JSONException;
import org.json.JSONObject;

public class GsonResultParse<T> implements ResultParse<T> {
	private Class<T> clazz;
	/**
	 * JSON names with underscores map to camelCase fields, so "user_name" fills userName; dates
	 * must look like "yyyy-MM-dd HH:mm:ss".
	 */
	public static Gson gson = new GsonBuilder()
			.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
			.setDateFormat("yyyy-MM-dd HH:mm:ss").create();

	/**
	 * key1 ~ keyn 代表返回结构的层级结构
	 * 
	 * key1:{
	 *   key2: {
	 *     model
	 *   }
	 * }
	 */
	private String[] keys;

	/**
	 * With no keys, the whole response object is decoded.
	 */
	public GsonResultParse(Class<T> parseClass) {
		this(parseClass, new String[0]);
	}

	public GsonResultParse(Class<T> parseClass, String... keys) {
		this.clazz = parseClass;
		this.keys = keys;
	}

	@Override
	public T parse(JSONObject response) throws JSONException {
		Object descJs = response;
		if (keys != null && keys.length > 0) {
			descJs = response;
			for (int i = 0; i < keys.length; i++) {
				if (i < keys.length - 1) {
					descJs = ((JSONObject) descJs).getJSONObject(keys[i]);
				} else {
					descJs = ((JSONObject) descJs).get(keys[i]);
				}
			}
		}

		// For keys {"data","user"} on {"data":{"user":{...}}}, this is the inner user object as
		// JSON text; a plain string value comes out as its raw text, without quotes.
		String jsonData = descJs.toString();
		try {
			if (clazz == String.class)
				return (T) jsonData;
			T result = this.gson.fromJson(jsonData, clazz);
			// Gson yields null for input such as "null", which is reported as a parse error
			// instead of being returned.
			if (result == null) {
				throw new JSONException("json parse error");
			}
			return result;
		} catch (Exception e) {
			e.printStackTrace();
			throw new JSONException(e.getMessage());
		}
	}
}
