/*
 * Shows a channel's news in two panels: the latest single item with like and share actions, and a
 * paged, pull-to-refresh list of earlier items. Update_Data fills the detail panel, Update_Recent
 * appends one page to the list, and Update_Like sends a like or unlike. The three tasks and the
 * click listeners share state on the activity: Page, loadingMore and chLoad control paging, while
 * news_id, share_url, share_massage and isLike describe the latest item. Navigation is by result
 * codes: menu buttons, the Back key and child results finish this activity with a SplashScreen
 * code for the caller to act on.
 */
package com.synedor.rakluke;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.sbox.datamodels.helper.DataHelper;
import android.sbox.datamodels.helper.Services;
import android.sbox.datamodels.models.M_Content;
import android.sbox.datamodels.models.M_Message;
import android.sbox.datamodels.packages.P_Content;
import android.sbox.datamodels.packages.P_News;
import android.sbox.rakluke.adapter.ProgramArrayAdapter;
import android.sbox.rakluke.function.DialogCreate;
import android.sbox.rakluke.function.ImageLoader;
import android.sbox.rakluke.function.isOnline;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.LinkedList;

public class News extends Activity{
	Button btHome,btOnAir,btSchedule,btNews,btPlayLive,btSms,btPopup,btComment,btLike,btShfacebook;
	ImageView imgDisplay;
	ListView Lv,actualListView;
	LinearLayout LinearPopup;
	LinearLayout LinearDetail;
	LinearLayout LinearDetail1;
	TextView tvShortdesc,tvComment,tvLike,tvlongDesc,tvtitle,tvView;
	ImageLoader imageLoader; 
	String news_id,share_url,share_massage;
	private PullToRefreshListView mPullRefreshListView;
	private ProgramArrayAdapter mAdapter;
	/**
	 * isOnoff is true while the popup menu is hidden. loadingMore turns true once Page has passed
	 * total_page and stops end-of-list paging. chLoad is true while an Update_Recent task is
	 * pending. isLoadOnly stays false until the first successful list load builds the adapter.
	 * isLike holds the latest item's like state from the server.
	 */
	ScrollView scrollView;boolean isOnoff=true,loadingMore=false,isLoad=false,isLoadOnly,chLoad=false,isLike;String typeloading="";
	/**
	 * Both are set only in Update_Recent: totalPageRecord is the size of the last page received,
	 * and x goes up by one for each item appended.
	 */
	int totalPageRecord,x,currentPos;
	LayoutInflater mInflater;Button btNews1,btNewsPrv;
	/**
	 * Backing list of mAdapter. It stays null until the first successful recent load, and after
	 * that it is emptied in place rather than replaced, so the adapter keeps the same list.
	 */
	private LinkedList<M_Content> mListItems;
	ArrayList<M_Content> m_Content=new ArrayList<M_Content>();
	
	/**
	 * Page is the 1-based number of the next page to request. total_page is the page count from
	 * the last response.
	 */
	int Page=1,total_page=0;
	static final String TAG = "News";
	/**
	 * Page size sent to the recent-news service as a string.
	 */
	String limit="10";
	static final int MENU_MANUAL_REFRESH = 0;
    static final int MENU_DISABLE_SCROLL = 1;
    static final int MENU_SET_MODE = 2;
    
    
    
