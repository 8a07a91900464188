/*
 * Picks the handler for a system notification by its kind and keeps a single handler of each kind
 * for the life of the process. Kinds whose names start with GROUP_ go to the group handler,
 * POL_ND_CHANGE and kinds starting with PSP_ go to the IM handler, and every other kind falls to
 * the friend handler.
 */
package nd.sdp.android.im.core.im.imCore.businessProcessor;

import nd.sdp.android.im.contact.friend.processor.FriendNotifyProcessor;
import nd.sdp.android.im.contact.group.processor.GroupProcessor;
import nd.sdp.android.im.core.im.processor.IMBusinessProcessor;
import nd.sdp.android.im.sdk.friend.impl.MyFriendsImpl;
import nd.sdp.android.im.sdk.im.enumConst.SystemNotify;

/**
 * 按系统通知的种类给出其业务处理者：群通知、好友通知（交给好友列表）、IM 策略通知
 */
public enum BusinessProcessorFactory {
    instance;

    private IBusinessProcessor mGroupProcessor;
    private IBusinessProcessor mFriendProcessor;
    private IBusinessProcessor mIMProcessor;

    /**
     * Synchronized so two threads can't each build a handler of the same kind; a null notification
     * gets null.
     */
    public synchronized IBusinessProcessor getBusinessProcessor(SystemNotify notify) {
        if (notify == null) {
            return null;
        }
        if (notify.name().startsWith("GROUP_")) {
            if (mGroupProcessor == null) {
                mGroupProcessor = new GroupProcessor();
            }
            return mGroupProcessor;
        }
        if (notify == SystemNotify.POL_ND_CHANGE || notify.name().startsWith("PSP_")) {
            if (mIMProcessor == null) {
                mIMProcessor = new IMBusinessProcessor();
            }
            return mIMProcessor;
        }
        if (mFriendProcessor == null) {
            mFriendProcessor = new FriendNotifyProcessor(MyFriendsImpl.getInstance());
        }
        return mFriendProcessor;
    }
}
