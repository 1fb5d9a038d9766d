/*
 * Lets the user pick a city from a fixed autocomplete list and then a hot spot in that city.
 * onCreate fills the city from the saved geo location and fetches its spots at once. Picking
 * another city stores it and fetches again. HttpcTask replaces listHotSpot in the background, and
 * then onPostExecute binds a fresh HotSpotAdapter. Tapping a spot opens HotSpotDetails with the
 * list position, city and public flag. The Next button instead saves the typed place text under
 * "hot_name" and closes.
 */
package com.elreno.dating;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elreno.adapters.HotSpotAdapter;
import com.elreno.beans.HotSpotBean;
import com.elreno.utils.JSONParser;
import com.elreno.utils.PrefUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SelectionHotSpot extends Activity {

	/**
	 * Replaced with a new list at the start of every fetch, then wrapped in a new adapter once the
	 * fetch ends.
	 */
	List<HotSpotBean> listHotSpot = new ArrayList<HotSpotBean>();
	HotSpotAdapter adapter;
	ListView hotSpotList;
	AutoCompleteTextView placeName;
	ImageView back,date_user_image;
	EditText where_ed;
	/**
	 * is_public is forwarded unchanged to HotSpotDetails; idName holds the last picked city.
	 */
	String idl,idName,is_public;
	int pos;
	RelativeLayout heart;
	Button next_button;
	TextView date_with,private_or_public;
	ProgressDialog mProgressDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selection_hotspot);
		
		date_with=(TextView)findViewById(R.id.date_with);
		
		Intent in =getIntent();

		Bundle b0=in.getExtras();
		private_or_public=(TextView)findViewById(R.id.private_or_public);
		is_public=b0.getString("is_public").toString();

		// "0" shows "Private" with the current username; any other value shows "Public date" with
		// no name.
		if(is_public.equals("0"))
		{
			private_or_public.setText("Private");
			
			date_with.setText(" Date with "+PrefUtils.getFromPrefs(getApplicationContext(), "__CURRENT_USERNAME_", "").toString());
		}
		else
		{
			private_or_public.setText("Public date");
			
			date_with.setText("");

		}

		heart=(RelativeLayout)findViewById(R.id.heart);

		heart.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				Intent feed =new Intent (SelectionHotSpot.this,Datess.class);
				startActivity(feed);
			}
		});
		
		date_user_image=(ImageView)findViewById(R.id.date_user_image);

		// The image is loaded only when the stored image path is not blank after trimming.
		if (!PrefUtils.getFromPrefs(getApplicationContext(), "__CURRENT_USERIMAGE_", "").trim().equals("")) {
			Picasso.with(this).load(PrefUtils.getFromPrefs(getApplicationContext(), "__CURRENT_USERIMAGE_", "").toString().trim()).placeholder(R.drawable.girl).error(R.drawable.girl).into(date_user_image);
		}

		next_button=(Button)findViewById(R.id.next_button);
		
		
		next_button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				// where_ed is assigned further down, which works because this runs only on a later
				// click.
				PrefUtils.saveToPrefs(getApplicationContext(), "hot_name", where_ed.getText().toString());

				finish();
			}
		});

		// where_ed must exist before any HttpcTask.execute, because onPreExecute runs
		// synchronously inside execute and sets this field's hint.
		where_ed=(EditText)findViewById(R.id.where_ed);

		InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(where_ed.getWindowToken(), 0);

		idName=null;

		placeName=(AutoCompleteTextView)findViewById(R.id.place_name_hotspot_);
		
		// TYPE_NULL keeps the keyboard closed at first; the click listener below switches to text
		// input on the first tap.
		placeName.setInputType(InputType.TYPE_NULL);
		String[] places = getResources().getStringArray(R.array.autoss);

		ArrayAdapter adapter = new ArrayAdapter(this,android.R.layout.select_dialog_item, places);

		placeName.setAdapter(adapter);

		// Suggestions appear after one typed character.
		placeName.setThreshold(1);
		
		placeName.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				placeName.setInputType(InputType.TYPE_CLASS_TEXT);
				
			}
		});

		placeName.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {		

				// The chosen city is saved under "hot_place_name", the hint is updated, and the
				// spot list is fetched again for it.
				idName=placeName.getText().toString();

				PrefUtils.saveToPrefs(getApplicationContext(), "hot_place_name", idName);

				where_ed.setHint("Where in "+idName+" ?");

				new HttpcTask().execute("");
			}
		});

		hotSpotList=(ListView)findViewById(R.id.hot_spot_list);

		back=(ImageView)findViewById(R.id.back_on_sel);

		back.setOnClickListener(new View.OnClickListener() {


			@Override
			public void onClick(View v) {
				finish();

			}
		});

		// Falls back to "India" when no location has been saved; the fetch at the end of onCreate
		// uses this text.
		placeName.setText(PrefUtils.getFromPrefs(getApplicationContext(), "__GEO_LOCATION__", "India"));

		String name_place=PrefUtils.getFromPrefs(getApplicationContext(), "__GEO_LOCATION__", "India");

		System.out.println(name_place);

		new HttpcTask().execute("");

	}

	/**
	 * onPreExecute updates the hint on the UI thread, doInBackground reads placeName and fills
	 * listHotSpot, and onPostExecute binds the list and its click handler.
	 */
	class HttpcTask extends AsyncTask<String, Void, String>{

		@Override
		protected String doInBackground(String... params) {

			listHotSpot=new ArrayList<HotSpotBean>();
			JSONParser jParser = new JSONParser();
			// The city text is URL-encoded, e.g. "New York" becomes "New%20York".
			String url="http://backend.example/dating/web-services/place.php?location_id="+
					Uri.encode(placeName.getText().toString());

			Log.e("url for hotspot",url);
			JSONObject jj= jParser.getJSONFromUrl(url);
			try {
				JSONArray ja=jj.getJSONArray("result");
				for(int i=0;i<ja.length();i++){

					JSONObject jo=ja.getJSONObject(i);

					// A missing key in any row throws, which stops parsing; rows added before it
					// stay, so the list can be partial or empty.
					String name=jo.getString("name");
					String id=jo.getString("id");
					String created=jo.getString("created");
					String updated=jo.getString("updated");
					String location_id=jo.getString("location_id");
					String logo=jo.getString("logo");
					String happy_hour=jo.getString("happy_hour");
					String distance=jo.getString("distance");

					HotSpotBean bean=new HotSpotBean(id, location_id, name, logo, happy_hour,distance, created, updated);
					listHotSpot.add(bean);
				}
				Log.e("hotspotsizebefore", listHotSpot.size()+"");
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// Views may only be touched on the UI thread
			where_ed.setHint("Where in "+placeName.getText().toString() +" ?");

		}
		@Override
		protected void onPostExecute(String result) {
			adapter=new HotSpotAdapter(SelectionHotSpot.this, listHotSpot);
			hotSpotList.setAdapter(adapter);
			hotSpotList.setOnItemClickListener(new AdapterView.OnItemClickListener(){

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int position, long id) {
					// Only the row position and city name are passed, not the spot object, and
					// this screen closes after the launch.
					Intent intent=new Intent(SelectionHotSpot.this,HotSpotDetails.class);
					intent.putExtra("is_public",is_public);
					intent.putExtra("idName", placeName.getText().toString());
					intent.putExtra("pos", position);
					startActivity(intent);
					finish();
				}
			});
			super.onPostExecute(result);
		}
	}

	@Override
	protected void onResume() {

		super.onResume();
	}
}
