/*
 * Shows one product's details from XML nodes and lets the user add it to the session cart. proload
 * picks the product node from stored ids or intent extras and fills the name, description, price,
 * image list and attribute spinner, then MainCat builds the sliding category menu and subcat
 * expands it level by level. The spinner listener writes attid, attname, ref, w and the price
 * text, and the cart icon handler reads them when it merges or adds an entry in the
 * SessionController shared lists before opening Checkout. A MyTaskProduct run fetches similar
 * products for categoryId into parallel lists for the grid. A grid tap reopens this activity with
 * that XML and the tapped product id.
 */
package com.Velvotro;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingActivity;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ProductDetail extends SlidingActivity implements  OnItemSelectedListener {
	TextView prodname,proddesc,prodprice,similar,t1;
	TableRow row;
	/**
	 * simcon is set to true by simexecute at the first similar-product entry that fails its check,
	 * and nothing shown resets it.
	 */
	Boolean simcon=false,isInternetPresent=false;
	Button SignIn,Cart,myAccount,Locate;
	/**
	 * objectlist1 holds the similar products in XML order, so index i matches grid position i and
	 * index i of imagid1, imagnames1 and imagprice1.
	 */
	List<Products> objectlist;
	XMLRetriever newRetriever;
	NodeList XMLforCheckOut,nls;
	SlidingMenu menus;
	double actualweight;
	TableLayout tl,subtl;
	SessionController sc;
	/**
	 * clickvalue selects how proload finds the product node: 0 looks it up by category and product
	 * id, 1 searches a stored XML string, 2 searches the similar-products XML passed by a grid
	 * tap.
	 */
	int clickvalue;
	double attweight=0.0, attprice= 0.0, actprice= 0.0;
	/**
	 * Numeric product id, read from the MyIds preferences or parsed from the matched node's id
	 * attribute, and used as the cart key.
	 */
	int value;
	String vuser,vpass,vandroid,vkey;
	String anothercheck,categoryId;
	int ctid;
	Spinner spinner;
	ProgressBar pb;
	/**
	 * w holds the total weight as text, set by the spinner listener or by the no-attribute branch
	 * of proload, and passed to addProduct.
	 */
	String w,Prodattid,mainImage,menuCheck;
	/**
	 * Both stay null until an attribute is selected, so a product without attributes is stored and
	 * merged with a null attribute id.
	 */
	String attname=null,attid=null;
	/**
	 * similarids is 2 only when a similar-grid tap opened this activity; checkint becomes 1 then,
	 * which stops another similar-products load.
	 */
	int similarids,checkint=0;
	/**
	 * n is the product node that proload renders; it must be an Element by the time proload reads
	 * its child tags.
	 */
	Node n;
	ImageView next,back,cart,menu,bgIm,prevActivity,bgImage;
	TextView shopHead;
	SharedPreferences prefshop;
	List<Products> objectlist1;
	/**
	 * Parallel lists built in doInBackground: image URL or the "empty" marker, product name and
	 * price text, one entry per similar product.
	 */
	List<String>imagnames1,imagprice1,imagid1;
	GridView gridView;
	String Similarurl;
	ShopAdapter shopadap;
	/**
	 * Raw similar-products XML string; null means the request failed, and it is forwarded on grid
	 * taps so the reopened activity can find the product in it.
	 */
	String similarLog;
	/**
	 * ref holds the reference text of the selected attribute, passed to addProduct.
	 */
	String ref=null;
	EditText quantity;
	Matrix matrix;
	ScaleGestureDetector SGD;
	private float scale = 1f;
	boolean isImageFitToScreen;
	ImageLoader imageLoader;
	ConnectionDetector cd;
	String logincheck;
	LinearLayout findLayout;
	RelativeLayout filterLayout;
	FilterAnimation filterAnimation;
	ViewPager viewPager;

	
	
	// Constants
		public static final String LoginUserNAME="LoginUsername";
		public static final String LoginPASSWORD="LoginPassword";
		/**
		 * Preference keys for the values read from MyPrefShop in onCreate and passed as
		 * credentials to APIController.SimilarProducts.
		 */
		public static final String VerifyUser="VerifyUserKey";
		public static final String VerifyPassword="VerifyPasswordKey";
		public static final String VerifyAndroidId="VerifyAndroidIdKey";
		public static final String VerifyKey="VerifyKeykey";
		//SIMILAR PRODUCTS
		public static final String SimilarForAPIs="SimilarForAPIsKey";
		/**
		 * Intent extra keys a similar-grid tap uses to reopen this activity: the XML string, the
		 * marker value 2 and the product id.
		 */
		public static final String XMLforSimilar="XMLSimKey";
		public static final String XMLIDforSimilar="XMLIDSimKey";
		public static final String XMLPIDforSimilar="XMLPIDforSimilarKey";
		
		//FOR SHOP AND THE PRODUCTDETAIL FOR KEEPING A PRODUCT IN CART
		public static final String ProductKey="ProdKey";
		/**
		 * CategoryIDKey is the category extra sent to Shop; CategoryIDKey1 is read in proload;
		 * CategoryIDKey2, AttributeIDKey2 and ProductIDKey2 go to Checkout.
		 */
		public static final String CategoryIDKey="CatIDKey";
		public static final String AttributeIDKey2="AttID2Key";
		public static final String CategoryIDKey1="CatID1Key";
		public static final String CategoryIDKey2="CatID2Key";
		public static final String ProductIDKey2="ProID2Key";
		
		//THE MAIN SHOP HEADER THAT WE GET FROM THE MAIN MENU
		public static final String ShopHeader="shopKey";
		
		/**
		 * Stored in MyPrefShop next to ShopHeader by the Latest and Best Seller menu rows, and
		 * cleared to "" when they find no connection.
		 */
		public static final String XMLCheck="XMLCheckKey";
		
		/**
		 * MyIds key for the XML string that proload searches when clickvalue is 1.
		 */
		public static final String XMLFORDETAILS="XMLDetailkKey";
		
		/**
		 * MyIds preference keys that proload reads with default 0 for the ints.
		 */
		public static final String ProdId="prodidKey";
		public static final String CLICKCHECK="clickCheckkKey";
		public static final String CatId="catidKey";
		
		/**
		 * The menuCHECK value read from MyIds is copied into Checkout2Shop under
		 * clickedValueForCheckout.
		 */
		public static final String menuCHECK="menucheckKey";
		
		//VALUES KEPT FOR THE CHECKOUT
		public static final String XMLStringForCheckOut="XMLStringForCheckOutKey";
		/**
		 * Checkout2Shop keys that proload writes for clickvalue 0 and 1: the XML string, the click
		 * value and the menu check value.
		 */
		public static final String ValueForCheckout="ValueForCheckoutKey";
		public static final String clickedValueForCheckout="clickedValueForCheckoutKey";
		
		//SP SETTINGS FOR PRODUCTS
		final String ProductImage="ProdImagKey";
		final String ProductPrice="ProdPriceKey";
		final String ProductName="ProdNameKey";
		final String ProductQuantity="ProdQuanKey";
		/**
		 * Prefix joined to every mainimage, secimage and similar-product image path taken from the
		 * XML.
		 */
		String imageUrl="http://images.example";
		/**
		 * Image URLs for the current product, main image first and then each secimage in document
		 * order; the arrows cycle through this list.
		 */
		List<String> imagNames = new ArrayList<String>();
		ImageView  imageView;
        /**
         * Index into imagNames of the image shown in bgImage; the next and back arrows wrap it at
         * both ends.
         */
        int image_index = 0;
		
	/**
	 * The order matters: the helpers are created first, setContentView must run before any
	 * findViewById, and proload needs the bound views and the prefs values. proload also sets
	 * checkint, which is tested before the similar-products task starts.
	 */
	@SuppressLint("NewApi") @Override
	public void onCreate(Bundle savedInstanceState) {
		
		imageLoader = new ImageLoader(getApplicationContext());
		cd = new ConnectionDetector(getApplicationContext());
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.product_detail);
		
		// Walks the whole product_detail tree so a touch on any view outside an EditText hides the
		// keyboard.
		setupUI(findViewById(R.id.proddet));
		
		// The activity's own behind view and the separate SlidingMenu below both use the menutable
		// layout.
		setBehindContentView(R.layout.menutable);
		
	
		// Leaves 100 pixels of content visible when the activity's behind view is open.
		getSlidingMenu().setBehindOffset(100);
		
	
		pb=(ProgressBar)findViewById(R.id.progress);
		
		newRetriever= XMLRetriever.getSharedInstance();

		
		Locate=(Button)findViewById(R.id.locationstores);
		
		objectlist1 = new ArrayList<Products>();
		
		
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		
		SignIn=(Button)findViewById(R.id.buttonSignIn);
		
		Cart=(Button)findViewById(R.id.buttonCart);
		
		myAccount=(Button)findViewById(R.id.buttonAccount);
		
		gridView=(GridView)findViewById(R.id.gridView2);
		
		bgImage=(ImageView)findViewById(R.id.imageProduct);
		
		// Scales whatever drawable the layout gave bgImage to its parent's size; it returns at
		// once when there is no drawable.
		scaleImage(bgImage);

		bgImage.setImageResource(R.drawable.loadingim);
		
		next = (ImageView)findViewById(R.id.next);
		
		back = (ImageView)findViewById(R.id.back);
		
		prevActivity=(ImageView)findViewById(R.id.imageBack);
	
		
		Cart=(Button)findViewById(R.id.buttonCart);
		
		cart=(ImageView)findViewById(R.id.imageCart);
		
		quantity=(EditText)findViewById(R.id.prod_EditTextQuantity);
		
		matrix=new Matrix();
		
		tl = (TableLayout) findViewById(R.id.tableLayout1);
		
		menu=(ImageView)findViewById(R.id.imageMenu);	
		
		prodname=(TextView)findViewById(R.id.prod_textViewName);
		
		
		proddesc=(TextView)findViewById(R.id.prod_textViewDesc);
		
		prodprice=(TextView)findViewById(R.id.prod_textViewPrice);
		
		similar=(TextView)findViewById(R.id.SImilar);
		
		spinner = (Spinner) findViewById(R.id.spinner1);
		
		// Missing keys give empty strings, and those empty strings are still sent to the
		// similar-products request.
		prefshop=getApplicationContext().getSharedPreferences("MyPrefShop", MODE_PRIVATE);
   	 vuser=prefshop.getString(VerifyUser, "");
   	 vpass=prefshop.getString(VerifyPassword, "");
   	 vandroid=prefshop.getString(VerifyAndroidId, "");
   	vkey=prefshop.getString(VerifyKey, "");
   	 // A second SlidingMenu attached to the content, opened from the left edge margin, 430 pixels
   	 // wide.
   	 menus=new SlidingMenu(this);
		
		menus.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
			
		menus.setMode(SlidingMenu.LEFT);
	
		
		menus.setShadowWidth(5);
		
		menus.setFadeDegree(0.0f);
	
		
		menus.attachToActivity(this,SlidingMenu.SLIDING_CONTENT);
		menus.setBehindWidth(430);
		menus.setMenu(R.layout.menutable);
		sc=SessionController.getSharedInstance();
		prefshop=getApplicationContext().getSharedPreferences("MyPrefShop", MODE_PRIVATE);
		// Fills the product views and builds the menu; the listeners set up below read the fields
		// it assigns.
		proload();
		
		
		
		
		// Sends the shown image to FullScreen as PNG bytes at quality 100. The cast needs the
		// drawable to be a BitmapDrawable.
		bgImage.setOnClickListener(new OnClickListener() {
		    @Override
		    public void onClick(View v) {
		    	Drawable d= bgImage.getDrawable();
		    	Bitmap photo = ((BitmapDrawable) d).getBitmap();
		    	ByteArrayOutputStream baos  = new ByteArrayOutputStream();
		    	photo.compress(CompressFormat.PNG, 100, baos);
		    	byte[] byteArrayImage = baos.toByteArray();
		    	Intent intent = new Intent(ProductDetail.this, FullScreen.class);
		    	intent.putExtra("picture", byteArrayImage);
		    	startActivityForResult(intent, 0);
		    	
		    	
		    }
		});
		
		// Final so the cart icon handler can cancel the load before leaving for Checkout.
		final MyTaskProduct mtp=new MyTaskProduct();
		
		Intent i = getIntent();

		   String SFA=i.getStringExtra("SimiForAPi");
		   
		 

		// Only loads similar products when this is not a reopen from the similar grid (checkint 1)
		// and the caller passed a SimiForAPi extra other than "notvalid".
		if (checkint!=1&&SFA!=null&&!SFA.equalsIgnoreCase("notvalid"))
			mtp.execute();
		
	
		

    	// A tap reopens this activity for the tapped similar product; proload then finds it in
    	// similarLog because XMLIDforSimilar is 2.
    	gridView.setOnItemClickListener(new OnItemClickListener() {
    		@Override
    		public void onItemClick(AdapterView<?> parent, View v,
    				int position, long id) {
    			
    		
    				Intent idetail = new Intent(getApplicationContext(),
    						ProductDetail.class);

    		
    				// Grid position indexes objectlist1 directly because the adapter lists were
    				// built from it in the same order.
    				idetail.putExtra(XMLPIDforSimilar, objectlist1.get(position).getproductid());
    				idetail.putExtra(XMLIDforSimilar, 2);
    				idetail.putExtra(XMLforSimilar, similarLog);

    				startActivity(idetail);
    				
    		}
    	});
    	
    	


		next.setOnClickListener(new OnClickListener() {
			
		    @Override
		    public void onClick(View v) {
		    	
		    	// Wraps forward: with 3 images, index 2 becomes 3 and then resets to 0.
		    	image_index++;
		        if(image_index >= imagNames.size())   image_index = 0;
		    	imageLoader.DisplayImage(imagNames.get(image_index), bgImage);
		    }
		});
	
		
		
		
		back.setOnClickListener(new OnClickListener() {
		    @Override
		    public void onClick(View v) {
		    	
		    	// Wraps backward: index 0 becomes -1 and then size-1. proload hides both arrows
		    	// when there are no images.
		    	image_index--;
		        if(image_index < 0)   image_index = imagNames.size() - 1;
		       imageLoader.DisplayImage(imagNames.get(image_index), bgImage);
		    }
		});
		
		
		// A non-empty stored login name switches the button to "My Account"; the click handler
		// picks its target by comparing the button text.
		SharedPreferences sp = getSharedPreferences("MyLogin", MODE_PRIVATE);
	    logincheck=sp.getString(LoginUserNAME, "");
	    
	    if(logincheck.length()>0)
	    {
	    	SignIn.setText("My Account");
		}
		SignIn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
				
				if(SignIn.getText().toString().compareTo("Sign In")==0){
		    	 Intent i = new Intent(ProductDetail.this,Login.class);
				  i.putExtra("bucketno", 3);
				  startActivity(i);
				  
		    	} else if(SignIn.getText().toString().compareTo("My Account")==0){
		    		Intent i = new Intent(ProductDetail.this,Account.class);
		    		startActivity(i);
		    	} 
		    }
		});
		
			
		Cart.setOnClickListener(new View.OnClickListener() 
    	 {
	
			public void onClick(View v) {
				
				// Shows a notice instead of opening Checkout when the session holds no products.
				if(sc.isEmp()){
					
					showAlertNoProducts(ProductDetail.this,"You have no Products to Show", false);
				}
				else{
				
				Intent i = new Intent(ProductDetail.this,Checkout.class);
				
				startActivity(i);
				 
				overridePendingTransition(R.anim.activityin, R.anim.activityout);
				}
		}
                
    	 });
		
		

	
	cart.setOnClickListener(new OnClickListener(){

		
		
			@Override
			
			public void onClick(View v) {
				
				// Stops any similar-products load still running before going to Checkout.
				mtp.cancel(true);
			
				// Rejects an empty or zero quantity. The || skips parsing when the field is empty;
				// text that is not an integer makes parseInt throw NumberFormatException.
				if(quantity.length()==0 || Integer.parseInt(quantity.getText().toString())==0){
					
					showAlertDialog(ProductDetail.this, "Error", "Invalid Quantity", false);
				}
				
				
				else 
					{
				
				// check stays true unless an existing cart line with the same product id and
				// attribute id absorbs the new quantity.
				Boolean check = true;
				
				int x= sc.ProductID.size();
				
				if(x>0)
				{
					for(int y=0;y<x;y++)
					{
						// Cart product ids are strings, so value is turned to text for the
						// comparison.
						if ((sc.ProductID.get(y).compareTo(String.valueOf(value))== 0))
							
						{
							        // TextUtils.equals treats two nulls as equal, so lines for
							        // products without attributes merge as well.
							        if ( TextUtils.equals(sc.AttributeID.get(y), attid) )
	{
								
	
	String previous=sc.Quantity.get(y);
	
	String latest=quantity.getText().toString();
	
	
	
	// Example: a stored "2" plus an entered "3" gives 5, written back as "5" at the same index.
	int totquan = Integer.parseInt(previous)+Integer.parseInt(latest);
	// Removing and then inserting at y keeps the line at its position, in step with the other
	// session lists at index y.
	sc.Quantity.remove(y);
	sc.Quantity.add(y,String.valueOf(totquan));
	check = false;
	
}
	}
	}
	}
		if(check)
		{
		
	
		
		// The price text is whatever the spinner listener or proload last wrote to prodprice, so
		// it includes the attribute price.
		sc.addProduct(String.valueOf(value), prodname.getText().toString(), attid,attname,mainImage,quantity.getText().toString(),ref,prodprice.getText().toString(),w);

		}
				
				// Checkout receives the category, attribute and product ids together with the
				// updated session.
				Intent i = new Intent(ProductDetail.this, Checkout.class);
				i.putExtra(CategoryIDKey2,categoryId);
				i.putExtra(AttributeIDKey2,attid);
				i.putExtra(ProductIDKey2,value);
				startActivity(i);
				overridePendingTransition(R.anim.activityin, R.anim.activityout);
				}
	
				}
				
			
			      
			});
	
	prevActivity.setOnClickListener(new View.OnClickListener() {
    	@Override
    	public void onClick(View v) {
    		// Closes this screen with the backward transition instead of the default one.
    		finish();
    		overridePendingTransition(R.anim.activitybackin, R.anim.activitybackout);
    	}
    	});	
	
	
	menu.setOnClickListener(new View.OnClickListener() {
		 
		@Override
		public void onClick(View v) {
			// The listener is only attached to imageMenu, so the switch has just the one case that
			// toggles the activity's behind menu.
			int id = v.getId();
			
			switch (id) {
			
			case R.id.imageMenu:
			getSlidingMenu().toggle();
			break;
			
			}
		}
		});
	
	
	Locate.setOnClickListener(new  Button.OnClickListener(){
		 @Override
	        public void onClick(View v) {
		  // Opens the store locator only when a connection is present; otherwise it shows a dialog
		  // and stays here.
		  isInternetPresent = cd.isConnectingToInternet();
		  if (!isInternetPresent) {
				// Internet Connection is not present
				showAlertDialog(ProductDetail.this, "No Internet Connection",
						"You don't have internet access.", false);
				

		}
		else{
		  Intent i = new Intent(ProductDetail.this,MyLoc.class);
		  startActivity(i);
		}
	 }
	});
	
	}//finish of create
	
	
	
	@Override
	public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
		
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
		
	}
	
	/**
	 * Rounds half up at the given number of decimals. Example: round(2.345, 2) gives factor 100,
	 * then 234.5, then 235, so 2.35. Negative places throw, and Math.round clamps at the long
	 * range.
	 */
	public static double round(double value, int places) {
	    if (places < 0) throw new IllegalArgumentException();
	    long factor = (long) Math.pow(10, places);
	    value = value * factor;
	    long tmp = Math.round(value);
	    return (double) tmp / factor;
	}
	

	/**
	 * Builds the main menu table tl from the child nodes of the retriever's document. The loop
	 * runs length+4 times: index 0 is Home, 1..length are categories, then Latest, Best Seller and
	 * Terms. With 5 categories, i=0 is Home, 1-5 are categories, 6 is Latest, 7 Best Seller and 8
	 * Terms.
	 */
	public void MainCat(){
		 Element e = XMLRetriever.getSharedInstance().getDoc();
		 // With no document, no menu rows are added.
		 if (e!=null){
		NodeList mainList = e.getChildNodes();
		String fontPath = "fonts/myriadproregular.OTF";
		 // The typeface is loaded once here and shared by every row in this pass.
		 Typeface tf = Typeface.createFromAsset(getAssets(), fontPath);
		 
		 for (int i = 0; i < mainList.getLength()+4; i++) {
			 
		
			 if(i==0){
		      row = new TableRow(this);
		     t1 = new TextView(this);
		     row.setBackgroundResource(R.drawable.rectanglelist);
		     t1.setPadding(10, 10, 10, 10);

		     t1.setText("Home");
		     
			 t1.setTextSize(20);
			 t1.setTypeface(tf);
			 
			 
			 row.addView(t1);
			
		     row.setOnClickListener(new View.OnClickListener() 
		        {
		                  public void onClick(View v) 
		                  {
		                        Intent iproducts = new Intent(getApplicationContext(), Home.class);
		                         startActivity(iproducts);	
		                         overridePendingTransition(R.anim.activitybackdown, R.anim.activitybackaway);
		                  }
		         });
		       
		     // add the TableRow to the TableLayout
		     tl.addView(row, new TableLayout.LayoutParams(
		     LayoutParams.WRAP_CONTENT,
		    LayoutParams.WRAP_CONTENT));
		     
			 }
			
			else if(i==mainList.getLength()+1){
				 // Row index length+1 is the fixed "Latest" entry.
				 row = new TableRow(this);
			     t1 = new TextView(this); 
			     row.setBackgroundResource(R.drawable.rectanglelist);
			     t1.setPadding(10, 10, 10, 10);
			     t1.setText("Latest");
			     
				 t1.setTextSize(20);
				 t1.setTypeface(tf);
				 row.addView(t1);
				
				 row.setOnClickListener(new View.OnClickListener() 
			        {
			                  public void onClick(View v) 
			                  {
			                  // Online, it stores "Latest" and the LatestOne marker for Shop to
			                  // read. Offline, it clears both keys and shows an alert without
			                  // leaving.
			                  isInternetPresent = cd.isConnectingToInternet();
			                  	if (isInternetPresent) {
				                  SharedPreferences prefshop=getApplicationContext().getSharedPreferences("MyPrefShop", MODE_PRIVATE);
				                  SharedPreferences.Editor editor1=prefshop.edit();
				                  editor1.putString(ShopHeader, "Latest");
				                  editor1.putString(XMLCheck, "LatestOne");
				                  editor1.commit();
			                        Intent iproducts = new Intent(getApplicationContext(), Shop.class);
			                        startActivity(iproducts);	
			                        
			                        overridePendingTransition(R.anim.activityin, R.anim.activityout);
			                  	}
			                        else {
				     SharedPreferences prefshop=getApplicationContext().getSharedPreferences("MyPrefShop", MODE_PRIVATE);
				       SharedPreferences.Editor editor1=prefshop.edit();
				        editor1.putString(ShopHeader,"");
				        editor1.putString(XMLCheck,"");
				        editor1.commit();
				       showAlertDialog(ProductDetail.this, "No Internet Connection","You don't have internet access.", false);
				      
			                        }
			                  }
			         });
			      
				
				
				     tl.addView(row, new TableLayout.LayoutParams(
				     LayoutParams.WRAP_CONTENT,
				    LayoutParams.WRAP_CONTENT));
			}
			
			else if (i==mainList.getLength()+2){
				 row = new TableRow(this);
			     t1 = new TextView(this); 
			     row.setBackgroundResource(R.drawable.rectanglelist);
			     t1.setPadding(10, 10, 10, 10);
			     t1.setText("Best Seller");
			     
				 t1.setTextSize(20);
				 t1.setTypeface(tf);
				 row.addView(t1);
				 
			     
			     
			     row.setOnClickListener(new View.OnClickListener() 
			        {
			                  public void onClick(View v) 
			                  {
			                	  // Same pattern as Latest, with the "Best Seller" header and the
			                	  // BestOne marker.
			                	  isInternetPresent = cd.isConnectingToInternet();
			                      	if (isInternetPresent) {
				                  SharedPreferences prefshop=getApplicationContext().getSharedPreferences("MyPrefShop", MODE_PRIVATE);
				                  SharedPreferences.Editor editor1=prefshop.edit();
				                  editor1.putString(ShopHeader, "Best Seller");
				                   editor1.putString(XMLCheck, "BestOne");
				                  editor1.commit();
			                        Intent iproducts = new Intent(getApplicationContext(), Shop.class);
			                         startActivity(iproducts);
			                         overridePendingTransition(R.anim.activityin, R.anim.activityout);
			                      	}
			                          else {
				     SharedPreferences prefshop=getApplicationContext().getSharedPreferences("MyPrefShop", MODE_PRIVATE);
				       SharedPreferences.Editor editor1=prefshop.edit();
				        editor1.putString(ShopHeader,"");
				        editor1.putString(XMLCheck,"");
				        editor1.commit();
				         showAlertDialog(ProductDetail.this, "No Internet Connection","You don't have internet access.", false);
				       
			                          }
			                           
			                  			
			                  
			                         
			                  }
			         });
			       
				
				     tl.addView(row, new TableLayout.LayoutParams(
				     LayoutParams.WRAP_CONTENT,
				    LayoutParams.WRAP_CONTENT));
			}
			
			else if(i==mainList.getLength()+3){
				 // The last row opens the terms screen with no connection check.
				 row = new TableRow(this);
			     t1 = new TextView(this); 
			     row.setBackgroundResource(R.drawable.rectanglelist);
			     t1.setPadding(10, 10, 10, 10);
			     t1.setText("Terms and Privacy");
			     
				 t1.setTextSize(20);
				 t1.setTypeface(tf);
				 row.addView(t1);
				 
			     
			     
			     row.setOnClickListener(new View.OnClickListener() 
			        {
			                  public void onClick(View v) 
			                  {
			                                  
			                     Intent i = new Intent(ProductDetail.this,TermsAndPrivacy.class);
			                     startActivity(i);  
			                         
			                  }
			         });
			       
				
				     tl.addView(row, new TableLayout.LayoutParams(
				     LayoutParams.WRAP_CONTENT,
				    LayoutParams.WRAP_CONTENT));
			}
			
			else{
			
			// Category nodes whose first attribute is named "id" get no row; the others use their
			// first attribute value as the label.
			if(!mainList.item(i-1).getAttributes().item(0).getNodeName().equalsIgnoreCase("id")){
		     row = new TableRow(this);
		     t1 = new TextView(this); 
		     row.setBackgroundResource(R.drawable.rectanglelist);
		     t1.setPadding(10, 10, 10, 10);
		     
		     t1.setText(mainList.item(i-1).getAttributes().item(0).getNodeValue());
		     
			 t1.setTextSize(20);
			 t1.setTypeface(tf);
			 row.addView(t1);
			 
			 
		     
		     // i is copied into a final local so the click handler can find its category node
		     // again as item(x-1).
		     final int x=i;
		     final String header=mainList.item(i-1).getAttributes().item(0).getNodeValue();
		     row.setOnClickListener(new View.OnClickListener() 
		        {
		                  public void onClick(View v) 
		                  {
		                	  	SharedPreferences prefshop=getApplicationContext().getSharedPreferences("MyPrefShop", MODE_PRIVATE);
			                  	SharedPreferences.Editor editor1=prefshop.edit();
			                  	editor1.putString(ShopHeader, header);
			                  	editor1.commit();
		                		  
		                       // subtl is assigned here, before subcat runs, because subcat adds
		                       // rows to it.
		                       subtl = (TableLayout) findViewById(R.id.subtableLayout);
		                       subtl.removeAllViews();
		                       // The second attribute of the category node is the numeric category
		                       // id; parseInt throws if it is not an integer.
		                       String cateid=newRetriever.getDoc().getChildNodes().item(x-1).getAttributes().item(1).getNodeValue();
		                       NodeList nl=newRetriever.getSubCatagoriesForCatagroyID(Integer.parseInt(newRetriever.getDoc().getChildNodes().item(x-1).getAttributes().item(1).getNodeValue()),newRetriever.getMainCatagories());
		                       // Subcategories, meaning a first child not named "product", open
		                       // the sub table in place of the main table. Otherwise the category
		                       // goes straight to Shop.
		                       if((nl.getLength()>0)&& !nl.item(0).getNodeName().equals("product"))
		                       	{
		                       	subtl.setVisibility(View.VISIBLE);
		                       	tl.setVisibility(View.INVISIBLE);
		                     	 subcat(header,nl);
		                       	}
		                     	 
		                       else
		                       {
			                       SharedPreferences prefproducts=getApplicationContext().getSharedPreferences("MyPrefsProd", MODE_PRIVATE);
					               SharedPreferences.Editor editor=prefproducts.edit();
		                    	   // Stores the first product's first attribute value, or "" when
		                    	   // the category has no children, for Shop to read under
		                    	   // ProductKey.
		                    	   String pro=nl.getLength()>0?nl.item(0).getAttributes().item(0).getNodeValue():"";
		                    	 
		                    	 editor.putString(ProductKey,pro);
		    	                 editor.commit();
		                    	   Intent iproducts = new Intent(v.getContext(), Shop.class);
		                    	   iproducts.putExtra(CategoryIDKey,cateid);
		                    	   
		                    	   startActivity(iproducts);
		                    	   overridePendingTransition(R.anim.activityin, R.anim.activityout);
		                       }
		                  }
		         });
		       
			
			     tl.addView(row, new TableLayout.LayoutParams(
			     LayoutParams.WRAP_CONTENT,
			    LayoutParams.WRAP_CONTENT));
			 }
		     
			}
		     
			}
	 
		 }
		 

	}
	
	/**
	 * Fills subtl with a header row and then one row per node in l that has no leading "id"
	 * attribute. Tapping the header always hides subtl and shows the main table again. Tapping a
	 * node either goes one level deeper by rebuilding subtl or opens Shop.
	 */
	public void subcat(String h,NodeList l){
	 
		 // One extra pass for the header row at i=0, so node i-1 fills row i; an empty list yields
		 // only the header.
		 for (int i = 0; i < l.getLength()+1; i++) {
			 
			 
			 if(i==0){
			 row = new TableRow(this);		     
		     t1 = new TextView(this); 
		     row.setBackgroundResource(R.drawable.rectanglelist);
		     t1.setPadding(10, 10, 10, 10);
		     // The solid colour set here replaces the rectanglelist background, which sets the
		     // header row apart from the category rows.
		     row.setBackgroundColor(Color.rgb(218,211,203));
		     t1.setText(h);
		     
		     
		     t1.setTextSize(20);
			 row.addView(t1);
			 
			 row.setOnClickListener(new View.OnClickListener() 
		        {
		                  public void onClick(View v) 
		                  {
		                	   subtl.setVisibility(View.INVISIBLE);
			               	 tl.setVisibility(View.VISIBLE);
		                  }
		         });
			 
				     subtl.addView(row, new TableLayout.LayoutParams(
				     LayoutParams.WRAP_CONTENT,
				    LayoutParams.WRAP_CONTENT));
		     
			 }
			 
			 
			
			
			else if(!(l.item(i-1).getAttributes().item(0).getNodeName().equalsIgnoreCase("id"))){
		     // Uses the same layout as MainCat's category rows, with the first attribute value as
		     // the label.
		     row = new TableRow(this);
		     t1 = new TextView(this); 
		     row.setBackgroundResource(R.drawable.rectanglelist);
		     t1.setPadding(10, 10, 10, 10);
		     t1.setText(l.item(i-1).getAttributes().item(0).getNodeValue());
    				 String fontPath = "fonts/myriadproregular.OTF";
    				 
			       		  Typeface tf = Typeface.createFromAsset(getAssets(), fontPath);
    		
    		
			 t1.setTextSize(20);
			 t1.setTypeface(tf);
		     // x and header are captured for the handler; header becomes the header text of the
		     // next level.
		     final int x=i;
		     final String header=l.item(i-1).getAttributes().item(0).getNodeValue();
		   
		     row.setOnClickListener(new View.OnClickListener() 
		     {
		                  public void onClick(View v) 
		                  {
		                	  
		                		  subtl = (TableLayout) findViewById(R.id.subtableLayout);
			                       XMLRetriever newRetriever = XMLRetriever.getSharedInstance();
						        	// Looks up the tapped node's children by its second attribute
						        	// parsed as an int.
						        	NodeList nl = newRetriever.getSubCatagoriesForCatagroyID(Integer.parseInt(l.item(x-1).getAttributes().item(1).getNodeValue()),newRetriever.getMainCatagories());
						        	String catid=l.item(x-1).getAttributes().item(1).getNodeValue();
						        	 // Three cases: subcategories rebuild the table one level
						        	 // down, products store ProductKey and open Shop, and an empty
						        	 // result rebuilds the table with just the header row.
						        	 if((nl.getLength()>0)&& !(nl.item(0).getNodeName().equals("product")))
				                       	{
						        		 subtl.removeAllViews();
				                      	 
						        		 subcat(header,nl);
				                       	}
				                       else if(nl.getLength()>0&&nl.item(0).getNodeName().equals("product"))
				                       {
				                    	   SharedPreferences prefproducts=getApplicationContext().getSharedPreferences("MyPrefsProd", MODE_PRIVATE);
								           SharedPreferences.Editor editor=prefproducts.edit();
				                    	   // This branch stores the tapped category's own id under
				                    	   // ProductKey, while MainCat stores the first product's
				                    	   // first attribute.
				                    	   String pro=l.item(x-1).getAttributes().item(1).getNodeValue();
				                    	   editor.putString(ProductKey,pro);
				                    	   editor.commit();
				                    	   Intent iproducts = new Intent(v.getContext(), Shop.class);
				                     	   iproducts.putExtra(CategoryIDKey, catid);

				                         startActivity(iproducts);
				                         overridePendingTransition(R.anim.activityin, R.anim.activityout);
				                       }
				                         else
				                         {
				                        	 // Reached only when nl is empty, so subcat adds the
				                        	 // header row alone.
				                        	 subtl.removeAllViews();
				                        	 
				                        	 subcat(header,nl);
				                        	 
				                         }
		                	 
		                  }
		     });
		       
		
		     
			 // The label is added after the listener is set, then the row is appended to subtl.
			 row.addView(t1);    
			
			     subtl.addView(row, new TableLayout.LayoutParams(
			     LayoutParams.WRAP_CONTENT,
			    LayoutParams.WRAP_CONTENT));
			 }
		     
		     }

	}
	
    //FOR REMOVING KEYBOARD FROM THE SCREEN
	public static void hideSoftKeyboard(Activity activity) { 
		// Takes the token from the focused view; when nothing has focus, the call is skipped.
		InputMethodManager inputMethodManager = 
				(InputMethodManager)  activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
		View focused = activity.getCurrentFocus();
		if (focused != null) {
		inputMethodManager.hideSoftInputFromWindow(
		focused.getWindowToken(), 0); 
		}
		 }
	
	/**
	 * Gives every non-EditText view a touch listener that hides the keyboard. Returning false lets
	 * the normal touch handling, such as clicks, go on. setOnTouchListener replaces any listener a
	 * view already had.
	 */
	public void setupUI(View view) {
		 
	    //Set up touch listener for non-text box views to hide keyboard.
	    if(!(view instanceof EditText)) {
	 
	        view.setOnTouchListener(new OnTouchListener() {
	 
	            public boolean onTouch(View v, MotionEvent event) {
	            	ProductDetail.hideSoftKeyboard(ProductDetail.this);
	                return false;
	            }
	 
	        });
	    }
	 
	    //If a layout container, iterate over children and seed recursion.
	    if (view instanceof ViewGroup) {
	 
	        // Recurses into each child so that nested layouts are covered too.
	        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
	 
	            View innerView = ((ViewGroup) view).getChildAt(i);
	 
	            setupUI(innerView);
	        }
	    }
	}
	
