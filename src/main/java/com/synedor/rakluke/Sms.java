/*
 * Sends a text message typed by the user through Services.Post, tagged "sms", with the token and
 * user stored in DataHelper. A send first checks Generic.isValid on the trimmed text and then
 * network connectivity. Send_Sms then shows a wait dialog, posts the text and reports the server's
 * message. The screen also passes navigation result codes up to SplashScreen, both from child
 * results and from its own back key.
 */
package com.synedor.rakluke;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.sbox.datamodels.helper.DataHelper;
import android.sbox.datamodels.helper.Generic;
import android.sbox.datamodels.helper.Services;
import android.sbox.datamodels.models.M_Message;
import android.sbox.rakluke.function.DialogCreate;
import android.sbox.rakluke.function.isOnline;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

public class Sms extends Activity
{	
	Button btMBack, btSendSms;
	EditText edSms;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		try{
            setContentView(R.layout.sms);
       	}catch(OutOfMemoryError e){finish();}
    	catch(Exception e){finish();}
		
    	btMBack = (Button) findViewById(R.id.btMBack);
    	edSms	= (EditText) findViewById(R.id.edSendSms);
    	btSendSms = (Button) findViewById(R.id.btSendSms);
    	
    	btSendSms.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	// The text is trimmed once; that trimmed value is both validated and sent.
            	String Sms = edSms.getText().toString().trim();
            	if (!Generic.isValid(Sms)){
            		Toast.makeText(Sms.this, getString(R.string.valid), Toast.LENGTH_SHORT).show();
            	}else{
            		isOnline net = new isOnline(Sms.this);
            		// When offline, an alert is shown and nothing is sent or queued.
            		if (!net.CheckOnline()){
            			new isOnline(Sms.this).AlertNoNetwork(getString(R.string.s_no_network));
            		}else{
            			new Send_Sms().execute(Sms);
            		}
            	}
            }
        });
    	
    	// The button returns RESULT_CANCELED, which none of SplashScreen's result branches handle.
    	btMBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	Intent i = new Intent();
            	setResult(Activity.RESULT_CANCELED, i);  
        		finish();
            }
        });
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // Any child result of logout or 200..600 is passed up unchanged so SplashScreen opens
            // the matching screen.
            if(resultCode == SplashScreen.Result_Logout){
            	Intent i = new Intent();
            	setResult(SplashScreen.Result_Logout, i);
            	finish();
            }
            if(resultCode == SplashScreen.Result_Home){
            	Intent i = new Intent();
            	setResult(SplashScreen.Result_Home, i);
            	finish();
            }else if(resultCode == SplashScreen.Result_OnAir){
            	Intent i = new Intent();
            	setResult(SplashScreen.Result_OnAir, i);
            	finish();
            }else if(resultCode == SplashScreen.Result_Schedule){
            	Intent i = new Intent();
            	setResult(SplashScreen.Result_Schedule, i);
            	finish();
            }else if(resultCode == SplashScreen.Result_News){
            	Intent i = new Intent();
            	setResult(SplashScreen.Result_News, i);
            	finish();
            }else if(resultCode == SplashScreen.Result_PlayLive){
            	Intent i = new Intent();
            	setResult(SplashScreen.Result_PlayLive, i);
            	finish();
            }
    }
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		// The hardware back key returns Result_Home, so SplashScreen opens Home next.
		if (keyCode == KeyEvent.KEYCODE_BACK)
    	{
    		Intent i = new Intent();
    		setResult(SplashScreen.Result_Home, i);
    		finish();
    	}
		return super.onKeyDown(keyCode, event); 
    }
	
	/**
	 * Posts the message in the background between showing and dismissing a wait dialog. A null
	 * result shows a generic failure alert.
	 */
	private class Send_Sms extends AsyncTask<String, Void, M_Message>{
		DialogCreate d = new DialogCreate(Sms.this);
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			d.DialogShow(getString(R.string.t_wait), getString(R.string.wait_senddata));
		}
		@Override
		protected M_Message doInBackground(String... params) {
			// The trimmed text that was checked is the one sent.
			return new Services().Post(new DataHelper(Sms.this).get_TOKEN(), params[0], "sms", "", new DataHelper(Sms.this).get_USER());
		}
		@Override
		protected void onPostExecute(M_Message result) {
			super.onPostExecute(result);
			if(result == null){
				d.DialogDismiss();
				d.Alert(getString(R.string.wait_failed));
			}else if (result.result){
				// On success, the field is cleared before the alert. Confirming the alert closes
				// the screen with RESULT_CANCELED.
				edSms.setText("");
				d.DialogDismiss();
				d.Alert(result.message ,
                        new DialogInterface.OnClickListener() {                                     
                            public void onClick(DialogInterface dialog, int which) {
                            	Intent i = new Intent();
                            	setResult(Activity.RESULT_CANCELED, i);  
                        		finish();
                            }
                        });
            }else{
				d.DialogDismiss();
				// A "401" anywhere in the message means logout, e.g. "Error 401" logs out.
				if(result.message.indexOf("401") >= 0){
					d.Alert(result.message ,
		                    new DialogInterface.OnClickListener() {
		                        public void onClick(DialogInterface dialog, int which) {
		                        	Intent i = new Intent();
		                        	setResult(SplashScreen.Result_Logout, i);
		                            finish();
		                        }
		                    });
				}
				else d.Alert(result.message);
            }
		}
	}
}
