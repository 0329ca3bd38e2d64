/*
 * Wraps each store web-service endpoint in a static method that fills a list of form fields and
 * posts it through makeServiceCall, which returns the raw response body as a String, or null when
 * the request fails. Most endpoints are BaseLink plus a "?c=" command, and some send one
 * empty-body request with no fields. PlaceOrder and GoldCard serialise a nested JSONObject into a
 * single "data" field instead. PlaceOrder also reloads the static product lists from the shared
 * SessionController before it builds the order. executePostRequest is a separate variant that
 * parses the body into a JSONArray rather than returning text.
 */
package com.Velvotro;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class APIController {

	/**
	 * Holds the body of the most recent MyXML response, overwritten on each call.
	 */
	static String x = null;
	static String response = null;
	/**
	 * Common endpoint; every "?c=" command method appends its query to this string.
	 */
	static String BaseLink = "http://api.store.example/webservice/service.php";
	/**
	 * Static lists filled by PlaceOrder from the session; each call replaces them with new lists,
	 * so they only reflect the last order built.
	 */
	static List<String> ProductId,Name,Price1,Quantity,Weight1,AttributeID,Reference,Image;
	
	/**
	 * Posts URL-encoded form fields to URL with a fresh client and reads the whole body as text. A
	 * null Pairs sends the POST without a body. An encoding, protocol or I/O failure is printed
	 * and swallowed, so callers get null and must check for it before parsing.
	 */
	public static String makeServiceCall(String URL, List<NameValuePair> Pairs) {
		
		String reply = null;
		try {
			HttpClient client = new DefaultHttpClient() ;
			HttpPost post = new HttpPost(URL) ;
			if (Pairs != null)
			    post.setEntity(new UrlEncodedFormEntity(Pairs));
			HttpResponse response = client.execute(post);
			reply = EntityUtils.toString(response.getEntity());
			
			
		} catch (UnsupportedEncodingException e) {
			
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			
			e.printStackTrace();
		} catch (IOException e) {
			
			e.printStackTrace();
		}
		return reply;
	}
	
	/**
	 * Sends the three credentials to the separate OAuth endpoint rather than BaseLink.
	 */
	static String MainAPI(String UserName, String Password, String DeviceId){
		String url = "http://api.store.example/webservice/oauth.php?c=OAuth";
		
		List<NameValuePair> Pairs = new ArrayList<NameValuePair>(); 
		
		Pairs.add(new BasicNameValuePair("username", UserName));
		Pairs.add(new BasicNameValuePair("password", Password));
		Pairs.add(new BasicNameValuePair("deviceid",DeviceId));
		
		return makeServiceCall(url,Pairs); 
	}
	
	
	//Authentication API
	
		final static String LoginID = "LoginID";

		/**
		 * Only the first username and password are put into the form as "username" and "password".
		 */
		static String Login(String UserName, String Password,
			String UserName1, String Password1, String DeviceId, String keys) {

			final String url = BaseLink + "?c=login";

		List<NameValuePair> Pairs = new ArrayList<NameValuePair>(); 
		
		Pairs.add(new BasicNameValuePair("username", UserName));
		Pairs.add(new BasicNameValuePair("password", Password));
		
		return makeServiceCall(url,Pairs); 
		}
	
	
	
  /**
   * Registration posts the six profile values under the server's field names, for example radioId
   * goes out as "title" and FirstName as "fname".
   */
  static String SignUp(String radioId,String FirstName,String LastName,String UserName,String Password,String Birthday,
		  String UserName1, String Password1, String DeviceId, String keys) {
	  
	  final String url = BaseLink + "?c=register";
		
		List<NameValuePair> Pairs = new ArrayList<NameValuePair>(); 
		
		Pairs.add(new BasicNameValuePair("title",radioId));
		Pairs.add(new BasicNameValuePair("fname",FirstName));
		Pairs.add(new BasicNameValuePair("lname",LastName));
		Pairs.add(new BasicNameValuePair("username", UserName));
		Pairs.add(new BasicNameValuePair("password",Password));
		Pairs.add(new BasicNameValuePair("birthday",Birthday));
		
		
	  return makeServiceCall(url,Pairs); 
  }
  
  
  
  /**
   * Same fields as SignUp plus "customerid", sent to the "personalupdate" command so the server
   * updates an existing customer.
   */
  static String UpdateSignUp(String cid,String radioId,String FirstName,String LastName,String UserName,String Password,String Birthday,
		  String UserName1, String Password1, String DeviceId, String keys) {
	  
	  final String url = BaseLink + "?c=personalupdate";
		
		List<NameValuePair> Pairs = new ArrayList<NameValuePair>(); 
		
		Pairs.add(new BasicNameValuePair("customerid",cid));
		Pairs.add(new BasicNameValuePair("title",radioId));
		Pairs.add(new BasicNameValuePair("fname",FirstName));
		Pairs.add(new BasicNameValuePair("lname",LastName));
		Pairs.add(new BasicNameValuePair("username", UserName));
		Pairs.add(new BasicNameValuePair("password",Password));
		Pairs.add(new BasicNameValuePair("birthday",Birthday));
		
		
	  return makeServiceCall(url,Pairs); 
  }
  
  
  //country API
  static String Country(String UserName1, String Password1, String DeviceId, String keys){
	  // The list is empty but not null, so an empty form entity is still attached to the POST.
	  final String url = BaseLink + "?c=country";
		
		List<NameValuePair> Pairs = new ArrayList<NameValuePair>(); 
		
		return makeServiceCall(url,Pairs);
  }
  
  static String States(String counid,String UserName1, String Password1, String DeviceId, String keys){
	  final String url = BaseLink + "?c=states";
		
		List<NameValuePair> Pairs = new ArrayList<NameValuePair>(); 
		
		Pairs.add(new BasicNameValuePair("countryid",counid));
		
		return makeServiceCall(url,Pairs);
  }

  //Get Carriers
  static String Courier(String counid,String UserName1, String Password1, String DeviceId, String keys){
	  // Carrier lookup is keyed only by country id, posted as "countryid" like in States.
	  final String url = BaseLink + "?c=carrier";
		
		List<NameValuePair> Pairs = new ArrayList<NameValuePair>(); 
		
		Pairs.add(new BasicNameValuePair("countryid",counid));
		
		return makeServiceCall(url,Pairs);
  }
  
  //Closest Point
  
static String ClosestPoint(Double lat1,Double long1,Double lat2,Double long2){
	  
		// Origin of route
		String str_origin = "origin="+lat1+","+long1;
		// Destination of route
		String str_dest = "destination="+lat2+","+long2;
		
		// Sensor enabled
		String sensor = "sensor=false";
		
		// Building the parameters to the web service
		String parameters = str_origin+"&"+str_dest+"&"+sensor;
		
		// Output format
		String output = "json";
		
		// Building the url to the web service
		final String url = "https://maps.googleapis.com/maps/api/directions/"+output+"?"+parameters;
	  
	  // Null pairs means the POST carries no form body and all parameters travel in the query
	  // string.
	  return makeServiceCall(url, null);
	  
  }
  
  /**
   * Unlike makeServiceCall, this lets protocol and I/O exceptions reach the caller and also stores
   * the body in the static field x.
   */
  static String MyXML() throws ClientProtocolException, IOException{


		final String url = "http://api.store.example/webservice/x.php";

		HttpClient client = new DefaultHttpClient() ;
		HttpPost post = new HttpPost(url) ;
		HttpResponse response = client.execute(post);
		x = EntityUtils.toString(response.getEntity());
		return x;

}
	
	
	//shipmentprice API
  static String ShipmentPrice(String counid,String carrid,String weight,String UserName1, String Password1, String DeviceId, String keys){
	  // The three values are posted as "s_countryid", "carrier_id" and "totalweight", which ties
	  // the price to a destination country, a carrier and a weight.
	  final String url = BaseLink + "?c=shipmentprice";
		
		List<NameValuePair> Pairs = new ArrayList<NameValuePair>(); 
		
		Pairs.add(new BasicNameValuePair("s_countryid",counid));
		Pairs.add(new BasicNameValuePair("carrier_id", carrid));
		Pairs.add(new BasicNameValuePair("totalweight", weight));
		
		return makeServiceCall(url,Pairs);
  }
  
  
  //view My Orders
  static String ViewOrders(String user_id,String UserName1, String Password1, String DeviceId, String keys){
	  final String url = BaseLink + "?c=userorders";
		
		List<NameValuePair> Pairs = new ArrayList<NameValuePair>(); 
		
		Pairs.add(new BasicNameValuePair("userid",user_id));
		
		return makeServiceCall(url,Pairs);
  }
  
  
  //get order detail
  static String ViewOrderDetails(String user_id,String order_id, String UserName1, String Password1, String DeviceId, String keys){
	  // Order details need both the customer id and the order id, posted as "customerid" and
	  // "orderid".
	  final String url = BaseLink + "?c=getorder_detail";
		
		List<NameValuePair> Pairs = new ArrayList<NameValuePair>(); 
		
		Pairs.add(new BasicNameValuePair("customerid",user_id));
		Pairs.add(new BasicNameValuePair("orderid",order_id));
		
		return makeServiceCall(url,Pairs);
  }
  
  
  
  //Latest Products API
  static String LatestProducts(String user,String pass,String Androidid, String keys){
		
	  // Like the other catalogue lists, this sends no fields, only the command in the query
	  // string.
	  final String url = BaseLink + "?c=latestproduct";
		
		List<NameValuePair> Pairs = new ArrayList<NameValuePair>(); 
		
		return makeServiceCall(url,Pairs);
  }
  
  
  //Feature Products API
	
  static String FeatureProducts(String user,String pass,String Androidid, String keys){
		
	  final String url = BaseLink + "?c=featureproducts";
		
		List<NameValuePair> Pairs = new ArrayList<NameValuePair>(); 
		
		return makeServiceCall(url,Pairs);
  }
  
  //Banking API
static String Banking(String user,String pass,String Androidid, String keys){
	
	final String url = BaseLink + "?c=bankdetails";
	
	List<NameValuePair> Pairs = new ArrayList<NameValuePair>(); 
	
		return makeServiceCall(url,Pairs);
	
	  }
  

static String BestProducts(String user,String pass,String Androidid, String keys){
	
	final String url = BaseLink + "?c=bestproducts";
	
	List<NameValuePair> Pairs = new ArrayList<NameValuePair>(); 
	
		return makeServiceCall(url,Pairs);
	
  }

//Similar Products API
static String SimilarProducts(String cid,String user,String pass,String Androidid, String keys){
	
	final String url = BaseLink + "?c=similarproducts";
	
	List<NameValuePair> Pairs = new ArrayList<NameValuePair>(); 
	
		// The category id goes out as "catid", so the server returns products related by category.
		Pairs.add(new BasicNameValuePair("catid",cid));
		
		return makeServiceCall(url,Pairs);
	
  }


//Customer shipping address API
static String PredictiveText(String cid,String user,String pass,String Androidid, String keys){
	
	// The command is "getshipaddress" and the customer id is the only field, so the reply is that
	// customer's shipping address data.
	final String url = BaseLink + "?c=getshipaddress";
	
	List<NameValuePair> Pairs = new ArrayList<NameValuePair>(); 
	
		Pairs.add(new BasicNameValuePair("customerid",cid));
		
		return makeServiceCall(url,Pairs);
	
  }

//Gift voucher API
static String Voucher(String vid,String user,String pass,String Androidid, String keys){
	
	final String url = BaseLink + "?c=giftvoucher";
	
	List<NameValuePair> Pairs = new ArrayList<NameValuePair>(); 
	
		Pairs.add(new BasicNameValuePair("voucher",vid));
		
		return makeServiceCall(url,Pairs);
	
   }



/**
 * The product lists passed in (spr, snam, sqty and the rest) are read by index up to the size of
 * the session's product-id row. Each must therefore hold at least that many entries, or get throws
 * IndexOutOfBoundsException. JSONException from the put calls is passed on to the caller.
 */
static String PlaceOrder(String username,String userid,String tot,String totalwei,String paymentmode,String carrid,String comp,
		String bcid,String scid,String bsid,String ssid,String bfname,String sfname,String blname,String slname,
		String badd,String badd2,String sadd,String sadd2,String bcity,String scity,String bzip,String szip,String bcountry,String scountry,
		String bphone,String sphone,String bprovince,String sprovince,String vouname,String vouval,String cart,
		List<String> spr,List<String> snam,List<String> sqty,List<String> sprice,List<String> sattrid,List<String> sref,List<String> sweight,
		String user,String pass,String Androidid, String keys) throws JSONException{
	
	SessionController sc = SessionController.getSharedInstance();
	// Fresh lists on every call, so products from an earlier order never mix in.
	ProductId= new ArrayList<String>();
	Name= new ArrayList<String>();
	Quantity= new ArrayList<String>();
	Price1 = new ArrayList<String>();
	Weight1= new ArrayList<String>();
	AttributeID= new ArrayList<String>();
	Reference= new ArrayList<String>();
	
	
	// The session is read as a list of parallel rows, one per product attribute. Rows
	// 0,1,2,5,6,7,8 are copied into the static lists and rows 3 and 4 are not read here.
	for(int temp=0;temp<sc.getCurrentSession().size();temp++){
	if(temp==0){
		ProductId.addAll(sc.getCurrentSession().get(temp));
	}
	if(temp==1){
		Name.addAll(sc.getCurrentSession().get(temp));
	}
	if(temp==2){
		AttributeID.addAll(sc.getCurrentSession().get(temp));
	}
	if(temp==5){
		Quantity.addAll(sc.getCurrentSession().get(temp));
	}
	if(temp==6){
		Reference.addAll(sc.getCurrentSession().get(temp));
	}
	if(temp==7){
		Price1.addAll(sc.getCurrentSession().get(temp));
	}
	if(temp==8){
		Weight1.addAll(sc.getCurrentSession().get(temp));
	}
	}
	
	final String url = BaseLink + "?c=cart";
	
	
	JSONObject mParams = new JSONObject();
	mParams.put("mobileinfo", 65);
	mParams.put("user_email", username);
	mParams.put("user_id", userid);
	mParams.put("total", tot);
	mParams.put("totalweight", totalwei);
	mParams.put("paymentmode", paymentmode);
	mParams.put("carrier_id", carrid);
	mParams.put("vouchername", vouname);
	mParams.put("vouchervalue", vouval);
	mParams.put("cartrule", cart);
	
	// Products Array to Products in JSON
	JSONArray markArray = new JSONArray();	
	
	// The bound comes from the session row, but the values come from the parameter lists, so both
	// sources must describe the same products in the same order.
	for(int i = 0; i< ProductId.size() ; i++)
	{
		JSONObject productsobj = new JSONObject();
		
	productsobj.put("productid", spr.get(i));
	productsobj.put("name", snam.get(i));
	productsobj.put("qty", sqty.get(i));
	productsobj.put("price", sprice.get(i));
	productsobj.put("attribute_id", sattrid.get(i));
	productsobj.put("product_reff", sref.get(i));
	productsobj.put("weight", sweight.get(i));
	// Putting at index i keeps JSON array positions aligned with the list positions.
	markArray.put(i, productsobj);
	}
	
	//Shipping & Billing Info
	JSONObject users = new JSONObject();
	
	users.put("company", comp);
	users.put("b_country_id", bcid);
	users.put("s_country_id", scid);
	users.put("b_state_id", bsid);
	users.put("s_state_id", ssid);
	
	users.put("b_firstname", bfname);
	users.put("s_firstname", sfname);
	users.put("b_lastname", blname);
	users.put("s_lastname", slname);
	
	users.put("b_address", badd);
	users.put("b_address_2", badd2);
	users.put("s_address", sadd);
	users.put("s_address_2", sadd2);
	users.put("b_city", bcity);
	users.put("s_city", scity);
	
	users.put("b_zipcode", bzip);
	users.put("s_zipcode", szip);
	users.put("b_country", bcountry);
	users.put("s_country", scountry);
	users.put("b_phone", bphone);
	users.put("s_phone", sphone);
	
	users.put("b_province", bprovince);
	users.put("s_province", sprovince);
	
	// Products and addresses are nested under the order object so the whole cart travels as one
	// JSON string.
	mParams.put("products", markArray);
	mParams.put("user_info", users);
	
	List<NameValuePair> Pairs = new ArrayList<NameValuePair>(); 
	
	// The server receives one form field, "data", holding the serialised JSON rather than separate
	// form parameters.
	Pairs.add(new BasicNameValuePair("data", mParams.toString()));
	
	return makeServiceCall(url,Pairs);
	
}



  static String GoldCard(String title,String nic,String name,String father,String mother,String dob,String marital,String education,String resaddress,
		String telephone,String cellphone,String email,String occup,String company,String business,String prefmail,String member,
		String user,String pass,String deviceid,String keys) throws JSONException{
	
	List<NameValuePair> Pairs = new ArrayList<NameValuePair>();
	// The application form is sent the same way as an order: each value goes into one JSONObject
	// posted as the "data" field.
	final String url = BaseLink + "?c=goldcard";
	
	JSONObject mParams = new JSONObject();
	mParams.put("title", title);
	mParams.put("NIC", nic);
	mParams.put("Name", name);
	mParams.put("Fathername", father);
	mParams.put("mothername", mother);

	mParams.put("dob", dob);
	mParams.put("maritalstaus", marital);
	mParams.put("education", education);
	mParams.put("residentialaddress", resaddress);
	mParams.put("tel", telephone);
	
	mParams.put("cell", cellphone);
	mParams.put("email", email);
	mParams.put("occupation", occup);
	mParams.put("companyname", company);
	mParams.put("bussinessname", business);
	
	mParams.put("prefferedmailling", prefmail);
	mParams.put("clubmember", member);
	
	  Pairs.add(new BasicNameValuePair("data", mParams.toString()));
	  return makeServiceCall(url,Pairs); 
}
	
/**
 * Same POST flow as makeServiceCall but with an explicit form content type, and it parses the body
 * as a top-level JSON array. Any encoding, network, parse or JSON error is printed and leaves the
 * result null, so a reply that is a JSON object rather than an array also yields null.
 */
static JSONArray executePostRequest(String URL,
			List<NameValuePair> Pairs) {
		JSONArray json = null;
		HttpClient client = new DefaultHttpClient();
			HttpPost post = new HttpPost(URL) ;
			try {
				post.setEntity(new UrlEncodedFormEntity(Pairs));
				post.setHeader("Content-type", "application/x-www-form-urlencoded");
				HttpResponse response;
				try {
					response = client.execute(post);
					try {
						json = new JSONArray(EntityUtils.toString(response.getEntity()));
					} catch (ParseException e) {
						
						e.printStackTrace();
					} catch (JSONException e) {
						
						e.printStackTrace();
					}
				} catch (ClientProtocolException e) {
					
					e.printStackTrace();
				} catch (IOException e) {
					
					e.printStackTrace();
				}
				
			} catch (UnsupportedEncodingException e1) {
				
				e1.printStackTrace();
			}
			return json;
	}
	
}
