/*
 * Holds the evaluation service: it is given at construction and getEvaluationService hands it out
 * unchanged.
 */
package com.nd.hy.android.ele.evaluation.service;

import com.nd.hy.android.ele.evaluation.model.CreateEvaulationContent;
import com.nd.hy.android.ele.evaluation.model.EvaluationResult;

import rx.Observable;

public class DataLayer {

    private EvaluationService evaluationService;

    public DataLayer(EvaluationService evaluationService) {
        this.evaluationService = evaluationService;
    }

    public EvaluationService getEvaluationService() {
        return evaluationService;
    }


    /**
     * Contract for the two remote calls, each returned as an rx Observable. createEvaluation emits
     * Void, so callers learn only whether it succeeded or failed.
     */
    public interface EvaluationService {

        /**
         * 获取评价
         */
        Observable<EvaluationResult> getEvaluations(String targetId, int page, int pageSize);

        /**
         * 创建评价
         */
        Observable<Void> createEvaluation(CreateEvaulationContent evaulationContent);
    }
}
