/*
 * Checks vod rules that need no full paging: when the resume bar shows, cached rows surviving a
 * failed load, retrying from the failure view, and ConfigureUtils lookups. It reuses the helpers
 * of VodAudioListDetailsActivityTest and TestServer. Tests that want loads to fail set api_host to
 * loopback port 1 instead of starting a server.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.sun.net.httpserver.HttpServer;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.vod.R;

import net.tsz.afinal.db.FinalDb;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class VodAudioRulesTest {

	private HttpServer server;

	@After
	public void stop() {
		if (server != null) {
			server.stop(0);
		}
	}

	@Test
	public void resumeBarHidesWithoutATotalOrForAnotherColumn() throws Exception {
		ConfigureUtils.api_host = "http://127.0.0.1:1";
		// A total of 0 is expected to hide the bar.
		VodAudioListDetailsActivityTest.played("1", 45000, 0);
		VodAudioListDetailsActivity activity = VodAudioListDetailsActivityTest.open();
		assertEquals(View.GONE, activity.findViewById(R.id.vod_audio_list_detail_header_bottom).getVisibility());
		// The saved fid 2 differs from the opened column 1, so the bar is expected to hide.
		VodAudioListDetailsActivityTest.played("2", 45000, 180000);
		activity = VodAudioListDetailsActivityTest.open();
		assertEquals(View.GONE, activity.findViewById(R.id.vod_audio_list_detail_header_bottom).getVisibility());
		// A position 1 ms before the end still shows the bar.
		VodAudioListDetailsActivityTest.played("1", 179999, 180000);
		activity = VodAudioListDetailsActivityTest.open();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.vod_audio_list_detail_header_bottom).getVisibility());
	}

	@Test
	public void cachedRowsStayAndGoToThePlayerWhenTheNetworkFails() throws Exception {
		ConfigureUtils.api_host = "http://127.0.0.1:1";
		// Seeds the cache under the exact first-page URL built from the failing host, so api_host
		// must be set before this call for the key to match.
		Util.save(FinalDb.create(RuntimeEnvironment.getApplication()), DBListBean.class,
				"[{\"id\":\"103\",\"title\":\"缓存的一集\"}]", ConfigureUtils.api_host + "/vod.php?&column_id=1&offset=0");
		VodAudioListDetailsActivityTest.played("1", 45000, 180000);
		final VodAudioListDetailsActivity activity = VodAudioListDetailsActivityTest.open();
		TestServer.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		// The connection error is expected as a toast, while the single cached row stays on
		// screen.
		assertEquals(activity.getString(R.string.error_connection), ShadowToast.getTextOfLatestToast());
		assertEquals(1, VodAudioListDetailsActivityTest.rows(activity));
		assertNotNull(TestServer.findText(activity.getWindow().getDecorView(), "缓存的一集"));

		activity.findViewById(R.id.vod_audio_list_detail_header_bottom).performClick();
		Intent resume = shadowOf(activity).getNextStartedActivity();
		// The resume bar passes the cached rows to the player as items.
		assertEquals("缓存的一集", ((ArrayList<VodBean>) resume.getSerializableExtra("items")).get(0).getTitle());
	}

	@Test
	public void anErrorAnswerShowsTheFailureViewWhichRetries() throws Exception {
		// The server has the column record but no vod rows, and the failure text is expected.
		server = TestServer.start("column id=1 {\"id\":\"1\"}");
		final VodAudioListDetailsActivity activity = VodAudioListDetailsActivityTest.open();
		final View root = activity.getWindow().getDecorView();
		TestServer.waitFor(() -> TestServer.findText(root, "加载失败,点击重试") != null);
		View failure = TestServer.findText(root, "加载失败,点击重试");
		assertNotNull(failure);

		server.stop(0);
		// TestServer.start points api_host at the new server before the retry click, so the retry
		// reaches it. The failure view is expected to hide once 3 rows load.
		server = TestServer.start(VodAudioListDetailsActivityTest.column(3).toArray(new String[0]));
		failure.performClick();
		TestServer.waitFor(() -> VodAudioListDetailsActivityTest.rows(activity) == 3);
		assertEquals(3, VodAudioListDetailsActivityTest.rows(activity));
		assertEquals(View.GONE, failure.getVisibility());
	}

	@Test
	public void configReadsNestedKeysAndJoinsApiPaths() {
		Map<String, String> module = ConfigureUtils.getModuleData("vod");
		assertEquals("音频", ConfigureUtils.getMultiValue(module, "name", ""));
		Map<String, String> api = ConfigureUtils.toMap(module.get("api"));
		// Nested JSON keys are flattened and joined with '/', so "api/vod" holds the vod path.
		assertEquals("vod.php?", module.get("api/vod"));
		ConfigureUtils.api_host = "http://127.0.0.1:9";
		// getUrl is expected to join api_host and the path with '/'.
		assertEquals("http://127.0.0.1:9/vod.php?", ConfigureUtils.getUrl(api, "vod"));
		// A string that is not JSON is expected to yield a map in which getMultiValue falls back
		// to its default.
		assertEquals("d", ConfigureUtils.getMultiValue(ConfigureUtils.toMap("not json"), "name", "d"));
	}
}
