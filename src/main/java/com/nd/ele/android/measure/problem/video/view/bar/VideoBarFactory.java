/*
 * Supplies the video problem screen's bars: the title bar is a VideoResponseTitleBarExtra whatever
 * the context's type, since both branches of the check build the same class, and no bottom bar is
 * given (null).
 */
package com.nd.ele.android.measure.problem.video.view.bar;

import com.nd.ele.android.measure.problem.video.view.bar.title.VideoResponseTitleBarExtra;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.hy.android.problem.patterns.factory.bar.AbsBarFactory;
import com.nd.hy.android.problem.patterns.view.widget.ProblemExtra;

/**
 * 视频试题 Bar 工厂
 *
 */
public class VideoBarFactory extends AbsBarFactory {

    @Override
    public ProblemExtra getTitleBar(ProblemContext context) {

        return (((context.isNormalResponseType() || context.isSingleAnalyseType())) ?
                new VideoResponseTitleBarExtra() : new VideoResponseTitleBarExtra());
    }

    @Override
    public ProblemExtra getBottomBar(ProblemContext context) {
        return null;
    }

}
