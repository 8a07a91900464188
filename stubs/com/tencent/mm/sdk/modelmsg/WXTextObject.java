// Stand-in for the WeChat SDK's text object (a share SDK no registry serves): a text to share.
package com.tencent.mm.sdk.modelmsg;

public class WXTextObject implements WXMediaMessage.IMediaObject {

    public String text;
}
