/*
 * Acts as the routing hub for the app's screens. On start it opens the login screen when no token
 * is stored, and Home otherwise, each through startActivityForResult. The result code a child
 * screen finishes with decides which screen onActivityResult opens next, so this activity stays
 * beneath the others. Logout also deletes the stored token before reopening login.
 */
package com.synedor.rakluke;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.sbox.datamodels.helper.DataHelper;

public class SplashScreen extends Activity {
	
	/**
	 * Result codes that child screens return to choose the next screen; they are compared only for
	 * equality. Any other code, such as RESULT_CANCELED, matches no branch and opens nothing.
	 */
	public static final int Result_Exit = 1000;
	public static final int Result_Home = 200;
	public static final int Result_Login = 100;
	public static final int Result_OnAir = 300;
	public static final int Result_Schedule = 400;
	public static final int Result_News = 500;
	public static final int Result_PlayLive = 600;
	public static final int Result_Logout = 10001;
	
	DataHelper dh;
	String token;
	Intent intent;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		try{
    		setContentView(R.layout.splashcreen);
    	
    		dh = new DataHelper(this);
    		token = dh.get_TOKEN();
    	
    		// A null or empty token counts as logged out.
    		if(token==null || token.equals("")){
    			intent = new Intent(this,RaklukeAppActivity.class);
	    	   	startActivityForResult(intent, 0);
    		}else{
	    	   	intent = new Intent(this,Home.class);
	    	   	startActivityForResult(intent, 0);
    		}	
        }catch(OutOfMemoryError e){finish();}
    	catch(Exception e){finish();}
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == Result_Login){
        	Intent i = new Intent(this, RaklukeAppActivity.class);
		    startActivityForResult(i, 0);
        }else if(resultCode == Result_Home){
        	Intent i = new Intent(this, Home.class);
		    startActivityForResult(i, 0);
        }else if(resultCode == Result_OnAir){
        	Intent i = new Intent(this, OnAir.class);
		    startActivityForResult(i, 0);
        }else if(resultCode == Result_Schedule){
        	Intent i = new Intent(this, Schedule.class);
		    startActivityForResult(i, 0);
        }else if(resultCode == Result_News){
        	Intent i = new Intent(this, News.class);
		    startActivityForResult(i, 0);
        }else if(resultCode == Result_PlayLive){
        	Intent i = new Intent(this, Video.class);
		    startActivityForResult(i, 0);
        }else if(resultCode == Result_Logout){
        	// The token is deleted before login reopens, so a later start of this screen also goes
        	// to login.
        	new DataHelper(this).deleteToken();
        	Intent intent = new Intent(this,RaklukeAppActivity.class);
	    	startActivityForResult(intent, 0);
        }else if(resultCode == Result_Exit){
        	finish();
        }
	}
}
