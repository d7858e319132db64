/*
 * Shows points of interest on a Google MapView as ten marker overlays, one per region list in
 * Data, together with the user's position, and links a bar of buttons to other screens. onCreate
 * builds the views, asks the user to turn on location when neither the GPS nor the network
 * provider is on, and draws the markers only if Data.list_pois is already filled. On each start,
 * onStart either launches Demarrage when any data set that preferences allow is still empty, or
 * calls initMap to add and enable the location overlay that onStop later removes. The region
 * overlay fields and the min/max latitude and longitude bounds are shared between showViciniPunti,
 * the single-tap listener and the zoom step at the end of drawing.
 */
package it.caltevan.pollini;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.calvelor.it.pojo.CustomBase64;
import com.calvelor.it.pojo.POI;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MyLocationOverlay;
import com.google.android.maps.Overlay;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;
import java.util.List;

public class Map_activity extends MapActivity implements OnClickListener {

	public static int selected_btn = 1;
	public static ImageLoader imageLoader = ImageLoader.getInstance();

	private Button btn_mappa, btn_prevision, btn_piante, btn_news, btn_guide, btn_sponsor;

	// popup
	private Dialog myDialog;
	/**
	 * Stays false if isProviderEnabled throws, because the catch blocks in onCreate ignore the
	 * error, so a failed check counts as a disabled provider.
	 */
	private boolean gps_enabled = false;
	private boolean network_enabled = false;

	TapControlledMapView mapView;
	List<Overlay> mapOverlays;
	private Drawable drawable;
	CustomItemizedOverlay<CustomOverlayItem> centroTirrenoOverlay;
	CustomItemizedOverlay<CustomOverlayItem> nordAdriaticoOverlay;
	CustomItemizedOverlay<CustomOverlayItem> alpiPrealpiOverlay;
	CustomItemizedOverlay<CustomOverlayItem> nordTirrenoOverlay;
	CustomItemizedOverlay<CustomOverlayItem> pianuraPadanaOverlay;
	CustomItemizedOverlay<CustomOverlayItem> appenninoCentroAdriaticoOverlay;
	CustomItemizedOverlay<CustomOverlayItem> sudAdriaticoOverlay;
	CustomItemizedOverlay<CustomOverlayItem> sudTirrenoOverlay;
	CustomItemizedOverlay<CustomOverlayItem> siciliaOverlay;
	CustomItemizedOverlay<CustomOverlayItem> sardegnaOverlay;

	private MyLocationOverlay myLocationOverlay;

	private MapController mc;

	/**
	 * Set to the current instance in onCreate, so it refers to the most recently created map
	 * screen.
	 */
	public static Map_activity parentActivity;

	public static int isStandartOrSat = 0;

	/**
	 * The bounds start inverted (min at Integer.MAX_VALUE, max at Integer.MIN_VALUE) so the first
	 * point sets both ends, and minLat <= maxLat becomes true only once some point has been
	 * recorded.
	 */
	int minLat = Integer.MAX_VALUE;
	int maxLat = Integer.MIN_VALUE;
	int minLon = Integer.MAX_VALUE;
	int maxLon = Integer.MIN_VALUE;
	int zoom;

