/*
 * Lists four collection names in a grid. Tapping one opens ProductDetail with the tapped position
 * as the int extra "id".
 */
package com.Velvotro;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

public class Latest extends Activity {
	GridView gridView;
	/**
	 * Order matters, because ProductDetail receives the index into this array, from 0 to 3.
	 */
	static final String[] Collections_type = new String[] { "Bridal Collections", "Hotel Collections",
		"Luxury Collections", "Event Collections" };



	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.latest);

		gridView = (GridView) findViewById(R.id.gridView1);
		gridView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, Collections_type));

		gridView.setOnItemClickListener(new GridView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
					Intent i = new Intent(getApplicationContext(),ProductDetail.class);
					// position is the array index; for example, tapping "Luxury Collections" sends
					// 2.
					i.putExtra("id", position);
					startActivity(i);
			}
			
		});
		

	}

}
