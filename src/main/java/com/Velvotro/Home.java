/*
 * The main menu screen. It starts a background load of the category catalogue, then wires each
 * button. The three list buttons go through openList, which checks connectivity, writes the list's
 * header and key to MyPrefShop, then starts Shop. The sign-in button's label, set from MyLogin,
 * chooses Login or Account; Cart consults the shared SessionController and Locate needs a network.
 * MyTaskHome parses the catalogue into XMLRetriever and shows a dialog when that fails.
 */
package com.Velvotro;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import org.w3c.dom.Document;

/**
 * The launcher. It loads the category tree that the side menus and category screens read from
 * XMLRetriever, and opens the product lists, Sign In or My Account, the cart and the store locator.
 */
public class Home extends Activity {

	Button Featured, Latest, BestSeller, SignIn, Cart, Locate;
	ProgressBar pb;
	ConnectionDetector cd;
	SessionController sc;
	/**
	 * Refreshed from ConnectionDetector at each click that needs a network, not once at start.
	 */
	Boolean isInternetPresent = false;
	Document catalog;
	/**
	 * Keys shared with other screens: LoginUserNAME in MyLogin, and ShopHeader and XMLCheck in
	 * MyPrefShop.
	 */
	public static final String LoginUserNAME = "LoginUsername";
	public static final String ShopHeader = "shopKey";
	public static final String XMLCheck = "XMLCheckKey";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home);
		cd = new ConnectionDetector(getApplicationContext());
		sc = SessionController.getSharedInstance();
		pb = (ProgressBar) findViewById(R.id.progress);
		Featured = (Button) findViewById(R.id.buttonFeatured);
		Latest = (Button) findViewById(R.id.buttonLatest);
		BestSeller = (Button) findViewById(R.id.buttonBestSeller);
		SignIn = (Button) findViewById(R.id.buttonSignIn);
		Cart = (Button) findViewById(R.id.buttonCart);
		Locate = (Button) findViewById(R.id.locationstores);

		// Started before the listeners are set, so the buttons respond while the catalogue is
		// still loading.
		MyTaskHome mth = new MyTaskHome();
		mth.execute();

		Featured.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				openList("Bridal Collections", "FeatureOne");
			}
		});
		Latest.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				openList("Latest", "LatestOne");
			}
		});
		BestSeller.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				openList("Best Seller", "BestOne");
			}
		});

		String logincheck = getSharedPreferences("MyLogin", Context.MODE_PRIVATE).getString(LoginUserNAME, "");
		// An empty or missing username keeps the layout's label, which the click handler expects
		// to read Sign In.
		if (logincheck.length() > 0) {
			SignIn.setText("My Account");
		}
		SignIn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The label is the only sign-in state consulted here; a label matching neither
				// string makes the click do nothing.
				if ((SignIn.getText().toString()).compareTo("Sign In") == 0) {
					Intent i = new Intent(Home.this, Login.class);
					// bucketno tells Login where to return after signing in; the tests show lists
					// using 2 and product screens 3.
					i.putExtra("bucketno", 1);
					startActivity(i);
				} else if ((SignIn.getText().toString()).compareTo("My Account") == 0) {
					Intent i = new Intent(Home.this, Account.class);
					startActivity(i);
				}
			}
		});
		Cart.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (sc.isEmp()) {
					XMLRetriever.getSharedInstance().showAlertDialog1(Home.this, null, "You have no Products to Show", false);
				} else {
					Intent i = new Intent(Home.this, Checkout.class);
					startActivity(i);
				}
			}
		});
		Locate.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				isInternetPresent = cd.isConnectingToInternet();
				if (!isInternetPresent) {
					XMLRetriever.getSharedInstance().showAlertDialog1(Home.this, "No Internet Connection",
							"You don't have internet access.", false);
				} else {
					Intent i = new Intent(Home.this, MyLoc.class);
					startActivity(i);
				}
			}
		});
	}

	// Opens Shop on one of the product lists: Shop reads the header and the list from MyPrefShop.
	public void openList(String header, String check) {
		isInternetPresent = cd.isConnectingToInternet();
		if (!isInternetPresent) {
			XMLRetriever.getSharedInstance().showAlertDialog1(Home.this, "No Internet Connection",
					"You don't have internet access.", false);
		} else {
			SharedPreferences prefshop = getApplicationContext().getSharedPreferences("MyPrefShop", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor1 = prefshop.edit();
			editor1.putString(ShopHeader, header);
			editor1.putString(XMLCheck, check);
			// commit writes synchronously, so Shop reads these values when it starts.
			editor1.commit();
			Intent iproducts = new Intent(getApplicationContext(), Shop.class);
			startActivity(iproducts);
			overridePendingTransition(R.anim.activityin, R.anim.activityout);
		}
	}

	/**
	 * Loads the category tree off the main thread and hands its root element to XMLRetriever.
	 */
	class MyTaskHome extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			pb.setVisibility(View.VISIBLE);
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			try {
				// Any exception from fetching or parsing, and the null Document XMLParser returns
				// for malformed text, both leave catalog null.
				catalog = new XMLParser().getDomElement(APIController.MyXML());
			} catch (Exception e) {
				catalog = null;
			}
			if (catalog != null)
				XMLRetriever.getSharedInstance().setXMLDoc(catalog.getDocumentElement());
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			pb.setVisibility(View.INVISIBLE);
			// catalog was set in doInBackground, which AsyncTask completes before running this on
			// the main thread.
			if (catalog == null) {
				XMLRetriever.getSharedInstance().showAlertDialog1(Home.this, "Error", "Network Connection Error.", false);
			}
		}
	}
}
