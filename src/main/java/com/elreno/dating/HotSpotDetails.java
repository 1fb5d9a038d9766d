package com.elreno.dating;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.elreno.beans.HotSpotBean;
import com.elreno.utils.JSONParser;
import com.elreno.utils.PrefUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HotSpotDetails extends Activity {
	ImageView 	profileImage;
	ImageView	back;
	TextView 	hotspotName;
	TextView 	distance;
	TextView 	date;
	TextView 	happyHour;
	TextView 	private_or_public;
	Button 		nextBttn;
	Button 		closeBttn;
	Button 		iminBttn;
	TextView	date_with;
	ImageView   date_user_image;
	String		idName;
	String		idl;
	String      is_public;
	ProgressDialog mProgressDialog;
	/**
	 * Filled only by doInBackground and read by onPostExecute and the next button. Entries are
	 * only appended, so the list stays empty if the request or parsing fails before the first
	 * entry.
	 */
	List<HotSpotBean> listHotSpot = new ArrayList<HotSpotBean>();
	int  		position = 0;
	/**
	 * Name of the hotspot on screen, written to the "hot_name" preference.
	 */
	String      hot_name;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hospot_detail);
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		private_or_public = (TextView) findViewById(R.id.private_or_public);
		// Only the exact value "0" shows Private; any other value shows Public.
		is_public = bundle.getString("is_public").toString();
    	
    	if(is_public.equals("0")){
    		private_or_public.setText("Private");
    	}else{
    		private_or_public.setText("Public");
    	}
		date_with = (TextView) findViewById(R.id.date_with);
		date_user_image = (ImageView) findViewById(R.id.date_user_image);
		
		// The image is loaded only when the stored value is non-blank after trimming; otherwise
		// the layout's own image stays.
		if (!PrefUtils.getFromPrefs(getApplicationContext(),"__CURRENT_USERIMAGE_","").trim().equals("")) {
			Picasso.with(this).load(PrefUtils.getFromPrefs(getApplicationContext(),"__CURRENT_USERIMAGE_","").toString().trim()).placeholder(R.drawable.girl).error(R.drawable.girl).into(date_user_image);
		}
		date_with.setText(" Date with "+PrefUtils.getFromPrefs(getApplicationContext(),"__CURRENT_USERNAME_","").toString());
		
		// Sent as the location_id query parameter after Uri.encode escapes it.
		idName	= bundle.get("idName").toString();
		// position is used directly as an index into the fetched list in onPostExecute, which shows
		// nothing when it is not below the number of results.
		position = bundle.getInt("pos");
		
		
		findViews();
		listeners();
		
		back = (ImageView) findViewById(R.id.back_on_sel);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		
		// Started last so that the views and listeners exist before onPostExecute fills them.
		new HttpcTask().execute("");
	}
	
		private void findViews() {
			profileImage	=	(ImageView) findViewById(R.id.image_profile);
			hotspotName		=	(TextView) findViewById(R.id.hotspot_name);
			distance		=	(TextView) findViewById(R.id.distance);
			date			=	(TextView) findViewById(R.id.date);
			happyHour		=	(TextView) findViewById(R.id.happy_hour);
			nextBttn		=	(Button) findViewById(R.id.next_bttn);
			closeBttn		=	(Button) findViewById(R.id.close_bttn);
			iminBttn		=	(Button)   findViewById(R.id.imin_bttn);
		 }
	
		 private void listeners(){
		        
				nextBttn.setOnClickListener(clicked);
				closeBttn.setOnClickListener(clicked);
				iminBttn.setOnClickListener(clicked);
			}
	
	/**
	 * The String result carries nothing, since doInBackground returns null; the data is handed
	 * over through listHotSpot instead.
	 */
	class HttpcTask extends AsyncTask<String, Void, String>{

			@Override
			protected String doInBackground(String... params) {
				
				JSONParser jParser = new JSONParser();
				
				JSONObject jj = jParser.getJSONFromUrl("http://hotspots.example/dating/web-services/place.php?location_id="+Uri.encode(idName));
				
				// Any exception, such as a missing key, stops the loop but keeps the entries
				// already added. If the third object lacks "logo", the first two remain.
				try {
			    		JSONArray ja=jj.getJSONArray("result");
			    		for(int i=0; i<ja.length();i++ ){
			    		JSONObject jo= ja.getJSONObject(i);
			    		String name =jo.getString("name");
			    		String id =jo.getString("id");
			    		String created =jo.getString("created");
			    		String updated =jo.getString("updated");
			    		String location_id =jo.getString("location_id");
			    		String logo =jo.getString("logo");
			    		String happy_hour =jo.getString("happy_hour");
			    		String distance =jo.getString("distance");
			    		HotSpotBean hotSpot = new HotSpotBean(id, location_id, name, logo, happy_hour, distance, created, updated);
			    		listHotSpot.add(hotSpot);
			    		}
			    		
			    		Log.e("hotspotsize", ""+listHotSpot.size());
			    	}catch(Exception e){
			    		e.printStackTrace();
			    	}
				return null;
			}
			@Override
		    protected void onPreExecute() {
		        mProgressDialog = new ProgressDialog(HotSpotDetails.this);
				mProgressDialog.setMessage("Please wait...");
                mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                // The dialog cannot be dismissed by the user and stays up until onPostExecute
                // dismisses it.
                mProgressDialog.setCancelable(false);
				mProgressDialog.show();
		        super.onPreExecute();
		    }
			 @Override
		        protected void onPostExecute(String result) {
				  mProgressDialog.dismiss();
				  // With 3 results and pos 5, the dialog is dismissed and no fields are filled.
				  if (position >= listHotSpot.size()) {
					  return;
				  }
				  
				  Log.e("size",""+listHotSpot.size());
				  	Picasso.with(HotSpotDetails.this)
	                .load(listHotSpot.get(position).getLogo().toString().trim())
	                .placeholder(R.drawable.striker_logo)
	                .error(R.drawable.striker_logo)
	                .into(profileImage);
				  
				  
				  	hotspotName.setText(listHotSpot.get(position).getName().toString().trim());
				  	distance.setText(listHotSpot.get(position).getDistance().toString().trim());
					happyHour.setText(listHotSpot.get(position).getHappy_hour().toString().trim());
					date.setText(listHotSpot.get(position).getCreated().toString().trim());
					hot_name=listHotSpot.get(position).getName().toString().trim();
					
					// Saved here as well, so the preference holds the first shown hotspot even if
					// the user only closes the screen.
					PrefUtils.saveToPrefs(getApplicationContext(), "hot_name", hot_name);
		            super.onPostExecute(result);
		           
		        }
		}
	
	View.OnClickListener clicked = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.next_bttn:
				// With no results there is nothing to show, so the click does nothing.
				if (listHotSpot.isEmpty()) {
					break;
				}
				// advance to the next hotspot, wrapping around to the first
				Log.e("sizes", "hotspot  "+listHotSpot.size()+"   k "+position);
				// With 3 entries, position 0 becomes 1 and position 2 wraps back to 0.
				if(position<listHotSpot.size()-1){
					position++;
					Log.e("inc", ""+position);
				}else{
					position =0 ;
				}
				
				// then show the entry at the new position
				Picasso.with(HotSpotDetails.this)
                .load(listHotSpot.get(position).getLogo().toString().trim())
                .placeholder(R.drawable.striker_logo)
                .error(R.drawable.striker_logo)
                .into(profileImage);
			  
			  
			  	hotspotName.setText(listHotSpot.get(position).getName().toString().trim());
			  	distance.setText(listHotSpot.get(position).getDistance().toString().trim());
				// The happy hour is wrapped in "Happy Hour … off" here but shown plain on first
				// display.
				happyHour.setText("Happy Hour "+listHotSpot.get(position).getHappy_hour().toString().trim()+" off");
				date.setText(listHotSpot.get(position).getCreated().toString().trim());
				hot_name=listHotSpot.get(position).getName().toString().trim();
				
				for(int f = 0; f<listHotSpot.size();f++){
					Log.e("name", ""+listHotSpot.get(f).getName());
				}
				break;
				
			// Finishes without writing the preference, which may still hold the name saved in
			// onPostExecute.
			case R.id.close_bttn:
				finish();
				break;
			case R.id.imin_bttn:
				// Stores whichever hotspot is on screen, after any number of next clicks, before
				// leaving.
				PrefUtils.saveToPrefs(getApplicationContext(), "hot_name", hot_name);
				finish();
				break;

			default:
				break;
			}
			
		}
	};
	 
	 
}
