/*
 * Plays a staggered drop-in animation over five images and a logo, then opens the next screen.
 * Each animated ImageView has a "_fack" partner in the same layout; every real view starts GONE
 * with its partner VISIBLE, and each delayed step swaps one pair, starts that view's
 * TranslateAnimation and gives the previous view back to its partner. The steps run from splash5
 * up to xingles_logo at 0, 1000, 1900, 2700, 3400 and 4000 ms. At 4500 ms the stored "__FBTOKEN__"
 * decides between MainActivity and SignUp. The signing-certificate hash is logged in between.
 */
package com.elreno.dating;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.elreno.utils.PrefUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SplashScreen extends Activity {

	public static int SPLASH_TIME_OUT = 3000;
	ImageView xingles_logo;
	ImageView splash1;
	ImageView splash2;
	ImageView splash3;
	ImageView splash4;
	ImageView splash5;

	ImageView xingles_logo_fack;
	ImageView splash1_fack;
	ImageView splash2_fack;
	ImageView splash3_fack;
	ImageView splash4_fack;
	ImageView splash5_fack;
	@SuppressWarnings("unused")
	PackageInfo packageInfo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		// TranslateAnimation takes fromX, toX, fromY and toY in pixels, so this one moves the view
		// from 50 px above its place to 5 px below in 500 ms. Each later one starts higher and
		// runs 100 ms longer, up to anim6 at -500 px and 1000 ms. They are used in reverse: anim6
		// on splash5 first, anim1 on the logo last.
		final TranslateAnimation anim1 = new TranslateAnimation(0, 0, -50, 5);
		anim1.setDuration(500);
		// It will not exist at last
		anim1.setFillAfter(false);

		final TranslateAnimation anim2 = new TranslateAnimation(0, 0, -100, 8);
		anim2.setDuration(600);
		// It will not exist at last
		anim2.setFillAfter(false);

		final TranslateAnimation anim3 = new TranslateAnimation(0, 0, -200, 10);
		anim3.setDuration(700);
		// It will not exist at last
		anim3.setFillAfter(false);

		final TranslateAnimation anim4 = new TranslateAnimation(0, 0, -300, 10);
		anim4.setDuration(800);
		// It will not exist at last
		anim4.setFillAfter(false);

		final TranslateAnimation anim5 = new TranslateAnimation(0, 0, -400, 10);
		anim5.setDuration(900);
		// It will not exist at last
		anim5.setFillAfter(false);

		final TranslateAnimation anim6 = new TranslateAnimation(0, 0, -500, 10);
		anim6.setDuration(1000);
		// It will not exist at last
		anim6.setFillAfter(false);

		xingles_logo = (ImageView) findViewById(R.id.xingles_logo);
		splash1 = (ImageView) findViewById(R.id.logo_first);
		splash2 = (ImageView) findViewById(R.id.logo_second);
		splash3 = (ImageView) findViewById(R.id.logo_third);
		splash4 = (ImageView) findViewById(R.id.logo_forth);
		splash5 = (ImageView) findViewById(R.id.logo_fifth);
		
		xingles_logo_fack = (ImageView) findViewById(R.id.xingles_logo_fack);
		splash1_fack = (ImageView) findViewById(R.id.logo_first_fack);
		splash2_fack = (ImageView) findViewById(R.id.logo_second_fack);
		splash3_fack = (ImageView) findViewById(R.id.logo_third_fack);
		splash4_fack = (ImageView) findViewById(R.id.logo_forth_fack);
		splash5_fack = (ImageView) findViewById(R.id.logo_fifth_fack);
		
		 // Every real view is hidden and its partner shown before anything moves, so the screen
		 // looks complete from the first frame.
		 xingles_logo.setVisibility(View.GONE);
		 splash1.setVisibility(View.GONE);
		 splash2.setVisibility(View.GONE);
		 splash3.setVisibility(View.GONE);
		 splash4.setVisibility(View.GONE);
		 splash5.setVisibility(View.GONE);
		 
		 
		 xingles_logo_fack.setVisibility(View.VISIBLE);
		 splash1_fack.setVisibility(View.VISIBLE);
		 splash2_fack.setVisibility(View.VISIBLE);
		 splash3_fack.setVisibility(View.VISIBLE);
		 splash4_fack.setVisibility(View.VISIBLE);
		 splash5_fack.setVisibility(View.VISIBLE);

		// A Handler created in onCreate posts to the UI thread's queue, so even this 0 ms step
		// runs only after onCreate returns and the layout is set.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				splash5_fack.setVisibility(View.GONE);
				splash5.setVisibility(View.VISIBLE);
				splash5.startAnimation(anim6);
			}
		}, 0);

		// Each step starts exactly when the previous animation ends: anim6 lasts 1000 ms, so this
		// step runs at 1000. The later gaps follow the same rule: 900 ms to 1900, 800 ms to 2700,
		// 700 ms to 3400 and 600 ms to 4000.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				splash5_fack.setVisibility(View.VISIBLE);
				splash5.setVisibility(View.GONE);
				
				splash4_fack.setVisibility(View.GONE);
				splash4.setVisibility(View.VISIBLE);
				splash4.startAnimation(anim5);
			}
		}, 1000);
		
		
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				splash4_fack.setVisibility(View.VISIBLE);
				splash4.setVisibility(View.GONE);
				
				splash3_fack.setVisibility(View.GONE);
				splash3.setVisibility(View.VISIBLE);
				splash3.startAnimation(anim4);
			}
		}, 1900);
		
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				splash3_fack.setVisibility(View.VISIBLE);
				splash3.setVisibility(View.GONE);
				
				splash2_fack.setVisibility(View.GONE);
				splash2.setVisibility(View.VISIBLE);
				splash2.startAnimation(anim3);
			}
		}, 2700);
		
		
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				splash2_fack.setVisibility(View.VISIBLE);
				splash2.setVisibility(View.GONE);
				splash1_fack.setVisibility(View.GONE);
				
				splash1.setVisibility(View.VISIBLE);
				splash1.startAnimation(anim2);
			}
		}, 3400);
		
		
		// In the last step the real logo stays visible with its partner gone, so it is the only
		// real view left on screen when the next screen starts.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				splash1_fack.setVisibility(View.VISIBLE);

				splash1.setVisibility(View.GONE);
				xingles_logo_fack.setVisibility(View.GONE);
				
				xingles_logo.setVisibility(View.VISIBLE);
				xingles_logo.startAnimation(anim1);
			}
		}, 4000);

		// Log the Base64 SHA hash of each signing certificate
		try {
			// GET_SIGNATURES fills packageInfo.signatures. A NameNotFoundException here means no
			// package with that name is installed.
			packageInfo = getPackageManager().getPackageInfo("com.elreno.dating", PackageManager.GET_SIGNATURES);
			for (Signature signature : packageInfo.signatures) {
				// A new digest is made for each signature, so every certificate's hash is computed
				// on its own bytes alone.
				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
				// Base64.DEFAULT ends the encoded text with a line break, which appears in the log
				// line.
				String hashKey = new String(Base64.encode(md.digest(), Base64.DEFAULT));
				Log.e("Hash key", hashKey);
			}
		} catch (PackageManager.NameNotFoundException e1) {
			Log.e("Name not found", e1.toString());
		}
		catch (NoSuchAlgorithmException e) {
			Log.e("No such an algorithm", e.toString());
		} catch (Exception e) {
			Log.e("Exception", e.toString());
		}

		// 4500 ms is the 4000 ms logo step plus anim1's 500 ms, so the switch comes after the last
		// animation ends.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				// Start the next screen once the animations are over, unless the user left with back
				if (isFinishing()) {
					return;
				}
				xingles_logo.setAnimation(null);
				splash1.setAnimation(null);
				splash2.setAnimation(null);
				splash3.setAnimation(null);
				splash4.setAnimation(null);
				splash5.setAnimation(null);
				
				// Any stored value counts as signed in, since only null is tested; with nothing
				// stored, the flow goes to SignUp.
				String token = PrefUtils.getFromPrefs(getApplicationContext(), "__FBTOKEN__", null);
				

				
				if(token != null) {
					// finish() after startActivity takes the splash off the back stack, so back
					// from the next screen does not replay it.
					Intent i = new Intent(SplashScreen.this, MainActivity.class);
					startActivity(i);
					// close this activity
					finish();
					
				} else {
					

					Intent i = new Intent(SplashScreen.this, SignUp.class);
					startActivity(i);
					// close this activity
					finish();
				}

			}
		}, 4500);
	}
}
