/*
 * Shows the shopping cart as a list, keeps its total and net price current, applies discount
 * vouchers and builds a sliding side menu of categories from a shared XML document. onCreate looks
 * up the views, builds the menu with MainCat and loads the cart with checkoutload, then reads
 * saved login state and the return path to the shop before attaching click handlers. checkoutload
 * copies the session's lists into the Name, Image, Quantity, Price and Weight lists, which the
 * list adapter and a background refresh thread then read; that thread runs until onDestroy
 * interrupts it. A voucher typed into the dialog is sent by MyTaskVoucher, whose result sets the
 * discount fields da, code, voucval and cartid that the shipping button passes to ShippingInfo.
 */
package com.Velvotro;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The OnItemSelectedListener callbacks are empty. The side menu exists twice: once as
 * SlidingActivity's own behind view and once as the separate SlidingMenu held in menus.
 */
public class Checkout extends SlidingActivity implements OnItemSelectedListener {

	/**
	 * Stringtoshop and ValueToShop are read from the Checkout2Shop preferences and copied into
	 * MyPrefShop only when CheckoutToShop is 1. voucherLog holds the raw voucher response, or null
	 * when the call gave nothing.
	 */
	String Stringtoshop, ValueToShop, logincheckpassword, totpric, voucherLog;
	/**
	 * code and cartid stay empty strings until a voucher response is applied, and are always
	 * passed to ShippingInfo as extras, empty or not.
	 */
	String logincheck,code="",cartid="";
	String voucval="";
	/**
	 * rp is the voucher's reduction percent, ra its reduction amount and da the discount applied.
	 * While da is 0 the refresh loop keeps overwriting the net price.
	 */
	Double ap=0.0,rp=0.0,ra=0.0,da=0.0;
	int CheckoutToShop;
	TextView TotalPrice;
	Boolean isInternetPresent = false;
	/**
	 * Defaults that are replaced by the strings in the voucher JSON.
	 */
	String redpercent="0.00";
	String redamount="0.00";
	final String ProductPrice = "ProdPriceKey";
	final String ProductName = "ProdNameKey";
	final String ProductQuantity = "ProdQuanKey";
	final String ProductImage = "ProdImagKey";
	/**
	 * The accumulated cart weight computed in checkoutload.
	 */
	double cartWeight = 0.0;
	/**
	 * Names used below as preference keys and intent extra names.
	 */
	public final static String ShopHeader = "shopKey";
	public final static String CategoryIDKey1 = "CatID1Key";
	public static final String CategoryIDKey = "CatIDKey";
	public static final String CategoryIDKey2 = "CatID2Key";
	public static final String ValueForCheckout = "ValueForCheckoutKey";
	public static final String ProductKey = "ProdKey";
	public static final String XMLStringForCheckOut = "XMLStringForCheckOutKey";
	public static final String clickedValueForCheckout = "clickedValueForCheckoutKey";
	public final static String PriceKey = "PriceKey";
	public final static String WeightKey = "weightKey";
	public final static String XML = "XMLKey";
	public final static String XMLCheck = "XMLCheckKey";
	TableLayout subtl;
	/**
	 * The MyPrefShop preferences hold the verify values read in onCreate and are written by the
	 * menu rows and the shopping button.
	 */
	SharedPreferences prefshop;
	TextView np;
	/**
	 * Assigned only inside checkoutload's runnable. The click handlers call sc.isEmp(), so
	 * checkoutload must run before any click is handled.
	 */
	SessionController sc;
	public static final String AttributeIDKey2 = "AttID2Key";
	public static final String ProductIDKey2 = "ProID2Key";
	SlidingMenu menus;
	ConnectionDetector cd;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
		setContentView(R.layout.checkout);
		setBehindContentView(R.layout.menutable);
		// Leaves 100 px of content visible when the activity's own sliding menu is open.
		getSlidingMenu().setBehindOffset(100);

		cd = new ConnectionDetector(getApplicationContext());
		pb = (ProgressBar) findViewById(R.id.progress);
		Locate = (Button) findViewById(R.id.locationstores);

		proceedshop = (Button) findViewById(R.id.ShoppingButton);
		proceedShipping = (Button) findViewById(R.id.ProceedButton);
		vouch = (Button) findViewById(R.id.DiscountButton);
		lview = (ListView) findViewById(R.id.listView);
		prevActivity = (ImageView) findViewById(R.id.imageBack);
		disc = (TextView) findViewById(R.id.textViewDiscountAmount);
		np = (TextView) findViewById(R.id.textViewTotalNetPrice);
		relative = (RelativeLayout) findViewById(R.id.childLayout);

