/*
 * Builds the screens that need no service with Robolectric.buildActivity and checks their content
 * and buttons. These are the terms text and logo link, the three-level XML menu, the menu table,
 * the Latest grid, the large image, the bank pop-up and MainActivity's expandable list. Only the
 * Latest grid test calls home() first, and it goes on to start a ProductDetail.
 */
package com.Velvotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The screens that need no service: jobs 16 to 22. */
public class ScreensTest extends AppTest {

	@Test
	public void termsShowAllFourSectionsAndTheLogoLink() {
		TermsAndPrivacy terms = Robolectric.buildActivity(TermsAndPrivacy.class).setup().get();
		assertEquals("Exchange Policy", terms.h4.getText().toString());
		// getTextSize is in pixels, so dividing by scaledDensity gets back 15 sp.
		assertEquals(15f, terms.t4.getTextSize() / terms.getResources().getDisplayMetrics().scaledDensity, 0.01);
		assertEquals(R.id.Text4, terms.t4.getId());
		// The logo starts an ACTION_VIEW intent that carries the address as its data.
		terms.brainlogix.performClick();
		Intent link = shadowOf(terms).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals("http://devstudio.example", link.getDataString());
	}

	/**
	 * Position 1 of the top list, Bedding, shows the second list under a Bedding header. Position
	 * 0 of that list shows the third list, with two entries and Queen second.
	 */
	@Test
	public void xmlMenuWalksThreeLevelsFromTestXml() {
		AndroidXMLParsingActivity menu = Robolectric.buildActivity(AndroidXMLParsingActivity.class).setup().get();
		ListView top = (ListView) menu.findViewById(R.id.mainListView);
		// childs is read as a static list on the activity class, not through the instance.
		assertEquals(Arrays.asList("Home", "Bedding", "Living", "Bath Accessories"), AndroidXMLParsingActivity.childs);
		top.performItemClick(null, 1, 1);
		ListView second = (ListView) menu.findViewById(R.id.mainListView1);
		assertEquals(View.VISIBLE, second.getVisibility());
		assertEquals("Bedding", ((TextView) menu.findViewById(R.id.listheader)).getText().toString());
		assertEquals("Hotel Collection", second.getAdapter().getItem(1));
		second.performItemClick(null, 0, 0);
		ListView third = (ListView) menu.findViewById(R.id.mainListView2);
		assertEquals(View.VISIBLE, third.getVisibility());
		// the products before Bedding and under Bridal Collection have no label and are left out
		assertEquals(2, third.getAdapter().getCount());
		assertEquals("Queen", third.getAdapter().getItem(1));

		// MenuListAdapter is an activity here, built like the others, and its list puts Living at
		// index 2.
		MenuListAdapter list = Robolectric.buildActivity(MenuListAdapter.class).setup().get();
		assertEquals("Living", ((ListView) list.findViewById(R.id.mainListView)).getAdapter().getItem(2));
	}

	@Test
	public void menuTableHasFourCategoryRows() {
		// Four category rows; the first cell of the last row is Bath.
		MenuTable table = Robolectric.buildActivity(MenuTable.class).setup().get();
		TableLayout tl = (TableLayout) table.findViewById(R.id.tableLayout1);
		assertEquals(4, tl.getChildCount());
		assertEquals("Bath", ((TextView) ((TableRow) tl.getChildAt(3)).getChildAt(0)).getText().toString());
	}

	@Test
	public void latestGridListsCollectionsAndOpensAProduct() throws Exception {
		home();
		// Built directly rather than from Home. The grid holds four collections, and position 2
		// starts ProductDetail with 2 as the int extra "id".
		Latest latest = Robolectric.buildActivity(Latest.class).setup().get();
		assertEquals(4, latest.gridView.getAdapter().getCount());
		assertEquals("Luxury Collections", latest.gridView.getAdapter().getItem(2));
		latest.gridView.performItemClick(null, 2, 2);
		Intent open = shadowOf(latest).getNextStartedActivity();
		assertEquals(ProductDetail.class.getName(), open.getComponent().getClassName());
		assertEquals(2, open.getIntExtra("id", -1));
		// nothing has been shopped yet, so no category holds the product to show
		start(ProductDetail.class, open);
		assertEquals("Network Connection Error.", dialogMessage());
	}

	@Test
	public void imageLargeShowsTheDrawableItIsGiven() {
		// The extra is keyed by ProductDetail's class name and holds the drawable resource id as a
		// long.
		Intent intent = new Intent().putExtra(ProductDetail.class.getName(), (long) R.drawable.banner2);
		ImageLarge large = Robolectric.buildActivity(ImageLarge.class, intent).setup().get();
		assertEquals(R.drawable.banner2, shadowOf(large.imageView.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void bankPopUpClosesOnOkAndOnCancel() {
		// A fresh pop-up is built for each button, because the click finishes the instance it is
		// made on.
		for (int button : new int[] { R.id.Ok, R.id.Cancelpop }) {
			BankPopUp popup = Robolectric.buildActivity(BankPopUp.class).setup().get();
			assertFalse(popup.isFinishing());
			popup.findViewById(button).performClick();
			assertTrue(popup.isFinishing());
		}
	}

	@Test
	public void mainActivityBuildsTheCategoryList() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// initialize() is called explicitly after setup. The list then has seven groups and four
		// children in group 1, the fourth being Printed Range.
		main.initialize();
		assertEquals(7, main.listAdapter.getGroupCount());
		assertEquals(4, main.listAdapter.getChildrenCount(1));
		assertEquals("Printed Range", main.listAdapter.getChild(1, 3));
	}
}
