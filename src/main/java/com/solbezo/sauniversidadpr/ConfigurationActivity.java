/*
 * Shows a settings list of seven rows, opens an edit dialog for the row tapped and saves what the
 * user enters through DataStorage. onCreate first sets the dialog button labels with
 * languageButton, then builds the rows with JoinArray and attaches a click listener whose switch
 * on row position picks which dialog to build. Every save handler writes to DataStorage, calls
 * JoinArray again and sets a fresh ListBase, so the row descriptions show the new values; onResume
 * and onPause rebuild the list the same way. All user-facing text is chosen by the stored language
 * code 0, 1 or 2. The fields almacen, layoutInflater, prompt and promtText are shared scratch
 * state that each dialog reassigns.
 */
package com.solbezo.sauniversidadpr;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.util.ArrayList;

public class ConfigurationActivity extends Activity {

	/**
	 * Rows shown in the list, rebuilt by JoinArray after every save and on resume and pause. The
	 * row at index i is the one whose tap reaches case i of the click switch, so the two must keep
	 * the same order.
	 */
	ArrayList<Details> image_details;
	/**
	 * Reassigned to a new DataStorage by languageButton, JoinArray and each dialog case. Save
	 * handlers that use this field read it at click time, so they write through whichever instance
	 * was assigned last.
	 */
	DataStorage almacen;
	/**
	 * Scratch views for the custom dialog title. Each dialog inflates titledialog again and
	 * overwrites all three, so they only point at the most recently built title.
	 */
	LayoutInflater layoutInflater;
	View prompt;
	TextView promtText;
	/**
	 * Dialog button labels in the stored language, filled by languageButton. Going by the string
	 * resources, 1 is save, 2 cancel, 3 settings, 4 disconnect and 5 OK. Builders copy the label
	 * when the button is added, so these must be set before any dialog is built.
	 */
	public String btnPopUp1,btnPopUp2,btnPopUp3,btnPopUp4,btnPopUp5;
	/**
	 * Device API level, read once in onCreate and tested again when the contact dialog chooses
	 * between Switch and ToggleButton.
	 */
	int SDK_INT;
	Intent intent;
	private SharedPreferences sharedPreferences;
	
	/**
	 * Lint's NewApi check is silenced because the calls that need newer levels, StrictMode and
	 * getActionBar, run only inside the SDK_INT checks below.
	 */
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The list view looked up later by listV_main comes from this layout, so it must be set
		// before any findViewById call.
		setContentView(R.layout.listview);
		
