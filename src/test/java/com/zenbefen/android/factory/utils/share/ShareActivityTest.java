/*
 * Robolectric tests of ShareActivity and WeiXin that read the Intent started for WeChat, whose
 * extras carry the names the WXAPIFactory stub copies from the request, such as title, thumbData,
 * imageData, webpageUrl and transaction. sent() registers a com.tencent.mm package so the WeChat
 * check passes, starts ShareActivity with the given extras and requires it to finish at once;
 * start() alone leaves WeChat absent.
 */
package com.zenbefen.android.factory.utils.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;

import com.zenbefen.android.factory.factorysharelibrary.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

	private static Activity start(Bundle extras) {
		return Robolectric.buildActivity(ShareActivity.class, new Intent().putExtras(extras)).setup().get();
	}

	private static Intent sent(Bundle extras) {
		PackageInfo wechat = new PackageInfo();
		wechat.packageName = "com.tencent.mm";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
		Activity activity = start(extras);
		// Sending to WeChat must close ShareActivity straight away.
		assertTrue(activity.isFinishing());
		return shadowOf(activity).getNextStartedActivity();
	}

	/**
	 * A missing extra gives null and the length read throws, so a test fails if the key was not
	 * sent.
	 */
	private static Bitmap image(Intent intent, String key) {
		byte[] png = intent.getByteArrayExtra(key);
		return BitmapFactory.decodeByteArray(png, 0, png.length);
	}

	/**
	 * A solid 60 by 60 PNG; its size lets a test tell the bare image apart from the 100 by 100
	 * thumbnail the first test expects.
	 */
	private static byte[] png(int color) {
		Bitmap bm = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
		bm.eraseColor(color);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	@Test
	public void sendsAWebPageCardWithTheLogoThumbnailAndCloses() {
		Bundle extras = new Bundle();
		extras.putString("title", "标题");
		extras.putString("content", "内容");
		extras.putString("content_url", "http://127.0.0.1:8080/a.html");
		Intent intent = sent(extras);
		assertEquals("com.tencent.mm", intent.getPackage());
		assertEquals("标题", intent.getStringExtra("title"));
		assertEquals("内容", intent.getStringExtra("description"));
		assertEquals("http://127.0.0.1:8080/a.html", intent.getStringExtra("webpageUrl"));
		// Link cards use a transaction starting with webpage, and image shares one starting with
		// img.
		assertTrue(intent.getStringExtra("transaction").startsWith("webpage"));
		Bitmap thumb = image(intent, "thumbData");
		assertEquals(100, thumb.getWidth());
		assertEquals(100, thumb.getHeight());
		assertEquals(0xff1e88e5, thumb.getPixel(50, 50));
	}

	@Test
	public void thumbnailTakesTheBitmapBytesThenThePicPathFile() throws Exception {
		File file = File.createTempFile("pic", ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(png(Color.GREEN));
		}
		Bundle extras = new Bundle();
		extras.putByteArray("bitmap", png(Color.RED));
		extras.putString("pic_path", file.getPath());
		Intent intent = sent(extras);
		assertEquals(Color.RED, image(intent, "thumbData").getPixel(50, 50));
		assertTrue(intent.getStringExtra("transaction").startsWith("img"));
		// An empty bitmap array no longer wins, so the thumbnail falls back to the green file at
		// pic_path.
		extras.putByteArray("bitmap", new byte[0]);
		assertEquals(Color.GREEN, image(sent(extras), "thumbData").getPixel(50, 50));
	}

	@Test
	public void onlyWxShareIsBitmap1SendsTheBareImage() {
		Bundle extras = new Bundle();
		extras.putByteArray("bitmap", png(Color.RED));
		extras.putString("title", "标题");
		// Only the exact value 1 sends the bare image with no title; the value true, set below,
		// still gives a card with the title.
		extras.putString("wx_share_is_bitmap", "1");
		Intent intent = sent(extras);
		assertEquals(Color.RED, image(intent, "imageData").getPixel(50, 50));
		assertEquals(60, image(intent, "imageData").getWidth());
		assertNull(intent.getStringExtra("title"));
		assertTrue(intent.getStringExtra("transaction").startsWith("img"));
		extras.putString("wx_share_is_bitmap", "true");
		assertEquals("标题", sent(extras).getStringExtra("title"));
	}

	@Test
	public void withoutWeChatToastsAndClosesUnlessToldNotTo() {
		Activity activity = start(new Bundle());
		assertEquals(activity.getString(R.string.install_wx_client), ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
		assertNull(shadowOf(activity).getNextStartedActivity());
		// A plain Activity hosts WeiXin here, so any finish would come from send; WeChat is not
		// installed in this test, and false keeps the host open.
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		new WeiXin(activity, false).send(new Bundle());
		assertFalse(activity.isFinishing());
	}
}
