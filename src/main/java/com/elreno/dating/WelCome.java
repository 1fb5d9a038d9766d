/*
 * Shows the sign_up layout full-screen without a title bar and with the keyboard hidden. Tapping
 * fb_bttn_lnr opens MainActivity and finishes this screen, so back does not return here.
 */
package com.elreno.dating;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

public class WelCome extends Activity {

	LinearLayout button;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to be called before setContentView, or Android throws when the
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		setContentView(R.layout.sign_up);

		button = (LinearLayout) findViewById(R.id.fb_bttn_lnr);

		button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(WelCome.this, MainActivity.class);
				startActivity(intent);
				finish();

			}
		});

	}
}
