/*
 * Holds one shared XML catalog tree and answers lookups on it. A root element is stored with
 * setXMLDoc, and the search methods walk its child nodes depth first to find a category or product
 * by numeric id. The root must be set before any lookup, since each search starts from it. Product
 * logs given as strings are parsed on their own into their product elements, and a helper shows a
 * simple OK dialog.
 */
package com.Velvotro;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class XMLRetriever {
	Element xmldoc;
	private static XMLRetriever sharedInstance = null;

	String latestlog, bestlog;
	Context c;

	public List<String> maincategories = new ArrayList<String>();

	/**
	 * Creates the single instance on first call, and the method lock keeps two threads from each
	 * creating one.
	 */
	public static synchronized XMLRetriever getSharedInstance() {
		if (sharedInstance == null)
			sharedInstance = new XMLRetriever();

		return sharedInstance;
	}

	public void setXMLDoc(Element xDoc) {
		this.xmldoc = xDoc;

	}

	public Element getDoc() {
		return this.xmldoc;
	}

	public NodeList getMainCatagories() {
		return this.xmldoc.getChildNodes();
	}

	public NodeList getSubCatagoriesForCatagroyID(int cid, NodeList mainCatagories) {
		// Searches depth first in document order, taking each node's id from the second entry of
		// its attribute map; a non-numeric value there throws NumberFormatException. For example,
		// with cid 7 and top nodes 1 and 2 where 7 sits under 2, node 1's subtree is searched
		// first, then node 2's, and 7's child list is returned.
		for (int i = 0; i < mainCatagories.getLength(); i++) {
			// Getting the id attribute for the current node
			int currid = Integer.parseInt(mainCatagories.item(i).getAttributes()
					.item(1).getNodeValue());
			if (cid == currid) {

				NodeList children = mainCatagories.item(i).getChildNodes();

				return children;

			}

			NodeList childnodes = mainCatagories.item(i).getChildNodes();

			// Descends only when the first child is named catagory, ignoring case; a null from the
			// subtree means the scan goes on with the next sibling.
			if ((childnodes.getLength() > 0)
					&& (childnodes.item(0).getNodeName().equalsIgnoreCase("catagory"))) {
				NodeList ret = this.getSubCatagoriesForCatagroyID(cid, childnodes);

				if (ret != null)
					return ret;

			}

		}
		return null;

	}

	public NodeList getProductsSubCatagoriesForCatagroyID(int cid,
			NodeList mainCatagories) {
		for (int i = 0; i < mainCatagories.getLength(); i++) {
			// Getting the id attribute for the current node
			int currid = Integer.parseInt(mainCatagories.item(i).getAttributes()
					.item(1).getNodeValue());
			if (cid == currid) {

				NodeList children = mainCatagories.item(i).getChildNodes();

				return children;

			}

			NodeList childnodes = mainCatagories.item(i).getChildNodes();

			// Same walk as the category search, but it descends only into nodes whose first child
			// is a product element.
			if ((childnodes.getLength() > 0)
					&& (childnodes.item(0).getNodeName().equalsIgnoreCase("product"))) {
				NodeList ret = this.getProductsSubCatagoriesForCatagroyID(cid,
						childnodes);

				if (ret != null)
					return ret;

			}

		}
		return null;

	}

	public Node getProductsDetailsForProductID(int cid, int pid) {
		// The products are the direct children of the category whose id is cid. Each one is
		// matched on its own "id" attribute. No category with that id: null, as for no product.
		NodeList child = this.getSubCatagoriesForCatagroyID(cid, this.getMainCatagories());
		if (child == null)
			return null;

		for (int i = 0; i < child.getLength(); i++) {
			Node product = child.item(i);
			// Each child must be an Element with a numeric id attribute, and the first product
			// whose id equals pid is returned.
			int curr_prod = Integer.parseInt(((Element) product)
					.getAttribute("id"));
			if (curr_prod == pid) {
				return product;

			}

		}
		return null;

	}

	// Check New Products
	public NodeList NewProducts(String prodlog) {
		DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
		try {
			// Reject DOCTYPE declarations so no external entities get resolved
			dbFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (ParserConfigurationException e0) {
			// Parser does not support the feature; continue with its defaults
		}
		DocumentBuilder dBuilder = null;
		try {
			dBuilder = dbFactory.newDocumentBuilder();
		} catch (ParserConfigurationException e1) {
			e1.printStackTrace();
		}
		InputSource s = new InputSource(new StringReader(prodlog));
		Document doc = null;
		try {

			doc = dBuilder.parse(s);
			doc.getDocumentElement().normalize();
			// Collects product elements at any depth, not only direct children of the root; a
			// parse or read failure is printed and yields null.
			NodeList products = doc.getElementsByTagName("product");

			return products;

		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;

	}

	// Alert Dialog
	public void showAlertDialog1(Context context, String title, String message,
			Boolean status) {

		// Creates the dialog on the given context and shows it at once, with a single OK button.
		AlertDialog alertDialog = new AlertDialog.Builder(context).create();

		// Setting Dialog Title
		alertDialog.setTitle(title);

		// Setting Dialog Message
		alertDialog.setMessage(message);
		// Setting OK button
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Only dismisses the dialog
			}
		});

		alertDialog.show();
	}

	

}
