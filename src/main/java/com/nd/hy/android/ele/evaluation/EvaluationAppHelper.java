package com.nd.hy.android.ele.evaluation;

import android.content.Context;

import com.nd.hy.android.commons.time.ServerTimeUtils;
import com.nd.hy.android.hermes.frame.HermesAppHelper;

/**
 * Keeps the context from initialization in one shared instance and uses it after creation to
 * initialize server time utilities.
 */
public class EvaluationAppHelper extends HermesAppHelper {
    public static final EvaluationAppHelper INSTANCE = new EvaluationAppHelper();

    private Context context;

    @Override
    protected void onInitialize(Context context) {
        super.onInitialize(context);
        // afterCreate reads this field, so it stays null until onInitialize has run.
        this.context = context;

    }

    @Override
    protected void afterCreate() {
        ServerTimeUtils.init(context);
    }

    @Override
    protected void onDestroy() {

    }
}
