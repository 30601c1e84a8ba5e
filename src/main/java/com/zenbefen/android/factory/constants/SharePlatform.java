/*
 * Holds share platform keys as string constants; only one is defined.
 */
package com.zenbefen.android.factory.constants;

public class SharePlatform {

	public static final String SHARE_WEIXINFRIEND = "weiXinFriend";
}
