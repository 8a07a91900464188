// Stand-in for the WeChat SDK's send-message request (a share SDK no registry serves): the message
// and the scene (0 a chat, 1 the moments) a share goes to.
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class SendMessageToWX {

    public static class Req extends BaseReq {
        public WXMediaMessage message;
        public int scene;

        @Override
        public int getType() {
            return 2;
        }
    }
}