	/**
	 * MapActivity requires this method; returning false reports that no route is drawn on the map.
	 */
	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.map_activity);
		parentActivity = this;

		btn_mappa = (Button) findViewById(R.id.btn_mappa);

		btn_prevision = (Button) findViewById(R.id.btn_prev);
		// Each bottom-bar button gets its own inner listener; the activity's own onClick serves
		// only the two location dialog buttons.
		btn_prevision.setOnClickListener(new PrevisionListener());
		btn_piante = (Button) findViewById(R.id.btn_piante);
		btn_piante.setOnClickListener(new PianteListener());
		btn_news = (Button) findViewById(R.id.btn_news);
		btn_news.setOnClickListener(new NewsListener());
		btn_guide = (Button) findViewById(R.id.btn_guide);
		btn_guide.setOnClickListener(new GuideListener());
		btn_sponsor = (Button) findViewById(R.id.btn_sponsor);
		btn_sponsor.setOnClickListener(new SponsorListener());

		mapView = (TapControlledMapView) findViewById(R.id.map);
		mapView.setBuiltInZoomControls(true);

		// Created once here, but added to the map and enabled only by initMap during onStart, and
		// disabled and removed again in onStop.
		myLocationOverlay = new MyLocationOverlay(this, mapView);

		// showViciniPunti assigns all ten region overlays even when a region has no points. The
		// size checks skip the empty ones, which were never added to the map. Until it runs (no
		// POIs in memory) none is assigned, and a tap has no balloon to hide.
		mapView.setOnSingleTapListener(new OnSingleTapListener() {
			@Override
			public boolean onSingleTap(MotionEvent e) {
				// sardegnaOverlay is the last field showViciniPunti assigns, so a non-null value
				// means the nine earlier overlays exist too; returning true marks the tap as
				// handled.
				if (sardegnaOverlay == null)
					return true;
				if (centroTirrenoOverlay.size() > 0)
					centroTirrenoOverlay.hideAllBalloons();
				if (nordAdriaticoOverlay.size() > 0)
					nordAdriaticoOverlay.hideAllBalloons();
				if (alpiPrealpiOverlay.size() > 0)
					alpiPrealpiOverlay.hideAllBalloons();
				if (nordTirrenoOverlay.size() > 0)
					nordTirrenoOverlay.hideAllBalloons();
				if (pianuraPadanaOverlay.size() > 0)
					pianuraPadanaOverlay.hideAllBalloons();
				if (appenninoCentroAdriaticoOverlay.size() > 0)
					appenninoCentroAdriaticoOverlay.hideAllBalloons();
				if (sudAdriaticoOverlay.size() > 0)
					sudAdriaticoOverlay.hideAllBalloons();
				if (sudTirrenoOverlay.size() > 0)
					sudTirrenoOverlay.hideAllBalloons();
				if (siciliaOverlay.size() > 0)
					siciliaOverlay.hideAllBalloons();
				if (sardegnaOverlay.size() > 0)
					sardegnaOverlay.hideAllBalloons();
				return true;
			}
		});

		// This is the view's live overlay list, so anything added to it is drawn on the map.
		mapOverlays = mapView.getOverlays();

		// Switches off the built-in zoom controls enabled above, so they are hidden once onCreate
		// finishes.
		mapView.setBuiltInZoomControls(false);
		mc = mapView.getController();
		// Starting zoom level; initMap sets the same level again on every start that reaches it.
		mc.setZoom(8);
		mapView.setSatellite(false);

		LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

		// Each provider is queried in its own try block, so an exception from the GPS query does
		// not stop the network query.
		try {
			gps_enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		} catch (Exception ex) {
		}
		try {
			network_enabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		} catch (Exception ex) {
		}

		// The prompt appears only when both providers are off; either one being on is enough to
		// skip it.
		if (!gps_enabled && !network_enabled) {

			myDialog = new Dialog(this);
			// A transparent window background lets only the alert layout's own drawing show around
			// its content.
			myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
			myDialog.setContentView(R.layout.alert);

			TextView title = (TextView) myDialog.findViewById(R.id.title);
			title.setText("");
			TextView message = (TextView) myDialog.findViewById(R.id.message);
			message.setText("Spiacenti, la posizione non è determinata. È necessario attivare il servizio GPS");
			Button finishbtn = (Button) myDialog.findViewById(R.id.btn_cancel);
			finishbtn.setText("Non accetto");
			// Both buttons use this activity as listener, and onClick tells them apart by view id.
			finishbtn.setOnClickListener(this);
			Button openbtn = (Button) myDialog.findViewById(R.id.btn_ok);
			openbtn.setText("Accetto");
			openbtn.setOnClickListener(this);
			myDialog.show();
		}
		// showViciniPunti is called only here, so if the POI list is empty when this instance is
		// created, this instance shows no region markers and the overlay fields stay null.
		if (Data.list_pois.size() > 0)
			try {
				showViciniPunti();
			} catch (IOException e) {
				e.printStackTrace();
			}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_cancel) {
			myDialog.dismiss();
		} else if (v.getId() == R.id.btn_ok) {
			// Opens the system location source settings so the user can turn on a provider; the
			// dialog is dismissed in both branches.
			startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
			myDialog.dismiss();
		}
	}

	private void initMap() {
		mc.setZoom(8);
		// onStop removes this overlay, so repeated start and stop cycles never leave more than one
		// copy in the list.
		mapView.getOverlays().add(myLocationOverlay);
		myLocationOverlay.enableMyLocation();
		// Centers the map on the user's first location fix; until a fix arrives the view stays
		// where onCreate or showViciniPunti left it.
		myLocationOverlay.runOnFirstFix(new Runnable() {
			public void run() {
				if ((myLocationOverlay != null) && (mc != null)) {
					mc.animateTo(myLocationOverlay.getMyLocation());
				}
			}
		});
		
	}

	@Override
	protected void onStart() {

		super.onStart();

		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);

		// Each flag is true when its preference reads "true" (a missing key defaults to "true")
		// and its in-memory list is empty; for example, NEWS set to "false" keeps an empty news
		// list from triggering the load.
		boolean getGuide = sp.getString("Guida", "true").equals("true") && Data.list_guides.size() == 0;
		boolean getSponsor = sp.getString("SPONSOR", "true").equals("true") && Data.list_sponsor.size() == 0;
		boolean getNews = sp.getString("NEWS", "true").equals("true") && Data.list_news.size() == 0;
		boolean getPiante = sp.getString("Piante", "true").equals("true") && Data.list_piantes.size() == 0;
		boolean getPrevisions = sp.getString("Previsioni", "true").equals("true") && Data.list_previons.size() == 0;
		boolean getPois = sp.getString("POI", "true").equals("true") && Data.list_pois.size() == 0;
		boolean getPoiPollen = sp.getString("POI_pollen", "true").equals("true") && Data.list_poi_piante.size() == 0;
		boolean getTimeStamp = sp.getString("TIMESTAMP", "true").equals("true") && Data.timeStamp.size() == 0;
		boolean getGenere = sp.getString("Genere", "true").equals("true") && Data.list_genere.size() == 0;
		boolean getSousPollen = sp.getString("sousPollenController", "true").equals("true") && Data.list_sous_pollen.size() == 0;

		// If any data set still needs loading, Demarrage is started and initMap is skipped for
		// this start, so the location overlay is not added and onStop's remove then finds nothing.
		if (getGuide || getSponsor || getNews || getPiante || getPrevisions || getPois || getPoiPollen || getTimeStamp
				|| getGenere || getSousPollen) {

			Intent intentDem = new Intent(this, Demarrage.class);
			startActivity(intentDem);
		} else {
			initMap();
		}

	}

	/**
	 * Stops following the user's position while the map is hidden. onStart adds the overlay and
	 * enables it again through initMap.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		myLocationOverlay.disableMyLocation();
		mapView.getOverlays().remove(myLocationOverlay);
	}

	private void showViciniPunti() throws IOException {

		// Takes the view's live overlay list again, so every overlay added below is drawn.
		mapOverlays = mapView.getOverlays();

		// Alpi/Prealpi points are shown but not used for the zoom span
		drawable = getResources().getDrawable(R.drawable.alpiprealpi);
		// Each region block follows the same steps: choose the region's marker drawable, always
		// create the overlay so the field is non-null, add one item per POI, and add the overlay
		// to the map only if the region's list is non-empty.
		alpiPrealpiOverlay = new CustomItemizedOverlay<CustomOverlayItem>(drawable, mapView);
		if (Data.list_pois_alpiPrealpi.size() > 0) {
			for (POI poi : Data.list_pois_alpiPrealpi) {
				try {
					// Each coordinate is CustomBase64-decoded, read as ISO-8859-1 text, parsed as
					// decimal degrees and scaled to microdegrees, truncated toward zero: 45.4642
					// becomes 45464200. A value that does not parse throws NumberFormatException,
					// which the empty catch below uses to skip only that POI.
					GeoPoint point = new GeoPoint(
							(int) (Double.parseDouble(new String(CustomBase64.decode(poi.getLatitude()), "ISO-8859-1")) * 1E6),
							(int) (Double.parseDouble(new String(CustomBase64.decode(poi.getLongitude()), "ISO-8859-1")) * 1E6));
					// The decoded title is passed as both title and snippet, and the decoded image
					// URL goes with the item for the balloon.
					String title = new String(CustomBase64.decode(poi.getTitle()), "ISO-8859-1");
					String urlImageDetail = new String(CustomBase64.decode(poi.getImage()), "ISO-8859-1");
					CustomOverlayItem overlayItem = new CustomOverlayItem(point, title, title, urlImageDetail);
					alpiPrealpiOverlay.addOverlay(overlayItem);
				} catch (NumberFormatException ex) {
				}
			}
			mapOverlays.add(alpiPrealpiOverlay);
		}
		// From this region on, every POI that parses also widens the shared bounds used for the
		// final zoom.
		drawable = getResources().getDrawable(R.drawable.pianurapadana);
		pianuraPadanaOverlay = new CustomItemizedOverlay<CustomOverlayItem>(drawable, mapView);
		if (Data.list_pois_pianuraPadana.size() > 0) {
			for (POI poi : Data.list_pois_pianuraPadana) {
				try {
					GeoPoint point = new GeoPoint(
							(int) (Double.parseDouble(new String(CustomBase64.decode(poi.getLatitude()), "ISO-8859-1")) * 1E6),
							(int) (Double.parseDouble(new String(CustomBase64.decode(poi.getLongitude()), "ISO-8859-1")) * 1E6));
					String title = new String(CustomBase64.decode(poi.getTitle()), "ISO-8859-1");
					String urlImageDetail = new String(CustomBase64.decode(poi.getImage()), "ISO-8859-1");
					CustomOverlayItem overlayItem = new CustomOverlayItem(point, title, title, urlImageDetail);
					pianuraPadanaOverlay.addOverlay(overlayItem);
					// Worked example: after points at latitudes 45000000 and 41000000, minLat is
					// 41000000 and maxLat is 45000000, whichever order they arrive in.
					int Lat = point.getLatitudeE6();
					int Lon = point.getLongitudeE6();
					maxLat = Math.max(Lat, maxLat);
					minLat = Math.min(Lat, minLat);
					maxLon = Math.max(Lon, maxLon);
					minLon = Math.min(Lon, minLon);
				} catch (NumberFormatException ex) {
				}
			}
			mapOverlays.add(pianuraPadanaOverlay);
		}

		// Same steps as Pianura Padana with this region's own marker; its points also widen the
		// shared bounds.
		drawable = getResources().getDrawable(R.drawable.nordadreatico);
		nordAdriaticoOverlay = new CustomItemizedOverlay<CustomOverlayItem>(drawable, mapView);
		if (Data.list_pois_nordAdriatico.size() > 0) {
			for (POI poi : Data.list_pois_nordAdriatico) {
				try {
					GeoPoint point = new GeoPoint(
							(int) (Double.parseDouble(new String(CustomBase64.decode(poi.getLatitude()), "ISO-8859-1")) * 1E6),
							(int) (Double.parseDouble(new String(CustomBase64.decode(poi.getLongitude()), "ISO-8859-1")) * 1E6));
					String title = new String(CustomBase64.decode(poi.getTitle()), "ISO-8859-1");
					String urlImageDetail = new String(CustomBase64.decode(poi.getImage()), "ISO-8859-1");
					CustomOverlayItem overlayItem = new CustomOverlayItem(point, title, title, urlImageDetail);
					nordAdriaticoOverlay.addOverlay(overlayItem);
					int Lat = point.getLatitudeE6();
					int Lon = point.getLongitudeE6();
					maxLat = Math.max(Lat, maxLat);
					minLat = Math.min(Lat, minLat);
					maxLon = Math.max(Lon, maxLon);
					minLon = Math.min(Lon, minLon);
				} catch (NumberFormatException ex) {
				}
			}
			mapOverlays.add(nordAdriaticoOverlay);
		}

		drawable = getResources().getDrawable(R.drawable.nordtirreno);
		nordTirrenoOverlay = new CustomItemizedOverlay<CustomOverlayItem>(drawable, mapView);
		if (Data.list_pois_nordTirreno.size() > 0) {
			for (POI poi : Data.list_pois_nordTirreno) {
				try {
					GeoPoint point = new GeoPoint(
							(int) (Double.parseDouble(new String(CustomBase64.decode(poi.getLatitude()), "ISO-8859-1")) * 1E6),
							(int) (Double.parseDouble(new String(CustomBase64.decode(poi.getLongitude()), "ISO-8859-1")) * 1E6));
					String title = new String(CustomBase64.decode(poi.getTitle()), "ISO-8859-1");
					String urlImageDetail = new String(CustomBase64.decode(poi.getImage()), "ISO-8859-1");
					CustomOverlayItem overlayItem = new CustomOverlayItem(point, title, title, urlImageDetail);
					nordTirrenoOverlay.addOverlay(overlayItem);
					int Lat = point.getLatitudeE6();
					int Lon = point.getLongitudeE6();
					maxLat = Math.max(Lat, maxLat);
					minLat = Math.min(Lat, minLat);
					maxLon = Math.max(Lon, maxLon);
					minLon = Math.min(Lon, minLon);
				} catch (NumberFormatException ex) {
				}
			}
			mapOverlays.add(nordTirrenoOverlay);
		}

		drawable = getResources().getDrawable(R.drawable.appeninocentro);
		appenninoCentroAdriaticoOverlay = new CustomItemizedOverlay<CustomOverlayItem>(drawable, mapView);
		if (Data.list_pois_appenninoCentroAdriatico.size() > 0) {
			for (POI poi : Data.list_pois_appenninoCentroAdriatico) {
				try {
					GeoPoint point = new GeoPoint(
							(int) (Double.parseDouble(new String(CustomBase64.decode(poi.getLatitude()), "ISO-8859-1")) * 1E6),
							(int) (Double.parseDouble(new String(CustomBase64.decode(poi.getLongitude()), "ISO-8859-1")) * 1E6));
					String title = new String(CustomBase64.decode(poi.getTitle()), "ISO-8859-1");
					String urlImageDetail = new String(CustomBase64.decode(poi.getImage()), "ISO-8859-1");
					CustomOverlayItem overlayItem = new CustomOverlayItem(point, title, title, urlImageDetail);
					appenninoCentroAdriaticoOverlay.addOverlay(overlayItem);
					int Lat = point.getLatitudeE6();
					int Lon = point.getLongitudeE6();
					maxLat = Math.max(Lat, maxLat);
					minLat = Math.min(Lat, minLat);
					maxLon = Math.max(Lon, maxLon);
					minLon = Math.min(Lon, minLon);
				} catch (NumberFormatException ex) {
				}
			}
			mapOverlays.add(appenninoCentroAdriaticoOverlay);
		}

		// Same pattern as the regions above; its points are drawn with the centrotirreno marker
		// and count toward the bounds.
		drawable = getResources().getDrawable(R.drawable.centrotirreno);
		centroTirrenoOverlay = new CustomItemizedOverlay<CustomOverlayItem>(drawable, mapView);
		if (Data.list_pois_centroTirreno.size() > 0) {
			for (POI poi : Data.list_pois_centroTirreno) {
				try {
					GeoPoint point = new GeoPoint(
							(int) (Double.parseDouble(new String(CustomBase64.decode(poi.getLatitude()), "ISO-8859-1")) * 1E6),
							(int) (Double.parseDouble(new String(CustomBase64.decode(poi.getLongitude()), "ISO-8859-1")) * 1E6));
					String title = new String(CustomBase64.decode(poi.getTitle()), "ISO-8859-1");
					String urlImageDetail = new String(CustomBase64.decode(poi.getImage()), "ISO-8859-1");
					CustomOverlayItem overlayItem = new CustomOverlayItem(point, title, title, urlImageDetail);
					centroTirrenoOverlay.addOverlay(overlayItem);
					int Lat = point.getLatitudeE6();
					int Lon = point.getLongitudeE6();
					maxLat = Math.max(Lat, maxLat);
					minLat = Math.min(Lat, minLat);
					maxLon = Math.max(Lon, maxLon);
					minLon = Math.min(Lon, minLon);
				} catch (NumberFormatException ex) {
				}
			}
			mapOverlays.add(centroTirrenoOverlay);
		}
		drawable = getResources().getDrawable(R.drawable.sudadreatico);
		sudAdriaticoOverlay = new CustomItemizedOverlay<CustomOverlayItem>(drawable, mapView);
		if (Data.list_pois_sudAdriatico.size() > 0) {
			for (POI poi : Data.list_pois_sudAdriatico) {
				try {
					GeoPoint point = new GeoPoint(
							(int) (Double.parseDouble(new String(CustomBase64.decode(poi.getLatitude()), "ISO-8859-1")) * 1E6),
							(int) (Double.parseDouble(new String(CustomBase64.decode(poi.getLongitude()), "ISO-8859-1")) * 1E6));
					String title = new String(CustomBase64.decode(poi.getTitle()), "ISO-8859-1");
					String urlImageDetail = new String(CustomBase64.decode(poi.getImage()), "ISO-8859-1");
					CustomOverlayItem overlayItem = new CustomOverlayItem(point, title, title, urlImageDetail);
					sudAdriaticoOverlay.addOverlay(overlayItem);
					int Lat = point.getLatitudeE6();
					int Lon = point.getLongitudeE6();
					maxLat = Math.max(Lat, maxLat);
					minLat = Math.min(Lat, minLat);
					maxLon = Math.max(Lon, maxLon);
					minLon = Math.min(Lon, minLon);
				} catch (NumberFormatException ex) {
				}
			}
			mapOverlays.add(sudAdriaticoOverlay);
		}

		drawable = getResources().getDrawable(R.drawable.sudtirreno);
		sudTirrenoOverlay = new CustomItemizedOverlay<CustomOverlayItem>(drawable, mapView);
		if (Data.list_pois_sudTirreno.size() > 0) {
			for (POI poi : Data.list_pois_sudTirreno) {
				try {
					GeoPoint point = new GeoPoint(
							(int) (Double.parseDouble(new String(CustomBase64.decode(poi.getLatitude()), "ISO-8859-1")) * 1E6),
							(int) (Double.parseDouble(new String(CustomBase64.decode(poi.getLongitude()), "ISO-8859-1")) * 1E6));
					String title = new String(CustomBase64.decode(poi.getTitle()), "ISO-8859-1");
					String urlImageDetail = new String(CustomBase64.decode(poi.getImage()), "ISO-8859-1");
					CustomOverlayItem overlayItem = new CustomOverlayItem(point, title, title, urlImageDetail);
					sudTirrenoOverlay.addOverlay(overlayItem);
					int Lat = point.getLatitudeE6();
					int Lon = point.getLongitudeE6();
					maxLat = Math.max(Lat, maxLat);
					minLat = Math.min(Lat, minLat);
					maxLon = Math.max(Lon, maxLon);
					minLon = Math.min(Lon, minLon);
				} catch (NumberFormatException ex) {
				}
			}
			mapOverlays.add(sudTirrenoOverlay);
		}

		// Same pattern with this island's marker; a POI whose coordinates fail to parse is left
		// out of both the overlay and the bounds.
		drawable = getResources().getDrawable(R.drawable.scilia);
		siciliaOverlay = new CustomItemizedOverlay<CustomOverlayItem>(drawable, mapView);
		if (Data.list_pois_sicilia.size() > 0) {
			for (POI poi : Data.list_pois_sicilia) {
				try {
					GeoPoint point = new GeoPoint(
							(int) (Double.parseDouble(new String(CustomBase64.decode(poi.getLatitude()), "ISO-8859-1")) * 1E6),
							(int) (Double.parseDouble(new String(CustomBase64.decode(poi.getLongitude()), "ISO-8859-1")) * 1E6));
					String title = new String(CustomBase64.decode(poi.getTitle()), "ISO-8859-1");
					String urlImageDetail = new String(CustomBase64.decode(poi.getImage()), "ISO-8859-1");
					CustomOverlayItem overlayItem = new CustomOverlayItem(point, title, title, urlImageDetail);
					siciliaOverlay.addOverlay(overlayItem);
					int Lat = point.getLatitudeE6();
					int Lon = point.getLongitudeE6();
					maxLat = Math.max(Lat, maxLat);
					minLat = Math.min(Lat, minLat);
					maxLon = Math.max(Lon, maxLon);
					minLon = Math.min(Lon, minLon);
				} catch (NumberFormatException ex) {
				}
			}
			mapOverlays.add(siciliaOverlay);
		}

		drawable = getResources().getDrawable(R.drawable.sardegna);
		// Assigned last of the ten, which is what the single-tap listener's null check relies on.
		sardegnaOverlay = new CustomItemizedOverlay<CustomOverlayItem>(drawable, mapView);
		if (Data.list_pois_sardegna.size() > 0) {
			for (POI poi : Data.list_pois_sardegna) {
				try {
					GeoPoint point = new GeoPoint(
							(int) (Double.parseDouble(new String(CustomBase64.decode(poi.getLatitude()), "ISO-8859-1")) * 1E6),
							(int) (Double.parseDouble(new String(CustomBase64.decode(poi.getLongitude()), "ISO-8859-1")) * 1E6));
					String title = new String(CustomBase64.decode(poi.getTitle()), "ISO-8859-1");
					String urlImageDetail = new String(CustomBase64.decode(poi.getImage()), "ISO-8859-1");
					CustomOverlayItem overlayItem = new CustomOverlayItem(point, title, title, urlImageDetail);
					sardegnaOverlay.addOverlay(overlayItem);
					int Lat = point.getLatitudeE6();
					int Lon = point.getLongitudeE6();
					maxLat = Math.max(Lat, maxLat);
					minLat = Math.min(Lat, minLat);
					maxLon = Math.max(Lon, maxLon);
					minLon = Math.min(Lon, minLon);
				} catch (NumberFormatException ex) {
				}
			}
			mapOverlays.add(sardegnaOverlay);
		}

		// Span and center come only from the regions after Alpi/Prealpi, once one of their points
		// has set the bounds. The bounds are instance fields that are never reset, so a second
		// call to showViciniPunti widens them and never narrows them.
		if (minLat <= maxLat) {
			// With latitudes 41000000 to 45000000 and longitudes 9000000 to 15000000, the span
			// requested is 4000000 by 6000000 microdegrees and the center is (43000000, 12000000);
			// max is never below min once a point is recorded, so the abs calls do not change the
			// result.
			mc.zoomToSpan(Math.abs(maxLat - minLat), Math.abs(maxLon - minLon));
			mc.animateTo(new GeoPoint((maxLat + minLat) / 2, (maxLon + minLon) / 2));
		}
		// Asks the view to redraw so the newly added overlays and camera position show at once.
		mapView.invalidate();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	private byte zoomLevel(double d) {
		double E = 40075.0;
		double z = Math.log(E / d) / Math.log(2);
		byte zoom = (byte) Math.round(z + 1);
		if (zoom > 21)
			zoom = 21;
		if (zoom < 1)
			zoom = 1;
		return zoom;
	}

	// *******************************CLASS LISTENER* ***************************************** //

	class GuideListener implements OnClickListener {
		@Override
		public void onClick(View v) {

			// The static flag in Guide_activity decides whether the button reopens the guide
			// detail screen directly or the guide list.
			if (Guide_activity.isDetailGuide) {
				Intent intent = new Intent(Map_activity.this, Detail_guide.class);
				startActivity(intent);
				// The same pair of transition animations is applied after every screen change
				// started from the button bar.
				overridePendingTransition(R.anim.next_outgoing, R.anim.next_incoming);
			} else {
				Intent intent = new Intent(Map_activity.this, Guide_activity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.next_outgoing, R.anim.next_incoming);
			}
		}
	}

	class NewsListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			// Same choice as GuideListener, using News_activity's flag to pick between the news
			// detail and the news list.
			if (News_activity.isDetailNews) {
				Intent intent = new Intent(Map_activity.this, Detail_news.class);
				startActivity(intent);
				overridePendingTransition(R.anim.next_outgoing, R.anim.next_incoming);
			} else {
				Intent intent = new Intent(Map_activity.this, News_activity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.next_outgoing, R.anim.next_incoming);
			}
		}
	}

	class PianteListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			// Piante_activity's flag picks between the plant detail screen and the plant list.
			if (Piante_activity.isDetail) {
				Intent intent = new Intent(Map_activity.this, Detail_piante.class);
				startActivity(intent);
				overridePendingTransition(R.anim.next_outgoing, R.anim.next_incoming);
			} else {
				Intent intent = new Intent(Map_activity.this, Piante_activity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.next_outgoing, R.anim.next_incoming);
			}
		}
	}

	class PrevisionListener implements OnClickListener {
		@Override
		public void onClick(View v) {

			// Unlike the other buttons, this one has no detail flag and always opens the Prevision
			// screen.
			Intent intent = new Intent(Map_activity.this, Prevision.class);
			startActivity(intent);
			overridePendingTransition(R.anim.next_outgoing, R.anim.next_incoming);
		}
	}

	class SponsorListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			// Sponsor_activity's flag picks between the sponsor detail screen and the sponsor
			// list.
			if (Sponsor_activity.isDetailSponsor) {
				Intent intent = new Intent(Map_activity.this, Detail_sponsor.class);
				startActivity(intent);
				overridePendingTransition(R.anim.next_outgoing, R.anim.next_incoming);
			} else {
				Intent intent = new Intent(Map_activity.this, Sponsor_activity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.next_outgoing, R.anim.next_incoming);
			}
		}
	}

	/*********************************** CLASS LISTENER ******************************************/
}
