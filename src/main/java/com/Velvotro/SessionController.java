/*
 * Keeps one process-wide cart as nine parallel string lists, where entry i of every list describes
 * the same product. getSharedInstance builds the instance once and registers the lists in
 * CurrentSession in a fixed order, so column 0 is ProductID and column 8 is Weight. addProduct
 * appends to every list and the remove methods delete the same index from all of them, which keeps
 * the lengths equal.
 */
package com.Velvotro;

import java.util.ArrayList;
import java.util.List;

public class SessionController {

	
	private static SessionController sharedInstance = null;
	List<String> ProductID = new ArrayList<String>();
	List<String> Name = new ArrayList<String>();
	List<String> AttributeID = new ArrayList<String>();
	List<String> AttributeName = new ArrayList<String>();
	List<String> Image = new ArrayList<String>();
	List<String> Quantity = new ArrayList<String>();
	List<String> Reference = new ArrayList<String>();
	List<String> Price = new ArrayList<String>();
	List<String> Weight = new ArrayList<String>();
	List<List> CurrentSession = new ArrayList<List>();
	
	/**
	 * Synchronized so two first callers cannot each create an instance. initCurrentSession must
	 * run only once: a second call registers every list twice, and removeProduct would then remove
	 * two entries from each.
	 */
	public static  synchronized SessionController getSharedInstance()
	{
	        if(sharedInstance == null)
	        {
	                sharedInstance = new SessionController();
	                sharedInstance.initCurrentSession();
	        }
	  
	        return sharedInstance;
	}
	
	public void initCurrentSession() {
	     this.CurrentSession.add(ProductID);
	     this.CurrentSession.add(Name);
	     this.CurrentSession.add(AttributeID);
	     this.CurrentSession.add(AttributeName);
	     this.CurrentSession.add(Image);
	     this.CurrentSession.add(Quantity);
	     this.CurrentSession.add(Reference);
	     this.CurrentSession.add(Price);
	     this.CurrentSession.add(Weight);
	}
	
	public void addProduct(String PID, String PName, String AId, String AName, String PImage, String PQuan, String pref,String pprice,String pweight) {
	     this.ProductID.add(PID);
	     this.Name.add(PName);
	     this.AttributeID.add(AId);
	     this.AttributeName.add(AName);
	     this.Image.add(PImage);
	     this.Quantity.add(PQuan);
	     this.Reference.add(pref);
	     this.Price.add(pprice);
	     this.Weight.add(pweight);
	}
	
	/**
	 * The int argument selects remove-by-position. An out-of-range index throws from the first
	 * list, before any list has changed.
	 */
	public void removeProduct(int index) {
		for(int i=0; i<CurrentSession.size(); i++) {
			List l = CurrentSession.get(i);
			l.remove(index);
		}
	}
	
	/**
	 * Empties the lists in place, so they stay registered in CurrentSession.
	 */
	public void removeAllProduct() {
		// Walk backwards so removals do not shift the remaining indices
		for(int i=ProductID.size()-1; i>=0; i--) {
			ProductID.remove(i);
			Name.remove(i);
			AttributeID.remove(i);
		    AttributeName.remove(i);
		    Image.remove(i);
		    Quantity.remove(i);
		    Reference.remove(i);
		    Price.remove(i);
		    Weight.remove(i);
		}
	}
	
	/**
	 * Returns the live list, so changes through it change the cart.
	 */
	public List<List> getCurrentSession() {
		return this.CurrentSession;
	}
	
	/**
	 * Checks ProductID alone, relying on all lists having the same length.
	 */
	public boolean isEmp() {
		return (ProductID.size()==0);
	}
	
}
