/*
 * Shows the programs currently on air for one channel as pages of logos in a horizontal pager, and
 * below them a pull-to-refresh list of news or video content for the selected program. onCreate
 * binds the views and listeners and starts Update_Program, which fetches the programs, builds one
 * grid page per four logos and, while flag is false, requests the first news page of the first
 * program. Each Update_Data request appends one page of content to mListItems, moves Page forward
 * and sets loadingMore once Page passes total_page, while chLoad stops scroll loading while a
 * request is still running. Switching tabs, tapping a logo or pulling to refresh resets Page,
 * loadingMore and the list before asking again. The navigation buttons, the back key and
 * navigation results from child screens end this activity with a SplashScreen result code for its
 * caller.
 */
package com.synedor.rakluke;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.sbox.datamodels.helper.DataHelper;
import android.sbox.datamodels.helper.Services;
import android.sbox.datamodels.models.M_Content;
import android.sbox.datamodels.models.M_ProgramOaAir;
import android.sbox.datamodels.models.final_data;
import android.sbox.datamodels.packages.P_Content;
import android.sbox.datamodels.packages.P_ProgramOnAir;
import android.sbox.paging.OnPageChangeListener;
import android.sbox.paging.Pager;
import android.sbox.rakluke.adapter.ProgramAdapter;
import android.sbox.rakluke.adapter.ProgramArrayAdapter;
import android.sbox.rakluke.function.DialogCreate;
import android.sbox.rakluke.function.isOnline;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.LinkedList;

public class OnAir extends Activity {
	static final int MENU_MANUAL_REFRESH = 0;
	static final int MENU_DISABLE_SCROLL = 1;
	static final int MENU_SET_MODE = 2;

	/**
	 * Pager page and grid position of the logo last highlighted, so its image can be set back to
	 * normal when another logo is tapped.
	 */
	int PrevPage = 0;
	/**
	 * Kept equal to the pager's current page by the page-change listener. A logo tap reads the
	 * tapped program from this page's container.
	 */
	int CurrPage;
	int CurrPos = 0;
	int x = 0;
	/**
	 * Selected content tab: 0 means news, 1 means video. Pull to refresh, scroll loading and logo
	 * taps use it to pick the content type.
	 */
	int flagTab = 0;
	
	private ProgramArrayAdapter mAdapter;
	/**
	 * Stays null until the first non-empty content answer arrives, which is why every reset checks
	 * it before clearing.
	 */
	private LinkedList<M_Content> mListItems;
	
	private  PullToRefreshListView mPullRefreshListView ;


	Button btHome, btOnAir, btSchedule, btNews, btPlayLive,btSms;
	Button btListNews, btListVideo;
	private GridView gridView;
	Gallery g;
	private Pager scroller;
	
	
	LayoutInflater mInflater;
	

	int currentPos=0;
	
	
	
	/**
	 * One entry per pager page, added in the same order as the pages, so a pager page number is
	 * also an index here.
	 */
	private ArrayList<PageContainer> container = new ArrayList<OnAir.PageContainer>();
	private ArrayList<M_ProgramOaAir> m_program;
	/**
	 * Becomes the first program's id once Update_Program succeeds, and after that the id of the
	 * tapped logo.
	 */
	String Program_ID = "1";
	String Program_Name = "";
	boolean flag = false;
	ListView actualListView ;
	ListView Lv;
	/**
	 * When false, the next non-empty answer builds a new list and adapter. When true, answers are
	 * appended to the current list.
	 */
	boolean isLoadOnly ;
	
	/**
	 * True once the last content page has arrived, so reaching the end of the list asks for
	 * nothing more.
	 */
	boolean loadingMore = false;
	
	boolean isLoad = false;
	/**
	 * True while an Update_Data request is running. The constructor sets it and onPostExecute
	 * clears it.
	 */
	boolean chLoad = false;
	String typeloading="";
	
	/**
	 * One-based number of the next content page to request. It goes up by one after each non-empty
	 * answer.
	 */
	int Page = 1;
	/**
	 * Number of content pages the server reported for the current program and type.
	 */
	int total_page = 0;
	
	int totalPageRecord;
	/**
	 * Page size sent to the content service as a string.
	 */
	String limit = "10";
	
	/**
	 * Pairs a logo grid with the programs it shows, so a tapped position can be turned back into a
	 * program.
	 */
	public class PageContainer{
	    GridView gridView;
	    ArrayList<M_ProgramOaAir> m_program;
	 
