/*
 * Base for player implementations that work with a course player container and a CoursePlayer
 * widget. Subclasses supply open, start, stop, full-screen switching and argument handling. The
 * base holds the cover URL, the scale type and the mini-play flag. setCoverUrl returns the player
 * so that calls can be chained.
 */
package com.nd.hy.android.platform.course.view.player.base;

import android.os.Bundle;

import com.nd.hy.android.platform.course.view.player.ICoursePlayerContainer;
import com.nd.hy.android.platform.course.view.player.provider.ResourceProvider;
import com.nd.hy.android.platform.course.view.player.widget.CoursePlayer;
import com.nd.hy.android.video.engine.model.ScaleType;

/**
 * <p>Title: AbsPlayer</p>
 */
public abstract class AbsPlayer {

    public abstract void open(ResourceProvider resourceProvider);

    public abstract void start();

    public abstract void stop();
    
    public abstract void setFullScreen(boolean isFullScreen);
    
    public abstract void setArguments(Bundle args);

    protected String mCoverUrl;
    protected ICoursePlayerContainer mDelegate;
    protected CoursePlayer mCoursePlayer;
    protected ScaleType mScaleType;
    /** 是否可以启动最小化的player **/
    protected boolean mCanMiniPlay = true;
    
    /**
     * Stores both references as given; every subclass works through these two fields.
     */
    public AbsPlayer(ICoursePlayerContainer delegate, CoursePlayer coursePlayer) {
        this.mDelegate = delegate;
        this.mCoursePlayer = coursePlayer;
    }
    
    public AbsPlayer setCoverUrl(String url) {
        this.mCoverUrl = url;
        return this;
    }
    
    public String getCoverUrl() {
        return mCoverUrl;
    }
    
    public ScaleType getScaleType() {
        // An unset scale type reads as FitOriginal, but the default is not stored, so mScaleType
        // stays null.
        return mScaleType != null ? mScaleType : ScaleType.FitOriginal;
    }

    /**
     * 设置比例样式
     * 
     * @param scaleType
     *            比例样式
     */
    public void setScaleType(ScaleType scaleType) {
        this.mScaleType = scaleType;
    }


    
    public boolean isCanMiniPlay() {
        return mCanMiniPlay;
    }
    
    /**
     * Starts out true until this setter is called.
     */
    public void setCanMiniPlay(boolean mCanMiniPlay) {
        this.mCanMiniPlay = mCanMiniPlay;
    }
}