		Image = new ArrayList<String>();
		Price = new ArrayList<String>();
		Name = new ArrayList<String>();
		Quantity = new ArrayList<String>();
		Weight= new ArrayList<String>();
		Delete = (ImageView) findViewById(R.id.checkout_imageViewDelete);
		tl = (TableLayout) findViewById(R.id.tableLayout1);
		TotalPrice = (TextView) findViewById(R.id.textViewCheckoutPrice);
		SignIn = (Button) findViewById(R.id.buttonSignIn);
		Cart=(Button) findViewById(R.id.buttonCart);
		quan=(TextView) findViewById(R.id.checkout_textViewQuantity);
		pri=(TextView) findViewById(R.id.checkout_textViewPrice);
		menu=(ImageView) findViewById(R.id.imageMenu);
		// A second menu attached over the content with the same layout. The menu button toggles
		// getSlidingMenu(), while onResume checks this one.
		menus = new SlidingMenu(this);
		menus.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);

		// customize the SlidingMenu
		menus.setMode(SlidingMenu.LEFT);
		menus.setShadowWidth(5);
		menus.setFadeDegree(0);
		menus.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		menus.setBehindWidth(430);
		menus.setMenu(R.layout.menutable);

		// These verify values are sent with every voucher request in MyTaskVoucher.
		prefshop = getApplicationContext().getSharedPreferences("MyPrefShop", MODE_PRIVATE);
		vuser = prefshop.getString(VerifyUser, "");
		vpass = prefshop.getString(VerifyPassword, "");
		vandroid = prefshop.getString(VerifyAndroidId, "");
		vkey = prefshop.getString(VerifyKey, "");
		// MainCat and the row handlers read category nodes through this shared retriever.
		newRetriever=XMLRetriever.getSharedInstance();
		// Both calls need the views found above: MainCat adds rows to tl, and checkoutload fills
		// lview and writes to TotalPrice and np.
		MainCat(); 
		checkoutload();
		// A stored CheckoutToShop of 1 tells the shopping button to restore the saved XML string
		// and clicked value before Shop opens.
		SharedPreferences checkouttoShop = getSharedPreferences(
				"Checkout2Shop", MODE_PRIVATE);
		CheckoutToShop = checkouttoShop.getInt(ValueForCheckout, 0);
		Stringtoshop = checkouttoShop.getString(XMLStringForCheckOut, "");
		ValueToShop = checkouttoShop.getString(clickedValueForCheckout, "");
		proceedshop.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// With any other flag value, Shop opens with whatever MyPrefShop already holds.
				if (CheckoutToShop == 1) {
					prefshop = getApplicationContext().getSharedPreferences(
							"MyPrefShop", MODE_PRIVATE);
					Editor editor1 = prefshop.edit();
					editor1.putString(XML, Stringtoshop);
					editor1.putString(XMLCheck, ValueToShop);
					editor1.commit();
				}
				Intent intent = getIntent();
				Intent ishop = new Intent(Checkout.this, Shop.class);
				// Passes on the CategoryIDKey2 extra of the intent that opened this screen under
				// CategoryIDKey; getStringExtra gives null when that extra is absent.
				ishop.putExtra(CategoryIDKey, intent.getStringExtra(CategoryIDKey2));
				startActivity(ishop);
				overridePendingTransition(R.anim.activityin,
						R.anim.activityout);

			}

		});

		proceedShipping.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// An empty cart stops the flow before connectivity and login are checked.
				if(sc.isEmp()){
					showAlertNoProducts(Checkout.this, "No Product is added", false);}
					else{
				isInternetPresent = cd.isConnectingToInternet();
				if (isInternetPresent) {
				// Both fields are read from MyLogin later in onCreate, so they are set before any
				// click can arrive. Signed in means both are non-empty.
				if (logincheck.length() > 0 && logincheckpassword.length() > 0) {

					SharedPreferences productprice = getApplicationContext()
							.getSharedPreferences("MyProductPrice",
									MODE_PRIVATE);
					Editor editor = productprice.edit();
					// Stores the net price text as shown, after any discount, under
					// ProductFinalPrice.
					editor.putString(ProductFinalPrice, np.getText().toString());
					editor.commit();
					Intent i = new Intent(Checkout.this, ShippingInfo.class);
					// All three voucher extras are empty strings when no voucher has been applied.
					i.putExtra(VOUCHERNAME, code);
					i.putExtra(VOUCHVALUE, voucval);
					i.putExtra(CARTRULE, cartid);
					startActivity(i);
					overridePendingTransition(R.anim.activityup,
							R.anim.activityaway);

				} else {
					Toast.makeText(getApplicationContext(),
							"You are not signed in", Toast.LENGTH_LONG)
							.show();

				}
			} else {
				// Internet Connection is not present
				showAlertDialog(Checkout.this, "No Internet Connection",
						"You don't have internet access.", false);

			}
			}
			}

		});

		prevActivity.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.activitybackin,
						R.anim.activitybackout);

			}
		});

		vouch.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				showAlertDialogVouch(Checkout.this,"Discount Voucher","Please enter your discount voucher code in the given box", false);
			}
		});
		
		
		SharedPreferences logininstance = getSharedPreferences(
				"MyLogin", MODE_PRIVATE);

		logincheck = logininstance.getString(LoginUserNAME, "");
		logincheckpassword = logininstance.getString(LoginPASSWORD, "");
		// The SignIn handler below dispatches on this label text, so both labels must match
		// exactly; any other label makes a click do nothing.
		if (logincheck.length() > 0){

			SignIn.setText("My Account");
		}
		SignIn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(SignIn.getText().toString().compareTo("Sign In")==0){
				Intent i = new Intent(Checkout.this, Login.class);
				i.putExtra("bucketno", 4);
				startActivity(i);
				}
				else if(SignIn.getText().toString().compareTo("My Account")==0){
					Intent i = new Intent(Checkout.this, Account.class);
					startActivity(i);
				}	
			}
		});
