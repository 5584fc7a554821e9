/*
 * Ignores the response body and returns a new EmptyResult on every call.
 */
package app.net.core;

import app.net.model.EmptyResult;

import org.json.JSONObject;

public class EmptyResultParse implements ResultParse<EmptyResult> {
	@Override
	public EmptyResult parse(JSONObject response) {
		return new EmptyResult();
	}
}
