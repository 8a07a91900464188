package com.nd.hy.android.ele.evaluation.service.protocol;

import com.nd.hy.android.ele.evaluation.model.CreateEvaulationContent;
import com.nd.hy.android.ele.evaluation.model.EvaluationResult;

import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;
import rx.Observable;

/**
 * The evaluation service: a target's evaluations a page at a time, and a new evaluation.
 */
public interface ClientApi {

    @GET(ApiUrl.GET_EVALUATIONS)
    Observable<EvaluationResult> getEvaluations(@Query(ApiField.TARGET_ID) String targetId,
                                                @Query(ApiField.PAGE_NO) int pageNo,
                                                @Query(ApiField.PAGE_SIZE) int pageSize,
                                                @Query(ApiField.CUSTOM_ID) String customId,
                                                @Query(ApiField.CUSTOM_TYPE) String customType);

    @POST(ApiUrl.CREATE_EVALUATION)
    Observable<CreateEvaulationContent> createEvaluation(@Body CreateEvaulationContent content);
}