	    public PageContainer(GridView gridView, 
	   ArrayList<M_ProgramOaAir> m_program){
	     this.gridView = gridView;
	     this.m_program = m_program;
	 
	    }
	 
	}
	
	LayoutInflater layoutInflater;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		// If the layout or its buttons cannot be loaded, even when memory runs out, the activity
		// closes rather than run without views.
		try
		{
			setContentView(R.layout.onair);
			
			btHome = (Button) findViewById(R.id.btHome);
			btOnAir = (Button) findViewById(R.id.btOnAir);
			btSchedule = (Button) findViewById(R.id.btSchedul);
			btNews = (Button) findViewById(R.id.btNews);
			btPlayLive = (Button) findViewById(R.id.btPlaylive);
			btSms = (Button) findViewById(R.id.btSms);
			
			btListNews = (Button) findViewById(R.id.btListNews);
			btListVideo = (Button) findViewById(R.id.btListVideo);
			
				
			Lv = (ListView) findViewById(R.id.ListView);
		}
		catch(OutOfMemoryError e)
		{
			finish();
			return;
		}
		catch (Exception e) {			
			finish();
			return;
		}
		
		// The program request starts before the listeners below are set. Its onPostExecute runs on
		// the main thread only after onCreate returns, so scroller and layoutInflater are already
		// assigned by the time the pages are built.
		if(new isOnline(this).CheckOnline()){
			// Channel_id is the only channel this screen requests.
			new Update_Program(final_data.Channel_id).execute();
		}
		else
		{
			new isOnline(this).AlertNoNetwork(getString(R.string.s_no_network));
		}
		
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		
		
		mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
		
		// The inner ListView shows the content rows. Its first position is taken by the refresh
		// header.
		actualListView = mPullRefreshListView.getRefreshableView();
		mPullRefreshListView.setShowIndicator(false);
		
