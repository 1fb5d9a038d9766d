/*
 * Drives sign-up through Facebook: a tap on the Facebook row reads the device location and shows a
 * GPS panel, and either of that panel's two choices starts Facebook login. Login restores a saved
 * token or authorizes anew, and then the Graph "me" profile is copied into preferences and an age
 * is derived from the birthday. An HttpAsyncTask then posts a User built from those preferences
 * and the location fields to the sign-up service. A reply carrying a result id stores it and opens
 * MainActivity; otherwise the saved Facebook token is cleared. The activity binds to IMService
 * while resumed, and the static imService reference from that binding is used to authenticate the
 * user name during sign-up.
 */
package com.elreno.dating;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elreno.beans.User;
import com.elreno.interfaces.IAppManager;
import com.elreno.services.IMService;
import com.elreno.utils.GPSTracker;
import com.elreno.utils.NetworkManagerCheck;
import com.elreno.utils.PrefUtils;
import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.facebook.model.GraphUser;
import com.google.android.gcm.GCMRegistrar;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that owns the Facebook session, the location fields and the IMService binding; the
 * Graph and HTTP callbacks below read and write its fields across threads.
 */
public class SignUp extends Activity {

	ProgressDialog mProgressDialog;
	Button btnFbLogin;
	Button btnFbGetProfile, btnPostToWall;
	Button btnShowAccessTokens;
	/**
	 * Set to the Settings ANDROID_ID in onCreate, but callGcmService replaces it with the GCM
	 * registration id; HttpAsyncTask sends whichever value is current as device_token.
	 */
	public String android_id;

	/**
	 * Location as strings from GPSTracker, filled by the Facebook row tap and by onResume; they
	 * stay null until a fix is read and are sent to the server as they are.
	 */
	public String latitude, longitude;
	public String country;
	public String city;
	public String addressLine;
	public String postalCode;
	LinearLayout button;
	private EditText usernameText;
	private EditText passwordText;
	private Button cancelButton;
	public static final int SIGN_UP_ID = 1;
	User person;
	public static final int EXIT_APP_ID = 2;
	ConnectionDetector cd;
	public static final String FRIEND_LIST = "FRIEND_LIST";
	AlertDialogManager alert = new AlertDialogManager();

	LinearLayout llGps;
	TextView ok, dont;

	protected static final int NOT_CONNECTED_TO_SERVICE = 0;
	protected static final int FILL_BOTH_USERNAME_AND_PASSWORD = 1;
	protected static final int MAKE_SURE_USERNAME_AND_PASSWORD_CORRECT = 2;
	protected static final int NOT_CONNECTED_TO_NETWORK = 3;

	int i = 0;

	private NetworkManagerCheck networkcheck = null;

	// Facebook

	private static String APP_ID = "YOUR_FACEBOOK_APP_ID";
	/**
	 * Static so the static POST method can reach the service; it is set in onServiceConnected and
	 * reset to null in onServiceDisconnected.
	 */
	private static IAppManager imService;

	/**
	 * Single session object shared by login, the profile request, the wall dialog and the token
	 * toast, so a token set here is the one every later call uses.
	 */
	private Facebook facebook = new Facebook(APP_ID);
	private AsyncFacebookRunner mAsyncRunner;
	String FILENAME = "AndroidSSO_data";
	/**
	 * Assigned in loginToFacebook; the authorize listener writes the new token through it, so
	 * login must run before that listener fires.
	 */
	private SharedPreferences mPrefs;
	public static final String AUTHENTICATION_FAILED = "0";

	private GraphUser user;

	String photoUrl;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The service is started as well as bound, so it keeps running when onPause unbinds it.
		startService(new Intent(this, IMService.class));
		setContentView(R.layout.sign_up);

		cd = new ConnectionDetector(getApplicationContext());

