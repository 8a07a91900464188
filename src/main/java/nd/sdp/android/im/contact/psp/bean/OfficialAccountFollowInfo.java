package nd.sdp.android.im.contact.psp.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * 公众号的关注数
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OfficialAccountFollowInfo {
}