  @Override
    protected void onCreate(Bundle savedInstanceState) {
       
        super.onCreate(savedInstanceState); 
        
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT );	
       // If the layout or any view lookup fails, the activity finishes and returns, so no listener
       // below is ever wired to a missing view.
       try{
        setContentView(R.layout.news);  
        tvlongDesc=(TextView)findViewById(R.id.tvdesc);
        tvtitle=(TextView)findViewById(R.id.tvtitle);
        tvShortdesc=(TextView)findViewById(R.id.tvshortdesc);
        tvComment=(TextView)findViewById(R.id.tvcomment);
        tvLike=(TextView)findViewById(R.id.tvlike);
        tvView=(TextView)findViewById(R.id.tvview); 
        imgDisplay=(ImageView)findViewById(R.id.imgDisplay);
        Lv=(ListView)findViewById(R.id.ListView);
        LinearDetail=(LinearLayout)findViewById(R.id.LinearDetail);
        LinearDetail1=(LinearLayout)findViewById(R.id.LinearDetail1);
        scrollView = (ScrollView) findViewById(R.id.Scroll);
   
       }catch (RuntimeException e) {
            finish();
            return;
       }catch (OutOfMemoryError e) { 
           finish();
           return;
       }catch (Exception e)
      {
        Log.e("News", e.toString());
        finish();
        return;
      }
        imageLoader=new ImageLoader(News.this);  
        
        ///***menu****///
        btSms=(Button)findViewById(R.id.btSms);
        // Sms is opened for a result so that a navigation code it returns reaches onActivityResult
        // and is passed up.
        btSms.setOnClickListener(new OnClickListener()
        {

     
          public void onClick(View v)
          {
        	 	Intent i = new Intent(News.this, Sms.class);
                startActivityForResult(i,0);
          }
        });
        
        btNews1=(Button)findViewById(R.id.btNewslast);
        btNewsPrv=(Button)findViewById(R.id.btNewsPrev);
        // The latest tab reloads the item only when online, but the panel switches to the detail
        // view either way, showing whatever it already holds.
        btNews1.setOnClickListener(new OnClickListener()
        {
        	public void onClick(View v)
        	{
        		scrollView.pageScroll(ScrollView.FOCUS_UP); 
        		if(!new isOnline(News.this).CheckOnline())
     	        {new isOnline(News.this).AlertNoNetwork(getString(R.string.s_no_network));}
     	        else{new Update_Data().execute(); }

        		btNews1.setBackgroundResource(R.drawable.m_newslast_active);
        		btNewsPrv.setBackgroundResource(R.drawable.m_newprev_normal);
        		LinearDetail.setVisibility(View.VISIBLE);
        		LinearDetail1.setVisibility(View.GONE);
        		LinearDetail.setBackgroundColor(Color.WHITE);
        	}
        });
        // The previous tab does nothing offline. Online it restarts paging at page 1, empties the
        // list so old rows vanish at once, and loads the first page with a dialog.
        btNewsPrv.setOnClickListener(new OnClickListener()
        {
        	public void onClick(View v)
        	{
        		if(!new isOnline(News.this).CheckOnline())
	     	     {new isOnline(News.this).AlertNoNetwork(getString(R.string.s_no_network));
	     	     }else{
        		Page=1;
        		loadingMore=false;
        		// removeAll with the list itself empties it. mAdapter is not null here because
        		// Update_Recent creates it together with mListItems.
        		if(mListItems!=null){mListItems.removeAll(mListItems);mAdapter.notifyDataSetChanged();}
	     	     	new Update_Recent(limit,String.valueOf(Page),true).execute();
	     	     
        		btNews1.setBackgroundResource(R.drawable.m_newslast_normal);
	     			btNewsPrv.setBackgroundResource(R.drawable.m_newprev_active);
		     		LinearDetail.setVisibility(View.GONE);
		     		LinearDetail1.setVisibility(View.VISIBLE);
		     		LinearDetail1.setBackgroundResource(R.drawable.bgmain);
	     	     }
        	}
        });
        
        btShfacebook=(Button)findViewById(R.id.btShFacebook);
        // The link and message come from the last successful Update_Data, so they are null until
        // that task has filled them.
        btShfacebook.setOnClickListener(new OnClickListener()
        {
          public void onClick(View v)
          {
        		isOnoff=true;
    			LinearPopup.setVisibility(View.GONE);
    			Bundle bundle = new Bundle();
    			
    			bundle.putString("link", share_url);
    			bundle.putString("massage", share_massage);
    	  		Intent i = new Intent(News.this, PostFacebook.class);
    	  		i.putExtras(bundle);
    	        startActivityForResult(i,0);  	
          } 	
        });
      
