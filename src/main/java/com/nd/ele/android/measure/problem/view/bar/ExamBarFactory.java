/*
 * Supplies the exam screen's bars: a normal response or single-analyse context gets
 * ExamResponseTitleBarExtra as title bar, any other context gets ExamAnalyseTitleBarExtra, and no
 * bottom bar is given (null).
 */
package com.nd.ele.android.measure.problem.view.bar;

import com.nd.ele.android.measure.problem.view.bar.title.ExamAnalyseTitleBarExtra;
import com.nd.ele.android.measure.problem.view.bar.title.ExamResponseTitleBarExtra;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.hy.android.problem.patterns.factory.bar.AbsBarFactory;
import com.nd.hy.android.problem.patterns.view.widget.ProblemExtra;

/**
 * 考试 Bar 工厂
 *
 */
public class ExamBarFactory extends AbsBarFactory {

    @Override
    public ProblemExtra getTitleBar(ProblemContext context) {

        return (((context.isNormalResponseType() || context.isSingleAnalyseType())) ?
                new ExamResponseTitleBarExtra() : new ExamAnalyseTitleBarExtra());
    }

    @Override
    public ProblemExtra getBottomBar(ProblemContext context) {
        return null;
    }

}
