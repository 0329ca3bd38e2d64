/*
 * Builds a three-level menu from the asset test.xml and browses it in three stacked ListViews,
 * showing one level at a time. onCreate reads the asset into one string and has XMLParser turn it
 * into a DOM. It then walks the children of the element with id "2" into parallel lists: top-level
 * names, second-level names per category, and third-level names per second-level item. Click
 * listeners on the first two lists fill the next list from those lists and swap visibility, and
 * the two headers act as back buttons. The top-level click stores selectedCategory, which the
 * second-level click reads, so the levels must be opened in order.
 */
package com.Velvotro;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class AndroidXMLParsingActivity extends Activity 
{
	/**
	 * Top-level names shown in mainListView; index 0 is the fixed "Home" entry, so the n-th kept
	 * XML category sits at index n+1 here.
	 */
	public static List<String> childs;
	/**
	 * Index into subcategory1 and subcategory3 of the category last opened from the top list; the
	 * second-level click handler depends on it.
	 */
	int selectedCategory;
	private ArrayAdapter<String> listAdapter;
	/**
	 * Second-level names, one list per kept category, indexed as childs minus one.
	 */
	public static List<List<String>> subcategory1;
	/**
	 * Scratch list rebuilt for each category while parsing; after onCreate it holds only the last
	 * category's third-level lists.
	 */
	public static List<List<String>> subcategory2;
	/**
	 * Third-level names, indexed as [category][second-level item], aligned with subcategory1.
	 */
	public static List<List<List<String>>> subcategory3;
	int check = 0;
	private ArrayAdapter<String> listAdapter1;
	private ArrayAdapter<String> listAdapter2;
	private ListView mainListView ;
	private ListView lv;
	private ListView lv2;
    TextView listHeader;
    TextView listHeader2;
	
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.menupage);
        childs = new ArrayList<String>();
        subcategory1 = new ArrayList<List<String>>();
        subcategory2 = new ArrayList<List<String>>();
        subcategory3 = new ArrayList<List<List<String>>>();
        mainListView = (ListView) findViewById(R.id.mainListView);
        lv = (ListView) findViewById(R.id.mainListView1);
        lv2 = (ListView) findViewById(R.id.mainListView2);
        listHeader = (TextView) findViewById(R.id.listheader);
        listHeader2 = (TextView) findViewById(R.id.listheader2);
        
        InputStream in_s = null;
		try {
			in_s = getAssets().open("test.xml");
		} catch (IOException e) {
			e.printStackTrace();
		}
		//create a buffered reader to read the file
		BufferedReader br = new BufferedReader(new InputStreamReader(in_s));
		String line;
		StringBuilder total = new StringBuilder();
		try {
			while ((line = br.readLine()) != null) {
				total.append(line);
			}
			br.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
        XMLParser parser = new XMLParser();
        String xml = parser.getXmlFromUrl(total.toString()); 
        Document doc = parser.getDomElement(xml);
        Element menuRoot=doc.getElementById("2");      // Element of ID value 2
        // "Home" goes first so the XML categories start at index 1, which the top-level click
        // handler relies on when it subtracts one.
        childs.add(0,"Home");
        for(int k=0;k<menuRoot.getChildNodes().getLength();k++)
        {
        	
        		// A child whose first attribute is named id is skipped; otherwise the value of its
        		// first attribute becomes the category name, whatever that attribute is called.
        		if(!menuRoot.getChildNodes().item(k).getAttributes().item(0).getNodeName().equalsIgnoreCase("id"))
        		{
        		childs.add(menuRoot.getChildNodes().item(k).getAttributes().item(0).getNodeValue());
        	
	            // A fresh list for each category gives every subcategory3 entry its own set of
	            // third-level lists.
	            subcategory2 = new ArrayList<List<String>>();
	            List<String> childssub1= new ArrayList<String>(); 
	            for(int k1=0;k1<menuRoot.getChildNodes().item(k).getChildNodes().getLength();k1++)
	            {
	            	// Second-level items take their first attribute's value with no id filter,
	            	// unlike the levels above and below.
	            	childssub1.add(menuRoot.getChildNodes().item(k).getChildNodes().item(k1).getAttributes().item(0).getNodeValue());
	            	List<String> childssub2 = new ArrayList<String>(); 
		            for(int k2=0;k2<menuRoot.getChildNodes().item(k).getChildNodes().item(k1).getChildNodes().getLength();k2++)
		            {
		            	// Same id filter as the top level; this if guards only the add on the next
		            	// line.
		            	if(!menuRoot.getChildNodes().item(k).getChildNodes().item(k1).getChildNodes().item(k2).getAttributes().item(0).getNodeName().equalsIgnoreCase("id"))
		            	childssub2.add(menuRoot.getChildNodes().item(k).getChildNodes().item(k1).getChildNodes().item(k2).getAttributes().item(0).getNodeValue());
		            }
		            subcategory2.add(childssub2);
	            }
	        	subcategory3.add(subcategory2);
	            subcategory1.add(childssub1);            
        		}
        }
        	
        
        listAdapter = new ArrayAdapter<String>(this,R.layout.menulist,childs); 
        mainListView.setBackgroundResource(R.drawable.rectanglelist);
        mainListView.setAdapter( listAdapter );
        mainListView.setOnItemClickListener(
        	new AdapterView.OnItemClickListener() 
            {
          		
        		@Override
        		 public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
        		{
            			// Only positions 1 to childs.size() can match, so tapping "Home" at
            			// position 0 does nothing. Example: position 3 shows subcategory1.get(2)
            			// and sets selectedCategory to 2.
            			for(int i=1;i<childs.size()+1;i++)
            			{
            				if(position==i)
                    		{
		                        // ListView Clicked item value
		                        String itemValue    = (String) mainListView.getItemAtPosition(position);
		                        listHeader.setText(itemValue);
		                        listAdapter1 = new ArrayAdapter<String>(AndroidXMLParsingActivity.this,R.layout.menulistnew,R.id.rowTextView ,subcategory1.get(i - 1) );
		                        lv.setAdapter( listAdapter1 );
		                        // Hides the top list and shows the second level with its header,
		                        // also hiding any open third level.
		                        mainListView.setVisibility(View.INVISIBLE);
		                        lv.setVisibility(View.VISIBLE);
		                        listHeader.setVisibility(View.VISIBLE );
		                        lv2.setVisibility(View.INVISIBLE);
		                        listHeader2.setVisibility(View.INVISIBLE);
		                        lv.setBackgroundResource(R.drawable.rectanglelist);
		                        listHeader.setBackgroundColor(Color.rgb(218, 211, 203));
		                        selectedCategory=i-1;
                    		}
            			}
		                           
        		}       
        });
		lv.setOnItemClickListener(
				new AdapterView.OnItemClickListener() 
				{
					
		    		@Override
		     		public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
		     	{
		    			int j=0;
		    			// The loop finds the tapped index j and builds the adapter from
		    			// subcategory3.get(selectedCategory).get(j). setAdapter runs on every
		    			// pass, and once the loop ends the adapter for the matched j is the one
		    			// left in place.
		    			while(j<subcategory1.get(selectedCategory).size())
		    			{
		    				if(position==j)
		                    {
		    					listAdapter2 = new ArrayAdapter<String>(AndroidXMLParsingActivity.this,R.layout.menulistnew2 ,R.id.rowTextView1, subcategory3.get(selectedCategory).get(j) );
		                    }
		    				j++;
		    				lv2.setAdapter( listAdapter2 );
		    			}
		                lv2.setBackgroundResource(R.drawable.rectanglelist);
		                listHeader2.setBackgroundColor(Color.rgb(218, 211, 203));
		                String itemValue    = (String) lv.getItemAtPosition(position);
                        // The third-level header shows the tapped second-level name.
                        listHeader2.setText(itemValue);
		                mainListView.setVisibility(View.INVISIBLE);
		                lv.setVisibility(View.INVISIBLE);
		                listHeader.setVisibility(View.INVISIBLE);
		                lv2.setVisibility(View.VISIBLE);
		                listHeader2.setVisibility(View.VISIBLE);
		     		}
		    	
		    		});
		
		 
		// Tapping the second-level header returns to the top list.
		listHeader.setOnClickListener( new View.OnClickListener() 
		 {

			 @Override
			 public void onClick(View v) 
		     {
				 mainListView.setVisibility(View.VISIBLE);
				 lv.setVisibility(View.INVISIBLE);
				 listHeader.setVisibility(View.INVISIBLE);
				 lv2.setVisibility(View.INVISIBLE);
				 listHeader2.setVisibility(View.INVISIBLE);
		     }

		});
      // Tapping the third-level header returns to the second level, whose adapter and header text
      // are still those set by the last top-level click.
      listHeader2.setOnClickListener( new View.OnClickListener() 
      {

       	  @Override
    	  public void onClick(View v) 
    	  {
       		  mainListView.setVisibility(View.INVISIBLE);
			 lv.setVisibility(View.VISIBLE);
			 listHeader.setVisibility(View.VISIBLE);
			 lv2.setVisibility(View.INVISIBLE);
			 listHeader2.setVisibility(View.INVISIBLE);
    	  }

     });
      
}
}
