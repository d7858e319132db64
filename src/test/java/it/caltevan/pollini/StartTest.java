/*
 * Tests of Demarrage, the start screen: on a background thread it reads every section from the
 * PollenServer that TestApp sets up, fills Data's static lists and the default preferences, then
 * opens Map_activity. The tests cover the full load, the choice of records by the default locale,
 * the alert shown without a network, a data set with an empty news section, and a recreate during
 * the load. Since Data's lists are static and outlive an activity, each test starts from
 * TestApp.reset or TestApp.load.
 */
package it.caltevan.pollini;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void loadsEveryListAndOpensTheMap() throws Exception {
		Intent intent = TestApp.load();
		assertEquals(Map_activity.class.getName(), intent.getComponent().getClassName());
		// reset sets an Italian default locale, which is expected to give ITA.
		assertEquals("ITA", Demarrage.langue);
		assertEquals(3, Data.list_guides.size());
		assertEquals(5, Data.list_pois.size());
		// Of the five stations, two fall in pianuraPadana and one in alpiPrealpi.
		assertEquals(2, Data.list_pois_pianuraPadana.size());
		assertEquals(1, Data.list_pois_alpiPrealpi.size());
		assertEquals("2026-04-22 14:15:00", Demarrage.timeStamp);
		// The genera string keeps a leading comma before the first genus.
		assertEquals(",Betula,Alnus", Data.list_piantes.get(0).genereString);
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		// Preferences are stored as the strings "true" and "false", not as booleans.
		assertEquals("true", sp.getString("Guida", null));
		assertTrue(Data.list_news.get(0).isFirst);
	}

	@Test
	public void anEnglishPhoneGetsTheRecordsOfItsLanguage() throws Exception {
		TestApp.reset();
		// Set after reset, which would otherwise put back ITALY.
		Locale.setDefault(Locale.US);
		// nextStarted waits because the map is opened from the load's own thread.
		TestApp.nextStarted(Robolectric.buildActivity(Demarrage.class).setup().get());
		assertEquals("ENG", Demarrage.langue);
		assertEquals(4, Data.list_guides.size());
	}

	@Test
	public void withoutNetworkTheAlertClosesTheApp() throws Exception {
		TestApp.reset();
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No active network is the case Demarrage reports with the alert.
		shadowOf(cm).setActiveNetworkInfo(null);
		Demarrage demarrage = Robolectric.buildActivity(Demarrage.class).setup().get();
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Connessione assente", shadowOf(alert).getTitle().toString());
		// Pressing the positive button ends the start screen before any data is read, so the
		// station list stays as reset left it.
		alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(demarrage.isFinishing());
		assertEquals(0, Data.list_pois.size());
	}

	@Test
	public void aDataSetWithoutNewsStillSplitsTheStations() throws Exception {
		TestApp.reset();
		// An empty news array replaces the sample news; start, not load, keeps the edit.
		TestApp.section("NEWS", "[]");
		assertEquals(Map_activity.class.getName(), TestApp.start().getComponent().getClassName());
		assertEquals(2, Data.list_pois_pianuraPadana.size());
		assertEquals(",Betula,Alnus", Data.list_piantes.get(0).genereString);
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		// With no news the TIMESTAMP preference is expected to read "false".
		assertEquals("false", sp.getString("TIMESTAMP", null));
	}

	@Test
	public void rotatingWhileLoadingKeepsTheOneLoader() throws Exception {
		TestApp.reset();
		ActivityController<Demarrage> controller;
		Demarrage first;
		// The load waits for this lock before it opens the map, so the rotation comes first.
		synchronized (ImageLoader.getInstance()) {
			// setup and recreate both run while this thread holds the monitor, so the first
			// activity's load is still waiting when the second activity is built.
			controller = Robolectric.buildActivity(Demarrage.class).setup();
			first = controller.get();
			controller.recreate();
		}
		// After recreate the controller holds the new activity.
		Demarrage second = controller.get();
		assertEquals(Map_activity.class.getName(), TestApp.nextStarted(second).getComponent().getClassName());
		// Both splash threads are joined through the private field SplashScreenThread, so no load
		// is still running when the checks below run.
		for (Demarrage d : new Demarrage[] { first, second })
			((Thread) ReflectionHelpers.getField(d, "SplashScreenThread")).join();
		shadowOf(Looper.getMainLooper()).idle();
		// nextStarted already popped the one map intent; nothing more was started by either
		// activity.
		assertNull(shadowOf(first).getNextStartedActivity());
		assertNull(shadowOf(second).getNextStartedActivity());
		assertTrue(second.isFinishing());
		// Still two, as after a single load, so the stations were not added twice.
		assertEquals(2, Data.list_pois_pianuraPadana.size());
	}
}
