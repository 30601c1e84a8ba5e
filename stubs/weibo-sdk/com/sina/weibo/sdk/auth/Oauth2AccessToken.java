// Stand-in for the Sina Weibo SDK's sign-in token (no sign-in is made in this app): token, uid, expiry.
package com.sina.weibo.sdk.auth;

public class Oauth2AccessToken {

	/**
	 * Nothing sets these, so the getters give null and 0, unlike the SDK's token.
	 */
	private String token;
	private String uid;
	private long expiresTime;

	public String getToken() {
		return token;
	}

	public String getUid() {
		return uid;
	}

	public long getExpiresTime() {
		return expiresTime;
	}
}
