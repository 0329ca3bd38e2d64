/*
 * Collects a membership application in a form of text fields and six radio groups, then sends it
 * through APIController.GoldCard along with four credentials read once from the "MyPrefShop"
 * preferences in onCreate. A submit click first copies the checked radio buttons' labels into
 * string fields via preGold. It then checks the required fields and connectivity, and only then
 * starts MyTaskGold, which reads those same fields and the EditTexts to build the request. The
 * reply is parsed as JSON: an "error" value of "0" opens Account, and anything else shows a toast.
 * The birthday field is filled from a date picker that rejects days after today, and touching any
 * non-text view hides the soft keyboard.
 */
package com.Velvotro;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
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
import android.widget.ProgressBar;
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

import org.json.JSONException;
import org.json.JSONObject;

public class GoldCart extends Activity {

	RadioGroup title;
	RadioGroup marital;
	RadioGroup education;
	RadioGroup occupation;
	RadioGroup mailingadd;
	RadioGroup agreement;
	/**
	 * Label of the checked button in the matching radio group, or "" when none is checked. preGold
	 * refreshes these on every submit click, so validation and MyTaskGold see the current choices.
	 */
	String titleString;
	String maritalString;
	String eduString;
	String occupString;
	String mailingaddString;
	String agreeString;
	EditText membership;
	EditText fullname;
	EditText father;
	EditText cnic;
	EditText mother;
	/**
	 * birthday and dob are bound to the same view, editTextBirthday. The date picker code uses
	 * birthday, while validation and the request read dob.
	 */
	EditText birthday;
	EditText address;
	EditText telephone;
	EditText cell;
	EditText email;
	EditText company;
	EditText business;
	EditText dob;
	ProgressBar pb;
	Button submit, cancel ;
	ImageView prevActivity;
	RelativeLayout relative;
	/**
	 * Raw reply of GoldCard. Null leads to the network error dialog; any other value is parsed
	 * into json.
	 */
	String goldlog;
	JSONObject json;
	/**
	 * Set from ConnectionDetector at each submit click and not updated between clicks.
	 */
	Boolean isInternetPresent = false;
	ConnectionDetector cd;    
	/**
	 * Parser with the yyyy/MM/dd pattern, used to turn tdate and the birthday text into Dates that
	 * can be compared.
	 */
	SimpleDateFormat sdf;
	Date today , birth ;
	/**
	 * Today's date as yyyy/MM/dd, captured once when the activity is created.
	 */
	String tdate ;
	/**
	 * Last date picked. It starts at the current time and seeds the picker, so reopening the
	 * picker shows the previous choice.
	 */
	Calendar myCalendar = Calendar.getInstance();
	SharedPreferences prefshop;
	/**
	 * Preference keys for the stored credentials; a missing key reads as "".
	 */
	public static final String  VerifyUser = "VerifyUserKey" ;
	public static final String  VerifyPassword = "VerifyPasswordKey" ;
	public static final String  VerifyAndroidId = "VerifyAndroidIdKey" ;
	public static final String  VerifyKey = "VerifyKeykey" ;
	/**
	 * Credentials loaded in onCreate and passed unchanged with every GoldCard request.
	 */
	String vuser;
	String vpass;
	String vandroid;
	String vkey;


	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
		setContentView(R.layout.goldencart);
		
		// Walks the whole view tree under the root layout, so a touch on any non-text view hides
		// the keyboard.
		setupUI(findViewById(R.id.gold));
		cd = new ConnectionDetector(getApplicationContext());
		tdate = new SimpleDateFormat("yyyy/MM/dd").format(new Date());
		sdf = new SimpleDateFormat("yyyy/MM/dd");
		// Keeps the soft keyboard from opening by itself when the screen first appears.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		pb=(ProgressBar)findViewById(R.id.progress);
		prevActivity =  (ImageView)findViewById(R.id.imageBack);
		birthday = (EditText)findViewById(R.id.editTextBirthday) ;
		submit = (Button) findViewById(R.id.buttonSubmit);
		cancel = (Button) findViewById(R.id.buttonCancel);
		relative = (RelativeLayout) findViewById(R.id.childLayout);
		title = (RadioGroup) findViewById(R.id.radioGroupTitle); 
		marital = (RadioGroup) findViewById(R.id.radiogroupMaritalStatus); 
		education = (RadioGroup) findViewById(R.id.radiogroupEducation); 
		occupation = (RadioGroup) findViewById(R.id.radiogroupOccupation); 
		mailingadd = (RadioGroup) findViewById(R.id.radiogroupMailAddress); 
		agreement = (RadioGroup) findViewById(R.id.radiogroupAgree); 
		fullname = (EditText)findViewById(R.id.editTextFullName);
		cnic = (EditText)findViewById(R.id.editTextCNIC);
		father = (EditText)findViewById(R.id.editTextFather);
		mother = (EditText)findViewById(R.id.editTextMother);
		dob = (EditText)findViewById(R.id.editTextBirthday);
		address = (EditText)findViewById(R.id.editTextAddress);
		telephone = (EditText)findViewById(R.id.editTextTelephone);
		cell = (EditText)findViewById(R.id.editTextCellPhone);
		email = (EditText)findViewById(R.id.editTextEmail);
		company = (EditText)findViewById(R.id.editTextCompany);
		business = (EditText)findViewById(R.id.editTextBusiness);
		membership = (EditText)findViewById(R.id.editTextOtherMemberSHips);
		// The four credentials are read here only, so later changes to these preferences are not
		// seen while this screen stays open.
		prefshop = getApplicationContext().getSharedPreferences("MyPrefShop", Context.MODE_PRIVATE);
		vuser = prefshop.getString(GoldCart.VerifyUser, "");
		vpass = prefshop.getString(GoldCart.VerifyPassword, "");
		vandroid = prefshop.getString(GoldCart.VerifyAndroidId, "");
		vkey = prefshop.getString(GoldCart.VerifyKey, "");