        // First load of the latest item. With no network only the alert is shown.
        if(!new isOnline(this).CheckOnline())
	     	     {new isOnline(this).AlertNoNetwork(getString(R.string.s_no_network));}
	     	     else{new Update_Data().execute(); }
        
           // This must follow setContentView because it looks up the menu views; it also sets
           // LinearPopup, which the share listener hides.
           btMenuClick();    		

       //***pull list***//
      
        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        
    	mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
    	// The inner ListView of the pull-to-refresh widget. Update_Recent sets its adapter and its
    	// item click listener.
    	actualListView = mPullRefreshListView.getRefreshableView();
    	
    	
        mPullRefreshListView.setShowIndicator(false);
        
		// A transparent cache color hint stops the list from painting a solid color behind its
		// rows while scrolling.
		actualListView.setCacheColorHint(Color.TRANSPARENT);
		 
		
        // Set a listener to be invoked when the list should be refreshed.
        mPullRefreshListView.setOnRefreshListener(new OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Do work to refresh the list here.
            	
            	mPullRefreshListView.setLastUpdatedLabel(DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL));
       
            	// A pull refresh restarts paging from page 1 and empties the list, so the first
            	// page replaces the old items instead of being appended. The dialog is turned off
            	// because the pull indicator already shows progress. Offline, the rows stay and
            	// the pull ends.
            	if(!new isOnline(News.this).CheckOnline())
	     	     {new isOnline(News.this).AlertNoNetwork(getString(R.string.s_no_network));mPullRefreshListView.onRefreshComplete();}
	     	     else{Page=1;
        		loadingMore=false;
        		if(mListItems!=null){mListItems.removeAll(mListItems);mAdapter.notifyDataSetChanged();}
        		// false hides the progress dialog. The pull is ended in every branch of
        		// onPostExecute through onRefreshComplete.
        		new Update_Recent(limit,String.valueOf(Page),false).execute();      	
        		
            	
            	}
            	
            	
            }
        });

		      
       // Add an end-of-list listener
       mPullRefreshListView.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {
           @Override
           public void onLastItemVisible() {
  
           	// A page is requested only when more pages remain (loadingMore false) and no request
           	// is pending (chLoad false). chLoad is set in the Update_Recent constructor before
           	// execute, so the listener firing again at once cannot start a second request for the
           	// same page.
           	if(!new isOnline(News.this).CheckOnline())
	     	     {new isOnline(News.this).AlertNoNetwork(getString(R.string.s_no_network));}
	     	     else{if(!loadingMore && !chLoad){  new Update_Recent(limit,String.valueOf(Page),true).execute();}	};

           }
       }); 
       
       
       btSms.setOnClickListener(new OnClickListener()
       {

    
         public void onClick(View v)
         {
       	 	Intent i = new Intent(News.this, Sms.class);
               startActivityForResult(i,0);
         }
       });
        
       
        
        
    }
 

	/**
	 * Looks up the bottom menu and popup views and wires them. Each menu button except btNews
	 * finishes with its own SplashScreen result code, leaving the caller to open that screen.
	 */
	private void btMenuClick() {
		btHome=(Button)findViewById(R.id.btHome);
		btOnAir=(Button)findViewById(R.id.btOnAir);
		btSchedule=(Button)findViewById(R.id.btSchedul);
		btNews=(Button)findViewById(R.id.btNews);
		btPlayLive=(Button)findViewById(R.id.btPlaylive);
		
		 btHome.setOnClickListener(new OnClickListener()
	        {
	          public void onClick(View v)
	          {
	        		Intent i = new Intent();
	    	        setResult(SplashScreen.Result_Home,i);
	    	        finish();	
	          } 	
	        });
		 
		 btOnAir.setOnClickListener(new OnClickListener()
	        {
	          public void onClick(View v)
	          {
	        		Intent i = new Intent();
	    	        setResult(SplashScreen.Result_OnAir,i);
	    	        finish();	
	          } 	
	        });
	
		  btSchedule.setOnClickListener(new OnClickListener()
	        {
	          public void onClick(View v)
	          {
	        	  	Intent i = new Intent();
	  		        setResult(SplashScreen.Result_Schedule,i);
	  		        finish();	
	            		        
	          } 	
	        });
		  
	   	    // Left empty, so tapping the news button on this screen does nothing.
	   	    btNews.setOnClickListener(new OnClickListener()
	        {
	          public void onClick(View v)
	          {
	          } 	
	          
	          
	        });		
	   	    btPlayLive.setOnClickListener(new OnClickListener()
	        {
	          public void onClick(View v)
	          {
	        	  	Intent i = new Intent();
		  		        setResult(SplashScreen.Result_PlayLive,i);
		  		        finish();	
			          } 	
			        });	
	   	    
	   	 ////popup menu////
	   	    LinearPopup = (LinearLayout) findViewById(R.id.LinearPopup);  
	        btPopup=(Button)findViewById(R.id.btPopup); 
	        // Toggles the popup menu; isOnoff records that it is hidden so the next tap shows it.
	        btPopup.setOnClickListener(new OnClickListener()
	        {
	          public void onClick(View v)
	          {
	        	  if(isOnoff)
		             {
		        		  isOnoff=false;
		             	LinearPopup.setVisibility(View.VISIBLE);
		            
		             }
		             else{
		            	isOnoff=true; 
		      	        LinearPopup.setVisibility(View.GONE);
		          	  }
	          }
	          
	        });
	        btComment=(Button)findViewById(R.id.btComment);
	        btLike=(Button)findViewById(R.id.btLike);
	        btComment.setVisibility(View.GONE);
	        // The action is the opposite of the current state, and news_id is the latest item's id
	        // from Update_Data. Update_Like flips isLike only after the server accepts the change.
	        btLike.setOnClickListener(new OnClickListener()
	        {
	          public void onClick(View v)
	          {
	        	  String liketype = "news_channel";
	        	  if(isLike){
	        		  new Update_Like(liketype,news_id,"unlike").execute();
	        	  }else{
	        		  new Update_Like(liketype,news_id,"like").execute();
	        	  }
		             
	          }
	          
	        });
	        
	        
	        
	        // touching the scroll view closes the popup menu
	        scrollView.setOnTouchListener(new View.OnTouchListener(){
	          public boolean onTouch(View v,MotionEvent event)
	          {
	            if(event.getAction()==MotionEvent.ACTION_DOWN)
	              {
	            	isOnoff=true;
			      	LinearPopup.setVisibility(View.GONE);
	              }
	            // Returning false leaves the touch unconsumed, so the scroll view still scrolls.
	            return false;
	          }

	        });

	}
		
   
    
    

    /**
     * Any of these navigation codes from a child screen is passed up unchanged and ends this
     * activity. Other result codes leave this screen open.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
  	  super.onActivityResult(requestCode, resultCode, data);  
  	
        if (resultCode == SplashScreen.Result_Logout) {
            Intent i = new Intent();
	    	setResult(SplashScreen.Result_Logout,i);
	    	finish();			
		}
        
  	    if (resultCode == SplashScreen.Result_Home) {
    		
    		Intent i = new Intent();
	    	setResult(SplashScreen.Result_Home,i);
	    	finish();			
	    }
  	    if (resultCode == SplashScreen.Result_OnAir) {
	    	
	    	Intent i = new Intent();
	    	setResult(SplashScreen.Result_OnAir,i);
	    	finish();			
	    }
  	    if (resultCode == SplashScreen.Result_Schedule) {
	    	
	    	Intent i = new Intent();
	    	setResult(SplashScreen.Result_Schedule,i);
	    	finish();			
	    }
  	    if (resultCode == SplashScreen.Result_News) {
  	    	
  	    	Intent i = new Intent();
  	    	setResult(SplashScreen.Result_News,i);
  	    	finish();			
  	    }
	  	    
       if (resultCode == SplashScreen.Result_PlayLive) {
  	    	
  	    	Intent i = new Intent();
  	    	setResult(SplashScreen.Result_PlayLive,i);
  	    	finish();			
  	    }
     
       }

	@Override
  	public boolean onKeyDown(int keyCode, KeyEvent event) {
  		// Back means return home: the caller gets Result_Home before the activity finishes.
  		if (keyCode == KeyEvent.KEYCODE_BACK) {
  			Intent i = new Intent();
  	        setResult(SplashScreen.Result_Home,i);
  	        finish();	
  		}
  		return super.onKeyDown(keyCode, event);
  	}
	
	 /**
	  * Loads the latest channel news item. The request runs on a background thread using the
	  * stored token, and the result fills the detail panel on the UI thread. A null result is a
	  * failed request. A false result shows its message, and a message containing 401 closes the
	  * screen with Result_Logout when the alert is confirmed.
	  */
	 private class Update_Data extends AsyncTask<String, Void, P_News> {
			DialogCreate d = new DialogCreate(News.this); 

		 	protected void onPreExecute(){
		        super.onPreExecute(); 		
		        d.DialogShow(getString(R.string.t_wait),  getString(R.string.wait_data));
		    } 
	        protected P_News doInBackground(String... params) { 
		        	DataHelper dt=new DataHelper(News.this);
		        	String token = dt.get_TOKEN();
	        	return new Services().reqNews(token,"channel","last");
	        }

	        protected void onPostExecute(P_News result) {
	            super.onPostExecute(result);
	            
	           
	            if(result==null){
	            	 	d.DialogDismiss();
	            	 	d.Alert(getString(R.string.wait_failed)); 
	            	    
		            }else{
		            
	            if(result.result){
	            	
	            	d.DialogDismiss();  
	            	// Only the first element of data is read; the id, description and link are
	            	// kept for the like and share actions.
	            	news_id=result.data[0].news_id;share_massage=result.data[0].news_description;share_url=result.data[0].share_url;
	            	tvtitle.setText(result.data[0].news_title);
	            	tvShortdesc.setText(result.data[0].news_date);
	            	tvlongDesc.setText(result.data[0].news_description);
	            	tvComment.setText(result.data[0].news_comment);
	            	tvView.setText(result.data[0].news_view);
	            	tvLike.setText(result.data[0].news_like);
	            	// Image items show object_url and other types show news_thumbnail. In both
	            	// branches an empty object_url skips loading, so the previous image stays in
	            	// place.
	            	if(result.data[0].object_type.equals("image")){ 
	            	if (result.data[0].object_url.equals(""))
	            	{
	            	}else{ 
            		imageLoader.DisplayImage(result.data[0].object_url,imgDisplay);
            		}
	            	}else{
	            		if (result.data[0].object_url.equals(""))
		            	{
		            	}else{ 
	            		imageLoader.DisplayImage(result.data[0].news_thumbnail,imgDisplay);
	            		}
	            		
	            	}
	            	
	            	isLike = result.data[0].islike;
	            	// When the item is already liked the button shows the unlike art, since a tap
	            	// will send unlike.
	            	if(isLike){
	    				btLike.setBackgroundResource(R.drawable.p_unlike);
	    			}else{
	    				btLike.setBackgroundResource(R.drawable.p_like);
	    			}
	            }else{
	            	
	            	d.DialogDismiss();   
	            	// A message containing 401 is treated as an expired session: confirming the
	            	// alert finishes with Result_Logout so the caller can log out.
	            	if (result.message.indexOf("401") >= 0){
			        	 d.Alert(result.message,new DialogInterface.OnClickListener()
							{
				     	public void onClick(DialogInterface dialog, int which){
				     		Intent i = new Intent();
	                        setResult(SplashScreen.Result_Logout,i);
	                        finish();
								
							}});
	            	}  
	            else{
	            	 d.Alert(result.message);  
	            	}	
	            }
	            }
	         
	        }
	       }
		 
	 /**
	  * Sends a like or unlike for one item. The constructor takes the content type, the item id
	  * and the action ("like" or "unlike"), in that order.
	  */
	 private class Update_Like extends AsyncTask<String, Void, M_Message> {
			DialogCreate d = new DialogCreate(News.this); 
			String id = "";String content = "";String value = "";
			public  Update_Like(String c,String d,String _value){
				// The parameter d here is the id string; it hides the dialog field only inside
				// this constructor.
				this.id = d;this.content = c;this.value = _value;
			}
		 	protected void onPreExecute(){
		        super.onPreExecute(); 		
		        d.DialogShow(getString(R.string.t_wait),  getString(R.string.wait_senddata));
		    } 
	        protected M_Message doInBackground(String... params) { 
	        	DataHelper dt=new DataHelper(News.this);
	        	String token = dt.get_TOKEN();
	        	return new Services().like(token,content,id,value);
	        }

	        protected void onPostExecute(M_Message result) {
	            super.onPostExecute(result);
	            if(result == null){
	            	d.DialogDismiss(); 
	           	 	d.Alert(getString(R.string.wait_failed)); 
	            }else{
	            if(result.result){
	            	d.DialogDismiss();
	            	int totallike = 0;
	            	if(value.equals("like")){
	            		btLike.setBackgroundResource(R.drawable.p_unlike);
	            		Toast.makeText(News.this, "+1", Toast.LENGTH_SHORT).show();
	            		// The count is updated locally from the shown text instead of being
	            		// fetched again. For example, "12" becomes 13 on like and 11 on unlike. A
	            		// label that is not a whole number makes parseInt throw
	            		// NumberFormatException.
	            		totallike = Integer.parseInt(tvLike.getText().toString())+1;
	            		isLike = true;
	            	}else{
	            		btLike.setBackgroundResource(R.drawable.p_like);
	            		Toast.makeText(News.this, "-1", Toast.LENGTH_SHORT).show();
	            		totallike = Integer.parseInt(tvLike.getText().toString())-1;
	            		isLike = false;
	            	}
	            	
	            	tvLike.setText(String.valueOf(totallike));
	            }else{  	
            		d.DialogDismiss();
	            	d.Alert(result.message);  	
	            	}	
	            }
	         
	        }
	       }
	 /**
	  * Fetches one page of recent channel news and appends it to the list. When more pages remain
	  * it advances Page, and when none remain it sets loadingMore. It also rebuilds the id arrays
	  * handed to OnAirNews.
	  */
	 private class Update_Recent extends AsyncTask<String, Void, P_Content> {
			DialogCreate d = new DialogCreate(News.this); 
			/**
			 * These arrays belong to the task and hide the activity's news_id string inside it.
			 */
			String limit,page;boolean isShowDialog;String news_id[],news_type[];
			public  Update_Recent(String l,String p,Boolean delok){
				// This sets the outer chLoad flag, which is cleared when the answer arrives.
				limit=l;page=p;chLoad=true;isShowDialog = delok;
			}
		 	protected void onPreExecute(){
		        super.onPreExecute();
		        if(isShowDialog){
		        d.DialogShow(getString(R.string.t_wait),  getString(R.string.wait_data));
		        }
		    } 
	        protected P_Content doInBackground(String... params) { 
		        	DataHelper dt=new DataHelper(News.this);
		        	String token = dt.get_TOKEN();
	        	return new Services().reqRecentNews(token,"channel",limit,page);
	        }

	        protected void onPostExecute(P_Content result) {
	            super.onPostExecute(result);
	            // chLoad is cleared before any branch so that every outcome, failures included,
	            // allows the next page request.
	            chLoad=false;
	            
	            if(result==null){
	            	 	d.DialogDismiss();
	            	 	if(mAdapter!=null){mAdapter.notifyDataSetChanged();}
	            	 	mPullRefreshListView.onRefreshComplete();
	            	 	d.Alert(getString(R.string.wait_failed)); 
	            	    
		            }else{
		            
	            if(result.result){
		            
	            		   // A successful answer with no data ends the pull and keeps the list as
	            		   // it is. Page is not advanced.
	            		   if(result.data==null){
	            		   d.DialogDismiss();
	            		   if(mAdapter!=null){mAdapter.notifyDataSetChanged();}
	            		   mPullRefreshListView.onRefreshComplete();
	            		   return;}
	            		d.DialogDismiss();
	            		
	            		   // The list and adapter are built only on the first success. Later loads
	            		   // append to the same LinkedList, which the previous tab and the pull
	            		   // refresh empty in place.
	            		   if(!isLoadOnly){
	            		   mListItems  = new LinkedList<M_Content>();
	            		   mAdapter = new ProgramArrayAdapter(News.this,0,0, mListItems,"channel");
	            		   actualListView.setAdapter(mAdapter);
	            		   isLoadOnly=true;
	            		   }   
						total_page = result.total_page;
						totalPageRecord = result.data.length;
					
						
						
						for(int i=0;i<result.data.length;i++){ 
							 mListItems.add(result.data[i]); 
							 x++;	
							}
							
							// Rebuilt from the whole list on each load, so OnAirNews gets the ids
							// of every item loaded so far, in list order, and can step through
							// them.
							news_id = new String[mListItems.size()];
						    news_type = new String[mListItems.size()];	
						
							for(int i=0;i<mListItems.size();i++){
								news_id[i] = mListItems.get(i).content_id;
								news_type[i] = "channel";
							}
							
						    mAdapter.notifyDataSetChanged();
								mPullRefreshListView.onRefreshComplete();
					
								// For example, with total_page 2 the first load moves Page from 1
								// to 2, and the second moves it to 3, which is over 2, so
								// loadingMore stops further end-of-list requests.
								Page=Page+1;
								if(Page>total_page){loadingMore=true;}
					        
					        // The listener is set again on each load so that it captures this
					        // task's current arrays.
					        actualListView.setOnItemClickListener(new OnItemClickListener(){
							 
							public void onItemClick(AdapterView<?> parent,View view,int position,long id){
								      	Intent i = new Intent(News.this, OnAirNews.class);
							       		String flagLoad="1",typetitle = getString(R.string.newsprev);
							       		Bundle b = new Bundle();   
							       			
										// list positions are offset by one for the pull-to-refresh header
										b.putString("id", mListItems.get(position-1).content_id);
										b.putString("flag","NewsUpdate"); 
										b.putString("flagLoad",flagLoad);   
										b.putString("type", "channel");
										b.putString("position", String.valueOf(position-1));
										 b.putStringArray("array_id", news_id);   
										  b.putStringArray("array_type", news_type);   
										
										b.putString("title", typetitle);
										i.putExtras(b);
										startActivityForResult(i,0);
							      }	
						});
					        
					        // A successful load always shows the list panel, even when the load
					        // came from the end-of-list listener.
					        LinearDetail.setVisibility(View.GONE);
				     		LinearDetail1.setVisibility(View.VISIBLE);
	            } else {
	            	d.DialogDismiss();   
	            	if(mAdapter!=null){mAdapter.notifyDataSetChanged();}
					mPullRefreshListView.onRefreshComplete();
	            	// As in Update_Data, a 401 in the message logs out when the alert is
	            	// confirmed. The pull is ended first so the indicator does not stay spinning.
	            	if (result.message.indexOf("401") >= 0){
			        	 d.Alert(result.message,new DialogInterface.OnClickListener()
							{
				     	public void onClick(DialogInterface dialog, int which){
				     		Intent i = new Intent();
	                        setResult(SplashScreen.Result_Logout,i);
	                        finish();
								
							}});
	            	}  
	            else{
	            	 d.Alert(result.message);  
	            	}	
	            }
	          }
	        }
	       }
	 
	 
}
