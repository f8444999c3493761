/*
 * Shows one channel's programme schedule for a chosen day and the programme now on air, and sends
 * the bottom menu buttons back to the calling activity through result codes. A single Calendar c
 * holds the selected day. The back and next arrows move it by one day, and the date picker sets it
 * directly. Each path writes tvDate and the yyyy-MM-dd string dateSchedule and then starts
 * Update_Schedule, which fills the ListView. Update_OnAir runs once at start and fills the on-air
 * labels and the banner. Days outside the year the screen opened in get a "No Data Not Found"
 * alert instead of a request, and every request is skipped with a no-network alert when offline.
 */
package com.synedor.rakluke;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.sbox.datamodels.helper.DataHelper;
import android.sbox.datamodels.helper.Services;
import android.sbox.datamodels.models.final_data;
import android.sbox.datamodels.packages.P_Live_Program;
import android.sbox.datamodels.packages.P_Scheduler;
import android.sbox.rakluke.adapter.ListScheduleAdapter;
import android.sbox.rakluke.function.DialogCreate;
import android.sbox.rakluke.function.ImageLoader;
import android.sbox.rakluke.function.isOnline;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Calendar;

public class Schedule extends Activity {
	/**
	 * btHome, btOnAir, btNews and btPlayLive end this activity with a result code (see
	 * btMenuClick); btCalendar opens the date picker and btSms starts Sms.
	 */
	Button btNews, btPlayLive, btHome, btOnAir, btCalendar, btSms,
			btSchedule;
	Button btDateBack, btDateNext;
	TextView tvDate, tvProgram, tvOnAir, tvTime;
	ListView Lv;
	/**
	 * Selected day as yyyy-MM-dd, for example 2024-03-07; Update_Schedule sends it as the schedule
	 * date.
	 */
	String dateSchedule = "";
	ImageView imgBannerlogo;

	/**
	 * Selected day shared by the arrows, the date picker and onPrepareDialog; it starts at the
	 * date and time the activity was created.
	 */
	Calendar c = Calendar.getInstance();
	String strDate = "";

	private int mYear;
	private int mMonth;
	private int mDay;
	/**
	 * Year at launch, set once in onCreate; every range check compares the selected year against
	 * it.
	 */
	private int mYearTemp;
	static final int DATE_DIALOG_ID = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// If the layout or any view lookup fails, the activity closes and returns before any
		// listener is attached, because the view fields would be unset.
		try {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			setContentView(R.layout.schedule);
			Lv = (ListView) findViewById(R.id.ListView);

			btSms = (Button) findViewById(R.id.btSms);
			btCalendar = (Button) findViewById(R.id.btSchedule);
			imgBannerlogo = (ImageView) findViewById(R.id.imgBanner);

			tvDate = (TextView) findViewById(R.id.tvDate);
			tvProgram = (TextView) findViewById(R.id.tvProgram);
			tvOnAir = (TextView) findViewById(R.id.tvOnAir);
			tvTime = (TextView) findViewById(R.id.tvTime);

		} catch (OutOfMemoryError | Exception e) {
			finish();
			return;
		}

