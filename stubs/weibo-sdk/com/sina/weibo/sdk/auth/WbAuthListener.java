// Stand-in for the Sina Weibo SDK's sign-in callback (no sign-in is made in this app).
package com.sina.weibo.sdk.auth;

public interface WbAuthListener {

	void onSuccess(Oauth2AccessToken token);

	void cancel();

	void onFailure(WbConnectErrorMessage errorMessage);
}
