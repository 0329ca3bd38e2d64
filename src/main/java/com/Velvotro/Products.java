/*
 * Holds one product's id, image id, name, price and description as plain strings, each read and
 * replaced through a getter and setter with no checks.
 */
package com.Velvotro;

public class Products
{
	/**
	 * All fields start null; the price is text, not a number.
	 */
	String productid,productimagename,productimageid,productimageprice,productimagedescription;

	public String getproductid()
	{
		return productid;
	}	
	public void setproductid(String pids)
	{
		productid=pids;
	}
	
	public String getproductimageid()
	{
		return productimageid;
	}
	
	public void setproductimageid(String imageids)
	{
		productimageid=imageids;
	}
	
	public String getproductimagename()
	{
		return productimagename;
	}
	
	public void setproductimagename(String name)
	{
		productimagename=name;
	}
	public String getproductimageprice()
	{
		return productimageprice;
	}
	
	public void setproductimageprice(String price)
	{
		productimageprice=price;
	}
	
	public String getproductimagedescription()
	{
		return productimagedescription;
	}
	
	public void setproductimagedescription(String desc)
	{
		productimagedescription=desc;
	}
}
