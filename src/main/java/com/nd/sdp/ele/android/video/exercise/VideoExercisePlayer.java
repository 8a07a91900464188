/*
 * Keeps per-app-id exercise state created lazily through get. It holds the provider, the loaded
 * VideoExercise, and a VideoQuestionReceiver bound to the same id. The lookup methods search the
 * exercise's question list by index, by answered state or by in-video time. Callers set the
 * exercise with setVideoExercise before using the lookups that do not check for null.
 */
package com.nd.sdp.ele.android.video.exercise;

import android.content.Context;

import com.nd.sdp.ele.android.video.exercise.mode.VideoExercise;
import com.nd.sdp.ele.android.video.exercise.mode.VideoQuestion;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 视频练习题播放
 */
public class VideoExercisePlayer {

    /**
     * Static registry: get creates the entry on first use and close removes it.
     */
    private static Map<String, VideoExercisePlayer> sVideoExercisePlayer = new HashMap<>();

    private String mAppId;
    private VideoExerciseProvider mVideoExerciseProvider;
    private VideoQuestionReceiver mVideoQuestionReceiver;

    private VideoExercise mVideoExercise;

    /**
     * Returns the same instance for the same id until close removes it. After that, a new instance
     * starts with no provider and no exercise.
     */
    public static VideoExercisePlayer get(String appId) {

        if (!sVideoExercisePlayer.containsKey(appId)) {
            sVideoExercisePlayer.put(appId, new VideoExercisePlayer(appId));
        }

        return sVideoExercisePlayer.get(appId);
    }

    /**
     * The receiver shares this app id, so its results go to the notifier registered for the same
     * app.
     */
    private VideoExercisePlayer(String appId) {
        mAppId = appId;
        mVideoQuestionReceiver = new VideoQuestionReceiver(appId);
    }

    /**
     * 打开视频练习题服务
     *
     * @param provider 练习题服务实现
     */
    public void open(VideoExerciseProvider provider) {
        mVideoExerciseProvider = provider;
    }

    /**
     * 关闭视频练习题服务
     */
    public void close(String appId) {
        // Removes the entry for the id passed in, which need not be this instance's own id. The
        // receiver is not stopped here.
        sVideoExercisePlayer.remove(appId);
    }

    /**
     * 开始Quiz结果的接收
     *
     * @param context
     */
    public void startExerciseReceiver(Context context) {
        // Registers the receiver for quiz-result broadcasts. Calling it again while registered
        // does nothing.
        mVideoQuestionReceiver.start(context);
    }

    /**
     * 停止Quiz结果的接收
     *
     */
    public void stopExerciseReceiver() {
        mVideoQuestionReceiver.stop();
    }

    public VideoQuestionReceiver getVideoQuestionReceiver() {
        return mVideoQuestionReceiver;
    }

    /**
     * 获取视频练习题服务
     */
    public VideoExerciseProvider getVideoExerciseProvider() {
        return mVideoExerciseProvider;
    }

    /**
     * 根据 question 查找 index
     *
     * @param question
     *
     * @return 查找到的 index 不存在返回-1
     */
    public int findQuestionIndexBy(VideoQuestion question) {
        // Matches with equals and returns -1 when the question is absent. This method throws if no
        // exercise has been set.
        List<VideoQuestion> videoQuestions = mVideoExercise.getVideoQuestions();
        return videoQuestions.indexOf(question);
    }

    /**
     * 找到没有回答过的Question
     *
     * @return question 返回第一个没有做过的题目
     */
    public VideoQuestion findFirstUndoQuestion() {
        // Returns the first unanswered question in list order, or null when all are answered. Also
        // needs an exercise to be set.
        VideoQuestion question = null;
        List<VideoQuestion> videoQuestions = mVideoExercise.getVideoQuestions();
        for (VideoQuestion videoQuestion : videoQuestions) {
            if (!videoQuestion.isIsAnswered()) {
                question = videoQuestion;
                break;
            }
        }
        return question;
    }

    /**
     * 根据index获取数据
     *
     * @param index questions index
     *
     * @return VideoQuestion
     */
    public VideoQuestion getVideoQuestionByIndex(int index) {
        // Throws for an index outside 0 to size-1, or when no exercise is set.
        List<VideoQuestion> videoQuestions = mVideoExercise.getVideoQuestions();
        return videoQuestions.get(index);
    }

    /**
     * 根据时间查找手否有相应的Question
     *
     * @param time 需要查询的时间
     *
     * @return 查找到的未作答Question，不存在返回null
     */
    public VideoQuestion findQuestionByTime(long time) {

        // Needs an exact time match on an unanswered question. With questions at 10000 and 30000,
        // a call with 29999 returns null and a call with 30000 returns the second one.
        VideoQuestion findQuestion = null;

        if (mVideoExercise != null) {
            List<VideoQuestion> videoQuestions = mVideoExercise.getVideoQuestions();
            for (VideoQuestion question : videoQuestions) {
                if ((question.getQuestionInTime() == time) && !question.isIsAnswered()) {
                    findQuestion = question;
                    break;
                }
            }
        }

        return findQuestion;
    }

    /**
     * 判断该时间之前是否有习题没有做
     *
     * @param time 需要查询的时间
     *
     * @return true: 有Question false：没有Question
     */
    public boolean hasQuestionAtTime(long time) {

        // Uses <= instead of equality, so it reports any unanswered question at or before time.
        // With questions at 10000 (answered) and 30000, 20000 gives false and 30000 gives true.
        boolean state = false;

        if (mVideoExercise != null) {
            List<VideoQuestion> videoQuestions = mVideoExercise.getVideoQuestions();
            for (VideoQuestion question : videoQuestions) {
                if (question.getQuestionInTime() <= time && !question.isIsAnswered()) {
                    state = true;
                    break;
                }
            }
        }

        return state;
    }

    public void setVideoExercise(VideoExercise videoExercise) {
        mVideoExercise = videoExercise;
    }

    public VideoExercise getVideoExercise() {
        return mVideoExercise;
    }
}
