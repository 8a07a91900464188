/*
 * Shows the introduction tab of one training: enrolled-user count, course, exam and hour totals,
 * pass condition, enrollment and study periods, an expandable description, a rank-board entry and
 * a rating summary. afterCreate reads the train id from the host activity's intent, finds the
 * views, starts two loaders and shows the loading view. The train-info loader delivers a TrainInfo
 * to onUpdate, which fills the views through bindView. The rating-list loader feeds
 * mRatingManager. onResume restarts both loaders and re-sends the service requests when it sees a
 * different user. mBundle collects the train, user, visitor and enrollment values that are passed
 * as extras to the learners and rank screens.
 */
package com.nd.hy.android.elearning.view.train;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.depend.ElearningDataModule;
import com.nd.hy.android.elearning.data.manager.BaseEleDataManager;
import com.nd.hy.android.elearning.data.model.TrainInfo;
import com.nd.hy.android.elearning.data.model.rate.EleTrainingRatingListFromCloud;
import com.nd.hy.android.elearning.data.provider.EleLoaderFactory;
import com.nd.hy.android.elearning.data.utils.UCManagerUtil;
import com.nd.hy.android.elearning.util.TextUtil;
import com.nd.hy.android.elearning.util.TimeFormat;
import com.nd.hy.android.elearning.util.ToastUtil;
import com.nd.hy.android.elearning.util.UmengAnalyticsUtils;
import com.nd.hy.android.elearning.view.common.EmptyView;
import com.nd.hy.android.elearning.view.rating.EleIntroViewRatingManager;
import com.nd.hy.android.elearning.view.rating.IntroViewRatingData;
import com.nd.hy.android.elearning.view.study.BaseStudyTabFragment;
import com.nd.hy.android.elearning.view.train.classmate.EleTrainLearnersActivity;
import com.nd.hy.android.elearning.view.train.rank.EleTrainRankActivity;
import com.nd.hy.android.hermes.frame.loader.IUpdateListener;
import com.nd.smartcan.appfactory.AppFactory;

import rx.functions.Action1;

/**
 * Implements IUpdateListener<TrainInfo> so that the train-info loader built in initLoader and
 * restartLoader can pass this fragment as its listener and deliver each loaded TrainInfo to
 * onUpdate.
 */
public class EleTrainIntroSubFragment extends BaseStudyTabFragment implements IUpdateListener<TrainInfo> {

    public static final String TAG          = EleTrainIntroSubFragment.class.getSimpleName();

    /**
     * The two ids key the train-info and rating-list loaders in this fragment's LoaderManager, so
     * restartLoader replaces the same two loaders that initLoader created.
     */
    private static final int LOAD_ID_TRAIN_INFO     = genLoaderId();
    private static final int LOAD_ID_RATING_LIST = genLoaderId();


    private TextView       mLessonCountTv;
    private TextView       mPassConditionDescTv;
    private TextView       mStudyDurationTv;
    private TextView       mEnrollDurationTv;
    private TextView       mLongIntroTv;
    private TextView       mShortIntroTv;
    private FrameLayout    mIntroFrameLayout;
    private TextView       mExpandCollapseTv;
    private View           mRatingView;
    private RelativeLayout mLoadingView;
    private EmptyView      mEmptyView;
    private TextView       mTrainNameTv;
    private TextView       mEnrollAmountTv;
    private ImageView      mRankBoardIv;
    private TextView       mRankBoardTv;
    /**
     * Created in initView with the rating view. bindView fills its summary from TrainInfo, and the
     * rating-list loader's listener fills its item list.
     */
    private EleIntroViewRatingManager mRatingManager;

    /**
     * Captured when the instance is created. onResume checks it against the current user to decide
     * whether everything must be reloaded.
     */
    private String mUserId = BaseEleDataManager.getUserId();
    /**
     * Shared extras for the learners and rank screens. initData puts train_id, user_id and
     * is_visitor, onResume refreshes user_id, and onUpdate adds is_enrolled_student, so the extras
     * hold whatever was set before the tap.
     */
    private Bundle mBundle = new Bundle();

    /**
     * initData overwrites this with the "train_id" extra of the activity's intent on every
     * afterCreate, so that extra decides which training is loaded.
     */
    @Restore("train_id")
    private String mTrainId;
    @Restore("train_name")
    private String mTrainName;
    /**
     * 0 selects the in-app rank screen and 1 selects an external page at mOtherRankUrl.
     * setTrainRankMode sets it from each TrainInfo.
     */
    private int mTrainRankMode;
    private String mOtherRankUrl;

