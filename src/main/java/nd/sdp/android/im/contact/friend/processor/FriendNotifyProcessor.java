/*
 * Turns friend-related system notifications into calls on one IFriendAction. processBusiness
 * parses the whole raw message as JSON, switches on the SystemNotify type and hands the JSON
 * object to a private handler. The handlers read plain fields with optString or optLong, or use
 * Jackson to turn a nested JSON string into a Friend, FriendGroup or Concern, and then call the
 * matching callback. A parse failure is printed and dropped, so no callback runs for that
 * notification.
 */
package nd.sdp.android.im.contact.friend.processor;

import android.text.TextUtils;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.smartcan.commons.util.logger.Logger;

import nd.sdp.android.im.contact.friend.IFriendAction;
import nd.sdp.android.im.contact.friend.model.Concern;
import nd.sdp.android.im.contact.friend.model.FriendGroup;
import nd.sdp.android.im.contact.friend.model.FriendRequest;
import nd.sdp.android.im.core.IMSDKGlobalVariable;
import nd.sdp.android.im.core.im.imCore.businessProcessor.IBusinessProcessor;
import nd.sdp.android.im.core.im.messageImpl.SystemMessageImpl;
import nd.sdp.android.im.sdk.friend.Friend;
import nd.sdp.android.im.sdk.im.enumConst.SystemNotify;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 好友通知处理类
 */
public class FriendNotifyProcessor implements IBusinessProcessor {
    /**
     * 通知信息的扩展消息中的好友业务JSON属性名称
     */
    public static final String FIELD_FRIEND = "friend";

    /**
     * 添加好友2
     * sender
     */
    public static final String FIELD_FRIEND_SENDER = "friend_sender";
    /**
     * 添加好友2
     * receiver
     */
    public static final String FIELD_FRIEND_RECIEVER = "friend_receiver";

    /**
     * 对应通知信息的扩展消息中的好友业务JSON属性名称
     * 被申请好友的Uri
     */
    public static final String FIELD_FRIEND_URI = "uri";
    /**
     * 对应通知信息的扩展消息中的好友业务JSON属性名称
     * 申请好友的附加消息
     */
    public static final String FIELD_FRIEND_MESSAGE = "message";
    /**
     * 对应通知信息的扩展消息中的好友分组业务JSON属性名称
     * 好友分组信息
     */
    public static final String FIELD_FRIEND_GROUP_TAG = "tag";

    /**
     * JSON key whose value is the serialized Concern in a CONCERN_ADD notification.
     */
    public static final String FIELD_CONCERN = "concern";
    /**
     * 好友响应
     */
    private IFriendAction mIFriendAction;

    /**
     * Every handler calls the given action without a null check, so a null here throws on the
     * first handled notification.
     */
    public FriendNotifyProcessor(IFriendAction friendAction) {
        mIFriendAction = friendAction;
    }

