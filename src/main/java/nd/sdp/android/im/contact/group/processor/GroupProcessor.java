/*
 * Turns group-related system messages into calls on the shared SdkContactGroupChangedListener.
 * processBusiness parses the raw message text as JSON once, then switches on the message's
 * SystemNotify to pick a private handler. Each handler reads fields such as gid, info, members and
 * operator and forwards them to the listener. isNeedShowInUI is a separate query that decides
 * whether such a notification is shown. The class keeps no state of its own, so each message is
 * handled on its own.
 */
package nd.sdp.android.im.contact.group.processor;

import android.text.TextUtils;

import com.nd.smartcan.commons.util.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.contact.group.SdkContactGroupChangedListener;
import nd.sdp.android.im.core.IMSDKGlobalVariable;
import nd.sdp.android.im.core.im.conversation.ConversationImpl;
import nd.sdp.android.im.core.im.imCore.businessProcessor.IBusinessProcessor;
import nd.sdp.android.im.core.im.messageImpl.SystemMessageImpl;
import nd.sdp.android.im.core.utils.StringUtils;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.enumConst.GroupMemberRole;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.SystemNotify;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupProcessor implements IBusinessProcessor {
    @Override
    public void processBusiness(SystemMessageImpl pMessage) {
        // A null message, a missing notify type or raw text that is not valid JSON each end
        // processing without notifying anyone.
        if (pMessage == null) {
            return;
        }
        SystemNotify pNotify = pMessage.getSystemNotify();
        if (pNotify == null) {
            return;
        }
        JSONObject object;
        try {
            object = new JSONObject(pMessage.getRawMessage());
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        // Notify types not listed here fall to default and are ignored. GROUP_SELF_EXIT,
        // GROUP_KICKED and GROUP_DISMISSED all reach the same removal handler.
        switch (pNotify) {
            case GROUP_CREATED:
                doCreateGroup(object);
                break;
            case GROUP_INFO_CHANGED:
                doGroupInfoChanged(object);
                break;
            case GROUP_ICON_CHANGED:
                doGroupIconChanged(object);
                break;
            case GROUP_JOIN_ACCEPTED:
                doAddGroup(object);
                break;
            case GROUP_SELF_EXIT:
                doGroupRemoved(object);
                break;
            case GROUP_KICKED:
            case GROUP_DISMISSED:
                doGroupRemoved(object);
                break;
            case GROUP_MEMBER_ADDED:
                doAddMember(object);
                break;
            case GROUP_MEMBER_REMOVED:
                doMemberQuit(object);
                break;
            case GROUP_MEMBER_EXIT:
                doMemberExit(object);
                break;
            case GROUP_MEMBER_ROLE_CHANGED:
                doMemberRoleChanged(object);
                break;
            case GROUP_INVITATION_ACCEPTED:
                doInvitationAccept(object);
                break;
            default:
                break;
        }
    }

    /**
     * Returns false for a role change whose new member_grade maps to the normal or admin role. It
     * also returns false for a member-added, member-removed or group-created notice whose operator
     * equals the fixed id compared below. Any other non-null notify gets the boolean its
     * SystemNotify constant reports through getValue, and a null notify gives false.
     */
    @Override
    public boolean isNeedShowInUI(SystemNotify pNotify,JSONObject pObject){
        if (pNotify != null) {
            if(pNotify == SystemNotify.GROUP_MEMBER_ROLE_CHANGED){
                int role = pObject.optInt("member_grade");
                GroupMemberRole memberRole = GroupMemberRole.getGroupMemberRoleByValue(role);
                if (memberRole == GroupMemberRole.GroupMemberRoleNormal || memberRole == GroupMemberRole.GroupMemberRoleAdmin) {
                    return false;
                }
            } else if (pNotify == SystemNotify.GROUP_MEMBER_ADDED || pNotify == SystemNotify.GROUP_MEMBER_REMOVED || pNotify == SystemNotify.GROUP_CREATED){
                String operatorId = pObject.optString("operator");
                // When the top-level operator is absent or empty, the group owner's uri inside
                // info is used instead; for example {"info":{"owner_uri":"X"}} yields operator X.
                if(TextUtils.isEmpty(operatorId) && pObject.has("info")) {
                    operatorId = pObject.optJSONObject("info").optString("owner_uri");
                }
                if(!TextUtils.isEmpty(operatorId) && operatorId.equals("281474976720001")){
                    return false;
                }
            }
            return pNotify.getValue();
        }
        return false;
    }

    //加入群组
    private void doAddGroup(JSONObject object) {
        // optLong is used, so a missing or non-numeric gid reaches the listener as 0.
        long gid = object.optLong("gid");
        SdkContactGroupChangedListener.INSTANCE.onAddGroup(gid);
    }

    private void doInvitationAccept(JSONObject object) {
        // uri is the user who accepted the invitation; optString gives empty text when the field
        // is absent.
        String uri = object.optString("uri");
        String gid = object.optString("gid");
        if (null != gid) {
            SdkContactGroupChangedListener.INSTANCE.onInviteGroupMemberAccept(StringUtils.getLong(gid), uri);
        }
    }

    //移除群
    private void doGroupRemoved(JSONObject object) {
        // The removal data sits under info; when info is missing nothing happens.
        JSONObject info = object.optJSONObject("info");
        if (info != null) {
            String gid = info.optString("gid");
            if (null != gid) {
                String conversationId = info.optString("convid");
                Logger.d("chatLog","remove group:"+conversationId+",gid:"+gid);
                //删除会话
                if (conversationId != null) {
                    IConversation conversation = _IMManager.instance.getConversation(conversationId);
                    if (null != conversation) {
                        final ConversationImpl con = (ConversationImpl) conversation;
                        con.deleteAllMessageAndExtraInfo();
                    }
                }

            long lGid = StringUtils.getLong(gid);
                SdkContactGroupChangedListener.INSTANCE.onRemoveGroup(lGid);

            }
        }
    }

    //添加群成员
    private void doAddMember(JSONObject object) {
        long gid = object.optLong("gid");
        JSONArray jsonArray = object.optJSONArray("members");
        // Only non-empty entries of the members array are collected.
        List<String> members = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            if(!TextUtils.isEmpty(jsonArray.optString(i))){
                members.add(jsonArray.optString(i));

                //传出群信息
                if( jsonArray.optString(i).equals(IMSDKGlobalVariable.getCurrentUri()) ){

                    JSONObject info = object.optJSONObject("info");
                    String convid = info.optString("convid");
                    long cTime = 0;
                    String creatorId = info.optString("owner_uri");
                    String groupName = info.optString("gname");
                    String introduction = info.optString("introduction");
                    String groupNumber = info.optString("gno");
                    int tag = info.optInt("tag");
                    String fullSequencer = info.optString("full_sequencer");
                    String sequencer= info.optString("simple_sequencer");
                    SdkContactGroupChangedListener.INSTANCE.onAddGroup( convid,  creatorId,  cTime,  gid,  groupName,  tag,
                            groupNumber,  introduction,  fullSequencer,  sequencer);

                }

            }
        }

        // This is called even when no entry survived filtering, in which case it gets an empty
        // list.
        SdkContactGroupChangedListener.INSTANCE.onAddGroupMember(gid, members);
    }

    //添加群
    private void doCreateGroup(JSONObject object) {
        // The fields are mapped the same way as in doAddMember. The group is announced only when
        // info.gid is a positive number; optLong gives 0 when it is missing.
        JSONObject info = object.optJSONObject("info");
        long gid = info.optLong("gid");
        if(gid > 0 ){
            String convid = info.optString("convid");
            long cTime = 0;
            String creatorId = info.optString("owner_uri");
            String groupName = info.optString("gname");
            String introduction = info.optString("introduction");
            String groupNumber = info.optString("gno");
            int tag = info.optInt("tag");
            String fullSequencer = info.optString("full_sequencer");
            String sequencer= info.optString("simple_sequencer");
            SdkContactGroupChangedListener.INSTANCE.onAddGroup( convid,  creatorId,  cTime,  gid,  groupName,  tag,
                    groupNumber,  introduction,  fullSequencer,  sequencer);
        }

    }

    //改变群成员角色
    private void doMemberRoleChanged(JSONObject object) {
        String gid = object.optString("gid");
        if (null != gid) {
            // Member ids come from getUidsFromJson, and the new role from the member_grade code.
            List<String> uids = getUidsFromJson(object);
            int role = object.optInt("member_grade");
            GroupMemberRole memberRole = GroupMemberRole.getGroupMemberRoleByValue(role);
            // Long.parseLong requires gid to be decimal text and throws NumberFormatException
            // otherwise.
            SdkContactGroupChangedListener.INSTANCE.onGroupMemberRoleChange(Long.parseLong(gid), uids, memberRole);
        }
    }

    //移除群成员
    private void doMemberQuit(JSONObject object) {
        String gid = object.optString("gid");
        if (null != gid) {
            List<String> ids = getUidsFromJson(object);
            SdkContactGroupChangedListener.INSTANCE.onRemoveGroupMember(StringUtils.getLong(gid), ids);
        }

    }

    /**
     * Reads members strictly with getJSONArray: if the field is missing or is not an array, the
     * exception is caught and an empty list is returned. Each element becomes text through
     * String.valueOf, so a numeric entry 12345 becomes "12345".
     */
    private ArrayList<String> getUidsFromJson(JSONObject object) {
        ArrayList<String> uids = new ArrayList<>();
        try {
            JSONArray array = object.getJSONArray("members");
            if (null != array && array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    Object uidData = array.get(i);
                    String uid = String.valueOf(uidData);
                    uids.add(uid);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return uids;
    }

    //群成员退群
    private void doMemberExit(JSONObject object) {
        String gid = object.optString("gid");
        if (null != gid) {
            // Here operator is the member who left, and it is the only id forwarded.
            String operator = object.optString("operator");
            SdkContactGroupChangedListener.INSTANCE.onGroupMemberQuit(StringUtils.getLong(gid), operator);
        }
    }

    //群信息更新

    private void doGroupInfoChanged(JSONObject object) {

        // The whole info object is passed on as JSON text for the listener to parse; gid is read
        // from inside info, not from the top level.
        JSONObject info = object.optJSONObject("info");
        long gid = info.optLong("gid");
        SdkContactGroupChangedListener.INSTANCE.onGroupInfoChange(gid, info.toString());
    }

    //群头像更新
    private void doGroupIconChanged(JSONObject object) {
        // The icon notice carries gid at the top level and forwards it as text, skipping the call
        // when it is empty.
        String gid = object.optString("gid");
        if(!TextUtils.isEmpty(gid)){
            SdkContactGroupChangedListener.INSTANCE.onGroupIconChange(gid);
        }
    }
}
