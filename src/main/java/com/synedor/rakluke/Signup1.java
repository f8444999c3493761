/*
 * Collects the second step of a signup: a birth date from a date picker, a status and an education
 * choice from two spinners, interest checkboxes in a grid and a news opt-in. It posts them
 * together with the step-one values carried in the launching intent's extras. onCreate wires the
 * views and starts two background loads. Update_Master fills the spinners and seeds Status_Id and
 * Education with each list's first id, while Update_Interesting fills data_interesting and sizes
 * checkSelect, which the grid adapter and submit both read. Submit builds one JSON object and
 * hands it to Update_SignUp, which on success returns RESULT_FIRST_USER to the caller.
 */
package com.synedor.rakluke;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.sbox.datamodels.helper.Services;
import android.sbox.datamodels.models.M_Interesting;
import android.sbox.datamodels.models.M_Master;
import android.sbox.datamodels.models.M_Signin;
import android.sbox.datamodels.packages.P_Interesting;
import android.sbox.datamodels.packages.P_Master;
import android.sbox.rakluke.function.DialogCreate;
import android.sbox.rakluke.function.Planet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Signup1 extends Activity {
	
	/**
	 * Log tag, used when building the signup JSON fails.
	 */
	String TAG = "Signup1";
	/**
	 * mDay, mMonth and mYear hold the date the picker opens on. They start at today and then keep
	 * the last picked date. The month is zero-based, as Calendar and DatePicker use it, so the
	 * display and Birthday both add 1.
	 */
	private int mDay;
	private int mMonth;
	private int mYear;
	/**
	 * Key passed to showDialog and matched in onCreateDialog.
	 */
	static final int DATE_DIALOG_ID = 1;
	Spinner spEducation,spStatus;
	EditText edBirthday;
	GridView gridView;
	Button btReset,btSubmit,btBack;
	/**
	 * One flag per interest, indexed by interest_id - 1 (the checkbox id) when toggled and by
	 * array position when submitted, so ids must run 1..n in the order of data_interesting. It
	 * stays empty until the interest list loads.
	 */
	boolean[] checkSelect = new boolean[0];
	CheckBox check_accept;

    private ArrayAdapter<Planet> listAdapter;
    private Planet[] planets;
    ArrayList<Planet> planetList;
    
    /**
     * Set in the same step that sizes checkSelect, so both arrays share indices; it stays null
     * until the interest list loads.
     */
    M_Interesting[] data_interesting; 
    
    /**
     * Values posted on submit. Status_Id and Education are seeded by Update_Master and replaced by
     * spinner picks. Birthday stays "" until a date is picked, and is then in yyyy-MM-dd form.
     */
    String Status_Id = "",Education = "", Birthday = "";
    /**
     * isCheckAccept mirrors the checkbox, and CheckAccept is the "0" or "1" string posted as
     * accept_news.
     */
    boolean isCheckAccept = false;
    String CheckAccept = "0";
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title bar is removed and portrait is fixed before the layout is set; any failure
		// while doing so finishes the activity.
		try{
    	   	requestWindowFeature(Window.FEATURE_NO_TITLE);
    		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    		setContentView(R.layout.signup1);
     	}catch(OutOfMemoryError e){finish();}
    	catch(Exception e){finish();}
		
    	spEducation = (Spinner) findViewById(R.id.spEducation);
    	spStatus = (Spinner) findViewById(R.id.spStatus);
    	
    	gridView = (GridView) findViewById(R.id.myGrid);
    	
    	btReset = (Button) findViewById(R.id.btReset);
    	btSubmit = (Button) findViewById(R.id.btSubmit);
    	btBack = (Button) findViewById(R.id.btMBack);
    	
    	check_accept = (CheckBox) findViewById(R.id.accept_news);
    	// The click toggles from isCheckAccept rather than reading the box, then forces the box to
    	// match, so the flag and the posted string always move together.
    	check_accept.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	if(isCheckAccept){
            		isCheckAccept = false;
            		CheckAccept = "0";
            		check_accept.setChecked(isCheckAccept);
            	}
            	else{
            		isCheckAccept = true;
            		CheckAccept = "1";
            		check_accept.setChecked(isCheckAccept);	
            	}
            }
        });
    	
    	btSubmit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	// Validation looks only at the shown text; onDateSet fills that text and Birthday
            	// in the same call, so non-empty text means a date was picked.
            	String testValue = edBirthday.getText().toString();
            	String Interesting_ID = "";
            	for(int i=0; i < checkSelect.length; i++)
            		if(checkSelect[i])
            			Interesting_ID += data_interesting[i].interest_id+",";
            	Interesting_ID = (Interesting_ID.equals("") ? "" : Interesting_ID.substring(0, Interesting_ID.length() - 1));
            	// With no date, the field gets the failure background and focus, and nothing is
            	// sent.
            	if (testValue.trim().equals("")) {
            		edBirthday.setBackgroundResource(R.drawable.edinput_failed);
            		edBirthday.requestFocus();
                } else {
                	edBirthday.setBackgroundResource(R.drawable.edinput);
                	
            		// The launching intent must carry extras, since getExtras() is dereferenced
            		// for each step-one value.
            		Intent get = getIntent();
					JSONObject obj = new JSONObject();
					try {
						obj.put("email",get.getExtras().getString("email"));
						obj.put("password",get.getExtras().getString("password"));
						obj.put("image",get.getExtras().getString("image"));
						obj.put("fullname",get.getExtras().getString("fullname"));
						obj.put("prefix",get.getExtras().getString("prefix"));
						obj.put("gender",get.getExtras().getString("gender"));
						obj.put("province",get.getExtras().getString("province"));
						obj.put("country",get.getExtras().getString("country"));
						obj.put("ex_province",get.getExtras().getString("ex_province"));
						// Education and status carry the "id" values from the spinner maps, not
						// the shown names.
						obj.put("birthdate",Birthday);
						obj.put("education",Education);
						obj.put("status",Status_Id);
						obj.put("interesting",Interesting_ID);
						obj.put("accept_news",CheckAccept);
						
						// The post runs on a background task. If building the JSON fails, the
						// error is only logged and nothing is sent.
						new Update_SignUp(obj.toString()).execute();
					} catch (JSONException e) {
						Log.e(TAG,e.toString());
						e.printStackTrace();
					}
            		
                }
            }
        });
    	
    	// Reset relaunches this screen with step 1's extras, so every choice and the picked date
    	// start over.
    	btReset.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                
                finish();
                Intent myIntent = new Intent(Signup1.this,Signup1.class).putExtras(getIntent());
            	startActivity(myIntent);
            }
        });
    	
    	// Back returns RESULT_CANCELED with an empty intent.
    	btBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	Intent i = new Intent();
            	setResult(Activity.RESULT_CANCELED, i);  
        		finish();
            }
        });

    	edBirthday = (EditText) this.findViewById(R.id.edBirthday);
    	// The picker is a managed dialog, so onCreateDialog builds it on the first tap only; later
    	// taps reuse that instance.
    	edBirthday.setOnClickListener(new View.OnClickListener() {
    	    public void onClick(View v) {
    	    	showDialog(DATE_DIALOG_ID);
    	    }
    	});
    	//Get current date
    	final Calendar calendar = Calendar.getInstance();
        mYear = calendar.get(Calendar.YEAR);
        mMonth = calendar.get(Calendar.MONTH);
        mDay = calendar.get(Calendar.DAY_OF_MONTH);

        // Both loads run at once and may finish in either order; only Update_Master shows the wait
        // dialog.
        new Update_Master().execute();
		new Update_Interesting().execute();
    }
	/**
	 * Does nothing beyond the default restart.
	 */
	@Override
    protected void onRestart() {
        super.onRestart();
    }
	private DatePickerDialog.OnDateSetListener mDateSetListener =
            new DatePickerDialog.OnDateSetListener() {

                // Example: picking 5 March 2000 arrives with monthOfYear 2. The field then shows
                // "05", the month_3 string and "2000". Birthday becomes "2000-03-05".
                public void onDateSet(DatePicker view, int year, 
                                      int monthOfYear, int dayOfMonth) {
                    mYear = year;
                    mMonth = monthOfYear;
                    mDay = dayOfMonth;
                    edBirthday.setText(pad(mDay) + " " + gen_month(mMonth + 1) + " " + mYear);
                    
                    Birthday = pad(mYear) + "-" + pad(mMonth + 1) + "-" + pad(mDay);
                }
            };
    
    @Override
    protected Dialog onCreateDialog(int id) {
        // Only DATE_DIALOG_ID builds a dialog; any other id returns null.
        switch (id) {
        case DATE_DIALOG_ID:
			return new DatePickerDialog(this,
                        mDateSetListener,
                        mYear, mMonth, mDay);
        }
        return null;
    }
    /**
     * Pads to two digits: 7 gives "07" and 12 stays "12". A four-digit year passes through
     * unchanged.
     */
    private String pad(int c) {
        if (c >= 10)
        {
            return String.valueOf(c);
        }
        else
        {
            return "0" + String.valueOf(c);        
        }
    }
    /**
     * Takes a 1-based month and returns its localized name from the month_1..month_12 strings. Any
     * value outside 1 to 12 gives "".
     */
    public String gen_month(int month)
	{
		String strmonth = "";
    		switch(month)
        	{
            	case 1:  strmonth=getString(R.string.month_1);
                        	break;
            	case 2:  strmonth=getString(R.string.month_2);
                        	break;
            	case 3:  strmonth=getString(R.string.month_3);
                        	break;
            	case 4:  strmonth=getString(R.string.month_4);
                        	break;
            	case 5:  strmonth=getString(R.string.month_5);
                        	break;
           		case 6:  strmonth=getString(R.string.month_6);
                        	break;
            	case 7:  strmonth=getString(R.string.month_7);
                        	break;
            	case 8:  strmonth=getString(R.string.month_8);
                        	break;
            	case 9:  strmonth=getString(R.string.month_9);
                        	break;
            	case 10: strmonth=getString(R.string.month_10);
                        	break;
           		case 11: strmonth=getString(R.string.month_11);
                        	break;
            	case 12: strmonth=getString(R.string.month_12);
                        	break;
			}
		return strmonth;
	}
    /**
     * Builds one spinner row. SimpleAdapter shows its "name" entry, and the selection listeners
     * read its "id" entry back.
     */
    public Map<String, String> addData(String id, String name) { 
		Map<String, String> mapList = new HashMap<String, String>();
		
		mapList.put("id", id); 
		mapList.put("name", name); 
		return mapList; 
	}
    
    /**
     * Called once the spinners have adapters. Each pick reads the row map back and stores its
     * "id". onNothingSelected keeps the last value.
     */
    public void SelectItem(){
    	spStatus.setOnItemSelectedListener(new OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View arg1, int position, long arg3) {
 
                @SuppressWarnings("unchecked")
				Map<String, String> data = (Map<String, String>) parent.getItemAtPosition(position);
                Status_Id = data.get("id");
            }
 
            public void onNothingSelected(AdapterView<?> arg0) {
 
            }
        });
    	spEducation.setOnItemSelectedListener(new OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View arg1, int position, long arg3) {
 
                @SuppressWarnings("unchecked")
				Map<String, String> data = (Map<String, String>) parent.getItemAtPosition(position);
                Education = data.get("id");
            }
 
            public void onNothingSelected(AdapterView<?> arg0) {
 
            }
        });
    }
    
    /**
     * Shows one checkbox per interest in the grid. getItem and getItemId both return the position,
     * since the listener works from checkSelect and not from the item.
     */
    private class InterestingAdapter extends BaseAdapter {
    	
        Activity activity;
        /**
         * Counts getView calls for the log line only.
         */
        int i=0;
        M_Interesting[] data;

        public InterestingAdapter(Activity act, M_Interesting[] items) {
        	activity = act;
        	data = items;
        }

		public int getCount() {
			return data.length;
		}
		public Object getItem(int position) {
            return position;
        }
		public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
        	LayoutInflater inflator = activity.getLayoutInflater();
        		ViewHolder viewHolder;
	            	// A recycled cell reuses its ViewHolder, so only a new cell is inflated.
	            	if (convertView == null) {
    	        		viewHolder = new ViewHolder();
    	        		
	        			convertView = inflator.inflate(R.layout.itemgrid, null);
	        			viewHolder.checkbox = (CheckBox) convertView.findViewById(R.id.checkbox);
	        			convertView.setTag(viewHolder);
	            	} else {
	                	viewHolder = (ViewHolder) convertView.getTag();
		            }
	        		Log.i("checkbox1111", String.valueOf(i++));
	        		viewHolder.checkbox.setText(data[position].interest_name);
	        		// The checkbox's view id becomes its index into checkSelect; for example, id
	        		// "4" gives index 3. A recycled box is re-keyed to its new row, and its tick
	        		// is restored from checkSelect, not from the view, so scrolling does not carry
	        		// another row's state.
	        		viewHolder.checkbox.setId(Integer.parseInt(data[position].interest_id) - 1);
	        		viewHolder.checkbox.setChecked(checkSelect[viewHolder.checkbox.getId()]);
	        		// Toggles from checkSelect rather than from the box's own state, then sets the
	        		// box to match.
	        		viewHolder.checkbox.setOnClickListener(new View.OnClickListener() {
	                    public void onClick(View v) {
	                    	CheckBox cb = (CheckBox) v;
                            int id = cb.getId();
                            if (checkSelect[id]) {
                                cb.setChecked(false);
                                checkSelect[id] = false;
                            } else {
                                cb.setChecked(true); 
                                checkSelect[id] = true;
                            }
	                    }
	                });
			return convertView;
	    }	

		private class ViewHolder {
	        public CheckBox checkbox;
	    }
	}
    
    /**
     * Shows a wait dialog, fetches the status and education lists, and on success fills both
     * spinners. A null result shows a generic failure alert and leaves the spinners empty.
     */
    private class Update_Master extends AsyncTask<String, Void, P_Master>{
		DialogCreate d = new DialogCreate(Signup1.this);
		private List<Map<String, String>> dataStatus = new ArrayList<Map<String, String>>();
		private List<Map<String, String>> dataEducation = new ArrayList<Map<String, String>>();
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			d.DialogShow(getString(R.string.t_wait), getString(R.string.wait_senddata));
		}
		@Override
		protected P_Master doInBackground(String... params) {
			return new Services().req_SignupMaster();
		}
		@Override
		protected void onPostExecute(P_Master result) {
			super.onPostExecute(result);
			if(result != null){
				d.DialogDismiss();
				// SimpleAdapter pairs from and to by index, and to has one view, so only "name" is
				// displayed.
				String[] from = { "name", "id"};
	            int[] to = { android.R.id.text1 };
	            
				M_Master[] addStatus = result.status;
				for (int i = 0; i < addStatus.length; i++) {
		        	dataStatus.add(addData(addStatus[i].id, addStatus[i].name));
		        }
				SimpleAdapter adapterStatus = new SimpleAdapter(Signup1.this, dataStatus, R.layout.text_spinner, from, to);
				adapterStatus.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spStatus.setAdapter(adapterStatus);
				// The first entry is seeded so that a submit without touching the spinner still
				// sends an id. The lists must be non-empty, because index 0 is read.
				Status_Id = addStatus[0].id;
				
				M_Master[] addEducation = result.education;
				for (int i = 0; i < addEducation.length; i++) {
		        	dataEducation.add(addData(addEducation[i].id, addEducation[i].name));
		        }
				SimpleAdapter adapterEducation = new SimpleAdapter(Signup1.this, dataEducation, R.layout.text_spinner, from, to);
				adapterEducation.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spEducation.setAdapter(adapterEducation);
				Education = addEducation[0].id;
				// Listeners are attached only after both adapters exist.
				SelectItem();
			}else{
				d.DialogDismiss();
				d.Alert(getString(R.string.wait_failed));
			}
		}
    }
    
    /**
     * Three outcomes: a null result gives a generic failure alert, a true result with a list fills
     * the grid, and a false result shows the server's message.
     */
    private class Update_Interesting extends AsyncTask<String, Void, P_Interesting>
    {
    	DialogCreate d = new DialogCreate(Signup1.this);
    	
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		@Override
		protected P_Interesting doInBackground(String... params) {
			return new Services().reqInteresting();
		}
		
		@Override
		protected void onPostExecute(P_Interesting result) {
			super.onPostExecute(result);
			if(result==null){
				d.DialogDismiss();
				d.Alert(getString(R.string.wait_failed));
			}else if(result.result){
				d.DialogDismiss();
				if(result.interesting == null || result.interesting.equals("")){
					d.DialogDismiss();
					d.Alert(getString(R.string.wait_failed));
				}else{
					int size = result.interesting.length;
					data_interesting = result.interesting;
					// A fresh all-false array is sized to the list before the adapter is set,
					// because getView indexes it.
					checkSelect = new boolean[size];
					InterestingAdapter adaper = new InterestingAdapter(Signup1.this, result.interesting);
					gridView.setAdapter(adaper);
				}
			}else{
				d.DialogDismiss();
				d.Alert(result.message);
			}	
		}
    }
    
    /**
     * Posts the JSON string given to the constructor, since execute is called with no parameters.
     */
    private class Update_SignUp extends AsyncTask<String, Void, M_Signin>{
		DialogCreate d = new DialogCreate(Signup1.this);
		String strJson;
		
		public Update_SignUp(String s){
			strJson = s;
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			d.DialogShow(getString(R.string.t_wait), getString(R.string.wait_senddata));
		}
		@Override
		protected M_Signin doInBackground(String... params) {
			return new Services().Signup(strJson);
		}
		@Override
		protected void onPostExecute(M_Signin result) {
			super.onPostExecute(result);
			if(result == null){
				d.DialogDismiss();
				d.Alert(getString(R.string.wait_failed));
			}else if (result.result){
				d.DialogDismiss();
				d.Alert(result.message ,
                        new DialogInterface.OnClickListener() {                                     
                            public void onClick(DialogInterface dialog, int which) {
                            	Intent i = new Intent();
                                setResult(RESULT_FIRST_USER, i);
                            	finish();
                            }
                        });
				
            }else{
				d.DialogDismiss();
    			d.Alert(result.message);
            }
		}
	}
    
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
    	// Unlike btBack, the hardware back key reports RESULT_FIRST_USER; the key event is still
    	// passed to super.
    	if (keyCode == KeyEvent.KEYCODE_BACK)
    	{
    		Intent i = new Intent();
    		// The same code a successful signup returns.
    		setResult(RESULT_FIRST_USER, i);  
    		finish();
    	}

		return super.onKeyDown(keyCode, event); 
    }
}
