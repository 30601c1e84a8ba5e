package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.Map;

/**
 * Routes between screens. A route names a module's sign, a screen and its parameters; the screen
 * is the activity com.zenbefen.android.factory.&lt;screen&gt;Activity.
 */
public class Go2Util {

	public static String join(String sign, String className, Map<String, String> params) {
		Uri.Builder builder = new Uri.Builder().scheme("route").authority(sign).path(className);
		if (params != null) {
			for (Map.Entry<String, String> param : params.entrySet()) {
				builder.appendQueryParameter(param.getKey(), param.getValue());
			}
		}
		return builder.build().toString();
	}

	/** Opens outlink when set, else the route's screen; an empty screen is the module's detail. */
	public static void goTo(Context context, String link, String outlink, String title, Bundle bundle) {
		Intent intent;
		// An outside link wins, and link is then not read; it opens in whatever app handles the
		// view intent.
		if (!TextUtils.isEmpty(outlink)) {
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse(outlink));
		} else {
			Uri uri = Uri.parse(link);
			String sign = uri.getAuthority();
			String className = uri.getPath().replace("/", "");
			if (TextUtils.isEmpty(className) && !TextUtils.isEmpty(sign)) {
				// An empty path builds the name from the sign: sign "news" gives NewsDetail, so
				// the class com.zenbefen.android.factory.NewsDetailActivity.
				className = sign.substring(0, 1).toUpperCase() + sign.substring(1) + "Detail";
			}
			intent = new Intent().setClassName(context, "com.zenbefen.android.factory." + className + "Activity");
			if (bundle != null) {
				intent.putExtras(bundle);
			}
			intent.putExtra("sign", sign);
			for (String key : uri.getQueryParameterNames()) {
				intent.putExtra(key, uri.getQueryParameter(key));
			}
		}
		// Starting an activity from a context that is not an activity, such as the application,
		// needs a new task.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	public static void startDetailActivity(Context context, String sign, String className, Map<String, String> params,
			Bundle bundle) {
		goTo(context, join(sign, className, params), "", "", bundle);
	}
}
