/*
 * Declares a serializable factory that supplies the loading, empty and error ProblemExtra tips
 * that a screen shows in place of its content.
 */
package com.nd.hy.android.problem.patterns.factory.tip;

import com.nd.hy.android.problem.patterns.view.widget.ProblemExtra;

import java.io.Serializable;

/**
 * 抽象的tip的factory
 *
 */
public abstract class AbsTipFactory implements Serializable {

    public abstract ProblemExtra getLoadingExtra();

    public abstract ProblemExtra getEmptyExtra();

    public abstract ProblemExtra getErrorExtra();
}
