/*
 * Defines the base for a player implementation that runs inside a course player container and
 * drives a CoursePlayer view. Subclasses supply open, setArguments, start and stop. The shared
 * fields hold the container, the player view, the user id and cover data for those methods to use,
 * and setCoverUrl returns this so setter calls can be chained.
 */
package com.nd.hy.android.platform.course.core.player.base;

import android.os.Bundle;
import android.view.View;

import com.nd.hy.android.platform.course.core.player.ICoursePlayerContainer;
import com.nd.hy.android.platform.course.core.player.provider.ResourceProvider;
import com.nd.hy.android.platform.course.core.player.widget.CoursePlayer;

public abstract class AbsPlayer {

    protected ICoursePlayerContainer mDelegate;
    protected CoursePlayer mCoursePlayer;
    protected String mUserId;
    protected String mCoverUrl;
    protected View mCoverView;

    public AbsPlayer(ICoursePlayerContainer delegate, CoursePlayer coursePlayer) {
        mDelegate = delegate;
        mCoursePlayer = coursePlayer;
    }


    public abstract void open(ResourceProvider resource);

    public AbsPlayer setCoverUrl(String coverUrl) {
        mCoverUrl = coverUrl;
        return this;
    }

    public String getCoverUrl() {
        return mCoverUrl;
    }

    public View getCoverView() {
        return mCoverView;
    }

    public void setCoverView(View coverView) {
        mCoverView = coverView;
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

    public abstract void setArguments(Bundle bundle);

    public abstract void start();

    public abstract void stop();
}
