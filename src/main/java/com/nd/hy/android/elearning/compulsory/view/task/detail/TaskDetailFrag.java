/*
 * Shows one study task's detail screen: a header with the task title, the user's avatar, a
 * completion bar and summary, the user's rank, and three tabbed child pages. The task comes from
 * the shared CurrentTaskProvider. If no complete task is cached, a loading view shows while
 * remoteCurrentTaskInfo fetches it, and then the view, pager and rank loader are built. Each
 * resume, and each "ele_f_refresh_taskdetail_item" event, triggers reFreshCurrentTaskInfo, which
 * re-fetches the task and redraws the header without rebuilding the pager. A database loader keeps
 * the rank and the provider's task in step with the stored row.
 */
package com.nd.hy.android.elearning.compulsory.view.task.detail;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.util.net.NetStateManager;
import com.nd.hy.android.elearning.compulsory.R;
import com.nd.hy.android.elearning.compulsory.RemindPlugHelper;
import com.nd.hy.android.elearning.compulsory.data.model.StudyTaskInfo;
import com.nd.hy.android.elearning.compulsory.data.model.StudyTaskInfo_Table;
import com.nd.hy.android.elearning.compulsory.initial.Config;
import com.nd.hy.android.elearning.compulsory.view.base.BaseFragment;
import com.nd.hy.android.elearning.compulsory.view.task.rank.list.TaskRankListActivity;
import com.nd.hy.android.elearning.compulsory.view.utils.AnalyticsUtils;
import com.nd.hy.android.elearning.compulsory.view.utils.DbBasicListLoader;
import com.nd.hy.android.elearning.compulsory.view.utils.FastClickUtils;
import com.nd.hy.android.elearning.compulsory.view.utils.UCManagerUtil;
import com.nd.hy.android.elearning.compulsory.view.widget.SimpleHeader;
import com.nd.hy.android.hermes.frame.loader.IUpdateListener;
import com.nd.hy.android.hermes.frame.loader.util.ProviderCriteria;

import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import rx.functions.Action1;

public class TaskDetailFrag extends BaseFragment implements View.OnClickListener, IUpdateListener<List<StudyTaskInfo>>{


    ProgressBar mPbEmptyLoader;
    TextView mTvEmpty;
    TextView mTvEmptyJump;
    TextView mTvRetry;
    ImageView mIvStatus;
    RelativeLayout mVgEmptyContainer;
    SimpleHeader mEleSimpleHeader;
    ImageView mIvAvatar;
    ProgressBar mPbTimeSummary;
    TextView mTvSummary;
    LinearLayout mLlSummaryProgress;
    TextView mTvRankProgress;
    LinearLayout mLlRank;
    RelativeLayout mLlSummaryContainer;
    TabLayout mSlTab;
    ViewPager mViewPager;
    /**
     * Fixed loader id, so each call to initRankLoader replaces the previous query instead of
     * adding a second loader.
     */
    private static final int TASK_RANK_LOADER = genLoaderId();

    private StudyTaskInfo currentTaskInfo;
    private TaskDetailPagerAdapter mPagerAdapter;

    /**
     * Study duration from the last loaded task, kept so a refresh can tell whether the child pages
     * need to be told to reload.
     */
    private int mStudyDuration;
    @Override
    protected int getLayoutId() {
        return R.layout.ele_f_frg_task_detail;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        findView();
        // A task that is cached but has no detail info counts as missing and is fetched again.
        currentTaskInfo = CurrentTaskProvider.INSTANCE.getCurrentTask();

        if (currentTaskInfo == null || currentTaskInfo.getTaskDetailInfo() == null) {
            // finish() does not return, so the method returns explicitly when the id is empty.
            if(TextUtils.isEmpty(CurrentTaskProvider.INSTANCE.getCurrentTaskId())){
                getActivity().finish();
                return;
            }
            showLoading();
            remoteCurrentTaskInfo();
        } else {
            hideLoading();
            mStudyDuration = currentTaskInfo.getStudyDuration();
            initView();
            initRankLoader();
            initViewPager();
        }


    }

    @Override
    public void onResume() {
        super.onResume();
       reFreshCurrentTaskInfo();
    }

