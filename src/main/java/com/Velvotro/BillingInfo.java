/*
 * An Android checkout screen that collects a billing address and places an order, either as cash
 * on delivery or after showing bank account details. onCreate wires the views and starts
 * MyTaskBill, which fetches address suggestions, the country list and the default country's states
 * off the UI thread and then fills the adapters in onPostExecute. Picking a country starts
 * MyTaskLoaderB or MyTaskBilloader, which refetch states into the shared field logs for stateload
 * to parse. Placing an order combines the typed billing fields, a snapshot of shipping values from
 * the "MyShipInfo" preferences and the cart lists copied from SessionController. Fields such as
 * list2, listid, listsid, lookingForId and poss are shared between click handlers and tasks, so
 * the tasks must fill them before the buttons read them. The side menu rows are built from the
 * XMLRetriever category document.
 */
package com.Velvotro;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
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
 * The two OnItemSelectedListener callbacks below have empty bodies. The chosen state is instead
 * read straight from the spinner when an order is placed.
 */
public class BillingInfo extends SlidingActivity implements OnItemSelectedListener{
	/**
	 * Name of the preferences file that BillingInfoSave writes the typed billing fields into. The
	 * keys Company1 through Country1 are entries in that file.
	 */
	public static final String MyPREFERENCES1 = "MyPrefs" ;
	public  static final String Company1 = "companyKey";
	public  static final String FirstName1 = "firstnameKey";
	public  static final String LastName1 = "lastnameKey";
	public  static final String Address1 = "address1Key";
	public  static final String Address2 = "address2Key";
	public  static final String City1 = "cityKey";
	public  static final String ZipCode1 = "zipcodeKey";
	public  static final String Phone1 = "phoneKey";
	public  static final String State1 = "state";
	public  static final String Country1 = "country";
	/**
	 * Name of the shipping preferences file. Many keys below carry the same strings as the billing
	 * keys above (Company and Company1 are both "companyKey"), so either constant reads the same
	 * entry in whichever file it is used with.
	 */
	public  static final String MyPREFERENCES = "MyShipInfo" ;
	/**
	 * Keys for ids and totals stored in "MyShipInfo". StateIdForBilling and CountryIdForBilling
	 * are read with getInt as list positions, not as server ids.
	 */
	public static final String CarrierId =  "cbillid";
	public static final String StateId =  "stid";
	public static final String CountryId =  "couid";
	public static final String StateIdForBilling =  "stbillid";
	public static final String CountryIdForBilling =  "coubillid";
	public static final String Company =  "companyKey";
	public static final String State_2 =  "state";
	public static final String FirstName =  "firstnameKey";
	public static final String LastName =  "lastnameKey";
	public static final String Address11 =  "address1Key";
	public static final String Address21 =  "address2Key";
	public static final String City =  "cityKey";
	public static final String Country =  "country";
	public static final String ZipCode =  "zipcodeKey";
	public static final String Phone =  "phoneKey";
	public static final String Carrier =  "carrier";
	public static final String Carrier1 =  "carrier";
	public static final String Price =  "price";
	public static final String Weight =  "weight";
	public static final String ShopHeader =  "shopKey";
	public static final String CategoryIDKey =  "CatIDKey";
	public  static final String ProductKey = "ProdKey";
	/**
	 * Keys into the "MyLogin" preferences; a non-empty user name switches the SignIn button label.
	 */
	public static final String LoginUserNAME = "LoginUsername";
	public static final String LoginPASSWORD = "LoginPassword";
	public static final String VOUCHERNAME =  "VouchnameKey";
	public static final String VOUCHVALUE =  "VouchValueKey";
	public static final String XMLCheck = "XMLCheckKey";
	public static final String FinalShipPrice = "shipprice";
	public static final String FinalShipWeight = "shipweight";
	public static final String CARTRULE = "CarrueKey";
	public static final String ProductFinalPrice = "Prodprice";
	public static final String LoginID = "LoginID";
	/**
	 * Keys into "MyPrefShop" whose values are passed to every APIController call as the last four
	 * arguments.
	 */
	public static final String VerifyUser = "VerifyUserKey";
	public static final String VerifyPassword = "VerifyPasswordKey";
	public static final String VerifyAndroidId = "VerifyAndroidIdKey";
	public static final String VerifyKey = "VerifyKeykey";
	public static final String XML = "XMLKey";
	Spinner state;
	Point p;
	/**
	 * Position in list2 and listid of the chosen country. MyTaskPlaceOrder uses it to pick the
	 * country id, and BillingInfoSave stores it.
	 */
	int lookingForId;
	/**
	 * log holds the raw country response. Null means the fetch returned nothing or CountrySpin
	 * failed to parse it, and the tasks' onPostExecute methods test it.
	 */
	String log,vuser,vpass,vandroid,vkey,logss,imageid,ad2,ci,zc,co,ph,un,uid,logincheck,yourValue,statename,stid,comp,fsw,caid,coid,stateid;
	JSONArray arr,arrstate,arrpredict,bankarr;
	JSONObject json,objpredict,bankobj;
	List<String> list2,listcurrent,listid,listsid,listState,Image,Price1,Name,Quantity,Weight1,Reference,AttributeID,ProductId;
	List<String> listCompany,listFirstname,listLastname,listAddress1,listAddress2,listCity,listZipCode,listPhone;
	List<Products> objectlist;
	TableLayout tl,subtl;
	TableRow row;
	TextView t1,acctitle,accnum,bankdet;
	SharedPreferences shipinfo,prefshop;
	ImageView menu,prevActivity;
	Button btFilter,Banktransfer,Cart,SignIn,cancel,myAccount,Continue,Locate;
	AutoCompleteTextView company,firstname,lastname,address1,address2,city,zipcode,phone,country;
	/**
	 * logs holds the raw states response, written by a background fetch and parsed later by
	 * stateload on the UI thread.
	 */
	String countryname,countryid,predictlog,logs,country_id,statestring,latestlog,name;
	ProgressBar pb;
	LinearLayout mylayout,ll,findLayout;
	RelativeLayout relative,filterLayout;
	/**
	 * poss is the country position handed to MyTaskLoaderB and MyTaskBilloader, since those tasks
	 * take no parameters.
	 */
	int pcounter=0,poss;
	FilterAnimation filterAnimation;
	SlidingMenu menus;
	CheckBox cb;
	String totalpriceProduct,totalpriceShipping,carriername,ln,fn,ad1,st,desc,pri;
	/**
	 * Shipping price plus product price, computed once in onCreate.
	 */
	Double totalprice;
	RadioButton rb;
	SessionController sc;
	ConnectionDetector cd;
	Boolean isInternetPresent = false;
	/**
	 * vc, vv and cartid come from intent extras at click time; getStringExtra gives null for an
	 * absent extra.
	 */
	String vc,vv,cartid,AccountNumber,AccountTitle,Bank,banklog,logincheckpassword;
	@Override                                        
    public void onCreate(Bundle savedInstanceState)
    {
        // The layout must be set before any findViewById call below, or those lookups return null.
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        setContentView(R.layout.billingform);
        // Attaches keyboard-hiding touch listeners to every non-EditText view under the form root.
        setupUI(findViewById(R.id.billinfo));
        setBehindContentView(R.layout.menutable);
		getSlidingMenu().setBehindOffset(100);
		ll=(LinearLayout) findViewById(R.id.bankpop);
		// Keeps the keyboard closed when the form opens, even though the first field could take
		// focus.
		getWindow().setSoftInputMode(
	               WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		cd = new ConnectionDetector(getApplicationContext());
		relative=(RelativeLayout)findViewById(R.id.childLayout);
		filterLayout=(RelativeLayout)findViewById(R.id.Linear);
		findLayout=(LinearLayout)findViewById(R.id.BillMenu);
		acctitle=(TextView)findViewById(R.id.title);
		accnum=(TextView)findViewById(R.id.accountnum);
		bankdet=(TextView)findViewById(R.id.bankdetails);
		objectlist=new ArrayList<Products>();
		tl=(TableLayout)findViewById(R.id.tableLayout1);
		pb=(ProgressBar)findViewById(R.id.progress);
		menu=(ImageView)findViewById(R.id.imageMenu);
		SignIn=(Button)findViewById(R.id.buttonSignIn);
		Cart=(Button)findViewById(R.id.buttonCart);
		myAccount=(Button)findViewById(R.id.buttonAccount);
		Locate=(Button)findViewById(R.id.locationstores);
		prevActivity=(ImageView)findViewById(R.id.imageBack);
		company=(AutoCompleteTextView)findViewById(R.id.editTextCompany) ;
		firstname=(AutoCompleteTextView)findViewById(R.id.editTextFirstName);
		lastname=(AutoCompleteTextView)findViewById(R.id.editTextLastName);
		address1=(AutoCompleteTextView)findViewById(R.id.editTextAddress1);
		address2=(AutoCompleteTextView)findViewById(R.id.editTextAddress2);
		city=(AutoCompleteTextView)findViewById(R.id.editTextCity);
		zipcode=(AutoCompleteTextView)findViewById(R.id.editTextZipCode);
		phone=(AutoCompleteTextView)findViewById(R.id.editTextPhone);
		cb=(CheckBox)findViewById(R.id.checkBoxSame);
		country=(AutoCompleteTextView)findViewById(R.id.country);
		state=(Spinner)findViewById(R.id.state);
		Continue=(Button)findViewById(R.id.Continue);
		Banktransfer=(Button)findViewById(R.id.BankTransfer);
		cancel=(Button)findViewById(R.id.Cancel);
		pb=(ProgressBar)findViewById(R.id.progress);
		prefshop=getApplicationContext().getSharedPreferences("MyPrefShop",Context.MODE_PRIVATE);
		vuser=prefshop.getString(VerifyUser, "");
		vpass=prefshop.getString(VerifyPassword, "");
		vandroid=prefshop.getString(VerifyAndroidId, "");
		vkey=prefshop.getString(VerifyKey, "");
		// A second SlidingMenu attached to this activity. The overlay code switches its touch mode
		// to TOUCHMODE_NONE while work is in progress and back to TOUCHMODE_MARGIN afterwards,
		// while the menu button toggles getSlidingMenu().
		menus = new SlidingMenu(this);
		menus.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		menus.setMode(SlidingMenu.LEFT); 
		menus.setShadowWidth(5);          
		menus.setFadeDegree(0.0f);
		menus.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		menus.setBehindWidth(430);
		menus.setMenu(R.layout.menutable);
		shipinfo=getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE); 
		// Menu rows are built synchronously from the already loaded category document before any
		// network work starts.
		MainCat();
		// The country handlers and the checkbox index list2 and listid, which exist only after
		// this task's CountrySpin has run.
		MyTaskBill mtb=new MyTaskBill();
		mtb.execute();	
		Locate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				isInternetPresent = cd.isConnectingToInternet();
				if (isInternetPresent) {
					Intent i=new Intent(BillingInfo.this,MyLoc.class);
					startActivity(i);
				}else {
					
					showAlertDialog(BillingInfo.this, "No Internet Connection", "You don't have internet access.", false);
				}
				
			}
			
		});
		menu.setOnClickListener(new OnClickListener() {

	             @Override
	             public void onClick(View v) {
	            	 
	                        switch (v.getId()) {
	                        case R.id.imageMenu:
	                        		getSlidingMenu().toggle();
	                                break;
	                        }
	             }


		});
		// The login name decides the SignIn label; the login id is read again further down for the
		// order request.
		SharedPreferences logininstance=getSharedPreferences( "MyLogin" , Context.MODE_PRIVATE); 
		logincheck=logininstance.getString(LoginUserNAME, "");
		logincheckpassword=logininstance.getString(LoginPASSWORD,"");
		if(logincheck.length()>0)
		{
		SignIn.setText("My Account");
		}
		SignIn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	if(SignIn.getText().toString().compareTo("Sign In")==0)
            	{
                Intent i = new Intent(BillingInfo.this, Login.class);
                i.putExtra("bucketno", 1);
                startActivity(i);
            	}
            	else if(SignIn.getText().toString().compareTo("My Account")==0){
            		Intent i = new Intent(BillingInfo.this, Account.class);
                    startActivity(i);
            	}
            }

    });


