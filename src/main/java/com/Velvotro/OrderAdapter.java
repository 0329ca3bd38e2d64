/*
 * Feeds an order's product lines to a ListView, one singleorder row per position. The five lists
 * are read by position, so entry i of each describes the same product; the first list holds image
 * addresses that are passed to ImageLoader. Rows are recycled through a ViewHolder kept in the
 * view's tag, and price and weight are reformatted to two decimals on every bind.
 */
package com.Velvotro;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class OrderAdapter extends BaseAdapter {
    Activity context;
    List<String> imgid;
    List<String> url;
    List<String> quantity;  
    List<String> pname;
    List<String> pprice;
    List<String> pweight;

    String baseLinkStart="http://shop.example/img/p"; 
    String baseLinkEnd= "-large_default.jpg";
    String middleLink = "/";
    public ImageLoader imageLoader; 
    
    /**
     * The lists are stored by reference, so changes the caller makes to them show on the next
     * redraw.
     */
    public OrderAdapter(Activity context,List<String>imagid,List<String>name,
    		List<String>quan,List<String>price,List<String>weight ) {
		super();
		this.context = context;

		this.imgid=imagid;
		this.pname=name;
		this.quantity=quan;
		this.pprice=price;
		this.pweight=weight;
		imageLoader=new ImageLoader(context.getApplicationContext());
       
	}

    @Override
    public int getCount() {
	    // The row count follows quantity, so every other list needs at least as many entries, or
	    // getView throws IndexOutOfBoundsException.
	    return quantity.size();
	 }
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        
        ViewHolder holder;
        if(convertView == null)
        {
            // A new row is inflated only when no recycled view is offered; its holder caches the
            // five child lookups so later binds skip findViewById.
            convertView = inflater.inflate(R.layout.singleorder, null);
            holder = new ViewHolder();
            holder.img = (ImageView) convertView.findViewById(R.id.imageViewFantasyImage);
            holder.txtViewPrice = (TextView) convertView.findViewById(R.id.textViewPriceAmount);
            holder.txtViewQuan = (TextView) convertView.findViewById(R.id.textViewQuantityAmount);
            holder.txtViewName = (TextView) convertView.findViewById(R.id.textViewName);
            holder.txtViewWeight = (TextView) convertView.findViewById(R.id.textViewWeightAmount);

            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag(); 
        }
        imageLoader.DisplayImage(imgid.get(position), holder.img);
        	     
        // Rounds to two places: "19.999" gives 1999.9, which rounds to 2000 and shows as 20.0. A
        // non-numeric string throws NumberFormatException.
        double p = Double.parseDouble(pprice.get(position));
        p = Math.round(p*100.0)/100.0;
        double w = Double.parseDouble(pweight.get(position));
        w = Math.round(w*100.0)/100.0;
        holder.txtViewName.setText(pname.get(position));
        holder.txtViewQuan.setText(quantity.get(position));
        holder.txtViewPrice.setText(String.valueOf(p));
        holder.txtViewWeight.setText(String.valueOf(w));

        return convertView;
        }
    private class ViewHolder {
        ImageView img;

        TextView txtViewQuan;
        TextView txtViewPrice;
        TextView txtViewWeight;
        TextView txtViewName;
      
    }
}
