/*
 * Jackson model of a group-member page response, exposing the items array through getList.
 */
package nd.sdp.android.im.contact.group;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.sdk.group.GroupMember;

/**
 * 群成员分页的应答（items）
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResultGetGroupMemberList {
    /**
     * Starts as an empty list, so getList returns an empty list rather than null when the response
     * has no items key.
     */
    @JsonProperty("items")
    private List<GroupMember> items = new ArrayList<>();

    public List<GroupMember> getList() {
        return items;
    }
}
