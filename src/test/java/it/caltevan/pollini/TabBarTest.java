/*
 * Tests of the tab bar shared by the screens: a tab opens its section's list, or the last detail
 * when that section's static flag says a detail was open, and back clears the flag. Screens also
 * return to Demarrage when they find data missing, whether a section list is empty or a detail's
 * static item is null.
 */
package it.caltevan.pollini;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.preference.PreferenceManager;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TabBarTest {

	/**
	 * Each call pops the intent the click started, so successive calls on one screen see only
	 * their own click.
	 */
	private static String open(Activity screen, int tab) {
		screen.findViewById(tab).performClick();
		return shadowOf(screen).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void tabsOpenTheSectionsOrTheirLastDetail() throws Exception {
		Map_activity map = Robolectric.buildActivity(Map_activity.class, TestApp.load()).setup().get();
		assertEquals(Prevision.class.getName(), open(map, R.id.btn_prev));
		assertEquals(Piante_activity.class.getName(), open(map, R.id.btn_piante));
		assertEquals(News_activity.class.getName(), open(map, R.id.btn_news));
		assertEquals(Guide_activity.class.getName(), open(map, R.id.btn_guide));
		assertEquals(Sponsor_activity.class.getName(), open(map, R.id.btn_sponsor));

		// Detail_guide reads its guide from this static field, so it is set before the screen is
		// built.
		Guide_activity.guide = Data.list_guides.get(0);
		Guide_activity.isDetailGuide = true;
		// With this flag set, the news tab is expected to open Detail_news rather than the list.
		News_activity.isDetailNews = true;
		Detail_guide guide = Robolectric.buildActivity(Detail_guide.class).setup().get();
		assertEquals(Detail_news.class.getName(), open(guide, R.id.btn_news));
		assertEquals(Map_activity.class.getName(), open(guide, R.id.btn_mappa));
		assertEquals(Guide_activity.class.getName(), open(guide, R.id.btn_back));
		assertFalse(Guide_activity.isDetailGuide);
	}

	@Test
	public void aScreenReturnsToTheStartWhileAFlaggedSectionIsEmpty() throws Exception {
		TestApp.load();
		// An empty sponsor list, with SPONSOR as the load left it, sends even the news screen back
		// to Demarrage.
		Data.list_sponsor.clear();
		Activity news = Robolectric.buildActivity(News_activity.class).setup().get();
		assertEquals(Demarrage.class.getName(), shadowOf(news).getNextStartedActivity().getComponent().getClassName());

		// Once SPONSOR reads "false", the same empty list no longer sends a screen back.
		PreferenceManager.getDefaultSharedPreferences(news).edit().putString("SPONSOR", "false").commit();
		Activity plants = Robolectric.buildActivity(Piante_activity.class).setup().get();
		assertNull(shadowOf(plants).getNextStartedActivity());
	}

	@Test
	public void aDetailRecreatedWithoutItsItemReturnsToTheStart() throws Exception {
		TestApp.reset();
		// reset emptied the lists too; with these items null each detail has nothing to show.
		Guide_activity.guide = null;
		News_activity.news = null;
		Piante_activity.piante = null;
		Sponsor_activity.sponsor = null;
		for (Class<? extends Activity> detail : Arrays.asList(Detail_guide.class, Detail_news.class, Detail_piante.class,
				Detail_sponsor.class)) {
			Activity screen = Robolectric.buildActivity(detail).setup().get();
			assertEquals(Demarrage.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		}
	}
}
