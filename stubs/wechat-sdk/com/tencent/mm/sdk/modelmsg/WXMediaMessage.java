// Stand-in for the WeChat SDK's WXMediaMessage: a card's fields and its media.
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {

	public IMediaObject mediaObject;
	public String title;
	public String description;
	public byte[] thumbData;

	public WXMediaMessage(IMediaObject mediaObject) {
		this.mediaObject = mediaObject;
	}
}
