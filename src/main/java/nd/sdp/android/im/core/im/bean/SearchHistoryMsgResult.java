/*
 * Jackson result of a chat history search: a total count and a list of HistoryMsg items.
 */
package nd.sdp.android.im.core.im.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.List;

/**
 * 搜索聊天记录查询结果
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SearchHistoryMsgResult {
	@JsonProperty("total")
	private long mTotal;
	/**
	 * contentAs makes Jackson build each list element as HistoryMsg.
	 */
	@JsonProperty("items")
	@JsonDeserialize(contentAs = HistoryMsg.class)
	private List<HistoryMsg> mHistoryMsgs;

	public SearchHistoryMsgResult() {
	}

	/**
	 * Returns the JSON total as sent, not computed from the item list.
	 */
	public long getSearchTotalCout() {
		return mTotal;
	}

	public List<HistoryMsg> getHistoryMsgs() {
		return mHistoryMsgs;
	}
}
