package com.nd.sdf.activity.dao.http.user;

import com.nd.sdf.activity.common.constant.ActUrlRequestConst;
import com.nd.sdf.activity.common.variable.ActGlobalVariable;
import com.nd.sdf.activity.dao.http.ActHttpDao;
import com.nd.sdf.activity.module.user.ActCSession;
import com.nd.smartcan.core.restful.ResourceException;

/**
 * The signed-in user's calls to the activity service: GET sessions gives the user's upload
 * session, which is kept in ActGlobalVariable for the following uploads.
 */
public class ActUserHttpDao extends ActHttpDao {

    public ActCSession getSession() throws ResourceException {
        ActCSession session = resource(ActUrlRequestConst.SESSION.SESSIONS).get(ActCSession.class);
        ActGlobalVariable.getInstance().setCSession(session);
        return session;
    }
}
