/*
 * REST endpoint for upload feedback; its URI is the shared upload base URL with the feedback path
 * appended.
 */
package com.nd.ui.processor.dao;

import com.nd.guide.SettingComponent;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.ui.processor.CsFeedBackInfo;

public class CsFeedBackRequestsDao extends RestDao<CsFeedBackInfo> {

    private static final String FEEDBACK_OP = "maflog/feedback";

    @Override
    protected String getResourceUri() {
        return SettingComponent.BASE_UPLOADING_URL + FEEDBACK_OP;
    }
}
