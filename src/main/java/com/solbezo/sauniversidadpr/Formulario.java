/*
 * Registers the device for push messages and collects a name, phone number and help text,
 * prefilled from DataStorage and saved back to it. When the button is pressed it checks for a
 * mobile or Wi-Fi connection and requires name and phone. It then sets the stored status to 1,
 * copies the inputs into fields and starts TareaAsincrona, which posts them with device details
 * through doPost. A confirmation dialog closes the form and opens MainPantalla without waiting for
 * the post. If the post fails, the task resets the status to 0 and offers the Wi-Fi settings
 * dialog from showSettingsInternet.
 */
package com.solbezo.sauniversidadpr;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gcm.GCMRegistrar;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class Formulario extends Activity {


	public Button btnRegister;
	Intent intent;
	EditText alertM;
	EditText name;
	EditText phone;
	GCMIntentService gcm;
	/**
	 * Static and starting empty; it holds the push key from the latest Registrar call in onClick,
	 * and TareaAsincrona sends this value.
	 */
	static String register = "";
	String regId = "";
	String OS_version;
	String brand;
	String model;
	String android_id;
	String fullName;
	String phoneNumber;
	String message;
	DataStorage data;
	public String btnPopUp1;
	public String btnPopUp2;
	public String btnPopUp3;
	public String btnPopUp4;
	LayoutInflater layoutInflater;
	View prompt;
	TextView promtText;
	public String msg;
	public TareaAsincrona sendUpdate;


	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wizard);

		int SDK_INT = Build.VERSION.SDK_INT;
		// StrictMode exists from API 9, the first level above FROYO; permitAll turns off every
		// thread-policy check on the UI thread.
		if (SDK_INT > Build.VERSION_CODES.FROYO) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		// The action bar is styled only on API 14 and up, the levels above HONEYCOMB_MR2.
		if(SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2){
			getActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#630031")));
			getActionBar().setIcon(R.drawable.appicon);
			getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
			getActionBar().setCustomView(R.layout.header);
		}
		//Cargar los archivos
		data = new DataStorage(this);

		//Asignar los componentes a las variables
		btnRegister = (Button)findViewById(R.id.buttonRegister);
		name = (EditText)findViewById(R.id.EditTextName);
		phone = (EditText)findViewById(R.id.editTextPhone);
		alertM = (EditText)findViewById(R.id.editTextMessage);


		//Chequear el servicio y validar el manifest
		GCMRegistrar.checkDevice(this);
		GCMRegistrar.checkManifest(this);
		// Called at start so registration begins before the button is pressed; here only regId is
		// updated.
		Registrar();

		//Asignarle a otras variables su valor
		OS_version = android.os.Build.VERSION.RELEASE;
		brand = android.os.Build.BRAND;
		// Sent to the server as DeviceID.
		android_id = Settings.Secure.getString(getBaseContext().getContentResolver(),Settings.Secure.ANDROID_ID); 
		model = android.os.Build.MODEL;

		//Colocar informacion si existe
		alertM.setText(data.getHelpText());
		// Stored values fill the form, so a returning user edits instead of retyping.
		name.setText(data.getName());
		phone.setText(data.getMobileNumber());


		//Sensar el boton
		btnRegister.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {	 
				//Verifica si existe conexion a internet
				if(isNetworkConnect()){
					register = Registrar();
					//Si no esta vacio los campos, entra
					if(name.getText().toString().length()> 0 && phone.getText().toString().length() > 0){
						// Only name and phone are required, so an empty help text still passes.
						// Status 1 makes SplashActivity open MainPantalla on the next launch. It
						// is written before the post, so a failed post has to set it back.
						data.setStatus(1);
						// The push key saved and sent is what Registrar returns now, which can be
						// empty while GCM holds no id for the app.
						register = Registrar();
						//Asignar la llave global
						data.setPushKey(register);
						//Asignar nuevas variables con datos ya recogidos en campos de textos
						fullName = name.getText().toString();
						// These fields must be set before execute(), because TareaAsincrona reads
						// them from the activity when it runs.
						phoneNumber = phone.getText().toString();
						message = alertM.getText().toString();

						// Inputs are saved before the post, so they are kept even when sending
						// fails.
						data.setName(fullName);
						data.setMobileNumber(phoneNumber);
						data.setHelpText(message);			 

						//Mandar informacion al servidor
						sendUpdate = new TareaAsincrona();
						// execute() returns at once; the dialog below appears whatever the post's
						// outcome, which only onPostExecute handles.
						sendUpdate.execute();

						//Pop-up
						AlertDialog.Builder alert = new AlertDialog.Builder(Formulario.this); 
						layoutInflater  = LayoutInflater.from(getApplicationContext());
						prompt = layoutInflater.inflate(R.layout.titledialog, null);
						promtText = (TextView)prompt.findViewById(R.id.prompt);
						promtText.setText("UPRH Alert");
						alert.setCustomTitle(prompt);
						alert.setMessage("Su informaci\u00f3n ha sido agregada.");
						alert.setPositiveButton("OK",new DialogInterface.OnClickListener() {  
							public void onClick(DialogInterface dialog, int whichButton) {  

								// finish() before startActivity removes the form from the back
								// stack, so Back from MainPantalla does not return here.
								finish();
								//Cargar pagina principal
								intent = new Intent(Formulario.this,MainPantalla.class);
								startActivity(intent);
							}});
						alert.show();
					}//fin if campos completos
					else{
						// Missing fields only show this notice: nothing is saved or sent and the
						// status stays as it was.
						AlertDialog.Builder alert = new AlertDialog.Builder(Formulario.this); 
						layoutInflater  = LayoutInflater.from(getApplicationContext());
						prompt = layoutInflater.inflate(R.layout.titledialog, null);
						promtText = (TextView)prompt.findViewById(R.id.prompt);
						promtText.setText("UPRH Alert");
						alert.setCustomTitle(prompt);
						alert.setMessage("Todos los campos deben estar completados.");
						alert.setPositiveButton("OK",new DialogInterface.OnClickListener() {  
							public void onClick(DialogInterface dialog, int whichButton) {}});
						alert.show();
					}
				}//fin if internet validacion
				else{	
					// Without a connection nothing is saved or posted, and the typed text stays in
					// the form.
					showSettingsInternet();
				}

			}//fin onclick
		});
	}//fin create	 


	/**
	 * Only mobile and Wi-Fi count, so a device online through any other network type gets false. A
	 * connection still being set up counts too: Wi-Fi that is still associating returns true.
	 */
	public boolean isNetworkConnect(){
		ConnectivityManager connect = (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
		// Un dispositivo sin red movil (o sin wifi) no tiene NetworkInfo para ese tipo
		NetworkInfo mobileInfo = connect.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo wifiInfo   = connect.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		boolean mobileData = mobileInfo != null && mobileInfo.isConnectedOrConnecting();
		boolean wifiData   = wifiInfo != null && wifiInfo.isConnectedOrConnecting();

		return mobileData || wifiData;
	}


	public void showSettingsInternet(){
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		layoutInflater  = LayoutInflater.from(getApplicationContext());
		prompt = layoutInflater.inflate(R.layout.titledialog, null);
		promtText = (TextView)prompt.findViewById(R.id.prompt);
		// Languages 0, 1 and 2 each pick a title and message pair; any other value leaves the
		// layout's own title text and sets no message.
		switch(data.getLanguage()){
		case 0: promtText.setText(getString(R.string.title_internet_connection));
		alertDialog.setMessage(getString(R.string.internet_connection));
		break;
		case 1: promtText.setText(getString(R.string.titulo_conexion_internet));
		alertDialog.setMessage(getString(R.string.conexion_internet));
		break;
		case 2: promtText.setText(getString(R.string.titulo_conexion_internet_port));
		alertDialog.setMessage(getString(R.string.conexion_internet_port));
		break;
		}
		alertDialog.setCustomTitle(prompt);
		alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// OK opens the system Wi-Fi settings; Cancel only closes the dialog.
				Intent intent = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
				startActivity(intent);
			}
		});
		alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		alertDialog.show();   
	}


	/**
	 * Sends the device and user details as a form-encoded POST. Returns false when a protocol or
	 * I/O error stopped it.
	 */
	public boolean doPost(String android_id, String fullName,String phoneNumber, String devicePlatform,String OS_version,String brand, String model, String registro) {
		// A new client is made on each call; the finally block shuts its connection manager down
		// on success and on both error paths.
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost("https://api.example/smokeland/Device");
		try {
			// Add your data
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(9);
			nameValuePairs.add(new BasicNameValuePair("DeviceID", android_id ));
			nameValuePairs.add(new BasicNameValuePair("FullName",  fullName ));
			nameValuePairs.add(new BasicNameValuePair("MobileNumber",  phoneNumber));
			nameValuePairs.add(new BasicNameValuePair("Platform",  "Android"));
			nameValuePairs.add(new BasicNameValuePair("OSVersion",  OS_version));
			nameValuePairs.add(new BasicNameValuePair("BrandName",  brand ));
			nameValuePairs.add(new BasicNameValuePair("CellModel",  model));
			nameValuePairs.add(new BasicNameValuePair("PushKey",  registro ));
			nameValuePairs.add(new BasicNameValuePair("AppId", "1"));
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			// Execute HTTP Post Request
			httpclient.execute(httppost);
		} catch (ClientProtocolException e) {
			return false;
		} catch (IOException e) {
			return false;
		} finally {
			httpclient.getConnectionManager().shutdown();
		}
		return true;
	}

	// metodo para registrarlo
	public String Registrar() {
		// getRegistrationId gives an empty string when no id is stored, and only then is
		// registration requested.
		regId = GCMRegistrar.getRegistrationId(this);
		if (regId.equals("")) {
			// register() only starts the request; the id arrives later through
			// GCMIntentService.onRegistered, so this second read can still be empty.
			GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID");
			regId = GCMRegistrar.getRegistrationId(this);
		}else {
			Log.v("GCMTest", "Ya registrado");
		}
		return regId;
	}

	// metodo para desregistrarlo
	public void Desregistrar() {
		// Unregisters only when an id is stored; otherwise it just logs.
		String RegId = GCMRegistrar.getRegistrationId(this);
		if (!RegId.equals("")) {GCMRegistrar.unregister(this);}
		else{Log.v("GCMTest", "Ya des-registrado");}
	}


	/**
	 * Runs doPost off the UI thread. When the post failed, onPostExecute sets the status back to 0,
	 * so the form opens again at the next start, and shows the internet dialog while the form is
	 * still open.
	 */
	class TareaAsincrona extends AsyncTask<Void, Integer, Boolean>{

		protected Boolean doInBackground(Void... params) {
			// The static register is passed as the push key, and the literal Android as
			// devicePlatform.
			return doPost(android_id, fullName, phoneNumber,"Android",OS_version,brand,model,register );
		}


		protected void onProgressUpdate(Integer...i){


		}

		protected void onPreExecute() {		
		}

		protected void onPostExecute(Boolean result) {
			if(!result){
				// Read again first, so keys saved since the form opened are kept.
				data = new DataStorage(Formulario.this);
				data.setStatus(0);
				if(!isFinishing()){
					showSettingsInternet();
				}
			}
		}

		protected void onCancelled() {
		}

	}

}
