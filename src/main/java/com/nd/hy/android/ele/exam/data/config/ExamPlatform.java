/*
 * Process-wide platform settings: base URL, environment type and two answer-submission intervals,
 * one by time and one by number of subjects. Values are set on Builder, build() copies them into a
 * new instance through apply, and setInstance stores that instance for getInstance to return. A
 * null passed to setInstance is logged as an error and ignored, so the last valid instance stays;
 * before the first valid call, getInstance returns null. The class has no setters, so a published
 * instance cannot be changed through its own methods.
 */
package com.nd.hy.android.ele.exam.data.config;

import com.nd.hy.android.commons.util.Ln;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.raizlabs.android.dbflow.annotation.NotNull;

public class ExamPlatform {
    private static ExamPlatform sInstance;

    private String mBaseUrl;

    private ProtocolConstant.ENV_TYPE mEnvironment;

    /**
     *  提交答案时间间隔
     */
    private int mSubmitAnswerIntervalTime;

    /**
     *  提交答案的题目间隔
     */
    private int mSubmitAnswerIntervalSubjects;

    public static void setInstance(@NotNull ExamPlatform instance) {
        if (instance != null) {
            sInstance = instance;
            Ln.d(sInstance.toString());
        } else {
            Ln.e("ExamPlatform instance is null. it must not null");
        }
    }

    public static ExamPlatform getInstance() {
        return sInstance;
    }

    public String getBaseUrl() {
        return mBaseUrl;
    }

    public ProtocolConstant.ENV_TYPE getEnvironment() {
        return mEnvironment;
    }

    public int getSubmitAnswerIntervalTime() {
        return mSubmitAnswerIntervalTime;
    }

    public int getSubmitAnswerIntervalSubjects() {
        return mSubmitAnswerIntervalSubjects;
    }

    /**
     * setInstance uses this to log the configuration when it is published.
     */
    @Override
    public String toString() {
        return "ExamPlatform{" +
                "mBaseUrl='" + mBaseUrl + '\'' +
                ", mEnvironment=" + mEnvironment +
                ", mSubmitAnswerIntervalTime=" + mSubmitAnswerIntervalTime +
                ", mSubmitAnswerIntervalSubjects=" + mSubmitAnswerIntervalSubjects +
                '}';
    }

    public static class Builder {

        private String mBaseUrl;

        private ProtocolConstant.ENV_TYPE mEnvironment;

        /**
         *  提交答案时间间隔
         */
        private int mSubmitAnswerIntervalTime;

        /**
         *  提交答案的题目间隔
         */
        private int mSubmitAnswerIntervalSubjects;

        public Builder setBaseUrl(String baseUrl) {
            this.mBaseUrl = baseUrl;
            return this;
        }

        public Builder setEnvironment(ProtocolConstant.ENV_TYPE environment) {
            this.mEnvironment = environment;
            return this;
        }

        /**
         * Ints left unset on the Builder stay 0 in the built instance, and unset references stay
         * null.
         */
        public Builder setSubmitAnswerIntervalTime(int submitAnswerIntervalTime) {
            this.mSubmitAnswerIntervalTime = submitAnswerIntervalTime;
            return this;
        }

        public Builder setSubmitAnswerIntervalSubjects(int submitAnswerIntervalSubjects) {
            this.mSubmitAnswerIntervalSubjects = submitAnswerIntervalSubjects;
            return this;
        }

        private void apply(ExamPlatform examPlatform) {
            examPlatform.mBaseUrl = mBaseUrl;
            examPlatform.mEnvironment = mEnvironment;
            examPlatform.mSubmitAnswerIntervalTime = mSubmitAnswerIntervalTime;
            examPlatform.mSubmitAnswerIntervalSubjects = mSubmitAnswerIntervalSubjects;
        }

        public ExamPlatform build() {
            ExamPlatform examPlatform = new ExamPlatform();
            apply(examPlatform);
            return examPlatform;
        }
    }
}
