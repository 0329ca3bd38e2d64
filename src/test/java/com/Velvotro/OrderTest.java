/*
 * Takes a newly registered, signed-in customer from the cart through ShippingInfo and BillingInfo
 * to a placed order. The order is then read back in ViewOrders and OrderDetails. The helpers
 * chain: shipping() opens the cart and moves on to the shipping form, billingFrom() fills that
 * form and ticks same-as-shipping, and billing() runs both. What the app posted is read back with
 * StoreService.lastFields, and lastOrder parses the order JSON from the last cart request. The
 * worked totals add the shipping price to the discounted cart total.
 */
package com.Velvotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.Arrays;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StoreService;

/** Job 13, shipping, job 14, billing and placing the order, and job 11, the order history. */
public class OrderTest extends AppTest {

	/**
	 * The session whose cart lines each test sets up before opening the cart.
	 */
	SessionController sc = SessionController.getSharedInstance();

	/** A newly registered customer, signed in; returns the customer's id. */
	static String newCustomer() throws Exception {
		// nanoTime gives every call a different address to sign up.
		String email = "buyer" + System.nanoTime() + "@example.com";
		String reply = APIController.SignUp("Ms", "Sara", "Khan", email, "secret1", "1990/01/01", "", "", "", "");
		// SignUp answers with JSON text, and its user_id is passed to signIn with the email.
		String id = new JSONObject(reply).getString("user_id");
		signIn(email, id);
		return id;
	}

	/** The shipping form reached from the cart, once its lists and shipping price have loaded. */
	static ShippingInfo shipping(String voucher) throws Exception {
		home();
		final Checkout cart = start(Checkout.class, null);
		// Waits until the net price is no longer "0", so that the voucher applies to the totalled
		// cart.
		waitFor(() -> !cart.np.getText().toString().equals("0"));
		if (voucher != null)
			CartTest.applyVoucher(cart, voucher);
		cart.proceedShipping.performClick();
		final ShippingInfo ship = next(cart, ShippingInfo.class);
		// The form counts as ready only once relative is hidden and the shipping price has moved
		// off "0".
		waitFor(() -> ship.relative.getVisibility() != View.VISIBLE && !ship.price.getText().toString().equals("0"));
		return ship;
	}

	/** Picks the country at position in the shipping form's drop-down, once its states and carriers have loaded. */
	static void chooseCountry(final ShippingInfo ship, int position) throws Exception {
		// The listener is called directly with a throwaway ListView over the same list2 entries,
		// so a lookup through its parent at position finds the chosen country. setText with false
		// fills the box without filtering the drop-down.
		ListView list = new ListView(ship);
		list.setAdapter(new ArrayAdapter<String>(ship, R.layout.dropdown, ship.list2));
		ship.country.setText(ship.list2.get(position), false);
		ship.country.getOnItemClickListener().onItemClick(list, null, position, position);
		waitFor(() -> ship.relative.getVisibility() != View.VISIBLE);
	}

	/**
	 * Shipping and then billing from a fresh cart screen; voucher may be null.
	 */
	static BillingInfo billing(String voucher) throws Exception {
		return billingFrom(shipping(voucher));
	}

	/** The billing form after the shipping form is filled, with same-as-shipping ticked. */
	static BillingInfo billingFrom(ShippingInfo ship) throws Exception {
		ship.firstname.setText("Sara");
		ship.lastname.setText("Khan");
		ship.address1.setText("12 Mall Road");
		ship.city.setText("Lahore");
		ship.zipcode.setText("54000");
		ship.phone.setText("03001234567");
		ship.Continue.performClick();
		final BillingInfo bill = next(ship, BillingInfo.class);
		waitFor(() -> bill.relative.getVisibility() != View.VISIBLE);
		// The second wait covers whatever the cb click starts before the form is handed back.
		bill.cb.performClick();
		waitFor(() -> bill.relative.getVisibility() != View.VISIBLE);
		return bill;
	}

	static JSONObject lastOrder() throws Exception {
		return new JSONObject(StoreService.lastFields("cart").get("data"));
	}