    private void findView() {
        mPbEmptyLoader = (ProgressBar) getViewWithoutButterKnife(R.id.pb_empty_loader);
        mTvEmpty = (TextView) getViewWithoutButterKnife(R.id.tv_empty);
        mTvEmptyJump = (TextView) getViewWithoutButterKnife(R.id.tv_empty_jump);
        mTvRetry = (TextView) getViewWithoutButterKnife(R.id.tv_retry);
        mIvStatus = (ImageView) getViewWithoutButterKnife(R.id.iv_status);
        mVgEmptyContainer = (RelativeLayout) getViewWithoutButterKnife(R.id.vg_empty_container);
        mEleSimpleHeader = (SimpleHeader) getViewWithoutButterKnife(R.id.ele_simple_header);
        mIvAvatar = (ImageView) getViewWithoutButterKnife(R.id.iv_avatar);
        mPbTimeSummary = (ProgressBar) getViewWithoutButterKnife(R.id.pb_time_summary);
        mTvSummary = (TextView) getViewWithoutButterKnife(R.id.tv_summary);
        mLlSummaryProgress = (LinearLayout) getViewWithoutButterKnife(R.id.ll_summary_progress);
        mTvRankProgress = (TextView) getViewWithoutButterKnife(R.id.tv_rank_progress);
        mLlRank = (LinearLayout) getViewWithoutButterKnife(R.id.ll_rank);
        mLlSummaryContainer = (RelativeLayout) getViewWithoutButterKnife(R.id.ll_summary_container);
        mSlTab = (TabLayout) getViewWithoutButterKnife(R.id.sl_tab);
        mViewPager = (ViewPager) getViewWithoutButterKnife(R.id.view_pager);
    }
    /**
     * Puts the empty container into its spinner state and hides the retry, status and jump
     * controls that showEmptyTip may have shown.
     */
    protected void showLoading() {
        mVgEmptyContainer.setVisibility(View.VISIBLE);
        mPbEmptyLoader.setVisibility(View.VISIBLE);
        mTvEmpty.setText(R.string.ele_f_wait_for_loading);

        mTvRetry.setVisibility(View.GONE);
        mIvStatus.setVisibility(View.GONE);
        mTvEmptyJump.setVisibility(View.GONE);
    }

    /**
     * Skips the call when the fragment is detached or its views were never bound, which can happen
     * when a network callback arrives late.
     */
    private void hideLoading() {
        if (getActivity() == null || null == mVgEmptyContainer) {
            return;
        }
        mVgEmptyContainer.setVisibility(View.INVISIBLE);
    }

