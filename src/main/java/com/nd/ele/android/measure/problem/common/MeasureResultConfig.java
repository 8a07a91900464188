/*
 * Settings passed to the exam or exercise result screen, including the measure id, type, custom
 * data, whether the screen was opened from a score list, and the user's exam result. Values are
 * set through chained setters on the nested Builder, and build copies them onto a new instance
 * that exposes only getters. Unlike MeasureProblemConfig's builder, mMeasureType has no default
 * here, so it is null unless set.
 */
package com.nd.ele.android.measure.problem.common;

import com.nd.hy.android.ele.exam.data.model.UserExam;

import java.io.Serializable;

/**
 * 考试结果/练习结果配置
 */
public class MeasureResultConfig implements Serializable {
    /**
     * 考试ID
     */
    private String      mMeasureId;

    /**
     * 考试类型
     * */
    private MeasureType mMeasureType;

    /**
     * 自定义数据
     * */
    private String mCustomData;

    /**
     * 是否是从考试、作业、练习得分列表进入的
     * */
    private boolean mIsFromScore;

    /**
     * 用户的考试结果
     * */
    private UserExam mUserExam;

    /**
     * Builder
     */
    public static class Builder{

        /**
         * 考试ID
         */
        private String      mMeasureId;

        /**
         * 考试类型（练习）
         * */
        private MeasureType mMeasureType;

        /**
         * 自定义数据
         * */
        private String mCustomData;

        /**
         * 是否是从考试、作业、练习得分列表进入
         * */
        private boolean mIsFromScore;

        /**
         * 用户考试结果
         * */
        private UserExam mUserExam;

        /**
         * 应用到MeasureResultConfig
         */
        private void apply(MeasureResultConfig measureConfig) {
            // Assignment copies references, so the built config and the builder share the same
            // UserExam object.
            measureConfig.mMeasureId                    = mMeasureId;
            measureConfig.mMeasureType                  = mMeasureType;
            measureConfig.mCustomData                   = mCustomData;
            measureConfig.mIsFromScore                  = mIsFromScore;
            measureConfig.mUserExam                     = mUserExam;
        }

        /**
         * 设置考试ID
         */
        public MeasureResultConfig.Builder setMeasureId(String measureId) {
            // Setters store values unchecked and return the builder for chaining; an unset flag
            // stays false and unset references stay null.
            this.mMeasureId = measureId;
            return this;
        }

        /**
         * 设置考试类型
         */
        public MeasureResultConfig.Builder setMeasureType(MeasureType measureType) {
            this.mMeasureType = measureType;
            return this;
        }

        /**
         * 设置自定义数据
         */
        public MeasureResultConfig.Builder setCustomData(String customData) {
            this.mCustomData = customData;
            return this;
        }

        /**
         * 设置是否是从考试、作业、练习得分列表进入
         */
        public MeasureResultConfig.Builder setFromScore(boolean isFromScore) {
            this.mIsFromScore = isFromScore;
            return this;
        }

        /**
         * 设置用户的考试结果
         */
        public MeasureResultConfig.Builder setUserExam(UserExam userExam) {
            // The UserExam is kept by reference; since the class is Serializable, UserExam must be
            // serializable too for the config to serialize.
            this.mUserExam = userExam;
            return this;
        }

        /**
         * 计算测评配置
         */
        public MeasureResultConfig build() {
            // A new instance is created per call, so changing the builder afterwards does not
            // affect configs already built.
            MeasureResultConfig measureResultConfig = new MeasureResultConfig();
            apply(measureResultConfig);
            return measureResultConfig;
        }
    }

    public String getMeasureId() {
        return mMeasureId;
    }

    public MeasureType getMeasureType() {
        return mMeasureType;
    }

    public String getCustomData() {
        return mCustomData;
    }

    public boolean isFromScore() {
        return mIsFromScore;
    }

    /**
     * Returns the same UserExam instance passed to setUserExam, so changes made through it are
     * visible to every holder.
     */
    public UserExam getUserExam() {
        return mUserExam;
    }
}
