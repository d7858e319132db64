/*
 * Robolectric tests of the news list. They cover row text and opening a detail screen, a pull that
 * puts a newer item on top after the data file changes, a pull on an empty list, and row
 * backgrounds that stay tied to their position while the list scrolls. The pull helper drives
 * PullToRefreshListView with synthetic touch events and polls the main looper until the refresh
 * ends.
 */
package it.caltevan.pollini;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calvelor.it.pojo.CustomBase64;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** Pulls the list down well past its header and releases it, then waits for the refresh. */
	private static void pull(PullToRefreshListView list) throws InterruptedException {
		long t = SystemClock.uptimeMillis();
		// Starts at y=10 and moves 50 px, enough to pass the touch slop so the layout intercepts
		// the gesture. The move to y=400 is a 390 px drag, past the header's height, so the
		// release refreshes.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 60, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 400, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, 400, 0));
		assertEquals(PullToRefreshBase.State.REFRESHING, list.getState());
		// Polls at most 400 times with 25 ms sleeps, about 10 seconds, idling the main looper
		// until the state leaves REFRESHING.
		for (int i = 0; i < 400 && list.getState() == PullToRefreshBase.State.REFRESHING; i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(PullToRefreshBase.State.RESET, list.getState());
	}

	@Test
	public void listOpensDetailAndPullAddsNewerNewsOnTop() throws Exception {
		News_activity activity = Robolectric.buildActivity(News_activity.class, TestApp.load()).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		PullToRefreshListView list = (PullToRefreshListView) activity.findViewById(R.id.list);
		ListView listView = list.getRefreshableView();
		// Child 0 is the pull header, so the first news row is child 1.
		View first = listView.getChildAt(1);
		assertEquals("Graminacee in aumento", text(first, R.id.title));
		assertEquals("22/04/2026", text(first, R.id.date));
		// The date text must use a typeface other than the default one.
		assertNotEquals(Typeface.DEFAULT, ((TextView) first.findViewById(R.id.date)).getTypeface());
		assertEquals("Valori alti attesi nella Pianura Padana.", text(first, R.id.desc));

		// Position 1 is the first news item, because the header takes position 0.
		listView.performItemClick(first, 1, 0);
		Intent toDetail = shadowOf(activity).getNextStartedActivity();
		Detail_news detail = Robolectric.buildActivity(Detail_news.class, toDetail).setup().get();
		assertEquals("Graminacee in aumento", text(detail.getWindow().getDecorView(), R.id.txt_title));
		assertEquals("22/04/2026", text(detail.getWindow().getDecorView(), R.id.date));

		// Edits the saved data file so that the next refresh finds one extra item at the head of
		// the NEWS array.
		String json = new String(Files.readAllBytes(TestApp.data.toPath()), StandardCharsets.UTF_8);
		Files.write(TestApp.data.toPath(), json.replace("\"NEWS\": [", "\"NEWS\": [{\"title\": \"Allerta cipressi\", "
				+ "\"description\": \"<p>Nuova</p>\", \"image\": \"news.png\", \"date_custom\": \"2026-05-02\", "
				+ "\"timestamp\": \"2026-05-02 07:00:00\"},").getBytes(StandardCharsets.UTF_8));
		pull(list);
		// The refresh must store the timestamp of the item it just fetched.
		assertEquals("2026-05-02 07:00:00", Demarrage.timeStamp);
		// The three earlier items plus the new one.
		assertEquals(4, Data.list_news.size());
		// Data holds the titles Base64-encoded; decoding them and reading the bytes as ISO-8859-1
		// gives back the text.
		assertEquals("Allerta cipressi", new String(CustomBase64.decode(Data.list_news.get(0).getTitle()), "ISO-8859-1"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Allerta cipressi", text(listView.getChildAt(1), R.id.title));

		// A second pull over unchanged data must leave four items, with News.equals recognising
		// the items already listed.
		pull(list);
		assertEquals(4, Data.list_news.size());
	}

	@Test
	public void aPullOnAnEmptyListShowsTheFetchedNews() throws Exception {
		TestApp.reset();
		TestApp.section("NEWS", "[]");
		News_activity activity = Robolectric.buildActivity(News_activity.class, TestApp.start()).setup().get();
		// The empty-list message shows while the NEWS section is empty.
		View empty = activity.findViewById(R.id.txt_empty_list);
		assertEquals(View.VISIBLE, empty.getVisibility());

		// Changes the NEWS section after the activity has started, so that the pull fetches one
		// item.
		TestApp.section("NEWS", "[{\"title\": \"Allerta cipressi\", \"description\": \"<p>Nuova</p>\", "
				+ "\"image\": \"news.png\", \"date_custom\": \"2026-06-01\", \"timestamp\": \"2026-06-01 07:00:00\"}]");
		PullToRefreshListView list = (PullToRefreshListView) activity.findViewById(R.id.list);
		pull(list);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Allerta cipressi", text(list.getRefreshableView().getChildAt(1), R.id.title));
		// Once rows exist, the empty-list message is hidden.
		assertEquals(View.GONE, empty.getVisibility());
	}

	@Test
	public void scrolledRowsKeepTheLayoutOfTheirPlace() throws Exception {
		TestApp.reset();
		StringBuilder news = new StringBuilder("[");
		// Builds nine items numbered 1 to 9; i stays a single digit, so each appended day is valid
		// after the fixed 0.
		for (int i = 1; i <= 9; i++)
			news.append(i > 1 ? "," : "").append("{\"title\": \"Notizia ").append(i)
					.append("\", \"description\": \"<p>Testo</p>\", \"image\": \"news.png\", \"date_custom\": \"2026-03-0")
					.append(i).append("\", \"timestamp\": \"2026-03-0").append(i).append(" 08:00:00\"}");
		TestApp.section("NEWS", news.append("]").toString());
		News_activity activity = Robolectric.buildActivity(News_activity.class, TestApp.start()).setup().get();
		ListView listView = ((PullToRefreshListView) activity.findViewById(R.id.list)).getRefreshableView();
		// first row, then even and odd rows, and the last (ninth) row in its own colour
		int[] colors = { 0xFFFCEEF2, 0xFFEEF5E9, 0xFFFFFFFF, 0xFFEEF5E9, 0xFFFFFFFF, 0xFFEEF5E9, 0xFFFFFFFF, 0xFFEEF5E9, 0xFFFFF8E1 };
		shadowOf(Looper.getMainLooper()).idle();
		// Scrolls 40 steps of 60 px down and then 40 steps back up, so row views are recycled in
		// both directions.
		for (int step : new int[] { 60, -60 })
			for (int i = 0; i < 40; i++) {
				listView.scrollListBy(step);
				for (int c = 0; c < listView.getChildCount(); c++) {
					// Subtracting the header count turns a list position into an item index; the
					// header row gives -1 and is skipped.
					int item = listView.getFirstVisiblePosition() + c - listView.getHeaderViewsCount();
					// Checks each visible row's background against its item's expected colour,
					// which catches recycled views that keep the previous row's colour.
					if (item >= 0 && item < colors.length)
						assertEquals("row " + item, colors[item], ((ColorDrawable) listView.getChildAt(c).getBackground()).getColor());
				}
			}
	}
}
