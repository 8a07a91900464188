package com.nd.hy.android.elearning.view.exam;

import android.content.Context;

/**
 * The e-learning side of the exams that the course pages open: one per process, holding the
 * application context that they run in.
 */
public class EleExamModuleImpl {

    private static final EleExamModuleImpl INSTANCE = new EleExamModuleImpl();

    private Context mContext;

    private EleExamModuleImpl() {
    }

    public static EleExamModuleImpl getInstance() {
        return INSTANCE;
    }

    public void setContext(Context context) {
        mContext = context.getApplicationContext();
    }
}
