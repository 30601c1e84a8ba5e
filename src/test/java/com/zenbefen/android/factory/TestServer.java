package com.zenbefen.android.factory;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.zenbefen.android.factory.util.ConfigureUtils;

import contentserver.ContentServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

/** Starts the content server on a free port with the given records and points the app at it. */
public class TestServer {

	public static HttpServer start(String... records) throws Exception {
		File data = File.createTempFile("records", ".txt");
		data.deleteOnExit();
		Files.write(data.toPath(), Arrays.asList(records), StandardCharsets.UTF_8);
		HttpServer server = ContentServer.start(0, data);
		ConfigureUtils.api_host = "http://127.0.0.1:" + server.getAddress().getPort();
		return server;
	}

	/** Runs the main looper, its clock going on with the time, until done holds, for five seconds at most. */
	public static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(50);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The shown view under root whose text is text, or null. */
	public static View findText(View root, String text) {
		if (!root.isShown()) {
			return null;
		}
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return root;
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			View found = findText(((ViewGroup) root).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
