/*
 * Exercises the home screen MainActivity, whose feed fragment shows one nearby date at a time,
 * along with FeedActivityNew, the profile screens and the crash report. home() waits until the
 * first date's name appears, because the feed loads in the background from near_by_user.php. Tests
 * move through the dates with the like button, next button and swipe, and they replace the
 * backend's dates to start from an own date or from none. They also check the red dot that
 * IMService message broadcasts light.
 */
package com.elreno.dating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.elreno.handler.ExceptionHandler;
import com.elreno.host.Host;
import com.elreno.services.IMService;

import java.security.Permission;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** The home screen, its feed, the profiles and the crash report. */
public class FeedTest extends AppTest {

	@Before
	public void signedIn() {
		signIn();
	}

	private MainActivity home() {
		MainActivity home = show(MainActivity.class);
		assertTrue(Host.waitFor(() -> text(home, R.id.user_name).length() > 0, 10));
		return home;
	}

	/** A chat message that comes in shows the feed's red dot. */
	private void assertMessageLightsTheDot(MainActivity home) {
		// The broadcast is built the way IMService sends it. Idling the main looper delivers it to
		// the feed's receiver before the dot's background is checked.
		app.sendBroadcast(new Intent(IMService.DISPLAY_MESSAGE_ACTION).putExtra("message", "Ann: hi"));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertNotNull(home.findViewById(R.id.notific_light).getBackground());
	}

	@Test
	public void feedShowsTheFirstDateAndTheUnreadCount() {
		MainActivity home = home();
		// The first date is Dana's at Zilker Park; the place line joins the name and the distance
		// with a newline.
		assertEquals("Dana Poster (31)", text(home, R.id.user_name));
		assertEquals("Zilker Park\n2.5 miles", text(home, R.id.place_feed_page));
		assertEquals("I`m in", text(home, R.id.like_bttn));
		// noti_count shows one unread request.
		assertEquals("1", text(home, R.id.noti_count));
		assertTrue(shows(home.findViewById(R.id.main_header)));
		home.findViewById(R.id.user_name).performClick();
		// Tapping the name starts the profile screen with the date's id, 21, as date_id.
		assertEquals("21", started().getStringExtra("date_id"));

		// The dot has no background until a message arrives.
		assertNull(home.findViewById(R.id.notific_light).getBackground());
		assertMessageLightsTheDot(home);
	}

	@Test
	public void imInMovesToTheOwnDateWhoseDeleteCallsTheBackend() {
		MainActivity home = home();
		home.findViewById(R.id.like_bttn).performClick();
		assertTrue(Host.waitFor(() -> text(home, R.id.user_name).startsWith("Test User"), 10));
		assertEquals("Delete", text(home, R.id.like_bttn));

		// Deleting sends date 22 with https=true and reloads the feed, so near_by_user.php has
		// been asked twice.
		home.findViewById(R.id.like_bttn).performClick();
		assertTrue(Host.waitFor(() -> requests("delete_date.php").size() == 1, 10));
		assertEquals("22", requests("delete_date.php").get(0).get("date_id"));
		assertEquals("true", requests("delete_date.php").get(0).get("https"));
		assertTrue(Host.waitFor(() -> requests("near_by_user.php").size() == 2, 10));

		// the reloaded feed takes the place of the old one, whose receiver is gone with it
		assertTrue(Host.waitFor(() -> text(home, R.id.user_name).length() > 0, 10));
		// A single child in the container shows the reload replaced the fragment rather than
		// adding a second one; the dot check then shows the new fragment's receiver works.
		assertEquals(1, ((ViewGroup) home.findViewById(R.id.activity_main_content_fragment)).getChildCount());
		assertMessageLightsTheDot(home);
	}

	@Test
	public void aSwipeShowsTheNextDateOnce() {
		MainActivity home = home();
		View picture = home.findViewById(R.id.image_profile);
		// The gesture goes down at x 10, moves to 20, 40 and 60, and lifts at 60, all at y 10: a
		// 50-pixel horizontal drag.
		picture.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		for (int x = 20; x <= 60; x += 20) {
			picture.dispatchTouchEvent(MotionEvent.obtain(0, x, MotionEvent.ACTION_MOVE, x, 10, 0));
		}
		picture.dispatchTouchEvent(MotionEvent.obtain(0, 80, MotionEvent.ACTION_UP, 60, 10, 0));
		assertTrue(Host.waitFor(() -> text(home, R.id.user_name).startsWith("Test User"), 10));
		// The wait of 3 checks that one swipe advances the feed only once.
		assertFalse(Host.waitFor(() -> !text(home, R.id.user_name).startsWith("Test User"), 3));
	}

	@Test
	public void anOwnFirstDateAsksBeforeDeleting() throws Exception {
		stopBackend();
		JSONObject data = data();
		JSONArray dates = data.getJSONArray("dates");
		// Swapping the first two dates puts the user's own date 22 first; its button reads Delete
		// and asks for confirmation.
		data.put("dates", new JSONArray().put(dates.get(1)).put(dates.get(0)));
		backend = Host.startBackend(data);
		MainActivity home = home();
		assertEquals("Delete", text(home, R.id.like_bttn));
		home.findViewById(R.id.like_bttn).performClick();
		// The positive button of the latest alert confirms the delete.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(Host.waitFor(() -> requests("delete_date.php").size() == 1, 10));
		assertEquals("22", requests("delete_date.php").get(0).get("date_id"));
	}

