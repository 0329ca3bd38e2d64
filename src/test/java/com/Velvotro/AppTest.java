package com.Velvotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.concurrent.Callable;

import com.jeremyfeinstein.slidingmenu.lib.app.SlidingActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Starts the stand-ins once, empties the cart before each test, and drives screens as a user would.
 * Conscrypt is left out so that the JDK's TLS serves and trusts the directions stand-in.
 */
@RunWith(AppRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public abstract class AppTest {

	@BeforeClass
	public static void standIns() {
		standin.StandIns.start();
	}

	@Before
	public void emptyCart() {
		SessionController.getSharedInstance().removeAllProduct();
	}

	/** Runs the main looper until done holds, while AsyncTasks and threads finish their requests. */
	static void waitFor(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 1000; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.call())
				return;
			Thread.sleep(10);
		}
		fail("timed out");
	}

	static <T extends Activity> T start(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** The screen that from started last, started in its turn. */
	static <T extends Activity> T next(Activity from, Class<T> screen) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return start(screen, intent);
	}

	/** Home, once it has loaded the category tree. */
	static Home home() throws Exception {
		final Home home = start(Home.class, null);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return home.pb.getVisibility() != View.VISIBLE;
			}
		});
		return home;
	}

	/** A category's Shop, as its side-menu row opens it, once its grid is filled. */
	static Shop category(String id) throws Exception {
		final Shop shop = start(Shop.class, new Intent().putExtra("CatIDKey", id));
		waitFor(() -> shop.gridView.getAdapter() != null);
		return shop;
	}

	/** The product at position in the shop's grid, opened as a tap does. */
	static ProductDetail product(Shop shop, int position) {
		shop.gridView.performItemClick(null, position, position);
		return next(shop, ProductDetail.class);
	}

	/** Opens the screen's side menu and taps a category of products, which opens its Shop. */
	static void assertMenuOpensCategory(SlidingActivity screen, String category, String id) {
		screen.findViewById(R.id.imageMenu).performClick();
		assertTrue(screen.getSlidingMenu().isMenuShowing());
		tap(screen, screen.findViewById(R.id.tableLayout1), category);
		Intent open = shadowOf(screen).getNextStartedActivity();
		assertEquals(Shop.class.getName(), open.getComponent().getClassName());
		assertEquals(id, open.getStringExtra("CatIDKey"));
	}

	static void signIn(String email, String id) {
		RuntimeEnvironment.getApplication().getSharedPreferences("MyLogin", Context.MODE_PRIVATE).edit()
				.putString("LoginUsername", email).putString("LoginPassword", "secret1").putString("LoginID", id).commit();
	}

	static String dialogMessage() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog == null ? null : shadowOf(dialog).getMessage().toString();
	}

	/** Clicks the row or view under root whose text is the given one. */
	static void click(View root, String text) {
		View view = find(root, text);
		if (view == null)
			fail("no view shows " + text);
		while (!view.hasOnClickListeners() && view.getParent() instanceof View)
			view = (View) view.getParent();
		view.performClick();
	}

	/** Taps the window, as a finger does, where the view under root whose text is the given one shows. */
	static void tap(Activity screen, View root, String text) {
		shadowOf(Looper.getMainLooper()).idle();
		View view = find(root, text);
		if (view == null)
			fail("no view shows " + text);
		int[] at = new int[2];
		view.getLocationInWindow(at);
		tap(screen, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f);
	}

	static void tap(Activity screen, float x, float y) {
		View window = screen.getWindow().getDecorView();
		long now = SystemClock.uptimeMillis();
		window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	static View find(View root, String text) {
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString()))
			return root;
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = find(((ViewGroup) root).getChildAt(i), text);
				if (found != null)
					return found;
			}
		return null;
	}
}
