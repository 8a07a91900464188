/*
 * Records which stretches of a video the user actually watched and uploads them as study progress.
 * Player callbacks open a segment with setVideoStart and close it with setVideoPause, which
 * converts positions to seconds and queues each closed segment. A 30-second timer splits a long
 * continuous play into several segments. A background ProgressUploadTask drains the queue once a
 * second while the video plays or segments remain, sending each batch with the user, course and
 * video ids that onAppStart read from the player arguments. Batches that fail while playing are
 * held aside and requeued on the next segment close, and a seek past a stored furthest position is
 * refused when the resource's extended data forbids free dragging.
 */
package com.nd.hy.android.course.plugins;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.nd.hy.android.commons.util.SafeAsyncTask;
import com.nd.hy.android.course.data.StudyProgress;
import com.nd.hy.android.course.utils.MethodBrideUtil;
import com.nd.hy.android.course.utils.UCManagerUtil;
import com.nd.hy.android.course.utils.UploadProgressUtil;
import com.nd.hy.android.elearning.course.data.model.CourseVideoProgress;
import com.nd.hy.android.elearning.course.data.store.UploadVideoProgressStore;
import com.nd.hy.android.platform.course.core.model.ExtendData;
import com.nd.hy.android.platform.course.core.model.PlatformCourseInfo;
import com.nd.hy.android.platform.course.core.model.PlatformResource;
import com.nd.hy.android.platform.course.core.model.resource.VideoResource;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.sdp.ele.android.video.VideoPlayer;
import com.nd.sdp.ele.android.video.VideoPlugin;
import com.nd.sdp.ele.android.video.core.model.Video;
import com.nd.sdp.ele.android.video.engine.model.ErrorInfo;
import com.nd.sdp.ele.android.video.engine.model.VideoState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.functions.Action1;

public class VideoStudyPlugin extends VideoPlugin {

    /**
     * Timer period in milliseconds: 30 000, so 30 s between forced segment splits.
     */
    private static final int delayTime = 1000 * 30;

    /**
     * The open segment, or null when nothing is being timed, in which case setVideoPause queues
     * nothing.
     */
    private StudyProgress studyProgressInfo;
    /**
     * Per plugin instance, so its segments are drained by its own upload task, under its own course
     * and video ids.
     */
    private List<StudyProgress> studyProgressInfoList = Collections.synchronizedList(new ArrayList<StudyProgress>());
    /**
     * Batches whose upload failed while playing; filled from the network error callback and moved
     * back into the pending list by setVideoPause.
     */
    private List<StudyProgress> errorProgressInfoList = new ArrayList<>();
    /**
     * Cleared by the task itself when its loop ends, so at most one upload task runs at a time per
     * instance.
     */
    private ProgressUploadTask videoUploadTask;

    /**
     * While true, the upload loop keeps polling even with an empty queue.
     */
    private boolean isVideoPlay;

    private StudyTimerHandler handler;
    /**
     * Set just before play, so only the onAfterVideoPlay that follows opens a segment at the
     * starting position.
     */
    private boolean isFirstPlay = false;

    /**
     * Empty placeholders until onAppStart replaces them; the upload task reads their ids.
     */
    private PlatformResource resource;
    private PlatformCourseInfo courseInfo;

    public VideoStudyPlugin(PluginContext pluginContext, PluginEntry pluginEntry) {
        super(pluginContext, pluginEntry);
        resource = new PlatformResource();
        courseInfo = new PlatformCourseInfo();
    }

    @Override public boolean onBeforeVideoPlay(Video video, long position) {
        isFirstPlay = true;
        return super.onBeforeVideoPlay(video, position);
    }

    @Override public void onAfterVideoPlay(Video video, long position) {
        if (isFirstPlay) {
            setVideoStart(position);
        }
        isFirstPlay = false;
    }

    @Override
    public boolean onBeforeVideoPlayStart() {
        return super.onBeforeVideoPlayStart();
    }

    @Override
    public void onVideoPlayStart() {
        super.onVideoPlayStart();
        if (handler == null) {
            handler = new StudyTimerHandler();
            handler.sendEmptyMessageDelayed(0, delayTime);
        }

        // Set before resetTask so that a freshly started loop does not exit at once on an empty
        // queue.
        isVideoPlay = true;
        resetTask();
    }