Cart.setOnClickListener(new View.OnClickListener() {


@Override
public void onClick(View v) {
Intent i = new Intent(BillingInfo.this, Checkout.class);
startActivity(i);
}

});
myAccount.setOnClickListener(new View.OnClickListener() {


	@Override
	public void onClick(View v) {
	Intent i = new Intent(BillingInfo.this, Account.class);
	startActivity(i);
	}

	});
// Both stored totals must be numeric strings. A missing key yields "", and Double.parseDouble then
// throws NumberFormatException out of onCreate. Example: "250.0" and "1200.5" give totalprice
// 1450.5.
String totalpriceShipping = shipinfo.getString(FinalShipPrice, "");
SharedPreferences pricee=getSharedPreferences("MyProductPrice",Context.MODE_PRIVATE);
String totalpriceProduct=pricee.getString(ProductFinalPrice, "");
totalprice=(Double.parseDouble(totalpriceShipping))+(Double.parseDouble(totalpriceProduct));
Image=new ArrayList<String>();
Price1=new ArrayList<String>();
Name=new ArrayList<String>();
Quantity=new ArrayList<String>();
Weight1=new ArrayList<String>();
ProductId=new ArrayList<String>();
Reference=new ArrayList<String>();	
AttributeID=new ArrayList<String>();
sc=SessionController.getSharedInstance();
// The session is a list of lists, and each position maps to one field: 0 product ids, 1 names, 2
// attribute ids, 4 images, 5 quantities, 6 references, 7 prices, 8 weights. Position 3 and any
// position above 8 are skipped.
for(int temp=0;temp<sc.getCurrentSession().size();temp++)
	{
		if(temp==0)
		{
			ProductId.addAll(sc.getCurrentSession().get(temp));
		}
		if(temp==1)
		{
			Name.addAll(sc.getCurrentSession().get(temp));
		}
		if(temp==2)
		{
			AttributeID.addAll(sc.getCurrentSession().get(temp));
		}
		if(temp==4)
		{
			Image.addAll(sc.getCurrentSession().get(temp));
		}
		if(temp==5)
		{
			Quantity.addAll(sc.getCurrentSession().get(temp));
		}
		if(temp==6)
		{
			Reference.addAll(sc.getCurrentSession().get(temp));
		}
		if(temp==7)
		{
			Price1.addAll(sc.getCurrentSession().get(temp));
		}
		if(temp==8)
		{
			Weight1.addAll(sc.getCurrentSession().get(temp));
		}
	}


