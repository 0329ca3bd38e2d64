/*
 * Drives the product and cart screens under Robolectric and checks what lands in the shared
 * SessionController, whose ProductID, AttributeID, Quantity and Price lists are compared as
 * parallel lists. The add-to-cart tests reach a product through home(), category() and product().
 * The cart tests instead fill the session with addProduct and open Checkout directly. applyVoucher
 * and cart() are shared helpers, and OrderTest reuses applyVoucher on its own cart. Asynchronous
 * work is awaited with waitFor on a visible result, such as a total or a view leaving VISIBLE,
 * before anything is asserted.
 */
package com.Velvotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 5, adding to the cart, and job 6, the cart itself, with the rules they rest on. */
public class CartTest extends AppTest {

	/**
	 * Taken from getSharedInstance once per test instance; the assertions read the cart lines from
	 * it after the screens act.
	 */
	SessionController sc = SessionController.getSharedInstance();

	/**
	 * An empty quantity and a zero quantity both raise the dialog and start no activity. Quantity
	 * 2 and then 1 on the same product and attribute end as one line of 3. Price keeps the unit
	 * price 18500.0 rather than a line total.
	 */
	@Test
	public void addToCartChecksTheQuantityAndAddsToTheSameLine() throws Exception {
		home();
		final ProductDetail bed = product(category("31"), 0);
		// Waits for the attribute id to load so that the added line carries attribute 11.
		waitFor(() -> bed.attid != null);
		bed.cart.performClick();
		assertEquals("Invalid Quantity", dialogMessage());
		bed.quantity.setText("0");
		bed.cart.performClick();
		assertEquals("Invalid Quantity", dialogMessage());
		assertNull(shadowOf(bed).getNextStartedActivity());

		bed.quantity.setText("2");
		bed.cart.performClick();
		next(bed, Checkout.class);
		bed.quantity.setText("1");
		bed.cart.performClick();
		assertEquals(Arrays.asList("101"), sc.ProductID);
		assertEquals(Arrays.asList("11"), sc.AttributeID);
		assertEquals(Arrays.asList("3"), sc.Quantity);
		assertEquals(Arrays.asList("18500.0"), sc.Price);
	}

	/**
	 * Without attributes, adding 2 and then 3 still merges into a single line: 2 + 3 = 5.
	 */
	@Test
	public void aProductWithoutAttributesAddedTwiceKeepsOneLine() throws Exception {
		home();
		ProductDetail cushion = product(category("4"), 1);
		assertEquals("Jute Floor Cushion", cushion.prodname.getText().toString());
		for (String quantity : new String[] { "2", "3" }) {
			cushion.quantity.setText(quantity);
			cushion.cart.performClick();
		}
		assertEquals(Arrays.asList("202"), sc.ProductID);
		assertEquals(Arrays.asList("5"), sc.Quantity);
	}

	@Test
	public void aSimilarProductGoesToTheCartUnderItsOwnId() throws Exception {
		home();
		final ProductDetail bed = product(category("31"), 0);
		waitFor(() -> bed.gridView.getAdapter() != null);
		// Position 2 in the similar grid opens its own ProductDetail, and adding from there
		// records id 103, not the bed's 101.
		bed.gridView.performItemClick(null, 2, 2);
		final ProductDetail pair = next(bed, ProductDetail.class);
		assertEquals("Velvet Cushion Pair", pair.prodname.getText().toString());
		waitFor(() -> pair.attid != null);
		pair.quantity.setText("1");
		pair.cart.performClick();
		assertEquals(Arrays.asList("103"), sc.ProductID);
	}

