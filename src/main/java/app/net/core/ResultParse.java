/*
 * Converts a response JSON object into a typed result, throwing JSONException on bad data.
 */
package app.net.core;

import org.json.JSONException;
import org.json.JSONObject;

public interface ResultParse<T> {
	T parse(JSONObject response) throws JSONException;
}
