/*
 * Shows a splash layout for three seconds, then closes and opens either the registration form or
 * the main screen, chosen by the status stored in DataStorage.
 */
package com.solbezo.sauniversidadpr;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import java.util.Timer;
import java.util.TimerTask;

public class SplashActivity extends Activity{

	/**
	 * Milliseconds, so 3000 is three seconds.
	 */
	private long splashDelay = 3000;
	DataStorage data;
	Intent i1;
	Intent i2;
	Timer timer;

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		data = new DataStorage(this);
		
		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2){
			getActionBar().hide();
		}

		TimerTask task = new TimerTask(){

			@Override
			public void run() {
				//Quitar la splash activity
				finish();
				i1 = new Intent(SplashActivity.this, Formulario.class);
				i2 = new Intent(SplashActivity.this, MainPantalla.class);
				// A status above 0, written by Formulario after a submit, skips the form; 0 or
				// below opens it.
				if(data.getStatus()>0){				
					startActivity(i2);

				}else{		
					startActivity(i1);
				}		
			}//run	
		};//tasks
		timer = new Timer();
		timer.schedule(task, splashDelay);

	}

	// Leaving or recreating the splash drops its pending task and ends the timer's thread.
	@Override
	protected void onDestroy() {
		super.onDestroy();
		timer.cancel();
	}
}
