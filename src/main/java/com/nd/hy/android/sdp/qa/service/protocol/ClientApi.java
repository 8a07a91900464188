/*
 * Declares the question and answer endpoints as a Retrofit interface whose calls return RxJava
 * Observables, so the request's result arrives through a subscription. Paths come from ApiUrl and
 * parameter names from ApiField. Create and edit calls send their value object as the JSON body
 * and expect the same type back, while deletes emit a String. Both list calls page with page_no
 * and page_size.
 */
package com.nd.hy.android.sdp.qa.service.protocol;

import com.nd.hy.android.sdp.qa.view.model.CreateQuestionVo;
import com.nd.hy.android.sdp.qa.view.model.CreateReplyVo;
import com.nd.hy.android.sdp.qa.view.model.EditQuestionVo;
import com.nd.hy.android.sdp.qa.view.model.EditReplyVo;
import com.nd.hy.android.sdp.qa.view.model.QuestionList;
import com.nd.hy.android.sdp.qa.view.model.QuestionReplyList;

import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;
import retrofit.http.Query;

import rx.Observable;

public interface ClientApi {

    @POST(ApiUrl.ADD_QUESTION)
    Observable<CreateQuestionVo> createQuestion(@Body CreateQuestionVo createQuestionVo);

    @GET(ApiUrl.GET_QUESTION_LIST)
    Observable<QuestionList> getQuestionList(@Query(ApiField.TARGET_ID) String targetId,
                                             @Query(ApiField.TYPE) int type,
                                             @Query(ApiField.PAGE_INDEX)int pageIndex,
                                             @Query(ApiField.PAGE_SIZE)int pageSize,
                                             @Query(ApiField.CUSTOM_ID)String customId,
                                             @Query(ApiField.CUSTOM_TYPE)String customType);

    /**
     * The questionId replaces the {id} segment of the path, and the edited fields travel in the
     * body.
     */
    @PUT(ApiUrl.EDIT_QUESTION)
    Observable<EditQuestionVo> editQuestion(@Path(value = ApiField.ID) String questionId, @Body EditQuestionVo editQuestionVo);

    @DELETE(ApiUrl.DELETE_QUESTION)
    Observable<String> deleteQuestion(@Path(value = ApiField.ID) String questionId);

    @POST(ApiUrl.ADD_REPLY)
    Observable<CreateReplyVo> createReply(@Body CreateReplyVo createReplyVo);
    
    @PUT(ApiUrl.EDIT_REPLY)
    Observable<EditReplyVo> editReply(@Path(value = ApiField.ID) String replyId, @Body EditReplyVo editReplyVo);
    
    @DELETE(ApiUrl.DELETE_REPLY)
    Observable<String> deleteReply(@Path(value = ApiField.ID) String replyId);

    /**
     * Pages the answers of one question; unlike getQuestionList it takes no type or custom
     * filters.
     */
    @GET(ApiUrl.GET_REPLY_LIST)
    Observable<QuestionReplyList> getReplyList(@Query(ApiField.QUESTION_ID) String questionId,
                                             @Query(ApiField.PAGE_INDEX)int pageIndex,
                                             @Query(ApiField.PAGE_SIZE)int pageSize);
}