    /**
     * isTextViewDrawn becomes true after the first pre-draw check of the description. isExpanded
     * starts false, so the first tap on the expand link shows the long view.
     */
    private boolean isTextViewDrawn = false;
    private boolean isExpanded = false;

    @Override
    protected int getLayoutId() {
        return R.layout.ele_fragment_train_intro_sub;
    }

    @Override
    public int getSubPageTitle() {
        return R.string.ele_str_job_intro_tab_title;
    }

    @Override
    public void onResume() {
        super.onResume();
        //切换用户
        String changeUserId = BaseEleDataManager.getUserId();
        // Runs when the stored id is null or the check finds another user. user_id in the bundle
        // is updated before the reload so that later screens get the new id, and restartLoader
        // then reads the new mUserId.
        if (mUserId == null || mUserId != changeUserId) {
            mUserId = changeUserId;
            mBundle.putString("user_id", mUserId);
            //重新加载数据
            restartLoader();
            requestAllInfo();
        }
    }

    @Override
    public void onUpdate(TrainInfo info) {
        if (info != null) {
            try {
                bindView(info);
                mBundle.putBoolean("is_enrolled_student", isEnrolledStudent(info));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initData();
        initView();
        initLoader();
        initListener();
        setView();
    }

    private void initData() {

        // Null when the intent has no "train_id" extra. That null then goes into both loaders and
        // the bundle.
        mTrainId = getActivity().getIntent().getStringExtra("train_id");
        mBundle.putString("train_id", mTrainId);
        mBundle.putString("user_id", mUserId);
        // True when no user is logged in.
        mBundle.putBoolean("is_visitor", isVisitor());
    }

    private void initView() {
        mLessonCountTv = findViewCall(R.id.tv_job_intro_include_learn);
        mPassConditionDescTv = findViewCall(R.id.tv_job_intro_pass_way_description);
        mEnrollDurationTv = findViewCall(R.id.tv_train_intro_enroll_duration);
        mStudyDurationTv = findViewCall(R.id.tv_train_intro_study_duration);
        // These four views are looked up from the activity's window instead of through
        // findViewCall, unlike the others.
        mIntroFrameLayout = (FrameLayout) getActivity().findViewById(R.id.fl_train_intro_detail);
        mShortIntroTv = (TextView) getActivity().findViewById(R.id.tv_train_intro_detail_short);
        mLongIntroTv = (TextView) getActivity().findViewById(R.id.tv_train_intro_detail_long);
        mExpandCollapseTv = (TextView) getActivity().findViewById(R.id.ele_train_intro_expand_collapse_textview);
        mRatingView = findViewCall(R.id.ele_train_intro_sub_rating);
        mLoadingView = findViewCall(R.id.re_ele_wait);
        mEmptyView = findViewCall(R.id.ele_train_intro_sub_empty);
        mTrainNameTv = findViewCall(R.id.ele_train_intro_tab_train_name_tv);
        mEnrollAmountTv = findViewCall(R.id.ele_train_intro_tab_enroll_amount_tv);
        mRankBoardIv = findViewCall(R.id.ele_train_intro_tab_rank_board_iv);
        mRankBoardTv = findViewCall(R.id.ele_train_intro_tab_rank_board_tv);
        mRatingManager = new EleIntroViewRatingManager(getActivity(), mRatingView, 1);
        // Taps on the expand or collapse link only flip isExpanded and swap which description view
        // is visible.
        mExpandCollapseTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleExpandCollapse();
            }
        });
    }

    private void initListener() {
        mEnrollAmountTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records an analytics event before opening the learners screen with the current
                // mBundle as extras.
                UmengAnalyticsUtils.eventTrainStudent(getActivity());
                Intent intent = new Intent(getActivity(), EleTrainLearnersActivity.class);
                intent.putExtras(mBundle);
                startActivity(intent);
            }
        });
    }

    private void setView() {
        // The loading view stays up until bindView finishes, bindView takes its empty branch, or
        // requestData reports an error.
        mLoadingView.setVisibility(View.VISIBLE);
    }

    /**
     * 初始化Loader
     */
    private void initLoader() {
        //Train
        getLoaderManager().initLoader(LOAD_ID_TRAIN_INFO, null, EleLoaderFactory.createTrainInfoLoader(mUserId, mTrainId, this));

        //Rating List
        getLoaderManager().initLoader(LOAD_ID_RATING_LIST, null,
                EleLoaderFactory.createRatingListLoader(BaseEleDataManager.getUserId(), mTrainId, "channel_train", 1, new IUpdateListener() {
                    @Override
                    public void onUpdate(Object o) {
                        // The listener is untyped, so the payload is cast here. A payload of
                        // another type would throw here, outside the try below.
                        updateRatingList((EleTrainingRatingListFromCloud) o);
                    }

                    private void updateRatingList(EleTrainingRatingListFromCloud ratingListFromCloud) {
                        // A null list is skipped. Any exception while updating the rating views is
                        // printed and otherwise ignored.
                        if (ratingListFromCloud != null) {
                            try {
                                mRatingManager.changeRatingListView(ratingListFromCloud.getRatingItems());
                            } catch (Exception e) {
                                e.printStackTrace();

                            }
                        }
                    }
                }));
    }


    /**
     * Unlike initLoader, restartLoader drops any existing loader under the same id and builds a
     * new one, so the new mUserId takes effect. The rating-list listener repeats the one in
     * initLoader.
     */
    private void restartLoader() {
        getLoaderManager().restartLoader(LOAD_ID_TRAIN_INFO, null, EleLoaderFactory.createTrainInfoLoader(mUserId, mTrainId,  this));
        getLoaderManager().restartLoader(LOAD_ID_RATING_LIST, null,
                EleLoaderFactory.createRatingListLoader(BaseEleDataManager.getUserId(), mTrainId, "channel_train", 1, new IUpdateListener() {
                    @Override
                    public void onUpdate(Object o) {
                        updateRatingList((EleTrainingRatingListFromCloud) o);
                    }

                    private void updateRatingList(EleTrainingRatingListFromCloud ratingListFromCloud) {
                        // Same handling as in initLoader: null lists are skipped and update
                        // failures are only printed.
                        if (ratingListFromCloud != null) {
                            try {
                                mRatingManager.changeRatingListView(ratingListFromCloud.getRatingItems());
                            } catch (Exception e) {
                                e.printStackTrace();

                            }
                        }
                    }
                }));
    }


    private boolean isVisitor() {
        // True when no user is logged in. The result goes into the bundle as is_visitor.
        return !UCManagerUtil.isUserLogin();
    }

    private boolean isEnrolledStudent(TrainInfo info) {
        // Enrollment status 2, 3 or 4 counts as enrolled. The statuses -1, 0 and 1, and any other
        // value, do not.
        switch (info.getEnrollStatus()) {
            case 2:
            case 3:
            case 4:
                return true;
            case -1:
            case 0:
            case 1:
            default:
                return false;
        }
    }


    private void requestData() {
        // Asks the train service for this training under the platform's project id, bound to the
        // fragment's lifecycle. Only the error path acts here.
        bindLifecycle(getDataLayer().getTrainService().getTrainInfo(ElearningDataModule.PLATFORM.getProjectId(), mTrainId)).subscribe(new Action1<TrainInfo>() {
            @Override
            public void call(TrainInfo job) {
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Appending an empty string gives Log.e a non-null String even when the throwable
                // has no message. Hiding the loading view keeps the spinner from staying up after
                // a failure.
                Log.e(TAG, throwable.getMessage() + "");
                mLoadingView.setVisibility(View.GONE);
            }
        });
    }

    private void requestRatingItems() {
        // Requests the rating list for this training from the train service, bound to the
        // lifecycle. A failure shows a toast and leaves the views unchanged.
        bindLifecycle(getDataLayer().getTrainService().fetchTrainingRatingList(
                ElearningDataModule.PLATFORM.getProjectId(),
                mTrainId, 0, 5, null, 1)).subscribe(new Action1<EleTrainingRatingListFromCloud>() {
            @Override
            public void call(EleTrainingRatingListFromCloud ratingListFromCloud) {
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                ToastUtil.toast(R.string.ele_training_rating_fetch_rating_list_failed);
            }
        });
    }

    /**
     * Needs a non-null info with a non-null item id, otherwise it shows the empty view with a
     * hint. Everything runs inside one try, so any exception skips the remaining steps and leaves
     * the loading view visible.
     */
    private void bindView(TrainInfo info) {
        try {
            if (info != null && info.getItemId() != null) {
                mEmptyView.setVisibility(View.GONE);
                if (mEnrollAmountTv != null) {
                    mEnrollAmountTv.setText(String.format(getString(R.string.ele_train_intro_tab_enroll_amount_unit), info.getUserCount()));
                }
                if (mLessonCountTv != null) {
                    // The counts and hours are unboxed here. A null value throws and is caught by
                    // the outer try.
                    mLessonCountTv.setText(TextUtil.buildTrainLearnContent(getActivity(),
                            info.getCourseCount().intValue(),
                            info.getExamCount().intValue(),
                            info.getTotalHour().doubleValue()));
                }
                if (mPassConditionDescTv != null) {
                    // When there is no pass condition, the empty-data string is shown instead.
                    if (info.getPassCondition() != null) {
                        TextUtil.setTextView(getActivity(), mPassConditionDescTv, info.getPassCondition().getDescription());
                    } else {
                        mPassConditionDescTv.setText(getString(R.string.ele_empty_data));
                    }
                }
                if (mTrainNameTv != null) {
                    mTrainNameTv.setText(info.getTitle());
                }
                // 报名时间，报名不限时不显示
                if (mEnrollDurationTv != null) {
                    String enrollmentOpenTime = info.getEnrollmentOpenTime();
                    String enrollmentClosedTime = info.getEnrollmentClosedTime();
                    // Both times empty hides the line. If both are set, the text is prefix, open
                    // date, the "to" word and closed date. If only the open time is set, the text
                    // is prefix, open date and the "start" word. Otherwise the text is prefix,
                    // closed date and the "end" word, each part separated by a space.
                    if (enrollmentOpenTime.equals("") && enrollmentClosedTime.equals("")) {
                        mEnrollDurationTv.setVisibility(View.GONE);
                    } else {
                        mEnrollDurationTv.setVisibility(View.VISIBLE);
                        StringBuilder builder = new StringBuilder(getActivity().getString(R.string.ele_train_intro_enroll_duration_prefix));
                        if (!enrollmentOpenTime.equals("") && !enrollmentClosedTime.equals("")) {
                            builder.append(" ").append(TimeFormat.formatTimeStringToDate(enrollmentOpenTime))
                                    .append(" ").append(getActivity().getString(R.string.ele_train_intro_to))
                                    .append(" ").append(TimeFormat.formatTimeStringToDate(enrollmentClosedTime));
                        } else if (!enrollmentOpenTime.equals("")) {
                            builder.append(" ").append(TimeFormat.formatTimeStringToDate(enrollmentOpenTime))
                                    .append(" ").append(getActivity().getString(R.string.ele_train_intro_start));
                        } else {
                            builder.append(" ").append(TimeFormat.formatTimeStringToDate(enrollmentClosedTime))
                                    .append(" ").append(getActivity().getString(R.string.ele_train_intro_end));
                        }
                        TextUtil.setTextView(getActivity(), mEnrollDurationTv, builder.toString());
                    }
                }
                // 培训时间（类型1）或学习时长（类型2），其他类型不显示
                if (mStudyDurationTv != null) {
                    int durationType = info.getDurationType();
                    // Duration type 1 shows a training time window, type 2 shows a number of days,
                    // and any other type hides the line.
                    if (durationType != 1 && durationType != 2) {
                        mStudyDurationTv.setVisibility(View.GONE);
                    } else {
                        if (durationType == 1) {
                            // 时间限制
                            String trainingOpenTime = info.getTrainingOpenTime();
                            String trainingClosedTime = info.getTrainingClosedTime();
                            // Uses the same four cases as the enrollment period above, applied to
                            // the training open and closed times.
                            if (trainingOpenTime.equals("") && trainingClosedTime.equals("")) {
                                mStudyDurationTv.setVisibility(View.GONE);
                            } else {
                                mStudyDurationTv.setVisibility(View.VISIBLE);
                                StringBuilder builder = new StringBuilder(getActivity().getString(R.string.ele_train_intro_study_duration_prefix));
                                if (!trainingOpenTime.equals("") && !trainingClosedTime.equals("")) {
                                    builder.append(" ").append(TimeFormat.formatTimeStringToDate(trainingOpenTime))
                                            .append(" ").append(getActivity().getString(R.string.ele_train_intro_to))
                                            .append(" ").append(TimeFormat.formatTimeStringToDate(trainingClosedTime));
                                } else if (!trainingOpenTime.equals("")) {
                                    builder.append(" ").append(TimeFormat.formatTimeStringToDate(trainingOpenTime))
                                            .append(" ").append(getActivity().getString(R.string.ele_train_intro_start));
                                } else {
                                    builder.append(" ").append(TimeFormat.formatTimeStringToDate(trainingClosedTime))
                                            .append(" ").append(getActivity().getString(R.string.ele_train_intro_end));
                                }
                                TextUtil.setTextView(getActivity(), mStudyDurationTv, builder.toString());
                            }
                        } else {
                            // 时长限制
                            int trainingDuration = info.getTrainingDuration();
                            // A duration of 0 or less hides the line. A duration of 1 uses the
                            // singular day string, so 1 gives prefix, 1 and the day word. Any
                            // larger value uses the plural, so 3 gives prefix, 3 and the days
                            // word.
                            if (trainingDuration > 0) {
                                mStudyDurationTv.setVisibility(View.VISIBLE);
                                StringBuilder builder = new StringBuilder(getActivity().getString(R.string.ele_train_intro_study_length_prefix));
                                if (trainingDuration == 1) {
                                    builder.append(" ").append(trainingDuration).append(" ").append(getActivity().getString(R.string.ele_train_intro_study_length_day));
                                } else {
                                    builder.append(" ").append(trainingDuration).append(" ").append(getActivity().getString(R.string.ele_train_intro_study_length_days));
                                }
                                TextUtil.setTextView(getActivity(), mStudyDurationTv, builder.toString());
                            } else {
                                mStudyDurationTv.setVisibility(View.GONE);
                            }
                        }
                    }
                }
                // 判断介绍是否过长
                if (mShortIntroTv != null) {
                    // 详细介绍
                    final String trainIntro = info.getIntroduction();
                    // Both views get the same text. Comparing their laid-out heights in the
                    // pre-draw listener decides whether the expand link is needed.
                    TextUtil.setTextView(getActivity(), mShortIntroTv, trainIntro);
                    TextUtil.setTextView(getActivity(), mLongIntroTv, trainIntro);

                    ViewTreeObserver vto = mIntroFrameLayout.getViewTreeObserver();
                    // A pre-draw listener runs after layout, when getHeight returns measured
                    // values that isLongTextView can compare.
                    vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {

                            // The listener removes itself after its first pass, once both text
                            // views have been measured. The flag is never reset, so a later
                            // onUpdate keeps the earlier choice even if the introduction changes.
                            if (!isTextViewDrawn) {
                                // An empty introduction hides the link and leaves the visibility
                                // of the two views as it was.
                                if (trainIntro.equals("")) {
                                    mExpandCollapseTv.setVisibility(View.GONE);
                                } else if (isLongTextView(mShortIntroTv, mLongIntroTv)) {
                                    // A taller long view means the short view cuts the text, so
                                    // the collapsed view and the link are shown. Otherwise the
                                    // full text is shown and the link is hidden.
                                    displayCollapsedView();
                                    mExpandCollapseTv.setVisibility(View.VISIBLE);
                                } else {
                                    displayExpandedView();
                                    mExpandCollapseTv.setVisibility(View.GONE);
                                }
                                isTextViewDrawn = true;
                            }

                            mIntroFrameLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                            // Returning true lets the current frame draw.
                            return true;
                        }
                    });

                }
                // The mode is set before the URL is read, because setTrainRankListener depends on
                // both values.
                setTrainRankMode(info);
                if (mTrainRankMode == 1) {
                    // In mode 0, mOtherRankUrl keeps its earlier value, but setTrainRankListener
                    // does not use it.
                    mOtherRankUrl = info.getOtherRankUrl();
                }
                setTrainRankListener();
                // The rating summary comes from the same TrainInfo. The rating item list comes
                // separately from the rating-list loader.
                mRatingManager.changeRatingOuterView(IntroViewRatingData.convertFromTrainInfo(info));
                // The loading view is hidden only when every earlier step in this branch has
                // finished without an exception.
                mLoadingView.setVisibility(View.GONE);
            } else {
                mEmptyView.setTvHintText(R.string.ele_train_intro_empty);
                // Shows the empty view and hides the loading view.
                setEmptyViewVisiable(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setTrainRankListener() {
        // Mode 0 shows the in-app rank entry. Mode 1, which setTrainRankMode gives for every other
        // value, shows the external one.
        if (mTrainRankMode == 0) {
            setEleTrainRankEntrance();
        } else {
            setOtherTrainRankEntrance();
        }
    }

    private void setTrainRankMode(TrainInfo info) {
        // Any non-zero rank mode from the server becomes 1.
        if (info.getTrainRankMode() == 0) {
            mTrainRankMode = 0;
        } else {
            mTrainRankMode = 1;
        }
    }

    private void setEleTrainRankEntrance() {
        // Always shows the rank entry. A tap records an analytics event and opens
        // EleTrainRankActivity with the current mBundle as extras.
        mRankBoardIv.setVisibility(View.VISIBLE);
        mRankBoardTv.setVisibility(View.VISIBLE);
        mRankBoardTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengAnalyticsUtils.eventTrainTop(getActivity());
                Intent intent = new Intent(getActivity(), EleTrainRankActivity.class);
                intent.putExtras(mBundle);
                startActivity(intent);
            }
        });
    }

    private void setOtherTrainRankEntrance() {
        if (isValidCMPAddress(mOtherRankUrl)) {
            mRankBoardIv.setVisibility(View.VISIBLE);
            mRankBoardTv.setVisibility(View.VISIBLE);
            mRankBoardTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // mOtherRankUrl is read when the tap happens, so a later bindView that changes
                    // it also changes where the tap goes.
                    AppFactory.instance().goPage(getActivity(), mOtherRankUrl);
                }
            });
        } else {
            mRankBoardIv.setVisibility(View.GONE);
            mRankBoardTv.setVisibility(View.GONE);
        }
    }

    private void setEmptyViewVisiable(boolean isEmpty) {
        // True shows the empty view and hides the loading view. False does the reverse.
        if (isEmpty) {
            mEmptyView.setVisibility(View.VISIBLE);
            mLoadingView.setVisibility(View.GONE);
        } else {
            mEmptyView.setVisibility(View.GONE);
            mLoadingView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 刷新界面的数据请求
     */
    @ReceiveEvents(name = "event_update_intro_view")
    private void requestAllInfo() {
        // Runs from onResume after a user switch and whenever an "event_update_intro_view" event
        // is received. Both requests go out together without waiting for each other.
        requestData();
        requestRatingItems();
    }

    /**
     * 根据显示结果判断此详情介绍 是否选择了长View 来显示
     */
    private boolean isLongTextView(TextView shortDescTextView, TextView longDescTextView) {
        // Both heights are 0 before layout, which gives false, so this is only meaningful once the
        // views have been measured.
        int shortTextViewHeight = shortDescTextView.getHeight();
        int longTextViewHeight = longDescTextView.getHeight();
        return longTextViewHeight > shortTextViewHeight;
    }

    /**
     * 显示折叠后的View
     */
    private void displayCollapsedView() {
        // Exactly one of the two description views is visible after this or displayExpandedView.
        mLongIntroTv.setVisibility(View.GONE);
        mShortIntroTv.setVisibility(View.VISIBLE);
    }

    /**
     * 显示展开后的View
     */
    private void displayExpandedView() {
        mShortIntroTv.setVisibility(View.GONE);
        mLongIntroTv.setVisibility(View.VISIBLE);
    }

    /**
     * 扩展切换
     */
    private void toggleExpandCollapse() {
        // isExpanded flips first, and the new value picks the visible view, the link text and the
        // arrow icon. From the starting value of false, the first tap expands.
        isExpanded = !isExpanded;
        if (isExpanded) {
            //显示展开后的View
            displayExpandedView();
            //展开
            mExpandCollapseTv.setText(R.string.ele_train_intro_collapse);
            mExpandCollapseTv.setCompoundDrawablesWithIntrinsicBounds(getActivity().getResources().getDrawable(R.drawable.ele_train_intro_ic_arrow_up),
                    null, null, null);

        } else {
            //显示折叠后的View
            displayCollapsedView();
            //收起
            mExpandCollapseTv.setText(R.string.ele_train_intro_expand);
            mExpandCollapseTv.setCompoundDrawablesWithIntrinsicBounds(getActivity().getResources().getDrawable(R.drawable.ele_train_intro_ic_arrow_down),
                    null, null, null);
        }
    }

    private boolean isValidCMPAddress(String str) {
        // Null-safe prefix check. A null string gives false instead of throwing.
        return str != null && str.startsWith("cmp://");
    }

}
