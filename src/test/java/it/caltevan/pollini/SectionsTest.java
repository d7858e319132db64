/*
 * Robolectric tests of the section screens, run on the data that TestApp serves and loads. Most
 * tests first run the whole start through TestApp.load, which fills Data's static lists; the list
 * and detail screens then read those lists, so a screen built before a load would show nothing.
 * tap drives a list screen the way a user does and builds the detail from the very intent the list
 * started. text and page read what a screen shows in a TextView and in the txt_desc WebView.
 * Static detail flags such as Piante_activity.isDetail carry over between tests unless
 * TestApp.reset clears them.
 */
package it.caltevan.pollini;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class SectionsTest {

	/**
	 * Throws ClassCastException when the view with that id is not a TextView.
	 */
	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String page(Activity a) {
		// The detail text is checked through the data of the WebView's last loadDataWithBaseURL
		// call.
		return shadowOf((WebView) a.findViewById(R.id.txt_desc)).getLastLoadDataWithBaseURL().data;
	}

	/** Opens the list screen, taps its row at position (the header row is 0) and opens what it starts. */
	private static <T extends Activity> T tap(Class<? extends Activity> listScreen, int position, Class<T> detail)
			throws Exception {
		// The load's map intent only serves as a launch intent here; what the list needs is Data
		// filled by TestApp.load.
		Activity list = Robolectric.buildActivity(listScreen, TestApp.load()).setup().get();
		// Runs the work posted to the main looper so the list has laid out its rows before
		// getChildAt.
		shadowOf(Looper.getMainLooper()).idle();
		ListView listView = (ListView) list.findViewById(R.id.list);
		// The row must be laid out, or getChildAt gives null; the id passed is simply the
		// position.
		listView.performItemClick(listView.getChildAt(position), position, position);
		// Pops the intent the click started; it is null, and the next line fails, when the click
		// started nothing.
		Intent intent = shadowOf(list).getNextStartedActivity();
		assertEquals(detail.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(detail, intent).setup().get();
	}

	@Test
	public void forecastShowsItsDatePageAndImage() throws Exception {
		Prevision prevision = Robolectric.buildActivity(Prevision.class, TestApp.load()).setup().get();
		assertEquals("Previsioni [23/04/2026]", text(prevision, R.id.txtnamePage));
		assertTrue(page(prevision).contains("Concentrazioni <b>alte</b> di Graminacee"));
		ImageView image = (ImageView) prevision.findViewById(R.id.image);
		// The loaded image arrives from the image loader's threads through a post to the main
		// looper, so the loop idles the looper and waits at most 200 × 25 ms = 5 s for a bitmap 16
		// pixels wide.
		for (int i = 0; i < 200 && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() != 16; i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(16, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void anEmptyForecastKeepsThePageTitle() throws Exception {
		TestApp.reset();
		// An empty forecast section: the title is expected without the bracketed date.
		TestApp.section("Previsioni", "[]");
		// start keeps the edited file; load would reset it to the full sample.
		Prevision prevision = Robolectric.buildActivity(Prevision.class, TestApp.start()).setup().get();
		assertEquals("Previsioni", text(prevision, R.id.txtnamePage));
	}

	/**
	 * h1000dp gives a screen tall enough that every row, header and footer included, is laid out,
	 * which the child-count check relies on.
	 */
	@Test
	@Config(qualifiers = "h1000dp")
	public void listsKeepTheirHeaderOnTopAndTheirFooterBelow() throws Exception {
		TestApp.load();
		for (Class<? extends Activity> screen : Arrays.asList(Guide_activity.class, Piante_activity.class, Sponsor_activity.class)) {
			// Built without an intent: these screens read only the static lists filled by the load
			// above.
			Activity a = Robolectric.buildActivity(screen).setup().get();
			shadowOf(Looper.getMainLooper()).idle();
			ListView listView = (ListView) a.findViewById(R.id.list);
			View footer = listView.getChildAt(listView.getChildCount() - 1);
			// Count equal to child count proves that the last child taken above is the last item,
			// the footer.
			assertEquals(listView.getCount(), listView.getChildCount());
			assertEquals(0, listView.getChildAt(0).getTop());
			assertNotSame(listView.getChildAt(0), footer);
			// The footer sits below the first row after the header, not beside or over it.
			assertTrue(footer.getTop() > listView.getChildAt(1).getTop());
		}
	}

	@Test
	public void plantDetailShowsItsGeneraAndBackReturnsToTheList() throws Exception {
		// Position 1 is the first plant, since the header takes position 0.
		Detail_piante detail = tap(Piante_activity.class, 1, Detail_piante.class);
		assertTrue(Piante_activity.isDetail);
		assertEquals("Betulla", text(detail, R.id.txt_title));
		assertEquals("Marzo - Maggio", text(detail, R.id.val_pollini));
		// The genera show without the leading comma that Data's genereString keeps
		// (",Betula,Alnus" in StartTest).
		assertEquals("Betula,Alnus", text(detail, R.id.val_kind));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.layout_kind).getVisibility());
		assertTrue(page(detail).contains("corteccia bianca"));

		// Back is expected to clear the detail flag and start Piante_activity.
		detail.findViewById(R.id.btn_back).performClick();
		assertFalse(Piante_activity.isDetail);
		assertEquals(Piante_activity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void plantWithoutGeneraHidesTheGeneraRow() throws Exception {
		// Position 3 holds the sample plant that has no genera.
		Detail_piante detail = tap(Piante_activity.class, 3, Detail_piante.class);
		assertEquals("Olivo", text(detail, R.id.txt_title));
		assertEquals(View.GONE, detail.findViewById(R.id.layout_kind).getVisibility());
	}

	@Test
	public void guideListOpensTheTappedGuide() throws Exception {
		// Position 2 is the second guide in the list.
		Detail_guide detail = tap(Guide_activity.class, 2, Detail_guide.class);
		assertEquals("Come leggere i livelli", text(detail, R.id.txt_title));
		assertTrue(page(detail).contains("I livelli vanno da"));
	}

	@Test
	public void sponsorSiteOpensTheBrowserWithAScheme() throws Exception {
		Detail_sponsor detail = tap(Sponsor_activity.class, 1, Detail_sponsor.class);
		assertEquals("Esempio Sponsor", text(detail, R.id.txt_title));
		TextView link = (TextView) detail.findViewById(R.id.link);
		// The link text carries exactly one underline span.
		assertEquals(1, ((Spanned) link.getText()).getSpans(0, link.length(), UnderlineSpan.class).length);
		link.performClick();
		Intent browser = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://www.esempio-sponsor.it", browser.getDataString());

		// An address that already has a scheme passes through openBrowser unchanged.
		detail.openBrowser("https://farmacia.example.org");
		assertEquals("https://farmacia.example.org", shadowOf(detail).getNextStartedActivity().getDataString());
	}
}
