/*
 * A singleton that implements both the public MyFriends API and the IFriendAction callbacks, so
 * server requests and incoming notifications share the same local-update methods. Each request
 * builds its address from FriendFactory.FRIEND_BASEURL plus a formatted path and adds contact
 * headers. After a request succeeds, the matching on* method updates storage and notifies
 * observers. Friends and blacklist entries live in the contact database. Friend groups and
 * concerns live only in in-memory lists, which hold nothing until synFromServer or a notification
 * fills them.
 */
package nd.sdp.android.im.sdk.friend.impl;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.commons.util.language.MapHelper;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.Collections;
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
import nd.sdp.android.im.sdk.friend.IFriendChangedObserver;
import nd.sdp.android.im.sdk.friend.IFriendGroupChangedObserver;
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
    private static final String BLACK = "/blacklist/%s";
    private static final String FRIEND_GROUPS = "/friends/groups";
    private static final String POLICY = "/friends/policy";
    private static final String CONCERNS = "/concerns";
    private static final String CONCERN = "/concerns/%s";
    /**
     * The paging query appended to FRIENDS. With PAGE_SIZE 100 and offset 200 it becomes
     * "?$offset=200&$limit=100".
     */
    private static final String PAGE = "?$offset=%d&$limit=%d";
    private static final int PAGE_SIZE = 100;

    /**
     * Created eagerly; the private constructor leaves getInstance as the only way to reach it.
     */
    private static final MyFriendsImpl INSTANCE = new MyFriendsImpl();

    /** 特别关注（随好友同步从服务端载入） */
    private final List<Concern> mConcerns = new CopyOnWriteArrayList<>();

    private final List<IConcernObserver> mConcernObservers = new CopyOnWriteArrayList<>();

    /** 特别关注的本机设置（振动、铃声），同步后重新套用 */
    private final Map<String, Integer> mConcernShakes = Collections.synchronizedMap(new HashMap<String, Integer>());

    /**
     * These two maps, keyed by concern uri, hold the user's shake and ring choices. They outlive
     * the wholesale replacement of mConcerns in synFromServer, which copies them onto the freshly
     * fetched Concern objects.
     */
    private final Map<String, String> mConcernRingPaths = Collections.synchronizedMap(new HashMap<String, String>());

    /** 好友分组（随好友同步从服务端载入） */
    private final List<FriendGroup> mFriendGroups = new CopyOnWriteArrayList<>();

    private final List<IFriendChangedObserver> mFriendObservers = new CopyOnWriteArrayList<>();

    private final List<IFriendGroupChangedObserver> mFriendGroupObservers = new CopyOnWriteArrayList<>();

    private MyFriendsImpl() {

    }

    public static MyFriendsImpl getInstance() {
        return INSTANCE;
    }

    /**
     * The four nested classes only unwrap the "items" or "policy" field of a response. Each list
     * starts empty, so a response without the field gives an empty list rather than null.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    static class FriendGroupItems {
        @JsonProperty("items")
        public List<FriendGroup> items = new ArrayList<>();
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    static class Policy {
        @JsonProperty("policy")
        public int policy;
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

    /**
     * Every path goes through String.format, even with no args, so any literal % in a path must be
     * written as %%. For example, FRIEND with "abc" becomes "/friends/abc".
     */
    private static ClientResource resource(String path, Object... args) {
        ClientResource cr = new ClientResource(FriendFactory.FRIEND_BASEURL + String.format(path, args));
        ClientResourceTool.addContactHeader(cr);
        return cr;
    }

    /**
     * Fetched from ContactDbUtil with the SDK-wide context on every call, rather than held in a
     * field.
     */
    private static DbUtils db() {
        return ContactDbUtil.createDbUtil(IMSDKGlobalVariable.getContext());
    }

    @Override
    public void initFriends() {
        // Delegates to FriendSyner; no data is fetched here directly.
        FriendSyner.getInstance().syn();
    }

    /**
     * 以服务端的好友与黑名单替换本地的
     */
    public void synFromServer() throws ResourceException, DbException {
        List<Friend> friends = new ArrayList<>();
        List<Friend> page;
        // Pages through friends 100 at a time until a page comes back short. For 230 friends,
        // requests at offsets 0, 100 and 200 return 100, 100 and 30. Exactly 200 friends need a
        // third request, which returns 0.
        int offset = 0;
        do {
            page = resource(FRIENDS + PAGE, offset, PAGE_SIZE).get(ResultGetFriendList.class).getList();
            friends.addAll(page);
            offset += PAGE_SIZE;
        } while (page.size() >= PAGE_SIZE);
        // All the fetches finish before any local write. A ResourceException from any request
        // therefore leaves the stored friends, blacklist, groups and concerns as they were.
        List<BlackList> blackLists = resource(BLACKLIST).get(BlackListItems.class).items;
        List<Concern> concerns = resource(CONCERNS).get(ConcernItems.class).items;
        List<FriendGroup> friendGroups = resource(FRIEND_GROUPS).get(FriendGroupItems.class).items;
        DbUtils db = db();
        // The database writes come first. A DbException here stops the method before the in-memory
        // lists are touched or any observer runs.
        db.deleteAndInsert(Friend.class, friends);
        db.deleteAndInsert(BlackList.class, blackLists);
        mFriendGroups.clear();
        mFriendGroups.addAll(friendGroups);
        // Group observers run before friend observers. Concern observers run last, after the local
        // settings have been reapplied.
        for (IFriendGroupChangedObserver observer : mFriendGroupObservers) {
            observer.onInitFriendGroup();
        }
        for (IFriendChangedObserver observer : mFriendObservers) {
            observer.onFriendDataInit();
        }
        // Reapplies the local shake and ring settings to the server's concerns before those
        // concerns become visible. Concerns without a uri are kept as sent.
        for (Concern concern : concerns) {
            String uri = concern.getUri();
            if (uri != null && mConcernShakes.containsKey(uri)) {
                concern.setShake(mConcernShakes.get(uri));
            }
            if (uri != null && mConcernRingPaths.containsKey(uri)) {
                concern.setRingPath(mConcernRingPaths.get(uri));
            }
        }
        // The list is replaced rather than merged, so a concern held locally but absent from the
        // server response disappears.
        mConcerns.clear();
        mConcerns.addAll(concerns);
        for (IConcernObserver observer : mConcernObservers) {
            observer.onInitConcern();
        }
    }

    @Override
    public boolean addFriend(FriendRequest request) throws ResourceException {
        // The body uses the friend service's keys: uri for the target, message for the note, and
        // tag_id for the group to place the friend in.
        Map<String, Object> body = new HashMap<>();
        body.put("uri", request.uri);
        body.put("message", request.note);
        body.put("tag_id", request.friendGroupId);
        Friend friend = resource(REQUESTS).post(body, Friend.class);
        // 对方不需验证时直接成为好友
        if (friend != null && friend.getUserId() != null) {
            onAddFriend(friend);
        }
        // True means the request was sent without error, not that a friendship exists yet.
        return true;
    }

    @Override
    public boolean acceptFriend(String uri, long friendGroupId) throws ResourceException {
        Map<String, Object> body = new HashMap<>();
        // State 0 accepts (rejectFriend sends 1). The response is the new friend, which is saved
        // and announced through onAddFriend; a null response yields false.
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
        // No local change follows a rejection.
        resource(REQUEST, uri).patch(body);
        return true;
    }

    @Override
    public boolean removeFriend(String uri) throws ResourceException {
        // The local delete and the notification run only after the server delete succeeds; a
        // ResourceException skips them.
        resource(FRIEND, uri).delete();
        onRemoveFriend(uri);
        return true;
    }

    @Override
    public boolean isMyFriend(String uri) {
        try {
            // Answers from the local table only, so it reflects the last sync or notification. A
            // database error counts as not a friend.
            return db().findFirst(Selector.from(Friend.class).where("_uri", "=", uri)) != null;
        } catch (DbException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public ResultGetFriendList getFriendListByPage(long friendGroupId, int offset, int limit) {
        // For example, (5, 20, 10) selects friends whose _tag_id is 5, skips 20 and returns up to
        // 10, while (-1, 0, -1) returns every stored friend. A database error gives an empty list,
        // never null.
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
            // Blacklist rows are matched on their _fid column. A database error counts as not
            // blacklisted.
            return db().findFirst(Selector.from(BlackList.class).where("_fid", "=", uri)) != null;
        } catch (DbException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean addBlackList(String uri) throws ResourceException {
        Map<String, Object> body = new HashMap<>();
        body.put("uri", uri);
        // The server call comes first, and local storage changes only if it succeeds. Blacklist
        // changes notify no observer.
        resource(BLACKLIST).post(body);
        onAddBlacklist(uri);
        return true;
    }

    @Override
    public boolean removeBlackList(String uri) throws ResourceException {
        resource(BLACK, uri).delete();
        onRemoveBlacklist(uri);
        return true;
    }

    @Override
    public int getAddFriendPolicy() throws ResourceException {
        // Fetched from the server on every call; the result is not cached.
        return resource(POLICY).get(Policy.class).policy;
    }

    @Override
    public long getOrgId() {
        CurrentUser user = UCManager.getInstance().getCurrentUser();
        if (user == null || user.getUser() == null) {
            return 0L;
        }
        // Reads "org_id" from the current user's org extra-info map and falls back to 0 when the
        // key is absent. Having no current user also gives 0.
        return MapHelper.getLongValueByKey(user.getUser().getOrgExInfo(), "org_id", 0L);
    }

    @Override
    public List<FriendGroup> getFriendGroupList() {
        // Returns a copy, so callers cannot add or remove groups in the internal list. The
        // FriendGroup objects themselves are shared, and onEditFriendGroup changes their titles in
        // place.
        return new ArrayList<>(mFriendGroups);
    }

    @Override
    public void addFriendChangedObserver(IFriendChangedObserver observer) {
        // Null and repeated observers are ignored, so each observer is called once per event. The
        // other add*Observer methods follow the same rule.
        if (observer != null && !mFriendObservers.contains(observer)) {
            mFriendObservers.add(observer);
        }
    }

    @Override
    public void removeFriendChangedObserver(IFriendChangedObserver observer) {
        mFriendObservers.remove(observer);
    }

    @Override
    public void addFriendGroupChangedObserver(IFriendGroupChangedObserver observer) {
        if (observer != null && !mFriendGroupObservers.contains(observer)) {
            mFriendGroupObservers.add(observer);
        }
    }

    @Override
    public void removeFriendGroupChangedObserver(IFriendGroupChangedObserver observer) {
        mFriendGroupObservers.remove(observer);
    }

    @Override
    public String getConversationId(String uri) {
        try {
            // Asks the server on every call, with no local cache. A request failure is printed and
            // gives null.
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
        // A copy, so callers cannot change the held concerns list.
        return new ArrayList<>(mConcerns);
    }

    @Override
    public Concern addConcern(String uri) throws DaoException {
        Map<String, Object> body = new HashMap<>();
        body.put("uri", uri);
        try {
            // A ResourceException is rethrown wrapped as DaoException to match the interface. On
            // success, onAddConcern adds the concern only if none with that uri is already held.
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
            // Local removal and observer notification happen only after the server delete
            // succeeds.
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
            // Reads from the server, not from mConcerns, so the local shake and ring settings are
            // not applied to the returned object.
            return resource(CONCERN, uri).get(Concern.class);
        } catch (ResourceException e) {
            throw new DaoException(e);
        }
    }

    /**
     * A linear search by uri. A concern with a null uri never matches, and a null argument finds
     * nothing.
     */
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
        // Only a concern already held is changed, and null is returned for an unknown uri. The
        // value is also kept in mConcernShakes so the next synFromServer reapplies it.
        Concern concern = findConcern(uri);
        if (concern != null) {
            concern.setShake(shake);
            mConcernShakes.put(uri, shake);
        }
        return concern;
    }

    /** 关注的人来消息时的铃声（本机设置） */
    @Override
    public Concern setConcernRingPath(String uri, String ringPath) {
        // Works like setConcernShake, but for the ring path and mConcernRingPaths.
        Concern concern = findConcern(uri);
        if (concern != null) {
            concern.setRingPath(ringPath);
            mConcernRingPaths.put(uri, ringPath);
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

    /**
     * Database errors are printed and swallowed, so callers still notify observers even when the
     * row was not saved.
     */
    private void saveFriend(Friend friend) {
        try {
            db().saveOrUpdate(friend);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAddFriend(Friend friend) {
        saveFriend(friend);
        for (IFriendChangedObserver observer : mFriendObservers) {
            observer.onAddFriend(friend);
        }
    }

    @Override
    public void onRemoveFriend(String uri) {
        try {
            // Deletes by _uri. Observers are told even when no row matched or the delete failed.
            db().delete(Friend.class, WhereBuilder.b("_uri", "=", uri));
        } catch (DbException e) {
            e.printStackTrace();
        }
        for (IFriendChangedObserver observer : mFriendObservers) {
            observer.onRemoveFriend(uri);
        }
    }

    @Override
    public void onEditFriend(Friend friend) {
        // Uses the same save path as onAddFriend, but observers get onFriendInfoChanged.
        saveFriend(friend);
        for (IFriendChangedObserver observer : mFriendObservers) {
            observer.onFriendInfoChanged(friend);
        }
    }

    private FriendGroup findFriendGroup(long id) {
        for (FriendGroup group : mFriendGroups) {
            // Matches by id; the first match wins.
            if (group.id == id) {
                return group;
            }
        }
        return null;
    }

    @Override
    public void onAddFriendGroup(FriendGroup friendGroup) {
        // Null groups and ids already held are ignored, so a repeated group is neither duplicated
        // nor announced again.
        if (friendGroup == null || findFriendGroup(friendGroup.id) != null) {
            return;
        }
        mFriendGroups.add(friendGroup);
        for (IFriendGroupChangedObserver observer : mFriendGroupObservers) {
            observer.onAddFriendGroup(friendGroup);
        }
    }

    @Override
    public void onEditFriendGroup(FriendGroup friendGroup) {
        FriendGroup old = friendGroup == null ? null : findFriendGroup(friendGroup.id);
        if (old == null) {
            return;
        }
        // Only the title is copied into the held object, so references obtained earlier through
        // getFriendGroupList see the rename. Observers receive that held object, not the argument.
        old.title = friendGroup.title;
        for (IFriendGroupChangedObserver observer : mFriendGroupObservers) {
            observer.onRenameFriendGroup(old);
        }
    }

    @Override
    public void onRemoveFriendGroup(long friendGroupId) {
        // Unknown ids are ignored, and no observer is notified.
        FriendGroup old = findFriendGroup(friendGroupId);
        if (old == null) {
            return;
        }
        mFriendGroups.remove(old);
        for (IFriendGroupChangedObserver observer : mFriendGroupObservers) {
            observer.onRemoveFriendGroup(friendGroupId);
        }
    }

    @Override
    public void onAddBlacklist(String uri) {
        // Builds a row from the uri alone. Database errors are printed and swallowed.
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
            // Deletes by _fid, the same column that isInBlackList queries.
            db().delete(BlackList.class, WhereBuilder.b("_fid", "=", uri));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAddConcern(Concern concern) {
        // Null concerns and uris already held are ignored without notifying observers, so one
        // concern is never listed twice.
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
        // Observers are told only when the uri was held. The stored shake and ring settings for
        // that uri stay in their maps.
        Concern concern = findConcern(uri);
        if (concern != null) {
            mConcerns.remove(concern);
            for (IConcernObserver observer : mConcernObservers) {
                observer.onDeleteConcern(uri);
            }
        }
    }
}
