/*
 * Registers a new user from a form of sex, names, email, password and birthday, and sends the data
 * to APIController.SignUp on a background thread. The verification values read from the
 * "MyPrefShop" preferences go with it. onCreate wires the views: the birthday field opens a date
 * picker that writes the chosen date into the field and clears it when the date lies after today,
 * and the register button shows the progress bar and calls PersonalInf. PersonalInf checks
 * connectivity and reads the checked radio button's label. A worker thread then validates the
 * fields, parses the JSON reply and, on success, stores the profile in the "MyLogin" preferences
 * and opens Home. Failures that reach a check hide the progress bar and report through a toast or
 * dialog posted to the UI thread.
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
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public class PersonalInfo extends Activity {

	/**
	 * Built in onCreate and asked again at the start of each PersonalInf call.
	 */
	ConnectionDetector cd;
	Boolean isInternetPresent = false;
	EditText firstname,lastname,password;
	ImageView prevActivity;
	Button register;
	RadioGroup RG;
	int radioId;
	/**
	 * selection is the checked radio button's label and stays null until one is checked, which the
	 * worker thread treats as a missing field; log holds the raw SignUp reply.
	 */
	String selection,log,username;
	JSONObject objsign,obj;
	/**
	 * token starts as "wait", so if the catch block runs before any reply is parsed its && stops
	 * at the token test and never reads user, which is still null.
	 */
	String user,token="wait",vuser,vpass,vandroid,vkey;
    /**
     * Keeps the last picked date, so the picker reopens there; on first open it shows the current
     * date.
     */
    Calendar myCalendar = Calendar.getInstance();
    EditText birthday,email;
    /**
     * Shared "yyyy/MM/dd" parser; parsing both dates with it drops the time of day, so the dates
     * compare by day only.
     */
    SimpleDateFormat sdf;
    String tdate;
    Date today,birth;
    ProgressBar pb;
    Handler handler;
    SharedPreferences prefshop;
    // Constant Variable for Login
    public static final String LoginID = "LoginID";
    public static final String LoginTitle = "Logintitle";
    public static final String LoginFirstNAME="Loginfirstname";
    public static final String LoginLastNAME="Loginlastname";
    public static final String LoginUserNAME="LoginUsername";
    public static final String LoginPASSWORD = "LoginPassword";
    public static final String LoginBirthday ="LoginBirthday";	
    /**
     * Keys read from "MyPrefShop" in onCreate and passed unchanged to SignUp.
     */
    public static final String VerifyUser="VerifyUserKey";
	public static final String VerifyPassword="VerifyPasswordKey";
	public static final String VerifyAndroidId="VerifyAndroidIdKey";
	public static final String VerifyKey="VerifyKeykey";
	String emailPattern = "[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+";	
	private static final String PREFS_NAME = "preferences";
	private static final String PREF_UNAME = "Username";
	private static final String PREF_PASSWORD = "Password";

	
	/** Called when the activity is first created. */

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personalinfo);
		// Walks the whole layout under R.id.pinfo so that touching any view other than an EditText
		// hides the keyboard.
		setupUI(findViewById(R.id.pinfo));

		pb=(ProgressBar)findViewById(R.id.progress);
		// Uses the same pattern as sdf, so parsing it back gives today at midnight.
		tdate=new SimpleDateFormat("yyyy/MM/dd").format(new Date());		
		sdf=new SimpleDateFormat("yyyy/MM/dd");
		cd=new ConnectionDetector(getApplicationContext());
		RG=(RadioGroup)findViewById(R.id.radioSex);
		firstname=(EditText)findViewById(R.id.editTextFirstName);
		lastname=(EditText)findViewById(R.id.editTextLastName);
		email=(EditText)findViewById(R.id.editTextEmail);
		password=(EditText)findViewById(R.id.editTextPassword);
		prevActivity=(ImageView)findViewById(R.id.imageBack);
		register=(Button)findViewById(R.id.buttonRegister);
		birthday=(EditText)findViewById(R.id.editTextBirthday);
		prefshop = getApplicationContext().getSharedPreferences("MyPrefShop",MODE_PRIVATE);
        vuser = prefshop.getString(VerifyUser, "");
        vpass = prefshop.getString(VerifyPassword, "");
        vandroid= prefshop.getString(VerifyAndroidId, "");
    	vkey= prefshop.getString(VerifyKey, "");
       	getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);  
       	DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // The field text is written by updateLabel and then parsed back below. A pick of
                // today passes, because after() is false for equal dates, while tomorrow is
                // rejected.
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                myCalendar.set(Calendar.YEAR, year);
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
                if(birth.after(today))
                {
                	pb.setVisibility(View.INVISIBLE);
                	Toast.makeText(getApplicationContext(), "Invalid Date of Birth", Toast.LENGTH_LONG).show();
                	// Leaves the field empty, so the required-field check later rejects the form.
                	birthday.setText("0", TextView.BufferType.EDITABLE);
                	birthday.getText().clear(); 
                }
                
            } 
        };
        register.setOnClickListener(new View.OnClickListener() 
        {
			
			@Override
			public void onClick(View v) 
			{
				// The bar is shown before validation; every failure branch that shows a message
				// hides it again.
				pb.setVisibility(View.VISIBLE);
				PersonalInf();
			}
		});
        prevActivity.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
        birthday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Seeds the dialog from myCalendar, which onDateSet updates.
                new DatePickerDialog(PersonalInfo.this, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
	}
	/**
	 * Looks the field up again and formats with Locale.US so the digits match what sdf parses,
	 * whatever the device locale.
	 */
	private void updateLabel() {

		birthday=(EditText)findViewById(R.id.editTextBirthday);
		String myFormat = "yyyy/MM/dd";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        birthday.setText(sdf.format(myCalendar.getTime()));

    }
	public static void hideSoftKeyboard(Activity activity) {
	    InputMethodManager inputMethodManager = 
	        (InputMethodManager) activity.getSystemService(
	            Activity.INPUT_METHOD_SERVICE);
	    // The window token comes from the focused view, so with nothing focused there is nothing
	    // to hide.
	    if (activity.getCurrentFocus() != null)
	    inputMethodManager.hideSoftInputFromWindow(
	        activity.getCurrentFocus().getWindowToken(), 0);
	}
	/**
	 * Recursive over the view tree. EditTexts get no listener, so tapping one still brings up the
	 * keyboard. Each listener returns false, so the touch still reaches the view's normal
	 * handling.
	 */
	public void setupUI(View view) {

	    //Set up touch listener for non-text box views to hide keyboard.
	    if(!(view instanceof EditText)) {

	        view.setOnTouchListener(new View.OnTouchListener() {

	            public boolean onTouch(View v, MotionEvent event) {
	                hideSoftKeyboard(PersonalInfo.this);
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
	public void showAlertDialog(Context context, String title, String message, Boolean status) {
		AlertDialog alertDialog = new AlertDialog.Builder(context).create();

		// Setting Dialog Title
		alertDialog.setTitle(title);

		// Setting Dialog Message
		alertDialog.setMessage(message);

		// Setting OK Button
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			// Empty handler; the button press just dismisses the dialog.
			public void onClick(DialogInterface dialog, int which) {
			}
		});

		// Showing Alert Message
		alertDialog.show();
	}

public void PersonalInf()
{
	// Checked on the UI thread before any worker thread starts; with no connection nothing is
	// sent.
	isInternetPresent=cd.isConnectingToInternet();
	if(!isInternetPresent)
	{
		pb.setVisibility(View.INVISIBLE);
		showAlertDialog(PersonalInfo.this, "No Internet Connection",
				"You don't have internet access.", false);
	}
	else
	{
		// -1 means no button is checked; selection then keeps its previous value, null on the
		// first attempt.
		if(RG.getCheckedRadioButtonId()!=-1)
		{
			int id= RG.getCheckedRadioButtonId();
			View radioButton = RG.findViewById(id);
			// Converts the checked button's id to its index in the group and fetches that child to
			// read its label.
			radioId = RG.indexOfChild(radioButton);
			RadioButton btn = (RadioButton) RG.getChildAt(radioId);
			selection = (String) btn.getText();
		}
		// The network call runs here; all view changes go back through runOnUiThread.
		final Thread myThread= new Thread(new Runnable()
		{

			@Override
			public void run() 
			{
				try 
				{
				// Trimming makes whitespace-only input count as empty.
				if(selection ==null ||firstname.getText().toString().trim().length() == 0||lastname.getText().toString().trim().length() == 0
				||email.getText().toString().trim().length() == 0 ||password.getText().toString().trim().length() == 0 ||birthday.getText().toString().trim().length() == 0)
				{
					runOnUiThread(new Runnable() 
					{
						public void run() 
						{
							pb.setVisibility(View.INVISIBLE);
							Toast.makeText(getApplicationContext(), "Required Fields Empty", Toast.LENGTH_LONG).show();
						}
					});
				}
				else
				{
					if(!email.getText().toString().matches(emailPattern)) 
					{
						runOnUiThread(new Runnable() 
						{
							public void run() 
							{
								pb.setVisibility(View.INVISIBLE);
								Toast.makeText(getApplicationContext(), "Invalid Email Id", Toast.LENGTH_LONG).show();
							}
						});
					}
					else
					{
		       // Values are sent untrimmed, exactly as typed.
		       log=APIController.SignUp(selection,
		    		   firstname.getText().toString(),
		    		   lastname.getText().toString(),
		    		   email.getText().toString(),
		    		   password.getText().toString(),
		    		   birthday.getText().toString(),
		    		   vuser,
		    		   vpass,
		    		   vandroid,
		    		   vkey);
		       	// A null reply is reported as a network error; that dialog's OK button closes this
		       	// screen.
		       	if(log == null)
				{
					runOnUiThread(new Runnable() 
					{
						public void run() 
						{
							pb.setVisibility(View.INVISIBLE);
							showAlertDialog1(PersonalInfo.this, "Error",
									"Network Connection Error.", false);
						}
					});
				}
				else
				{
				// A missing key makes getString throw, which lands in the catch below with token
				// and user holding whatever was already read. A reply with LOGINTOKEN "NULL" and
				// USER "USEREXIST" but no user_id fails at the third getString and shows "User
				// Already Exists".
				objsign  = new JSONObject(log);
				token=objsign.getString("LOGINTOKEN");
				user=objsign.getString("USER");
				username=objsign.getString("user_id");
				isInternetPresent=cd.isConnectingToInternet();
					// Only the pair AUTHENTICATE plus REGISTERED reaches the success branch.
					if(token.compareTo("AUTHENTICATE")==0&& user.compareTo("REGISTERED")==0)
					{

						// commit blocks until written, which happens here on the worker thread.
						// LoginUserNAME stores the email, and LoginID stores the reply's user_id.
						SharedPreferences logininstance= getApplicationContext().getSharedPreferences("MyLogin",MODE_PRIVATE);
						SharedPreferences.Editor editor1 =logininstance.edit();
	    				editor1.putString(LoginUserNAME, email.getText().toString());
	    				editor1.putString(LoginPASSWORD, "*"); // a password was given; it is not kept
	    				editor1.putString(LoginFirstNAME, firstname.getText().toString());
	    				editor1.putString(LoginLastNAME, lastname.getText().toString());
	    				editor1.putString(LoginBirthday, birthday.getText().toString());
	    				editor1.putString(LoginID, username);
	    				editor1.commit(); 
	    				// This activity is not finished, so Back from Home returns to the form.
	    				Intent i = new Intent(PersonalInfo.this,Home.class);
	    				startActivity(i); 
					}		
		
				}
				}
			}
				}
				 catch (Throwable e) 
				{
					 // Reached for any Throwable thrown in the try, including JSON errors; only
					 // the NULL/USEREXIST pair gets its own message.
					 if(token.compareToIgnoreCase("NULL")==0&&user.compareToIgnoreCase("USEREXIST")==0)
					 {
							runOnUiThread(new Runnable() {
							      public void run() {
							    	  pb.setVisibility(View.INVISIBLE);
							       Toast.makeText(getApplicationContext() , "User Already Exists" , Toast.LENGTH_LONG).show();
							      }
							    });
					 }
					else
					{
						runOnUiThread(new Runnable() {
							     public void run() {
							    	 pb.setVisibility(View.INVISIBLE);
							      Toast.makeText(getApplicationContext() , "log in error" , Toast.LENGTH_LONG).show();
							     }
							    });
					}
					
				}
					}
					
		});
		myThread.start();
		
	}
			}
	@Override
	public void onResume() {
		super.onResume();
	}
	/**
	 * Unlike showAlertDialog, touches outside do not dismiss this dialog, and OK finishes the
	 * activity; the Back key can still cancel it.
	 */
	public void showAlertDialog1(Context context, String title, String message, Boolean status) {
		AlertDialog alertDialog = new AlertDialog.Builder(context).create();

		// Setting Dialog Title
		alertDialog.setTitle(title);

		// Setting Dialog Message
		alertDialog.setMessage(message);

		alertDialog.setCanceledOnTouchOutside(false);
		// Setting OK Button
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});

		// Showing Alert Message
		alertDialog.show();
	}

}
