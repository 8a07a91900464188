/*
 * Hosts a question session. It reads its data config from saved state or from the launching
 * intent's extras, sets the theme, builds a ProblemDrama through DramaFactory and registers an
 * internal DramaViewer that reacts to the drama's events. The title bar, bottom bar and tip helper
 * surround a ViewPager of QuizBodyFragment pages, and its adapter is built only when the drama
 * reports the quiz ready or the problem reset. Viewers, and prepare-ready events, offered while
 * mDrama is null are queued and replayed in afterCreate after the drama starts. Page changes, back
 * presses and activity results become drama events, and lifecycle calls are forwarded to the bars
 * and the tip helper.
 */
package com.nd.hy.android.problem.patterns.view.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.hermes.frame.thread.BackgroundThreadExecutor;
import com.nd.hy.android.problem.core.event.FlowEvent;
import com.nd.hy.android.problem.core.event.IEvent;
import com.nd.hy.android.problem.core.model.ProblemErrorEntry;
import com.nd.hy.android.problem.core.theatre.DramaViewer;
import com.nd.hy.android.problem.core.theatre.NotifyListener;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.hy.android.problem.core.theatre.ProblemDrama;
import com.nd.hy.android.problem.core.util.Arguments;
import com.nd.hy.android.problem.patterns.R;
import com.nd.hy.android.problem.patterns.config.ProblemDataConfig;
import com.nd.hy.android.problem.patterns.config.ProblemFactoryConfig;
import com.nd.hy.android.problem.patterns.factory.DramaFactory;
import com.nd.hy.android.problem.patterns.factory.FactoryProvider;
import com.nd.hy.android.problem.patterns.factory.bar.AbsBarFactory;
import com.nd.hy.android.problem.patterns.view.base.BaseProblemActivity;
import com.nd.hy.android.problem.patterns.view.helper.TipExtraHelper;
import com.nd.hy.android.problem.patterns.view.utils.KeyBoardUtil;
import com.nd.hy.android.problem.patterns.view.utils.ProblemThemeManager;
import com.nd.hy.android.problem.patterns.view.widget.ProblemExtra;

import java.util.ArrayList;
import java.util.List;

import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Title:  题库页面
 */
public final class ProblemHomeActivity extends BaseProblemActivity implements NotifyListener, IProblemContextProvider {

    /**
     * Restore key of mProblemContext. When a context is already present, initProblemDrama keeps it
     * and its status instead of building a new one.
     */
    public static final String KEY_PROBLEM_CONTEXT = "ProblemHomeActivity.KEY_PROBLEM_CONTEXT";

    /**
     * 请求CODE
     */
    public static final String KEY_REQUEST_CODE = "ProblemHomeActivity.KEY_REQUEST_CODE";

    /**
     * 结果CODE
     */
    public static final String KEY_RESULT_CODE = "ProblemHomeActivity.KEY_RESULT_CODE";

    /**
     * 返回数据
     */
    public static final String KEY_RESULT_DATA = "ProblemHomeActivity.KEY_RESULT_DATA";

    /**
     * Restore key of mCurQuizPosition, the page selected when the adapter is built.
     */
    public static final String KEY_QUIZ_CURRENT_POSITION = "ProblemHomeActivity.KEY_QUIZ_CURRENT_POSITION";

    /**
     * Handed to the drama in initProblemDrama as its subscribe scheduler, while UI work goes to
     * the main thread. Each activity instance builds its own.
     */
    private Scheduler mBackgroundScheduler = Schedulers.from(new BackgroundThreadExecutor(2, "RxJava Thread"));

    /**
     * 数据的上下文
     */
    @Restore(KEY_PROBLEM_CONTEXT)
    private ProblemContext mProblemContext;

    private ViewPager mVpQuizBody;

    /**
     * Viewers registered before mDrama existed, waiting for ifHasFailDramaViewer.
     */
    private List<DramaViewer> mFailDramaViewerList;

    @Restore(PatternProvider.KEY_FACTORY_CONFIG)
    private ProblemFactoryConfig mFactoryConfig;

