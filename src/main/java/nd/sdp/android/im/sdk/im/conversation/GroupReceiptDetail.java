/*
 * Deserializes one page of group read-receipt details from JSON. The items array becomes a list of
 * per-user ReceiptDetailInfo entries, total fills mTotal, and unknown keys are ignored.
 */
package nd.sdp.android.im.sdk.im.conversation;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GroupReceiptDetail {

    /**
     * contentAs tells Jackson to build each list element as a ReceiptDetailInfo.
     */
    @JsonProperty("items")
    @JsonDeserialize(contentAs = ReceiptDetailInfo.class)
    private List<ReceiptDetailInfo> mDetailInfoList;

    @JsonProperty("total")
    @JsonDeserialize(contentAs = Integer.class)
    private int mTotal;

    /**
     * Returns null when the JSON had no items key, because the field has no initializer.
     */
    public List<ReceiptDetailInfo> getDetailInfoList() {
        return mDetailInfoList;
    }

    public void setDetailInfoList(List<ReceiptDetailInfo> detailInfoList) {
        this.mDetailInfoList = detailInfoList;
    }

    public int getTotal() {
        return mTotal;
    }

    public void setTotal(int total) {
        this.mTotal = total;
    }

}