// Checking the box copies saved shipping values into the billing fields, and unchecking it clears
// them and falls back to the default country.
cb.setOnClickListener(new OnClickListener() {


@Override
public void onClick(View v) {
	// Is the toggle on?
	 boolean on = cb.isChecked();

	 if (on) {
		 // contains uses the shipping key constant and getString uses its billing twin. Both hold
		 // the same string, so they refer to one entry of "MyShipInfo".
		 if(shipinfo.contains(Company))
			{
				company.setText(shipinfo.getString(Company1,""));
			}
				 if(shipinfo.contains(FirstName))
					{
					 firstname.setText(shipinfo.getString(FirstName1, ""));
					}
					 if(shipinfo.contains(LastName))
					 {
					 lastname.setText(shipinfo.getString(LastName1, ""));
					 }
					 if(shipinfo.contains(Address11))
					 {
					 address1.setText(shipinfo.getString(Address1, ""));
					 }
					 if(shipinfo.contains(Address21))
					 {
					address2.setText(shipinfo.getString(Address2, ""));
					 }
					 if(shipinfo.contains(City))
					 {
					city.setText(shipinfo.getString(City1, ""));
					 }
					 if(shipinfo.contains(ZipCode))
					 {
					zipcode.setText(shipinfo.getString(ZipCode1, ""));
					 }
					 if(shipinfo.contains(Phone))
					 {
					phone.setText(shipinfo.getString(Phone1, ""));
					 }
					 if(shipinfo.contains(CountryIdForBilling))
					 {
					 // The stored value is a position in list2, so it only points at the right
					 // country if the country list comes back in the same order as when it was
					 // saved.
					 int countryPosition = shipinfo.getInt(CountryIdForBilling, 0);
					 lookingForId=countryPosition;
					 country.setText(list2.get(countryPosition).toString());
					 // MyTaskBilloader loads the states and then selects the shipping state.
					 poss=countryPosition;
					 new MyTaskBilloader().execute();
					 }
				 }

 else {
	// Company and address2 are cleared too, even though validation does not require them.
	company.setText("");
	firstname.setText("");
	lastname.setText("");
	address1.setText("");
	address2.setText("");
	city.setText("");
	zipcode.setText("");
	phone.setText("");
	country.setText("Pakistan");
	// Every entry equal to "Pakistan" starts MyTaskBilloader, which fetches states on each match.
	for(int i=0;i<list2.size();i++ ){
		if(list2.get(i).equalsIgnoreCase("Pakistan"))	
		{
			lookingForId=i;	
			poss=lookingForId;
			new MyTaskBilloader().execute();
		}
	}
		
	}
}
});
// Leaves the screen without saving anything.
cancel.setOnClickListener(new View.OnClickListener() {


	@Override
	public void onClick(View v) {
	finish();
	}

	});
prevActivity.setOnClickListener(new View.OnClickListener() {


	@Override
	public void onClick(View v) {
		finish();
		// Called right after finish so that the closing transition uses the back animations.
		overridePendingTransition(R.anim.activitybackdown, R.anim.activitybackaway);
	}

	});
// Shipping values are captured once here. Later changes to "MyShipInfo" are not seen by
// MyTaskPlaceOrder, which sends each one beside its typed billing counterpart.
un=logininstance.getString(LoginUserNAME, "");
uid=logininstance.getString(LoginID, "");
fsw=shipinfo.getString(FinalShipWeight, "");
caid=shipinfo.getString(CarrierId, "");
coid=shipinfo.getString(CountryId, "");
comp=shipinfo.getString(Company, "");
stid=shipinfo.getString(StateId, "");
fn=shipinfo.getString(FirstName, "");
ln=shipinfo.getString(LastName, "");
ad1=shipinfo.getString(Address11, "");
ad2=shipinfo.getString(Address21, "");
ci=shipinfo.getString(City, "");
zc=shipinfo.getString(ZipCode, "");
co=shipinfo.getString(Country, "");
ph=shipinfo.getString(Phone, "");
st=shipinfo.getString(State_2, "");

Continue.setOnClickListener(new View.OnClickListener() {

	
	@Override
	public void onClick(View v) {
		if(firstname.getText().toString().trim().length()>0&&lastname.getText().toString().trim().length()>0&&address1.getText().toString().trim().length()>0&&city.length()>0&&zipcode.getText().toString().trim().length()>0&&phone.getText().toString().trim().length()>0&&country.getText().toString().trim().length()>0)
		{
			// Voucher and cart-rule values are read only when an order is about to be sent.
			Intent in = getIntent();
			vc = in.getStringExtra(VOUCHERNAME);
			vv = in.getStringExtra(VOUCHVALUE);
			cartid = in.getStringExtra(CARTRULE);
			// Check if Internet present
            isInternetPresent = cd.isConnectingToInternet();
            if (isInternetPresent) {
            	// Internet Connection is Present
			pb.setVisibility(View.VISIBLE);
			relative.setVisibility(View.VISIBLE);
			menus.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
			// Billing fields are written to "MyPrefs" before the request starts, so they are kept
			// even if the order fails.
			BillingInfoSave();
			// With no state ids (the "States Not Available" placeholder) the state id is empty.
			// Otherwise the spinner position indexes listsid, which lines up with listState.
			if(listsid.isEmpty())
			{
				statestring="";
			}
			else{
				statestring=String.valueOf(listsid.get(state.getSelectedItemPosition()));
			}
	// The task reads statestring, lookingForId and the field texts, so these must be set before
	// execute.
	MyTaskPlaceOrder mtpo=new MyTaskPlaceOrder();
	mtpo.execute();
            }else{
    			// Internet connection is not present
    			// Ask user to connect to Internet
    			showAlertDialog(BillingInfo.this, "No Internet Connection",
    					"You don't have internet access.", false);
    		}
		}
		else{
			// Hides any overlay left visible, since Banktransfer shows it before validating.
			relative.setVisibility(View.INVISIBLE);
			Toast.makeText(getApplicationContext(), "Some fields missing", Toast.LENGTH_LONG).show();
		}
	}
});

// Ok and Cancelpop belong to the bank details popup ll, which MyTaskBankPlaceOrder makes visible.
Button Ok=(Button)findViewById(R.id.Ok);
Button Cancelpop=(Button)findViewById(R.id.Cancelpop);
Banktransfer.setOnClickListener(new View.OnClickListener() {


@Override
public void onClick(View v) {
	// The overlay is shown before validation and hidden again in the missing-fields branch.
	relative.setVisibility(View.VISIBLE);
	menus.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
	if(firstname.getText().toString().trim().length()>0&&lastname.getText().toString().trim().length()>0&&address1.getText().toString().trim().length()>0&&city.getText().toString().trim().length()>0&&zipcode.getText().toString().trim().length()>0&&phone.getText().toString().trim().length()>0&&country.getText().toString().trim().length()>0)
	{
		Intent in = getIntent();
		vc  = in.getStringExtra(VOUCHERNAME);
		vv  = in.getStringExtra(VOUCHVALUE);
		cartid= in.getStringExtra(CARTRULE);
		// Check if Internet present
        isInternetPresent = cd.isConnectingToInternet();
        if (isInternetPresent) {
            // This task only fetches bank account details and shows them in the popup; the order
            // itself is sent when Ok is pressed.
            MyTaskBankPlaceOrder mtbplo=new MyTaskBankPlaceOrder();
	mtbplo.execute();
	}else{
		showAlertDialog(BillingInfo.this, "No Internet Connection",
				"You don't have internet access.", false);
	}
	}
	else{
		relative.setVisibility(View.INVISIBLE);
		Toast.makeText(getApplicationContext(), "Some fields missing", Toast.LENGTH_LONG).show();
	}

}
});

