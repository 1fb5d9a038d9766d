/*
 * Shows a date-creation screen for the user stored under the __CURRENT_ preference keys. From it
 * the signed-in user can send that user an invitation message, or open a private or public date
 * flow. onCreate binds every view and listener. The send button stores the typed text in the
 * message field and starts HttpAsyncTask; its background POST reads that field and the stored ids,
 * and its UI-thread callback parses the returned id and reveals the response panel. The heart view
 * opens Datess and starts HttpAsyncTaskNotification, which posts only the signed-in user id, and
 * both network paths return a string instead of throwing on failure.
 */
package com.elreno.dating;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elreno.utils.PrefUtils;
import com.squareup.picasso.Picasso;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class CreateDate extends Activity
{

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.create_date);

		// Tapping the heart starts Datess and fires the read_noti request at once; neither waits
		// for the other, and the request's result is only logged.
		heart = (RelativeLayout) findViewById(R.id.heart);
		heart.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(CreateDate.this, Datess.class);
				startActivity(intent);
				new HttpAsyncTaskNotification().execute("http://api.dating-backend.example/dating/web-services/read_noti.php");

			}
		});
		privateRadio = (ImageView) findViewById(R.id.private_date_radio);
		publicRadio = (ImageView) findViewById(R.id.public_date_radio);
		back = (ImageView) findViewById(R.id.back_on_feeds);
		img_profiled_id = (ImageView) findViewById(R.id.img_profiled_id);
		chat_with_image = (ImageView) findViewById(R.id.chat_with_image);
		play_image = (ImageView) findViewById(R.id.play_image);

		// Images load only when a stored URL exists, because Picasso's load rejects an empty path
		// with an exception; with no URL the three image views keep what they already show, and
		// otherwise the same URL feeds all three.
		if (!PrefUtils.getFromPrefs(getApplicationContext(), "__CURRENT_USERIMAGE_", "").trim().equals("")) {
			Picasso.with(this).load(PrefUtils.getFromPrefs(getApplicationContext(), "__CURRENT_USERIMAGE_", "").toString().trim()).placeholder(R.drawable.girl).error(R.drawable.girl)
					.into(img_profiled_id);
			Picasso.with(this).load(PrefUtils.getFromPrefs(getApplicationContext(), "__CURRENT_USERIMAGE_", "").toString().trim()).placeholder(R.drawable.girl).error(R.drawable.girl)
					.into(chat_with_image);
			Picasso.with(this).load(PrefUtils.getFromPrefs(getApplicationContext(), "__CURRENT_USERIMAGE_", "").toString().trim()).placeholder(R.drawable.girl).error(R.drawable.girl).into(play_image);

		}
		and_name = (TextView) findViewById(R.id.and_name);
		chat_with_text = (TextView) findViewById(R.id.chat_with_text);
		play_text = (TextView) findViewById(R.id.play_text);
		public_text = (TextView) findViewById(R.id.public_text);
		// The texts use the stored names as they are, so a missing name leaves only the fixed
		// prefix, e.g. "Chat with " followed by nothing.
		public_text.setText("Public date ");
		play_text.setText("Great! You have Just Started a chat with " + PrefUtils.getFromPrefs(getApplicationContext(), "__CURRENT_FIRST_USERNAME_", "").toString());
		chat_with_text.setText("Chat with " + PrefUtils.getFromPrefs(getApplicationContext(), "__CURRENT_USERNAME_", "").toString());
		and_name.setText("Private date with " + PrefUtils.getFromPrefs(getApplicationContext(), "__CURRENT_FIRST_USERNAME_", "").toString());

		sayHi = (Button) findViewById(R.id.bttn_say_hi);

		messageBox = (EditText) findViewById(R.id.message_box);
		chatCreateLay = (RelativeLayout) findViewById(R.id.create_chat_lay);
		responseLay = (RelativeLayout) findViewById(R.id.response_lay);

		cancelChat = (Button) findViewById(R.id.chat_cancel_bttn);
		sendChat = (Button) findViewById(R.id.chat_send_bttn);

		continuePlaying = (TextView) findViewById(R.id.continue_playing_tv);

		wholeLinearPrivate = (LinearLayout) findViewById(R.id.whole_private_create_lnr_lay);
		wholeLinearPublic = (LinearLayout) findViewById(R.id.whole_public_create_lnr_lay);
		back.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				finish();

			}
		});
		// The say-hi, cancel and send buttons move chatCreateLay between GONE and VISIBLE, each
		// checking the current state first, so a repeated tap changes nothing.
		sayHi.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				if (chatCreateLay.getVisibility() == View.GONE) {
					chatCreateLay.setVisibility(View.VISIBLE);
				}
			}
		});
		cancelChat.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				if (chatCreateLay.getVisibility() == View.VISIBLE) {
					chatCreateLay.setVisibility(View.GONE);
				}
			}
		});
		sendChat.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// The text is copied into the message field before the task starts because POST
				// runs on a background thread and reads that field, not the EditText; an empty box
				// is still sent.
				message = messageBox.getText().toString();

				if (chatCreateLay.getVisibility() == View.VISIBLE) {
					chatCreateLay.setVisibility(View.GONE);
				}
				new HttpAsyncTask().execute("http://api.dating-backend.example/dating/web-services/send_invitation.php");

			}
		});

		continuePlaying.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				if (responseLay.getVisibility() == View.VISIBLE) {
					responseLay.setVisibility(View.GONE);
				}
			}
		});
		// Both date-type rows swap the two radio images and open CreateDatePrivate; they differ
		// only in the is_public extra, passed as the string "0" here and "1" for the public row.
		wholeLinearPrivate.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				privateRadio.setImageResource(R.drawable.bttn_chooser_without_click);
				publicRadio.setImageResource(R.drawable.bttn_chooser_with_click);

				Log.e("whole", "whole");
				Intent intent = new Intent(CreateDate.this, CreateDatePrivate.class);
				intent.putExtra("is_public", "0");
				startActivity(intent);

			}
		});

		wholeLinearPublic.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				privateRadio.setImageResource(R.drawable.bttn_chooser_with_click);
				publicRadio.setImageResource(R.drawable.bttn_chooser_without_click);

				Log.e("whole", "whole");
				Intent intent = new Intent(CreateDate.this, CreateDatePrivate.class);
				intent.putExtra("is_public", "1");
				startActivity(intent);
			}
		});
		// Clears the stored hot_name every time this screen is created.
		PrefUtils.saveToPrefs(getApplicationContext(), "hot_name", "");

	}

	/**
	 * Runs on the AsyncTask's background thread and posts a URL-encoded form: sender_id from
	 * __USERID__, receiver_id and receiver_name from the __CURRENT_ keys, and the message field.
	 * Any exception is logged and yields "", and a null body yields "Did not work!"; neither
	 * parses as JSON, so onPostExecute then leaves the response panel hidden.
	 */
	public String POST(String url, String person)
	{
		String result = "";
		try {

			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(url);
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);

			nameValuePairs.add(new BasicNameValuePair("sender_id", PrefUtils.getFromPrefs(CreateDate.this, "__USERID__", "")));
			nameValuePairs.add(new BasicNameValuePair("receiver_id", PrefUtils.getFromPrefs(CreateDate.this, "__CURRENT_USERID_", "")));
			nameValuePairs.add(new BasicNameValuePair("receiver_name", PrefUtils.getFromPrefs(CreateDate.this, "__CURRENT_USERNAME_", "")));
			nameValuePairs.add(new BasicNameValuePair("message", message));

			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

			HttpResponse httpResponse = httpclient.execute(httpPost);
			InputStream inputStream = httpResponse.getEntity().getContent();

			if (inputStream != null)
				result = convertInputStreamToString(inputStream);
			else
				result = "Did not work!";

		} catch (Exception e) {
			Log.d("InputStream", "" + e.getLocalizedMessage());
		}

		return result;
	}

	/* convert inputstream to string */
	private static String convertInputStreamToString(InputStream inputStream) throws IOException
	{
		// Lines are joined with no separator, so a body of "ab\ncd" comes back as "abcd"; if
		// readLine throws, the IOException goes to the caller's catch before the stream is closed.
		BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
		String line = "";
		String result = "";
		while ((line = bufferedReader.readLine()) != null)
			result += line;

		inputStream.close();
		return result;
	}

	/**
	 * Same request pattern as POST, but the form carries only user_id from __USERID__; failures
	 * are logged and give "" or "Did not work!".
	 */
	public String POSTNoti(String url, String person)
	{
		String result = "";
		try {

			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(url);
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);

			nameValuePairs.add(new BasicNameValuePair("user_id", PrefUtils.getFromPrefs(CreateDate.this, "__USERID__", "")));

			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

			HttpResponse httpResponse = httpclient.execute(httpPost);
			InputStream inputStream = httpResponse.getEntity().getContent();

			if (inputStream != null)
				result = convertInputStreamToString(inputStream);
			else
				result = "Did not work!";

		} catch (Exception e) {
			Log.d("InputStream", "" + e.getLocalizedMessage());
		}

		return result;
	}

	/**
	 * Fire-and-forget task for the read_noti call: it shows no progress dialog and only logs the
	 * result.
	 */
	private class HttpAsyncTaskNotification extends AsyncTask<String, Void, String>
	{

		@Override
		protected String doInBackground(String... urls)
		{

			return POSTNoti(urls[0], "");
		}

		// onPostExecute logs the result of the AsyncTask.
		@Override
		protected void onPostExecute(String result)
		{

			Log.e("after clicked on notification ", result);

		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();

		}
	}

	/**
	 * Drives the invitation send. onPreExecute shows a non-cancelable spinner on the UI thread,
	 * doInBackground runs POST, and onPostExecute dismisses the spinner before parsing, so it
	 * closes whether or not parsing succeeds.
	 */
	private class HttpAsyncTask extends AsyncTask<String, Void, String>
	{

		@Override
		protected String doInBackground(String... urls)
		{

			return POST(urls[0], "");
		}

		// onPostExecute displays the results of the AsyncTask.
		@Override
		protected void onPostExecute(String result)
		{
			Log.e("after register ", result);
			mProgressDialog.dismiss();
			try {
				// Expects a body shaped like {"result":{"id":...}}; a missing key or an
				// unparseable body jumps to the catch, which only prints the stack trace and
				// leaves responseLay as it was.
				JSONObject jsonObjectResult = new JSONObject(result);

				JSONObject jobject = jsonObjectResult.getJSONObject("result");

				String idnow = jobject.getString("id");
				Log.e("id now after reg", "" + idnow);
				// the response panel shows only once the invitation has an id
				if (responseLay.getVisibility() == View.GONE) {
					responseLay.setVisibility(View.VISIBLE);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected void onPreExecute()
		{

			// A new dialog is made for each send and kept in the shared field that onPostExecute
			// dismisses.
			mProgressDialog = new ProgressDialog(CreateDate.this);
			mProgressDialog.setMessage("Please wait...");
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mProgressDialog.setCancelable(false);
			mProgressDialog.show();
			super.onPreExecute();
		}

	}

	/**
	 * View fields are bound in onCreate; message and mProgressDialog are shared between the click
	 * handlers and HttpAsyncTask.
	 */
	ImageView back, img_profiled_id, chat_with_image, play_image, privateRadio, publicRadio;
	RelativeLayout responseLay, chatCreateLay, heart;
	TextView public_text, and_name, chat_with_text, play_text, continuePlaying;
	Button sayHi, cancelChat, sendChat;
	LinearLayout wholeLinearPrivate, wholeLinearPublic;
	EditText messageBox;
	String message;
	ProgressDialog mProgressDialog;
}
