/*
 * Runs the login screen: a tap on login sends the typed email and password, plus four values kept
 * in the MyPrefShop preferences, to APIController.Login on a worker thread and parses the JSON
 * reply. If both boxes are filled and the reply has LOGINTOKEN AUTHENTICATE and USER VALID, the
 * email and user_id go to the MyLogin preferences and the intent's bucketno extra picks the next
 * screen. The fields log, obj, token and user hold the latest reply and are shared by the click
 * thread, signIn and MyTask. setupUI makes taps outside text boxes hide the keyboard.
 */
package com.Velvotro;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import org.json.JSONObject;

public class Login extends Activity {

	ConnectionDetector cd;
	EditText email, password;
	ProgressDialog progress;
	Button login, createUser;
	ProgressBar pb;
	RelativeLayout relative;
	SharedPreferences prefshop;
	Boolean isInternetPresent = false;
	/**
	 * Filled from MyPrefShop in onCreate and passed unchanged as the last four arguments of each
	 * APIController.Login call; each is the empty string when its key is missing.
	 */
	String vuser,vpass,vandroid,vkey;
	
	/**
	 * Keys into the MyPrefShop preferences for the four values sent along with the credentials.
	 */
	public static final String VerifyUser = "VerifyUserKey";
	public static final String VerifyPassword = "VerifyPasswordKey";
	public static final String VerifyAndroidId = "VerifyAndroidIdKey";
	public static final String VerifyKey = "VerifyKeykey";
	
	/**
	 * Keys written to the MyLogin preferences after a successful login.
	 */
	public static final String LoginUserNAME = "LoginUsername";
	public static final String LoginPASSWORD = "LoginPassword";
	public static final String LoginID = "LoginID";
	/**
	 * The start values match none of the strings the code tests for, so a failure before any reply
	 * is parsed ends in the generic "login error" message; afterwards they keep the last reply's
	 * values until a new reply overwrites them.
	 */
	String token = "wait", user = "notfound", username;
	
	/**
	 * File and keys read and written only by savePreferences and loadPreferences; the empty
	 * defaults fill the boxes when nothing has been saved.
	 */
	private static final String PREFS_NAME = "preferences";
	private static final String PREF_UNAME = "Username";
	private static final String PREF_PASSWORD = "Password";
	private final String DefaultUnameValue = "";
	private final String DefaultPasswordValue = "";
	public String UnameValue;
	public String PasswordValue;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, which would otherwise throw.
		this.requestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
		setContentView(R.layout.login);
		
		// Needs the content view already set, since findViewById searches it; hooks keyboard
		// hiding onto every view under the root layout.
		setupUI(findViewById(R.id.loginlay));

		cd = new ConnectionDetector(getApplicationContext());

		email = (EditText) findViewById(R.id.editTextEmail);
		password = (EditText) findViewById(R.id.editTextPassword);
		login = (Button) findViewById(R.id.ButtonLogin);
		createUser = (Button) findViewById(R.id.ButtonCreateUser);
		
		prefshop=getApplicationContext().getSharedPreferences("MyPrefShop", MODE_PRIVATE);
		vuser=prefshop.getString(VerifyUser, "");
		vpass=prefshop.getString(VerifyPassword, "");
		vandroid=prefshop.getString(VerifyAndroidId, "");
		vkey=prefshop.getString(VerifyKey, "");

		relative = (RelativeLayout) findViewById(R.id.childLayout);

