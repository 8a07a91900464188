/*
 * Wraps one QaService implementation given to the constructor and exposes it through getQaService;
 * QaManager is the implementation shown here. The interface covers creating, editing and deleting
 * questions and replies, plus paged listing of both. Each operation returns an RxJava Observable,
 * so callers pick the threads and receive failures through onError.
 */
package com.nd.hy.android.sdp.qa.service;

import com.nd.hy.android.sdp.qa.view.model.CreateQuestionVo;
import com.nd.hy.android.sdp.qa.view.model.CreateReplyVo;
import com.nd.hy.android.sdp.qa.view.model.EditQuestionVo;
import com.nd.hy.android.sdp.qa.view.model.EditReplyVo;
import com.nd.hy.android.sdp.qa.view.model.QuestionList;
import com.nd.hy.android.sdp.qa.view.model.QuestionReplyList;

import rx.Observable;

public class DataLayer {

    private QaService qaService;

    public QaService getQaService() {
        return qaService;
    }

    public DataLayer(QaService qaService) {
        this.qaService = qaService;
    }

    /**
     * In QaManager, the Void observables emit null on success, so callers react to the emission or
     * to completion rather than to the value.
     */
    public interface QaService {


        Observable<Void> createQuestion(CreateQuestionVo createQuestionVo);

        Observable<Void> editQuestion(EditQuestionVo editQuestionVo);

        Observable<Void> deleteQuestion(String questionId);

        Observable<QuestionReplyList> getReplyList(String questionId, int pageIndex, int pageSize);

        Observable<Void> createReply(CreateReplyVo createReplyVo);

        Observable<Void> editReply(EditReplyVo editReplyVo);

        Observable<Void> deleteReply(String replyId);

        Observable<QuestionList> getQuestionList(String targetId , int filterType , int pageIndex , int pageSize);
    }
}
