/*
 * Main screen of a campus alert app: it reads the user's saved settings from DataStorage and uses
 * them to label dialogs in one of three languages, start and stop a Cronometro countdown, and send
 * an alert. Sending an alert vibrates, starts GPS recording, posts a JSON report on a background
 * AsyncTask, sends SMS to each enabled contact, and then shows a confirmation. Its OK button
 * checks the server's reply against the installed version. The btnPopUp label strings are shared
 * by every dialog, so languageButton must fill them before any dialog is built. The
 * layoutInflater/prompt/promtText fields are overwritten by each dialog that uses a custom title.
 */
package com.solbezo.sauniversidadpr;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.SmsManager;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.solbezo.cronometro.Cronometro;
import com.solbezo.location.LocationGPS;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The suppression and target annotations let framework calls such as getActionBar pass lint; the
 * SDK_INT checks in onCreate guard those calls at runtime.
 */
@SuppressLint("NewApi") @TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class MainPantalla extends Activity {
	
	/**
	 * Configuration, send, timer start/stop and language buttons. Start and stop share one spot on
	 * screen: one of them is visible and the other invisible, swapped by the two timer handlers.
	 */
	public ImageButton btnConfiguration,btnSendAlert,btnStartCronometro,btnStopCronometro,btnLanguage;
	/**
	 * Holds the last value returned by the Cronometro (from Condi on start, from detenerCronometro
	 * on stop). The stop handler treats 1 as "timer stopped".
	 */
	public int cambio=1;
	public boolean condition=false;
	TextView txtTiempo;
	public String btnPopUp1,btnPopUp2,btnPopUp3,btnPopUp4;
	public String device_id;
	/**
	 * Set to 1 when the user opens location settings from the GPS dialog and to 2 when that dialog
	 * is cancelled.
	 */
	public int status=0;
	public static String lat,lon,HelpText,urlImage,urlFB,urlTW;
	public static double latitude, longitude;
	 /**
	  * Background task created anew on every sendAlert, because an AsyncTask instance can execute
	  * only once.
	  */
	 private TareaAsincrona sendUpdate;
	 /**
	  * Settings store. Most methods replace it with a fresh DataStorage before reading, so each
	  * read goes through a new instance.
	  */
	 DataStorage almacen;
	 public String msg;
	 
	 /**
	  * Shared by every dialog that needs a custom title: each one inflates a new titledialog view
	  * and keeps its prompt TextView here.
	  */
	 LayoutInflater layoutInflater;
		View prompt;
		TextView promtText;
	 
	 /**
	  * Created only when a timer is started, so the stop handler depends on a start having
	  * happened first.
	  */
	 Cronometro cron;
	
	 LocationGPS gps;
	 
	 /**
	  * Reused for the configuration screen launch only; other handlers build local intents.
	  */
	 Intent intent;
	 
	  @Override
	  public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_main);
	    
		    // Runs before any network code. From Gingerbread on, StrictMode is set to permit
		    // everything, so network or disk work on the main thread is not flagged.
		    int SDK_INT = android.os.Build.VERSION.SDK_INT;
			if (SDK_INT > Build.VERSION_CODES.FROYO) 
			{
				StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
				StrictMode.setThreadPolicy(policy);
			}
			
			// The custom action bar is applied only above Honeycomb MR2 (API 13).
			// DISPLAY_SHOW_CUSTOM replaces the other display options, so only the inflated header
			// view shows.
			if (SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2) {
				getActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#630031")));
				getActionBar().setIcon(R.drawable.appicon);
				getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
				getActionBar().setCustomView(R.layout.header);	
			}
			
		 	// The language lookup below runs next so that the btnPopUp labels exist before
		 	// showSettingsGPS can build its dialog.
		 	almacen = new DataStorage(MainPantalla.this);
		
		 
		 //Language 
		 languageButton();
		  
		 
		//GPS
		gps = new LocationGPS(MainPantalla.this,this);
		// Recording starts before the availability check so the GPS helper has already been asked
		// for location. If it reports no location source, the user is offered the location
		// settings.
		gps.startRecording();
		if(!gps.canGetLocation())
		{
			showSettingsGPS();
		}
		
		btnConfiguration = (ImageButton)findViewById(R.id.buttonConf);
		btnSendAlert = (ImageButton)findViewById(R.id.buttonPress);
		btnStartCronometro = (ImageButton)findViewById(R.id.buttonTimerStart);
		btnStopCronometro = (ImageButton)findViewById(R.id.buttonTimerStop);
		btnLanguage = (ImageButton)findViewById(R.id.buttonLang);
		
		//Go to configuration activity
		btnConfiguration.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				intent = new Intent(MainPantalla.this,ConfigurationActivity.class);
				// CLEAR_TOP means that if the configuration activity is already in the back stack,
				// the activities above it are removed rather than a second copy being pushed.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});
		
		btnLanguage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				/**
				 * Select Language.
				 */
				
				final CharSequence[] items = {"English","Español","Português"};
				// Language picker. The list order English, Español, Português matches the stored
				// index 0, 1 and 2, which is also the pre-checked item.
				AlertDialog.Builder alert = new AlertDialog.Builder(MainPantalla.this);
				almacen=new DataStorage(MainPantalla.this);
				
				 layoutInflater = LayoutInflater.from(getApplicationContext());
				 prompt = layoutInflater.inflate(R.layout.titledialog, null);
				 promtText = (TextView) prompt.findViewById(R.id.prompt);

			        // Only the dialog title is localized here. A stored value outside 0–2 matches
			        // no case and leaves the title empty.
			        switch (almacen.getLanguage()) 
			        {
						case 0:
						{
							promtText.setText(getString(R.string.title_language));
							
							break;
						}
						
						case 1:
						{
							promtText.setText(getString(R.string.titulo_idioma));
							
							break;
						}
						
						case 2:
						{
							promtText.setText(getString(R.string.titulo_idioma_port));
							
							break;
						}
					}

				    alert.setCustomTitle(prompt);
				
				// Picking an item saves it and relabels the buttons straight away, without waiting
				// for Save. Cancel therefore does not undo a choice already made.
				alert.setSingleChoiceItems(items, almacen.getLanguage(), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int item) {
						
						// Persists the chosen index (0, 1 or 2) so that every later switch on
						// getLanguage uses it.
						almacen.setLanguage(item);
						
						languageButton();
						
						
					}
				});
				
				// Save only refreshes the labels again. The language was already stored when the
				// item was tapped.
				alert.setPositiveButton(btnPopUp4, new DialogInterface.OnClickListener() {
					  public void onClick(DialogInterface dialog, int whichButton) {
				    
							languageButton();
							
				    }
				});

				// Cancel only closes the dialog. The stored language stays whatever was last
				// tapped.
				alert.setNegativeButton(btnPopUp2, new DialogInterface.OnClickListener() {
				  public void onClick(DialogInterface dialog, int whichButton) {
				    
					 
				    
				    }
				});

				alert.show();
				
			}
		});
		
		/**All this onClick are for Timer layout and also to send the alert**/	
		btnSendAlert.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Sending needs mobile or Wi-Fi to be connected or connecting. Otherwise the Wi-Fi
				// settings prompt is shown instead.
				if(isNetworkConnect())
				{
					sendAlert();
				}
				
				else
				{
					showSettingsInternet();
				}
				
			}
		});
		
		btnStartCronometro.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if(isNetworkConnect())
				{
					almacen = new DataStorage(MainPantalla.this);
					
					// Both a timer code and a time must already be saved, as non-empty strings.
					// Otherwise the user is told to set the timer first.
					if((almacen.getTimerCode().length()>0) && (almacen.getTime().length()>0))
					{
						// Configuration is locked while the timer runs, so the saved code and time
						// cannot change underneath it. A correct stop code enables it again.
						btnConfiguration.setEnabled(false);
	
						btnStopCronometro.setVisibility(View.VISIBLE);
						btnStartCronometro.setVisibility(View.INVISIBLE);
	
						// The saved time must be decimal integer text, for example "30" → 30; any
						// other text makes parseInt throw.
						int time = Integer.parseInt(almacen.getTime());
	
						// The Cronometro gets the on-screen TextView and this activity. Condi's
						// return value is kept in cambio.
						cron = new Cronometro(time,(TextView)findViewById(R.id.textCronometro), MainPantalla.this);
						cambio=cron.Condi();
	
					}
					
					else
					{
						// This path is reached when the timer code or time is missing. The message
						// is localized by language index, and OK only closes the dialog.
						AlertDialog.Builder alert = new AlertDialog.Builder(MainPantalla.this);
						
						layoutInflater = LayoutInflater.from(getApplicationContext());
						prompt = layoutInflater.inflate(R.layout.titledialog, null);
						promtText = (TextView) prompt.findViewById(R.id.prompt);
						promtText.setText("Campus Alert");

					    alert.setCustomTitle(prompt);

						
						switch (almacen.getLanguage()) 
				        {
							case 0:
							{
								alert.setMessage(getString(R.string.set_timer));
								
								break;
							}
							
							case 1:
							{
								alert.setMessage(getString(R.string.setear_timer));
								
								break;
							}
							
							case 2:
							{
								alert.setMessage(getString(R.string.setear_timer_port));
								
								break;
							}
						}
					
						alert.setPositiveButton(btnPopUp3, new DialogInterface.OnClickListener() {
						 public void onClick(DialogInterface dialog, int whichButton) {
					    
					    	
					    
					    }
					});

					alert.show();

					}
					
				
			  }
				
				else
				{
					showSettingsInternet();
				}
			}
		});
		
		btnStopCronometro.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				AlertDialog.Builder alert = new AlertDialog.Builder(MainPantalla.this);
				layoutInflater = LayoutInflater.from(getApplicationContext());
		        prompt = layoutInflater.inflate(R.layout.titledialog, null);
		        promtText = (TextView) prompt.findViewById(R.id.prompt);
		        promtText.setText("Campus Alert");

		        
			    switch (almacen.getLanguage()) 
		        {
					case 0:
					{
						alert.setMessage(getString(R.string.enter_timer_code));
						
						break;
					}
					
					case 1:
					{
						alert.setMessage(getString(R.string.digite_codigo));
						
						break;
					}
					
					case 2:
					{
						alert.setMessage(getString(R.string.digite_codigo_port));
						
						break;
					}
				}

			    alert.setCustomTitle(prompt);

				// The entered code is restricted to digits by the number input type, and the
				// EditText becomes the dialog's body.
				final EditText Codigo = new EditText(MainPantalla.this);
				Codigo.setInputType(InputType.TYPE_CLASS_NUMBER);
				alert.setView(Codigo);
	
				alert.setPositiveButton(btnPopUp3, new DialogInterface.OnClickListener() {
					  public void onClick(DialogInterface dialog, int whichButton) {
					    
					    String codig="";
					    if(Codigo.getText().toString()==null)
					    {
					    	codig="";
					    }
					    
					    // An empty entry leaves codig as "", which is still passed to the
					    // Cronometro below.
					    if(Codigo.getText().length()>0)
					    {
					    
					    	codig = Codigo.getText().toString();
					    }
					   
					    
					    // The Cronometro decides whether the code matches. Its result replaces
					    // cambio.
					    cambio=cron.detenerCronometro(codig);
					    // A result of 1 counts as a successful stop: it shows the cancelled
					    // message and restores the buttons. Any other value shows the
					    // incorrect-code dialog and leaves the timer UI as it is.
					    if(cambio==1)
					    {
					    	
					    	AlertDialog.Builder alert = new AlertDialog.Builder(MainPantalla.this);
					    	layoutInflater = LayoutInflater.from(getApplicationContext());
					        prompt = layoutInflater.inflate(R.layout.titledialog, null);
					        promtText = (TextView) prompt.findViewById(R.id.prompt);
					        promtText.setText("Campus Alert");

					        
						    switch (almacen.getLanguage()) 
					        {
								case 0:
								{
									alert.setMessage(getString(R.string.cancel_timer));
									
									break;
								}
								
								case 1:
								{
									alert.setMessage(getString(R.string.cancelar_timer));
									
									break;
								}
								
								case 2:
								{
									alert.setMessage(getString(R.string.cancelar_timer_port));
									
									break;
								}
							}

						    alert.setCustomTitle(prompt);

					    	alert.setPositiveButton(btnPopUp3, new DialogInterface.OnClickListener() {
							  public void onClick(DialogInterface dialog, int whichButton) {
						    
						    	
						    
						    }
						});

					    alert.show();
					    	
					    	
					    	
					    	// Re-enables configuration, disabled by the start handler, and swaps
					    	// the stop button back out for the start button.
					    	btnConfiguration.setEnabled(true);
							btnSendAlert.setEnabled(true);
							
							btnStopCronometro.setVisibility(View.INVISIBLE);
							btnStartCronometro.setVisibility(View.VISIBLE);

					    }
					    
					    else
					    {
					    	
					    	// Unlike the other dialogs, this one uses a plain setTitle instead of
					    	// the inflated custom title.
					    	AlertDialog.Builder alert = new AlertDialog.Builder(MainPantalla.this);
					    	alert.setTitle("Campus Alert");
					    	switch (almacen.getLanguage()) 
					        {
								case 0:
								{
									alert.setMessage(getString(R.string.incorrect_code));
									
									break;
								}
								
								case 1:
								{
									alert.setMessage(getString(R.string.codigo_incorrecto));
									
									break;
								}
								
								case 2:
								{
									alert.setMessage(getString(R.string.codigo_incorrecto_port));
									
									break;
								}
							}
							alert.setPositiveButton(btnPopUp3, new DialogInterface.OnClickListener() {
							  public void onClick(DialogInterface dialog, int whichButton) {
						    
						    	
						    
						    }
						});

					    alert.show();
					    	
					    	
					    }
					    
					  }
				});

					alert.setNegativeButton(btnPopUp2, new DialogInterface.OnClickListener() {
					  public void onClick(DialogInterface dialog, int whichButton) {
					 
					    
					    }
					});

					alert.show();

				}
			});
		
	  }
	  
	  //Get the language
	  public void languageButton()
	  {
		  // Fills the four shared dialog labels for the stored language: 1 settings, 2 cancel, 3
		  // OK, 4 save. An index outside 0–2 matches no case, so the labels keep their earlier
		  // values, which are null before the first match.
		  almacen = new DataStorage(MainPantalla.this);
		  
		  switch (almacen.getLanguage()) 
	        {
				case 0:
				{
					
			    	btnPopUp1 = getString(R.string.btnSetting);
			    	btnPopUp2 = getString(R.string.btnCancel);
			    	btnPopUp3 = getString(R.string.btnOk);
			    	btnPopUp4=getString(R.string.btnSave);
			    	
			    	
					break;
				}
				
				case 1:
				{
					
					btnPopUp1 = getString(R.string.btnConfig);
			    	btnPopUp2 = getString(R.string.btnCancelar);
			    	btnPopUp3 = getString(R.string.btnAceptar);
					btnPopUp4=getString(R.string.btnGuardar);
					
					break;
				}
				
				case 2:
				{
					
					btnPopUp1 = getString(R.string.btnConfig_port);
			    	btnPopUp2 = getString(R.string.btnCancelar_port);
			    	btnPopUp3 = getString(R.string.btnAceptar_port);
					btnPopUp4=getString(R.string.btnGuardar_port);
					
					break;
				}
			}
	  }
	  
	  //Check the network is connect	
	public boolean isNetworkConnect()
	{
		ConnectivityManager cm = (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
		// A device without mobile radio (or without Wi-Fi) has no NetworkInfo for that type.
		NetworkInfo mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		boolean is3g = mobileInfo != null && mobileInfo.isConnectedOrConnecting();
		boolean isWifi = wifiInfo != null && wifiInfo.isConnectedOrConnecting();
		
		// True when either transport is connected or connecting, so a link that is still being set
		// up already counts.
		return is3g || isWifi;
	}
	
	//Check WI-FI is connect
		public boolean isWifiConnect()
		{
			// Same null-safe check as isNetworkConnect, limited to Wi-Fi. Used by the GPS dialog's
			// cancel path.
			ConnectivityManager cm = (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
			NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			return wifiInfo != null && wifiInfo.isConnectedOrConnecting();
		}
		
		@Override
		  public void onBackPressed(){
		        // Back ends the whole process rather than finishing the activity, so no activity
		        // is left in the back stack.
		        System.exit(0);
		  }
	  
	  /**Vibrate and send Alert**/
	  public void sendAlert()
	  {
		     almacen=new DataStorage(MainPantalla.this);
		  
		  // A 300 ms vibration confirms the press before any network or SMS work begins.
		  Vibrator vibra = (Vibrator) getSystemService(VIBRATOR_SERVICE);

          vibra.vibrate(300); 
          
          // A new GPS helper replaces the one from onCreate, and recording restarts for this
          // alert.
          gps = new LocationGPS(MainPantalla.this,this);
      	  gps.startRecording();
      	  
      	
      	 // The JSON post runs off the main thread. sendAlert does not wait for it: its outcome
      	 // arrives later in onPostExecute.
      	 sendUpdate = new TareaAsincrona();
         sendUpdate.execute();
         
         // SMS is sent only when a custom SMS text is saved. The body is the saved text, a
         // localized phrase, the user's name, a comma, a second phrase and the user's mobile
         // number, joined by single spaces.
         if(almacen.getSmsMessage().length()>0)
         {
        	 
	    	   switch (almacen.getLanguage()) 
		       {
					case 0:
					{
						msg=almacen.getSmsMessage()+" "+getString(R.string.message1)+" "+almacen.getName()+", "+getString(R.string.message2)+" "+almacen.getMobileNumber();
						
						break;
					}
					
					case 1:
					{
						msg=almacen.getSmsMessage()+" "+getString(R.string.message1_eng)+" "+almacen.getName()+", "+getString(R.string.message2_eng)+" "+almacen.getMobileNumber();
						
						break;
					}
					
					case 2:
					{
						msg=almacen.getSmsMessage()+" "+getString(R.string.message1_port)+" "+almacen.getName()+", "+getString(R.string.message2_port)+" "+almacen.getMobileNumber();
						
						break;
					}
				}
	    	// Each of the three contacts gets the SMS only if its number is non-empty and its
	    	// status toggle is on. With two contacts enabled, two separate sends happen.
	    	if((almacen.getSmsContact1().length()>0) && (almacen.getStatusBtn1() && (almacen.getSmsMessage().length()>0) ))
        	{
        		sendSMS(almacen.getSmsContact1(),msg);
        	}
        	
        	if((almacen.getSmsContact2().length()>0) && (almacen.getStatusBtn2() && (almacen.getSmsMessage().length()>0) ))
        	{
        		sendSMS(almacen.getSmsContact2(),msg);
        	}
        	
            if((almacen.getSmsContact3().length()>0) && (almacen.getStatusBtn3() && (almacen.getSmsMessage().length()>0) ))
        	{
        		sendSMS(almacen.getSmsContact3(),msg);
        	}
         
        }
        
          // The sent confirmation is shown right after the SMS calls, whatever the result of the
          // background post. The post reports failure on its own through the internet dialog.
          AlertDialog.Builder alert = new AlertDialog.Builder(MainPantalla.this);
          layoutInflater = LayoutInflater.from(getApplicationContext());
          prompt = layoutInflater.inflate(R.layout.titledialog, null);
          promtText = (TextView) prompt.findViewById(R.id.prompt);
          promtText.setText("Campus Alert");
  		
  		  alert.setCustomTitle(prompt);
	      switch (almacen.getLanguage()) 
	        {
				case 0:
				{
					alert.setMessage(getString(R.string.sent_alert));
					
					break;
				}
				
				case 1:
				{
					alert.setMessage(getString(R.string.alerta_enviada));
					
					break;
				}
				
				case 2:
				{
					alert.setMessage(getString(R.string.alerta_enviada_port));
					
					break;
				}
			}

	      alert.setPositiveButton(btnPopUp3, new DialogInterface.OnClickListener() {
			  public void onClick(DialogInterface dialog, int whichButton) {
		    
		    	// The version check runs when the confirmation is dismissed. It reads the reply
		    	// stored by doPost, so it depends on whether the post has finished by then.
		    	checkVersion();
		    
		    }
		});

	      alert.show();
	  }
	  
	  //Send SMS
	private void sendSMS(String phoneNumber, String message)
	{
		
	    // Dashes are removed before sending, for example "555-123-4567" becomes "5551234567".
	    // Other separators such as spaces or parentheses are kept.
	    String number = phoneNumber.replace("-", "");
			
	    SmsManager sms = SmsManager.getDefault();
		
	    
	    // The text is split into as many SMS parts as it needs, with no sent or delivery
	    // callbacks, so the result is not reported back here.
	    sms.sendMultipartTextMessage(number, null, sms.divideMessage(message), null, null);
		    
	}
	
	
	/**
	 * Method for getting the current date formatted.
	 */
	@SuppressLint("SimpleDateFormat")
	public String currentDate()
	{
		Date dt = new Date();

		// Pattern: four-digit year, month, day, then 24-hour hour and minute. It uses the device's
		// default time zone and locale.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");

		return df.format(dt);
	}
	
	
	
	//Post request to the send data of SaUniversidadPR
	  public boolean doPost() 
	  	{
		  almacen = new DataStorage(MainPantalla.this);
		  
		  // The device's secure Android ID identifies the sender in the report.
		  String android_id = Settings.Secure.getString(getBaseContext().getContentResolver(), Settings.Secure.ANDROID_ID);
		  String uri = "https://alert-service.example/smokeland/DeviceAlert";

		  // Creating HTTP Post
		  HttpPost httpPost = new HttpPost(uri);
		 
		  	// The report has a top-level object with a nested Device (number and name) and three
		  	// nested Contact objects, each carrying one MobileNumber.
		  	JSONObject jsonObj = new JSONObject();
		  	JSONObject jsonObj2= new JSONObject();
		  	JSONObject jsonObj_Contact1= new JSONObject();
		  	JSONObject jsonObj_Contact2= new JSONObject();
		  	JSONObject jsonObj_Contact3= new JSONObject();
		  	
		  	try 
		  	{
		  		
		  		jsonObj2.put("MobileNumber",almacen.getMobileNumber());
		  		jsonObj2.put("FullName",almacen.getName());
		  		
		  		jsonObj_Contact1.put("MobileNumber",almacen.getSmsContact1());
		  		
		  		jsonObj_Contact2.put("MobileNumber",almacen.getSmsContact2());
		  		
		  		jsonObj_Contact3.put("MobileNumber",almacen.getSmsContact3());
		  		
			} 
		  	
		  	catch (JSONException e) 
		  	{
				
			}
		  	
		  	// The JSON exceptions are swallowed. A failing put skips the rest of its block, so the
		  	// report is still sent with whatever keys were added before the failure.
		  	try 
		  	{
		  		jsonObj.put("FacebookUser","");
		  		jsonObj.put("Latitude", almacen.getLat());
		  		jsonObj.put("Longitude", almacen.getLon());
		  		jsonObj.put("DeviceId", android_id);
		  		jsonObj.put("Device", jsonObj2);
		  		jsonObj.put("Contact1",jsonObj_Contact1);
		  		jsonObj.put("Contact2",jsonObj_Contact2);
		  		jsonObj.put("Contact3",jsonObj_Contact3);
		  		jsonObj.put("Alert", almacen.getHelpText());
		  		jsonObj.put("TwitterUser","");
		  		jsonObj.put("SmsContactMobile", almacen.getSmsContact1());
		  		jsonObj.put("SMS", almacen.getSmsMessage());
		  		jsonObj.put("AlertDateStr", currentDate());
		  		     
		  		
			} 
		  	
		  	catch (JSONException e) 
		  	{
				
			}

		  try 
		  {
		   	// Add data to the HTTP Post object
		   	StringEntity stringEntity = new StringEntity(jsonObj.toString(), HTTP.UTF_8);
		   	// The body is the UTF-8 JSON text, marked as application/json.
		   	stringEntity.setContentType("application/json");
		   	httpPost.setEntity(stringEntity);
		   
		   	// Send the HTTP Post, this will block the execution
		   	HttpClient httpClient = new DefaultHttpClient();
		   	// A blocking call, which is why doPost is invoked from the AsyncTask's doInBackground.
		   	HttpResponse response = httpClient.execute(httpPost);
		   
		  	// Response will point to the response from the server
		       HttpEntity entity = response.getEntity();
				
			       // The HTTP status code is not checked: any response reaching here makes doPost
			       // return true. The body, when present, is stored for checkVersion.
			       if (entity != null) 
			       {
				
				        InputStream instream = entity.getContent();
				        
				        String result = convertStreamToString(instream);
				        
				        // The stored reply carries a trailing newline from convertStreamToString,
				        // which checkVersion trims away.
				        almacen.setResp(result);
				        
				        instream.close();
			       }
		  	
	  	} 
	  	catch (UnsupportedEncodingException | ClientProtocolException exception) 
	  	{	 
		  	// Encoding and protocol failures return false, and so do other I/O failures below.
		  	// onPostExecute turns false into the internet-settings dialog.
		  	return false;
		  } 
	  	catch (IOException ex) 
	  	{
		  	return false;
		}
		  return true;
	 }
	  
	  
	 /**Check the current version of SaUniversidadPR**/
	  public void checkVersion()
	  {
		  almacen = new DataStorage(MainPantalla.this);
		  
		  try {
			
		  PackageInfo pInfo;
		try 
		{
			pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			
			final String versionNamestr = pInfo.versionName;
			// The reply is trimmed so "1.3\n" from convertStreamToString parses as 1.3.
			final String serverVerstr = almacen.getResp().trim();
				
			// Both strings must be non-empty. An empty reply, before any post has stored one,
			// skips the comparison.
			if((versionNamestr.length()>0)&&(serverVerstr.length()>0))
			{
			
				// Both versions are compared as floats. Text that is not a plain number, such as
				// "1.2.3", throws NumberFormatException, which the outer catch prints.
				float serverVer=Float.parseFloat(serverVerstr);
				
				float versionName=Float.parseFloat(versionNamestr);
				
				// The prompt appears only when the server value is non-zero and greater than the
				// installed one. Example: installed "1.2", reply "1.3" gives 1.2 >= 1.3 false, so
				// the dialog shows. A reply of "0" never prompts.
				if((serverVer!=0) && (!(versionName>=serverVer)))
				{
					
					AlertDialog.Builder alert = new AlertDialog.Builder(MainPantalla.this);
					layoutInflater = LayoutInflater.from(getApplicationContext());
			        prompt = layoutInflater.inflate(R.layout.titledialog, null);
			        promtText = (TextView) prompt.findViewById(R.id.prompt);
			        promtText.setText("Campus Alert");
			        
					switch (almacen.getLanguage()) 
			        {
						case 0:
						{
							alert.setMessage("There is a new version in Play Store.");
							
							break;
						}
						
						case 1:
						{
							alert.setMessage("Hay una nueva versi\u00f3n en Play Store.");
							
							break;
						}
						
						case 2:
						{
							alert.setMessage("A nova versão está disponível no Play Store.");
							
							break;
						}
					}


				    alert.setCustomTitle(prompt);
					
					alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {

							// OK opens the app's store page through an ACTION_VIEW intent.
							Intent i = new Intent(
									Intent.ACTION_VIEW,
									Uri.parse("https://play.google.com/store/apps/details?id=com.solbezo.sauniversidadpr"));
							startActivity(i);
						}
					});
					
					alert.show();
				
				}
			
			}
			
		} 
		catch (PackageManager.NameNotFoundException e) 
		{
		
		}
		  
		
		 } catch (NumberFormatException nfe)
	        {
	            // Only NumberFormatException reaches here. A missing package info is caught
	            // silently by the inner catch.
	            System.out.println("Exception " + nfe);
	        }
	  }
	  
	  
	  /**
		 * Convert InputStream to String.
		 */
		private static String convertStreamToString(InputStream is) 
		{
			 
			    // Decodes with the platform default charset and reads line by line until readLine
			    // returns null at end of stream.
			    BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		        StringBuilder sb = new StringBuilder();
		 
		        String line = null;
		        try 
		        {
		            while ((line = reader.readLine()) != null) 
		            {
		                // Every line, including the last, gets a "\n" appended, so a one-line body
		                // "1.3" returns "1.3\n".
		                sb.append(line + "\n");
		            }
		        } 
		        catch (IOException e) 
		        {
		            e.printStackTrace();
		        } 
		        finally 
		        {
		            try 
		            {
		                // The stream is closed here whether reading succeeded or not, and a read
		                // error still returns whatever was collected.
		                is.close();
		            } 
		            catch (IOException e) 
		            {
		                e.printStackTrace();
		            }
		        }
		 
		        return sb.toString();
		    
			
		}
		
		  
		  
		  /**
		   * Method for open GPS settings
		   */
		  public void showSettingsGPS()
		  {
			// Built from onCreate right after languageButton, so btnPopUp1 and btnPopUp2 are
			// already set. Title and message follow the stored language.
			almacen = new DataStorage(MainPantalla.this);
			
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(MainPantalla.this);
			
			layoutInflater = LayoutInflater.from(getApplicationContext());
			prompt = layoutInflater.inflate(R.layout.titledialog, null);
			promtText = (TextView) prompt.findViewById(R.id.prompt);

		        switch (almacen.getLanguage()) 
		        {
					case 0:
					{
						promtText.setText(getString(R.string.title_gps_settings));
						alertDialog.setMessage(getString(R.string.gps_settings));
						
						break;
					}
					
					case 1:
					{
						promtText.setText(getString(R.string.titulo_configuracion_gps));
						alertDialog.setMessage(getString(R.string.configuracion_gps));
						
						break;
					}
					
					case 2:
					{
						promtText.setText(getString(R.string.titulo_configuracion_gps_port));
						alertDialog.setMessage(getString(R.string.configuracion_gps_port));
						
						break;
					}
				}



			    alertDialog.setCustomTitle(prompt);
			
				// On pressing Settings button
				alertDialog.setPositiveButton(btnPopUp1, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						
						
						Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
						startActivity(intent);
						// Marks that the user was sent to location settings.
						status=1;
								
					}
				});
		
				// on pressing cancel button
				alertDialog.setNegativeButton(btnPopUp2,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// Cancel sets status to 2 in both branches. Only when Wi-Fi is not
								// connected does it go on to offer the network settings dialog.
								dialog.cancel();
								
								/**
								 * Check the wi-fi state to open wi-fi settings.
								 */
								
								if(isWifiConnect())
								{
									
									status=2;
								}
								
								else
								{
									
									status=2;
									
									showSettingsNetwork();
									
								}
								
								
							}
						});

				// Showing Alert Message
				alertDialog.show();
		  }
		  
		  /**
		   * Method for open Wi-Fi settings when there is no internet connection
		   */
		  public void showSettingsInternet()
		  {
			  
			// Uses the existing almacen field without creating a new one, so it depends on
			// onCreate having set it.
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(MainPantalla.this);

			layoutInflater = LayoutInflater.from(getApplicationContext());
			prompt = layoutInflater.inflate(R.layout.titledialog, null);
			promtText = (TextView) prompt.findViewById(R.id.prompt);

		        // Same localized text as showSettingsNetwork. This variant labels its positive
		        // button with the settings label, btnPopUp1.
		        switch (almacen.getLanguage()) 
		        {
					case 0:
					{
						promtText.setText(getString(R.string.title_internet_connection));
						alertDialog.setMessage(getString(R.string.internet_connection));
						
						break;
					}
					
					case 1:
					{
						promtText.setText(getString(R.string.titulo_conexion_internet));
						alertDialog.setMessage(getString(R.string.conexion_internet));
						
						break;
					}
					
					case 2:
					{
						promtText.setText(getString(R.string.titulo_conexion_internet_port));
						alertDialog.setMessage(getString(R.string.conexion_internet_port));
						
						break;
					}
				}


			    alertDialog.setCustomTitle(prompt);
			
				// On pressing Settings button
				alertDialog.setPositiveButton(btnPopUp1, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						
						
						// Opens the Wi-Fi settings screen. Mobile data is not offered here.
						Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
						startActivity(intent);
								
					}
				});
		
				// on pressing cancel button
				alertDialog.setNegativeButton(btnPopUp2,
						new DialogInterface.OnClickListener() {
							// Cancel does nothing more than close the dialog. The alert or timer
							// action that triggered it is not retried.
							public void onClick(DialogInterface dialog, int which) {
								
							}
						});

				// Showing Alert Message
				alertDialog.show();
		  }
		  
		  /**
		   * Reached only from the GPS dialog's cancel when Wi-Fi is down. It shows the same text
		   * as showSettingsInternet, but the button that opens Wi-Fi settings carries the OK
		   * label, btnPopUp3.
		   */
		  public void showSettingsNetwork()
		  {
			  
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(MainPantalla.this);

			layoutInflater = LayoutInflater.from(getApplicationContext());
			prompt = layoutInflater.inflate(R.layout.titledialog, null);
			promtText = (TextView) prompt.findViewById(R.id.prompt);

		        switch (almacen.getLanguage()) 
		        {
					case 0:
					{
						promtText.setText(getString(R.string.title_internet_connection));
						alertDialog.setMessage(getString(R.string.internet_connection));
						
						break;
					}
					
					case 1:
					{
						promtText.setText(getString(R.string.titulo_conexion_internet));
						alertDialog.setMessage(getString(R.string.conexion_internet));
						
						break;
					}
					
					case 2:
					{
						promtText.setText(getString(R.string.titulo_conexion_internet_port));
						alertDialog.setMessage(getString(R.string.conexion_internet_port));
						
						break;
					}
				}


			    alertDialog.setCustomTitle(prompt);
			
				// On pressing Settings button
				alertDialog.setPositiveButton(btnPopUp3, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						
						Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
						startActivity(intent);
								
					}
				});
		

				// on pressing cancel button
				alertDialog.setNegativeButton(btnPopUp2,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
								
								
							}
						});

				// Showing Alert Message
				alertDialog.show();
		  }
		  
		 

		  
/**
 * Asynctask for send update to service.
 *
 */
		  class TareaAsincrona extends AsyncTask<Void, Integer, Boolean> 
			{

				/**
				 * Runs doPost on a worker thread. The boxed result is never null because doPost
				 * returns a primitive boolean.
				 */
				@Override
				protected Boolean doInBackground(Void... params) 
				{
					
					// False when the post failed, so onPostExecute can tell the user.
					return doPost();
				}
				
				@Override
				protected void onProgressUpdate(Integer... values) 
				{
				}
				 
				@Override
				protected void onPreExecute() 
				{
					
				}
				 
				/**
				 * Runs on the UI thread once the post finishes, so it may show a dialog. A
				 * successful post shows nothing further here.
				 */
				@Override
				protected void onPostExecute(Boolean result) 
				{
					// The alert did not reach the service: show the internet dialog.
					if(!result)
					{
						showSettingsInternet();
					}
				}
				 
				@Override
				protected void onCancelled() 
				{

				}
		 	 }

}
