package nd.sdp.android.im.sdk.friend.impl;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import nd.sdp.android.im.contact.friend.FriendFactory;
import nd.sdp.android.im.contact.friend.FriendSyner;
import nd.sdp.android.im.contact.friend.IFriendAction;
import nd.sdp.android.im.contact.friend.ResultGetFriendList;
import nd.sdp.android.im.contact.friend.model.BlackList;
import nd.sdp.android.im.contact.friend.model.Concern;
import nd.sdp.android.im.contact.friend.model.FriendGroup;
import nd.sdp.android.im.contact.friend.model.FriendRequest;
import nd.sdp.android.im.contact.tool.ClientResourceTool;
import nd.sdp.android.im.contact.tool.ContactDbUtil;
import nd.sdp.android.im.core.IMSDKGlobalVariable;
import nd.sdp.android.im.core.p2PEntityGroup.P2PEntityGroup;
import nd.sdp.android.im.core.p2PEntityGroup.P2PEntityGroupCom;
import nd.sdp.android.im.core.orm.frame.DbUtils;
import nd.sdp.android.im.core.orm.frame.exception.DbException;
import nd.sdp.android.im.core.orm.frame.sqlite.Selector;
import nd.sdp.android.im.core.orm.frame.sqlite.WhereBuilder;
import nd.sdp.android.im.sdk.friend.Friend;
import nd.sdp.android.im.sdk.friend.MyFriends;
import nd.sdp.android.im.sdk.im.concern.IConcernObserver;

/**
 * 好友：请求走好友服务（FriendFactory.FRIEND_BASEURL），好友与黑名单保存在联系人库；
 * 好友通知（FriendNotifyProcessor）经 IFriendAction 更新本地
 */
public final class MyFriendsImpl implements MyFriends, IFriendAction {

    private static final String FRIENDS = "/friends";
    private static final String FRIEND = "/friends/%s";
    private static final String REQUESTS = "/friends/requests";
    private static final String REQUEST = "/friends/requests/%s";
    private static final String BLACKLIST = "/blacklist";
    private static final String CONCERNS = "/concerns";
    private static final String CONCERN = "/concerns/%s";
    private static final String PAGE = "?$offset=%d&$limit=%d";
    private static final int PAGE_SIZE = 100;

    private static final MyFriendsImpl INSTANCE = new MyFriendsImpl();

    /** 特别关注（随好友同步从服务端载入） */
    private final List<Concern> mConcerns = new CopyOnWriteArrayList<>();

    private final List<IConcernObserver> mConcernObservers = new CopyOnWriteArrayList<>();

    private MyFriendsImpl() {

    }

