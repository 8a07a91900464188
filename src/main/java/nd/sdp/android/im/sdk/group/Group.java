/*
 * A chat group stored in the contack_sdk_group_list table, read from JSON and passed between
 * components as a Parcelable. Most instance methods get a GroupOperator from GroupFactory with the
 * app context and this group's uri, then act on the server or local database by gid. Members,
 * notices, admins, ownership, join requests, details and message settings all go through that
 * operator, and several methods follow a successful server call with a local database update or a
 * member refresh. The uri is taken from the current global URI when the object is built and
 * travels through the parcel, but it is not a column. Two groups are equal exactly when their gids
 * match.
 */
package nd.sdp.android.im.sdk.group;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.smartcan.content.model.Dentry;
import com.nd.smartcan.content.model.ExtendUploadData;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.datatransfer.listener.IDataProcessListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import nd.sdp.android.im.contact.group.GroupFactory;
import nd.sdp.android.im.contact.group.GroupHttpCom;
import nd.sdp.android.im.contact.group.GroupNotice;
import nd.sdp.android.im.contact.group.GroupOperator;
import nd.sdp.android.im.contact.group.GroupRequest;
import nd.sdp.android.im.contact.group.PatchGroupApproveCont;
import nd.sdp.android.im.contact.group.PostGroupNotice;
import nd.sdp.android.im.contact.group.ResultGetGroupMemberList;
import nd.sdp.android.im.contact.group.ResultGetGroupNoticeList;
import nd.sdp.android.im.contact.group.ResultGroupInvite;
import nd.sdp.android.im.contact.group.groupFile.GroupFileSession;
import nd.sdp.android.im.core.IMSDKGlobalVariable;
import nd.sdp.android.im.core.orm.frame.annotation.Column;
import nd.sdp.android.im.core.orm.frame.annotation.Id;
import nd.sdp.android.im.core.orm.frame.annotation.NoAutoIncrement;
import nd.sdp.android.im.core.orm.frame.annotation.Table;
import nd.sdp.android.im.core.orm.frame.annotation.Transient;
import nd.sdp.android.im.core.utils.LogUtils;
import nd.sdp.android.im.sdk.group.enumConst.GroupJoinResult;
import nd.sdp.android.im.sdk.group.enumConst.GroupMemberRole;
import nd.sdp.android.im.sdk.group.enumConst.GroupMessageConfig;

/**
 * After the table is created, a unique index on the gid column stops two rows from holding the
 * same group id.
 */
@Table(
        name = "contack_sdk_group_list", 
        execAfterTableCreated = 
        "CREATE UNIQUE INDEX IF NOT EXISTS contack_sdk_group_list_idx " 
        + "ON contack_sdk_group_list(" + Group.COLUMN_GID + " ASC)"
        ) 
@JsonIgnoreProperties(ignoreUnknown = true)
public class Group implements Parcelable {
    /**
     * 群Id
     */
    public static final String COLUMN_GID = "_gid";

    /**
     * 群号
     */
    public static final String COLUMN_GROUP_NUMBER = "_gno";
    
    /**
     * 群tag
     */
    public static final String COLUMN_TAG = "_tag";
    
    /**
     * 群成员等级
     */
    public static final String COLUMN_GRADE = "_grade";
    
    /**
     * 群名称
     */
    public static final String COLUMN_GROUP_NAME = "_groupName";
    
    /**
     * 会话ID
     */
    public static final String COLUMN_CONVERSATION_ID = "_convid";
    
    /**
     * 序号
     */
    public static final String COLUMN_SEQUENCER = "_sequencer";
    
    /**
     * 序号
     */
    public static final String COLUMN_FULL_SEQUENCER = "_fullSequencer";
    
    /**
     * The group id is both the JSON "gid" key and the primary key, and is supplied by the caller
     * rather than generated.
     */
    @JsonProperty("gid")
    @Id(column = COLUMN_GID)
    @NoAutoIncrement
    long gid;

    @Column(column = COLUMN_GROUP_NUMBER)
    String gno;

    @JsonProperty("tag")
    @Column(column = COLUMN_TAG)
    int tag;

    /**
     * Holds the member role code that getRole converts through GroupMemberRole.
     */
    @Column(column = COLUMN_GRADE)
    public int grade;
    
    @JsonProperty("convid")
    @Column(column = COLUMN_CONVERSATION_ID)
    String convid;
    
