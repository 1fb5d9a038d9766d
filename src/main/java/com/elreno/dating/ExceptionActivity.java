/*
 * Shows the error text passed in the "error" extra and lets the user send it by e-mail, closing
 * this screen once the mail chooser is launched.
 */
package com.elreno.dating;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.elreno.handler.ExceptionHandler;

public class ExceptionActivity extends Activity {

	TextView error;
	ImageView img_sendmail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title feature must be requested before setContentView, which follows below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		// Installs ExceptionHandler as the process-wide default handler, so from now on it
		// receives uncaught exceptions from any thread that has no handler of its own.
		Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
		setContentView(R.layout.exception_activity);
		error = (TextView) findViewById(R.id.error);
		img_sendmail = (ImageView) findViewById(R.id.img_sendmail);
		error.setText(getIntent().getStringExtra("error"));

		img_sendmail.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent email = new Intent(Intent.ACTION_SEND);
				email.putExtra(Intent.EXTRA_EMAIL, new String[] { "errors@crash-reports.example" });
				email.putExtra(Intent.EXTRA_SUBJECT, "Xingles Error Report(Android)");
				email.putExtra(Intent.EXTRA_TEXT, error.getText().toString());
				// The message/rfc822 type asks for apps that handle mail messages; the body is
				// whatever the error view currently shows.
				email.setType("message/rfc822");
				startActivity(Intent.createChooser(email, "Choose an Email client :"));

				ExceptionActivity.this.finish();
			}
		});

	}

}
