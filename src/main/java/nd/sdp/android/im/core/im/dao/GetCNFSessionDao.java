/*
 * Builds the REST address for one meeting's CS sessions from the meeting service address and the
 * meeting id, so the inherited RestDao get can fetch a CNFSession.
 */
package nd.sdp.android.im.core.im.dao;

import com.nd.smartcan.frame.dao.RestDao;

import nd.sdp.android.im.core.im.bean.CNFSession;
import nd.sdp.android.im.sdk.CNFService;

/**
 * 获取会议CS Session Dao
 * 
 */
public class GetCNFSessionDao extends RestDao<CNFSession> {

    private String mMeetingId;

    public GetCNFSessionDao(String meetingId) {
        mMeetingId = meetingId;
    }

    @Override
    protected String getResourceUri() {
        String url = CNFService.getMeetingAddr();
        // The id goes into the path as given, without encoding.
        return url + "/api/conferences/" + mMeetingId + "/cs_sessions";
    }
}
