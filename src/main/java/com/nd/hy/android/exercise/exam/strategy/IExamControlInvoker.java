package com.nd.hy.android.exercise.exam.strategy;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.nd.hy.android.exercise.exam.data.ExamPaper;

import java.io.Serializable;

/**
 * <pre> 控制流的大部分操作 </pre>
 *
 */
public interface IExamControlInvoker extends Serializable
{

    /**
     * 启动考试信息页面
     *
     * @param act 当前activity
     * @param params 参数
     * @param desClazz 目标页面，传空用默认页面
     */
    void enterExamInfoActivity(FragmentActivity act, Bundle params, Class<? extends Activity> desClazz);

    /**
     * 获取在线考试信息界面
     *
     * @return 界面Class
     */
    Class<? extends Fragment> getOnlineExamFgClazz();

    /**
     * 启动考试界面
     *
     * @param context 当前activity
     * @param paper 试卷
     * @return true 启动成功，否则失败
     */
    boolean startExam(Context context, ExamPaper paper);

    /**
     * 继续考试
     *
     * @param context 当前activity
     * @return true 启动成功，否则失败
     */
    boolean continueExam(Context context);

    /**
     * 回看试卷
     *
     * @param context 当前activity
     * @return true 启动成功，否则失败
     */
    boolean checkExam(Context context);

    /**
     * 设置当前试卷位置
     *
     * @param context 当前activity
     * @param position 值
     */
    void setPaperPosition(Context context, int position);

    /**
     * 界面动作：打开考试答题卡
     *
     * @param context 当前activity
     */
    void showExamCard(Context context);

    /**
     * 界面动作：关闭考试答题卡
     *
     * @param context 当前activity
     */
    void closeExamCard(Context context);

    /**
     * 界面动作：提交试卷
     *
     * @param context 当前activity
     */
    void showCommitExamDialog(Context context);

    /**
     * 用户动作：确定结束考试
     *
     * @param context 当前activity
     */
    void commitExamResult(Context context);

    /**
     * 界面动作：考试时间到
     *
     * @param context 当前activity
     */
    void showExamTimeupDialog(Context context);

    /**
     * 用户动作：退出考试
     *
     * @param context 当前activity
     */
    void exitExamPaper(Context context);
    
    
    /**
     * 打开提交成功的结果页面
     * @param context 当前activity
     */
    void showPaperSummary(Context context);

}