// Ok repeats the Continue path without validating or checking connectivity, relying on the checks
// Banktransfer made before opening the popup.
Ok.setOnClickListener(new View.OnClickListener() {
	



@Override
public void onClick(View v) {
	ll.setVisibility(View.INVISIBLE);
		relative.setVisibility(View.VISIBLE);
		pb.setVisibility(View.VISIBLE);
		menus.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
		// Saves the billing fields and derives the state id exactly as Continue does before
		// sending the order.
		BillingInfoSave();
		if(listsid.isEmpty())
		{
			statestring="";
		}
		else{
			statestring=String.valueOf(listsid.get(state.getSelectedItemPosition()));
		}
MyTaskPlaceOrder mtpo=new MyTaskPlaceOrder();
mtpo.execute();	
	}
});
// Closes the popup and unlocks the menu without sending anything.
Cancelpop.setOnClickListener(new View.OnClickListener() {
	



@Override
public void onClick(View v) {
	ll.setVisibility(View.INVISIBLE);
	relative.setVisibility(View.INVISIBLE);
	menus.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
	
}
});
// Long-pressing these bank fields goes through onCreateContextMenu, which copies the pressed text.
registerForContextMenu(accnum);
registerForContextMenu(acctitle);
registerForContextMenu(bankdet);
// Choosing a suggested country refetches its states. Unlike the checkbox path, no saved state
// position is reapplied.
country.setOnItemClickListener(new OnItemClickListener() {
	   @Override
	   public void onItemClick(AdapterView<?> parent, View view,
	     int position, long id) {
		  relative.setVisibility(View.VISIBLE);
	   // The adapter item text is matched back to a position in list2, because the filtered
	   // drop-down position differs from the full list position.
	   String countrytext = parent.getItemAtPosition(position).toString();
	   country.dismissDropDown();

	   // This picks the entry whose name is the picked text.
	   for(int i=0;i<list2.size();i++ ){
			// With no exact match the loop leaves lookingForId at its previous value, so the
			// states of the earlier country are fetched.
			if(list2.get(i).equals(countrytext))
			{
				lookingForId=i;
				break;
			}
		}
	   poss=lookingForId;
	   MyTaskLoaderB mtbl=new MyTaskLoaderB();
	   	mtbl.execute();
	   }
	  });
}
//country only
public void CountrySpin()
{
	// Runs on MyTaskBill's background thread and starts with fresh lists on each call.
	list2 = new ArrayList<String>();
	listid = new ArrayList<String>();
	// The response is expected to be a JSON array of objects with "name" and "id_country".
	log=APIController.Country(vuser,vpass,vandroid,vkey);
	try{
		if(log!=null)
		{
			arr = new JSONArray(log);
		for (int i = 0; i < arr.length(); i++) {
	        JSONObject json_obj = arr.getJSONObject(i);
	        countryname = json_obj.getString("name");
	        countryid = json_obj.getString("id_country");
	        // listid and list2 are filled in step, so position i in each describes the same
	        // country.
	        listid.add(countryid);
	        list2.add(countryname);
			}
		}
	}
	catch(JSONException e){
		// A parse failure sets log to null, which makes onPostExecute show the dialog that
		// finishes the activity. Entries added before the failure stay in the lists.
		log=null;
	}
}
public void countryspinExec()
{//country
	// Runs on the UI thread after CountrySpin has filled list2.
	ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getApplicationContext(),R.layout.dropdown,list2);
	country.setAdapter(arrayAdapter);
	country.setText("Pakistan");
	// If several entries match, the last one wins. With no match lookingForId keeps its value,
	// which starts at 0, meaning the first country.
	for(int i=0;i<list2.size();i++ ){
		if(list2.get(i).equalsIgnoreCase("Pakistan"))
		{
			lookingForId=i;
		}
	}
}

@Override
public void onItemSelected(AdapterView<?> parent, View view, int pos,long id) {
}

@Override
public void onNothingSelected(AdapterView<?> arg0) {
}
/**
 * Fetches and displays states in one call, so it does network work on whatever thread calls it.
 * stateload is the variant that only parses an existing response.
 */
public void StateSpin(int pos)
{
	listsid = new ArrayList<String>();
	listState = new ArrayList<String>();
	country_id=(listid.get(pos));
	logs=APIController.States(country_id,vuser,vpass,vandroid,vkey);
	if(logs!=null)
	{
try{
	// A response containing the text "states" anywhere is treated as a no-states message. The
	// placeholder goes into listState but not into listsid, which leaves listsid empty.
	if(!logs.contains("states"))
	{
	arrstate = new JSONArray(logs);
	}
	else{
		listState.add("States Not Available");
		arrstate=new JSONArray();
	}
}
catch(JSONException e){
	// On a parse failure no states are listed.
	arrstate=new JSONArray();
	showAlertDialog1(BillingInfo.this,  "Error", "Network Connection Error.", false);
	
}
for (int i = 0; i < arrstate.length(); i++) {
	JSONObject json_objc;
	try {
		json_objc = arrstate.getJSONObject(i);
		statename = json_objc.getString("name");
		listState.add(statename);
		stateid = json_objc.getString("id_state");
        listsid.add(stateid);
	} catch (JSONException e) {
		showAlertDialog1(BillingInfo.this, "Error", "Network Connection Error.", false);
		
	}
        
		}
	ArrayAdapter<String> dataAdapter2 = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, listState);
	dataAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	state.setAdapter(dataAdapter2);
	}
	else{
		showAlertDialog1(BillingInfo.this, "Error", "Network Connection Error.", false);
		
	}
}
/**
 * The text fields are read at call time, so it must run on the UI thread before the order task
 * starts.
 */
public void BillingInfoSave()
{
	SharedPreferences prefBilling=getApplicationContext().getSharedPreferences(MyPREFERENCES1,Context.MODE_PRIVATE);
	SharedPreferences.Editor editor=prefBilling.edit();
	String co= company.getText().toString();
	String fn=firstname.getText().toString();
	String ln=lastname.getText().toString();
	String a1=address1.getText().toString();
	String a2=address2.getText().toString();
	String ci=city.getText().toString();
	String zc=zipcode.getText().toString();
	String ph=phone.getText().toString();
	editor.putString(Company1, co);
	editor.putString(FirstName1, fn);
	editor.putString(LastName1, ln);
	editor.putString(Address1, a1);
	editor.putString(Address2, a2);
	editor.putString(City1, ci);
	editor.putString(ZipCode1, zc);
	editor.putString(Phone1, ph);
	// Stores the country position in list2 under the "country" key rather than a server id; commit
	// writes synchronously.
	editor.putInt(Country1,lookingForId);
		editor.commit();
}

/**
 * With no focused view there is no window token to pass, so nothing is hidden.
 */