    /**
     * 处理通知信息业务
     *
     * @param pMessage 通知消息
     */
    @Override
    public void processBusiness(SystemMessageImpl pMessage) {
        JSONObject pObject;
        // Null messages and messages without a notify type are dropped before any parsing.
        if (pMessage == null) {
            return;
        }
        SystemNotify pNotify = pMessage.getSystemNotify();
        if (pNotify == null) {
            return;
        }
        try {
            // The raw message is the business JSON. Malformed text ends processing after the stack
            // trace, with no callback.
            pObject = new JSONObject(pMessage.getRawMessage());
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        Logger.d(this.getClass().getSimpleName(),
                "processBusiness: " + pNotify.name());
        // Notify types with no case here reach the default branch and are ignored.
        switch (pNotify) {
            //移除好友
            case FRIEND_REMOVED:
                doRemoveFriend(pObject);
                break;
            //添加好友
            case FRIEND_ACCEPTED:
            // Both types carry the full Friend under the "friend" key, so they share one handler.
            case FRIEND_WITHOUT_APPROVAL:
                doAddFriend(pObject);
                break;
            // This type carries both parties, under "friend_sender" and "friend_receiver", so it
            // needs its own handler to choose which one is the new friend.
            case FRIEND_APPROVAL_CONVERSATION:
                //添加好友(子类型：2)
                doAddFriend2(pObject);
                break;
            //修改好友信息
            case FRIEND_EDIT:
                doEditFriend(pObject);
                break;
            //增加黑名单
            case BLACK_ADD:
                doAddBlacklist(pObject);
                break;
            //移除黑名单
            case BLACK_REMOVE:
                doRemoveBlacklist(pObject);
                break;
            //增加分组
            case FRIEND_GROUP_ADD:
                doFriendGroupAdd(pObject);
                break;
            //删除分组
            case FRIEND_GROUP_DEL:
                doFriendGroupDel(pObject);
                break;
            //更新分组
            case FRIEND_GROUP_MODIFY:
                doFriendGroupModify(pObject);
                break;
            case CONCERN_ADD:
                doAddConcern(pObject);
                break;
            case CONCERN_DELETE:
                doDeleteConcern(pObject);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean isNeedShowInUI(SystemNotify notify, JSONObject osJson) {
        // The decision comes only from the notify constant's own flag. The JSON argument is not
        // read, and a null type gives false.
        return (notify == null) ? false : notify.getValue();
    }

    //接收到好友请求
    private void doFriendRequestReceive(JSONObject object) {
        // optString yields an empty string for a missing key, so a request with an empty uri or
        // note can still reach onReceiveFriendRequest.
        FriendRequest pRequest = new FriendRequest();
        pRequest.uri = object.optString(FIELD_FRIEND_URI);
        pRequest.note = object.optString(FIELD_FRIEND_MESSAGE);
        pRequest.state = -1;
        pRequest.operator = 1;
        pRequest.friendGroupId = 0L;
        mIFriendAction.onReceiveFriendRequest(pRequest);
    }

    //拒绝好友请求
    private void doFriendRequestRefuse(JSONObject object) {
        FriendRequest pRequest = new FriendRequest();
        pRequest.uri = object.optString(FIELD_FRIEND_URI);
        pRequest.note = "";
        pRequest.state = 1;
        pRequest.operator = 2;
        pRequest.friendGroupId =
                0L;
        mIFriendAction.onFriendRequestStateChanged(pRequest);
    }

    //移除好友请求
    private void doFriendRequestRemove(JSONObject object) {
        // The uri is forwarded as read, even when empty.
        mIFriendAction.onFriendRequestRemove(
                object.optString(FIELD_FRIEND_URI));
    }

    //添加好友
    private void doAddFriend(JSONObject object) {
        // A missing "friend" key gives an empty string, which Jackson cannot map. The catch below
        // swallows that, so onAddFriend is not called.
        String info = object.optString(FIELD_FRIEND);
        if (info != null) {
            ObjectMapper mapper = new ObjectMapper();
            try {
                Friend friend = mapper.readValue(info, Friend.class);
                mIFriendAction.onAddFriend(friend);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //添加好友(子类型：2)
    private void doAddFriend2(JSONObject object) {
        String info = object.optString(FIELD_FRIEND_RECIEVER);
        if (info != null) {
            ObjectMapper mapper = new ObjectMapper();
            try {
                Friend friend = mapper.readValue(info, Friend.class);
                //如果receiver是自己就用sender构造好友对象
                if (friend.getUserId().equals(IMSDKGlobalVariable.getCurrentUri())) {
                    info = object.optString(FIELD_FRIEND_SENDER);
                    if (info == null) {
                        return;
                    } else {
                        friend = mapper.readValue(info, Friend.class);
                    }
                }
                mIFriendAction.onAddFriend(friend);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 接受方同意好友请求
     *
     * @param pFriend 好友实体
     */
    private void onAcceptFriendRequest(JSONObject object, Friend pFriend) {
        String opertorUri = object.optString(FIELD_FRIEND_URI);
        // The state change is reported only when the uri in the JSON differs from the current
        // user, that is, when the other side acted. The request's uri and group id come from the
        // parsed friend.
        if (!IMSDKGlobalVariable.getCurrentUri().equals(opertorUri)) {
            FriendRequest pFriendRequest = new FriendRequest();
            pFriendRequest.uri = pFriend.getUserId();
            pFriendRequest.note = null;
            pFriendRequest.state = 0;
            pFriendRequest.operator =
                    1;
            pFriendRequest.friendGroupId = pFriend.getFriendGroupId();
            mIFriendAction.onFriendRequestStateChanged(pFriendRequest);
        }
    }

    //移除好友
    private void doRemoveFriend(JSONObject object) {
        String uri = object.optString(FIELD_FRIEND_URI);
        // Empty or missing uris are ignored, so onRemoveFriend always gets a non-empty string.
        if (!TextUtils.isEmpty(uri)) {
            mIFriendAction.onRemoveFriend(uri);
        }
    }


    //编辑好友信息
    private void doEditFriend(JSONObject object) {
        String info = object.optString(FIELD_FRIEND);
        if (info != null) {
            ObjectMapper mapper = new ObjectMapper();
            try {
                Friend friend = mapper.readValue(info, Friend.class);
                mIFriendAction.onEditFriend(friend);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //更新分组
    private void doFriendGroupModify(JSONObject object) {
        // The group JSON sits under "tag". A missing key or a bad body fails in readValue and is
        // only printed.
        String info = object.optString(FIELD_FRIEND_GROUP_TAG);
        ObjectMapper mapper = new ObjectMapper();
        try {
            FriendGroup friendGroup =
                    mapper.readValue(info, FriendGroup.class);
            mIFriendAction.onEditFriendGroup(friendGroup);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //删除分组
    private void doFriendGroupDel(JSONObject object) {
        // A missing "tag_id" makes optLong return 0, and that 0 is still passed to
        // onRemoveFriendGroup.
        long tagId = object.optLong("tag_id");
        mIFriendAction.onRemoveFriendGroup(tagId);
    }

    //增加分组
    private void doFriendGroupAdd(JSONObject object) {
        String info = object.optString(FIELD_FRIEND_GROUP_TAG);
        ObjectMapper mapper = new ObjectMapper();
        try {
            FriendGroup friendGroup = mapper
                    .readValue(info, FriendGroup.class);
            mIFriendAction.onAddFriendGroup(friendGroup);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //移除黑名单
    private void doRemoveBlacklist(JSONObject object) {
        String uri = object.optString(FIELD_FRIEND_URI);
        // Unlike friend removal, the blacklist handlers pass the uri without an emptiness check,
        // so a missing key sends an empty string.
        mIFriendAction.onRemoveBlacklist(uri);
    }

    //增加黑名单
    private void doAddBlacklist(JSONObject object) {
        String uri = object.optString(FIELD_FRIEND_URI);
        mIFriendAction.onAddBlacklist(uri);
    }

    //添加关注
    private void doAddConcern(JSONObject object) {
        String info = object.optString(FIELD_CONCERN);
        if (info != null) {
            ObjectMapper mapper = new ObjectMapper();
            try {
                Concern concern = mapper.readValue(info, Concern.class);
                // Each concern that arrives by notification is forced to shake value 1 before it
                // is handed on, whatever the JSON said.
                concern.setShake(1);    //通知都是可摇的
                mIFriendAction.onAddConcern(concern);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //移除关注
    private void doDeleteConcern(JSONObject object) {
        String uri = object.optString(FIELD_FRIEND_URI);
        // Empty uris are skipped, just as in doRemoveFriend.
        if (!TextUtils.isEmpty(uri)) {
            mIFriendAction.onDeleteConcern(uri);
        }

    }


}
