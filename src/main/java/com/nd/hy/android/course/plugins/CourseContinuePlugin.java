/*
 * Shows a banner on the course catalog that lets the learner start at the first resource or resume
 * the last one. It also gates resource opening on login, an optional host hook, the registration
 * status and chapter locks. Course and catalog updates are cached in fields, and the banner is
 * redrawn from them once onCreated has found the views. Before a resource opens, the status
 * decides between a toast and a lock check. A locked chapter leads to a coin-certificate query, a
 * confirm dialog and then the certificate picker. Opening a URL resource reports progress, and
 * closing any resource requests the catalog again.
 */
package com.nd.hy.android.course.plugins;

import android.content.Context;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.ele.android.coin.certificate.main.config.CoinCertificateConfig;
import com.nd.ele.android.coin.certificate.main.provider.CoinCertificateProvider;
import com.nd.hy.android.commons.bridge.MethodBridge;
import com.nd.hy.android.course.OnBeforeOpenResourse;
import com.nd.hy.android.course.R;
import com.nd.hy.android.course.coincertificatecallback.CourseUseCoinCertificateCallback;
import com.nd.hy.android.course.utils.CourseAnalyticsUtil;
import com.nd.hy.android.course.utils.CourseLaunchUtil;
import com.nd.hy.android.course.utils.CourseLoginValidateUtil;
import com.nd.hy.android.course.utils.CourseViewUtil;
import com.nd.hy.android.course.utils.MethodBrideUtil;
import com.nd.hy.android.course.utils.StringUtil;
import com.nd.hy.android.course.utils.ToastUtil;
import com.nd.hy.android.course.widget.dialog.CommonConfirmDlg;
import com.nd.hy.android.elearning.course.data.model.UsableCoinCertificateStatus;
import com.nd.hy.android.elearning.course.data.store.CourseAccessStore;
import com.nd.hy.android.elearning.course.data.store.CourseUsableCoinQueryStore;
import com.nd.hy.android.elearning.course.data.store.UploadUrlProgressStore;
import com.nd.hy.android.platform.course.core.expand.listener.OnResourceListener;
import com.nd.hy.android.platform.course.core.expand.plugins.base.AbsCsPlugin;
import com.nd.hy.android.platform.course.core.model.ExtendData;
import com.nd.hy.android.platform.course.core.model.PlatformCatalog;
import com.nd.hy.android.platform.course.core.model.PlatformCourseInfo;
import com.nd.hy.android.platform.course.core.model.PlatformResource;
import com.nd.hy.android.platform.course.core.model.ResourceStatus;
import com.nd.hy.android.platform.course.core.model.ResourceType;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Desc : 课程目录学习记录显示并跳转插件
 * 1.第一次学习
 * 2.记录学习
 */
public class CourseContinuePlugin extends AbsCsPlugin {

    private TextView mTvTitle;
    private TextView mTvContine;
    private TextView mTvStart;

    private RelativeLayout mRlMain;

    private PlatformCourseInfo platformCourseInfo;

    /**
     * Set at the end of onCreated. Until then refreshData skips redraws, because the view fields
     * are still null.
     */
    private boolean isAfterCreatd;
    private PlatformCatalog platformCatalog;

    private PlatformResource firstStudyResource;//第一节资源
    private PlatformResource lastStudyResource;//上次听课资源

    /**
     * Optional host hook, created by reflection in onLoad and cleared in onUnLoad. When it is
     * null, resources open without this extra check.
     */
    private OnBeforeOpenResourse onBeforeOpenResourse;

    /**
     * 插件构造函数
     *
     * @param context 插件运行上下文
     * @param entry   插件入口
     */
    public CourseContinuePlugin(PluginContext context, PluginEntry entry) {
        super(context, entry);
    }

    /**
     * Caches the latest course info. The banner is redrawn only if onCreated has already run.
     */
    @Override
    public void onCourseUpdate(PlatformCourseInfo platformCourseInfo) {
        super.onCourseUpdate(platformCourseInfo);
        this.platformCourseInfo = platformCourseInfo;
        refreshData();
    }

