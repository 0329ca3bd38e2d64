/*
 * Shows a confirmation popup without a title bar; its OK button starts Home.
 */
package com.Velvotro;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

/**
 * Popup with no title bar saying the order was placed; OK opens Home.
 */
public class PopUpWindow extends Activity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView adds the content.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.popupwindow);

		Button okay = (Button) findViewById(R.id.Ok);
		okay.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent i = new Intent(PopUpWindow.this, Home.class);
				// This screen is not finished, so it stays below Home on the back stack.
				startActivity(i);
			}
		});
	}
}
