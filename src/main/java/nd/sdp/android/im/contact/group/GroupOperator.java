package nd.sdp.android.im.contact.group;

import android.content.Context;
import android.content.SharedPreferences;

import com.nd.smartcan.core.restful.ResourceException;

import java.util.List;
import java.util.Map;

import nd.sdp.android.im.contact.group.local_model.RelatedGroupDB;
import nd.sdp.android.im.contact.tool.ContactDbUtil;
import nd.sdp.android.im.core.orm.frame.DbUtils;
import nd.sdp.android.im.core.orm.frame.exception.DbException;
import nd.sdp.android.im.core.orm.frame.sqlite.Selector;
import nd.sdp.android.im.core.orm.frame.sqlite.WhereBuilder;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.GroupMember;
import nd.sdp.android.im.sdk.group.enumConst.GroupMemberRole;
import nd.sdp.android.im.sdk.group.enumConst.GroupMessageConfig;

/**
 * 当前用户的群操作：网络（GroupHttpCom，抛 ResourceException）与本地数据库（ContactDbUtil），
 * 同步版本保存在 SharedPreferences
 */
public class GroupOperator {

    private static final String MEMBER_TABLE = "contack_group_member";
    private static final String KEY_GROUP_REV = "group_rev";
    private static final String KEY_GROUP_TIME = "group_syn_time";
    private static final String KEY_MEMBER_REV = "member_rev_";

    private final Context mContext;
    private final String mUri;
    private final GroupHttpCom mHttpCom = GroupHttpCom.getInstance();

    public GroupOperator(Context context, String uri) {
        mContext = context;
        mUri = uri;
    }

    private DbUtils db() {
        return ContactDbUtil.createDbUtil(mContext);
    }

    private SharedPreferences synPrefs() {
        return mContext.getSharedPreferences("im_group_syn_" + mUri, Context.MODE_PRIVATE);
    }

    // ---- 网络

    public Group createGroup(String name, String introduction, int privacy, List<String> members)
            throws ResourceException {
        return mHttpCom.createGroup(name, introduction, privacy, members);
    }

    public Group netGetGroup(long gid) throws ResourceException {
        return mHttpCom.getGroup(gid);
    }

    public void dismissGroup(long gid) throws ResourceException {
        mHttpCom.dismissGroup(gid);
    }

    public Map<String, Object> getGroupDetail(long gid) throws ResourceException {
        return mHttpCom.getGroupDetail(gid);
    }

    public Map<String, Object> modifyGroupDetail(long gid, Map<String, Object> values) throws ResourceException {
        return mHttpCom.modifyGroupDetail(gid, values);
    }

    public List<Group> netGetGroupList(int offset, int limit) throws ResourceException {
        return mHttpCom.getGroupList(mUri, offset, limit);
    }

    public ResultGetGroupMemberList getGroupMemberList(long gid, int offset, int limit) throws ResourceException {
        return mHttpCom.getGroupMemberList(gid, offset, limit);
    }

    public GroupMember getGroupMember(long gid, String uri) throws ResourceException {
        return mHttpCom.getGroupMember(gid, uri);
    }

    public ResultGroupInvite inviteGroup(long gid, String... uris) throws ResourceException {
        return mHttpCom.inviteGroup(gid, uris);
    }

    /** 移出成员，成功后删掉本地的成员 */
    public boolean removeGroupMember(long gid, String uri) throws ResourceException {
        mHttpCom.removeGroupMember(gid, uri);
        dbDeleteGroupMember(gid, uri);
        return true;
    }

    public void approveGroup(String uri, long gid, PatchGroupApproveCont cont) throws ResourceException {
        mHttpCom.approveGroup(uri, gid, cont);
    }

    public void approveGroupInvitation(long gid, String inviter, boolean accept) throws ResourceException {
        mHttpCom.approveGroupInvitation(gid, inviter, accept);
    }

    public boolean addGroupAdmin(long gid, String... uris) throws ResourceException {
        mHttpCom.addGroupAdmin(gid, uris);
        return true;
    }

    public boolean cancelGroupAdmin(long gid, String uri) throws ResourceException {
        mHttpCom.cancelGroupAdmin(gid, uri);
        return true;
    }

    public boolean transferGroup(long gid, String uri) throws ResourceException {
        mHttpCom.transferGroup(gid, uri);
        return true;
    }

    public GroupNotice postGroupNotice(long gid, PostGroupNotice notice) throws ResourceException {
        return mHttpCom.postGroupNotice(gid, notice);
    }

    public void modifyGroupNotice(long gid, long nid, PostGroupNotice notice) throws ResourceException {
        mHttpCom.modifyGroupNotice(gid, nid, notice);
    }

    public GroupNotice deleteGroupNotice(long gid, long nid, PostGroupNotice notice) throws ResourceException {
        return mHttpCom.deleteGroupNotice(gid, nid);
    }