public static void hideSoftKeyboard(Activity activity) {
    InputMethodManager inputMethodManager = 
            (InputMethodManager) activity.getSystemService(
                Activity.INPUT_METHOD_SERVICE);
    View focusedView = activity.getCurrentFocus();
    if (focusedView != null) {
        inputMethodManager.hideSoftInputFromWindow(
            focusedView.getWindowToken(), 0);
    }
}
/**
 * Walks the view tree depth-first so every non-text view hides the keyboard when touched.
 */
public void setupUI(View view) {

    //Set up touch listener for non-text box views to hide keyboard.
    if(!(view instanceof EditText)) {

        view.setOnTouchListener(new OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                hideSoftKeyboard(BillingInfo.this);
                // Returning false leaves the touch unconsumed, so buttons and other views still
                // get their normal handling.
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
/**
 * Rows go into tl and subcategory rows into subtl. The subcategory table replaces tl until its
 * header row is tapped.
 */
public void MainCat()
{
	Element root;
	XMLRetriever newRetriever=XMLRetriever.getSharedInstance();
	root = newRetriever.getDoc();
	String fontPath = "fonts/myriadproregular.OTF";
	Typeface tf = Typeface.createFromAsset(getAssets(), fontPath);
	// one row per category plus Home, Latest, Best Seller and Terms rows
	for (int current = 0; current < root.getChildNodes().getLength()+4; current++)
	{
		// For a document with 3 children the loop runs current 0 to 6: 0 Home, 1 to 3 the children
		// at indexes 0 to 2, 4 Latest, 5 Best Seller, 6 Terms and Privacy.
		if(current==0){
		row=new TableRow(this);
		t1=new TextView(this);
		row.setBackgroundResource(R.drawable.rectanglelist);
		t1.setPadding(10, 10, 10, 10);
		t1.setText("Home");
		t1.setTextSize(20);
		t1.setTypeface(tf);
		row.addView(t1);
		row.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent iproducts=new Intent(getApplicationContext(),Home.class);
				startActivity(iproducts);
				overridePendingTransition(R.anim.activitybackdown, R.anim.activitybackaway);
				
			}
		});
		tl.addView(row,new TableLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
		}
		else if(current==root.getChildNodes().getLength()+1)
		{
			row=new TableRow(this);
			t1=new TextView(this);
			row.setBackgroundResource(R.drawable.rectanglelist);
			t1.setPadding(10, 10, 10, 10);
			t1.setText("Latest");
			t1.setTextSize(20);
			t1.setTypeface(tf);
			row.addView(t1);
			row.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Check if Internet present
		            isInternetPresent = cd.isConnectingToInternet();
		            if (isInternetPresent) {
					// Online, the header and check values in "MyPrefShop" tell Shop which list to
					// show before it starts.
					prefshop=getApplicationContext().getSharedPreferences("MyPrefShop",Context.MODE_PRIVATE);
				    SharedPreferences.Editor editor=prefshop.edit();
				    editor.putString(ShopHeader, "Latest");
				    editor.putString(XMLCheck, "LatestOne");
				    editor.commit();
					Intent iproducts=new Intent(getApplicationContext(),Shop.class);
					startActivity(iproducts);
		            }
		            else{
						// Offline, the shop header and check values are cleared and no activity
						// starts; only the dialog appears.
						prefshop=getApplicationContext().getSharedPreferences("MyPrefShop",Context.MODE_PRIVATE);
					    SharedPreferences.Editor editor=prefshop.edit();
					    editor.putString(ShopHeader, "");
					    editor.putString(XML, latestlog);
					    editor.putString(XMLCheck, "");
					    editor.commit();
						showAlertDialog(BillingInfo.this, "No Internet Connection", "You don't have internet access.", false);
		            }
				}
			});
			tl.addView(row,new TableLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
			
		}
		else if(current==root.getChildNodes().getLength()+2)
		{
			row=new TableRow(this);
			t1=new TextView(this);
			row.setBackgroundResource(R.drawable.rectanglelist);
			t1.setPadding(10, 10, 10, 10);
			t1.setText("Best Seller");
			t1.setTextSize(20);
			t1.setTypeface(tf);
			row.addView(t1);
			row.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Check if Internet present
		            isInternetPresent = cd.isConnectingToInternet();
		            if (isInternetPresent) {
					prefshop=getApplicationContext().getSharedPreferences("MyPrefShop",Context.MODE_PRIVATE);
				    SharedPreferences.Editor editor=prefshop.edit();
				    editor.putString(ShopHeader, "Best Seller");
				    editor.putString(XMLCheck, "BestOne");
				    editor.commit();
					Intent iproducts=new Intent(getApplicationContext(),Shop.class);
					startActivity(iproducts);
		            }
		            else{
						prefshop=getApplicationContext().getSharedPreferences("MyPrefShop",Context.MODE_PRIVATE);
					    SharedPreferences.Editor editor=prefshop.edit();
					    editor.putString(ShopHeader, "");
					    editor.putString(XML, latestlog);
					    editor.putString(XMLCheck, "");
					    editor.commit();
						showAlertDialog(BillingInfo.this, "No Internet Connection", "You don't have internet access.", false);
		            }
				}
			});
			tl.addView(row,new TableLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
			
		}
		else if(current==root.getChildNodes().getLength()+3)
		{
			row=new TableRow(this);
			t1=new TextView(this);
			row.setBackgroundResource(R.drawable.rectanglelist);
			t1.setPadding(10, 10, 10, 10);
			t1.setText("Terms and Privacy");
			t1.setTextSize(20);
			t1.setTypeface(tf);
			row.addView(t1);
			row.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent i=new Intent(BillingInfo.this,TermsAndPrivacy.class);
					startActivity(i);
				}
			});
			tl.addView(row,new TableLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
			
		}
		else{
		
		// A child whose first attribute is named "id" gets no row. For the others, attribute 0 is
		// the label and attribute 1 the category id.
		if(!root.getChildNodes().item(current-1).getAttributes().item(0).getNodeName().equalsIgnoreCase("id"))
		{
			  row=new TableRow(this);
			  t1=new TextView(this);
			  row.setBackgroundResource(R.drawable.rectanglelist);
			  t1.setPadding(10, 10, 10, 10);
			  t1.setText(root.getChildNodes().item(current-1).getAttributes().item(0).getNodeValue());
			  t1.setTextSize(20);
			  t1.setTypeface(tf);
			  row.addView(t1);
			  String header=root.getChildNodes().item(current-1).getAttributes().item(0).getNodeValue();
			  // The loop index is captured so the click handler can find the same child again in
			  // the shared document.
			  final int x=current;
			  
			  row.setOnClickListener(new OnClickListener() {
					


		@Override
		public void onClick(View v) {
		prefshop=getApplicationContext().getSharedPreferences("MyPrefShop",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=prefshop.edit();
		editor.putString(ShopHeader, header );
		editor.commit();
		subtl=(TableLayout)findViewById(R.id.subtableLayout);
		subtl.removeAllViews();
		XMLRetriever newRetriever=XMLRetriever.getSharedInstance();
		// Attribute 1 must be an integer string, otherwise Integer.parseInt throws inside the
		// click handler.
		String cateid=newRetriever.getDoc().getChildNodes().item(x-1).getAttributes().item(1).getNodeValue();
		NodeList nl=newRetriever.getSubCatagoriesForCatagroyID(Integer.parseInt(newRetriever.getDoc().getChildNodes().item(x-1).getAttributes().item(1).getNodeValue()), newRetriever.getMainCatagories());
		String pro;
		// With no child nodes, or children that are products, Shop opens for this category with
		// the first product's attribute 0 as the product key ("" when empty). Otherwise the
		// subcategory table is shown instead.
		if((nl.getLength()<=0)||nl.item(0).getNodeName().equals("product")){
		SharedPreferences prefproducts=getApplicationContext().getSharedPreferences("MyPrefsProd",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor2=prefproducts.edit();
		pro=nl.getLength()>0?nl.item(0).getAttributes().item(0).getNodeValue():"";
		editor2.putString(ProductKey, pro );
		editor2.commit();
		Intent iproducts=new Intent(v.getContext(),Shop.class);
		iproducts.putExtra(CategoryIDKey, cateid );
		startActivity(iproducts);
		}
		else{
		subtl.setVisibility(View.VISIBLE);
		tl.setVisibility(View.INVISIBLE);
		subcat(header,nl);
			
		}
		}
	});
			  tl.addView(row,new TableLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
		}
	}
	}
		
}
//below for subcat
public void subcat(final String h,final NodeList l)
{
	// Row 0 is a header that returns to the main table, and rows 1 to n are the entries of l.
	// Example: a list of 2 gives 3 rows.
	for (int current = 0; current < l.getLength()+1; current++)
	{
		
		if(current==0){
		row=new TableRow(this);
		t1=new TextView(this);
		row.setBackgroundResource(R.drawable.rectanglelist);
		t1.setPadding(10, 10, 10, 10);
		// This color replaces the drawable set just above, so the header row looks different from
		// the entries.
		row.setBackgroundColor(Color.rgb(218,211,203));
		t1.setText(h);
		t1.setTextSize(20);
		row.addView(t1);
		row.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				subtl.setVisibility(View.INVISIBLE);
				tl.setVisibility(View.VISIBLE);
			}});
	
		subtl.addView(row,new TableLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
	}
		else{
			if(!l.item(current-1).getAttributes().item(0).getNodeName().equalsIgnoreCase("id"))
			{
			row=new TableRow(this);
			t1=new TextView(this);
			row.setBackgroundResource(R.drawable.rectanglelist);
			t1.setPadding(10, 10, 10, 10);
			t1.setText(l.item(current-1).getAttributes().item(0).getNodeValue());
			String fontPath = "fonts/myriadproregular.OTF";
			Typeface tf = Typeface.createFromAsset(getAssets(), fontPath);
			t1.setTextSize(20);
			t1.setTypeface(tf);
			final int x=current;
			final String header=l.item(current-1).getAttributes().item(0).getNodeValue();
			row.setOnClickListener(new OnClickListener() {


				@Override
				public void onClick(View v) {
					subtl=(TableLayout)findViewById(R.id.subtableLayout);
					
					XMLRetriever newRetriever=XMLRetriever.getSharedInstance();
					NodeList nl=newRetriever.getSubCatagoriesForCatagroyID(Integer.parseInt(l.item(x-1).getAttributes().item(1).getNodeValue()), newRetriever.getMainCatagories());
					String catid=l.item(x-1).getAttributes().item(1).getNodeValue();
					// Three outcomes: subcategories redraw this table one level deeper, products
					// open Shop, and an empty list redraws the table with only the header row.
					if(nl.getLength()>0&&!nl.item(0).getNodeName().equals("product")){
					subtl.removeAllViews();
					subcat(header,nl);
					}
					else if(nl.getLength()>0&&nl.item(0).getNodeName().equals("product"))
					{
					SharedPreferences prefproducts=getApplicationContext().getSharedPreferences("MyPrefsProd",Context.MODE_PRIVATE);
					SharedPreferences.Editor editor=prefproducts.edit();
					// Here the product key is the clicked entry's attribute 1 (its category id),
					// while MainCat stores the first product's attribute 0.
					String pro=l.item(x-1).getAttributes().item(1).getNodeValue();
					editor.putString(ProductKey, pro );
					editor.commit();
					Intent iproducts=new Intent(v.getContext(),Shop.class);
					iproducts.putExtra(CategoryIDKey, catid );
					startActivity(iproducts);
					}
					else
					{
						subtl.removeAllViews();
						subcat(header,nl);
					}
				}
				});
			// The label is added after the listener is set; the order has no effect on behaviour.
			row.addView(t1);
			subtl.addView(row,new TableLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
		}
		}
	}
}
/**
 * The OK button only dismisses the dialog, so the user stays on the form.
 */
