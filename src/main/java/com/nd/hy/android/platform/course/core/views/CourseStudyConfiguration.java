/*
 * Holds the settings for a course study screen: plugin file names for the expander, video player
 * and reader; network, tab, toolbar, intent, scale, page-limit, full-screen and back-icon options;
 * and an exercise fragment class. Values are collected in the nested Builder, whose defaults are
 * the class constants and plain zeros or false, and build() copies them into a new instance. The
 * constructor fills the offline plugin paths from the online ones when they are left null. The
 * expander getter falls back to its default file name when the stored value is empty. After
 * building, only the non-Wi-Fi study flag can still be changed.
 */
package com.nd.hy.android.platform.course.core.views;

import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.nd.sdp.ele.android.video.engine.model.ScaleType;

import java.io.Serializable;

/**
 * 课程学习配置对象
 */
public class CourseStudyConfiguration implements Serializable {

    /**
     * Full-screen kinds are single bits so they can be combined: VIDEO is 1, DOC is 2, EXERCISE is
     * 4, and ALL is their OR, 7.
     */
    public static final int FULLSCREEN_NONE = 0;
    public static final int FULLSCREEN_VIDEO = 1 << 0;
    public static final int FULLSCREEN_DOC = 1 << 1;
    public static final int FULLSCREEN_EXERCISE = 1 << 2;
    public static final int FULLSCREEN_ALL = FULLSCREEN_VIDEO | FULLSCREEN_DOC | FULLSCREEN_EXERCISE;
    /**
     * Back-icon value meaning the default icon, per the builder setter's documentation.
     */
    public static final int DEFAULT_BACK_ICON = -1;


    public static final String READER_DEFAULT_PLUGIN = "hy_rd_configuration.xml";

    public static final String VIDEO_DEFAULT_PLUGIN = "plt_vd_doc_and_exercise.xml";

    public static final String EXPANDER_DEFAULT_PLUGIN = "hy_cs_expand.xml";

    /**
     * These initial values are always replaced, because the constructor copies every field from
     * the builder.
     */
    private String mExpanderPluginPath = null;
    private String mVideoPluginPath = null;
    private String mVideoOfflinePluginPath = null;
    private String mReaderPluginPath = null;
    private String mReaderOfflinePluginPath = null;
    private boolean mEnableStudyOnNonWifi = false;

    private int mDefaultTabIndex = 0;
    private int mDefaultSelectedTabId = 0;
    private int mStudyActivityStyle = 0;

    private int mCollapsingToolbarHeight = 0;
    private int mIntentFlags = 0;
    private boolean mEnableReaderFitWidth = false;
    private ScaleType mScaleTypePlayer = ScaleType.FitOriginal;
    private int mOffscreenPageLimit = 1;
    private boolean mEnableSingleResource = false;
    private int mFullScreenType = 0;
    private int mCustomBackIcon = DEFAULT_BACK_ICON;
    private Class<? extends Fragment> mExercisePlayer;

    /**
     * Protected, so instances come from Builder.build() or from subclasses.
     */
    protected CourseStudyConfiguration(Builder builder) {
        mExpanderPluginPath = builder.mExpanderPluginPath;
        mVideoPluginPath = builder.mVideoPluginPath;
        // Only null triggers the fallback; an empty string from the builder is kept as is. For
        // example, a builder with only the default video path yields plt_vd_doc_and_exercise.xml
        // for both online and offline video.
        if (builder.mVideoOfflinePluginPath == null) {
            mVideoOfflinePluginPath = mVideoPluginPath;
        } else {
            mVideoOfflinePluginPath = builder.mVideoOfflinePluginPath;
        }
        mReaderPluginPath = builder.mReaderPluginPath;
        // The reader uses the same fallback: with no offline reader path, offline reading uses
        // hy_rd_configuration.xml or whatever reader path was set.
        if (builder.mReaderOfflinePluginPath == null) {
            mReaderOfflinePluginPath = mReaderPluginPath;
        } else {
            mReaderOfflinePluginPath = builder.mReaderOfflinePluginPath;
        }
        // This line and the reader fit-width copy below unbox the builder's Boolean fields, so
        // neither may be null when build() runs.
        mEnableStudyOnNonWifi = builder.mEnableStudyOnNonWifi;
        mDefaultTabIndex = builder.mDefaultTabIndex;
        mDefaultSelectedTabId = builder.mDefaultSelectedTabId;
        mStudyActivityStyle = builder.mStudyActivityStyle;
        mCollapsingToolbarHeight = builder.mCollapsingToolbarHeight;
        mIntentFlags = builder.mIntentFlags;
        mEnableReaderFitWidth = builder.mEnableReaderFitWidth;
        mScaleTypePlayer = builder.mScaleTypePlayer;
        mOffscreenPageLimit = builder.mOffscreenPageLimit;
        mEnableSingleResource = builder.mEnableSingleResource;
        mFullScreenType = builder.mFullScreenType;
        mCustomBackIcon = builder.mCustomBackIcon;
        this.mExercisePlayer = builder.mExercisePlayer;
    }

