/*
 * Starts video exercises for a course. The resource and course info are taken from the player's
 * argument bundle at app start. The video resource comes from the arguments, or else from the
 * extra JSON of the download task. A seek is answered true when it goes past the first unanswered
 * question, and entering a question needs network.
 */
package com.nd.hy.android.course.plugins;

import android.os.Bundle;

import com.nd.ele.android.measure.problem.video.config.VideoProblemConfig;
import com.nd.hy.android.commons.util.device.AndroidUtil;
import com.nd.hy.android.course.measurevideo.CourseMeasureVideoApi;
import com.nd.hy.android.ele.exam.provider.MeasureProvider;
import com.nd.hy.android.platform.course.core.download.DownloadHelper;
import com.nd.hy.android.platform.course.core.model.PlatformCourseInfo;
import com.nd.hy.android.platform.course.core.model.PlatformResource;
import com.nd.hy.android.platform.course.core.model.resource.VideoResource;
import com.nd.hy.android.platform.course.core.model.resource.VideoWord;
import com.nd.hy.android.platform.course.core.model.resource.VideoWordRelation;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.sdp.ele.android.download.core.data.model.DownloadTask;
import com.nd.sdp.ele.android.video.exercise.VideoExerciseNotification;
import com.nd.sdp.ele.android.video.exercise.VideoExercisePlayer;
import com.nd.sdp.ele.android.video.exercise.listener.OnExerciseListener;
import com.nd.sdp.ele.android.video.exercise.mode.VideoQuestion;
import com.nd.sdp.ele.android.video.exercise.plugins.VideoExercisePlugin;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CourseVideoExercisePlugin extends VideoExercisePlugin {
    /** 试题回答状态：未回答 */
    public static final int QUESTION_ANSWER_STATUS_NOANSWER = 0;
    public static final int QUESTION_ANSWER_STATUS_ANSWERED = 1;
    /**
     * These start as empty objects so startExercise has something to read. onAppStart replaces
     * them with the serialized values from the player arguments.
     */
    private PlatformResource resource = new PlatformResource();
    private PlatformCourseInfo courseInfo = new PlatformCourseInfo();

    public CourseVideoExercisePlugin(PluginContext pluginContext, PluginEntry pluginEntry) {
        super(pluginContext, pluginEntry);
    }

    @Override
    public void onAppStart() {
        super.onAppStart();
        Bundle bundle = getVideoPlayer().getArguments();
        if(bundle != null) {
            resource = (PlatformResource) bundle.getSerializable(PlatformResource.class.getSimpleName());
            courseInfo = (PlatformCourseInfo) bundle.getSerializable(PlatformCourseInfo.class.getSimpleName());
        }
    }

    /**
     * Prefers the VideoResource in the arguments and falls back to the downloaded copy. If neither
     * is found, or the bundle is null, no exercise starts.
     */
    @Override
    public void onStartExercise(VideoQuestion videoQuestion, OnExerciseListener.Mode mode) {
        Bundle bundle = getVideoPlayer().getArguments();
        if(bundle != null) {
            VideoResource videoResource = (VideoResource) bundle.getSerializable(VideoResource.class.getSimpleName());
            if(videoResource != null) {
                startExercise(videoResource, videoQuestion);
            } else {
                videoResource = getDownloadVideoResource(resource);
                if(videoResource != null) {
                    startExercise(videoResource, videoQuestion);
                }
            }
        }
    }

    @Override
    public boolean onBeforeVideoSeek(long dest) {
        Bundle bundle = getVideoPlayer().getArguments();
        if(bundle != null) {
            VideoResource videoResource = (VideoResource) bundle.getSerializable(VideoResource.class.getSimpleName());
            if(videoResource != null) {
                VideoWord videoWord = videoResource.getVideoWord();
                VideoWordRelation videoWordRelation = getFirstNoAnswerRelation(videoWord);
                if(videoWordRelation != null) {
                    long seconds = videoWordRelation.getDuration();
                    if(dest > 1000 * seconds) {
                        return true;
                    }
                }
            }
        }
        return super.onBeforeVideoSeek(dest);
    }

    /**
     * timestamp is in milliseconds and is divided by 1000 to look up a question by whole second.
     * For example, 65400 ms checks second 65. Without network, or with no question at that second,
     * the result is false.
     */
    @Override
    protected boolean enterQuestion(long timestamp) {
        boolean result = false;
        if(AndroidUtil.networkStatusOK(getContext())) {
            if (VideoExercisePlayer.get(getAppId()).hasQuestionAtTime(timestamp / 1000)) {
                VideoQuestion q = VideoExercisePlayer.get(getAppId()).findFirstUndoQuestion();
                result = VideoExerciseNotification.getNotificationService(getAppId()).onEnterQuestion(q, false);
            }
        }
        return result;
    }

    /**
     * Returns the first relation in list order whose answer status is 0, or null when there is no
     * word, no list, or no such relation.
     */
    private VideoWordRelation getFirstNoAnswerRelation(VideoWord videoWord) {
        if(videoWord != null) {
            List<VideoWordRelation> feeds = videoWord.getRelations();

            if (feeds != null) {
                for (VideoWordRelation relation : feeds) {
                    int answerStatus = relation.getQuestionAnswerStatus();
                    if (answerStatus == QUESTION_ANSWER_STATUS_NOANSWER) {
                        return relation;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Reads repoExtraDataVideo from the download extra JSON and maps it to a VideoResource. Any
     * failure returns null.
     */
    private VideoResource getDownloadVideoResource(PlatformResource resource) {
        VideoResource videoResource = null;
        JSONObject jsonObject = getDownloadExtraJson(resource);
        if(jsonObject != null) {
            try {
                String videoExtraData = jsonObject.getString("repoExtraDataVideo");
                videoResource = DownloadHelper.getMapperInstance().readValue(videoExtraData, VideoResource.class);
            } catch (Exception e) {
            }
        }
        return videoResource;
    }

    /**
     * Malformed extra data gives null instead of an exception.
     */
    private JSONObject getDownloadExtraJson(PlatformResource resource) {
        JSONObject jsonObject = null;
        String extraString = getDownloadExtraString(resource);
        if(extraString != null) {
            try {
                jsonObject = new JSONObject(extraString);
            } catch (JSONException e) {
            }
        }
        return jsonObject;
    }

    private String getDownloadExtraString(PlatformResource resource) {
        String extra = null;
        DownloadTask downloadTask = DownloadHelper.getDownloadTask(resource.getType(), resource.getUuid());
        if (downloadTask != null) {
            // Only the first repository's extra data is read.
            extra = downloadTask.getRepositories().get(0).getExtraData();
        }
        return extra;
    }

    /**
     * The resource type is passed by its enum ordinal, and the video word must be present for
     * getWordId.
     */
    private void startExercise(VideoResource videoResource, VideoQuestion videoQuestion) {
        VideoProblemConfig videoProblemConfig = new VideoProblemConfig.Builder()
                .setCourseId(courseInfo.getCourseId())
                .setVideoId(videoResource.getVideoId())
                .setResourcesType(resource.getType().ordinal())
                .setResourceUuid(resource.getUuid())
                .setWordId(videoResource.getVideoWord().getWordId())
                .setMeasureVideoApiClass(CourseMeasureVideoApi.class)
                .setQuestionIdList(videoQuestion.getQuestionIds())
                .build();
        MeasureProvider.startVideoProblem(getContext(), videoProblemConfig);
    }
}
