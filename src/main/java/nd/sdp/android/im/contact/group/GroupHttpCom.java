/*
 * Singleton REST client for the group service, holding no per-call state. Each method formats a
 * path template with its arguments, prefixes GroupFactory.GROUP_BASEURL, adds the contact headers
 * through ClientResourceTool, and sends one HTTP verb with Jackson-mapped bodies and replies.
 * Paged calls append PAGE to a template that has no query string, so offset and limit fill the
 * trailing placeholders. Most methods let ResourceException propagate; only the two upload-session
 * getters catch it and return null.
 */
package nd.sdp.android.im.contact.group;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nd.sdp.android.im.contact.group.groupFile.GroupFileSession;
import nd.sdp.android.im.contact.group.local_model.RelatedGroupDB;
import nd.sdp.android.im.contact.tool.ClientResourceTool;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.GroupMember;

/**
 * 群服务的REST请求（地址为 GroupFactory.GROUP_BASEURL）
 */
public final class GroupHttpCom {

    private static final String GROUPS = "/groups";
    private static final String GROUP = "/groups/%d";
    private static final String MEMBERS = "/groups/%d/members";
    /**
     * The %s placeholders take uri strings as they are; String.format does no URL encoding.
     */
    private static final String MEMBER = "/groups/%d/members/%s";
    /**
     * This template carries its own query string, so it is never combined with PAGE, which also
     * begins with "?".
     */
    private static final String MEMBER_SYN = "/groups/%d/members/syn?rev=%d&limit=%d";
    private static final String MEMBER_REV = "/groups/%d/rev";
    private static final String ADMINS = "/groups/%d/admins";
    private static final String ADMIN = "/groups/%d/admins/%s";
    private static final String OWNER = "/groups/%d/owner";
    private static final String NOTICES = "/groups/%d/notices";
    private static final String NOTICE = "/groups/%d/notices/%d";
    private static final String REQUESTS = "/groups/%d/requests";
    private static final String REQUEST = "/groups/%d/requests/%s";
    private static final String MSG_CONFIG = "/groups/%d/members/%s/msgconfig";
    private static final String INVITATION = "/groups/%d/invitations/%s";
    private static final String AVATAR_SESSION = "/groups/%d/avatar/session";
    private static final String CONTENT_SESSION = "/groups/%d/content/session";
    private static final String USER_GROUPS = "/users/%s/groups";
    /**
     * rev and limit are longs and fill the %d placeholders after the user's uri.
     */
    private static final String USER_GROUP_SYN = "/users/%s/groups/syn?rev=%d&limit=%d";
    private static final String USER_GROUP_REV = "/users/%s/groups/rev";
    private static final String RELATED_GROUPS = "/users/%s/relatedgroups";
    /**
     * Appended after a template with no query string, so its two %d values follow the template's
     * own arguments. For example, MEMBERS + PAGE with gid 7, offset 0 and limit 20 gives
     * "/groups/7/members?$offset=0&$limit=20".
     */
    private static final String PAGE = "?$offset=%d&$limit=%d";

    private static final GroupHttpCom INSTANCE = new GroupHttpCom();

    private GroupHttpCom() {

    }

    public static GroupHttpCom getInstance() {
        return INSTANCE;
    }

    /** 分页的应答（items） */
    @JsonIgnoreProperties(ignoreUnknown = true)
    static class Items<T> {
        /**
         * Defaults to an empty list, so a reply that has no items field yields an empty list,
         * never null.
         */
        @JsonProperty("items")
        public List<T> items = new ArrayList<>();
    }

    /**
     * Each concrete subclass fixes T, so Jackson knows the element type when it is given a plain
     * Class; a raw Items.class would lose the element type to erasure.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    static class GroupList extends Items<Group> {
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    static class RelatedGroupList extends Items<RelatedGroupDB> {
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    static class RequestList extends Items<GroupRequest> {
    }

    /**
     * Arguments must match the template's placeholders in order and type; for example, passing a
     * String where the template has %d throws IllegalFormatConversionException before any request
     * is made. A new ClientResource is built for every call.
     */
    private static ClientResource resource(String path, Object... args) {
        ClientResource cr = new ClientResource(GroupFactory.GROUP_BASEURL + String.format(path, args));
        ClientResourceTool.addContactHeader(cr);
        return cr;
    }

    /**
     * Returns a mutable HashMap so callers can add more keys, as createGroup does.
     */
    private static Map<String, Object> body(String key, Object value) {
        Map<String, Object> body = new HashMap<>();
        body.put(key, value);
        return body;
    }

    public Group createGroup(String name, String introduction, int privacy, List<String> members)
            throws ResourceException {
        // The name uses the key from Group.GROUP_NAME, while introduction, privacy and members use
        // literal keys.
        Map<String, Object> body = body(Group.GROUP_NAME, name);
        body.put("introduction", introduction);
        body.put("privacy", privacy);
        body.put("members", members);
        return resource(GROUPS).post(body, Group.class);
    }

    public Group getGroup(long gid) throws ResourceException {
        return resource(GROUP, gid).get(Group.class);
    }

    @SuppressWarnings("unchecked")
    public Map<String, Object> getGroupDetail(long gid) throws ResourceException {
        // Reading into raw Map.class gives an untyped map of the JSON reply, which is why the
        // unchecked warning is suppressed.
        return resource(GROUP, gid).get(Map.class);
    }