		// Check if Internet present
		if (!cd.isConnectingToInternet()) {
			// Internet Connection is not present
			alert.showAlertDialog(getApplicationContext(),
					"Internet Connection Error",
					"Please connect to working Internet connection", false);
		} else if ("http://dating-api.example/dating/web-services/register.php" == null
				|| "YOUR_GCM_SENDER_ID" == null
				|| "http://dating-api.example/dating/web-services/register.php".length() == 0
				|| "YOUR_GCM_SENDER_ID".length() == 0) {
			// Sender ID is not set
			alert.showAlertDialog(this, "Configuration Error!",
					"Please set your Server URL and GCM Sender ID", false);
		} else {
			// The panel's two choices behave the same: each hides the panel if it is showing and
			// starts Facebook login, so the choice does not change the flow.
			llGps = (LinearLayout) findViewById(R.id.ll_gps);
			ok = (TextView) findViewById(R.id.ok);
			dont = (TextView) findViewById(R.id.dont);
			ok.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (llGps.getVisibility() == View.VISIBLE) {
						llGps.setVisibility(View.GONE);
					}
					loginToFacebook();
				}
			});

			dont.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (llGps.getVisibility() == View.VISIBLE) {
						llGps.setVisibility(View.GONE);
					}
					loginToFacebook();
				}
			});

			networkcheck = new NetworkManagerCheck(this);

			btnFbLogin = (Button) findViewById(R.id.btn_fblogin);
			btnFbGetProfile = (Button) findViewById(R.id.btn_get_profile);
			btnPostToWall = (Button) findViewById(R.id.btn_fb_post_to_wall);
			btnShowAccessTokens = (Button) findViewById(R.id.btn_show_access_tokens);

			// Wraps the session so Graph calls run off the UI thread and report back through
			// listener callbacks.
			mAsyncRunner = new AsyncFacebookRunner(facebook);
			/***
			 * Get Android Device ID
			 ***/
			android_id = Settings.Secure.getString(getApplicationContext()
					.getContentResolver(), Settings.Secure.ANDROID_ID);

			button = (LinearLayout) findViewById(R.id.fb_bttn_lnr);
			// Reads the location first and only then shows the panel, so a login started from the
			// panel sees the country and city set here.
			button.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {

					GPSTracker gps = new GPSTracker(SignUp.this);
					if (gps.canGetLocation()) {
						latitude = String.valueOf(gps.getLatitude());
						longitude = String.valueOf(gps.getLongitude());
						country = gps.getCountryName(SignUp.this);
						city = gps.getLocality(SignUp.this);
						addressLine = gps.getAddressLine(SignUp.this);

						Log.e("location", latitude + " " + longitude + " "
								+ country + " " + city + " " + postalCode);
						// Builds the geo label from city and country; "Springfield" and "Canada"
						// give "Springfield (Canada)", and missing geocoder results make the text
						// "null (null)".
						String addressGeo = city + " (" + country + ")";
						Log.e("geoLocation", addressGeo + "");
						PrefUtils.saveToPrefs(getApplicationContext(),
								"__GEO_LOCATION__", addressGeo);

						// The panel is shown whether or not a fix was read; without one, the
						// settings prompt is also opened below.
						if (llGps.getVisibility() == View.GONE) {
							llGps.setVisibility(View.VISIBLE);
						}

					} else {
						// can't get location
						// GPS or Network is not enabled
						// Ask user to enable GPS/network in settings

						if (llGps.getVisibility() == View.GONE) {
							llGps.setVisibility(View.VISIBLE);
						}

						gps.showSettingsAlert();
					}
				}

			});

		}
	}

	// Login to Facebook method

	public void loginToFacebook() {

		// Token and expiry are kept in this activity's private preferences; an expiry of 0 means
		// none was saved.
		mPrefs = getPreferences(MODE_PRIVATE);
		String access_token = mPrefs.getString("access_token", null);
		long expires = mPrefs.getLong("access_expires", 0);

		// A saved token triggers a profile request at once, before the expiry is applied and the
		// session checked; if authorization then still runs, its onComplete requests the profile
		// again.
		if (access_token != null) {
			facebook.setAccessToken(access_token);
			getProfileInformation();

			Log.d("FB Sessions", "" + facebook.isSessionValid());
		}

		if (expires != 0) {
			facebook.setAccessExpires(expires);
		}

		// Authorization runs only when the restored token and expiry do not make a valid session.
		if (!facebook.isSessionValid()) {

			facebook.authorize(this, new String[] { "email",
					"publish_stream", "publish_actions", "user_birthday" },
					new Facebook.DialogListener() {

						@Override
						public void onCancel() {
							// Function to handle cancel event
						}

						@Override
						public void onComplete(Bundle values) {
							// Function to handle complete event
							// Edit Preferences and update facebook
							// acess_token
							SharedPreferences.Editor editor = mPrefs.edit();
							// Saving the token and expiry lets the next loginToFacebook call reuse
							// the session without the dialog.
							editor.putString("access_token",
									facebook.getAccessToken());
							editor.putLong("access_expires",
									facebook.getAccessExpires());
							editor.commit();

							// Making a Request
							getProfileInformation();

						}

						@Override
						public void onError(DialogError error) {
							// Function to handle error

						}

						@Override
						public void onFacebookError(FacebookError fberror) {
							// Function to handle Facebook errors

						}

					});
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Hands the result of the Facebook login activity back to the session; without this call
		// the authorize listener never receives onComplete.
		facebook.authorizeCallback(requestCode, resultCode, data);
	}

	/**
	 * Get Profile information by making request to Facebook Graph API
	 * */
	public void getProfileInformation() {
		// The listener runs on the runner's background thread, which is why the log at the end is
		// posted back with runOnUiThread.
		mAsyncRunner.request("me", new AsyncFacebookRunner.RequestListener() {
			@Override
			public void onComplete(String response, Object state) {
				Log.d("Profile", response);
				try {
					// name, first_name, last_name, gender and id are required: a missing key
					// throws JSONException, caught at the end, and nothing is saved or sent.
					JSONObject profile = new JSONObject(response);
					// getting name of the user
					final String name = profile.getString("name");
					String first_name = profile.getString("first_name");
					String last_name = profile.getString("last_name");
					String gender = profile.getString("gender");
					String id = profile.getString("id");
					try {
						// Authenticates the display name with the bound service before any
						// preference is written.
						imService.authenticateUser(name);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					// Email is optional; when absent it stays null and is saved as null.
					String email = null;
					try {
						email = profile.getString("email");
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {

						PrefUtils.saveToPrefs(getApplicationContext(),
								"__USERNAME__", name);
						PrefUtils.saveToPrefs(getApplicationContext(),
								"__EMAIL__", email);
						PrefUtils.saveToPrefs(getApplicationContext(),
								"__GENDER__", gender);
						PrefUtils.saveToPrefs(getApplicationContext(),
								"__ID__", id);
						PrefUtils.saveToPrefs(getApplicationContext(),
								"__FBTOKEN__", facebook.getAccessToken());
						PrefUtils.saveToPrefs(getApplicationContext(),
								"__USERFIRSTNAME__", first_name);
						PrefUtils.saveToPrefs(getApplicationContext(),
								"__USERLASTNAME__", last_name);

					} catch (Exception e) {
						e.printStackTrace();
					}

					// Default used when the profile has no birthday; its year part parses to 0
					// below.
					String birthday = "00/00/0000";
					try {
						birthday = profile.getString("user_birthday");
					} catch (Exception e) {
						Log.e("Bitsgfhgsdjfjds", birthday);
						e.printStackTrace();
					}

					PrefUtils.saveToPrefs(getApplicationContext(),
							"__BIRTHDAY__", birthday);
					// Default bio when the profile has no bio; it is sent as the interest field.
					String bio = " ";

					try {

						bio = profile.getString("bio");

					} catch (Exception e) {
						e.printStackTrace();
					}
					PrefUtils.saveToPrefs(getApplicationContext(),
							"__ABOUT__", bio);

					// The picture URL carries the token read back from preferences, so it must be
					// built after __FBTOKEN__ is saved above.
					photoUrl = "https://graph.facebook.com/me/picture?height=232&type=large&width=280&access_token="
							+ PrefUtils.getFromPrefs(getApplicationContext(),
									"__FBTOKEN__", (null));

					Log.e("image in sav", "profile picture url saved");

					PrefUtils.saveToPrefs(getApplicationContext(),
							"__PIC__", photoUrl);

					// Reads the birthday back and takes the text from index 6 as the year:
					// "04/12/1990" gives 1990 and an age of the current year minus 1990; the
					// default "00/00/0000" gives "0000", which parses to 0.
					String birthdayy = PrefUtils.getFromPrefs(
							getApplicationContext(), "__BIRTHDAY__", (null))
							.trim();

					int year = Integer.parseInt(birthdayy.substring(6));
					int age = Calendar.getInstance().get(Calendar.YEAR) - year;
					// the year 0000 stands for a birthday Facebook did not give
					if (year == 0) {

						PrefUtils.saveToPrefs(getApplicationContext(),
								"__AGE__", null);

					} else {

						PrefUtils.saveToPrefs(getApplicationContext(),
								"__AGE__", String.valueOf(age));
					}

					// The sign-up post starts only when a connection is present; otherwise an
					// alert is shown and nothing is sent.
					if (networkcheck.isConnectToInternet()) {
						new HttpAsyncTask()
								.execute("https://dating-api.example/dating/web-services/signup.php");
					} else {
						NetworkManagerCheck
								.showAlert("Please connect to internet...",
										SignUp.this);
					}
					// Copied into a final local so the Runnable below can capture it.
					final String emails = email;
					SignUp.this.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							Log.e("login as ", "Name: " + name + "\nEmail: "
									+ emails);
						}

					});

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onIOException(IOException e, Object state) {
			}

			@Override
			public void onFileNotFoundException(FileNotFoundException e,
					Object state) {
			}

			@Override
			public void onMalformedURLException(MalformedURLException e,
					Object state) {
			}

			@Override
			public void onFacebookError(FacebookError e, Object state) {
			}
		});
	}

	/**
	 * Function to Post on facebook wall
	 * */
	public void postToWall() {
		// Opens the feed dialog; every outcome of the dialog is ignored.
		facebook.dialog(this, "feed", new Facebook.DialogListener() {

			@Override
			public void onFacebookError(FacebookError e) {
			}

			@Override
			public void onError(DialogError e) {
			}

			@Override
			public void onComplete(Bundle values) {
			}

			@Override
			public void onCancel() {
			}
		});
	}

	/**
	 * GCM Services
	 * */

	public void callGcmService() {
		try {
			// Both checks throw when the device or manifest cannot use GCM; the catch below
			// swallows that and leaves android_id unchanged.
			GCMRegistrar.checkDevice(this);
			GCMRegistrar.checkManifest(this);

			// Replaces the device id with the GCM registration id.
			android_id = GCMRegistrar.getRegistrationId(this);

			// An empty registration id means the device is not yet registered, so registration is
			// requested; GCMRegistrar delivers the new id asynchronously rather than returning it
			// here.
			if (android_id.equals("")) {
				GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID");
			} else {

				if (GCMRegistrar.isRegisteredOnServer(this)) {

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Function to show access tokens
	 * */
	public void showAccessTokens() {
		String access_token = facebook.getAccessToken();

		Toast.makeText(getApplicationContext(),
				"Access Token: " + access_token, Toast.LENGTH_LONG).show();
	}

	/**
	 * Function to Logout user from Facebook
	 * */
	public void logoutFromFacebook() {
		// Ends the session through the runner; only a response that parses as boolean true
		// switches the buttons back, on the UI thread.
		mAsyncRunner.logout(this, new AsyncFacebookRunner.RequestListener() {
			@Override
			public void onComplete(String response, Object state) {
				Log.d("Logout from Facebook", response);
				if (Boolean.parseBoolean(response) == true) {
					SignUp.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							btnFbLogin.setVisibility(View.VISIBLE);
							btnFbGetProfile.setVisibility(View.INVISIBLE);
							btnPostToWall.setVisibility(View.INVISIBLE);
							btnShowAccessTokens.setVisibility(View.INVISIBLE);
						}
					});

				}
			}

			@Override
			public void onIOException(IOException e, Object state) {
			}

			@Override
			public void onFileNotFoundException(FileNotFoundException e,
					Object state) {
			}

			@Override
			public void onMalformedURLException(MalformedURLException e,
					Object state) {
			}

			@Override
			public void onFacebookError(FacebookError e, Object state) {
			}
		});
	}

	/**
	 * doInBackground builds the User and posts it off the UI thread; onPostExecute reads the reply
	 * on the UI thread and decides between MainActivity and a failure toast.
	 */
	private class HttpAsyncTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... urls) {
			// This id is only logged; the device_token actually sent is the android_id field.
			String deviceToken1 = Settings.Secure.getString(
					getContentResolver(), Settings.Secure.ANDROID_ID);
			Log.e("login as ", "hrgfhgfhgdasfdghdshgjsh " + deviceToken1);

			// Kept in a field so onPostExecute can read the username and email of what was sent.
			person = new User();
			person.setDevice_token(android_id);
			person.setUsername(PrefUtils.getFromPrefs(getApplicationContext(),
					"__USERNAME__", (null)));
			person.setFirst_name(PrefUtils.getFromPrefs(
					getApplicationContext(), "__USERFIRSTNAME__", (null)));
			person.setLast_name(PrefUtils.getFromPrefs(
					getApplicationContext(), "__USERLASTNAME__", (null)));
			person.setEmail(PrefUtils.getFromPrefs(getApplicationContext(),
					"__EMAIL__", (null)));
			person.setAge(PrefUtils.getFromPrefs(getApplicationContext(),
					"__AGE__", (null)));
			person.setDob(PrefUtils.getFromPrefs(getApplicationContext(),
					"__BIRTHDAY__", (null)));
			person.setGender(PrefUtils.getFromPrefs(getApplicationContext(),
					"__GENDER__", (null)));
			// Country comes only from the Facebook row tap; onResume refreshes the other location
			// fields but not this one.
			person.setCountry(country);
			person.setImage(PrefUtils.getFromPrefs(getApplicationContext(),
					"__PIC__", (null)));
			// These fields are sent as fixed literal values rather than user data.
			person.setMobile("mobile");
			person.setThumb_image("thumb_image");
			person.setRelationship("relationship");
			person.setLocation("location");
			person.setCity(city);
			person.setState("state");
			person.setInterest(PrefUtils.getFromPrefs(getApplicationContext(),
					"__ABOUT__", (null)));
			person.setFb_id(PrefUtils.getFromPrefs(getApplicationContext(),
					"__ID__", (null)));
			person.setLongitude(longitude);
			person.setLatitude(latitude);

			Log.e("person", "data " + person.getFirst_name() + person.getEmail()
					+ person.getLast_name() + person.getFb_id()
					+ person.getGender() + " device token is   "
					+ person.getDevice_token() + "  " + person.getDob());
			// POST returns an empty string when the request fails, which onPostExecute treats as
			// failure.
			return POST(urls[0], person);
		}

		// onPostExecute displays the result of the AsyncTask.
		@Override
		protected void onPostExecute(String result) {
			Log.e("after register ", result);
			String idnow = "";
			String userName = "";
			String email = "";
			// A reply such as {"result":{"id":"42"}} gives idnow "42"; an empty or non-JSON reply
			// throws here and leaves idnow empty.
			try {
				JSONObject jObj = new JSONObject(result);
				JSONObject jMsg = jObj.getJSONObject("result");

				idnow = jMsg.getString("id");
				Log.e("id now after reg", idnow + "");
			} catch (Exception e) {
				e.printStackTrace();
			}
			// A non-empty id is the only success signal; it is stored as __USERID__ before
			// MainActivity starts.
			if (!idnow.equals("")) {
				PrefUtils.saveToPrefs(getApplicationContext(),
						"__USERID__", idnow);

				Intent intenti = new Intent(SignUp.this, MainActivity.class);

				 userName = person.getUsername();

				 email = person.getEmail();
				intenti.putExtra("name", userName);
				intenti.putExtra("email", email);

				startActivity(intenti);

				// Finishing removes the sign-up screen so Back from MainActivity does not return
				// to it.
				finish();

			} else {
				// Clearing the saved token marks the Facebook login as failed in preferences.
				PrefUtils.saveToPrefs(getApplicationContext(),
						"__FBTOKEN__", "");
				Toast.makeText(getBaseContext(), "Facebook login is failed",
						Toast.LENGTH_LONG).show();
			}

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

	}

	/**
	 * Sends the user fields as a form-encoded POST and returns the response body, or an empty
	 * string if anything throws before the body is read.
	 */
	public static String POST(String url, User pers) {
		InputStream inputStream = null;
		String result = "";
		try {

			// 1. create HttpClient
			HttpClient httpclient = new DefaultHttpClient();

			// 2. make POST request to the given URL
			HttpPost httpPost = new HttpPost(url);

			String json = "";

			// 3. build jsonObject

			JSONObject jsonObject = new JSONObject();

			jsonObject.accumulate("device_token", pers.getDevice_token());
			jsonObject.accumulate("username", pers.getUsername());
			jsonObject.accumulate("first_name", pers.getFirst_name());

			jsonObject.accumulate("last_name", pers.getLast_name());
			jsonObject.accumulate("email", pers.getEmail());
			jsonObject.accumulate("age", pers.getAge());
			jsonObject.accumulate("dob", pers.getDob());
			jsonObject.accumulate("gender", pers.getGender());

			jsonObject.accumulate("country", pers.getCountry());
			jsonObject.accumulate("image", pers.getImage());
			jsonObject.accumulate("mobile", pers.getMobile());
			jsonObject.accumulate("thumb_image", pers.getThumb_image());

			jsonObject.accumulate("relationship", pers.getRelationship());

			jsonObject.accumulate("city", pers.getCity());
			jsonObject.accumulate("state", pers.getState());
			jsonObject.accumulate("interest", pers.getInterest());
			jsonObject.accumulate("fb_id", pers.getFb_id());
			jsonObject.accumulate("longitude", pers.getLongitude());
			jsonObject.accumulate("latitude", pers.getLatitude());

			// 4. convert JSONObject to JSON to String
			json = jsonObject.toString();

			// A null username throws here, which the outer catch turns into an empty result.
			String username = pers.getUsername().toString();

			StringEntity se = new StringEntity(json);
			try {

				// Authenticates the same username with the bound service before the request is
				// sent.
				imService.authenticateUser(username);
				Log.e("login asgfdhdhdhh ", "Name_imservices: " + username);

			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			// The capacity of 2 is only a starting size; the list grows to hold all the fields.
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
			nameValuePairs.add(new BasicNameValuePair("device_token", pers
					.getDevice_token()));
			nameValuePairs.add(new BasicNameValuePair("username", pers
					.getUsername()));
			nameValuePairs.add(new BasicNameValuePair("first_name", pers
					.getFirst_name()));
			nameValuePairs.add(new BasicNameValuePair("last_name", pers
					.getLast_name()));
			nameValuePairs.add(new BasicNameValuePair("email", pers.getEmail()));
			nameValuePairs.add(new BasicNameValuePair("age", pers.getAge()));
			nameValuePairs.add(new BasicNameValuePair("dob", pers.getDob()));
			nameValuePairs.add(new BasicNameValuePair("gender", pers
					.getGender()));
			nameValuePairs.add(new BasicNameValuePair("country", pers
					.getCountry()));
			nameValuePairs.add(new BasicNameValuePair("image", pers.getImage()));
			nameValuePairs
					.add(new BasicNameValuePair("mobile", pers.getMobile()));
			nameValuePairs.add(new BasicNameValuePair("thumb_image", pers
					.getThumb_image()));
			nameValuePairs.add(new BasicNameValuePair("relationship", pers
					.getRelationship()));
			nameValuePairs
					.add(new BasicNameValuePair("city", pers.getCity()));
			nameValuePairs.add(new BasicNameValuePair("state", pers.getState()));
			nameValuePairs.add(new BasicNameValuePair("interest", pers
					.getInterest()));
			nameValuePairs
					.add(new BasicNameValuePair("fb_id", pers.getFb_id()));
			nameValuePairs.add(new BasicNameValuePair("longitude", pers
					.getLongitude()));
			nameValuePairs.add(new BasicNameValuePair("latitude", pers
					.getLatitude()));

			// The image parameter carries the access token, so only the URL is logged
			Log.e("sending", url);
			// The form pairs, not the JSON string built above, become the request body.
			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

			Log.e("pere", " " + pers.getLongitude() + pers.getLatitude());

			// 8. Execute POST request to the given URL
			HttpResponse httpResponse = httpclient.execute(httpPost);

			// 9. receive response as inputStream
			inputStream = httpResponse.getEntity().getContent();

			// 10. convert inputstream to string
			if (inputStream != null)
				result = convertInputStreamToString(inputStream);
			else
				result = "Did not work!";

		} catch (Exception e) {
			Log.d("InputStream", "" + e.getLocalizedMessage());
		}

		try {
			Log.e("result re", " " + result.toString());

		} catch (Exception e) {
			e.printStackTrace();
		}
		// 11. return result
		return result;
	}

	/**
	 * readLine drops line terminators, so a body of "{" and "\"a\":1}" on two lines comes back as
	 * "{\"a\":1}"; the stream is closed after the last line.
	 */
	private static String convertInputStreamToString(InputStream inputStream)
			throws IOException {
		BufferedReader bufferedReader = new BufferedReader(
				new InputStreamReader(inputStream));
		String line = "";
		String result = "";
		while ((line = bufferedReader.readLine()) != null)
			result += line;

		inputStream.close();
		return result;

	}

	/**
	 * Registered in onResume and unregistered in onPause, so pushed messages are shown only while
	 * this screen is in front; a wake lock is held around the toast.
	 */
	private final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String newMessage = intent.getExtras().getString("message");

			WakeLocker.acquire(getApplicationContext());

			// Take New Message as notification alert
			Toast.makeText(getApplicationContext(), "New Message: " + newMessage,
					Toast.LENGTH_LONG).show();

			WakeLocker.release();
		}
	};
	/**
	 * Binding result handler: it captures the service for imService and, if a user is already
	 * authenticated, opens MainActivity straight away.
	 */
	private ServiceConnection mConnection = new ServiceConnection() {
		public void onServiceConnected(ComponentName className,
				IBinder boundService) {
			imService = ((IMService.IMBinder) boundService).getService();

			// An already authenticated user goes to MainActivity, while this activity stays on the
			// back stack.
			if (imService.isUserAuthenticated()) {
				// Already connected
				Intent i = new Intent(SignUp.this, MainActivity.class);
				startActivity(i);
			}
		}

		public void onServiceDisconnected(ComponentName className) {
			imService = null;
			Toast.makeText(SignUp.this, R.string.local_service_stopped,
					Toast.LENGTH_SHORT).show();

		}
	};

	@Override
	protected void onPause() {
		// Mirrors onResume: the receiver and binding are released here and recreated there, and
		// unregistering a receiver that is not registered throws, so the two methods must stay
		// paired.
		unregisterReceiver(mHandleMessageReceiver);
		unbindService(mConnection);
		super.onPause();
	}

	@Override
	protected void onResume() {
		registerReceiver(mHandleMessageReceiver, new IntentFilter(
				IMService.DISPLAY_MESSAGE_ACTION));
		bindService(new Intent(this, IMService.class), mConnection,
				Context.BIND_AUTO_CREATE);
		super.onResume();

		// Refreshes coordinates and city on every resume so a later sign-up post uses the latest
		// fix; country keeps the value from the last tap.
		GPSTracker gps = new GPSTracker(SignUp.this);
		if (gps.canGetLocation()) {
			latitude = String.valueOf(gps.getLatitude());
			longitude = String.valueOf(gps.getLongitude());

			city = gps.getLocality(SignUp.this);
			addressLine = gps.getAddressLine(SignUp.this);

			Log.e("location", latitude + " " + longitude + " " + country + " "
					+ city + " " + postalCode);

		}
		i++;

	}

}
