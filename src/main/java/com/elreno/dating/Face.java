/*
 * Signs the user in to Facebook and loads their friend list. onCreate builds the shared static
 * Facebook and AsyncFacebookRunner objects and sends button taps to loginToFacebook. That method
 * reuses a stored token while it is valid, or else opens the authorize dialog and stores the new
 * token. Either path then requests me/friends, and FriendsRequestListener parses the answer on the
 * UI thread into friends_list, while the token and its expiry are kept in this activity's private
 * preferences.
 */
package com.elreno.dating;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.AsyncFacebookRunner.RequestListener;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.Facebook.DialogListener;
import com.facebook.android.FacebookError;
import com.facebook.android.Util;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Face extends Activity
{
	private static String APP_ID = "YOUR_FACEBOOK_APP_ID";
	// Instance of Facebook Class
	public static Facebook facebook = null;
	public static AsyncFacebookRunner mAsyncRunner = null;
	// UI Buttons
	LinearLayout button;

	ListView lv;

	ArrayList<String> friends_list;

	private SharedPreferences mPrefs;

	String _error;
	String FILENAME = "AndroidSSO_data";

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		setContentView(R.layout.sign_up);

		// Both static objects are rebuilt on every onCreate, so the runner always wraps the latest
		// Facebook instance.
		facebook = new Facebook(APP_ID);
		mAsyncRunner = new AsyncFacebookRunner(facebook);

		friends_list = new ArrayList<String>();

		button = (LinearLayout) findViewById(R.id.fb_bttn_lnr);
		button.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{

				loginToFacebook();
			}
		});
	}

	public void loginToFacebook()
	{
		// Preferences are read on each login so a token saved by an earlier onComplete is picked
		// up; with none stored, the token is null and the expiry 0.
		mPrefs = getPreferences(MODE_PRIVATE);
		// the session saved at the last sign-in goes on until it expires
		facebook.setAccessToken(mPrefs.getString("access_token", null));
		facebook.setAccessExpires(mPrefs.getLong("access_expires", 0));

		if (!facebook.isSessionValid()) {

			// Asks for the email and publish_stream permissions; the cancel and both error
			// callbacks are empty, so a failed sign-in stores no token and shows nothing.
			facebook.authorize(this, new String[] { "email", "publish_stream" }, new DialogListener()
			{

				@Override
				public void onCancel()
				{
					// Function to handle cancel event
				}

				@Override
				public void onComplete(Bundle values)
				{
					// Function to handle complete event
					// Edit Preferences and update facebook acess_token
					SharedPreferences.Editor editor = mPrefs.edit();
					// The token is saved before the friends request so the next login can skip the
					// dialog while it is still valid.
					editor.putString("access_token", facebook.getAccessToken());
					editor.putLong("access_expires", facebook.getAccessExpires());
					editor.commit();

					mAsyncRunner.request("me/friends", new FriendsRequestListener());
					Toast.makeText(getApplicationContext(), "Success ", Toast.LENGTH_LONG).show();

				}

				@Override
				public void onError(DialogError error)
				{

				}

				@Override
				public void onFacebookError(FacebookError fberror)
				{

				}

			});
		} else {
			mAsyncRunner.request("me/friends", new FriendsRequestListener());
		}
	}

	/**
	 * Receives the raw me/friends answer; only onComplete acts, and the I/O, URL and Facebook
	 * error callbacks drop the failure without notice.
	 */
	private class FriendsRequestListener implements RequestListener
	{
		String friendData;

		@Override
		public void onComplete(String response, Object state)
		{

			Log.v("", "FriendListRequestONComplete");

			friendData = response;

			Log.v("friendData--", "" + friendData);
			// Parsing and appending happen inside runOnUiThread, so friends_list changes only on
			// the UI thread.
			Face.this.runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					try {
						JSONObject jsobj = Util.parseJson(friendData);

						JSONArray friendArray = jsobj.getJSONArray("data");

						Log.e("friendArray--", "" + friendArray);
						for (int cnt = 0; cnt < friendArray.length(); cnt++) {
							JSONObject frnd_obj = friendArray.getJSONObject(cnt);

							// Each entry joins the name, "~~~", the id, a space, the index and a
							// literal "1"; e.g. name Ann with id 42 at index 0 gives "Ann~~~42
							// 01".
							String fndname = frnd_obj.getString("name") + "~~~" + frnd_obj.getString("id") + " " + cnt + "1";

							// friends_list is never cleared here, so each completed request
							// appends a fresh set of entries.
							friends_list.add(fndname);
						}

					} catch (JSONException e) {
						e.printStackTrace();
					} catch (FacebookError e) {
						e.printStackTrace();
					}
				}
			});

		}

		@Override
		public void onIOException(IOException e, Object state)
		{

		}

		@Override
		public void onFileNotFoundException(FileNotFoundException e, Object state)
		{

		}

		@Override
		public void onMalformedURLException(MalformedURLException e, Object state)
		{

		}

		@Override
		public void onFacebookError(FacebookError e, Object state)
		{

		}
	}

}
