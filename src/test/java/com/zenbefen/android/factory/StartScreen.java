/*
 * Starts the sample-data server on the port taken from ConfigureUtils.api_host, so the app's
 * configured host reaches it. It then builds an intent from system properties and lets the main
 * looper run for waitFor's full span. Finally it walks the decor view to print its texts and
 * renders the view into a PNG. The server is stopped in finally, even when the activity fails to
 * start.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.zenbefen.android.factory.util.ConfigureUtils;

import contentserver.ContentServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: what "adb shell am start" does, under Robolectric. Serves the sample data on the
 * config's port, opens -Dactivity (default Main) with the -Dextras "key=value,key=value" string
 * extras, prints the texts on screen and saves target/screens/&lt;activity&gt;.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartScreen {

	@Test
	public void start() throws Exception {
		String name = System.getProperty("activity", "Main");
		HttpServer server = ContentServer.start(Uri.parse(ConfigureUtils.api_host).getPort(),
				new File("stubs/content-server/data/sample.txt"));
		try {
			Intent intent = new Intent().setClassName("com.zenbefen.android.factory",
					"com.zenbefen.android.factory." + name + "Activity");
			// Each comma-separated piece is split at its first '=', so values may contain '='.
			// Pieces without '=', including the empty default, are skipped. For example,
			// "id=1,sign=vod" gives extras id → "1" and sign → "vod".
			for (String extra : System.getProperty("extras", "").split(",")) {
				if (extra.contains("=")) {
					intent.putExtra(extra.substring(0, extra.indexOf('=')), extra.substring(extra.indexOf('=') + 1));
				}
			}
			// The class is loaded by the name in the intent, so -Dactivity=Weibo opens
			// WeiboActivity. asSubclass throws if the class is not an Activity.
			Activity activity = Robolectric.buildActivity(
					Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
			// The condition is never true, so waitFor runs all its rounds and gives loads and
			// images time to finish before the capture.
			TestServer.waitFor(() -> false);
			View screen = activity.getWindow().getDecorView();
			printTexts(screen);
			// The size comes from the laid-out decor view. createBitmap throws if either size is
			// zero.
			Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
			screen.draw(new Canvas(bitmap));
			new File("target/screens").mkdirs();
			try (FileOutputStream out = new FileOutputStream("target/screens/" + name + ".png")) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("screen saved: target/screens/" + name + ".png");
		} finally {
			server.stop(0);
		}
	}

	private static void printTexts(View view) {
		// Hidden and zero-height views are skipped together with their whole subtree, so only
		// visible text is printed.
		if (!view.isShown() || view.getHeight() == 0) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
