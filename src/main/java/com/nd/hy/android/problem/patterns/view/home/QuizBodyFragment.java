/*
 * Shows one quiz and keeps the time spent on it. On creation it shows a loading tip, registers
 * mDramaViewer with the host activity's NotifyListener, and posts an event asking for the quiz at
 * mQuizPosition to be prepared, or reporting it ready. When ON_PREPARE_QUIZ_READY arrives for that
 * position, it fills the top, body, bottom and cover containers from the quiz view factory.
 * Context and config lookups all go through the activity captured in onAttach. Visibility changes
 * open and close timing periods whose seconds are added to the quiz's answer.
 */
package com.nd.hy.android.problem.patterns.view.home;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.problem.core.event.IEvent;
import com.nd.hy.android.problem.core.model.ProblemErrorEntry;
import com.nd.hy.android.problem.core.model.answer.Answer;
import com.nd.hy.android.problem.core.model.quiz.Quiz;
import com.nd.hy.android.problem.core.theatre.DramaViewer;
import com.nd.hy.android.problem.core.theatre.NotifyListener;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.hy.android.problem.patterns.R;
import com.nd.hy.android.problem.patterns.config.ProblemDataConfig;
import com.nd.hy.android.problem.patterns.config.ProblemFactoryConfig;
import com.nd.hy.android.problem.patterns.factory.FactoryProvider;
import com.nd.hy.android.problem.patterns.factory.quizview.AbsQuizListViewFactory;
import com.nd.hy.android.problem.patterns.factory.quizview.AbsQuizViewFactory;
import com.nd.hy.android.problem.patterns.view.base.BaseProblemFragment;
import com.nd.hy.android.problem.util.ui.FragmentBuilder;
import com.nd.hy.android.problem.patterns.view.helper.TipExtraHelper;

public class QuizBodyFragment extends BaseProblemFragment implements IProblemContextProvider {

    /**
     * The same key serves as the fragment argument in newInstance and as the restore key of
     * mQuizPosition.
     */
    public static final String KEY_QUIZ_POSITION = "QuizBodyFragment.KEY_QUIZ_POSITION";

    @Restore(KEY_QUIZ_POSITION)
    private int mQuizPosition;

    /**
     * Set only when showQuiz reaches the timing step, so visibility changes before the quiz is
     * built neither start nor close a timing period.
     */
    private boolean mIsQuizShowed;

    private QuizListAdapter mQuizListAdapter;

    private AbsQuizViewFactory mQuizViewFactory;

    private NotifyListener mNotifyListener;

    // 提示/错误页
    private TipExtraHelper mTipExtraHelper;

    /**
     * Despite the name, this holds milliseconds from System.currentTimeMillis when the quiz became
     * visible; 0 means no timing period is open.
     */
    private long mUserStartQuizSecond;

    /**
     * Null before onAttach, after onDetach, or when the activity does not implement the interface;
     * the three getters below dereference it directly.
     */
    private IProblemContextProvider mProblemContextProvider;

    public static QuizBodyFragment newInstance(int quizPosition) {
        return FragmentBuilder.create(new QuizBodyFragment())
                .putInt(KEY_QUIZ_POSITION, quizPosition)
                .build();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hy_pbm_fragment_quiz_body;
    }

    /**
     * Order matters: initData sets mNotifyListener, which initView and remoteQuiz use, and
     * initView creates mTipExtraHelper, which the event handlers call.
     */
    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        Ln.d("start mQuizPosition：" + mQuizPosition);

        initData();

        initView();

        remoteQuiz();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        if (activity instanceof IProblemContextProvider) {
            mProblemContextProvider = (IProblemContextProvider) activity;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        mProblemContextProvider = null;
    }

    private void initData() {
        // The host activity must also implement NotifyListener, or this cast throws
        // ClassCastException.
        mNotifyListener = (NotifyListener) getActivity();

        mQuizViewFactory = FactoryProvider.getQuizViewFactory(getProblemFactoryConfig());
    }

    private void initView() {
        FrameLayout flTip = (FrameLayout) mRootView.findViewById(R.id.fl_tip);
        mTipExtraHelper = new TipExtraHelper(getActivity(), mNotifyListener, getProblemContext(), flTip,
                FactoryProvider.getQuizTipFactory(getProblemFactoryConfig()));

        // 显示提示页(载入中)
        mTipExtraHelper.showLoadingView();
    }

    /**
     * The viewer is registered before the event is posted, so the ready event this fragment waits
     * for can reach mDramaViewer. If the context already holds the quiz, the ready event is posted
     * directly instead of asking for preparation.
     */
    private void remoteQuiz() {
        mNotifyListener.registerViewer(mDramaViewer);
        // 准备对应位置的题
        mNotifyListener.postEvent(getProblemContext().isQuizReady(mQuizPosition) ? "problem.core.ON_PREPARE_QUIZ_READY"
                : "problem.core.ON_PREPARE_QUIZ", mQuizPosition);
    }

