package com.elreno.dating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.elreno.host.Host;
import com.elreno.utils.PrefUtils;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** J9 to J14: inviting, posting a date at a hotspot, the own date and the requests. */
public class DateTest extends AppTest {

	@Before
	public void chosenDana() {
		signIn();
		PrefUtils.saveToPrefs(app, "__CURRENT_USERID_", "2");
		PrefUtils.saveToPrefs(app, "__CURRENT_USERNAME_", "Dana Poster");
		PrefUtils.saveToPrefs(app, "__CURRENT_USERIMAGE_", "http://backend.example/images/u2.png");
		PrefUtils.saveToPrefs(app, "__CURRENT_FIRST_USERNAME_", "Dana Poster");
		PrefUtils.saveToPrefs(app, "__GEO_LOCATION__", "Austin (United States)");
	}

	private static Intent withPublic(String isPublic) {
		return new Intent().putExtra("is_public", isPublic);
	}

	@Test
	public void createDateSendsTheInvitationAndTheHeartReadsRequests() {
		CreateDate invite = show(CreateDate.class);
		assertEquals("Private date with Dana Poster", text(invite, R.id.and_name));
		invite.findViewById(R.id.bttn_say_hi).performClick();
		assertTrue(shows(invite.findViewById(R.id.create_chat_lay)));
		((EditText) invite.findViewById(R.id.message_box)).setText("Coffee?");
		invite.findViewById(R.id.chat_send_bttn).performClick();
		assertTrue(Host.waitFor(() -> shows(invite.findViewById(R.id.response_lay)), 10));
		Map<String, String> sent = requests("send_invitation.php").get(0);
		assertEquals("1", sent.get("sender_id"));
		assertEquals("2", sent.get("receiver_id"));
		assertEquals("Coffee?", sent.get("message"));

		invite.findViewById(R.id.heart).performClick();
		assertEquals(".Datess", started().getComponent().getShortClassName());
		assertTrue(Host.waitFor(() -> requests("read_noti.php").size() == 1, 10));
	}

	@Test
	public void aPrivateDateIsPostedAtTheTypedPlaceAndShown() {
		CreateDate invite = show(CreateDate.class);
		invite.findViewById(R.id.whole_private_create_lnr_lay).performClick();
		CreateDatePrivate form = show(CreateDatePrivate.class, started());
		assertEquals("Private date with Dana Poster", text(form, R.id.private_title));

		form.findViewById(R.id.where_tv).performClick();
		SelectionHotSpot where = show(SelectionHotSpot.class, started());
		ListView list = (ListView) where.findViewById(R.id.hot_spot_list);
		assertTrue(Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3, 10));
		((EditText) where.findViewById(R.id.where_ed)).setText("Zilker Park");
		where.findViewById(R.id.next_button).performClick();
		assertTrue(where.isFinishing());

		form.onResume();
		assertEquals("Zilker Park", text(form, R.id.where_tv));
		((EditText) form.findViewById(R.id.activity_ed)).setText("Kite flying");
		form.findViewById(R.id.post_bttn).performClick();
		assertTrue(startedNext(Showing.class));
		Map<String, String> posted = requests("create_date.php").get(0);
		assertEquals("1", posted.get("user_id"));
		assertEquals("2", posted.get("receiver_id"));
		assertEquals("0", posted.get("is_public"));
		assertEquals("Zilker Park", posted.get("place"));
		assertEquals("Kite flying", posted.get("activity"));

		Showing showing = show(Showing.class, started());
		assertTrue(Host.waitFor(() -> text(showing, R.id.user_name).length() > 0, 10));
		assertEquals("Test (25)", text(showing, R.id.user_name));
		assertEquals("Kite flying", text(showing, R.id.activity_));
		assertTrue(form.isFinishing());
	}

	@Test
	public void aDateWithoutAPlaceIsNotPosted() {
		CreateDatePrivate form = show(CreateDatePrivate.class, withPublic("1"));
		assertEquals("Public date", text(form, R.id.private_title));
		form.findViewById(R.id.post_bttn).performClick();
		assertTrue(Host.waitFor(() -> "Date is not posted".equals(ShadowToast.getTextOfLatestToast()), 10));
		assertEquals("", requests("create_date.php").get(0).get("receiver_id"));
	}

	@Test
	public void aHotspotRowOpensItsDetailsWhoseNextCyclesAndImInKeepsIt() {
		SelectionHotSpot where = show(SelectionHotSpot.class, withPublic("0"));
		ListView list = (ListView) where.findViewById(R.id.hot_spot_list);
		assertTrue(Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3, 10));
		assertEquals("Zilker Park", text(list.getAdapter().getView(1, null, list), R.id.hotspot_name));
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Intent details = started();
		assertEquals(0, details.getIntExtra("pos", -1));

		HotSpotDetails spot = show(HotSpotDetails.class, details);
		assertTrue(Host.waitFor(() -> text(spot, R.id.hotspot_name).length() > 0, 10));
		assertEquals("Rainey Street Bar", text(spot, R.id.hotspot_name));
		spot.findViewById(R.id.next_bttn).performClick();
		assertEquals("Zilker Park", text(spot, R.id.hotspot_name));
		spot.findViewById(R.id.next_bttn).performClick();
		spot.findViewById(R.id.next_bttn).performClick();
		assertEquals("Rainey Street Bar", text(spot, R.id.hotspot_name));
		spot.findViewById(R.id.next_bttn).performClick();
		spot.findViewById(R.id.imin_bttn).performClick();
		assertEquals("Zilker Park", PrefUtils.getFromPrefs(app, "hot_name", null));
		assertTrue(spot.isFinishing());
	}

	@Test
	public void showingShowsThePassedDateAndDeleteRemovesIt() {
		Showing showing = show(Showing.class, new Intent().putExtra("idIs", "22"));
		assertTrue(Host.waitFor(() -> text(showing, R.id.user_name).length() > 0, 10));
		assertEquals("22", requests("date_detail.php").get(0).get("date_id"));
		assertEquals("Coffee", text(showing, R.id.activity_));
		showing.findViewById(R.id.delete_bttn).performClick();
		assertTrue(Host.waitFor(showing::isFinishing, 10));
		assertEquals("22", requests("delete_date.php").get(0).get("date_id"));
	}

	@Test
	public void requestsListTheDatesAskedOfTheUserAndAcceptConfirms() {
		Datess requests = show(Datess.class);
		ListView list = (ListView) requests.findViewById(R.id.listView);
		assertTrue(Host.waitFor(() -> list.getAdapter() != null, 10));
		android.view.View row = list.getAdapter().getView(0, null, list);
		assertEquals("Eli Asker", text(row, R.id.uname));
		assertEquals("Dinner", text(row, R.id.datename));
		assertEquals("1", requests("is_user_date_listing.php").get(0).get("user_id"));

		row.findViewById(R.id.acpted).performClick();
		assertTrue(Host.waitFor(() -> !shows(row.findViewById(R.id.acpted)), 10));
		Map<String, String> confirmed = requests("is_confirm.php").get(0);
		assertEquals("23", confirmed.get("date_id"));
		assertEquals("1", confirmed.get("user_id"));

		row.findViewById(R.id.acpted).performClick();
		assertTrue(Host.waitFor(() -> "There is No Date for You !".equals(ShadowToast.getTextOfLatestToast()), 10));
		show(Datess.class);
		assertTrue(Host.waitFor(() -> "There is no User!".equals(ShadowToast.getTextOfLatestToast()), 10));
	}
}
