/*
 * Shows the bank pop-up layout without a title bar. Its OK and Cancel buttons both just close it
 * through the back-press path, returning nothing to the caller.
 */
package com.Velvotro;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

public class BankPopUp  extends Activity
{
	
	  @Override
	  public void onCreate(Bundle savedInstanceState)
	  {
         super.onCreate(savedInstanceState);
         // Must come before setContentView, because Android rejects window feature requests made
         // after content is set.
         this.requestWindowFeature(Window.FEATURE_NO_TITLE);
         setContentView(R.layout.bankpopup);
         
         Button okay = (Button) findViewById(R.id.Ok);
         Button cancelpop = (Button) findViewById(R.id.Cancelpop);
         okay.setOnClickListener(new View.OnClickListener()
		 {
			 @Override
			 public void onClick(View v) 
			 {
				 
				 BankPopUp.this.onBackPressed(); 
				 
			 }
		 });
		
		cancelpop.setOnClickListener(new View.OnClickListener()
		{
		
			@Override
			public void onClick(View v) {
			BankPopUp.this.onBackPressed();
			}
		});
		
         
         
	  }
	
}