    private void onHandleQuizReady(ProblemContext problemContext) {
        mTipExtraHelper.dismissTipView();

        // 显示题
        showQuiz(problemContext);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * A missing quiz or an unsupported quiz type shows an error tip and returns before any view is
     * added and before timing, so mIsQuizShowed stays false. Otherwise the containers are filled
     * top, bottom, body, top cover, bottom cover. Timing then starts at once only if the fragment
     * is visible right now.
     */
    private void showQuiz(ProblemContext problemContext) {
        Quiz quiz = problemContext.getQuiz(mQuizPosition);
        if (quiz == null) {
            Ln.e("mQuestion is null. in mQuizPosition：" + mQuizPosition);

            mTipExtraHelper.showErrorView(getString(R.string.hy_pbm_get_quiz_fail));
            return;
        }
        // 如果不支持此题型
        if (!getProblemDataConfig().isSupportQuizTypeKey(quiz.getQuizType().getTypeKey())) {
            mTipExtraHelper.showErrorView(getString(R.string.hy_pbm_no_support_quiz_type));
            return;
        }

        initQuizTopView(problemContext, mQuizPosition);

        initQuizBottomView(problemContext, mQuizPosition);

        initQuizBodyView(problemContext, mQuizPosition);

        initQuizTopCoverView(problemContext, mQuizPosition);

        initQuizBottomCoverView(problemContext, mQuizPosition);

        // 记录单题时间
        if (isNeedRecordSingleQuizCost()) {
            mIsQuizShowed = true;
            recordSingleQuizCostTime(mQuizPosition, getUserVisibleHint());
        }
    }

    /**
     * The parameter shadows the field of the same name, and callers pass the field's value.
     */
    private void initQuizTopView(ProblemContext problemContext, int mQuizPosition) {
        // 获取并添加顶部视图
        View quizTopView = mQuizViewFactory.getQuizTopView(getActivity(), problemContext, getProblemDataConfig(), mQuizPosition);
        if (quizTopView != null) {
            FrameLayout flTop = (FrameLayout) mRootView.findViewById(R.id.fl_top);
            flTop.addView(quizTopView);
        }
    }

    private void initQuizBottomView(ProblemContext problemContext, int mQuizPosition) {
        // 获取并添加底部视图
        View quizBottomView = mQuizViewFactory.getQuizBottomView(getActivity(), problemContext, getProblemDataConfig(), mQuizPosition);
        if (quizBottomView != null) {
            FrameLayout flBottom = (FrameLayout) mRootView.findViewById(R.id.fl_bottom);
            flBottom.addView(quizBottomView);
        }
    }

    /**
     * With a list factory, the header and footer are added before setAdapter, which older ListView
     * versions require. Any other factory puts a single view in fl_body and hides the list. If
     * that view is null, the list stays visible with no adapter.
     */
    private void initQuizBodyView(ProblemContext problemContext, int mQuizPosition) {
        ListView listView = (ListView) mRootView.findViewById(R.id.lv_body);
        // 处理题干中间ListView类型题
        if (mQuizViewFactory instanceof AbsQuizListViewFactory) {
            AbsQuizListViewFactory mQuizListViewFactory = (AbsQuizListViewFactory) mQuizViewFactory;
            // 获取并添加头部视图
            View quizHeaderView = mQuizListViewFactory.getQuizHeaderView(getActivity(), problemContext, getProblemDataConfig(), mQuizPosition);
            if (quizHeaderView != null) {
                listView.addHeaderView(quizHeaderView);
            }

            // 获取并添加尾部视图
            View quizFooterView = mQuizListViewFactory.getQuizFooterView(getActivity(), problemContext, getProblemDataConfig(), mQuizPosition);
            if (quizFooterView != null) {
                listView.addFooterView(quizFooterView);
            }

            // 获取listview子项视图
            mQuizListAdapter = new QuizListAdapter(getActivity(), problemContext, getProblemDataConfig(), mQuizListViewFactory, mQuizPosition);
            listView.setAdapter(mQuizListAdapter);
        } else {
            // 获取并添加中间视图
            View quizBodyView = mQuizViewFactory.getQuizBodyView(getActivity(), problemContext, getProblemDataConfig(), mQuizPosition);
            if (quizBodyView != null) {
                FrameLayout flBody = (FrameLayout) mRootView.findViewById(R.id.fl_body);
                listView.setVisibility(View.GONE);
                flBody.setVisibility(View.VISIBLE);
                flBody.addView(quizBodyView);
            }
        }
    }

    private void initQuizTopCoverView(ProblemContext problemContext, int mQuizPosition) {
        // 获取并添加头部覆盖在最上层作为点缀的视图
        View quizTopCoverView = mQuizViewFactory.getQuizTopCoverView(getActivity(), problemContext, getProblemDataConfig(), mQuizPosition);
        if (quizTopCoverView != null) {
            FrameLayout flTopCover = (FrameLayout) mRootView.findViewById(R.id.fl_cover_top);
            flTopCover.addView(quizTopCoverView);
        }
    }

    private void initQuizBottomCoverView(ProblemContext problemContext, int mQuizPosition) {
        // 获取并添加尾部覆盖在最上层作为点缀的视图
        View quizBottomCoverView = mQuizViewFactory.getQuizBottomCoverView(getActivity(), problemContext, getProblemDataConfig(), mQuizPosition);
        if (quizBottomCoverView != null) {
            FrameLayout flBottomCover = (FrameLayout) mRootView.findViewById(R.id.fl_cover_bottom);
            flBottomCover.addView(quizBottomCoverView);
        }
    }

    /**
     * Becoming visible opens a timing period and becoming hidden closes it and adds its seconds to
     * the answer. Calls that arrive before showQuiz ran are ignored.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // 记录单题时间
        if (mIsQuizShowed && isNeedRecordSingleQuizCost()) {
            recordSingleQuizCostTime(mQuizPosition, isVisibleToUser);
        }
    }

    /**
     * All four must hold: a config exists and asks for single-quiz cost, the quiz at this position
     * is a response type, and the context is not in review-response mode.
     */
    private boolean isNeedRecordSingleQuizCost() {
        return getProblemDataConfig() != null
                && getProblemDataConfig().isRecordSingleQuizCost()
                && getProblemContext().isResponseType(mQuizPosition)
                && !getProblemContext().isReviewResponseType();
    }

    /**
     * Example: the answer already holds 30 s, the quiz becomes visible at 1,000,000 ms and is
     * hidden at 1,045,500 ms, so 45,500 / 1000 = 45 is added for 75 s. Integer division drops the
     * leftover 500 ms of each period.
     */
    private void recordSingleQuizCostTime(int quizPosition, boolean isVisibleToUser) {
        Answer answer = getProblemContext().getUserAnswerIfNullCreate(quizPosition);

        if (answer != null) {
            if (isVisibleToUser) {
                mUserStartQuizSecond = System.currentTimeMillis();
                Ln.d("position: %1$d, mUserStartQuizSecond:%2$d", quizPosition, mUserStartQuizSecond);
            } else {
                // A hide with no open period adds nothing. Resetting to 0 below keeps a repeated
                // hide from counting the same period twice.
                if (mUserStartQuizSecond > 0) {
                    long beforeCostTime = answer.getCostSecond();

                    long totalCostTime = beforeCostTime + (System.currentTimeMillis() - mUserStartQuizSecond) / 1000;
                    answer.setCostSecond(totalCostTime);
                    // Marks the answer as changed after its cost is rewritten.
                    answer.updateDataChange();
                    mUserStartQuizSecond = 0;

                    Ln.d("position: %1$d, beforeCostSecond:%2$d, totalCostTime:%3$d", quizPosition, beforeCostTime, totalCostTime);
                }
            }
        }
    }

    @Override
    public ProblemContext getProblemContext() {
        return mProblemContextProvider.getProblemContext();
    }

    @Override
    public ProblemDataConfig getProblemDataConfig() {
        return mProblemContextProvider.getProblemDataConfig();
    }

    @Override
    public ProblemFactoryConfig getProblemFactoryConfig() {
        return mProblemContextProvider.getProblemFactoryConfig();
    }

    private DramaViewer mDramaViewer = new DramaViewer() {
        @Override
        protected void onReceiveEvent(ProblemContext problemContext, IEvent eventArgs) {
            // Events are dropped only when the fragment has no activity and is also not added.
            if (getActivity() == null && !isAdded()) {
                return;
            }

            switch (eventArgs.getName()) {
                case "problem.core.ON_PREPARE_QUIZ_READY":
                    // The position comes from the event data, and a missing key yields -1, so only
                    // events carrying this fragment's position rebuild its views.
                    if (mQuizPosition == eventArgs.getData().getInt("problem.core.QUIZ_POSITION", -1)) {
                        onHandleQuizReady(problemContext);
                    }
                    break;
                case "problem.ON_SHOW_QUIZ_RESULT":
                    // A null adapter means the body was built without a list factory, so there are
                    // no rows to refresh.
                    if (mQuizPosition == eventArgs.getData().getInt("problem.core.QUIZ_POSITION", -1)
                            && mQuizListAdapter != null) {
                        mQuizListAdapter.notifyDataSetChanged();
                    }
                    break;
                case "problem.ON_SHOW_ERROR_VIEW":
                    // The error tip replaces the content only when the failed event was
                    // ON_PREPARE_QUIZ for this fragment's position. Errors for other events or
                    // positions are left to other viewers.
                    ProblemErrorEntry errorEntry = (ProblemErrorEntry) eventArgs.getData().getSerializable("problem.core.PROBLEM_ERROR_ENTRY");
                    if (errorEntry != null
                            && "problem.core.ON_PREPARE_QUIZ".equals(errorEntry.getErrorEventName())
                            && mQuizPosition == errorEntry.getErrorQuizPosition()) {
                        mTipExtraHelper.showErrorView(errorEntry);
                    }
                    break;
                default:
                    break;
            }
        }
    };
}