    @Restore(PatternProvider.KEY_DATA_CONFIG)
    private ProblemDataConfig mDataConfig;

    /**
     * Saved state on recreation, otherwise the intent extras. It is passed to DramaFactory and to
     * each bar's onCreate.
     */
    private Bundle mBundle;

    /**
     * Set by reset and prepare-ready events and by every page selection, and read back through
     * getCurrentQuizPosition.
     */
    @Restore(KEY_QUIZ_CURRENT_POSITION)
    private int mCurQuizPosition;

    private QuizPagerAdapter mQuizPagerAdapter;

    private ProblemDrama mDrama;

    private TipExtraHelper mTipExtraHelper;

    private ProblemExtra mTitleBarExtra;

    private ProblemExtra mBottomBarExtra;

    private FrameLayout mFlTitleBar;

    private FrameLayout mFlBottomBar;

    /**
     * Events posted before mDrama existed. postEvent only adds prepare-ready events here.
     */
    private List<IEvent> mFailEvent;

    /**
     * Only the first ON_PREPARE_QUIZ_READY builds the adapter; later ones fall through without
     * effect.
     */
    private boolean mIsFirstPrepareQuiz = true;

    @Override
    protected int getLayoutId() {
        return R.layout.hy_pbm_activity_home;
    }

    @Override
    protected void preCreate(Bundle savedInstanceState) {
        // receiveParams must run first because setProblemTheme reads mDataConfig, which
        // receiveParams fills.
        receiveParams(savedInstanceState);
        setProblemTheme(mDataConfig);
        ProblemThemeManager.applyTheme(this);
        super.preCreate(savedInstanceState);
        Ln.d("success");
    }

    private void receiveParams(Bundle savedInstanceState) {
        // On a first launch there is no saved state, so the launching intent's extras are used.
        if(savedInstanceState == null){
            savedInstanceState= getIntent().getExtras();
        }

        mBundle  = savedInstanceState;
        mDataConfig = (ProblemDataConfig) savedInstanceState.getSerializable(PatternProvider.KEY_DATA_CONFIG);
        // Starting without a data config fails at once here, before any view or drama is built.
        if (mDataConfig == null) {
            throw new IllegalArgumentException("mDataConfig is null");
        }
    }

    /**
     * 设置题库主题
     *
     * @param dataConfig
     */
    public void setProblemTheme(ProblemDataConfig dataConfig) {
        // With a null config, or a theme id of 0 or below, the default style is used. For example,
        // getCurrentThemeId returning 0 selects Hy_Pbm_Theme_Patterns.
        int themeId = 0;
        if (dataConfig != null) {
            themeId = dataConfig.getCurrentThemeId();
        }
        if (themeId <= 0) {
            themeId = R.style.Hy_Pbm_Theme_Patterns;
        }
        ProblemThemeManager.setCurrentThemeId(themeId);
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // The drama must exist before initView, because the bars and the tip helper receive
        // mProblemContext, which initProblemDrama creates when it is null. The queued events and
        // viewers are replayed only after action() starts the drama.
        initProblemDrama();
        initView();

        mDrama.action();
        ifHasFailEventPost();
        ifHasFailDramaViewer();
        Ln.d("success");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Each extra and the drama write their state into the same outState.
        super.onSaveInstanceState(outState);
        if (mTitleBarExtra != null) {
            mTitleBarExtra.onSaveInstanceState(outState);
        }
        if (mBottomBarExtra != null) {
            mBottomBarExtra.onSaveInstanceState(outState);
        }

        if (mTipExtraHelper != null) {
            mTipExtraHelper.onSaveInstanceState(outState);
        }
        if (mDrama != null) {
            mDrama.onSaveInstanceState(outState);
        }
    }