    @Override
    public void onVideoPause() {
        // Closes the open segment at the current position; no new segment is opened here.
        setVideoPause(getVideoPlayer().getTime());
        if (handler != null) {
            // stopTimer disarms a tick already posted, and clearing the field lets the next
            // onVideoPlayStart create a fresh timer.
            handler.stopTimer();
            handler = null;
        }
        isVideoPlay = false;
    }

    @Override
    public void onVideoFinish(VideoState videoState) {
        // Closing at the full length counts the video as watched to its end.
        setVideoPause(getVideoPlayer().getLength());
        isVideoPlay = false;
    }

    @Override
    public void onPlayError(VideoState videoState, ErrorInfo errorInfo) {
        super.onPlayError(videoState, errorInfo);
        isVideoPlay = false;
    }

    /**
     * Returns true to refuse the seek and false to allow it; the check runs only when the extended
     * data holds videoresource_drawable set to false together with a stored
     * videoresource_drawable_pos.
     */
    @Override
    public boolean onBeforeVideoSeek(long seekTo) {
        boolean isSeekTo = true;
        VideoPlayer videoPlayer = getVideoPlayer();
        long time = videoPlayer.getTime();
        Bundle bundle = videoPlayer.getArguments();
        VideoResource videoResource = (VideoResource) bundle.getSerializable(VideoResource.class.getSimpleName());
        if (videoResource != null) {
            ExtendData extendData = videoResource.getExData();
            Object drawableObject = extendData.get("videoresource_drawable");
            if (drawableObject != null) {
                boolean drawable = (boolean) drawableObject;
                if (!drawable) {
                    Object drawablePosObject = extendData.get("videoresource_drawable_pos");
                    if (drawablePosObject != null) {
                        long drawablePos = (long) drawablePosObject;
                        // The stored limit moves up to the current time, so it grows as the user
                        // watches: stored 60 000 and time 90 000 give a limit of 90 000, so seekTo
                        // 100 000 is refused and seekTo 80 000 is allowed.
                        if (time > drawablePos) {
                            drawablePos = time;

                            extendData.put("videoresource_drawable_pos", drawablePos);
                        }

                        if (seekTo > drawablePos) { //播放未看完，不能拖动
                            isSeekTo = false;
                        }
                    }
                }
            }
        }

        return !isSeekTo;
    }

    @Override
    public void onVideoSeek(long seekTo) {
        // The watched part up to the current time is closed, then a new segment starts at the
        // target.
        setVideoPause(getVideoPlayer().getTime());
        setVideoStart(seekTo);
    }

    @Override
    public boolean onBeforeVideoPause() {
        return super.onBeforeVideoPause();
    }

    @Override
    public void onAppStart() {
        super.onAppStart();

        Bundle bundle = getVideoPlayer().getArguments();
        if (bundle != null) {
            // A bundle without these keys leaves the fields null rather than keeping the
            // placeholders.
            resource = (PlatformResource) bundle.getSerializable(PlatformResource.class.getSimpleName());
            courseInfo = (PlatformCourseInfo) bundle.getSerializable(PlatformCourseInfo.class.getSimpleName());

        }
    }

    @Override
    public void onAppDestroy() {
        if (getVideo() != null) {
            // Closes any open segment at the video's last recorded position.
            setVideoPause(getVideo().getLastPosition());
        }
    }

    private void setVideoStart(long time) {
        studyProgressInfo = new StudyProgress();
        // Positions and wall-clock times are kept in whole seconds, and the int cast truncates, so
        // 12 999 ms becomes 12.
        studyProgressInfo.setStartPosition((int) (time / 1000));
        studyProgressInfo.setStartTime((int)(System.currentTimeMillis() / 1000));
    }