		btSms.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(Schedule.this, Sms.class);
				startActivityForResult(i, 0);
			}
		});

		btMenuClick();

		btCalendar.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showDialog(DATE_DIALOG_ID);
			}
		});

		// get the current date
		mYearTemp = c.get(Calendar.YEAR);
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);

		// display the current date
		tvDate.setText(mDay + " " + gen_month(mMonth + 1) + " " + pad(mYear + 543));

		// Calendar.MONTH is zero-based, hence the +1 here and before gen_month. For 7 March 2024
		// this gives 2024-03-07, while the label above shows the year plus 543, so 2024 appears as
		// 2567.
		dateSchedule = pad(mYear) + "-" + pad(mMonth + 1) + "-" + pad(mDay);

		btDateBack = (Button) findViewById(R.id.btDateBack);
		btDateNext = (Button) findViewById(R.id.btDateNext);
		btDateBack.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				// c moves first and keeps its new value even when the check below rejects it.
				// Repeated taps keep stepping from there, while tvDate and dateSchedule keep the
				// last accepted day.
				c.add(Calendar.DATE, -1); 
				mYear = c.get(Calendar.YEAR);
				mMonth = c.get(Calendar.MONTH);
				// && binds tighter than ||, so the test amounts to a year before or after
				// mYearTemp. With mYearTemp 2024, stepping back from 1 January 2024 reaches 31
				// December 2023 and shows the alert.
				mDay = c.get(Calendar.DAY_OF_MONTH);

				// only dates within the current year have data
				if(mDay <= 31 && mMonth+1 <= 12 && mYear <= mYearTemp-1 || mYear >= mYearTemp+1){
					DialogCreate mDialog = new DialogCreate(Schedule.this);
					mDialog.Alert(
							"No Data Not Found",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									// Closing the alert empties the list, so rows from the
									// previous day are not left under the rejected date.
									Lv.setAdapter(null);
								}
							});
				}else{									
					// display the selected date
					tvDate.setText(mDay + " " + gen_month(mMonth + 1) + " " + pad(mYear + 543));
					dateSchedule = pad(mYear) + "-" + pad(mMonth + 1) + "-" + pad(mDay);

					// When offline only the alert appears, but the label and dateSchedule already
					// hold this day, so the next request that runs uses it.
					if (!new isOnline(Schedule.this).CheckOnline()) {
						new isOnline(Schedule.this).AlertNoNetwork(getString(R.string.s_no_network));
					} else {
						new Update_Schedule().execute();
					}
				}
			}
		});
		
		btDateNext.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				// Same steps as the back arrow, one day forward. With mYearTemp 2024, stepping
				// from 31 December 2024 reaches 1 January 2025 and shows the alert.
				c.add(Calendar.DATE, +1); 
				mYear = c.get(Calendar.YEAR);
				mMonth = c.get(Calendar.MONTH);
				mDay = c.get(Calendar.DAY_OF_MONTH);

				// only dates within the current year have data
				if(mDay <= 31 && mMonth+1 <= 12 && mYear <= mYearTemp-1 || mYear >= mYearTemp+1){
					DialogCreate mDialog = new DialogCreate(Schedule.this);
					mDialog.Alert(
							"No Data Not Found",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									Lv.setAdapter(null);
								}
							});
				}else{									
					// display the selected date
					tvDate.setText(mDay + " " + gen_month(mMonth + 1) + " " + pad(mYear + 543));
					dateSchedule = pad(mYear) + "-" + pad(mMonth + 1) + "-" + pad(mDay);

					if (!new isOnline(Schedule.this).CheckOnline()) {
						new isOnline(Schedule.this).AlertNoNetwork(getString(R.string.s_no_network));
					} else {
						new Update_Schedule().execute();
					}
				}
			}
		});

		if (!new isOnline(Schedule.this).CheckOnline()) {
			new isOnline(Schedule.this).AlertNoNetwork(getString(R.string.s_no_network));
		} else {
			// Update Data
			new Update_OnAir().execute();
			// Both tasks start together only here. Afterwards only Update_Schedule runs again,
			// once for each newly accepted day, and each task shows its own wait dialog.
			new Update_Schedule().execute();
		}
	}

	/**
	 * Maps a 1-based month (1 to 12) to its string resource; any other value returns an empty
	 * string, which is why callers add 1 to Calendar.MONTH.
	 */
	public String gen_month(int month) {
		String strmonth = "";
		switch (month) {
		case 1:
			strmonth = getString(R.string.month_1);
			break;
		case 2:
			strmonth = getString(R.string.month_2);
			break;
		case 3:
			strmonth = getString(R.string.month_3);
			break;
		case 4:
			strmonth = getString(R.string.month_4);
			break;
		case 5:
			strmonth = getString(R.string.month_5);
			break;
		case 6:
			strmonth = getString(R.string.month_6);
			break;
		case 7:
			strmonth = getString(R.string.month_7);
			break;
		case 8:
			strmonth = getString(R.string.month_8);
			break;
		case 9:
			strmonth = getString(R.string.month_9);
			break;
		case 10:
			strmonth = getString(R.string.month_10);
			break;
		case 11:
			strmonth = getString(R.string.month_11);
			break;
		case 12:
			strmonth = getString(R.string.month_12);
			break;
		}
		return strmonth;
	}

	/**
	 * Binds the bottom menu. Each button hands a SplashScreen result code to the caller and
	 * finishes, leaving the navigation to that caller.
	 */
	private void btMenuClick() {
		btHome = (Button) findViewById(R.id.btHome);
		btOnAir = (Button) findViewById(R.id.btOnAir);
		btSchedule = (Button) findViewById(R.id.btSchedul);
		btNews = (Button) findViewById(R.id.btNews);
		btPlayLive = (Button) findViewById(R.id.btPlaylive);

		btHome.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent();
				setResult(SplashScreen.Result_Home, i);
				finish();
			}
		});

		btOnAir.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent();
				setResult(SplashScreen.Result_OnAir, i);
				finish();
			}
		});

		// Has no action, so tapping it keeps this screen open.
		btSchedule.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
			}
		});

		btNews.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent();
				setResult(SplashScreen.Result_News, i);
				finish();
			}
		});

		btPlayLive.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent();
				setResult(SplashScreen.Result_PlayLive, i);
				finish();
			}
		});
	}

	/**
	 * Android calls onCreateDialog once per id and reuses the dialog on later showDialog calls, so
	 * these values from c are read only on the first open; onPrepareDialog sets later opens to c.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case DATE_DIALOG_ID:
			// create a new DatePickerDialog with values you want to show
			mYear = c.get(Calendar.YEAR);
			mMonth = c.get(Calendar.MONTH);
			mDay = c.get(Calendar.DAY_OF_MONTH);
			DatePickerDialog dialog = new DatePickerDialog(this,
					mDateSetListener, mYear, mMonth, mDay);

			return dialog;
		}
		// Any other id gets no dialog.
		return null;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
		// Moves the reused picker to c, so it opens on the day last reached by the arrows or the
		// picker.
		if (id == DATE_DIALOG_ID) {
			((DatePickerDialog) dialog).updateDate(c.get(Calendar.YEAR),
					c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		}
	}

	// Register DatePickerDialog listener
	private OnDateSetListener mDateSetListener = new OnDateSetListener() {
		// the callback received when the user "sets" the Date in the
		// DatePickerDialog
		public void onDateSet(DatePicker view, int yearSelected,
				int monthOfYear, int dayOfMonth) {
			// The picker month is zero-based like Calendar.MONTH, so c.set takes it unchanged.
			mYear = yearSelected;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			c.set(mYear, mMonth, mDay);
			// show the selected date

			tvDate.setText(mDay + " " + gen_month(mMonth + 1) + " " + pad(mYear + 543));

			// Unlike the arrows, the label and dateSchedule change before the range check, so a
			// date in a rejected year stays shown on tvDate.
			dateSchedule = pad(mYear) + "-" + pad(mMonth + 1) + "-" + pad(mDay);
			
			// Same year test as the arrows: a day picked within mYearTemp passes, and any other
			// year gets the alert.
			if(mDay <= 31 && mMonth+1 <= 12 && mYear <= mYearTemp-1 || mYear >= mYearTemp+1){
				DialogCreate mDialog = new DialogCreate(Schedule.this);
				mDialog.Alert(
						"No Data Not Found",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								Lv.setAdapter(null);
							}
						});
			}else{

				if (!new isOnline(Schedule.this).CheckOnline()) {
					new isOnline(Schedule.this).AlertNoNetwork(getString(R.string.s_no_network));
				} else {
					// Update Schedule
					new Update_Schedule().execute();
				}
			}
		}
	};

	/**
	 * Adds a leading zero below 10: 7 gives 07, 12 stays 12, and four-digit years pass through
	 * unchanged.
	 */
	private String pad(int c) {
		return c >= 10 ? String.valueOf(c) : "0" + String.valueOf(c);
	}

	/**
	 * Relays the result from Sms, the only activity started for a result here, to this activity's
	 * caller and closes. Any unlisted code leaves this screen open.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == SplashScreen.Result_Logout) {
			Intent i = new Intent();
			setResult(SplashScreen.Result_Logout, i);
			finish();
		} else if (resultCode == SplashScreen.Result_Home) {
			Intent i = new Intent();
			setResult(SplashScreen.Result_Home, i);
			finish();
		} else if (resultCode == SplashScreen.Result_OnAir) {
			Intent i = new Intent();
			setResult(SplashScreen.Result_OnAir, i);
			finish();
		} else if (resultCode == SplashScreen.Result_Schedule) {
			Intent i = new Intent();
			setResult(SplashScreen.Result_Schedule, i);
			finish();
		} else if (resultCode == SplashScreen.Result_News) {
			Intent i = new Intent();
			setResult(SplashScreen.Result_News, i);
			finish();
		} else if (resultCode == SplashScreen.Result_PlayLive) {
			Intent i = new Intent();
			setResult(SplashScreen.Result_PlayLive, i);
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back sends Result_Home to the caller, the same as the home button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent i = new Intent();
			setResult(SplashScreen.Result_Home, i);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	// Update Data On-Air
	private class Update_OnAir extends AsyncTask<String, Void, P_Live_Program> {
		/**
		 * Wait dialog for this task; onPostExecute dismisses it on all three outcomes.
		 */
		DialogCreate d = new DialogCreate(Schedule.this);
		ImageLoader imageLoader = new ImageLoader(Schedule.this);

		protected void onPreExecute() {
			super.onPreExecute();
			d.DialogShow(getString(R.string.t_wait), getString(R.string.wait_senddata));
		}

		@Override
		protected P_Live_Program doInBackground(String... params) {
			Services services = new Services();
			// The token is read from DataHelper on the background thread and sent together with
			// the channel id.
			String token = new DataHelper(Schedule.this).get_TOKEN();

			return services.reqLiveProgram(token, final_data.Channel_id);
		}

		@Override
		protected void onPostExecute(P_Live_Program result) {
			super.onPostExecute(result);
			if (result != null && !result.equals("")) {
				if (result.result) {
					d.DialogDismiss();

					// Each field is written only when it is non-empty, so a missing field keeps
					// the label's previous text; the date is also skipped when it is the text
					// null.
					if (result.live != null && !result.live.equals("")) {
						if (result.live.title != null
								&& !result.live.title.equals("")) {
							tvProgram.setText(result.live.title);
						}
						if (result.live.date != null
								&& !result.live.date.equals("")
								&& !result.live.date.equals("null")) {
							tvOnAir.setText(result.live.date);
						}
						if (result.live.time != null
								&& !result.live.time.equals("")) {
							tvTime.setText(result.live.time);
						}
						if (result.live.thumbnail != null
								&& !result.live.thumbnail.equals("")) {
							imageLoader.DisplayImage(result.live.thumbnail,
									imgBannerlogo);
						}
					}
				} else {
					d.DialogDismiss();
					// A false result shows the server message, and closing that alert ends this
					// screen with Result_Logout.
					d.Alert(result.message,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									Intent intent = new Intent();
									setResult(SplashScreen.Result_Logout, intent);
									finish();
								}
							});
				}
			} else {
				// A null result shows a general failure alert and leaves the on-air labels and
				// banner unchanged.
				d.DialogDismiss();
				d.Alert(getString(R.string.wait_failed));
			}
		}
	}

	// Update Schedule
	private class Update_Schedule extends
			AsyncTask<String, Void, P_Scheduler> {
		/**
		 * Each Update_Schedule run builds its own DialogCreate, separate from the one in
		 * Update_OnAir.
		 */
		DialogCreate d = new DialogCreate(Schedule.this);

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			d.DialogShow(getString(R.string.t_wait), getString(R.string.wait_data));
		}

		@Override
		protected P_Scheduler doInBackground(String... params) {
			Services services = new Services();
			String token = new DataHelper(Schedule.this).get_TOKEN();
			// dateSchedule is read here, when the background step runs, not when execute was
			// called, so a tap before this point changes the requested day.
			String date = dateSchedule;

			return services.reqScheduler(token, date, final_data.Channel_id);
		}

		@Override
		protected void onPostExecute(P_Scheduler result) {
			super.onPostExecute(result);
			if (result != null && !result.equals("")) {
				if (result.result) {
					d.DialogDismiss();

					// A new adapter over result.data is built for each successful load and
					// replaces the previous day's list.
					ListScheduleAdapter adapter = new ListScheduleAdapter(
							Schedule.this, result.data);
					Lv.setAdapter(adapter);

				} else {
					d.DialogDismiss();
					// A message containing "401" ends the screen with 10001. Any other message
					// just shows an alert.
					if (result.message.indexOf("401") >= 0) {
						d.Alert(result.message,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										Intent intent = new Intent();
										setResult(SplashScreen.Result_Logout, intent);
										finish();
									}
								});
					} else {
						d.Alert(result.message);
					}
				}
			} else {
				d.DialogDismiss();
				d.Alert(getString(R.string.wait_failed));
				// Unlike a false result, a null result also clears the list.
				Lv.setAdapter(null);
			}
		}
	}
}