public void showAlertDialog(Context context, String title, String message, Boolean status) {
	AlertDialog alertDialog = new AlertDialog.Builder(context).create();

        // Setting Dialog Title
        alertDialog.setTitle(title);

        // Setting Dialog Message
        alertDialog.setMessage(message);
        
        // Touching outside does not close it, so the user has to press OK.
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
 * Same as showAlertDialog, except that pressing OK finishes the activity. It is used when the
 * screen cannot continue without the server data.
 */
public void showAlertDialog1(Context context, String title, String message, Boolean status) {
	AlertDialog alertDialog = new AlertDialog.Builder(context).create();

        // Setting Dialog Title
        alertDialog.setTitle(title);

        // Setting Dialog Message
        alertDialog.setMessage(message);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                     BillingInfo.this.finish();
                }
        });

        // Showing Alert Message
        alertDialog.show();
}
/**
 * Message-only dialog with no title, and it can be cancelled by touching outside.
 */
public void showAlertNoProducts(Context context, String message, Boolean status) {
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
/**
 * Runs on MyTaskBill's background thread, so every dialog it shows is posted through
 * runOnUiThread.
 */
public void predict(){
	SharedPreferences logininstance=getSharedPreferences( "MyLogin" , Context.MODE_PRIVATE); 
	listCompany = new ArrayList<String>();
	listFirstname= new ArrayList<String>();
	listLastname= new ArrayList<String>();
	listAddress1= new ArrayList<String>();
	listAddress2 = new ArrayList<String>();
	listCity= new ArrayList<String>();
	listZipCode= new ArrayList<String>();
	listPhone= new ArrayList<String>();
	// Suggestions are requested for the logged-in user's id; "" is sent when nobody is logged in.
	predictlog=APIController.PredictiveText( logininstance.getString(LoginID, "") ,  vuser ,  vpass ,  vandroid ,  vkey);
	try{
		arrpredict=new JSONArray(predictlog);
	}
	catch(JSONException e){
		if (!isNetworkConnected()) {
			runOnUiThread(new Runnable() {
				public void run() {
					showAlertDialog(BillingInfo.this, "No Internet Connection", "You don't have internet connection.", false);
				}
			});
		}	
	}
	// arrpredict stays null when the first parse fails, and the loop is skipped. After an earlier
	// successful call it keeps the old array.
	if(arrpredict!=null)
	{
	for (int i = 0; i < arrpredict.length(); i++) {
		
		try {
			objpredict = arrpredict.getJSONObject(i);
			// The eight lists are filled in step, one entry per record. A record missing a key
			// throws part way, so the lists filled before that key get one extra entry.
			listCompany.add(objpredict.getString("companyname"));
			listFirstname.add(objpredict.getString("fname")); 
			listLastname.add(objpredict.getString("lname"));
			listAddress1.add(objpredict.getString("address1"));
			listAddress2.add(objpredict.getString("address2"));
			listCity.add(objpredict.getString("cityname"));
			listZipCode.add(objpredict.getString("zipcode"));
			listPhone.add(objpredict.getString("landline"));
										} 
		catch (JSONException e) {
			if (!isNetworkConnected()) {
				runOnUiThread(new Runnable() {
					public void run() {
						showAlertDialog(BillingInfo.this, "No Internet Connection", "You don't have internet connection.", false);
					}
				});
			}
		}

	}}
}
/**
 * Runs on the UI thread after predict and gives each field its own suggestion list.
 */
public void predictExec(){
	ArrayAdapter<String> arrayCompany = new ArrayAdapter<String>(getApplicationContext(),
	  	      R.layout.dropdown, listCompany);
	company.setAdapter(arrayCompany);
     ArrayAdapter<String> arrayFName = new ArrayAdapter<String>(getApplicationContext(),
   	      R.layout.dropdown, listFirstname);
     firstname.setAdapter(arrayFName);
     ArrayAdapter<String> arrayLname = new ArrayAdapter<String>(getApplicationContext(),
   	      R.layout.dropdown, listLastname);
     lastname.setAdapter(arrayLname);
     ArrayAdapter<String> arrayAdd1 = new ArrayAdapter<String>(getApplicationContext(),
   	      R.layout.dropdown, listAddress1);
     address1.setAdapter(arrayAdd1);
     ArrayAdapter<String> arrayAdd2 = new ArrayAdapter<String>(getApplicationContext(),
   	      R.layout.dropdown, listAddress2);
     address2.setAdapter(arrayAdd2);
     ArrayAdapter<String> arrayCity = new ArrayAdapter<String>(getApplicationContext(),
   	      R.layout.dropdown, listCity);
     city.setAdapter(arrayCity);
     ArrayAdapter<String> arrayZipCode = new ArrayAdapter<String>(getApplicationContext(),
   	      R.layout.dropdown, listZipCode);
     zipcode.setAdapter(arrayZipCode);
     ArrayAdapter<String> arrayPhone = new ArrayAdapter<String>(getApplicationContext(),
   	      R.layout.dropdown, listPhone);
     phone.setAdapter(arrayPhone);
}
/**
 * Returns true only when there is an active network and its state is CONNECTED.
 */
public boolean isNetworkConnected() {
	ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
	return (activeNetwork != null && activeNetwork.getState() == NetworkInfo.State.CONNECTED);
}
 @SuppressLint("NewApi")
@Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenuInfo menuInfo) {
        // The cast below is valid because only the three bank TextViews are registered for context
        // menus.
        menu.add(0, v.getId(), 0, "Copy Text");
        // the pressed text is copied as soon as the menu opens
        TextView yourTextView=(TextView) v;
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setText(yourTextView.getText());
    }
