/*
 * Abstract factory for a problem page's title and bottom bars, each built from the ProblemContext;
 * because it is Serializable, subclass fields must be serializable too.
 */
package com.nd.hy.android.problem.patterns.factory.bar;

import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.hy.android.problem.patterns.view.widget.ProblemExtra;

import java.io.Serializable;

/**
 * 标题栏与底栏的工厂; null means no bar.
 */
public abstract class AbsBarFactory implements Serializable {

    public abstract ProblemExtra getTitleBar(ProblemContext context);

    public abstract ProblemExtra getBottomBar(ProblemContext context);
}
