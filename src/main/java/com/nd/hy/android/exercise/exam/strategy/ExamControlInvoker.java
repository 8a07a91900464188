/*
 * Drives the exam flow from UI code. The exam info screen and ExamPaperActivity are opened as
 * activities. Nearly every other call sends an intent carrying only an action through
 * LocalBroadcastManager, so that receivers registered in this process can react to answer-card,
 * commit, time-up, exit and summary events. setPaperPosition adds the position as an extra. No
 * state is kept between calls, and continueExam and checkExam do nothing except return false.
 */
package com.nd.hy.android.exercise.exam.strategy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;

import com.nd.hy.android.exercise.exam.data.ExamPaper;
import com.nd.hy.android.exercise.exam.view.ExamInfoActivity;
import com.nd.hy.android.exercise.exam.view.ExamPaperActivity;
import com.nd.hy.android.exercise.exam.view.OnlineExamInfoFrag;
import com.nd.up91.module.exercise.base.ReceiverAction;
import com.nd.up91.module.exercise.data.PaperStatus;

/**
 * <pre>控制考试流程Invoker</pre>
 *
 */
public class ExamControlInvoker implements IExamControlInvoker
{

    @Override
    public void enterExamInfoActivity(FragmentActivity act, Bundle params, Class<? extends Activity> desClazz)
    {
        // A null desClazz falls back to ExamInfoActivity. Both branches copy params into the
        // intent as extras in the same way.
        if (null != desClazz)
        {
            Intent intent = new Intent(act, desClazz);
            intent.putExtras(params);
            act.startActivity(intent);
        }
        else
        {
            Intent intent = new Intent(act, ExamInfoActivity.class);
            intent.putExtras(params);
            act.startActivity(intent);
        }
    }

    @Override
    public Class<? extends Fragment> getOnlineExamFgClazz()
    {
        // Returns the class, not an instance, so the caller must create the fragment.
        return OnlineExamInfoFrag.class;
    }

    @Override
    public boolean startExam(Context context, ExamPaper paper)
    {
        Intent intent = new Intent(context, ExamPaperActivity.class);
        Bundle bundle = new Bundle();
        // The status is always put in, but the paper extra is added only when it is non-null, so
        // the receiving activity must handle a missing BkeyPaper. These keys must match the ones
        // ExamPaperActivity reads.
        bundle.putSerializable("BkeyExerciseStatus", PaperStatus.NEW_PAPER);
        if (null != paper)
        {
            bundle.putSerializable("BkeyPaper", paper);
        }
        intent.putExtras(bundle);
        // FLAG_ACTIVITY_NEW_TASK lets the start work when context is not an Activity, for example
        // an application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        // Always reports success. A failure inside startActivity shows up as an exception, not as
        // false.
        return true;
    }

    @Override
    public boolean continueExam(Context context)
    {

        // Does nothing, so a caller that treats the return value as success always sees failure.
        return false;
    }

    @Override
    public boolean checkExam(Context context)
    {

        return false;
    }

    @Override
    public void setPaperPosition(Context context, int position)
    {
        // Local broadcasts reach only receivers registered with LocalBroadcastManager in this
        // process. sendBroadcast queues delivery, so the position is applied after this method
        // returns, and nothing happens if no receiver is registered.
        Intent intent = new Intent(ReceiverAction.ACTION_EXAM_SET_POSITION);
        Bundle bundle = new Bundle();
        bundle.putInt("BkeyPaperPosition", position);
        intent.putExtras(bundle);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    @Override
    public void showExamCard(Context context)
    {
        Intent intent = new Intent(ReceiverAction.ACTION_EXAM_SHOWCARD);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    @Override
    public void closeExamCard(Context context)
    {
        Intent intent = new Intent(ReceiverAction.ACTION_EXAM_CLOSECARD);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    @Override
    public void showCommitExamDialog(Context context)
    {
        Intent intent = new Intent(ReceiverAction.ACTION_EXAM_COMMIT_DIALOG);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    @Override
    public void commitExamResult(Context context)
    {
        // Only signals the commit. Any submission is done by whichever receiver handles
        // ACTION_EXAM_COMMIT_PAPER.
        Intent intent = new Intent(ReceiverAction.ACTION_EXAM_COMMIT_PAPER);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    @Override
    public void showExamTimeupDialog(Context context)
    {
        Intent intent = new Intent(ReceiverAction.ACTION_EXAM_TIMEUP_DIALOG);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    @Override
    public void exitExamPaper(Context context)
    {
        Intent intent = new Intent(ReceiverAction.ACTION_EXAM_EXIT);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    @Override
    public void showPaperSummary(Context context)
    {
        Intent intent = new Intent(ReceiverAction.ACTION_EXAM_SHOWSUMMARY);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
