/*
 * Shows the details of one date, fetched by the id passed as the "idIs" extra. HttpAsyncTask loads
 * the date_detail rows into userss in the background. Its onPostExecute fills the views from the
 * entry at index i. Either delete listener starts HttpAsyncTaskdelete, which sends the same id
 * with the stored user id and then closes the screen.
 */
package com.elreno.dating;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elreno.beans.User;
import com.elreno.utils.JSONParser;
import com.elreno.utils.PrefUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Showing  extends Activity{

	
	public static final String ACTION_IMAGE_CAPTURE = "android.media.action.IMAGE_CAPTURE";

	public ImageView iv,ivLike,ivNext,back_on_feedad;
	
	
	TextView userName,aboutUser,daysRemain,activity,place,friends;

	
	LinearLayout feedWithFriends,loader_lay;

	User person;

	/**
	 * Index of the user shown from userss; nothing here changes it from 0.
	 */
	int i=0;
	JSONParser jParser = new JSONParser();
	public ArrayList<User> userss = new ArrayList<User>();
	/**
	 * Set by HttpAsyncTask to the detail request it sends.
	 */
	String URL;

	int notificationCount;
	Button like,next,antena_bttn;
	ProgressDialog mProgressDialog;

	/**
	 * The date id read from the "idIs" extra; both tasks send it.
	 */
	String id;
	ImageView loaderImageGirl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.showing);

		Intent in = getIntent();

		Bundle b0 = in.getExtras();

		id = b0.getString("idIs");

		iv = (ImageView) findViewById(R.id.image_profile);

		back_on_feedad = (ImageView) findViewById(R.id.back_on_feeda);

		back_on_feedad.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		loaderImageGirl = (ImageView) findViewById(R.id.iv_loader_girl);

		ivLike = (ImageView)findViewById(R.id.image_like);

		ivNext = (ImageView)findViewById(R.id.image_next);
		
		antena_bttn=(Button)findViewById(R.id.delete_bttn);
		
		antena_bttn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				new HttpAsyncTaskdelete().execute("");
			}
		});

		userName = (TextView) findViewById(R.id.user_name);
		aboutUser = (TextView) findViewById(R.id.about_user);
		activity = (TextView) findViewById(R.id.activity_);
		place = (TextView) findViewById(R.id.place_feed_page);
		friends = (TextView) findViewById(R.id.friends_feed_page);
		daysRemain = (TextView) findViewById(R.id.days_remain);
		feedWithFriends = (LinearLayout)findViewById(R.id.with_friends_linear);
		loader_lay = (LinearLayout)findViewById(R.id.loader_layout);

		new HttpAsyncTask().execute("");

		like = (Button)findViewById(R.id.antena_bttn);

		// next is the same view as antena_bttn, so this listener replaces the one set earlier;
		// both start the same delete.
		next = (Button)findViewById(R.id.delete_bttn);

				next.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						new HttpAsyncTaskdelete().execute("");
					}
				});


	}

	public class HttpAsyncTaskdelete  extends AsyncTask<String, Void, String> {



		@Override
		protected String doInBackground(String... urls) {
			// The stored user id must exist, since the null default fails on toString; the id
			// field is sent as date_id.
			String URL="https://backend.example/dating/web-services/delete_date.php?user_id="+PrefUtils.getFromPrefs(getApplicationContext(), "__USERID__", null).toString().trim()
					+"&date_id="+id;

			Log.e("date id name",id);
			Log.e("urll is ", URL);
			JSONObject response = jParser.getJSONFromUrl(URL); 
			try {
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
			
			
			// Closes the screen whether or not the delete call succeeded.
			finish();
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}
	}

	private class HttpAsyncTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... urls) {
			URL = "http://backend.example/dating/web-services/date_detail.php?date_id="
					+id;

			Log.e("urll is ", URL);
			JSONObject response = jParser.getJSONFromUrl(URL); 
			try {
				JSONArray data = response.getJSONArray("result");
				// The list is replaced before parsing, and a JSONException on any row keeps only
				// the rows read so far.
				userss = new ArrayList<User>();
				for(int i=0;i<data.length();i++){
					JSONObject jperson = data.getJSONObject(i);
					Log.e("dataa", ""+jperson.getString("username"));
					person = new User();
					person.setUsername(jperson.getString("username"));
					person.setAge(jperson.getString("age"));
					person.setImage(jperson.getString("image"));
					person.setLocation(jperson.getString("place"));
					person.setActivity(jperson.getString("activity"));
					person.setInterest(jperson.getString("interest"));
					person.setAbout_user(jperson.getString("about_me"));
					person.setFriends(jperson.getString("friends"));
					person.setDistance(jperson.getString("distance"));
					// Joins the count and its label on two lines, e.g. "3" and "days left" give
					// "3\ndays left".
					person.setDays_remain(jperson.getString("days_remain")+"\n"+jperson.getString("days_remain_text"));
					person.setId(jperson.getString("id"));
					String first = jperson.getString("username");
					person.setFirst_name(first);

					userss.add(person);
				}

			} catch (JSONException e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// Returns when the fetch gave no row at index i, leaving the views as laid out.
			if (i >= userss.size()) {
				return;
			}

			String name = userss.get(i).getUsername();
			// Show only the first word of the user name
			int space = name.indexOf(" ");
			if(space >= 0)
				name = name.substring(0, space);

			// Only the first word of the name is kept, e.g. "Jane Doe" aged 25 shows "Jane (25)".
			userName.setText(name+" (" + userss.get(i).getAge()+")");

			aboutUser.setText(userss.get(i).getAbout_user());

			daysRemain.setText(userss.get(i).getDays_remain()+" ");

			// Place and distance go on two lines, e.g. "Austin\n4 miles".
			place.setText(userss.get(i).getLocation()+"\n"+userss.get(i).getDistance()+" miles");

			activity.setText(userss.get(i).getActivity());

			// Commas become two spaces, e.g. "Ann,Bob" shows "Ann  Bob".
			String friendss = userss.get(i).getFriends().replace(",", "  ");

			friends.setText(friendss);

			try {
				Picasso.with(getApplicationContext()).load(userss.get(i).getImage().toString().trim()).placeholder(R.drawable.girl).error(R.drawable.girl).into(iv);
			} catch (Exception e) {

				e.printStackTrace();
			}
			// Any exception while reading the like status leaves stat false, which hides ivLike.
			boolean stat = false;
			try{
				stat =userss.get(i).getLike_status();
			}catch(Exception e)
			{
				e.printStackTrace();
			}

			if(stat)
			{
				if(ivLike.getVisibility()==View.GONE)
					ivLike.setVisibility(View.VISIBLE);
			}else
			{
				if(ivLike.getVisibility()==View.VISIBLE)
					ivLike.setVisibility(View.GONE);
			}


		}



		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}
	}

}
