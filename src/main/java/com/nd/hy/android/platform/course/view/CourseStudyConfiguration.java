/*
 * Holds the settings for the course study screen: the plugin file, non-Wi-Fi study, starting tab,
 * activity style, toolbar height, intent flags, reader fit-width, player scale type, offscreen
 * page limit, single-resource mode and full-screen kinds. Values are collected in the nested
 * Builder, which starts from fixed defaults, and the protected constructor copies them into the
 * instance in one step. After that, only the non-Wi-Fi flag can still change, through its setter.
 * Full-screen support is a bit mask built from the FULLSCREEN_* constants.
 */
package com.nd.hy.android.platform.course.view;

import android.text.TextUtils;

import com.nd.hy.android.video.engine.model.ScaleType;

import java.io.Serializable;

/**
 * 学习中心配置信息类
 */
public class CourseStudyConfiguration implements Serializable {

    /**
     * Plugin file name that getPluginPath returns when no path was given.
     */
    private static final String COURSE_STUDY_DEFAULT_PLUGIN = "course_study_expand.xml";
    /**
     * 不使用全屏切换
     */
    public static final int FULLSCREEN_NONE = 0;
    /**
     * 视频全屏
     */
    public static final int FULLSCREEN_VIDEO = 1;
    /**
     * 文档全屏
     */
    public static final int FULLSCREEN_DOC = 1 << 1;
    /**
     * 习题全屏
     */
    public static final int FULLSCREEN_EXERCISE = 1 << 2;
    /**
     * 全部支持全屏
     */
    public static final int FULLSCREEN_ALL = FULLSCREEN_VIDEO | FULLSCREEN_DOC | FULLSCREEN_EXERCISE;

    /**
     * May stay null or empty; callers should read it through getPluginPath, which supplies the
     * default.
     */
    private String mPluginPath;
    private boolean mEnableStudyOnNonWifi;
    private int mDefaultTabIndex;
    private int mIntentFlags;
    private int mStudyActivityStyle;
    private int mCollapsingToolbarHeight;
    private boolean mEnableReaderFitWidth;
    private ScaleType mScaleTypePlayer;
    private int mOffscreenPageLimit;
    private boolean mEnableSingleResource;
    /**
     * Bit mask of FULLSCREEN_* flags, e.g. FULLSCREEN_VIDEO | FULLSCREEN_DOC gives 3; one kind is
     * enabled when (mask & FULLSCREEN_DOC) != 0.
     */
    private int mFullScreenType;

    /**
     * Copies every builder value, so later builder calls do not affect an instance that was
     * already built. The boxed Boolean builder fields are unboxed here, so they must not be null.
     */
    protected CourseStudyConfiguration(Builder builder) {
        mPluginPath = builder.mPluginPath;
        mEnableStudyOnNonWifi = builder.mEnableStudyOnNonWifi;
        mDefaultTabIndex = builder.mDefaultTabIndex;
        mStudyActivityStyle = builder.mStudyActivityStyle;
        mCollapsingToolbarHeight = builder.mCollapsingToolbarHeight;
        mIntentFlags = builder.mIntentFlags;
        mEnableReaderFitWidth = builder.mEnableReaderFitWidth;
        mScaleTypePlayer = builder.mScaleTypePlayer;
        mOffscreenPageLimit = builder.mOffscreenPageLimit;
        mEnableSingleResource = builder.mEnableSingleResource;
        mFullScreenType = builder.mFullScreenType;
    }

    /**
     * Defaults: non-Wi-Fi study off, tab 0, style 0, toolbar height 0, no intent flags, fit-width
     * off, FitOriginal scaling, offscreen limit 1, single resource off, no full screen.
     */
    public static class Builder {

        private String mPluginPath;
        /**
         * Boxed, so setEnableStudyOnNonWifi(null) is accepted, but build() then throws
         * NullPointerException when the constructor unboxes it.
         */
        private Boolean mEnableStudyOnNonWifi = false;
        private int mDefaultTabIndex = 0;
        private int mStudyActivityStyle = 0;
        private int mCollapsingToolbarHeight = 0;
        private int mIntentFlags = 0;
        /**
         * Same unboxing rule as mEnableStudyOnNonWifi: a null value makes build() throw.
         */
        private Boolean mEnableReaderFitWidth = false;
        private ScaleType mScaleTypePlayer = ScaleType.FitOriginal;
        private int mOffscreenPageLimit = 1;
        private boolean mEnableSingleResource = false;
        private int mFullScreenType = FULLSCREEN_NONE;

