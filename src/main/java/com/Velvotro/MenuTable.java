/*
 * Builds a table of shop categories in code. For each entry of category it makes a one-cell row
 * with padded text in a font loaded from the app assets. Each row gets the rectanglelist
 * background and a click listener, then is appended to tableLayout1 with wrap-content sizing.
 */
package com.Velvotro;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

public class MenuTable extends Activity {

	public String category[] = {"Bedding" , "Living" , "Kitchen" , "Bath" };
	TableLayout tl;
	TableRow row;
	TextView t1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menutable);
		tl = (TableLayout) findViewById(R.id.tableLayout1);
		 String fontPath = "fonts/myriadproregular.OTF";
		    // Loaded once before the loop and shared by every row; createFromAsset throws a
		    // RuntimeException if the font file is absent from the assets.
		    Typeface tf = Typeface.createFromAsset(getAssets(), fontPath);
		    for (int columns = 0; columns < category.length; columns++) {
                row = new TableRow(this);
                t1 = new TextView(this);
                row.setBackgroundResource(R.drawable.rectanglelist);
                t1.setPadding(10,10,10,10);
                t1.setText(category[columns]);
                t1.setTextSize(20);
                
                t1.setTypeface(tf);
                row.addView(t1);
                
                row.setOnClickListener(new View.OnClickListener() {
				    public void onClick(View v) {
				    }
				});
                tl.addView(row, new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT));
            }
	}
}
