package nd.sdp.android.im.core.im.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * 历史消息的发送者信息（user_info）
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class HistoryMsgUserInfo {
}
