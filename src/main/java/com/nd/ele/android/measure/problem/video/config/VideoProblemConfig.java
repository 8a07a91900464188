/*
 * Settings for a video quiz that has no setters of its own; only the nested Builder writes its
 * fields, copying them onto a new config on build. VideoDataLayerHelper reads the API class from
 * it to create the backend, and the whole config is passed to each MeasureVideoApi call.
 */
package com.nd.ele.android.measure.problem.video.config;

import com.nd.ele.android.measure.problem.common.MeasureProblemType;
import com.nd.ele.android.measure.problem.video.api.MeasureVideoApi;

import java.io.Serializable;
import java.util.List;

public class VideoProblemConfig implements Serializable{
    private MeasureProblemType             mMeasureProblemType;
    /**
     * VideoDataLayerHelper creates this class with its no-argument constructor; if it is null, or
     * newInstance fails with an instantiation or access error, the default MeasureVideoApiImpl is
     * used instead.
     */
    private Class<? extends MeasureVideoApi> mMeasureVideoApiClass;

    private String mCourseId;

    //自由化题目测试相关信息
    private String mVideoId;  //视频id
    private String mWordId;  //当前播放Id
    private String mResourceUuid;  //资源UUID
    /**
     * Left at 0 when the builder never sets it.
     */
    private int mResourcesType; //标签类型

    /**
     * Stored as given by the builder and not copied, so later changes to the caller's list show up
     * here.
     */
    private List<String> mQuestionIdList;

    public MeasureProblemType getMeasureProblemType() {
        return mMeasureProblemType;
    }

    public Class<? extends MeasureVideoApi> getMeasureVideoApiClass() {
        return mMeasureVideoApiClass;
    }

    public String getCourseId() {
        return mCourseId;
    }

    public String getVideoId() {
        return mVideoId;
    }

    public String getWordId() {
        return mWordId;
    }

    public List<String> getQuestionIdList() {
        return mQuestionIdList;
    }

    public String getResourceUuid() {
        return mResourceUuid;
    }

    public int getResourcesType() {
        return mResourcesType;
    }

    /**
     * Each setter returns this for chaining; any field that is never set stays null, or 0 for the
     * resources type.
     */
    public static class Builder{
        private MeasureProblemType mMeasureProblemType;
        private Class<? extends MeasureVideoApi> mMeasureVideoApiClass;

        private String mCourseId;
        private String mVideoId;
        private String mWordId;
        private String mResourceUuid;
        private int mResourcesType;

        private List<String> mQuestionIdList;

        /**
         * Copies all eight builder fields onto the target; a field added to the config needs a
         * matching line here, or it stays at its default.
         */
        private void apply(VideoProblemConfig videoConfig) {
            videoConfig.mMeasureProblemType = mMeasureProblemType;
            videoConfig.mMeasureVideoApiClass = mMeasureVideoApiClass;
            videoConfig.mCourseId = mCourseId;
            videoConfig.mVideoId = mVideoId;
            videoConfig.mWordId = mWordId;
            videoConfig.mResourceUuid = mResourceUuid;
            videoConfig.mResourcesType = mResourcesType;
            videoConfig.mQuestionIdList = mQuestionIdList;
        }


        public Builder setMeasureProblemType(MeasureProblemType measureProblemType) {
            this.mMeasureProblemType = measureProblemType;
            return this;
        }

        public Builder setMeasureVideoApiClass(Class<? extends MeasureVideoApi> measureVideoApiClass) {
            mMeasureVideoApiClass = measureVideoApiClass;
            return this;
        }


        public Builder setCourseId(String courseId) {
            this.mCourseId = courseId;
            return this;
        }

        public Builder setVideoId(String videoId) {
            this.mVideoId = videoId;
            return this;
        }

        public Builder setWordId(String wordId) {
            this.mWordId = wordId;
            return this;
        }

        public Builder setResourceUuid(String resourceUuid) {
            this.mResourceUuid = resourceUuid;
            return this;
        }

        public Builder setResourcesType(int resourcesType) {
            this.mResourcesType = resourcesType;
            return this;
        }

        public Builder setQuestionIdList(List<String> questionIdList) {
            this.mQuestionIdList = questionIdList;
            return this;
        }

        /**
         * Each call makes a new config, so one builder can produce several configs, but they all
         * share the same question id list instance.
         */
        public VideoProblemConfig build() {
            VideoProblemConfig videoProblemConfig = new VideoProblemConfig();
            apply(videoProblemConfig);
            return videoProblemConfig;
        }
    }
}
