/*
 * Shows one training's introduction page: a collapsing poster header, tabs for intro, course
 * catalog and an optional exam list, an enroll button, a floating study bar and a toolbar popup
 * menu. Each onResume fetches the train info, which chains to progress, then to unlock state or
 * selected courses as the train requires, and ends in populateView. populateView loads module
 * settings for the menu and runs showEnrollStatus to choose the button state, while the user's
 * course list loads alongside. Fetched values are copied into a SharedPreferences file keyed by
 * user and train id, and the floating bar's click handler reads one of those keys back. Enrolling,
 * unlocking through a coin certificate broadcast and collecting re-run showEnrollStatus or rebuild
 * the menu, so the page reflects the new state without a full reload.
 */
package com.nd.hy.android.e.train.certification.library.view.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nd.ele.android.coin.certificate.main.config.CoinCertificateConfig;
import com.nd.ele.android.coin.certificate.main.provider.CoinCertificateProvider;
import com.nd.ele.collection.data.LinkCollection;
import com.nd.ele.collection.data.ResultEntry;
import com.nd.ele.collection.util.EleCollectionUitl;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.course.utils.CourseLaunchUtil;
import com.nd.hy.android.course.utils.UCManagerUtil;
import com.nd.hy.android.e.train.certification.brary.R;
import com.nd.hy.android.e.train.certification.library.common.TrainTabItem;
import com.nd.hy.android.e.train.certification.library.utils.ApplicationUtil;
import com.nd.hy.android.e.train.certification.library.utils.CommonUtil;
import com.nd.hy.android.e.train.certification.library.utils.DateUtil;
import com.nd.hy.android.e.train.certification.library.utils.PictureAdaptiveUtil;
import com.nd.hy.android.e.train.certification.library.utils.TextUtil;
import com.nd.hy.android.e.train.certification.library.utils.TimeUtil;
import com.nd.hy.android.e.train.certification.library.utils.TrainAnalysisUtil;
import com.nd.hy.android.e.train.certification.library.utils.TrainLaunchUtil;
import com.nd.hy.android.e.train.certification.library.utils.timer.ETrainCertificationServerTimeUtils;
import com.nd.hy.android.e.train.certification.library.view.adapter.EleEtcTrainIntroViewPagerAdapter;
import com.nd.hy.android.e.train.certification.library.view.base.BaseActivity;
import com.nd.hy.android.e.train.certification.library.view.fragment.EleEtcTrainExamListFragment;
import com.nd.hy.android.e.train.certification.library.view.fragment.EleEtcTrainIntroCourseCatalogFragment;
import com.nd.hy.android.e.train.certification.library.view.fragment.EleEtcTrainIntroSubFragment;
import com.nd.hy.android.e.train.certification.library.view.widget.custom.EleEtcHeaderMenuPopupWindow;
import com.nd.hy.android.e.train.certification.library.view.widget.custom.EmptyView;
import com.nd.hy.android.e.train.certification.library.view.widget.custom.LoadingView;
import com.nd.hy.android.e.train.certification.library.view.widget.custom.TrainCertificationConfirmDialog;
import com.nd.hy.android.share.ShareManager;
import com.nd.hy.android.share.model.ShareInfo;
import com.nd.hy.e.train.certification.data.model.EleEtcHeaderMenuItem;
import com.nd.hy.e.train.certification.data.model.ModuleSettings;
import com.nd.hy.e.train.certification.data.model.SourceInfo;
import com.nd.hy.e.train.certification.data.model.TrainCourse;
import com.nd.hy.e.train.certification.data.model.TrainInfoIntro;
import com.nd.hy.e.train.certification.data.model.TrainProgress;
import com.nd.hy.e.train.certification.data.model.TrainUnlockInfo;
import com.nd.hy.e.train.certification.data.service.uc.UcManager;
import com.nd.hy.e.train.certification.data.store.TrainInfoIntroStore;
import com.nd.hy.e.train.certification.data.store.TrainProgressStore;
import com.nd.hy.e.train.certification.data.store.TrianUnlockInfoStore;
import com.nd.smartcan.commons.util.language.StringUtils;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.schedulers.Schedulers;

/**
 * Handles view clicks itself and receives popup menu selections through onClick(int).
 */
public class EleTrainCertificationTrainIntroActivity extends BaseActivity implements View.OnClickListener, EleEtcHeaderMenuPopupWindow.PopMenuListener {


    private LoadingView mLoadingView;
    private EmptyView mEmptyView;

    /**
     * Created in registerReceiver on each onResume and used by onPause to unregister the current
     * receiver.
     */
    private LocalBroadcastManager mLocalBroadcastManager;
    private ExerciseBroadcastReceiver mBroadcastReceiver;


    private EleEtcHeaderMenuPopupWindow mHeaderMenuPopupWindow;

    @Restore("train_id")
    private String mTrainId;
    @Restore("train_title")
    private String mTrainTitle;

    private ViewPager mViewPager;
    private TabLayout mTabLayout;
    private EleEtcTrainIntroViewPagerAdapter mViewPagerAdapter;
    private boolean isInitTab = false;
    private boolean hasRequestFinished = false;
    /**
     * Set once the catalog tab has been auto-selected, so later runs of showEnrollStatus leave the
     * user's own tab choice alone.
     */
    private boolean isAutoSelect = false;

    private TrainProgress mTrainProgress;
    private TrainInfoIntro mTrainInfoIntro;
    private TrainUnlockInfo mUnlockInfo;
    /**
     * The user's courses from loadCourses; when there is no last studied course, the floating bar
     * starts the first one in this list.
     */
    private List<TrainCourse> mTrainCourseList;
    /**
     * Null until getSelectedCourses succeeds; isNeedPick treats null as still needing to pick.
     */
    private List<TrainCourse> mSelectedCourses;
    /**
     * Kept so the enroll callbacks can rebuild the header menu with the last loaded settings.
     */
    private ModuleSettings mModuleSettings;

    private PopupMenuDismissListener mPopupMenuDismissListener = new PopupMenuDismissListener();
    /**
     * Dim overlay shown together with the header popup and hidden again by
     * PopupMenuDismissListener.
     */
    private View mPopupMenuMaskView;
    private boolean isMenuShuf = true;

    /**
     * Per-user, per-train preferences file opened in initData; editor writes every cached field
     * and is committed after each group of puts.
     */
    SharedPreferences sp;
    SharedPreferences.Editor editor;

    private EleEtcTrainIntroSubFragment mIntroFragment;
    private EleEtcTrainIntroCourseCatalogFragment mCourseCatalogFragment;
    private EleEtcTrainExamListFragment mExamListFragment;
    private Bundle mBundle;

    private Toolbar mToolbar;
    private RelativeLayout mPosterRelativeLayout;
    private ImageView mIvTrainIntroLogo;
    private CollapsingToolbarLayout mCollapsingToolbarLayout;
    private RelativeLayout mRlFloating;
    private TextView mTvOptionHourRequire;
    private TextView mTvGoCoursePick;
    private Button mBtnEnrollTrain;
    private ProgressBar mProgressBar;
    private TextView mTvProgressDesc;
    /**
     * Reused menu entry list: initHeaderMenuPopWindow clears and refills it, and
     * changeCollectMenuState relies on the collect entry being its last element.
     */
    private List<EleEtcHeaderMenuItem> items;
    private PictureAdaptiveUtil pictureAdaptiveUtil;

    @Override
    protected int getLayoutId() {
        return R.layout.ele_train_intro_fragment;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        CommonUtil.checkTime();
        initData();
        initView();
        TrainAnalysisUtil.ele2Train(this);

    }

    private void initData() {
        // The bundle carries the train id to every tab fragment, so it must be filled before the
        // tabs are created. This runs before initView passes it to the tab items.
        mBundle = new Bundle();
        mBundle = new Bundle();
        // The id and title come from intent extras here; a missing extra leaves the field null.
        mTrainId = getIntent().getStringExtra("train_id");
        mTrainTitle = getIntent().getStringExtra("train_title");
        mBundle.putString("train_id", mTrainId);
        // The file name joins the user id and train id, e.g. user u1 and train t9 give
        // SP_CACHE_FINISH_HOURu1t9, so each pair caches its own values.
        sp = getSharedPreferences("SP_CACHE_FINISH_HOUR" + UcManager.getUserId() + mTrainId,
                MODE_APPEND);
        editor = sp.edit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering here pairs with the unregister in onPause, so coin certificate results only
        // arrive while the page is in front.
        registerReceiver();
        // Every resume refetches from the network, so enrollment or course picks made on other
        // screens show when the user returns.
        requestData();
        // Runs independently of the train info chain; the catalog fragment and the floating bar
        // pick up the list whenever it arrives.
        loadCourses();
    }

