package com.nd.android.sdp.dm.service.presenter;

import rx.functions.Func2;

/**
 * Stateless two-argument predicate for retry decisions, shared as a singleton.
 */
final class JudgeRetryFunc implements Func2 {
    private static final JudgeRetryFunc INSTANCE = new JudgeRetryFunc();

    private JudgeRetryFunc() {
    }

    public static Func2 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object attempt, Object error) {
        // attempt is cast to Integer and error to Throwable; passing them in the other order fails
        // with ClassCastException.
        return DownloadPresenter.pairAttemptWithError((Integer)attempt, (Throwable)error);
    }
}
