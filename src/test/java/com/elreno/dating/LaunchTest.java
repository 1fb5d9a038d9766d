/*
 * Checks where SplashScreen and Splash go once their delay runs out: SignUp without a saved
 * __FBTOKEN__, MainActivity with one, nothing when finished early, and an alert from Splash when
 * there is no network. routeAfter advances the main looper's clock past the delay and reads the
 * intent that was started.
 */
package com.elreno.dating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.elreno.utils.PrefUtils;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** The splash screens route by the saved token; WelCome opens the home screen. */
public class LaunchTest extends AppTest {

	private String routeAfter(Class<? extends android.app.Activity> splash, int millis) {
		show(splash);
		// idleFor runs the delayed posts due within the given time; 4500 and 3800 milliseconds are
		// past each screen's delay.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
		Intent next = started();
		return next == null ? null : next.getComponent().getShortClassName();
	}

	@Test
	public void splashScreenOpensSignUpWithoutTokenAndHomeWithOne() {
		assertEquals(".SignUp", routeAfter(SplashScreen.class, 4500));
		PrefUtils.saveToPrefs(app, "__FBTOKEN__", "token");
		// The token is checked when the delay ends, so the second launch in the same test takes
		// the other route.
		assertEquals(".MainActivity", routeAfter(SplashScreen.class, 4500));
	}

	@Test
	public void splashRoutesTheSameWhenConnected() {
		assertEquals(".SignUp", routeAfter(Splash.class, 3800));
		PrefUtils.saveToPrefs(app, "__FBTOKEN__", "token");
		assertEquals(".MainActivity", routeAfter(Splash.class, 3800));
	}

	@Test
	public void splashScreensLeftWithBackOpenNothing() {
		// Finishing before the delay ends means the pending route starts nothing.
		Robolectric.buildActivity(SplashScreen.class).create().start().resume().get().finish();
		Robolectric.buildActivity(Splash.class).create().start().resume().get().finish();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4500));
		assertNull(started());
	}

	@Test
	public void splashAlertsWithoutNetwork() {
		// With no active network, Splash shows the alert and routes nowhere.
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		assertNull(routeAfter(Splash.class, 3800));
		assertEquals("Please connect to internet...",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void welcomeOpensHome() {
		WelCome welcome = show(WelCome.class);
		// On WelCome, fb_bttn_lnr starts MainActivity directly.
		welcome.findViewById(R.id.fb_bttn_lnr).performClick();
		assertEquals(".MainActivity", started().getComponent().getShortClassName());
	}
}
