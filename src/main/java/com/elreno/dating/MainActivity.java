/*
 * Sets the crash handler and shows the feed fragment Layout1 the first time. It wires the heart to
 * Datess and the profile icon to FragmentProfile. The header and count views sit in static fields,
 * so other classes can change them through the static methods without holding this activity.
 */
package com.elreno.dating;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.elreno.handler.ExceptionHandler;

/**
 * The home screen: a header with the unread request count and the own profile, above the feed of
 * nearby dates.
 */
public class MainActivity extends FragmentActivity {

	private static TextView notificationCount;
	private static View header;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Installed before the layout is set, so a failure while inflating also reaches it.
		Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
		setContentView(R.layout.activity_main);
		header = findViewById(R.id.main_header);
		notificationCount = (TextView) findViewById(R.id.noti_count);

		findViewById(R.id.heart_main).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainActivity.this, Datess.class));
			}
		});
		findViewById(R.id.iv_profile_main).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Added to the back stack so that Back returns to the feed instead of closing the
				// activity.
				getSupportFragmentManager().beginTransaction()
						.replace(R.id.activity_main_content_fragment, new FragmentProfile())
						.addToBackStack(null).commit();
			}
		});
		// On recreation the fragment manager restores Layout1 itself; adding it again would stack
		// a second copy.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.activity_main_content_fragment, new Layout1()).commit();
		}
	}

	/** Shows the number of unread date requests. */
	public static void updateText(String count) {
		// Null until onCreate runs, so a call before then does nothing.
		if (notificationCount != null) {
			notificationCount.setText(count);
		}
	}

	/** Hides the header while the feed loads. */
	public static void makeVisibilityGone() {
		if (header != null) {
			header.setVisibility(View.GONE);
		}
	}

	/**
	 * Shows the header again after makeVisibilityGone.
	 */
	public static void makeVisibility() {
		if (header != null) {
			header.setVisibility(View.VISIBLE);
		}
	}
}
