/*
 * Stand-in for the phone, for the README's start command: starts the data server stand-in, then
 * under Robolectric launches Demarrage as the launcher icon would, waits for its load and opens
 * the activity it starts, printing what ran and the stations each region shows on the map.
 */
package it.caltevan.pollini;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import it.caltevan.pollini.stub.PollenServer;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PhoneLauncher {

	@Test
	public void start() throws Exception {
		PollenServer server = new PollenServer(PollenServer.DEFAULT_DATA, PollenServer.DEFAULT_IMAGES).start();
		try {
			Locale.setDefault(Locale.ITALY);
			Demarrage demarrage = Robolectric.buildActivity(Demarrage.class).setup().get();
			System.out.println("ran: Demarrage (language " + Demarrage.langue + ")");
			Intent next = null;
			// Robolectric runs main-looper work only when idled, unlike a phone, so each pass
			// sleeps 50 ms then idles; 600 passes allow about 30 s.
			for (int i = 0; i < 600 && next == null; i++) {
				Thread.sleep(50);
				shadowOf(Looper.getMainLooper()).idle();
				next = shadowOf(demarrage).getNextStartedActivity();
			}
			if (next == null)
				throw new AssertionError("Demarrage opened no activity");
			// Robolectric records started intents without launching them, so the test builds that
			// activity itself.
			Activity opened = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
					.asSubclass(Activity.class), next).setup().get();
			System.out.println("ran: " + opened.getClass().getSimpleName() + " (data set of " + Demarrage.timeStamp + ")");
			if (opened instanceof Map_activity) {
				Map_activity map = (Map_activity) opened;
				Object[][] regions = { { "alpiPrealpi", map.alpiPrealpiOverlay }, { "pianuraPadana", map.pianuraPadanaOverlay },
						{ "nordAdriatico", map.nordAdriaticoOverlay }, { "nordTirreno", map.nordTirrenoOverlay },
						{ "centroTirreno", map.centroTirrenoOverlay },
						{ "appenninoCentroAdriatico", map.appenninoCentroAdriaticoOverlay },
						{ "sudAdriatico", map.sudAdriaticoOverlay }, { "sudTirreno", map.sudTirrenoOverlay },
						{ "sicilia", map.siciliaOverlay }, { "sardegna", map.sardegnaOverlay } };
				for (Object[] region : regions) {
					CustomItemizedOverlay<?> overlay = (CustomItemizedOverlay<?>) region[1];
					System.out.println("  " + region[0] + ": " + (overlay == null ? 0 : overlay.size()) + " stations");
				}
			}
		} finally {
			server.stop();
		}
	}
}
