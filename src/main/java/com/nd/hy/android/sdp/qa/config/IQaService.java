package com.nd.hy.android.sdp.qa.config;

import com.nd.hy.android.sdp.qa.view.model.QuestionList;

/**
 * A question list the host supplies in place of the service (EleQaConfig.setQaService).
 */
public interface IQaService {

    QuestionList getQaList(String targetId, int type, int pageIndex, int pageSize);
}