    /**
     * Unlike the other plugin getters, this one substitutes hy_cs_expand.xml for both null and
     * empty values.
     */
    public String getExpanderPluginPath() {
        return TextUtils.isEmpty(mExpanderPluginPath) ? EXPANDER_DEFAULT_PLUGIN : mExpanderPluginPath;
    }


    /**
     * Returned as stored, so this is null if the builder's video path was set to null.
     */
    public String getVideoPluginPath() {
        return mVideoPluginPath;
    }

    public String getVideoOfflinePluginPath() {
        return mVideoOfflinePluginPath;
    }

    public String getReaderPluginPath() {
        return mReaderPluginPath;
    }

    public String getReaderOfflinePluginPath() {
        return mReaderOfflinePluginPath;
    }

    public boolean isEnableStudyOnNonWifi() {
        return mEnableStudyOnNonWifi;
    }

    /**
     * The only setter on the built object; every other value is fixed once build() runs.
     */
    public void setEnableStudyOnNonWifi(boolean enableStudyOnNonWifi) {
        this.mEnableStudyOnNonWifi = enableStudyOnNonWifi;
    }

    public int getDefaultTabIndex() {
        return mDefaultTabIndex;
    }

    public int getDefaultSelectedTabId() {
        return mDefaultSelectedTabId;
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

    /**
     * Test for a kind with a bitwise AND; for 5 (VIDEO | EXERCISE), 5 & FULLSCREEN_DOC is 0, while
     * 5 & FULLSCREEN_VIDEO is 1.
     */
    public int getFullScreenType() {
        return mFullScreenType;
    }

    /**
     * DEFAULT_BACK_ICON (-1) unless the builder set another value.
     */
    public int getCustomBackIcon() {
        return mCustomBackIcon;
    }

    public Class<? extends Fragment> getExercisePlayer() {
        return this.mExercisePlayer;
    }

    /**
     * Collects settings before build(). Most setters return the builder for chaining, but the four
     * video and reader plugin path setters return void and must be called as separate statements.
     */
    public static class Builder {

        private String mExpanderPluginPath = EXPANDER_DEFAULT_PLUGIN;
        private String mVideoPluginPath = VIDEO_DEFAULT_PLUGIN;
        /**
         * Left null so the constructor copies the online video path unless an offline one is set.
         */
        private String mVideoOfflinePluginPath = null;
        private String mReaderPluginPath = READER_DEFAULT_PLUGIN;
        private String mReaderOfflinePluginPath = null;
        private Boolean mEnableStudyOnNonWifi = false;
        private int mDefaultTabIndex = 0;
        private int mDefaultSelectedTabId = 0;
        private int mStudyActivityStyle = 0;
        private int mCollapsingToolbarHeight = 0;
        private int mIntentFlags = 0;
        private Boolean mEnableReaderFitWidth = false;
        private ScaleType mScaleTypePlayer = ScaleType.FitOriginal;
        private int mOffscreenPageLimit = 1;
        private boolean mEnableSingleResource = false;
        private int mFullScreenType = 0;
        private int mCustomBackIcon = DEFAULT_BACK_ICON;
        /**
         * Null unless setExercisePlayer is called; the class is only stored here and never
         * instantiated.
         */
        private Class<? extends Fragment> mExercisePlayer;

        /**
         * Each call makes a fresh configuration from the builder's current values, so the builder
         * can be changed and built again without affecting earlier results.
         */
        public CourseStudyConfiguration build() {
            return new CourseStudyConfiguration(this);
        }

        /**
         * 设置Expander的插件名
         *
         * @param expanderPluginPath Expander展开按钮显示的插件名
         */
        public Builder setExpanderPluginPath(String expanderPluginPath) {
            mExpanderPluginPath = expanderPluginPath;
            return this;
        }

        /**
         * 设置视频播放器默认的插件名
         *
         * @param videoPluginPath 视频播放器默认显示的插件名
         */
        public void setVideoPluginPath(String videoPluginPath) {
            this.mVideoPluginPath = videoPluginPath;
        }

        /**
         * 设置视频播放器默认的插件名 (离线专用)
         *
         * @param videoOfflinePluginPath 视频播放器默认显示的插件名 (离线专用)
         */
        public void setVideoOfflinePluginPath(String videoOfflinePluginPath) {
            this.mVideoOfflinePluginPath = videoOfflinePluginPath;
        }

        /**
         * 设置电子书默认的插件名
         *
         * @param readerPluginPath 电子书默认的插件名
         */
        public void setReaderPluginPath(String readerPluginPath) {
            this.mReaderPluginPath = readerPluginPath;
        }

        /**
         * 设置电子书默认的插件名(离线专用)
         *
         * @param readerOfflinePluginPath 电子书默认的插件名(离线专用)
         */
        public void setReaderOfflinePluginPath(String readerOfflinePluginPath) {
            this.mReaderOfflinePluginPath = readerOfflinePluginPath;
        }

        /**
         * 是否在非Wifi网络下可以学习
         *
         * @param enableStudyOnNonWifi 是否在非Wifi网络下可以学习
         */
        public Builder setEnableStudyOnNonWifi(Boolean enableStudyOnNonWifi) {
            this.mEnableStudyOnNonWifi = enableStudyOnNonWifi;
            return this;
        }

        /**
         * 默认选中的Tab页面
         *
         * @param defaultSelectedTabId 默认选中的Tab页面资源ID
         */
        public Builder setDefaultSelectedTabId(int defaultSelectedTabId) {
            this.mDefaultSelectedTabId = defaultSelectedTabId;
            return this;
        }

        /**
         * 默认使用的Activity的视图风格
         *
         * @param studyActivityStyle 视图ID
         */
        public Builder setStudyActivityStyle(int studyActivityStyle) {
            this.mStudyActivityStyle = studyActivityStyle;
            return this;
        }

        /**
         * 用于测量使用的最大高度
         *
         * @param collapsingToolbarHeight 最大高度
         */
        public Builder setCollapsingToolbarHeight(int collapsingToolbarHeight) {
            this.mCollapsingToolbarHeight = collapsingToolbarHeight;
            return this;
        }

        /**
         * 启动Activity中的Intent上flags设置,运行模式等
         *
         * @param intentFlags 请查看Intent中Flags相关的标志
         */
        public Builder setIntentFlags(int intentFlags) {
            this.mIntentFlags = intentFlags;
            return this;
        }

        /**
         * 是否设置电子书Reader充满宽度
         *
         * @param enableReaderFitWidth true,充满宽度
         */
        public Builder setEnableReaderFitWidth(Boolean enableReaderFitWidth) {
            this.mEnableReaderFitWidth = enableReaderFitWidth;
            return this;
        }

        /**
         * 视频播放器Player的比例配置
         *
         * @param scaleTypePlayer 比例配置
         */
        public Builder setScaleTypePlayer(ScaleType scaleTypePlayer) {
            this.mScaleTypePlayer = scaleTypePlayer;
            return this;
        }

        /**
         * 设置允许外部设置一次显示几个Tab页面,默认1
         *
         * @param limit Tab页面个数
         */
        public Builder setOffscreenPageLimit(int limit) {
            this.mOffscreenPageLimit = limit;
            return this;
        }

        /**
         * 是否单独只显示课件资源
         *
         * @param enableSingle 单独只显示课件资源
         */
        public Builder setEnableSingleResource(boolean enableSingle) {
            this.mEnableSingleResource = enableSingle;
            return this;
        }

        /**
         * 设置默认全屏类型值, 可由FULLSCREEN_*按位组合表示
         *
         * @param fullScreenType FULLSCREEN_NONE 或 FULLSCREEN_VIDEO 或 FULLSCREEN_EXERCISE 或
         *                       FULLSCREEN_DOC 或 FULLSCREEN_ALL
         */
        public Builder setFullScreenType(int fullScreenType) {
            this.mFullScreenType = fullScreenType;
            return this;
        }

        /**
         * 返回按钮图标
         *
         * @param customBackIcon -1(默认图标) 图标ID
         */
        public Builder setCustomBackIcon(int customBackIcon) {
            this.mCustomBackIcon = customBackIcon;
            return this;
        }

        public Builder setExercisePlayer(Class<? extends Fragment> fragmentCls) {
            this.mExercisePlayer = fragmentCls;
            return this;
        }
    }

}