    @Override
    public void onCatalogUpdate(PlatformCatalog platformCatalog) {
        super.onCatalogUpdate(platformCatalog);
        this.platformCatalog = platformCatalog;
        refreshData();
    }

    @Override
    public void onCreated() {
        super.onCreated();
        initView();
        setListener();
        // Draws once with whatever course and catalog data arrived before creation, then sets the
        // flag so later updates redraw directly.
        refreshView();
        isAfterCreatd = true;
    }

    @Override
    public void onLoad() {
        super.onLoad();
        creatOnBeforeOpenResourse();
    }

    @Override
    public void onUnLoad() {
        super.onUnLoad();
        onBeforeOpenResourse = null;
    }

    /**
     * Runs after a resource action. Opening a URL resource sends its progress for this course and
     * resource, and a success triggers a progress refresh. Closing any resource requests the
     * catalog again through the method bridge.
     */
    @Override
    public void onResourceAction(OnResourceListener.Action action, final PlatformResource platformResource) {
        switch (action) {
            case OPEN:
                if (platformResource.getType() == ResourceType.URL) {
                    UploadUrlProgressStore
                            .get(platformCourseInfo.getCourseId()
                                    ,platformResource.getResourceId())
                            .network()
                            .subscribe(new Action1<String>() {
                                @Override
                                public void call(String o) {
                                    handleProgressRefresh(o);
                                }

                                public void handleProgressRefresh(String videoProgress) {
                                    MethodBrideUtil.refreshAfterProgress();
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    // A failed progress report is ignored.
                                }
                            });
                }
                break;
            case CLOSE:
                MethodBridge.call("com.nd.hy.android.platform.course.RequestCatalog");
                break;
            default:
                break;
        }
    }

    /**
     * Returns true only for OPEN on an unlocked resource, and only when user_regist_status is 20
     * or is 0 with course_regist_type 1. Every other path returns false. With no FragmentActivity
     * context, a failed login check or no course info, it returns false without a toast. Otherwise
     * a blocked action shows a toast chosen by the status.
     */
    @Override
    public boolean onBeforeResourceAction(OnResourceListener.Action action, PlatformResource platformResource) {
        Context context = getContext();
        if (context != null && context instanceof FragmentActivity) {
            FragmentActivity activity = (FragmentActivity) context;

            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            if (null != fragmentManager && CourseLoginValidateUtil.loginValidate(fragmentManager)) {
                if (platformCourseInfo != null) {

                    if(onBeforeOpenResourse!=null){
                        // The host hook can veto the action using the train id. A veto returns
                        // false with no toast.
                        if(!onBeforeOpenResourse.onBeforeOpenResourse(activity, CourseLaunchUtil.getTrainId())){
                            return false;
                        }
                    }

                    // Default message. It is shown for unlisted status codes, for status 20 on a
                    // non-OPEN action, and for status 0 unless the action is OPEN with
                    // course_regist_type 1.
                    int stringResId = R.string.course_enroll_hint_choice_enroll;
                    ExtendData courseInfoExtend = platformCourseInfo.getExData();
                    Integer userRegistStatusInteger = courseInfoExtend.get("user_regist_status");
                    int status = userRegistStatusInteger;
                    // For example, status 4 selects the waiting-audit string, reaches the toast
                    // after the switch and returns false.
                    switch (status) {
                        case 1:
                            stringResId = R.string.course_state_will_enroll;
                            break;
                        case 2:
                            stringResId = R.string.course_finish_enroll;
                            break;
                        case 3:
                            stringResId = R.string.course_number_full;
                            break;
                        case 4:
                            stringResId = R.string.course_state_waiting_auditings;
                            break;
                        case 6:
                            stringResId = R.string.course_offline_enroll;
                            break;
                        case 7:
                            stringResId = R.string.course_unlogin;
                            break;
                        case 22:
                            stringResId = R.string.course_course_over;
                            break;
                        case 21:
                            stringResId = R.string.course_will_begin;
                            break;
                        case 20:
                            switch (action) {
                                case OPEN:
                                    return checkLock(platformResource);
                                default:
                                    break;
                            }
                            break;
                        case 23:
                            stringResId = R.string.course_course_unlock_tip;
                            break;
                        case 0:

                            int registType = courseInfoExtend.get("course_regist_type");
                            if (registType == 1) {

                                switch (action) {
                                    case OPEN:
                                        // The enroll request is sent before the lock check and
                                        // whatever its result. A locked resource therefore still
                                        // triggers enrollment while the coin flow starts.
                                        requestEnroll();
                                        return checkLock(platformResource);
                                    default:
                                        break;
                                }
                            }
                            break;
                        default:
                            break;
                    }
                    ToastUtil.showSignToast(stringResId);
                }
            }
        }
        return false;
    }

