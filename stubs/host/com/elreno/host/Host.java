/*
 * The part of the host (Android) that the app leans on, played under Robolectric for the start
 * command and the tests: it creates and binds the chat service as Android would, follows the
 * activities the app starts, and reads what a screen shows.
 */
package com.elreno.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elreno.services.IMService;
import com.elreno.stub.StubBackend;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public final class Host {

	public static final String DATA = "stubs/backend/data.json";

	public static StubBackend startBackend(JSONObject data) throws Exception {
		return StubBackend.start(data, "stubs/stub.p12");
	}

	/** Creates the chat service and hands its binder to every bindService of it. */
	public static IMService bindChatService() {
		// The service's onBind gets null here rather than the binding intent Android passes, and
		// it is called once, before any bindService.
		IMService service = Robolectric.buildService(IMService.class).create().get();
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).setComponentNameAndServiceForBindService(
				new ComponentName(app, IMService.class), service.onBind(null));
		return service;
	}

	/** Starts the activity that the app asked for last, if any, as Android would. */
	@SuppressWarnings("unchecked")
	public static Activity follow() throws ClassNotFoundException {
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		if (next == null || next.getComponent() == null) {
			return null;
		}
		Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
		// The screen that asked is left as it was, neither paused nor stopped as on Android.
		// Intent flags and any result it asked for are not acted on.
		return Robolectric.buildActivity(screen, next).setup().get();
	}

	/** Runs the main thread's work until the condition holds or the seconds have passed. */
	public static boolean waitFor(BooleanSupplier condition, int seconds) {
		long end = System.currentTimeMillis() + seconds * 1000L;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return true;
			}
			if (System.currentTimeMillis() > end) {
				return false;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return false;
			}
		}
	}

	/** The texts that the screen shows, and those of an alert in front of it. */
	public static List<String> texts(Activity activity) {
		List<String> texts = new ArrayList<String>();
		collect(activity.getWindow().getDecorView(), texts);
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		if (alert != null && alert.isShowing()) {
			collect(alert.getWindow().getDecorView(), texts);
		}
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString().replace("\n", " / "));
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
