/*
 * Robolectric tests of the Weibo list and comment screens against a local HttpServer from
 * TestServer, covering failed connections, answers carrying ErrorCode or ErrorText, and a refresh
 * answered after the user has switched lists. Each test keeps its live server in the server field
 * for stop() to shut down, and calls waitFor before asserting on anything a background load
 * changes.
 */
package com.zenbefen.android.factory;

import static com.zenbefen.android.factory.TestServer.findText;
import static com.zenbefen.android.factory.TestServer.waitFor;
import static com.zenbefen.android.factory.WeiboActivityTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;

import com.sun.net.httpserver.HttpServer;
import com.zenbefen.android.factory.views.xlistview.XListView;
import com.zenbefen.android.factory.weibo.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WeiboRulesTest {

	private HttpServer server;

	@After
	public void stop() {
		if (server != null) {
			server.stop(0);
		}
	}

	@Test
	public void listShowsTheFailureViewUntilARetryAndKeepsCachedPostsOnErrors() throws Exception {
		server = TestServer.start(WeiboActivityTest.posts(1));
		// Stopping the server at once leaves its port closed, so the activity's first request
		// fails to connect.
		server.stop(0);
		WeiboActivity activity = WeiboActivityTest.open();
		final View failure = activity.findViewById(R.id.loading_failure_layout);
		waitFor(() -> failure.getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, failure.getVisibility());
		assertEquals(activity.getString(R.string.error_connection), ShadowToast.getTextOfLatestToast());

		server = TestServer.start(WeiboActivityTest.posts(1));
		failure.performClick();
		final XListView posts = activity.findViewById(R.id.tag_listView1);
		waitFor(() -> rows(posts) == 1);
		assertEquals(View.GONE, failure.getVisibility());

		server.stop(0);
		// The latest toast already reads error_connection, so the wait below counts toasts
		// instead, to see the second activity's own failure.
		final int toasts = ShadowToast.shownToastCount();
		WeiboActivity again = WeiboActivityTest.open();
		waitFor(() -> ShadowToast.shownToastCount() > toasts);
		// The one post from the earlier load is still listed, and the failure view stays hidden,
		// although this request failed.
		assertEquals(1, rows((XListView) again.findViewById(R.id.tag_listView1)));
		assertEquals(View.GONE, again.findViewById(R.id.loading_failure_layout).getVisibility());
	}

	@Test
	public void answersGoToTheListThatAskedAndAFailedPageStopsLoading() throws Exception {
		server = TestServer.start(WeiboActivityTest.posts(21));
		WeiboActivity activity = WeiboActivityTest.open();
		final XListView posts = activity.findViewById(R.id.tag_listView1);
		waitFor(() -> rows(posts) == 20);
		final ListAdapter shown = posts.getAdapter();
		// A press, a 400-pixel drag down from y 0 and a release, all at x 0, make the pull gesture
		// that refreshes the list.
		for (int[] touch : new int[][] { { MotionEvent.ACTION_DOWN, 0 }, { MotionEvent.ACTION_MOVE, 400 }, { MotionEvent.ACTION_UP, 400 } }) {
			posts.onTouchEvent(MotionEvent.obtain(0, 0, touch[0], 0, touch[1], 0));
		}
		// The style tap comes right after the refresh request is sent, before its answer.
		new Handler(Looper.getMainLooper()).postDelayed(activity.findViewById(R.id.weibo_style2)::performClick, 200);
		waitFor(() -> posts.getAdapter() != shown);
		assertNotSame(shown, posts.getAdapter());
		assertEquals(20, rows(posts));
		activity.findViewById(R.id.weibo_style1).performClick();

		server.stop(0);
		final int toasts = ShadowToast.shownToastCount();
		// Selecting one past the last post scrolls to the end and asks the stopped server for the
		// next page.
		posts.setSelection(rows(posts));
		waitFor(() -> ShadowToast.shownToastCount() > toasts);
		assertEquals(activity.getString(R.string.error_connection), ShadowToast.getTextOfLatestToast());
		assertNotNull(findText(posts, "加载更多"));
	}

	@Test
	public void commentErrorAnswersNeedBothMarkersOnTheFirstLoadAndEitherOnLoadMore() throws Exception {
		// Twenty comments for weibo 7, then one error record each for weibos 7, 8 and 9: 7's has
		// only ErrorCode, 8's has both markers and 9's has only ErrorText.
		List<String> records = WeiboDetailActivityTest.comments("7", 20);
		records.add("weibo_comment weibo_id=7 type=1 {\"ErrorCode\":\"1\"}");
		records.add("weibo_comment weibo_id=8 type=1 {\"ErrorCode\":\"1\",\"ErrorText\":\"无权限\"}");
		records.add("weibo_comment weibo_id=9 type=1 {\"ErrorText\":\"无权限\"}");
		server = TestServer.start(records.toArray(new String[0]));
		for (String id : new String[] { "8", "9" }) {
			final WeiboDetailActivity activity = WeiboDetailActivityTest.open("{\"id\":\"" + id + "\"}").get();
			waitFor(() -> activity.findViewById(R.id.request_layout).getVisibility() == View.GONE);
			assertEquals(View.GONE, activity.findViewById(R.id.loading_failure_layout).getVisibility());
			// Weibo 8's record has both markers and leaves the list empty; weibo 9's has only
			// ErrorText, so the first load shows it as a row. The failure view stays hidden for
			// both.
			assertEquals(id.equals("8") ? 0 : 1,
					rows((XListView) activity.findViewById(R.id.weibo_comment_listView)));
		}

		WeiboDetailActivity activity = WeiboDetailActivityTest.open("{\"id\":\"7\"}").get();
		final XListView list = activity.findViewById(R.id.weibo_comment_listView);
		waitFor(() -> rows(list) == 20);
		list.setSelection(20);
		waitFor(() -> findText(list, "正在加载...") != null);
		waitFor(() -> findText(list, "正在加载...") == null);
		// No 加载更多 (load more) footer and still 20 rows: on load more, a lone ErrorCode counts as
		// an error and ends paging.
		assertNull(findText(list, "加载更多"));
		assertEquals(20, rows(list));
	}
}
