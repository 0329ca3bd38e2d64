/*
 * Feeds a grid with one cell per product from three parallel lists of image strings, names and
 * prices. getView reuses cells through a ViewHolder stored in the view tag. It sets the name,
 * hands each image string to ImageLoader, and shows the price rounded to two decimals by round.
 */
package com.Velvotro;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class ShopAdapter extends BaseAdapter{

	Activity context;
	List<String> productimage;
	List<String> productname;
	List<String> productprice;
	public ImageLoader imageLoader; 
	 
	public ShopAdapter(Activity context, List<String> img, List<String> imagnames,List<String> imagprice)
	{
		super();
		this.context = context;
		this.productimage = img;
		this.productname = imagnames;
		this.productprice = imagprice;
		this.imageLoader = new ImageLoader(context.getApplicationContext());
	}
	 
	/**
	 * Counts names; the image and price lists must be at least as long, or getView fails at a
	 * missing index.
	 */
	public int getCount() 
	{
		return this.productname.size();
	}
	 
	public Object getItem(int position) 
	{
		// Returns the position itself rather than product data.
		return position;
	}
	 
	public long getItemId(int position) 
	{
		return position;
	}
	 
	public View getView(int position, View convertView, ViewGroup parent) 
	{
	   View v = convertView;
	   LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	   
	   
	   ViewHolder holder;
	   // Finds the child views only when a cell is first inflated; recycled cells get them back
	   // from the tag.
	   if (v == null) {    
	     v = inflater.inflate(R.layout.grid_single, parent, false);
	     holder = new ViewHolder();
	     holder.img = (ImageView)v.findViewById(R.id.imageView);
	     holder.txtViewTitle = (TextView)v.findViewById(R.id.textViewName);
	     holder.txtViewproductprice = (TextView) v.findViewById(R.id.textView_price);
	    
	     v.setTag(holder);    
	   } else {
	     holder = (ViewHolder)v.getTag();
	   }
	   // The placeholder is set first, and DisplayImage is still called for every position,
	   // including "empty".
	   if ("empty".equals(productimage.get(position)))
	   {
	     holder.img.setImageResource(R.drawable.loadingim);
	   	}	
	        imageLoader.DisplayImage(productimage.get(position),holder.img);
	        
	   holder.txtViewTitle.setText(productname.get(position));
	   // parseDouble throws on non-numeric text. "12.3456" becomes 12.35, and "5" prints as "5.0".
	   holder.txtViewproductprice.setText(String.valueOf(round(Double.parseDouble(productprice.get((position))),2)));
	   return v;
	  }
	 
	 
	 /**
	  * Scales by 10^places, rounds half up to a long, and scales back: 2.555 with places 1 gives
	  * 25.55, then 26, then 2.6. A negative places value is rejected.
	  */
	 public static double round(double value, int places) {
	        if (places < 0) throw new IllegalArgumentException();
	 
	        long factor = (long) Math.pow(10, places);
	        value = value * factor;
	        long tmp = Math.round(value);
	        return (double) tmp / factor;
	    }
	 
	  private class ViewHolder {
	   ImageView img;
	   TextView txtViewTitle;
	   TextView txtViewproductprice;
	  }
}
