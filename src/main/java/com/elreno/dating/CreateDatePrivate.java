/*
 * Reads is_public from the starting intent and shows a matching title. The user picks a place in
 * SelectionHotSpot and types an activity. The picked place comes back through preferences, which
 * onResume reads into the where field. Post runs HttpAsyncTask: onPreExecute takes the activity
 * text and shows a blocking spinner, doInBackground sends the form through POST, and onPostExecute
 * opens Showing with the new date's id or shows a toast.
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
import android.widget.TextView;
import android.widget.Toast;

import com.elreno.utils.JSONParser;
import com.elreno.utils.PrefUtils;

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

/**
 * The form that posts a date: private with the person chosen in the feed ("is_public" "0"), or
 * public ("1"), at the hotspot picked in SelectionHotSpot.
 */
public class CreateDatePrivate extends Activity
{

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.create_date_private);

		// Must be present: it is compared with "0" here and in POST, where "0" means private and
		// any other value means public.
		is_public = getIntent().getStringExtra("is_public");

		back = (ImageView) findViewById(R.id.back_on_private);
		title = (TextView) findViewById(R.id.private_title);
		where = (TextView) findViewById(R.id.where_tv);
		activityBox = (EditText) findViewById(R.id.activity_ed);
		post = (Button) findViewById(R.id.post_bttn);

		if (is_public.equals("0")) {
			// The chosen person's first name comes from preferences under
			// __CURRENT_FIRST_USERNAME_, and is empty if unset.
			title.setText("Private date with " + PrefUtils.getFromPrefs(getApplicationContext(), "__CURRENT_FIRST_USERNAME_", ""));
		} else {
			title.setText("Public date");
		}

		back.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		where.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Passes is_public on; the pick is read back from preferences in onResume, not
				// returned as an activity result.
				Intent intent = new Intent(CreateDatePrivate.this, SelectionHotSpot.class);
				intent.putExtra("is_public", is_public);
				startActivity(intent);
			}
		});
		post.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				new HttpAsyncTask().execute("http://backend.example/dating/web-services/create_date.php");
			}
		});
	}

	/**
	 * Also runs on return from SelectionHotSpot, so the where field shows the most recently saved
	 * hot_name.
	 */
	@Override
	protected void onResume()
	{
		super.onResume();
		where.setText(PrefUtils.getFromPrefs(getApplicationContext(), "hot_name", ""));
	}

	/**
	 * Runs on the background thread. Sends the form and returns the raw answer, or an empty string
	 * on any failure, which onPostExecute then treats as not posted.
	 */
	public String POST(String url, String activity)
	{
		String result = "";
		try {

			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(url);
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

			nameValuePairs.add(new BasicNameValuePair("user_id", PrefUtils.getFromPrefs(CreateDatePrivate.this, "__USERID__", "")));
			// A private date names the receiver from __CURRENT_USERID_; a public one sends an
			// empty receiver_id.
			nameValuePairs.add(new BasicNameValuePair("receiver_id", is_public.equals("0") ? PrefUtils.getFromPrefs(CreateDatePrivate.this, "__CURRENT_USERID_", "") : ""));
			nameValuePairs.add(new BasicNameValuePair("is_public", is_public));
			// Both location and place come from preferences, so a place that was never picked is
			// posted as empty strings.
			nameValuePairs.add(new BasicNameValuePair("location", PrefUtils.getFromPrefs(CreateDatePrivate.this, "hot_place_name", "")));
			nameValuePairs.add(new BasicNameValuePair("place", PrefUtils.getFromPrefs(CreateDatePrivate.this, "hot_name", "")));
			nameValuePairs.add(new BasicNameValuePair("activity", activity));

			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

			HttpResponse httpResponse = httpclient.execute(httpPost);
			result = JSONParser.readAll(httpResponse.getEntity().getContent());

		} catch (Exception e) {
			Log.d("InputStream", "" + e.getLocalizedMessage());
		}

		return result;
	}

	private class HttpAsyncTask extends AsyncTask<String, Void, String>
	{
		private String activity;

		@Override
		protected void onPreExecute()
		{
			// The text is read here on the UI thread because doInBackground must not touch views.
			activity = activityBox.getText().toString();
			mProgressDialog = new ProgressDialog(CreateDatePrivate.this);
			mProgressDialog.setMessage("Please wait...");
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			// Not cancelable, so the screen stays blocked until onPostExecute dismisses the
			// spinner.
			mProgressDialog.setCancelable(false);
			mProgressDialog.show();
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... urls)
		{
			return POST(urls[0], activity);
		}

		@Override
		protected void onPostExecute(String result)
		{
			mProgressDialog.dismiss();
			Log.e("after posting the date ", result);
			String idnow = "";
			try {
				// Expects an answer shaped {"result":{"id":...}}; an empty or differently shaped
				// answer throws and leaves idnow empty.
				idnow = new JSONObject(result).getJSONObject("result").getString("id");
			} catch (Exception e) {
				e.printStackTrace();
			}
			// For an answer {"result":{"id":"42"}}, Showing opens with idIs "42" and this form
			// closes; with an empty id the form stays open for another try.
			if (!idnow.equals("")) {
				Intent intent = new Intent(CreateDatePrivate.this, Showing.class);
				intent.putExtra("idIs", idnow);
				startActivity(intent);
				finish();
			} else {
				Toast.makeText(getApplicationContext(), "Date is not posted", Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Set in onCreate and used by the listeners and the task; each run of the task makes a new
	 * mProgressDialog.
	 */
	ImageView back;
	TextView title, where;
	EditText activityBox;
	Button post;
	String is_public;
	ProgressDialog mProgressDialog;
}