		// Keeps the soft keyboard hidden when the screen first gets focus; setupUI hides it again
		// on later taps.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		createUser.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(Login.this,
						PersonalInfo.class);
				startActivity(i);

			}
		});

		// permitAll lifts every StrictMode check in the policy of the calling thread, which here
		// is the main thread, network access included.
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		// Shows childLayout, then makes the request on a new thread; every outcome below hides
		// childLayout again through runOnUiThread, because views may only be changed on the UI
		// thread.
		login.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				relative.setVisibility(View.VISIBLE);
				Thread myThread = new Thread(new Runnable(){
					public void run(){
						try {
							// Blocks this worker thread until the call returns.
							log = APIController.Login(email.getText()
									.toString(), password.getText()
									.toString(), vuser, vpass,vandroid, vkey);
							
							// A null result is reported as a network error rather than as a
							// rejected login.
							if(log == null){
								runOnUiThread(new Runnable() {
									public void run() {
										relative.setVisibility(View.INVISIBLE);
										showAlertDialog1(Login.this, "Error",
												"Network Connection Error.", false);
									}
								});
								
							}
							else{
							// getString throws JSONException when a key is absent, jumping to the
							// catch with token and user set only as far as parsing got; e.g. a
							// reply with LOGINTOKEN NULL and USER NOTVALID but no user_id still
							// ends in the invalid email/password toast.
							obj = new JSONObject(log);
							token = obj.getString("LOGINTOKEN");
							user = obj.getString("USER");
							username = obj.getString("user_id");
							// The email is trimmed before the emptiness test but the password is
							// not, so an email of only spaces fails here while a password of only
							// spaces passes.
							if(email.getText().toString().trim().length() != 0 && password.getText().toString().length() != 0
									&& token.compareTo("AUTHENTICATE") == 0 && user.compareTo("VALID") == 0){
										
									SharedPreferences logininstance=getApplicationContext().
											getSharedPreferences("MyLogin", MODE_PRIVATE);
									
									Editor editor1=logininstance.edit();
									
									editor1.putString(LoginUserNAME,email.getText().toString());
									editor1.putString(LoginPASSWORD,"*"); // a password was given; it is not kept
									editor1.putString(LoginID,username);
									// commit writes to disk before returning; this runs on the
									// worker thread, so the UI does not wait on it.
									editor1.commit();
									// getInt returns 0 when the bucketno key is absent, which
									// falls through to Checkout; with no extras at all getExtras
									// returns null and the call throws into the catch.
									int value=getIntent().getExtras().getInt("bucketno");
									
									// bucketno 1 opens Home, 2 opens Shop, 3 opens ProductDetail,
									// and any other value opens Checkout.
									if(value==1){
										runOnUiThread(new Runnable(){
							    	         public void run() {
							    	        	 
							    	        	 	Intent i = new Intent(Login.this, Home.class);
							    	        	 	relative.setVisibility(View.INVISIBLE);
												startActivity(i);
							    	         }
							    	    });
										
									}
									else if(value==2){
										
										runOnUiThread(new Runnable(){
							    	         public void run() {
							    	        	 // do UI work here
							    	        	 
							    	        	 	Intent i=new Intent(Login.this,Shop.class);
							    	        	 	relative.setVisibility(View.INVISIBLE);
							    	        	 	startActivity(i);
							    	         }
							    	    });
									
									}
									else if(value==3){
										runOnUiThread(new Runnable(){
							    	         public void run() {
							    	        	 // do UI work here
							    	        	 	Intent i=new Intent(Login.this,ProductDetail.class);
							    	        	 	relative.setVisibility(View.INVISIBLE);
							    	        	 	startActivity(i);
							    	         }
							    	    });
									
									}
									
									else{
										runOnUiThread(new Runnable(){
							    	         public void run() {
							    	        	 
							    	        	 	Intent i=new Intent(Login.this,Checkout.class);
							    	        	 	relative.setVisibility(View.INVISIBLE);
							    	        	 	startActivity(i);
							    	         }
							    	    });

									}
							}
							else{
								// Reached by any parsed reply that is not a full AUTHENTICATE and
								// VALID match with both boxes filled, including when a box is
								// empty.
								runOnUiThread(new Runnable(){
					    	         public void run() {
					    	        	 // do UI work here
					    	        	 relative.setVisibility(View.INVISIBLE);
											Toast.makeText(getApplicationContext(), "Invalid email/password", Toast.LENGTH_LONG).show();
					    	         }
					    	    });
								
							}}

						} catch (Throwable e) {
							
							// Both fields must hold the rejection values to get the
							// invalid-credentials message; anything else, the start values
							// included, gets the generic error.
							if(token.compareTo("NULL") == 0 && user.compareTo("NOTVALID") == 0){
								runOnUiThread(new Runnable(){
					    	         public void run() {
					    	        	 // do UI work here
					    	        	 relative.setVisibility(View.INVISIBLE);
											Toast.makeText(getApplicationContext(), "Invalid email/password", Toast.LENGTH_LONG).show();
					    	         }
					    	    });
							}
							else{
							
								runOnUiThread(new Runnable(){
					    	         public void run() {
					    	        	 // do UI work here
					    	        	 relative.setVisibility(View.INVISIBLE);
											Toast.makeText(getApplicationContext(), "login error", Toast.LENGTH_LONG).show();
					    	         }
					    	    });
										
							}
						}
					}// run method ends
				});//thread ends
				myThread.start();
			}// onclick ends
		});

	}

	
	/**
	 * Writes the box contents to the preferences file and mirrors them in UnameValue and
	 * PasswordValue; loadPreferences reads the same keys back.
	 */
	public void savePreferences()
    {
        // Create object of SharedPreferences.
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        //now get Editor
        SharedPreferences.Editor editor = settings.edit();
        //put your value
        UnameValue = email.getText().toString();
        PasswordValue = password.getText().toString();
        editor.putString(PREF_UNAME, UnameValue);
        editor.putString(PREF_PASSWORD, PasswordValue);

        //commits your edits
        editor.commit();
    }

    /**
     * Restores what savePreferences wrote, falling back to empty strings, into the fields and the
     * two boxes; email and password must already be set by onCreate.
     */
    public void loadPreferences(){
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        // get value
        UnameValue=settings.getString(PREF_UNAME,DefaultUnameValue );
        PasswordValue=settings.getString(PREF_PASSWORD, DefaultPasswordValue);
        //Set value to TextView
        email.setText(UnameValue);
        password.setText(PasswordValue);
    }
    private void onLoginClicked() {
         Toast.makeText(getBaseContext(), "Login or password is incorrect", Toast.LENGTH_SHORT).show();
    }

	public static void hideSoftKeyboard(Activity activity) {
		InputMethodManager inputMethodManager = (InputMethodManager) activity
				.getSystemService(Activity.INPUT_METHOD_SERVICE);
		// The window token comes from the focused view; with no view focused nothing is hidden.
		if (activity.getCurrentFocus() != null)
			inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus()
					.getWindowToken(), 0);
	}

	/**
	 * Walks the view tree depth-first. EditTexts are skipped so tapping a field does not hide the
	 * keyboard, while containers get both the listener and the recursion into their children.
	 */
	public void setupUI(View view) {

		// Set up touch listener for non-text box views to hide keyboard.
		if (!(view instanceof EditText)) {
			view.setOnTouchListener(new OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					hideSoftKeyboard(Login.this);
					// Returning false leaves the touch unconsumed, so the view still handles it as
					// usual after the keyboard is hidden.
					return false;
				}
			});
		}

		// If a layout container, iterate over children and seed recursion.
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {

				View innerView = ((ViewGroup) view).getChildAt(i);

				setupUI(innerView);
			}
		}
	}

	/**
	 * Builds and shows a one-button dialog that a touch outside cannot dismiss; OK closes it with
	 * no further action.
	 */
	public void showAlertDialog(Context context, String title, String message,
			Boolean status) {
		AlertDialog alertDialog = new AlertDialog.Builder(context).create();

		// Setting Dialog Title
		alertDialog.setTitle(title);

		// Setting Dialog Message
		alertDialog.setMessage(message);

		// Setting OK Button
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

			}
		});

		// Showing Alert Message
		alertDialog.show();
	}

	/**
	 * Latest raw reply and its parsed form, written by the worker threads and read by
	 * MyTask.onPostExecute.
	 */
	JSONObject obj;
	String log;

	/**
	 * Calls signIn from doInBackground and then reports from the shared fields on the UI thread in
	 * onPostExecute.
	 */
	class MyTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			relative.setVisibility(View.VISIBLE);
		}
		
		@Override
		protected void onPostExecute(Void result) {
			// The two tests are separate ifs, so both the toast and the network alert can appear
			// in one pass.
			if(token.compareTo("NULL") == 0 && user.compareTo("NOTVALID") == 0){
				relative.setVisibility(View.INVISIBLE);
	    	    Toast.makeText(getApplicationContext(), "Invalid email/password", Toast.LENGTH_LONG).show();
			}
			if(log == null)
				showAlertDialog1(Login.this, "Error",
						"Network Connection Error.", false);
			}
		
		@Override
		protected Void doInBackground(Void... params) {
			signIn();

			return null;
		}

	}
	
	/**
	 * Sends the same request as the login button, but tests for an empty box first, then the
	 * rejection values, then success; a reply matching none of them changes nothing, and any
	 * throwable, JSON errors included, is shown as a network error.
	 */
	public void signIn(){
		relative.setVisibility(View.VISIBLE);
				
		Thread myThread = new Thread(new Runnable(){
        public void run(){
			try {
				
				log = APIController.Login(email.getText()
						.toString(), password.getText()
						.toString(), vuser, vpass,vandroid, vkey);
				
				if(log != null){
				obj = new JSONObject(log);
				token = obj.getString("LOGINTOKEN");
				user = obj.getString("USER");
				username = obj.getString("user_id");
				// Unlike the button's test, the email is not trimmed here.
				if(email.getText().toString().length() == 0 || password.getText().toString().length() == 0){
						relative.setVisibility(View.INVISIBLE);
						Toast.makeText(
								getApplicationContext(),
								"Invalid email/password",
								Toast.LENGTH_LONG).show();
				}
				else if(token.compareTo("NULL") == 0 && user.compareTo("NOTVALID") == 0){
					relative.setVisibility(View.INVISIBLE);
					Toast.makeText(getApplicationContext(), "Invalid email/password", Toast.LENGTH_LONG).show();
			
				}
				
				else if(token.compareTo("AUTHENTICATE") == 0 && user.compareTo("VALID") == 0){
						
					SharedPreferences logininstance=getApplicationContext().
							getSharedPreferences("MyLogin", MODE_PRIVATE);
					
					Editor editor1=logininstance.edit();
					editor1.putString(LoginUserNAME,email.getText().toString());
					editor1.putString(LoginPASSWORD,"*"); // a password was given; it is not kept
					editor1.putString(LoginID,username);
					editor1.commit();
					// Same routing as the button: 1 Home, 2 Shop, 3 ProductDetail, and anything
					// else, including a missing key read as 0, Checkout.
					int value=getIntent().getExtras().getInt("bucketno");
					
					if(value==1){
							
							Intent i = new Intent(Login.this, Home.class);
							startActivity(i);
							
					}
					else if(value==2){
						Intent i=new Intent(Login.this,Shop.class);
						startActivity(i);
					}
					else if(value==3){
						Intent i=new Intent(Login.this,ProductDetail.class);
						startActivity(i);
					}
					else{
						Intent i=new Intent(Login.this,Checkout.class);
						startActivity(i);
					}
				}}

			} catch (Throwable e) {
				showAlertDialog1(Login.this, "Error",
						"Network Connection Error.", false);
			}
		   } //ends run
		});//ends thread
		myThread.start();
	}//end signIn

	/**
	 * Same as showAlertDialog; this is the one the login paths call.
	 */
	public void showAlertDialog1(Context context, String title, String message,
			Boolean status) {
		AlertDialog alertDialog = new AlertDialog.Builder(context).create();

		// Setting Dialog Title
		alertDialog.setTitle(title);

		// Setting Dialog Message
		alertDialog.setMessage(message);

		// Setting OK Button
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

			}
		});

		// Showing Alert Message
		alertDialog.show();
	}

	@Override
	public void onResume() {
		super.onResume();
		

	}
	
}
