/*
 * Robolectric tests of the map screen, with GPS turned on before each test. One test loads fixture
 * data through TestApp, opens Map_activity and follows a marker tap through the balloon to the
 * station screen and its pollen-density screen, parcelling each Intent on the way. Others cover a
 * station without plants, centring on the first location fix, the dialog shown when location is
 * off, a map with no stations, and location updates stopping while the activity is stopped.
 * Helpers find the region overlays among the map's overlays and the balloon among its child views.
 */
package it.caltevan.pollini;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.Overlay;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MapTest {

	/**
	 * The shadowed system service, shared by the setup method and the location tests.
	 */
	private LocationManager locationManager;

	/**
	 * Runs before each test so the map sees an enabled GPS provider; a test that needs location
	 * off turns it off again itself.
	 */
	@Before
	public void gpsOn() {
		locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
	}

	/** The intent as the phone hands it on: parcelled, then read back. */
	private static Intent parcelled(Intent intent) {
		// Writing the intent to a Parcel and reading it back forces POI and its plant list through
		// their Parcelable code.
		Parcel parcel = Parcel.obtain();
		intent.writeToParcel(parcel, 0);
		// Rewinds to the start; without this, createFromParcel would start reading at the end of
		// the written data.
		parcel.setDataPosition(0);
		Intent copy = Intent.CREATOR.createFromParcel(parcel);
		// The extras hold app classes such as POI, so the test's class loader must be the one that
		// unparcels them.
		copy.setExtrasClassLoader(MapTest.class.getClassLoader());
		parcel.recycle();
		return copy;
	}

	private static int e6(String degrees) {
		// Multiplies decimal degrees by one million and truncates toward zero, giving the integer
		// microdegrees GeoPoint uses.
		return (int) (Double.parseDouble(degrees) * 1E6);
	}

	private static List<CustomItemizedOverlay<?>> regions(TapControlledMapView mapView) {
		List<CustomItemizedOverlay<?>> regions = new ArrayList<CustomItemizedOverlay<?>>();
		for (Overlay o : mapView.getOverlays())
			if (o instanceof CustomItemizedOverlay)
				regions.add((CustomItemizedOverlay<?>) o);
		return regions;
	}

	private static CustomBalloonOverlayView<?> balloon(TapControlledMapView mapView) {
		// The balloon becomes a child of the MapView on the first marker tap, so this returns null
		// before any tap.
		for (int i = 0; i < mapView.getChildCount(); i++)
			if (mapView.getChildAt(i) instanceof CustomBalloonOverlayView)
				return (CustomBalloonOverlayView<?>) mapView.getChildAt(i);
		return null;
	}

	private static void singleTap(TapControlledMapView mapView) {
		long now = SystemClock.uptimeMillis();
		// A down and an up at the same point, 50 ms apart, make a single tap; idling the main
		// looper for a second lets GestureDetector confirm it once the double-tap window has
		// passed.
		mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 50, 0));
		mapView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 50, 50, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	@Test
	public void markerBalloonOpensStationAndItsPollenDensities() throws Exception {
		Map_activity map = Robolectric.buildActivity(Map_activity.class, TestApp.load()).setup().get();
		TapControlledMapView mapView = (TapControlledMapView) map.findViewById(R.id.map);

		// Regions 1, 2, 3 and 5 have stations; the span leaves out Alpi/Prealpi (Bolzano).
		List<CustomItemizedOverlay<?>> regions = regions(mapView);
		assertEquals(4, regions.size());
		// The expected centre is the midpoint of the extreme station coordinates: latitude
		// (45.4642 + 41.9028) / 2 and longitude (9.1900 + 12.4964) / 2, both in microdegrees.
		assertEquals(new GeoPoint((e6("45.4642") + e6("41.9028")) / 2, (e6("9.1900") + e6("12.4964")) / 2).getLatitudeE6(),
				mapView.getMapCenter().getLatitudeE6());
		assertEquals((e6("9.1900") + e6("12.4964")) / 2, mapView.getMapCenter().getLongitudeE6());

		// Index 1 is the second region overlay in map order, which must hold two stations, Milano
		// among them.
		CustomItemizedOverlay<?> pianuraPadana = regions.get(1);
		assertEquals(2, pianuraPadana.size());
		GeoPoint milano = new GeoPoint(e6("45.4642"), e6("9.1900"));
		// A tap at the marker's exact point hits it through ItemizedOverlay's hit test, which
		// leads to this class's onTap(int) and the balloon.
		assertTrue(pianuraPadana.onTap(milano, mapView));
		CustomBalloonOverlayView<?> balloon = balloon(mapView);
		assertEquals(View.VISIBLE, balloon.getVisibility());
		assertEquals("Milano", ((TextView) balloon.findViewById(R.id.balloon_item_title)).getText().toString());

		balloon.findViewById(R.id.balloon_disclosuree).performClick();
		Intent toStation = shadowOf(map).getNextStartedActivity();
		assertEquals(Detail_poi.class.getName(), toStation.getComponent().getClassName());

		// Starting from the parcelled intent checks that the station, plant list included,
		// survives the Parcelable round trip.
		Detail_poi station = Robolectric.buildActivity(Detail_poi.class, parcelled(toStation)).setup().get();
		assertEquals("Milano", ((TextView) station.findViewById(R.id.txt_title)).getText().toString());
		assertEquals("Piazza del Duomo 1, Milano", ((TextView) station.findViewById(R.id.txt_adr)).getText().toString());
		View detail = station.findViewById(R.id.btn_detail);
		// The density button is enabled because this station has plants, unlike the station in the
		// next test.
		assertTrue(detail.isEnabled());
		detail.performClick();
		Intent toDensities = shadowOf(station).getNextStartedActivity();

		List_pollini_poi densities = Robolectric.buildActivity(List_pollini_poi.class, parcelled(toDensities)).setup().get();
		assertEquals("Milano", ((TextView) densities.findViewById(R.id.txt_title)).getText().toString());
		LinearLayout rows = (LinearLayout) densities.findViewById(R.id.layout);
		// Rows must appear in this order with these bar values; a bar of 0 still gets its own row.
		String[] names = { "Betulacee", "Betulla", "Betulla pendula", "Graminacee" };
		int[] bars = { 100, 30, 0, 70 };
		int[] colors = { 0xffe63334, 0xfff6bc18, 0xff000000, 0xffee6e23 };
		assertEquals(names.length, rows.getChildCount());
		for (int i = 0; i < names.length; i++) {
			View row = rows.getChildAt(i);
			assertEquals(names[i], ((TextView) row.findViewById(R.id.txt_name)).getText().toString());
			ProgressBar bar = (ProgressBar) row.findViewById(R.id.pb_value);
			assertEquals(bars[i], bar.getProgress());
			// Each bar's progress drawable is a ClipDrawable that wraps a ShapeDrawable; the paint
			// colour of that shape is checked against colors.
			Drawable shape = ((ClipDrawable) bar.getProgressDrawable()).getDrawable();
			assertEquals(colors[i], ((ShapeDrawable) shape).getPaint().getColor());
		}

		// A single tap on the map hides the balloons.
		singleTap(mapView);
		assertEquals(View.GONE, balloon.getVisibility());
	}

	@Test
	public void stationWithoutPlantsHasNoDensityButton() throws Exception {
		Map_activity map = Robolectric.buildActivity(Map_activity.class, TestApp.load()).setup().get();
		TapControlledMapView mapView = (TapControlledMapView) map.findViewById(R.id.map);
		// Index 2 is the third region overlay; the Venezia station is tapped at its exact point.
		regions(mapView).get(2).onTap(new GeoPoint(e6("45.4408"), e6("12.3155")), mapView);
		balloon(mapView).findViewById(R.id.balloon_disclosuree).performClick();
		// This intent is not parcelled, unlike in the first test.
		Detail_poi station = Robolectric.buildActivity(Detail_poi.class, shadowOf(map).getNextStartedActivity()).setup().get();
		assertEquals("Venezia", ((TextView) station.findViewById(R.id.txt_title)).getText().toString());
		// A station whose plant list is empty leaves the density button disabled.
		assertFalse(station.findViewById(R.id.btn_detail).isEnabled());
	}

	@Test
	public void firstFixCentresTheMapOnTheUser() throws Exception {
		Map_activity map = Robolectric.buildActivity(Map_activity.class, TestApp.load()).setup().get();
		TapControlledMapView mapView = (TapControlledMapView) map.findViewById(R.id.map);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(40.8518);
		here.setLongitude(14.2681);
		here.setTime(System.currentTimeMillis());
		// Idling the main looper after the simulated fix delivers it to the activity's listener.
		shadowOf(locationManager).simulateLocation(here);
		shadowOf(Looper.getMainLooper()).idle();
		// The map centre now equals the fix in microdegrees instead of the midpoint of the data
		// set's span.
		assertEquals((int) (40.8518 * 1E6), mapView.getMapCenter().getLatitudeE6());
		assertEquals((int) (14.2681 * 1E6), mapView.getMapCenter().getLongitudeE6());
	}

	@Test
	public void withLocationOffTheDialogOffersTheSettings() throws Exception {
		TestApp.reset();
		// With both providers off, the activity shows its location dialog while it is being
		// created.
		shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		// Only create() is called, so the dialog is checked before the activity starts or resumes.
		Map_activity map = Robolectric.buildActivity(Map_activity.class).create().get();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.btn_cancel).performClick();
		assertFalse(dialog.isShowing());
		// Cancel closes the dialog and starts no activity.
		assertNull(shadowOf(map).getNextStartedActivity());

		// A fresh activity shows a fresh dialog, this time to test the OK path.
		map = Robolectric.buildActivity(Map_activity.class).create().get();
		dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.btn_ok).performClick();
		assertFalse(dialog.isShowing());
		// OK opens the system location settings through their standard intent action.
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(map).getNextStartedActivity().getAction());
	}

	@Test
	public void aMapWithoutStationsTakesATap() throws Exception {
		TestApp.reset();
		// An empty POI section must give a map with no region overlays.
		TestApp.section("POI", "[]");
		Map_activity map = Robolectric.buildActivity(Map_activity.class, TestApp.start()).setup().get();
		TapControlledMapView mapView = (TapControlledMapView) map.findViewById(R.id.map);
		assertEquals(0, regions(mapView).size());
		// A tap on a map with no stations must neither throw nor start an activity.
		singleTap(mapView);
		assertNull(shadowOf(map).getNextStartedActivity());
	}

	@Test
	public void theMapFollowsThePositionOnlyWhileItIsShown() throws Exception {
		ActivityController<Map_activity> controller = Robolectric.buildActivity(Map_activity.class, TestApp.load()).setup();
		assertEquals(1, shadowOf(locationManager).getLocationRequests(LocationManager.GPS_PROVIDER).size());
		// One GPS request while the activity is resumed, none after pause and stop, and one again
		// after restart and resume, so location updates follow the activity's visible lifecycle.
		controller.pause().stop();
		assertEquals(0, shadowOf(locationManager).getLocationRequests(LocationManager.GPS_PROVIDER).size());
		controller.restart().resume();
		assertEquals(1, shadowOf(locationManager).getLocationRequests(LocationManager.GPS_PROVIDER).size());
	}
}
