/*
 * Covers the dating screens as the signed-in Test User (id 1) acting on Dana Poster (id 2).
 * CreateDate sends an invitation, and CreateDatePrivate posts a date with a place chosen in
 * SelectionHotSpot or HotSpotDetails. Showing displays and deletes a date, and Datess lists the
 * dates asked of the user and confirms them. Setup stores the chosen user and the geo location in
 * shared preferences, which the screens read. Each check follows clicks through to the backend's
 * recorded request parameters, waiting with Host.waitFor wherever a screen loads in the
 * background.
 */
package com.elreno.dating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ListView;

import com.elreno.host.Host;
import com.elreno.utils.PrefUtils;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Inviting, posting a date at a hotspot, the own date and the requests. */
public class DateTest extends AppTest {

	@Before
	public void chosenDana() {
		signIn();
		// The __CURRENT_ keys name the other party. CreateDate's title and the receiver_id it
		// sends both come from them.
		PrefUtils.saveToPrefs(app, "__CURRENT_USERID_", "2");
		PrefUtils.saveToPrefs(app, "__CURRENT_USERNAME_", "Dana Poster");
		PrefUtils.saveToPrefs(app, "__CURRENT_USERIMAGE_", "http://backend.example/images/u2.png");
		PrefUtils.saveToPrefs(app, "__CURRENT_FIRST_USERNAME_", "Dana Poster");
		PrefUtils.saveToPrefs(app, "__GEO_LOCATION__", "Austin (United States)");
	}

	/**
	 * is_public "1" gives a public date titled "Public date" whose request carries an empty
	 * receiver_id; "0" gives a private one.
	 */
	private static Intent withPublic(String isPublic) {
		return new Intent().putExtra("is_public", isPublic);
	}

	@Test
	public void createDateSendsTheInvitationAndTheHeartReadsRequests() {
		CreateDate invite = show(CreateDate.class);
		assertEquals("Private date with Dana Poster", text(invite, R.id.and_name));
		// an invitation that the server refuses shows no response
		PrefUtils.saveToPrefs(app, "__CURRENT_USERID_", "99");
		// Receiver id 99 is one the backend refuses. The progress dialog still closes, and
		// response_lay stays hidden.
		invite.findViewById(R.id.chat_send_bttn).performClick();
		assertTrue(Host.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing(), 10));
		assertFalse(shows(invite.findViewById(R.id.response_lay)));

		// With id 2 restored, the next send succeeds. It is the second send_invitation.php request
		// the backend records, hence get(1) below.
		PrefUtils.saveToPrefs(app, "__CURRENT_USERID_", "2");
		// bttn_say_hi reveals the message panel, which must be shown before message_box is filled.
		invite.findViewById(R.id.bttn_say_hi).performClick();
		assertTrue(shows(invite.findViewById(R.id.create_chat_lay)));
		((EditText) invite.findViewById(R.id.message_box)).setText("Coffee?");
		invite.findViewById(R.id.chat_send_bttn).performClick();
		assertTrue(Host.waitFor(() -> shows(invite.findViewById(R.id.response_lay)), 10));
		Map<String, String> sent = requests("send_invitation.php").get(1);
		assertEquals("1", sent.get("sender_id"));
		assertEquals("2", sent.get("receiver_id"));
		assertEquals("Coffee?", sent.get("message"));

