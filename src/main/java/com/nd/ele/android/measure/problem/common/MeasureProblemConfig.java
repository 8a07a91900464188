/*
 * Settings for one assessment session, including ids, paper structure, answering mode, assessment
 * type, finish time, upload flag, video settings, custom data and the result screen class. Values
 * are collected on the nested Builder through chained setters, and build copies them onto a new
 * instance. The outer class has only getters, so a built config does not change afterwards except
 * through the objects it references. It is Serializable, so the list, its parts and the video
 * config must also be serializable at runtime for serialization to succeed.
 */
package com.nd.ele.android.measure.problem.common;

import com.nd.ele.android.measure.problem.video.config.VideoProblemConfig;
import com.nd.hy.android.ele.exam.data.model.Paper;

import java.io.Serializable;
import java.util.List;

/**
 * 测评统一配置
 */
public class MeasureProblemConfig implements Serializable {

    /**
     * 考试Id
     */
    private String mExamId;

    /**
     * 考试的SessionId
     */
    private String mSessionId;

    /**
     * 试卷结构
     */
    private List<Paper.PaperPart> mPaperParts;

    /**
     * 做题模式
     */
    private MeasureProblemType mMeasureProblemType;

    /**
     * 测评类型
     */
    private MeasureType mMeasureType;

    /**
     * 答卷用时
     */
    private long        mUserFinishTime;

    /**
     * 是否禁止上传
     */
    private boolean     mForbidUpload;

    /**
     * 视频题序导配置
     */
    private VideoProblemConfig mVideoProblemConfig;

    /**
     * 自定义数据
     */
    private String mCustomData;

    /**
     * 测评结果页面
     */
    private Class<?> mMeasureResultActivityClass;

    /**
     * Builder
     */
    public static class Builder{

        /**
         * 考试Id
         */
        private String mExamId;

        /**
         * 考试的SessionId
         */
        private String mSessionId;

        /**
         * 试卷结构
         */
        private List<Paper.PaperPart> mPaperParts;

        /**
         * 做题模式
         */
        private MeasureProblemType mMeasureProblemType;

        /**
         * 测评类型
         */
        private MeasureType mMeasureType = MeasureType.EXAM;

        /**
         * 答卷用时
         */
        private long        mUserFinishTime;

        /**
         * 是否禁止上传
         */
        private boolean     mForbidUpload;

        /**
         * 视频题序导配置
         */
        private VideoProblemConfig mVideoProblemConfig;

        /**
         * 自定义数据
         */
        private String mCustomData;

        /**
         * 测评结果页面
         */
        private Class<?> mMeasureResultActivityClass;

        /**
         * 应用到MeasureProblemConfig
         * */
        private void applyConfig(MeasureProblemConfig problemConfig){
            // Plain field-by-field assignment: the paper part list and VideoProblemConfig become
            // the same instances the builder holds, so later changes to those objects show through
            // every config built from them.
            problemConfig.mExamId                   = mExamId;
            problemConfig.mSessionId                = mSessionId;
            problemConfig.mPaperParts               = mPaperParts;
            problemConfig.mMeasureProblemType       = mMeasureProblemType;
            // This is the only builder field with an explicit default; it is EXAM unless
            // setMeasureType is called, and passing null stores null. Unset fields otherwise stay
            // null, 0 or false.
            problemConfig.mMeasureType              = mMeasureType;
            problemConfig.mUserFinishTime           = mUserFinishTime;
            problemConfig.mForbidUpload             = mForbidUpload;
            problemConfig.mVideoProblemConfig       = mVideoProblemConfig;
            problemConfig.mCustomData               = mCustomData;
            problemConfig.mMeasureResultActivityClass     = mMeasureResultActivityClass;
        }

        /**
         * 设置考试ID
         * */
        public Builder setExamId(String examId){
            // Each setter stores its argument unchecked and returns this so calls can be chained,
            // e.g. new Builder().setExamId(id).setSessionId(sid).build().
            this.mExamId = examId;
            return this;
        }

        /**
         * 设置考试的SessionId
         * */
        public Builder setSessionId(String sessionId){
            this.mSessionId = sessionId;
            return this;
        }

        /**
         * 设置试卷结构
         * */
        public Builder setPaperParts(List<Paper.PaperPart> paperParts){
            // The list is stored by reference, not copied.
            this.mPaperParts = paperParts;
            return this;
        }

        /**
         * 设置做题模式
         * */
        public Builder setMeasureProblemType(MeasureProblemType measureProblemType){
            this.mMeasureProblemType = measureProblemType;
            return this;
        }

        /**
         * 设置测评类型
         * */
        public Builder setMeasureType(MeasureType measureType){
            this.mMeasureType = measureType;
            return this;
        }

        /**
         * 设置答卷用时
         * */
        public Builder setUserFinishTime(long userFinishTime){
            this.mUserFinishTime = userFinishTime;
            return this;
        }

        /**
         * 设置是否禁止上传
         * */
        public Builder setForbidUpload(boolean forbidUpload){
            this.mForbidUpload = forbidUpload;
            return this;
        }

        /**
         * 设置视频题序导配置
         */
        public Builder setVideoProblemConfig(VideoProblemConfig videoProblemConfig){
            this.mVideoProblemConfig = videoProblemConfig;
            return this;
        }

        /**
         * 设置自定义数据
         */
        public Builder setCustomData(String customData){
            this.mCustomData = customData;
            return this;
        }

        /**
         * 设置测评结果页面class
         */
        public Builder setMeasureResultActivityClass(Class<?> cls){
            this.mMeasureResultActivityClass = cls;
            return this;
        }

        /**
         * 计算测评配置
         * */
        public MeasureProblemConfig build(){
            // A new config is created on every call, so one builder can produce several configs,
            // and setter calls made after build do not alter configs already returned.
            MeasureProblemConfig measureProblemConfig = new MeasureProblemConfig();
            applyConfig(measureProblemConfig);
            return measureProblemConfig;
        }
    }

    public String getExamId() {
        return mExamId;
    }

    public String getSessionId() {
        return mSessionId;
    }

    /**
     * Returns the list instance that was passed to setPaperParts, so callers that modify it also
     * modify this config.
     */
    public List<Paper.PaperPart> getPaperParts() {
        return mPaperParts;
    }

    public MeasureProblemType getMeasureProblemType() {
        return mMeasureProblemType;
    }

    public MeasureType getMeasureType() {
        return mMeasureType;
    }

    public long getUserFinishTime() {
        return mUserFinishTime;
    }

    public boolean isForbidUpload() {
        return mForbidUpload;
    }

    public VideoProblemConfig getVideoProblemConfig(){
        return mVideoProblemConfig;
    }

    public String getCustomData(){
        return mCustomData;
    }

    public Class<?> getMeasureResultActivityClass(){
        return mMeasureResultActivityClass;
    }
}
