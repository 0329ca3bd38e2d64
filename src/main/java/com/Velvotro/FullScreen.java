/*
 * Decodes the encoded image bytes passed in the "picture" intent extra into a Bitmap and shows it
 * in a TouchImageView. The caller must put those bytes under that key before starting this
 * activity.
 */
package com.Velvotro;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

public class FullScreen extends Activity {
	
	TouchImageView background;
	final  String LargeIm="LargeImKey";
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fullscreen);
		background=(TouchImageView)findViewById(R.id.imageProductBack);
		Bundle extras = getIntent().getExtras();
	    byte[] b = extras.getByteArray("picture");
	    Bitmap bmp = BitmapFactory.decodeByteArray(b, 0, b.length);
	    background.setImageBitmap(bmp);
	}
}
