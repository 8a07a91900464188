package nd.sdp.android.im.core.im.imCore.codec.manager;

import com.nd.sdp.core.aidl.IMessage;

/** The messages handed to the core service and not yet answered, by their local message id. */
public interface ICacheOperator {
    void addCacheMessage(IMessage msg);

    void delCacheMessage(IMessage msg);

    IMessage getCacheMessage(String pLocalMsgID);
}
