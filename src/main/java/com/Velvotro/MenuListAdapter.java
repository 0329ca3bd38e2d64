/*
 * Shows a menu screen whose main list displays the strings held in
 * AndroidXMLParsingActivity.childs. onCreate inflates the menupage layout and looks up its two
 * lists and its header text. It then gives only the main list the rectanglelist background and an
 * ArrayAdapter that draws each string with the menulist row layout.
 */
package com.Velvotro;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

public class MenuListAdapter extends Activity {
	
	TextView listHeader;
	LinearLayout header;
	private ListView lv;
	
	String Array1[] = {"Home" , "Bedding" , "Living" , "Bath Accessories"};
	
	private ArrayAdapter<String> listAdapter;
	private ArrayAdapter<String> listAdapter1;
    private ListView mainListView ;
	
	 @Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.menupage);
	        mainListView = (ListView) findViewById( R.id.mainListView );
	        lv = (ListView) findViewById( R.id.mainListView1 );
	        listHeader = (TextView) findViewById(R.id.listheader);
	        
            listAdapter = new ArrayAdapter<String>( this, R.layout.menulist, AndroidXMLParsingActivity.childs);
          
            // Set the ArrayAdapter as the ListView's adapter.
            mainListView.setBackgroundResource(R.drawable.rectanglelist);
            mainListView.setAdapter( listAdapter );
	 }
}
