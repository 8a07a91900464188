/*
 * A Serializable holder for four factory classes used by the problem screens: a bar factory, a
 * quiz view factory, and separate tip factories for the home side and the quiz side. Like the data
 * config, it has only getters and is filled by its Builder, whose build copies the four class
 * references into a new instance. Any class that was not set stays null, and nothing here checks
 * for that, so every getter can return null.
 */
package com.nd.hy.android.problem.patterns.config;

import com.nd.hy.android.problem.patterns.factory.bar.AbsBarFactory;
import com.nd.hy.android.problem.patterns.factory.quizview.AbsQuizViewFactory;
import com.nd.hy.android.problem.patterns.factory.tip.AbsTipFactory;

import java.io.Serializable;

public class ProblemFactoryConfig implements Serializable{

    /**
     * Stored as Class objects, not instances, which keeps the fields serializable.
     */
    private Class<? extends AbsBarFactory> mBarFactoryClass;
    private Class<? extends AbsQuizViewFactory> mQuizViewFactoryClass;
    /**
     * The home and quiz tips share the base type AbsTipFactory but are stored separately, so each
     * can use a different subclass.
     */
    private Class<? extends AbsTipFactory> mHomeTipFactoryClass;
    private Class<? extends AbsTipFactory> mQuizTipFactoryClass;

    public Class<? extends AbsBarFactory> getBarFactoryClass() {
        return mBarFactoryClass;
    }

    public Class<? extends AbsQuizViewFactory> getQuizViewFactoryClass() {
        return mQuizViewFactoryClass;
    }

    public Class<? extends AbsTipFactory> getHomeTipFactoryClass() {
        return mHomeTipFactoryClass;
    }

    public Class<? extends AbsTipFactory> getQuizTipFactoryClass() {
        return mQuizTipFactoryClass;
    }

    @Override
    public String toString() {
        return "ProblemFactoryConfig{"
                + "mBarFactoryClass=" + mBarFactoryClass
                + ", mQuizViewFactoryClass=" + mQuizViewFactoryClass
                + ", mHomeTipFactoryClass=" + mHomeTipFactoryClass
                + ", mQuizTipFactoryClass=" + mQuizTipFactoryClass
                + '}';
    }

    public static class Builder {
        private Class<? extends AbsBarFactory> mBarFactoryClass;
        private Class<? extends AbsQuizViewFactory> mQuizViewFactoryClass;
        private Class<? extends AbsTipFactory> mHomeTipFactoryClass;
        private Class<? extends AbsTipFactory> mQuizTipFactoryClass;

        public Builder() {
        }

        public Builder setBarFactoryClass(Class<? extends AbsBarFactory> barFactoryClass) {
            this.mBarFactoryClass = barFactoryClass;
            return this;
        }

        public Builder setQuizViewFactoryClass(
                Class<? extends AbsQuizViewFactory> quizViewFactoryClass) {
            this.mQuizViewFactoryClass = quizViewFactoryClass;
            return this;
        }

        public Builder setHomeTipFactoryClass(Class<? extends AbsTipFactory> homeTipFactoryClass) {
            this.mHomeTipFactoryClass = homeTipFactoryClass;
            return this;
        }

        public Builder setQuizTipFactoryClass(Class<? extends AbsTipFactory> quizTipFactoryClass) {
            this.mQuizTipFactoryClass = quizTipFactoryClass;
            return this;
        }

        /**
         * Copies the four references as they are, and null values pass through unchanged.
         */
        private void applyConfig(ProblemFactoryConfig config){
            config.mBarFactoryClass = this.mBarFactoryClass;
            config.mQuizViewFactoryClass = this.mQuizViewFactoryClass;
            config.mHomeTipFactoryClass = this.mHomeTipFactoryClass;
            config.mQuizTipFactoryClass = this.mQuizTipFactoryClass;
        }

        /**
         * Each call returns a new config, and only the class references are copied, so later
         * changes to the builder do not affect configs already built.
         */
        public ProblemFactoryConfig build(){
            ProblemFactoryConfig config = new ProblemFactoryConfig();
            applyConfig(config);
            return config;
        }

    }
}
