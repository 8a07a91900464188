/*
 * Keeps an in-memory map of the current user's conversations, keyed by conversation id, and
 * publishes that map through a BehaviorSubject whenever the map reports a change or
 * triggerChangeList is called. Lookups check the map first and fall back to
 * ConversationDbOperator, and anything found in the database is added to the map through
 * addConversation. addConversation is the shared entry point that also requests the partner's read
 * cursor for one-to-one personal chats. init must run before cached reads are useful, because it
 * replaces the map's contents with up to 200 conversations loaded from the database.
 */
package nd.sdp.android.im.core.im.conversation;

import android.database.DataSetObserver;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.nd.sdp.core.aidl.PartnerInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nd.sdp.android.im.core.utils.ArrayUtils;
import nd.sdp.android.im.core.utils.ObservableHashMap;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

import rx.Observable;
import rx.functions.Func1;
import rx.subjects.BehaviorSubject;

/**
 * 会话管理器,使用订阅者模式来通知会话组, 也可以单独订阅某一个会话，当会话有更新触发对应订阅者更新
 */
public enum  ConversationManager {
    INSTANCE;

    /**
     * Declared before mConversations because field initializers run in source order, so it is
     * already set when the map is built with it. Each change notice re-emits the live map itself,
     * not a copy.
     */
    private DataSetObserver mCallback = new DataSetObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            mListPublishSubject.onNext(mConversations);
        }
    };

    //当前登录用户所有会话列表
    @NonNull
    private final ObservableHashMap<String, IConversation> mConversations =
            new ObservableHashMap<>(mCallback);

    /**
     * BehaviorSubject replays the latest map to each new subscriber, so late subscribers still get
     * the current conversations without waiting for the next change.
     */
    private BehaviorSubject<Map<String, IConversation>> mListPublishSubject = BehaviorSubject.create();

    /**
     * ConversationManager初始化</br>
     * 初始化会话List</>
     * */
    public void init(){
        // Locks on the map so a concurrent init cannot interleave its clear and putAll with
        // another one.
        synchronized (mConversations) {
            //初始化会话列表
            List<IConversation> listTemp = getAllConversationsFromDB(null, 200);
            //新数据进行map转化
            Map<String, IConversation> mapTemp = new HashMap<>();
            // If two rows share a conversation id, the later one overwrites the earlier, and the
            // HashMap does not keep the sorted order produced by getAllConversationsFromDB.
            for (IConversation iConversation : listTemp) {
                mapTemp.put(iConversation.getConversationId(), iConversation);
            }
            // The map is cleared and then refilled from the finished temporary map, so the
            // database read happens before the cached data is touched.
            mConversations.clear();
            mConversations.putAll(mapTemp);
        }
    }

    /**
     * 外部获取当前会话列表的订阅者</br>
     * 现先转换为会话List再分发出去</>
     * @return 所有会话转化为List之后的数据
     */
    public Observable<List<IConversation>> getConversations(){
        // Each emission is turned into a new ArrayList of the map's values, so subscribers get a
        // list they can hold on to instead of the live map.
        return mListPublishSubject.asObservable().map(new Func1<Map<String, IConversation>, List<IConversation>>() {
            @Override
            public List<IConversation> call(Map<String, IConversation> stringIConversationMap) {
                ArrayList<IConversation> result = new ArrayList<>();
                for(IConversation iConversation: stringIConversationMap.values()){
                    result.add(iConversation);
                }
                return result;
            }
        });
    }

    /**
     * 通过线程ID获取该线程IConversation</br>
     * 如果内存中不存在则查询数据库，把数据库查询的数据加入缓存并返回
     * @param id 线程id
     * @return 标识这个线程的业务对象
     */
    public IConversation getConversation(String id) {
        IConversation result = null;
        // An empty or null id returns null without touching the map or the database.
        if(!TextUtils.isEmpty(id)){
            result = mConversations.get(id);
            if(result == null){
                result = ConversationDbOperator.getConversation(id);
                // addConversation ignores null, so a database miss leaves the map unchanged and
                // null is returned.
                addConversation(result);
            }
        }

        return result;
    }

    /**
     * 删除指定的会话</br>
     * 通过线程ID删除这个线程</>
     *
     * @param convid 线程ID
     * @return true 删除成功 false 删除失败
     */
    public boolean removeConversation(String convid) {
        boolean removeResult = false;
        // Only conversations already in memory are deleted, so an id that exists only in the
        // database returns false and nothing is removed.
        if (!TextUtils.isEmpty(convid)) {
            IConversation conv = mConversations.get(convid);
            if (conv != null) {
                // Every cached conversation is expected to be a ConversationImpl here, because its
                // messages and extra info are deleted before the map entry is removed.
                ConversationImpl conversationImpl = (ConversationImpl) conv;
                conversationImpl.deleteAllMessageAndExtraInfo();//删除会话以及会话消息
                mConversations.remove(convid);
                removeResult = true;
            }
        }

        return removeResult;
    }

    public void updateConversationId(ConversationImpl conversation){
        ConversationBean bean = conversation.getBean();
        // The entry is re-keyed from the bean's local id to the conversation's current id. For
        // example, a conversation stored under local id "L1" that now reports id "C9" ends up
        // stored only under "C9".
        mConversations.remove(bean.getLocalConversationId());//移除旧会话ID
        mConversations.put(conversation.getConversationId(), conversation);//以新ID重新存放
    }

    /**
     * 获取当前所有有最新消息的会话列表</br>
     * ConversationList 中没有被删除 lastmsgdate！= 0 的会话</>
     *
     * @return 线程列表
     */
    public synchronized List<IConversation> getAllRecentConversations() {
        List<IConversation> conversations;
        // Only conversations with a last message time above zero are kept, and an empty map gives
        // a new empty list, so the result is never null.
        if (!mConversations.isEmpty()) {
            conversations = new ArrayList<>();
            for (IConversation list : mConversations.values()) {
                if (list != null && (list.getLastMsgTime() > 0)) {
                    conversations.add(list);
                }
            }
        } else {
            conversations = new ArrayList<>();
        }

        return conversations;
    }

    @NonNull
    private List<IConversation> getAllConversationsFromDB(MessageEntity entityType, int limit) {
        // Loads up to limit rows for the given entity type, attaches extension info, and sorts
        // them by ConversationImpl's natural order. The result is never null.
        List<ConversationImpl> convsTemp = ConversationDbOperator.getAllConversation(entityType, limit);
        List<IConversation> result = new ArrayList<>();
        if (!ArrayUtils.isEmpty(convsTemp)) {
            convsTemp = getExtInfoForConversations(convsTemp);
            if(!ArrayUtils.isEmpty(convsTemp)) {
                Collections.sort(convsTemp);
                result.addAll(convsTemp);
            }
        }
        return result;
    }

    private List<ConversationImpl> getExtInfoForConversations(List<ConversationImpl> convsTemp) {
        if(!ArrayUtils.isEmpty(convsTemp)) {
            // All extension records are read once, then every record is passed to every non-null
            // conversation through addToCache.
            List<ConversationExt> convsExtInfoTemp = ConversationExtDBOperator.getAllConversationExtInfo();
            for (ConversationImpl impl : convsTemp) {
                if (impl != null) {
                    for (ConversationExt conversationExt : convsExtInfoTemp) {
                        impl.addToCache(conversationExt);
                    }
                }
            }
        }
        return convsTemp;
    }

    public List<IConversation> getAllGroupConversations() {
        // Reads from the database on each call, not from the in-memory map, and returns at most
        // 200 conversations.
        return getAllConversationsFromDB(MessageEntity.GROUP, 200);
    }

    /**
     * 新建会话</br>
     * 通过线程id，对象对这个线程赋予其他特性</>
     *
     * @param id         线程id
     * @param chatterURI 对端URI
     * @param sessionType 会话类型，单聊、群聊
     */
    public ConversationImpl createNewConversation(String id, String chatterURI, EntityGroupType sessionType){
        ConversationImpl conversation = null;
        // Returns null when chatterURI is empty or sessionType is null. An empty id is allowed,
        // but then initExtraInfo is skipped.
        if(!TextUtils.isEmpty(chatterURI) && sessionType != null){
            ConversationBean bean = new ConversationBean(id, chatterURI, sessionType);
            conversation = ConversationImpl.createInstance(bean);
            if(!TextUtils.isEmpty(id)) {
                conversation.initExtraInfo();
            }
            // The conversation is saved to the database before it is cached, so the row exists by
            // the time subscribers see the map change.
            ConversationDbOperator.saveOrUpdateConversation(conversation);
            addConversation(conversation);
        }
        return conversation;
    }

    /**
     * 从外部添加会话到内存</br>
     * 比如从服务器同步下来，添加到内存</>
     *
     * @param conv 业务实体
     * @return true 添加成功 false 添加失败
     */
    public boolean addConversation(IConversation conv) {
        boolean result = false;
        // Returns false for null input or when contains reports the conversation as already
        // present, and in that case no partner request is sent.
        if (conv != null && !mConversations.contains(conv)) {
            mConversations.put(conv.getConversationId(), conv);
            // For a one-to-one chat with a personal user, the partner's read cursor is requested
            // right away as a batch of one.
            if(conv.getEntityGroupTypeValue() == EntityGroupType.P2P.getValue()
                    && MessageEntity.isPersonalUser(conv.getChatterURI())) {
                PartnerInfo partnerInfo = new PartnerInfo(conv.getConversationId(), conv.getChatterURI());
                List<PartnerInfo> listteTemp = new ArrayList<>();
                listteTemp.add(partnerInfo);
                _IMManager.instance.getCoreOperator().getPartnerReadCursorBatch(listteTemp);
            }
            result = true;
        }
        return result;
    }

    /**
     * 通过uri获取会话 默认会话类型为p2p
     * @param chatterURI 会话uri
     * @return 会话
     */
    public IConversation getConversationByUri(String chatterURI){
        return getConversationByUri(chatterURI, EntityGroupType.P2P);
    }

    /**
     * 通过uri和会话类型获取会话
     * @param chatterURI 会话对象uri
     * @param entityGroupType 会话类型
     * @return 会话
     */
    public IConversation getConversationByUri(String chatterURI, EntityGroupType entityGroupType){
        IConversation result = null;
        if(!TextUtils.isEmpty(chatterURI) && entityGroupType != null) {
            if (!mConversations.isEmpty()) {
                List<IConversation> conversations = new ArrayList<>();
                // The loop iterates over a snapshot of the values instead of the live map. It
                // returns the first conversation whose URI and group type both match.
                conversations.addAll(mConversations.values());
                for (IConversation temp : conversations) {
                    if (temp != null && chatterURI.equals(temp.getChatterURI()) && temp.getEntityGroupTypeValue() == entityGroupType.getValue()) {
                        result = temp;
                        break;
                    }
                }
            }
            //内存中没有时,从数据库中查询并添加到内存
            if (result == null) {
                // On a memory miss the database is queried by URI and type value, and any hit is
                // cached through addConversation.
                result = ConversationDbOperator.getConversationByUri(chatterURI, entityGroupType.getValue());
                addConversation(result);
            }
        }

        return result;
    }

    /**
     * 通过会话ID删除会话</br>
     * 只从数据库删除</>
     * @param conversationId 会话ID
     * @return true 删除成功 false 删除失败
     */
    public boolean deleteConversationFromDb(String conversationId) {
        // Deletes only the database row. The in-memory map and subscribers are not updated.
        return ConversationDbOperator.deleteConversation(conversationId);
    }

    /**
     * 通知触发会话更新
     */
    public void triggerChangeList() {
        // Re-publishes the current map even when nothing in it changed, so subscribers can refresh
        // after conversations are modified in place.
        mListPublishSubject.onNext(mConversations);
    }

    /** 获取所有的agent类型会话列表*/
    public List<IConversation> getAllAgentConversation() {
        return getAllConversationsFromDB(MessageEntity.APP_AGENT, 200);
    }

    /**清空内存中的所有会话*/
    public void clear() {
        // Empties only the in-memory map. Database rows stay and are reloaded by the next init or
        // lookup.
        mConversations.clear();
    }

    /**
     * 拿到当前会话中所有未删除用户会话列表的对方最新阅读位置
     */
    public void getPartnerReadCursorBatch(){
        // Builds on getAllRecentConversations, so only conversations with a last message time
        // above zero are considered. It sends one batched request, and only if at least one
        // one-to-one personal chat is found.
        List<IConversation> list = getAllRecentConversations();
        if(!list.isEmpty()){
            List<PartnerInfo> listteTemp = new ArrayList<>();
            for (IConversation conv:list) {
                if(conv.getEntityGroupTypeValue() == EntityGroupType.P2P.getValue() && MessageEntity.isPersonalUser(conv.getChatterURI())){
                    PartnerInfo partnerInfo = new PartnerInfo(conv.getConversationId(), conv.getChatterURI());
                    listteTemp.add(partnerInfo);
                }
            }
            if(!listteTemp.isEmpty()){
                _IMManager.instance.getCoreOperator().getPartnerReadCursorBatch(listteTemp);
            }
        }
    }
}
