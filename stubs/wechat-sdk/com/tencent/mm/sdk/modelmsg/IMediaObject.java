// Stand-in for the WeChat SDK's IMediaObject: what a message carries.
package com.tencent.mm.sdk.modelmsg;

public interface IMediaObject {
}
