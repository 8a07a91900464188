/*
 * Enum singleton that fronts the IM SDK. It keeps the application context, creates the core
 * operator lazily, and forwards conversation, friend, group and observer calls to other
 * singletons. init or setIMManager must run first, because getCoreOperator throws when no context
 * is set. startIM runs only when a logged-in user with a positive uid exists; it starts the notify
 * service, then starts, binds and starts the core service. stopIM reverses this: it clears
 * dispatch state and caches, then unbinds and stops the core service, and finally resets the
 * global uid to 0.
 */
package nd.sdp.android.im.sdk;

import android.content.Context;

import com.nd.sdp.core.aidl.IMessage;
import com.nd.sdp.im.transportlayer.Utils.TransportLogUtils;
import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.UCManager;

import java.util.List;

import nd.sdp.android.im.contact.friend.BlacklistFilter;
import nd.sdp.android.im.contact.friend.FriendSyner;
import nd.sdp.android.im.contact.group.DisableGroupMsgFilter;
import nd.sdp.android.im.contact.psp.observer.IMSysMsgListener;
import nd.sdp.android.im.core.IMSDKGlobalVariable;
import nd.sdp.android.im.core.IMSDKInstanceHolder;
import nd.sdp.android.im.core.im.MessageDispatcher;
import nd.sdp.android.im.core.im.imCore.codec.IMSGlobalVariable;
import nd.sdp.android.im.core.im.imCore.codec.manager.ICacheOperator;
import nd.sdp.android.im.core.im.imCore.codec.manager.ICoreOperator;
import nd.sdp.android.im.core.im.imCore.codec.manager.IMCoreLayerOperator;
import nd.sdp.android.im.core.im.imCore.messageComplete.MessageCompleteManager;
import nd.sdp.android.im.core.im.messageBurn.MessageBurnerFactory;
import nd.sdp.android.im.core.im.messagePool.UnknownContactProcessor;
import nd.sdp.android.im.core.orm.IMDbUtils;
import nd.sdp.android.im.core.policy.messageFilter.MessageFilter;
import nd.sdp.android.im.notifyservice.NotifyService;
import nd.sdp.android.im.sdk.fileTransmit.SessionProvider;
import nd.sdp.android.im.sdk.friend.MyFriends;
import nd.sdp.android.im.sdk.friend.impl.MyFriendsImpl;
import nd.sdp.android.im.sdk.group.MyGroups;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.enumConst.IMConnectionStatus;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.observer.IIMDbUpgradeListener;
import nd.sdp.android.im.sdk.im.observer.IIMObserver;

import rx.Observable;

/**
 * IMSDK API 暴露实例
 */
public enum _IMManager {

    instance;

    public static final String TAG = "_IMManager";
    /**
     * Created on first use by getCoreOperator and then kept. Neither stopIM nor setIMManager
     * resets it, so it keeps the context it was built with.
     */
    private ICoreOperator mCoreOperator = null;
    private Context mAppContext;

    /**
     * 初始化配置
     * @param context
     */
    public void init(Context context) {
        // Stored as the application context, so the singleton holds a context that lives as long
        // as the process.
        mAppContext = context.getApplicationContext();
        // 初始化全局变更
        IMSDKGlobalVariable.setContext(mAppContext);

        // 注册IM系统消息监听
        IMSysMsgListener.getInstance().regIMSysMsgObserver();
        // 添加黑名单过滤器
        MessageFilter.instance.registerMessageFilter(MessageEntity.PERSON,new BlacklistFilter());
        // 添加禁发群消息过滤器
        MessageFilter.instance.registerMessageFilter(MessageEntity.GROUP,new DisableGroupMsgFilter());

    }

    public ICoreOperator getCoreOperator() {
        if (this.mCoreOperator != null) {
            return this.mCoreOperator;
        } else if (mAppContext != null) {
            this.mCoreOperator = new IMCoreLayerOperator(mAppContext);
            return this.mCoreOperator;
        }
        // Reached when neither init nor setIMManager has stored a context; the exception carries
        // an empty message.
        throw new IllegalArgumentException("");
    }

    public ICacheOperator getCache() {
        // Casts the same operator object, so the cache view and the core view share state. A core
        // operator that is not an ICacheOperator throws ClassCastException here.
        return (ICacheOperator) getCoreOperator();
    }

    public Context getContext() {
        return mAppContext;
    }

    /**
     * Rebinds to a user without the listener and filter registration that init does. It sets the
     * context and uid, then clears the instance holder and the message burners. A core operator
     * built earlier is kept.
     */
    public void setIMManager(long uid, Context context) {
        // 初始化全局变更
        mAppContext = context.getApplicationContext();
        IMSDKGlobalVariable.setContext(mAppContext);
        IMSDKGlobalVariable.setUid(uid);
        IMSDKInstanceHolder.INSTANCE.clear();
        MessageBurnerFactory.INSTANCE.clearAll();
    }

    public IConversation getConversation(String conversationId) {
        return IMSDKInstanceHolder.INSTANCE.getConversationManager().getConversation(conversationId);
    }



