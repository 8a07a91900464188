package nd.sdp.android.im.sdk.friend;

import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.List;

import nd.sdp.android.im.contact.friend.ResultGetFriendList;
import nd.sdp.android.im.contact.friend.model.Concern;
import nd.sdp.android.im.contact.friend.model.FriendRequest;
import nd.sdp.android.im.sdk.im.concern.IConcernObserver;

/**
 * 当前用户的好友与黑名单
 */
public interface MyFriends {
    /** 从服务端同步好友与黑名单到本地 */
    void initFriends();

    /** 发出好友申请（request.uri 为对方，note 为附言） */
    boolean addFriend(FriendRequest request) throws ResourceException;

    /** 同意 uri 的好友申请，放入分组 friendGroupId */
    boolean acceptFriend(String uri, long friendGroupId) throws ResourceException;

    boolean rejectFriend(String uri) throws ResourceException;

    boolean removeFriend(String uri) throws ResourceException;

    boolean isMyFriend(String uri);

    /** 本地的好友（friendGroupId 为 -1 时不分组；limit 为 -1 时不限） */
    ResultGetFriendList getFriendListByPage(long friendGroupId, int offset, int limit);

    boolean isInBlackList(String uri);

    /** 与 uri 单聊的会话ID；取不到为null */
    String getConversationId(String uri);

    // ---- 特别关注

    List<Concern> getAllConcernLocal();

    Concern addConcern(String uri) throws DaoException;

    boolean removeConcern(String uri) throws DaoException;

    Concern getConcern(String uri) throws DaoException;

    Concern setConcernShake(String uri, int shake);

    Concern setConcernRingPath(String uri, String ringPath);

    void addConcernObserver(IConcernObserver observer);

    void removeConcernObserver(IConcernObserver observer);
}
