/*
 * Runs HTTP GET requests off the main thread and delivers each outcome back on it. A caller takes
 * the shared instance, then request hands the url to a pool of worker threads; each worker calls
 * get, which opens the connection, rejects any status but 200 and reads the whole body as UTF-8
 * text. The body goes to the success listener, and any IOException, including a malformed url or a
 * non-200 status, goes as text to the error listener. Both are posted through a Handler on the
 * main looper, so listeners may touch views.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Fetches a url on a background thread and answers on the main thread. */
public class DataRequestUtil {

	public interface SuccessResponseListener {
		void successResponse(String response);
	}

	public interface ErrorResponseListener {
		void errorResponse(String error);
	}

	private static DataRequestUtil instance;
	/**
	 * At most three requests run at once; further ones wait in the pool's queue in the order they
	 * came.
	 */
	private ExecutorService executor = Executors.newFixedThreadPool(3);

	/**
	 * Synchronized so that two threads calling first at the same moment still share one instance;
	 * the context is not read.
	 */
	public static synchronized DataRequestUtil getInstance(Context context) {
		if (instance == null) {
			instance = new DataRequestUtil();
		}
		return instance;
	}

	public void request(final String url, final SuccessResponseListener successListener,
			final ErrorResponseListener errorListener) {
		final Handler handler = new Handler(Looper.getMainLooper());
		executor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					final String response = get(url);
					handler.post(new Runnable() {
						@Override
						public void run() {
							successListener.successResponse(response);
						}
					});
				} catch (final IOException e) {
					if (errorListener != null) {
						handler.post(new Runnable() {
							@Override
							public void run() {
								errorListener.errorResponse(e.toString());
							}
						});
					}
				}
			}
		});
	}

	private static String get(String url) throws IOException {
		HttpURLConnection connection;
		try {
			// Sends what is not ASCII percent-encoded, as Android's http client does; escapes
			// already in the url are kept.
			connection = (HttpURLConnection) new URL(new URI(url).toASCIIString()).openConnection();
		} catch (URISyntaxException e) {
			throw new IOException(e);
		}
		connection.setConnectTimeout(10000);
		connection.setReadTimeout(10000);
		try {
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + connection.getResponseCode());
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} finally {
			connection.disconnect();
		}
	}
}
