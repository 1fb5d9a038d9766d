/*
 * Shows nearby users' dates one card at a time. HttpAsyncTask fetches the list for the stored user
 * id and fills the first card; the next button, a drag on the image and "I`m in" fill the card at
 * index i and then increment it. Every task and click handler shares i and userss, and handlers
 * act on userss.get(i - 1), the card on screen. When the list runs out, or after a delete, the
 * fragment replaces itself with a fresh Layout1, which starts at index 0 and fetches again. A
 * broadcast receiver lights the notification dot; it is registered in onActivityCreated and
 * removed in onDestroyView.
 */
package com.elreno.dating;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.elreno.beans.User;
import com.elreno.services.IMService;
import com.elreno.utils.JSONParser;
import com.elreno.utils.PrefUtils;
import com.koushikdutta.ion.Ion;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnTouchListener so that a drag on the profile image advances the feed the same way
 * the next button does.
 */
public class Layout1 extends Fragment implements View.OnTouchListener {

	Button antena_bttn, like, next;
	TextView aboutUser, activity, daysRemain, userName, place, friends;
	public ImageView iv, ivLike, ivNext;
	ImageView loaderImageGirl, iv_picProfile, loadRound;
	LinearLayout feedWithFriends, loader_lay;
	TextView findingLoaderText;
	ProgressDialog mProgressDialog;
	ConnectionDetector cd;
	String URL;
	User person;
	/**
	 * Holds only the last date_id parsed; each User keeps its own copy through setDateId, and that
	 * copy is what the handlers read.
	 */
	String dateId;
	/**
	 * Written on the background thread in HttpAsyncTask and read in its onPostExecute, which runs
	 * after doInBackground returns.
	 */
	int notificationCount;
	AQuery aqProfile;
	AnimatorSet setRightOut, setLeftIn;
	private int positions;
	// index of the next user to show; the one on screen is at i - 1
	int i = 0;
	JSONParser jParser = new JSONParser();
	/**
	 * Replaced with a new list on every fetch, not cleared, so a failed fetch leaves the previous
	 * list in place.
	 */
	public ArrayList<User> userss = new ArrayList<User>();
	boolean isBackVisible = false;
	// a drag shows the next date once, however many move events it fires
	boolean swiped = false;
	public static final String ACTION_IMAGE_CAPTURE = "android.media.action.IMAGE_CAPTURE";
	boolean vprofile = false;
	View view = null;
	private String str = null;
	/**
	 * Holds the preference string as it was when this view was created; only the exact value
	 * "true" counts as a first login.
	 */
	private String checkFirstTimeLogin = null;

	AQuery aqwall = null;
	BroadcastReceiver mHandleMessageReceiver;
	AlertDialogManager alert = new AlertDialogManager();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept in a field so onActivityCreated and the broadcast receiver can look up widgets
		// after this method has returned.
		view = inflater.inflate(R.layout.fragment_feed_page, null);

		ObjectAnimator anim = (ObjectAnimator) AnimatorInflater.loadAnimator(
				getActivity(), R.animator.flight_left_in);
		anim.setTarget(iv);
		try {
			// Read here, before onActivityCreated writes "false" to the same preference. This
			// instance keeps the first-login value, but the next Layout1 created will not.
			checkFirstTimeLogin = PrefUtils.getFromPrefs(getActivity()
					.getApplicationContext(), "__FirstTimeCheck__", null);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		iv = (ImageView) view.findViewById(R.id.image_profile);
		iv.setOnTouchListener(this);

		try {
			// The "postreceive" argument only chooses the loader caption; any non-empty value
			// shows the posting text.
			Bundle bundle = this.getArguments();
			if (bundle != null) {
				str = bundle.getString("postreceive");
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		loaderImageGirl = (ImageView) view.findViewById(R.id.iv_loader_girl);
		loadRound = (ImageView) view.findViewById(R.id.iv_loader_girll);
		findingLoaderText = (TextView) view.findViewById(R.id.tv_finding);

		// This condition and the next are complements, so exactly one caption is set.
		if (str != null && !str.equals("")) {

			findingLoaderText.setText("Posting your dates");
		}
		if (str == null || str.equals("")) {
			findingLoaderText
					.setText("Finding Your\ndating opportunities nearby...");
		}

		ivLike = (ImageView) view.findViewById(R.id.image_like);
		ivNext = (ImageView) view.findViewById(R.id.image_next);

		antena_bttn = (Button) view.findViewById(R.id.antena_bttn);

		// Expects __PIC__ to be stored already. The same picture fills the loader image and the
		// card image until the first fetched user replaces it.
		String url = PrefUtils.getFromPrefs(getActivity(), "__PIC__", null);

		Picasso.with(getActivity()).load(url.trim())
				.placeholder(R.drawable.girl).error(R.drawable.girl)
				.into(loaderImageGirl);

		userName = (TextView) view.findViewById(R.id.user_name);
		activity = (TextView) view.findViewById(R.id.activity_);
		place = (TextView) view.findViewById(R.id.place_feed_page);
		friends = (TextView) view.findViewById(R.id.friends_feed_page);
		daysRemain = (TextView) view.findViewById(R.id.days_remain);
		feedWithFriends = (LinearLayout) view
				.findViewById(R.id.with_friends_linear);
		loader_lay = (LinearLayout) view.findViewById(R.id.loader_layout);
		// The fetch starts before the buttons are wired. The like button gets its listener only in
		// the task's onPostExecute, and the other handlers return early while i is 0.
		new HttpAsyncTask().execute("");

		Picasso.with(getActivity()).load(url.trim())
				.placeholder(R.drawable.girl).error(R.drawable.girl)
				.into(iv);

		like = (Button) view.findViewById(R.id.like_bttn);
		next = (Button) view.findViewById(R.id.next_bttn);

		next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new HttpAsyncNext().execute("");

			}
		});
		iv_picProfile = (ImageView) view.findViewById(R.id.iv_picProfile);

