/*
 * Shows a static information page. It loads a font from assets and applies it, at fixed sizes, to
 * a header text and four heading and body pairs, then sets the four heading texts. It also wires
 * two images: one starts Home, the other opens a web address in a browser.
 */
package com.Velvotro;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class TermsAndPrivacy extends Activity{

	ImageView prevActivity,brainlogix;
	TextView h1,h2,h3,h4,t1,t2,t3,t4,braintext;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.terms);
		String fontPath = "fonts/myriadproregular.OTF";
    	// createFromAsset throws a RuntimeException if the font file is missing from assets, so
    	// onCreate would fail.
    	Typeface tf = Typeface.createFromAsset(getAssets(), fontPath);
    	prevActivity=(ImageView)findViewById(R.id.imageBack);
    	brainlogix = (ImageView)findViewById(R.id.imageBackx);
    	braintext=(TextView)findViewById(R.id.Text11);
    	braintext.setTextSize(20);
    	braintext.setTypeface(tf);
		// Starts a new Home instead of finishing, so this page stays on the back stack beneath it.
		prevActivity.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(TermsAndPrivacy.this,Home.class);
    			startActivity(i);
			}
		});
		
		brainlogix.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Opens the address in any app that handles ACTION_VIEW with CATEGORY_BROWSABLE;
				// if none is installed, startActivity throws ActivityNotFoundException.
				Intent browserIntent = new Intent();
		    	browserIntent.setAction(Intent.ACTION_VIEW);
		    	browserIntent.addCategory(Intent.CATEGORY_BROWSABLE);
		    	browserIntent.setData(Uri.parse("http://devstudio.example"));
		    	startActivity(browserIntent);
			}
		});
		
		h1=(TextView)findViewById(R.id.Head1);
		t1=(TextView)findViewById(R.id.Text1);
		h2=(TextView)findViewById(R.id.Head2);
		t2=(TextView)findViewById(R.id.Text2);
		h3=(TextView)findViewById(R.id.Head3);
		h4=(TextView)findViewById(R.id.Head4);
		t3=(TextView)findViewById(R.id.Text3);
		t4=(TextView)findViewById(R.id.Text4);
		// Sizes are in sp: 15 for bodies, 20 for headings and the header text.
		t1.setTextSize(15);
		t1.setTypeface(tf);
		h1.setTextSize(20);
		h1.setTypeface(tf);
		t2.setTextSize(15);
		t2.setTypeface(tf);
		h2.setTextSize(20);
		h2.setTypeface(tf);
		
		t3.setTextSize(15);
		t3.setTypeface(tf);
		h3.setTextSize(20);
		h3.setTypeface(tf);
		
		t4.setTextSize(15);
		t4.setTypeface(tf);
		h4.setTextSize(20);
		h4.setTypeface(tf);
		// Only the headings get text here; the four body views are styled but their text is not
		// set.
		h1.setText("About Us");
		
		h2.setText("Privacy Policy");
		
		h3.setText("Payment and Delivery");
		h4.setText("Exchange Policy");
	}

}
