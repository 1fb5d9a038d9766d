/*
 * Stand-in for the Facebook SDK's AsyncFacebookRunner: the members this app calls. A request reads
 * https://graph.facebook.com/<path>?access_token=... on its own thread and hands the body to the
 * listener, as the SDK does.
 */
package com.facebook.android;

import android.content.Context;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class AsyncFacebookRunner {

	private static final String GRAPH_BASE_URL = "https://graph.facebook.com/";

	private final Facebook facebook;

	public interface RequestListener {
		void onComplete(String response, Object state);

		void onIOException(IOException e, Object state);

		void onFileNotFoundException(FileNotFoundException e, Object state);

		void onMalformedURLException(MalformedURLException e, Object state);

		void onFacebookError(FacebookError e, Object state);
	}

	public AsyncFacebookRunner(Facebook facebook) {
		this.facebook = facebook;
	}

	public void request(final String graphPath, final RequestListener listener) {
		new Thread() {
			@Override
			public void run() {
				try {
					// Unlike the SDK, the token is always sent, as the text null when none is
					// held. An error status reaches the listener as an exception rather than as
					// the error body in onComplete.
					String url = GRAPH_BASE_URL + graphPath + "?access_token="
							+ Uri.encode(String.valueOf(facebook.getAccessToken()));
					InputStream in = new URL(url).openStream();
					ByteArrayOutputStream body = new ByteArrayOutputStream();
					byte[] buffer = new byte[4096];
					for (int n; (n = in.read(buffer)) != -1;) {
						body.write(buffer, 0, n);
					}
					in.close();
					listener.onComplete(body.toString("UTF-8"), null);
				} catch (FileNotFoundException e) {
					listener.onFileNotFoundException(e, null);
				} catch (MalformedURLException e) {
					listener.onMalformedURLException(e, null);
				} catch (IOException e) {
					listener.onIOException(e, null);
				}
			}
		}.start();
	}

	public void logout(Context context, final RequestListener listener) {
		new Thread() {
			@Override
			public void run() {
				facebook.clearSession();
				listener.onComplete("true", null);
			}
		}.start();
	}
}