    /**
     * With isNetError false, only the container and the status icon become visible; the text and
     * click handlers keep their earlier state.
     */
    protected void showEmptyTip(boolean isNetError) {

        if (null == mVgEmptyContainer || null == mPbEmptyLoader || null == mTvEmpty) {
            return;
        }

        mVgEmptyContainer.setVisibility(View.VISIBLE);
        mPbEmptyLoader.setVisibility(View.GONE);
        mTvEmpty.setVisibility(View.VISIBLE);
        mIvStatus.setVisibility(View.VISIBLE);
        if (isNetError) {
            showMessage(getResources().getString(R.string.ele_f_no_connection));

            // Builds the tip as a plain first line followed by a second line that is smaller
            // (0.8x) and drawn in color4.
            SpannableStringBuilder builder = new SpannableStringBuilder(getActivity().getResources().getString(R.string.ele_f_network_error_1));
            SpannableString errorTip = new SpannableString(getActivity().getResources().getString(R.string.ele_f_network_error_2));

            errorTip.setSpan(new RelativeSizeSpan(0.8f), 0, errorTip.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            errorTip.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color4)), 0, errorTip.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            builder.append(errorTip);
            mTvEmpty.setText(builder);
            // The text, the retry button and the status icon all route to onClick, which shows the
            // loader and fetches the task again.
            mTvEmpty.setOnClickListener(this);
            mTvEmptyJump.setOnClickListener(null);
            mTvEmptyJump.setVisibility(View.GONE);
            mTvRetry.setVisibility(View.VISIBLE);
            mTvRetry.setOnClickListener(this);
            mIvStatus.setOnClickListener(this);
            mIvStatus.setImageResource(R.drawable.general_not_icon_network);
        }
    }


    /**
     * Queries stored StudyTaskInfo rows that match the configured project, the current task id and
     * the signed-in user; results arrive in onUpdate. currentTaskInfo must be set before this is
     * called.
     */
    private void initRankLoader() {

        ProviderCriteria criteria = new ProviderCriteria();
        criteria.addEq(StudyTaskInfo_Table.projectId.getNameAlias().nameRaw(), Config.getProjectId())
                .addEq(StudyTaskInfo_Table.taskId.getNameAlias().nameRaw(), currentTaskInfo.getTaskId())
                .addEq(StudyTaskInfo_Table.userId.getNameAlias().nameRaw(), UCManagerUtil.INSTANCE.getUserId());

        DbBasicListLoader<StudyTaskInfo> currentSingleTaskRankLoader = new DbBasicListLoader<>(StudyTaskInfo.class, this);
        currentSingleTaskRankLoader.setSelection(criteria.getWhereClause(), criteria.getWhereParams());
        getLoaderManager().restartLoader(TASK_RANK_LOADER, null, currentSingleTaskRankLoader);
    }


    @Override
    public void onUpdate(List<StudyTaskInfo> dataBase) {
        if (dataBase != null && dataBase.size() > 0) {
            StudyTaskInfo studyTaskInfo = dataBase.get(0);
            setRankNum(studyTaskInfo.getRankNum());
            CurrentTaskProvider.INSTANCE.setCurrentTask(studyTaskInfo);
        }
    }

    private void setRankNum(int rankNum) {
        // Both -1 and 0 mean there is no rank and show "-"; any other value, such as 7, shows "7".
        mTvRankProgress.setText((rankNum == -1 || rankNum == 0) ? "-" : (rankNum + ""));
    }


    /**
     * Used for the first load and for retry. On success it builds the whole screen, including the
     * pager. The id comes from the loaded task if there is one, or else from the provider's stored
     * task id.
     */
    public void remoteCurrentTaskInfo() {

        String id = "";
        if (currentTaskInfo != null) {
            id = currentTaskInfo.getTaskId();
        } else {
            id = CurrentTaskProvider.INSTANCE.getCurrentTaskId();
        }

        bindLifecycle(getDataLayer().getApiService().getStudyTaskSingle(id))
                .subscribe(new Action1<StudyTaskInfo>() {
                    @Override
                    public void call(StudyTaskInfo studyTaskInfo) {
                        onTaskLoaded(studyTaskInfo);

                    }

                    public void onTaskLoaded(StudyTaskInfo studyTaskInfo) {
                        setRankNum(studyTaskInfo.getRankNum());
                        CurrentTaskProvider.INSTANCE.setCurrentTask(studyTaskInfo);

                        // Reads the task back from the provider rather than using the response
                        // directly, so this fragment and its child pages share one object.
                        currentTaskInfo = CurrentTaskProvider.INSTANCE.getCurrentTask();
                        mStudyDuration = currentTaskInfo.getStudyDuration();
                        hideLoading();
                        initView();
                        // The pager is built here only after the task exists, because the child
                        // pages read the task from the provider when they are created.
                        initViewPager();
                        initRankLoader();
                    }

                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onTaskLoadError(throwable);
                    }

                    public void onTaskLoadError(Throwable throwable) {
                        // The error tip appears only when there is nothing complete cached to
                        // show; otherwise the stale content stays.
                        if (CurrentTaskProvider.INSTANCE.getCurrentTask() == null
                                || CurrentTaskProvider.INSTANCE.getCurrentTask().getTaskDetailInfo() == null) {
                            showEmptyTip(true);
                        }
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Runs on every resume and on the refresh event. Unlike remoteCurrentTaskInfo it never
     * rebuilds the pager, so the child pages learn of changes only through the events posted
     * below.
     */
    public void reFreshCurrentTaskInfo() {
        String id = "" ;
        if(currentTaskInfo != null) {
            id = currentTaskInfo.getTaskId();
        }else{
            id = CurrentTaskProvider.INSTANCE.getCurrentTaskId();
        }

        bindLifecycle(getDataLayer().getApiService().getStudyTaskSingle(id))
                .subscribe(new Action1<StudyTaskInfo>() {
                    @Override
                    public void call(StudyTaskInfo studyTaskInfo) {
                        onTaskLoaded(studyTaskInfo);

                    }

                    public void onTaskLoaded(StudyTaskInfo studyTaskInfo) {

                        setRankNum(studyTaskInfo.getRankNum());
                        CurrentTaskProvider.INSTANCE.setCurrentTask(studyTaskInfo);

                        currentTaskInfo = CurrentTaskProvider.INSTANCE.getCurrentTask();
                        // Compares against the duration seen last. For example, 30 changing to 45
                        // posts the sticky event once and stores 45, so a repeat refresh at 45
                        // posts nothing.
                        if (currentTaskInfo != null && mStudyDuration != currentTaskInfo.getStudyDuration()) {
                            //如果学习时长发生变化通知子页面刷新
                            EventBus.postEventSticky("ele_f_data_change_refresh");
                            mStudyDuration = currentTaskInfo.getStudyDuration();
                        }
                        hideLoading();
                        initView();
                        initRankLoader();
                        // Posted on every successful refresh, whether or not the duration changed.
                        EventBus.postEvent("ele_f_set_log_data");

                    }

                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onTaskLoadError(throwable);
                    }

                    public void onTaskLoadError(Throwable throwable) {
                        // Unlike the first-load handler, this shows the error tip only when no
                        // task is cached at all, and it also shows the error message.
                        if (CurrentTaskProvider.INSTANCE.getCurrentTask() == null) {
                            showEmptyTip(true);
                        }
                        throwable.printStackTrace();
                        showMessage(throwable.getMessage());
                    }
                });
    }


    private void initView() {

        // Requires currentTaskInfo and its detail info to be non-null; both callers make sure of
        // this first.
        mEleSimpleHeader.setCenterText(currentTaskInfo.getTaskDetailInfo().getTitle());
        mEleSimpleHeader.bindLeftView(null, this);

        Uri uri =   Uri.parse(UCManagerUtil.INSTANCE.getUserAvatar());
        Glide.with(getContext().getApplicationContext())
                .load(uri)
                .placeholder( R.drawable.general_default_portrait_round)
                .bitmapTransform(new CropCircleTransformation(getContext().getApplicationContext()))
                .into(mIvAvatar);
        // The finish percent is a fraction, scaled to a whole-number percentage by truncation. For
        // example, 0.456 gives a bar value of 45 and the text "45".
        float progress = currentTaskInfo.getFinishPercent();
        mPbTimeSummary.setProgress((int) (progress * 100));

        String percent = (int) (progress * 100) + "";
        String time = currentTaskInfo.getStudyMinutes() + "";
        SpannableString spanText  = setSummaryStyleByLangue(percent,time);

        mTvSummary.setText(spanText);
        mLlRank.setOnClickListener(this);
    }

    /**
     * Formats the summary string with the percent and minutes, then colors both numbers with
     * color1 using fixed character offsets that assume where each number sits in that language's
     * format. Languages ending in "zh", and an empty language, use the Chinese offsets; those
     * ending in "en" use the English offsets; any other language gets no coloring.
     */
    private SpannableString setSummaryStyleByLangue(String percent, String time) {
        String lang = getResources().getConfiguration().locale.getLanguage();
        String repStr = String.format(getString(R.string.ele_f_task_detail_summary),percent,time);
        SpannableString spanText = new SpannableString(repStr);
        if(!TextUtils.isEmpty(lang) && !lang.endsWith("zh")){
            if(lang.endsWith("en")){
                // English example with percent "45" and time "120": the spans cover [9,11) and
                // [16,19), that is 9 + 2 + 5 up to 16 + 3.
                spanText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color1)), 9, percent.length() + 9, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spanText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color1)), percent.length() + 5+9, percent.length() +5+ 9 + time.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        } else {

            // Chinese example with percent "45" and time "120": the spans cover [3,5) and [9,12),
            // that is 3 + 2 + 4 up to 9 + 3.
            spanText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color1)), 3, percent.length() + 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spanText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color1)), percent.length() + 4 + 3, percent.length() + 4 + 3 + time.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        }

        return spanText;
    }

    private void initViewPager() {

        String[] titleStrs = getResources().getStringArray(R.array.ele_f_task_detail_titles);
        // Child fragments belong to this fragment's child manager, so they are tied to this
        // fragment's lifecycle.
        mPagerAdapter = new TaskDetailPagerAdapter(getChildFragmentManager(), titleStrs);
        mViewPager.setAdapter(mPagerAdapter);
        // A limit of 2 on each side of the middle page keeps all three pages alive, so moving
        // between tabs does not recreate them.
        mViewPager.setOffscreenPageLimit(2);
        mSlTab.setupWithViewPager(mViewPager);
        // The resource list (position 1) opens first instead of the introduction.
        mViewPager.setCurrentItem(1);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


            }

            @Override
            public void onPageSelected(int position) {

                // Positions match getItem in the adapter: 0 is the introduction, 1 is the resource
                // list, and any other position is the study log.
                if (position == 0) {
                    AnalyticsUtils.eventTaskDetailTabSelect(getActivity(), getString(R.string.ele_f_job_list_tab_intro));
                } else if (position == 1) {
                    AnalyticsUtils.eventTaskDetailTabSelect(getActivity(), getString(R.string.ele_f_job_list_tab_list));

                } else {
                    AnalyticsUtils.eventTaskDetailTabSelect(getActivity(), getString(R.string.ele_f_job_list_tab_report));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {


            }
        });
    }

    public static TaskDetailFrag newInstance() {
        TaskDetailFrag instance = new TaskDetailFrag();
        Bundle args = new Bundle();
        instance.setArguments(args);
        return instance;
    }


    @Override
    public void onClick(final View v) {
        // Clicks that come too soon after the previous one are dropped, so double taps cannot open
        // the rank page twice or start two fetches.
        if (FastClickUtils.isFastDoubleClick()) {
            return;
        }
        final int id = v.getId();
        if (id == R.id.tv_header_left) {
            //强制必修且未完成时，点击后退先尝试弹出提醒
            if(CurrentTaskProvider.INSTANCE.isFromForceLearningAndRequired()
                    && CurrentTaskProvider.INSTANCE.isFromForceLearningAndNoFinish()
                    && NetStateManager.onNet()){
                // When the reminder is shown, the back press is used up and the screen stays open;
                // otherwise it falls through to finish.
                boolean hasShow = RemindPlugHelper.INSTANCE.judgeAndShow(3, getFragmentManager(),null);
                if(hasShow){
                    return;
                }
            }
            if(getActivity() != null){
                getActivity().finish();
            }
        }else if (id == R.id.ll_rank) {
            if (getActivity() != null) {
                AnalyticsUtils.eventJobListRankSelect(getActivity());
                Intent intent = new Intent(getActivity(), TaskRankListActivity.class);
                Bundle bundle = new Bundle();
                // Tells the rank list screen to show the rank for this single task.
                bundle.putBoolean("is_single_task_rank", true);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        } else if (id == R.id.tv_empty
                || id == R.id.tv_retry
                || id == R.id.iv_status) {

            showLoading();
            remoteCurrentTaskInfo();
        }
    }


      /**
       * Lets other screens ask for a fresh task load through the event bus; it does the same work
       * as a resume.
       */
      @ReceiveEvents(name = "ele_f_refresh_taskdetail_item")
      private void refreshData() {
          reFreshCurrentTaskInfo();
      }

    /**
     * Builds one fragment per title, so the title array decides how many tabs exist.
     */
    private static class TaskDetailPagerAdapter extends FragmentStatePagerAdapter {

        private final FragmentManager fragmentManager;
        private Fragment[] pages;
        private String[] titles;

        public TaskDetailPagerAdapter(FragmentManager fm, String[] titles) {
            super(fm);
            this.fragmentManager = fm;
            this.titles = titles;
        }

        @Override
        public int getItemPosition(Object object) {
            // Marks every page as changed, so a data-set change recreates all pages instead of
            // keeping the old ones.
            return POSITION_NONE;
          }

        @Override
        public Fragment getItem(int position) {

            // Creates a new fragment on each call; the state adapter calls this only when it has
            // no saved page for that position.
            return (position == 0)
                    ? TaskDetailIntroduceFrag.newInstance()
                    : ((position == 1)
                    ? TaskDetailResourceListFrag.newInstance()
                    : TaskDetailStudyLogFrag.newInstance());
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        /**
         * This method may be called by the ViewPager to obtain a title string to describe the specified page.
         * This method may return null indicating no title for this page.
         * The default implementation returns null.
         *
         * @param position The position of the title requested
         * @return A title for the requested page
         */
        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }

}