		 mPullRefreshListView.setOnRefreshListener(new OnRefreshListener<ListView>() {
	            @Override
	            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
	            	mPullRefreshListView.setLastUpdatedLabel(DateUtils.formatDateTime(
                            getApplicationContext(),
                            System.currentTimeMillis(),
                            DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL));
	            	
	            	// Restarts paging at page 1 but leaves isLoadOnly as it is, so new items go
	            	// into the same list that was just emptied. No dialog is shown, because the
	            	// pull-to-refresh indicator is already visible. Offline, the rows stay and the
	            	// pull ends.
	   			if(!new isOnline(OnAir.this).CheckOnline()){
	   				new isOnline(OnAir.this).AlertNoNetwork(getString(R.string.s_no_network));
	   				mPullRefreshListView.onRefreshComplete();
	   			}
	   			else
	   			{
	            	Page = 1;
	   			 loadingMore = false;
	   			
	   			 if(mListItems !=null)
	   			 { mListItems.removeAll(mListItems); mAdapter.notifyDataSetChanged(); }
	   			 
	   				if(flagTab == 0)
	   		           new Update_Data("news",Program_ID,limit,String.valueOf(Page),false).execute();
	   				else
	   					new Update_Data("video",Program_ID,limit,String.valueOf(Page),false).execute();
	   				
	   			}
	            	
	             
	            }
	        });
		 
		 mPullRefreshListView.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {
	
	            @Override
	            public void onLastItemVisible() {
	            	
	            	if(!new isOnline(OnAir.this).CheckOnline()){
		   				new isOnline(OnAir.this).AlertNoNetwork(getString(R.string.s_no_network));
		   			}
		   			else
		   			{
		   					// loadingMore is true once the last page has arrived, and chLoad while a
		   					// page is on its way, which keeps the end of the list from asking again.
		   					if(!loadingMore && !chLoad)
		   					{ 
		   						// load the next page of the tab that is shown
		   						new Update_Data(flagTab == 0 ? "news" : "video",Program_ID,limit,String.valueOf(Page),true).execute();
		   					}
		   				      	
		   			}
	            }
	        });
		 
		 // Sms is started for a result so that onActivityResult can pass its navigation code on.
		 btSms.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						Intent i=new Intent(OnAir.this,Sms.class);
		                startActivityForResult(i,0);
				
			         }
				});
		 
		 // Switching to news clears isLoadOnly, so the first answer replaces the adapter instead
		 // of adding to the old rows. The tab highlight and flagTab change even when offline.
		 btListNews.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				 btListVideo.setBackgroundResource(R.drawable.m_barvideo_normal);
				 btListNews.setBackgroundResource(R.drawable.m_barnew_active);
				 
				 Page = 1;
				 loadingMore = false;
				 isLoadOnly = false;
				
				 if(mListItems !=null)
				  { mListItems.removeAll(mListItems); mAdapter.notifyDataSetChanged(); }
				 
				 if(!new isOnline(OnAir.this).CheckOnline()){
		   				new isOnline(OnAir.this).AlertNoNetwork(getString(R.string.s_no_network));
		   			}
		   			else{
		   				
		   				new Update_Data("news",Program_ID,limit,String.valueOf(Page),true).execute();
		   				          
		   			}
				
				 flagTab=0;  
				 
			}
		});
		 
		 // Same as the news tab, but for video, and it sets flagTab to 1.
		 btListVideo.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				
				btListVideo.setBackgroundResource(R.drawable.m_barvideo_active);
				 btListNews.setBackgroundResource(R.drawable.m_barnew_normal);
				 
				 Page = 1;
				 loadingMore = false;
				 isLoadOnly = false;
				 
				 if(mListItems !=null)
		   			 { mListItems.removeAll(mListItems); mAdapter.notifyDataSetChanged(); }
				 
				 if(!new isOnline(OnAir.this).CheckOnline()){
		   				new isOnline(OnAir.this).AlertNoNetwork(getString(R.string.s_no_network));
		   			}
		   			else{
		   				
		   				new Update_Data("video",Program_ID,limit,String.valueOf(Page),true).execute();
		   				
		   			}
				 
				 
				 flagTab=1;
				
			}
		});
		 
		 
		 
		 btMenuClick();
		 
	        scroller = (Pager) findViewById(R.id.scrollView);
	        layoutInflater = (LayoutInflater) getSystemService(
	          Context.LAYOUT_INFLATER_SERVICE);
	 
	         // Only page changes matter here. CurrPage lets a logo tap find its container.
	         scroller.addOnPageChangeListener(new OnPageChangeListener() {
	     
	        @Override
	        public void onPageCountChange(final Pager scroller) {
	            
	        }
	     
	        @Override
	        public void onPageChange(final Pager scroller) {
	        	
	            final int currentPage = scroller.getCurrentPage();
	            
	            CurrPage = currentPage;
	     
	        }
	    });

	}

	/**
	 * Each navigation button returns its SplashScreen result code and closes this screen, leaving
	 * the caller to open the chosen screen. The buttons are looked up again here, so the method
	 * works on its own.
	 */
	private void btMenuClick()
	{
		btHome = (Button) findViewById(R.id.btHome);
		btOnAir = (Button) findViewById(R.id.btOnAir);
		btSchedule = (Button) findViewById(R.id.btSchedul);
		btNews = (Button) findViewById(R.id.btNews);
		btPlayLive = (Button) findViewById(R.id.btPlaylive);
		
		btHome.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent i = new Intent();
		        setResult(SplashScreen.Result_Home, i);
		        finish();
				
			}
		});
		
		btOnAir.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
		
		btSchedule.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent i = new Intent();
		        setResult(SplashScreen.Result_Schedule, i);
		        finish();
				
			}
		});
		
		btNews.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent i = new Intent();
		        setResult(SplashScreen.Result_News, i);
		        finish();
				
			}
		});
		
		btPlayLive.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent i = new Intent();
		        setResult(SplashScreen.Result_PlayLive, i);
		        finish();
				
			}
		});
	}
	
	@Override
     protected void onActivityResult(int requestCode, int resultCode, Intent data) {
             super.onActivityResult(requestCode, resultCode, data);
             
             if(resultCode == SplashScreen.Result_Logout)
             {
            	 	Intent i = new Intent();
     		        setResult(SplashScreen.Result_Logout, i);
     		        finish();
             }
             else if(resultCode == SplashScreen.Result_Home)
             {
	            	Intent i = new Intent();
			        setResult(SplashScreen.Result_Home, i);
			        finish();		            	
             }
             else if(resultCode == SplashScreen.Result_OnAir)
   		 	{
 	            	Intent i = new Intent();
 			        setResult(SplashScreen.Result_OnAir, i);
 			        finish();		            	
   		 	}
             else if(resultCode == SplashScreen.Result_Schedule)
   		 	{
 	            	Intent i = new Intent();
 			        setResult(SplashScreen.Result_Schedule, i);
 			        finish();		            	
   		 	}
             else if(resultCode == SplashScreen.Result_News)
   		 	{
 	            	Intent i = new Intent();
 			        setResult(SplashScreen.Result_News, i);
 			        finish();		            	
   		 	}
             else if(resultCode == SplashScreen.Result_PlayLive)
   		 	{
 	            	Intent i = new Intent();
 			        setResult(SplashScreen.Result_PlayLive, i);
 			        finish();		            	
   		 	}
            
     }
	
	 @Override 
		public boolean onKeyDown(int keyCode, KeyEvent event) { 

		  // Back reports Result_Home to the caller before the default key handling runs.
		  if (keyCode == KeyEvent.KEYCODE_BACK) {
			  
			  Intent i = new Intent();
			   setResult(SplashScreen.Result_Home, i);
		       finish();
		       
			} 
		  return super.onKeyDown(keyCode, event);
		} 
	
	
	/**
	 * Fetches the on-air programs of one channel, lays them out as logo pages in the pager and
	 * then loads content for the first program.
	 */
	private class Update_Program extends AsyncTask<String, Void, P_ProgramOnAir> {
		DialogCreate d = new DialogCreate(OnAir.this);
		
		/**
		 * Running index into result.data across all pages. It keeps counting past the last
		 * program, but the x < size check skips those slots.
		 */
		int x = 0;
		String channel = "";
		
		public Update_Program(String id) {
			channel = id;
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			d.DialogShow(getString(R.string.t_wait),getString(R.string.wait_data));
		}

		@Override
		protected P_ProgramOnAir doInBackground(String... params) {
			// Network call made off the main thread with the stored token and the channel id.
			return new Services().reqOnAir(new DataHelper(OnAir.this).get_TOKEN(), channel);
		}

		@Override
		protected void onPostExecute(P_ProgramOnAir result) {
			super.onPostExecute(result);
			// A null result means the request failed, so only a generic failure alert is shown.
			if(result == null){
				d.DialogDismiss();
				d.Alert(getString(R.string.wait_failed));	
			}
			else
			{
				if(result.data != null){	
					d.DialogDismiss();
					
					// split the programs into pages of up to four logos
					int size = result.data.length;
	            	// Splits the programs into pages of at most total_page (4) logos. For more
	            	// than four, p starts at size / 4 and is raised by one for a part page. For
	            	// example, 6 programs give p = 2: one page of 4 and one of 2, and 8 give two
	            	// full pages. Four or fewer give a single page holding all of them.
	            	float tmp;
	            	int p = 1;
	            	// Local total_page hides the field of the same name. The content page count
	            	// stays unchanged here.
	            	int total_page = 4;
	            	
	            	if(size > total_page)
	            	{
	            		p = size / total_page;
	            		tmp = (float) size / total_page;
	            		if(tmp > p)
	            		{
	            			p ++;
	            			
	            		}

	            	}
	            	else
	            	{
	            		total_page = size;
	            	}
	            	
									
					// The first program is selected by default, before any logo has been tapped.
					Program_ID = result.data[0].program_id;
					Program_Name =  result.data[0].content_title;
					
					for(int i=0;i<p;i++)
					{
						m_program = new ArrayList<M_ProgramOaAir>();
						
						// Fills one page. On the last page of, say, 6 programs, x runs 4 to 7, and
						// only 4 and 5 are added.
						for(int j=0;j<total_page;j++)
						{
							if(x < size){
							m_program.add(result.data[x]);}
							
							x++;
						}
						
						
						
						View pageView = layoutInflater.inflate(
								  R.layout.gridlogo, null);
						gridView = (GridView) pageView.findViewById(R.id.gridView1);
						
						// The adapter gets the page index i along with that page's programs.
						ProgramAdapter adapter = new ProgramAdapter(OnAir.this,m_program,i);
						
						PageContainer Container = new PageContainer(gridView, 
				                m_program);
				          gridView.setAdapter(adapter);
				          
				          // The page and its container are added together, which keeps the pager
				          // index and the container index the same.
				          scroller.addPage(pageView);
				            container.add(Container);
				            
				            
				    		Container.gridView.setOnItemClickListener(new OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> adapterView,
										View view, int position, long id) {
									
									 // Sets the previously highlighted logo back to normal and
									 // marks the tapped one active. Both are found with getChildAt
									 // in their grids.
									 PageContainer Prevcontainer = container.get(PrevPage);
									 ViewGroup gridChild1 = (ViewGroup) Prevcontainer.gridView.getChildAt(CurrPos);
							    		ImageView imgLogo1 = (ImageView) gridChild1.findViewById(R.id.imgLogoProgram);
							    		imgLogo1.setBackgroundResource(R.drawable.logo_normal);
									
							    		PageContainer currContainer = container.get(CurrPage);
							    		 ViewGroup gridChild = (ViewGroup) currContainer.gridView.getChildAt(position);
							    		ImageView imgLogo = (ImageView) gridChild.findViewById(R.id.imgLogoProgram);
							    		imgLogo.setBackgroundResource(R.drawable.logo_active);
							    		
							    		
									
										// The tapped program becomes the selection, and its
										// content is loaded from page 1 into a fresh list.
										Program_ID = currContainer.m_program.get(position).program_id;
										Program_Name =  currContainer.m_program.get(position).content_title;
										
										
										 Page = 1;
										 loadingMore = false;
										 isLoadOnly = false;
										
										 if(mListItems !=null)
										 { mListItems.removeAll(mListItems); mAdapter.notifyDataSetChanged(); }
										 
										 if(!new isOnline(OnAir.this).CheckOnline()){
								   				new isOnline(OnAir.this).AlertNoNetwork(getString(R.string.s_no_network));
								   			}
								   			else{
								   				
								   				// The current tab is kept, so a tap on a program
								   				// while videos are shown loads that program's
								   				// videos.
								   				if(flagTab == 0)
								   				{
								   					btListVideo.setBackgroundResource(R.drawable.m_barvideo_normal);
													 btListNews.setBackgroundResource(R.drawable.m_barnew_active);
													 new Update_Data("news",Program_ID,limit,String.valueOf(Page),true).execute();
								   				}
								   				else
								   				{
								    			   btListVideo.setBackgroundResource(R.drawable.m_barvideo_active);
												   btListNews.setBackgroundResource(R.drawable.m_barnew_normal);
												   
												   new Update_Data("video",Program_ID,limit,String.valueOf(Page),true).execute();
								   				}
								   				          
								   			}									 
										 
										
							    		
							    		// Remembers this logo so the next tap can set it back to
							    		// normal.
							    		CurrPos = position;
							    		PrevPage = CurrPage;
										
									
								}
							});
					        
					}
					
					// The list starts on the news tab.
					btListVideo.setBackgroundResource(R.drawable.m_barvideo_normal);
					 btListNews.setBackgroundResource(R.drawable.m_barnew_active);
					
					if(!flag){
						 new Update_Data("news",Program_ID,limit,String.valueOf(Page),true).execute();
					}
					
					
				}
				else{
					
					
					d.DialogDismiss();
					 // A message containing "401" is handled as a failed login. Closing the alert
					 // returns Result_Logout so the caller can log out.
					 if(result.message.indexOf("401")>=0) {
						 d.Alert(result.message, new DialogInterface.OnClickListener() {
				                public void onClick(DialogInterface dialog, int which) {
				                	
						        	Intent i = new Intent();
							        setResult(SplashScreen.Result_Logout, i);
							        finish();
							        
				                }
				            });
			        	}
					 else
							d.Alert(result.message);
					
											
				}
						
			}
		}
	}
	
	
	/**
	 * Requests one page of news or video content for a program and adds it to the shared list,
	 * keeping the paging state up to date.
	 */
	private class Update_Data extends AsyncTask<String, Void, P_Content> {
		DialogCreate d = new DialogCreate(OnAir.this);
		String type = "";
		String program_id = "";
		String limit;
		String page;
		boolean isShowDialog;
		
		/**
		 * showdialog is false only for pull to refresh, where the refresh indicator already shows
		 * progress.
		 */
		public Update_Data(String t,String p,String limit,String page,Boolean showdialog) {
			type = t;
			program_id = p;
			this.limit = limit ;
			this.page = page;
			
			 // Set for every request and cleared in onPostExecute when the answer arrives.
			 chLoad = true;
			 isShowDialog = showdialog;
		}
		
		@Override
		protected void onPreExecute() {
			if(isShowDialog)
			   d.DialogShow(getString(R.string.t_wait),getString(R.string.wait_data));
		}
		
		
		@Override
		protected P_Content doInBackground(String... params) {
			return new Services().reqProgramContent(new DataHelper(OnAir.this).get_TOKEN(), type, program_id, limit, page);
		}


		/**
		 * Ids of every loaded item, in list order, with a matching type of "program". Both arrays
		 * are rebuilt after each page and passed to the detail screen so it can step through them.
		 */
		String[] news_id;
		String[] news_type;
		
		@Override
		protected void onPostExecute(P_Content result) {
			super.onPostExecute(result);
			// Cleared on every outcome, so scroll loading can try again after a failure.
			chLoad = false;
			
			if(result == null){
				d.DialogDismiss();
				d.Alert(getString(R.string.wait_failed));
				
			}
			else
			{
				if((result.data != null)&&(result.data.length>0)){
					
					d.DialogDismiss();
					
					// The list and adapter are replaced only on the first non-empty answer after a
					// reset, and later pages are appended.
					if(!isLoadOnly)
					{
						  mListItems = new LinkedList<M_Content>();
				    	  mAdapter = new ProgramArrayAdapter(OnAir.this, 0,0,mListItems);
				          actualListView.setAdapter(mAdapter);
				          
				          isLoadOnly = true;
					}
					
				
				
				typeloading = type;
				// Refreshed on every answer, so paging follows the latest server count.
				total_page =result.total_page;
						
				totalPageRecord = result.data.length;
				
				for(int i=0;i<result.data.length;i++)
				{
					mListItems.add(result.data[i]);
				}
				
				news_id = new String[mListItems.size()];
				news_type = new String[mListItems.size()];
				
				for(int i=0;i<mListItems.size();i++)
				{
					news_id[i] = mListItems.get(i).content_id;
					news_type[i] = "program";
				}
				
				// You have to let the adapter know that the items in it's source have changed.
				mAdapter.notifyDataSetChanged();
				
				// Stops the pull indicator, and does nothing harmful when no refresh was running.
				mPullRefreshListView.onRefreshComplete();
				// With total_page 3, page 1 sets Page to 2 and page 3 sets it to 4. Since 4 > 3,
				// loadingMore is then set and scroll loading stops.
				Page++;
				 if(Page > total_page)
					loadingMore = true;
				 
				 
				 // Set again after every page. The handler captures this task's type, so flagLoad
				 // follows the most recently loaded type, which matches the list because tab
				 // changes clear it.
				 actualListView.setOnItemClickListener(new OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							
							Intent i=new Intent(OnAir.this,OnAirNews.class);
							
							String flagLoad = "0";
							
							// flagLoad is "1" for news and "0" for video, and it is passed to
							// OnAirNews.
							if(type.equals("news")){
								getString(R.string.newsprogram);
								flagLoad = "1";
							}
							else if (type.equals("video")) {
								getString(R.string.videoprogram);
								flagLoad = "0";
							}
			                
							 // list positions are shifted by one for the pull-to-refresh header
							 Bundle b = new Bundle();
			                 // The header row shifts positions by one, so position 1 is the first
			                 // item in mListItems.
			                 b.putString("id", mListItems.get(position-1).content_id);
			                 b.putString("flag", "NewsProgram");
			                 b.putString("flagLoad", flagLoad);
			                 b.putString("type", "program");
			                 b.putString("position",String.valueOf(position-1));
			                 b.putStringArray("array_id", news_id);
			                 b.putStringArray("array_type", news_type);
			                 b.putString("title",Program_Name);
							
			                 i.putExtras(b);
			                 
			                 startActivityForResult(i,0);
			                
			               
						}

						
					});
				 
				 
				
				
				}	
				
				else
				{
					// A missing or empty page leaves the rows, Page and loadingMore as they were.
					// Only the refresh indicator and the dialog are closed before the server
					// message is shown.
					if(mAdapter != null)
					mAdapter.notifyDataSetChanged();
					
					mPullRefreshListView.onRefreshComplete();
					
					d.DialogDismiss();
					 if(result.message.indexOf("401")>=0) {
						 d.Alert(result.message, new DialogInterface.OnClickListener() {
				                public void onClick(DialogInterface dialog, int which) {
				                	
						        	Intent i = new Intent();
							        setResult(SplashScreen.Result_Logout, i);
							        finish();
				                }
				            });
			        	}
					 else
							d.Alert(result.message);
					 
				}
				
				
			}
			
			
		}
		
	}
	
	
	
}
