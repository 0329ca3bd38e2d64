/*
 * Binds checkout rows from four parallel lists (image key, name, quantity, price), where position
 * n in every list is the same product. Rows are recycled through a ViewHolder kept in the view
 * tag, and images load through ImageLoader. Each row's delete icon removes that product from
 * SessionController and from all four lists, then refreshes the list. The rows themselves are
 * disabled, so only the delete icon reacts.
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

public class CheckoutAdapter extends BaseAdapter {
	Activity context;
 
	List<String> collectionsname;
	List<String> imgid;
	List<String> quantity;
	List<String> description;
 
	public ImageLoader imageLoader;
	
	public CheckoutAdapter(Activity context,
			List<String> imgid,List<String> name,List<String> quan,List<String> price) {
		super();
		this.context = context;
		this.imgid = imgid;
		this.collectionsname = name;
		this.quantity = quan;
		this.description = price;
		imageLoader = new ImageLoader(context.getApplicationContext());
		
	}
 
	private class ViewHolder {
		ImageView img,del;
		TextView txtViewTitle;
		TextView txtViewQuan;
		TextView txtViewDescription;
	}
 
	@Override
	public int getCount() {
		// The count comes from imgid alone, so the four lists must stay the same length or getView
		// indexes past the shorter ones.
		return imgid.size();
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
	public View getView(final int position, View view, ViewGroup parent) {
		
		
		ViewHolder holder;
		
		LayoutInflater inflater = context.getLayoutInflater();
		
		// A recycled row already carries its ViewHolder in its tag, so the findViewById lookups
		// run only when a row is inflated.
		if(view == null){
 
			view = inflater.inflate(R.layout.checkout_listview, null);
			holder = new ViewHolder();
			holder.img = (ImageView) view.findViewById(R.id.checkout_imageViewProduct);
			holder.txtViewTitle = (TextView) view.findViewById(R.id.checkout_textViewName);
			holder.txtViewQuan = (TextView) view.findViewById(R.id.checkout_textViewQuantity);
			holder.txtViewDescription = (TextView) view.findViewById(R.id.checkout_textViewPrice);
			holder.del = (ImageView) view.findViewById(R.id.checkout_imageViewDelete);
			
			view.setTag(holder);
			
		}
		else
		{
			holder = (ViewHolder) view.getTag();
		}
 
		imageLoader.DisplayImage(imgid.get(position), holder.img);
		holder.txtViewTitle.setText(collectionsname.get(position));
		holder.txtViewQuan.setText(quantity.get(position));
		holder.txtViewDescription.setText(description.get(position));
       final int x = position;
       
       holder.del.setTag(position);
	   holder.del.setOnClickListener(new View.OnClickListener() {
	
        @Override
        public void onClick(View v) {
        	SessionController scd = SessionController.getSharedInstance(); 
        	// Removes the product from the session and from every local list at the same index to
        	// keep them aligned. For example, deleting row 1 of 3 shifts old row 2 to index 1, and
        	// notifyDataSetChanged rebinds the rows so later deletes use the new positions.
        	scd.removeProduct(x);
        	imgid.remove(x);
        	description.remove(x);
        	collectionsname.remove(x);
        	quantity.remove(x);
        	notifyDataSetChanged();
      }
    });
	   
	   return view;

	}
	@Override
	public boolean isEnabled(int position) {
		return false;
	}
	
}