	/**
	 * One bridal set at quantity 2 gives a weight of 2 × 3.5 = 7.0 and shipping of 570.0.
	 * Billing's total is 37000.0 − 3700.0 (SAVE10) + 570.0 = 33870.0. The voucher name reaches
	 * BillingInfo as the VouchnameKey extra.
	 */
	@Test
	public void shippingLoadsCountryStatesCarriersAndPriceThenGoesToBilling() throws Exception {
		newCustomer();
		sc.addProduct("101", "Embroidered Bridal Bed Set", "11", "Queen", "empty", "2", "BR-101-Q", "18500.0", "3.5");
		ShippingInfo ship = shipping("SAVE10");
		assertEquals("Pakistan", ship.country.getText().toString());
		assertEquals("Punjab", ship.state.getSelectedItem());
		assertEquals("TCS", ship.carrier.getSelectedItem());
		assertEquals("7.0", ship.weight.getText().toString());
		assertEquals("570.0", ship.price.getText().toString());
		ship.Continue.performClick();
		assertEquals("Some fields missing", ShadowToast.getTextOfLatestToast());
		assertMenuOpensCategory(ship, "Living", "4");
		// showContent closes the menu the check above left open before the next entry is tapped.
		ship.getSlidingMenu().showContent();
		assertMenuOpensCategory(ship, "Kitchen", "6");

		// A second, fresh run from the cart to billing, which leaves the first shipping form as it
		// was.
		BillingInfo bill = billing("SAVE10");
		assertEquals("Sara", bill.firstname.getText().toString());
		assertEquals("SAVE10", bill.getIntent().getStringExtra("VouchnameKey"));
		assertEquals(33870.0, bill.totalprice, 0.001);
		assertMenuOpensCategory(bill, "Bath Accessories", "5");
		bill.getSlidingMenu().showContent();
		assertMenuOpensCategory(bill, "Kitchen", "6");
	}

	/**
	 * Weights are sent clamped: 1 × 0.6 goes as 1, and 9 × 3.5 = 31.5 goes as 12. The prices shown
	 * are 210.0 and 870.0.
	 */
	@Test
	public void shippingWeightIsSentBetweenOneAndTwelve() throws Exception {
		newCustomer();
		sc.addProduct("301", "Egyptian Cotton Bath Towel", "27", "White", "empty", "1", "BT-301-W", "1500.0", "0.6");
		assertEquals("210.0", shipping(null).price.getText().toString());
		assertEquals("1", StoreService.lastFields("shipmentprice").get("totalweight"));
		// Empties the session so the second run holds only the nine bed sets.
		sc.removeAllProduct();
		sc.addProduct("101", "Embroidered Bridal Bed Set", "11", "Queen", "empty", "9", "BR-101-Q", "18500.0", "3.5");
		assertEquals("870.0", shipping(null).price.getText().toString());
		assertEquals("12", StoreService.lastFields("shipmentprice").get("totalweight"));
	}

	@Test
	public void aCountryWithoutStatesOffersNoneAndItsOwnCarriers() throws Exception {
		newCustomer();
		sc.addProduct("202", "Jute Floor Cushion", null, null, "empty", "1", null, "3500.0", "1.6");
		final ShippingInfo ship = shipping(null);
		// On to billing with Pakistan and Punjab, then back to ship to a country without states.
		billingFrom(ship);
		// Returns to the same shipping form after billing once. Position 2 is a country without
		// states, so the state spinner holds a placeholder and the carrier list changes to two
		// entries, with DHL Express first.
		chooseCountry(ship, 2);
		assertEquals("States Not Available", ship.state.getSelectedItem());
		assertEquals("DHL Express", ship.carrier.getSelectedItem());
		assertEquals(2, ship.carrier.getCount());
		// Refills the shipping fields and continues, which opens a second billing form.
		final BillingInfo bill = billingFrom(ship);
		// Bills to Guinea, picked from the drop-down; Equatorial Guinea comes before it in the list.
		ListView list = new ListView(bill);
		list.setAdapter(new ArrayAdapter<String>(bill, R.layout.dropdown, bill.list2));
		bill.country.getOnItemClickListener().onItemClick(list, null, 4, 4);
		waitFor(() -> bill.relative.getVisibility() != View.VISIBLE);
		bill.Continue.performClick();
		waitFor(() -> shadowOf(bill).peekNextStartedActivity() != null);
		JSONObject addresses = lastOrder().getJSONObject("user_info");
		// The shipping state id goes empty for the stateless country. The billed country goes as
		// 88, the id sameAsShipping also expects for Guinea.
		assertEquals("", addresses.getString("s_state_id"));
		assertEquals("88", addresses.getString("b_country_id"));
	}

