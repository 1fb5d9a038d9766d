/*
 * getJSONFromUrl fetches a URL with a GET and parses the whole body as one JSON object. readAll is
 * the shared stream reader that other classes also use for their answers.
 */
package com.elreno.utils;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads a web service's JSON answer. A server that can't be read, or an answer that is no JSON
 * object, gives an empty object, so that callers meet a missing "result" as a JSONException.
 */
public class JSONParser {

	public JSONObject getJSONFromUrl(String url) {
		String body = "";
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			try {
				// The body is kept outside the try so that a parse failure can log what came back.
				body = readAll(connection.getInputStream());
			} finally {
				connection.disconnect();
			}
			return new JSONObject(body);
		} catch (JSONException e) {
			Log.e("JSON Parser", "no JSON from " + url + ": " + body);
		} catch (Exception e) {
			Log.e("JSON Parser", "can't read " + url + ": " + e);
		}
		return new JSONObject();
	}

	public static String readAll(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		// Reads in 4 KB chunks until end of stream and decodes once at the end, so a multi-byte
		// UTF-8 character split across two chunks still decodes correctly; the stream is closed
		// here.
		for (int n; (n = in.read(buffer)) != -1;) {
			out.write(buffer, 0, n);
		}
		in.close();
		return out.toString("UTF-8");
	}
}