/**
 * Parses the states response already stored in logs and binds it to the spinner. It does no
 * network work but must run on the UI thread, since it sets an adapter and shows dialogs.
 */
public void stateload()
{
	listsid = new ArrayList<String>();
	listState = new ArrayList<String>();
	if(logs!=null)
	{
try{
	// Example: a response containing "states" anywhere gives the single entry "States Not
	// Available" and an empty listsid.
	if(!logs.contains("states"))
	{
	arrstate = new JSONArray(logs);
	}
	else{
		listState.add("States Not Available");
		arrstate=new JSONArray();
	}
}
catch(JSONException e){
		// On a parse failure, the dialog choice depends on connectivity: offline the form stays
		// open, online the error dialog finishes the activity.
		arrstate=new JSONArray();
		if (!isNetworkConnected()) {
			showAlertDialog(BillingInfo.this, "No Internet Connection", "You don't have internet connection.", false);
			}
	else{
	showAlertDialog1(BillingInfo.this, "Error", "Network Connection Error.", false);
	}
}
for (int i = 0; i < arrstate.length(); i++) {
	JSONObject json_objc;
	try {
		json_objc = arrstate.getJSONObject(i);
		statename = json_objc.getString("name");
		listState.add(statename);
		stateid = json_objc.getString("id_state");
        // listsid lines up with listState only when no placeholder was added. Continue and Ok rely
        // on that when they index listsid by spinner position.
        listsid.add(stateid);
	} catch (JSONException e) {
		if (!isNetworkConnected()) {
			showAlertDialog(BillingInfo.this, "No Internet Connection", "You don't have internet connection.", false);
			}
		else{
		showAlertDialog1(BillingInfo.this, "Error", "Network Connection Error.", false);
			}
	}
        
		}
	// Replacing the adapter resets the spinner selection, which is why MyTaskBilloader reapplies
	// its state position afterwards.
	ArrayAdapter<String> dataAdapter2 = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, listState);
	dataAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	state.setAdapter(dataAdapter2);
	}
	else{
		showAlertDialog1(BillingInfo.this, "Error", "Network Connection Error.", false);
		
	}
}
@Override
public void onResume( ) {
	   super.onResume();
	  
	   // Returning to this screen closes the attached menu if it was left open.
	   if(menus.isMenuShowing())
	   {
			menus.showContent();
	   }
}

		/**
		 * First load of the screen: suggestions, countries and the default country's states are
		 * fetched in one background pass, then bound on the UI thread.
		 */
		class MyTaskBill extends AsyncTask<Void, Void, Void> {

			//setting the progress dialog
			ProgressDialog dialog = new ProgressDialog(BillingInfo.this);
			@Override
			protected void onPreExecute()
			{
				// The overlay and the locked menu block input until onPostExecute has bound the
				// lists.
				pb.setVisibility(View.VISIBLE);
				relative.setVisibility(View.VISIBLE);
				menus.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
			}
			@Override
			//perform the task in background
			protected Void doInBackground(Void... arg0) {
				// predict runs before CountrySpin, so a slow suggestion request also delays the
				// country list.
				predict();
				CountrySpin();
				// States are fetched only when countries arrived. Otherwise logs keeps its old
				// value and onPostExecute stops at the log check.
				if(log!=null&&list2!=null&&list2.size()>0)
				{
				for(int i=0;i<list2.size();i++ ){
					if(list2.get(i).equalsIgnoreCase("Pakistan"))
					{
						lookingForId=i;
					}
				}
				// With no match lookingForId stays 0, so the first country's states are fetched.
				country_id=(listid.get(lookingForId));
				logs=APIController.States(country_id,vuser,vpass,vandroid,vkey);
				}
				return null;
			}
			@Override
			//perform the task after the complete execution of above background task
			protected void onPostExecute(Void result) {
				// A null or unreadable country response shows a dialog whose OK button finishes the
				// activity. The overlay stays up until then.
				if(log==null){
					showAlertDialog1(BillingInfo.this, "Error", "Network Connection Error.", false);
				}
				else{
					// Adapters are bound before stateload parses the states response fetched in
					// doInBackground.
					predictExec();
					countryspinExec();
					stateload();
					pb.setVisibility(View.INVISIBLE);
					relative.setVisibility(View.INVISIBLE);
					menus.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
					
				}
			}
		}
		/**
		 * Sends the order as cash on delivery and opens PopUpWindow when the server accepts it.
		 */
		class MyTaskPlaceOrder extends AsyncTask<Void, Void, Void> {
			ProgressDialog dialog = new ProgressDialog(BillingInfo.this);
			@Override
			protected void onPreExecute()
			{
				pb.setVisibility(View.VISIBLE);
				relative.setVisibility(View.VISIBLE);
				menus.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
			}
			@Override
			//perform the task in background
			protected Void doInBackground(Void... arg0) {
				try {
					// Each typed billing value is followed by its shipping snapshot value. The
					// country id is taken from listid at lookingForId, and the state goes as the
					// spinner's selected text. Example: totalprice 1450.5 is sent as "1450.5".
					logss=APIController.PlaceOrder(un, uid, String.valueOf(totalprice), fsw, "Cash on delivery plus (COD+)", caid, comp, String.valueOf(listid.get(lookingForId)), coid,  statestring, stid,  firstname.getText().toString(), fn, lastname.getText().toString(), ln, address1.getText().toString(), address2.getText().toString(), ad1, ad2, city.getText().toString(), ci, zipcode.getText().toString(), zc, country.getText().toString(), co, phone.getText().toString(), ph, state.getSelectedItem().toString(), st, vc, vv,cartid,ProductId,Name,Quantity,Price1,AttributeID,Reference,Weight1,vuser,vpass,vandroid,vkey);
				} catch (JSONException e) {
					runOnUiThread(new Runnable() {
						public void run() {
							relative.setVisibility(View.INVISIBLE);
							showAlertDialog(BillingInfo.this,"Error", "Network Connection Error.",false);
						}
					});
				}
			
			return null;
			}
			@Override
			//perform the task after the complete execution of above background task
			protected void onPostExecute(Void result) {
				// A null response shows the dialog that finishes the screen, with the overlay left
				// visible until then.
				if(logss!=null)
				{
				try {
					json = new JSONObject(logss);
					// Only a "VALID" token clears the cart and opens PopUpWindow. Any other token
					// hides the overlay and shows the error.
					if(json.getString("LOGINTOKEN").compareTo("VALID")==0)
					{
						// The session cart is emptied before PopUpWindow starts, so the products
						// cannot be sent twice from this screen.
						sc.removeAllProduct();
				    	Intent i=new Intent(BillingInfo.this, PopUpWindow.class);
				    	pb.setVisibility(View.INVISIBLE);
				    	relative.setVisibility(View.INVISIBLE);
				    	menus.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
				    	startActivity(i);
					}
					else{
						pb.setVisibility(View.INVISIBLE);
						relative.setVisibility(View.INVISIBLE);
						menus.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
						showAlertDialog(BillingInfo.this,"Error", "Network Connection Error.",false);
					}
				}
				catch (JSONException e) {
					// An unreadable response hides the overlay and keeps the form open.
					relative.setVisibility(View.INVISIBLE);
					pb.setVisibility(View.INVISIBLE);
					showAlertDialog(BillingInfo.this,"Error", "Network Connection Error.",false);
				}
				
				}
				else
				{
					showAlertDialog1(BillingInfo.this, "Error", "Network Connection Error.", false);
				}
			}
		}
		/**
		 * Fetches the bank account details shown in the ll popup and places no order itself.
		 */
		class MyTaskBankPlaceOrder extends AsyncTask<Void, Void, Void> {
			ProgressDialog dialog = new ProgressDialog(BillingInfo.this);
			@Override
			protected void onPreExecute()
			{
				pb.setVisibility(View.VISIBLE);
				relative.setVisibility(View.VISIBLE);
				menus.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
			}
			@Override
			//perform the task in background
			protected Void doInBackground(Void... arg0) {
				banklog=APIController.Banking(vuser, vpass, vandroid, vkey);
			return null;
			}
			@Override
			//perform the task after the complete execution of above background task
			protected void onPostExecute(Void result) {
			// No response hides both the popup and the overlay, and the form stays open.
			if(banklog==null){
				ll.setVisibility(View.INVISIBLE);
				relative.setVisibility(View.INVISIBLE);
				pb.setVisibility(View.INVISIBLE);
				showAlertDialog(BillingInfo.this, "Error", "Network Connection Error", false);
				
			}
			else
			{
				try {
					bankobj = new JSONObject(banklog);
			    	// All three keys must be present; a missing key goes to the catch and no popup
			    	// is shown.
			    	AccountTitle=bankobj.getString("accountowner");
			    	AccountNumber=bankobj.getString("details");
			    	Bank=bankobj.getString("bankaddress");
					ll.setVisibility(View.VISIBLE);
					acctitle.setText(AccountTitle);
					accnum.setText(AccountNumber);
					bankdet.setText(Bank);
					relative.setVisibility(View.INVISIBLE);
					menus.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
				} catch (JSONException e) {
					relative.setVisibility(View.INVISIBLE);
					showAlertDialog(BillingInfo.this,"Error", "Network Connection Error.",false);
				}
				
			}
			}
		}
		/**
		 * Refetches states for the country picked from the drop-down, at position poss, which must
		 * be set before execute.
		 */
		class MyTaskLoaderB extends AsyncTask<Void, Void, Void> {

			@Override
			protected void onPreExecute()
			{
				relative.setVisibility(View.VISIBLE);
				pb.setVisibility(View.VISIBLE);
			}
			@Override
			//perform the task in background
			protected Void doInBackground(Void... arg0) {
				// poss must be a valid position in listid, otherwise get throws on the background
				// thread.
				country_id=(listid.get(poss));
				logs=APIController.States(country_id,vuser,vpass,vandroid,vkey);
				return null;
			}
			@Override
			//perform the task after the complete execution of above background task
			protected void onPostExecute(Void result) {
				// log is tested as well, so an earlier failed country load also leads to the
				// finishing dialog here.
				if(log==null||logs==null){
					showAlertDialog1(BillingInfo.this, "Error", "Network Connection Error.", false);
				}
				else
				{
					stateload();
					relative.setVisibility(View.INVISIBLE);
				}
			}
		}
		/**
		 * Refetches states for the country set by the checkbox handler and reselects the saved
		 * shipping state while the box is checked.
		 */
		class MyTaskBilloader extends AsyncTask<Void, Void, Void> {

			@Override
			protected void onPreExecute()
			{
				relative.setVisibility(View.VISIBLE);
				pb.setVisibility(View.VISIBLE);
			}
			@Override
			//perform the task in background
			protected Void doInBackground(Void... arg0) {
				// Uses poss set by the checkbox handler just before execute.
				country_id=(listid.get(poss));
				logs=APIController.States(country_id,vuser,vpass,vandroid,vkey);
				return null;
			}
			@Override
			//perform the task after the complete execution of above background task
			protected void onPostExecute(Void result) {
				if(log==null||logs==null){
					showAlertDialog1(BillingInfo.this, "Error", "Network Connection Error.", false);
				}
				else
				{
					stateload();
					// The state index must be applied after stateload, because stateload replaces
					// the spinner adapter and drops any earlier selection.
					if(cb.isChecked())
					{
						// The stored value is a spinner position that defaults to 0. It only
						// points at the intended state if the states list comes back in the same
						// order as when it was saved.
						state.setSelection(shipinfo.getInt(StateIdForBilling, 0));
					}
					relative.setVisibility(View.INVISIBLE);
				}
			}
		}
}
