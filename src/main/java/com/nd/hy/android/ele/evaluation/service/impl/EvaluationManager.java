/*
 * Implements the evaluation service over the injected ClientApi, adding checks and reshaping
 * results. Fetching reads the custom id and type from the shared config and sends them with the
 * target and paging values. Creating posts the content and turns each reply into a Void item. Both
 * streams throw a BizException with the operation-failed text when the server reply is null, and
 * subscribers receive it as onError.
 */
package com.nd.hy.android.ele.evaluation.service.impl;

import com.nd.hy.android.ele.evaluation.R;
import com.nd.hy.android.ele.evaluation.config.EleEvaluationConfig;
import com.nd.hy.android.ele.evaluation.config.IConfig;
import com.nd.hy.android.ele.evaluation.model.CreateEvaulationContent;
import com.nd.hy.android.ele.evaluation.model.EvaluationResult;
import com.nd.hy.android.ele.evaluation.service.DataLayer;
import com.nd.hy.android.ele.evaluation.service.exception.BizException;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class EvaluationManager extends BaseManager implements DataLayer.EvaluationService {

    @Override
    public Observable<EvaluationResult> getEvaluations(String targetId, int pageIndex, int pageSize) {

        IConfig config = EleEvaluationConfig.getInstance().getConfig();
        String customId = null;
        String customType = null;
        // If initConfig was never called, both ids stay null and are passed to the API as null.
        if (config != null) {
            customId = config.getCustomId();
            customType = config.getCustomType();
        }
        Observable<EvaluationResult> result = getApi().getEvaluations(targetId,pageIndex,pageSize,customId, customType).doOnNext(new Action1<EvaluationResult>() {
            @Override
            public void call(EvaluationResult evaluationResult) {
                checkResultNotNull(evaluationResult);
            }

            public void checkResultNotNull(EvaluationResult evaluationResult) {
                if (evaluationResult == null) {
                    throw new BizException(AppContextUtil.getString(R.string.ele_evaluation_operation_fail));
                }
            }
        });
        return result;
    }

    @Override
    public Observable<Void> createEvaluation(CreateEvaulationContent evaulationContent) {

        // The API emits the created content; a null emission throws a BizException in doOnNext
        // before map runs.
        Observable<Void> creteResult = getApi().createEvaluation(evaulationContent).doOnNext(new Action1<CreateEvaulationContent>() {
            @Override
            public void call(CreateEvaulationContent createEvaulationContent) {
                checkCreateResultNotNull(createEvaulationContent);
            }

            public void checkCreateResultNotNull(CreateEvaulationContent createEvaulationContent) {
                if (createEvaulationContent == null) {
                    throw new BizException(AppContextUtil.getString(R.string.ele_evaluation_operation_fail));
                }
            }
        }).map(new Func1<CreateEvaulationContent, Void>() {
            @Override
            public Void call(CreateEvaulationContent createEvaulationContent) {
                // Every emission is mapped to null, so subscribers get one Void item per reply and
                // nothing of the content.
                return toVoid(createEvaulationContent);
            }

            public Void toVoid(CreateEvaulationContent createEvaulationContent) {
                return null;
            }
        });

        return creteResult;
    }
}
