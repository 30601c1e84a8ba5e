/*
 * Drives the main screen under Robolectric against a local content server built from records made
 * in each test. It checks the column tabs, first-page paging, sub-columns, the drop-down column
 * panel, offline loading from the cache, and several news-module attrs. A test calls serve to
 * start the server and point the app at it, may patch the loaded config through attrs, then calls
 * open to build the activity and wait for the first page's rows. The server field is shared so the
 * @After method can stop whichever server the test started.
 */
package com.zenbefen.android.factory;

import static com.zenbefen.android.factory.TestServer.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.sun.net.httpserver.HttpServer;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.view.MultipleDataListTypeTwo;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.views.xlistview.XListView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Set by serve. It stays null when a test starts no server, which stop checks before stopping.
	 */
	private HttpServer server;

	@After
	public void stop() {
		if (server != null) {
			// A delay of 0 stops the server at once, so the next test can start its own server.
			server.stop(0);
		}
	}

	/** Columns 要闻 (25 items and a slide), 体育, 本地 with sub-column 城事; ids may be empty. */
	private void serve(String... columnIds) throws Exception {
		// Names are taken by index, so at most three ids may be passed. A fourth would run past
		// this array.
		String[] names = { "要闻", "体育", "本地" };
		List<String> records = new ArrayList<String>();
		for (int c = 0; c < columnIds.length; c++) {
			// Only the third column (c == 2) is flagged with have_second_column 1, so only 本地
			// offers sub-columns.
			records.add("news_column {\"id\":\"" + columnIds[c] + "\",\"name\":\"" + names[c] + "\",\"have_second_column\":\""
					+ (c == 2 ? 1 : 0) + "\"}");
			// Each column gets one item titled by its name plus "0", such as 体育0, with the
			// column's index as its id.
			records.add("news column_id=" + columnIds[c] + " {\"id\":\"" + c + "\",\"title\":\"" + names[c] + "0\"}");
		}
		// Adds 24 more items to the first column, with ids 101 to 124, giving it 25 in all. The
		// first page is expected to show 20, and the other 5 arrive on load-more.
		for (int i = 1; i < 25; i++) {
			records.add("news column_id=" + columnIds[0] + " {\"id\":\"" + (100 + i) + "\",\"title\":\"要闻" + i + "\"}");
		}
		records.add("news_slide column_id=" + columnIds[0] + " {\"id\":\"9\",\"title\":\"焦点\"}");
		// The sub-column is keyed fid=3, which lines up with the third id "3" that the
		// three-column tests pass.
		records.add("news_sub_column fid=3 {\"id\":\"31\",\"name\":\"城事\"}");
		records.add("news column_id=31 {\"id\":\"31\",\"title\":\"城事0\"}");
		// TestServer.start also rewrites ConfigureUtils.api_host, so the server must be up before
		// open builds the activity.
		server = TestServer.start(records.toArray(new String[0]));
	}

	/** Sets the news module's attrs in the loaded config. */
	@SuppressWarnings("unchecked")
	private static void attrs(String json) throws Exception {
		// Reaches the private static config map by reflection. Edits stay in that map, so an
		// activity opened later in the same test sees them.
		Field field = ConfigureUtils.class.getDeclaredField("config");
		field.setAccessible(true);
		Map<String, String> config = (Map<String, String>) field.get(null);
		// Replaces only the attrs key inside the news module's JSON and keeps its other keys. Each
		// call overwrites the earlier attrs rather than merging, so drop_nopop is replaced by drop
		// later in a test.
		config.put("modules/news", new JSONObject(config.get("modules/news")).put("attrs", new JSONObject(json)).toString());
	}

	private static MainActivity open() throws Exception {
		final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Waits until the page at position 0 exists and has rows. waitFor gives up quietly at its
		// limit, so callers still assert afterwards.
		TestServer.waitFor(() -> page(activity, 0) != null && !page(activity, 0).getAdapter().isEmpty());
		return activity;
	}

	private static MultipleDataListTypeTwo pages(MainActivity activity) {
		// Relies on the column container being the first child of main_content.
		return (MultipleDataListTypeTwo) ((ViewGroup) activity.findViewById(R.id.main_content)).getChildAt(0);
	}

	/** The page of the column at position in the tabs, when it is made. */
	private static ListViewLayout page(MainActivity activity, int position) {
		// The pager holds only some pages as children, and their child order need not follow tab
		// order. The position is therefore matched through the adapter's getItemPosition, and the
		// method returns null while that page is not made.
		ViewPager pager = pages(activity).viewPager;
		for (int i = 0; i < pager.getChildCount(); i++) {
			ListViewLayout page = (ListViewLayout) pager.getChildAt(i);
			if (pager.getAdapter().getItemPosition(page) == position) {
				return page;
			}
		}
		return null;
	}

	private static View root(MainActivity activity) {
		// The decor view lets findText search the whole window, including the panel and the tabs.
		return activity.getWindow().getDecorView();
	}

	/** Taps the shown text under root, then waits until shown appears in its window and asserts it does. */
	private static void tap(View root, String text, String shown) throws Exception {
		// findText returns null when the text is not shown, so performClick then throws and fails
		// the test.
		findText(root, text).performClick();
		// getRootView widens the search to the whole hierarchy. A tap inside the panel can then be
		// checked against text shown outside the panel.
		TestServer.waitFor(() -> findText(root.getRootView(), shown) != null);
		assertNotNull(shown, findText(root.getRootView(), shown));
	}

	@Test
	public void showsTheColumnsAsPagesOfTheirItems() throws Exception {
		serve("1", "2", "3");
		MainActivity activity = open();
		// The first page is expected to hold 20 of the column's 25 items.
		assertEquals(20, page(activity, 0).getAdapter().getCount());
		assertNotNull(findText(root(activity), "体育"));
		assertNotNull(findText(root(activity), "焦点"));
		assertNotNull(findText(root(activity), "要闻0"));

		// Selecting the second-to-last row brings the list near its end, which is expected to
		// trigger load-more up to 25.
		page(activity, 0).getListView().setSelection(page(activity, 0).getListView().getCount() - 2);
		TestServer.waitFor(() -> page(activity, 0).getAdapter().getCount() == 25);
		assertEquals(25, page(activity, 0).getAdapter().getCount());

		View root = root(activity);
		tap(root, "体育", "体育0");
		tap(root, "本地", "本地0");
		// 城事 is a sub-column tab of 本地. Once it is chosen, 本地's own item 本地0 is expected to be
		// gone.
		tap(root, "城事", "城事0");
		assertNull(findText(root, "本地0"));

		// empty_view holds the column panel, in which the current column carries a " ✓" suffix.
		View panel = activity.findViewById(R.id.empty_view);
		findText(root, "▼").performClick();
		assertNotNull(findText(panel, "本地 ✓"));
		// Choosing a column in the panel is expected to close it, which the missing 切换栏目 text
		// confirms.
		findText(panel, "要闻").performClick();
		assertNull(findText(root, "切换栏目"));
		tap(root, "新闻", "要闻0");
		// After the switch back, the pager is expected at its first position.
		assertEquals(0, pages(activity).viewPager.getCurrentItem());
		assertNotNull(findText(root, "要闻0"));

		findText(root, "▼").performClick();
		assertNotNull(findText(panel, "要闻 ✓"));
		// The back key is sent as a down and an up event. It is expected to close the panel and
		// keep the column.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertNull(findText(root, "切换栏目"));
		assertNotNull(findText(root, "要闻0"));
	}

	@Test
	public void offlineTheFirstPageComesFromTheCache() throws Exception {
		serve("1", "2", "3");
		// This first activity loads the first column over the network so that its items are
		// cached.
		open();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		TestServer.waitFor(() -> pages(activity).viewPager.getAdapter().getCount() > 0);
		// The server is stopped once the second activity has columns, so its first page must come
		// from the cache without the failure text.
		server.stop(0);
		TestServer.waitFor(() -> findText(root(activity), "要闻0") != null);
		assertNotNull(findText(root(activity), "要闻0"));
		assertNull(findText(root(activity), "加载失败,点击重试"));
	}

	@Test
	public void oneColumnHidesTheStrip() throws Exception {
		serve("1");
		MainActivity activity = open();
		// With a single column, the tab strip and its 要闻 tab are expected to be hidden, and the
		// list gets no top padding.
		assertNull(findText(root(activity), "要闻"));
		assertEquals(0, page(activity, 0).getListView().getPaddingTop());
	}

	@Test
	public void dropStylesShowTheChosenColumnInOnePage() throws Exception {
		serve("1", "2", "3");
		attrs("{\"columnStyle\":\"drop_nopop\"}");
		MainActivity activity = open();
		View root = root(activity);
		// A drop style keeps one page in the pager, and choosing a column swaps that page's
		// content instead of adding pages.
		assertEquals(1, pages(activity).viewPager.getAdapter().getCount());
		View panel = activity.findViewById(R.id.empty_view);
		// Tapping the column title opens the panel, where 体育 is then chosen.
		findText(root, "要闻").performClick();
		tap(panel, "体育", "体育0");
		assertEquals(1, pages(activity).viewPager.getAdapter().getCount());
		assertNotNull(findText(root, "体育"));
		assertNull(findText(root, "要闻0"));

		attrs("{\"columnStyle\":\"drop\"}");
		activity = open();
		root = root(activity);
		assertEquals(1, pages(activity).viewPager.getAdapter().getCount());
		assertNotNull(findText(page(activity, 0), "新闻"));
		((View) findText(root, "要闻").getParent()).performClick();
		assertNotNull(findText(activity.findViewById(R.id.empty_view), "要闻 ✓"));
	}

	@Test
	public void waterfallListTypePutsRowsInTwoColumns() throws Exception {
		serve("1", "2", "3");
		// listType 1 is expected to lay rows out in two columns. Items 0 and 1 fall in different
		// columns, while 0 and 2 share one.
		attrs("{\"listType\":\"1\"}");
		MainActivity activity = open();
		View root = root(activity);
		assertNotSame(column(findText(root, "要闻0")), column(findText(root, "要闻1")));
		assertSame(column(findText(root, "要闻0")), column(findText(root, "要闻2")));
	}

	private static View column(View view) {
		// Climbs until the view's grandparent is the XListView and returns the child of a list
		// row. For text → cell → row → XListView, it returns the cell. It throws if no XListView
		// is above the view.
		while (!(view.getParent().getParent() instanceof XListView)) {
			view = (View) view.getParent();
		}
		return view;
	}

	@Test
	public void columnsWithoutIdAndNoColumnsStillGetTheirPages() throws Exception {
		// The first column has an empty id and there is no third column. Both remaining tabs are
		// still expected to load their items.
		serve("", "2");
		MainActivity activity = open();
		tap(root(activity), "体育", "体育0");
		tap(root(activity), "要闻", "要闻0");

		// isShowColumn 0 is expected to show the first column's items with no tabs.
		attrs("{\"isShowColumn\":\"0\"}");
		activity = open();
		assertNotNull(findText(root(activity), "要闻0"));
		assertNull(findText(root(activity), "体育"));
	}
}
