/*
 * Tests the weibo screen: post list paging from 20 to 22, date formatting and colored spans, the
 * members tab, and the intents opened from a post's images and its row. posts builds the records,
 * open starts the activity for circle 1, and rows counts only data rows. WeiboDetailActivityTest
 * imports rows as well.
 */
package com.zenbefen.android.factory;

import static com.zenbefen.android.factory.TestServer.findText;
import static com.zenbefen.android.factory.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.zenbefen.android.factory.views.xlistview.XListView;
import com.zenbefen.android.factory.weibo.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WeiboActivityTest {

	private HttpServer server;

	@After
	public void stop() {
		if (server != null) {
			server.stop(0);
		}
	}

	/**
	 * Every post shares update_time 1700000000 in seconds and content with a mention, a topic and
	 * a link. One group-user record for circle 1 feeds the members tab.
	 */
	static String[] posts(int count) {
		List<String> records = new ArrayList<String>();
		for (int i = 1; i <= count; i++) {
			records.add("weibo circleid=1 {\"id\":\"" + i + "\",\"user_name\":\"用户" + i
					+ "\",\"update_time\":\"1700000000\",\"content\":\"第" + i + "条 @小林 #话题# http://a\",\"content_img\":\"a\",\"content_large_img\":\"big\",\"forward_img\":\"f\",\"forward_large_img\":\"fbig\"}");
		}
		records.add("weibo_group_user circle_id=1 {\"name\":\"读书会\",\"sex\":\"女\",\"location\":\"杭州\",\"description\":\"读好书\",\"followers_count\":\"860\"}");
		return records.toArray(new String[0]);
	}

	static WeiboActivity open() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WeiboActivity.class).putExtra("sign", "weibo")
				.putExtra("id", "1");
		return Robolectric.buildActivity(WeiboActivity.class, intent).setup().get();
	}

	static int rows(XListView list) {
		ListAdapter adapter = list.getAdapter();
		// The adapter counts header and footer views too, so they are subtracted. Before any
		// adapter is set, the result is 0.
		return adapter == null ? 0 : adapter.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	@Test
	public void showsPostsAndMembersPageByPageAndOpensAPost() throws Exception {
		server = TestServer.start(posts(22));
		WeiboActivity activity = open();
		final XListView posts = activity.findViewById(R.id.tag_listView1);
		waitFor(() -> rows(posts) == 20);
		assertEquals(20, rows(posts));
		// The list's top padding is expected to equal the style bar's height.
		assertEquals(activity.findViewById(R.id.weibo_style_bar).getHeight(), posts.getPaddingTop());
		// The seconds are multiplied by 1000 and formatted in the default time zone, as the screen
		// is expected to show them.
		assertNotNull(findText(posts, new SimpleDateFormat("yyyy-MM-dd HH:mm").format(1700000000000L)));
		Spanned content = (Spanned) ((TextView) findText(posts, "第1条 @小林 #话题# http://a")).getText();
		// Three colored spans are expected, as many as the content's mention, topic and link.
		assertEquals(3, content.getSpans(0, content.length(), ForegroundColorSpan.class).length);

		posts.setSelection(rows(posts));
		waitFor(() -> rows(posts) == 22);
		assertEquals(22, rows(posts));

		activity.findViewById(R.id.weibo_style2).performClick();
		final XListView users = activity.findViewById(R.id.tag_listView2);
		// The members tab is expected to load the one group-user record.
		waitFor(() -> rows(users) == 1);
		TextView followers = users.findViewById(R.id.count2);
		assertEquals("860", followers.getText().toString());
		// The follower count 860 is expected in #1e88e5, and count1 shows "0" because the record
		// has no such field.
		assertEquals(Color.parseColor("#1e88e5"), followers.getCurrentTextColor());
		assertEquals("0", ((TextView) users.findViewById(R.id.count1)).getText().toString());
		for (String text : new String[] { "女", "杭州", "读好书" }) {
			assertNotNull(text, findText(users, text));
		}

		activity.findViewById(R.id.weibo_style1).performClick();
		posts.setSelection(0);
		// Returns to the posts tab and scrolls to the top. The first row is then found as the
		// parent of its 用户1 text.
		waitFor(() -> findText(posts, "用户1") != null);
		View first = (View) findText(posts, "用户1").getParent();
		first.findViewById(R.id.content_img).performClick();
		Intent image = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.zenbefen.android.factory.ImageViewerActivity", image.getComponent().getClassName());
		// The content image is expected to open the viewer with the large-image url "big", and the
		// forward image with "fbig".
		assertEquals("big", image.getStringExtra("url"));
		first.findViewById(R.id.forward_img).performClick();
		assertEquals("fbig", shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
		first.performClick();
		// Clicking the row itself is expected to open the detail screen with sign weibo.
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(WeiboDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("weibo", detail.getStringExtra("sign"));
	}
}
