/*
 * Every test begins with reset or load, since Data's lists and the detail flags are static and
 * would otherwise carry one test's results into the next. The order of calls matters: reset makes
 * a fresh data file, section edits that file, and start runs the load on it. load is reset
 * followed by start, so it would drop any earlier section edit. start and nextStarted poll because
 * Demarrage opens the map from another thread.
 */
package it.caltevan.pollini;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import it.caltevan.pollini.stub.PollenServer;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Locale;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.node.ObjectNode;
import org.robolectric.Robolectric;

/**
 * Test helper: the stand-in server on a fresh copy of its sample data, the app's static state
 * reset, and the start as the phone runs it.
 */
final class TestApp {

	/**
	 * Started at the first reset only; later resets point the running server at the new file.
	 */
	private static PollenServer server;

	/** The data file the stand-in serves to the current test. */
	static File data;

	/**
	 * Resets the app's static state, serves a fresh copy of the sample data and sets an Italian
	 * phone.
	 */
	static void reset() throws IOException {
		// A new temporary file per reset, so a section edit never reaches a later test.
		data = File.createTempFile("data", ".json");
		// REPLACE_EXISTING is required because createTempFile has already made the empty file;
		// without it the copy throws FileAlreadyExistsException.
		Files.copy(PollenServer.DEFAULT_DATA.toPath(), data.toPath(), StandardCopyOption.REPLACE_EXISTING);
		if (server == null)
			server = new PollenServer(data, PollenServer.DEFAULT_IMAGES).start();
		else
			server.setDataFile(data);
		Locale.setDefault(Locale.ITALY);
		for (ArrayList<?> list : new ArrayList<?>[] { Data.list_guides, Data.list_sponsor, Data.list_news,
				Data.list_piantes, Data.list_previons, Data.list_pois, Data.list_poi_piante, Data.list_sous_pollen,
				Data.timeStamp, Data.list_genere, Data.list_pois_alpiPrealpi, Data.list_pois_centroTirreno,
				Data.list_pois_nordAdriatico, Data.list_pois_pianuraPadana, Data.list_pois_nordTirreno,
				Data.list_pois_appenninoCentroAdriatico, Data.list_pois_sudAdriatico, Data.list_pois_sudTirreno,
				Data.list_pois_sicilia, Data.list_pois_sardegna })
			list.clear();
		Piante_activity.isDetail = false;
		News_activity.isDetailNews = false;
		Guide_activity.isDetailGuide = false;
		Sponsor_activity.isDetailSponsor = false;
	}

	/** Replaces one section of the served data with the given JSON array. */
	static void section(String name, String json) throws IOException {
		ObjectMapper mapper = new ObjectMapper();
		// The top level of the data must be a JSON object; put replaces the section if the key
		// exists, or adds it.
		ObjectNode root = (ObjectNode) mapper.readTree(data);
		root.put(name, mapper.readTree(json));
		mapper.writeValue(data, root);
	}

	/** Starts Demarrage on the data set as it stands and returns the intent it opens the map with. */
	static Intent start() throws InterruptedException {
		return nextStarted(Robolectric.buildActivity(Demarrage.class).setup().get());
	}

	/**
	 * Waits for the activity that a's own code starts, from any thread, running the main looper
	 * meanwhile.
	 */
	static Intent nextStarted(Activity a) throws InterruptedException {
		// At most 400 rounds of 25 ms, about 10 s; getNextStartedActivity also removes the intent
		// it returns.
		for (int i = 0; i < 400; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent intent = shadowOf(a).getNextStartedActivity();
			if (intent != null)
				return intent;
			Thread.sleep(25);
		}
		throw new AssertionError("no activity started by " + a);
	}

	/**
	 * Starts Demarrage on a fresh data set and returns the intent it opens the map with.
	 */
	static Intent load() throws Exception {
		reset();
		return start();
	}
}
