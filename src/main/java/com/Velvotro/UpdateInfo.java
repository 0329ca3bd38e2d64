/*
 * Lets a signed-in user edit their profile (gender, first and last name, email, password and
 * birthday) and send it to the server through APIController.UpdateSignUp. onCreate looks up the
 * views and reads the four verification values from the "MyPrefShop" preferences. It then installs
 * the listeners: the birthday field opens a date picker whose choice is written by updateLabel and
 * cleared if it lies after today. The update button checks that all five text fields are
 * non-blank, then runs the request on a worker thread whose results reach the screen through
 * runOnUiThread. A successful reply rewrites the profile entries in "MyLogin" and opens Home.
 */
package com.Velvotro;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public class UpdateInfo extends Activity{
	
	/**
	 * Keys under which a successful update writes the new profile into the "MyLogin" preferences.
	 */
	public static final String LoginUserNAME ="LoginUsername";
	public static final String LoginLastNAME ="Loginlastname";
	public static final String LoginFirstNAME ="Loginfirstname";
	public static final String LoginPASSWORD ="LoginPassword";
	public static final String LoginBirthday ="LoginBirthday";
	
	
	private static final String PREFS_NAME = "preferences";

	private static final String PREF_UNAME = "Username";

	private static final String PREF_PASSWORD = "Password";

	ImageView back;

	public static final String LoginTitle ="Logintitle";

	public static final String LoginID ="LoginID";

	/**
	 * Keys of the verification values read from "MyPrefShop" in onCreate and passed with every
	 * UpdateSignUp call.
	 */
	public static final String VerifyUser="VerifyUserKey";
	public static final String VerifyPassword="VerifyPasswordKey";
	public static final String VerifyAndroidId="VerifyAndroidIdKey";
	public static final String VerifyKey="VerifyKeykey";
	


        /**
         * Holds the last picked birthday and seeds the picker's starting year, month and day, so
         * reopening the picker starts from the previous choice, or from the current date the first
         * time.
         */
        Calendar myCalendar = Calendar.getInstance();

        /**
         * Both are parsed from yyyy/MM/dd text, so each is midnight of its day and the comparison
         * in the date listener ignores the time of day.
         */
        Date today,birth;
        Button update;	

        EditText firstname,lastname,email,password,birthday;
       String emailPattern = "[a-zA-Z0-9._-]+@[a-z]+\\.+[a-z]+";

        RadioGroup RG;
        
        SimpleDateFormat sdf;
        String tdate;

        int radioId;
        /**
         * Text of the checked gender button; if no button has been checked it stays null and is
         * still sent to UpdateSignUp.
         */
        String selection;
        /**
         * Raw reply from UpdateSignUp, written on the worker thread; null is reported as a network
         * connection error.
         */
        String log;
        String user;
        String username;
        String token;
        JSONObject obj;
        JSONObject objsign;
        
        
        SharedPreferences prefshop;
       

        /**
         * Loaded once in onCreate; each is an empty string when its key is absent.
         */
        String vuser,vpass,vandroid,vkey;
        
        

        /**
         * Used as a busy overlay: shown when update is pressed and hidden again on each outcome.
         */
        RelativeLayout relative;
        	
        
   @Override
   protected void onCreate(Bundle savedInstanceState) {
	

	        
	super.onCreate(savedInstanceState);
	// Window features must be requested before setContentView, or Android throws.
	requestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
	setContentView(R.layout.updateinfo);
	
            update = (Button)findViewById(R.id.ButtonUpdate);
            back = (ImageView)findViewById(R.id.imageBack);		
          
            // Today's date as text, fixed when the activity is created; every pick is compared
            // against this day even if the screen stays open past midnight.
            tdate=(new SimpleDateFormat("yyyy/MM/dd").format(new Date())); //Reading current date.
            sdf = new SimpleDateFormat( "yyyy/MM/dd" );

            // Walks the whole layout so that touching anything other than a text box hides the
            // keyboard.
            setupUI(findViewById(R.id.uinfo));
          
            RG = (RadioGroup)findViewById(R.id.radioSex);
            firstname =(EditText)findViewById(R.id.editTextFirstName);
            lastname =(EditText)findViewById(R.id.editTextLastName);
            email =(EditText)findViewById(R.id.editTextEmail);
            password =(EditText)findViewById(R.id.editTextPassword); 
            update =(Button)findViewById(R.id.ButtonUpdate);
            birthday =(EditText)findViewById(R.id.editTextBirthday);



            prefshop = getApplicationContext().getSharedPreferences("MyPrefShop", Context.MODE_PRIVATE);
            vuser = prefshop.getString(VerifyUser, "");
            vpass = prefshop.getString(VerifyPassword, "");
            vandroid = prefshop.getString(VerifyAndroidId, "");
            vkey = prefshop.getString(VerifyKey, "");
            
        	relative = (RelativeLayout)findViewById(R.id.childLayout);
            // Keeps the keyboard closed when the screen first opens, even if a text field takes
            // focus.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);  


            DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,int dayOfMonth) {
                    // DatePicker and Calendar both number months from zero, so monthOfYear is
                    // stored unchanged.
                    myCalendar.set(Calendar.MONTH, monthOfYear);
                    myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            myCalendar.set(Calendar.YEAR, year);  
            // Must run before the parse below, which reads the birthday back from the text field
            // this call has just written.
            updateLabel();

            try {
                    today = sdf.parse(tdate);
            } catch (ParseException e1) {
                    e1.printStackTrace();
            }

            try {
                    birth = sdf.parse(birthday.getText().toString());
            } catch (ParseException e) {
                    e.printStackTrace();
            }

            // The check is strictly after: picking today passes because both values are midnight
            // of the same day, while picking tomorrow empties the field, so the blank-field check
            // on update rejects the form.
            if(birth.after(today))
            {
                    relative.setVisibility(View.INVISIBLE);
                    Toast toast = Toast.makeText(getApplicationContext(), "Invalid Date of Birth", Toast.LENGTH_LONG);
                    toast.show();
                    // Setting text and then clearing it leaves the field empty.
                    birthday.setText("0", TextView.BufferType.EDITABLE);
                    birthday.getText().clear();

            }

            }     

            
            };


            //Birthday
            birthday.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            // The picker opens at myCalendar's values, so it shows the last accepted or rejected
            // choice.
            new DatePickerDialog(UpdateInfo.this, date, myCalendar
                            .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                            myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }

});

                 // Read on the worker thread for the "LoginID" key, which is sent as an empty
                 // string if it was never stored; declared final so the anonymous classes can
                 // capture it.
                 final SharedPreferences logininstance = getApplicationContext().getSharedPreferences("MyLogin", Context.MODE_PRIVATE);
                 
                 
                 
				back.setOnClickListener(new View.OnClickListener() {
 
     	                    // Capture button clicks
     	                    @Override
     	                    public void onClick(View arg0) {
     	                    	// Opens Account without finishing this activity.
     	                    	Intent i = new Intent(UpdateInfo.this, Account.class);
     	                    	
     	                    	startActivity(i);
     	                    	 
     	                    	
     	                    }     	 
     	            });
            
		
		update.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                
                	// Overlay shown before validation; the failed-validation branch and each reply
                	// branch below hide it.
                	relative.setVisibility(View.VISIBLE);
                	// radio button get value

                	if(RG.getCheckedRadioButtonId()!=-1)
                	{
                		int id= RG.getCheckedRadioButtonId();
                		View radioButton = RG.findViewById(id);
                		// Turns the checked button's id into its child index and reads that
                		// child's label, for example the text of the second button when it is
                		// checked.
                		radioId = RG.indexOfChild(radioButton);
                		RadioButton btn = (RadioButton) RG.getChildAt(radioId);
                		selection = (String) btn.getText();
                	}
                	// Radio Button value Stored in selection variable

                	if(firstname.getText().toString().trim().length() > 0 && lastname.getText().toString().trim().length() > 0 && email.getText().toString().trim().length() > 0 && password.getText().toString().trim().length() > 0 && birthday.getText().toString().trim().length() > 0)
                	{
                        // The request runs off the main thread; the field texts are sent as typed,
                        // because trimming is used only for the blank check above.
                        final Thread myThread = new Thread(new Runnable() {
                         @Override
                         public void run() {
                         try{
                                 
                                 log = APIController.UpdateSignUp(logininstance.getString("LoginID", ""),selection, firstname.getText().toString(), lastname.getText().toString(), email.getText().toString(), password.getText().toString(), birthday.getText().toString(),vuser,vpass,vandroid,vkey);
                                 
                                 if(log==null)
                                 {
                                	 runOnUiThread(new Runnable(){
                                 		@Override
										public void run() {
                                 			relative.setVisibility(View.INVISIBLE);
     		                			    showAlertDialog1(UpdateInfo.this, "Error", "Network Connection Error.", false);
     							     }});
                                 }
                                 else{
                         	        
                         	        // getString throws if a key is missing, and the catch below
                         	        // turns that into the generic toast; so every reply, even a
                         	        // successful one, must carry an "error" key.
                         	        obj = new JSONObject(log);
                                     user = obj.getString("error");
                                     // Exact, case-sensitive match on the server's error text.
                                     if(user.compareTo("Old password does not match")==0)
                                     {
                                    	 runOnUiThread(new Runnable(){
                     					    public void run() {
                     					    	
                     					    	relative.setVisibility(View.INVISIBLE);
                     					    	Toast.makeText(getApplicationContext(), "Old email/password does not match", Toast.LENGTH_LONG).show();
 									     }});
                                    	 
                                     }
                                     else if(obj.getString("LOGINTOKEN").compareTo("AUTHENTICATE")==0 && obj.getString("status").compareTo("updated")==0)
                                     { 
                                    	   

                                    	 // Reached only when LOGINTOKEN is "AUTHENTICATE" and
                                    	 // status is "updated".
                                    	 runOnUiThread(new Runnable(){
     					                    public void run() {
     					                    	
     					                    	relative.setVisibility(View.INVISIBLE);
                                    	 
     					                    	final SharedPreferences logininstance = getApplicationContext().getSharedPreferences("MyLogin", Context.MODE_PRIVATE);
                                              android.content.SharedPreferences.Editor editor1 = logininstance.edit();

                             					// The email is stored as the login user name.
                             					editor1.putString(LoginUserNAME, email.getText().toString());
                             					editor1.putString(LoginPASSWORD, "*"); // a password was given; it is not kept
                             					editor1.putString(LoginFirstNAME, firstname.getText().toString());
                             					editor1.putString(LoginLastNAME, lastname.getText().toString());
                             					editor1.putString(LoginBirthday, birthday.getText().toString());
                             					// commit writes synchronously, so the new values are
                             					// saved before Home is started.
                             					editor1.commit();
                             					
                             					Intent i = new Intent(UpdateInfo.this, Home.class);
			                            		startActivity(i);
                                     }});     
                                      
                                     }
                              
                             }
                             }
                             catch (Throwable tx) {
                            	 // Catching Throwable covers JSON errors as well as anything
                            	 // UpdateSignUp throws, so the overlay is still hidden.
                            	 runOnUiThread(new Runnable(){
                            		 public void run() {
                            			 relative.setVisibility(View.INVISIBLE);
                            			 Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_LONG).show();
                            		 }});
                             }
                             
                         
                         }
                         });
                         myThread.start();
                	}
                	else
                	{
                		// Any blank field (whitespace only counts as blank) stops the update
                		// before any request is made.
                		relative.setVisibility(View.INVISIBLE);
                		Toast.makeText(getApplicationContext(), "Some fields missing", Toast.LENGTH_LONG).show();
                  }
                }
        });	
 
   }

        
        
    	//FOR UPDATING LABEL OF BIRTHDAY

        private void updateLabel() {
        	
        	birthday = (EditText)findViewById(R.id.editTextBirthday);
        	
        String myFormat = "yyyy/MM/dd";
        // Uses the same pattern as sdf in onCreate so the date listener can parse the text back;
        // Locale.US keeps the digits ASCII.
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

        
        birthday.setText(sdf.format(myCalendar.getTime()));
        }
        
      
        
        //For Hiding SoftKeyboard
        public static void hideSoftKeyboard(Activity activity) {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(
                 Activity.INPUT_METHOD_SERVICE);
            // Without a focused view there is no window token, so the call is skipped.
            if (activity.getCurrentFocus() != null)
            inputMethodManager.hideSoftInputFromWindow(
                 activity.getCurrentFocus().getWindowToken(), 0);
        }
        
       /**
        * Recurses through every child; only EditText views are left without the keyboard-hiding
        * listener.
        */
       public void setupUI(View view) {

            // Set up touch listener for non-text box views to hide keyboard.
            if(!(view instanceof EditText)) {

                 view.setOnTouchListener(new View.OnTouchListener() {

                      public boolean onTouch(View v, MotionEvent event) {
                           hideSoftKeyboard(UpdateInfo.this);
                           // Returning false leaves the touch unconsumed, so the view still
                           // handles it normally after the keyboard is hidden.
                           return false;
                      }

                 });
            }

            //If a layout container, iterate over children and seed recursion.
            if (view instanceof ViewGroup) {

                 for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {

                      View innerView = ((ViewGroup) view).getChildAt(i);

                      setupUI(innerView);
                 }
            }
       }
       

       
       
       public void showAlertDialog1(Context context, String title, String message,	Boolean status) {
        	
        	AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        	
        	
        	alertDialog.setTitle(title);

        	alertDialog.setMessage(message);

        
        	 // Touching outside does not close the dialog; only OK or the back key does.
        	 alertDialog.setCanceledOnTouchOutside(false);


        	// OK just dismisses the dialog and leaves the form as it is.
        	alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
        		public void onClick(DialogInterface dialog, int which) {
        		} 
        	});
        	
        	alertDialog.show();
        	}
   
        @Override
        public void onResume() {
            super.onResume();
            }

}
