/*
 * Shows the signed-in user's orders in a table and opens the detail screen for a tapped row.
 * onCreate reads the login ID from "MyLogin" and the verification values from "MyPrefShop", then
 * starts MyTaskViewOrders. That task fetches the order list in the background and, on the main
 * thread, parses the JSON array into parallel lists before populate turns them into rows. Tapping
 * a row checks connectivity, writes that row's order ID under "OrderID" in "OrderIdDetail" and
 * starts OrderDetails.
 */
package com.Velvotro;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewOrders extends Activity {
JSONArray arr;
TableLayout tl;
TableRow tr;
TextView serial,ref,date,time;


/**
 * Preferences file where the tapped row's order ID is written before OrderDetails starts.
 */
SharedPreferences OrderIdForOrderDetail;
SharedPreferences.Editor editorOrder;
List<String> orderID;
ImageView back;

ConnectionDetector cd;

TextView t1,t2,t3,t4;
int rowCheck;
/**
 * One-based position of the element being parsed; its text becomes the serial number.
 */
int x;
/**
 * Parallel lists: entry i of each belongs to element i of the reply; serialnumber holds one-based
 * positions as text.
 */
List<String> serialnumber;
List<String> referencenumber;
List<String> datetime;
List<String> orderprice;
TableRow row;


String userID;

public static final String LoginID ="LoginID";
public static final String OrderID ="OrderID";

SharedPreferences prefshop;
String vuser,vpass,vandroid,vkey;
public static final String VerifyUser="VerifyUserKey";
public static final String VerifyPassword="VerifyPasswordKey";
public static final String VerifyAndroidId="VerifyAndroidIdKey";
public static final String VerifyKey="VerifyKeykey";

String vieworderlog;

RelativeLayout relative;

int pcounter = 0;


Boolean isInternetPresent = false;


@SuppressWarnings("deprecation")
@Override
protected void onCreate(Bundle savedInstanceState) {
super.onCreate(savedInstanceState);

requestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
setContentView(R.layout.vieworders);

cd = new ConnectionDetector(getApplicationContext());

serialnumber = new ArrayList<String>();
referencenumber = new ArrayList<String>();
datetime = new ArrayList<String>();
orderprice = new ArrayList<String>();
orderID = new ArrayList<String>();

relative = (RelativeLayout)findViewById(R.id.childLayout);
// A single editor is kept and reused for every row tap.
OrderIdForOrderDetail = getApplicationContext().getSharedPreferences("OrderIdDetail", Context.MODE_PRIVATE);
editorOrder = OrderIdForOrderDetail.edit();

tl = (TableLayout) findViewById(R.id.tableLayout1);
back = (ImageView)findViewById(R.id.imageBack);
serial = (TextView)findViewById(R.id.textViewSno);
ref = (TextView)findViewById(R.id.textViewRef);
date = (TextView)findViewById(R.id.textViewDate);
time = (TextView)findViewById(R.id.textViewTime);

prefshop = getApplicationContext().getSharedPreferences("MyPrefShop", Context.MODE_PRIVATE);
vuser = prefshop.getString(VerifyUser, "");
vpass = prefshop.getString(VerifyPassword, "");
vandroid = prefshop.getString(VerifyAndroidId, "");
vkey = prefshop.getString(VerifyKey, "");

String fontPath = "fonts/myriadproregular.OTF";
Typeface tf = Typeface.createFromAsset(getAssets(), fontPath);

serial.setTypeface(tf, Typeface.BOLD);
ref.setTypeface(tf, Typeface.BOLD);
date.setTypeface(tf, Typeface.BOLD);
time.setTypeface(tf, Typeface.BOLD);

final SharedPreferences appSharedPrefs = getSharedPreferences("MyLogin", Context.MODE_PRIVATE);
// Empty string when no login ID was stored; it is still sent to the server.
userID=appSharedPrefs.getString("LoginID", "");

back.setOnClickListener(new View.OnClickListener() {

        // Capture button clicks
        @Override
        public void onClick(View arg0) {
        	Intent i = new Intent(ViewOrders.this, Account.class);
        	startActivity(i);
        	 
        }
 
});

// Starts the fetch once per onCreate; the table stays empty until onPostExecute calls populate.
MyTaskViewOrders mtvo = new MyTaskViewOrders();
mtvo.execute();


}








/**
 * Adds one four-column row per serialnumber entry to the end of the table, in the order parsed.
 */
public void populate() {
	

	for(int current=0;current<serialnumber.size();current++)
	{
		// Copy of the loop index so each row's listener keeps its own position.
		final int x=current;
	row = new TableRow(this);
    t1= new TextView(this);
    t2= new TextView(this);
    t3= new TextView(this);
    t4= new TextView(this);
    
    t1.setPadding(10,10,10,10);
    t2.setPadding(10,10,10,10);
    t3.setPadding(10,10,10,10);
    t4.setPadding(10,10,10,10);
    t1.setText(serialnumber.get(current));
    t2.setText(referencenumber.get(current));
        t3.setText(datetime.get(current));
    t4.setText(orderprice.get(current));
    t1.setTextSize(12);
    t2.setTextSize(12);
    t3.setTextSize(12);
    t4.setTextSize(12);
    String fontPath = "fonts/myriadproregular.OTF";
	Typeface tf = Typeface.createFromAsset(getAssets(), fontPath);

	t1.setTypeface(tf);
	t2.setTypeface(tf);
	t3.setTypeface(tf);
	t4.setTypeface(tf);

    row.addView(t1);
    row.addView(t2);
    row.addView(t3);
    row.addView(t4);
    row.setOnClickListener(new View.OnClickListener()
	     {
	             @Override
	             public void onClick(View v) {

	             	isInternetPresent = cd.isConnectingToInternet();
		        	// check for Internet status
		        	
		     		if (!isInternetPresent) {
		     			// Internet Connection is not present
		     			showAlertDialog(ViewOrders.this, "No Internet Connection",
		     					"You don't have internet access.", false);
		     		} 
		     		else
		     		{
	                      // The serial text minus one gives the list index: the row showing "3"
	                      // reads orderID entry 2, which is the same position as x.
	                      int index=Integer.parseInt(serialnumber.get(x))-1;
	                      editorOrder.putString(OrderID, orderID.get(index));   
	     						
	     						// commit is synchronous, so the ID is saved before OrderDetails is
	     						// started.
	     						editorOrder.commit(); 
	     						Intent i = new Intent(ViewOrders.this, OrderDetails.class);
	         					startActivity(i);
	                 
	             }
		     }	     
	     });
     
   
    
    
    // Odd indexes (the second, fourth and later rows) get a shaded background to stripe the table.
    if(current%2!=0)
    {
    	row.setBackgroundColor(Color.rgb(0xDA, 0xD3, 0xCB));
    }
    

    tl.addView(row,new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT));
	}
	
	
	
	
}