    /**
     * 删除会话
     *
     * @param id 会话id
     */
    public void removeConversation(String id) {
        // An unknown id does nothing. Otherwise the latest message, if there is one, is marked
        // read through the core operator before the conversation is removed.
        IConversation conversation = IMSDKInstanceHolder.INSTANCE.getConversationManager().getConversation(id);
        if(conversation != null){
            ISDPMessage message = conversation.getLatestMessage();
            if(message != null) {
                getCoreOperator().markReadConvMessage((IMessage) message);
            }
            IMSDKInstanceHolder.INSTANCE.getConversationManager().removeConversation(id);
        }
    }

    public List<IConversation> getAllConversations() {
        return IMSDKInstanceHolder.INSTANCE.getConversationManager().getAllRecentConversations();
    }

    public Observable<List<IConversation>> getObservableConversations() {
        // Returns the conversation manager's Observable directly; nothing subscribes to it here.
        return IMSDKInstanceHolder.INSTANCE.getConversationManager().getConversations();
    }

    public MyFriends getMyFriends() {
        return MyFriendsImpl.getInstance();
    }

    public MyGroups getMyGroups(){
        return MyGroups.getInstance();
    }

    /**
     * 启动IM发送消息循环队列
     *
     * @return 当前用户有效并已启动时为true
     */
    public Boolean startIM() {
        // Returns false without starting anything when there is no current user or the user's uid
        // is 0 or negative.
        Boolean isIMStartSuccess = false;
        CurrentUser user = UCManager.getInstance().getCurrentUser();
        if(user == null || user.getUser() == null || user.getUser().getUid() <= 0){
            return isIMStartSuccess;
        }
        // Order: the notify service starts first, then the core service is started, bound to, and
        // told to start IM.
        NotifyService.startService(getContext());
        getCoreOperator().startCoreService();
        getCoreOperator().bindCoreService();
        getCoreOperator().startIM();
        isIMStartSuccess = true;
        return isIMStartSuccess;
    }


    /**
     * 停止IM会话
     * @return
     */
    public Boolean stopIM() {
        // Clears dispatcher state and resets the completion subscription before the shared
        // teardown in stopIM(true).
        MessageDispatcher.instance.clear();

        MessageCompleteManager.INSTANCE.initSubscription();
        NotifyService.stopService(getContext());
        stopIM(true);
        // Only this path unbinds and stops the core service, after stopIM(true) has cleared the
        // caches; the global uid is reset last.
        getCoreOperator().unbindCoreService();
        getCoreOperator().stopCoreService();
        IMSDKGlobalVariable.setUid(0);
        return true;
    }


    /**
     * 停止IM服务
     *
     * @param isNormalShutdown 是否正常关闭
     * @return
     */
    public boolean stopIM(boolean isNormalShutdown) {
        // The flag appears only in this log line; the body runs the same for true and false.
        TransportLogUtils.UploadLogW("trans", "stopIM:" + isNormalShutdown);
        // Stops IM and clears the per-session singletons, but leaves the services bound and
        // running and the uid set; stopIM() adds those steps.
        getCoreOperator().stopIM();
        IMSDKInstanceHolder.INSTANCE.clear();
        SessionProvider.instance.clear();
        UnknownContactProcessor.INSTANCE.clear();
        MessageBurnerFactory.INSTANCE.clearAll();
        FriendSyner.getInstance().close();
        return true;
    }

    /**
     * 添加IM观察者
     *
     * @param iimObserver 观察者
     */
    public void addIMObserver(IIMObserver iimObserver) {
        MessageDispatcher.instance.addIMObserver(iimObserver);
    }

    public Observable<Void> getForceOfflineObservable() {
        return MessageDispatcher.instance.getForceOffline();
    }

    public Observable<IMConnectionStatus> getIMConnectionStatusObservable(){
        return MessageDispatcher.instance.getIMConnectionStatus();
    }

    /**
     * 移除IM观察者
     *
     * @param iimObserver 观察者
     */
    public void removeIMObserver(IIMObserver iimObserver) {
        MessageDispatcher.instance.removeIMObserver(iimObserver);
    }

    /**
     * 获取IM连接相关状态 ConnectionStatus
     * @return ConnectionStatus
     */
    public IMConnectionStatus getIMConnectStatus(){
        // Maps the core operator's raw status to an IMConnectionStatus through translateStatus.
        return IMConnectionStatus.translateStatus(getCoreOperator().getConnectionStatus());
    }

    public long getServerTime() {
        return IMSGlobalVariable.getInstance().computeServertime();
    }

    public void setDbUpdateListener(IIMDbUpgradeListener listener){
        // Assigns a static field, so the last listener set replaces any earlier one.
        IMDbUtils.listener = listener;
    }

    public List<IConversation> getAllAgentConversation(){
        return IMSDKInstanceHolder.INSTANCE.getConversationManager().getAllAgentConversation();
    }

    public IConversation createConversation(String deprecatedConversationId,String gid, EntityGroupType type){
        // Passes the deprecated id through unchanged, together with gid and type.
        return IMSDKInstanceHolder.INSTANCE.getConversationManager().createNewConversation(deprecatedConversationId,gid,type);
    }
}
