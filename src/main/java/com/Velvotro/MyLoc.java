/*
 * Finds the nearest store and the route to it. onCreate takes the last known position and scans
 * R.array.stores for the least straight-line distance, showing that store's name. MyTaskLoc then
 * fetches directions between the two points off the main thread and shows the first route's first
 * leg as distance and duration.
 */
package com.Velvotro;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The store nearest to the device's last known location, with the distance and duration of the
 * route to it. The stores are listed in R.array.stores as name, latitude, longitude triples.
 */
public class MyLoc extends Activity {

	TextView storeName, route;
	ProgressBar pb;
	String directionslog;
	double lat, lng, storelat, storelng;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myloc);
		storeName = (TextView) findViewById(R.id.textViewStoreName);
		route = (TextView) findViewById(R.id.textViewRoute);
		pb = (ProgressBar) findViewById(R.id.progress);

		LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		Location here = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		// The network provider is the fallback when GPS has no cached fix.
		if (here == null)
			here = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		if (here == null) {
			XMLRetriever.getSharedInstance().showAlertDialog1(MyLoc.this, "Location", "Your location is not known.", false);
			// Returning here skips the search and the task, so both text views keep what the
			// layout set.
			return;
		}
		lat = here.getLatitude();
		lng = here.getLongitude();

		String[] stores = getResources().getStringArray(R.array.stores);
		// Starting at Float.MAX_VALUE makes the first store the nearest so far.
		float nearest = Float.MAX_VALUE;
		float[] distance = new float[1];
		// Steps over whole triples and skips a trailing incomplete one: with 7 entries, i takes 0
		// and 3, then stops at 6 because 8 is not below 7.
		for (int i = 0; i + 2 < stores.length; i += 3) {
			double la = Double.parseDouble(stores[i + 1]);
			double lo = Double.parseDouble(stores[i + 2]);
			Location.distanceBetween(lat, lng, la, lo, distance);
			// Strict less-than keeps the earlier store on a tie.
			if (distance[0] < nearest) {
				nearest = distance[0];
				storeName.setText(stores[i]);
				storelat = la;
				storelng = lo;
			}
		}
		MyTaskLoc mtl = new MyTaskLoc();
		mtl.execute();
	}

	class MyTaskLoc extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			pb.setVisibility(View.VISIBLE);
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			directionslog = APIController.ClosestPoint(lat, lng, storelat, storelng);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			pb.setVisibility(View.INVISIBLE);
			if (directionslog == null) {
				XMLRetriever.getSharedInstance().showAlertDialog1(MyLoc.this, "Error", "Network Connection Error.", false);
				return;
			}
			try {
				// Reads routes[0].legs[0]. An empty array or a missing key throws JSONException,
				// which is handled like a failed request.
				JSONObject leg = new JSONObject(directionslog).getJSONArray("routes").getJSONObject(0)
						.getJSONArray("legs").getJSONObject(0);
				route.setText(leg.getJSONObject("distance").getString("text") + ", "
						+ leg.getJSONObject("duration").getString("text"));
			} catch (JSONException e) {
				XMLRetriever.getSharedInstance().showAlertDialog1(MyLoc.this, "Error", "Network Connection Error.", false);
			}
		}
	}
}
