/*
 * Keeps the current user's official-account subscriptions in the local database in step with the
 * server, and offers subscribe, unsubscribe, collect, search and lookup operations. Every call
 * goes through the OfficialAccountOperator held in mOper, which mixes server requests with
 * db-prefixed local-store calls. initMyOfficialAccounts is meant to run first for a signed-in
 * user. On an io thread it rebinds the operator, registers the system-message observer, replaces
 * the stored list with the server's, syncs public-number conversations and reports a loading
 * status. The mutating operations write the store and notify OAObserverManager only after the
 * server returns a non-null detail.
 */
package nd.sdp.android.im.contact.psp;

import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;
import nd.sdp.android.im.contact.psp.bean.ResultGetPspInfoList;
import nd.sdp.android.im.contact.psp.bean.ResultGetPspSubInfoList;
import nd.sdp.android.im.contact.psp.bean.ResultGetRecommendPspList;
import nd.sdp.android.im.contact.psp.core.OAComFactory;
import nd.sdp.android.im.contact.psp.core.OfficialAccountOperator;
import nd.sdp.android.im.contact.psp.enumConst.OfficialAccountType;
import nd.sdp.android.im.contact.psp.observer.IMSysMsgListener;
import nd.sdp.android.im.contact.psp.observer.OAObserverManager;
import nd.sdp.android.im.core.IMSDKGlobalVariable;
import nd.sdp.android.im.core.IMSDKInstanceHolder;
import nd.sdp.android.im.core.common.IMCommonInterface;
import nd.sdp.android.im.core.im.conversation.interfaces.IConversationSynchronize;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 我的公众号列表
 */
public enum MyOfficialAccounts {
    INSTANCE;

    public static final int PAGE_SIZE = 100;
    /**
     * Records the uid passed to initMyOfficialAccounts, and is written only when that uid is
     * positive.
     */
    private long currentUID = 0;

    /**
     * The operator is bound to the context and user uri when the enum class loads, and is bound
     * again to the current uri each time the accounts are initialised for a user.
     */
    private OfficialAccountOperator mOper = OAComFactory.getPspOperator(
            IMSDKGlobalVariable.getContext(),IMSDKGlobalVariable.getCurrentUri());

