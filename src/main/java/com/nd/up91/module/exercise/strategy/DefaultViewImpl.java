/*
 * Gives the default IViewStrategy. Apart from the header title, which comes from the paper, each
 * hook returns 0, null or false, or does nothing. Null lists, dialogs and adapters, and false from
 * the show hooks, tell the caller that the strategy supplies nothing, so its own built-in header,
 * footer, dialogs and adapters are used. The class keeps no fields, which keeps it serializable as
 * the interface requires.
 */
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

import java.util.List;

/**
 * 默认视图展示策略，展示所有数据特征以及数据选择框(头部、底部)
 *
 */
public class DefaultViewImpl implements IViewStrategy {

    /**
     * There is nothing to prepare, because this strategy holds no state tied to the activity.
     */
    @Override
    public void initFragmentActivity(FragmentActivity fragmentActivity) {

    }

    /**
     * 0 is never a valid Android resource ID, so no background is supplied.
     */
    @Override
    public int getPaperBackground() {
        return 0;
    }

    @Override
    public int getHeaderBackground() {
        return 0;
    }

    @Override
    public List<ElasticView> getHeaderElasticViews(FragmentManager fm, Paper paper) {
        //不使用头部展示数据
        return null;
    }

    /**
     * Returns null, not Boolean.FALSE, so no alignment choice is made. Callers must null-check
     * before unboxing or they get a NullPointerException.
     */
    @Override
    public Boolean getHeaderElasticViewAutoOrder() {
        return null;
    }

    @Override
    public String getHeaderTitle(Paper paper) {
        // A null paper gives an empty title instead of failing.
        return paper == null ? "" : paper.getTitle();
    }

    @Override
    public List<ElasticView> getFooterFrontElasticViews(FragmentActivity fragmentActivity, Paper paper) {
        //使用默认底部数据展示以及选择框
        return null;
    }

    @Override
    public List<ElasticView> getFooterBackElasticViews(FragmentActivity fragmentActivity, Paper paper) {
        return null;
    }

    @Override
    public DialogFragment getSubjectInputDialog(Context context, Question question, UserAnswer answer, DefaultSubjectInputDialog.SubjectInputListener listener) {
        //使用默认填空题作答样式
        return null;
    }

    @Override
    public DialogFragment getExerciseCardDialog(Context context, Paper paper) {
        //使用默认答题卡样式
        return null;
    }

    /**
     * As with the other show hooks below, false tells the caller that this strategy did not show
     * the dialog itself.
     */
    @Override
    public boolean showExitConfirmDialog(FragmentActivity fragmentActivity, Paper paper) {
        //使用默认的退出确认对话框界面
        return false;
    }

    @Override
    public boolean showCommitConfirmDialog(FragmentActivity fragmentActivity, Paper paper) {
        //使用默认的提交界面
        return false;
    }

    @Override
    public boolean showScoreDialog(FragmentActivity fragmentActivity, Paper paper) {
        //使用默认的分数显示
        return false;
    }

    @Override
    public boolean showDefaultSummaryDialog(FragmentActivity fragmentActivity, Paper paper) {
        //使用默认的考试通过的对话框
        return false;
    }

    /**
     * No adapter is supplied for the question, its result or its time used.
     */
    @Override
    public BaseAdapter getPaperListviewAdapter(FragmentActivity activity, NotifyCallback fragment, Question question, int result, int useSecs) {
        return null;
    }

    @Override
    public boolean afterBuildPaper(FragmentActivity fragmentActivity, Paper paper) {
        // 返回false，使用默认方式构造Paper
        return false;
    }

}
