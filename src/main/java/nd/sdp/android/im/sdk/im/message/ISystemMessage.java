package nd.sdp.android.im.sdk.im.message;

import nd.sdp.android.im.sdk.im.enumConst.SystemNotify;

/** A system notification (groups, friends...). */
public interface ISystemMessage extends ISDPMessage {
    SystemNotify getSystemNotify();

    long getGid();
}