    private boolean isFirstLoadPage = true;

    private void requestData() {
        // Only the first load shows the loading view; later resumes refresh in place, and
        // populateView or an error handler hides it.
        if (isFirstLoadPage) {
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadingView.startLoading();
            isFirstLoadPage = false;
        }

        // Network fetch; its success callback then requests progress from the network as well.
        getTrainInfoItem(TrainInfoIntroStore.get(mTrainId).network(mTrainId), true);

    }

    private void bindData() {
        // Same handling as requestData, but it reads the stored copy, which also makes the chained
        // progress request read its stored copy.
        getTrainInfoItem(TrainInfoIntroStore.get(mTrainId).query(), false);
    }

    /**
     * Subscribes on the io scheduler and delivers on the main thread, so every field and view
     * update below runs on the UI thread. isNetwork only decides whether the progress request that
     * follows goes to the network or to the stored copy.
     */
    private void getTrainInfoItem(Observable<TrainInfoIntro> network, final boolean isNetwork) {
        network.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<TrainInfoIntro>() {
                    @Override
                    public void call(TrainInfoIntro trainInfoIntro) {
                        Logger.write(Log.INFO, "E_TRAIN_CERTIFICATE", "getTrainInfoItem success");

                        hasRequestFinished = true;
                        mTrainInfoIntro = trainInfoIntro;
                        if (trainInfoIntro != null) {
                            //填充logo
                            if (!StringUtils.isEmpty(trainInfoIntro.getCoverUrl())){
                                Glide.with(EleTrainCertificationTrainIntroActivity.this)
                                        .load(trainInfoIntro.getCoverUrl())
                                        .placeholder(R.drawable.ele_etc_default_2)
                                        .into(mIvTrainIntroLogo);
                            }
                            // Replaces the title from the intent extra that setupToolbar set.
                            mCollapsingToolbarLayout.setTitle(mTrainInfoIntro.getTitle());

                            // The intro fragment is null if initTabFragment could not obtain it
                            // from the adapter.
                            if (mIntroFragment != null) {
                                mIntroFragment.setTrainInfoIntro(trainInfoIntro);
                            }

                            // These cached values mirror the fetched intro; showEnrollStatus later
                            // overwrites ENROLL_END_TIME with the end time in which zero has
                            // become Long.MAX_VALUE.
                            editor.putLong("ENROLL_START_TIME", DateUtil.formatLong(mTrainInfoIntro
                                    .getRegistStartTime()));
                            editor.putLong("ENROLL_END_TIME", DateUtil.formatLong(mTrainInfoIntro
                                    .getRegistEndTime()));
                            editor.putString("STUDY_START_TIME", mTrainInfoIntro.getStudyStartTime());
                            editor.putInt("REGISTER_NUM_LIMIT", mTrainInfoIntro.getRegistNumLimit());
                            editor.putInt("USER_COUNT", mTrainInfoIntro.getUserCount());
                            editor.putInt("REGISTER_TYPE", mTrainInfoIntro.getRegistType());
                            editor.putInt("SELECT_COURSE_CONFIG", mTrainInfoIntro.getSelectCourseConfig());
                            editor.putString("train_title", mTrainInfoIntro.getTitle());
                            editor.putFloat("demand_option_hour", (float) mTrainInfoIntro.getDemandOptionHour());
                            editor.putString("select_course_caption", mTrainInfoIntro.getSelectCourseCaption());
                            editor.commit();
                            // Progress is requested only after the intro is stored, because the
                            // progress callback reads mTrainInfoIntro for the unlock criteria and
                            // the course config.
                            if (isNetwork){
                                getTrainInfoProgress(TrainProgressStore.get(mTrainId).network(mTrainId), true);
                            }else {
                                getTrainInfoProgress(TrainProgressStore.get(mTrainId).query(), false);
                            }

                            // Any nonzero exam count adds the exam tab and zero removes it; both
                            // run on every refresh, so the tab follows the latest count.
                            if (trainInfoIntro.getExamCount() != 0) {
                                addExamTab();
                            } else {
                                removeExamTab();
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.write(Log.ERROR, "E_TRAIN_CERTIFICATE", "getTrainInfoItem failed " + throwable.getMessage());
                        throwable.printStackTrace();
                        // The chain stops here: progress is never requested, so no later step such
                        // as populateView runs for this load.
                        hasRequestFinished = true;
                        mLoadingView.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Stores the selected courses on this activity and on the intro, which goChooseCoursePage
     * passes on, then runs populateView. HAS_SELECT_COURSE is true only for a non-empty list; null
     * and empty both store false.
     */
    private void getSelectedCourses() {

        getDataLayer().getmTrainCertificationService()
                .getTrainSelectedCourses(mTrainId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<TrainCourse>>() {
                    @Override
                    public void call(List<TrainCourse> trainCourses) {
                        mSelectedCourses = trainCourses;
                        mTrainInfoIntro.setSelectedCourses(mSelectedCourses);
                        populateView();
                        if (trainCourses != null && trainCourses.size() > 0) {
                            editor.putBoolean("HAS_SELECT_COURSE", true);
                        } else {
                            editor.putBoolean("HAS_SELECT_COURSE", false);
                        }
                        editor.commit();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.write(Log.ERROR, "E_TRAIN_CERTIFICATE", "getTrainSelectedCourses fail " + throwable.getMessage());
                        mLoadingView.setVisibility(View.GONE);
                        // A failure still runs populateView so the page leaves the loading state;
                        // mSelectedCourses keeps its previous value, null on first load, which
                        // isNeedPick counts as needing to pick.
                        populateView();
                    }
                });
    }

    /**
     * Feeds the settings to the intro fragment and builds the header menu from them; a null result
     * or a failure leaves any existing menu unchanged.
     */
    private void getModuleSettings(int projectId) {

        getDataLayer().getmTrainCertificationService()
                .getModuleSettings(projectId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ModuleSettings>() {
                    @Override
                    public void call(ModuleSettings moduleSettings) {
                        if (moduleSettings != null) {
                            mModuleSettings = moduleSettings;
                            if (mIntroFragment != null) {
                                mIntroFragment.setModuleSettings(moduleSettings);
                            }
                            initHeaderMenuPopWindow(moduleSettings);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.write(Log.ERROR, "E_TRAIN_CERTIFICATE", "getModuleSetting fail " + throwable.getMessage());

                    }
                });
    }

    private void removeExamTab() {
        // the TabLayout set up with the pager drops the exam tab on the adapter's change
        mViewPagerAdapter.removeItem(R.string.ele_etc_trin_intro_table_title_exam_list);

    }

    /**
     * Final step of the load chain. It is reached only after mTrainProgress is set, since
     * showEnrollStatus reads it without a null check. Module settings load afterwards, so the
     * header menu may appear after the buttons.
     */
    private void populateView() {
        getModuleSettings(mTrainInfoIntro.getProjectId());
        mLoadingView.setVisibility(View.GONE);
        showEnrollStatus();
    }


    /**
     * Sums the hours of the selected courses and reports whether the demanded optional hours still
     * exceed them. Example: demand 10 with selected courses of 4 and 3 hours gives 7, so 10 > 7
     * and picking is still needed; with 6 and 4 the sum reaches 10 and it is not. A null selection
     * counts as needing to pick, and an empty list sums to 0.
     */
    private boolean isNeedPick() {
        boolean needPick = true;
        if (mSelectedCourses != null) {
            double hour = 0.0;
            for (TrainCourse course : mSelectedCourses) {
                hour += course.getHour();
            }
            needPick = mTrainInfoIntro.getDemandOptionHour() > hour;
        }
        return needPick;
    }

    /**
     * Derives every enroll-related control from mTrainInfoIntro, mTrainProgress and mUnlockInfo
     * and writes the derived flags to preferences. It runs after each load and again after an
     * enroll or unlock succeeds, so it first hides both the button and the floating bar, and each
     * branch then shows only what it needs.
     */
    private void showEnrollStatus() {

        mBtnEnrollTrain.setVisibility(View.GONE);
        mRlFloating.setVisibility(View.GONE);
        // The train counts as enrolled only when it needs no unlock or is unlocked (status 1) and
        // the registration status is 2, the value a successful direct enroll sets. Example: unlock
        // criteria 0 with status 2 stores true, selects the catalog tab and posts CHECK_PASSED;
        // status 0 stores false.
        if (mTrainInfoIntro.getUnlockCriteria() != 0 && (mUnlockInfo == null || mUnlockInfo.getUnlockStatus() != 1)
                || mTrainProgress.getRegistStatus() != 2) {
            editor.putBoolean("is_train_enroll", false);
        } else {
            editor.putBoolean("is_train_enroll", true);
            selectCatalogTab();
            EventBus.postEvent("CHECK_PASSED");
        }

        // Comments are enabled under the same unlock rule, but registration type 0 also qualifies
        // without status 2; nothing in this method turns comments back off.
        if ((mTrainInfoIntro.getUnlockCriteria() == 0
                || mUnlockInfo != null
                && mUnlockInfo.getUnlockStatus() == 1) && (mTrainProgress.getRegistStatus() == 2 ||
                mTrainInfoIntro.getRegistType() == 0) && mIntroFragment != null) {
            mIntroFragment.setCanComment(true);
        }

        // A zero parsed time means no end, so it becomes Long.MAX_VALUE and every later 'now >=
        // end' check is false. For example, a zero study end makes studyEndTime Long.MAX_VALUE, so
        // showTrainingIsOver is never chosen.
        long registerEndTime = DateUtil.formatLong(mTrainInfoIntro.getRegistEndTime()) == 0 ?
                Long.MAX_VALUE : DateUtil.formatLong(mTrainInfoIntro.getRegistEndTime());
        long studyEndTime = DateUtil.formatLong(mTrainInfoIntro.getStudyEndTime()) == 0 ?
                Long.MAX_VALUE : DateUtil.formatLong(mTrainInfoIntro.getStudyEndTime());
        editor.putLong("ENROLL_START_TIME", DateUtil.formatLong(mTrainInfoIntro.getRegistStartTime()));
        editor.putLong("ENROLL_END_TIME", registerEndTime);
        editor.putLong("STUDY_END_TIME", studyEndTime);
        editor.commit();

        // The pick-courses prompt is shown only when none of these hold: still locked, not
        // registered for a type that needs registration, course config not 1, selected hours
        // already meeting the demand, or no demanded hours. Example: type 0, config 1, no unlock,
        // demand 6 and 4 selected hours fail every test, so the else branch shows the prompt for 6
        // hours.
        if ((mTrainInfoIntro.getUnlockCriteria() != 0 && (mUnlockInfo == null || mUnlockInfo.getUnlockStatus() != 1))
                || (mTrainInfoIntro.getRegistType() != 0 && mTrainProgress.getRegistStatus() != 2) || mTrainInfoIntro.getSelectCourseConfig() != 1
                || !isNeedPick() || !(mTrainInfoIntro.getDemandOptionHour() > 0)) {
            editor.putBoolean("IS_NEED_CHOOSE_COURSE", false);
            // Checked first, so a training past its study end shows the over state whatever the
            // registration or unlock state is.
            if (ETrainCertificationServerTimeUtils.getTime() >= studyEndTime) {
                showTrainingIsOver();
            } else if (mTrainInfoIntro.getUnlockCriteria() != 0 && mUnlockInfo != null && mUnlockInfo.getUnlockStatus() == 0) {
                showUnlockTrain();
            } else if (mTrainInfoIntro.getRegistType() == 0) {
                if (ETrainCertificationServerTimeUtils.getTime() < DateUtil.formatLong(mTrainInfoIntro.getStudyStartTime())) {
                    showStudyStartTime();
                } else {
                    mBtnEnrollTrain.setVisibility(View.GONE);
                    mBtnEnrollTrain.setOnClickListener(null);
                    editor.putBoolean("IS_STUDY_START", true);
                    editor.commit();
                    // An empty last course name means start; otherwise the bar names the last
                    // course and offers continue. onClick makes the same test to choose which
                    // course to open.
                    if (TextUtils.isEmpty(mTrainProgress.getLastStudyCourseName())) {
                        mRlFloating.setVisibility(View.VISIBLE);
                        mTvOptionHourRequire.setText("");
                        mTvGoCoursePick.setText(getString(R.string.ele_etc_str_train_start_btn));
                        mRlFloating.setOnClickListener(this);
                    } else {
                        mRlFloating.setVisibility(View.VISIBLE);
                        mTvOptionHourRequire.setText(getString(R.string.ele_etc_train_course_record) + mTrainProgress.getLastStudyCourseName());
                        mTvGoCoursePick.setText(getString(R.string.ele_etc_str_train_start_btn_continue));
                        mRlFloating.setOnClickListener(this);
                    }
                }

            } else if (mTrainInfoIntro.getRegistType() == 2) {
                if (mTrainProgress.getRegistStatus() == -1) {
                    if (ETrainCertificationServerTimeUtils.getTime() < DateUtil.formatLong(mTrainInfoIntro.getRegistStartTime())) {//报名未开始的情况
                        showWaitToOpenSignUp();
                    } else if (ETrainCertificationServerTimeUtils.getTime() >= DateUtil.formatLong(mTrainInfoIntro.getRegistStartTime()) && ETrainCertificationServerTimeUtils.getTime() < registerEndTime) {//在报名区间
                        // A limit of 0 shows the plain enroll button. Otherwise the button shows
                        // the remaining seats, e.g. limit 50 with 47 users shows 3, while 50 or
                        // more users give the no-seats state.
                        if (mTrainInfoIntro.getRegistNumLimit() == 0) {// 学员报名数量不受限制
                            showEnroll();
                        } else {//学员报名数量受限制时
                            if (mTrainInfoIntro.getRegistNumLimit() - mTrainInfoIntro.getUserCount() > 0) {
                                showEnrollWithRegisterNumLimit();
                            } else {
                                showEnRollWithOutSeats();
                            }
                        }
                    } else {// 报名已经结束
                        showEnrollHasFinished();
                    }

                } else if (mTrainProgress.getRegistStatus() == 0) {//审核中
                    showCheckPending();

                    // Runs after the pending button is set, so a pending record before the sign-up
                    // start is overridden by the waiting-for-sign-up state.
                    if (ETrainCertificationServerTimeUtils.getTime() < DateUtil.formatLong(mTrainInfoIntro.getRegistStartTime())) {//报名未开始
                        mRlFloating.setVisibility(View.GONE);
                        showWaitToOpenSignUp();
                    }

                } else if (mTrainProgress.getRegistStatus() == 2) {//已报名
                    if (ETrainCertificationServerTimeUtils.getTime() < DateUtil.formatLong(mTrainInfoIntro.getStudyStartTime())) {//学习未开始
                        showStudyStartTime();
                    } else {
                        mBtnEnrollTrain.setVisibility(View.GONE);
                        mBtnEnrollTrain.setOnClickListener(null);
                        editor.putBoolean("IS_STUDY_START", true);
                        editor.commit();
                        if (TextUtils.isEmpty(mTrainProgress.getLastStudyCourseName())) {
                            mRlFloating.setVisibility(View.VISIBLE);
                            mTvOptionHourRequire.setText("");
                            mTvGoCoursePick.setText(getString(R.string.ele_etc_str_train_start_btn));
                            mRlFloating.setOnClickListener(this);
                        } else {
                            mRlFloating.setVisibility(View.VISIBLE);
                            mTvOptionHourRequire.setText(getString(R.string.ele_etc_train_course_record) + mTrainProgress.getLastStudyCourseName());
                            mTvGoCoursePick.setText(getString(R.string.ele_etc_str_train_start_btn_continue));
                            mRlFloating.setOnClickListener(this);
                        }
                    }

                    // The same override applies to registered users: before the sign-up start it
                    // hides the floating bar and shows the waiting state instead.
                    if (ETrainCertificationServerTimeUtils.getTime() < DateUtil.formatLong(mTrainInfoIntro.getRegistStartTime())) {//报名未开始
                        mRlFloating.setVisibility(View.GONE);
                        showWaitToOpenSignUp();
                    }

                } else if (mTrainProgress.getRegistStatus() == 1) {//审核未通过，报名
                    showReEnroll();
                }

            } else if (mTrainInfoIntro.getRegistType() == 1) {
                if (mTrainProgress.getRegistStatus() == 2) {//已报名
                    if (ETrainCertificationServerTimeUtils.getTime() < DateUtil.formatLong(mTrainInfoIntro.getStudyStartTime())) {//学习未开始
                        showStudyStartTime();
                    } else {
                        mBtnEnrollTrain.setVisibility(View.GONE);
                        mBtnEnrollTrain.setOnClickListener(null);
                        editor.putBoolean("IS_STUDY_START", true);
                        editor.commit();
                        if (TextUtils.isEmpty(mTrainProgress.getLastStudyCourseName())) {
                            mRlFloating.setVisibility(View.VISIBLE);
                            mTvOptionHourRequire.setText("");
                            mTvGoCoursePick.setText(getString(R.string.ele_etc_str_train_start_btn));
                            mRlFloating.setOnClickListener(this);
                        } else {
                            mRlFloating.setVisibility(View.VISIBLE);
                            mTvOptionHourRequire.setText(getString(R.string.ele_etc_train_course_record) + mTrainProgress.getLastStudyCourseName());
                            mTvGoCoursePick.setText(getString(R.string.ele_etc_str_train_start_btn_continue));
                            mRlFloating.setOnClickListener(this);
                        }
                    }
                    if (ETrainCertificationServerTimeUtils.getTime() < DateUtil.formatLong(mTrainInfoIntro.getRegistStartTime())) {//报名未开始
                        mRlFloating.setVisibility(View.GONE);
                        showWaitToOpenSignUp();
                    }
                } else {//未报名
                    if (ETrainCertificationServerTimeUtils.getTime() < DateUtil.formatLong(mTrainInfoIntro.getRegistStartTime())) {//报名未开始
                        showWaitToOpenSignUp();
                    } else if (ETrainCertificationServerTimeUtils.getTime() >= DateUtil.formatLong(mTrainInfoIntro.getRegistStartTime()) && ETrainCertificationServerTimeUtils.getTime() < registerEndTime) {//在报名区间
                        if (mTrainInfoIntro.getRegistNumLimit() == 0) {// 学员报名数量不受限制
                            showEnroll();//直接报名
                        } else {//学员报名数量受限制时
                            if (mTrainInfoIntro.getRegistNumLimit() - mTrainInfoIntro.getUserCount() > 0) {
                                showEnrollWithRegisterNumLimit();
                            } else {
                                showEnRollWithOutSeats();
                            }
                        }
                    } else {// 报名已经结束
                        showEnrollHasFinished();
                    }
                }
            } else if (mTrainInfoIntro.getRegistType() == 3) {
                if (mTrainProgress.getRegistStatus() == 2) {
                    if (ETrainCertificationServerTimeUtils.getTime() < DateUtil.formatLong(mTrainInfoIntro.getStudyStartTime())) {//学习未开始
                        showStudyStartTime();
                    } else {
                        mBtnEnrollTrain.setVisibility(View.GONE);
                        mBtnEnrollTrain.setOnClickListener(null);
                        editor.putBoolean("IS_STUDY_START", true);
                        editor.commit();
                        if (TextUtils.isEmpty(mTrainProgress.getLastStudyCourseName())) {
                            mRlFloating.setVisibility(View.VISIBLE);
                            mTvOptionHourRequire.setText("");
                            mTvGoCoursePick.setText(getString(R.string.ele_etc_str_train_start_btn));
                            mRlFloating.setOnClickListener(this);
                        } else {
                            mRlFloating.setVisibility(View.VISIBLE);
                            mTvOptionHourRequire.setText(getString(R.string.ele_etc_train_course_record) + mTrainProgress.getLastStudyCourseName());
                            mTvGoCoursePick.setText(getString(R.string.ele_etc_str_train_start_btn_continue));
                            mRlFloating.setOnClickListener(this);
                        }
                    }
                } else {
                    showOfflineRegisterBanner();
                }
            }
        } else {
            // The flag makes the floating bar's click open the course chooser instead of a course;
            // the hour text comes from TextUtil.formatDecimal.
            editor.putBoolean("IS_NEED_CHOOSE_COURSE", true);
            editor.commit();
            mRlFloating.setVisibility(View.VISIBLE);
            mTvOptionHourRequire.setText(getString(R.string.ele_etc_pick_hours_requirement, TextUtil.formatDecimal(mTrainInfoIntro.getDemandOptionHour())));
            mTvGoCoursePick.setText(getString(R.string.ele_etc_pick_first));
            mRlFloating.setOnClickListener(this);
        }
    }

    /**
     * A grey background with a null listener marks a state the user cannot act on; the blue states
     * keep this activity as the listener.
     */
    private void showEnRollWithOutSeats() {
        mBtnEnrollTrain.setVisibility(View.VISIBLE);
        mBtnEnrollTrain.setText(R.string.ele_etc_train_without_seats);
        mBtnEnrollTrain.setBackgroundDrawable(getResources().getDrawable(R.drawable.ele_etc_study_schedule_grey));
        mBtnEnrollTrain.setOnClickListener(null);
    }

    /**
     * The remaining count is the limit minus the user count, which the caller has already checked
     * is positive.
     */
    private void showEnrollWithRegisterNumLimit() {
        StringBuilder descBuilder = new StringBuilder();
        descBuilder.append(getString(R.string.ele_etc_start_enroll_right_now))
                .append(" ")
                .append("(")
                .append(String.format(getString(R.string.ele_etc_train_remain_regist_num), mTrainInfoIntro.getRegistNumLimit() - mTrainInfoIntro.getUserCount()))
                .append(")");
        mBtnEnrollTrain.setVisibility(View.VISIBLE);
        mBtnEnrollTrain.setText(descBuilder.toString());
        mBtnEnrollTrain.setBackgroundDrawable(getResources().getDrawable(R.drawable.ele_etc_study_schedule_blue));
        mBtnEnrollTrain.setOnClickListener(this);
    }

    /**
     * The exam list fragment is looked up and kept only when addItem reports that the tab was
     * added.
     */
    private void addExamTab() {
        TrainTabItem item = new TrainTabItem(R.string.ele_etc_trin_intro_table_title_exam_list,
                EleEtcTrainExamListFragment.class, mBundle);
        if (mViewPagerAdapter.addItem(item)) {//考试Tab添加成功时才添加对应的标签
            Object fragment = mViewPagerAdapter.getFragment(R.string.ele_etc_trin_intro_table_title_exam_list);
            if (fragment != null && (fragment instanceof EleEtcTrainExamListFragment)) {
                mExamListFragment = (EleEtcTrainExamListFragment) fragment;
            }
            // the TabLayout set up with the pager takes the exam tab from the adapter's change
        }
    }

    /**
     * The button text is a leading space, the study start date as yyyy-MM-dd, then the start-study
     * string.
     */
    private void showStudyStartTime() {
        StringBuilder descBuilder = new StringBuilder();
        descBuilder.append(" ")
                .append(TimeUtil.dateToString(DateUtil.format(mTrainInfoIntro.getStudyStartTime()), "yyyy-MM-dd"))
                .append(getString(R.string.ele_etc_start_study));
        mBtnEnrollTrain.setVisibility(View.VISIBLE);
        mBtnEnrollTrain.setText(descBuilder.toString());
        mBtnEnrollTrain.setBackgroundDrawable(getResources().getDrawable(R.drawable.ele_etc_study_schedule_grey));
        mBtnEnrollTrain.setOnClickListener(null);
    }

    /**
     * Shows learned over total demanded hours only for registered users or type 0 trains. The bar
     * scales hours by 100 into ints, e.g. 3.75 of 12.5 hours gives progress 375 of max 1250, and
     * the cast truncates anything past two decimals. A total of 0 hides the bar but keeps the
     * text, so the bar never gets a zero maximum.
     */
    private void bindStudyProgress(TrainProgress trainProgress) {

        if (mTrainInfoIntro != null) {
            double totalPeriod = trainProgress.getDemandCourseHour();
            double learnedPeriod = trainProgress.getFinishDemandCourseHour();

            if (trainProgress.getRegistStatus() == 2 || mTrainInfoIntro.getRegistType() == 0) {
                mTvProgressDesc.setVisibility(View.VISIBLE);
                StringBuilder progressDescBuilder = new StringBuilder();
                progressDescBuilder.append(getString(R.string.ele_etc_progress_desc_prefix))
                        .append(" ")
                        .append(TextUtil.formatDecimal(learnedPeriod))
                        .append(" ")
                        .append("/")
                        .append(" ")
                        .append(TextUtil.formatDecimal(totalPeriod))
                        .append(" ")
                        .append(getString(R.string.ele_etc_progress_desc_unit));
                mTvProgressDesc.setText(progressDescBuilder.toString());
                if (totalPeriod > 0) {
                    mProgressBar.setVisibility(View.VISIBLE);
                    mProgressBar.setMax((int) (totalPeriod * 100));
                    mProgressBar.setProgress((int) (learnedPeriod * 100));
                } else {
                    mProgressBar.setVisibility(View.GONE);
                }
            } else {
                mTvProgressDesc.setVisibility(View.GONE);
                mProgressBar.setVisibility(View.GONE);
            }
        }
    }

    private void showReEnroll() {
        mBtnEnrollTrain.setVisibility(View.VISIBLE);
        mBtnEnrollTrain.setText(getString(R.string.ele_etc_start_re_enroll));
        mBtnEnrollTrain.setBackgroundDrawable(getResources().getDrawable(R.drawable.ele_etc_study_schedule_blue));
        mBtnEnrollTrain.setOnClickListener(this);
    }

    private void showCheckPending() {
        mBtnEnrollTrain.setVisibility(View.VISIBLE);
        mBtnEnrollTrain.setText(getString(R.string.ele_etc_start_enroll_check_pending));
        mBtnEnrollTrain.setBackgroundDrawable(getResources().getDrawable(R.drawable.ele_etc_study_schedule_grey));
        mBtnEnrollTrain.setOnClickListener(null);
    }

    private void showEnroll() {
        mBtnEnrollTrain.setVisibility(View.VISIBLE);
        mBtnEnrollTrain.setText(getString(R.string.ele_etc_start_enroll_right_now));
        mBtnEnrollTrain.setBackgroundDrawable(getResources().getDrawable(R.drawable.ele_etc_study_schedule_blue));
        mBtnEnrollTrain.setOnClickListener(this);
    }

    private void showUnlockTrain() {
        mBtnEnrollTrain.setVisibility(View.VISIBLE);
        mBtnEnrollTrain.setText(getString(R.string.ele_etc_train_unlock_train));
        mBtnEnrollTrain.setBackgroundDrawable(getResources().getDrawable(R.drawable.ele_etc_study_schedule_blue));
        mBtnEnrollTrain.setOnClickListener(this);
    }

    private void showEnrollHasFinished() {
        mBtnEnrollTrain.setVisibility(View.VISIBLE);
        mBtnEnrollTrain.setText(getString(R.string.ele_etc_start_enroll_has_finished));
        mBtnEnrollTrain.setBackgroundDrawable(getResources().getDrawable(R.drawable.ele_etc_study_schedule_grey));
        mBtnEnrollTrain.setOnClickListener(null);
    }


    /**
     * Shows the sign-up start date in parentheses after the waiting text, formatted as yyyy-MM-dd.
     */
    private void showWaitToOpenSignUp() {
        StringBuilder descBuilder = new StringBuilder();
        descBuilder.append(getString(R.string.ele_etc_training_wait_to_open_sign_up))
                .append(" ")
                .append("(")
                .append(TimeUtil.dateToString(DateUtil.format(mTrainInfoIntro.getRegistStartTime()), "yyyy-MM-dd"))
                .append(")");

        mBtnEnrollTrain.setVisibility(View.VISIBLE);
        mBtnEnrollTrain.setText(descBuilder.toString());
        mBtnEnrollTrain.setBackgroundDrawable(getResources().getDrawable(R.drawable.ele_etc_study_schedule_grey));
        mBtnEnrollTrain.setOnClickListener(null);
    }

    private void showTrainingIsOver() {
        mBtnEnrollTrain.setVisibility(View.VISIBLE);
        mBtnEnrollTrain.setText(R.string.ele_etc_training_is_over);
        mBtnEnrollTrain.setBackgroundDrawable(getResources().getDrawable(R.drawable.ele_etc_study_schedule_grey));
        mBtnEnrollTrain.setOnClickListener(null);

    }

    private void showOfflineRegisterBanner() {
        mBtnEnrollTrain.setVisibility(View.VISIBLE);
        mBtnEnrollTrain.setText(R.string.ele_etc_training_require_offline_register);
        mBtnEnrollTrain.setBackgroundDrawable(getResources().getDrawable(R.drawable.ele_etc_study_schedule_grey));
        mBtnEnrollTrain.setOnClickListener(null);
    }

    /**
     * Stores the progress, then branches. Trains with unlock criteria 0 go straight to the
     * selected courses (course config 1) or to populateView. Other trains first load the unlock
     * state, which then makes the same branch. bindStudyProgress and the preference writes run
     * right away, before those chained requests return.
     */
    private void getTrainInfoProgress(Observable<TrainProgress> network, final boolean isNetwork) {
        network.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<TrainProgress>() {
                    @Override
                    public void call(TrainProgress trainProgress) {
                        Logger.write(Log.INFO, "E_TRAIN_CERTIFICATE", "getTrainInfoProgress success");
                        mTrainProgress = trainProgress;
                        hasRequestFinished = true;

                        if (trainProgress != null) {
                            if (mTrainInfoIntro.getUnlockCriteria() == 0) {//无需解锁
                                if (mTrainInfoIntro.getSelectCourseConfig() == 1) {//显示已选课程
                                    getSelectedCourses();
                                } else {
                                    populateView();//不显示已选课程
                                }
                            } else {//需要解锁
                                getUnlockState();
                            }
                            bindStudyProgress(trainProgress);
                            editor.putFloat("finish_option_hour", (float) trainProgress.getFinishOptionHour());
                            editor.putFloat("finish_require_hour", (float)
                                    trainProgress.getFinishRequireHour());
                            editor.putInt("REGISTER_STATUS", trainProgress.getRegistStatus());
                            editor.putInt("UNLOCK_CRITERIA", mTrainInfoIntro
                                    .getUnlockCriteria());
                            editor.commit();
                        } else {
                            // A null progress only hides the loading view; populateView is skipped
                            // because showEnrollStatus needs the progress.
                            mLoadingView.setVisibility(View.GONE);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.write(Log.ERROR, "E_TRAIN_CERTIFICATE", "getTrainInfoProgress fail " + throwable.getMessage());
                        hasRequestFinished = true;
                        mLoadingView.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Always fetched from the network, even when the intro came from the stored copy. A null
     * result neither stores the info nor continues the chain.
     */
    private void getUnlockState() {
        TrianUnlockInfoStore.get(mTrainId).network(mTrainId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<TrainUnlockInfo>() {
                    @Override
                    public void call(TrainUnlockInfo unlockInfo) {
                        if (unlockInfo != null) {
                            mUnlockInfo = unlockInfo;
                            if (mTrainInfoIntro.getSelectCourseConfig() == 1) {//显示已选课程
                                getSelectedCourses();
                            } else {
                                populateView();
                            }
                            // unlockSucess later writes 1 to this key after a coin certificate is
                            // used.
                            editor.putInt("UNLOCK_STATE", mUnlockInfo.getUnlockStatus());
                            editor.commit();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.write(Log.ERROR, "E_TRAIN_CERTIFICATE", "getTrainUnlockInfo fail " + throwable.getMessage());
                        mLoadingView.setVisibility(View.GONE);
                    }
                });
    }


    /**
     * Finds every view before building the tabs and the toolbar: initTabFragment needs mViewPager
     * and mTabLayout, and setupToolbar needs mCollapsingToolbarLayout.
     */
    private void initView() {
        mPopupMenuMaskView = findViewById(R.id.v_ele_etc_train_popup_menu_mask);
        mPosterRelativeLayout = (RelativeLayout) findView(R.id.ele_train_poster_rl);
        mIvTrainIntroLogo = (ImageView) findView(R.id.ele_etc_train_intro_logo);
        pictureAdaptiveUtil = new PictureAdaptiveUtil(this);
        // Resizes the poster container through PictureAdaptiveUtil before any content loads.
        pictureAdaptiveUtil.resizeView(mPosterRelativeLayout);
        mLoadingView = (LoadingView) findView(R.id.ele_etc_fg_train_intro_loading);
        mLoadingView.setOnClickListener(this);
        mBtnEnrollTrain = (Button)findViewById(R.id.ele_etc_enroll_train_button);
        // The show methods later swap this listener to null for the grey states and back to this
        // activity for the blue ones.
        mBtnEnrollTrain.setOnClickListener(this);
        mEmptyView = (EmptyView) findViewById(R.id.ele_fg_train_intro_empty);
        mToolbar = (Toolbar) findView(R.id.tb_ele_etc_train_intro);
        mCollapsingToolbarLayout = (CollapsingToolbarLayout) findViewCall(R.id.ctl_train_intro);
        mTvProgressDesc = (TextView) findView(R.id.ele_etc_train_progress_desc_tv);
        mProgressBar = (ProgressBar) findViewById(R.id.ele_train_progress_bar);
        mProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.ele_etc_study_progress_horizontal));
        mViewPager = (ViewPager) findView(R.id.vp_ele_etc_train_intro);
        mTabLayout = (TabLayout) findView(R.id.tbl_ele_etc_train);

        mRlFloating = (RelativeLayout) findView(R.id.rl_current_job_container);
        mTvOptionHourRequire = (TextView) findViewById(R.id.tv_job_list_current_job);
        mTvGoCoursePick = (TextView)findViewById(R.id.tv_job_list_start);

        // Hidden until showEnrollStatus decides it should show.
        mRlFloating.setVisibility(View.GONE);

        initTabFragment();
        setupToolbar();
    }

    /**
     * Makes the toolbar the action bar with a back icon that finishes the activity; the title from
     * the intent shows until the fetched intro replaces it.
     */
    private void setupToolbar() {

        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            //显示App Icon，左上角图标默认

            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayShowCustomEnabled(true);
            mToolbar.setNavigationIcon(R.drawable.ele_etc_ic_course_study_back);
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        mCollapsingToolbarLayout.setTitle(mTrainTitle);
        // Opaque white while expanded over the poster, opaque black once collapsed.
        mCollapsingToolbarLayout.setExpandedTitleColor(0xFFFFFFFF);
        mCollapsingToolbarLayout.setCollapsedTitleTextColor(0xFF000000);

    }

    /**
     * Rebuilds the popup entries from the current state and settings and shows or hides the
     * toolbar's action_main item. It runs after module settings load and after an enroll, so the
     * course-manage entry appears once the registration changes. Entries go in a fixed order,
     * course manage, then share, then the collect toggle last, and changeCollectMenuState depends
     * on that order.
     */
    private void initHeaderMenuPopWindow(ModuleSettings settings) {
        if (items == null) {
            items = new ArrayList<>();
        } else {
            items.clear();
        }

        //管理课程
        if ((mTrainInfoIntro.getUnlockCriteria() == 0
                || mUnlockInfo != null
                && mUnlockInfo.getUnlockStatus() == 1) && (mTrainInfoIntro.getRegistType() == 0 || mTrainProgress.getRegistStatus() == 2) &&
                mTrainInfoIntro.getSelectCourseConfig() == 1) {
            items.add(new EleEtcHeaderMenuItem(R.drawable.ele_etc_choose_course, getString(R.string.ele_etc_choose_course_manage), 0));
        }
        if (settings != null) {
            // 分享
            if (ShareManager.instance().isAnySharePlatform()) {
                if (settings.isTypeStatusOpen("share")) {

                    items.add(new EleEtcHeaderMenuItem(R.drawable.ele_etc_header_menu_share, getString(R.string.ele_etc_share), 1));
                }
            }
            // 收藏
            if (EleCollectionUitl.hasCollectionComponent() && settings.isTypeStatusOpen("collection")) {
                // The favorite flag in the source info picks the uncollect entry (id 9) or the
                // collect entry (id 8).
                if (this.mTrainInfoIntro.getSourceInfo() != null && this.mTrainInfoIntro.getSourceInfo().isfav()) {
                    // 已收藏
                    items.add(new EleEtcHeaderMenuItem(R.drawable.ele_etc_uncollect, getString(R.string.ele_etc_uncollect), 9));
                } else {
                    // 未收藏
                    items.add(new EleEtcHeaderMenuItem(R.drawable.ele_etc_collect, getString(R.string.ele_etc_collect), 8));
                }
            }
        }


        // With no entries the menu item is hidden and the popup is left untouched; the item comes
        // from the menu inflated in onCreateOptionsMenu.
        if (items.size() > 0) {
            mToolbar.getMenu().findItem(R.id.action_main).setVisible(true);
        } else {
            mToolbar.getMenu().findItem(R.id.action_main).setVisible(false);
            return;
        }

        // The popup is created once and refilled by initPop on later calls.
        if (mHeaderMenuPopupWindow == null) {
            mHeaderMenuPopupWindow = new EleEtcHeaderMenuPopupWindow(this);
        }

        mHeaderMenuPopupWindow.setOnDismissListener(mPopupMenuDismissListener);
        mHeaderMenuPopupWindow.initPop(items, this, 0);

        mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                // The mask view is shown together with the popup, and PopupMenuDismissListener
                // hides it again.
                if (mHeaderMenuPopupWindow.getDataList() != null && mHeaderMenuPopupWindow.getDataList().size() > 0) {
                    mPopupMenuMaskView.setVisibility(View.VISIBLE);
                    mHeaderMenuPopupWindow.showPopupWindow(mToolbar);
                    TrainAnalysisUtil.ele2TrainMore(EleTrainCertificationTrainIntroActivity.this);
                }

                return true;
            }
        });

    }

    /**
     * The cases match the third argument given to each menu item in initHeaderMenuPopWindow: 0
     * course manage, 1 share, 8 collect, 9 uncollect. The popup is dismissed whatever was chosen.
     */
    @Override
    public void onClick(int position) {


        switch (position) {

            case 0:
                goChooseCoursePage();
                TrainAnalysisUtil.ele2TrainCoursemgr(this, getString(R.string.ele_etc_choose_course_manage));
                break;
            case 1:
                shareTraining();
                break;

            case 8:
                collecteTraining();
                break;
            case 9:
                unCollecteTraining();
                break;
            default:
                break;

        }
        mHeaderMenuPopupWindow.dismiss();
    }

    /**
     * Passes the whole intro, including any selected courses set by getSelectedCourses, to the
     * chooser.
     */
    private void goChooseCoursePage() {
        Intent intent = new Intent(this, EleTrainChooseCourseActivity.class);
        intent.putExtra("TRAIN_INFO", mTrainInfoIntro);
        startActivity(intent);
    }

    /**
     * defer builds the delete call at subscription, so it runs on the io scheduler and its result
     * returns on the main thread. The deletion uses the favorite id held in the source info, which
     * the fetched intro or collecteTraining set.
     */
    private void unCollecteTraining() {
        Observable.defer(new Func0<Observable<ResultEntry>>() {
            @Override
            public Observable<ResultEntry> call() {
                return buildUncollectObservable();
            }

            public Observable<ResultEntry> buildUncollectObservable() {
                ResultEntry result = null;
                if (mTrainInfoIntro.getSourceInfo() != null) {
                    result = EleCollectionUitl.deleteCollection(EleTrainCertificationTrainIntroActivity.this, mTrainInfoIntro.getSourceInfo().getFavId());
                }

                return Observable.just(result);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ResultEntry>() {
                    @Override
                    public void call(ResultEntry resultEntry) {
                        if (resultEntry.isSuccess()) {
                            showMessage(getString(R.string.ele_etc_train_uncollecte_success));
                            changeCollectMenuState(false);
                        } else {
                            showMessage(resultEntry.getMessage());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        showMessage(throwable.getMessage());
                    }
                });
    }


    // 点击收藏需要更改Menu状态

    private void changeCollectMenuState(boolean hasCollect) {

        // Removes the entry at the end of items, which initHeaderMenuPopWindow adds last when
        // collection is enabled, then adds the opposite entry to the popup.
        mHeaderMenuPopupWindow.removeItem(items.get(items.size() - 1));

        EleEtcHeaderMenuItem item;
        if (hasCollect) {
            item = new EleEtcHeaderMenuItem(R.drawable.ele_etc_uncollect, getString(R.string.ele_etc_uncollect), 9);

        } else {
            item = new EleEtcHeaderMenuItem(R.drawable.ele_etc_collect, getString(R.string.ele_etc_collect), 8);

        }
        mHeaderMenuPopupWindow.addItem(item);
    }

    /**
     * Builds share data from the intro: content text with the title, the cover image, the
     * component url from TrainLaunchUtil and the app name. A web link is added only when the intro
     * has share info.
     */
    private void shareTraining() {
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.setShareTitle("");
        shareInfo.setShareContent(getString(R.string.ele_etc_share_course_content,
                mTrainInfoIntro.getTitle()));
        shareInfo.setImgUrl(mTrainInfoIntro.getCoverUrl());
        shareInfo.setComponent_url(TrainLaunchUtil.getTrainComponentUrl(mTrainId));
        shareInfo.setSource(ApplicationUtil.getApplicationName(this));
        if (mTrainInfoIntro.getTrainShareInfo() != null) {
            shareInfo.setShareWeblink(mTrainInfoIntro.getTrainShareInfo().getWebUrl());
        }
        ShareManager.instance().share(this, shareInfo);
        TrainAnalysisUtil.ele2TrainShare(this, getString(R.string.ele_etc_share));
    }

    /**
     * Saves a link collection for this train on the io scheduler. The source id joins a fixed
     * prefix and the train id, e.g. train t9 gives eLearning-e-train-t9.
     */
    private void collecteTraining() {
        TrainAnalysisUtil.ele2TrainCollect(this, getString(R.string.ele_etc_collect));
        Observable.defer(new Func0<Observable<ResultEntry>>() {
            @Override
            public Observable<ResultEntry> call() {
                return buildCollectObservable();
            }

            public Observable<ResultEntry> buildCollectObservable() {
                LinkCollection linkCollection = new LinkCollection();
                linkCollection.setTitle(mTrainInfoIntro.getTitle());
                linkCollection.setIcon(UCManagerUtil.getUserAvatar());
                linkCollection.setSource("");
                linkCollection.setLink(TrainLaunchUtil.getTrainComponentUrl(mTrainId));
                linkCollection.setImgUrl(mTrainInfoIntro.getCoverUrl());
                linkCollection.setSourceId("eLearning-e-train-" + mTrainId);
                linkCollection.setText(mTrainInfoIntro.getAttention());
                ResultEntry resultEntry = EleCollectionUitl.addLinkCollection(EleTrainCertificationTrainIntroActivity.this, linkCollection);
                return Observable.just(resultEntry);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ResultEntry>() {
                    @Override
                    public void call(ResultEntry resultEntry) {
                        if (resultEntry.isSuccess()) {
                            // The source info (made for a train that came without one) is updated
                            // with the new favorite id, so a later uncollect deletes the right entry
                            // and a menu rebuild shows the uncollect state.
                            SourceInfo sourceInfo = mTrainInfoIntro.getSourceInfo();
                            if (sourceInfo == null) {
                                sourceInfo = new SourceInfo();
                                mTrainInfoIntro.setSourceInfo(sourceInfo);
                            }
                            sourceInfo.setIsfav(true);
                            sourceInfo.setFavId((int) resultEntry.getCollectionId());
                            showMessage(getString(R.string.ele_etc_train_collecte_success));
                            changeCollectMenuState(true);


                        } else {
                            showMessage(resultEntry.getMessage());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        showMessage(throwable.getMessage());


                    }
                });
    }

    /**
     * Starts with the intro and catalog tabs, in that order, so selectCatalogTab can use index 1;
     * the exam tab is added later, once the exam count is known.
     */
    private void initTabFragment() {
        ArrayList<TrainTabItem> items = new ArrayList<>();
        // 添加tabItem
        items.add(new TrainTabItem(R.string.ele_etc_trin_intro_table_title_intro_sub,
                EleEtcTrainIntroSubFragment.class, mBundle));
        items.add(new TrainTabItem(R.string.ele_etc_trin_intro_table_title_course_catalog,
                EleEtcTrainIntroCourseCatalogFragment.class, mBundle));

        // mViewPagerAdapter初始化，并设置mTabLayout
        mViewPagerAdapter = new EleEtcTrainIntroViewPagerAdapter(this, getSupportFragmentManager(), mViewPager, items);
        mViewPager.setAdapter(mViewPagerAdapter);

        if (mTabLayout != null) {
            // Linking the tabs to the pager lets the TabLayout follow the adapter as tabs are
            // added or removed.
            mTabLayout.setupWithViewPager(mViewPager);
        }

        Object fragment = mViewPagerAdapter.getFragment(R.string.ele_etc_trin_intro_table_title_intro_sub);
        if (fragment != null && (fragment instanceof EleEtcTrainIntroSubFragment)) {
            mIntroFragment = (EleEtcTrainIntroSubFragment) fragment;
        }

        Object catalogFragment = mViewPagerAdapter.getFragment(R.string.ele_etc_trin_intro_table_title_course_catalog);
        if (catalogFragment != null && (catalogFragment instanceof EleEtcTrainIntroCourseCatalogFragment)) {// 课程列表的fragment
            mCourseCatalogFragment = (EleEtcTrainIntroCourseCatalogFragment) catalogFragment;
        }

        // On first creation both data fields are still null, so these calls pass data on only when
        // it already exists.
        if (mIntroFragment != null && mTrainInfoIntro != null) {// 给简介fragment设置数据
            mIntroFragment.setTrainInfoIntro(mTrainInfoIntro);
        }

        if (mCourseCatalogFragment != null && mTrainCourseList != null) {
            mCourseCatalogFragment.setTrainCourseList(mTrainCourseList);
        }

    }

    /**
     * Handles two targets, the enroll button and the floating bar. The grey button states set the
     * listener to null, so the button branch only runs for enroll, re-enroll, seat-limited enroll
     * and unlock.
     */
    @Override
    public void onClick(View v) {

        int id = v.getId();

        if (id == R.id.ele_etc_enroll_train_button) {
            // Unlock takes priority while the unlock status is 0. Criteria 1 opens the coin
            // dialog; criteria 3 uses a coin only when the pre-train status is not 0 and otherwise
            // shows a tip; criteria 2 shows a dialog whose cancel button uses a coin. Any other
            // criteria value only logs analytics.
            if (mTrainInfoIntro.getUnlockCriteria() != 0 && mUnlockInfo != null && mUnlockInfo.getUnlockStatus() == 0) {//解锁操作
                if (mTrainInfoIntro.getUnlockCriteria() == 1) {//优币解锁
                    useCouponToUnlock();
                } else if (mTrainInfoIntro.getUnlockCriteria() == 3) {//优币与前置解锁
                    if (mUnlockInfo.getPreTrainStatus() == 0) {
                        showTipDialog();
                    } else {
                        useCouponToUnlock();
                    }
                } else if (mTrainInfoIntro.getUnlockCriteria() == 2) {//优币或前置解锁
                    showUseCouponDialog();
                }

                TrainAnalysisUtil.ele2TrainUnlock(this);

            } else {// 报名操作
                onClickEnroll();
            }
        } else if (id == R.id.rl_current_job_container) {
            // Nothing happens before the progress has loaded.
            if (mTrainProgress != null) {
                // autoEnroll runs asynchronously and is not awaited; the navigation below proceeds
                // in the same click.
                if (mTrainInfoIntro.getRegistType() == 0 && mTrainProgress.getRegistStatus() == -1) {
                    autoEnroll();
                }
                // Reads the flag that showEnrollStatus last stored instead of recomputing it.
                if (sp.getBoolean("IS_NEED_CHOOSE_COURSE", false)) {
                    goChooseCoursePage();
                } else {
                    // A null or empty last course name starts the first course; otherwise the
                    // continue path uses the last course id.
                    if (TextUtils.isEmpty(mTrainProgress.getLastStudyCourseName())) {
                        if (mTrainCourseList == null || mTrainCourseList.size() == 0) {
                            showMessage(getString(R.string.ele_etc_train_no_course));
                        } else {
                            CourseLaunchUtil.startCourseStudyActivity(this, mTrainCourseList.get(0).getCourseId());
                        }
                    } else {
                        CourseLaunchUtil.startCourseStudyActivity(this, mTrainProgress.getLastStudyCourseId());
                    }
                }
                // Logs the floating bar's current label, which is start, continue or pick-first as
                // set by showEnrollStatus.
                TrainAnalysisUtil.ele2TrainRecord(this, mTvGoCoursePick.getText().toString());
            }

        }
    }

    /**
     * Opens the coin certificate dialog for this train; the result comes back as a local broadcast
     * handled by ExerciseBroadcastReceiver.
     */
    private void useCouponToUnlock() {
        CoinCertificateConfig coinCertificateConfig = new CoinCertificateConfig.Builder()
                .setObjectId(mTrainId)
                .setObjectType("train")
                .setObjectName(mTrainInfoIntro.getTitle())
                .build();

        CoinCertificateProvider.showUsableCoinCertificateDialogFragment(this, coinCertificateConfig);
    }

    /**
     * Creates a fresh receiver on each call, which onPause unregisters; of the two actions, only
     * success has any effect.
     */
    private void registerReceiver() {
        mBroadcastReceiver = new ExerciseBroadcastReceiver();
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("ele.coin.certificate.ACTION_USE_COIN_CERTIFICATE_SUCCESS");
        filter.addAction("ele.coin.certificate.ACTION_USE_COIN_CERTIFICATE_ERROR");
        mLocalBroadcastManager.registerReceiver(mBroadcastReceiver, filter);
    }

    /**
     * Marks the unlock locally (status 1, coin used) so showEnrollStatus can recompute without
     * refetching, then posts UNLOCK_SECCESS on the event bus.
     */
    private void unlockSucess() {
        editor.putInt("UNLOCK_STATE", 1);
        editor.commit();
        if (mUnlockInfo != null) {
            mUnlockInfo.setUnlockStatus(1);
            mUnlockInfo.setCoinUseStatus(1);
        }
        showEnrollStatus();
        EventBus.postEvent("UNLOCK_SECCESS");
        showMessage(getString(R.string.ele_etc_train_unlock_success));
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mLocalBroadcastManager != null) {
            mLocalBroadcastManager.unregisterReceiver(mBroadcastReceiver);
        }
    }

    /**
     * A tip only: the dialog gets no listener, so closing it does nothing further.
     */
    private void showTipDialog() {
        TrainCertificationConfirmDialog dialog = TrainCertificationConfirmDialog.newInstance(false, true, false);
        dialog.setContent(getString(R.string.ele_etc_train_unlock_coin_and_pretrain_tip));
        dialog.setSureStr(getString(R.string.ele_etc_got_it));
        dialog.show(getSupportFragmentManager(), "TipDialog");
    }

    /**
     * The sure button only closes the dialog; the cancel button, labeled with the use-coupon
     * string, starts the coin unlock.
     */
    private void showUseCouponDialog() {
        TrainCertificationConfirmDialog dialog = TrainCertificationConfirmDialog.newInstance(false, true, true);
        dialog.setContent(getString(R.string.ele_etc_train_unlock_coin_or_pretrain_tip));
        dialog.setSureStr(getString(R.string.ele_etc_got_it));
        dialog.setCancelStr(getString(R.string.ele_etc_use_coupon));
        dialog.setOnConfirmClickListener(new TrainCertificationConfirmDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {

            }

            @Override
            public void onCancle() {
                useCouponToUnlock();
            }
        });
        dialog.show(getSupportFragmentManager(), "TipDialog");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the menu holding action_main, whose visibility initHeaderMenuPopWindow sets.
        getMenuInflater().inflate(R.menu.ele_etc_menu_default, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }


    /**
     * Calls the enroll service. For type 2 the result is a pending review, so status 0 is stored
     * and the pending button shown. Other types become registered at once: status 2 is set locally
     * and stored, then the buttons, the header menu and commenting are refreshed without
     * refetching.
     */
    private void onClickEnroll() {
        TrainAnalysisUtil.ele2TrainApply(this);
        getDataLayer().getmTrainCertificationService()
                .trainInfoEnroll(mTrainId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        Logger.write(Log.INFO, "E_TRAIN_CERTIFICATE", "enroll success");

                        if (mTrainInfoIntro.getRegistType() == 2) {
                            showMessage(getString(R.string.ele_etc_train_has_enroll_check));
                            showCheckPending();
                            editor.putInt("REGISTER_STATUS", 0);
                            editor.commit();
                        } else {
                            editor.putBoolean("is_train_enroll", true);
                            editor.putInt("REGISTER_STATUS", 2);
                            editor.commit();
                            mTrainProgress.setRegistStatus(2);
                            showMessage(getString(R.string.ele_etc_training_register_success));
                            showEnrollStatus();
                            initHeaderMenuPopWindow(mModuleSettings);
                            mIntroFragment.setCanComment(true);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.write(Log.ERROR, "E_TRAIN_CERTIFICATE", "enroll fail " + throwable.getMessage());

                        // On failure the current button and its listener stay in place, so the
                        // user can tap it again.
                        showMessage(getString(R.string.ele_etc_training_register_fail));
                    }
                });
    }

    /**
     * Errors only log and leave mTrainCourseList as it was; with no list, the floating bar's start
     * click reports that there is no course.
     */
    private void loadCourses() {

        getDataLayer().getmTrainCertificationService()
                .getTrainUserCourses(mTrainId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<TrainCourse>>() {
                    @Override
                    public void call(List<TrainCourse> trainCourseList) {
                        mTrainCourseList = trainCourseList;
                        if (mCourseCatalogFragment != null) {
                            mCourseCatalogFragment.setTrainCourseList(mTrainCourseList);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.write(Log.ERROR, "E_TRAIN_CERTIFICATE", "getUserCourses fail " + throwable.getMessage());
                    }
                });
    }

    /**
     * Hides the dim mask that onMenuItemClick shows together with the popup.
     */
    class PopupMenuDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            mPopupMenuMaskView.setVisibility(View.GONE);
        }
    }


    /**
     * Handles coin certificate results; the error action is received but ignored.
     */
    public class ExerciseBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            Ln.d(action);
            switch (action) {
                case "ele.coin.certificate.ACTION_USE_COIN_CERTIFICATE_SUCCESS":
                    unlockSucess();
                    break;
                case "ele.coin.certificate.ACTION_USE_COIN_CERTIFICATE_ERROR":
                    break;
                default:
                    break;
            }
        }
    }


    private void selectCatalogTab() {


        // Selects tab index 1, the catalog as added in initTabFragment, the first time the train
        // counts as enrolled. A null tab leaves the flag unset, so a later call can retry.
        if (!isAutoSelect) {
            TabLayout.Tab catTab = mTabLayout.getTabAt(1);
            if (catTab != null) {
                catTab.select();
                isAutoSelect = true;
            }
        }


    }

    /**
     * Enrolls a type 0 train from the floating bar. On success it sets status 2 locally, stores
     * only the enrolled flag, and refreshes the buttons and the header menu.
     */
    public void autoEnroll() {
        getDataLayer().getmTrainCertificationService().trainInfoEnroll(mTrainId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        showMessage(getString(R.string.ele_etc_training_register_success));
                        mTrainProgress.setRegistStatus(2);
                        editor.putBoolean("is_train_enroll", true);
                        editor.commit();
                        showEnrollStatus();
                        initHeaderMenuPopWindow(mModuleSettings);

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        showMessage(getString(R.string.ele_etc_training_register_fail));
                    }
                });
    }
}