Locate.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				isInternetPresent = cd.isConnectingToInternet();
				if (!isInternetPresent) {
					// Internet connection is not present
					showAlertDialog(Checkout.this, "No Internet Connection",
							"You don't have internet access.", false);
					
				}

				else {
					Intent i = new Intent(Checkout.this, MyLoc.class);
					startActivity(i);
				}

			}
		});
Cart.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(sc.isEmp()){
					showAlertNoProducts(Checkout.this, "You have no Products to Show", false);}
					else{
						// Opens a new Checkout on top of this one instead of refreshing it in
						// place.
						Intent i = new Intent(Checkout.this, Checkout.class);
						startActivity(i);
					}
				
			}
		});
menu.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int id = v.getId();
				// Only the menu image has this listener, so only the imageMenu case does anything.
				switch (id) {
				case R.id.imageMenu:
					getSlidingMenu().toggle();
					break;
				
				default:
					break;
				}
			}
		});

	}
	/**
	 * Adds nothing when the shared document is null. For a category child at index x-1, attribute
	 * 0 gives the label and attribute 1 the category id.
	 */
	public void MainCat(){		
	    Element root =XMLRetriever.getSharedInstance().getDoc();
	    if(root!=null){
			String fontPath = "fonts/myriadproregular.OTF";
			// The typeface is loaded once here and shared by every row this call builds.
			Typeface tf = Typeface.createFromAsset(getAssets(), fontPath);
	        // rows: Home, one per category, then Latest, Best Seller, Terms and Privacy
	        for(int x=0;x<root.getChildNodes().getLength()+4;x++){
	        	// Example with 3 children: x runs 0 to 6, where 0 is Home, 1 to 3 map to children
	        	// 0 to 2, 4 is Latest, 5 is Best Seller and 6 is Terms and Privacy.
	        	if(x==0){
	        		row=new TableRow(this);
	        		t1=new TextView(this);
					row.setBackgroundResource(R.drawable.rectanglelist);
	        		t1.setPadding(10, 10, 10, 10);	
					t1.setText("Home");
					t1.setTextSize(20);
					t1.setTypeface(tf);
	                row.addView(t1);                
	                row.setOnClickListener(new View.OnClickListener() {
          			  @Override   
          			  public void onClick(View v) {
          				  Intent iproducts=new Intent(getApplicationContext(), Home.class);
							startActivity(iproducts);
							overridePendingTransition(R.anim.activitybackdown,R.anim.activitybackaway);
							}
          			});
	                tl.addView(row,new TableLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	        		
	        	}
	        	else if(x==root.getChildNodes().getLength()+1){
	        		row=new TableRow(this);
	        		t1=new TextView(this);
					row.setBackgroundResource(R.drawable.rectanglelist);
	        		t1.setPadding(10, 10, 10, 10);	
					t1.setText("Latest");
					t1.setTextSize(20);
					t1.setTypeface(tf);
	                row.addView(t1);                
	                row.setOnClickListener(new View.OnClickListener() {
          			  @Override   
          			  public void onClick(View v) {
          				  // Online, the click writes the header and check values that Shop reads,
          				  // then opens it. Offline, it clears both keys and shows an alert
          				  // instead.
          				  isInternetPresent = cd.isConnectingToInternet();
        					if (isInternetPresent) {

          				  
          				// Internet Connection is present
							SharedPreferences prefshop = getApplicationContext().getSharedPreferences("MyPrefShop",MODE_PRIVATE);
							Editor editor1 = prefshop.edit();
							editor1.putString(ShopHeader, "Latest");
							editor1.putString(XMLCheck, "LatestOne");
							editor1.commit();
          				  
							Intent iproducts=new Intent(getApplicationContext(), Shop.class);
							startActivity(iproducts);
							overridePendingTransition(R.anim.activityin,R.anim.activityout);
        				}
        				else {
        					// Internet connection is not present
        					SharedPreferences prefshop = getApplicationContext().getSharedPreferences("MyPrefShop",MODE_PRIVATE);
							Editor editor1 = prefshop.edit();
							editor1.putString(ShopHeader, "");
							editor1.putString(XMLCheck, "");
							editor1.commit();
        					showAlertDialog(Checkout.this, "No Internet Connection",
        							"You don't have internet access.", false);
        				}
          				}
          			});
	                tl.addView(row,new TableLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	        		
	        	}
	        	else if(x==root.getChildNodes().getLength()+2){
	        		row=new TableRow(this);
	        		t1=new TextView(this);
					row.setBackgroundResource(R.drawable.rectanglelist);
	        		t1.setPadding(10, 10, 10, 10);	
					t1.setText("Best Seller");
					t1.setTextSize(20);
					t1.setTypeface(tf);
	                row.addView(t1);                
	                row.setOnClickListener(new View.OnClickListener() {
          			  @Override   
          			  public void onClick(View v) {
          				  isInternetPresent = cd.isConnectingToInternet();
        					if (isInternetPresent) {

          				  
          				// Internet Connection is present
							SharedPreferences prefshop = getApplicationContext().getSharedPreferences("MyPrefShop",MODE_PRIVATE);
							Editor editor1 = prefshop.edit();
							editor1.putString(ShopHeader, "Best Seller");
							editor1.putString(XMLCheck, "BestOne");
							editor1.commit();
          				  
							Intent iproducts=new Intent(getApplicationContext(), Shop.class);
							startActivity(iproducts);
							overridePendingTransition(R.anim.activityin,R.anim.activityout);
        				}
        				else {
        					// Internet connection is not present
        					SharedPreferences prefshop = getApplicationContext().getSharedPreferences("MyPrefShop",MODE_PRIVATE);
							Editor editor1 = prefshop.edit();
							editor1.putString(ShopHeader, "");
							editor1.putString(XMLCheck, "");
							editor1.commit();
        					showAlertDialog(Checkout.this, "No Internet Connection",
        							"You don't have internet access.", false);
        				}
          				}
          			});
	                tl.addView(row,new TableLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	        		
	        	}
	          
	          else if(x==root.getChildNodes().getLength()+3){
	        		row=new TableRow(this);
	        		t1=new TextView(this);
					row.setBackgroundResource(R.drawable.rectanglelist);
	        		t1.setPadding(10, 10, 10, 10);	
					t1.setText("Terms and Privacy");
					t1.setTextSize(20);
					t1.setTypeface(tf);
	                row.addView(t1);                
	                row.setOnClickListener(new View.OnClickListener() {
         			  @Override   
         			  public void onClick(View v) {
         				
         				  Intent i = new Intent(Checkout.this, TermsAndPrivacy.class);
         					startActivity(i);
         				}
         			});
	                tl.addView(row,new TableLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	        		
	        	}
	        	else{
	        		// A child whose first attribute is named id gets no row. Every other child
	        		// needs at least two attributes, because the click handler reads item(1).
	        		if(!root.getChildNodes().item(x-1).getAttributes().item(0).getNodeName().equalsIgnoreCase("id")){
	        		row=new TableRow(this);
	        		t1=new TextView(this);
					row.setBackgroundResource(R.drawable.rectanglelist);
	        		t1.setPadding(10, 10, 10, 10);	
					t1.setText(root.getChildNodes().item(x-1).getAttributes().item(0).getNodeValue());
					t1.setTextSize(20);
					t1.setTypeface(tf);
	                row.addView(t1);
	                 final String header=root.getChildNodes().item(x-1).getAttributes().item(0).getNodeValue();
  			      // Captures the current index for the click handler, since the loop variable
  			      // keeps changing.
  			      final int y=x;
	  			      row.setOnClickListener(new View.OnClickListener() {
                         @Override
                         public void onClick(View v) {
                        	SharedPreferences prefshop=getApplicationContext().getSharedPreferences("MyPrefShop",MODE_PRIVATE);
          					Editor editor1 = prefshop.edit();
  						
                        	 editor1.putString(ShopHeader, header);
                        	 editor1.commit();
                        	 // Looked up on each click because subcat writes into the subtl field,
                        	 // which must be set before subcat runs.
                        	 subtl=(TableLayout) findViewById(R.id.subtableLayout);
                        	subtl.removeAllViews();
                        	 // Attribute 1 must parse as an int, or parseInt throws
                        	 // NumberFormatException on click.
                        	 String cateid=newRetriever.getDoc().getChildNodes().item(y-1).getAttributes().item(1).getNodeValue();
                        	 NodeList nl=newRetriever.getSubCatagoriesForCatagroyID((Integer.parseInt( newRetriever.getDoc().getChildNodes().item(y-1).getAttributes().item(1).getNodeValue())),newRetriever.getMainCatagories());
                        	 // A non-empty list whose first node is not a product opens the sub-category
                        	 // table.
                        	 if(nl.getLength()>0&&!nl.item(0).getNodeName().equals("product"))
             				{
             					subtl.setVisibility(View.VISIBLE);
          					// Shows the sub-category table in place of the main list; the header
          					// row that subcat builds swaps them back.
          					tl.setVisibility(TableLayout.INVISIBLE);
             				subcat(header,nl);
                                }
             				else{
             					SharedPreferences prefproducts=getApplicationContext().getSharedPreferences("MyPrefsProd",MODE_PRIVATE);
             					Editor editor2 = prefproducts.edit();
             					// Stores attribute 0 of the first product node under ProductKey
             					// before Shop opens (empty for a category with no children).
             					String pro=nl.getLength()>0?nl.item(0).getAttributes().item(0).getNodeValue():"";
             					editor2.putString(ProductKey,pro);
             					editor2.commit();
             					Intent iproducts=new Intent(v.getContext(), Shop.class);
              					iproducts.putExtra(CategoryIDKey,cateid);
             					startActivity(iproducts);
             					overridePendingTransition(R.anim.activityin,R.anim.activityout);
             				}
                         }
                     });                      
                     tl.addView(row,new TableLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		        	}}	
	   }}}
	/**
	 * Fills subtl with a header row for h at x=0, then one row per node of l. With 2 nodes, x=1
	 * and x=2 show nodes 0 and 1. Nodes whose first attribute is named id are skipped.
	 */
	public void subcat(final String h,final NodeList l){
		for(int x=0;x<l.getLength()+1;x++){
			if(x==0){
				row=new TableRow(this);
	    		t1=new TextView(this);
				row.setBackgroundResource(R.drawable.rectanglelist);
				t1.setPadding(10, 10, 10, 10);
				// setBackgroundColor replaces the drawable set just above, so the header row shows
				// a solid colour.
				row.setBackgroundColor(Color.rgb(218,211,203));
				t1.setText(h);
				t1.setTextSize(20);
                row.addView(t1);
  			     // the header row goes back to the main category list
  			     row.setOnClickListener(new View.OnClickListener() {
               @Override
                   public void onClick(View v) {
                	   subtl.setVisibility(TableLayout.INVISIBLE);
           			tl.setVisibility(TableLayout.VISIBLE);
                   }
               });                      
  			     subtl.addView(row,new TableLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	    		
	    	}else{
			if(!l.item(x-1).getAttributes().item(0).getNodeName().equalsIgnoreCase("id")){
			row=new TableRow(this);
    		t1=new TextView(this);
			row.setBackgroundResource(R.drawable.rectanglelist);
    		t1.setPadding(10, 10, 10, 10);	
			t1.setText(l.item(x-1).getAttributes().item(0).getNodeValue());
			// Here the typeface is created again for each row.
			String fontPath = "fonts/myriadproregular.OTF";
			Typeface tf = Typeface.createFromAsset(getAssets(), fontPath);
			t1.setTextSize(20);
			t1.setTypeface(tf);
			final int y=x;
			final String header=l.item(x-1).getAttributes().item(0).getNodeValue();
			  row.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {
         			 subtl=(TableLayout) findViewById(R.id.subtableLayout);
                    	// The click looks up the children of this node's id. Nested categories
                    	// redraw subtl in place. Products open Shop. An empty list lands in the
                    	// last branch, which redraws subtl with only the header row.
                    	NodeList nl=	newRetriever.getSubCatagoriesForCatagroyID(Integer.parseInt(l.item(y-1).getAttributes().item(1).getNodeValue()),newRetriever.getMainCatagories());
                    	String catid=l.item(y-1).getAttributes().item(1).getNodeValue();
                    	if(nl.getLength()>0&&!nl.item(0).getNodeName().equals("product")){
                    		subtl.removeAllViews();
                    	subcat(header,nl);}
              				else if(nl.getLength()>0&&nl.item(0).getNodeName().equals("product")){
              					SharedPreferences prefproducts=getApplicationContext().getSharedPreferences("MyPrefsProd",MODE_PRIVATE);
              					Editor editor = prefproducts.edit();
              					// Unlike MainCat, which stores attribute 0 of the first product,
              					// this stores the node's own attribute 1, the same value as catid.
              					String pro=l.item(y-1).getAttributes().item(1).getNodeValue();
              					editor.putString(ProductKey,pro);
              					editor.commit();

              					Intent iproducts=new Intent(v.getContext(), Shop.class);
              					iproducts.putExtra(CategoryIDKey,catid);
              					startActivity(iproducts);
            					overridePendingTransition(R.anim.activityin,R.anim.activityout);
              					}
              				
              				else { subtl.removeAllViews();
              			subcat(header,nl);}
                   }
               });  
                row.addView(t1); 
                
                subtl.addView(row,new TableLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    		}}}}
	public static final String CARTRULE = "CarrueKey";
	public static final String VOUCHERNAME = "VouchnameKey";
	public static final String VOUCHVALUE = "VouchValueKey";
	public static final String ProductFinalPrice = "Prodprice";
	public static final String VerifyUser = "VerifyUserKey";
	public static final String VerifyPassword = "VerifyPasswordKey";
	public static final String VerifyAndroidId = "VerifyAndroidIdKey";
	public static final String VerifyKey = "VerifyKey";
	/**
	 * Read from MyPrefShop in onCreate and passed unchanged to APIController.Voucher.
	 */
	String vuser,vpass,vandroid,vkey;
	public final static String LoginUserNAME = "LoginUsername";
	public static final String LoginPASSWORD = "LoginPassword";
	/**
	 * Parallel lists: index i refers to the same cart item in each of them. Quantity, Price and
	 * Weight entries are parsed as doubles, so a non-numeric entry throws NumberFormatException.
	 */
	List     <    String > Image, Price,Name,Weight;
	String vouchinput;
	List     <    String > Quantity;
	ImageView Delete, menu;
	/**
	 * Stays null until a response parses as an array, and then keeps the last parsed array across
	 * attempts. The JSON catch uses this to pick its message.
	 */
	JSONArray voucharr;
	TableLayout tl;
	TextView quan, pri, t1,disc;
	TableRow row;
	ListView lview;
	XMLRetriever newRetriever;
	Button SignIn, Cart, proceedShipping, Locate, proceedshop, vouch;
	CheckoutAdapter lviewAdapter;
	ImageView prevActivity;
	RelativeLayout relative;
	ProgressBar     pb;
	/**
	 * The refresh thread started in checkoutload; onDestroy interrupts it.
	 */
	Thread t;
	
	/**
	 * The alert cannot be closed by touching outside it, and its OK button only dismisses it.
	 */
	public void showAlertDialog(Context context, String title, String message,
			Boolean status) {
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
	 * Each call appends to the lists rather than replacing them, starts a refresh thread and adds
	 * a list header. When called on the UI thread, runOnUiThread runs the body at once, so sc is
	 * set before onCreate returns.
	 */
	public void checkoutload(){
		Runnable myRunnable1 = new Runnable(){
			
			@Override
			public void run(){
				sc=SessionController.getSharedInstance();
			
			    // session lists: 1 names, 4 images, 5 quantities, 7 prices, 8 weights
			    for(int temp=0;temp<sc.getCurrentSession().size();temp++){
			// Only session slots 1, 4, 5, 7 and 8 are copied, so a session with fewer slots leaves
			// the later lists empty.
			if(temp==1){
			// Each listed session slot holds strings.
			Name.addAll(sc.getCurrentSession().get(temp));}
	         					if(temp==4){
	         						Image.addAll(sc.getCurrentSession().get(temp));
	         					}
	         					if(temp==5){
	         						Quantity.addAll(sc.getCurrentSession().get(temp));
	         					}
	         					if(temp==7){
	         						Price.addAll(sc.getCurrentSession().get(temp));
	         					}
	         					if(temp==8){
	         						Weight.addAll(sc.getCurrentSession().get(temp));
	         					}
			
			
			}
				   
				   
			
			   
			    // Total weight is the sum of quantity × weight. For example, quantities "2","1"
			    // and weights "0.5","1.2" give cartWeight = 2.2. Null weights are skipped. Quantity
			    // must be aligned index for index and parse as a number.
			    for(int i=0;i<Weight.size();i++){
			    	if(Weight.get(i)!=null){
			    	cartWeight=cartWeight + (Double.parseDouble(Quantity.get(i))*Double.parseDouble(Weight.get(i)));}
			    	
			    }
	            // refreshes the totals every 100 ms
	            t = new Thread() {

	    			@Override
	    			public void run() {
	    				try {
	    					// Only an interrupt, sent when the screen is destroyed, ends this
	    					// loop. Each tick posts one recalculation to the UI thread.
	    					while (!isInterrupted()) {
	    						Thread.sleep(100);
	    						runOnUiThread(new Runnable() {

	    							@Override
	    							public void run() {
	    								// Recomputed from Quantity and Price on every tick. For
	    								// example, quantities "2","1" and prices "10.0","5.5" give
	    								// x = 25.5, shown as "25.5". Null prices are skipped.
	    								double x=0.0;

	    								for (int i = 0; i < Price.size(); i++) {
                                           if(Price.get(i)!=null){
	    								x=x + (Double.parseDouble(Quantity.get(i))*Double.parseDouble(Price.get(i)));}
	    								}
	    								TotalPrice.setText(String.valueOf(x));
	    								// The net price follows the total only while no discount
	    								// is applied. After a voucher sets da, np keeps the
	    								// discounted value and is not recalculated when quantities
	    								// change.
	    								if(da==0)

	    								np.setText(String.valueOf(x));
	    							}
	    						});
	    					}
	    				} catch (final InterruptedException e) {
	    				}
	    			}
	    		};
	    		t.start();
			
			// The adapter gets the same list objects that the refresh loop reads.
			lviewAdapter=new CheckoutAdapter(Checkout.this, Image,Name,Quantity,Price);
			View header = getLayoutInflater().inflate(R.layout.header, null);
			// The header is added before setAdapter; older Android versions throw if addHeaderView
			// comes after the adapter is set.
			lview.addHeaderView(header);
			lview.setAdapter(lviewAdapter);
			
			}
			
		};
		this.runOnUiThread(myRunnable1);
	}
	
	public void showAlertNoProducts(Context context, String message,
			Boolean status) {
		AlertDialog alertDialog = new AlertDialog.Builder(context).create();

		// Setting Dialog Message
		alertDialog.setMessage(message);

		// Setting OK Button
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				

			}
		});

		// Showing Alert Message
		alertDialog.show();
	}
	
	@Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {	
    }
    
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
    
    /**
     * Disables the three action buttons while checkoutload runs and enables them again afterwards.
     * Called from doInBackground, checkoutload posts its body to the UI thread.
     */
    class MyTaskCheckout extends AsyncTask<Void, Void, Void> {

		ProgressDialog dialog = new ProgressDialog(
				Checkout.this);

		@Override
		protected void onPostExecute(Void result) {
			proceedShipping.setEnabled(true);
			proceedshop.setEnabled(true);
			vouch.setEnabled(true);
		}

		@Override
		protected void onPreExecute() {
			proceedShipping.setEnabled(false);
			proceedshop.setEnabled(false);
			vouch.setEnabled(false);
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			checkoutload();
			return null;
		}
	}
    /**
     * Shows the relative overlay while APIController.Voucher is called with the entered code and
     * the verify values. A null result is reported as a network error.
     */
    class MyTaskVoucher extends AsyncTask<Void, Void, Void> {

		ProgressDialog dialog = new ProgressDialog(
				Checkout.this);

		@Override
		protected void onPostExecute(Void result) {
			relative.setVisibility(View.INVISIBLE);
			
			if (voucherLog == null) {
				relative.setVisibility(View.INVISIBLE);
				showAlertDialog(Checkout.this, "Error",
						"Network Connection Error.", false);
			} else {
				try {
					// Percent takes precedence over amount. With total "200.0" and
					// reduction_percent "10", da is 20.0 and np shows "180.0". With percent "0"
					// and amount "15", da is 15.0 and np shows "185.0". If the array has several
					// elements, the last one wins.
					voucharr = new JSONArray(voucherLog);
					for (int i = 0; i < voucharr.length(); i++) {
						 final JSONObject json_obj = voucharr.getJSONObject(i);
						 
						 redpercent=json_obj.getString("reduction_percent");
						 redamount=json_obj.getString("reduction_amount");
						 cartid=json_obj.getString("id_cart_rule");
				    	// The base is the TotalPrice text, which the refresh loop writes with
				    	// String.valueOf, so parseDouble can read it back.
				    	double x=Double.parseDouble(TotalPrice.getText().toString());
						 rp=Double.parseDouble(redpercent);
						 ra=Double.parseDouble(redamount);
						 da=0.0;
						if(rp>0){
							 da=rp*x/100;
							x=x-da;
						}
						else{
							da=ra;
							x=x-da;
						}
						// The voucher code and value are recorded only after the element's fields
						// have parsed.
						code=vouchinput;
						voucval=String.valueOf(da);
						disc.setText(String.valueOf(da));
						// When the discount is 0, np is left to the refresh loop.
						if(da!=0){
							np.setText(String.valueOf(x));
						}
					}
						 
					
				} catch (JSONException e) {
					
					// A response that never parsed as an array gives "Something went wrong". One
					// that parsed but lacked a field gives "Invalid Voucher Code".
					if (voucharr == null) {
						relative.setVisibility(View.INVISIBLE);
						showAlertDialog(Checkout.this, "Error",
								"Something went wrong", false);
					} else {
					relative.setVisibility(View.INVISIBLE);
						showAlertDialog(Checkout.this, "Error",
								"Invalid Voucher Code", false);
					}
				}
			}
		}
	

		@Override
		protected void onPreExecute() {
			// The overlay is hidden again in onPostExecute on every path.
			relative.setVisibility(View.VISIBLE);
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			
			 voucherLog = APIController.Voucher(vouchinput, vuser,vpass,vandroid,vkey);
			return null;
		}
	}
    /**
     * Ok copies the EditText into vouchinput before starting the task, whose doInBackground reads
     * that field. Empty input is still sent.
     */
    public void showAlertDialogVouch(Context context, String title, String message, Boolean status) {
    	AlertDialog.Builder alert = new AlertDialog.Builder(this);
    	alert.setTitle(title);
    	alert.setMessage(message);

    	// Set an EditText view to get user input 
    	final EditText input = new EditText(this);
    	alert.setView(input);

    	alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
    	public void onClick(DialogInterface dialog, int whichButton) {
    	  vouchinput = input.getText().toString();
    	  MyTaskVoucher mtv= new MyTaskVoucher();
			mtv.execute();
    	  }
    	});

    	alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
    	  public void onClick(DialogInterface dialog, int whichButton) {
    	    // Canceled.
    	  }
    	});

    	alert.show();
}
    /**
     * Same alert as showAlertDialog, except that OK also finishes this activity.
     */
    public void showAlertDialog1(Context context, String title, String message, Boolean status) {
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
	 // Closes the content-attached menu if it was left open when the screen resumed.
	 if(menus.isMenuShowing()){
		 menus.showContent();}
	 }
	@Override
	public void onDestroy() {
	 // t is assigned by checkoutload during onCreate, so it is set by the time this runs.
	 super.onDestroy();
	 // Ends the refresh loop started in checkoutload.
	 t.interrupt();
	 }
}
