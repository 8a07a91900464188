/*
 * Builds the player object for a course resource and reports which resource types it can build.
 * DOCUMENT and VIDEO each pick an offline or an online player from isOffline, and only the online
 * player gets the mini-play flag. PAPER and EXERCISE share one exercise player, and every other
 * type gives null. isSupport returns true for exactly the four types that newPlayer handles, so
 * the two switches must change together.
 */
package com.nd.hy.android.platform.course.view.player.provider;

import android.support.annotation.NonNull;

import com.nd.hy.android.platform.course.view.model.ResourceType;
import com.nd.hy.android.platform.course.view.player.ICoursePlayerContainer;
import com.nd.hy.android.platform.course.view.player.base.AbsPlayer;
import com.nd.hy.android.platform.course.view.player.exercise.ExercisePlayer;
import com.nd.hy.android.platform.course.view.player.reader.OfflineReaderPlayer;
import com.nd.hy.android.platform.course.view.player.reader.SimpleReaderPlayer;
import com.nd.hy.android.platform.course.view.player.video.OfflineVideoPlayer;
import com.nd.hy.android.platform.course.view.player.video.SimpleVideoPlayer;
import com.nd.hy.android.platform.course.view.player.widget.CoursePlayer;

public class CoursePlayerProvider
{

    /**
     * 根据ResourceType创建AbsPlayer的实例
     *
     * @param coursePlayer 播放器容器
     * @param resourceType 资源类型
     * @param isOffline 是否离线播放
     * @param canMiniPlay 是否可以小窗口播放
     * @param readerFitWidth document是否要超出宽度自适应
     * @return 对应的播放器，不支持的类型返回null
     */
    public static AbsPlayer newPlayer(ICoursePlayerContainer iCoursePlayerContainer, CoursePlayer coursePlayer, ResourceType resourceType,
            boolean isOffline, boolean canMiniPlay, boolean readerFitWidth)
    {

        AbsPlayer target;

        // Switching on a null resourceType throws NullPointerException before any case runs.
        switch (resourceType)
        {
            case DOCUMENT:
                // readerFitWidth reaches only the two document players and is ignored for the
                // other types.
                target = isOffline ? new OfflineReaderPlayer(iCoursePlayerContainer, coursePlayer, readerFitWidth) :
                        new SimpleReaderPlayer(iCoursePlayerContainer, coursePlayer, readerFitWidth);
                // The cast holds because the online branch always creates a SimpleReaderPlayer;
                // offline players never get canMiniPlay.
                if (!isOffline)
                {
                    ((SimpleReaderPlayer) target).setCanMiniPlay(canMiniPlay);
                }
                break;
            case VIDEO:
                // Video players take no fit-width setting.
                target = isOffline ? new OfflineVideoPlayer(iCoursePlayerContainer, coursePlayer) : new SimpleVideoPlayer(iCoursePlayerContainer, coursePlayer);
                if (!isOffline)
                {
                    ((SimpleVideoPlayer) target).setCanMiniPlay(canMiniPlay);
                }
                break;
            case PAPER:
            case EXERCISE:
                // Exercise players ignore isOffline and canMiniPlay.
                target = new ExercisePlayer(iCoursePlayerContainer, coursePlayer);
                break;
            default:
                target = null;
        }

        return target;
    }

    /**
     * Starts from false, so any type not listed, including ones added to ResourceType later,
     * counts as unsupported without a default branch.
     */
    public static boolean isSupport(@NonNull ResourceType resourceType)
    {
        boolean isSupport = false;

        switch (resourceType)
        {

            case DOCUMENT:
            case VIDEO:
            case EXERCISE:
            case PAPER:
                isSupport = true;
                break;

        }

        return isSupport;

    }

}
