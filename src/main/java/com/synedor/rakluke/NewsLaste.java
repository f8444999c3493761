/*
 * Inflates the newslaste layout and stores its menu buttons and list view in fields; nothing is
 * attached to them, so the screen has no behavior of its own.
 */
package com.synedor.rakluke;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ListView;

public class NewsLaste extends Activity {

	Button btHome,btOnAir,btSchedule,btNews,btPlayLive,btSms;
	ListView Lv;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		
        super.onCreate(savedInstanceState); 
       
       // An inflation failure calls finish(), but this method keeps running, so the lookups below
       // still execute.
       try{
        setContentView(R.layout.newslaste);  
   
       }catch (OutOfMemoryError e) { 
           
           finish();
       }catch (Exception e)
      {
        	finish();
      }
        btHome=(Button)findViewById(R.id.btHome);
        btOnAir=(Button)findViewById(R.id.btOnAir);
        btSchedule=(Button)findViewById(R.id.btSchedul);
        btNews=(Button)findViewById(R.id.btNews);
        btPlayLive=(Button)findViewById(R.id.btPlaylive);
        btSms=(Button)findViewById(R.id.btSms);
        Lv=(ListView)findViewById(R.id.ListView);
    
        
    }

}
