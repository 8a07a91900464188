/*
 * Chooses and configures the player for a course resource. isSupport is a static yes/no check on a
 * resource type. Builder takes the container, the player view, the type and a plugin path up
 * front, and an offline flag and display options through chained setters. build then picks the
 * class: DOCUMENT and VIDEO each have an online and an offline variant, and EXERCISE has a single
 * player.
 */
package com.nd.hy.android.platform.course.core.player.provider;

import android.support.annotation.NonNull;

import com.nd.hy.android.platform.course.core.model.ResourceType;
import com.nd.hy.android.platform.course.core.player.ICoursePlayerContainer;
import com.nd.hy.android.platform.course.core.player.base.AbsPlayer;
import com.nd.hy.android.platform.course.core.player.exercise.ExercisePlayer;
import com.nd.hy.android.platform.course.core.player.reader.OfflineReaderPlayer;
import com.nd.hy.android.platform.course.core.player.reader.SimpleReaderPlayer;
import com.nd.hy.android.platform.course.core.player.video.OfflineVideoPlayer;
import com.nd.hy.android.platform.course.core.player.video.SimpleVideoPlayer;
import com.nd.hy.android.platform.course.core.player.widget.CoursePlayer;
import com.nd.sdp.ele.android.video.engine.model.ScaleType;

public class CoursePlayerProvider {

    /**
     * Returns true for DOCUMENT, VIDEO, URL and VR, and false for every other type, EXERCISE
     * included. A null argument throws NullPointerException when the switch reads the enum.
     */
    @SuppressWarnings({"RedundantIfStatement", "WeakerAccess"})
    public static boolean isSupport(@NonNull ResourceType resourceType) {
        switch (resourceType) {
            case DOCUMENT:
            case VIDEO:
            case URL:
            case VR:
                return true;
            default:
                return false;
        }
    }

    /**
     * The constructor sets the required values and each setter returns the builder, so calls can
     * be chained before build.
     */
    public static class Builder {

        ResourceType mResourceType;

        String mPluginPath;

        ICoursePlayerContainer mDelegate;

        /**
         * False unless setOffline is called, which selects the online player classes.
         */
        boolean mOffline;

        CoursePlayer mCoursePlayer;

        /**
         * Null unless setScaleType is called; it is handed to the video player as is.
         */
        ScaleType mScaleType;

        /**
         * Defaults to false; only document players receive it.
         */
        boolean mReaderFitWidth;

        public Builder(ICoursePlayerContainer delegate, CoursePlayer coursePlayer, ResourceType resourceType, String pluginPath) {
            mDelegate = delegate;
            mCoursePlayer = coursePlayer;
            mResourceType = resourceType;
            mPluginPath = pluginPath;
        }

        public Builder setOffline(boolean offline) {
            mOffline = offline;
            return this;
        }

        public Builder setReaderFitWidth(boolean readerFitWidth) {
            mReaderFitWidth = readerFitWidth;
            return this;
        }

        public Builder setScaleType(ScaleType scaleType) {
            mScaleType = scaleType;
            return this;
        }

        /**
         * Each call creates a new player. Types other than DOCUMENT, VIDEO and EXERCISE fall to
         * the default branch and yield null, so callers must check the result.
         */
        public AbsPlayer build() {
            AbsPlayer player;
            switch (mResourceType) {
                case DOCUMENT:
                    SimpleReaderPlayer player1;// 文档类型
                    if (mOffline) {
                        // player and player1 point to the same object. player1 is typed as
                        // SimpleReaderPlayer, which OfflineReaderPlayer extends, so setFitWidth
                        // works whichever class was chosen.
                        player = player1 = new OfflineReaderPlayer(mDelegate, mCoursePlayer, mPluginPath);
                    } else {
                        player = player1 = new SimpleReaderPlayer(mDelegate, mCoursePlayer, mPluginPath);
                    }
                    player1.setFitWidth(mReaderFitWidth);
                    break;
                case VIDEO:
                    SimpleVideoPlayer player2;// 视频类型
                    if (mOffline) {
                        player = player2 = new OfflineVideoPlayer(mDelegate, mCoursePlayer, mPluginPath);
                    } else {
                        player = player2 = new SimpleVideoPlayer(mDelegate, mCoursePlayer, mPluginPath);
                    }
                    // Same pattern as the document case: player2 lets the scale type be set on
                    // either video class.
                    player2.setScaleType(mScaleType);
                    break;
                case EXERCISE:
                    // The exercise player ignores the plugin path, the offline flag and both
                    // display options.
                    player = new ExercisePlayer(mDelegate, mCoursePlayer);
                    break;
                default:
                    player = null;
            }
            return player;
        }
    }
}
