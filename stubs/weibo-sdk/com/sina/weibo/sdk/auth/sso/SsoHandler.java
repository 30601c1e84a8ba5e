// Stand-in for the Sina Weibo SDK's single sign-on handler: no sign-in is made, so there is no
// result to hand on.
package com.sina.weibo.sdk.auth.sso;

import android.content.Intent;

public class SsoHandler {

	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