    @JsonProperty("full_sequencer")
    @Column(column = COLUMN_FULL_SEQUENCER)
    String fullSequencer;
    
    @JsonProperty("simple_sequencer")
    @Column(column = COLUMN_SEQUENCER)
    String sequencer;
    
    @JsonProperty(GROUP_NAME)
    @Column(column = COLUMN_GROUP_NAME)
    String groupName;
    
    /**
     * Stores the message setting as an int; setGroupMessageConfig and setMessageConfig are the
     * members that update it together with messageConfig.
     */
    @Column(column = "_messageConfig")
    int groupMessageConfig;
    
    /**
     * Page size used by both full-member loops; a page shorter than this ends the loop.
     */
    private static final int MAX_SIZE = 20;
    // group表中的名字的key值
    public static final String GROUP_NAME = "gname";

    /**
     * Holds extended group data set by the app; it is neither stored in the table nor written to
     * the parcel.
     */
    private Map<String, Object> mGroupDetail;
    
    /**
     * The enum form of groupMessageConfig; no constructor sets it, so it stays null until one of
     * the two setters runs.
     */
    GroupMessageConfig messageConfig;
    /**
     * 群所属当前URI
     */
    @Transient
    String uri;

    /**
      * @param groupId
      * @param gName
      * @param mGroupMessageConfig
      */
    @Deprecated
    public Group(long groupId, String gName, GroupMessageConfig mGroupMessageConfig) {
        // Only the id and name are kept; the message setting argument is not stored.
        this.gid = groupId;
        this.groupName = gName;
        this.uri = IMSDKGlobalVariable.getCurrentUri();
    }

    public Group() {
        // Each constructor captures the current global URI, which later picks the GroupOperator
        // for this group.
        this.uri = IMSDKGlobalVariable.getCurrentUri();
    }

    /**
     * @param pGroupId
     * @param pGroupName
     */
    public Group(long pGroupId, String pGroupName) {
        this.gid = pGroupId;
        this.groupName = pGroupName;
        this.uri = IMSDKGlobalVariable.getCurrentUri();
    }
    
    public Group(long groupId){
    	this.gid = groupId;
    	this.uri = IMSDKGlobalVariable.getCurrentUri();
    }
    
    public long getGid() {
        return gid;
    }

    public String getGroupName() {
        return groupName;
    }

    public GroupMemberRole getRole() {
        return GroupMemberRole.getGroupMemberRoleByValue(grade);
    }

    public String getGno() {
        return gno;
    }

    public String getConvid(){
        return convid;
    }

    /**
     * @return
     * @throws ResourceException
     */
    public Map<String, Object> getGroupExtInfo() throws ResourceException {
        // Asks the server for the group's extended details through the operator for this group's
        // uri.
        GroupOperator op = GroupFactory.getGroupOperator(IMSDKGlobalVariable.getContext(), uri);
        return op.getGroupDetail(gid);
    }

    public List<GroupMember> getMembersByPage(int start, int size)
            throws ResourceException {
        GroupOperator op = GroupFactory.getGroupOperator(IMSDKGlobalVariable.getContext(), uri);
        // A null result returns null without touching the database; otherwise this page replaces
        // or adds to the stored members.
        ResultGetGroupMemberList ret = op.getGroupMemberList(gid, start, size);
        if (ret == null) {
            return null;
        }
        op.dbSaveGroupMemberList(gid, ret.getList());
        return ret.getList();
    }

    /**
     * Pages through the server 20 members at a time; 45 members give requests at starts 0, 20 and
     * 40, the last page of 5 ends the loop and all 45 are saved at once.
     */
    public List<GroupMember> getMembersAll() throws ResourceException {
        GroupOperator op = GroupFactory.getGroupOperator(IMSDKGlobalVariable.getContext(), uri);
        List<GroupMember> list = new ArrayList<GroupMember>();
        int start = 0;
        int maxSize = MAX_SIZE;
        ResultGetGroupMemberList ret;
        do {
            ret = op.getGroupMemberList(gid, start, maxSize);
            if (ret != null) {
                list.addAll(ret.getList());
                start = start + maxSize;
            }
        } while (ret != null && ret.getList().size() >= MAX_SIZE);
        op.dbSaveGroupMemberList(gid, list);
        return list;
    }

