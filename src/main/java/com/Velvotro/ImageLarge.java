/*
 * Shows one drawable resource full-screen, stretched to fill the view. The resource id arrives as
 * a Long extra stored under ProductDetail's class name.
 */
package com.Velvotro;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class ImageLarge extends Activity{
ImageView imageView,large;
SharedPreferences sharedpreferences;
final String  LargeIm = "LargeImKey" ;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.imagelarge);
		
		imageView = (ImageView)findViewById(R.id.largeImage);
		
		Intent intent = getIntent();

        // The extra must be present and boxed as a Long, or the cast and unboxing fail. It is then
        // narrowed to int for setImageResource.
        long imageId = (Long)intent.getExtras().get(ProductDetail.class.getName());
		
		imageView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		
		imageView.setImageResource((int)imageId);
		
		// FIT_XY scales both axes independently, so the image fills the screen without keeping its
		// aspect ratio.
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		
	}

	

}
