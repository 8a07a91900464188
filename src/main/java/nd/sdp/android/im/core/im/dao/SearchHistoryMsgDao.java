/*
 * Builds the history-message search URL and sends it. The keyword and time bounds are URI-encoded,
 * then added with the paging values to the history service base address. The inherited RestDao get
 * parses the reply as SearchHistoryMsgResult. The base from getResourceUri is also used directly
 * as the URL prefix.
 */
package nd.sdp.android.im.core.im.dao;

import android.net.Uri;

import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

import nd.sdp.android.im.core.im.bean.SearchHistoryMsgResult;
import nd.sdp.android.im.sdk.HistoryMsgAddrUtils;

public class SearchHistoryMsgDao extends RestDao<SearchHistoryMsgResult> {

    public SearchHistoryMsgResult get(String convId, String keyWord, String startTime, String endTime, long offset,
            long limit) throws DaoException {

        String key = encodeStringValue(keyWord, "utf-8");
        String encodeBegin_time = encodeStringValue(startTime, "utf-8");
        String encodeEnd_time = encodeStringValue(endTime, "utf-8");

        final StringBuilder builder = new StringBuilder(getResourceUri());
        // Nothing is added between the base and "api/", so the base address must end with a slash
        // for the path to join correctly.
        builder.append("api/msg/").append(convId);
        builder.append("/actions/seach");
        // convId is added without encoding, unlike the three query values. The paging keys carry a
        // literal $ prefix.
        builder.append("?keyword=").append(key);
        builder.append("&begin_time=").append(encodeBegin_time);
        builder.append("&end_time=").append(encodeEnd_time);
        builder.append("&$offset=").append(offset);
        builder.append("&$limit=").append(limit);

        return get(builder.toString(), null, SearchHistoryMsgResult.class);
    }

    /**
     * format is ignored. Uri.encode always percent-encodes in UTF-8; for example, a space becomes
     * %20.
     */
    private String encodeStringValue(String value, String format) {
        String returnStr = null;
        returnStr = Uri.encode(value);
        return returnStr;
    }

    @Override
    protected String getResourceUri() {
        return HistoryMsgAddrUtils.getHistoryMsgService();
    }

}
