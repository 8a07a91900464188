/*
 * Jackson model of a group-notice page whose items array maps to a GroupNotice list; extra keys
 * are ignored.
 */
package nd.sdp.android.im.contact.group;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * 群公告分页的应答（items）
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResultGetGroupNoticeList {
    @JsonProperty("items")
    private List<GroupNotice> items;
}
