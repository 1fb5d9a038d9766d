/*
 * Covers SignUp's sign-in flow. The Facebook button fills the GPS panel with the geocoded place,
 * and OK signs the user up through signup.php, logs into chat and opens home. Failures show alerts
 * or toasts. The backend serves the Facebook profile from its "me" object, which a test changes by
 * setting the data field before restarting. A Robolectric shadow makes Geocoder answer Austin, and
 * the location manager is given a last known network fix so the panel has a place.
 */
package com.elreno.dating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;

import com.elreno.host.Host;
import com.elreno.services.IMService;
import com.elreno.utils.PrefUtils;

import java.time.Year;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Facebook sign-in, the location panel, the sign-up and the friends list. */
public class SignUpTest extends AppTest {

	/**
	 * Null means the shared backend.json. A test that sets this field then stops and starts the
	 * backend, so the override serves the edited copy.
	 */
	private JSONObject data;

	@Override
	protected JSONObject data() throws Exception {
		return data == null ? super.data() : data;
	}

	/** The Geocoder's answer for any place: Austin. */
	@Implements(Geocoder.class)
	public static class AustinGeocoder {
		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
			Address address = new Address(Locale.US);
			address.setLocality("Austin");
			address.setCountryName("United States");
			address.setAddressLine(0, "1 Congress Ave");
			return Collections.singletonList(address);
		}
	}

	private void locatedInAustin() {
		LocationManager locations = app.getSystemService(LocationManager.class);
		Location location = new Location(LocationManager.NETWORK_PROVIDER);
		location.setLatitude(30.26);
		location.setLongitude(-97.74);
		// The provider must be enabled and hold a last known fix; without them SignUp shows the
		// GPS settings alert, as a later test checks.
		shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		shadowOf(locations).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, location);
	}

	@Test
	@Config(shadows = AustinGeocoder.class)
	public void signInLogsIntoChatSignsUpAndOpensHome() throws Exception {
		IMService chat = Host.bindChatService();
		locatedInAustin();
		SignUp signUp = show(SignUp.class);
		signUp.findViewById(R.id.fb_bttn_lnr).performClick();
		// Right after the Facebook button, the panel shows and the geocoded "locality (country)"
		// is already saved.
		assertTrue(shows(signUp.findViewById(R.id.ll_gps)));
		assertEquals("Austin (United States)", PrefUtils.getFromPrefs(app, "__GEO_LOCATION__", null));

		signUp.findViewById(R.id.ok).performClick();
		// OK signs up and opens home, and the backend's id 1 is saved as __USERID__.
		assertTrue(startedNext(MainActivity.class));
		assertEquals("1", PrefUtils.getFromPrefs(app, "__USERID__", null));
		Map<String, String> sent = requests("signup.php").get(0);
		assertEquals("500", sent.get("fb_id"));
		assertEquals("Test User", sent.get("username"));
		assertEquals("30.26", sent.get("latitude"));
		assertEquals("Austin", sent.get("city"));
		// The age is the current year minus 1990, the birth year matching the served profile, so
		// the expected value is computed rather than fixed.
		assertEquals(String.valueOf(Year.now().getValue() - 1990), sent.get("age"));
		assertTrue(chat.isUserAuthenticated());
		// The chat login sent to im.php carries a port of at least 10000.
		assertTrue(Integer.parseInt(requests("im.php").get(0).get("port")) >= 10000);
	}

	@Test
	public void refusedSignUpShowsFailure() throws Exception {
		data = super.data();
		// An empty id and no birthday make the sign-up fail: the token pref is left empty and no
		// age is saved.
		data.getJSONObject("me").put("id", "").remove("user_birthday");
		stopBackend();
		startBackend();
		Host.bindChatService();
		SignUp signUp = show(SignUp.class);
		signUp.findViewById(R.id.fb_bttn_lnr).performClick();
		// Going on from the panel without OK still tries the sign-up, which here ends in the
		// failure toast.
		signUp.findViewById(R.id.dont).performClick();
		assertTrue(Host.waitFor(() -> "Facebook login is failed".equals(ShadowToast.getTextOfLatestToast()), 10));
		assertEquals("", PrefUtils.getFromPrefs(app, "__FBTOKEN__", null));
		assertNull(PrefUtils.getFromPrefs(app, "__AGE__", null));
	}

	@Test
	public void withoutLocationThePanelShowsWithTheSettingsAlert() {
		Host.bindChatService();
		SignUp signUp = show(SignUp.class);
		signUp.findViewById(R.id.fb_bttn_lnr).performClick();
		assertTrue(shows(signUp.findViewById(R.id.ll_gps)));
		assertEquals("GPS settings", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}

	@Test
	public void withoutNetworkAlerts() {
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		Host.bindChatService();
		show(SignUp.class);
		assertEquals("Internet Connection Error", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}

	@Test
	public void anAuthenticatedChatUserGoesStraightHome() throws Exception {
		// A chat service that is already authenticated sends SignUp straight to MainActivity,
		// without any button press.
		Host.bindChatService().authenticateUser("Test User");
		show(SignUp.class);
		assertTrue(startedNext(MainActivity.class));
	}

	@Test
	public void faceFillsTheFriendsList() {
		Face face = show(Face.class);
		face.findViewById(R.id.fb_bttn_lnr).performClick();
		// Face's button toasts "Success " with a trailing space.
		assertEquals("Success ", ShadowToast.getTextOfLatestToast());
		assertTrue(Host.waitFor(() -> face.friends_list.size() == 2, 10));
		// Each friends_list entry begins with the name, "~~~" and the Facebook id.
		assertTrue(face.friends_list.get(0).startsWith("Dana Poster~~~501"));
		assertFalse(requests("me/friends").get(0).get("access_token").isEmpty());

		// opened again, it goes on with the saved session
		Face again = show(Face.class);
		again.findViewById(R.id.fb_bttn_lnr).performClick();
		assertTrue(Host.waitFor(() -> again.friends_list.size() == 2, 10));
		// Both requests carry the same access token, so the second opening reused the saved
		// session.
		assertEquals(requests("me/friends").get(0).get("access_token"), requests("me/friends").get(1).get("access_token"));
	}
}
