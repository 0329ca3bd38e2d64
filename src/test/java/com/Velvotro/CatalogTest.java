/*
 * Walks the side menu from a product list down to a category's products. It then exercises the
 * product screen: the attribute spinner, image paging, the full-screen image and similar products.
 * Screens are reached through the shared home(), category() and product() helpers.
 * assertMenuOpensCategory checks a menu entry from each SlidingActivity in turn.
 */
package com.Velvotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.jeremyfeinstein.slidingmenu.lib.app.SlidingActivity;

import java.util.Arrays;

import org.junit.Test;

/** Job 3, the side menu down to a category's products, and job 4, the product screen. */
public class CatalogTest extends AppTest {

	/**
	 * The menu table holds eight entries, and tapping Bedding shows its subcategory table. Bridal
	 * Collection then starts a Shop with category id 31, whose header still reads the parent name,
	 * Bedding.
	 */
	@Test
	public void sideMenuLeadsDownToACategorysProducts() throws Exception {
		Home home = home();
		home.Latest.performClick();
		final Shop latest = next(home, Shop.class);
		waitFor(() -> latest.gridView.getAdapter() != null);
		latest.menu.performClick();
		assertTrue(latest.getSlidingMenu().isMenuShowing());
		assertEquals(8, latest.tl.getChildCount());
		assertNotNull(find(latest.tl, "Terms and Privacy"));

		tap(latest, latest.tl, "Bedding");
		assertEquals(View.VISIBLE, latest.subtl.getVisibility());
		assertNotNull(find(latest.subtl, "Hotel Collection"));
		tap(latest, latest.subtl, "Bridal Collection");
		// peek leaves the intent queued so that next() can still open it.
		Intent open = shadowOf(latest).peekNextStartedActivity();
		assertEquals("31", open.getStringExtra("CatIDKey"));
		final Shop bridal = next(latest, Shop.class);
		waitFor(() -> bridal.gridView.getAdapter() != null);
		assertEquals("Bedding", bridal.shopHead.getText().toString());
		assertEquals(Arrays.asList("Embroidered Bridal Bed Set", "Satin Quilt Cover", "Velvet Cushion Pair"), bridal.imagnames);
		// back on the list, its products still ask for no similar products
		latest.gridView.performItemClick(null, 0, 0);
		assertEquals("NotValid", shadowOf(latest).getNextStartedActivity().getStringExtra("SimiForAPi"));

		// Entries in the new screen's own menu start Shop and Home respectively.
		click(bridal.tl, "Best Seller");
		assertEquals(Shop.class.getName(), shadowOf(bridal).getNextStartedActivity().getComponent().getClassName());
		click(bridal.tl, "Home");
		assertEquals(Home.class.getName(), shadowOf(bridal).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * Category 4's Shop, its second product and the cart each carry the same menu, where Kitchen
	 * opens category 6. That category's grid is empty.
	 */
	@Test
	public void aMainCategoryWithNothingInItOpensItsEmptyShop() throws Exception {
		home();
		Shop living = category("4");
		for (SlidingActivity screen : new SlidingActivity[] { living, product(living, 1), start(Checkout.class, null) }) {
			assertMenuOpensCategory(screen, "Kitchen", "6");
		}
		assertEquals(0, category("6").gridView.getAdapter().getCount());
	}

	/**
	 * Spinner position 1 switches the attribute to 12, which raises the price from 18500.0 to
	 * 20500.0 and the weight to 4.0.
	 */
	@Test
	public void productScreenShowsAttributesImagesFullScreenAndSimilarProducts() throws Exception {
		home();
		final ProductDetail bed = product(category("31"), 0);
		assertEquals("Embroidered Bridal Bed Set", bed.prodname.getText().toString());
		assertEquals("18500.0", bed.prodprice.getText().toString());
		waitFor(() -> bed.attid != null);
		bed.spinner.setSelection(1);
		waitFor(() -> "12".equals(bed.attid));
		assertEquals("20500.0", bed.prodprice.getText().toString());
		assertEquals("4.0", bed.w);

		assertEquals(3, bed.imagNames.size());
		// Paging wraps both ways over the three images: back from 0 goes to 2, and next from 2
		// returns to 0.
		bed.back.performClick();
		assertEquals(2, bed.image_index);
		bed.next.performClick();
		assertEquals(0, bed.image_index);

		bed.bgImage.performClick();
		FullScreen full = next(bed, FullScreen.class);
		assertNotNull(full.background.getDrawable());

		waitFor(() -> bed.gridView.getAdapter() != null);
		assertEquals(View.VISIBLE, bed.similar.getVisibility());
		assertEquals(3, bed.gridView.getAdapter().getCount());
		bed.gridView.performItemClick(null, 1, 1);
		ProductDetail quilt = next(bed, ProductDetail.class);
		assertEquals("Satin Quilt Cover", quilt.prodname.getText().toString());
		// With the menu open, a tap near the right edge lands on the visible content, closes the
		// menu and starts nothing.
		quilt.menu.performClick();
		int[] image = new int[2];
		quilt.bgImage.getLocationInWindow(image);
		// x is 10 px inside the window's right edge; y is the image's top in the window plus half
		// its height.
		tap(quilt, quilt.getWindow().getDecorView().getWidth() - 10, image[1] + quilt.bgImage.getHeight() / 2f);
		assertFalse(quilt.getSlidingMenu().isMenuShowing());
		assertNull(shadowOf(quilt).getNextStartedActivity());
		assertMenuOpensCategory(quilt, "Living", "4");
	}
}