    /**
     * Instantiates the hook class supplied by CourseLaunchUtil through its no-argument
     * constructor. Any exception is swallowed and the field is left unassigned, so no hook check
     * runs.
     */
    private void creatOnBeforeOpenResourse() {
        Class<? extends OnBeforeOpenResourse> OnBeforeOpenResourseClass = CourseLaunchUtil.getOnBeforeOpenResourse();
        if(OnBeforeOpenResourseClass!=null){
            try {
                onBeforeOpenResourse = OnBeforeOpenResourseClass.newInstance();
            } catch (Exception e) {

            }

        }
    }

    private void initView() {
        mRlMain = (RelativeLayout) findViewById(R.id.rl_main_course_continue);
        mTvTitle = (TextView) findViewById(R.id.tv_tittle_in_continue);
        mTvStart = (TextView) findViewById(R.id.course_tv_start_study);
        mTvContine = (TextView) findViewById(R.id.course_tv_continue_study);

    }

    /**
     * Both buttons record a distinct analytics label but run the same startStudy, which picks the
     * resource itself.
     */
    private void setListener() {
        mTvStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CourseAnalyticsUtil.ele2CourseRecord(getResString(R.string.ele_course_analy_start));
                startStudy();
            }
        });
        mTvContine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CourseAnalyticsUtil.ele2CourseRecord(getResString(R.string.ele_course_analy_continue));
                startStudy();
            }
        });
    }


    /**
     * Hides the banner when course info is missing, when the course is a single resource, or when
     * isShowLearn rejects the user. Otherwise it shows the banner and reads the catalog's extended
     * data. A last studied resource sets the continue button and a hint naming it. Failing that, a
     * first resource sets the start button. With neither, the banner is hidden. With no catalog
     * yet, the banner is shown but its title and buttons keep their current state.
     */
    private void refreshView() {
        if (null != platformCourseInfo && !platformCourseInfo.isSingleResource()){
            if(isShowLearn(platformCourseInfo)) {
                showMain();
                if (platformCatalog != null) {
                    ExtendData catalogExData = platformCatalog.getExtData();
                    Object tmpStudy = catalogExData.get("courseCatalog_last_study_resource");
                    Object tmpStart = catalogExData.get("courseCatalog_first_study_resource");
                    if (tmpStudy != null) {
                        // 存在上次听课节
                        lastStudyResource = (PlatformResource) tmpStudy;
                        mTvTitle.setText(getContext().getString(R.string.course_str_last_learn, lastStudyResource.getTitle()));
                        showContineBtn();
                    } else if (tmpStart != null) {
                        // 存在第一节
                        firstStudyResource = (PlatformResource) tmpStart;
                        mTvTitle.setText(R.string.course_str_job_start_tip);
                        showStartBtn();
                    }else{
                        hideMain();
                    }
                }
            }else {
                hideMain();
            }
        }else{
            hideMain();
        }
    }

    /**
     * Applies the same rule that onBeforeResourceAction uses to allow opening: status 20, or
     * status 0 with course_regist_type 1. For example, status 0 with type 2 gives false.
     */
    private boolean isShowLearn(PlatformCourseInfo platformCourseInfo){
        boolean showLearn = false;
        ExtendData courseInfoExtend = platformCourseInfo.getExData();
        Integer userRegistStatusInteger = courseInfoExtend.get("user_regist_status");
        int status = userRegistStatusInteger;
        switch (status) {
            case 20:
                showLearn = true;
                break;
            case 0:
                int registType = courseInfoExtend.get("course_regist_type");
                if (registType == 1) {
                    showLearn = true;
                }
                break;
            default:
                break;
        }
        return showLearn;
    }

    private void refreshData() {
        if (isAfterCreatd) {
            refreshView();
        }
    }

    private void showStartBtn() {
        mTvContine.setVisibility(View.GONE);
        mTvStart.setVisibility(View.VISIBLE);
    }

    private void showContineBtn() {
        mTvContine.setVisibility(View.VISIBLE);
        mTvStart.setVisibility(View.GONE);
    }


    /**
     * Resumes the last studied resource when one is known, otherwise opens the first. Does nothing
     * if refreshView found neither.
     */
    private void startStudy() {
        PlatformResource resource = lastStudyResource != null ? lastStudyResource : firstStudyResource;
        if (resource != null) {
            openPlatformResource(resource);
        }
    }

    /**
     * Sends the enrollment request on an IO thread and handles the reply on the main thread.
     * Course info is requested again after both success and failure, whatever the outcome.
     */
    private void requestEnroll() {
        if (platformCourseInfo != null) {
            CourseAnalyticsUtil.ele2CourseApply();
            final String trainId = platformCourseInfo.getCourseId();
            CourseAccessStore.get(trainId).network()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<String>() {
                        @Override
                        public void call(String o) {
                            handleEnrollResult(o);
                        }

                        public void handleEnrollResult(String result) {
                            MethodBrideUtil.refreshCourseInfo();
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable o) {
                            handleEnrollError(o);
                        }

                        public void handleEnrollError(Throwable throwable) {
                            MethodBrideUtil.refreshCourseInfo();
                        }
                    });
        }
    }

    private void hideMain() {
        if (mRlMain != null) {
            mRlMain.setVisibility(View.GONE);
        }
    }

    private void showMain() {
        if (mRlMain != null) {
            mRlMain.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Treats a missing fragment manager as passing, whereas onBeforeResourceAction refuses without
     * one.
     */
    private boolean loginValidate() {
        FragmentManager fragmentManager = getFragmentManager();
        return (null == fragmentManager) || CourseLoginValidateUtil.loginValidate(fragmentManager);
    }

    /**
     * Returns null when the plugin context is not a FragmentActivity. Callers skip dialog work in
     * that case.
     */
    private FragmentManager getFragmentManager() {
        Context context = getContext();
        FragmentManager fragmentManager = null;
        if (context != null && context instanceof FragmentActivity) {
            FragmentActivity activity = (FragmentActivity) context;
            fragmentManager = activity.getSupportFragmentManager();
        }
        return fragmentManager;
    }

    /**
     * Unlocked resources pass. A locked one starts the asynchronous coin-certificate query and
     * returns false at once, so the open is blocked while the dialog flow runs. If the resource
     * has a catalog id, that id and the parent title are used. Otherwise the resource's own id and
     * title are used: an empty catalog id with resource id r9 queries chapter r9.
     */
    private boolean checkLock(PlatformResource resource) {
        if (resource.getStatus() == ResourceStatus.LOCK) {

            if (platformCourseInfo != null) {
                String courseId = platformCourseInfo.getCourseId();
                String chapterId = resource.getCatalogId();
                String showTitle = resource.getTitle();
                if (StringUtil.isEmpty(chapterId)) {
                    chapterId = resource.getResourceId();
                } else {
                    showTitle = resource.getParentTitle();
                }
                requestUsableCoin(courseId, chapterId, showTitle);
            }
            return false;
        } else {
            return true;
        }
    }


    /**
     * Queries on an IO thread and handles the reply on the main thread. A usable certificate opens
     * the confirm dialog, and its absence shows an unlock tip. A null result does nothing, and an
     * error shows its message as a toast.
     */
    private void requestUsableCoin(String courseId, final String chapterId, final String title) {
        CourseUsableCoinQueryStore.get(courseId, chapterId).network()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<UsableCoinCertificateStatus>() {
                    @Override
                    public void call(UsableCoinCertificateStatus o) {
                        handleUsableCoinStatus(o);
                    }

                    public void handleUsableCoinStatus(UsableCoinCertificateStatus result) {
                        if (result != null) {


                            boolean hasUsableCoinCert = result.isHasUsableCoinCert();

                            if (hasUsableCoinCert) {
                                showStockDlg(chapterId, title);
                            } else {
                                ToastUtil.showSignToast(R.string.course_catalog_unlock_tip);
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable o) {
                        handleUsableCoinError(o);
                    }

                    public void handleUsableCoinError(Throwable throwable) {
                        ToastUtil.showSignToast(throwable.getMessage());
                    }

                });

    }

    /**
     * Builds the dialog lazily through CourseViewUtil.safeShowDialogFragment under the tag
     * showStockDlg. Nothing is shown when no FragmentManager is available.
     */
    private void showStockDlg(final String chapterId, final String title) {
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null) {

            CourseViewUtil.IDialogBuilder iDialogBuilder = new CourseViewUtil.IDialogBuilder() {
                @Override
                public DialogFragment build() {
                    return buildStockDlg();
                }

                public CommonConfirmDlg buildStockDlg() {
                    return getStockDlg(chapterId, title);
                }

            };

            CourseViewUtil.safeShowDialogFragment(fragmentManager, iDialogBuilder, "showStockDlg");

        }
    }


    /**
     * The left button dismisses the dialog and opens the certificate picker for the same chapter
     * and title. The right button only dismisses it, and the single-button callback is left empty.
     */
    private CommonConfirmDlg getStockDlg(final String chapterId, final String title) {
        final CommonConfirmDlg justStockDlg = new CommonConfirmDlg();
        justStockDlg.setTitle(R.string.course_stock_or_unlock_title);
        justStockDlg.setContent(R.string.course_catalog_stock_or_unlock_content);
        justStockDlg.setLeftBtn(R.string.course_use_stock_btn);
        justStockDlg.setRightBtn(R.string.course_i_known_btn);
        justStockDlg.setOnBtnClickListener(new CommonConfirmDlg.OnBtnClickListener() {
            @Override
            public void OnSingleClickListener() {

            }

            @Override
            public void OnLeftClickListener() {
                justStockDlg.dismiss();
                showUsableCoinCertificateDialogFragment(chapterId, title);

            }

            @Override
            public void OnRightClickListener() {
                justStockDlg.dismiss();
            }
        });

        return justStockDlg;
    }

    /**
     * Opens the coin-certificate picker for this chapter with the combined object id, object type
     * chapter and the title. CourseUseCoinCertificateCallback is handed over as a class. Nothing
     * happens without course info.
     */
    private void showUsableCoinCertificateDialogFragment(String chapterId, String title) {

        if (platformCourseInfo != null) {
            Context context = getContext();

            Object customIdObj = platformCourseInfo.getExData().get("courseinfo_custom_id");
            String courseId = platformCourseInfo.getCourseId();

            CoinCertificateConfig coinCertificateConfig = new CoinCertificateConfig.Builder()
                    .setObjectId(getObjectId(customIdObj, courseId, chapterId))
                    .setObjectType("chapter")
                    .setObjectName(title)
                    .setUseCoinCertificateCallback(CourseUseCoinCertificateCallback.class)
                    .build();

            CoinCertificateProvider.showUsableCoinCertificateDialogFragment(context, coinCertificateConfig);
        }
    }

    /**
     * Joins the ids with underscores, prefixing the custom id when it is present and non-empty.
     * Custom id c1, course k2 and chapter ch3 give c1_k2_ch3. A null or empty custom id gives
     * k2_ch3.
     */
    private String getObjectId(Object customIdObj, String courseId, String chapterId) {
        if (customIdObj != null) {
            String customId = (String) customIdObj;
            if (!StringUtil.isEmpty(customId)) {
                return customId + "_" + courseId + "_" + chapterId;
            }
        }

        return courseId + "_" + chapterId;
    }

    private String getResString(int resId) {
        return getContext().getString(resId);
    }
}
