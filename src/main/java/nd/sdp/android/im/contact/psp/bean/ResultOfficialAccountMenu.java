/*
 * Jackson model of a menu response: a public list of OfficialAccountMenu items, null if none are
 * sent.
 */
package nd.sdp.android.im.contact.psp.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * 公众号菜单的应答（items）
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResultOfficialAccountMenu {
    @JsonProperty("items")
    public List<OfficialAccountMenu> items;
}
