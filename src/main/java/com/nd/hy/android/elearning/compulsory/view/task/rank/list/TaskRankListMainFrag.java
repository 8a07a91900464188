/*
 * Builds the ranking screen: a header with the user's avatar, own rank and progress, above a child
 * TaskRankListFrag that holds the list. It reads the mode from the same intent extras as the list.
 * In single-task mode the user's own rank comes from two sources, a local loader for the isSelf
 * row and a remote API call, and both feed setCurrentUserRank. In all-task mode the rank and study
 * minutes come straight from the RankChangeinfo extra. The list fragment posts
 * "ele_f_rank_list_updated", and showUpdateTime turns that into the update-time line.
 */
package com.nd.hy.android.elearning.compulsory.view.task.rank.list;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.elearning.compulsory.R;
import com.nd.hy.android.elearning.compulsory.data.model.RankChangeinfo;
import com.nd.hy.android.elearning.compulsory.data.model.StudyTaskInfo;
import com.nd.hy.android.elearning.compulsory.data.model.TaskRank;
import com.nd.hy.android.elearning.compulsory.data.model.TaskRank_Table;
import com.nd.hy.android.elearning.compulsory.initial.Config;
import com.nd.hy.android.elearning.compulsory.view.base.BaseFragment;
import com.nd.hy.android.elearning.compulsory.view.task.detail.CurrentTaskProvider;
import com.nd.hy.android.elearning.compulsory.view.utils.DbBasicListLoader;
import com.nd.hy.android.elearning.compulsory.view.utils.StringUtil;
import com.nd.hy.android.elearning.compulsory.view.utils.UCManagerUtil;
import com.nd.hy.android.elearning.compulsory.view.widget.SimpleHeader;
import com.nd.hy.android.hermes.frame.loader.IUpdateListener;
import com.nd.hy.android.hermes.frame.loader.util.ProviderCriteria;

import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import rx.functions.Action1;

/**
 * Acts as the click listener for the header and as the update listener of the loader for the
 * user's own rank row.
 */
public class TaskRankListMainFrag extends BaseFragment implements View.OnClickListener, IUpdateListener<List<TaskRank>> {

    /**
     * Loader id for the user's own rank row; it is used only in single-task mode.
     */
    private final static int CURRENT_USER_RANK_DATA_LOADER = genLoaderId();

    SimpleHeader eleSimpleHeader;
    ImageView ivAvatar;
    View divider;
    TextView tvRank;
    TextView tvUpdateTime;
    TextView tvPercentOrMinute;
    TextView tvPercentOrMinuteTitle;
    FrameLayout flListContainer;

    /**
     * Child list fragment, reused by tag when one already exists.
     */
    TaskRankListFrag taskRankListFrag;

    StudyTaskInfo currentStudyTaskInfo;
    boolean isSingleTaskRank;
    RankChangeinfo allTaskRankChangeInfo;

    public static TaskRankListMainFrag newInstance() {
        TaskRankListMainFrag fragment = new TaskRankListMainFrag();
        Bundle bundle = new Bundle();

        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The child list fragment is attached here in onCreate; its container fl_list_container
        // belongs to this fragment's layout.
        initRankListFrag();
    }

    private void initRankListFrag() {
        String fragTag = TaskRankListFrag.TAG;
        // Looks up an existing child by TaskRankListFrag.TAG, for example one the child
        // FragmentManager restored after recreation, so that no second instance is made.
        taskRankListFrag = (TaskRankListFrag) getChildFragmentManager().findFragmentByTag(fragTag);
        if (taskRankListFrag == null) {
            taskRankListFrag = TaskRankListFrag.newInstance();
        }


        FragmentTransaction ft = getChildFragmentManager().beginTransaction();

        // replace removes whatever is in fl_list_container and adds the list there under the same
        // tag, so the next lookup finds it.
        ft.replace(R.id.fl_list_container, taskRankListFrag, fragTag);

        ft.commit();
    }

