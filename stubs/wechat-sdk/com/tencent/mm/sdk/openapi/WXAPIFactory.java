// Stand-in for the WeChat SDK's WXAPIFactory: WeChat is package com.tencent.mm; a request starts
// it with the request's fields as extras.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;

public class WXAPIFactory {

	public static IWXAPI createWXAPI(final Context context, String appId) {
		return new IWXAPI() {

			@Override
			public boolean registerApp(String appId) {
				// Always true in this stub, with the app id ignored; the WeChat SDK's registerApp
				// can return false, for example when WeChat is not installed.
				return true;
			}

			@Override
			public boolean isWXAppInstalled() {
				try {
					context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
					return true;
				} catch (Exception e) {
					return false;
				}
			}

			@Override
			public boolean sendReq(SendMessageToWX.Req req) {
				Intent intent = new Intent(Intent.ACTION_SEND).setPackage("com.tencent.mm")
						.putExtra("transaction", req.transaction).putExtra("scene", req.scene)
						.putExtra("title", req.message.title).putExtra("description", req.message.description)
						.putExtra("thumbData", req.message.thumbData);
				if (req.message.mediaObject instanceof WXWebpageObject) {
					intent.putExtra("webpageUrl", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
				} else {
					intent.putExtra("imageData", ((WXImageObject) req.message.mediaObject).imageData);
				}
				try {
					context.startActivity(intent);
					return true;
				} catch (Exception e) {
					return false;
				}
			}
		};
	}
}
