/*
 * Drives the enrollment bar of a course page. Each course update stores the course info, then
 * either hides the bar or shows it and calls refreshView, based on the user_regist_status
 * extension value. refreshView turns that status, and for status 0 the course_regist_type, into
 * label text, enabled state and a secondary line showing a count or a date. A click must first
 * pass the login check. It then opens an unlock dialog flow for status 23; for any other status it
 * sends an access request on an IO thread and asks for a full course refresh on the main thread.
 * The views are looked up in onCreated before the listener and the first refresh, and every later
 * method dereferences them.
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
import com.nd.hy.android.course.R;
import com.nd.hy.android.course.coincertificatecallback.CourseUseCoinCertificateCallback;
import com.nd.hy.android.course.utils.CourseAnalyticsUtil;
import com.nd.hy.android.course.utils.CourseLoginValidateUtil;
import com.nd.hy.android.course.utils.CourseViewUtil;
import com.nd.hy.android.course.utils.MethodBrideUtil;
import com.nd.hy.android.course.utils.StringUtil;
import com.nd.hy.android.course.utils.TimeUtil;
import com.nd.hy.android.course.utils.ToastUtil;
import com.nd.hy.android.course.widget.dialog.CommonConfirmDlg;
import com.nd.hy.android.elearning.course.data.store.CourseAccessStore;
import com.nd.hy.android.platform.course.core.expand.plugins.base.AbsCsPlugin;
import com.nd.hy.android.platform.course.core.model.ExtendData;
import com.nd.hy.android.platform.course.core.model.PlatformCourseInfo;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.hy.android.share.ShareManager;
import com.nd.hy.android.share.widget.ShareDialog;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class CourseEnrollPlugin extends AbsCsPlugin {

    /**
     * Clickable container of the bar; its enabled flag decides whether clicks reach onClickEnroll
     * in a usable state.
     */
    private RelativeLayout mRlEnroll;
    private TextView mtvEnroll;
    private TextView mtvlastnum;
    /**
     * Latest course info from onCourseUpdate. It is null before the first update and after an
     * update with null, and every reader checks that.
     */
    private PlatformCourseInfo platformCourseInfo;

    public CourseEnrollPlugin(PluginContext pluginContext, PluginEntry pluginEntry){
        super(pluginContext, pluginEntry);
    }

    /**
     * Order matters here: initView fills the view fields that setListener and refreshView use.
     * refreshView does nothing while no course info has arrived yet.
     */
    @Override
    public void onCreated() {
        super.onCreated();
        initView();
        setListener();
        refreshView();
    }

    @Override
    public void onCourseUpdate(PlatformCourseInfo courseInfo){
        super.onCourseUpdate(courseInfo);
        platformCourseInfo = courseInfo;
        if(courseInfo != null) {
            // The extension value is cast to Integer and unboxed, so the key is expected to be
            // present on every non-null course.
            int status = (Integer) courseInfo.getExData().get("user_regist_status");
            switch (status) {
                case 20:
                    hideEnroll();
                    break;
                default:
                    // When the bar is hidden, this calls show(true) and then refreshView(), so
                    // the bar's text and enabled state are updated in this call.
                    if(isVisible()) {
                        refreshView();
                    } else {
                        showEnroll();
                        refreshView();
                    }
                    break;
            }
        } else {
            hideEnroll();
        }
    }

    private void initView() {
        mRlEnroll = (RelativeLayout) findViewById(R.id.ele_rl_course_enroll);
        mtvEnroll = (TextView) findViewById(R.id.ele_tv_course_enroll);
        mtvlastnum = (TextView) findViewById(R.id.ele_tv_course_last_num);
    }

    private void setListener() {
        mRlEnroll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickEnroll();
            }
        });
    }

    /**
     * A failed login check or missing course info ends the click with no effect.
     */
    private void onClickEnroll() {
        if (!loginValidate() || platformCourseInfo == null) {
            return;
        }
        final ExtendData courseInfoExtend = platformCourseInfo.getExData();
        int status = (Integer) courseInfoExtend.get("user_regist_status");
        switch (status) {
            // Status 23 makes no request; the unlock type chooses which dialog opens. Type 1 asks
            // the user first, type 3 goes straight to the coin certificate dialog, and other types
            // do nothing.
            case 23:
                int unLockType = (int) courseInfoExtend.get("courseinfo_unlocktype");
                switch (unLockType) {
                    case 1:
                        showStockOrUnLockDlg();
                        break;
                    case 2:
                        Object isPassAllObj = courseInfoExtend.get("courseinfo_pass_all_prior_course");
                        // If the prior-course flag is absent, the click does nothing; if false,
                        // only an explanatory dialog appears.
                        if (isPassAllObj != null) {
                            boolean isPassAll = (boolean) isPassAllObj;
                            if (isPassAll) {
                                showUsableCoinCertificateDialogFragment();
                            } else {
                                showUnPassAllDlg();
                            }
                        }
                        break;
                    case 3:
                        showUsableCoinCertificateDialogFragment();
                        break;
                }
                break;
            default:
                // Any other status records an analytics event and sends the access request for
                // this course id.
                CourseAnalyticsUtil.ele2CourseApply();
                // The request runs on the IO scheduler and its callbacks run on the main thread.
                // The returned string is ignored, and the course info is refreshed on success.
                CourseAccessStore.get(platformCourseInfo.getCourseId()).network()
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
                    @Override public void call(String result) {
                        //刷新整个界面
                        MethodBrideUtil.refreshCourseInfo();
                    }
                }, new Action1<Throwable>() {
                    @Override public void call(Throwable throwable) {
                        // Errors without a message show no toast, but still trigger the same
                        // course refresh.
                        if (throwable != null && throwable.getMessage() != null) {
                            ToastUtil.showSignToast(throwable.getMessage());
                        }
                        //刷新整个界面
                        MethodBrideUtil.refreshCourseInfo();
                    }
                });
                break;
        }
    }


    /**
     * Maps the stored status to the bar's appearance. Codes 5, 7 and 23 enable the bar; 20 and
     * unknown codes hide it; the rest disable it. 1 and 21 also show a date.
     */
    private void refreshView() {
        if (platformCourseInfo != null) {
            final ExtendData courseInfoExtend = platformCourseInfo.getExData();
            int userstatus = (Integer) courseInfoExtend.get("user_regist_status");
            switch (userstatus) {
                // Status 0 defers to the registration type for both the label and visibility.
                case 0:
                    int registType = (int) courseInfoExtend.get("course_regist_type");
                    refreshRegistStatus(registType);
                    break;
                case 1:
                    // The start time value goes to the two-argument overload, which adds a
                    // formatted date line when the value is not null.
                    unEnableEnroll(R.string.course_state_will_enroll, courseInfoExtend.get("courseinfo_regist_start_time"));
                    break;
                case 2:
                    unEnableEnroll(R.string.course_finish_enroll);
                    break;
                case 3:
                    unEnableEnroll(R.string.course_number_full);
                    break;
                case 4:
                    unEnableEnroll(R.string.course_state_waiting_auditings);
                    break;
                case 5:
                    enableEnroll(R.string.course_state_enroll_again, true);
                    break;
                case 6:
                    unEnableEnroll(R.string.course_offline_enroll);
                    break;
                case 7:
                    enableEnroll(R.string.course_unlogin, false);
                    break;
                case 20:
                    hideEnroll();
                    break;
                case 21:
                    unEnableEnroll(R.string.course_will_begin, courseInfoExtend.get("courseinfo_course_start_time"));
                    break;
                case 22:
                    unEnableEnroll(R.string.course_course_over);
                    break;
                case 23:
                    enableEnroll(R.string.course_course_unlock, false);
                    break;
                default:
                    hideEnroll();
                    break;
            }
        }
    }

    /**
     * Types 2 and 3 enable the bar with the count line, type 4 disables it, and type 1 or any
     * unknown type hides it.
     */
    private void refreshRegistStatus(int registType) {
        switch (registType) {
            case 2:
            case 3:
                enableEnroll(R.string.course_join_this_course, true);
                break;
            case 4:
                unEnableEnroll(R.string.course_offline_enroll);
                break;
            case 1:
                hideEnroll();
                break;
            default:
                hideEnroll();
                break;
        }
    }

    private void showEnroll() {
        show(true);
    }

    private void hideEnroll() {
        hide();
    }

    /**
     * Enables the bar with the given label. The secondary line appears only when showccessCount is
     * true, course info exists and limit_access_count is non-zero. It then shows limit minus
     * avaliable_access_count; for example, a limit of 50 and an available count of 20 display 30.
     */
    private void enableEnroll(int stringId, boolean showccessCount) {
        mRlEnroll.setEnabled(true);
        mtvEnroll.setText(stringId);
        if (platformCourseInfo != null && showccessCount) {
            ExtendData courseInfoExtend = platformCourseInfo.getExData();
            int limitAccessCount = (int) courseInfoExtend.get("limit_access_count");
            if (limitAccessCount == 0) {
                mtvlastnum.setVisibility(View.GONE);
            } else {
                mtvlastnum.setVisibility(View.VISIBLE);
                int availableAccessCount = (int) courseInfoExtend.get("avaliable_access_count");
                mtvlastnum.setText(getContext().getResources().getString(R.string.course_enroll_last_num, (limitAccessCount - availableAccessCount)));
            }
        } else {
            mtvlastnum.setVisibility(View.GONE);
        }
    }


    /**
     * Disabled state with no secondary line, used for statuses that carry no date.
     */
    private void unEnableEnroll(int stringId) {
        mRlEnroll.setEnabled(false);
        mtvEnroll.setText(stringId);
        mtvlastnum.setVisibility(View.GONE);
    }

    /**
     * The time must be a String in the ISO form TimeUtil.isoToDate parses. It is reformatted by
     * getDateStr into the course_enroll_time text; a null time hides the line.
     */
    private void unEnableEnroll(int stringId, Object time) {
        mRlEnroll.setEnabled(false);
        mtvEnroll.setText(stringId);
        if (time != null) {
            mtvlastnum.setVisibility(View.VISIBLE);
            String sTime = (String) time;
            String timeStr = TimeUtil.getDateStr(TimeUtil.isoToDate(sTime));
            mtvlastnum.setText(getContext().getResources().getString(R.string.course_enroll_time, timeStr));
        } else {
            mtvlastnum.setVisibility(View.GONE);
        }
    }


    /**
     * A fragment manager is available only when the plugin's context is a FragmentActivity;
     * otherwise null is returned and the dialog helpers show nothing.
     */
    private FragmentManager getFragmentManager() {
        Context context = getContext();
        if (context != null && context instanceof FragmentActivity) {
            return ((FragmentActivity) context).getSupportFragmentManager();
        }
        return null;
    }

    /**
     * When no fragment manager exists the check returns true, so the click goes ahead without
     * calling CourseLoginValidateUtil.
     */
    private boolean loginValidate() {
        FragmentManager fm = getFragmentManager();
        return fm == null || CourseLoginValidateUtil.loginValidate(fm);
    }

    /**
     * After the base show, any share dialog still open on the ShareManager instance is dismissed
     * so it does not stay over the page.
     */
    @Override
    public void show() {
        super.show();
        ShareManager shareManager = ShareManager.instance();
        if (shareManager != null) {
            ShareDialog shareDialog = shareManager.shareDialog;
            if (shareDialog != null && shareDialog.isShowing()) {
                shareDialog.dismiss();
            }
        }
    }

    /**
     * The dialog is created through the builder passed to CourseViewUtil.safeShowDialogFragment
     * under the tag stockOrUnLockDlg; nothing is shown without a fragment manager.
     */
    private void showStockOrUnLockDlg() {
        FragmentManager fm = getFragmentManager();
        if (fm != null) {
            CourseViewUtil.safeShowDialogFragment(fm, new CourseViewUtil.IDialogBuilder() {
                @Override
                public DialogFragment build() {
                    return createDialog();
                }

                private CommonConfirmDlg createDialog() {
                    return getStockOrUnLockDlg();
                }
            }, "stockOrUnLockDlg");
        }
    }

    /**
     * Same pattern as showStockOrUnLockDlg, tagged unPassAllDlg, shown when the prior courses are
     * not all passed.
     */
    private void showUnPassAllDlg() {
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null) {
            CourseViewUtil.safeShowDialogFragment(fragmentManager, new CourseViewUtil.IDialogBuilder() {
                @Override
                public DialogFragment build() {
                    return createDialog();
                }

                private CommonConfirmDlg createDialog() {
                    return getUnPassAllDlg();
                }
            }, "unPassAllDlg");
        }
    }

    /**
     * Single-button notice. Only the single button has an action, which dismisses the dialog; the
     * left and right callbacks are left empty.
     */
    private CommonConfirmDlg getUnPassAllDlg() {
        final CommonConfirmDlg unPassAllDlg = new CommonConfirmDlg();
        unPassAllDlg.setTitle(R.string.ele_cs_alert);
        unPassAllDlg.setContent(R.string.course_stock_and_unlock_content);
        unPassAllDlg.setSingleBtn(R.string.course_i_known_btn);
        unPassAllDlg.setShowSingleBtn(true);
        unPassAllDlg.setOnBtnClickListener(new CommonConfirmDlg.OnBtnClickListener() {
            @Override
            public void OnSingleClickListener() {
                unPassAllDlg.dismiss();
            }

            @Override
            public void OnLeftClickListener() {

            }

            @Override
            public void OnRightClickListener() {

            }
        });
        return unPassAllDlg;
    }

    /**
     * Two-button dialog. The left button dismisses it and then opens the coin certificate dialog;
     * the right button only dismisses it.
     */
    private CommonConfirmDlg getStockOrUnLockDlg() {
        final CommonConfirmDlg stockOrUnLockDlg = new CommonConfirmDlg();
        stockOrUnLockDlg.setTitle(R.string.course_stock_or_unlock_title);
        stockOrUnLockDlg.setContent(R.string.course_course_stock_or_unlock_content);
        stockOrUnLockDlg.setLeftBtn(R.string.course_use_stock_btn);
        stockOrUnLockDlg.setRightBtn(R.string.course_i_known_btn);
        stockOrUnLockDlg.setOnBtnClickListener(new CommonConfirmDlg.OnBtnClickListener() {
            @Override
            public void OnSingleClickListener() {

            }

            @Override
            public void OnLeftClickListener() {
                stockOrUnLockDlg.dismiss();
                showUsableCoinCertificateDialogFragment();
            }

            @Override
            public void OnRightClickListener() {
                stockOrUnLockDlg.dismiss();
            }
        });
        return stockOrUnLockDlg;
    }

    /**
     * Builds the coin certificate config from the course's object id and title, with type "course"
     * and CourseUseCoinCertificateCallback as the callback class; it does nothing without course
     * info.
     */
    private void showUsableCoinCertificateDialogFragment() {
        if (platformCourseInfo != null) {
            Context context = getContext();

            ExtendData exData = platformCourseInfo.getExData();
            Object customIdObj = exData.get("courseinfo_custom_id");
            String courseId = platformCourseInfo.getCourseId();
            CoinCertificateConfig config = new CoinCertificateConfig.Builder()
                    .setObjectId(getObjectId(customIdObj, courseId))
                    .setObjectName(platformCourseInfo.getTitle())
                    .setObjectType("course")
                    .setUseCoinCertificateCallback(CourseUseCoinCertificateCallback.class)
                    .build();
            CoinCertificateProvider.showUsableCoinCertificateDialogFragment(context, config);
        }
    }

    /**
     * Prefixes the course id with a non-empty custom id. For example, custom id "abc" and course
     * id "123" give "abc_123"; a null or empty custom id returns just "123".
     */
    private String getObjectId(Object customIdObj, String courseId) {
        String objectId;
        if (customIdObj != null) {
            String customId = (String) customIdObj;
            if (!StringUtil.isEmpty(customId)) {
                objectId = customId + "_" + courseId;
                return objectId;
            }
        }
        return courseId;
    }
}