/**
 * Does the same fetch and parse as MyTaskViewOrders, but on the calling thread; an element that
 * throws is logged and skipped, and a null reply shows a dialog whose OK closes the activity.
 */
public void OrderSetup()
{
	vieworderlog = APIController.ViewOrders(userID,vuser,vpass,vandroid,vkey);
	
	try{
		 
		if(vieworderlog == null)
		{
			
			showAlertDialog1(ViewOrders.this, "Error", "Some error occured check your internet connection.", false);
		}
		
		else
		{
			arr = new JSONArray(vieworderlog);        	
        	}
	
	}
catch (JSONException e1) {
	e1.printStackTrace();
}
	
	if(arr!=null)
	{
	 for(int i= 0;i<arr.length(); i++){
		 JSONObject json_objc;
	    	try {
	    		json_objc = arr.getJSONObject(i);
	    		
	    		x=i+1;
	    		
	    		referencenumber.add(json_objc.getString("orderreff"));
	    		
	    		orderprice.add(json_objc.getString("totalpaid"));
	    		
	    		datetime.add(json_objc.getString("orderdate"));
	    		
	    		serialnumber.add(String.valueOf(x));
	    		
	    		orderID.add(json_objc.getString("orderid"));
	    		
	    		} 
	    		
	       	catch (JSONException e) {
				e.printStackTrace();
			}
	    	}
	}		
	
	 
	
}
/**
 * OK only dismisses this dialog; the user stays on the list.
 */
public void showAlertDialog(Context context, String title, String message,Boolean status) {
    AlertDialog alertDialog = new AlertDialog.Builder(context).create();
    
    
    alertDialog.setTitle(title);

    alertDialog.setMessage(message);

    
     alertDialog.setCanceledOnTouchOutside(false);


    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
    	public void onClick(DialogInterface dialog, int which) {
    	} 
    });
    
    alertDialog.show();
		}

/**
 * OK finishes the activity, so an error returns the user to the previous screen.
 */
public void showAlertDialog1(Context context, String title, String message,	Boolean status) {
    	
    	AlertDialog alertDialog = new AlertDialog.Builder(context).create();
    	
    	
    	alertDialog.setTitle(title);

    	alertDialog.setMessage(message);

    
    	 alertDialog.setCanceledOnTouchOutside(false);


    	alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
    		public void onClick(DialogInterface dialog, int which) {
    			
    			finish();
    		
    		} 
    	});
    	
    	alertDialog.show();
    
}
@Override
public void onResume() {
    super.onResume();
    // Hides the navigation bar each time the activity resumes, because the system shows it again
    // after user interaction.
    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);        
    }

/**
 * doInBackground only fetches; parsing and all view changes happen in onPostExecute on the main
 * thread.
 */
class MyTaskViewOrders extends AsyncTask<Void, Void, Void>{

    @Override
    protected Void doInBackground(Void... arg0) {



        vieworderlog = APIController.ViewOrders(userID,vuser,vpass,vandroid,vkey);
 		   return null;

    }
  
    @Override
    protected void onPostExecute(Void result) {
     // On a null reply the dialog closes the activity when OK is pressed; populate still runs
     // below with whatever the lists hold.
     if(vieworderlog == null)
		{
    	 
    	 relative.setVisibility(View.INVISIBLE);
			showAlertDialog1(ViewOrders.this, "Error", "Network Connection Error.", false);
		}
		
		else
		{
			relative.setVisibility(View.INVISIBLE);
			try{
        
            // A reply that is not an array, or an element missing a key, stops parsing at that
            // point and shows "No Products to Show".
            arr = new JSONArray(vieworderlog);		
			 if(arr!=null)
			 {
				 
			  for(int i= 0;i<arr.length(); i++){
				 JSONObject json_objc = arr.getJSONObject(i);
			    		
			    		x=i+1;
			    		
			    		orderID.add(json_objc.getString("orderid"));
			    		
			    		referencenumber.add(json_objc.getString("orderreff"));
			    		
			    		orderprice.add(json_objc.getString("totalpaid"));
			    		
			    		datetime.add(json_objc.getString("orderdate"));
			    		
			    		// serialnumber is appended last, so populate, which loops over its size,
			    		// shows only elements whose keys were all read.
			    		serialnumber.add(String.valueOf(x));
			    	}
			}
			
			
		}
			catch(JSONException jse){
				showAlertDialog1(ViewOrders.this, "", "No Products to Show.", false);
			}
		}
            // Runs in every branch, after the lists are filled.
            populate();
    }

@Override
    protected void onPreExecute() {
            //Start Progress Dialog (Message)
		relative.setVisibility(View.VISIBLE);

}
    }




}