    private void initProblemDrama() {

        // Problem status comes from the data config only for a fresh context, while the problem
        // type is reassigned on every creation.
        if (mProblemContext == null) {
            mProblemContext = new ProblemContext();
            mProblemContext.setProblemStatus(mDataConfig.getProblemStatus());
        }
        mProblemContext.setProblemType(mDataConfig.getProblemType());
        // The drama works on the background scheduler, delivers to the main thread, and sends its
        // events to mDramaViewer.
        mDrama = DramaFactory.getProblemDrama(mProblemContext, this.mBundle, mDataConfig);
        mDrama.setSubscribeScheduler(mBackgroundScheduler);
        mDrama.setUiScheduler(AndroidSchedulers.mainThread());
        mDrama.registerViewer(mDramaViewer);
    }

    private void initView() {
        mFlTitleBar = (FrameLayout) findViewById(R.id.fl_title_bar);
        mFlBottomBar = (FrameLayout) findViewById(R.id.fl_bottom_bar);
        mVpQuizBody = (ViewPager) findViewById(R.id.vp_problem_body);
        FrameLayout flTip = (FrameLayout) findViewById(R.id.fl_tip);
        // The tip helper starts on the loading view. It stays there until setupAdapter dismisses
        // it or an empty or error view replaces it.
        showTitleBar();
        showBottomBar();
        mTipExtraHelper = new TipExtraHelper(this, this, mProblemContext, flTip, FactoryProvider.getHomeTipFactory(mFactoryConfig));
        mTipExtraHelper.showLoadingView();
    }

    private void setupAdapter() {
        // With zero quizzes the empty view is shown and the pager gets no adapter.
        if (mProblemContext.getCurrentQuizCount() <= 0) {
            mTipExtraHelper.showEmptyView();
            return;
        }
        // The adapter is built only while the field is null; ON_RESET_PROBLEM clears it to force a
        // rebuild with the new count. The listener is removed before it is added, so rebuilds
        // never register it twice.
        if (mQuizPagerAdapter == null) {
            mQuizPagerAdapter = new QuizPagerAdapter(getSupportFragmentManager(), mProblemContext.getCurrentQuizCount());
            mVpQuizBody.setAdapter(mQuizPagerAdapter);
            mVpQuizBody.removeOnPageChangeListener(mOnPageChangeListener);
            mVpQuizBody.addOnPageChangeListener(mOnPageChangeListener);
            mVpQuizBody.setCurrentItem(mCurQuizPosition, false);
            mTipExtraHelper.dismissTipView();
        }
    }

    private void showTitleBar() {

        // The factory and the bar it returns may both be null; either case leaves the title frame
        // empty.
        AbsBarFactory barFactory = FactoryProvider.getBarFactory(mFactoryConfig);
        if (barFactory != null) {
            mTitleBarExtra = barFactory.getTitleBar(mProblemContext);
            if (mTitleBarExtra != null) {
                mTitleBarExtra.launch(this, mFlTitleBar, this, mProblemContext);
                mTitleBarExtra.onCreate(this.mBundle);
            }
        }
    }

