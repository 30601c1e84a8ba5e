/*
 * Tests the post detail screen: the post passed as a bean, its header fields, comment paging from
 * 20 to 25, and a reload when Variable.COMMENT_RESULT is set before resume. open sends the intent
 * through a Parcel, so the bean must survive marshalling as it does between screens. comments
 * builds records keyed by weibo id and type 1.
 */
package com.zenbefen.android.factory;

import static com.zenbefen.android.factory.TestServer.findText;
import static com.zenbefen.android.factory.TestServer.waitFor;
import static com.zenbefen.android.factory.WeiboActivityTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.os.Parcel;
import android.view.View;

import com.sun.net.httpserver.HttpServer;
import com.zenbefen.android.factory.util.WeiboJsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.xlistview.XListView;
import com.zenbefen.android.factory.weibo.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WeiboDetailActivityTest {

	private HttpServer server;

	@After
	public void stop() {
		if (server != null) {
			server.stop(0);
		}
	}

	/** The post's screen, its intent passed through a parcel as between screens. */
	static ActivityController<WeiboDetailActivity> open(String post) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WeiboDetailActivity.class).putExtra("sign", "weibo")
				.putExtra("bean", WeiboJsonUtil.getFirstWeiboList("[" + post + "]").get(0));
		Parcel parcel = Parcel.obtain();
		intent.writeToParcel(parcel, 0);
		// Rewinds to the start before reading, since writing leaves the position at the end.
		parcel.setDataPosition(0);
		return Robolectric.buildActivity(WeiboDetailActivity.class, Intent.CREATOR.createFromParcel(parcel)).setup();
	}

	static List<String> comments(String weiboId, int count) {
		List<String> records = new ArrayList<String>();
		for (int i = 1; i <= count; i++) {
			// The first comment's time 昨天 is expected to pass through as text. The later ones are
			// minute-precision dates, expected on screen as 2023-11-20 15:00:00.
			records.add("weibo_comment weibo_id=" + weiboId + " type=1 {\"user_name\":\"评论者" + i + "\",\"update_time\":\"" + (i > 1 ? "2023-11-20 15:00" : "昨天") + "\",\"content\":\"好\"}");
		}
		return records;
	}

	@Test
	public void showsThePostAndPagesItsComments() throws Exception {
		server = TestServer.start(comments("7", 25).toArray(new String[0]));
		// from_plat carries HTML that is expected as plain 来自:网页. forward_count 0 is expected to
		// hide the repost layout.
		ActivityController<WeiboDetailActivity> controller = open("{\"id\":\"7\",\"user_name\":\"城市生活馆\",\"update_time\":\"1700000000\",\"from_plat\":\"<b>网页</b>\","
				+ "\"content\":\"正文\",\"forward_user_name\":\"读书会\",\"forward_content\":\"书单\",\"forward_count\":\"0\",\"comment_count\":\"25\"}");
		WeiboDetailActivity activity = controller.get();
		final XListView list = activity.findViewById(R.id.weibo_comment_listView);
		waitFor(() -> rows(list) == 20);
		assertEquals(20, rows(list));
		View root = activity.getWindow().getDecorView();
		for (String text : new String[] { "微博详情", "城市生活馆", "来自:网页", "正文", "@读书会:书单", "25", "昨天",
				new SimpleDateFormat("yyyy-MM-dd HH:mm").format(1700000000000L) }) {
			assertNotNull(text, findText(root, text));
		}
		assertEquals(View.GONE, activity.findViewById(R.id.repost_num_layout).getVisibility());

		list.setSelection(rows(list));
		waitFor(() -> rows(list) == 25);
		assertEquals(25, rows(list));
		assertNotNull(findText(list, "2023-11-20 15:00:00"));

		// With the flag set, pause and resume are expected to reload the first 20 comments and
		// clear the flag.
		Variable.COMMENT_RESULT = true;
		controller.pause().resume();
		waitFor(() -> rows(list) == 20);
		assertEquals(20, rows(list));
		assertFalse(Variable.COMMENT_RESULT);
	}
}
