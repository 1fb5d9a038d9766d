/*
 * Sends form fields as a multipart POST through calls that must come in order. connectForMultipart
 * opens the connection and body stream, and addFormPart writes each field. finishMultipart then
 * writes the closing boundary and closes the stream. getResponse reads the answer and disconnects.
 */
package com.elreno.dating;

import android.content.Context;

import com.elreno.utils.JSONParser;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * A multipart/form-data POST to a web service: connect, add the form parts, finish, then read the
 * answer.
 */
public class HttpClientWritten {

	private static final String CRLF = "\r\n";
	private final String url;
	/**
	 * Made once per instance from the clock, so all parts of one request share it; no value may
	 * contain it.
	 */
	private final String boundary = "----dating" + System.currentTimeMillis();
	private HttpURLConnection connection;
	private OutputStream out;

	public HttpClientWritten(String url, Context context) {
		this.url = url;
	}

	public void connectForMultipart() throws Exception {
		connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setRequestMethod("POST");
		connection.setDoInput(true);
		connection.setDoOutput(true);
		connection.setRequestProperty("Connection", "Keep-Alive");
		connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		out = connection.getOutputStream();
	}

	public void addFormPart(String paramName, String value) throws Exception {
		// Each part is a boundary line, two headers, a blank line, then the value, all ending in
		// CRLF; for name "x" and value "a" the part ends with a\r\n.
		write("--" + boundary + CRLF
				+ "Content-Disposition: form-data; name=\"" + paramName + "\"" + CRLF
				+ "Content-Type: text/plain; charset=UTF-8" + CRLF + CRLF
				+ value + CRLF);
	}

	public void finishMultipart() throws Exception {
		write("--" + boundary + "--" + CRLF);
		out.close();
	}

	public String getResponse() throws Exception {
		try {
			// Disconnects even when reading fails, so one instance serves a single request.
			return JSONParser.readAll(connection.getInputStream());
		} finally {
			connection.disconnect();
		}
	}

	private void write(String text) throws Exception {
		out.write(text.getBytes("UTF-8"));
	}
}