	/**
	 * Types code into the voucher dialog's EditText and confirms it. Returns only once
	 * cart.relative has left VISIBLE, so the discount and net price read afterwards are final.
	 */
	static void applyVoucher(final Checkout cart, String code) throws Exception {
		cart.vouch.performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText(code);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> cart.relative.getVisibility() != View.VISIBLE);
	}

	/**
	 * Starts Checkout on the current session and waits for 40500.0, the total of the two-line cart
	 * the tests below build: 2 × 18500.0 + 1 × 3500.0.
	 */
	static Checkout cart() throws Exception {
		final Checkout cart = start(Checkout.class, null);
		waitFor(() -> cart.TotalPrice.getText().toString().equals("40500.0"));
		return cart;
	}

	/**
	 * Deleting the cart line at position 1, the cushion at 3500.0, leaves 37000.0. SAVE10 then
	 * takes 10%: a discount of 3700.0 and a net of 33300.0. Shipping is refused with a toast while
	 * signed out and opens ShippingInfo after signIn.
	 */
	@Test
	public void cartShowsLinesDeletesAppliesAVoucherAndProceedsOnlyWhenSignedIn() throws Exception {
		sc.addProduct("101", "Embroidered Bridal Bed Set", "11", "Queen", "empty", "2", "BR-101-Q", "18500.0", "3.5");
		sc.addProduct("202", "Jute Floor Cushion", null, null, "empty", "1", null, "3500.0", "1.6");
		final Checkout cart = cart();
		assertEquals(3, cart.lview.getCount());
		assertEquals("40500.0", cart.np.getText().toString());
		// getView builds a fresh row for position 1, and the click on its delete icon removes that
		// position's line from the session.
		cart.lviewAdapter.getView(1, null, cart.lview).findViewById(R.id.checkout_imageViewDelete).performClick();
		waitFor(() -> cart.TotalPrice.getText().toString().equals("37000.0"));
		assertEquals(Arrays.asList("101"), sc.ProductID);

		applyVoucher(cart, "SAVE10");
		assertEquals("3700.0", cart.disc.getText().toString());
		assertEquals("33300.0", cart.np.getText().toString());

		cart.proceedShipping.performClick();
		assertEquals("You are not signed in", ShadowToast.getTextOfLatestToast());
		cart.proceedshop.performClick();
		assertEquals(Shop.class.getName(), shadowOf(cart).getNextStartedActivity().getComponent().getClassName());

		// A fresh Home, then a new cart screen whose side menu must still open category 5.
		home();
		assertMenuOpensCategory(start(Checkout.class, null), "Bath Accessories", "5");
		signIn("ali.raza@example.com", "1");
		Checkout signedIn = start(Checkout.class, null);
		signedIn.proceedShipping.performClick();
		Intent shipping = shadowOf(signedIn).getNextStartedActivity();
		assertEquals(ShippingInfo.class.getName(), shipping.getComponent().getClassName());
	}

	/**
	 * FLAT200 has no percent, so it subtracts a flat amount: 40500.0 − 200.0 = 40300.0.
	 */
	@Test
	public void voucherTakesAnAmountWhenItHasNoPercentAndRefusesAnUnknownCode() throws Exception {
		sc.addProduct("101", "Embroidered Bridal Bed Set", "11", "Queen", "empty", "2", "BR-101-Q", "18500.0", "3.5");
		sc.addProduct("202", "Jute Floor Cushion", null, null, "empty", "1", null, "3500.0", "1.6");
		Checkout cart = cart();
		applyVoucher(cart, "FLAT200");
		assertEquals("200.0", cart.disc.getText().toString());
		assertEquals("40300.0", cart.np.getText().toString());
		applyVoucher(cart, "NOSUCHCODE");
		assertEquals("Invalid Voucher Code", dialogMessage());
	}

	/**
	 * Built through an ActivityController so the screen can be paused, stopped and destroyed.
	 * After destroy the total is blanked by hand. The sleeps and main-looper idles give any
	 * periodic refresh time to run, and the blank surviving shows that none rewrote it.
	 */
	@Test
	public void aClosedCartStopsRefreshingItsTotals() throws Exception {
		sc.addProduct("202", "Jute Floor Cushion", null, null, "empty", "1", null, "3500.0", "1.6");
		ActivityController<Checkout> screen = Robolectric.buildActivity(Checkout.class).setup();
		final Checkout cart = screen.get();
		waitFor(() -> cart.TotalPrice.getText().toString().equals("3500.0"));
		screen.pause().stop().destroy();
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		cart.TotalPrice.setText("");
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("", cart.TotalPrice.getText().toString());
	}

	/**
	 * The cart is opened with the product screen's Cart button (bed.Cart, not the add button
	 * bed.cart). Continue Shopping then lands on category 32's Shop with its three products.
	 */
	@Test
	public void continueShoppingFromACartOpenedWithTheCartButtonReturnsToTheCategory() throws Exception {
		home();
		ProductDetail bed = product(category("32"), 0);
		// A line is added first because an empty session makes the Cart button show a dialog
		// instead of the cart, as HomeTest checks on Home.
		sc.addProduct("202", "Jute Floor Cushion", null, null, "empty", "1", null, "3500.0", "1.6");
		bed.Cart.performClick();
		Checkout cart = next(bed, Checkout.class);
		cart.proceedshop.performClick();
		final Shop shop = next(cart, Shop.class);
		waitFor(() -> shop.gridView.getAdapter() != null);
		assertEquals(Arrays.asList("Hotel White Sheet Set", "Microfibre Duvet", "Hotel Pillow Pair"), shop.imagnames);
	}
}