    public static MyFriendsImpl getInstance() {
        return INSTANCE;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    static class ConcernItems {
        @JsonProperty("items")
        public List<Concern> items = new ArrayList<>();
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    static class BlackListItems {
        @JsonProperty("items")
        public List<BlackList> items = new ArrayList<>();
    }

    private static ClientResource resource(String path, Object... args) {
        ClientResource cr = new ClientResource(FriendFactory.FRIEND_BASEURL + String.format(path, args));
        ClientResourceTool.addContactHeader(cr);
        return cr;
    }

    private static DbUtils db() {
        return ContactDbUtil.createDbUtil(IMSDKGlobalVariable.getContext());
    }

    @Override
    public void initFriends() {
        FriendSyner.getInstance().syn();
    }

    /**
     * 以服务端的好友与黑名单替换本地的
     */
    public void synFromServer() throws ResourceException, DbException {
        List<Friend> friends = new ArrayList<>();
        List<Friend> page;
        int offset = 0;
        do {
            page = resource(FRIENDS + PAGE, offset, PAGE_SIZE).get(ResultGetFriendList.class).getList();
            friends.addAll(page);
            offset += PAGE_SIZE;
        } while (page.size() >= PAGE_SIZE);
        List<BlackList> blackLists = resource(BLACKLIST).get(BlackListItems.class).items;
        List<Concern> concerns = resource(CONCERNS).get(ConcernItems.class).items;
        DbUtils db = db();
        db.deleteAndInsert(Friend.class, friends);
        db.deleteAndInsert(BlackList.class, blackLists);
        mConcerns.clear();
        mConcerns.addAll(concerns);
        for (IConcernObserver observer : mConcernObservers) {
            observer.onInitConcern();
        }
    }

    @Override
    public boolean addFriend(FriendRequest request) throws ResourceException {
        Map<String, Object> body = new HashMap<>();
        body.put("uri", request.uri);
        body.put("message", request.note);
        body.put("tag_id", request.friendGroupId);
        Friend friend = resource(REQUESTS).post(body, Friend.class);
        // 对方不需验证时直接成为好友
        if (friend != null && friend.getUserId() != null) {
            onAddFriend(friend);
        }
        return true;
    }

    @Override
    public boolean acceptFriend(String uri, long friendGroupId) throws ResourceException {
        Map<String, Object> body = new HashMap<>();
        body.put("state", 0);
        body.put("tag_id", friendGroupId);
        Friend friend = resource(REQUEST, uri).patch(body, Friend.class);
        if (friend != null) {
            onAddFriend(friend);
        }
        return friend != null;
    }

    @Override
    public boolean rejectFriend(String uri) throws ResourceException {
        Map<String, Object> body = new HashMap<>();
        body.put("state", 1);
        resource(REQUEST, uri).patch(body);
        return true;
    }

    @Override
    public boolean removeFriend(String uri) throws ResourceException {
        resource(FRIEND, uri).delete();
        onRemoveFriend(uri);
        return true;
    }

    @Override
    public boolean isMyFriend(String uri) {
        try {
            return db().findFirst(Selector.from(Friend.class).where("_uri", "=", uri)) != null;
        } catch (DbException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public ResultGetFriendList getFriendListByPage(long friendGroupId, int offset, int limit) {
        Selector selector = Selector.from(Friend.class);
        if (friendGroupId != -1) {
            selector.where("_tag_id", "=", friendGroupId);
        }
        selector.offset(offset);
        if (limit != -1) {
            selector.limit(limit);
        }
        List<Friend> list = null;
        try {
            list = db().findAll(selector);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return new ResultGetFriendList(list == null ? new ArrayList<Friend>() : list);
    }

    @Override
    public boolean isInBlackList(String uri) {
        try {
            return db().findFirst(Selector.from(BlackList.class).where("_fid", "=", uri)) != null;
        } catch (DbException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public String getConversationId(String uri) {
        try {
            P2PEntityGroup group = P2PEntityGroupCom.getP2PEntityGroupByUri(uri);
            return group == null ? null : group.getConvid();
        } catch (ResourceException e) {
            e.printStackTrace();
            return null;
        }
    }

    // ---- 特别关注

    @Override
    public List<Concern> getAllConcernLocal() {
        return new ArrayList<>(mConcerns);
    }

    @Override
    public Concern addConcern(String uri) throws DaoException {
        Map<String, Object> body = new HashMap<>();
        body.put("uri", uri);
        try {
            Concern concern = resource(CONCERNS).post(body, Concern.class);
            onAddConcern(concern);
            return concern;
        } catch (ResourceException e) {
            throw new DaoException(e);
        }
    }

    @Override
    public boolean removeConcern(String uri) throws DaoException {
        try {
            resource(CONCERN, uri).delete();
        } catch (ResourceException e) {
            throw new DaoException(e);
        }
        onDeleteConcern(uri);
        return true;
    }

    @Override
    public Concern getConcern(String uri) throws DaoException {
        try {
            return resource(CONCERN, uri).get(Concern.class);
        } catch (ResourceException e) {
            throw new DaoException(e);
        }
    }

    private Concern findConcern(String uri) {
        for (Concern concern : mConcerns) {
            if (concern.getUri() != null && concern.getUri().equals(uri)) {
                return concern;
            }
        }
        return null;
    }

    /** 关注的人来消息时是否振动（本机设置） */
    @Override
    public Concern setConcernShake(String uri, int shake) {
        Concern concern = findConcern(uri);
        if (concern != null) {
            concern.setShake(shake);
        }
        return concern;
    }

    /** 关注的人来消息时的铃声（本机设置） */
    @Override
    public Concern setConcernRingPath(String uri, String ringPath) {
        Concern concern = findConcern(uri);
        if (concern != null) {
            concern.setRingPath(ringPath);
        }
        return concern;
    }

    @Override
    public void addConcernObserver(IConcernObserver observer) {
        if (observer != null && !mConcernObservers.contains(observer)) {
            mConcernObservers.add(observer);
        }
    }

    @Override
    public void removeConcernObserver(IConcernObserver observer) {
        mConcernObservers.remove(observer);
    }

    // ---- 好友通知

    /** 收到的好友申请只在系统消息里显示，本地不另存 */
    @Override
    public void onReceiveFriendRequest(FriendRequest request) {
    }

    @Override
    public void onFriendRequestStateChanged(FriendRequest request) {
    }

    @Override
    public void onFriendRequestRemove(String uri) {
    }

    @Override
    public void onAddFriend(Friend friend) {
        try {
            db().saveOrUpdate(friend);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRemoveFriend(String uri) {
        try {
            db().delete(Friend.class, WhereBuilder.b("_uri", "=", uri));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onEditFriend(Friend friend) {
        onAddFriend(friend);
    }

    /** 好友分组不在本地保存 */
    @Override
    public void onAddFriendGroup(FriendGroup friendGroup) {
    }

    @Override
    public void onEditFriendGroup(FriendGroup friendGroup) {
    }

    @Override
    public void onRemoveFriendGroup(long friendGroupId) {
    }

    @Override
    public void onAddBlacklist(String uri) {
        BlackList blackList = new BlackList();
        blackList.setUri(uri);
        try {
            db().saveOrUpdate(blackList);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRemoveBlacklist(String uri) {
        try {
            db().delete(BlackList.class, WhereBuilder.b("_fid", "=", uri));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAddConcern(Concern concern) {
        if (concern == null || findConcern(concern.getUri()) != null) {
            return;
        }
        mConcerns.add(concern);
        for (IConcernObserver observer : mConcernObservers) {
            observer.onAddConcern(concern);
        }
    }

    @Override
    public void onDeleteConcern(String uri) {
        Concern concern = findConcern(uri);
        if (concern != null) {
            mConcerns.remove(concern);
            for (IConcernObserver observer : mConcernObservers) {
                observer.onDeleteConcern(uri);
            }
        }
    }
}
