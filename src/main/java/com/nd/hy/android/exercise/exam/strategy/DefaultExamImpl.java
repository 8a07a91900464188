/*
 * Supplies fixed exam information and the device's current time to the callbacks of the
 * data-strategy interface, and leaves every other data and view strategy method to subclasses.
 * Both results go to onSuccess synchronously, before the method returns.
 */
package com.nd.hy.android.exercise.exam.strategy;

import android.os.Bundle;

import com.nd.hy.android.exercise.exam.data.OnlineExamInfo;
import com.nd.hy.android.exercise.exam.data.ServerTime;
import com.nd.up91.module.exercise.view.callback.ExerciseCallback;

import java.util.Date;

/**
 * <pre> 默认实现 </pre>
 *
 */
public abstract class DefaultExamImpl implements IExamDataStrategy, IExamViewStrategy
{
    @Override
    public void getExaminfo(Bundle bu, ExerciseCallback<OnlineExamInfo> callback)
    {
        // The Bundle is never read, so each call builds a new OnlineExamInfo holding the same
        // constant values whatever the arguments.
        OnlineExamInfo examinfo = new OnlineExamInfo();
        examinfo.setExamId(3434);
        examinfo.setTitle("我默认实现的考试信息");
        examinfo.setCanResitTimes(9);
        examinfo.setLastScore(2);
        examinfo.setCurrentScore(-1);
        examinfo.setBestScore(2);
        examinfo.setLimitSeconds(30);
        examinfo.setPassScore(10);
        examinfo.setMode(1);
        examinfo.setBeginTime("/Date(1437345000000+0800)/");
        examinfo.setEndTime("/Date(1438272000000+0800)/");
        examinfo.setUserStatus(1);
        examinfo.setServerTime("/Date(1437552160957+0800)/");
        // Runs on the caller's thread, so a null callback throws NullPointerException only after
        // the object is built.
        callback.onSuccess(examinfo);
    }


    @Override
    public void getServiceTime(Bundle bu, ExerciseCallback<ServerTime> callback)
    {
        ServerTime s= new ServerTime();
        // Reads the device clock rather than a server, so the time follows any local clock
        // setting.
        s.setNow(new Date());
        callback.onSuccess(s);

    };



}
