/* Stand-in for the Facebook SDK's Util: the member this app calls. */
package com.facebook.android;

import org.json.JSONException;
import org.json.JSONObject;

public final class Util {

	/** The Graph's answer as JSON; an answer that holds an error throws it. */
	public static JSONObject parseJson(String response) throws JSONException, FacebookError {
		// A bare true or false answer fails to parse here. The SDK maps those two answers itself.
		JSONObject json = new JSONObject(response);
		if (json.has("error")) {
			JSONObject error = json.optJSONObject("error");
			throw new FacebookError(error == null ? json.getString("error") : error.optString("message"));
		}
		return json;
	}
}
