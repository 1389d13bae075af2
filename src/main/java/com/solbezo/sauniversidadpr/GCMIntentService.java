/*
 * Receives push callbacks from the GCM library and turns each incoming message into a status-bar
 * notification. onMessage takes the msg extra and passes it to mostrarNotificacion. That method
 * keeps it in the static mensaje and attaches it as the mensaje extra of an intent that opens
 * MainPantalla. Registration and errors are only logged.
 */
package com.solbezo.sauniversidadpr;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;

public class GCMIntentService extends GCMBaseIntentService {

	int notificationID = 1;
	public static String mensaje = "";
	NotificationView not;

	//Constructor
	public GCMIntentService() {
		super("YOUR_GCM_SENDER_ID");		
	}

	@Override
	protected void onError(Context context, String errorId) {	
		Log.d("GCMTest","REGISTRATION: Error -> " + errorId);   
	}

	@Override
	protected void onMessage(Context context, Intent data) {
		// A message without a msg key gives null as the notification text.
		String msg = data.getExtras().getString("msg");
		mostrarNotificacion(context, msg);
	}

	@Override
	protected void onRegistered(Context context, String regId) {
		Log.d("GCMTest", "REGISTRATION: Registrado OK.");
	}

	@Override
	protected void onUnregistered(Context context, String regId) {	
	}

	//Muestra el mensaje recibido como notificacion
	private void mostrarNotificacion(Context context, String msg) {
		mensaje = msg;
		Context contexto = context.getApplicationContext();
		Intent i = new Intent(this, MainPantalla.class);
		String ns = Context.NOTIFICATION_SERVICE;
		NotificationManager notManager = (NotificationManager) context.getSystemService(ns);
		int icono = R.drawable.background;
		CharSequence textoEstado = "UPRH Alert";
		long hora = System.currentTimeMillis();

		Notification notif = new Notification(icono, textoEstado, hora);
		CharSequence titulo = "UPRH Alert";
		CharSequence descripcion = msg;
			
		i.putExtra("mensaje", msg);
		// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its extra,
		// so a tap delivers the latest message.
		PendingIntent contIntent = PendingIntent.getActivity(contexto, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
		System.out.println("Mi mensaje es "+msg);
		notif.setLatestEventInfo(contexto, titulo, descripcion, contIntent);		
		notif.flags |= Notification.FLAG_AUTO_CANCEL;
		// The fixed id 1 makes each new message replace the shown notification; FLAG_AUTO_CANCEL
		// removes it when tapped.
		notManager.notify(notificationID, notif);
	}//fin notificacion
}
