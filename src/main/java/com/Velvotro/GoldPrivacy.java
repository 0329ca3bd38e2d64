/*
 * Shows the goldcarprivacy layout, with one text view set in a font loaded from the app's assets.
 * Agree opens the GoldCart form, and the back image opens Account.
 */
package com.Velvotro;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class GoldPrivacy extends Activity{
	
	Button Agree;
	ImageView prevActivity;
	TextView t1;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
		setContentView(R.layout.goldcarprivacy);
		
		String fontPath = "fonts/myriadproregular.OTF";
		
		 // The font file is loaded from the APK assets each time this screen is created.
		 Typeface tf = Typeface.createFromAsset(getAssets(), fontPath);
		 prevActivity =  (ImageView)findViewById(R.id.imageBack);
		 Agree = (Button) findViewById(R.id.buttonApply);
		 t1 = (TextView) findViewById(R.id.TextGold3);
		 // setTextSize with a bare float uses scaled pixels, so the size follows the user's font
		 // setting.
		 t1.setTextSize(15);
		 t1.setTypeface(tf);
		 
		Agree.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent i = new Intent(GoldPrivacy.this,GoldCart.class);
					startActivity(i);
				}
			});
		
		prevActivity.setOnClickListener(new View.OnClickListener() {//go to back activity
				@Override
				public void onClick(View v) {
					// Starts Account as a new activity instead of finishing, so this screen stays
					// beneath it on the back stack.
					Intent i = new Intent(GoldPrivacy.this,Account.class);
					startActivity(i);
				}
			});
		}

	
	public void onResume(){
		super.onResume();
	}

}