		iv_picProfile.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The click only records vprofile. For anything other than "true" the view is made
				// unclickable, so later taps no longer reach this listener.
				if (checkFirstTimeLogin != null
						&& checkFirstTimeLogin.equals("true")) {

					iv_picProfile.setClickable(true);
					vprofile = true;
				} else {
					iv_picProfile.setClickable(false);

				}

			}
		});

		antena_bttn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// i == 0 means no card has been filled yet, and userss.get(i - 1) would ask for
				// index -1.
				if (i == 0) {
					return;
				}
				Log.e("antena", userss.get(i - 1).getUsername());
				// CreateDate receives the shown card through preferences, so these keys must match
				// the ones it reads.
				PrefUtils.saveToPrefs(getActivity(), "__CURRENT_USERID_",
						userss.get(i - 1).getId());
				PrefUtils.saveToPrefs(getActivity(), "__CURRENT_USERNAME_",
						userss.get(i - 1).getUsername());
				PrefUtils.saveToPrefs(getActivity(), "__CURRENT_USERIMAGE_",
						userss.get(i - 1).getImage());

				PrefUtils.saveToPrefs(getActivity(),
						"__CURRENT_FIRST_USERNAME_", userss.get(i - 1).getFirst_name());
				Intent intent = new Intent(getActivity(), CreateDate.class);
				startActivity(intent);
			}

		});

		userName.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (i == 0) {
					return;
				}

				// ProfileView receives the card through extras. For example, username "sam" with
				// age "27" gives person_name "sam (27)", and the place becomes the location, a
				// newline, then the distance followed by " miles".
				Intent intent = new Intent(getActivity(), ProfileView.class);

				intent.putExtra("person_name", userss.get(i - 1).getUsername()
						+ " (" + userss.get(i - 1).getAge() + ")");
				intent.putExtra("date_id", userss.get(i - 1).getDateId());
				intent.putExtra("person_id", userss.get(i - 1).getId());
				Log.e("id is ", "" + userss.get(i - 1).getId());
				intent.putExtra("person_about", userss.get(i - 1)
						.getAbout_user());
				intent.putExtra("person_days_remain", userss.get(i - 1)
						.getDays_remain() + " ");
				intent.putExtra("person_place",
						userss.get(i - 1).getLocation() + "\n"
								+ userss.get(i - 1).getDistance() + " miles");
				intent.putExtra("interest", userss.get(i - 1).getInterest());
				intent.putExtra("person_friends", userss.get(i - 1)
						.getFriends());
				intent.putExtra("person_image", userss.get(i - 1).getImage()
						.toString().trim());

				startActivity(intent);
			}

		});

		try {

			Log.e("token is ",
					PrefUtils.getFromPrefs(getActivity(), "__FBTOKEN__", "null"));
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		// Flips the stored flag so later fragments see "false"; checkFirstTimeLogin in this
		// instance keeps "true".
		if (checkFirstTimeLogin != null && checkFirstTimeLogin.equals("true")) {

			PrefUtils.saveToPrefs(
					getActivity().getApplicationContext(),
					"__FirstTimeCheck__", "false");

		}

		mHandleMessageReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// The broadcast must carry extras with a "message" entry, or getExtras() yields
				// nothing to read from.
				String newMessage = intent.getExtras().getString("message");
				System.out.println(newMessage);
				// The wake lock is held only across the dot update. Release still runs if the
				// lookup fails, because the catch absorbs the error.
				WakeLocker.acquire(getActivity());
				try {

					ImageView imgRed = (ImageView) view
							.findViewById(R.id.notific_light);

					imgRed.setBackgroundResource(R.drawable.red_dot);

				} catch (Exception e) {
					e.printStackTrace();
				}
				WakeLocker.release();

			}
		};
		getActivity().registerReceiver(mHandleMessageReceiver,
				new IntentFilter(IMService.DISPLAY_MESSAGE_ACTION));

	}

	@Override
	public void onDestroyView() {
		// registered again with the next view in onActivityCreated
		getActivity().unregisterReceiver(mHandleMessageReceiver);
		super.onDestroyView();
	}

	private void setTexts(int i) {

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returns true for every action, so the image consumes the whole gesture. ACTION_DOWN
		// clears swiped so each new touch can advance the feed once.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			swiped = false;
			break;
		}
		case MotionEvent.ACTION_MOVE: {
			if (swiped) {
				break;
			}
			swiped = true;

			// The animation runs for 2000 ms, while HttpAsyncNext waits 1000 ms before swapping
			// content, so the new card appears partway through the animation.
			ObjectAnimator anim = (ObjectAnimator) AnimatorInflater
					.loadAnimator(getActivity(), R.animator.flight_left_in);
			anim.setTarget(iv);
			anim.setDuration(2000);
			anim.start();
			new HttpAsyncNext().execute("");

			break;
		}
		case MotionEvent.ACTION_UP: {
			break;
		}
		}
		return true;
	}

	/**
	 * onPreExecute shows the loader and spinner, doInBackground parses the user list and
	 * notification count, and onPostExecute hides the loader and fills the card at index i, which
	 * is 0 in a fresh fragment.
	 */
	private class HttpAsyncTask extends AsyncTask<String, Void, String> {
		/**
		 * Ends up holding the value from the last entry of the "noti" array, or 0 if that array is
		 * absent.
		 */
		int noti = 0;

		@Override
		protected String doInBackground(String... params) {

			// The stored user id is trimmed and sent as the user_id query parameter.
			URL = "http://api.datingapp.example/dating/web-services/"
					+ "near_by_user.php?"
					+ "user_id="
					+ PrefUtils
							.getFromPrefs(getActivity(), "__USERID__", null)
							.toString().trim();

			Log.e("urll is ", URL);

			JSONObject json = jParser.getJSONFromUrl(URL);
			try {
				// A JSONException on any entry ends the loop. Users added before it stay in
				// userss, and the rest are dropped.
				JSONArray data = json.getJSONArray("result");

				// Assigned on the background thread; the UI thread reads it only in onPostExecute,
				// after this method has returned.
				userss = new ArrayList<User>();
				// This loop variable shadows the field i, so parsing does not move the feed index.
				for (int i = 0; i <= data.length() - 1; i++) {
					JSONObject jperson = data.getJSONObject(i);
					Log.e("dataa", "" + jperson.getString("username"));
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
					// Example: days_remain "3" and days_remain_text "days left" give "3\ndays
					// left", which shows on two lines.
					person.setDays_remain(jperson.getString("days_remain")
							+ "\n" + jperson.getString("days_remain_text"));
					person.setId(jperson.getString("id"));

					dateId = jperson.getString("date_id").toString().trim();


					person.setDateId(dateId);
					// The first name is filled from the same username field, so both hold the same
					// text.
					String firstName = jperson.getString("username");
					person.setFirst_name(firstName);

					userss.add(person);

					Log.e("size usercs", userss.size() + "   "
							+ jperson.getString("distance"));
				}
			} catch (JSONException e) {

			}

			try {
				// Each entry overwrites noti, so the last one wins; entries with 2 then 5 give 5.
				// A missing array leaves 0.
				JSONArray data = json.getJSONArray("noti");
				Log.e("not res", "" + data.toString());
				for (int i = 0; i < data.length(); i++) {
					JSONObject jperson = data.getJSONObject(i);

					Log.e("dataa noti", "" + jperson.getString("noti"));

					noti = jperson.getInt("noti");

				}
			} catch (JSONException e) {

			}

			notificationCount = noti;
			Log.e("notification count", "" + notificationCount);

			return null;

		}

		@Override
		protected void onPostExecute(String result) {
			// a feed that was replaced meanwhile leaves the screen alone
			if (!isAdded()) {
				return;
			}
			loadRound.setAnimation(null);
			// The count goes to MainActivity as a string, even when the user list came back empty.
			MainActivity.updateText(String.valueOf(notificationCount));
			if (loader_lay.getVisibility() == View.VISIBLE) {
				loader_lay.setVisibility(View.GONE);
			}

			MainActivity.makeVisibility();
			// With an empty list the loader is hidden and the card stays blank. i remains 0, so
			// the handlers that need a shown card return early.
			if (i >= userss.size()) {
				return;
			}

			// The logged-in user's own date shows "Delete", with a confirmation dialog; anyone
			// else's shows "I`m in".
			if (PrefUtils.getFromPrefs(getActivity(), "__USERID__", null)
					.toString().trim()
					.equals(userss.get(i).getId().trim())) {
				like.setText("Delete");
				like.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						
						AlertDialog.Builder alertDialog = new AlertDialog.Builder(
								
								 getActivity());
		 
		                // Setting Dialog Message
		                alertDialog.setMessage("Are you sure you want delete this?");
		 
		                // Setting Icon to Dialog
		                alertDialog.setIcon(R.drawable.cancel1);
		 
		                // Setting Positive "Yes" Button
		                alertDialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {
		            // Deletion reads userss.get(i - 1). By the time this dialog can be clicked, i
		            // has already been incremented below, so that is the card on screen.
		            public void onClick(DialogInterface dialog,int which) {
		            	new HttpAsyncTaskdelete().execute("");
		                Toast.makeText(getActivity().getApplicationContext(), "You clicked on YES", Toast.LENGTH_SHORT).show();
		               
		            }
		        });
		         
		        // Setting Negative "NO" Button
		        alertDialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int which) {
		        	
		            Toast.makeText(getActivity().getApplicationContext(), "You clicked on NO", Toast.LENGTH_SHORT).show();
		            dialog.cancel();
		            }
		        });
		 
		                // Showing Alert Message
		        alertDialog.show();
						
					}

				});
			} else {

				like.setText("I`m in");
				like.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

							new HttpAsyncImIN().execute("");

					}
				});
			}

			Log.e("user count for first ", "" + i);
			userName.setText(userss.get(i).getUsername() + " ("
					+ userss.get(i).getAge() + ")");
			daysRemain.setText(userss.get(i).getDays_remain());
			place.setText(userss.get(i).getLocation() + "\n"
					+ userss.get(i).getDistance() + " miles");
			// Friends arrive comma-separated: "Ann,Bob" is shown as "Ann" and "Bob" on separate
			// lines.
			String friendss = userss.get(i).getFriends().replace(",", "\n");
			friends.setText(friendss);

			try {

				Picasso.with(getActivity())
						.load(userss.get(i).getImage().toString().trim())
						.placeholder(R.drawable.girl).error(R.drawable.girl)
						.into(iv);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// An empty friends string hides the whole friends block. Either way the activity text
			// is set.
			if (userss.get(i).getFriends().equals("")) {
				if (feedWithFriends.getVisibility() == View.VISIBLE) {
					feedWithFriends.setVisibility(View.GONE);
				}

				activity.setText(userss.get(i).getActivity());

			} else {
				if (feedWithFriends.getVisibility() == View.GONE) {
					feedWithFriends.setVisibility(View.VISIBLE);
				}

				activity.setText(userss.get(i).getActivity());
			}

			// Defaults to false. Parsed users never set it; only HttpAsyncImIN's onPreExecute
			// marks a card liked.
			boolean stat = false;
			try {
				stat = userss.get(i).getLike_status();

			} catch (Exception e) {
				e.printStackTrace();
			}

			if (stat) {

				if (ivLike.getVisibility() == View.GONE) {
					ivLike.setVisibility(View.VISIBLE);

				}

			} else {

				if (ivLike.getVisibility() == View.VISIBLE) {
					ivLike.setVisibility(View.GONE);
				}

			}

			// Advanced after the fill, so i points at the next user and the shown one is at i - 1.
			i++;

		}

		@Override
		protected void onPreExecute() {
			// Runs on the UI thread before the fetch starts, so the loader covers the card while
			// data loads.
			if (loader_lay.getVisibility() == View.GONE) {
				loader_lay.setVisibility(View.VISIBLE);
			}

			
			Animation slideup = AnimationUtils.loadAnimation(getActivity(),
					R.anim.centre_rotate);
			loadRound.startAnimation(slideup);

			MainActivity.makeVisibilityGone();

			super.onPreExecute();
		}

	}

	/**
	 * Shows the ivNext overlay, waits one second off the UI thread, then fills the card at index
	 * i. When the list is used up, it replaces this fragment with a new Layout1, which fetches
	 * from the start.
	 */
	private class HttpAsyncNext extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			try {
				Thread.sleep(1000);

				setRightOut = (AnimatorSet) AnimatorInflater.loadAnimator(
						getActivity(), R.animator.flip_right_out);
				setLeftIn = (AnimatorSet) AnimatorInflater.loadAnimator(
						getActivity(), R.animator.flight_left_in);

			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			if (!isAdded()) {
				return;
			}
			Log.e(" user size", userss.size() + "dghjdfdsf "
					+ (i < userss.size() ? userss.get(i).getImage().toString().trim() : "") + "");

			// Both overlays are cleared first, so the new card starts with neither icon showing.
			if (ivLike.getVisibility() == View.VISIBLE) {
				ivLike.setVisibility(View.GONE);
			}
			if (ivNext.getVisibility() == View.VISIBLE) {
				ivNext.setVisibility(View.GONE);
			}

			if (i < userss.size()) {

				if (PrefUtils.getFromPrefs(getActivity(), "__USERID__", null)
						.toString().trim()
						.equals(userss.get(i).getId().trim())) {
					like.setText("Delete");
					// Unlike the first card's handler, this one starts deletion directly, without
					// a confirmation dialog.
					like.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							new HttpAsyncTaskdelete().execute("");

						}

					});
				} else {

					like.setText("I`m in");
					like.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {

								new HttpAsyncImIN().execute("");

						}
					});
				}

				try {
					userName.setText(userss.get(i).getUsername() + " ("
							+ userss.get(i).getAge() + ")");
				} catch (Exception e) {
					e.printStackTrace();
				}

				place.setText(userss.get(i).getLocation() + "\n"
						+ userss.get(i).getDistance() + " miles");

				/** date friends reference **/
				String friendss = userss.get(i).getFriends()
						.replace(",", "\n");
				friends.setText(friendss);
				daysRemain.setText(userss.get(i).getDays_remain());
				activity.setText(userss.get(i).getActivity());

				Picasso.with(getActivity())
						.load(userss.get(i).getImage().toString().trim())
						.placeholder(R.drawable.girl).error(R.drawable.girl)
						.into(iv);

				if (userss.get(i).getFriends().equals("")) {
					if (feedWithFriends.getVisibility() == View.VISIBLE) {
						feedWithFriends.setVisibility(View.GONE);
					}

				} else {

					if (feedWithFriends.getVisibility() == View.GONE) {
						feedWithFriends.setVisibility(View.VISIBLE);
					}

				}

				// code to display and hide like icon
				boolean stat = false;
				try {
					stat = userss.get(i).getLike_status();
					Log.e("ss", "" + stat);
				} catch (Exception e) {
					e.printStackTrace();
				}

				if (stat) {
					if (ivLike.getVisibility() == View.GONE) {
						ivLike.setVisibility(View.VISIBLE);

					}

				} else {

					if (ivLike.getVisibility() == View.VISIBLE) {
						ivLike.setVisibility(View.GONE);
					}

				}

				i++;

			} else {

				// Reached once every card has been shown. Example: with 3 users, i is 3 after the
				// third card, so the next press lands here. The new instance starts with i at 0
				// and an empty list, and shows the loader again.
				FragmentManager fm;
				fm = getActivity().getSupportFragmentManager();
				FragmentTransaction ft = fm.beginTransaction();

				Layout1 fragment = new Layout1();
				ft.replace(R.id.activity_main_content_fragment, fragment);

				ft.commit();

			}
		}

		@Override
		protected void onPreExecute() {

			// The overlay stays visible for the second-long wait; onPostExecute hides it.
			if (ivNext.getVisibility() == View.GONE) {
				ivNext.setVisibility(View.VISIBLE);
			}

			super.onPreExecute();
		}

	}

	/**
	 * Sends the logged-in user id and the shown card's date id. The response entries are only
	 * printed, and the feed then reloads by replacing this fragment.
	 */
	public class HttpAsyncTaskdelete extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			
			// Reads userss.get(i - 1) on the background thread, so it depends on a card already
			// being shown.
			String URL = "https://api.datingapp.example/dating/web-services/" + "delete_date.php?"
					+ "user_id="
					+ PrefUtils
							.getFromPrefs(getActivity(), "__USERID__", null)
							.toString().trim()

					+"&date_id="+userss.get(i-1).getDateId();
			Log.e("date id name", userss.get(i-1).getFirst_name());
			 
			 Log.e("urll is ", URL );
			JSONObject json = jParser.getJSONFromUrl(URL);
			try {
				// The result is not inspected; the reload in onPostExecute happens whatever the
				// server returned.
				JSONArray data = json.getJSONArray("result");
				for (int i = 0; i < data.length(); i++) {
		            JSONObject jperson = data.getJSONObject(i); 
		            System.out.println(jperson);
				}
			}
			catch(JSONException e) {
				
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			if (!isAdded()) {
				return;
			}
			
			// A new Layout1 refetches the list, so the deleted date drops out if the server
			// removed it.
			FragmentManager fm;
			fm = getActivity().getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();

			Layout1 fragment = new Layout1();
			ft.replace(R.id.activity_main_content_fragment, fragment);

			ft.commit();

		}

		@Override
		protected void onPreExecute() {

			super.onPreExecute();
		}

	}

	/**
	 * Sends no request. onPreExecute marks the shown card liked and shows ivLike; after a
	 * one-second wait, onPostExecute hides it and moves to the next card, or reloads the fragment
	 * once the list is used up.
	 */
	private class HttpAsyncImIN extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			try {
				Thread.sleep(1000);

			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			if (!isAdded()) {
				return;
			}
			Log.e(" user size", userss.size() + "");
			if (ivLike.getVisibility() == View.VISIBLE) {
				ivLike.setVisibility(View.GONE);
			}
			if (i < userss.size()) {
				if (PrefUtils.getFromPrefs(getActivity(), "__USERID__", null)
						.toString().trim()
						.equals(userss.get(i).getId().trim())) {
					like.setText("Delete");
					like.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							new HttpAsyncTaskdelete().execute("");

						}

					});
				} else {

					like.setText("I`m in");
					like.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {

								new HttpAsyncImIN().execute("");

						}
					});
				}
				userName.setText(userss.get(i).getUsername() + " ("
						+ userss.get(i).getAge() + ")");
				place.setText(userss.get(i).getLocation() + "\n"
						+ userss.get(i).getDistance() + " miles");

				/** date friends reference **/
				String friendss = userss.get(i).getFriends()
						.replace(",", "\n");
				friends.setText(friendss);
				daysRemain.setText(userss.get(i).getDays_remain());

				// This path loads the image with Ion rather than Picasso, using the same
				// placeholder and error drawable.
				Ion.with(getActivity(),
						userss.get(i).getImage().toString().trim()).withBitmap()
						.placeholder(R.drawable.girl).error(R.drawable.girl)
						.intoImageView(iv);

				if (userss.get(i).getFriends().equals("")) {
					if (feedWithFriends.getVisibility() == View.VISIBLE) {
						feedWithFriends.setVisibility(View.GONE);
					}

					activity.setText(userss.get(i).getActivity());

				} else {

					if (feedWithFriends.getVisibility() == View.GONE) {
						feedWithFriends.setVisibility(View.VISIBLE);
					}

					activity.setText(userss.get(i).getActivity());

				}

				boolean stat = false;
				try {
					stat = userss.get(i).getLike_status();
					Log.e("ss", "" + stat);
				} catch (Exception e) {
					e.printStackTrace();
				}

				if (stat) {
					if (ivLike.getVisibility() == View.GONE) {
						ivLike.setVisibility(View.VISIBLE);
					}

				} else {

					if (ivLike.getVisibility() == View.VISIBLE) {
						ivLike.setVisibility(View.GONE);
					}

				}

				i++;

			}

			else {
				FragmentManager fm;
				fm = getActivity().getSupportFragmentManager();
				FragmentTransaction ft = fm.beginTransaction();

				Layout1 fragment = new Layout1();
				ft.replace(R.id.activity_main_content_fragment, fragment);

				ft.commit();
			}
		}

		@Override
		protected void onPreExecute() {
			// The status is set only while the overlay is hidden. The catch covers i == 0, where
			// index -1 throws before any card exists.
			if (ivLike.getVisibility() == View.GONE) {
				ivLike.setVisibility(View.VISIBLE);
				try {
					userss.get(i - 1).setLike_status(true);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			super.onPreExecute();
		}

	}

}
