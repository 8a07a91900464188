/*
 * Supplies the quiz screen's tips: every call to a getter returns a newly built loading, empty or
 * error extra, and nothing is shared between calls, so reuse depends on the caller caching the
 * result.
 */
package com.nd.hy.android.problem.patterns.factory.tip;

import com.nd.hy.android.problem.patterns.view.tip.ProblemEmptyExtra;
import com.nd.hy.android.problem.patterns.view.tip.ProblemErrorExtra;
import com.nd.hy.android.problem.patterns.view.tip.ProblemLoadingExtra;
import com.nd.hy.android.problem.patterns.view.widget.ProblemExtra;

public class QuizTipFactory extends AbsTipFactory {

    @Override
    public ProblemExtra getEmptyExtra() {
        return new ProblemEmptyExtra();
    }

    @Override
    public ProblemExtra getErrorExtra() {
        return new ProblemErrorExtra();
    }

    @Override
    public ProblemExtra getLoadingExtra() {
        return new ProblemLoadingExtra();
    }
}