	/**
	 * FLAT200 takes a flat 200.0: 37000.0 − 200.0 + 570.0 = 37370.0. Placing the order empties the
	 * session, and the saved address is looked up with this customer's id.
	 */
	@Test
	public void continuePlacesACashOnDeliveryOrderWithItsVoucher() throws Exception {
		String id = newCustomer();
		sc.addProduct("101", "Embroidered Bridal Bed Set", "11", "Queen", "empty", "2", "BR-101-Q", "18500.0", "3.5");
		BillingInfo bill = billing("FLAT200");
		bill.Continue.performClick();
		waitFor(() -> shadowOf(bill).peekNextStartedActivity() != null);
		PopUpWindow placed = next(bill, PopUpWindow.class);
		assertTrue(sc.isEmp());
		JSONObject order = lastOrder();
		assertEquals(id, order.getString("user_id"));
		assertEquals("FLAT200", order.getString("vouchername"));
		assertEquals("200.0", order.getString("vouchervalue"));
		assertEquals("37370.0", order.getString("total"));
		assertEquals("Sara", order.getJSONObject("user_info").getString("b_firstname"));
		assertEquals("1", order.getJSONObject("user_info").getString("b_state_id"));
		assertEquals(id, StoreService.lastFields("getshipaddress").get("customerid"));
		// Ok on the confirmation returns to Home.
		placed.findViewById(R.id.Ok).performClick();
		assertEquals(Home.class.getName(), shadowOf(placed).getNextStartedActivity().getComponent().getClassName());

		// Back on the form, Continue again: the cart is empty now and the store refuses the order.
		bill.Continue.performClick();
		waitFor(() -> bill.relative.getVisibility() != View.VISIBLE);
		assertEquals("Network Connection Error.", dialogMessage());
	}

	/**
	 * Position 4 on the shipping form is Guinea. With same-as-shipping ticked, billing takes that
	 * country, and both address country ids go as 88.
	 */
	@Test
	public void sameAsShippingBillsToTheCountryShippedTo() throws Exception {
		newCustomer();
		sc.addProduct("202", "Jute Floor Cushion", null, null, "empty", "1", null, "3500.0", "1.6");
		ShippingInfo ship = shipping(null);
		chooseCountry(ship, 4);
		final BillingInfo bill = billingFrom(ship);
		assertEquals("Guinea", bill.country.getText().toString());
		bill.Continue.performClick();
		waitFor(() -> shadowOf(bill).peekNextStartedActivity() != null);
		JSONObject addresses = lastOrder().getJSONObject("user_info");
		assertEquals("88", addresses.getString("s_country_id"));
		assertEquals("88", addresses.getString("b_country_id"));
	}

	/**
	 * ship.Continue opens a second billing form. The network and the property are changed before
	 * next() builds it, so only that form's loads run under them.
	 */
	@Test
	public void billingLoadsOfflineThroughRepliesItCannotRead() throws Exception {
		newCustomer();
		sc.addProduct("202", "Jute Floor Cushion", null, null, "empty", "1", null, "3500.0", "1.6");
		ShippingInfo ship = shipping(null);
		billingFrom(ship);
		ship.Continue.performClick();
		// The device goes offline as the billing form loads again, and the store answers with its error page.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		// System properties are JVM-wide, so the finally block clears this one even when an
		// assertion fails, and later tests do not inherit it.
		System.setProperty("standin.fail", "getshipaddress,states");
		try {
			final BillingInfo bill = next(ship, BillingInfo.class);
			waitFor(() -> bill.relative.getVisibility() != View.VISIBLE);
			assertEquals("You don't have internet connection.", dialogMessage());
		} finally {
			System.clearProperty("standin.fail");
		}
	}