    /**
     * 获取db中所有的成员数据
     * @return
     */
    public List<GroupMember> getMembersAllFromDb() throws ResourceException {
        GroupOperator tGroupOperator = GroupFactory
                .getGroupOperator(IMSDKGlobalVariable.getContext(), uri);
        List<GroupMember> ret = new ArrayList<GroupMember>();
        int start = 0;
        int size = MAX_SIZE;
        List<GroupMember> tList;
        do {
            // Reads stored members page by page in the same way, stopping at a null, empty or
            // short page, so the result is empty when nothing is stored.
            tList = tGroupOperator.getGroupMemberListDb(gid, start, size);
            if (tList != null && tList.size() > 0) {
                ret.addAll(tList);
                start = start + size;
            }

        } while (tList != null && tList.size() >= MAX_SIZE);

        return ret;
    }


    /**
     * 获取群成员信息（数据库）
     *
     * @param start  起始页码(0<==>1)
     * @param size 页码大小(>=1)
     * @return
     * @throws ResourceException
     */
    public List<GroupMember> getMembersFromDb(int start, int size) throws ResourceException {
        List<GroupMember> ret = null;
        // A negative start or a size of zero or less returns null without reading the database.
        if (start < 0 || size <= 0) {
            return ret;
        }
        GroupOperator tGroupOperator = GroupFactory
                .getGroupOperator(IMSDKGlobalVariable.getContext(), uri);
        ret = tGroupOperator.getGroupMemberListDb(gid, start, size);
        return ret;
    }

    public GroupMember getGroupMemberByUid(String uid){
        // Unlike the other methods, this one picks the operator with the current global URI
        // instead of this group's uri and reads only the database.
        GroupOperator op = GroupFactory.getGroupOperator(IMSDKGlobalVariable.getContext(), IMSDKGlobalVariable.getCurrentUri());
        GroupMember ret = op.dbGetGroupMemberByUri(gid, uid);
        return ret;
    }

