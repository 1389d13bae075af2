/*
 * Counts down from a number of minutes on a background thread. Each second it posts an empty
 * message, so the handler, running on the thread that built the object, shows the time as
 * hh:mm:ss. When the count stops, the handler clears the text and, unless detenerCronometro
 * matched the stored code, raises the alert through MainPantalla.
 */
package com.solbezo.cronometro;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solbezo.sauniversidadpr.DataStorage;
import com.solbezo.sauniversidadpr.MainPantalla;

public class Cronometro 
{
	TextView txtTiempo; 
	public boolean detenido=true; 
	public Thread thread;
	public EditText Time;
	int minutos=0 ,segundos=0 ,horas=0 ;  
	String cronometro;
	MainPantalla main;
	boolean condit = false;
	public int cambio = 0;
	public int change = 2;
	
	DataStorage almacen;
	
	Intent intent;
	/**
	 * cambio is 1 only after a correct stop code, so reaching zero without one sends the alert,
	 * re-enables the buttons and sets change to 1 for Condi.
	 */
	Handler handler = new Handler() 
	{ 
		@Override   public void handleMessage(Message msg)   
		{
			if(detenido)
			{
				txtTiempo.setText(" ");
				if(cambio!=1)
				{
					main.sendAlert();
					change = 1;
					main.btnConfiguration.setEnabled(true);
					main.btnSendAlert.setEnabled(true);
					main.btnStartCronometro.setVisibility(View.VISIBLE);
					main.btnStopCronometro.setVisibility(View.INVISIBLE);
				}
			}
			else
			{   
				main.btnSendAlert.setEnabled(false); 
				txtTiempo.setText(cronometro);  

			} 
		} 
		
	}; 
	
	/**
	 * Whole hours are split off first, e.g. 135 minutes gives horas 2 and minutos 15.
	 */
	public Cronometro (int min, TextView _txtTime,MainPantalla Main)
	{   
		minutos = min ;   
		txtTiempo = _txtTime ;
		main=Main;
		if(minutos>=60)
		{
			while(minutos>=60)
			{
				minutos = minutos - 60;
				horas = horas+1;
			}
			
		}
		FuncionHilo(); 
	} 
	
	public void FuncionHilo()  
	{
		detenido = false;
		thread = new Thread()
		{   
			public void run()    
			{
				while (!detenido)   
				{
					try     
					{
						segundos 	= 0;
						// After a value is shown, a zero seconds field borrows a minute (or an
						// hour, leaving 59 minutes) as 60 seconds, which the decrement turns into
						// 59. At 00:00:00 the decrement makes segundos -1, which ends this loop,
						// and detenido ends the outer one.
						while(segundos >= 0)     
						{ 
							sleep(1000);
							cronometro="";
							cronometro += ( (horas>0)? ((horas<=9)?"0"+horas+":":horas + ":") :"00:"  );
							cronometro += ( (minutos>0)? ((minutos<=9)?"0"+minutos+":":minutos + ":"):"00:"  );
							cronometro += ( (segundos>0)? ((segundos<=9)? "0"+segundos	:segundos	):"00"	);
							
							
							if(cronometro.equals("00:00:00"))
							{
								detenido=true;
							}
							// Sent after detenido is set, so the handler of the last message sees it.
							handler.sendEmptyMessage(0);
							if((segundos==0) && minutos >0)
							{   
								minutos=minutos-1;
								segundos=60;
							}
							
							else if((segundos==0) && (minutos==0) && horas >0)
							{   
								horas=horas-1;
								minutos=59;
								segundos=60;
							} 
							
							segundos--;
						} 
					}
					catch(Exception ex) 
					{ 
						ex.printStackTrace();
					} 
				} 
			}
		}; 
		thread.start();
	} 
	
	public int Condi()
	{
		return change;
	}
	/**
	 * A match zeroes the count, so the last tick shows 00:00:00 without raising the alert; any
	 * other code returns 2 and the count goes on.
	 */
	public int detenerCronometro(String cod)
	{  
		almacen = new DataStorage(main);
		if(cod.equals(almacen.getTimerCode()))
		{
			detenido = true;
			minutos=0;
			segundos=0;
			horas=0;  
			cambio = 1;
			
		}
		else
		{
			detenido=false;
			cambio = 2; 
		} 
		return cambio;
	} 
}
