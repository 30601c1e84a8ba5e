// Stand-in for the Sina Weibo SDK's sign-in error (no sign-in is made in this app).
package com.sina.weibo.sdk.auth;

public class WbConnectErrorMessage {
}