    /**
     * Returns null when the invite call returns null; otherwise a map keys the accepted, pending
     * and rejected uid lists by GroupJoinResult.
     */
    public Map<GroupJoinResult, List<String>> inviteMembers(String... uris)
            throws ResourceException {
        long lPre = System.currentTimeMillis();
        GroupOperator op = GroupFactory.getGroupOperator(IMSDKGlobalVariable.getContext(), uri);
        Map<GroupJoinResult, List<String>> localUris = null;
        ResultGroupInvite ret = op.inviteGroup(gid, uris);
        long l = System.currentTimeMillis();
        LogUtils.i("devuser2  invite cost:" + (l - lPre));
        if (ret != null) {
            if (ret.getAdded_uids() != null) {
                // Accepted members are refreshed on a separate thread so the call returns without
                // waiting for one refresh per uid.
                final List<String> listUid = ret.getAdded_uids();
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        long lPre = System.currentTimeMillis();
                        try {
                            for (int i = 0; i < listUid.size(); i++) {
                                GroupMember.reflashGroupMember(gid, listUid.get(i));
                            }
                        } catch (Exception e) {
                            LogUtils.e("Group", e);
                        }
                        LogUtils.i("devuser2 refresh " + (System.currentTimeMillis() - lPre));
                    }
                }).start();
            }
            localUris = new HashMap<GroupJoinResult, List<String>>();
            localUris.put(GroupJoinResult.GroupJoinAccepted, ret.getAdded_uids());
            localUris.put(GroupJoinResult.GroupJoinPendingApprove, ret.getUnconfirmed());
            localUris.put(GroupJoinResult.GroupJoinRejected, ret.getUnaccepted_uids());
            long l1 = System.currentTimeMillis();
            LogUtils.i("devuser2 total:" + (l1 - lPre));
        }
        return localUris;
    }

    public boolean removeMember(String uid) throws ResourceException {
        GroupOperator op = GroupFactory.getGroupOperator(IMSDKGlobalVariable.getContext(), uri);
        return op.removeGroupMember(gid, uid);
    }

    /**
     * The uri parameter names the applicant, while this.uri still picks the operator; agree is
     * sent as 1 to accept and 0 to refuse.
     */
    public boolean approveMember(String uri, boolean accept)
            throws ResourceException {
        PatchGroupApproveCont req = new PatchGroupApproveCont();
        if (accept) {
            req.setAgree(1);
        } else {
            req.setAgree(0);
        }
        GroupOperator op = GroupFactory.getGroupOperator(IMSDKGlobalVariable.getContext(), this.uri);
        op.approveGroup(uri, gid, req);
        // Reports true whenever approveGroup returns without throwing.
        return true;
    }

    /**
     * Each new admin is refreshed only after the server confirms the change; otherwise false is
     * returned and nothing is refreshed.
     */
    public boolean addAdmins(String... uris) throws ResourceException {
        GroupOperator op = GroupFactory.getGroupOperator(IMSDKGlobalVariable.getContext(), uri);
        boolean result = false;
        if (op.addGroupAdmin(gid, uris)) {
            for (String i : uris) {
                GroupMember.reflashGroupMember(gid, i);
            }
            result = true;
        }
        return result;
    }

    /**
     * The removed admin's member record is refreshed only when the server accepts the
     * cancellation.
     */
    public boolean removeAdmin(String uid) throws ResourceException {
        GroupOperator op = GroupFactory.getGroupOperator(IMSDKGlobalVariable.getContext(), uri);
        boolean result = false;
        if (op.cancelGroupAdmin(gid, uid)) {
            GroupMember.reflashGroupMember(gid, uid);
            result = true;
        }
        return result;
    }

    public boolean transferGroupOwner(String pUri) throws ResourceException {
        // The operator is picked with this group's uri, not pUri, the new owner.
        GroupOperator op = GroupFactory.getGroupOperator(IMSDKGlobalVariable.getContext(), uri);
        boolean result = false;
        if (op.transferGroup(gid, pUri)) {
            // After a successful transfer the stored role for this group is set to normal and the
            // new owner's member record is refreshed.
            op.dbModGroupRole(gid, GroupMemberRole.GroupMemberRoleNormal);
            GroupMember.reflashGroupMember(gid, pUri);
            result = true;
        }

        return result;
    }

    /**
     * The notice text is wrapped in a PostGroupNotice and the created notice is returned from the
     * server response.
     */
    public GroupNotice postNotice(String notice) throws ResourceException {
        PostGroupNotice req = new PostGroupNotice();
        req.setNotice(notice);
        GroupOperator op = GroupFactory.getGroupOperator(IMSDKGlobalVariable.getContext(), uri);
        return op.postGroupNotice(gid, req);
    }

    public void modifyNotice(long nid, String notice)
            throws ResourceException {
        PostGroupNotice req = new PostGroupNotice();
        req.setNotice(notice);
        GroupOperator op = GroupFactory.getGroupOperator(IMSDKGlobalVariable.getContext(), uri);
        op.modifyGroupNotice(gid, nid, req);
    }

    /**
     * The delete request carries the notice text as well as its id, in the same request type used
     * to post.
     */
    public GroupNotice deleteNotice(long nid, String notice)
            throws ResourceException {
        PostGroupNotice req = new PostGroupNotice();
        req.setNotice(notice);
        GroupOperator op = GroupFactory.getGroupOperator(IMSDKGlobalVariable.getContext(), uri);
        return op.deleteGroupNotice(gid, nid, req);
    }

    public ResultGetGroupNoticeList getNoticebyPage(int start, int size) {
        GroupOperator op = GroupFactory.getGroupOperator(IMSDKGlobalVariable.getContext(), uri);
        ResultGetGroupNoticeList ret = op.getGroupNoticeList(gid, start, size);
        return ret;
    }
    
    /**
     * The server's reply, not the submitted values, supplies the name and sequencers written
     * locally; a key missing from the reply becomes the string "null".
     */
    public Map<String, Object> modifyGroupDetail(Map<String, Object> values)
            throws ResourceException {
        GroupOperator op = GroupFactory.getGroupOperator(IMSDKGlobalVariable.getContext(), uri);
        Map<String, Object> ret = op.modifyGroupDetail(gid, values);
        if (ret != null) {
            String remoteGroupName = String.valueOf(ret.get("gname"));
            String fullSequencer = String.valueOf(ret.get("full_sequencer"));
            String simpleSequencer = String.valueOf(ret.get("simple_sequencer"));
            // Reads the stored group to update it; a group not yet in the database is not saved.
            Group group = op.dbGetGroup(gid);
            if (group != null) {
                group.groupName = remoteGroupName;
                group.fullSequencer = fullSequencer;
                group.sequencer = simpleSequencer;
                op.dbSaveGroup(group);
            }
        }
        return ret;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in a fixed order that createFromParcel must read in exactly the same
        // order; sequencers, message setting and details are not carried.
        dest.writeLong(gid);
        dest.writeString(gno);
        dest.writeInt(tag);
        dest.writeInt(grade);
        dest.writeString(groupName);
        dest.writeString(convid);
        dest.writeString(uri);
    }

    public static final Parcelable.Creator<Group> CREATOR = new Parcelable.Creator<Group>() {
        @Override
        public Group createFromParcel(Parcel source) {
            // new Group() sets uri from the current global URI, but the parcelled uri read below
            // replaces it.
            Group ret = new Group();
            ret.gid = source.readLong();
            ret.gno = source.readString();
            ret.tag = source.readInt();
            ret.grade = source.readInt();
            ret.groupName = source.readString();
            ret.convid = source.readString();
            ret.uri = source.readString();
            return ret;
        }

        @Override
        public Group[] newArray(int size) {
            return new Group[size];
        }
    };

    public List<GroupRequest> getGroupJoinRequestListByPage(int start,
            int size) {
        GroupOperator op = GroupFactory.getGroupOperator(IMSDKGlobalVariable.getContext(), uri);
        return op.getGroupJoinRequestListByPage(gid, start, size);
    }
    
    public int getGroupMessageConfig() {
        return groupMessageConfig;
    }

    /**
     * Keeps the int and its enum in step without any server or database call.
     */
    public void setGroupMessageConfig(int value) {
        groupMessageConfig = value;
        messageConfig = GroupMessageConfig.getGroupMessageConfigByValue(value);
    }

    public GroupMessageConfig getMessageConfig() {
        return messageConfig;
    }

    public String getFullSequencer() {
        return fullSequencer;
    }

    public String getSequencer() {
        return sequencer;
    }

    /** 
     * @Title: setMessageConfig 
     * @Description: 送出设置群消息配置的网络操作
     * @param config
     * @return
     */
    public GroupMessageConfig setMessageConfig(GroupMessageConfig config){
        GroupOperator operator = GroupFactory.getGroupOperator(IMSDKGlobalVariable.getContext(), uri);
        // The server is asked first; only on success are both fields and the stored setting
        // updated, otherwise null is returned.
        if (operator.netModGroupMessageConfig(gid, uri, config)) {
            messageConfig = config;
            groupMessageConfig = config.getIntValue();
            operator.dbModGroupMessageConf(gid, messageConfig);
        }else {
            config = null;
        }
        return config;
    }

    /**
     * @Title: setGroupAvatar
     * @Description: 上传设置群头像
     * @param filePath
     */
    public void setGroupAvatar(String filePath, Context context, IDataProcessListener listener) throws Exception {
        // Without an avatar session from the server the method does nothing and reports no error.
        GroupFileSession session = GroupHttpCom.getInstance().getGroupsAvatarSession(gid);
        if(session!=null){
            // The file is named after the gid, so gid 123 is uploaded as "123.jpg" inside the
            // session path.
            String fileName = gid + ".jpg";
            Dentry tDentry = new Dentry.DentryBuilder().setName(fileName).setOtherName(fileName).setScope(1).setPath(session.getPath()).build();
            ExtendUploadData extendUploadData =  new ExtendUploadData();
            extendUploadData.setExpireDays(0);
            extendUploadData.setFilePath(session.getPath() + "/" + fileName);
            // The session string must parse as a UUID; UUID.fromString throws
            // IllegalArgumentException otherwise.
            tDentry.upload(filePath, extendUploadData, context , UUID.fromString(session.getSession()), listener);
        }
    }
    
    public int getTag() {
        return tag;
    }

    /**
     * 群组信息放入 Map中，应用层面可通过此方法获取群组扩展内容
     * @param pGroupDetail
     */
    public void setGroupDetail(Map<String, Object> pGroupDetail) {
        mGroupDetail = pGroupDetail;
    }
    
    public Map<String, Object> getGroupDetail() {
        return mGroupDetail;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Group group = (Group) o;

        // Equality depends only on gid, so two copies with different names or roles are still
        // equal.
        if (gid != group.gid) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Folds the high and low halves of gid together as Long.hashCode does, keeping it
        // consistent with equals; gid 5 hashes to 5.
        return (int) (gid ^ (gid >>> 32));
    }
}