    /**
     * Receives the event by name from TaskRankListFrag.sortDataList. A null row or an empty update
     * time hides the line with GONE rather than leaving old text showing.
     */
    @ReceiveEvents(name = "ele_f_rank_list_updated")
    private void showUpdateTime(TaskRank taskRank) {
        if (null != taskRank && !TextUtils.isEmpty(taskRank.getUpdateTime())) {
            tvUpdateTime.setText(getString(R.string.ele_f_rank_update_time) + taskRank.getUpdateTime());
            Ln.d("showUpdateTime:" + taskRank.getUpdateTime());
            tvUpdateTime.setVisibility(View.VISIBLE);
            tvUpdateTime.postInvalidate();
        } else {
            tvUpdateTime.setVisibility(View.GONE);
            tvUpdateTime.postInvalidate();
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_f_task_rank_list_main;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // Reads the same extras as TaskRankListFrag, so the two fragments agree on the mode.
        isSingleTaskRank =
                getActivity()
                        .getIntent()
                        .getExtras()
                        .getBoolean("is_single_task_rank");
        if (!isSingleTaskRank) {
            currentStudyTaskInfo = null;
            allTaskRankChangeInfo =
                    (RankChangeinfo) getActivity()
                            .getIntent()
                            .getExtras()
                            .getSerializable("all_task_rank_change_info");
        } else {
            currentStudyTaskInfo = CurrentTaskProvider.INSTANCE.getCurrentTask();
            allTaskRankChangeInfo = null;
            // Only single-task mode fetches the user's own rank; all-task mode takes it from the
            // extra in initView.
            initCurrentUserRankDataLoader();
            remoteCurrentUserRankData();
        }

        initView();
    }

    private void remoteCurrentUserRankData() {
        // Asks the API for the user's rank in the current task. A result goes to
        // setCurrentUserRank, while an error is only printed and leaves the rank text as it was.
        bindLifecycle(getDataLayer()
                .getApiService()
                .getUserTaskRankData(
                        currentStudyTaskInfo.getTaskId()
                ))
                .subscribe(new Action1<TaskRank>() {
                               @Override
                               public void call(TaskRank userRank) {
                                   setCurrentUserRank(userRank);
                               }
                           }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    private void setCurrentUserRank(final TaskRank userRank) {
        // A null rank shows a dash in both the rank and the percent fields.
        if (null == userRank) {
            tvRank.setText("-");
            tvPercentOrMinute.setText("- %");
        } else {

            // A rank number of -1 also shows as a dash.
            tvRank.setText(userRank.getRankNum() == -1 ? "-" : "" + userRank.getRankNum());

            // Clamps the study rate to the range 0 to 1, then scales it and truncates it: 0.456
            // gives 45.6 and shows "45%", 1.25 shows "100%", and -0.2 shows "0%".
            float progress = Math.min(Math.max(0.0F, userRank.getStudyRate().floatValue()), 1.0F);
            String percent = "" + (int) (progress * 100);

            tvPercentOrMinute.setText(percent + "%");
        }
    }

    private void initCurrentUserRankDataLoader() {


        ProviderCriteria providerCriteria = new ProviderCriteria();

        // Same filter as the single-task query in TaskRankListFrag.genLoader, except that isSelf
        // is true, which selects the login user's own row.
        providerCriteria
                .addEq(TaskRank_Table.projectId.getNameAlias().nameRaw(), Config.getProjectId())
                .addEq(TaskRank_Table.loginUserId.getNameAlias().nameRaw(), UCManagerUtil.INSTANCE.getUserId())
                .addLike(TaskRank_Table.taskId.getNameAlias().nameRaw(), currentStudyTaskInfo.getTaskId())
                .addEq(TaskRank_Table.dateType.getNameAlias().nameRaw(), -1)
                .addEq(TaskRank_Table.rankType.getNameAlias().nameRaw(), -1)
                .addEq(TaskRank_Table.isSelf.getNameAlias().nameRaw(), true);

        DbBasicListLoader<TaskRank> rankLoader = new DbBasicListLoader<>(TaskRank.class, this);
        rankLoader.setSelection(providerCriteria.getWhereClause(), providerCriteria.getWhereParams());

        // restartLoader replaces any earlier loader under this id, so this new selection is the
        // one used.
        getLoaderManager().restartLoader(CURRENT_USER_RANK_DATA_LOADER, null, rankLoader);
    }

    @Override
    public void onUpdate(final List<TaskRank> taskRanks) {
        // A null list changes nothing and an empty list shows the no-rank dashes; otherwise the
        // first row is taken as the user's rank.
        if (null != taskRanks) {
            if (taskRanks.size() <= 0) {
                setCurrentUserRank(null);
            } else {
                setCurrentUserRank(taskRanks.get(0));
            }
        }
    }

    private void initView() {

        eleSimpleHeader = (SimpleHeader) getViewWithoutButterKnife(R.id.ele_simple_header);
        ivAvatar = (ImageView) getViewWithoutButterKnife(R.id.iv_avatar);
        divider = (View) getViewWithoutButterKnife(R.id.divider);
        tvRank = (TextView) getViewWithoutButterKnife(R.id.tv_rank);
        tvPercentOrMinute = (TextView) getViewWithoutButterKnife(R.id.tv_percent);
        tvPercentOrMinuteTitle = (TextView) getViewWithoutButterKnife(R.id.tv_percent_title);
        tvUpdateTime = (TextView) getViewWithoutButterKnife(R.id.tv_update_time);
        flListContainer = (FrameLayout) getViewWithoutButterKnife(R.id.fl_list_container);

        // Passes this fragment as the click listener for the header's left view, which onClick
        // handles.
        eleSimpleHeader.bindLeftView(null, this);

        Uri uri = Uri.parse(UCManagerUtil.INSTANCE.getUserAvatar());

        // Loads the avatar with the application context, a round placeholder and a circle crop.
        Glide.with(getContext().getApplicationContext())
                .load(uri)
                .placeholder(R.drawable.general_default_portrait_round)
                .bitmapTransform(new CropCircleTransformation(getContext().getApplicationContext()))
                .into(ivAvatar);


        // Single mode sets only the titles here, and setCurrentUserRank fills the percentage
        // later. All mode fills the title, rank and formatted study minutes from RankChangeinfo.
        if (isSingleTaskRank) {
            tvPercentOrMinuteTitle.setText(getString(R.string.ele_f_has_finish));
            eleSimpleHeader.setCenterText(getString(R.string.ele_f_task_rank_single_title));
        } else {
            tvPercentOrMinuteTitle.setText(getString(R.string.ele_f_has_study));
            eleSimpleHeader.setCenterText(allTaskRankChangeInfo.getRankListTitle());
            tvRank.setText("" + allTaskRankChangeInfo.getRankNum());
            String minute = StringUtil.doubleFormat(allTaskRankChangeInfo.getStudyTime());
            tvPercentOrMinute.setText(String.format(getString(R.string.ele_f_rank_list_minute), minute));

        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the header's left view finishes the activity, and only while the fragment is still
        // attached to it.
        if (id == R.id.tv_header_left && null != getActivity()) {
            getActivity().finish();
        }
    }

}
