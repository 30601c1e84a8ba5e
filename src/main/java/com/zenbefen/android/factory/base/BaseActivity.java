/*
 * Gives every screen toast helpers; the resource id variant resolves its string and shows it
 * through CustomToast.
 */
package com.zenbefen.android.factory.base;

import android.app.Activity;

import com.zenbefen.android.factory.widget.CustomToast;

public class BaseActivity extends Activity {

	public void showToast(String msg, int duration) {
		CustomToast.showToast(this, msg, duration);
	}

	public void showToast(int resId, int duration) {
		showToast(getString(resId), duration);
	}
}