/**
 * Plain titled alert that cannot be dismissed by tapping outside; OK only closes it.
 */
public void showAlertDialog(Context context, String title, String message,
      Boolean status) {
  AlertDialog alertDialog = new AlertDialog.Builder(context).create();
  alertDialog.setTitle(title);

  // Setting Dialog Message
  alertDialog.setMessage(message);
  
  alertDialog.setCanceledOnTouchOutside(false);

  // Setting OK Button
  alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int which) {
      	
      }  
  });
  
    alertDialog.show();

}

/**
 * Stretches the bitmap to exactly the parent's width and height, so the aspect ratio is not kept.
 * Example: a 200x100 bitmap in a 400x300 parent gives scales 2.0 and 3.0 and a 400x300 result. The
 * ImageView is then resized to that bitmap.
 */
private void scaleImage(ImageView view) {
    // Get bitmap from the the ImageView.
    Bitmap bitmap = null;

    Drawable drawing = view.getDrawable();
    if (drawing == null) {
        return; // Checking for null & return
    }
    // The cast needs a BitmapDrawable; any other drawable type throws ClassCastException.
    bitmap = ((BitmapDrawable) drawing).getBitmap();

    // Get current dimensions AND the desired bounding box
    int width = 0;

    width = bitmap.getWidth();

    int height = bitmap.getHeight();
    // The parent's current size is the target box.
    int bounding_x = ((View) view.getParent()).getWidth();
    int bounding_y = ((View) view.getParent()).getHeight();

    // Scale factors that stretch the bitmap to the parent's bounds on each axis
    float xScale = ((float) bounding_x) / width;
    float yScale = ((float) bounding_y) / height;
 
    // Scale the bitmap
    Matrix matrix = new Matrix();
    // Separate x and y factors, so each axis fills the parent on its own.
    matrix.postScale(xScale, yScale);
    Bitmap scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);

    width = scaledBitmap.getWidth(); // re-use
    height = scaledBitmap.getHeight(); // re-use
    BitmapDrawable result = new BitmapDrawable(getApplicationContext().getResources(), scaledBitmap);

    // Apply the scaled bitmap
    view.setImageDrawable(result);

    // Now change ImageView's dimensions to match the scaled image
    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams(); 
    // The layout params cast needs the ImageView to sit in a LinearLayout.
    params.width = width;
    params.height = height;
    view.setLayoutParams(params);

    return;
}