    /**
     * 初始化公号：注册系统消息监听，并异步从后台加载订阅列表刷新数据库
     *
     * @param uid 当前UID
     */
    public void initMyOfficialAccounts(final long uid) {
        // The source emits no items and signals no completion, so the subscriber's onError is the
        // only callback that has work to do.
        Observable<Void> observable = Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> pSubscriber) {

                // A uid of zero or below leaves the operator, the observer registration and the
                // stored list unchanged.
                if (uid > 0) {
                    currentUID = uid;
                    // The operator is rebuilt so later calls use the uri of the user signed in
                    // now, not the one current when the enum loaded.
                    mOper = OAComFactory.getPspOperator(
                            IMSDKGlobalVariable.getContext(), IMSDKGlobalVariable.getCurrentUri());
                    IMSysMsgListener.getInstance().regIMSysMsgObserver();

                    loadSubscribeList();
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

        // Subscribing starts the work on the io scheduler; any failure inside call is logged and
        // reported as a failed load.
        observable.subscribe(new Subscriber<Void>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Logger.e(MyOfficialAccounts.class, "initMyOfficialAccounts exception");
                OAObserverManager.getInstance().notifyOALoadingStatusChanged(10022);
            }

            @Override
            public void onNext(Void pVoid) {
            }
        });
    }

    /**
     * Notifies status 10021 after a successful refresh, and 10022 after a null server result or a
     * ResourceException.
     */
    private void loadSubscribeList() {
        try {
            ResultGetPspSubInfoList result = mOper.getSubOfficialAccountList();
            if (result == null) {

                OAObserverManager.getInstance().notifyOALoadingStatusChanged(10022);
            } else {

                List<OfficialAccountDetail> list_total = result.getItems();

                // All stored accounts are deleted before the server list is saved, so accounts the
                // user no longer follows disappear from the store.
                mOper.dbDeleteAllOfficialAccount();

                int size = list_total.size();
                for (int i = 0; i < size; i++) {

                    OfficialAccountDetail info = list_total.get(i);
                    // Null entries in the server list are skipped for storage.
                    if (info != null) {

                        mOper.dbSaveOrUpdateOfficialAccountInfo(info);
                    }
                }
                // Conversations are synced against the list just fetched, before the success
                // status is sent.
                syncPspConversation(list_total);

                OAObserverManager.getInstance().notifyOALoadingStatusChanged(10021);
            }
        } catch (ResourceException e) {
            OAObserverManager.getInstance().notifyOALoadingStatusChanged(10022);
            Logger.e(getClass(), "loadSubscribeList exception");
        }
    }

    /**
     * 订阅公号
     *
     * @param pspid 公号id
     * @return 公号详细信息
     */
    public OfficialAccountDetail subscribeOfficialAccount(long pspid) throws ResourceException {
        OfficialAccountDetail detail = null;

        // The server is called first. The store and observers change only when a detail comes
        // back, and a ResourceException propagates to the caller with nothing stored.
        detail = mOper.subscribeOfficialAccount(pspid);

        if (null != detail) {

            mOper.dbSaveOrUpdateOfficialAccountInfo(detail);
            OAObserverManager.getInstance().notifyOfficialAccountSubed(detail);
        }

        return detail;
    }

    /**
     * 取消订阅公号
     *
     * @param pspid 公号id
     * @return 公号详细信息
     */
    public OfficialAccountDetail unsubscribeOfficialAccount(long pspid) throws ResourceException {
        OfficialAccountDetail detail = null;
        // The stored record is read before the server call because its row is deleted on success,
        // and its conv_id is still needed afterwards to reset the no-disturb setting.
        final OfficialAccountDetail old = getOfficialAccount(pspid);
        detail = mOper.unsubscribeOfficialAccount(pspid);

        if (null != detail) {

            mOper.dbDeleteOfficialAccountInfo(pspid);
            OAObserverManager.getInstance().notifyOfficialAccountUnSubed(detail);
            if(old != null){
                IMCommonInterface.resetNoDisturb(old.getConv_id());
            }

        }

        return detail;
    }

    /**
     * 收藏公号
     *
     * @param pspid 公号id
     * @return 公号详细信息
     */
    public OfficialAccountDetail collectOfficialAccount(long pspid) throws ResourceException {
        OfficialAccountDetail detail = null;

        // Collecting uses the same store-and-notify steps as subscribing, including the subscribed
        // notification.
        detail = mOper.collectOfficialAccount(pspid);

        if (null != detail) {

            mOper.dbSaveOrUpdateOfficialAccountInfo(detail);
            OAObserverManager.getInstance().notifyOfficialAccountSubed(detail);
        }

        return detail;
    }

    /**
     * 取消收藏公号
     *
     * @param pspid 公号id
     * @return 公号详细信息
     */
    public OfficialAccountDetail cancelCollectOfficialAccount(long pspid) throws ResourceException {
        OfficialAccountDetail detail = null;

        // Unlike unsubscribe, cancelling a collect notifies observers but leaves the stored record
        // in place.
        detail = mOper.cancelCollectOfficialAccount(pspid);

        if (null != detail) {

            OAObserverManager.getInstance().notifyOfficialAccountUnSubed(detail);
        }

        return detail;
    }

    /**
     * 获取我的公众号列表
     *
     * @param pAccountType 公号类型
     * @param ioff         分页起始位置
     * @param icount       分页大小,<0 表示所有数据
     */
    public List<OfficialAccountDetail> getSubscribeListByPage(OfficialAccountType pAccountType, int ioff, int icount) {
        List<OfficialAccountDetail> presult = mOper.dbGetMyOfficialAccount(pAccountType, ioff, icount);

        // The method never returns null; a null from the store becomes an empty list.
        if (null == presult) {
            presult = new ArrayList<>();
        }

        return presult;
    }

    /**
     * 按关键字搜索公众号
     *
     * @param ioff    分页起始位置
     * @param icount  分页大小
     */
    public ResultGetPspInfoList searchPublicSrvByKeyword(String key, int ioff, int icount) throws ResourceException {
        ResultGetPspInfoList presult = null;

        presult = mOper.searchOfficialAccount(key, ioff, icount);

        return presult;
    }

    /**
     * 获取推荐公号列表
     *
     * @param skip  分页起始位置
     * @param limit 分页大小
     */
    public ResultGetRecommendPspList getRecommendPspList(int skip, int limit) throws ResourceException {

        // Each recommended item's follow flag is set in place from the local store. An item absent
        // from the store is UN_FOLLOWED. A stored item of type ENT, in any letter case, is
        // FOLLOWED only when is_visible is 1. A stored item of any other type is FOLLOWED.
        ResultGetRecommendPspList presult = mOper.getRecommendPspList(skip, limit);
        if (presult != null && presult.getItems() != null && presult.getItems().size() > 0) {
            List<OfficialAccountDetail> details = presult.getItems();
            for (OfficialAccountDetail detail : details) {
                OfficialAccountDetail dbItem = getOfficialAccount(detail.getPsp_id());
                if (dbItem == null) {
                    //不存在
                    detail.setIsFollowed(OfficialAccountDetail.IS_FOLLOWED.UN_FOLLOWED);
                } else {
                    //ENT 时，需要根据 isvisible 来判定，服务号默认关注
                    if ("ENT".equalsIgnoreCase(dbItem.getType())) {
                        if (dbItem.getIs_visible() == 1) {
                            detail.setIsFollowed(OfficialAccountDetail.IS_FOLLOWED.FOLLOWED);
                        } else {
                            detail.setIsFollowed(OfficialAccountDetail.IS_FOLLOWED.UN_FOLLOWED);
                        }
                    } else {
                        detail.setIsFollowed(OfficialAccountDetail.IS_FOLLOWED.FOLLOWED);
                    }
                }
            }
        }
        return presult;
    }

    /**
     * 从DB搜索我的公众号列表
     *
     * @param ioff    分页起始位置
     * @param icount  分页大小
     */
    public List<OfficialAccountDetail> searchLocalOfficialAccount(String key, int ioff, int icount) {
        // Unlike getSubscribeListByPage, the result is passed through exactly as the store returns
        // it, with no empty-list substitution.
        List<OfficialAccountDetail> resultList = mOper.dbSearchOfficialAccount(key, ioff, icount);

        return resultList;
    }

    /**
     * 获取公号详情
     */
    public OfficialAccountDetail getOfficialAccount(Long pspid) {
        OfficialAccountDetail presult = null;

        // Reads only the local store; no server request is made.
        presult = mOper.dbGetOfficialAccountInfo(pspid);

        return presult;
    }

    /**
     * 同步会话列表
     */
    private void syncPspConversation(List<OfficialAccountDetail> listTotal) {

        // A null list means every stored account is used; a count of -1 asks for all rows, per the
        // paging rule of getSubscribeListByPage.
        if (listTotal == null) {
            listTotal = getSubscribeListByPage(OfficialAccountType.OfficialAccountAll, 0, -1);
        }

        ArrayList<String> conversationIdList = new ArrayList<>();

        // Conversation ids are collected in list order, one for each account.
        for (OfficialAccountDetail item : listTotal) {
            conversationIdList.add(item.getConv_id());
        }

        IConversationSynchronize synchronize = IMSDKInstanceHolder.INSTANCE.getConversationSynchronizeFactory().getSynchronizeInterface(MessageEntity.PUBLIC_NUMBER);
        // The sync is skipped when no synchronizer is registered for public-number conversations.
        if (synchronize != null) {
            synchronize.syncConversation(conversationIdList);
        }
    }

    /**
     * 根据静态会话ID获取公号详情
     */
    public OfficialAccountDetail dbGetOfficialAccountByConvID(String conversationId) {
        // This is a local-store lookup only, keyed by the account's conversation id.
        return mOper.dbGetOfficialAccountByConvID(conversationId);
    }

    /**
     * 根据uri获取公号详情
     */
    public OfficialAccountDetail getPspInfoByUri(String uri){
        // This is a local-store lookup only, keyed by the account's uri.
        return mOper.dbGetOfficialAccountByUri(uri);
    }
}
