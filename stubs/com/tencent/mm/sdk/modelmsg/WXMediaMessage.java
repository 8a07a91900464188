// Stand-in for the WeChat SDK's media message (a share SDK no registry serves): what a share holds.
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {

    public interface IMediaObject {
    }

    public String title;
    public String description;
    public IMediaObject mediaObject;
}