		// The heart opens Datess, and afterwards read_noti.php is requested exactly once.
		invite.findViewById(R.id.heart).performClick();
		assertEquals(".Datess", started().getComponent().getShortClassName());
		assertTrue(Host.waitFor(() -> requests("read_noti.php").size() == 1, 10));
	}

	@Test
	public void aPrivateDateIsPostedAtTheTypedPlaceAndShown() {
		PrefUtils.saveToPrefs(app, "__CURRENT_USERIMAGE_", "");
		CreateDate invite = show(CreateDate.class);
		invite.findViewById(R.id.whole_private_create_lnr_lay).performClick();
		// started() returns the intent CreateDate fired, so the form receives the same extras it
		// would get in the app.
		CreateDatePrivate form = show(CreateDatePrivate.class, started());
		assertEquals("Private date with Dana Poster", text(form, R.id.private_title));

		form.findViewById(R.id.where_tv).performClick();
		SelectionHotSpot where = show(SelectionHotSpot.class, started());
		ListView list = (ListView) where.findViewById(R.id.hot_spot_list);
		// The list fills from the backend's three hotspots in the background, so the test waits
		// for the adapter before typing.
		assertTrue(Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3, 10));
		((EditText) where.findViewById(R.id.where_ed)).setText("Zilker Park");
		where.findViewById(R.id.next_button).performClick();
		// Typing a name in where_ed and pressing next finishes the picker without any row being
		// chosen. The form shows the typed name only after its onResume runs.
		assertTrue(where.isFinishing());

		// Calling onResume by hand stands in for returning to the form from the picker.
		form.onResume();
		assertEquals("Zilker Park", text(form, R.id.where_tv));
		((EditText) form.findViewById(R.id.activity_ed)).setText("Kite flying");
		form.findViewById(R.id.post_bttn).performClick();
		assertTrue(startedNext(Showing.class));
		// Opened from the private panel, the post goes out with is_public "0" and with the
		// receiver taken from __CURRENT_USERID_.
		Map<String, String> posted = requests("create_date.php").get(0);
		assertEquals("1", posted.get("user_id"));
		assertEquals("2", posted.get("receiver_id"));
		assertEquals("0", posted.get("is_public"));
		assertEquals("Zilker Park", posted.get("place"));
		assertEquals("Kite flying", posted.get("activity"));

		Showing showing = show(Showing.class, started());
		assertTrue(Host.waitFor(() -> text(showing, R.id.user_name).length() > 0, 10));
		// Showing loads the new date in the background and shows the poster's name and age as the
		// backend serves them.
		assertEquals("Test (25)", text(showing, R.id.user_name));
		assertEquals("Kite flying", text(showing, R.id.activity_));
		assertTrue(form.isFinishing());
	}

	@Test
	public void aDateWithoutAPlaceIsNotPosted() {
		CreateDatePrivate form = show(CreateDatePrivate.class, withPublic("1"));
		assertEquals("Public date", text(form, R.id.private_title));
		// With no place chosen, the post still reaches create_date.php, but the refusal shows the
		// toast "Date is not posted".
		form.findViewById(R.id.post_bttn).performClick();
		assertTrue(Host.waitFor(() -> "Date is not posted".equals(ShadowToast.getTextOfLatestToast()), 10));
		assertEquals("", requests("create_date.php").get(0).get("receiver_id"));
	}

	@Test
	public void aHotspotRowOpensItsDetailsWhoseNextCyclesAndImInKeepsIt() {
		PrefUtils.saveToPrefs(app, "__CURRENT_USERIMAGE_", "");
		SelectionHotSpot where = show(SelectionHotSpot.class, withPublic("0"));
		ListView list = (ListView) where.findViewById(R.id.hot_spot_list);
		assertTrue(Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3, 10));
		// Row 1 is Zilker Park; row 0, clicked next, is the one the details screen opens on.
		assertEquals("Zilker Park", text(list.getAdapter().getView(1, null, list), R.id.hotspot_name));
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Intent details = started();
		// The row click passes its position as the pos extra.
		assertEquals(0, details.getIntExtra("pos", -1));

		HotSpotDetails spot = show(HotSpotDetails.class, details);
		assertTrue(Host.waitFor(() -> text(spot, R.id.hotspot_name).length() > 0, 10));
		assertEquals("Rainey Street Bar", text(spot, R.id.hotspot_name));
		// Next steps through the three hotspots and wraps: from row 0, one press gives Zilker
		// Park, and two more return to Rainey Street Bar.
		spot.findViewById(R.id.next_bttn).performClick();
		assertEquals("Zilker Park", text(spot, R.id.hotspot_name));
		spot.findViewById(R.id.next_bttn).performClick();
		spot.findViewById(R.id.next_bttn).performClick();
		assertEquals("Rainey Street Bar", text(spot, R.id.hotspot_name));
		spot.findViewById(R.id.next_bttn).performClick();
		spot.findViewById(R.id.imin_bttn).performClick();
		assertEquals("Zilker Park", PrefUtils.getFromPrefs(app, "hot_name", null));
		assertTrue(spot.isFinishing());

		// For idName "Nowhere" the backend has no hotspots, and next then leaves the name empty
		// rather than throwing.
		HotSpotDetails nowhere = show(HotSpotDetails.class, details.putExtra("idName", "Nowhere"));
		assertTrue(Host.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing(), 10));
		nowhere.findViewById(R.id.next_bttn).performClick();
		assertEquals("", text(nowhere, R.id.hotspot_name));
	}

	@Test
	public void showingShowsThePassedDateAndDeleteRemovesIt() {
		// The idIs extra is the date id sent as date_id to date_detail.php.
		Showing showing = show(Showing.class, new Intent().putExtra("idIs", "22"));
		assertTrue(Host.waitFor(() -> text(showing, R.id.user_name).length() > 0, 10));
		assertEquals("22", requests("date_detail.php").get(0).get("date_id"));
		assertEquals("Coffee", text(showing, R.id.activity_));
		showing.findViewById(R.id.delete_bttn).performClick();
		assertTrue(Host.waitFor(showing::isFinishing, 10));
		assertEquals("22", requests("delete_date.php").get(0).get("date_id"));
		// The delete request carries https=true alongside the date id.
		assertEquals("true", requests("delete_date.php").get(0).get("https"));

		Showing gone = show(Showing.class, new Intent().putExtra("idIs", "22"));
		// Once the date is deleted, the same id yields no details; the shorter wait of 2 expects
		// the name to stay empty.
		assertFalse(Host.waitFor(() -> text(gone, R.id.user_name).length() > 0, 2));
	}

	@Test
	public void requestsListTheDatesAskedOfTheUserAndAcceptConfirms() throws Exception {
		// The backend is restarted with a fourth date, a copy of the third with id 24 and user_id
		// 2, so two requests are listed.
		stopBackend();
		JSONObject data = data();
		JSONArray dates = data.getJSONArray("dates");
		dates.put(new JSONObject(dates.getJSONObject(2).toString()).put("id", "24").put("user_id", "2"));
		backend = Host.startBackend(data);
		Datess requests = show(Datess.class);
		ListView list = (ListView) requests.findViewById(R.id.listView);
		assertTrue(Host.waitFor(() -> list.getAdapter() != null, 10));
		Adapter rows = list.getAdapter();
		View first = rows.getView(0, null, list);
		View second = rows.getView(1, null, list);
		assertEquals("Eli Asker", text(first, R.id.uname));
		assertEquals("Dinner", text(first, R.id.datename));
		// The listing is fetched for the signed-in user id from __USERID__.
		assertEquals("1", requests("is_user_date_listing.php").get(0).get("user_id"));

		// the list binds its rows anew: the accepted date's buttons go, a view bound to the other keeps them
		first.findViewById(R.id.acpted).performClick();
		assertTrue(Host.waitFor(() -> !shows(rows.getView(0, first, list).findViewById(R.id.acpted)), 10));
		Map<String, String> confirmed = requests("is_confirm.php").get(0);
		assertEquals("23", confirmed.get("date_id"));
		assertEquals("1", confirmed.get("user_id"));
		assertTrue(shows(second.findViewById(R.id.acpted)));
		// Rebinding the same view as row 1 shows the button again, so its visibility is set on
		// every bind rather than kept from before.
		assertTrue(shows(rows.getView(1, first, list).findViewById(R.id.acpted)));

		// After the second row's confirm, the recorded second is_confirm.php request carries 24,
		// and the toast "There is No Date for You !" appears.
		second.findViewById(R.id.acpted).performClick();
		second.findViewById(R.id.acpted).performClick();
		assertTrue(Host.waitFor(() -> "There is No Date for You !".equals(ShadowToast.getTextOfLatestToast()), 10));
		assertEquals("24", requests("is_confirm.php").get(1).get("date_id"));
		// A fresh Datess with nothing left to list shows "There is no User!".
		show(Datess.class);
		assertTrue(Host.waitFor(() -> "There is no User!".equals(ShadowToast.getTextOfLatestToast()), 10));

		// without a user id both requests fail, and the screen stays
		PrefUtils.saveToPrefs(app, "__USERID__", null);
		// With __USERID__ cleared, both the confirm and the listing request fail.
		second.findViewById(R.id.acpted).performClick();
		Datess failed = show(Datess.class);
		assertTrue(Host.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing(), 10));
		// The failed load still closes its dialog and leaves the activity open.
		assertFalse(failed.isFinishing());
	}
}
