package com.nd.hy.android.exercise.exam.strategy;

import android.content.Context;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.BaseAdapter;

import com.nd.up91.module.exercise.data.Paper;
import com.nd.up91.module.exercise.data.Question;
import com.nd.up91.module.exercise.data.UserAnswer;
import com.nd.up91.module.exercise.view.DefaultSubjectInputDialog;
import com.nd.up91.module.exercise.view.callback.NotifyCallback;
import com.nd.up91.module.exercise.view.widget.ElasticView;

import java.io.Serializable;
import java.util.List;

/**
 * <pre> 提供界面加载策略  </pre>
 *
 */
public interface IExamViewStrategy extends Serializable
{

    /**
     * 加载头视图
     *
     * @param context 当前上下文
     * @param paper 试卷
     * @return 返回宿主布局
     */
    View getHeaderTitleView(Context context, Paper paper);

    /**
     * 获取头背景
     *
     * @return 背景资源Id
     */
    int getHeaderBackground();

    /**
     * 获取底部视图，放在paperView的下方
     *
     * @param activity 当前上下文
     * @param paper 试卷
     * @return 返回宿主布局
     */
    View getCardFooterView(FragmentActivity activity, Paper paper);

    /**
     * 获取试卷背景
     *
     * @return 背景资源Id
     */
    int getPaperBackground();

    /**
     * 获取答案卡弹窗
     *
     * @param context 当前上下文
     * @param paper 试卷
     * @return promptDialog
     */
    DialogFragment getExerciseCardDialog(Context context, Paper paper);

    /**
     * 获取试题listview适配器
     *
     * @param activity 当前fragmentActivity
     * @param callbackNotify
     *            提供一个子lisetview点击触发的刷新的回调函数，即由子listview点击事件触发内层adapter的刷新后，调用此callback调用外层adapter的刷新。
     * @param parentQuest 提供父题
     * @param parentPosition 父题索引
     * @param mode 项目背景
     * 
     * @return adapter
     */
    BaseAdapter getPaperListviewAdapter(FragmentActivity activity, NotifyCallback callbackNotify, Question parentQuest, int parentPosition, int mode);
    
    /**
     * 获取主观题答案填充框
     * @param context 当前上下文
     * @param q 试题
     * @param a 上一次答案，可能为空或者空集合
     * @param callback 用于返回用户答案
     * @return 自定义输入框
     */
    DialogFragment getSubjectInputDialog(Context context, Question q, UserAnswer a, DefaultSubjectInputDialog.SubjectInputListener callback);
    
    /**
     * 初始化FragmentActivity
     */
    void initFragmentActivity(FragmentActivity activity);
    
    /**
     * 头部组件是否自动排序
     * @return
     */
    Boolean getHeaderElasticViewAutoOrder();
    
   /**
    * 获取头部组件
    * @param context 当前上下文
    * @param paper 试卷
    */
    List<ElasticView> getHeaderElasticViews(Context context, Paper paper);
    
    /**
     * 获取靠近试卷的底部组件
     * @param paper 试卷
     */
    List<ElasticView> getFooterFrontElasticViews(Paper paper);
    
    /**
     * 获取远离试卷的底部组件
     * @param paper 试卷
     */
    List<ElasticView> getFooterBackElasticViews(Paper paper);
    
    /**
     * 在试卷数据加载后调用
     * @param activity 当前fragmentActivity
     * @param paper 试卷
     */
    void afterPagerDataLoaded(FragmentActivity activity, Paper paper);
    
    /**
     * 考试时间到
     */
    boolean showDefaultExamTimeupDialog(FragmentActivity activity, Paper paper);
    
    /**
     * 退出试卷
     */
    boolean showExitConfirmDialog(FragmentActivity activity, Paper paper);
    
    /**
     * 显示分数
     */
    boolean showScoreDialog(FragmentActivity activity, Paper paper);
    
    /**
     * 提交试卷
     * @return
     */
    boolean showCommitConfirmDialog(FragmentActivity activity, Paper paper);
    
    /**
     * 回顾试卷
     * @return
     */
    boolean showDefaultSummaryDialog(FragmentActivity activity, Paper paper);
}
