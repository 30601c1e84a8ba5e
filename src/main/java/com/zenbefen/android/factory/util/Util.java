/*
 * Small helpers used across the app: sizes in pixels from the screen values in Variable, the
 * network check through the application instance, caching of url answers in FinalDb, logging and
 * resource decoding. The size helpers read Variable.DESITY and Variable.WIDTH, so they give 0
 * until those are set.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.variable.Variable;

import net.tsz.afinal.db.FinalDb;

import java.util.List;

public class Util {

	public static int toDip(int dip) {
		return dip2px(dip);
	}

	public static int dip2px(float dip) {
		// Adding 0.5 before the cast rounds to the nearest pixel: 15 dip at density 1.5 is 22.5,
		// plus 0.5 is 23.0, cast to 23.
		return (int) (dip * Variable.DESITY + 0.5f);
	}

	/** A size given for a screen 320 wide, for this screen's width. */
	public static int parseSize320(int size) {
		// Multiplying before dividing keeps precision in integer arithmetic: size 100 on a screen
		// 1080 wide gives 108000 / 320 = 337.
		return size * Variable.WIDTH / 320;
	}

	public static TextView getNewTextView(Context context) {
		return new TextView(context);
	}

	public static boolean isEmpty(String str) {
		return TextUtils.isEmpty(str);
	}

	public static void setVisibility(View view, int visibility) {
		if (view != null) {
			view.setVisibility(visibility);
		}
	}

	public static boolean isConnected() {
		ConnectivityManager manager = (ConnectivityManager) BaseApplication.getInstance()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** The cached answer of a url, or null. */
	public static Object find(FinalDb fdb, Class<?> clazz, String url) {
		List<?> list = fdb.findAllByWhere(clazz, "url=?", url);
		return list.isEmpty() ? null : list.get(0);
	}

	/** Caches the answer of a url, replacing the one before. */
	public static void save(FinalDb fdb, Class<?> clazz, String data, String url) {
		fdb.deleteByWhere(clazz, "url=?", url);
		DBListBean bean = new DBListBean();
		bean.setUrl(url);
		bean.setData(data);
		// The save time is the current time in milliseconds, stored as text.
		bean.setSave_time(System.currentTimeMillis() + "");
		fdb.save(bean);
	}

	public static void log(String msg) {
		Log.d("factory", msg);
	}

	public static Bitmap getBitMapFromResource(Context context, int resId) {
		return BitmapFactory.decodeResource(context.getResources(), resId);
	}
}