		SDK_INT = android.os.Build.VERSION.SDK_INT; 
		// FROYO is API 8, so this block runs from API 9, where StrictMode first exists. The
		// permitAll policy lets work on the main thread, such as disk or network access, run
		// without StrictMode reporting it.
		if (SDK_INT > Build.VERSION_CODES.FROYO) 
		{
			StrictMode.ThreadPolicy policy = 
					new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy); 
		}

		// handle action bar on the top
		if (SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2){
			// Runs only from API 14, the first level past HONEYCOMB_MR2.
			getActionBar().setBackgroundDrawable(
				new ColorDrawable(Color.parseColor("#630031")));
			getActionBar().setIcon(R.drawable.appicon);
			// setDisplayOptions replaces every option at once, so the home icon and the title are
			// hidden and only the custom header set next is shown.
			getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
			getActionBar().setCustomView(R.layout.header);
		}
		
		// Must run before the click listener can fire, because the dialogs it builds read
		// btnPopUp1, btnPopUp2 and btnPopUp5 when their buttons are added. It also assigns
		// almacen, which showSettingsNetwork reads.
		languageButton();
		image_details = JoinArray();
		
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		ListView lv1 = (ListView) findViewById(R.id.listV_main);

		// The adapter holds the list built just above. Later refreshes build a new list and a new
		// adapter rather than changing this one.
		lv1.setAdapter(new ListBase(this, image_details));
		lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// Positions follow the order JoinArray adds rows: 0 name, 1 mobile number, 2 alert
				// message, 3 timer, 4 SMS contacts, 5 privacy page. A tap on row 6 matches no case
				// and does nothing.
				switch (position) {
				case 0:

					AlertDialog.Builder alert1 = new AlertDialog.Builder(
							ConfigurationActivity.this);
					// A new DataStorage is read here so the field starts with the currently stored
					// name.
					almacen = new DataStorage(ConfigurationActivity.this);

					// Inflated with a null parent, so layout parameters on the XML root are not
					// applied. The view is handed to the dialog as its title.
					layoutInflater = LayoutInflater.from(getApplicationContext());
					prompt = layoutInflater.inflate(R.layout.titledialog, null);
					promtText = (TextView) prompt.findViewById(R.id.prompt);

					// Any language code other than 0, 1 or 2 sets no title text here.
					switch (almacen.getLanguage()) 
					{
					case 0: // English
						promtText.setText(getString(R.string.title_name));
						break;
					case 1: // Spanish
						promtText.setText(getString(R.string.titulo_nombre));
						break;
					case 2: // Portuguese
						promtText.setText(getString(R.string.titulo_nombre_port));
						break;
					}

					alert1.setCustomTitle(prompt);

					// Plain text field with no input type or length limit, prefilled with the
					// stored name so that saving without edits keeps the name unchanged.
					final EditText Nombre = new EditText(ConfigurationActivity.this);
					final String Name = almacen.getName();
					Nombre.setText(Name);
					alert1.setView( Nombre);

					// Save stores the field text as typed, the empty string included, then
					// rebuilds the list. Row 0 then shows the name in parentheses, or only the
					// hint when the name is empty.
					alert1.setPositiveButton(btnPopUp1, new DialogInterface.OnClickListener() 
					{
						public void onClick(DialogInterface dialog, int whichButton) 
						{
							almacen = new DataStorage(ConfigurationActivity.this);
							String Name = Nombre.getText().toString();
							almacen.setName(Name);
							image_details = JoinArray();
							ListView lv1 = (ListView) findViewById(R.id.listV_main);
							lv1.setAdapter(new ListBase(ConfigurationActivity.this,
									image_details));
						}
					});

					// Cancel has an empty handler: the dialog closes by itself and nothing is
					// written to storage.
					alert1.setNegativeButton(btnPopUp2,
							new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
						}
					});
					alert1.show();
					break;

				case 1:

					AlertDialog.Builder alert2 = new AlertDialog.Builder(
							ConfigurationActivity.this);
					almacen = new DataStorage(ConfigurationActivity.this);

					layoutInflater = LayoutInflater.from(getApplicationContext());
					prompt = layoutInflater.inflate(R.layout.titledialog, null);
					promtText = (TextView) prompt.findViewById(R.id.prompt);

					switch (almacen.getLanguage()) 
					{
					case 0: // English
						promtText.setText(getString(R.string.title_mobile_number));
						break;
					case 1: // Spanish
						promtText.setText(getString(R.string.titulo_numero_telefono_movil));
						break;
					case 2: // Portuguese
						promtText.setText(getString(R.string.titulo_numero_telefono_movil_port));
						break;
					}

					alert2.setCustomTitle(prompt);

					final EditText Telefono = new EditText(
							ConfigurationActivity.this);
					// A number-class input brings up a numeric keyboard. No length filter is set,
					// so a number of any length is stored as entered.
					Telefono.setInputType(InputType.TYPE_CLASS_NUMBER);
					final String Phone = almacen.getMobileNumber();
					Telefono.setText(Phone);
					alert2.setView(Telefono);

					// This handler writes through the almacen field rather than a local copy, so
					// it uses whatever instance the field holds when Save is tapped.
					alert2.setPositiveButton(btnPopUp1,
							new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							String Mobile = Telefono.getText().toString();
							almacen.setMobileNumber(Mobile);
							image_details = JoinArray();
							ListView lv1 = (ListView) findViewById(R.id.listV_main);
							lv1.setAdapter(new ListBase(ConfigurationActivity.this,
									image_details));
						}
					});

					alert2.setNegativeButton(btnPopUp2,
							new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
						}
					});
					alert2.show();
					break;

				case 2:
					AlertDialog.Builder alert3 = new AlertDialog.Builder(
							ConfigurationActivity.this);
					almacen = new DataStorage(ConfigurationActivity.this);

					layoutInflater = LayoutInflater.from(getApplicationContext());
					prompt = layoutInflater.inflate(R.layout.titledialog, null);
					promtText = (TextView) prompt.findViewById(R.id.prompt);

					switch (almacen.getLanguage()) 
					{
					case 0: // English
						promtText.setText(getString(R.string.title_alert_message));
						break;
					case 1: // Spanish
						promtText.setText(getString(R.string.titulo_mensaje_alerta));
						break;
					case 2: // Portuguese
						promtText.setText(getString(R.string.titulo_mensaje_alerta_port));
						break;
					}
					
					alert3.setCustomTitle(prompt);

					final EditText textoAyuda = new EditText(
							ConfigurationActivity.this);
					final String TextHelp = almacen.getHelpText();
					// Caps the help text at 50 characters, whether typed or pasted. The filter is
					// attached before setText, so a longer stored value is also shortened to 50
					// when shown.
					InputFilter[] fArray = new InputFilter[1];
					int maxLength = 50;
					fArray[0] = new InputFilter.LengthFilter(maxLength);
					textoAyuda.setFilters(fArray);
					textoAyuda.setText(TextHelp);
					alert3.setView(textoAyuda);
					
					// Saves the help text, empty included. The refreshed row 2 shows it in
					// parentheses after the description when it is not empty.
					alert3.setPositiveButton(btnPopUp1,
						new DialogInterface.OnClickListener() 
						{
						  public void onClick(DialogInterface dialog, int whichButton) 
						  {
							  String Help = textoAyuda.getText().toString();
							  almacen.setHelpText(Help);
							  image_details = JoinArray();
							  ListView lv1 = (ListView) findViewById(R.id.listV_main);
							  lv1.setAdapter(new ListBase(ConfigurationActivity.this,image_details));
						  }
					});
 
					alert3.setNegativeButton(btnPopUp2,
						new DialogInterface.OnClickListener() 
						{
						  public void onClick(DialogInterface dialog,int whichButton) 
						  {
						  }
					});
					alert3.show();
					break;
				case 3:
					// Two numeric fields in one vertical layout. Tiempo accepts at most 2 digits
					// and Codigo_Tiempo at most 4, so 99 and 1234 are the largest values each can
					// hold.
					AlertDialog.Builder alert9 = new AlertDialog.Builder(ConfigurationActivity.this);
					almacen = new DataStorage(ConfigurationActivity.this);
					
					LinearLayout lila1= new LinearLayout(ConfigurationActivity.this);
					TextView txtNameTiempo = new TextView(ConfigurationActivity.this);
					TextView txtDesTiempo = new TextView(ConfigurationActivity.this);
					final EditText Tiempo = new EditText(ConfigurationActivity.this);
					TextView txtName_Codigo_Tiempo = new TextView(ConfigurationActivity.this);
					TextView txtDes_Codigo_Tiempo = new TextView(ConfigurationActivity.this);
					final EditText Codigo_Tiempo = new EditText(ConfigurationActivity.this);
					TextView txt_Espacio = new TextView(ConfigurationActivity.this);
					// Each label, field and description stacks one under another in the order they
					// are added below.
					lila1.setOrientation(LinearLayout.VERTICAL);
					
					// The title reuses the shared inflater fields; the body labels below are plain
					// TextViews created in code.
					layoutInflater = LayoutInflater.from(getApplicationContext());
					prompt = layoutInflater.inflate(R.layout.titledialog, null);
					promtText = (TextView) prompt.findViewById(R.id.prompt);

					switch (almacen.getLanguage()) 
					{
						case 0: // English
							promtText.setText(getString(R.string.title_timer_settings));
							txtNameTiempo.setText(getString(R.string.title_timer));
							txtDesTiempo.setText(getString(R.string.timer));
							txtName_Codigo_Tiempo.setText(getString(R.string.title_timer_code));
							txtDes_Codigo_Tiempo.setText(getString(R.string.timer_code));
							break;
						case 1: // Spanish
							promtText.setText(getString(R.string.titulo_configuracion_timer));
							txtNameTiempo.setText(getString(R.string.titulo_tiempo));
							txtDesTiempo.setText(getString(R.string.tiempo));
							txtName_Codigo_Tiempo.setText(getString(R.string.titulo_codigo_tiempo));
							txtDes_Codigo_Tiempo.setText(getString(R.string.codigo_tiempo));
							break;
						case 2: // Portuguese
							promtText.setText(getString(R.string.titulo_configuracion_timer_port));
							txtNameTiempo.setText(getString(R.string.titulo_tiempo_port));
							txtDesTiempo.setText(getString(R.string.tiempo_port));
							txtName_Codigo_Tiempo.setText(getString(R.string.titulo_codigo_tiempo_port));
							txtDes_Codigo_Tiempo.setText(getString(R.string.codigo_tiempo_port));
							break;
					}
					alert9.setCustomTitle(prompt);
				
					// Name labels are drawn at size 18 and description labels at 15, using the
					// name and description colour resources, so each label pairs with the field
					// under it.
					txtNameTiempo.setTextColor(getResources().getColor(R.color.colorName));
					txtDesTiempo.setTextColor(getResources().getColor(R.color.colorDescription));
					txtName_Codigo_Tiempo.setTextColor(getResources().getColor(R.color.colorName));
					txtDes_Codigo_Tiempo.setTextColor(getResources().getColor(R.color.colorDescription));
					// A one-space label that leaves a blank line between the time group and the
					// code group.
					txt_Espacio.setText(" ");
					txtNameTiempo.setTextSize(18);
					txtDesTiempo.setTextSize(15);
					txt_Espacio.setTextSize(15);
					txtName_Codigo_Tiempo.setTextSize(18);
					txtDes_Codigo_Tiempo.setTextSize(15);
					// Each field gets its own one-element filter array, so the two limits stay
					// independent.
					InputFilter[] fArray0 = new InputFilter[1];
					Tiempo.setInputType(InputType.TYPE_CLASS_NUMBER);
					int maxLength0 = 2;
					fArray0[0] = new InputFilter.LengthFilter(maxLength0);
					Tiempo.setFilters(fArray0);
				
					InputFilter[] fArray2 = new InputFilter[1];
					Codigo_Tiempo.setInputType(InputType.TYPE_CLASS_NUMBER);
					int maxLength2 = 4;
					fArray2[0] = new InputFilter.LengthFilter(maxLength2);
					Codigo_Tiempo.setFilters(fArray2);
				
					// The filters are set before the text, so a stored value longer than its limit
					// is cut when shown.
					Tiempo.setText(almacen.getTime());
					Codigo_Tiempo.setText(almacen.getTimerCode());
				
					// The add order alone sets the vertical order: time label, time field, its
					// description, spacer, then the same three for the code.
					lila1.addView(txtNameTiempo);
					lila1.addView(Tiempo);
					lila1.addView(txtDesTiempo);
					lila1.addView(txt_Espacio);
					lila1.addView(txtName_Codigo_Tiempo);
					lila1.addView(Codigo_Tiempo);
					lila1.addView(txtDes_Codigo_Tiempo);
					alert9.setView(lila1);

					alert9.setPositiveButton(btnPopUp1, new DialogInterface.OnClickListener() 
					{
						public void onClick(DialogInterface dialog, int whichButton) 
					{
						String Time = Tiempo.getText().toString();
						String Code = Codigo_Tiempo.getText().toString();
						// Both values are saved in both branches. The else branch also shows a
						// notice when either field is empty: time "5" with an empty code stores
						// both values and still shows the notice.
						if (Time.length() > 0 && Code.length() > 0) 
						{
							almacen.setTime(Time);
							almacen.setTimerCode(Code);
						}
						else{
							almacen.setTime(Time);
							almacen.setTimerCode(Code);
							AlertDialog.Builder alert = new AlertDialog.Builder(ConfigurationActivity.this);
							layoutInflater = LayoutInflater.from(getApplicationContext());
							prompt = layoutInflater.inflate(R.layout.titledialog,null);
							promtText = (TextView) prompt.findViewById(R.id.prompt);
							// This title text is fixed and is the same in every language.
							promtText.setText("Campus Alert");
							alert.setCustomTitle(prompt);
							
							switch (almacen.getLanguage()) 
							{
								case 0: // English
									alert.setMessage(getString(R.string.must_set_timer));
									break;
								case 1: // Spanish
									alert.setMessage(getString(R.string.configurar_timer));
									break;
								case 2: // Portuguese
									alert.setMessage(getString(R.string.configurar_timer_port));
									break;
							}

							// OK only closes the notice; the values were already stored above.
							alert.setPositiveButton(btnPopUp5,
							new DialogInterface.OnClickListener() 
							{
								public void onClick(DialogInterface dialog,int whichButton) 
								{
								}
							});
							alert.show();
							
						}
						// Runs after both branches, so the list is rebuilt whether or not the
						// notice appeared. The timer row's description does not include the stored
						// values, so its text does not change.
						image_details = JoinArray();
						ListView lv1 = (ListView) findViewById(R.id.listV_main);
						lv1.setAdapter(new ListBase(ConfigurationActivity.this,image_details));
					}
				});
					alert9.setNegativeButton(btnPopUp2,
					new DialogInterface.OnClickListener() 
					{
						public void onClick(DialogInterface dialog,int whichButton) 
						{
						}
					});
					alert9.show();
					break;
				case 4:
					// Below API 14 the on/off controls are ToggleButtons beside 180 px contact
					// fields with 10 px margins. Otherwise they are Switches beside 300 px fields
					// with 20 px margins. Both branches read and save the same stored values, so
					// state is shared whichever control was shown.
					if (SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
					{
						AlertDialog.Builder alert4 = new AlertDialog.Builder(
						ConfigurationActivity.this);
						almacen = new DataStorage(ConfigurationActivity.this);

						// Fixed pixel widths for the contact fields leave room to the right for
						// the matching toggle on the same row.
						final EditText Contacto1 = new EditText(ConfigurationActivity.this);
						Contacto1.setWidth(180);
						final EditText Contacto2 = new EditText(ConfigurationActivity.this);
						Contacto2.setWidth(180);
						final EditText Contacto3 = new EditText(ConfigurationActivity.this);
						Contacto3.setWidth(180);
						
						final TextView espacio = new TextView(ConfigurationActivity.this);
						final TextView txt_mesage = new TextView(ConfigurationActivity.this);
						final EditText Message = new EditText(ConfigurationActivity.this);
						// Two visible lines for the message here, three in the Switch branch.
						Message.setLines(2);
						final ToggleButton Swboton1_tg = new ToggleButton(ConfigurationActivity.this);
						final ToggleButton Swboton2_tg = new ToggleButton(ConfigurationActivity.this);
						final ToggleButton Swboton3_tg = new ToggleButton(ConfigurationActivity.this);
						
						// Max 140 chars for the message
						int maxLength1 = 140 - almacen.getName().length() -almacen.getMobileNumber().length() - 25;
						// The limit subtracts the stored name length, the stored mobile number
						// length and 25 from 140. With a 12-character name and a 10-digit number
						// the limit is 140 - 12 - 10 - 25 = 93. It is worked out each time the
						// dialog opens, from the values stored at that moment.
						InputFilter[] fArray1 = new InputFilter[1];
						fArray1[0] = new InputFilter.LengthFilter(maxLength1);
						Message.setFilters(fArray1);
						
						// Toggles start from the stored flags, so a dialog saved without changes
						// writes the same flags back.
						Swboton1_tg.setChecked(almacen.getStatusBtn1());
						Swboton2_tg.setChecked(almacen.getStatusBtn2());
						Swboton3_tg.setChecked(almacen.getStatusBtn3());
						// Contact fields take digits only, through the numeric keyboard.
						Contacto1.setInputType(InputType.TYPE_CLASS_NUMBER);
						Contacto2.setInputType(InputType.TYPE_CLASS_NUMBER);
						Contacto3.setInputType(InputType.TYPE_CLASS_NUMBER);
						TextView txtContact_Mobile = new TextView(ConfigurationActivity.this);
						
						// Unlike the other dialogs, this one uses a plain setTitle rather than the
						// inflated custom title.
						switch (almacen.getLanguage())
						{
							case 0: // English
								alert4.setTitle(getString(R.string.title_contact_mobile_sms));
								txtContact_Mobile.setText(getString(R.string.example_mobile));
								txt_mesage.setText(getString(R.string.title_message_sms));
								espacio.setText(getString(R.string.title_contact));
								break;
							case 1: // Spanish
								alert4.setTitle(getString(R.string.titulo_numero_contacto_sms));
								txtContact_Mobile.setText(getString(R.string.ejemplo_mobile));
								txt_mesage.setText(getString(R.string.titulo_mensaje_sms));
								espacio.setText(getString(R.string.titulo_contacto));
								break;
							case 2: // Portuguese
								alert4.setTitle(getString(R.string.titulo_numero_contacto_sms_port));
								txtContact_Mobile.setText(getString(R.string.ejemplo_mobile_port));
								txt_mesage.setText(getString(R.string.titulo_mensaje_sms_port));
								espacio.setText(getString(R.string.title_contact_port));
								break;
						}
						
						txtContact_Mobile.setTextColor(getResources().getColor(R.color.colorDescription));
						txtContact_Mobile.setTextSize(15);
						espacio.setTextColor(getResources().getColor(R.color.colorDescription));
						espacio.setTextSize(15);
						txt_mesage.setTextColor(getResources().getColor(R.color.colorDescription));
						txt_mesage.setTextSize(15);
						Contacto1.setText(almacen.getSmsContact1());
						Contacto2.setText(almacen.getSmsContact2());
						Contacto3.setText(almacen.getSmsContact3());
						Message.setText(almacen.getSmsMessage());
						
						// RelativeLayout rules refer to sibling views by id, so each view needs a
						// distinct id before the rules that name it are built. These small values
						// only have to be unique within this layout.
						Contacto1.setId(4);
						Contacto2.setId(5);
						Contacto3.setId(6);
						Message.setId(7);
						txt_mesage.setId(8);
						txtContact_Mobile.setId(9);
						espacio.setId(10);
						Swboton1_tg.setId(11);
						Swboton2_tg.setId(12);
						Swboton3_tg.setId(13);
						
						// Children are placed by the rules in their layout params, not by the
						// order in which they are added.
						RelativeLayout layouth = new RelativeLayout(ConfigurationActivity.this);
						
						// New Window to save the numbers to send the alert 
						
						RelativeLayout.LayoutParams lp_txt_mes = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
						// The message label has no BELOW rule, so it sits at the top and spans the
						// full width.
						lp_txt_mes.leftMargin = 10;
						lp_txt_mes.rightMargin = 10;
						
						RelativeLayout.LayoutParams lp_ed_mes = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
						// Message field under its label, with a bottom margin that separates it
						// from the contact section.
						lp_ed_mes.addRule(RelativeLayout.BELOW,txt_mesage.getId());
						lp_ed_mes.leftMargin = 10;
						lp_ed_mes.rightMargin = 10;
						lp_ed_mes.bottomMargin = 10;
						
						RelativeLayout.LayoutParams lp_txt_es = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
						// The contact label goes under the message field.
						lp_txt_es.addRule(RelativeLayout.BELOW,Message.getId());
						lp_txt_es.leftMargin = 10;
						lp_txt_es.rightMargin = 10;
						
						RelativeLayout.LayoutParams lp_ed_c1 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
						// Contacts stack in one column: contact 1 under the contact label, 2 under
						// 1, 3 under 2.
						lp_ed_c1.addRule(RelativeLayout.BELOW,espacio.getId());
						lp_ed_c1.leftMargin = 10;
						lp_ed_c1.rightMargin = 10;
						
						RelativeLayout.LayoutParams lp_ed_c2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
						lp_ed_c2.addRule(RelativeLayout.BELOW,Contacto1.getId());
						lp_ed_c2.leftMargin = 10;
						lp_ed_c2.rightMargin = 10;
						
						RelativeLayout.LayoutParams lp_ed_c3 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
						lp_ed_c3.addRule(RelativeLayout.BELOW,Contacto2.getId());
						lp_ed_c3.leftMargin = 10;
						lp_ed_c3.rightMargin = 10;
						
						// Each toggle takes the same BELOW anchor as its contact and a RIGHT_OF
						// rule on it, so toggle n shares a row with contact n and fills the width
						// left over.
						RelativeLayout.LayoutParams lp_sw1 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
						lp_sw1.addRule(RelativeLayout.BELOW,espacio.getId());
						lp_sw1.addRule(RelativeLayout.RIGHT_OF,Contacto1.getId());
						lp_sw1.rightMargin = 10;
						
						RelativeLayout.LayoutParams lp_sw2 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
						lp_sw2.addRule(RelativeLayout.BELOW,Contacto1.getId());
						lp_sw2.addRule(RelativeLayout.RIGHT_OF,Contacto2.getId());
						lp_sw2.rightMargin = 10;
						
						RelativeLayout.LayoutParams lp_sw3 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
						lp_sw3.addRule(RelativeLayout.BELOW,Contacto2.getId());
						lp_sw3.addRule(RelativeLayout.RIGHT_OF,Contacto3.getId());
						lp_sw3.rightMargin = 10;
						
						RelativeLayout.LayoutParams lp_txt_con = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
						// The example number text goes under the last contact.
						lp_txt_con.addRule(RelativeLayout.BELOW,Contacto3.getId());
						lp_txt_con.leftMargin = 10;
						lp_txt_con.rightMargin = 10;
						
						layouth.addView(txt_mesage, lp_txt_mes);
						layouth.addView(Message, lp_ed_mes);
						layouth.addView(espacio, lp_txt_es);
						layouth.addView(Contacto1, lp_ed_c1);
						layouth.addView(Contacto2, lp_ed_c2);
						layouth.addView(Contacto3, lp_ed_c3);
						layouth.addView(Swboton1_tg, lp_sw1);
						layouth.addView(Swboton2_tg, lp_sw2);
						layouth.addView(Swboton3_tg, lp_sw3);
						layouth.addView(txtContact_Mobile, lp_txt_con);
					
						alert4.setView(layouth);
						// Saves all three contacts, the message and the three flags together;
						// empty contact fields are stored as empty strings. The SMS row's
						// description does not include stored values, so the refresh does not
						// change its text.
						alert4.setPositiveButton(btnPopUp1,new DialogInterface.OnClickListener() 
						{
							public void onClick(DialogInterface dialog, int whichButton) 
							{
								// Save Sms Mobile Contacts
								String smsContact1 = Contacto1.getText().toString();
								String smsContact2 = Contacto2.getText().toString();
								String smsContact3 = Contacto3.getText().toString();
								String smsMessage  =  Message.getText().toString();
								boolean stbtn1_tg  = Swboton1_tg.isChecked();
								boolean stbtn2_tg  = Swboton2_tg.isChecked();
								boolean stbtn3_tg  = Swboton3_tg.isChecked();

								almacen.setStatusBtn1(stbtn1_tg);
								almacen.setStatusBtn2(stbtn2_tg);
								almacen.setStatusBtn3(stbtn3_tg);
								almacen.setSmsContact1(smsContact1);
								almacen.setSmsContact2(smsContact2);
								almacen.setSmsContact3(smsContact3);
								almacen.setSmsMessage(smsMessage);
								image_details = JoinArray();
								ListView lv1 = (ListView) findViewById(R.id.listV_main);
								lv1.setAdapter(new ListBase(ConfigurationActivity.this,image_details));
							}
						});

						// Cancel discards every change in the dialog, toggles included.
						alert4.setNegativeButton(btnPopUp2,
						new DialogInterface.OnClickListener() 
						{
							public void onClick(DialogInterface dialog,int whichButton) 
							{
							}
						});
						alert4.show();
					}
					else{
						// Switch needs API 14. This branch gives the switches ids 1 to 3 rather
						// than the toggles' 11 to 13, and the BELOW and RIGHT_OF rules are the
						// same as in the branch above.
						AlertDialog.Builder alert4 = new AlertDialog.Builder(ConfigurationActivity.this);
						almacen = new DataStorage(ConfigurationActivity.this);

						final EditText Contacto1 = new EditText(ConfigurationActivity.this);
						Contacto1.setWidth(300);
						final EditText Contacto2 = new EditText(ConfigurationActivity.this);
						Contacto2.setWidth(300);
						final EditText Contacto3 = new EditText(ConfigurationActivity.this);
						Contacto3.setWidth(300);
						
						final TextView espacio = new TextView(ConfigurationActivity.this);
						final TextView txt_mesage = new TextView(ConfigurationActivity.this);
						final EditText Message = new EditText(ConfigurationActivity.this);
						Message.setLines(3);
						final Switch Swboton1 = new Switch(ConfigurationActivity.this);
						final Switch Swboton2 = new Switch(ConfigurationActivity.this);
						final Switch Swboton3 = new Switch(ConfigurationActivity.this);
						
						// Switches start from the same stored flags the toggles use.
						Swboton1.setChecked(almacen.getStatusBtn1());
						Swboton2.setChecked(almacen.getStatusBtn2());
						Swboton3.setChecked(almacen.getStatusBtn3());
						
						// Max 140 chars for the message
						int maxLength1 = 140 - almacen.getName().length() -almacen.getMobileNumber().length() - 25;
						// Same limit as in the other branch, attached before the stored message is
						// loaded, so a saved message longer than the current limit is cut when
						// shown.
						InputFilter[] fArray1 = new InputFilter[1];
						fArray1[0] = new InputFilter.LengthFilter(maxLength1);
						Message.setFilters(fArray1);
						
						Contacto1.setInputType(InputType.TYPE_CLASS_NUMBER);
						Contacto2.setInputType(InputType.TYPE_CLASS_NUMBER);
						Contacto3.setInputType(InputType.TYPE_CLASS_NUMBER);
						TextView txtContact_Mobile = new TextView(ConfigurationActivity.this);
						
						switch (almacen.getLanguage()) 
						{
							case 0: // English
								alert4.setTitle(getString(R.string.title_contact_mobile_sms));
								txtContact_Mobile.setText(getString(R.string.example_mobile));
								txt_mesage.setText(getString(R.string.title_message_sms));
								espacio.setText(getString(R.string.title_contact));
								break;
							case 1: // Spanish
								alert4.setTitle(getString(R.string.titulo_numero_contacto_sms));
								txtContact_Mobile.setText(getString(R.string.ejemplo_mobile));
								txt_mesage.setText(getString(R.string.titulo_mensaje_sms));
								espacio.setText(getString(R.string.titulo_contacto));
								break;
							case 2: // Portuguese
								alert4.setTitle(getString(R.string.titulo_numero_contacto_sms_port));
								txtContact_Mobile.setText(getString(R.string.ejemplo_mobile_port));
								txt_mesage.setText(getString(R.string.titulo_mensaje_sms_port));
								espacio.setText(getString(R.string.title_contact_port));
								break;
						}
						txtContact_Mobile.setTextColor(getResources().getColor(R.color.colorDescription));
						txtContact_Mobile.setTextSize(15);
						espacio.setTextColor(getResources().getColor(R.color.colorDescription));
						espacio.setTextSize(15);
						txt_mesage.setTextColor(getResources().getColor(R.color.colorDescription));
						txt_mesage.setTextSize(15);
						Contacto1.setText(almacen.getSmsContact1());
						Contacto2.setText(almacen.getSmsContact2());
						Contacto3.setText(almacen.getSmsContact3());
						Message.setText(almacen.getSmsMessage());
						
						// The switch ids are set along with the others, before any rule refers to
						// them.
						Swboton1.setId(1);
						Swboton2.setId(2);
						Swboton3.setId(3);
						Contacto1.setId(4);
						Contacto2.setId(5);
						Contacto3.setId(6);
						Message.setId(7);
						txt_mesage.setId(8);
						txtContact_Mobile.setId(9);
						espacio.setId(10);
						
						RelativeLayout layouth = new RelativeLayout(ConfigurationActivity.this);
						
						// New Window to save the numbers to send the alert 
						
						RelativeLayout.LayoutParams lp_txt_mes = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
						lp_txt_mes.leftMargin = 20;
						lp_txt_mes.rightMargin = 20;
						
						RelativeLayout.LayoutParams lp_ed_mes = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
						lp_ed_mes.addRule(RelativeLayout.BELOW,txt_mesage.getId());
						lp_ed_mes.leftMargin = 20;
						lp_ed_mes.rightMargin = 20;
						lp_ed_mes.bottomMargin = 20;
						
						RelativeLayout.LayoutParams lp_txt_es = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
						lp_txt_es.addRule(RelativeLayout.BELOW,Message.getId());
						lp_txt_es.leftMargin = 20;
						lp_txt_es.rightMargin = 20;
						
						RelativeLayout.LayoutParams lp_ed_c1 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
						lp_ed_c1.addRule(RelativeLayout.BELOW,espacio.getId());
						lp_ed_c1.leftMargin = 20;
						lp_ed_c1.rightMargin = 20;
						
						RelativeLayout.LayoutParams lp_ed_c2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
						lp_ed_c2.addRule(RelativeLayout.BELOW,Contacto1.getId());
						lp_ed_c2.leftMargin = 20;
						lp_ed_c2.rightMargin = 20;
						
						RelativeLayout.LayoutParams lp_ed_c3 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
						lp_ed_c3.addRule(RelativeLayout.BELOW,Contacto2.getId());
						lp_ed_c3.leftMargin = 20;
						lp_ed_c3.rightMargin = 20;
						
						// On top of the shared BELOW and RIGHT_OF rules, a 15 px top margin lowers
						// each switch within its contact row.
						RelativeLayout.LayoutParams lp_sw1 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
						lp_sw1.addRule(RelativeLayout.BELOW,espacio.getId());
						lp_sw1.addRule(RelativeLayout.RIGHT_OF,Contacto1.getId());
						lp_sw1.leftMargin = 20;
						lp_sw1.rightMargin = 20;
						lp_sw1.topMargin = 15;
						
						RelativeLayout.LayoutParams lp_sw2 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
						lp_sw2.addRule(RelativeLayout.BELOW,Contacto1.getId());
						lp_sw2.addRule(RelativeLayout.RIGHT_OF,Contacto2.getId());
						lp_sw2.leftMargin = 20;
						lp_sw2.rightMargin = 20;
						lp_sw2.topMargin = 15;
						
						RelativeLayout.LayoutParams lp_sw3 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
						lp_sw3.addRule(RelativeLayout.BELOW,Contacto2.getId());
						lp_sw3.addRule(RelativeLayout.RIGHT_OF,Contacto3.getId());
						lp_sw3.leftMargin = 20;
						lp_sw3.rightMargin = 20;
						lp_sw3.topMargin = 15;
						
						RelativeLayout.LayoutParams lp_txt_con = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
						lp_txt_con.addRule(RelativeLayout.BELOW,Contacto3.getId());
						lp_txt_con.leftMargin = 20;
						lp_txt_con.rightMargin = 20;
						
						layouth.addView(txt_mesage, lp_txt_mes);
						layouth.addView(Message, lp_ed_mes);
						layouth.addView(espacio, lp_txt_es);
						layouth.addView(Contacto1, lp_ed_c1);
						layouth.addView(Contacto2, lp_ed_c2);
						layouth.addView(Contacto3, lp_ed_c3);
						layouth.addView(Swboton1, lp_sw1);
						layouth.addView(Swboton2, lp_sw2);
						layouth.addView(Swboton3, lp_sw3);
						layouth.addView(txtContact_Mobile, lp_txt_con);
						
						alert4.setView(layouth);
						// Same save order as the other branch: flags first, then contacts and
						// message, then the list refresh.
						alert4.setPositiveButton(btnPopUp1, new DialogInterface.OnClickListener() 
						{
							public void onClick(DialogInterface dialog, int whichButton) 
							{
								// Save Sms Mobile Contacts
								String smsContact1 = Contacto1.getText().toString();
								String smsContact2 = Contacto2.getText().toString();
								String smsContact3 = Contacto3.getText().toString();
								String smsMessage  =  Message.getText().toString();
								boolean stbtn1 =Swboton1.isChecked();
								boolean stbtn2 =Swboton2.isChecked();
								boolean stbtn3 =Swboton3.isChecked();

								almacen.setStatusBtn1(stbtn1);
								almacen.setStatusBtn2(stbtn2);
								almacen.setStatusBtn3(stbtn3);
								almacen.setSmsContact1(smsContact1);
								almacen.setSmsContact2(smsContact2);
								almacen.setSmsContact3(smsContact3);
								almacen.setSmsMessage(smsMessage);
								image_details = JoinArray();
								ListView lv1 = (ListView) findViewById(R.id.listV_main);
								lv1.setAdapter(new ListBase(ConfigurationActivity.this,image_details));
							}
						});

						alert4.setNegativeButton(btnPopUp2,
						new DialogInterface.OnClickListener() 
						{
							public void onClick(DialogInterface dialog,int whichButton) 
							{
							}
						});
						alert4.show();
					}
					break;

				case 5:
					// Opens the privacy page in whatever app handles ACTION_VIEW for an https
					// address. If no app handles it, startActivity throws
					// ActivityNotFoundException.
					Intent intent = new Intent(Intent.ACTION_VIEW); 
					intent.setData(Uri.parse("https://policy-portal.example/privacy-policy/app"));
					startActivity(intent);
					
					break;
					
				}
			}
		});
	}
	
	/**
	 * Rebuilds the rows from storage each time the activity comes to the front, so values or a
	 * language changed elsewhere show up.
	 */
	@Override
	protected void onResume() 
	{
		super.onResume();
		image_details = JoinArray();
		ListView lv1 = (ListView) findViewById(R.id.listV_main);
		lv1.setAdapter(new ListBase(this, image_details));
	}

	/**
	 * Repeats the onResume rebuild as the activity leaves the foreground.
	 */
	@Override
	protected void onPause() 
	{
		super.onPause();
		image_details = JoinArray();
		ListView lv1 = (ListView) findViewById(R.id.listV_main);
		lv1.setAdapter(new ListBase(this, image_details));
	}

	/**
	 * Sets the five button labels from the stored language. A code outside 0 to 2 leaves them at
	 * their previous values, null on first use.
	 */
	public void languageButton() 
	{
		almacen = new DataStorage(this);
		switch (almacen.getLanguage()) 
		{
			case 0: // English
				btnPopUp1       = getString(R.string.btnSave);
				btnPopUp2       = getString(R.string.btnCancel);
				btnPopUp3       = getString(R.string.btnSetting);
				btnPopUp4       = getString(R.string.btnDisconect);
				btnPopUp5       = getString(R.string.btnOk);
				break;
			case 1: // Spanish   
				btnPopUp1       = getString(R.string.btnGuardar);
				btnPopUp2       = getString(R.string.btnCancelar);
				btnPopUp3       = getString(R.string.btnConfig);
				btnPopUp4       = getString(R.string.btnDesconectar);
				btnPopUp5       = getString(R.string.btnAceptar);
				break;
			case 2: // Portuguese
				btnPopUp1       = getString(R.string.btnGuardar_port);
				btnPopUp2       = getString(R.string.btnCancelar_port);
				btnPopUp3       = getString(R.string.btnConfig_port);
				btnPopUp4       = getString(R.string.btnDesconectar_port);
				btnPopUp5       = getString(R.string.btnAceptar_port);
				break;
		}
	}

	/**
	 * Builds the seven rows in the fixed order the click switch depends on. Each row gets a title
	 * and description in the stored language, an image number and the colour indexes 1 and 2 that
	 * ListBase receives. The name, mobile and help rows append the stored value in parentheses
	 * when it is not empty: a stored name "abc" gives the full_name text followed by "(abc)".
	 */
	private ArrayList<Details> JoinArray() {
		ArrayList<Details> results = new ArrayList<Details>();
		almacen = new DataStorage(this);
		// Each row is a new Details object; reusing one would put the same object in every slot of
		// the list.
		Details item_details = new Details();

		switch (almacen.getLanguage()) 
		{
			case 0: // English
				item_details.setName(getString(R.string.title_name));

				// The test is on length, so a name made only of spaces still counts as set and is
				// shown in parentheses.
				if (almacen.getName().length() == 0) 
				{
					item_details.setDescription(getString(R.string.full_name));
				} else {
					item_details.setDescription(getString(R.string.full_name) + "(" + almacen.getName() + ")");
				}
				break;
			case 1: // Spanish
				item_details.setName(getString(R.string.titulo_nombre));
				if (almacen.getName().length() == 0) 
				{
					item_details.setDescription(getString(R.string.nombre));
				} 
				else 
				{
					item_details.setDescription(getString(R.string.nombre) + "(" + almacen.getName() + ")");
				}
				break;
			case 2: // Portuguese
				item_details.setName(getString(R.string.titulo_nombre_port));
				if (almacen.getName().length() == 0) 
				{
					item_details.setDescription(getString(R.string.nombre_port));
				} 
				else 
				{
					item_details.setDescription(getString(R.string.nombre_port) + "(" + almacen.getName() + ")");
				}
				break;
		}

		// The image number and colour indexes are handed to ListBase as they are.
		item_details.setImageNumber(1);
		item_details.setColorName(1);
		item_details.setColorDescription(2);
		results.add(item_details);

		item_details = new Details();

		switch (almacen.getLanguage()) 
		{
			case 0: // English
				item_details.setName(getString(R.string.title_mobile_number));

				// Same rule as the name row: an empty mobile number shows only the description
				// text.
				if (almacen.getMobileNumber().length() == 0) 
				{
					item_details.setDescription(getString(R.string.mobile_number));
				} 
				else 
				{
					item_details.setDescription(getString(R.string.mobile_number) + "(" + almacen.getMobileNumber() + ")");
				}
				break;
			case 1: // Spanish
				item_details.setName(getString(R.string.titulo_numero_telefono_movil));

				if (almacen.getMobileNumber().length() == 0) 
				{
					item_details.setDescription(getString(R.string.numero_telefono_movil));
				} 
				else 
				{
					item_details.setDescription(getString(R.string.numero_telefono_movil) + "(" + almacen.getMobileNumber() + ")");
				}
				break;
			case 2: // Portuguese
				item_details.setName(getString(R.string.titulo_numero_telefono_movil_port));

				if (almacen.getMobileNumber().length() == 0) 
				{
					item_details.setDescription(getString(R.string.numero_telefono_movil_port));
				} 
				else 
				{
					item_details.setDescription(getString(R.string.numero_telefono_movil_port) + "(" + almacen.getMobileNumber() + ")");
				}
				break;
		}

		item_details.setImageNumber(2);
		item_details.setColorName(1);
		item_details.setColorDescription(2);
		results.add(item_details);

		item_details = new Details();

		switch (almacen.getLanguage()) 
		{
			case 0: // English
				item_details.setName(getString(R.string.title_alert_message));

				// Same rule again for the help text, which the alert dialog caps at 50 characters.
				if (almacen.getHelpText().length() == 0) 
				{
					item_details.setDescription(getString(R.string.alert_message));
				} 
				else 
				{
					item_details.setDescription(getString(R.string.alert_message)+ "("+ almacen.getHelpText() + ")");
				}
				break;
			case 1: // Spanish
				item_details.setName(getString(R.string.titulo_mensaje_alerta));

				if (almacen.getHelpText().length() == 0) 
				{	
					item_details.setDescription(getString(R.string.mensaje_alerta));
				} 
				else 
				{
					item_details.setDescription(getString(R.string.mensaje_alerta)+ "("+ almacen.getHelpText() + ")");
				}
				break;
			case 2: // Portuguese
				item_details.setName(getString(R.string.titulo_mensaje_alerta_port));

				if (almacen.getHelpText().length() == 0) 
				{
					item_details.setDescription(getString(R.string.mensaje_alerta_port));
				} 
				else 
				{
					item_details.setDescription(getString(R.string.mensaje_alerta_port)+ "("+ almacen.getHelpText() + ")");
				}
				break;
		}

		item_details.setImageNumber(3);
		item_details.setColorName(1);
		item_details.setColorDescription(2);
		results.add(item_details);

		item_details = new Details();
		
		switch (almacen.getLanguage()) 
		{
			case 0: // English
				item_details.setName(getString(R.string.title_timer_settings));
				item_details.setDescription(getString(R.string.timer_settings));
				break;
			case 1: // Spanish
				item_details.setName(getString(R.string.titulo_configuracion_timer));
				item_details.setDescription(getString(R.string.configuracion_timer));
				break;
			case 2: // Portuguese
				item_details.setName(getString(R.string.titulo_configuracion_timer_port));
				item_details.setDescription(getString(R.string.configuracion_timer_port));
				break;
		}

		// Image numbers are not in row order: the timer row uses 8 and the SMS row 4.
		item_details.setImageNumber(8);
		item_details.setColorName(1);
		item_details.setColorDescription(2);
		results.add(item_details);

		item_details = new Details();
		
		switch (almacen.getLanguage()) 
		{
			case 0: // English
				item_details.setName(getString(R.string.title_contact_mobile_sms));
				item_details.setDescription(getString(R.string.contact_mobile_sms));
				break;
			case 1: // Spanish
				item_details.setName(getString(R.string.titulo_numero_contacto_sms));
				item_details.setDescription(getString(R.string.numero_contacto_sms));
				break;
			case 2: // Portuguese
				item_details.setName(getString(R.string.titulo_numero_contacto_sms_port));
				item_details.setDescription(getString(R.string.numero_contacto_sms_port));
				break;
		}

		item_details.setImageNumber(4);
		item_details.setColorName(1);
		item_details.setColorDescription(2);
		results.add(item_details);

		item_details = new Details();
		
		switch (almacen.getLanguage()) 
		{
			case 0: // English
				item_details.setName(getString(R.string.title_privacy_statement));
				item_details.setDescription(getString(R.string.privacy_statement));
				break;
			case 1: // Spanish
				item_details.setName(getString(R.string.titulo_politica_privacidad));
				item_details.setDescription(getString(R.string.politica_privacidad));
				break;
			case 2: // Portuguese
				item_details.setName(getString(R.string.titulo_politica_privacidad_port));
				item_details.setDescription(getString(R.string.politica_privacidad_port));
				break;
		}

		// The privacy row is the target of case 5 in the click switch.
		item_details.setImageNumber(10);
		item_details.setColorName(1);
		item_details.setColorDescription(2);
		results.add(item_details);
			
		item_details = new Details();

		// These texts are literals rather than string resources, so resource qualifiers do not
		// change them.
		switch (almacen.getLanguage())
		{
			case 0: // English
				item_details.setName("About application");
				item_details.setDescription("Version 1.0");
				break;
			case 1: // Spanish
				item_details.setName("Acerca de la aplicación");
				item_details.setDescription("Versión 1.0");
				break;
			case 2: // Portuguese
				item_details.setName("Acerca de la aplicacion");
				item_details.setDescription("Version 1.0");
				break;
		}

		item_details.setImageNumber(13);
		item_details.setColorName(1);
		item_details.setColorDescription(2);
		results.add(item_details);
				
		return results;
	}
	
	/**
	 * Reports whether either the mobile or the Wi-Fi network is connected or connecting.
	 */
	public boolean isNetworkConnect()
	{
		ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// A null NetworkInfo, as on a device without that radio, counts as not connected. A
		// connection still being set up counts as connected.
		boolean is3g =  mobileInfo != null && mobileInfo.isConnectedOrConnecting();
		boolean isWifi = wifiInfo != null && wifiInfo.isConnectedOrConnecting();

		return is3g || isWifi;
	}

	/**
	 * Reads almacen for the language, so it needs languageButton or JoinArray to have run first,
	 * as onCreate ensures. The dialog offers a settings button and a cancel button.
	 */
	public void showSettingsNetwork()
	{
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

		layoutInflater = LayoutInflater.from(getApplicationContext());
		prompt = layoutInflater.inflate(R.layout.titledialog, null);
		promtText = (TextView) prompt.findViewById(R.id.prompt);

		switch (almacen.getLanguage()) 
		{
			case 0: // English
				promtText.setText(getString(R.string.title_internet_connection));
				alertDialog.setMessage(getString(R.string.internet_connection));
				break;
			case 1: // Spanish
				promtText.setText(getString(R.string.titulo_conexion_internet));
				alertDialog.setMessage(getString(R.string.conexion_internet));
				break;
			case 2: // Portuguese
				promtText.setText(getString(R.string.titulo_conexion_internet_port));
				alertDialog.setMessage(getString(R.string.conexion_internet_port));
				break;
		}
		
		alertDialog.setCustomTitle(prompt);

		// Settings opens the system Wi-Fi screen as a new activity.
		alertDialog.setPositiveButton(btnPopUp3, new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int which)
			{
				Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
				startActivity(intent);
			}
		});

		alertDialog.setNegativeButton(btnPopUp2,new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int which) 
			{
				// Cancel closes the dialog and changes nothing.
				dialog.cancel();
			}
		});
		alertDialog.show();
	}
	
	/**
	 * Replaces the default back action, and super is not called. With CLEAR_TOP, if a MainPantalla
	 * is already in the task, the activities above it, this one included, are finished; otherwise
	 * a new MainPantalla starts on top of this one.
	 */
	public void onBackPressed()
	{
		// Reuses the intent field rather than a local variable.
		intent  = new Intent(this, MainPantalla.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}
	
}