        public Builder() {
        }

        /**
         * Each call creates a new instance from the builder's current values, so one builder can
         * produce several configurations.
         */
        public CourseStudyConfiguration build() {

            return new CourseStudyConfiguration(this);
        }

        public Builder setPluginPath(String pluginPath) {
            mPluginPath = pluginPath;
            return this;
        }

        public Builder setEnableStudyOnNonWifi(Boolean enableStudyOnNonWifi) {
            mEnableStudyOnNonWifi = enableStudyOnNonWifi;
            return this;
        }

        public Builder setDefaultTabIndex(int defaultTabIndex) {
            this.mDefaultTabIndex = defaultTabIndex;
            return this;
        }

        public Builder setStudyActivityStyle(int studyActivityStyle) {
            mStudyActivityStyle = studyActivityStyle;
            return this;
        }

        public Builder setCollapsingToolbarHeight(int collapsingToolbarHeight) {
            mCollapsingToolbarHeight = collapsingToolbarHeight;
            return this;
        }

        /**
         * Sets every full-screen flag (value 7) when true, and none when false.
         */
        @Deprecated
        public Builder setFullScreenPlayer(boolean fullScreenPlayer) {
            this.mFullScreenType = fullScreenPlayer ? CourseStudyConfiguration.FULLSCREEN_ALL : CourseStudyConfiguration.FULLSCREEN_NONE;
            return this;
        }

        public Builder setIntentFlags(int intentFlags) {
            mIntentFlags = intentFlags;
            return this;
        }

        public Builder setEnableReaderFitWidth(Boolean enableReaderFitWidth) {
            mEnableReaderFitWidth = enableReaderFitWidth;
            return this;
        }

        public Builder setScaleTypePlayer(ScaleType scaleTypePlayer) {
            mScaleTypePlayer = scaleTypePlayer;
            return this;
        }

        public Builder setOffscreenPageLimit(int offscreenPageLimit) {
            mOffscreenPageLimit = offscreenPageLimit;
            return this;
        }

        public Builder setEnableSingleResource(boolean enableSingleResource) {
            mEnableSingleResource = enableSingleResource;
            return this;
        }

        /**
         * Replaces the whole mask rather than adding to it; this and setFullScreenPlayer overwrite
         * each other, and the last call wins.
         */
        public Builder setFullScreenType(int fullScreenType) {
            mFullScreenType = fullScreenType;
            return this;
        }
    }

    /**
     * TextUtils.isEmpty is true for both null and "", so either case yields the default plugin
     * file name.
     */
    public String getPluginPath() {
        return TextUtils.isEmpty(mPluginPath)
                ? COURSE_STUDY_DEFAULT_PLUGIN
                : mPluginPath;
    }

    public boolean isEnableStudyOnNonWifi() {
        return mEnableStudyOnNonWifi;
    }

    /**
     * The only setter on the built object, so this flag can change after build() while every other
     * value stays fixed.
     */
    public void setEnableStudyOnNonWifi(boolean enableStudyOnNonWifi) {
        mEnableStudyOnNonWifi = enableStudyOnNonWifi;
    }

    public int getDefaultTabIndex() {
        return mDefaultTabIndex;
    }

    public int getStudyActivityStyle() {
        return mStudyActivityStyle;
    }

    public int getCollapsingToolbarHeight() {
        return mCollapsingToolbarHeight;
    }

    public ScaleType getScaleTypePlayer() {
        return mScaleTypePlayer;
    }

    public int getIntentFlags() {
        return mIntentFlags;
    }

    public boolean isEnableReaderFitWidth() {
        return mEnableReaderFitWidth;
    }

    public int getOffscreenPageLimit() {
        return mOffscreenPageLimit;
    }

    public boolean isEnableSingleResource() {
        return mEnableSingleResource;
    }

    public int getFullScreenType() {
        return mFullScreenType;
    }
}
