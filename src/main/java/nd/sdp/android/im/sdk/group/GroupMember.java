package nd.sdp.android.im.sdk.group;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.smartcan.core.restful.ResourceException;

import nd.sdp.android.im.contact.group.GroupFactory;
import nd.sdp.android.im.contact.group.GroupOperator;
import nd.sdp.android.im.core.IMSDKGlobalVariable;
import nd.sdp.android.im.core.orm.frame.annotation.Column;
import nd.sdp.android.im.core.orm.frame.annotation.Table;
import nd.sdp.android.im.sdk.group.enumConst.GroupMemberRole;

/**
 * 群成员（本地保存在 contack_group_member 表，一个群一个uri一行）
 */
@Table(name = "contack_group_member")
@JsonIgnoreProperties(ignoreUnknown = true)
public class GroupMember {

    @JsonProperty("gid")
    @Column(column = "_gid")
    long gid;

    @JsonProperty("uri")
    @Column(column = "_uri")
    String uri;

    /** 成员等级（GroupMemberRole 的值） */
    @JsonProperty("member_grade")
    @Column(column = "_grade")
    int grade = GroupMemberRole.GroupMemberRoleNormal.getIntValue();

    /** 加入方式（部门群：1、2 随部门加入，3 单独加入） */
    @JsonProperty("addtype")
    @Column(column = "_addtype")
    int addType;

    public GroupMember() {
    }

    public long getGid() {
        return gid;
    }

    public void setGid(long gid) {
        this.gid = gid;
    }

    public String getUri() {
        return uri;
    }

    public GroupMemberRole getRole() {
        return GroupMemberRole.getGroupMemberRoleByValue(grade);
    }

    public void setRole(GroupMemberRole role) {
        grade = role.getIntValue();
    }

    public int getAddType() {
        return addType;
    }

    /**
     * 从服务端重新取某个群成员并存入本地
     */
    public static GroupMember reflashGroupMember(long gid, String uri) throws ResourceException {
        GroupOperator op = GroupFactory.getGroupOperator(IMSDKGlobalVariable.getContext(),
                IMSDKGlobalVariable.getCurrentUri());
        GroupMember member = op.getGroupMember(gid, uri);
        if (member != null) {
            member.gid = gid;
            op.dbSaveOrUpdateGroupMember(member);
        }
        return member;
    }
}
