/*
 * Stores and clears the Weibo token in the private preferences file "weibo_access_token", under
 * the keys token, uid and expires_time. commit writes to disk before it returns.
 */
package com.zenbefen.android.factory.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/** Keeps the Weibo sign-in token in shared preferences. */
public class AccessTokenKeeper {

	private static SharedPreferences preferences(Context context) {
		return context.getSharedPreferences("weibo_access_token", Context.MODE_PRIVATE);
	}

	public static void writeAccessToken(Context context, Oauth2AccessToken token) {
		preferences(context).edit().putString("token", token.getToken()).putString("uid", token.getUid())
				.putLong("expires_time", token.getExpiresTime()).commit();
	}

	public static void clear(Context context) {
		preferences(context).edit().clear().commit();
	}
}
