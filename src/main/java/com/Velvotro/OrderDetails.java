/*
 * Loads one order from the server and shows its products, delivery address and invoice address.
 * onCreate looks up the views and reads the login id, order id and verification values from shared
 * preferences. It then starts MyTaskOrderDetails, which calls APIController.ViewOrderDetails off
 * the main thread and parses the reply on the main thread. The reply is a JSON array whose entries
 * 0, 1 and 2 are JSON array strings for delivery, invoice and products. Product fields fill five
 * parallel lists that feed an OrderAdapter, and address fields go into string fields that are
 * copied into the text views.
 */
package com.Velvotro;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetails extends Activity{
	
	RelativeLayout relative;
	ListView lview;
	OrderAdapter lviewAdapter;
	
	/**
	 * These stay null until a reply parses, and the null test on invoiceArray decides whether
	 * anything is shown.
	 */
	JSONArray productsArray,arr,deliveryArray,invoiceArray,otherArray;
	JSONObject o;
	List<String> url;
	List<String> name;
    List<String> quantity;  
    List<String> imageid;
    List<String> price;
    List<String> weight;

	/**
	 * Prefix and suffix around the digit-folder path built in onPostExecute; middleLink is rebuilt
	 * for each image.
	 */
	String baseLinkStart="http://shop.example/img/p"; 
	String baseLinkEnd= "-large_default.jpg";
	String middleLink;
	
	TextView prodname;
	TextView priceamount;
	TextView quantityamount;
	TextView weightamount;
	Double pri;
	Double qu;
	Double wei;
	
	String sshiplog;
	
	TextView delfirstname;
	TextView dellastname;
	TextView deladd1;
	TextView deladd2;
	TextView delcity;
	TextView delphone;
	
	TextView infirstname;
	TextView inlastname;
	TextView inaddress1;
	TextView inaddress2;
	TextView incitytext;
	TextView inphonenumber;
	
	String shfname,shlastname,shadd1,shadd2,shphone,shcity;
	String infname,inlname,inadd1,inadd2,inphone,incity;
	
	String vuser,vpass,vandroid,vkey;
	SharedPreferences prefshop;
	
	ImageView productImage;
	
	/**
	 * Keys into the preference files read in onCreate: the four Verify keys are in MyPrefShop,
	 * LoginID is in MyLogin and OrderID is in OrderIdDetail.
	 */
	public static final String LoginID = "LoginID"; 
	public static final String VerifyUser = "VerifyUserKey";
	public static final String VerifyPassword = "VerifyPasswordKey";
	public static final String VerifyAndroidId = "VerifyAndroidIdKey";
	public static final String VerifyKey = "VerifyKeykey";
	public static final String OrderID = "OrderID";
	
	String userID,orderdetailID;
	
	ImageView back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.orderdetails);
		
		// The lists must exist before the task starts, because onPostExecute appends to them and
		// the adapter reads them.
		price = new ArrayList<String>();
	    weight = new ArrayList<String>();
	    name = new ArrayList<String>();
	    quantity = new ArrayList<String>();
	    imageid = new ArrayList<String>();
	    
	    relative = (RelativeLayout)findViewById(R.id.childLayout);
	    back = (ImageView)findViewById(R.id.imageBack);
		url = new ArrayList<String>();
		
		lview = (ListView)findViewById(R.id.listViewOrder);
		
		delfirstname = (TextView)findViewById(R.id.textViewShipfirstname);
		dellastname = (TextView)findViewById(R.id.textViewShiplastname);
		deladd1 =(TextView)findViewById(R.id.textViewShipaddress1);
		deladd2 = (TextView)findViewById(R.id.textViewShipaddress2);
		delphone = (TextView)findViewById(R.id.textViewShipPhone);
		delcity = (TextView)findViewById(R.id.textViewShipcity);
		
		infirstname = (TextView)findViewById(R.id.textViewInvoicefirstname);
		inlastname = (TextView)findViewById(R.id.textViewInvoicelastname);
		inaddress1 = (TextView)findViewById(R.id.textViewInvoiceaddress1);
		inaddress2 = (TextView)findViewById(R.id.textViewInvoiceaddress2);
		inphonenumber = (TextView)findViewById(R.id.textViewInvoicephone);
		incitytext = (TextView)findViewById(R.id.textViewInvoicecity);
		
		// Each value falls back to an empty string when its key is absent and is passed to the API
		// call unchanged.
		prefshop = getApplicationContext().getSharedPreferences("MyPrefShop", Context.MODE_PRIVATE);
		vuser = prefshop.getString(VerifyUser,"");
		vpass = prefshop.getString(VerifyPassword,"");
		vandroid = prefshop.getString(VerifyAndroidId,"");
		vkey = prefshop.getString(VerifyKey,"");
		
		SharedPreferences logininstance = getSharedPreferences("MyLogin", Context.MODE_PRIVATE);
		SharedPreferences OrderIdForOrderDetail = getSharedPreferences("OrderIdDetail", Context.MODE_PRIVATE);
		userID = logininstance.getString(LoginID, "");
		// userID and orderdetailID choose which order the request fetches.
		orderdetailID = OrderIdForOrderDetail.getString(OrderID, "");

		// Started only after every field it reads is set; the network call runs in doInBackground
		// so the main thread is not blocked.
		MyTaskOrderDetails mtod = new MyTaskOrderDetails();
		mtod.execute();
		
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Opens ViewOrders as a new screen; this activity is not finished, so it stays on
				// the back stack.
				Intent i = new Intent(OrderDetails.this, ViewOrders.class);
				  startActivity(i);	
			}
		});
	
	}
	
	/**
	 * Does the same fetch and parse as MyTaskOrderDetails, but on the calling thread, and it
	 * leaves the views untouched. On a null reply it shows the error dialog and then returns at
	 * the invoiceArray check, unless an earlier reply had already set that array.
	 */
	public void Orders(){
		relative.setVisibility(View.VISIBLE);
		
		sshiplog = APIController.ViewOrderDetails(userID,orderdetailID,vuser,vpass,vandroid ,vkey);
		
        try {
            if (sshiplog == null) {
                showAlertDialog1(OrderDetails.this, "Error",
                        "Some error occured check your internet connection.", false);
                
            } else {
            	arr = new JSONArray(sshiplog);
            	// Every pass reads the same three indexes. If there are fewer than three entries,
            	// getString throws before the assignments run, and the catch leaves the arrays
            	// unchanged.
            	for (int i = 0;i < arr.length(); i++){
            		productsArray = new JSONArray(arr.getString(2));
            		deliveryArray = new JSONArray(arr.getString(0));
            		invoiceArray = new JSONArray(arr.getString(1));
            	}

        	}
        }catch(JSONException e){
            e.printStackTrace();
        }
        if (invoiceArray == null)
        	return;

        for (int i = 0; i < productsArray.length(); i++){
		    JSONObject json_objc;
		    try {
		        json_objc = productsArray.getJSONObject(i);	
		        JSONArray Prod = new JSONArray(json_objc.getString("products"));
		        for(int x =0; x<Prod.length(); x++){
                    JSONObject json = Prod.getJSONObject(x);
                    
                    // All five inserts use the same index x. With several product groups, each
                    // later group goes in front of the earlier ones: [A,B] followed by [C] gives
                    // [C,A,B].
                    name.add(x,json.getString("pro_name"));
                    quantity.add(x,json.getString("pro_quantity"));
                    price.add(x,json.getString("price"));
                    weight.add(x,json.getString("weight"));
                    imageid.add(x,json.getString("image_id"));
		        }
            } catch (JSONException e) {
		    	e.printStackTrace();
		    }
		}
		
        for (int i = 0; i < deliveryArray.length(); i++){
		    JSONObject json_objc;
		    try {
		        json_objc = deliveryArray.getJSONObject(i);	
		        JSONArray DelAdd = new JSONArray(json_objc.getString("deliveryaddress"));
		        for(int x =0; x<DelAdd.length(); x++){
                    JSONObject json = DelAdd.getJSONObject(x);
                    
                    // When there are several address entries, each one overwrites these fields, so
                    // the last entry is shown.
                    shfname=json.getString("firstname");
                    shlastname=json.getString("lastname");
                    shadd1=json.getString("address1");
                    shadd2=json.getString("address2");
                    shphone=json.getString("phone");
                    shcity=json.getString("city");
		        }
            } catch (JSONException e) {
		    	e.printStackTrace();
		    }
		}
        
        for (int i = 0; i < invoiceArray.length(); i++){
		    JSONObject json_objc;
		    try {
		        json_objc = invoiceArray.getJSONObject(i);	
		        JSONArray invadd = new JSONArray(json_objc.getString("invoiceaddress"));
		        for(int x =0; x<invadd.length(); x++){
                    JSONObject json = invadd.getJSONObject(x);
                    // As with the delivery address, the last invoice address entry wins.
                    infname=json.getString("firstname");
                    inlname=json.getString("lastname");
                    inadd1=json.getString("address1");
                    inadd2=json.getString("address2");
                    inphone=json.getString("phone");
                    incity=json.getString("city");
		        }
            } catch (JSONException e) {
		    	e.printStackTrace();
		    }
		}
        
	}
	/**
	 * Pressing OK finishes this activity whatever context is passed in, and touches outside the
	 * dialog do not dismiss it.
	 */
	public void showAlertDialog1(Context context, String title, String message,Boolean status) {
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        // Setting Dialog Title
        alertDialog.setTitle(title);
        // Setting Dialog Message
        alertDialog.setMessage(message);
 		alertDialog.setCanceledOnTouchOutside(false);
 		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int which) {
			OrderDetails.this.finish();
		    }
		});
        // Showing Alert Message
        alertDialog.show();
    }
	
	/**
	 * Runs the order request in the background and then renders the result; relative is visible
	 * only while the request is running.
	 */
	class MyTaskOrderDetails extends AsyncTask<Void, Void, Void> {
        
        @Override
        protected void onPreExecute() {
            
            relative.setVisibility(View.VISIBLE);
            
        }
         
        @Override 
        protected Void doInBackground(Void... arg0) {
        	// Runs on a worker thread. The reply travels through the shared sshiplog field rather
        	// than the return value, and onPostExecute reads it on the main thread.
        	sshiplog = APIController.ViewOrderDetails(userID,orderdetailID,vuser,vpass,vandroid ,vkey);
        	
            return null;
        }
 
        @Override
        protected void onPostExecute(Void result) {
         
        	relative.setVisibility(View.INVISIBLE);
        	
        	// A null reply means the call failed, and the else branch shows a network error dialog
        	// whose OK closes the screen.
        	if (sshiplog != null) {
        		
                try {    
                	
                	arr = new JSONArray(sshiplog);
                	for (int i = 0;i < arr.length(); i++){
                		productsArray = new JSONArray(arr.getString(2));
                		deliveryArray = new JSONArray(arr.getString(0));
                		invoiceArray = new JSONArray(arr.getString(1));
                	}

                }catch(JSONException e){
                }
                // A reply without the three parts (not JSON, or a shorter array) holds no order.
                if (invoiceArray == null) {
                	// Returns before the adapter and text views are set, so the screen shows only
                	// this dialog, and pressing OK finishes the activity.
                	showAlertDialog1(OrderDetails.this, "", "No Products to Show.", false);
                	return;
                }
                
                for (int i = 0; i < productsArray.length(); i++){
        		    JSONObject json_objc;
        		    try {
        		        json_objc = productsArray.getJSONObject(i);	
        		        JSONArray Prod = new JSONArray(json_objc.getString("products"));
        		        for(int x =0; x<Prod.length(); x++){
                            JSONObject json = Prod.getJSONObject(x);
                            
                            // A missing key throws JSONException, which skips the rest of this
                            // product group; the next group is still read.
                            name.add(x,json.getString("pro_name"));
                            quantity.add(x,json.getString("pro_quantity"));
                            price.add(x,json.getString("price"));
                            weight.add(x,json.getString("weight"));
                            imageid.add(x,json.getString("image_id"));
        		        }
                    } catch (JSONException e) {
                    }
        		}
        		
                for (int i = 0; i < deliveryArray.length(); i++){
        		    JSONObject json_objc;
        		    try {
        		        json_objc = deliveryArray.getJSONObject(i);	
        		        JSONArray DelAdd = new JSONArray(json_objc.getString("deliveryaddress"));
        		        for(int x =0; x<DelAdd.length(); x++){
                            JSONObject json = DelAdd.getJSONObject(x);
                            
                            // A key missing from one entry skips the remaining entries of that
                            // group, and fields set from earlier entries are kept.
                            shfname=json.getString("firstname");
                            shlastname=json.getString("lastname");
                            shadd1=json.getString("address1");
                            shadd2=json.getString("address2");
                            shphone=json.getString("phone");
                            shcity=json.getString("city");
        		        }
                    } catch (JSONException e) {
        		    
        		    }
        		}
                
                for (int i = 0; i < invoiceArray.length(); i++){
        		    JSONObject json_objc;
        		    try {
        		        json_objc = invoiceArray.getJSONObject(i);	
        		        JSONArray invadd = new JSONArray(json_objc.getString("invoiceaddress"));
        		        for(int x =0; x<invadd.length(); x++){
                            JSONObject json = invadd.getJSONObject(x);
                            infname=json.getString("firstname");
                            inlname=json.getString("lastname");
                            inadd1=json.getString("address1");
                            inadd2=json.getString("address2");
                            inphone=json.getString("phone");
                            incity=json.getString("city");
        		        }
                    } catch (JSONException e) {
        		   
        		    }
        		}
                
        	} else {
        		relative.setVisibility(View.INVISIBLE);
        		showAlertDialog1(OrderDetails.this, "Error",
    	                "Network Connection Error.", false);
        	}
        	
        	// Image path puts every digit of the id in its own folder level
        	for (int x = 0; x < imageid.size(); x++){

				// Reset for each id. For "123" the loop builds "/1/2/3/", so the address is
				// baseLinkStart + "/1/2/3/" + "123" + baseLinkEnd.
				middleLink = "/";
    			for (int i = 0; i < imageid.get(x).length(); i++){
    				middleLink = middleLink + imageid.get(x).charAt(i) + "/";
    			}
    			url.add(x, baseLinkStart+middleLink+imageid.get(x)+baseLinkEnd);
		    }

        	// Also reached after a network error, which then yields an empty list. url fills the
        	// adapter's image-id parameter and is matched to name, quantity, price and weight by
        	// position.
        	lviewAdapter = new OrderAdapter(OrderDetails.this,url,name,quantity,price,weight);
	    	
	    	lview.setAdapter(lviewAdapter);

	    	// These fields are null when no address entry parsed, and setText(null) shows an empty
	    	// view.
	    	delfirstname.setText(shfname);
	    	dellastname.setText(shlastname);
	    	deladd1.setText(shadd1);
	    	deladd2.setText(shadd2);
	    	delcity.setText(shcity);
	    	delphone.setText(shphone);
	    	
	    	infirstname.setText(infname);
	    	inlastname.setText(inlname);
	    	inaddress1.setText(inadd1);
	    	inaddress2.setText(inadd2);
	    	incitytext.setText(incity);
	    	inphonenumber.setText(inphone);
	    	
	    }
    }
	
	@Override
	public void onResume()
	{  
	    super.onResume();
	    View v = getWindow().getDecorView();
	    // Reapplied on every resume, because the system clears this flag when the user touches the
	    // screen, which brings the navigation bar back.
	    v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
	} 
	
}