    @SuppressWarnings("unchecked")
    public Map<String, Object> modifyGroupDetail(long gid, Map<String, Object> values) throws ResourceException {
        // Sends values as the PATCH body and returns the reply as an untyped map.
        return resource(GROUP, gid).patch(values, Map.class);
    }

    public void dismissGroup(long gid) throws ResourceException {
        resource(GROUP, gid).delete();
    }

    public List<Group> getGroupList(String uri, int offset, int limit) throws ResourceException {
        // Unwraps the paged reply and returns only its items list.
        return resource(USER_GROUPS + PAGE, uri, offset, limit).get(GroupList.class).items;
    }

    public ResultGetGroupMemberList getGroupMemberList(long gid, int offset, int limit) throws ResourceException {
        return resource(MEMBERS + PAGE, gid, offset, limit).get(ResultGetGroupMemberList.class);
    }

    public GroupMember getGroupMember(long gid, String uri) throws ResourceException {
        return resource(MEMBER, gid, uri).get(GroupMember.class);
    }

    public ResultGroupInvite inviteGroup(long gid, String... uris) throws ResourceException {
        // The varargs uris are wrapped as a list under "uris"; a call with no uris sends an empty
        // list.
        return resource(MEMBERS, gid).post(body("uris", Arrays.asList(uris)), ResultGroupInvite.class);
    }

    public void removeGroupMember(long gid, String uri) throws ResourceException {
        resource(MEMBER, gid, uri).delete();
    }

    public void approveGroup(String uri, long gid, PatchGroupApproveCont cont) throws ResourceException {
        resource(REQUEST, gid, uri).patch(cont);
    }

    public void approveGroupInvitation(long gid, String inviter, boolean accept) throws ResourceException {
        // accept is sent as agree 1 or 0.
        resource(INVITATION, gid, inviter).patch(body("agree", accept ? 1 : 0));
    }

    public List<GroupRequest> getGroupJoinRequestList(long gid, int offset, int limit) throws ResourceException {
        return resource(REQUESTS + PAGE, gid, offset, limit).get(RequestList.class).items;
    }

    public void addGroupAdmin(long gid, String... uris) throws ResourceException {
        resource(ADMINS, gid).post(body("uris", Arrays.asList(uris)));
    }

    public void cancelGroupAdmin(long gid, String uri) throws ResourceException {
        resource(ADMIN, gid, uri).delete();
    }

    public void transferGroup(long gid, String uri) throws ResourceException {
        // Transfers ownership by PUT with the new owner's uri in the body.
        resource(OWNER, gid).put(body("uri", uri));
    }

    public GroupNotice postGroupNotice(long gid, PostGroupNotice notice) throws ResourceException {
        return resource(NOTICES, gid).post(notice, GroupNotice.class);
    }

    public void modifyGroupNotice(long gid, long nid, PostGroupNotice notice) throws ResourceException {
        resource(NOTICE, gid, nid).put(notice);
    }

    public GroupNotice deleteGroupNotice(long gid, long nid) throws ResourceException {
        // DELETE whose reply is parsed as the removed notice.
        return resource(NOTICE, gid, nid).delete(GroupNotice.class);
    }

    public ResultGetGroupNoticeList getGroupNoticeList(long gid, int offset, int limit) throws ResourceException {
        return resource(NOTICES + PAGE, gid, offset, limit).get(ResultGetGroupNoticeList.class);
    }

    public void modGroupMessageConfig(long gid, String uri, int config) throws ResourceException {
        // The config is sent as a plain int under msg_config.
        resource(MSG_CONFIG, gid, uri).put(body("msg_config", config));
    }

    public ResultGroupSynRev getGroupSynRev(String uri) throws ResourceException {
        return resource(USER_GROUP_REV, uri).get(ResultGroupSynRev.class);
    }

    public ResultGroupSyn getGroupSyn(String uri, long rev, long limit) throws ResourceException {
        return resource(USER_GROUP_SYN, uri, rev, limit).get(ResultGroupSyn.class);
    }

    public ResultGroupSynInfoRev getGroupSynInfoRev(long gid) throws ResourceException {
        return resource(MEMBER_REV, gid).get(ResultGroupSynInfoRev.class);
    }

    public ResultGroupMemberSyn getGroupMemberSyn(long gid, long rev, long limit) throws ResourceException {
        return resource(MEMBER_SYN, gid, rev, limit).get(ResultGroupMemberSyn.class);
    }

    public List<RelatedGroupDB> getRelatedGroups(String uri, int offset, int limit) throws ResourceException {
        return resource(RELATED_GROUPS + PAGE, uri, offset, limit).get(RelatedGroupList.class).items;
    }

    /** 群头像上传的session；取不到时为null */
    public GroupFileSession getGroupsAvatarSession(long gid) {
        try {
            // POST with no body. On failure the stack trace is printed and null is returned, so
            // callers must check for null.
            return resource(AVATAR_SESSION, gid).post(GroupFileSession.class);
        } catch (ResourceException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** 群文件上传的session；取不到时为null */
    public GroupFileSession getGroupsContentSession(long gid) {
        try {
            return resource(CONTENT_SESSION, gid).post(GroupFileSession.class);
        } catch (ResourceException e) {
            e.printStackTrace();
            return null;
        }
    }
}