/**
 * Untitled notice used for an empty cart; unlike the other dialogs it can be dismissed by tapping
 * outside.
 */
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
  
      alertDialog.show();

}
/**
 * Error dialog for a failed similar-products load.
 */
public void showAlertDialog1(Context context, String title, String message,
        Boolean status) {
    AlertDialog alertDialog = new AlertDialog.Builder(context).create();
	alertDialog.setTitle(title);
	
	// Setting Dialog Message
	alertDialog.setMessage(message);
	
	alertDialog.setCanceledOnTouchOutside(false);
	
	// Setting OK Button
	alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
	public void onClick(DialogInterface dialog, int which) {
		// OK hides the "similar" label and the progress bar, so no similar section stays visible.
		similar.setVisibility(View.INVISIBLE);
		pb.setVisibility(View.INVISIBLE);
	}  
	});
	
	alertDialog.show();
	
	}

/**
 * Error dialog shown when proload cannot get the product node.
 */
public void showAlertDialog2(Context context, String title, String message,
        Boolean status) {
    AlertDialog alertDialog = new AlertDialog.Builder(context).create();
	alertDialog.setTitle(title);
	
	// Setting Dialog Message
	alertDialog.setMessage(message);
	
	alertDialog.setCanceledOnTouchOutside(false);
	
	// Setting OK Button
	alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
	public void onClick(DialogInterface dialog, int which) {
		
		// OK opens Shop rather than going back to the previous screen.
		Intent i = new Intent(getApplicationContext(),Shop.class);
		startActivity(i);
		
	}  
	});
	
	alertDialog.show();
	
	}

    /**
     * Makes the same request as MyTaskProduct.doInBackground, but on the calling thread, and only
     * stores the raw XML.
     */
    public void SimilarLoad(){
    	similarLog=APIController.SimilarProducts(categoryId,vuser,vpass,vandroid,vkey);
    	
    }
	/**
	 * Runs on the UI thread from onPostExecute. It shows the "similar" label when there are
	 * entries and then checks each entry in order. An entry passes when its name is non-empty and
	 * its price and image id are not both empty. One failing entry hides the label, and the grid
	 * then gets no adapter.
	 */
	public void simexecute(){
		
		if(imagnames1.size()>0)
		{
			similar.setVisibility(View.VISIBLE);
		}
			
		for(int temp = 0;temp<imagnames1.size();temp++)
		{
			
			// The single & operators evaluate every side. Example: name "Ring" with price "" and
			// image id "" fails; name "Ring" with price "" and an image id passes.
			if(imagnames1.get(temp).length()!=0&!((imagprice1.get(temp).length()==0)&(imagid1.get(temp).length()==0)))
				
			{
				
			}
			else{
				simcon=true;
			break;}
		}
		
	
	// The grid is filled only when every entry passed, using the three parallel lists in XML
	// order.
	if(simcon == false)
	{
	shopadap = new ShopAdapter(ProductDetail.this,imagid1,imagnames1,imagprice1);
	gridView.setAdapter(shopadap);
	
	}
	else{
		
		similar.setVisibility(View.INVISIBLE);
	}

	}
		

	/**
	 * Picks the product node n and renders it. Ids come from the MyIds preferences with 0 or ""
	 * defaults, and a similar-grid extra overrides them. For clickvalue 0 the node is looked up by
	 * category and product id; for 1 and 2 a stored XML string is searched by id. The price,
	 * image, spinner and menu setup that follows needs n to be the product element.
	 */
	public void proload(){
		
		Intent intent = getIntent();
		
		 // categoryId is also the category used by the similar-products request and the Checkout
		 // extra.
		 categoryId =  intent.getStringExtra(CategoryIDKey1);
		
		List<String> list = new ArrayList<String>();
		SharedPreferences Ids = getApplicationContext().getSharedPreferences("MyIds", MODE_PRIVATE);
	    value = Ids.getInt(ProdId, 0);
	    clickvalue=Ids.getInt(CLICKCHECK, 0);
	    anothercheck=Ids.getString(XMLFORDETAILS, "");
	    ctid=Ids.getInt(CatId,0);
	    menuCheck=Ids.getString(menuCHECK, "");
	    
	   // With no extras, similarids is 0; a missing key in a non-null bundle also gives 0 from
	   // getInt.
	   Bundle b = getIntent().getExtras();
	   if(b==null) 
	      similarids = 0;
	   else 
	       similarids = b.getInt(XMLIDforSimilar);
	   
	   // A grid tap sets XMLIDforSimilar to 2; this forces clickvalue 2, so neither the 0 nor the
	   // 1 branch below runs.
	   if(similarids == 2)
	   {
		   checkint=1;
		   clickvalue=2;
			   // These extras are only read on this path, and the grid tap always puts both of
			   // them.
			   String XMLSimilarcheck=b.get(XMLforSimilar).toString();
			  String similarProductId= b.get(XMLPIDforSimilar).toString();
			  
		   XMLRetriever newRetriever=XMLRetriever.getSharedInstance();	
		   // Parses the similar-products XML and walks every product node; the last node whose id
		   // equals the requested id becomes n.
		   XMLforCheckOut = newRetriever.NewProducts(XMLSimilarcheck);
				
				 for (int i = 0; i < XMLforCheckOut.getLength(); i++) {
			 			 				 			
			 				Node productNode = XMLforCheckOut.item(i);
		    			 	Element att = (Element) productNode;
		    			 	Prodattid = att.getAttribute("id");
		    			  
		    			 	 if (Prodattid.compareTo(similarProductId)!= 0){
		    			     
		    			         continue;
		    			 	 }
		    			 	n=productNode;
		    			 	// The matched id text becomes the numeric product id, so the cart and
		    			 	// Checkout use the similar product's id.
		    			 	value=Integer.parseInt(Prodattid);
		    			 	
				 }
	   }
	    
	    // A direct lookup: Checkout2Shop gets an empty XML string with the click and menu values,
	    // then the retriever fetches the node.
	    if(clickvalue==0)
	    { SharedPreferences checkouttoShop = getApplicationContext().getSharedPreferences("Checkout2Shop", MODE_PRIVATE);
		SharedPreferences.Editor editorc2s = checkouttoShop.edit();
		editorc2s.putString(XMLStringForCheckOut,"");
		editorc2s.putInt(ValueForCheckout,clickvalue);
		editorc2s.putString(clickedValueForCheckout,menuCheck);
	    editorc2s.commit();
	    
	    
	      XMLRetriever newRetriever= XMLRetriever.getSharedInstance();
	      n = newRetriever.getProductsDetailsForProductID(ctid, value);
	      // Without a node, an error dialog is shown and rendering stops, so the spinner and the
	      // menu are not built.
	      if(n==null)
	      {
				  showAlertDialog2(ProductDetail.this, "Error", "Network Connection Error.", false);
				  return;
	      }
	    }
	    // The same scan as the similar path, but over the XML string stored in MyIds, matching
	    // against the stored product id.
	    if(clickvalue==1)
	    { SharedPreferences checkouttoShop = getApplicationContext().getSharedPreferences("Checkout2Shop", MODE_PRIVATE);
		SharedPreferences.Editor editorc2s = checkouttoShop.edit();
		
		editorc2s.putString(XMLStringForCheckOut,anothercheck);
		editorc2s.putInt(ValueForCheckout,clickvalue);
		editorc2s.putString(clickedValueForCheckout,menuCheck);
	    editorc2s.commit();
	    
			 XMLRetriever newRetriever= XMLRetriever.getSharedInstance();
			 XMLforCheckOut = newRetriever.NewProducts(anothercheck);
						
						 for (int i = 0; i < XMLforCheckOut.getLength(); i++) {
					 			 				 			
					 				Node productNode = XMLforCheckOut.item(i);
				    			 	Element att = (Element) productNode;
				    			 	Prodattid = att.getAttribute("id");
				    			  
				    			 	 if (Prodattid.compareTo(String.valueOf(value))!= 0){
				    			     
				    			         continue;
				    			 	 }
				    			 	n=productNode;
						 } 
	    }
	    
	 // Child tags are read by first occurrence; a missing name, shortdecscription or price tag
	 // throws when its item(0) is read.
	 Element eElement = (Element)n;
	  
      String producte = eElement.getElementsByTagName("name").item(0).getTextContent();
      prodname.setText(producte);
      String productdesc= eElement.getElementsByTagName("shortdecscription").item(0).getTextContent();
      
      		proddesc.setText(productdesc);
      
      // The price text must parse as a double; it is shown as Java formats that double, so "12.50"
      // shows as "12.5".
      double origpri=Double.parseDouble(eElement.getElementsByTagName("price").item(0).getTextContent());
      
      
      round(origpri, 2);
      
      String os=String.valueOf(origpri);
      
      
      	prodprice.setText(os);
      
      
      // attribute elements become the spinner choices; each carries its own price, weight,
      // reference and attribute_name.
      NodeList attributes= eElement.getElementsByTagName("attribute");  
     
      // The main image is added only when the tag exists, and it always comes before the secimage
      // entries.
      if (eElement.getElementsByTagName("mainimage").item(0) != null)
     {
    	 mainImage=imageUrl+eElement.getElementsByTagName("mainimage").item(0).getTextContent();
    	 imagNames.add(mainImage);
    	 
     }
      	
    	  NodeList si = eElement.getElementsByTagName("secimage");
    	  for (int temp = 0; temp < si.getLength(); temp++) {
    		  String secImage=imageUrl+si.item(temp).getTextContent();
    		  imagNames.add(secImage);
    		 
    		 
    	}
    	  
    	  // With one image the arrows have nothing to cycle through, so both are hidden.
    	  if(imagNames.size()==1)
    	  {
    		  next.setVisibility(View.INVISIBLE);
    		  back.setVisibility(View.INVISIBLE);
    	  }
    	  
    	  // With no images, both arrows are hidden and the loading placeholder is shown as the
    	  // background.
    	  if(imagNames.size()==0){
    		  next.setVisibility(View.INVISIBLE);
    		  back.setVisibility(View.INVISIBLE);
    		  bgImage.setBackgroundResource(R.drawable.loadingim);
    	  }else
    	  {
    		  for(int temp = 0; temp<imagNames.size(); temp++)
    		  {
    			  if(imagNames.get(temp)!="empty")
    			  {
    				 imageLoader.DisplayImage(imagNames.get(0), bgImage);
    			  }
    			  else
    			  {
    				  bgImage.setBackgroundResource(R.drawable.loadingim);
    			  }
    		  }
    	  }

		       
		      // The spinner entries follow the order of the attribute elements, so a selected
		      // position is also the index into attributes.
		      if(attributes.getLength()!=0)
		      {        
		      for (int temp = 0; temp < attributes.getLength(); temp++) {
		      Node nNode = attributes.item(temp);
			     
			 	 Element att = (Element) nNode;
			 	
			     list.add(att.getElementsByTagName("attribute_name").item(0).getTextContent());
		      }
			  
			  // Each selection recomputes the shown price and the weight from the product and the
			  // chosen attribute, and records attid, ref and attname for the cart.
			  spinner.setOnItemSelectedListener(new OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parentView,
							View selectedItemView, int position, long id) {
						
						Node nNode = attributes.item(position);
				  	  
				  	  Element att = (Element) nNode;
				  	  
					
						attid=att.getAttribute("id");
						// The attribute price is added to the product's base price, not used in
						// its place.
						attprice=Double.parseDouble(att.getElementsByTagName("price").item(0).getTextContent());
	
						
						actprice=Double.parseDouble(eElement.getElementsByTagName("price").item(0).getTextContent());
						
						double totprice;
						
						if(String.valueOf(attprice)==null)
						{
							totprice=actprice;
						}else{
							totprice=attprice+actprice;
						}
						
						// Rounds to two decimals to hide floating noise. Example: 19.99 + 3.0
						// gives about 22.99000000001, times 100 rounds to 2299, and the text shows
						// 22.99.
						String s = String.valueOf(Math.round(totprice * 100.0) / 100.0);
						
						prodprice.setText(s);
						// The total weight is the product weight plus the attribute weight, both
						// parsed from their "weight" tags.
						actualweight=Double.parseDouble(eElement.getElementsByTagName("weight").item(0).getTextContent());
						attweight=Double.parseDouble(att.getElementsByTagName("weight").item(0).getTextContent());
						
						double totweight;
						
						if(String.valueOf(attweight)==null)
						{
							totweight=actualweight;
						}else{
							totweight=actualweight+attweight;
						}
						
						 w=String.valueOf(totweight);
						 // These two values go into addProduct with attid when the cart icon is
						 // tapped.
						 ref=att.getElementsByTagName("reference").item(0).getTextContent();
						 attname=att.getElementsByTagName("attribute_name").item(0).getTextContent();
						
					}

					@Override
					public void onNothingSelected(AdapterView<?> parentView) {

					}
						
				});
			  }
			
			   else
			   {
				   // Without attributes the spinner shows one placeholder entry, and the price and
				   // weight come from the product alone; attid, attname and ref stay null.
				   list.add("No other options");
				    actprice=Double.parseDouble(eElement.getElementsByTagName("price").item(0).getTextContent());
				    
				    double totprice=actprice;
				    
				    // The same two-decimal rounding as the spinner listener, applied to the base
				    // price.
				    String p=String.valueOf(Math.round(100.0 * totprice) / 100.0);
				     prodprice.setText(p);
				  
				    actualweight=Double.parseDouble(eElement.getElementsByTagName("weight").item(0).getTextContent());
	                double totweight=actualweight;
	                w=String.valueOf(totweight);
			   }
			  
			  ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
					     android.R.layout.simple_spinner_item, list);

					   
					dataAdapter.setDropDownViewResource (
				        android.R.layout.simple_spinner_dropdown_item);
					   // The adapter is set after the listener, so any selection events reach the
					   // listener attached above.
					   spinner.setAdapter(dataAdapter);
					   
					   
		      // The menu is built last and only when a product node was found.
		      MainCat();
	}

	
	public void onClick(View v) {
		
	}
	/**
	 * Coming back to this screen, the SlidingMenu is closed so the product content is visible.
	 */
	@Override
    public void onResume()
{
    super.onResume();
    if(menus.isMenuShowing())
    {
    	menus.showContent();
    }
}
	
	 /**
	  * ViewPager adapter with one page per entry in imagNames; each page is a new ImageView that
	  * also serves as its own key object.
	  */
	 private  class ImagePagerAdapter extends PagerAdapter 
	 {

		private int[] mImages = new int[] 
				{ R.drawable.banner1, R.drawable.banner2, R.drawable.banner3};

		@Override
		public int getCount() 
		{
			// The page count follows the current image list size.
			return imagNames.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) 
		{
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) 
		{
			final Context context = ProductDetail.this;
			// The view is also kept in the imageView field, which the click handler below reads.
			imageView = new ImageView(ProductDetail.this);
			final int padding = context.getResources().getDimensionPixelSize(
					R.dimen.padding_medium);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		    for(int temp = 0; temp<imagNames.size(); temp++)
			  {
				  if(imagNames.get(temp)!="empty")
				  {
					  imageLoader.DisplayImage(imagNames.get(temp), imageView);
				  }
				  else
				  {
					  imageView.setBackgroundResource(R.drawable.loadingim);
				  }
			  }
		    // Index 0 puts the new page first among the container's children.
		    container.addView(imageView, 0);
		    imageView.setOnClickListener(new OnClickListener() {
			    @Override
			    public void onClick(View v) {
			    	Drawable d= imageView.getDrawable();
			    	Bitmap photo = ((BitmapDrawable) d).getBitmap();
			    	ByteArrayOutputStream baos  = new ByteArrayOutputStream();
			    	photo.compress(CompressFormat.PNG, 100, baos);
			    	byte[] byteArrayImage = baos.toByteArray();
			    	Intent intent = new Intent(ProductDetail.this, FullScreen.class);
			    	intent.putExtra("picture", byteArrayImage);
			    	startActivityForResult(intent, 0);
			    	
			    }
			});
		    return imageView;
	    
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) 
		{
			// Drops the page's view, the same object instantiateItem returned.
			container.removeView((ImageView) object);
		}

	}
	
	/**
	 * Loads similar products: the progress bar is shown, the background step fetches and parses
	 * the XML into objectlist1 and the three parallel lists, and onPostExecute hides the bar. It
	 * then shows an error or calls simexecute.
	 */
	class MyTaskProduct extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPostExecute(Void result) {
		// A null similarLog means the request failed; the lists were not created then, and
		// simexecute is skipped.
		pb.setVisibility(View.INVISIBLE);
			if(similarLog==null){
				showAlertDialog1(ProductDetail.this, "Error", "Similar Products could not be loaded.Network Connection Error.", false);
				
				
			}
			else
			{
		simexecute();
			}
		}
		@Override
		protected void onPreExecute() {
		
		// onPreExecute runs on the UI thread, so the progress bar is shown before the request
		// starts.
		pb.setVisibility(View.VISIBLE);
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			
			// Runs off the UI thread and only touches fields; views are handled in onPreExecute
			// and onPostExecute.
			similarLog=APIController.SimilarProducts(categoryId,vuser,vpass,vandroid,vkey);
			
			// The three lists are created only when the response is non-null, which is why
			// onPostExecute checks similarLog before simexecute reads them.
			if(similarLog !=null){
				nls = newRetriever.NewProducts(similarLog);
				imagnames1=new ArrayList<String>();
				imagprice1=new ArrayList<String>();
				imagid1=new ArrayList<String>();
				
				if(nls !=null){
				    for (int temp = 0; temp < nls.getLength(); temp++) {
    				
				    	Node nNode = nls.item(temp);
                    
                  Products object = new Products();
		    	
                Element eElements = (Element) nNode;
		    	
                  		    	 // The product id is the text of the node's first attribute.
                  		    	 object.productid=eElements.getAttributes().item(0).getTextContent();
		    	
		    	object.productimagename=eElements.getElementsByTagName("name").item(0).getTextContent();
		    	
		    	object.productimagedescription= eElements.getElementsByTagName("shortdecscription").item(0).getTextContent();
		    	
		    	object.productimageprice=eElements.getElementsByTagName("price").item(0).getTextContent();
			    
		    	// A product without a mainimage gets the "empty" marker in place of an image path.
		    	if (eElements.getElementsByTagName("mainimage").item(0) != null)
			    {
		    		object.productimageid=eElements.getElementsByTagName("mainimage").item(0).getTextContent();
		    		
			    }
		    	else
		    	{
		    		
		    		object.setproductimageid("empty");
		    	}
		    	
		    	// objectlist1 starts empty, so inserting at temp appends and keeps index equal to
		    	// XML position.
		    	objectlist1.add(temp, object);	   	
				}
				}
			}
			// A second pass turns each product into the parallel lists; image paths get the
			// imageUrl prefix and the "empty" marker does not.
			if(nls != null){
				for (int temp2 = 0; temp2 < nls.getLength(); temp2++) {
					
					String imageId=objectlist1.get(temp2).getproductimageid();
					
					// This is a reference comparison, so it matches the marker only when it is the
					// same String object as the "empty" set above.
					if(imageId!="empty")
					{
						Similarurl=imageUrl+imageId;
					}
					else
					{
						Similarurl=imageId;
					}
			    	   imagid1.add(Similarurl);
			    	   imagnames1.add(objectlist1.get(temp2).getproductimagename());
   				   imagprice1.add(objectlist1.get(temp2).getproductimageprice());
					}
				
			}

			
			// Void results are returned as null; the outcome is read from similarLog and the
			// lists.
			return null;
		}
		
	}
}
