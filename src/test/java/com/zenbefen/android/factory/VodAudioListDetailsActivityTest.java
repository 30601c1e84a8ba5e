/*
 * Tests the audio column list against a local content server. It covers first-page and load-more
 * paging, pull-to-refresh and its cache entry, the last-played header read from shared
 * preferences, play-state marking from a broadcast, and the intents that start the player. The
 * static helpers are shared with VodAudioRulesTest, so both classes depend on their record formats
 * and preference keys.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.sun.net.httpserver.HttpServer;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.views.xlistview.XListView;
import com.zenbefen.android.factory.vod.R;

import net.tsz.afinal.db.FinalDb;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VodAudioListDetailsActivityTest {

	private HttpServer server;

	@After
	public void stop() {
		if (server != null) {
			server.stop(0);
		}
	}

	/**
	 * Makes column 1 with a nested icon, plus items titled 第i集 with ids from 101. For example,
	 * column(3) gives ids 101 to 103.
	 */
	static List<String> column(int items) {
		List<String> records = new ArrayList<String>();
		records.add("column id=1 {\"id\":\"1\",\"icon\":{\"icon_1\":{\"default\":{\"host\":\"h\",\"dir\":\"d\",\"filepath\":\"\",\"filename\":\"f.png\"}}}}");
		for (int i = 1; i <= items; i++) {
			records.add("vod column_id=1 {\"id\":\"" + (100 + i) + "\",\"title\":\"第" + i + "集\",\"duration\":\"00:10:00\"}");
		}
		return records;
	}

	/**
	 * Only fid, position and total vary, because the id 103 and name 第3集 are fixed. commit writes
	 * synchronously, so an activity opened next reads these values.
	 */
	static void played(String fid, long current, long total) {
		RuntimeEnvironment.getApplication().getSharedPreferences("com.zenbefen.android.factory", Context.MODE_PRIVATE).edit()
				.putString("vod_play_fid", fid).putString("vod_play_id", "103").putString("vod_play_name", "第3集")
				.putLong("vod_play_currentpos", current).putLong("vod_play_totalpos", total).commit();
	}

	static ActivityController<VodAudioListDetailsActivity> started() {
		// The sign and id extras select the vod module and column 1, which match the records that
		// column makes.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VodAudioListDetailsActivity.class)
				.putExtra("sign", "vod").putExtra("id", "1");
		return Robolectric.buildActivity(VodAudioListDetailsActivity.class, intent).setup();
	}

	static VodAudioListDetailsActivity open() {
		return started().get();
	}

	static XListView list(VodAudioListDetailsActivity activity) {
		return ((ListViewLayout) activity.findViewById(R.id.listView)).getListView();
	}

	static int rows(VodAudioListDetailsActivity activity) {
		// Counts all adapter rows of the ListViewLayout. Unlike the weibo tests, nothing is
		// subtracted for headers or footers.
		return ((ListViewLayout) activity.findViewById(R.id.listView)).getAdapter().getCount();
	}

	/**
	 * Fakes a downward drag from y 10 to 410 in 50-pixel steps, with every event at the same time,
	 * to start pull-to-refresh. It counts only when the list is at its top.
	 */
	private static void pull(View view) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 10, 0));
		for (int y = 60; y <= 410; y += 50) {
			view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 50, y, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 50, 410, 0));
	}

	@Test
	public void showsPagesOfTheColumnAndStartsThePlayer() throws Exception {
		// 45000 of 180000 is 25%, which the header text is expected to show.
		played("1", 45000, 180000);
		server = TestServer.start(column(25).toArray(new String[0]));
		ActivityController<VodAudioListDetailsActivity> controller = started();
		final VodAudioListDetailsActivity activity = controller.get();
		TestServer.waitFor(() -> rows(activity) == 20);
		assertEquals(20, rows(activity));
		assertEquals("上次收听:第3集(25%)",
				((android.widget.TextView) activity.findViewById(R.id.vod_audio_list_detail_header_history)).getText().toString());

		// Selecting past the last row is expected to load the next 5 items.
		list(activity).setSelection(rows(activity));
		TestServer.waitFor(() -> rows(activity) == 25);
		assertEquals(25, rows(activity));

		// Scrolls to the top first so the pull refreshes rather than scrolls. The refresh is
		// expected to reload just the first 20.
		list(activity).setSelection(0);
		TestServer.waitFor(() -> list(activity).getFirstVisiblePosition() == 0);
		pull(list(activity));
		TestServer.waitFor(() -> rows(activity) == 20);
		assertEquals(20, rows(activity));
		// The cache key is the full first-page URL with offset 0, and the stored data holds the 20
		// refreshed items.
		DBListBean cached = (DBListBean) Util.find(FinalDb.create(activity), DBListBean.class,
				ConfigureUtils.api_host + "/vod.php?&column_id=1&offset=0");
		assertEquals(20, new org.json.JSONArray(cached.getData()).length());

		// The broadcast action is the package name plus ".media.state". After pause and resume,
		// the state text is expected on the row of 第3集, the id saved by played.
		activity.sendBroadcast(new Intent(activity.getPackageName() + ".media.state").putExtra("state", "播放中"));
		shadowOf(Looper.getMainLooper()).idle();
		controller.pause().resume();
		TestServer.waitFor(() -> TestServer.findText(list(activity), "播放中") != null);
		assertNotNull(TestServer.findText((View) TestServer.findText(list(activity), "第3集").getParent(), "播放中"));

		((View) TestServer.findText(list(activity), "第2集").getParent()).performClick();
		// Clicking the row of 第2集 is expected to open the player with that row's id, 102.
		Intent row = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.zenbefen.android.factory.VodAudioDetailsPlayActivity", row.getComponent().getClassName());
		assertEquals("102", row.getStringExtra("vod_id"));

		// The header's resume bar is expected to reopen id 103 at the saved position. It passes
		// the 20 rows on screen after the refresh as items.
		activity.findViewById(R.id.vod_audio_list_detail_header_bottom).performClick();
		Intent resume = shadowOf(activity).getNextStartedActivity();
		assertEquals("103", resume.getStringExtra("vod_id"));
		assertEquals(45000, resume.getLongExtra("curr_position", 0));
		assertEquals(1, resume.getIntExtra("continueAudio", 0));
		assertEquals(20, ((ArrayList<VodBean>) resume.getSerializableExtra("items")).size());
	}

	@Test
	public void saysWhenALoadMoreFindsNoMoreRows() throws Exception {
		// With exactly 20 items, load-more finds nothing. A toast is expected and the row count
		// stays at 20.
		server = TestServer.start(column(20).toArray(new String[0]));
		final VodAudioListDetailsActivity activity = open();
		TestServer.waitFor(() -> rows(activity) == 20);
		list(activity).setSelection(rows(activity));
		TestServer.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("没有更多数据", ShadowToast.getTextOfLatestToast());
		assertEquals(20, rows(activity));
	}
}
