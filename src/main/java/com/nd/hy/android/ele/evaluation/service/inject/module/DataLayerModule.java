/*
 * Supplies the data layer. An EvaluationManager serves as the evaluation service, and
 * provideDataLayer wraps whatever service it is given in a new DataLayer, so the service must be
 * provided first.
 */
package com.nd.hy.android.ele.evaluation.service.inject.module;

import com.nd.hy.android.ele.evaluation.service.DataLayer;
import com.nd.hy.android.ele.evaluation.service.impl.EvaluationManager;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public class DataLayerModule {
    @Provides
    @Singleton
    public DataLayer provideDataLayer(DataLayer.EvaluationService evaluationService) {
        return new DataLayer(evaluationService);
    }

    @Provides
    @Singleton
    public DataLayer.EvaluationService provideEvaluationService() {
        return new EvaluationManager();
    }
}
