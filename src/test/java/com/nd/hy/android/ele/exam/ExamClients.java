package com.nd.hy.android.ele.exam;

import com.nd.hy.android.ele.exam.problem.inject.ExamDataLayerHelper;

/**
 * The exam module builds its service clients once, at the address bound when they are first used
 * (its Dagger components and the answering pages' ExamDataLayerHelper): a test with its own exam
 * service makes them anew, as at the app's start, once its address is bound.
 */
public final class ExamClients {

    private ExamClients() {
    }

    public static void fresh() {
        com.nd.hy.android.ele.exam.data.inject.component.DataComponent.Instance.init(
                com.nd.hy.android.ele.exam.data.inject.component.DaggerProDataComponent.builder().build());
        com.nd.hy.android.ele.exam.extra.data.inject.component.DataComponent.Instance.init(
                com.nd.hy.android.ele.exam.extra.data.inject.component.DaggerProDataComponent.builder().build());
        com.nd.hy.android.ele.exam.view.inject.component.AppComponent.Instance.init(
                com.nd.hy.android.ele.exam.view.inject.component.DaggerProAppComponent.builder().build());
        com.nd.hy.android.ele.exam.problem.inject.component.AppComponent.Instance.init(
                com.nd.hy.android.ele.exam.problem.inject.component.DaggerProAppComponent.builder().build());
        com.nd.hy.android.ele.exam.problem.inject.component.AppComponent.Instance.get().inject(ExamDataLayerHelper.INSTANCE);
    }
}
