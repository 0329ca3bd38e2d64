/*
 * Account screen that routes to update-info, order history and gold-card screens and handles
 * sign-out and back navigation. The three routing buttons first ask ConnectionDetector for
 * connectivity and show an alert instead of navigating when it reports none. Sign-out overwrites
 * the stored login username and password in the "MyLogin" preferences with empty strings before
 * returning to Home.
 */
package com.Velvotro;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

public class Account extends Activity{

	Button UpdateInfo,ViewOrders,Goldcard,SignOut;
	ImageView prevActivity;
	ConnectionDetector cd;
	/**
	 * Shared by all three routing listeners and refreshed on every click, so it reflects the state
	 * at the moment the button is pressed.
	 */
	Boolean isInternetPresent = false;
	public static final String LoginUserNAME = "LoginUsername";
	public static final String LoginPASSWORD = "LoginPassword";
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.account);
		
		// creating connection detector class instance
		cd = new ConnectionDetector(getApplicationContext());
		
		UpdateInfo = (Button) findViewById(R.id.buttonUpdateInfo);
		ViewOrders = (Button) findViewById(R.id.buttonViewOrders);
		SignOut = (Button) findViewById(R.id.buttonSignOut);
		Goldcard = (Button) findViewById(R.id.buttonGoldCard);
		prevActivity = (ImageView) findViewById(R.id.imageBack);
		
	
		UpdateInfo.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				isInternetPresent = cd.isConnectingToInternet();
				if(!isInternetPresent){
					showAlertDialog(Account.this, "No Internet Connection", "You don't have internet access.", false);
				}
				else{
			   Intent i=new Intent(Account.this,UpdateInfo.class);
			   startActivity(i);		
			}}
		});
		
		ViewOrders.setOnClickListener(new View.OnClickListener() {
					
					public void onClick(View v) {
						isInternetPresent = cd.isConnectingToInternet();
						if(!isInternetPresent){
							showAlertDialog(Account.this, "No Internet Connection", "You don't have internet access.", false);
						}
						else{
						Intent i=new Intent(Account.this,com.Velvotro.ViewOrders.class);
						startActivity(i);
						}
					}
				});
		
		Goldcard.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				isInternetPresent = cd.isConnectingToInternet();
				if(!isInternetPresent){
					showAlertDialog(Account.this, "No Internet Connection", "You don't have internet access.", false);
				}
				else{
				Intent i=new Intent(Account.this,GoldPrivacy.class);
				startActivity(i);
				}
			}
		});
		
		SignOut.setOnClickListener(new View.OnClickListener() {		
			public void onClick(View v) {	
			
		// Empty strings replace the saved credentials rather than removing the keys, and commit
		// writes them synchronously before Home starts.
		SharedPreferences logininstance = getApplicationContext().getSharedPreferences("MyLogin", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor1 = logininstance.edit();
		editor1.putString(LoginUserNAME,"");
		editor1.putString(LoginPASSWORD,"");
		editor1.commit();
			
				Intent i = new Intent(Account.this,Home.class);
				startActivity(i);				
			}
		});
		
		
		prevActivity.setOnClickListener(new View.OnClickListener() {		
			public void onClick(View v) {	
						
				// Back starts a new Home activity instead of finishing this one, so the
				// preferences are left untouched.
				Intent i = new Intent(Account.this,Home.class);
				startActivity(i);				
			}
		});
		

	}
	
	/**
	 * The status argument is not read here; only title and message reach the dialog.
	 */
	public void  showAlertDialog(Context context, String title, String message, Boolean status) {
    	AlertDialog alertDialog = new AlertDialog.Builder(context).create();
 
        // Setting Dialog Title
        alertDialog.setTitle(title);
 
        // Setting Dialog Message
        alertDialog.setMessage(message);
      
        // Setting OK Button
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
        // The empty handler leaves the button with the default behaviour of just closing the
        // dialog.
        public void onClick(DialogInterface dialog, int which) {
        }
        });
 
        // Showing Alert Message
        alertDialog.show();
}
	
	
}
