/*
 * Serializable settings for one self-test run: measure id, course id, measure type, whether
 * progress is received, and a custom data string. The class has getters only, so values enter only
 * through Builder: set the wanted fields, then build() creates a fresh MeasureConfig and apply
 * copies every builder field into it. Fields that are never set keep Java defaults: null for the
 * references and false for the flag. Java serialization of the whole config also requires
 * mMeasureType's type to be serializable.
 */
package com.nd.hy.android.ele.exam.config;

import com.nd.ele.android.measure.problem.common.MeasureType;

import java.io.Serializable;

public class MeasureConfig implements Serializable {

    /** 自测id */
    private String mMeasureId;

    /** 课程id */
    private String mCourseId;

    /** 自测类型 */
    private MeasureType mMeasureType;

    /** 是否接收进度 */
    private boolean mIsReceiverProgress;

    /**
     * 客户定制信息
     */
    private String mCustomData;

    public String getMeasureId() {
        return mMeasureId;
    }

    public String getCourseId() {
        return mCourseId;
    }

    public MeasureType getMeasureType() {
        return mMeasureType;
    }

    public boolean isReceiverProgress() {
        return mIsReceiverProgress;
    }

    public String getCustomData() {
        return mCustomData;
    }

    /**
     * 构造者
     */
    public static class Builder {

        public Builder setMeasureId(String measureId) {
            this.mMeasureId = measureId;
            return this;
        }

        public Builder setCourseId(String courseId) {
            this.mCourseId = courseId;
            return this;
        }

        public Builder setMeasureType(MeasureType measureType) {
            this.mMeasureType = measureType;
            return this;
        }

        public Builder setReceiverProgress(boolean isReceiverProgress) {
            this.mIsReceiverProgress = isReceiverProgress;
            return this;
        }

        public Builder setCustomData(String data) {
            this.mCustomData = data;
            return this;
        }

        private String mMeasureId;

        private String mCourseId;

        private MeasureType mMeasureType;

        private boolean mIsReceiverProgress;

        private String mCustomData;

        /**
         * Copies all five fields. A field added to MeasureConfig must be added here too, or built
         * configs will leave it at its default.
         */
        private void apply(MeasureConfig exerciseConfig) {
            exerciseConfig.mMeasureId = mMeasureId;
            exerciseConfig.mCourseId = mCourseId;
            exerciseConfig.mMeasureType = mMeasureType;
            exerciseConfig.mIsReceiverProgress = mIsReceiverProgress;
            exerciseConfig.mCustomData = mCustomData;
        }

        /**
         * Each call makes a new instance, so one Builder can produce several separate configs.
         */
        public MeasureConfig build() {
            MeasureConfig exerciseConfig = new MeasureConfig();
            apply(exerciseConfig);
            return exerciseConfig;
        }
    }
}
