/*
 * Turns the factory classes named by a ProblemFactoryConfig into fresh instances, one new object
 * per call with no caching. A null config or a null class yields null for the bar and quiz-view
 * factories. The two tip getters instead substitute HomeTipFactory or QuizTipFactory, so they
 * never return null. Every getter goes through newInstance, so a class that can't be created fails
 * the same way everywhere.
 */
package com.nd.hy.android.problem.patterns.factory;

import com.nd.hy.android.problem.patterns.config.ProblemFactoryConfig;
import com.nd.hy.android.problem.patterns.factory.bar.AbsBarFactory;
import com.nd.hy.android.problem.patterns.factory.quizview.AbsQuizViewFactory;
import com.nd.hy.android.problem.patterns.factory.tip.AbsTipFactory;
import com.nd.hy.android.problem.patterns.factory.tip.HomeTipFactory;
import com.nd.hy.android.problem.patterns.factory.tip.QuizTipFactory;

/**
 * Makes the factories that a ProblemFactoryConfig names; the tip factories fall back to the default ones.
 */
public class FactoryProvider {

    public static AbsBarFactory getBarFactory(ProblemFactoryConfig config) {
        return config == null ? null : newInstance(config.getBarFactoryClass());
    }

    public static AbsQuizViewFactory getQuizViewFactory(ProblemFactoryConfig config) {
        return config == null ? null : newInstance(config.getQuizViewFactoryClass());
    }

    public static AbsTipFactory getHomeTipFactory(ProblemFactoryConfig config) {
        AbsTipFactory factory = config == null ? null : newInstance(config.getHomeTipFactoryClass());
        return factory != null ? factory : new HomeTipFactory();
    }

    public static AbsTipFactory getQuizTipFactory(ProblemFactoryConfig config) {
        AbsTipFactory factory = config == null ? null : newInstance(config.getQuizTipFactoryClass());
        return factory != null ? factory : new QuizTipFactory();
    }

    /**
     * Creates the object reflectively through the class's no-argument constructor. A null class
     * gives null, and InstantiationException or IllegalAccessException becomes an
     * IllegalArgumentException naming the class, with the original as cause.
     */
    private static <T> T newInstance(Class<? extends T> clazz) {
        if (clazz == null) {
            return null;
        }
        try {
            return clazz.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalArgumentException("can't create " + clazz.getName(), e);
        }
    }
}
