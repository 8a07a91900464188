/*
 * Jackson model of one entry in a group-list incremental sync page, read inside ResultGroupSyn: an
 * int action, a long revision and an Info carrying the Group plus the member grade. Unknown keys
 * are skipped at both levels, and a missing info leaves the field null.
 */
package nd.sdp.android.im.contact.group;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import nd.sdp.android.im.sdk.group.Group;

/**
 * 群列表增量同步的一项：action 1 加入、2 修改、3 删除
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GroupSyn {
    @JsonProperty("action")
    public int action;

    @JsonProperty("rev")
    public long rev;

    @JsonProperty("info")
    public Info info;

    /** 群信息与本人在群里的等级 */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Info {
        @JsonProperty("group_info")
        private Group group_info;

        @JsonProperty("member_grade")
        private int member_grade;

        public Group getGroup_info() {
            return group_info;
        }

        public int getMember_grade() {
            return member_grade;
        }
    }
}