    private void showBottomBar() {

        // The bar factory is looked up again here rather than shared with showTitleBar, and the
        // same null rules apply.
        AbsBarFactory barFactory = FactoryProvider.getBarFactory(mFactoryConfig);
        if (barFactory != null) {
            mBottomBarExtra = barFactory.getBottomBar(mProblemContext);
            if (mBottomBarExtra != null) {
                mBottomBarExtra.launch(this, mFlBottomBar, this, mProblemContext);
                mBottomBarExtra.onCreate(this.mBundle);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Ln.d("success");
        // Null checks cover bars the factory did not supply and helpers not yet built.
        if (mTitleBarExtra != null) {
            mTitleBarExtra.onResume();
        }
        if (mBottomBarExtra != null) {
            mBottomBarExtra.onResume();
        }
        if (mTipExtraHelper != null) {
            mTipExtraHelper.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Ln.d("success");
        if (mTitleBarExtra != null) {
            mTitleBarExtra.onPause();
        }
        if (mBottomBarExtra != null) {
            mBottomBarExtra.onPause();
        }
        if (mTipExtraHelper != null) {
            mTipExtraHelper.onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        Ln.d("success");
        if (mTitleBarExtra != null) {
            mTitleBarExtra.onStop();
        }
        if (mBottomBarExtra != null) {
            mBottomBarExtra.onStop();
        }
        if (mTipExtraHelper != null) {
            mTipExtraHelper.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Ln.d("success");
        // The extras and the tip helper are torn down after super.onDestroy.
        if (mTitleBarExtra != null) {
            mTitleBarExtra.onDestroy();
        }
        if (mBottomBarExtra != null) {
            mBottomBarExtra.onDestroy();
        }
        if (mTipExtraHelper != null) {
            mTipExtraHelper.onDestroy();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code, result code and data are packed under the three KEY_ constants and
        // posted as ON_ACTIVITY_RESULT. Without a drama this event is dropped, because postEvent
        // queues only prepare-ready events.
        Arguments arguments = Arguments.create();
        arguments.putInt(KEY_REQUEST_CODE, requestCode);
        arguments.putInt(KEY_RESULT_CODE, resultCode);
        arguments.putParcelable(KEY_RESULT_DATA, data);
        postEvent(FlowEvent.create("problem.ON_ACTIVITY_RESULT", arguments.get()));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed whenever a drama exists and becomes ON_TRY_EXIT; the activity finishes
        // only when the drama answers with ON_EXIT. Without a drama, default key handling applies.
        boolean isHook = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mDrama != null) {
                mDrama.postEvent("problem.ON_TRY_EXIT");
                isHook = true;
            }
        }
        return isHook ? isHook : super.onKeyDown(keyCode, event);
    }

    @Override
    public ProblemContext getProblemContext() {
        return mProblemContext;
    }

    @Override
    public ProblemDataConfig getProblemDataConfig() {
        return mDataConfig;
    }

    @Override
    public ProblemFactoryConfig getProblemFactoryConfig() {
        return mFactoryConfig;
    }

    private void addFailEvent(IEvent event) {
        if (mFailEvent == null) {
            mFailEvent = new ArrayList<>();
        }
        mFailEvent.add(event);
    }

    /**
     * Replays the queue, then clears it so no event is posted twice. Nothing happens until mDrama
     * is set.
     */
    private void ifHasFailEventPost() {
        if (mFailEvent == null || mFailEvent.isEmpty() || mDrama == null) {
            return;
        }
        for (IEvent event : mFailEvent) {
            postEvent(event);
        }
        mFailEvent.clear();
    }


    /**
     * This overload queues viewers, not events, for ifHasFailDramaViewer.
     */
    private void addFailEvent(DramaViewer dramaViewer) {
        if (mFailDramaViewerList == null) {
            mFailDramaViewerList = new ArrayList<>();
        }
        mFailDramaViewerList.add(dramaViewer);
    }


    private void ifHasFailDramaViewer() {
        if (mFailDramaViewerList == null || mFailDramaViewerList.isEmpty() || mDrama == null) {
            return;
        }
        for (DramaViewer viewer : mFailDramaViewerList) {
            registerViewer(viewer);
        }
        mFailDramaViewerList.clear();
    }

    /**
     * Receives every drama event for the activity and drives the tip views, the pager and
     * finishing.
     */
    private DramaViewer mDramaViewer = new DramaViewer() {
        @Override
        protected void onReceiveEvent(ProblemContext mProblemContext, IEvent event) {

            switch (event.getName()) {

                case "problem.ON_SHOW_ERROR_VIEW":
                    ProblemErrorEntry errorPresenter = (ProblemErrorEntry) event.getData().getSerializable("problem.core.PROBLEM_ERROR_ENTRY");
                    if (errorPresenter != null) {
                        // The error view is shown only for failures in the create, start or
                        // prepare-quiz phases; errors from other phases are ignored here.
                        switch (errorPresenter.getErrorEventName()) {
                            case "problem.core.ON_CREATE":
                            case "problem.core.ON_START":
                            case "problem.core.ON_PREPARE_QUIZ":
                                mTipExtraHelper.showErrorView(errorPresenter);
                                break;

                        }
                    }
                    break;

                case "problem.ON_RESET_PROBLEM":
                    // A reset jumps to the given position, defaulting to 0, and rebuilds the
                    // adapter.
                    mCurQuizPosition = event.getData().getInt("problem.core.QUIZ_POSITION", 0);
                    mQuizPagerAdapter = null;
                    setupAdapter();
                    break;

                case "problem.core.ON_PREPARE_QUIZ_READY":
                    if (mIsFirstPrepareQuiz) {
                        mIsFirstPrepareQuiz = false;
                        mCurQuizPosition = event.getData().getInt("problem.core.QUIZ_POSITION", mCurQuizPosition);
                        // Clamps a saved position past the end, so position 7 with 5 quizzes
                        // becomes 4. With 0 quizzes it becomes -1, and setupAdapter then shows the
                        // empty view without using it.
                        if (mCurQuizPosition >= mProblemContext.getCurrentQuizCount()) {
                            mCurQuizPosition = mProblemContext.getCurrentQuizCount() - 1;
                        }
                        setupAdapter();
                    }
                    break;

                case "problem.ON_QUIZ_POSITION_CHANGE":
                    // Bundle.getInt yields 0 when the key is missing. Negative positions, and
                    // calls before initView sets the pager, are ignored.
                    int position = event.getData().getInt("problem.core.QUIZ_POSITION");
                    if (position >= 0 && mVpQuizBody != null) {
                        mVpQuizBody.setCurrentItem(position, false);
                    }
                    break;

                case "problem.ON_EXIT":
                    finish();
                    break;

                default:
                    break;
            }
        }
    };


    @Override
    public int getCurrentQuizPosition() {
        return mCurQuizPosition;
    }

    @Override
    public void postEvent(IEvent event) {
        // Without a drama, only prepare-ready events are kept for later; any other event is
        // dropped.
        if (mDrama != null) {
            mDrama.postEvent(event);
            return;
        }
        if ("problem.core.ON_PREPARE_QUIZ_READY".equals(event.getName())) {
            addFailEvent(event);
        }
    }

    @Override
    public void postEvent(String event) {
        if (mDrama != null) {
            mDrama.postEvent(event);
        }
    }

    @Override
    public void postEvent(String event, int quizPosition) {
        // The position travels under QUIZ_POSITION, the key the viewer above reads.
        postEvent(FlowEvent.create(event, Arguments.create().putInt("problem.core.QUIZ_POSITION", quizPosition).get()));
    }

    @Override
    public void registerViewer(DramaViewer dramaViewer) {
        if (mDrama != null) {
            mDrama.registerViewer(dramaViewer);
            return;
        }
        // The viewer is queued and registered in afterCreate once the drama exists.
        addFailEvent(dramaViewer);
    }

    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {

            // mCurQuizPosition still holds the page being left, so ON_QUIZ_DONE reports that page.
            // Moving from 2 to 3 posts the pager change for 3, then ON_QUIZ_DONE for 2. Selecting
            // page 0 posts no done event.
            postEvent("problem.ON_QUIZ_PAGER_CHANGE", position);
            if (position > 0 && mProblemContext.isNormalResponseType()) {
                int quizPosition = mCurQuizPosition;
                postEvent("problem.core.ON_QUIZ_DONE", quizPosition);
            }
            mCurQuizPosition = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // The soft keyboard is hidden as soon as a drag starts.
            if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                KeyBoardUtil.hideSoftKeyBoard(mVpQuizBody);
            }
        }
    };

    /**
     * The count is fixed at construction, so a change in quiz count needs a new adapter, as reset
     * does. Each page is a fresh QuizBodyFragment for its position.
     */
    public class QuizPagerAdapter extends FragmentStatePagerAdapter {

        private int mCount;

        public QuizPagerAdapter(FragmentManager fm, int count) {
            super(fm);
            mCount = count;
        }

        @Override
        public Fragment getItem(int position) {
            return QuizBodyFragment.newInstance(position);
        }

        @Override
        public int getCount() {
            return mCount;
        }
    }
}