		// Runs when a day is chosen in the picker. It stores the day in myCalendar, writes it into
		// the birthday field, then compares it with today.
		final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() 
		{

			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				// Month, day and year are set separately on the shared calendar before updateLabel
				// formats it.
				myCalendar.set(Calendar.MONTH, monthOfYear);
				myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
				myCalendar.set(Calendar.YEAR, year);
				updateLabel();

				// Both dates go through the same yyyy/MM/dd parser, so both land on midnight and
				// the comparison is by day only.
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

				// Only a strictly later day is rejected. Picking today gives equal Dates and
				// passes; picking tomorrow gives a later Date and empties the field.
				if(birth.after(today)){
					pb.setVisibility(View.INVISIBLE);
					Toast.makeText(getApplicationContext(), "Invalid Date of Birth", Toast.LENGTH_LONG).show();
					// The field ends up empty, so the next submit is stopped by the "Some fields
					// missing" check until a valid date is picked.
					birthday.setText("0", TextView.BufferType.EDITABLE);
					birthday.getText().clear();
				}

			}

		};

		birthday.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The picker opens on myCalendar's year, month and day.
				new DatePickerDialog(GoldCart.this, date, myCalendar
						.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
						myCalendar.get(Calendar.DAY_OF_MONTH)).show();

			}
		});

		prevActivity.setOnClickListener(new View.OnClickListener() {//go to back activity
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {//go to back activity
			@Override
			public void onClick(View v) {
				finish();
			}
		});	

		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Connectivity is sampled at the moment of the click.
				isInternetPresent = cd.isConnectingToInternet();
				// Must run before the check below, which reads titleString, maritalString,
				// occupString, mailingaddString and agreeString as set here.
				preGold();

				// Required: every text field except membership, and every radio group except
				// education. For example, leaving only education unchecked still submits, with
				// eduString sent as "".
				if (!((titleString.trim().length() == 0) || (cnic.getText().toString().trim().length() == 0) 
						|| (fullname.getText().toString().trim().length() == 0) || (father.getText().toString().trim().length() == 0) || 
						(mother.getText().toString().trim().length() == 0) || (dob.getText().toString().trim().length() == 0) || (address.getText().toString().trim().length() == 0) 
						|| (maritalString.length() == 0) || (telephone.getText().toString().length() == 0) || (cell.getText().toString().length() == 0) || 
						(email.getText().toString().trim().length() == 0) || (occupString.trim().length() == 0) || (company.getText().toString().trim().length() == 0) || 
						(business.getText().toString().trim().length() == 0) || (mailingaddString.trim().length() == 0) || (agreeString.trim().length() == 0))){

					// Without a connection only the dialog is shown, and no request is made.
					if (!isInternetPresent) {
						showAlertDialog(GoldCart.this, "No Internet Connection",
								"You don't have internet access.", false);	
					}

					else {
						// A new task is created per click, because an AsyncTask instance can be
						// executed only once.
						MyTaskGold mtg = new MyTaskGold();
						mtg.execute();

					}

				}

				else{
					Toast.makeText(getApplicationContext(), "Some fields missing", Toast.LENGTH_LONG).show();
				}
			}

		});	
	}


	/**
	 * Hides the keyboard through the focused view's window token. With nothing focused there is no
	 * token to use, so the call is skipped.
	 */
	public static void hideSoftKeyboard(Activity activity) {                                                                                       //hides mobile qwerty
		InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
		if (activity.getCurrentFocus() != null)
			inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
	}

	/**
	 * Writes myCalendar's date into the birthday field using the same yyyy/MM/dd pattern the date
	 * listener parses back. The local sdf shadows the field of the same name.
	 */
	private void updateLabel() {

		birthday = (EditText)findViewById(R.id.editTextBirthday) ;
		String myFormat = "yyyy/MM/dd";
		SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
		birthday.setText(sdf.format(myCalendar.getTime()));

	}

	/**
	 * Adds a keyboard-hiding touch listener to this view if it is not an EditText, then recurses
	 * into each child of a ViewGroup. Containers therefore get the listener too, while text fields
	 * keep their normal touch handling.
	 */
	public void setupUI(View view) {

		//Set up touch listener for non-text box views to hide keyboard.
		if(!(view instanceof EditText)) {
			view.setOnTouchListener(new View.OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {


					hideSoftKeyboard(GoldCart.this);

					// Returning false leaves the touch unconsumed, so the view still handles it as
					// usual.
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

	public void goldcheck(){

		int titleId = title.getCheckedRadioButtonId();
		int maritalId =marital.getCheckedRadioButtonId();
		int educationId = education.getCheckedRadioButtonId();
		int occupID = occupation.getCheckedRadioButtonId();
		int mailingaddID = mailingadd.getCheckedRadioButtonId();
		int agreementID = agreement.getCheckedRadioButtonId();
		RadioButton radiotitleButton = (RadioButton) findViewById(titleId);
		RadioButton radiomaritalButton = (RadioButton) findViewById(maritalId);
		RadioButton radioeducationButton = (RadioButton) findViewById(educationId);
		RadioButton radiooccupationButton = (RadioButton) findViewById(occupID);
		RadioButton radiomailingaddButton = (RadioButton) findViewById(mailingaddID);
		RadioButton agreementButton = (RadioButton) findViewById(agreementID);

		if (radiotitleButton!=null) {
			titleString = radiotitleButton.getText().toString();
		}else {
			titleString = "";
		}

		if (radiomaritalButton!=null) {
			maritalString = radiomaritalButton.getText().toString();
		}else {
			maritalString = "";
		}

		if (radioeducationButton!=null) {
			eduString = radioeducationButton.getText().toString();
		}else {
			eduString = "";
		}

		if (radiooccupationButton!=null) {
			occupString = radiooccupationButton.getText().toString();
		}else {
			occupString = "";
		}

		if (radiomailingaddButton!=null) {
			mailingaddString = radiomailingaddButton.getText().toString();
		}else {
			mailingaddString = "";
		}

		if (agreementButton!=null) {
			agreeString = agreementButton.getText().toString();
		}else {
			agreeString = "";
		}


		if (!((titleString.length() == 0) || (cnic.getText().toString().length() == 0) || (fullname.getText().toString().length() == 0) ||
				(father.getText().toString().length() == 0) || (mother.getText().toString().length() == 0) ||
				(dob.getText().toString().length() == 0) || (address.getText().toString().length() == 0) || (maritalString.length() == 0) ||
				(telephone.getText().toString().length() == 0)|| (cell.getText().toString().length() == 0) || (email.getText().toString().length() == 0) || (occupString.length() == 0) 
				|| (company.getText().toString().length() == 0) || (business.getText().toString().length() == 0) || (mailingaddString.length() == 0) || (agreeString.length() == 0))){

			try {
				goldlog = APIController.GoldCard(titleString, cnic.getText().toString(), fullname.getText().toString(), father.getText().toString(), mother.getText().toString(),
						dob.getText().toString(), maritalString, eduString, address.getText().toString(), telephone.getText().toString(), cell.getText().toString(), 
						email.getText().toString(), occupString, company.getText().toString(), business.getText().toString(), mailingaddString, membership.getText().toString(), vuser, 
						vpass, vandroid , vkey);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			try {
				if(goldlog == null){
					showAlertDialog2(GoldCart.this, "Error", "Network Connection Error.", false);
				}else{
					json = new JSONObject(goldlog);
					if (json.getString("error").compareTo("0") == 0) {
						relative.setVisibility(View.INVISIBLE);
						Intent i = new Intent(GoldCart.this,Account.class);
						startActivity(i); 
					}
					else{
						relative.setVisibility(View.INVISIBLE);
						Toast.makeText(getApplicationContext(), "An error occured", Toast.LENGTH_LONG).show();
					}}
			} catch (JSONException e) {
				e.printStackTrace();
			}


		}

		else{
			relative.setVisibility(View.INVISIBLE);
			Toast.makeText(getApplicationContext(), "Some fields missing", Toast.LENGTH_LONG).show();
		}

	}
	
	/**
	 * Shows a message with a single OK button. Its empty listener adds nothing, and the button's
	 * default behaviour closes the dialog.
	 */
	public void showAlertDialog(Context context, String title, String message, Boolean status) {
		AlertDialog alertDialog = new AlertDialog.Builder(context).create();

		// Setting Dialog Title
		alertDialog.setTitle(title);

		// Setting Dialog Message
		alertDialog.setMessage(message);

		// Touches outside the dialog do not close it; it closes through OK or the back key.
		alertDialog.setCanceledOnTouchOutside(false);

		// Setting OK Button
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		// Showing Alert Message
		alertDialog.show();
	}

	/**
	 * Builds the same kind of dialog as showAlertDialog; here it reports a failed request.
	 */
	public void showAlertDialog2(Context context, String title, String message, Boolean status) {
		AlertDialog alertDialog = new AlertDialog.Builder(context).create();

		// Setting Dialog Title
		alertDialog.setTitle(title);

		// Setting Dialog Message
		alertDialog.setMessage(message);

		alertDialog.setCanceledOnTouchOutside(false);

		// Setting OK Button
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});

		// Showing Alert Message
		alertDialog.show();
	}

	/**
	 * Sends the form off the UI thread. The overlay layout is shown before the request and hidden
	 * after it, and the reply is handled back on the UI thread.
	 */
	class MyTaskGold extends AsyncTask<Void, Void, Void>{

		protected void onPreExecute(){
			// relative stays visible for the duration of the request.
			relative.setVisibility(View.VISIBLE);
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			// GoldCard receives the form text, the radio labels copied by preGold and the stored
			// credentials, and its result replaces goldlog.
			try {
				goldlog = APIController.GoldCard(titleString, cnic.getText().toString(), fullname.getText().toString(), father.getText().toString(), mother.getText().toString(),
						dob.getText().toString(), maritalString, eduString, address.getText().toString(), telephone.getText().toString(), cell.getText().toString(), 
						email.getText().toString(), occupString, company.getText().toString(), business.getText().toString(), mailingaddString, membership.getText().toString(), vuser, 
						vpass, vandroid , vkey);
			} catch (JSONException e) {
				// No reply: onPostExecute shows the error dialog on the UI thread.
				goldlog = null;
			}

			return null;
		}

		/**
		 * "error" is compared as a string: "0" opens Account, and any other value, such as "1",
		 * shows a toast. A reply that is not JSON, or that lacks the key, lands in the catch and
		 * also shows the toast.
		 */
		protected void onPostExecute(Void result){

			// Hidden first, so the overlay goes away on every outcome.
			relative.setVisibility(View.INVISIBLE);
			if(goldlog == null){
				showAlertDialog2(GoldCart.this, "Error", "Network Connection Error.", false);

			}
			else{
				try {
					json = new JSONObject(goldlog);

					if (json.getString("error").compareTo("0") == 0) {
						Intent i = new Intent(GoldCart.this,Account.class);
						startActivity(i); 
					}

					else{
						relative.setVisibility(View.INVISIBLE);
						Toast.makeText(getApplicationContext(), "An error occured", Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(getApplicationContext(), "An error occured", Toast.LENGTH_LONG).show();
				}

			}

		}

	}

	/**
	 * Copies the label of each group's checked button into its string field.
	 * getCheckedRadioButtonId returns -1 when nothing is checked; findViewById(-1) then finds no
	 * view, and the field is set to "".
	 */
	public void preGold(){
		int titleId = title.getCheckedRadioButtonId();
		int maritalId =marital.getCheckedRadioButtonId();
		int educationId = education.getCheckedRadioButtonId();
		int occupID = occupation.getCheckedRadioButtonId();
		int mailingaddID = mailingadd.getCheckedRadioButtonId();
		int agreementID = agreement.getCheckedRadioButtonId();
		RadioButton radiotitleButton = (RadioButton) findViewById(titleId);
		RadioButton radiomaritalButton = (RadioButton) findViewById(maritalId);
		RadioButton radioeducationButton = (RadioButton) findViewById(educationId);
		RadioButton radiooccupationButton = (RadioButton) findViewById(occupID);
		RadioButton radiomailingaddButton = (RadioButton) findViewById(mailingaddID);
		RadioButton agreementButton = (RadioButton) findViewById(agreementID);

		if (radiotitleButton!=null) {
			titleString = radiotitleButton.getText().toString();
		}else {
			titleString = "";
		}

		if (radiomaritalButton!=null) {
			maritalString = radiomaritalButton.getText().toString();
		}else {
			maritalString = "";
		}

		if (radioeducationButton!=null) {
			eduString = radioeducationButton.getText().toString();
		}else {
			eduString = "";
		}

		if (radiooccupationButton!=null) {
			occupString = radiooccupationButton.getText().toString();
		}else {
			occupString = "";
		}

		if (radiomailingaddButton!=null) {
			mailingaddString = radiomailingaddButton.getText().toString();
		}else {
			mailingaddString = "";
		}

		if (agreementButton!=null) {
			agreeString = agreementButton.getText().toString();
		}else {
			agreeString = "";
		}




	}


	public void onResume(){
		super.onResume();

	}
}