	@Test
	public void nextMovesOnAndTheAntennaOpensTheInvitation() {
		MainActivity home = home();
		// Next moves from Dana's date to the user's own date, Coffee.
		home.findViewById(R.id.next_bttn).performClick();
		assertTrue(Host.waitFor(() -> text(home, R.id.user_name).startsWith("Test User"), 10));
		assertEquals("Coffee", text(home, R.id.activity_));
		home.findViewById(R.id.antena_bttn).performClick();
		assertEquals(".CreateDate", started().getComponent().getShortClassName());
		// The antenna stores the shown date's user, here user 1, as __CURRENT_USERID_ before
		// opening CreateDate.
		assertEquals("1", com.elreno.utils.PrefUtils.getFromPrefs(app, "__CURRENT_USERID_", null));
	}

	@Test
	public void anEmptyFeedShowsNoDate() throws Exception {
		stopBackend();
		// JSONObject.put returns the same object, so the backend starts with an empty dates array.
		backend = Host.startBackend(data().put("dates", new JSONArray()));
		MainActivity home = show(MainActivity.class);
		// With no dates, the loader hides and the name stays empty; taps on the name and the
		// antenna then start nothing.
		assertTrue(Host.waitFor(() -> !shows(home.findViewById(R.id.loader_layout)), 10));
		assertEquals("", text(home, R.id.user_name));
		assertTrue(shows(home.findViewById(R.id.main_header)));
		home.findViewById(R.id.user_name).performClick();
		home.findViewById(R.id.antena_bttn).performClick();

		FeedActivityNew feed = show(FeedActivityNew.class);
		assertTrue(Host.waitFor(() -> !shows(feed.findViewById(R.id.loader_layout)), 10));
		feed.findViewById(R.id.user_name).performClick();
		feed.findViewById(R.id.antena_bttn).performClick();
		// A single null here shows that neither screen queued any intent.
		assertNull(started());
	}

	@Test
	public void heartOpensRequestsAndPictureOpensOwnProfile() {
		com.elreno.utils.PrefUtils.saveToPrefs(app, "__ABOUT__", "Likes tests");
		MainActivity home = home();
		home.findViewById(R.id.heart_main).performClick();
		assertEquals(".Datess", started().getComponent().getShortClassName());

		home.findViewById(R.id.iv_profile_main).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// The profile picture replaces the content fragment with FragmentProfile, filled from
		// __USERNAME__ and __ABOUT__; Back restores Layout1.
		assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.activity_main_content_fragment) instanceof FragmentProfile);
		assertEquals("Test User", text(home, R.id.interest_user));
		assertEquals("About :Likes tests", text(home, R.id.about_user));
		home.onBackPressed();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.activity_main_content_fragment) instanceof Layout1);
	}

	@Test
	public void feedActivityNewOpensTheProfileWithTheInterest() {
		FeedActivityNew feed = show(FeedActivityNew.class);
		assertTrue(Host.waitFor(() -> text(feed, R.id.user_name).length() > 0, 10));
		feed.findViewById(R.id.user_name).performClick();
		Intent profile = started();
		assertEquals("21", profile.getStringExtra("date_id"));
		ProfileView view = show(ProfileView.class, profile);
		// ProfileView shows the date's interest and about text, with the heading built from the
		// name and the age.
		assertEquals("Picnics", text(view, R.id.tv_interest));
		assertEquals("About  Dana Poster (31)", text(view, R.id.about_user_static));
		assertEquals("Sunny days", text(view, R.id.about_user));
	}

	@Test
	public void anUncaughtExceptionOpensTheReportThatMailsIt() {
		show(MainActivity.class);
		// Showing MainActivity installs ExceptionHandler as the default handler for uncaught
		// exceptions.
		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		assertTrue(handler instanceof ExceptionHandler);
		SecurityManager before = System.getSecurityManager();
		// This manager allows everything except exit, which it turns into an exception carrying
		// the status. That lets the handler's exit with status 10 be observed without ending the
		// JVM.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			handler.uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
		} catch (SecurityException expected) {
			assertEquals("exit 10", expected.getMessage());
		} finally {
			// The previous manager is restored even if the assertion above fails.
			System.setSecurityManager(before);
		}
		// Before exiting, the handler starts ExceptionActivity, whose error text holds the
		// exception's trace.
		Intent report = started();
		assertEquals(".ExceptionActivity", report.getComponent().getShortClassName());
		ExceptionActivity screen = show(ExceptionActivity.class, report);
		assertTrue(text(screen, R.id.error).contains("java.lang.IllegalStateException: boom"));

		// The mail button wraps a send intent carrying the report text in a chooser, and finishes
		// the screen.
		screen.findViewById(R.id.img_sendmail).performClick();
		Intent chooser = started();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("boom"));
		assertTrue(screen.isFinishing());
	}
}
