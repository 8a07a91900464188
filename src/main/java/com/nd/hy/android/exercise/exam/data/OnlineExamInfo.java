/*
 * A mutable holder of one online exam's settings and the user's results, filled through setters;
 * only the title, the limit seconds and the pass score can be read back.
 */
package com.nd.hy.android.exercise.exam.data;

import java.io.Serializable;

/**
 * <pre>在线考试信息；时间为"/Date(毫秒+时区)/"形式的文本</pre>
 */
public class OnlineExamInfo implements Serializable {

    private int mExamId;
    private String mTitle;
    private int mCanResitTimes;
    private float mLastScore;
    private float mCurrentScore;
    private float mBestScore;
    private int mLimitSeconds;
    private float mPassScore;
    private int mMode;
    /**
     * Begin, end and server times are kept as the received text, not parsed here, so comparing
     * them needs parsing first.
     */
    private String mBeginTime;
    private String mEndTime;
    private int mUserStatus;
    private String mServerTime;

    public void setExamId(int examId) { mExamId = examId; }
    public String getTitle() { return mTitle; }
    public void setTitle(String title) { mTitle = title; }
    public void setCanResitTimes(int canResitTimes) { mCanResitTimes = canResitTimes; }
    public void setLastScore(float lastScore) { mLastScore = lastScore; }
    public void setCurrentScore(float currentScore) { mCurrentScore = currentScore; }
    public void setBestScore(float bestScore) { mBestScore = bestScore; }
    public int getLimitSeconds() { return mLimitSeconds; }
    public void setLimitSeconds(int limitSeconds) { mLimitSeconds = limitSeconds; }
    public float getPassScore() { return mPassScore; }
    public void setPassScore(float passScore) { mPassScore = passScore; }
    public void setMode(int mode) { mMode = mode; }
    public void setBeginTime(String beginTime) { mBeginTime = beginTime; }
    public void setEndTime(String endTime) { mEndTime = endTime; }
    public void setUserStatus(int userStatus) { mUserStatus = userStatus; }
    public void setServerTime(String serverTime) { mServerTime = serverTime; }
}
