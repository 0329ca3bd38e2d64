package com.Velvotro;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;

/**
 * The README's start command: starts the stand-ins and the launcher, Home, under Robolectric and
 * prints what the screen shows. Not part of the test suite (its name matches no test pattern).
 */
public class StartApp extends AppTest {

	@Test
	public void start() throws Exception {
		Home home = home();
		System.out.println("Home shows:");
		print(home.getWindow().getDecorView());
		String alert = dialogMessage();
		if (alert != null)
			System.out.println("  alert: " + alert);
		if (XMLRetriever.getSharedInstance().getDoc() != null)
			System.out.println("Categories loaded: " + XMLRetriever.getSharedInstance().getMainCatagories().getLength());
	}

	static void print(View view) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView)
			System.out.println("  [" + ((TextView) view).getText() + "]");
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i));
	}
}
