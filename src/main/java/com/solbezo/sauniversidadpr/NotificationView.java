/*
 * Activity whose onCreate only calls the superclass and sets no content view.
 */
package com.solbezo.sauniversidadpr;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class NotificationView extends Activity {
	
	TextView txt;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}