	/**
	 * Bank transfer reveals the ll panel with the account title. Ok in that panel places the
	 * order, whose first product is the cushion and whose billing state id matches the one sent
	 * for cash on delivery.
	 */
	@Test
	public void bankTransferShowsTheBankAndPlacesTheOrderOnOk() throws Exception {
		newCustomer();
		sc.addProduct("202", "Jute Floor Cushion", null, null, "empty", "1", null, "3500.0", "1.6");
		final BillingInfo bill = billing(null);
		bill.Banktransfer.performClick();
		waitFor(() -> bill.ll.getVisibility() == View.VISIBLE);
		assertEquals("Home Furnishings Store (Pvt) Ltd", bill.acctitle.getText().toString());
		bill.findViewById(R.id.Ok).performClick();
		waitFor(() -> shadowOf(bill).peekNextStartedActivity() != null);
		assertEquals(PopUpWindow.class.getName(), shadowOf(bill).getNextStartedActivity().getComponent().getClassName());
		assertEquals("202", lastOrder().getJSONArray("products").getJSONObject(0).getString("productid"));
		assertEquals("1", lastOrder().getJSONObject("user_info").getString("b_state_id"));
	}

	@Test
	public void continueWithoutAConnectionPlacesNoOrder() throws Exception {
		newCustomer();
		sc.addProduct("202", "Jute Floor Cushion", null, null, "empty", "1", null, "3500.0", "1.6");
		BillingInfo bill = billing(null);
		// The last cart request recorded before going offline; an equal value afterwards shows
		// that Continue posted no new order.
		Map<String, String> before = StoreService.lastFields("cart");
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		bill.Continue.performClick();
		assertEquals("No Internet Connection", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		// The sleep and an always-true waitFor give any background request time to arrive before
		// the comparison.
		Thread.sleep(500);
		waitFor(() -> true);
		assertEquals(before, StoreService.lastFields("cart"));
		assertNull(shadowOf(bill).getNextStartedActivity());
	}

	/**
	 * The placed order is the row at index 1 of a table that then holds two rows. Tapping it opens
	 * the details with the shipping name and city, plus the line's name, quantity 2 and image URL.
	 */
	@Test
	public void ordersListThePlacedOrderAndItsDetail() throws Exception {
		newCustomer();
		sc.addProduct("202", "Jute Floor Cushion", null, null, "empty", "2", null, "3500.0", "1.6");
		final BillingInfo bill = billing(null);
		bill.Continue.performClick();
		waitFor(() -> shadowOf(bill).peekNextStartedActivity() != null);

		final ViewOrders orders = start(ViewOrders.class, null);
		waitFor(() -> orders.tl.getChildCount() == 2);
		TableRow row = (TableRow) orders.tl.getChildAt(1);
		assertEquals("1", ((TextView) row.getChildAt(0)).getText().toString());
		row.performClick();
		final OrderDetails detail = next(orders, OrderDetails.class);
		waitFor(() -> detail.lview.getAdapter() != null);
		assertEquals("Sara", detail.delfirstname.getText().toString());
		assertEquals("Lahore", detail.incitytext.getText().toString());
		assertEquals("Jute Floor Cushion", detail.name.get(0));
		assertEquals("2", detail.quantity.get(0));
		// The image path repeats product id 202 digit by digit as directories before the file
		// name.
		assertEquals("http://shop.example/img/p/2/0/2/202-large_default.jpg", detail.url.get(0));

		newCustomer(); // the order is not this customer's: the service finds none
		start(OrderDetails.class, null);
		waitFor(() -> dialogMessage() != null);
		assertEquals("No Products to Show.", dialogMessage());
	}

	/**
	 * Calls APIController.executePostRequest directly with one form field and reads the first
	 * state from the returned JSON array.
	 */
	@Test
	public void aFormPostedForAListReachesTheServiceAsAForm() throws Exception {
		JSONArray states = APIController.executePostRequest(APIController.BaseLink + "?c=states",
				Arrays.<NameValuePair>asList(new BasicNameValuePair("countryid", "165")));
		assertEquals("Punjab", states.getJSONObject(0).getString("name"));
	}
}
