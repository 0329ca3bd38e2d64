/*
 * Builds the data for a category menu: prepareListData fills an ordered list of seven header names
 * and a map from each name to its list of sub-items, and initialize then passes both to a new
 * ExpandableListAdapter. prepareListData has to run first because the adapter receives the
 * collections as they stand when it is built.
 */
package com.Velvotro;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.widget.ExpandableListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MainActivity extends Activity {
	HashMap<String, HashMap<String, List<String>>> listDataChild1;
	
	public void initialize() {
		prepareListData();
		listAdapter = new ExpandableListAdapter(this, listDataHeader, listDataChild);
	}
	
	
	/**
	 * Converting dp to pixel
	 * */
	public int GetDipsFromPixel(float pixels)
	{
	    // Get the screen's density scale
	    final float scale = getResources().getDisplayMetrics().density;
	    // Convert the dps to pixels, based on density scale
	    return (int) (pixels * scale + 0.5f);
	}
	
	ExpandableListAdapter listAdapter;
	ExpandableListView expListView;
	List<String> listDataHeader;
	HashMap<String, List<String>> listDataChild;
	DisplayMetrics metrics;
	int width;

	/*
	 * Preparing the list data
	 */
	public void prepareListData() {
		// Each call replaces both collections, so calling it again starts from empty rather than
		// appending.
		listDataHeader = new ArrayList<String>();
		listDataChild = new HashMap<String, List<String>>();
		
		//	Top Bar categori/ Sub cate names;
		listDataHeader.add("Home");				//0
		listDataHeader.add("Bedding");			//1
		listDataHeader.add("Living");			//2
		listDataHeader.add("Bath Accessories");	//3
		listDataHeader.add("Kitchen Accessories"); //4
		listDataHeader.add("Decorative Accessories");//5
		listDataHeader.add("Apparel");			//6
		
		// Only Bedding gets entries; the other six headers map to empty lists and so have no
		// children to show.
		List<String> Home=new ArrayList<String>();
		
		List<String> Bedding = new ArrayList<String>();
		Bedding.add("Bridal Collection");
		Bedding.add("Hotel Collection");
		Bedding.add("Luxury Collection");
		Bedding.add("Printed Range");
		
		List<String> Living=new ArrayList<String>();
		
		List<String> Bath=new ArrayList<String>();
		
		List<String> Kitchen=new ArrayList<String>();
		
		List<String> Decorative=new ArrayList<String>();
		
		List<String> Apparel=new ArrayList<String>();
		
		// Keys come from listDataHeader.get(i), so renaming a header keeps the map in step; two
		// identical header names would make the later put replace the earlier list.
		listDataChild.put(listDataHeader.get(0), Home); // Header, Child data
		listDataChild.put(listDataHeader.get(1), Bedding);
		listDataChild.put(listDataHeader.get(2), Living);
		listDataChild.put(listDataHeader.get(3), Bath);
		listDataChild.put(listDataHeader.get(4), Kitchen);
		listDataChild.put(listDataHeader.get(5), Decorative);
		listDataChild.put(listDataHeader.get(6), Apparel);
	}

}
