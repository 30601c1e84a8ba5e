/*
 * Base for each share platform: subclasses supply the name, icon, sign-in, session check and
 * sending, while this class holds the hosting activity and uses it for strings, toasts and
 * finishing. Callers can drive any platform through these methods alone, sending either separate
 * fields or a Bundle. AuthListener declares no methods.
 */
package com.zenbefen.android.factory.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.zenbefen.android.factory.widget.CustomToast;

import java.util.Map;

/** A share platform, for the activity hosting the share. */
public abstract class IShare {

	public interface AuthListener {
	}

	protected Activity mActivity;

	public IShare(Activity mActivity) {
		this.mActivity = mActivity;
	}

	public String getString(int resId) {
		return mActivity.getString(resId);
	}

	public void showToast(int resId, int duration) {
		CustomToast.showToast(mActivity, getString(resId), duration);
	}

	public void finishActivity() {
		mActivity.finish();
	}

	public abstract String getName();

	public abstract String getPlant();

	public abstract int getIcon();

	public abstract int getIcon(Map<String, Integer> iconMap);

	public abstract void auth(AuthListener al, boolean isGetUserInfo);

	public abstract boolean isSessionValid();

	public abstract void send(String title, String content, String content_url, Bitmap bitBmp, String pic_path);

	public abstract void send(Bundle data);

	public abstract boolean byThirdApp();
}
