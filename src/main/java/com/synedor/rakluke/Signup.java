/*
 * Runs the first sign-up step: it collects email, password, name, title, gender, country, province
 * and an optional photo, then passes them on to Signup1. On creation it starts Load_Country, which
 * fetches master lists from Services, fills the four spinners and only then attaches the listeners
 * that store the chosen ids in the Id fields. The Next button checks the text fields locally, then
 * Check_Email asks the server about the email and, on a positive answer, bundles every value with
 * the encoded password and starts Signup1. A RESULT_FIRST_USER result from Signup1, the back key
 * or the back button all close this screen with that same result.
 */
package com.synedor.rakluke;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.sbox.datamodels.helper.Base64Coder;
import android.sbox.datamodels.helper.EnCodeTimeMd5;
import android.sbox.datamodels.helper.Generic;
import android.sbox.datamodels.helper.Services;
import android.sbox.datamodels.models.M_Country;
import android.sbox.datamodels.models.M_Master;
import android.sbox.datamodels.models.M_Message;
import android.sbox.datamodels.models.M_Province;
import android.sbox.datamodels.models.M_Spinner;
import android.sbox.datamodels.packages.P_Master;
import android.sbox.rakluke.function.DialogCreate;
import android.sbox.rakluke.function.Photo;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Signup extends Activity{

	EditText  edEmail, edPass, edConPass , edName, edProvince;
	Spinner   spNname, spSex, spCountry, spProvince;
	Button    btNext , btReset, btUploadPhoto;
	Button    btMBack;
	LinearLayout LinearProvince;
	ScrollView scrollView;
	/**
	 * Base64 text of the chosen photo, filled in by onActivityResult; it stays empty when no photo
	 * is picked and is still sent as "image".
	 */
	String strimg64 = "";
	
	
	
	
	/**
	 * These ids stay empty until SelectItem has attached the spinner listeners and a selection
	 * event has fired, so Signup1 can receive empty strings.
	 */
	String Country_Id="";
	String Province_Id="";
	String Prefix_Id="";
	String Gender_Id="";
	
	M_Spinner mSp;
	ArrayList<M_Spinner> mCountry = new ArrayList<M_Spinner>();
	ArrayList<M_Spinner> mProvince = new ArrayList<M_Spinner>();
	
	ArrayList<M_Master> send_object=new ArrayList<M_Master>();
				
	ImageView imgPhoto;
	/**
	 * Request codes that onActivityResult uses to tell a camera capture from a gallery pick.
	 */
	static final int CAMERA_RESULT = 98;
	static final int SELECT_FILE_RESULT = 99;
	/**
	 * Kept as a field because the camera writes to this file and onActivityResult reads the path
	 * back from here, not from the returned intent.
	 */
	public Uri imageUri;
	
	   
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//ปิดการหมุนจอ
		// If the layout cannot be inflated, including on OutOfMemoryError, the activity is closed
		// instead of crashing.
		try{
			setContentView(R.layout.signup);
		}catch(OutOfMemoryError e){
			Signup.this.finish();
		}catch (Exception e) {
			Signup.this.finish();
		}
		
		//-----------------------------------//
		LinearProvince = (LinearLayout)findViewById(R.id.LinearProvince);
		edEmail        = (EditText)findViewById(R.id.edEmail);
		edPass         = (EditText)findViewById(R.id.edPass);
		edConPass      = (EditText)findViewById(R.id.edConPass);
		edName   	   = (EditText)findViewById(R.id.edName);
		edProvince	   = (EditText)findViewById(R.id.edProvince); 
		
		btMBack        = (Button)findViewById(R.id.btMBack);	
		
		scrollView	= (ScrollView)findViewById(R.id.Scroll);
		spProvince   = (Spinner)findViewById(R.id.spProvince);	
		spCountry   = (Spinner)findViewById(R.id.spCountry);
		spNname = (Spinner)findViewById(R.id.spNname);
		spSex = (Spinner)findViewById(R.id.spSex);
		
		btNext    	   = (Button)findViewById(R.id.btNextStep);
		btReset        = (Button)findViewById(R.id.btReset);	
	
		
		
		//------------------------------------//
		
		btNext.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				
				edEmail.setBackgroundResource(R.drawable.edinput);
	        	edEmail.setBackgroundResource(R.drawable.edinput);
	            edPass.setBackgroundResource(R.drawable.edinput);
	            edConPass.setBackgroundResource(R.drawable.edinput);
	            String Pass = edPass.getText().toString();
	            String ConPass = edConPass.getText().toString();
	           // Any failed check blocks submission; the nested branches below then mark and focus
	           // only the first failing field, in the order email, password, confirmation, name.
	           if(!Generic.isValidEmail(edEmail.getText().toString()) ||
	        		   !Generic.isValid(edName.getText().toString()) ||
	        			   !Generic.isValid(edPass.getText().toString()) ||
	        			   !Pass.equals(ConPass)){
		           if(!Generic.isValidEmail(edEmail.getText().toString())){
						edEmail.setBackgroundResource(R.drawable.edinput_failed);
						edEmail.requestFocus();
		           }else{
		        	   edEmail.setBackgroundResource(R.drawable.edinput);
		        	   if(!Generic.isValid(edPass.getText().toString())){
							edPass.setBackgroundResource(R.drawable.edinput_failed);
							edPass.requestFocus();
		        	   }else{
		        		   edPass.setBackgroundResource(R.drawable.edinput);
		   				if(!Pass.equals(ConPass)){
		   					edConPass.setBackgroundResource(R.drawable.edinput_failed);
		   					edConPass.requestFocus();
		   				}else{
		    			   edConPass.setBackgroundResource(R.drawable.edinput);
		            			if(!Generic.isValid(edName.getText().toString())){
		            				edName.setBackgroundResource(R.drawable.edinput_failed);
		            				edName.requestFocus();
		            			} else {
		            				edName.setBackgroundResource(R.drawable.edinput);
		            			}
		    		   }
		        	   }
		           }
				}else {
					// All local checks passed, so the last step is the asynchronous server check
					// of the email.
					edEmail.setBackgroundResource(R.drawable.edinput);
		            edEmail.setBackgroundResource(R.drawable.edinput);
		            edPass.setBackgroundResource(R.drawable.edinput);
		            edConPass.setBackgroundResource(R.drawable.edinput);
					new Check_Email().execute();

				}				
				
			}
		});
		
		// Finishes this screen and opens a new Signup, which clears every field, the photo and the
		// selected ids.
		btReset.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Signup.this.finish();
				
				Intent myIntent = new Intent(Signup.this, Signup.class);
			    Signup.this.startActivity(myIntent);
			}
		});
		
		//----------------onback------------------//
		
		btMBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent i=new Intent();
				// RESULT_FIRST_USER is the signal this flow uses to close sign-up screens;
				// onActivityResult passes the same code back up the chain.
				setResult(RESULT_FIRST_USER, i);
				finish();
			}
		});
		imgPhoto = (ImageView)findViewById(R.id.imgDisplay_Signup);
		btUploadPhoto = (Button)findViewById(R.id.btUpload);	
		btUploadPhoto.setOnClickListener(new View.OnClickListener() {
			public void onClick(final View v) {
				   AlertDialog dialog = new AlertDialog.Builder(v.getContext()).create();
					dialog.setMessage("You want to select images from");
					dialog.setButton(AlertDialog.BUTTON_POSITIVE,"Camera",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int which) {
							 Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
							 // The camera is told to save the full image to a fixed external file,
							 // so each capture replaces the previous Pic.jpg.
							 File photo = new File(Environment.getExternalStorageDirectory(), "Pic.jpg");
							 imageUri = Uri.fromFile(photo);
							 intent.putExtra(MediaStore.EXTRA_OUTPUT,imageUri);
								startActivityForResult(intent, CAMERA_RESULT);
						}
					});
					dialog.setButton(AlertDialog.BUTTON_NEGATIVE,"Photo Gallery",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int which) {
							Intent intent = new Intent();
							intent.setType("image/*");
							intent.setAction(Intent.ACTION_GET_CONTENT);
							startActivityForResult(Intent.createChooser(intent,"Select Picture"), SELECT_FILE_RESULT);
						}
					});
	
					dialog.show();
			}
		});


			
		
		//-----------------call service load Country---------------//
		new Load_Country().execute();

		
	}
	

	      
	   /**
	    * Must run after the spinners have adapters, since each listener casts the selected item to
	    * the Map built by addData and reads its "id" key into the matching field.
	    */
	   public void SelectItem(){
    	    spNname.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
    	    	 
    	        public void onItemSelected(AdapterView<?> parent, View arg1, int position,long arg3) {
    	           @SuppressWarnings("unchecked")
    	           Map<String,String> data=(Map<String,String>)parent.getItemAtPosition(position);
    	           Prefix_Id = data.get("id");
    	       
    	        }
    	 
    	        public void onNothingSelected(AdapterView<?> arg0) {
    	 
    	        }
    	 
    	    });
	   
	    	  spSex.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
	    	    	 
	    	        public void onItemSelected(AdapterView<?> parent, View arg1, int position,long arg3) {
	    	           @SuppressWarnings("unchecked")
	    	           Map<String,String> data=(Map<String,String>)parent.getItemAtPosition(position);
	    	           Gender_Id = data.get("id");
	    	    
	    	        }
	    	 
	    	        public void onNothingSelected(AdapterView<?> arg0) {
	    	 
	    	        }
	    	 
	    	    });

	    	  spCountry.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
	    	        public void onItemSelected(AdapterView<?> parent, View arg1, int position,long arg3) {
	    	           @SuppressWarnings("unchecked")
	    	           Map<String,String> data=(Map<String,String>)parent.getItemAtPosition(position);
	    	           Country_Id = data.get("id");
	    	        }
	    	        public void onNothingSelected(AdapterView<?> arg0) {
	    	        }
	    	    });

	    	  spProvince.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
	    	        public void onItemSelected(AdapterView<?> parent, View arg1, int position,long arg3) {
	    	           @SuppressWarnings("unchecked")
	    	           Map<String,String> data=(Map<String,String>)parent.getItemAtPosition(position);
	    	           Province_Id = data.get("id");
	    	        }
	    	        public void onNothingSelected(AdapterView<?> arg0) {
	    	        }
	    	    });
	    
	    }
		
	
	   /**
	    * Splits the password and wraps it in Base64Coder layers around a timestamp value. For a
	    * length of 5, p2 is 3, so the first 3 characters go to subPass[0] and the last 2 to
	    * subPass[1]; for length 4, p2 is 2 and the halves are equal. An empty password gives two
	    * empty halves.
	    */
	   public String EncodePassword(String p){
	       String[] subPass = new String[2];
	       String pass = p;
	       int sum = pass.length();
	       int p2 = 0;
	       if((sum % 2) == 0 ){
	           p2 = sum / 2;
	       }else{
	           p2 = (sum / 2) + 1;
	       }        
	       subPass[0] = pass.substring(0, p2);
	       subPass[1] = pass.substring(p2, sum);
	       // The second half comes first, then the EnCodeTimeMd5 value, then the first half,
	       // separated by the literal text backslash slash; the whole string is then passed
	       // through Base64Coder twice.
	       String passEncode = Base64Coder.encodeString(subPass[1])+"\\/"+EnCodeTimeMd5.getMD5Timestamp()+"\\/"+Base64Coder.encodeString(subPass[0]);
	       passEncode = Base64Coder.encodeString(Base64Coder.encodeString(passEncode));
	       
	       return passEncode;
	   }
	
	
	 /**
	  * Downloads the country, province, title and gender lists in the background while a wait
	  * dialog is shown, then builds one SimpleAdapter per spinner on the UI thread.
	  */
	 public class Load_Country extends AsyncTask<String, Void, P_Master> {
		 
			private List<Map<String,String>> dataCountry = new ArrayList<Map<String,String>>();
			private List<Map<String,String>> dataProvince = new ArrayList<Map<String,String>>();
			private List<Map<String,String>> dataPrefix = new ArrayList<Map<String,String>>();
			private List<Map<String,String>> dataGender = new ArrayList<Map<String,String>>();
			 DialogCreate d = new DialogCreate(Signup.this);

		 
		 @Override
			protected void onPreExecute() {
		            super.onPreExecute();
		           

		            d.DialogShow(  getString(R.string.t_wait) ,  getString(R.string.wait_senddata));
				}


				@Override
				protected P_Master doInBackground(String... params) {
					// Runs off the UI thread; a null return is what onPostExecute treats as
					// failure.
					return new Services().req_SignupMaster();
				}

				@Override
				protected void onPostExecute(P_Master result) {
					super.onPostExecute(result);	
					if(result != null ){
						d.DialogDismiss();
					 
						// Only "name" is bound, because the to array has a single view; the "id"
						// stays in the row Map for the selection listeners.
						String[] from = { "name","id" };
						int[] to = {  android.R.id.text1};
						 int DefaultCountry = 0;
			
						M_Country[] addCountry = result.country;
						for(int i=0 ; i< addCountry.length ; i++) {				
							dataCountry.add( addData(   addCountry[i].country_id , addCountry[i].country_name, addCountry[i].country_code)   );
							// The country whose code is THA becomes the default selection; if none
							// matches, index 0 is selected, and if several match, the last one
							// wins.
							if(addCountry[i].country_code.equals("THA")){
								Log.i("addCountry[i].country_code", addCountry[i].country_id);
								DefaultCountry = i;
							}
						}
					
						  SimpleAdapter adapter = new SimpleAdapter(Signup.this, dataCountry , R.layout.text_spinner, from, to);
						    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						    spCountry.setAdapter(adapter);
						    spCountry.setSelection(DefaultCountry);
							
							M_Province[] addProvince = result.province;
							for(int i=0 ; i< addProvince.length ; i++) {				
								dataProvince.add( addData(   addProvince[i].province_id , addProvince[i].province_name,"")   );
							}

							// Builds M_Spinner entries for the provinces into the shared mProvince
							// list, separate from the Maps that feed the spinner.
							for(int i=0 ; i< result.province.length ; i++) {
								mSp = new M_Spinner(result.province[i].province_id, result.province[i].province_name);
								mProvince.add(mSp);
							}
							
						
							  SimpleAdapter adapterprovince = new SimpleAdapter(Signup.this, dataProvince , R.layout.text_spinner, from, to);
							    adapterprovince.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
							    spProvince.setAdapter(adapterprovince);
							M_Master[] addPrefix = result.prefix;
							for(int i=0 ; i< addPrefix.length ; i++) {				
								dataPrefix.add( addData(   addPrefix[i].id , addPrefix[i].name,"")   );
							}

							   SimpleAdapter adapterprefix = new SimpleAdapter(Signup.this, dataPrefix , R.layout.text_spinner, from, to);
							    spNname.setAdapter(adapterprefix);
							    adapterprefix.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
							    
							    M_Master[] addGender = result.gender;
								for(int i=0 ; i< addGender.length ; i++) {				
									dataGender.add( addData(   addGender[i].id , addGender[i].name,"")   );
								}
									SimpleAdapter adapterGender = new SimpleAdapter(Signup.this, dataGender , R.layout.text_spinner, from, to);
							    spSex.setAdapter(adapterGender);
							     adapterGender.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
							     // Listeners are attached only here, after every spinner has data,
							     // so the Map casts in SelectItem always find an addData row.
							     SelectItem();
					}else {
						d.DialogDismiss();
						// On a null result the dialog is closed and an alert is shown; the
						// spinners stay empty and SelectItem is never called.
						d.Alert( getString(R.string.wait_failed) );
					}
						
				}
		  }
	 /**
	  * Builds the row Map shared by all spinners: "id" is what the listeners read, "name" is
	  * displayed and "flag" holds the country code or an empty string.
	  */
	 public Map<String,String> addData(String id, String name , String f) {
		    Map<String,String> mapList = new HashMap<String,String>();
		    mapList.put("id",id);
		    mapList.put("flag",f);
		    mapList.put("name",name);
		    return mapList;
		  } 
	 
	
	 
	  @Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			 super.onActivityResult(requestCode, resultCode, data);
			 Photo ph = new Photo(this);
			 // Only RESULT_OK carries a photo; RESULT_FIRST_USER comes back from Signup1 and
			 // closes this screen too.
			 if (resultCode == RESULT_OK)  {
			  if (requestCode == CAMERA_RESULT) {
			   try {
			    Uri selectedImage = imageUri;
			    String filepath = selectedImage.getPath();

			    // The file is decoded twice, once for display and once for the Base64 text that
			    // later goes into the bundle.
			    imgPhoto.setImageBitmap(ph.decodeFile(filepath));
			    imgPhoto.setBackgroundResource(0);
			    strimg64 = ph.EncodeImage_Base64(ph.decodeFile(filepath));
			   } catch (Exception e) {
			    Toast.makeText(this, "Failed to load", Toast.LENGTH_SHORT).show();
			    Log.e("Camera", e.toString());
			   }
			  } else if (requestCode == SELECT_FILE_RESULT) {

			   // For gallery picks, the path from Photo.getPath is used first and the raw URI path
			   // is the fallback; if both are null, only a toast is shown and strimg64 keeps its
			   // previous value.
			   Uri selectedImageUri = data.getData();
			   try {
			    String filemanagerstring = selectedImageUri.getPath();
			    String selectedImagePath = ph.getPath(selectedImageUri);

			    String filePath = null;
			    if (selectedImagePath != null) {
			     filePath = selectedImagePath;
			    }else if (filemanagerstring != null) {
			     filePath = filemanagerstring;
			    }else {
			     Toast
			       .makeText(getApplicationContext(),"Unknown path", Toast.LENGTH_LONG)
			       .show();
			     Log.e("Bitmap","Unknown path");
    
			    }

			    if (filePath != null) {

				     imgPhoto.setImageBitmap(ph.decodeFile(filePath));
				     imgPhoto.setBackgroundResource(0);
				     strimg64 = ph.EncodeImage_Base64(ph.decodeFile(filePath));

				}
			   } catch (Exception e) {
			    Toast.makeText(getApplicationContext(), "Internal error", Toast.LENGTH_LONG).show();
			    Log.e(e.getClass().getName(), e.getMessage(), e);
			   }
			  }
			 }else if(resultCode == RESULT_FIRST_USER){
		    	Intent i=new Intent();
		    	setResult(RESULT_FIRST_USER, i);
		    	Signup.this.finish();
		    }
	}
	   
	   @Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
		 // Back sets RESULT_FIRST_USER like the back button, then still calls the superclass
		 // handler.
		 if(keyCode == KeyEvent.KEYCODE_BACK){
    	    	Intent i=new Intent();
    			setResult(RESULT_FIRST_USER, i);
    			finish();
    		  }
		return super.onKeyDown(keyCode, event);
	}
	 
	      //------Check Mail--------//
	  
		private class Check_Email extends AsyncTask<String, Void, M_Message> {
			
			
			@Override
			protected void onPreExecute() {
			    super.onPreExecute();
			    }

					@Override
					protected M_Message doInBackground(String... params) {
						// Runs in the background with the email as typed when the task runs; a
						// null result leaves the screen unchanged with no message.
						return new Services().Signup_Check("1",edEmail.getText().toString() ); 
					}

					@Override
					protected void onPostExecute(M_Message result) {
						super.onPostExecute(result);
						
						if(result != null){
							
							// A true result lets sign-up continue; false marks the email field as
							// failed and shows the email_failed message.
							if(result.result){
								edEmail.setBackgroundResource(R.drawable.edinput);
								 
									Intent i = new Intent(Signup.this, Signup1.class);
									Bundle b = new Bundle();
									 b.putString("image", strimg64);
									 b.putString("email", edEmail.getText().toString());
									 // Only the encoded form of the password leaves this screen,
									 // recomputed here from the current text.
									 b.putString("password", EncodePassword(edPass.getText().toString()));
									 b.putString("fullname", edName.getText().toString());
									 b.putString("prefix", Prefix_Id);
									 b.putString("gender", Gender_Id);
									 b.putString("province", Province_Id);
									 b.putString("country", Country_Id);	
									 b.putString("ex_province", edProvince.getText().toString());	
									i.putExtras(b);
									// Started for a result so that RESULT_FIRST_USER from Signup1
									// reaches onActivityResult and closes this screen as well.
									startActivityForResult(i,0);
								 
							}else{
								 Toast.makeText(Signup.this,getString(R.string.email_failed),Toast.LENGTH_SHORT).show();
								 edEmail.setBackgroundResource(R.drawable.edinput_failed);								 
							}
						}
					}
			
		}
			
		
		 
}
