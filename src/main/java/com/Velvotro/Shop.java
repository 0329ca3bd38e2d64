/*
 * Shows a grid of products for either a fixed list (Latest, FeatureOne or Best Seller) or one
 * catalogue category, beside a sliding menu of categories built from the shared XMLRetriever
 * document. onCreate reads the selection and the stored verify values from the MyPrefShop
 * preferences, then starts MyTaskShop. Its background ShopGrid fetches or looks up product nodes
 * and fills objectlist plus three parallel lists of image address, name and price. onPostExecute
 * hands those lists to ShopAdapter and calls MainCat to build the menu rows. Menu rows pass a new
 * selection to the next Shop through MyPrefShop keys, MyPrefsProd and the CatIDKey extra, while
 * grid taps record the product and the current screen in MyIds before starting ProductDetail.
 */
package com.Velvotro;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Shop extends SlidingActivity implements View.OnClickListener {
	/**
	 * Sent to ProductDetail as the SimiForAPi extra on each grid tap.
	 */
	public String SimilarForAPIs = "SimilarForAPIsKey";
	/**
	 * Product nodes found by ShopGrid on the background thread; onPostExecute reads it, and a null
	 * value there (when logcheck is not NULL) opens the network error dialog.
	 */
	NodeList nl;
	XMLRetriever newRetriever;
	ConnectionDetector cd;
	Boolean isInternetPresent = false;
	/**
	 * Products parsed by ShopGrid in node order; the grid click handler indexes it by adapter
	 * position, which works because imagid, imagnames and imagprice are filled in the same order.
	 */
	List<Products> objectlist;
	ProgressBar pb;
	TableLayout tl;
	TableRow row;
	TextView t1;
	Button SignIn, Cart, latest, myAccount, Locate, MyAccount;
	ImageView menu, prevActivity;
	SessionController sc;
	SlidingMenu menus;
	public static final String LoginUserNAME = "LoginUsername";
	String logincheck;
	public static final String ProductKey = "ProdKey";
	public static final String menuCHECK = "menucheckKey";

	TableLayout subtl;
	TextView shopHead;
	/**
	 * Keys in MyPrefShop: ShopHeader holds the next screen's title, while XML and XMLCheck hold
	 * the raw list response and the list marker.
	 */
	public static final String ShopHeader = "shopKey";
	public static final String CategoryIDKey = "CatIDKey";
	public static final String ProdId = "prodidKey";
	public static final String CatId = "catidKey";
	public static final String CategoryIDKey1 = "CatID1Key";

	GridView gridView;
	/**
	 * Raw list responses from APIController; latestlog or bestlog stays null unless this Shop
	 * itself loaded that list, and the offline branches in MainCat write it into the XML key.
	 */
	String bestlog, latestlog, latestlog2, productImageUrl;
	ShopAdapter shopadap;
	List<String> imagnames;
	List<String> imagid;
	List<String> imagprice;
	String prodID;
	FilterAnimation filterAnimation;
	RelativeLayout filterLayout;
	SharedPreferences prefshop;
	LinearLayout findLayout;
	TabHost tabHost;
	TabWidget tabWidget;
	public static final String LoginPASSWORD = "LoginPassword";
	/**
	 * 0 on category screens and 1 after ShopGrid loads one of the three lists; saved under
	 * CLICKCHECK in MyIds on each grid tap.
	 */
	int clickcheck;
	public static final String CLICKCHECK = "clickCheckkKey";
	public static final String XML = "XMLKey";
	public static final String XMLCheck = "XMLCheckKey";
	public static final String XMLBest = "XMLBestKey";
	public static final String XMLLatest = "XMLLatestKey";
	public static final String XMLBridal = "XMLBridalKey";
	public static final String XMLFORDETAILS = "XMLDetailkKey";
	/**
	 * Prefix joined with each product's mainimage text to build the image address handed to
	 * ShopAdapter.
	 */
	String imageUrl = "http://store.example";
	/**
	 * menuPro holds the XMLCheck value used for the current load and stays null on category
	 * screens; XMLPro holds the raw list response and stays empty on category screens. vuser,
	 * vpass, vandroid and vkey are the stored verify values passed to every APIController call.
	 */
	String menuPro, XMLPro, XMLBestPro, XMLLatestPro, XMLBridalPro, vuser, vpass, vandroid, vkey;
	/**
	 * Stays wait until a list response parses as JSON with a LOGINTOKEN; a token equal to NULL,
	 * ignoring case, makes onPostExecute show the no-products dialog instead of the grid. Category
	 * loads never change it.
	 */
	String logcheck = "wait";
	public static final String VerifyUser = "VerifyUserKey";
	public static final String VerifyPassword = "VerifyPasswordKey";
	public static final String VerifyAndroidId = "VerifyAndroidIdKey";
	public static final String VerifyKey = "VerifyKeykey";
	public static String LoadingForAPIs = "LoadingForAPIsKey";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop);
		setBehindContentView(R.layout.menutable);
		// Offset in pixels of the content left visible when SlidingActivity's own menu is open.
		getSlidingMenu().setBehindOffset(100);
		cd = new ConnectionDetector(getApplicationContext());
		newRetriever = XMLRetriever.getSharedInstance();
		// SimilarForAPIs belongs to this Shop. It is reset here before the task runs, stays "" for
		// category screens, and becomes "NotValid" for list screens.
		SimilarForAPIs = "";
		pb = (ProgressBar) findViewById(R.id.progress);
		Locate = (Button) findViewById(R.id.locationstores);
		objectlist = new ArrayList<Products>();
		tl = (TableLayout) findViewById(R.id.tableLayout1);
		SignIn = (Button) findViewById(R.id.buttonSignIn);
		Cart = (Button) findViewById(R.id.buttonCart);
		myAccount = (Button) findViewById(R.id.buttonAccount);
		Cart = (Button) findViewById(R.id.buttonCart);
		MyAccount = (Button) findViewById(R.id.buttonSignIn);
		sc = SessionController.getSharedInstance();
		menu = (ImageView) findViewById(R.id.imageMenu);
		prevActivity = (ImageView) findViewById(R.id.imageBack);
		shopHead = (TextView) findViewById(R.id.ShopDesc);
		gridView = (GridView) findViewById(R.id.gridView1);
		prefshop = getApplicationContext().getSharedPreferences("MyPrefShop", Context.MODE_PRIVATE);

		// Empty strings when never saved; they are sent unchanged to the APIController list calls
		// in ShopGrid.
		vuser = prefshop.getString(VerifyUser, "");
		vpass = prefshop.getString(VerifyPassword, "");
		vandroid = prefshop.getString(VerifyAndroidId, "");
		vkey = prefshop.getString(VerifyKey, "");
		// A second SlidingMenu attached over the content, in addition to the one SlidingActivity
		// supplies; the menu button toggles the activity's own menu, while onResume closes this
		// one. Both use the menutable layout; this one is 430 pixels wide and opens from the left
		// when dragged from the margin.
		menus = new SlidingMenu(this);
		menus.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		menus.setMode(SlidingMenu.LEFT);
		menus.setShadowWidth(5);
		menus.setFadeDegree(0.0f);
		menus.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		menus.setBehindWidth(430);
		menus.setMenu(R.layout.menutable);

		// Read here, before the task starts, because ShopGrid clears ShopHeader once loading
		// finishes.
		shopHead.setText(prefshop.getString(ShopHeader, ""));

		// This is a call to Shared Preferences
		// It is a way to save/retrieve persistent
		// application data we want to save

		prodID = getSharedPreferences("MyPrefsProd", Context.MODE_PRIVATE).getString(ProductKey,
				"");
		// Empty until a list load replaces it, so a grid tap on a category screen stores an empty
		// XMLFORDETAILS.
		XMLPro = new String();
		clickcheck = 0;
		// Started after prefshop and the verify values are read, since ShopGrid uses both on the
		// worker thread; onPostExecute runs on the UI thread only after onCreate returns, so the
		// listeners below are already set by then.
		MyTaskShop mtsh = new MyTaskShop();
		mtsh.execute();

		menu.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.imageMenu:
					getSlidingMenu().toggle();
					break;
				}
			}
		});
		// A non-empty stored username relabels SignIn, and the click handler below chooses its
		// target by comparing that label text.
		logincheck = getSharedPreferences("MyLogin", Context.MODE_PRIVATE).getString(
				LoginUserNAME, "");
		if (logincheck.length() > 0) {
			SignIn.setText("My Account");
		}

		SignIn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// Exact, case-sensitive label match; a label equal to neither string makes the tap
				// do nothing.
				if ((SignIn.getText().toString()).compareTo("Sign In") == 0) {
					Intent i = new Intent(Shop.this, Login.class);
					i.putExtra("bucketno", 2);
					startActivity(i);
				} else if ((SignIn.getText().toString()).compareTo("My Account") == 0) {
					Intent i = new Intent(Shop.this, Account.class);
					startActivity(i);
				}

			}
		});
		Locate.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Connectivity is checked on each tap, so the store locator opens only while a
				// connection is reported.
				isInternetPresent = cd.isConnectingToInternet();
				if (!isInternetPresent) {
					// alert if internet is not available
					showAlertDialog(Shop.this, "No Internet Connection",
							"You don't have internet access.", false);
				}

				else {
					Intent i = new Intent(Shop.this, MyLoc.class);
					startActivity(i);
				}

			}
		});
		Cart.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// When sc.isEmp() is true the no-products dialog opens, and its OK button finishes
				// this Shop rather than opening Checkout.
				if (sc.isEmp()) {
					showAlertNoProducts(Shop.this,
							"You have no Products to Show", false);

				} else {
					Intent i = new Intent(Shop.this, Checkout.class);
					startActivity(i);
				}
			}
		});

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {

				isInternetPresent = cd.isConnectingToInternet();
				if (!isInternetPresent) {
					// alert if internet is not available
					showAlertDialog(Shop.this, "No Internet Connection",
							"You don't have internet access.", false);
				}

				else {
					Intent intent = getIntent();
					Intent idetail = new Intent(getApplicationContext(),
							ProductDetail.class);
					// The product's id attribute must be numeric, or parseInt throws
					// NumberFormatException.
					int productId = Integer.parseInt(objectlist.get(position)
							.getproductid());
					// MyIds carries the tapped product and the screen it came from: the raw list
					// response (empty for categories), the menuCHECK value, clickcheck and, for
					// category screens only, the numeric category id. commit writes synchronously,
					// so the values are stored before ProductDetail starts.
					SharedPreferences Ids = getApplicationContext()
							.getSharedPreferences("MyIds", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor1 = Ids.edit();
					editor1.putInt(ProdId, productId);
					editor1.putString(XMLFORDETAILS, XMLPro);
					// CategoryIDKey is the same string as the CatIDKey extra written by MainCat
					// and subcat, and ShopGrid may add it itself when restoring a category screen.
					String categoryId = intent.getStringExtra(CategoryIDKey);
					if (categoryId != null) {
						editor1.putInt(CatId, Integer.parseInt(categoryId));
					}
					editor1.putString(menuCHECK, menuPro);
					editor1.putInt(CLICKCHECK, clickcheck);
					editor1.commit();
					idetail.putExtra("SimiForAPi", SimilarForAPIs);
					idetail.putExtra(CategoryIDKey1, categoryId);

					startActivity(idetail);
					overridePendingTransition(R.anim.activityin,
							R.anim.activityout);
				}
			}

		});

		// Starts Home as a new activity without finishing this Shop.
		prevActivity.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				Intent i = new Intent(Shop.this, Home.class);
				startActivity(i);
				overridePendingTransition(R.anim.activitybackin,
						R.anim.activitybackout);

			}
		});

	}

	/**
	 * Sizes and prepares the filter and find panes once they have been measured. Each listener
	 * removes itself on its first layout pass, so its body runs only once per registration;
	 * filterLayout, findLayout and filterAnimation must be set before this is called.
	 */
	private void initializeAnimations() {

		// Filter pane animation expand / collapse

		ViewTreeObserver filterObserver = filterLayout.getViewTreeObserver();
		filterObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				// remove the layout change listener once we get the value of
				// views measured
				filterLayout.getViewTreeObserver()
						.removeGlobalOnLayoutListener(this);

				// DisplayMetrics object that will contain metrics such as width
				// and height
				DisplayMetrics metrics = getResources().getDisplayMetrics();
				// width in actual pixels
				int width = metrics.widthPixels;

				// Multiplying before dividing keeps integer precision: a 1080-pixel-wide screen
				// gives 1080 * 80 / 100 = 864 pixels.
				int wd = width * 80 / 100;

				// Set the width of filter pane to 80% of the width
				RelativeLayout.LayoutParams filterParams = new RelativeLayout.LayoutParams(wd,
						RelativeLayout.LayoutParams.MATCH_PARENT);
				filterLayout.setLayoutParams(filterParams);

				filterAnimation.initializeFilterAnimations(filterLayout);
			}
		});

		// search pane animation expand / collapse

		final ViewTreeObserver findObserver = findLayout.getViewTreeObserver();
		findObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				// remove the layout change listener once we get the value of
				// views measured
				findLayout.getViewTreeObserver().removeGlobalOnLayoutListener(
						this);

				// The find pane keeps its measured size; only its animations are prepared.
				filterAnimation.initializeOtherAnimations(findLayout);
			}
		});

	}

	/**
	 * Required by the View.OnClickListener interface; every listener in this class is an anonymous
	 * one, so this body stays empty.
	 */
	@Override
	public void onClick(View v) {

	}

	/**
	 * Appends one row per menu entry to tl from the root element of the shared XMLRetriever
	 * document, and adds nothing when that document is null. With n root children the loop runs n
	 * + 4 times: for n = 3, i = 0 is Home, i = 1 to 3 map to child nodes 0 to 2, and i = 4, 5 and
	 * 6 give Latest, Best Seller and Terms and Privacy. A child whose first attribute is named id
	 * gets no row, and onPostExecute calls this once per successful load.
	 */
	public void MainCat() {
		Element root = XMLRetriever.getSharedInstance().getDoc();
		if (root != null) {

			NodeList nodes = root.getChildNodes();
			String fontPath = "fonts/myriadproregular.OTF";
			// Loaded once and shared by every row built in this call.
			Typeface tf = Typeface.createFromAsset(getAssets(), fontPath);
			// first row is Home, the last three are Latest, Best Seller and
			// Terms and Privacy; the rows between are the main categories
			for (int i = 0; i < (root.getChildNodes().getLength() + 4); i++) {

				if (i == 0) {
					row = new TableRow(Shop.this);
					t1 = new TextView(Shop.this);
					row.setBackgroundResource(R.drawable.rectanglelist);
					t1.setPadding(10, 10, 10, 10);
					t1.setText("Home");
					t1.setTextSize(20);
					t1.setTypeface(tf);
					row.addView(t1);

					row.setOnClickListener(new View.OnClickListener() {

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
							TableLayout.LayoutParams.WRAP_CONTENT,
							TableLayout.LayoutParams.WRAP_CONTENT));
				} else if (i == (root.getChildNodes().getLength() + 1)) {
					row = new TableRow(Shop.this);
					t1 = new TextView(Shop.this);
					row.setBackgroundResource(R.drawable.rectanglelist);
					t1.setPadding(10, 10, 10, 10);
					t1.setText("Latest");
					t1.setTextSize(20);
					t1.setTypeface(tf);
					row.addView(t1);

					row.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							// With no connection, the selection keys are reset and XML receives
							// latestlog, then only an alert appears; with a connection, the header
							// Latest and the marker LatestOne are saved so the started Shop's
							// ShopGrid takes its LatestOne branch.
							isInternetPresent = cd.isConnectingToInternet();
							if (!isInternetPresent) {
								// alert if internet is not available
								SharedPreferences prefshop = getApplicationContext()
										.getSharedPreferences("MyPrefShop",
												Context.MODE_PRIVATE);
								SharedPreferences.Editor editor1 = prefshop
										.edit();
								editor1.putString(ShopHeader, "");
								editor1.putString(XML, latestlog);
								editor1.putString(XMLCheck, "");
								editor1.commit();
								showAlertDialog(Shop.this,
										"No Internet Connection",
										"You don't have internet access.",
										false);
							}

							else {
								SharedPreferences prefshop = getApplicationContext()
										.getSharedPreferences("MyPrefShop",
												Context.MODE_PRIVATE);
								SharedPreferences.Editor editor1 = prefshop
										.edit();
								editor1.putString(ShopHeader, "Latest");
								editor1.putString(XMLCheck, "LatestOne");
								editor1.commit();
								Intent iproducts = new Intent(
										getApplicationContext(), Shop.class);
								startActivity(iproducts);
								overridePendingTransition(R.anim.activityin,
										R.anim.activityout);
							}
						}

					});

					tl.addView(row, new TableLayout.LayoutParams(
							TableLayout.LayoutParams.WRAP_CONTENT,
							TableLayout.LayoutParams.WRAP_CONTENT));
				} else if (i == (root.getChildNodes().getLength() + 2)) {
					row = new TableRow(Shop.this);
					t1 = new TextView(Shop.this);
					row.setBackgroundResource(R.drawable.rectanglelist);
					t1.setPadding(10, 10, 10, 10);
					t1.setText("Best Seller");
					t1.setTextSize(20);
					t1.setTypeface(tf);
					row.addView(t1);

					row.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							// Same pattern as the Latest row, using bestlog and the marker BestOne
							// that ShopGrid looks for.
							isInternetPresent = cd.isConnectingToInternet();
							if (!isInternetPresent) {
								// alert if internet is not available
								SharedPreferences prefshop = getApplicationContext()
										.getSharedPreferences("MyPrefShop",
												Context.MODE_PRIVATE);
								SharedPreferences.Editor editor1 = prefshop
										.edit();
								editor1.putString(ShopHeader, "");
								editor1.putString(XML, bestlog);
								editor1.putString(XMLCheck, "");
								editor1.commit();
								showAlertDialog(Shop.this,
										"No Internet Connection",
										"You don't have internet access.",
										false);
							}

							else {
								SharedPreferences prefshop = getApplicationContext()
										.getSharedPreferences("MyPrefShop",
												Context.MODE_PRIVATE);
								SharedPreferences.Editor editor1 = prefshop
										.edit();
								editor1.putString(ShopHeader, "Best Seller");
								editor1.putString(XMLCheck, "BestOne");
								editor1.commit();
								Intent iproducts = new Intent(
										getApplicationContext(), Shop.class);
								startActivity(iproducts);
								overridePendingTransition(R.anim.activityin,
										R.anim.activityout);
							}
						}

					});

					tl.addView(row, new TableLayout.LayoutParams(
							TableLayout.LayoutParams.WRAP_CONTENT,
							TableLayout.LayoutParams.WRAP_CONTENT));
				} else if (i == (root.getChildNodes().getLength() + 3)) {
					row = new TableRow(Shop.this);
					t1 = new TextView(Shop.this);
					row.setBackgroundResource(R.drawable.rectanglelist);
					t1.setPadding(10, 10, 10, 10);
					t1.setText("Terms and Privacy");
					t1.setTextSize(20);
					t1.setTypeface(tf);
					row.addView(t1);

					row.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							// Opens without a connectivity check, unlike Latest and Best Seller.
							Intent i = new Intent(Shop.this,
									TermsAndPrivacy.class);
							startActivity(i);

						}
					});

					tl.addView(row, new TableLayout.LayoutParams(
							TableLayout.LayoutParams.WRAP_CONTENT,
							TableLayout.LayoutParams.WRAP_CONTENT));
				} else if (!nodes.item(i - 1).getAttributes().item(0)
						.getNodeName().equalsIgnoreCase("id")) {
					row = new TableRow(Shop.this);
					t1 = new TextView(Shop.this);
					row.setBackgroundResource(R.drawable.rectanglelist);
					t1.setPadding(10, 10, 10, 10);
					t1.setText(nodes.item(i - 1).getAttributes().item(0)
							.getNodeValue());
					t1.setTextSize(20);
					t1.setTypeface(tf);
					// The name and index are captured as finals so the click handler can find this
					// same child again.
					final String header = nodes.item(i - 1).getAttributes()
							.item(0).getNodeValue();

					final int x = i;

					row.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							SharedPreferences prefshop = getApplicationContext()
									.getSharedPreferences("MyPrefShop",
											Context.MODE_PRIVATE);
							SharedPreferences.Editor editor1 = prefshop.edit();
							// The category name is saved as the next header, both for subcat's
							// first row and for a Shop started from here.
							editor1.putString(ShopHeader, header);
							editor1.commit();
							subtl = (TableLayout) findViewById(R.id.subtableLayout);

							subtl.removeAllViews();

							// The second attribute of the clicked child holds its category id;
							// parseInt below throws if it is not numeric.
							String cateid = newRetriever.getDoc()
									.getChildNodes().item(x - 1)
									.getAttributes().item(1).getNodeValue();

							NodeList nl = newRetriever
									.getSubCatagoriesForCatagroyID(
											Integer.parseInt(newRetriever
													.getDoc().getChildNodes()
													.item(x - 1).getAttributes()
													.item(1).getNodeValue()),
											newRetriever
													.getMainCatagories());
							// A first child that is not a "product" element means the category has
							// subcategories, so the sub-table replaces the main table. Otherwise
							// the first product's first attribute (empty with no child) is stored
							// as ProductKey and a new Shop lists this category.
							if (nl.getLength() > 0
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
								String pro = nl.getLength() > 0 ? nl.item(0).getAttributes()
										.item(0).getNodeValue() : "";
								editor2.putString(ProductKey, pro);
								editor2.commit();
								Intent iproducts = new Intent(v.getContext(),
										Shop.class);
								// The category id travels as the CatIDKey extra; the new Shop's
								// ShopGrid parses it to look up that category's products.
								iproducts.putExtra("CatIDKey", cateid);
								startActivity(iproducts);
								overridePendingTransition(R.anim.activityin,
										R.anim.activityout);
							}
						}
					});
					row.addView(t1);
					tl.addView(row, new TableLayout.LayoutParams(
							TableLayout.LayoutParams.WRAP_CONTENT,
							TableLayout.LayoutParams.WRAP_CONTENT));
				}

			}
		}

	}

	/**
	 * Fills subtl with a header row labelled h followed by one row per node in l whose first
	 * attribute is not named id, so an empty l leaves only the header. Callers must assign subtl
	 * and clear it first. Tapping the header hides subtl and shows the main table tl again;
	 * tapping a row either replaces subtl's contents with that node's children, one level deeper,
	 * or starts a new Shop for it.
	 */
	public void subcat(String h, final NodeList l) {
		// first row is the header that leads back to the main categories
		for (int i = 0; i < (l.getLength() + 1); i++) {
			if (i == 0) {
				row = new TableRow(Shop.this);
				t1 = new TextView(Shop.this);

				row.setBackgroundResource(R.drawable.rectanglelist);
				t1.setPadding(10, 10, 10, 10);
				// setBackgroundColor replaces the drawable set just above, giving the header row a
				// flat colour.
				row.setBackgroundColor(Color.rgb(218, 211, 203));
				t1.setText(h);
				t1.setTextSize(20);
				row.addView(t1);
				row.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						subtl.setVisibility(View.INVISIBLE);
						tl.setVisibility(View.VISIBLE);

					}
				});

				subtl.addView(row, new TableLayout.LayoutParams(
						TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT));
			} else if (!l.item(i - 1).getAttributes().item(0).getNodeName()
					.equalsIgnoreCase("id")) {
				row = new TableRow(Shop.this);
				t1 = new TextView(Shop.this);
				row.setBackgroundResource(R.drawable.rectanglelist);
				t1.setPadding(10, 10, 10, 10);
				t1.setText(l.item(i - 1).getAttributes().item(0).getNodeValue());
				String fontPath = "fonts/myriadproregular.OTF";
				Typeface tf = Typeface.createFromAsset(getAssets(), fontPath);
				t1.setTextSize(20);
				t1.setTypeface(tf);
				final int x = i;
				final String header = l.item(i - 1).getAttributes().item(0)
						.getNodeValue();
				row.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						subtl = (TableLayout) findViewById(R.id.subtableLayout);
						XMLRetriever newRetriever = XMLRetriever
								.getSharedInstance();

						// Children of the tapped node, found by the numeric id in its second
						// attribute; parseInt throws if that value is not numeric.
						NodeList nl = newRetriever
								.getSubCatagoriesForCatagroyID(
										Integer.parseInt(l.item(x - 1)
												.getAttributes().item(1)
												.getNodeValue()),
										newRetriever.getMainCatagories());
						String catid = l.item(x - 1).getAttributes().item(1)
								.getNodeValue();
						// Three outcomes: children that are not products redraw subtl one level
						// down, products start a new Shop, and no children at all redraw subtl
						// with the header row alone.
						if (nl.getLength() > 0) {
							if (nl.item(0).getNodeName().equals("product") == false) {
								subtl.removeAllViews();
								subcat(header, nl);
							} else if (nl.getLength() > 0) {
								if (nl.item(0).getNodeName().equals("product")) {
									SharedPreferences prefproducts = getApplicationContext()
											.getSharedPreferences(
													"MyPrefsProd",
													Context.MODE_PRIVATE);

									SharedPreferences.Editor editor = prefproducts
											.edit();
									// Unlike MainCat, which stores the first product's first
									// attribute, this stores the subcategory's own second
									// attribute, the same value sent as CatIDKey.
									String pro = l.item(x - 1).getAttributes()
											.item(1).getNodeValue();
									editor.putString(ProductKey, pro);
									editor.commit();

									Intent iproducts = new Intent(
											v.getContext(), Shop.class);
									iproducts.putExtra("CatIDKey", catid);
									startActivity(iproducts);
									 overridePendingTransition(R.anim.activityin,
		                                        R.anim.activityout);
								}
							}
						} else {
							subtl.removeAllViews();
							subcat(header, nl);
						}

					}
				});
				row.addView(t1);

				subtl.addView(row, new TableLayout.LayoutParams(
						TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT));
			}
		}
	}

	/**
	 * Shows a modal alert whose OK button only closes it, leaving this Shop open; touches outside
	 * the dialog do not cancel it.
	 */
	public void showAlertDialog(Context context, String title, String message,
			Boolean status) {
		AlertDialog alertDialog = new AlertDialog.Builder(context).create();

		// Setting Dialog Title
		alertDialog.setTitle(title);

		// Setting Dialog Message
		alertDialog.setMessage(message);

		alertDialog.setCanceledOnTouchOutside(false);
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
	 * Same as showAlertDialog except that OK finishes this Shop; onPostExecute uses it for the
	 * network error.
	 */
	public void showAlertDialog1(Context context, String title, String message,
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
				Shop.this.finish();
			}
		});

		// Showing Alert Message
		alertDialog.show();
	}

	/**
	 * Runs on MyTaskShop's worker thread and touches no views; results go into nl, objectlist, the
	 * three image lists and the menuPro, XMLPro, SimilarForAPIs and clickcheck fields read later
	 * on the UI thread. XMLCheck chooses the source: LatestOne, FeatureOne or BestOne fetch a list
	 * through APIController, anything else parses the CatIDKey extra and looks up that category in
	 * the shared XMLRetriever document.
	 */
	public void ShopGrid() {

		SharedPreferences.Editor editor1 = prefshop.edit();
		SharedPreferences Ids = getApplicationContext().getSharedPreferences("MyIds", Context.MODE_PRIVATE);
		// Opened with neither a list nor a category, as after signing in or from the cart, Shop
		// shows the list or category last shopped in, which every load records in MyIds.
		if (prefshop.getString(XMLCheck, "").length() == 0 && getIntent().getStringExtra(CategoryIDKey) == null) {
			editor1.putString(XMLCheck, Ids.getString(menuCHECK, ""));
			editor1.commit();
			// An empty stored menuCHECK means the last load was a category, so the saved CatId, 0
			// when never saved, becomes the CatIDKey extra for the category branch below.
			if (Ids.getString(menuCHECK, "").length() == 0)
				getIntent().putExtra(CategoryIDKey, String.valueOf(Ids.getInt(CatId, 0)));
		}

		if (prefshop.getString(XMLCheck, "").compareTo("LatestOne") == 0) {
			// The response is stored under XML and read back before parsing, and LOGINTOKEN is
			// read only if it parses as a JSON object; otherwise logcheck keeps its previous
			// value.
			latestlog = APIController.LatestProducts(vuser, vpass, vandroid,
					vkey);
			try {
				JSONObject loc = new JSONObject(latestlog);
				logcheck = loc.getString("LOGINTOKEN");
			} catch (JSONException e) {
			}
			editor1.putString(XML, latestlog);
			editor1.commit();
			nl = newRetriever.NewProducts(prefshop.getString(XML, ""));
			XMLPro = prefshop.getString(XML, "");
			menuPro = prefshop.getString(XMLCheck, "");
			SimilarForAPIs = "NotValid";
			clickcheck = 1;
		} else if (prefshop.getString(XMLCheck, "").compareTo("FeatureOne") == 0) {
			latestlog2 = APIController.FeatureProducts(vuser, vpass, vandroid,
					vkey);
			try {
				JSONObject loc2 = new JSONObject(latestlog2);
				logcheck = loc2.getString("LOGINTOKEN");
			} catch (JSONException e) {
			}

			editor1.putString(XML, latestlog2);
			editor1.commit();

			SimilarForAPIs = "NotValid";
			nl = newRetriever.NewProducts(prefshop.getString(XML, ""));
			XMLPro = prefshop.getString(XML, "");
			menuPro = prefshop.getString(XMLCheck, "");
			clickcheck = 1;

		} else if ((prefshop.getString(XMLCheck, "")).compareTo("BestOne") == 0) {
			bestlog = APIController.BestProducts(vuser, vpass, vandroid, vkey);
			try {
				JSONObject loc1 = new JSONObject(bestlog);
				logcheck = loc1.getString("LOGINTOKEN");
			} catch (JSONException e) {
			}

			editor1.putString(XML, bestlog);
			editor1.commit();

			SimilarForAPIs = "NotValid";
			nl = newRetriever.NewProducts(prefshop.getString(XML, ""));
			XMLPro = prefshop.getString(XML, "");
			menuPro = prefshop.getString(XMLCheck, "");
			clickcheck = 1;

		} else {
			Intent intent = getIntent();
			// Integer.parseInt throws if the CatIDKey extra is not numeric.
			nl = newRetriever.getSubCatagoriesForCatagroyID(
					Integer.parseInt(intent.getStringExtra("CatIDKey")),
					newRetriever.getMainCatagories());

		}

		imagnames = new ArrayList<String>();
		imagprice = new ArrayList<String>();
		imagid = new ArrayList<String>();

		// Each node is cast to Element and must contain name, shortdecscription and price
		// children, since item(0) on a missing tag is null and getTextContent would then throw; a
		// missing mainimage is instead marked with the text empty.
		if (nl != null) {

			for (int temp = 0; temp < nl.getLength(); temp++) {
				Node nNode = nl.item(temp);
				Products object = new Products();

				Element eElement = (Element) nNode;
				object.productid = eElement.getAttribute("id");
				object.productimagename = eElement
						.getElementsByTagName("name").item(0).getTextContent();
				object.productimagedescription = eElement
						.getElementsByTagName("shortdecscription").item(0)
						.getTextContent();
				object.productimageprice = eElement
						.getElementsByTagName("price").item(0).getTextContent();

				if (eElement.getElementsByTagName("mainimage").item(0) != null) {
					object.productimageid = eElement
							.getElementsByTagName("mainimage").item(0)
							.getTextContent();
				} else {
					object.setproductimageid("empty");
				}

				objectlist.add(temp, object);

			}

			// Fills the three adapter lists in objectlist order, so index i in each list describes
			// objectlist.get(i), the same position a grid tap reports.
			for (int m = 0; m < nl.getLength(); m++) {

				String imageId = objectlist.get(m).getproductimageid();
				if (imageId != "empty") {
					productImageUrl = imageUrl + imageId;
				} else {
					productImageUrl = imageId;
				}
				imagid.add(productImageUrl);
				imagnames.add(objectlist.get(m).getproductimagename());
				imagprice.add(objectlist.get(m).getproductimageprice());

			}

		}

		// Records this load for the restore step at the top: menuPro is LatestOne, FeatureOne or
		// BestOne after a list load and null after a category load, and putString with null
		// removes the key, so the next restore reads an empty menuCHECK and falls back to CatId.
		SharedPreferences.Editor ids = Ids.edit();
		ids.putString(menuCHECK, menuPro);
		if (getIntent().getStringExtra(CategoryIDKey) != null)
			ids.putInt(CatId, Integer.parseInt(getIntent().getStringExtra(CategoryIDKey)));
		ids.commit();

		// Clears the one-shot selection after loading, so the next Shop opened without fresh
		// values shows an empty header.
		editor1.putString(ShopHeader, "");
		editor1.putString(XML, "");
		editor1.putString(XMLCheck, "");
		editor1.commit();
	}

	public void showAlertNoProducts(Context context, String message,
			Boolean status) {
		AlertDialog alertDialog = new AlertDialog.Builder(context).create();

		alertDialog.setMessage(message);

		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

				Shop.this.finish();

			}
		});

		alertDialog.show();
	}

	@Override
	public void onResume() {
		// Closes the extra menu if it was left open, so returning to this Shop shows the content.
		super.onResume();
		if (menus.isMenuShowing()) {
			menus.showContent();
		}

	}

	/**
	 * onPreExecute shows the progress bar on the UI thread, doInBackground runs ShopGrid off it,
	 * and onPostExecute reads the fields ShopGrid set, which AsyncTask makes visible to the UI
	 * thread once doInBackground returns.
	 */
	class MyTaskShop extends AsyncTask<Void, Void, Void> {
		// load the products in background and fill the grid afterwards

		@Override
		protected void onPreExecute() {

			pb.setVisibility(View.VISIBLE);

		}

		ProgressDialog dialog = new ProgressDialog(Shop.this);
		/**
		 * Shadows Shop.pb with the same view; it is looked up when the task is built in onCreate,
		 * after setContentView, so findViewById finds it.
		 */
		ProgressBar pb = (ProgressBar) findViewById(R.id.progress);

		@Override
		protected void onPostExecute(Void result) {
			// logcheck is checked first, so a NULL token shows the no-products dialog even when
			// nodes were parsed; both dialogs finish this Shop on OK and leave the progress bar
			// visible.
			if (logcheck.compareToIgnoreCase("NULL") == 0) {

				showAlertNoProducts(Shop.this, "Products Not Available", false);
			} else if (nl == null) {
				showAlertDialog1(Shop.this, "Error",
						"Network Connection Error.", false);
			} else {
				pb.setVisibility(View.INVISIBLE);
				if (prefshop.getString(XMLCheck, "").compareTo("LatestOne") == 0) {
					if (shopHead.length() == 0)
						shopHead.setText("Latest");
				} else if (prefshop.getString(XMLCheck, "").compareTo(
						"FeatureOne") == 0) {
					if (shopHead.length() == 0)
						shopHead.setText("Bridal Collections");
				} else if (prefshop.getString(XMLCheck, "")
						.compareTo("BestOne") == 0) {
					if (shopHead.length() == 0)
						shopHead.setText("Best Sellers");
				}
				// MainCat runs only on this success path, so the side menu stays empty after a
				// failed load.
				shopadap = new ShopAdapter(Shop.this, imagid, imagnames,
						imagprice);
				gridView.setAdapter(shopadap);
				MainCat();
			}

		}

		@Override
		protected Void doInBackground(Void... arg0) {
			ShopGrid();
			// Returns null because every result passes through Shop's fields rather than the
			// task's result.
			return null;
		}
	}

}
