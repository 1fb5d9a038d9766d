/*
 * Shows one person's profile from the launching Intent's extras: name, about text, interest and an
 * image loaded by Picasso. person_id and date_id are kept in fields, and the inner delete task
 * sends date_id with the stored user id to the delete service. That task closes the screen when it
 * finishes.
 */
package com.elreno.dating;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elreno.utils.JSONParser;
import com.elreno.utils.PrefUtils;
import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProfileView  extends Activity{

	/**
	 * Shared with the inner delete task, which calls it on the background thread.
	 */
	JSONParser jParser = new JSONParser();
	ImageView back,iv;
	
	Button deleteButton;
	/**
	 * Both come from the Intent extras in onCreate; dateId is what the delete task sends as
	 * date_id.
	 */
	String  idIs, dateId;
	TextView userName,aboutUser,activity,place,friends,daysRemain,no,yes;
	LinearLayout llGps;
	TextView tv_interest=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.profile_view);

		llGps = (LinearLayout)findViewById(R.id.ll_gps);

		tv_interest= (TextView)findViewById(R.id.tv_interest);

		back = (ImageView) findViewById(R.id.back_on_sel);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		iv=(ImageView)findViewById(R.id.image_user);

		userName=(TextView)findViewById(R.id.about_user_static);

		aboutUser=(TextView)findViewById(R.id.about_user);

		Intent in=getIntent(); 

		Bundle b0=in.getExtras();

		// Every extra read with toString must be present, since getString returns null for a
		// missing key and onCreate would then throw a NullPointerException.
		idIs=b0.getString("person_id").toString();

		dateId=b0.getString("date_id").toString();

		// With a null default, a missing stored user id also fails here on toString.
		String id=PrefUtils.getFromPrefs(getApplicationContext(), "__USERID__", null).toString().trim();

		if(id.trim().equals(idIs.trim()))
		{
			
		}


		String about_person=b0.getString("person_name").toString();

		System.out.println(about_person);

		userName.setText("About  "+b0.getString("person_name").toString());

		aboutUser.setText(b0.getString("person_about").toString());

		// Turns a comma list into one name per line, e.g. "Ann,Bob" becomes "Ann\nBob".
		String friends_st=b0.getString("person_friends").toString().replace(",", "\n");

		String interest=b0.getString("interest").toString();

		tv_interest.setText(interest);

		try {
			// The placeholder shows while loading and the error drawable if the download fails;
			// the catch only covers exceptions thrown while the request is being built.
			Picasso.with(this).load(b0.getString("person_image").toString().trim()).placeholder(R.drawable.girl).error(R.drawable.girl).into(iv);
		} catch (Exception e) {

			e.printStackTrace();
		}

	}



	/**
	 * Builds the delete request from the stored user id and dateId, runs it off the UI thread,
	 * then finishes the Activity.
	 */
	public class HttpAsyncTaskdelete  extends AsyncTask<String, Void, String> {



		@Override
		protected String doInBackground(String... urls) {
			String URL="https://backend.example/dating/web-services/delete_date.php?user_id="+PrefUtils.getFromPrefs(getApplicationContext(), "__USERID__", null).toString().trim()
					+"&date_id="+dateId;
			Log.e("urll is ", URL);
			JSONObject response = jParser.getJSONFromUrl(URL); 
			try {
				// A parse failure is swallowed here, so onPostExecute still closes the screen.
				JSONArray data = response.getJSONArray("result");

				for(int i=0;i<data.length();i++){
					data.getJSONObject(i);
				}

			} catch (JSONException e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			finish();
		}



		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}
	}

	@Override
	protected void onResume() {
		super.onResume();


	}

}
