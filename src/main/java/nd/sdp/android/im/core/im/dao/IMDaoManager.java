/*
 * Static entry points that check their arguments and then make one REST call through a DAO. If a
 * required string is empty they make no request and return null, so callers must handle a null
 * result.
 */
package nd.sdp.android.im.core.im.dao;

import android.text.TextUtils;

import com.nd.smartcan.frame.exception.DaoException;

import nd.sdp.android.im.core.im.bean.CNFSession;
import nd.sdp.android.im.core.im.bean.SearchHistoryMsgResult;

public class IMDaoManager {

    public static CNFSession getCNFSession(String cnfId) throws Exception {
        CNFSession session = null;
        // A null or empty id skips the request, and the method returns null.
        if (!TextUtils.isEmpty(cnfId)) {
            GetCNFSessionDao dao = new GetCNFSessionDao(cnfId);
            session = dao.get(null);
        }
        return session;
    }

    public static SearchHistoryMsgResult searchHistoryMsg(String convId, String keyWord, String startTime,
            String endTime, long offset, long limit) throws DaoException {

        SearchHistoryMsgResult result = null;
        // All four strings must be non-empty; if any one is empty, no search is sent and null
        // comes back.
        if (!TextUtils.isEmpty(convId) && !TextUtils.isEmpty(keyWord) && !TextUtils.isEmpty(startTime)
                && !TextUtils.isEmpty(endTime)) {

            // 边界保护
            if (offset < 0) {
                offset = 0;
            }
            // Limit is clamped to 20..200 and offset is raised to at least 0. For example, limit 5
            // becomes 20, 500 becomes 200 and 50 stays. Offset -3 becomes 0.
            if (limit > 200) {
                limit = 200;
            }
            if (limit < 20) {
                limit = 20;
            }

            SearchHistoryMsgDao dao = new SearchHistoryMsgDao();
            result = dao.get(convId, keyWord, startTime, endTime, offset, limit);
        }
        return result;
    }
}
