/*
 * Robolectric tests that build a ListViewLayout over a TDataAdapterTypeTwo from JSON items and
 * check the row views it produces: title colours, whether brief, time and type marks show, image
 * sizes, and what a row tap starts and stores. Items and styles are written with single quotes and
 * turned into double quotes before parsing. Styles are keyed by cssid, and an item without one
 * takes the global list_style_map. listType is a field so a test can change it before building
 * rows.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.factorybaselibrary.R;
import com.zenbefen.android.factory.util.BrowseHistoryDBUtil.BrowseHistoryBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ReadedUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.view.TDataAdapterTypeTwo;
import com.zenbefen.android.factory.views.ListViewHolder;
import com.zenbefen.android.factory.views.ListViewLayout;

import net.tsz.afinal.db.FinalDb;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class ListRowsTest {

	/**
	 * JUnit makes a new instance per test, so each test gets its own activity and database.
	 */
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	private final FinalDb fdb = FinalDb.create(activity);
	/**
	 * In seconds, the unit publish_time uses in the items.
	 */
	private final long now = System.currentTimeMillis() / 1000;
	private int listType;

	/** The items (JSON with ' for ") as the list module shows them, styles by cssid. */
	private ListViewLayout rows(String styles, String... items) {
		ListViewLayout list = new ListViewLayout(activity, null, 0, 0);
		TDataAdapterTypeTwo adapter = new TDataAdapterTypeTwo(activity, null, fdb, 0);
		adapter.setListType(listType);
		adapter.setModuleData(ConfigureUtils.toMap("{'sign':'news','attrs':{'moduleDetailSlide':'1'}}".replace('\'', '"')),
				ConfigureUtils.toMap(styles.replace('\'', '"')));
		list.setAdapter(adapter);
		// Made the content view so the list lays out and has child views to click.
		activity.setContentView(list);
		// The items are joined into one JSON array before parsing.
		adapter.appendData(ItemBaseBean.parse(("[" + String.join(",", items) + "]").replace('\'', '"')));
		list.showData(false);
		// Runs queued main-thread work so layout and posted updates finish before the asserts.
		shadowOf(Looper.getMainLooper()).idle();
		return list;
	}

	private static ListViewHolder row(ListViewLayout list, int position) {
		// Builds a fresh row for an adapter position, which counts no headers, and returns its
		// holder from the tag.
		return (ListViewHolder) list.getAdapter().getView(position, null, list.getListView()).getTag();
	}

	@Test
	public void tappingARowMarksItReadKeepsItInTheHistoryAndOpensIt() {
		ListViewLayout list = rows("{}", "{'id':'1','title':'新闻一','module_id':'news','content_id':'c1','content_fromid':'9'}",
				"{'id':'2','title':'外链','module_id':'news','outlink':'http://127.0.0.1:1/x'}");
		// On-screen children include the pull header and the headers layout, so the first data row
		// sits after getHeaderViewsCount.
		View first = list.getListView().getChildAt(list.getListView().getHeaderViewsCount());
		ListViewHolder holder = (ListViewHolder) first.getTag();
		assertEquals("新闻一", holder.title_tv.getText().toString());
		assertEquals(Color.parseColor("#222222"), holder.title_tv.getCurrentTextColor());

		first.performClick();
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.zenbefen.android.factory.NewsDetailActivity", detail.getComponent().getClassName());
		assertEquals("1", detail.getStringExtra("id"));
		assertEquals("新闻一", detail.getStringExtra("title"));
		assertEquals("9", detail.getStringExtra("content_fromid"));
		// The detail screen gets the whole list, both items here.
		assertEquals(2, detail.getParcelableArrayListExtra("list").size());
		int read = activity.getColor(R.color.list_item_after_click);
		// The tapped row turns to the read colour at once, and a newly built row for it reads the
		// same from the stored mark.
		assertEquals(read, holder.title_tv.getCurrentTextColor());
		assertTrue(ReadedUtil.isReaded(fdb, "news", "1"));
		assertEquals("c1", fdb.findAllByWhere(BrowseHistoryBean.class, "id=?", "1").get(0).content_id);
		assertEquals(read, row(list, 0).title_tv.getCurrentTextColor());

		// The second item has an outlink, so its tap opens the link with ACTION_VIEW instead of a
		// detail screen.
		list.getListView().getChildAt(list.getListView().getHeaderViewsCount() + 1).performClick();
		Intent outlink = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, outlink.getAction());
		assertEquals("http://127.0.0.1:1/x", outlink.getDataString());
	}

	@Test
	public void briefAndTimeFollowTheCssidStyleThenTheGlobalOne() {
		ConfigureUtils.list_style_map = ConfigureUtils.toMap("{\"showBrief\":\"1\"}");
		ListViewLayout list = rows("{'t':{'showTime':'1'},'c':{'titleAlign':'1','showDate':'1','changeTimeFormat':'1'}}",
				"{'id':'1','module_id':'news','brief':'简介','publish_time':'" + (now - 300) + "'}",
				"{'id':'2','module_id':'news','brief':' ','cssid':'t','publish_time':'" + (now - 7300) + "'}",
				"{'id':'3','module_id':'news','brief':'简介','cssid':'t','publish_time':'" + (now - 90000) + "'}",
				"{'id':'4','module_id':'news','brief':'简介','cssid':'c','publish_time':'" + now + "'}");
		// Item 1 has no cssid, so the global showBrief shows its brief with no time. Item 2's
		// brief is blank and hidden; 7300s is 2.03 hours, shown as "2小时前". Item 3 is over a day
		// old and shows a date. Style c hides item 4's brief and shows the full date and time.
		ListViewHolder plain = row(list, 0), blank = row(list, 1), old = row(list, 2), centred = row(list, 3);
		assertEquals(View.VISIBLE, plain.brief_tv.getVisibility());
		assertEquals("简介", plain.brief_tv.getText().toString());
		assertEquals(View.GONE, plain.time_tv.getVisibility());
		assertEquals(View.GONE, blank.brief_tv.getVisibility());
		assertEquals("2小时前", blank.time_tv.getText().toString());
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date((now - 90000) * 1000)), old.time_tv.getText().toString());
		assertEquals(View.GONE, centred.brief_tv.getVisibility());
		assertEquals(View.VISIBLE, centred.time_tv.getVisibility());
		assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(now * 1000)), centred.time_tv.getText().toString());
	}

	@Test
	public void readTitlesAndTypeMarksFollowTheModule() {
		ListViewHolder audio = row(rows("{}", "{'id':'6','module_id':'news','is_have_content_audio':'1'}"), 0);
		assertEquals(View.VISIBLE, audio.mark_audio_icon.getVisibility());
		assertEquals(View.GONE, audio.mark_video_icon.getVisibility());
		ListViewHolder set = row(rows("{'t':{'showTujiNum':'1'}}", "{'id':'7','module_id':'tuji_x','cssid':'t','tuji_num':'8'}"), 0);
		assertEquals(View.VISIBLE, set.tuji_num.getVisibility());
		assertEquals("8", set.tuji_num.getText().toString());
		listType = 1;
		// Marked read under module vod before the list is built, so a vod item with id 1 starts in
		// the read colour.
		ReadedUtil.saveReaded(fdb, "vod", "1");
		// The vote item also has id 1 but stays unread, since read marks are per module.
		ListViewLayout list = rows("{'p':{'logoImageAlign':'6','titleFontColor':'#123456'}}", "{'id':'1','module_id':'vod'}",
				"{'id':'2','module_id':'vod','cssid':'p'}", "{'id':'1','module_id':'vote'}", "{'id':'4','module_id':'tuji'}",
				"{'id':'5','module_id':'news','is_ad':'1','card_mark':'推广','card_mark_color':'#ff9800'}");
		ListViewHolder vod = row(list, 0), plain = row(list, 1), ad = row(list, 4);
		assertEquals(View.VISIBLE, vod.play_img.getVisibility());
		assertEquals(activity.getColor(R.color.list_item_after_click), vod.title_tv.getCurrentTextColor());
		assertEquals(View.GONE, plain.play_img.getVisibility());
		assertEquals(Color.parseColor("#123456"), plain.title_tv.getCurrentTextColor());
		assertEquals(View.GONE, plain.img_type_tv.getVisibility());
		// Position 2, the vote item, keeps the unread colour.
		assertEquals(Color.parseColor("#222222"), row(list, 2).title_tv.getCurrentTextColor());
		assertEquals("投票", row(list, 2).img_type_tv.getText().toString());
		assertEquals("图集", row(list, 3).img_type_tv.getText().toString());
		assertEquals(View.GONE, row(list, 3).play_img.getVisibility());
		assertEquals(View.VISIBLE, ad.mark_ad.getVisibility());
		assertEquals("推广", ad.mark_ad.getText().toString());
		assertEquals(View.GONE, ad.time_tv.getVisibility());
	}

	@Test
	public void imageTakesTheConfiguredSizeElseTheCardWidthAtTheDefaultRatio() {
		ListViewLayout list = rows("{'s':{'imageWidthAsScreenRatio':'0.5','imageHeightAsWidthRatio':'2'}}",
				"{'id':'1','module_id':'news','cssid':'s'}", "{'id':'2','module_id':'news'}");
		View configured = row(list, 0).index_img, unconfigured = row(list, 1).index_img;
		// A width ratio of 0.5 gives half the screen width, and a height ratio of 2 makes the
		// height half of that: on a 1080px screen, 540 by 270.
		assertEquals(Variable.WIDTH / 2, configured.getLayoutParams().width);
		assertEquals(Variable.WIDTH / 4, configured.getLayoutParams().height);
		// With no size set, the image spans the screen less 10 scaled units each side at 16:9,
		// e.g. 1000px wide gives 562px high.
		int width = Variable.WIDTH - 2 * Util.parseSize320(10);
		assertEquals(width, unconfigured.getLayoutParams().width);
		assertEquals((int) (width / (16 / 9f)), unconfigured.getLayoutParams().height);
	}
}
