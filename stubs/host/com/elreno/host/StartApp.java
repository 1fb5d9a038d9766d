/*
 * The start command's host run: serves the stub backend, binds the chat service, launches the app's
 * launcher (SplashScreen) under Robolectric, follows each activity the app starts and prints each
 * screen's class and visible texts, then ends by itself when the app starts no further screen.
 */
package com.elreno.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.elreno.dating.SplashScreen;
import com.elreno.stub.StubBackend;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(HostRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		StubBackend backend = Host.startBackend(StubBackend.read(Host.DATA));
		try {
			Host.bindChatService();
			Activity screen = Robolectric.buildActivity(SplashScreen.class).setup().get();
			while (screen != null) {
				System.out.println("== " + screen.getClass().getName());
				for (String text : Host.texts(screen)) {
					System.out.println("   " + text);
				}
				// Unlike a device, the main looper runs only here: five clock seconds, then two
				// real seconds for other threads' results.
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
				Host.waitFor(() -> false, 2);
				screen = Host.follow();
			}
			System.out.println("== no further screen: the start ends");
		} finally {
			backend.stop();
		}
	}
}
