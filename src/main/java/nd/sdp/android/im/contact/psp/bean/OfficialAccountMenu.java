package nd.sdp.android.im.contact.psp.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * 公众号菜单项
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OfficialAccountMenu {
}
