/*
 * Base class for the screen and service tests. Before each test it takes the Robolectric
 * application and starts a StubBackend from whatever data() returns, and after each test it stops
 * that backend. Subclasses override data() to serve other content, sign in through shared
 * preferences, launch activities with show(), read the intents those activities started, and
 * filter the backend's recorded requests by service name.
 */
package com.elreno.dating;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.elreno.host.Host;
import com.elreno.host.HostRunner;
import com.elreno.stub.StubBackend;
import com.elreno.utils.PrefUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The app against the stub backend, served with the tests' own data (backend.json). */
@RunWith(HostRunner.class)
public abstract class AppTest {

	protected StubBackend backend;
	protected Application app;

	@Before
	public void startBackend() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// A test that needs different data calls stopBackend itself and then assigns a newly
		// started backend to this field, so the @After step stops the right one.
		backend = Host.startBackend(data());
	}

	@After
	public void stopBackend() {
		backend.stop();
	}

	protected JSONObject data() throws Exception {
		return StubBackend.read("src/test/resources/backend.json");
	}

	/** Test User (id 1) has signed in. */
	protected void signIn() {
		PrefUtils.saveToPrefs(app, "__USERID__", "1");
		PrefUtils.saveToPrefs(app, "__USERNAME__", "Test User");
		PrefUtils.saveToPrefs(app, "__FBTOKEN__", "token");
		PrefUtils.saveToPrefs(app, "__PIC__", "http://backend.example/images/u1.png");
	}

	/** The params of each request the backend took for that service. */
	protected List<Map<String, String>> requests(String service) {
		List<Map<String, String>> found = new ArrayList<Map<String, String>>();
		// The backend's monitor is held for the whole loop. The returned list is new, but its
		// entries are the backend's own maps, so callers should only read them.
		synchronized (backend) {
			for (Map<String, String> request : backend.requests) {
				if (service.equals(request.get("service"))) {
					found.add(request);
				}
			}
		}
		return found;
	}

	protected static <T extends Activity> T show(Class<T> screen, Intent intent) {
		// setup() takes the activity through create, start, post-create, resume and visible, so
		// its views are laid out before a test reads them.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	protected static <T extends Activity> T show(Class<T> screen) {
		return Robolectric.buildActivity(screen).setup().get();
	}

	protected Intent started() {
		// getNextStartedActivity removes the intent it returns from the queue, so each call yields
		// the next one, or null when none is left.
		return shadowOf(app).getNextStartedActivity();
	}

	protected boolean startedNext(Class<?> screen) {
		return Host.waitFor(() -> {
			// Peeking leaves the intent queued, so a test can still pass started() to show() to
			// open that same screen.
			Intent next = shadowOf(app).peekNextStartedActivity();
			return next != null && next.getComponent().getClassName().equals(screen.getName());
		}, 10);
	}

	protected static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	protected static String text(View view, int id) {
		// The id must name a TextView that exists in the view; otherwise the cast or the getText
		// call throws.
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	protected static boolean shows(View view) {
		return view.getVisibility() == View.VISIBLE;
	}
}
