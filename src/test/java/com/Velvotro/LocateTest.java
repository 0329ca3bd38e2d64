/*
 * Starts MyLoc with and without a last known GPS position. It checks the nearest store and the
 * route text, or the dialog shown when no position is known.
 */
package com.Velvotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Job 15: the nearest store and the route to it. */
public class LocateTest extends AppTest {

	/**
	 * The position is set on the LocationManager shadow before MyLoc starts. The route must read
	 * like "3.2 km, 9 mins", and the text itself serves as the failure message.
	 */
	@Test
	public void locateShowsTheNearestStoreAndTheRouteToIt() throws Exception {
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(24.86);
		here.setLongitude(67.01);
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		final MyLoc locate = start(MyLoc.class, null);
		waitFor(() -> locate.pb.getVisibility() != View.VISIBLE);
		assertEquals("Clifton Store", locate.storeName.getText().toString());
		assertTrue(locate.route.getText().toString(), locate.route.getText().toString().matches("\\d+\\.\\d km, \\d+ mins"));
	}

	@Test
	public void locateWithoutAKnownLocationSaysSo() {
		start(MyLoc.class, null);
		assertEquals("Your location is not known.", dialogMessage());
	}
}
