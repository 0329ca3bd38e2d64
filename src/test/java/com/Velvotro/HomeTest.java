/*
 * Checks Home at start: the category document read through XMLRetriever and its SignIn, Cart and
 * Locate buttons. It also checks that the Featured, Latest and Best Seller lists each open a Shop
 * with a filled grid.
 */
package com.Velvotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.w3c.dom.NodeList;

/** Job 1, the start, and job 2, the product lists Home opens. */
public class HomeTest extends AppTest {

	@Test
	public void homeLoadsTheCategoriesAndOpensSignInCartAndLocate() throws Exception {
		Home home = home();
		NodeList categories = XMLRetriever.getSharedInstance().getMainCatagories();
		assertEquals(4, categories.getLength());
		assertEquals("Bedding", categories.item(0).getAttributes().item(0).getNodeValue());

		home.SignIn.performClick();
		Intent login = shadowOf(home).getNextStartedActivity();
		assertEquals(Login.class.getName(), login.getComponent().getClassName());
		assertEquals(1, login.getIntExtra("bucketno", 0));

		// With an empty session the Cart button starts nothing and shows a dialog. One added line
		// is enough for it to open Checkout.
		home.Cart.performClick();
		assertNull(shadowOf(home).getNextStartedActivity());
		assertEquals("You have no Products to Show", dialogMessage());
		SessionController.getSharedInstance().addProduct("202", "Jute Floor Cushion", null, null, "empty", "1", null, "3500.0", "1.6");
		home.Cart.performClick();
		assertEquals(Checkout.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

		home.Locate.performClick();
		assertEquals(MyLoc.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void featuredLatestAndBestSellerListsFillShopsGrid() throws Exception {
		Home home = home();
		// Each row holds the text to click, the Shop header expected and the first product name,
		// with null where the name is not checked.
		String[][] lists = { { "Featured", "Bridal Collections", "Embroidered Bridal Bed Set" },
				{ "Latest", "Latest", "Cotton Throw Blanket" }, { "Best Seller", "Best Seller", null } };
		for (String[] list : lists) {
			click(home.findViewById(android.R.id.content), list[0]);
			final Shop shop = next(home, Shop.class);
			waitFor(() -> shop.gridView.getAdapter() != null);
			assertEquals(list[1], shop.shopHead.getText().toString());
			if (list[2] != null)
				assertEquals(list[2], shop.imagnames.get(0));
			// The grid shows exactly one cell per name in imagnames.
			assertEquals(shop.imagnames.size(), shop.gridView.getAdapter().getCount());
		}
	}
}
