/*
 * Keeps the app's settings and state as one JSON object saved in the private internal file
 * DatosSASalud.txt. The constructor loads and parses the file once. Each setter puts its key into
 * that object, serializes the whole object, rewrites the file and then updates a matching field.
 * Each getter reads its key from the in-memory object and, when the key is absent, returns the
 * field instead, which holds the last value this instance saw or its initial default. An instance
 * does not see writes that other instances make after it was built. File reads and writes lock on
 * the class, so they are serialized across instances.
 */
package com.solbezo.sauniversidadpr;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class DataStorage 
{ 
	private String latitude="";
	private String longitude="";
	private String name="";
	private String mobileNumber="";
	/**
	 * Initial values such as helpText, language 1 and status 0 are what the getters return while
	 * the file lacks the key.
	 */
	private String helpText="Ayuda!"; 
	private String smsContact1="";
	private String smsContact2="";
	private String smsContact3="";
	private String smsMessage="";
	private String time="";  
	private String timerCode="";
	private String userTwitter="";
	private String userFacebook="";
	private String notificacion="";
	private String pushKey="";
	private int status=0;
	private int language=1;
	private boolean stbtn1=false;
	private boolean stbtn2=false;
	private boolean stbtn3=false; 
	
	/**
	 * json is the only copy the getters read, and it is assigned only in the constructor.
	 */
	private JSONObject json; 
	
	/**
	 * cadenaJSON holds the text last written, and contenidoArchivo holds the file as it was read
	 * at construction.
	 */
	String cadenaJSON = ""; 
	String archivo = "DatosSASalud.txt"; 
	String contenidoArchivo = ""; 
	String OS_version = ""; 
	String responseVersion="1.0";
	Activity data;
	
	/**
	 * The Activity supplies the app's private file storage for readFile and writeFile.
	 */
	public DataStorage(Activity datos)
	{ 
		data = datos;
		
		contenidoArchivo =  readFile(archivo); 
		
		// An empty result means there is no file or the read failed, so the store starts as an
		// empty object.
		if(contenidoArchivo.length() > 0){
			try {
				json = new JSONObject(contenidoArchivo); 
				
			} catch (JSONException e) {
				// A file that is not JSON starts an empty object, as a missing file does.
				json = new JSONObject();
			} 
		}
		
		if(contenidoArchivo.length() == 0){
			json = new JSONObject();  
		}  
		
	} 
	
	/**
	 * Returns the stored ResponseVersion, or 1.0 until one has been set.
	 */
	public String getResp() {
		try {
			responseVersion = json.getString("ResponseVersion");
		} catch (JSONException e) {
			
		}
		return responseVersion;
	}
	
	public void setResp(String resp) {
		try {
			json.put("ResponseVersion", resp);
			cadenaJSON = json.toString();
			writeFile(archivo, cadenaJSON);
			
		} catch (JSONException e) {
			
		}
		responseVersion = resp;
	}
	
	/**
	 * getString throws JSONException when the key is missing; the exception is caught, so the
	 * field's value is returned.
	 */
	public String getLat() {
		
		try {
			latitude = json.getString("Latitude");
		} catch (JSONException e) {
		}
		return latitude;
	}
	
	/**
	 * Every setter writes the whole object, so saving latitude also rewrites every other key in
	 * the file.
	 */
	public void setLat(String lat) {
		try {
			json.put("Latitude", lat);
			cadenaJSON = json.toString();
			writeFile(archivo, cadenaJSON);
			
		} catch (JSONException e) {
			
		}
		latitude = lat;
		
	}
	
	public String getLon() {
		
		try {
			longitude = json.getString("Longitude");
		} catch (JSONException e) {
		}
		return longitude;
	}
	
	public void setLon(String lon) {
		try {
			json.put("Longitude", lon);
			cadenaJSON = json.toString();
			writeFile(archivo, cadenaJSON);
			
		} catch (JSONException e) {
			
		}
		longitude = lon;
		
	}
	
	public String getName() {
		try {
			name = json.getString("Name");
		} catch (JSONException e) {
		}
		return name;
	}
	
	/**
	 * Putting a null name removes the key from the object, after which getName returns the null
	 * kept in the field.
	 */
	public void setName(String name) {
		try {
			json.put("Name", name);
			cadenaJSON = json.toString();
			writeFile(archivo, cadenaJSON);
			
		} catch (JSONException e) {
			
		}
		this.name = name;
		
	}
	
	public String getMobileNumber() {
		try {
			mobileNumber = json.getString("MobileNumber");
		} catch (JSONException e) {
		}
		return mobileNumber;
	}
	   
	public void setMobileNumber(String mobileNumber) {
		try {
			json.put("MobileNumber", mobileNumber);		
			cadenaJSON = json.toString();
			writeFile(archivo, cadenaJSON);
			
		} catch (JSONException e) {
			
		}
		this.mobileNumber = mobileNumber;
		
	}
	
	public String getHelpText() {   
		try {
			helpText = json.getString("HelpText");
		} catch (JSONException e) {
		}
		return helpText;
	} 
	
	public void setHelpText(String helpText) {
		try {
			json.put("HelpText", helpText);
			
			cadenaJSON = json.toString();
			writeFile(archivo, cadenaJSON);
			
		} catch (JSONException e) {
			
		}   
		
		this.helpText = helpText;
		
	}
	
	public String getSmsContact1() {
		
		try {
			smsContact1 = json.getString("SmsContact1");
		} catch (JSONException e) {
		}
		return smsContact1;
	}
	
	public void setSmsContact1(String smsContact1) {
		try {
			json.put("SmsContact1", smsContact1);
			
			cadenaJSON = json.toString();
			writeFile(archivo, cadenaJSON);
			
		} catch (JSONException e) {
			
		}
		this.smsContact1 = smsContact1;
		
	}
	
	public String getSmsContact2() {
		
		try {
			smsContact2 = json.getString("SmsContact2");
		} catch (JSONException e) {
		}
		return smsContact2;
	}
	
	public void setSmsContact2(String smsContact2) {
		try {
			json.put("SmsContact2", smsContact2);
			cadenaJSON = json.toString();
			writeFile(archivo, cadenaJSON);
			
		} catch (JSONException e) {
			
		}
		
		this.smsContact2 = smsContact2;
	}
	
	public String getSmsContact3() {
		
		try {
			smsContact3 = json.getString("SmsContact3");
		} catch (JSONException e) {
		}
		return smsContact3;
	}
	
	public void setSmsContact3(String smsContact3) {
		try {
			json.put("SmsContact3", smsContact3);
			cadenaJSON = json.toString();
			writeFile(archivo, cadenaJSON);
			
		} catch (JSONException e) {
			
		}
		this.smsContact3 = smsContact3;     
		
	}   
	
	public void setStatusBtn1 (boolean st1) 
	{
		try
		{
			json.put("StatusButton1", st1);
			cadenaJSON = json.toString();
			writeFile(archivo, cadenaJSON);
			
		} catch (JSONException e) {
			
		}   
		stbtn1 = st1;
	}
	
	/**
	 * StatusButton1 is stored as a JSON boolean. getString returns it as the text true or false,
	 * and parseBoolean turns it back; any other text gives false.
	 */
	public boolean getStatusBtn1()
	{
		
		try {
			stbtn1 = Boolean.parseBoolean(json.getString("StatusButton1"));
		} catch (JSONException e) {
			
		}
		
		return stbtn1;
	}
	
	public void setStatusBtn2 (boolean st2) 
	{ 
		try 
		{ 
			json.put("StatusButton2", st2); 
			cadenaJSON = json.toString(); 
			writeFile(archivo, cadenaJSON);
			
		} catch (JSONException e) {
			
		}   
		stbtn2 = st2;
	}
	
	public boolean getStatusBtn2()
	{
		
		try { 
			stbtn2 = Boolean.parseBoolean(json.getString("StatusButton2")); 
		} catch (JSONException e) { 
			
		} 
		
		return stbtn2;
		
	}
	
	public void setStatusBtn3 (boolean st3) 
	{
		try 
		{
			json.put("StatusButton3", st3);
			cadenaJSON = json.toString();
			writeFile(archivo, cadenaJSON);
			
		} catch (JSONException e) {
			
		}   
		stbtn3 = st3;
	}
	
	public boolean getStatusBtn3()
	{
		
		try {
			stbtn3 = Boolean.parseBoolean(json.getString("StatusButton3"));
		} catch (JSONException e) {
			
		}
		
		return stbtn3;
	}
	
	public String getSmsMessage() {
		
		try {
			smsMessage = json.getString("SmsMessage");    
		} catch (JSONException e) { 
		}
		return smsMessage;
	} 
	
	public void setSmsMessage(String smsMessage) {
		try {
			json.put("SmsMessage", smsMessage); 
			
			cadenaJSON = json.toString();
			writeFile(archivo, cadenaJSON);
			
		} catch (JSONException e) {
			
		}
		
		this.smsMessage = smsMessage;
		
	}   
	
	/**
	 * Time is kept as whatever text setTime was given, and no format is checked here.
	 */
	public String getTime() {
		
		try {
			time = json.getString("Time");
		} catch (JSONException e) {
		}
		return time;
	}
	
	public void setTime(String time) {
		try {   
			json.put("Time", time);
			
			cadenaJSON = json.toString();
			writeFile(archivo, cadenaJSON);
			
		} catch (JSONException e) { 
			
		} 
		this.time = time;
		
	}
	
	/**
	 * Cronometro.detenerCronometro compares the stop code it is given with this value.
	 */
	public String getTimerCode() {
		
		try {
			timerCode = json.getString("TimerCode");
		} catch (JSONException e) {
		}
		return timerCode;
	}
	
	public void setTimerCode(String timerCode) {
		try {
			json.put("TimerCode", timerCode);
			
			cadenaJSON = json.toString();
			writeFile(archivo, cadenaJSON);
			
		} catch (JSONException e) {
			
		}
		this.timerCode = timerCode;
		
	} 
	
	/**
	 * Reads the Android release string from Build on each call, and nothing is stored.
	 */
	public String getVersion()
	{ 
		OS_version = android.os.Build.VERSION.RELEASE; 
		return OS_version; 
	}
	
	public String getUserTwitter() {
		
		try {   
			userTwitter = json.getString("UserTwitter");
		} catch (JSONException e) { 
		}
		return userTwitter;
	} 
	   
	public void setUserTwitter(String userTw) {
		try {   
			json.put("UserTwitter", userTw);
			
			cadenaJSON = json.toString();
			writeFile(archivo, cadenaJSON);
			
		} catch (JSONException e) { 
			
		} 
		this.userTwitter = userTw;
		
	}
	
	public String getUserFacebook() {
		
		try {
			userFacebook = json.getString("UserFacebook");
		} catch (JSONException e) {
		}
		return userFacebook;
	}
	
	public void setUserFacebook(String userFace) {
		try {
			json.put("UserFacebook", userFace);
			
			cadenaJSON = json.toString();
			writeFile(archivo, cadenaJSON);
			
		} catch (JSONException e) {
			
		}
		this.userFacebook = userFace;   
		
	}
	
	/**
	 * setLanguage stores an int, which getString returns as its decimal text (e.g. 2 as "2") for
	 * parseInt. A non-numeric stored value throws NumberFormatException, which is not caught here.
	 */
	public int getLanguage() { 
		 
		try { 
			language = Integer.parseInt(json.getString("Language")); 
		} catch (JSONException e) { 
		} 
		return language; 
	} 
	

	public void setLanguage(int idioma) { 
		try { 
			json.put("Language", idioma); 
			cadenaJSON = json.toString(); 
			writeFile(archivo, cadenaJSON); 
			
		} catch (JSONException e) { 
		}   
		language = idioma;     
	} 

	
	/**
	 * Status is read back the same way as Language.
	 */
	public int getStatus() {
		
		try {
			status = Integer.parseInt(json.getString("Status"));
		} catch (JSONException e) {
		}
		return status;
	}
	
	public void setStatus(int st) {
		try {
			json.put("Status", st);
			
			cadenaJSON = json.toString();
			writeFile(archivo, cadenaJSON);
			
		} catch (JSONException e) {
			
		}
		status = st;
		
	} 
	
	public String getNotification() {   
		
		try {
			notificacion = json.getString("Notification");
		} catch (JSONException e) {
		}
		return notificacion;
	}
	
	public void setNotification(String notification) {
		try {
			json.put("Notification", notification);
			cadenaJSON = json.toString();
			writeFile(archivo, cadenaJSON);
			
		} catch (JSONException e) {
			
		}
		this.notificacion = notification;
		
	}

	
	 /**
	  * Reads PushKey, the same key that setPushKey writes.
	  */
	 public String getPushkey() {   
			
			try {
				
				pushKey = json.getString("PushKey");
				
			} catch (JSONException e) {
			}
			return pushKey;
		}
		
	
	
	public void setPushKey(String pushKey) {
		try {
			json.put("PushKey", pushKey);
			cadenaJSON = json.toString();
			writeFile(archivo, cadenaJSON);
			
		} catch (JSONException e) {
			
		}
		this.pushKey = pushKey;
		
	}
	

	/**
	 * MODE_PRIVATE replaces the file's contents on each write, and the bytes use the platform
	 * default charset. I/O failures are ignored, so callers get no sign that saving failed.
	 */
	public void writeFile(String filename, String textfile) { 
		synchronized (DataStorage.class) {
			try {
			
				// Crea el flujo de datos de escritura
			
				FileOutputStream fos = data.openFileOutput(filename, Context.MODE_PRIVATE);
			
				// Escribimos en el fichero la cadena que nos han pasado 
			
				fos.write(textfile.getBytes());
			
				// Cerramos el flujo de datos
			
				fos.close();
			
			} catch (FileNotFoundException e) { 
			
			} catch (IOException e) {
			
			}
		
		}
	}
	//Funcion para leer texto de un flujo de datos. Devuelve la cadena que estaba en el fichero "filename"
	
	public String readFile(String filename) { 
		// The class-wide lock keeps a read from running while another instance's writeFile is
		// rewriting the file.
		synchronized (DataStorage.class) {
			String texto = "";
			// A missing file or a read failure leaves texto empty, which the constructor treats as
			// a new store. The buffer is sized from available(), and reading ends once read
			// returns -1 at the end of the file.
			try {
			
				// Obtenemos un FileInputStream para poder leer el fichero
			
				FileInputStream fis = data.openFileInput (filename);
			
				// Declaramos un array de bytes en el que leeremos el fichero
			
				byte[] input = new byte[fis.available()];
			
				// Ahora leemos el fichero
			
				// An empty file gives an empty buffer, which read fills with 0 bytes, not -1.
				while (fis.read(input) > 0) {}
			
				fis.close();
			
				// Construimos la cadena a partir de los bytes leidos
			
				texto += new String(input);
			
			} catch (FileNotFoundException e) {			
			
			} catch (IOException e) {
			
			}
		
			// Y finalmente devolvemos la cadena leida
		
			return texto;
		
		}
	}
	
	
}
