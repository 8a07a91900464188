/*
 * Request body that Jackson writes with its single string under the key notice.
 */
package nd.sdp.android.im.contact.group;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 发布、修改群公告的请求体
 */
public class PostGroupNotice {
    @JsonProperty("notice")
    private String notice;

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }
}
