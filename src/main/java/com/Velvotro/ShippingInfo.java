/*
 * Collects a shipping address for the cart held in SessionController, offers countries, carriers,
 * states and saved-address suggestions fetched through APIController, and shows a shipment price
 * for the chosen carrier. onCreate copies the session's cart lists, sums the total weight and
 * starts MyTaskShip, whose background step fetches the raw responses into log, logc, logs and
 * predictlog and whose onPostExecute builds the menu table, country dropdown, carrier and state
 * spinners and autocomplete adapters. Choosing a country runs MyTaskLoader to refetch carriers and
 * states. Selecting a carrier calls ShipPrice, which runs MyTaskShipLoader and writes the returned
 * price into the price view. The lists list2/listid, listcid and listsid stay aligned by position
 * with the widgets they feed, and lookingForId is the shared index of the current country.
 * Continue stores the form and the chosen ids in the "MyShipInfo" preferences and opens
 * BillingInfo with the voucher extras passed through.
 */
package com.Velvotro;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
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
 * The class is a SlidingActivity that registers itself as OnItemSelectedListener, but its own
 * handlers are empty; the spinners in this screen use anonymous listeners instead.
 */
@SuppressLint({ "ShowToast", "ShowToast", "WrongCall", "DefaultLocale" })
public class ShippingInfo extends SlidingActivity implements
		OnItemSelectedListener {
	ImageView prevActivity;
	AutoCompleteTextView country;
	SessionController sc;
	SlidingMenu menus;
	Button Locate, cancel, Continue, Cart, myAccount, btFilter;
	Spinner state, carrier;
	// ProductId, Reference, Price1, Name, Quantity, Weight1 and AttributeID are filled from
	// numbered slots of the current session in onCreate, so entries at one index describe one cart
	// line.
	List<String> AttributeID;
	List<String> ProductId;
	List<String> Reference;
	List<String> Price1;
	List<String> Name;
	List<String> Quantity;
	List<String> Weight1;
	List<String> list2;
	// Labels for the state spinner; when the server reports no states it holds the single "States
	// Not Available" placeholder, while listsid stays empty.
	List<String> listState;
	String country_id, carrierid, carriername, stid, countryname, latestlog,
			name, statename, stateid, imageid, countryid, totwght, totpric,
			logc, logs, log, TotalWeight, predictlog, desc;
	TextView price, weight, t1;
	TableLayout tl, subtl;
	TableRow row;
	// Name of the preference file that Continue writes the whole form into; the key constants
	// below are the entry names used there.
	public static final String MyPREFERENCES = "MyShipInfo";
	public static final String ShopHeader = "shopKey";
	public static final String ProductKey = "ProdKey";
	public static final String CategoryIDKey = "CatIDKey";
	public static final String PriceKey = "PriceKey";
	public static final String WeightKey = "weightKey";
	public static final String Company = "companyKey";
	public static final String LoginID = "LoginID";
	public static final String LoginUserNAME = "LoginUsername";
	public static final String LoginPASSWORD = "LoginPassword";
	public static final String FirstName = "firstnameKey";
	public static final String LastName = "lastnameKey";
	public static final String Address1 = "address1Key";
	public static final String Address2 = "address2Key";
	public static final String City = "cityKey";
	public static final String ZipCode = "zipcodeKey";
	public static final String Phone = "phoneKey";
	public static final String Price = "price";
	public static final String Weight = "weight";
	public static final String Country = "country";
	public static final String State_2 = "state";
	public static final String Carrier = "carrier";
	public static final String CountryId = "couid";
	public static final String StateId = "stid";
	public static final String CarrierId = "cbillid";
	// Stores the country's list position (lookingForId), not the server id held under CountryId.
	public static final String CountryIdForBilling = "coubillid";
	// Stores the state spinner's position rather than the state id held under StateId.
	public static final String StateIdForBilling = "stbillid";
	public static final String XML = "XMLKey";
	public static final String XMLCheck = "XMLCheckKey";
	SharedPreferences shipinfo;
	String pri, yourValue;
	double results;
	public static final String FinalShipWeight = "shipweight";
	public static final String FinalShipPrice = "shipprice";
	public static final String VerifyUser = "VerifyUserKey";
	public static final String VerifyPassword = "VerifyPasswordKey";
	public static final String VerifyKey = "VerifyKeykey";
	public static final String VerifyAndroidId = "VerifyAndroidIdKey";
	String vuser, vpass, vandroid, vkey;
	Double finalprice;
	// Parsed forms of the country, state and carrier responses; arrcar and arrstate are reassigned
	// on each carrier or state rebuild.
	JSONArray arrpredict, arr, arrstate, arrcar;
	JSONObject objpredict, objpri;
	ProgressBar pb;
	// Raw response of the last shipment price request; it stays null until MyTaskShipLoader has
	// run once, which both task guards check.
	String shiplog;
	String[] cids;
	public static final String ProductFinalPrice = "Prodprice";
	public static final String VOUCHERNAME = "VouchnameKey";
	public static final String VOUCHVALUE = "VouchValueKey";
	public static final String CARTRULE = "CarrueKey";
	// Country position handed from the country click to MyTaskLoader's background step.
	int poss;
	// Position of the current country in list2 and listid; it starts at 0 and is read by ShipPrice
	// callers and by Continue.
	int lookingForId = 0;
	int pcounter = 0;
	// listid, listsid and listcid hold server ids whose positions match the country list, state
	// spinner and carrier spinner respectively.
	List<String> listid, listsid, listcid, listcurrent;
	String checkoutweight, checkoutprice;
	AutoCompleteTextView company, firstname, lastname, address1, address2,
			city, zipcode, phone;

	List<String> listCompany, listFirstname, listLastname, listAddress1,
			listAddress2, listCity, listZipCode, listPhone;

	ConnectionDetector cd;
	SharedPreferences prefshop;
	String logincheck, logincheckpassword;
	// Starts true so the first carrier selection requests a price without showing the overlay;
	// later selections show it.
	Boolean visibilityFlag = true;
	ImageView menu;
	// Ends up holding the last non-null quantity parsed in onCreate.
	double x = 0;

	LinearLayout findLayout, mylayout;
	FilterAnimation filterAnimation;
	Boolean isInternetPresent = false;
	RelativeLayout filterLayout, relative;

	/**
	 * Called when the activity is first created.
	 */
	@Override
	@SuppressWarnings("deprecation")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// requestWindowFeature must run before setContentView, or the framework rejects the
		// feature request.
		requestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
		setContentView(R.layout.shippingform);
		// Hide the keyboard when touching outside the text fields.

		setupUI(findViewById(R.id.shipinfo));

		// The sliding menu's behind view also uses the menutable layout; the 100 offset leaves
		// that much of the content visible when it opens.
		setBehindContentView(R.layout.menutable);
		getSlidingMenu().setBehindOffset(100);

		prevActivity = (ImageView) findViewById(R.id.imageBack);

		cd = new ConnectionDetector(getApplicationContext());

		pb = (ProgressBar) findViewById(R.id.progress);
		filterLayout = (RelativeLayout) findViewById(R.id.Linear);
		findLayout = (LinearLayout) findViewById(R.id.ShipMenu);
		relative = (RelativeLayout) findViewById(R.id.childLayout);
		objectlist = new ArrayList<Products>();
		tl = (TableLayout) findViewById(R.id.tableLayout1);
		sc = SessionController.getSharedInstance();
		menu = (ImageView) findViewById(R.id.imageMenu);
		SignIn = (Button) findViewById(R.id.buttonSignIn);
		Cart = (Button) findViewById(R.id.buttonCart);
		myAccount = (Button) findViewById(R.id.buttonAccount);
		Locate = (Button) findViewById(R.id.locationstores);

		// A second SlidingMenu opens from the left by a touch at the edge margin and slides the
		// whole content view with no fade.
		menus = new SlidingMenu(this);

		menus.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		menus.setMode(SlidingMenu.LEFT);
		menus.setShadowWidth(5);
		menus.setFadeDegree(0.0f);
		menus.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		menus.setBehindWidth(430);
		menus.setMenu(R.layout.menutable);

		// The cart lists must exist before the session loop below calls addAll on them.
		ProductId = new ArrayList<String>();
		Reference = new ArrayList<String>();
		AttributeID = new ArrayList<String>();
		Image = new ArrayList<String>();
		Price1 = new ArrayList<String>();
		Name = new ArrayList<String>();
		Quantity = new ArrayList<String>();
		Weight1 = new ArrayList<String>();
		// permitAll lets network and disk work run on the main thread without a StrictMode
		// violation.
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		pb = (ProgressBar) findViewById(R.id.progress);

		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		country = (AutoCompleteTextView) findViewById(R.id.country);
		company = (AutoCompleteTextView) findViewById(R.id.editTextCompany);
		firstname = (AutoCompleteTextView) findViewById(R.id.editTextFirstName);
		lastname = (AutoCompleteTextView) findViewById(R.id.editTextLastName);
		address1 = (AutoCompleteTextView) findViewById(R.id.editTextAddress1);
		address2 = (AutoCompleteTextView) findViewById(R.id.editTextAddress2);
		city = (AutoCompleteTextView) findViewById(R.id.editTextCity);
		zipcode = (AutoCompleteTextView) findViewById(R.id.editTextZipCode);
		phone = (AutoCompleteTextView) findViewById(R.id.editTextPhone);
		price = (TextView) findViewById(R.id.textViewPriceValue);
		weight = (TextView) findViewById(R.id.textViewWeightValue);
		state = (Spinner) findViewById(R.id.state);
		carrier = (Spinner) findViewById(R.id.Carrier);

		// These four credentials are read once here and passed to every APIController call in this
		// class.
		prefshop = getApplicationContext().getSharedPreferences("MyPrefShop",
				Context.MODE_PRIVATE);
		vuser = prefshop.getString(VerifyUser, "");
		vpass = prefshop.getString(VerifyPassword, "");
		vandroid = prefshop.getString(VerifyAndroidId, "");
		vkey = prefshop.getString(VerifyKey, "");

		// The dialog shown offline finishes the activity when its OK is pressed.
		Locate.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				/**
				 * Check for Connectivity
				 * **/
				isInternetPresent = cd.isConnectingToInternet();
				if (!isInternetPresent) {
					showAlertDialog(ShippingInfo.this, "No Internet Connection",
							"You don't have internet access.", false);
					return;
				} else {
					Intent i = new Intent(ShippingInfo.this, MyLoc.class);
					startActivity(i);
				}

			}
		});

		// This toggles the behind view from SlidingActivity, not the separate menus instance built
		// above.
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
		// A non-empty stored username switches the button label, and the click handler below
		// routes purely by that label text.
		SharedPreferences logininstance = getSharedPreferences("MyLogin",
				Context.MODE_PRIVATE);
		logincheck = logininstance.getString(LoginUserNAME, "");
		logincheckpassword = logininstance.getString(LoginPASSWORD, "");

		if (logincheck.length() > 0) {
			SignIn.setText("My Account");
		}
		SignIn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// "Sign In" opens Login with a bucketno extra of 1; "My Account" opens Account;
				// any other label does nothing.
				if (SignIn.getText().toString().compareTo("Sign In") == 0) {
					Intent i = new Intent(ShippingInfo.this, Login.class);
					i.putExtra("bucketno", 1);
					startActivity(i);
				} else if (SignIn.getText().toString()
						.compareTo("My Account") == 0) {
					Intent i = new Intent(ShippingInfo.this, Account.class);
					startActivity(i);

				}

			}
		});

		Cart.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(ShippingInfo.this, Checkout.class);
				startActivity(i);
			}
		});
		myAccount.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(ShippingInfo.this, Account.class);
				startActivity(i);
			}
		});

		// Session slots are mapped by index: 0 to ProductId, 1 to Name, 2 to AttributeID, 4 to
		// Image, 5 to Quantity, 6 to Reference, 7 to Price1 and 8 to Weight1; slot 3 and any slot
		// past 8 are ignored.
		for (int temp = 0; temp < sc.getCurrentSession().size(); temp++) {
			if (temp == 0) {
				ProductId.addAll(sc.getCurrentSession().get(temp));

			}
			if (temp == 1) {
				Name.addAll(sc.getCurrentSession().get(temp));

			}
			if (temp == 2) {
				AttributeID.addAll(sc.getCurrentSession().get(temp));

			}
			if (temp == 4) {
				Image.addAll(sc.getCurrentSession().get(temp));

			}
			if (temp == 5) {
				Quantity.addAll(sc.getCurrentSession().get(temp));

			}
			if (temp == 6) {
				Reference.addAll(sc.getCurrentSession().get(temp));

			}
			if (temp == 7) {
				Price1.addAll(sc.getCurrentSession().get(temp));

			}
			if (temp == 8) {
				Weight1.addAll(sc.getCurrentSession().get(temp));

			}
		}

		// Each non-null quantity overwrites x, so after the loop it holds the last one.
		for (int i = 0; i < Quantity.size(); i++) {
			if (Quantity.get(i) != null) {

				x = Double.parseDouble(Quantity.get(i));
			}
		}
		double y = 0;
		// Total weight sums quantity times unit weight for each line whose weight is non-null, so
		// Quantity needs an entry at every such index. For quantities 2 and 3 with weights 0.5 and
		// 1.25 the sum is 1.0 + 3.75 = 4.75.
		for (int i = 0; i < Weight1.size(); i++) {
			if (Weight1.get(i) != null) {

				y = y + (Double.parseDouble(Quantity.get(i)) * Double
						.parseDouble(Weight1.get(i)));
			}
		}

		// Rounds to two decimals: 4.756 becomes 475.6, rounds to 476, and divides back to 4.76.
		y = Math.round(y * 100.0) / 100.0;
		TotalWeight = String.valueOf(y);
		weight.setText(TotalWeight);

		// Starts the background load of countries, carriers, states and saved addresses; the
		// overlay stays up until its onPostExecute runs.
		MyTaskShip mts = new MyTaskShip();
		mts.execute();

		country.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				country.showDropDown();
			}
		});

		// onPostExecute runs on this same main thread, so the task cannot be FINISHED while
		// onCreate is still running and visibilityFlag keeps its true value here.
		if (mts.getStatus() == AsyncTask.Status.FINISHED) {
			visibilityFlag = false;
		}

		country.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// The overlay covers the form until MyTaskLoader reports back.
				relative.setVisibility(View.VISIBLE);
				final String countrytext = (arg0.getItemAtPosition(position))
						.toString();
				country.dismissDropDown();
				// Uses the country whose name is the chosen text. If none matches, lookingForId
				// keeps its earlier value.
				for (int i = 0; i < list2.size(); i++) {
					if (list2.get(i).equals(countrytext)) {
						lookingForId = i;
						break;
					}
				}

				// The chosen index is copied to poss because the loader's background step reads
				// that field.
				poss = lookingForId;
				MyTaskLoader mtl = new MyTaskLoader();
				mtl.execute();
			}
		});

		// This listener is replaced whenever carrerload sets up the carrier spinner, which
		// installs one with the same behaviour.
		carrier.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parentView,
					View selectedItemView, int position, long id) {
				/**
				 * Check for Connectivity
				 * **/
				if (!isNetworkConnected()) {
					showAlertDialog(ShippingInfo.this, "No Internet Connection",
							"You don't have internet connection.", false);
					return;
				} else {
					// The first selection only clears visibilityFlag; every later one shows the
					// progress bar and overlay, which MyTaskShipLoader hides when it finishes.
					if (visibilityFlag == false) {
						pb.setVisibility(View.VISIBLE);

						relative.setVisibility(View.VISIBLE);
					} else {
						visibilityFlag = false;
					}
				}
				// The price lookup takes the current country's id, the id at the selected carrier
				// position and the unclamped total weight; ShipPrice does the clamping.
				ShipPrice(listid.get(lookingForId),
						listcid.get(carrier.getSelectedItemPosition()),
						TotalWeight);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parentView) {
			}

		});

		Continue = (Button) findViewById(R.id.Continue);
		cancel = (Button) findViewById(R.id.Cancel);

		Continue.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Offline, showAlertDialog3 is used because its OK only dismisses, so the typed
				// form is kept.
				if (!isNetworkConnected()) {
					showAlertDialog3(ShippingInfo.this,
							"No Internet Connection",
							"You don't have internet connection.", false);
					return;
				} else {

					// All values are written before the required-field check below, so they are
					// saved even when the user is then told fields are missing.
					shipinfo = getApplicationContext().getSharedPreferences(
							MyPREFERENCES, Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = shipinfo.edit();
					String co = company.getText().toString();
					String fn = firstname.getText().toString();
					String ln = lastname.getText().toString();
					String a1 = address1.getText().toString();
					String a2 = address2.getText().toString();
					String ci = city.getText().toString();
					String zc = zipcode.getText().toString();
					String ph = phone.getText().toString();
					String pr = price.getText().toString();
					String w = weight.getText().toString();
					String coun = country.getText().toString();
					String st = state.getSelectedItem().toString();
					String car = carrier.getSelectedItem().toString();
					// Server id of the country at lookingForId, which was set by the last matched
					// country click or by the default-country search.
					String countid = String.valueOf(listid.get(lookingForId));
					// With the placeholder selected there is no state id to look up, so stid is
					// empty.
					stid = "";
					// The placeholder label is the only state entry when there are no states, and
					// listsid is then empty, so indexing it is skipped.
					if (st.compareTo("States Not Available") != 0) {
						stid = String.valueOf(listsid.get(state
								.getSelectedItemPosition()));
					}
					// Carrier id taken from listcid at the spinner's position, which lines up
					// because carriers are added to both lists together.
					String carrbillid = String.valueOf(listcid.get(carrier
							.getSelectedItemPosition()));

					editor.putString(Company, co);
					editor.putString(FirstName, fn);
					editor.putString(LastName, ln);
					editor.putString(Address1, a1);
					editor.putString(Address2, a2);
					editor.putString(City, ci);
					editor.putString(ZipCode, zc);
					editor.putString(Phone, ph);
					editor.putString(Price, pr);
					editor.putString(Weight, w);
					editor.putString(Country, coun);
					editor.putString(State_2, st);
					editor.putString(Carrier, car);
					editor.putString(CountryId, countid);
					editor.putString(StateId, stid);
					editor.putString(CarrierId, carrbillid);
					editor.putInt(CountryIdForBilling, lookingForId);
					editor.putInt(StateIdForBilling,
							state.getSelectedItemPosition());
					editor.putString(FinalShipWeight,
							weight.getText().toString());
					editor.putString(FinalShipPrice, price.getText()
							.toString());

					// commit writes synchronously, so BillingInfo started below can read these
					// values straight away.
					editor.commit();

					Intent in = getIntent();

					// Voucher values arrive as extras on this screen's intent and are forwarded
					// unchanged; getStringExtra gives null for any that is absent.
					String vc = in.getStringExtra(VOUCHERNAME);
					String vv = in.getStringExtra(VOUCHVALUE);
					String cartid = in.getStringExtra(CARTRULE);

					// Company and the second address line are optional; the other seven fields
					// must contain something other than whitespace.
					if (firstname.getText().toString().trim().length() > 0
							&& lastname.getText().toString().trim().length() > 0
							&& address1.getText().toString().trim().length() > 0
							&& city.getText().toString().trim().length() > 0
							&& zipcode.getText().toString().trim().length() > 0
							&& phone.getText().toString().trim().length() > 0
							&& country.getText().toString().trim().length() > 0) {

						Intent i = new Intent(ShippingInfo.this,
								BillingInfo.class);
						i.putExtra(VOUCHERNAME, vc);
						i.putExtra(VOUCHVALUE, vv);
						i.putExtra(CARTRULE, cartid);
						startActivity(i);
						// Plays the forward transition that the back button's reverse animation
						// mirrors.
						overridePendingTransition(R.anim.activityup,
								R.anim.activityaway);
					} else {
						Toast.makeText(getApplicationContext(),
								"Some fields missing", Toast.LENGTH_LONG)
								.show();
						return;
					}
				}

			}
		});

		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens Checkout without finishing this screen, so it stays on the back stack.
				Intent i = new Intent(ShippingInfo.this, Checkout.class);
				startActivity(i);
			}
		});

		prevActivity.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Finishing first and then overriding the transition makes the close use the back
				// animations.
				ShippingInfo.this.finish();
				overridePendingTransition(R.anim.activitybackdown,
						R.anim.activitybackaway);
			}
		});

	}

	// These fields are used in onCreate above; Image receives session slot 4.
	Button SignIn;
	List<Products> objectlist;
	List<String> Image;
	JSONObject objectpred;

	// Runs on MyTaskShip's background thread: fetches the country list and fills list2 with names
	// and listid with ids at the same positions. A null response leaves both lists empty, and a
	// JSON failure stops filling at the bad element, keeping what was added before it.
	public void CountrySpin() {
		list2 = new ArrayList<String>();
		listid = new ArrayList<String>();

		log = APIController.Country(vuser, vpass, vandroid, vkey);
		if (log != null) {
			try {
				arr = new JSONArray(log);
				for (int i = 0; i < arr.length(); i++) {
					JSONObject json_obj = arr.getJSONObject(i);
					countryname = json_obj.getString("name");
					countryid = json_obj.getString("id_country");
					listid.add(countryid);
					list2.add(countryname);

				}

			} catch (JSONException e) {
			}
		}

	}

	// Runs on the main thread after the fetch: binds the names to the country field, shows the
	// default country text and points lookingForId at the last name equal to it ignoring case;
	// without a match lookingForId keeps its previous value.
	public void countryspinExec() {

		ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(
				getApplicationContext(), R.layout.dropdown, list2);
		country.setAdapter(arrayAdapter);
		country.setText("Pakistan");
		for (int i = 0; i < list2.size(); i++) {
			if (list2.get(i).equalsIgnoreCase("Pakistan")) {
				lookingForId = i;
			}
		}
	}

	// Fetches carriers for the country at pos on the calling thread and rebuilds the carrier
	// spinner. A null response shows an error dialog that finishes the activity on OK.
	public void CarrierSpin(int pos) {
		listcid = new ArrayList<String>();
		List<String> listCarrier = new ArrayList<String>();

		country_id = listid.get(pos);
		logc = APIController.Courier(country_id, vuser, vpass, vandroid, vkey);

		if (logc != null) {

			try {
				// On a parse failure arrcar keeps whatever it held before, and the dialog is shown
				// only when there is no network.
				arrcar = new JSONArray(logc);

			} catch (JSONException e) {

				/**
				 * Check for Connectivity
				 * **/

				if (!isNetworkConnected()) {
					showAlertDialog(ShippingInfo.this, "No Internet Connection",
							"You don't have internet connection.", false);
				}
			}
			// Name and id are taken before either is added, so an element missing one of them is
			// skipped in both lists and positions stay aligned.
			for (int i = 0; i < arrcar.length(); i++) {
				try {

					JSONObject json_objc = arrcar.getJSONObject(i);

					carriername = json_objc.getString("name");
					carrierid = json_objc.getString("id_carrier");
					listcid.add(carrierid);

					listCarrier.add(carriername);

				} catch (JSONException e) {

					if (!isNetworkConnected()) {
						showAlertDialog(ShippingInfo.this,
								"No Internet Connection",
								"You don't have internet connection.", false);
					}
				}
			}

			ArrayAdapter<String> dataAdapter2 = new ArrayAdapter<String>(this,
					android.R.layout.simple_spinner_item, listCarrier);
			dataAdapter2
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

			carrier.setAdapter(dataAdapter2);
			// Same behaviour as the listener in onCreate: connectivity check, overlay handling
			// through visibilityFlag, then a price request for the selected carrier.
			carrier.setOnItemSelectedListener(new OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parentView,
						View selectedItemView, int position, long id) {
					/**
					 * Check for Connectivity
					 * **/
					if (!isNetworkConnected()) {
						showAlertDialog(ShippingInfo.this,
								"No Internet Connection",
								"You don't have internet connection.", false);
						return;
					} else {
						if (visibilityFlag == false) {
							pb.setVisibility(View.VISIBLE);

							relative.setVisibility(View.VISIBLE);
						} else {
							visibilityFlag = false;
						}

						ShipPrice(listid.get(lookingForId),
								listcid.get(carrier.getSelectedItemPosition()),
								TotalWeight);
					}
				}

				@Override
				public void onNothingSelected(AdapterView<?> parentView) {
				}

			});

		} else {
			showAlertDialog1(ShippingInfo.this, "Error",
					"Network Connection Error.", false);
			return;
		}

	}

	// Main-thread counterpart of CarrierSpin that parses the logc already fetched by a task
	// instead of calling the server. On a parse failure arrcar becomes an empty array, the spinner
	// ends up empty, and one of two dialogs is shown, both of which finish the activity on OK.
	public void carrerload() {
		listcid = new ArrayList<String>();
		List<String> listCarrier = new ArrayList<String>();

		if (logc != null) {

			try {
				arrcar = new JSONArray(logc);

			} catch (JSONException e) {
				arrcar = new JSONArray();

				/**
				 * Check for Connectivity
				 * **/

				if (!isNetworkConnected()) {
					showAlertDialog(ShippingInfo.this, "No Internet Connection",
							"You don't have internet connection.", false);
				} else {
					showAlertDialog1(ShippingInfo.this, "Error",
							"Network Connection Error.", false);
				}

			}
			// Each bad element also shows a dialog, offline or error, so a response with several
			// bad elements can stack several dialogs.
			for (int i = 0; i < arrcar.length(); i++) {
				try {

					JSONObject json_objc = arrcar.getJSONObject(i);

					carriername = json_objc.getString("name");
					carrierid = json_objc.getString("id_carrier");
					listcid.add(carrierid);

					listCarrier.add(carriername);

				} catch (JSONException e) {

					if (!isNetworkConnected()) {
						showAlertDialog(ShippingInfo.this,
								"No Internet Connection",
								"You don't have internet connection.", false);
					} else {
						showAlertDialog1(ShippingInfo.this, "Error",
								"Network Connection Error.", false);
					}
				}
			}

			ArrayAdapter<String> dataAdapter2 = new ArrayAdapter<String>(this,
					android.R.layout.simple_spinner_item, listCarrier);
			dataAdapter2
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

			// Installing a new adapter resets the spinner's contents; the listener below is re-set
			// each time this runs.
			carrier.setAdapter(dataAdapter2);
			carrier.setOnItemSelectedListener(new OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parentView,
						View selectedItemView, int position, long id) {
					/**
					 * Check for Connectivity
					 * **/
					if (!isNetworkConnected()) {
						showAlertDialog(ShippingInfo.this,
								"No Internet Connection",
								"You don't have internet connection.", false);
						return;
					} else {
						if (visibilityFlag == false) {
							pb.setVisibility(View.VISIBLE);

							relative.setVisibility(View.VISIBLE);
						} else {
							visibilityFlag = false;
						}

						ShipPrice(listid.get(lookingForId),
								listcid.get(carrier.getSelectedItemPosition()),
								TotalWeight);
					}
				}

				@Override
				public void onNothingSelected(AdapterView<?> parentView) {
				}

			});

		} else {
			showAlertDialog1(ShippingInfo.this, "Error",
					"Network Connection Error.", false);
			return;
		}

	}

	// Fetches states for the country at pos on the calling thread and fills listState with names
	// and listsid with ids for the state spinner. A null response shows an error dialog that
	// finishes the activity.
	public void StateSpin(int pos) {
		listsid = new ArrayList<String>();
		listState = new ArrayList<String>();
		country_id = listid.get(pos);
		logs = APIController.States(country_id, vuser, vpass, vandroid, vkey);
		if (logs != null) {
			try {
				// Any response containing the text "states" is treated as "no states": the spinner
				// gets only the placeholder and nothing is parsed.
				if (!logs.contains("states")) {
					arrstate = new JSONArray(logs);
				} else {
					listState.add("States Not Available");
					arrstate = new JSONArray();

				}
				// The result is not kept; for an array response this parse throws and control
				// jumps to the catch, which acts only when offline, but arrstate is already
				// assigned by then, so the loop below still runs.
				JSONObject objectst = new JSONObject(logs);
			}

			catch (JSONException e) {

				/**
				 * Check for Connectivity
				 * **/

				if (!isNetworkConnected()) {
					showAlertDialog(ShippingInfo.this, "No Internet Connection",
							"You don't have internet connection.", false);
				}
			}
			for (int i = 0; i < arrstate.length(); i++) {
				try {

					JSONObject json_objc = arrstate.getJSONObject(i);

					statename = json_objc.getString("name");
					// The name is added before the id is read, so an element without "id_state"
					// adds a label with no matching id.
					listState.add(statename);
					stateid = json_objc.getString("id_state");
					listsid.add(stateid);

				} catch (JSONException e) {

					/**
					 * Check for Connectivity
					 * **/

					if (!isNetworkConnected()) {
						showAlertDialog(ShippingInfo.this,
								"No Internet Connection",
								"You don't have internet connection.", false);
					}
				}
			}
			ArrayAdapter<String> dataAdapter2 = new ArrayAdapter<String>(this,
					android.R.layout.simple_spinner_item, listState);
			dataAdapter2
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

			state.setAdapter(dataAdapter2);
		} else {
			showAlertDialog1(ShippingInfo.this, "Error",
					"Network Connection Error.", false);
			return;
		}
	}

	// Main-thread counterpart of StateSpin that rebuilds the state spinner from the logs text
	// already fetched by a task, with the same placeholder rule and the same parse order.
	public void stateload() {

		listsid = new ArrayList<String>();
		listState = new ArrayList<String>();
		if (logs != null) {
			try {
				if (!logs.contains("states")) {
					arrstate = new JSONArray(logs);
				} else {
					listState.add("States Not Available");
					arrstate = new JSONArray();

				}
				// As in StateSpin, this throws for an array response after arrstate is already
				// set, so the catch runs and the state loop still follows.
				JSONObject objectst = new JSONObject(logs);
			}

			catch (JSONException e) {

				/**
				 * Check for Connectivity
				 * **/

				if (!isNetworkConnected()) {
					showAlertDialog(ShippingInfo.this, "No Internet Connection",
							"You don't have internet connection.", false);

				}
			}
			for (int i = 0; i < arrstate.length(); i++) {
				try {

					JSONObject json_objc = arrstate.getJSONObject(i);

					statename = json_objc.getString("name");
					listState.add(statename);
					stateid = json_objc.getString("id_state");
					listsid.add(stateid);

				} catch (JSONException e) {

					/**
					 * Check for Connectivity
					 * **/

					if (!isNetworkConnected()) {
						showAlertDialog(ShippingInfo.this,
								"No Internet Connection",
								"You don't have internet connection.", false);
					}
				}
			}
			ArrayAdapter<String> dataAdapter2 = new ArrayAdapter<String>(this,
					android.R.layout.simple_spinner_item, listState);
			dataAdapter2
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

			state.setAdapter(dataAdapter2);
		} else {
			showAlertDialog1(ShippingInfo.this, "Error",
					"Network Connection Error.", false);
			return;
		}
	}

	// Returns the last position whose item equals myString, or 0 when none matches, which is the
	// same result as a match at the first item; for items A, B, A and "A" it returns 2.
	private int getIndex(Spinner spinner, String myString) {
		int index = 0;

		for (int i = 0; i < spinner.getCount(); i++) {
			if (spinner.getItemAtPosition(i).equals(myString)) {
				index = i;
			}
		}
		return index;
	}

	// Empty handler required because the class implements OnItemSelectedListener; no spinner here
	// is given this activity as its listener.
	@Override
	public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	}

	// Shipment
	public void ShipPrice(String coid, String caid, String tw) {
		// Clamp the weight sent to the price lookup between 1 and 12.
		if (Double.parseDouble(tw) < 1) {
			tw = "1";
		}

		// we starts as the possibly raised weight so that only the upper bound needs a separate
		// check. A total of 0.4 is sent as "1", 15.3 as "12", and 4.75 unchanged.
		String we = tw;

		if (Double.parseDouble(tw) >= 12) {
			we = "12";
		}

		// No request is made until a carrier response exists; the seven arguments are read by
		// position in MyTaskShipLoader.
		if (logc != null) {
			MyTaskShipLoader mtslo = new MyTaskShipLoader();
			mtslo.execute(coid, caid, we, vuser, vpass, vandroid, vkey);
		}
	}

	// Hides the keyboard using the focused view's window token; with nothing focused it does
	// nothing.
	public static void hideSoftKeyboard(Activity activity) {
		InputMethodManager inputMethodManager = (InputMethodManager) activity
				.getSystemService(Activity.INPUT_METHOD_SERVICE);
		View focused = activity.getCurrentFocus();
		if (focused != null) {
			inputMethodManager.hideSoftInputFromWindow(focused
					.getWindowToken(), 0);
		}
	}

	// Walks the whole view tree from the given root so every non-text view hides the keyboard when
	// touched; AutoCompleteTextView extends EditText, so the form fields keep their own touch
	// handling.
	public void setupUI(View view) {
		// Set up touch listener for non-text box views to hide keyboard.
		if (!(view instanceof EditText)) {
			view.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					hideSoftKeyboard(ShippingInfo.this);
					// Returning false leaves the touch unconsumed, so the view's normal click and
					// scroll handling still runs.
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

	// True only when there is an active network and its state is CONNECTED; a connecting or absent
	// network gives false.
	public boolean isNetworkConnected() {
		ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();

		return (activeNetwork != null && activeNetwork.getState() == NetworkInfo.State.CONNECTED);

	}

	// Shows a titled alert whose OK finishes the activity; the status argument is not read.
	public void showAlertDialog(Context context, String title, String message,
			Boolean status) {
		AlertDialog alertDialog = new AlertDialog.Builder(context).create();

		// Setting Dialog Title
		alertDialog.setTitle(title);

		// Setting Dialog Message
		alertDialog.setMessage(message);
		// Only outside touches are blocked; the dialog is still cancelable with the back key,
		// which closes it without finishing the activity.
		alertDialog.setCanceledOnTouchOutside(false);

		// Setting OK Button
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				ShippingInfo.this.finish();
			}
		});

		// Showing Alert Message
		alertDialog.show();
	}

	// Same alert as showAlertDialog except that OK only dismisses it, leaving the screen and its
	// form in place.
	public void showAlertDialog3(Context context, String title, String message,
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

	// Same as showAlertDialog: a titled alert whose OK finishes the activity.
	public void showAlertDialogWeight(Context context, String title,
			String message, Boolean status) {
		AlertDialog alertDialog = new AlertDialog.Builder(context).create();
		// Setting Dialog Title
		alertDialog.setTitle(title);
		// Setting Dialog Message
		alertDialog.setMessage(message);
		alertDialog.setCanceledOnTouchOutside(false);
		// Setting OK Button
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				ShippingInfo.this.finish();
			}
		});

		// Showing Alert Message
		alertDialog.show();
	}

	// Builds the menu table tl from the root element of the shared XMLRetriever document: Home
	// first, one row per child element, then Latest, Best Seller and Terms and Privacy. With n
	// children the loop covers n + 4 positions; for n = 3, position 0 is Home, 1 to 3 map to
	// children 0 to 2, and 4, 5 and 6 are the fixed rows.
	public void MainCat() {

		XMLRetriever mainRetriever = XMLRetriever.getSharedInstance();

		Element root = mainRetriever.getDoc();

		String fontPath = "fonts/myriadproregular.OTF";
		// The typeface is loaded once and shared by all rows built here.
		Typeface tf = Typeface.createFromAsset(getAssets(), fontPath);
		for (int current = 0; current < (root.getChildNodes().getLength() + 4); current++) {

			if (current == 0) {
				row = new TableRow(this);
				t1 = new TextView(this);
				row.setBackgroundResource(R.drawable.rectanglelist);
				t1.setPadding(10, 10, 10, 10);
				t1.setText("Home");
				t1.setTextSize(20);
				t1.setTypeface(tf);
				row.addView(t1);
				row.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent iproducts = new Intent(
								getApplicationContext(), Home.class);
						startActivity(iproducts);
						overridePendingTransition(R.anim.activitybackdown,
								R.anim.activitybackaway);

					}

				});
				tl.addView(row, new TableLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

			}
			else if (current == (root.getChildNodes().getLength() + 1)) {
				row = new TableRow(this);
				t1 = new TextView(this);
				row.setBackgroundResource(R.drawable.rectanglelist);
				t1.setPadding(10, 10, 10, 10);
				t1.setText("Latest");
				t1.setTextSize(20);
				t1.setTypeface(tf);
				row.addView(t1);
				row.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						/**
						 * Check for Connectivity
						 * **/
						isInternetPresent = cd.isConnectingToInternet();
						// Online, the header and a list flag are stored in "MyPrefShop" before
						// Shop opens; offline the header and flag are cleared, latestlog is stored
						// under XML and the dialog shown finishes the activity.
						if (isInternetPresent) {

							prefshop = getApplicationContext()
									.getSharedPreferences("MyPrefShop",
											Context.MODE_PRIVATE);
							SharedPreferences.Editor editor1 = prefshop.edit();
							editor1.putString(ShopHeader, "Latest");

							editor1.putString(XMLCheck, "LatestOne");
							editor1.commit();

							Intent iproducts = new Intent(
									getApplicationContext(), Shop.class);
							startActivity(iproducts);

						}
						else
						{
							

							prefshop = getApplicationContext()
									.getSharedPreferences("MyPrefShop",
											Context.MODE_PRIVATE);
							SharedPreferences.Editor editor1 = prefshop.edit();
							editor1.putString(ShopHeader, "");

							editor1.putString(XML, latestlog);
							editor1.putString(XMLCheck, "");
							editor1.commit();

							showAlertDialog(ShippingInfo.this,
									"No Internet Connection",
									"You don't have internet access.", false);
						}
					}

				});
				tl.addView(row, new TableLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			} else if (current == (root.getChildNodes().getLength() + 2)) {
				row = new TableRow(this);
				t1 = new TextView(this);

				row.setBackgroundResource(R.drawable.rectanglelist);

				t1.setPadding(10, 10, 10, 10);
				t1.setText("Best Seller");
				t1.setTextSize(20);
				t1.setTypeface(tf);
				row.addView(t1);
				row.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						/**
						 * Check for Connectivity
						 * **/
						isInternetPresent = cd.isConnectingToInternet();
						// Same pattern as the Latest row with a different header and flag value.
						if(isInternetPresent)
						{
									prefshop = getApplicationContext()
											.getSharedPreferences("MyPrefShop",
													Context.MODE_PRIVATE);
									SharedPreferences.Editor editor1 = prefshop.edit();
									editor1.putString(ShopHeader, "Best Seller");

									editor1.putString(XMLCheck, "BestOne");
									editor1.commit();

									Intent iproducts = new Intent(
											getApplicationContext(), Shop.class);
									startActivity(iproducts);

								
						}
						else
						{
							
							

							prefshop = getApplicationContext()
									.getSharedPreferences("MyPrefShop",
											Context.MODE_PRIVATE);
							SharedPreferences.Editor editor1 = prefshop.edit();
							editor1.putString(ShopHeader, "");

							editor1.putString(XML, latestlog);
							editor1.putString(XMLCheck, "");
							editor1.commit();
							showAlertDialog(
									ShippingInfo.this,
									"No Internet Connection",
									"You don't have internet access.", false);
						}
					}

				});
				tl.addView(row, new TableLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			} else if (current == (root.getChildNodes().getLength() + 3)) {
				row = new TableRow(this);
				t1 = new TextView(this);
				row.setBackgroundResource(R.drawable.rectanglelist);
				t1.setPadding(10, 10, 10, 10);
				t1.setText("Terms and Privacy");
				t1.setTextSize(20);
				t1.setTypeface(tf);
				row.addView(t1);
				row.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent i = new Intent(ShippingInfo.this,
								TermsAndPrivacy.class);
						startActivity(i);

					}

				});
				tl.addView(row, new TableLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			} else {

				// A child whose first attribute is named "id" gets no row, so the table can have
				// fewer rows than loop positions.
				if (root.getChildNodes().item(current - 1).getAttributes()
						.item(0).getNodeName().equalsIgnoreCase("id")) {

				} else {
					row = new TableRow(this);
					t1 = new TextView(this);

					row.setBackgroundResource(R.drawable.rectanglelist);

					t1.setPadding(10, 10, 10, 10);
					t1.setText(root.getChildNodes().item(current - 1)
							.getAttributes().item(0).getNodeValue());
					t1.setTextSize(20);
					t1.setTypeface(tf);

					row.addView(t1);

					// The first attribute is the row label and header; the second attribute, read
					// on click, is the numeric category id, and it must parse as an integer.
					final String header = root.getChildNodes()
							.item(current - 1).getAttributes().item(0)
							.getNodeValue();
					// Captures the loop position so the click handler can find the same child
					// again later.
					final int x = current;
					row.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {

							prefshop = getApplicationContext()
									.getSharedPreferences("MyPrefShop",
											Context.MODE_PRIVATE);
							SharedPreferences.Editor editor1 = prefshop.edit();
							editor1.putString(ShopHeader, header);
							editor1.commit();

							// The sub-table is cleared before any subcategory rows are drawn into
							// it.
							subtl = (TableLayout) findViewById(R.id.subtableLayout);
							subtl.removeAllViews();

							XMLRetriever newRetriever = XMLRetriever
									.getSharedInstance();

							String cateid = newRetriever.getDoc()
									.getChildNodes().item(x - 1)
									.getAttributes().item(1).getNodeValue();
							NodeList nl = newRetriever
									.getSubCatagoriesForCatagroyID(
											Integer.parseInt(newRetriever
													.getDoc().getChildNodes()
													.item(x - 1).getAttributes()
													.item(1).getNodeValue()),
											newRetriever.getMainCatagories());

							// When the list is non-empty and its first child is not a product node,
							// the subcategories replace the main list.
							// Otherwise the first child's first attribute (empty with no child) is
							// stored as the product key and Shop opens for this category.
							if ((nl.getLength() > 0)
									&& !nl.item(0).getNodeName().equals("product")) {
								subtl.setVisibility(View.VISIBLE);
								tl.setVisibility(View.INVISIBLE);
								subcat(header, nl);
							} else {

								SharedPreferences prefproducts = getApplicationContext()
										.getSharedPreferences("MyPrefsProd",
												Context.MODE_PRIVATE);
								SharedPreferences.Editor editor2 = prefproducts
										.edit();
								// Guards against an empty list, in which case the stored product
								// key is the empty string.
								String pro = nl.getLength() > 0 ? nl.item(0).getAttributes()
										.item(0).getNodeValue() : "";
								editor2.putString(ProductKey, pro);
								editor2.commit();
								Intent iproducts = new Intent(v.getContext(),
										Shop.class);
								iproducts.putExtra(CategoryIDKey, cateid);
								startActivity(iproducts);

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

	// Fills the sub-table with a header row, which returns to the main table when clicked,
	// followed by one row per node of l, skipping nodes whose first attribute is named "id". Each
	// row's click looks up that node's children by its second attribute: non-product children
	// redraw the sub-table one level down, product children open Shop, and no children redraws
	// only the header row.
	public void subcat(String h, NodeList l) {

		for (int current = 0; current < (l.getLength() + 1); current++) {

			if (current == 0) {
				row = new TableRow(this);
				t1 = new TextView(this);

				row.setBackgroundResource(R.drawable.rectanglelist);
				t1.setPadding(10, 10, 10, 10);
				// The background colour set here replaces the drawable set just before, marking
				// the header row.
				row.setBackgroundColor(Color.rgb(218, 211, 203));
				t1.setText(h);
				t1.setTextSize(20);
				row.addView(t1);

				row.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						subtl.setVisibility(View.INVISIBLE);
						tl.setVisibility(View.VISIBLE);

					}
				});
				subtl.addView(row, new TableLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			} else {

				if (l.item(current - 1).getAttributes().item(0).getNodeName()
						.equalsIgnoreCase("id")) {

				} else {
					row = new TableRow(this);
					t1 = new TextView(this);

					row.setBackgroundResource(R.drawable.rectanglelist);
					t1.setPadding(10, 10, 10, 10);
					t1.setText(l.item(current - 1).getAttributes().item(0)
							.getNodeValue());

					String fontPath = "fonts/myriadproregular.OTF";
					// The typeface is loaded again for every row built in this loop.
					Typeface tf = Typeface.createFromAsset(getAssets(), fontPath);

					t1.setTextSize(20);
					t1.setTypeface(tf);
					final int x = current;
					final String header = l.item(current - 1).getAttributes()
							.item(0).getNodeValue();
					row.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							subtl = (TableLayout) findViewById(R.id.subtableLayout);
							XMLRetriever newRetriever = XMLRetriever
									.getSharedInstance();

							NodeList nl = newRetriever
									.getSubCatagoriesForCatagroyID(
											Integer.parseInt(l.item(x - 1)
													.getAttributes().item(1)
													.getNodeValue()),
											newRetriever.getMainCatagories());

							String catid = l.item(x - 1).getAttributes()
									.item(1).getNodeValue();
							if ((nl.getLength() > 0)
									&& !nl.item(0).getNodeName()
											.equals("product")) {
								subtl.removeAllViews();
								subcat(header, nl);
							} else if ((nl.getLength() > 0)
									&& nl.item(0).getNodeName()
											.equals("product")) {

								SharedPreferences prefproducts = getApplicationContext()
										.getSharedPreferences("MyPrefsProd",
												Context.MODE_PRIVATE);

								SharedPreferences.Editor editor = prefproducts
										.edit();
								// The stored product key is this node's second attribute, the same
								// value sent as the category id.
								String pro = l.item(x - 1).getAttributes()
										.item(1).getNodeValue();
								editor.putString(ProductKey, pro);
								editor.commit();

								Intent iproducts = new Intent(v.getContext(),
										Shop.class);
								iproducts.putExtra(CategoryIDKey, catid);
								startActivity(iproducts);
							} else {
								// With no children found, the sub-table is redrawn holding only
								// this node's header row.
								subtl.removeAllViews();
								subcat(header, nl);
							}
						}

					});

					// The label is attached after the listener; the row is added to the sub-table
					// only for nodes that passed the "id" check.
					row.addView(t1);
					subtl.addView(row, new TableLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT));
				}
			}
		}
	}

	// Runs on MyTaskShip's background thread: fetches saved addresses for the stored login id and
	// fills eight lists, one entry per address. Every key is read with getString, so an address
	// lacking any key stops parsing there, and the lists keep entries only for the addresses
	// before it.
	public void predict() {
		String custid = getSharedPreferences("MyLogin",
				Context.MODE_PRIVATE).getString(LoginID, "");

		listCompany = new ArrayList<String>();
		listFirstname = new ArrayList<String>();
		listLastname = new ArrayList<String>();
		listAddress1 = new ArrayList<String>();
		listAddress2 = new ArrayList<String>();
		listCity = new ArrayList<String>();
		listZipCode = new ArrayList<String>();
		listPhone = new ArrayList<String>();

		predictlog = APIController.PredictiveText(custid, vuser, vpass,
				vandroid, vkey);
		if (predictlog != null) {
			try {
				arrpredict = new JSONArray(predictlog);
				for (int i = 0; i < arrpredict.length(); i++) {
					objpredict = arrpredict.getJSONObject(i);
					listCompany.add(objpredict.getString("companyname"));
					listFirstname.add(objpredict.getString("fname"));
					listLastname.add(objpredict.getString("lname"));
					listAddress1.add(objpredict.getString("address1"));
					listAddress2.add(objpredict.getString("address2"));
					listCity.add(objpredict.getString("cityname"));
					listZipCode.add(objpredict.getString("zipcode"));
					listPhone.add(objpredict.getString("landline"));
				}

			}

			catch (JSONException e) {

			}
		}
	}

	// Binds each suggestion list to its form field; entries are shown as returned, duplicates
	// included.
	public void predictExec() {
		ArrayAdapter<String> arrayCompany = new ArrayAdapter<String>(
				getApplicationContext(), R.layout.dropdown, listCompany);
		company.setAdapter(arrayCompany);

		ArrayAdapter<String> arrayFName = new ArrayAdapter<String>(
				getApplicationContext(), R.layout.dropdown, listFirstname);
		firstname.setAdapter(arrayFName);

		ArrayAdapter<String> arrayLname = new ArrayAdapter<String>(
				getApplicationContext(), R.layout.dropdown, listLastname);
		lastname.setAdapter(arrayLname);

		ArrayAdapter<String> arrayAdd1 = new ArrayAdapter<String>(
				getApplicationContext(), R.layout.dropdown, listAddress1);
		address1.setAdapter(arrayAdd1);

		ArrayAdapter<String> arrayAdd2 = new ArrayAdapter<String>(
				getApplicationContext(), R.layout.dropdown, listAddress2);
		address2.setAdapter(arrayAdd2);

		ArrayAdapter<String> arrayCity = new ArrayAdapter<String>(
				getApplicationContext(), R.layout.dropdown, listCity);
		city.setAdapter(arrayCity);

		ArrayAdapter<String> arrayZipCode = new ArrayAdapter<String>(
				getApplicationContext(), R.layout.dropdown, listZipCode);
		zipcode.setAdapter(arrayZipCode);

		ArrayAdapter<String> arrayPhone = new ArrayAdapter<String>(
				getApplicationContext(), R.layout.dropdown, listPhone);
		phone.setAdapter(arrayPhone);
	}

	// Untitled alert whose OK only dismisses it; status is not read.
	public void showAlertNoProducts(Context context, String message,
			Boolean status) {
		AlertDialog alertDialog = new AlertDialog.Builder(context).create();

		alertDialog.setMessage(message);

		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});

		// Showing Alert Message
		alertDialog.show();
	}

	/**
	 * Shows an alert whose OK button closes this screen.
	 * */
	@SuppressWarnings("deprecation")
	public void showAlertDialog1(Context context, String title, String message,
			Boolean status) {
		AlertDialog alertDialog = new AlertDialog.Builder(context).create();

		// Setting Dialog Title
		alertDialog.setTitle(title);

		// Setting Dialog Message
		alertDialog.setMessage(message);
		// Outside touches cannot dismiss it, so reaching OK is the path that finishes the screen.
		alertDialog.setCanceledOnTouchOutside(false);

		// Setting OK Button
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

				ShippingInfo.this.finish();
			}

		});

		// Showing Alert Message
		alertDialog.show();
	}

	// First load of the screen: onPreExecute shows the overlay, doInBackground fetches data, and
	// onPostExecute builds every list widget on the main thread.
	class MyTaskShip extends AsyncTask<Void, Void, Void> {
		ProgressDialog dialog = new ProgressDialog(ShippingInfo.this);

		@Override
		public void onPostExecute(Void result) {
			// All four responses must be present; logc and logs are fetched only when the address
			// and country responses arrived, so a failure in either of those also lands in the
			// error branch.
			if (predictlog != null && log != null
					&& logc != null && logs != null) {
				MainCat();
				// countryspinExec runs before carrerload and stateload so lookingForId already
				// points at the default country when a carrier selection uses it.
				countryspinExec();
				carrerload();
				stateload();
				predictExec();

				pb.setVisibility(View.INVISIBLE);
				relative.setVisibility(View.INVISIBLE);

			}
			else
			{
				relative.setVisibility(View.INVISIBLE);
				pb.setVisibility(View.INVISIBLE);
				showAlertDialog1(ShippingInfo.this, "Error",
						"Network Connection Error.", false);
				return;

			}

		}

		@Override
		public void onPreExecute() {

			relative.setVisibility(View.VISIBLE);
			pb.setVisibility(View.VISIBLE);
		}

		@Override
		protected Void doInBackground(Void... arg0) {

			predict();
			CountrySpin();

			// Carriers and states are fetched only when countries were parsed, so
			// listid.get(lookingForId) has an entry to read.
			if (predictlog != null && log != null &&
					list2 != null && list2.size() > 0) {
				// Picks the last name equal to the default country ignoring case; without a match
				// lookingForId stays at its earlier value, 0 on first load.
				for (int i = 0; i < list2.size(); i++) {
					if (list2.get(i).equalsIgnoreCase("Pakistan")) {
						lookingForId = i;
					}
				}

				// Load the carriers and states for the default country.
				country_id = listid.get(lookingForId);
				logc = APIController.Courier(country_id, vuser, vpass,
						vandroid, vkey);

				logs = APIController.States(country_id, vuser, vpass, vandroid,
						vkey);
			}

			return null;
		}

	}

	// Reload after a country is chosen: fetches carriers and states for the country at poss, then
	// rebuilds both spinners on the main thread.
	class MyTaskLoader extends AsyncTask<Void, Void, Void> {

		@Override
		public void onPostExecute(Void result) {
			// The guard also requires shiplog, which only MyTaskShipLoader sets, and treats a
			// carrier response containing "shipmentprice" as a failure; any failure shows a dialog
			// that finishes the activity.
			if (shiplog == null || logc == null
					|| logc.contains("shipmentprice") || log == null
					|| logs == null) {
				relative.setVisibility(View.INVISIBLE);
				showAlertDialog1(ShippingInfo.this, "Error",
						"Network Connection Error.", false);
				return;

			}

			// On success the overlay is not hidden here; carrerload and stateload replace the
			// spinner contents.
			carrerload();
			stateload();
		}

		@Override
		public void onPreExecute() {
			relative.setVisibility(View.VISIBLE);
			pb.setVisibility(View.VISIBLE);
		}

		@Override
		protected Void doInBackground(Void... arg0) {

			country_id = listid.get(poss);
			logc = APIController.Courier(country_id, vuser, vpass, vandroid,
					vkey);

			logs = APIController.States(country_id, vuser, vpass, vandroid,
					vkey);

			return null;

		}
	}

	// Shipment price request: the seven string arguments are country id, carrier id, weight and
	// the four stored credentials, in the order ShipPrice passes them.
	class MyTaskShipLoader extends AsyncTask<String, Void, Void> {

		@Override
		public void onPostExecute(Void result) {
			try {
				// Same guard as MyTaskLoader; the overlay is hidden first in the failure branch so
				// the dialog is not covered.
				if (shiplog == null || logc == null
						|| logc.contains("shipmentprice") || log == null
						|| logs == null) {
					relative.setVisibility(View.INVISIBLE);
					showAlertDialog1(ShippingInfo.this, "Error",
							"Network Connection Error.", false);
					return;

				}
				relative.setVisibility(View.INVISIBLE);
				if (shiplog != null) {

					objpri = new JSONObject(shiplog);

					String s = objpri.getString("shipmentprice");

					// The price view changes only when the field is neither the literal text
					// "null" nor empty; "150" is shown as "150.0" after the round trip through a
					// double.
					if (!s.equals("null") && s.length() > 0) {

						results = (Double.parseDouble(s));
						price.setText(String.valueOf(results));

					}

				}

			}

			catch (JSONException e) {
				relative.setVisibility(View.INVISIBLE);
				showAlertDialog1(ShippingInfo.this, "Error",
						"Network Connection Error.", false);
				return;
			}

		}

		@Override
		public void onPreExecute() {
		}

		@Override
		protected Void doInBackground(String... arg0) {
			// shiplog is cleared before the call so that a null result from ShipmentPrice is seen
			// as a failure rather than an older response being reused.
			shiplog = "";
			shiplog = APIController.ShipmentPrice(arg0[0], arg0[1], arg0[2],
					arg0[3], arg0[4], arg0[5], arg0[6]);

			return null;

		}
	}

}
