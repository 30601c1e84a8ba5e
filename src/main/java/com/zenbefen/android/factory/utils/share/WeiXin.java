/*
 * Shares either a single picture or a titled web link to WeChat through the WeChat SDK, using the
 * app id in Variable.WEIXIN_APP_ID. Only send(Bundle) does real work: it registers the app, stops
 * early with a toast when the client is missing, picks a picture and builds a 100x100 thumbnail,
 * then builds an image or webpage request depending on "wx_share_is_bitmap". The isFinish flag
 * decides whether the host activity is closed once sending ends, fails or is skipped.
 */
package com.zenbefen.android.factory.utils.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;

import com.zenbefen.android.factory.constants.SharePlatform;
import com.zenbefen.android.factory.factorysharelibrary.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.utils.IShare;
import com.zenbefen.android.factory.variable.Variable;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.util.Map;

public class WeiXin extends IShare {
	/**
	 * Copied unchanged into req.scene for both message kinds; it starts at 0 and nothing in this
	 * class changes it.
	 */
	int scene = 0;// 0 会话 1 朋友圈
	/**
	 * Defaults to true, so the one-argument constructor always finishes the activity after
	 * send(Bundle); the two-argument form can keep it open.
	 */
	boolean isFinish=true;
	public WeiXin(Activity mActivity) {
		super(mActivity);
	}
	public WeiXin(Activity mActivity,boolean isFinish) {
		super(mActivity);
		this.isFinish=isFinish;
	}
	@Override
	public String getName() {
		return getString(R.string.wxchat_plat);
	}

	@Override
	public String getPlant() {
		return "weiXinFriend";
	}

	@Override
	public int getIcon() {
		return 0;
	}
	
	@Override
	public int getIcon(Map<String, Integer> iconMap) {
		// The map must hold SHARE_WEIXINFRIEND: a missing key gives null, and unboxing it to int
		// throws NullPointerException.
		return iconMap.get(SharePlatform.SHARE_WEIXINFRIEND);
	}

	@Override
	public void auth(AuthListener al,boolean isGetUserInfo) {
	}

	@Override
	public boolean isSessionValid() {
		return true;
	}

	@Override
	public void send(String title, String content, String content_url,
			Bitmap bitBmp, String pic_path) { 
	}

	@Override
	public void send(Bundle data) {
		Util.log("appid:"+Variable.WEIXIN_APP_ID);
		IWXAPI api = WXAPIFactory.createWXAPI(mActivity,
				Variable.WEIXIN_APP_ID);
		// Registration runs on every send, before the installed check and before sendReq.
		api.registerApp(Variable.WEIXIN_APP_ID);

		// When WeChat is absent nothing is built or sent; the toast shows and the activity closes
		// only if isFinish is set.
		if (!api.isWXAppInstalled()) {
			showToast(R.string.install_wx_client, 100);
			if(isFinish){
				finishActivity();
			}
			return;
		}

		try {
			// Image source order: the "bitmap" byte array first, then the file at "pic_path", then
			// the app logo when neither gives a picture; the thumbnail is always 100x100 whatever
			// the source size.
			byte[] bis = data.getByteArray("bitmap");
			Bitmap bm = ShareUtils.getBitmapByByte(bis);
			if (bm == null) {
				if (!TextUtils.isEmpty(data.getString("pic_path"))) {
					bm = BitmapFactory.decodeFile(data.getString("pic_path"));
				}
				if (bm == null) {
					bm = Util.getBitMapFromResource(mActivity,
							R.drawable.app_logo);
				}
			}
			//设置缩略图  
	        Bitmap thumbBmp = Bitmap.createScaledBitmap(bm, 100, 100, true);  
			
			// Only the exact string "1" picks the image message; null or any other value falls
			// through to the webpage message.
			String wx_share_is_bitmap = data.getString("wx_share_is_bitmap");
			if (TextUtils.equals("1", wx_share_is_bitmap)) {
				// 图片
				WXImageObject imgObj = new WXImageObject(bm);
				WXMediaMessage msg = new WXMediaMessage(imgObj);
				msg.mediaObject = imgObj;
				msg.thumbData = bmpToByteArray(thumbBmp, false);
				SendMessageToWX.Req req = new SendMessageToWX.Req();
				req.transaction = buildTransaction("img");
				req.message = msg;
				req.scene = scene;
				Util.log("W2:" + api.sendReq(req));
			} else {
				// Object初始化
				WXWebpageObject webpage = new WXWebpageObject();
				webpage.webpageUrl = data.getString("content_url");

				// 用WXWebpageObject对象初始化一个WXMediaMessage对象
				WXMediaMessage msg = new WXMediaMessage(webpage);
				msg.description = data.getString("content");
				msg.title = data.getString("title");
				msg.thumbData = bmpToByteArray(thumbBmp, false);

				// WXMediaMessage转换成SendMessageToWX.Req
				SendMessageToWX.Req req = new SendMessageToWX.Req();
				// Only the transaction label changes here; the message stays a webpage even when
				// pic_path is set, e.g. "img" followed by the current millis instead of "webpage"
				// followed by it.
				if (!TextUtils.isEmpty(data.getString("pic_path"))) {
					req.transaction = buildTransaction("img");
				} else {
					req.transaction = buildTransaction("webpage");
				}
				req.message = msg;
				req.scene = scene;
				Util.log("W2:" + api.sendReq(req));
			}
			// The image object keeps its own copy of the full picture, so bm is no longer needed.
			bm.recycle();// 回收bitmap空间
		} catch (Exception e) {
			// Any exception while building or sending is only printed, and control still reaches
			// the finish step below.
			e.printStackTrace();
		}
		if(isFinish){
			finishActivity();
		}
	}
	
	@Override
	public boolean byThirdApp() {
		return true;
	}

	/**
	 * PNG is lossless, so the quality value 100 has no effect; send passes needRecycle false, so
	 * the thumbnail is left alive.
	 */
	public byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {  
        ByteArrayOutputStream output = new ByteArrayOutputStream();  
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);  
        if (needRecycle) {  
        	bmp.recycle();  
        }   
        byte[] result = output.toByteArray();  
        try {  
        	output.close();  
        } catch (Exception e) {  
        	e.printStackTrace();  
        }     
       return result;  
	} 
	
	/**
	 * The label is the type followed by the current time in milliseconds, e.g. "img" and 12345
	 * give "img12345"; a null type gives just the digits.
	 */
	private String buildTransaction(final String type) {  
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();  
    }  
}