    /** 群公告分页；取不到时为null */
    public ResultGetGroupNoticeList getGroupNoticeList(long gid, int offset, int limit) {
        try {
            return mHttpCom.getGroupNoticeList(gid, offset, limit);
        } catch (ResourceException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** 入群申请分页；取不到时为null */
    public List<GroupRequest> getGroupJoinRequestListByPage(long gid, int offset, int limit) {
        try {
            return mHttpCom.getGroupJoinRequestList(gid, offset, limit);
        } catch (ResourceException e) {
            e.printStackTrace();
            return null;
        }
    }

    public boolean netModGroupMessageConfig(long gid, String uri, GroupMessageConfig config) {
        try {
            mHttpCom.modGroupMessageConfig(gid, uri, config.getIntValue());
            return true;
        } catch (ResourceException e) {
            e.printStackTrace();
            return false;
        }
    }

    public ResultGroupSynRev getGroupSynRev(String uri) throws ResourceException {
        return mHttpCom.getGroupSynRev(uri);
    }

    public ResultGroupSyn getGroupSyn(String uri, long rev, long limit) throws ResourceException {
        return mHttpCom.getGroupSyn(uri, rev, limit);
    }

    public ResultGroupSynInfoRev getGroupSynInfoRev(String gid) throws ResourceException {
        return mHttpCom.getGroupSynInfoRev(Long.parseLong(gid));
    }

    public ResultGroupMemberSyn getGroupMemberSyn(long gid, long rev, long limit) throws ResourceException {
        return mHttpCom.getGroupMemberSyn(gid, rev, limit);
    }

    public List<RelatedGroupDB> getRelatedGroups(int offset, int limit) throws ResourceException {
        return mHttpCom.getRelatedGroups(mUri, offset, limit);
    }

    // ---- 同步版本

    public long getGroupSynRevLocal() {
        return synPrefs().getLong(KEY_GROUP_REV, -1);
    }

    public void saveGroupSynRev(long rev) {
        synPrefs().edit().putLong(KEY_GROUP_REV, rev).apply();
    }

    public long getGroupSynTime() {
        return synPrefs().getLong(KEY_GROUP_TIME, 0);
    }

    public void saveGroupSynTime(long time) {
        synPrefs().edit().putLong(KEY_GROUP_TIME, time).apply();
    }

    public long getGroupMemberSynRevLocal(long gid) {
        return synPrefs().getLong(KEY_MEMBER_REV + gid, -1);
    }

    public void saveGroupMemberSynRev(long gid, long rev) {
        synPrefs().edit().putLong(KEY_MEMBER_REV + gid, rev).apply();
    }

    // ---- 本地数据库

    public Group dbGetGroup(long gid) {
        try {
            return db().findFirst(Selector.from(Group.class).where(Group.COLUMN_GID, "=", gid));
        } catch (DbException e) {
            e.printStackTrace();
            return null;
        }
    }

    public Group dbGetGroupByConversationId(String conversationId) {
        try {
            return db().findFirst(Selector.from(Group.class).where(Group.COLUMN_CONVERSATION_ID, "=", conversationId));
        } catch (DbException e) {
            e.printStackTrace();
            return null;
        }
    }

    public List<Group> dbGetGroupList(int offset, int limit) {
        try {
            return db().findAll(Selector.from(Group.class).offset(offset).limit(limit));
        } catch (DbException e) {
            e.printStackTrace();
            return null;
        }
    }

    public void dbSaveGroup(Group group) {
        try {
            db().saveOrUpdate(group);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public void dbDeleteGroup(long gid) {
        try {
            db().delete(Group.class, WhereBuilder.b(Group.COLUMN_GID, "=", gid));
            db().delete(GroupMember.class, WhereBuilder.b("_gid", "=", gid));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /** 本人在群里的等级 */
    public void dbModGroupRole(long gid, GroupMemberRole role) {
        Group group = dbGetGroup(gid);
        if (group != null) {
            group.grade = role.getIntValue();
            dbSaveGroup(group);
        }
    }

    public void dbModGroupMessageConf(long gid, GroupMessageConfig config) {
        Group group = dbGetGroup(gid);
        if (group != null) {
            group.setGroupMessageConfig(config.getIntValue());
            dbSaveGroup(group);
        }
    }

    public List<GroupMember> getGroupMemberListDb(long gid, int offset, int limit) {
        try {
            return db().findAll(Selector.from(GroupMember.class).where("_gid", "=", gid).offset(offset).limit(limit));
        } catch (DbException e) {
            e.printStackTrace();
            return null;
        }
    }

    public GroupMember dbGetGroupMemberByUri(long gid, String uri) {
        try {
            return db().findFirst(Selector.from(GroupMember.class).where("_gid", "=", gid).and("_uri", "=", uri));
        } catch (DbException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** 存入一批成员（同一群同一uri只留一行） */
    public void dbSaveGroupMemberList(long gid, List<GroupMember> members) {
        if (members == null) {
            return;
        }
        for (GroupMember member : members) {
            member.setGid(gid);
            dbSaveOrUpdateGroupMember(member);
        }
    }

    public void dbSaveOrUpdateGroupMember(GroupMember member) {
        DbUtils db = db();
        try {
            db.delete(GroupMember.class, WhereBuilder.b("_gid", "=", member.getGid()).and("_uri", "=", member.getUri()),
                    MEMBER_TABLE);
            db.save(member, MEMBER_TABLE);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public void dbDeleteGroupMember(long gid, String uri) {
        try {
            db().delete(GroupMember.class, WhereBuilder.b("_gid", "=", gid).and("_uri", "=", uri), MEMBER_TABLE);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public List<RelatedGroupDB> dbGetRelatedGroups() {
        try {
            return db().findAll(RelatedGroupDB.class);
        } catch (DbException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** 以新的关联群替换本地的（clear 为 true 时先清空） */
    public void dbDeleteAndInsertRelatedGroup(List<RelatedGroupDB> groups, boolean clear) throws DbException {
        if (clear) {
            db().deleteAndInsert(RelatedGroupDB.class, groups);
        } else {
            db().saveOrUpdateAll(groups);
        }
    }
}
