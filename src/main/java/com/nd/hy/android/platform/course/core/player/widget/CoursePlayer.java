/*
 * Hosts a course player inside a FrameLayout. Callers first set the delegate, resource type,
 * plugin path and display options. Then ready() builds an AbsPlayer through
 * CoursePlayerProvider.Builder, start() hands it the cover, cover view and user id, and open()
 * passes it a resource. stop() releases the current player and clears the reference, and ready()
 * calls stop() first whenever a delegate is set, so the new player replaces any earlier one. The
 * option setters only record values, which take effect at the next ready(), start() or open().
 */
package com.nd.hy.android.platform.course.core.player.widget;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.nd.hy.android.platform.course.core.model.PlatformCourseInfo;
import com.nd.hy.android.platform.course.core.model.PlatformResource;
import com.nd.hy.android.platform.course.core.model.ResourceType;
import com.nd.hy.android.platform.course.core.player.ICoursePlayerContainer;
import com.nd.hy.android.platform.course.core.player.base.AbsPlayer;
import com.nd.hy.android.platform.course.core.player.provider.CoursePlayerProvider;
import com.nd.hy.android.platform.course.core.player.provider.ResourceProvider;
import com.nd.sdp.ele.android.video.engine.model.ScaleType;

public class CoursePlayer extends FrameLayout {

    /**
     * ready() needs this; without it no player is built, and open() then logs and returns.
     */
    private ICoursePlayerContainer mPlayerDelegate;

    /**
     * Null until ready() succeeds and null again after stop(); open() checks it to decide whether
     * a player exists.
     */
    private AbsPlayer mPlayer;

    private String mCover;

    private ResourceType mResourceType;
    private String mPluginPath;
    private boolean mOffline;
    private ScaleType mScaleType;
    private boolean mReaderFitWidth;
    private String mUserId;
    protected Class<? extends Fragment> mExercisePlayer;

    private View mCoverView;

    public CoursePlayer(Context context) {
        super(context);
    }

    public CoursePlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CoursePlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CoursePlayer setDelegate(ICoursePlayerContainer delegate) {
        this.mPlayerDelegate = delegate;
        return this;
    }

    public CoursePlayer setResourceType(ResourceType resourceType) {
        this.mResourceType = resourceType;
        return this;
    }

    public AbsPlayer getPlayer() {
        return mPlayer;
    }

    public void setPluginPath(String pluginPath) {
        this.mPluginPath = pluginPath;
    }

    public void setCover(String cover) {
        this.mCover = cover;
    }

    public void setCoverView(View view) {
        this.mCoverView = view;
    }

    public void setOffline(boolean offline) {
        this.mOffline = offline;
    }

    public void setScaleType(ScaleType mScaleType) {
        this.mScaleType = mScaleType;
    }

    public void setReaderFitWidth(boolean readerFitWidth) {
        this.mReaderFitWidth = readerFitWidth;
    }

    public void setUserId(String userId) {
        this.mUserId = userId;
    }

    public void setExercisePlayer(Class<? extends Fragment> fragmentCls) {
        this.mExercisePlayer = fragmentCls;
    }

    public void ready() {
        if (this.mPlayerDelegate == null) {
            Log.e(CoursePlayer.class.getSimpleName(), "please set activity before open resource");
            return;
        }
        // Stopping first releases the previous player before its reference is overwritten by the
        // new one.
        stop();
        mPlayer = new CoursePlayerProvider.Builder(mPlayerDelegate, this, mResourceType, mPluginPath)
                .setOffline(mOffline)
                .setReaderFitWidth(mReaderFitWidth)
                .setScaleType(mScaleType)
                .build();
    }

    /**
     * Needs a prior successful ready(), because mPlayer is used directly here; values set after
     * this call reach the player only on the next start().
     */
    public void start() {
        mPlayer.setCoverUrl(mCover);
        mPlayer.setCoverView(mCoverView);
        mPlayer.setUserId(mUserId);
        mPlayer.start();
    }

    public void setSize(boolean isFragmentPlayer) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);

        int width = dm.widthPixels;
        // The default height keeps a 15:8 ratio to the screen width; for a 1080 px wide screen it
        // is 1080 * 8 / 15 = 576.
        int height = width * 8 / 15;

        if (isFragmentPlayer) {
            height = dm.heightPixels;
        } else {
            // When the ratio height falls within 200 px of the screen height, half the screen
            // height is used instead; on a 1920 x 1080 screen, 1024 is 56 px from 1080, so the
            // height becomes 540.
            height = Math.abs(height - dm.heightPixels) <= 200 ? dm.heightPixels / 2 : height;
        }

        // Reuses the existing layout params, so the view must already have them, for example from
        // being added to a parent.
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        setLayoutParams(layoutParams);
    }

    public void stop() {
        if(mPlayer != null) {
            mPlayer.stop();
        }
        mPlayer = null;
    }

    public void open(ResourceProvider resource) {
        if (mPlayer == null) {
            Log.e(CoursePlayer.class.getSimpleName(), "please start player before open resource");
            return;
        }
        // Arguments are keyed by the simple class names of PlatformResource and
        // PlatformCourseInfo, and they are set on the player before open() so it can read them
        // while opening.
        Bundle bundle = new Bundle();
        bundle.putSerializable(PlatformResource.class.getSimpleName(), resource.getPlatformResource());
        bundle.putSerializable(PlatformCourseInfo.class.getSimpleName(), resource.getPlatformCourseInfo());
        if (mOffline) {
            // Only offline playback carries the download task id, so the resource must have a
            // download task whenever mOffline is true.
            bundle.putLong("repoExtraDataDownloadTaskId", resource.getDownloadTask().getTaskId());
        }
        // Writes into the course info's own extra-data map, so the exercise class, possibly null,
        // stays attached to that object after this call.
        resource.getPlatformCourseInfo().getExData().put("bk_exercise_class", mExercisePlayer);
        mPlayer.setArguments(bundle);
        mPlayer.open(resource);
    }


}
