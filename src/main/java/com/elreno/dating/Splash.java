/*
 * Shows the splash logo, plays the slide-up animation after 2 seconds, and routes onward at 3.8
 * seconds. If the device is online, a stored Facebook token sends the user to MainActivity and no
 * token sends them to SignUp. Offline, it shows an alert and stays on this screen.
 */
package com.elreno.dating;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.elreno.utils.NetworkManagerCheck;
import com.elreno.utils.PrefUtils;

public class Splash extends Activity {

	ImageView logo;
	private NetworkManagerCheck networkcheck = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);

		networkcheck = new NetworkManagerCheck(this);

		logo=(ImageView)findViewById(R.id.logo);

		// Declared final so the delayed Runnable can start it.
		final Animation slideup=AnimationUtils.loadAnimation(getApplicationContext(),R.anim.down_top);
		AnimationUtils.loadAnimation(getApplicationContext(),R.anim.top_down);

		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() { 
				try {
					logo.startAnimation(slideup);  
				} catch (Exception e) {
					e.printStackTrace();
				}
			} 

		}, 2000); 

 

		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				// the user left with back: neither the next screen nor the alert
				if (isFinishing()) {
					return;
				}
				try{

					// When offline, no screen is opened and the splash stays under the alert.
					if(networkcheck.isConnectToInternet())
					{
						String pref_token = PrefUtils.getFromPrefs(getApplicationContext(), "__FBTOKEN__", null);

						// Only whether the token is present matters here, not its value.
						if(pref_token != null)
						{
							Intent i = new Intent(Splash.this,MainActivity.class);
							startActivity(i);
							finish();
						}else
						{
							Intent i = new Intent(Splash.this,SignUp.class); 
							startActivity(i);
							finish();
						}
					}else
					{
						NetworkManagerCheck.showAlert("Please connect to internet...", Splash.this);
					}
				}catch(Exception e)
				{
					e.printStackTrace();
				}
			}
		}, 3800);
	}
}