    private void setVideoPause(long time) {
        if (studyProgressInfo != null) {
            int intTime = (int) (time / 1000);
            // When the close falls in the same second as the start, nothing is queued, but the
            // segment is still discarded below.
            if (intTime == studyProgressInfo.getStartPosition()) { //不存在播放记录
            } else if (intTime < studyProgressInfo.getStartPosition()) { //拖动
                // A close before the start swaps start and end so the segment runs forward, and
                // the time window shifts back by its length: a start at 100 s with time 5000,
                // closed at 40, gives positions 40–100 and times 4940–5000.
                studyProgressInfo.setEndPosition(studyProgressInfo.getStartPosition());
                studyProgressInfo.setStartPosition(intTime);
                studyProgressInfo.setEndTime(studyProgressInfo.getStartTime());
                studyProgressInfo.setStartTime(studyProgressInfo.getStartTime() - studyProgressInfo.getEndPosition() + studyProgressInfo.getStartPosition());

                // The contains check keeps a segment that is already queued from being added
                // twice.
                if (!studyProgressInfoList.contains(studyProgressInfo)) {
                    studyProgressInfoList.add(studyProgressInfo);
                    resetTask();
                }
            } else {
                studyProgressInfo.setEndPosition(intTime);
                // The end time comes from the position span, not the clock: a start at 100 s with
                // time 5000, closed at 130, gives an end time of 5030.
                studyProgressInfo.setEndTime(studyProgressInfo.getStartTime() + studyProgressInfo.getEndPosition() - studyProgressInfo.getStartPosition());

                if (!studyProgressInfoList.contains(studyProgressInfo)) {
                    studyProgressInfoList.add(studyProgressInfo);
                    resetTask();
                }
            }
            // Clearing the segment makes a second close without a new start queue nothing.
            studyProgressInfo = null;
        }

        // requeue progress whose upload failed
        if (errorProgressInfoList != null && !errorProgressInfoList.isEmpty()) {
            // Failed batches rejoin the queue together with the segment just closed.
            studyProgressInfoList.addAll(errorProgressInfoList);
            errorProgressInfoList.clear();
        }

    }

    /**
     * A task that is already looping rereads the list every second, so new segments need no second
     * task.
     */
    private void resetTask() {
        if (videoUploadTask == null) {
            videoUploadTask = new ProgressUploadTask();
            videoUploadTask.execute();
        }
    }

    /**
     * Bound to the Looper of the thread that creates it. Each tick cuts the open segment so
     * progress reaches the queue during a long play.
     */
    private class StudyTimerHandler extends Handler {
        /**
         * Cleared by stopTimer, so a tick already queued ends the chain instead of rescheduling.
         */
        private boolean active = true;

        public void stopTimer() {
            active = false;
        }

        @Override
        public void handleMessage(Message msg) {
            if (active) {
                if (VideoStudyPlugin.this.handler != null && getVideoPlayer() != null) {
                    // Splits only when a segment is open; closing and reopening at the same time
                    // leaves no gap.
                    if (studyProgressInfo != null) {
                        long time = getVideoPlayer().getTime();
                        setVideoPause(time);
                        setVideoStart(time);
                    }
                    // Reschedules through the outer field, so once onVideoPause nulls it no
                    // further tick is posted.
                    VideoStudyPlugin.this.handler.sendEmptyMessageDelayed(0, delayTime);
                }
            }
        }
    }

    /**
     * Loops in call(), sending each queued batch and polling once a second.
     */
    private class ProgressUploadTask extends SafeAsyncTask {

        @Override
        public Object call() throws Exception {
            // Keeps polling while the video plays, even with an empty queue; after playback stops
            // it runs until the queue drains.
            while (!studyProgressInfoList.isEmpty() || isVideoPlay) {
                if (!studyProgressInfoList.isEmpty()) {
                    final List<StudyProgress> listReporting = new ArrayList<>();
                    // The copy and the clear happen under the list's own lock, which the
                    // synchronized wrapper also uses, so no segment added between the two steps is
                    // lost.
                    synchronized (studyProgressInfoList) {
                        listReporting.addAll(studyProgressInfoList);
                        studyProgressInfoList.clear();
                    }

                    CourseVideoProgress courseVideoProgress = new CourseVideoProgress();
                    courseVideoProgress.setUserId(UCManagerUtil.getUserId());
                    courseVideoProgress.setCourseId(courseInfo.getCourseId());
                    courseVideoProgress.setVideoId(resource.getResourceId());
                    courseVideoProgress.setProgressData(UploadProgressUtil.getProgressData(listReporting));

                    UploadVideoProgressStore.get(courseVideoProgress).network()
                            .subscribe(new Action1() {
                                @Override
                                public void call(Object o) {
                                    onSuccess((String) o);
                                }

                                public void onSuccess(String videoProgress) {
                                    MethodBrideUtil.refreshAfterProgress();
                                }
                            }, new Action1() {
                                @Override
                                public void call(Object o) {
                                    onFailure((Throwable) o);
                                }

                                public void onFailure(Throwable throwable) {
                                    // A batch that fails after playback has stopped is dropped,
                                    // not kept for requeueing.
                                    if (isVideoPlay) {
                                        errorProgressInfoList.addAll(listReporting);
                                    }
                                }
                            });
                }
                // Pause between polls.
                Thread.sleep(1000);
            }

            videoUploadTask = null;
            return null;
        }
    }

}
