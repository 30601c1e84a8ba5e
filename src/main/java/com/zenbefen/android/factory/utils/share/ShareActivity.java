package com.zenbefen.android.factory.utils.share;

import android.app.Activity;
import android.os.Bundle;

/** Sends its extras to WeChat; WeiXin closes it. */
public class ShareActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The extras are null when the activity was started without any; they are passed on as
		// they are.
		new WeiXin(this).send(getIntent().getExtras());
	}
}
