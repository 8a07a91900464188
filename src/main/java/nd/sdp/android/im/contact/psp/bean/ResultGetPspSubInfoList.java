/*
 * Jackson model returned by getSubOfficialAccountList; items map to OfficialAccountDetail and stay
 * null if absent.
 */
package nd.sdp.android.im.contact.psp.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * 公众号列表的应答（items）
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResultGetPspSubInfoList {
    @JsonProperty("items")
    private List<OfficialAccountDetail> items;

    public List<OfficialAccountDetail> getItems() {
        return items;
    }
}
