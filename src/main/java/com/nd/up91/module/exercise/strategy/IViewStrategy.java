package com.nd.up91.module.exercise.strategy;

import android.content.Context;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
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
 * 展示数据策略
 * 包括头部试卷展示，底部试卷展示等
 *
 */
public interface IViewStrategy extends Serializable {


    /**
     * 初始化FragmentActivity
     * @param fragmentActivity    当前Activity上下文信息
     */
    void initFragmentActivity(FragmentActivity fragmentActivity);

    /**
     * 获取试卷背景
     * @return 资源ID
     */
    int getPaperBackground();

    /**
     * 获取头部背景
     * @return 资源ID
     */
    int getHeaderBackground();

    /**
     * 获取头部活动元素过渡元素
     * @param fm            片段管理器
     * @param paper         试卷对象
     * @return 过渡元素列表
     */
    List<ElasticView> getHeaderElasticViews(FragmentManager fm, Paper paper);

    /**
     * 获取头部水平滚动过度元素的滚动布局控制参数
     * @return 头部水平滚动过度元素对齐方式
     */
    Boolean getHeaderElasticViewAutoOrder();

    /**
     * 获取头部显示标题
     * @param paper  试卷对象
     * @return 头部显示标题内容
     */
    String getHeaderTitle(Paper paper);

    /**
     * 获取底部表面展示元素过渡元素
     * @param fragmentActivity    当前Activity
     * @param paper               试卷对象
     * @return 过渡元素列表
     */
    List<ElasticView> getFooterFrontElasticViews(FragmentActivity fragmentActivity, Paper paper);

    /**
     * 获取底部背面展示元素过渡元素
     * @param fragmentActivity    当前Activity
     * @param paper               试卷对象
     * @return 过渡元素列表
     */
    List<ElasticView> getFooterBackElasticViews(FragmentActivity fragmentActivity, Paper paper);

    /**
     * 获取主观填空题输入对话框
     * @param context    Activity上下文信息
     * @param question   当前题目
     * @param answer     当前用户作答结果
     * @param listener   输入对话框回调
     * @return 对话框
     */
    DialogFragment getSubjectInputDialog(Context context, Question question, UserAnswer answer,
                                         DefaultSubjectInputDialog.SubjectInputListener listener);

    /**
     * 获取答题卡对话框
     * @param context    Activity上下文信息
     * @param paper      试卷对象
     * @return 对话框
     */
    DialogFragment getExerciseCardDialog(Context context, Paper paper);

    /**
     * 显示退出确认对话框
     * @param fragmentActivity    当前Activity
     * @param paper               试卷对象
     * @return 是否使用当前策略显示对话框
     */
    boolean showExitConfirmDialog(FragmentActivity fragmentActivity, Paper paper);

    /**
     * 是否提交对话框
     * @param fragmentActivity    当前Activity上下文信息
     * @param paper               试卷对象
     * @return 是否使用当前策略
     */
    boolean showCommitConfirmDialog(FragmentActivity fragmentActivity, Paper paper);

    /**
     * 检查结束后显示分数
     * @param fragmentActivity    当前Activity
     * @param paper               试卷对象
     * @return 是否使用当前策略显示对话框
     */
    boolean showScoreDialog(FragmentActivity fragmentActivity, Paper paper);

    /**
     * 是考试阅卷通过显示对话框
     * @param fragmentActivity    当前Activity
     * @param paper               试卷对象
     * @return 是否使用当前策略显示对话框
     */
    boolean showDefaultSummaryDialog(FragmentActivity fragmentActivity, Paper paper);

    /**
     * 获取每题目数据适配器
     * @param context       上下文信息
     * @param callback      刷新回调
     * @param question      问题元素
     * @param result        作答信息
     * @param useSecs       作答时间
     * @return BaseAdapter  对应基类适配器
     */
    BaseAdapter getPaperListviewAdapter(FragmentActivity context, NotifyCallback callback,
                                        Question question, int result, int useSecs);

    /**
     * 构造试卷结束后再使用
     * @param fragmentActivity      FragmentActivity
     * @param paper                 构建试卷
     * @return 调用支持类处理设置的默认方式（用于处理默认headers, footers等参数）
     */
    boolean afterBuildPaper(FragmentActivity fragmentActivity, Paper paper);
}
