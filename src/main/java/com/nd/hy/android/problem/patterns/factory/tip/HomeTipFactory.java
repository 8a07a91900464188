/*
 * Supplies the home screen's tips: each getter builds a new loading, empty or error extra on every
 * call, so a caller that wants to reuse one must cache it, as TipExtraHelper does.
 */
package com.nd.hy.android.problem.patterns.factory.tip;

import com.nd.hy.android.problem.patterns.view.tip.ProblemEmptyExtra;
import com.nd.hy.android.problem.patterns.view.tip.ProblemErrorExtra;
import com.nd.hy.android.problem.patterns.view.tip.ProblemLoadingExtra;
import com.nd.hy.android.problem.patterns.view.widget.ProblemExtra;

public class HomeTipFactory extends AbsTipFactory {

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
