/*
 * REST endpoint for upload sessions, the shared upload base URL plus the session path; used by
 * CsSessionCommand and directly by UpLoadLogService.getSession.
 */
package com.nd.ui.processor.dao;

import com.nd.guide.SettingComponent;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.ui.processor.CsInfo;

public class CsSessionRequestsDao extends RestDao<CsInfo>
{

    private static final String GET_SESSION_OP = "maflog/cssession";

    @Override
    protected String getResourceUri()
    {
        return SettingComponent.BASE_UPLOADING_URL + GET_SESSION_OP;
    }
}
