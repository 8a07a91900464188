/*
 * Runs the study home tab: it reads a global init state and the platform project id, then shows
 * one of three views: a loading view, a static tip, or the main content. When the project id is
 * missing, it asks a service for the user's organizations. If that gives nothing, it falls back to
 * a saved platform, and either path re-enters initShow. showResult fires several background
 * requests and then swaps two child fragments under a radio group, creating each only once and
 * afterwards hiding or showing it. ElearningDataModule.PLATFORM is shared state that most methods
 * read, and two bus events re-run initShow.
 */
package com.nd.hy.android.elearning.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.elearning.ElearningStudy;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.base.Events;
import com.nd.hy.android.elearning.compulsory.initial.Config;
import com.nd.hy.android.elearning.data.depend.ElearningDataModule;
import com.nd.hy.android.elearning.data.manager.BaseEleDataManager;
import com.nd.hy.android.elearning.data.model.AreaInfoVersionResult;
import com.nd.hy.android.elearning.data.model.EleFloatIconInfo;
import com.nd.hy.android.elearning.data.model.UcOrganizationItem;
import com.nd.hy.android.elearning.data.model.UcOrganizations;
import com.nd.hy.android.elearning.data.utils.UCManagerUtil;
import com.nd.hy.android.elearning.navigation.Navigation;
import com.nd.hy.android.elearning.util.ChannelTargetIdUtil;
import com.nd.hy.android.elearning.util.LoginValidateUtil;
import com.nd.hy.android.elearning.util.UmengAnalyticsUtils;
import com.nd.hy.android.elearning.view.base.BaseEleFragment;
import com.nd.hy.android.elearning.view.study.EleStudyMineFragment;
import com.nd.hy.android.elearning.widget.EleHomeFloatingView;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.util.List;

import rx.functions.Action1;

/**
 * 我的学习首页
 */
public class EleStudyTabFragment extends BaseEleFragment implements  View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    /**
     * Bundle key that keeps the checked radio button id across state save; onActivityCreated reads
     * it back.
     */
    private static final String KEY_ELE_CHECKED_RADIO_BUTTON_ID = "ele_checked_radio_button_id";

    private RelativeLayout mEleHeaderRL;

    private ImageView mEleHomeBackButton;
    private RadioGroup mEleRadioGroup;
    private ImageView mEleSearchIV;
    private TextView tvStaticTip;
    private View llMain;
    private View mLoadingView;
    private EleHomeFloatingView mFloatView;

    /**
     * True only when the host activity's intent carries KEY_ISSHOWBACK as true; only then is the
     * back button made visible.
     */
    private boolean isSecondaryPage;

    /**
     * Tags for the two child fragments in the child fragment manager; showFragment looks a tag up
     * before creating, so each child is added at most once per manager.
     */
    private static final String FRAGMENT_TAG_ELE_ALL_STUDY = "ELE_ALL_STUDY_FRAGMENT";
    private static final String FRAGMENT_TAG_ELE_MY_STUDY = "ELE_MY_STUDY_FRAGMENT";
    /**
     * User id for which the review check was last sent; requestUserCheck compares against it so
     * that resuming with the same user does not send the check again.
     */
    private String mUserId;

    @Override
    protected int getLayoutId() {
        return R.layout.ele_fragment_study_tab;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {

        // setRetainInstance keeps this instance across configuration changes, so fields such as
        // mUserId survive recreation.
        setRetainInstance(true);

        // initData must run first because initView reads isSecondaryPage; initView must come
        // before initListener and initShow, which use the view fields it fills.
        initData();
        initView();

        initListener();

        initShow();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Guarded because the view fields may still be null when state is saved.
        if(mEleRadioGroup != null){
            outState.putInt(KEY_ELE_CHECKED_RADIO_BUTTON_ID, mEleRadioGroup.getCheckedRadioButtonId());
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs only on recreation and restores the radio selection stored by onSaveInstanceState.
        if(savedInstanceState != null){
            int eleCheckedButtonId = savedInstanceState.getInt(KEY_ELE_CHECKED_RADIO_BUTTON_ID);
            if(mEleRadioGroup != null){
                mEleRadioGroup.check(eleCheckedButtonId);
            }
        }
    }

    @Override
    public void onResume() {
        // Both requests run on every resume: requestFloatIconInfo sends nothing without a project
        // id, and requestUserCheck skips a user it already checked. showResult also calls both, so
        // the first display can request them twice.
        super.onResume();
        //悬浮窗控件
        requestFloatIconInfo();
        //查询是否审核的接口
        requestUserCheck();
    }

    private void initData() {
        Activity activity = getActivity();
        Intent i = activity.getIntent();
        // A missing extra defaults to false, so the page shows no back button.
        isSecondaryPage = i.getBooleanExtra("KEY_ISSHOWBACK", false);
    }

    private void initView() {

        //loading图标
        mLoadingView = findViewCall(R.id.rl_loader);
        tvStaticTip = findViewCall(R.id.tv_static_tip);
        llMain = findViewCall(R.id.ll_main);

        //悬浮窗控件
        mFloatView = findViewCall(R.id.ele_float_view);

        //模式选择按钮
        mEleHeaderRL = findViewCall(R.id.ele_home_page_header_rl);

        mEleHomeBackButton = findViewCall(R.id.ele_home_iv_back);
        mEleRadioGroup = findViewCall(R.id.ele_radiogroup_study);
        mEleSearchIV = findViewCall(R.id.iv_search);

        // Only this path changes the back button's visibility; otherwise the layout's own setting
        // applies.
        if(isSecondaryPage){
            mEleHomeBackButton.setVisibility(View.VISIBLE);
        }

    }
    private void initListener() {
        if(mEleHomeBackButton != null){
            mEleHomeBackButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Finishes the whole host activity rather than popping a fragment.
                    EleStudyTabFragment.this.getActivity().finish();
                }
            });
        }
        if(mEleRadioGroup != null){
            mEleRadioGroup.setOnCheckedChangeListener(this);
        }
        if(mEleSearchIV != null){
            mEleSearchIV.setOnClickListener(this);
        }
        if(tvStaticTip != null){
            tvStaticTip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tip acts as a retry: state 1 does nothing. State 2 retries the
                    // organization lookup, but only when a user is logged in and the project id is
                    // still empty. State 3 re-runs ElearningStudy.init with the application
                    // context.
                    switch (ElearningStudy.initState) {
                        case 1:
                            break;
                        case 2://已登录但projectId为空时重新通过uc获取
                            if (UCManager.getInstance().getCurrentUser() != null) {
                                String projectId = ElearningDataModule.PLATFORM.getProjectId();
                                if (TextUtils.isEmpty(projectId)) {
                                    showLoading();
                                    requestUcOrganizations();
                                }
                            }
                            break;
                        case 3:
                            showLoading();
                            ElearningStudy.init(AppContextUtils.getContext());
                            break;
                    }
                }
            });
        }
    }


    private void initShow(){
        // Central display decision, re-run after the organization lookup, the saved-platform
        // fallback and both bus events. A state other than 1, 2 or 3 leaves every view as it is.
        switch (ElearningStudy.initState) {
            case 1:
                showLoading();
                break;
            case 2:
                // In state 2, a project id of "123" shows content. An empty id with a logged-in
                // user shows loading and asks for organizations, and an empty id with no user
                // shows the fetch-failure tip.
                String projectId = ElearningDataModule.PLATFORM.getProjectId();
                if (!TextUtils.isEmpty(projectId)) {
                    showResult();
                } else if (UCManager.getInstance().getCurrentUser() != null) {
                    //初始完成,又who_am_i可能无值,通过uc获取
                    showLoading();
                    requestUcOrganizations();
                    break;
                } else {
                    //无当前用户 提示该用户无法使用学习空间
                    showStaticTip( R.string.ele_get_ucorganizations_fail);
                }
                break;
            case 3:
                showStaticTip(R.string.ele_init_fail);
                break;
        }
    }

    private void showResult() {
        // Each request below starts asynchronously, and showPageContent runs at once without
        // waiting for any of their results.
        requestChannelTargetId();
        //        悬浮窗数据请求
        requestFloatIconInfo();
        requestAreaInfo();
        //查询是否审核的接口
        requestUserCheck();
        //显示页面内容
        showPageContent();
    }

    private void requestChannelTargetId() {
        // The fixed key "cloudcourse" is passed; nothing from this call is used by the page.
        ChannelTargetIdUtil.getInstance().initChannelTargetId("cloudcourse");
    }

    //接口调取uc的组织id反查projectid etc.
    private void requestUcOrganizations() {
        try {
            // Any failure in this block, such as no current user, no org info or a null org_id,
            // lands in the catch below, which falls back to the saved platform or shows a tip.
            String orgId = (String) UCManager.getInstance().getCurrentUser().getUserInfo().getOrgExInfo().get("org_id");
            // The response is applied only if the project id is still empty when it arrives; if
            // the id was filled in meanwhile, initShow simply re-renders with it.
            bindLifecycle(getDataLayer().getProjectService()
                    .getUcOrganizations(orgId))
                    .subscribe(new Action1<UcOrganizations>() {
                        @Override
                        public void call(UcOrganizations ucOrganizations) {
                            if (TextUtils.isEmpty(ElearningDataModule.PLATFORM.getProjectId())) {
                                if (ucOrganizations != null) {
                                    List<UcOrganizationItem> items = ucOrganizations.getItems();
                                    if (items != null && !items.isEmpty()) {
                                        // Only the first organization is used; an empty or null
                                        // item list falls back to the saved platform.
                                        UcOrganizationItem ucOrganizationItem = items.get(0);
                                        // Project id, client secret and client id from the first
                                        // item overwrite the platform settings before initShow
                                        // runs, so initShow then finds a non-empty id and shows
                                        // content.
                                        ElearningDataModule.PLATFORM.setProjectId(ucOrganizationItem.getProjectId());
                                        // Config takes an int. A project id of "1024" becomes
                                        // 1024, while a non-numeric id is only logged, leaving
                                        // Config unchanged and PLATFORM holding the string form.
                                        try {
                                            Config.setProjectId(Integer.parseInt(ucOrganizationItem.getProjectId()));
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }
                                        ElearningDataModule.PLATFORM.setClientSecret(ucOrganizationItem.getClientSecret());
                                        ElearningDataModule.PLATFORM.setClientId(Integer.parseInt(ucOrganizationItem.getClientid()));
                                        initShow();
                                    } else {
                                        getSavePlatform();
                                    }
                                } else {
                                    getSavePlatform();
                                }
                            } else {
                                initShow();
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // A request error only shows a snackbar and does not change which of
                            // the three views is visible.
                            showSnackBar(throwable);
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
            // Failures thrown before the request is sent go through the saved-platform fallback
            // instead.
            getSavePlatform();
        }
    }

    /***
     * 获取悬浮窗入口数据
     */
    public void requestFloatIconInfo() {

        // With no project id, no request is sent and the float view keeps its current state.
        final String projectId = ElearningDataModule.PLATFORM.getProjectId();
        if (!TextUtils.isEmpty(projectId)) {
            bindLifecycle(getDataLayer().getProjectService()
                    .getFloatIconInfo(projectId))
                    .subscribe(new Action1<EleFloatIconInfo>() {
                        @Override
                        public void call(EleFloatIconInfo eleFloatIconInfo) {
                            try {
                                // A null response hides the float view. Any exception while
                                // updating the icon also hides it instead of leaving the callback.
                                if(eleFloatIconInfo != null) {
                                    if (mFloatView != null) {
                                        mFloatView.updateIcon(eleFloatIconInfo);
                                    }
                                }else {
                                    if (mFloatView != null) {
                                        mFloatView.setVisibility(View.GONE);
                                    }
                                }
                            } catch (Throwable e) {
                                e.printStackTrace();
                                if (mFloatView != null) {
                                    mFloatView.setVisibility(View.GONE);
                                }
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // Request errors are only logged; no snackbar is shown and the float
                            // view is left as it was.
                            throwable.printStackTrace();
                        }
                    });
        }
    }

    /**
     * 区域配套服务接口
     */
    private void requestAreaInfo() {
        // The returned body is ignored; only failures reach the user, as a snackbar.
        bindLifecycle(getDataLayer().getProjectService().getAreaInfoVersion())
                .subscribe(new Action1<AreaInfoVersionResult>() {
                    @Override
                    public void call(AreaInfoVersionResult areaInfoVersionResult) {
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        showSnackBar(throwable);
                    }
                });
    }

    /**
     * 查询当前用户是否通过审核
     */
    private void requestUserCheck() {
        // Sends the check at most once per user id. For user "A", the first resume sends it and
        // stores "A", later resumes skip it, and switching to "B" sends it again. With an empty
        // project id, nothing is sent and mUserId is left unchanged, so a later call can still
        // send it.
        if (UCManagerUtil.isUserLogin()) {
            String changeUserId = UCManagerUtil.getUserId();
            String projectId = ElearningDataModule.PLATFORM.getProjectId();
            if ((mUserId == null || !mUserId.equals(changeUserId))
                    && !TextUtils.isEmpty(projectId)) {
                // mUserId is stored before the request finishes, so a failed check is not resent
                // for the same user.
                mUserId = changeUserId;
                bindLifecycle(getDataLayer().getProjectService()
                        .userCheck(projectId, 4))
                        .subscribe(new Action1<String>() {
                            @Override
                            public void call(String s) {
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                showSnackBar(throwable);
                            }
                        });
            }
        }
    }

    /**
     * showPageContent, showLoading and showStaticTip each leave exactly one of main body, loading
     * view and tip visible, null-checking each view first.
     */
    private void showPageContent() {
        // 隐藏loading图标
        if(mLoadingView != null){
            mLoadingView.setVisibility(View.GONE);
        }
        // 隐藏显示静态提示View
        if(tvStaticTip != null){
            tvStaticTip.setVisibility(View.GONE);
        }
        // 显示页面主体
        if(llMain != null){
            llMain.setVisibility(View.VISIBLE);
        }
        showHeader();

        showBody();
    }

    private void showLoading() {
        // 隐藏页面主体
        if(llMain != null){
            llMain.setVisibility(View.GONE);
        }
        // 隐藏显示静态提示View
        if(tvStaticTip != null){
            tvStaticTip.setVisibility(View.GONE);
        }
        // 显示loading图标
        if(mLoadingView != null){
            mLoadingView.setVisibility(View.VISIBLE);
        }
    }

    private void showStaticTip(int string) {
        // 隐藏页面主体
        if(llMain != null){
            llMain.setVisibility(View.GONE);
        }
        // 隐藏loading图标
        if(mLoadingView != null){
            mLoadingView.setVisibility(View.GONE);
        }
        // 显示静态提示
        if(tvStaticTip != null){
            tvStaticTip.setVisibility(View.VISIBLE);
            // setText with an int treats the argument as a string resource id.
            tvStaticTip.setText(string);
        }
    }


private void showHeader(){
    showEleModeHeader();
}

    private void showBody(){
        showEleModeBody();
    }



    private void showEleModeHeader() {
        if(mEleHeaderRL != null){
            mEleHeaderRL.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rebuilds the body from the current selection. Any id other than the all-study button is
     * treated as my study, which needs login validation. When validation fails, the selection is
     * switched back to all-study.
     */
    private void showEleModeBody() {
        if(mEleRadioGroup != null){
            int radioButtonId = mEleRadioGroup.getCheckedRadioButtonId();
            if (radioButtonId == R.id.ele_rb_study_all) {
                showEleBodyFragment(FRAGMENT_TAG_ELE_ALL_STUDY);
            } else {
                if (LoginValidateUtil.loginValidate(getActivity().getSupportFragmentManager())) {
                    showEleBodyFragment(FRAGMENT_TAG_ELE_MY_STUDY);
                }else{
                    if(mEleRadioGroup != null){
                        mEleRadioGroup.check(R.id.ele_rb_study_all);
                    }
                }
            }
        }
    }



    private void getSavePlatform() {
        // After the saved platform is loaded, a non-empty project id goes back through initShow;
        // otherwise the fetch-failure tip is shown.
        ElearningStudy.getSavePlatform();
        if (!TextUtils.isEmpty(ElearningDataModule.PLATFORM.getProjectId())) {
            initShow();
        } else {
            showStaticTip( R.string.ele_get_ucorganizations_fail);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_search) {
            UmengAnalyticsUtils.eventHomeStudySearch(getActivity());
            // The project id passed here is read at click time and may still be empty if content
            // was never loaded.
            Navigation.toKeywordSearch(getActivity(), BaseEleDataManager.getUserId(),
                    ElearningDataModule.PLATFORM.getProjectId(), 0);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // The id may be -1 when nothing is checked; onEleRadioButtonCheckChange then takes the
        // my-study path.
        onEleRadioButtonCheckChange(i);
    }

    /**
     * Checking all-study after a failed login validation fires this listener again with the
     * all-study id, which then shows that fragment.
     */
    private void onEleRadioButtonCheckChange(int i) {
        if (i == R.id.ele_rb_study_all) {
            //显示全部学习界面
            showEleBodyFragment(FRAGMENT_TAG_ELE_ALL_STUDY);
        } else {
            //我的学习Tab
            if (LoginValidateUtil.loginValidate(getActivity().getSupportFragmentManager())) {
                showEleBodyFragment(FRAGMENT_TAG_ELE_MY_STUDY);
            } else {
                if(mEleRadioGroup != null){
                    mEleRadioGroup.check(R.id.ele_rb_study_all);
                }
            }
        }
    }

    /**
     * 选择显示全部学习Fragment或者其他
     *
     * @param tag Tag
     */
    private void showEleBodyFragment(String tag) {
        // Any tag other than the all-study tag is treated as my study; the other child is hidden
        // before the chosen one is shown.
        if (tag.contentEquals(FRAGMENT_TAG_ELE_ALL_STUDY)) {
            hideEleMyStudyFragment();
            showEleAllStudyFragment();
        } else {
            hideEleAllStudyFragment();
            showEleMyStudyFragment();
        }
    }

    private void hideEleMyStudyFragment() {
        hideFragment(FRAGMENT_TAG_ELE_MY_STUDY);
    }

    private void showEleAllStudyFragment() {
        showFragment(FRAGMENT_TAG_ELE_ALL_STUDY);
    }

    private void hideEleAllStudyFragment() {
        hideFragment(FRAGMENT_TAG_ELE_ALL_STUDY);
    }

    private void showEleMyStudyFragment() {
        showFragment(FRAGMENT_TAG_ELE_MY_STUDY);
    }

    /**
     * Re-runs the display decision when login succeeds, then clears the sticky event with this
     * name.
     */
    @ReceiveEvents(name = "aucUserLoginSuccess")
    private void onUserLoginSuccess() {
        initShow();
        Events.clearStickyEvents("aucUserLoginSuccess");
    }

    @ReceiveEvents(name = "afterIndustryEduAppInit")
    private void afterIndustryEduAppInit() {
        // Same display decision, run when this bus event arrives.
        initShow();
    }


    /**
     * Committing with state loss allowed lets this run even after state is saved, though such a
     * change can be dropped if the manager is restored.
     */
    private void hideFragment(String tag) {
        FragmentManager fm = getChildFragmentManager();
        Fragment fragment = fm.findFragmentByTag(tag);
        if (fragment != null && !fragment.isHidden()) {
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.hide(fragment);
            transaction.commitAllowingStateLoss();
        }
        // Pending transactions run right away, even when nothing was committed, so a following
        // showFragment finds the hide already applied.
        fm.executePendingTransactions();
    }

    private void showFragment(String tag) {
        FragmentManager fm = getChildFragmentManager();
        Fragment fragment = fm.findFragmentByTag(tag);
        FragmentTransaction transaction = fm.beginTransaction();
        // A child is created and added only on its first show; later calls show or hide the same
        // instance, so each child keeps its own state across tab switches.
        if (fragment == null) {
            fragment = createFragment(tag);

            transaction.add(R.id.ele_framelayout_study_tab, fragment, tag);
        }
        // A freshly added fragment is not hidden, so show is needed only for an existing hidden
        // one.
        if (fragment != null && fragment.isHidden()) {
            transaction.show(fragment);
        }
        transaction.commitAllowingStateLoss();
        fm.executePendingTransactions();
    }

    /**
     * Tags other than the two known ones return null.
     */
    private Fragment createFragment(String tag) {
        Fragment fragment = null;
        if (tag.equals(FRAGMENT_TAG_ELE_ALL_STUDY)) {
            fragment = new EleStudyFragment();
        }else if(tag.equals(FRAGMENT_TAG_ELE_MY_STUDY)){
            // The my-study child gets the user id and project id current at its first creation.
            fragment = EleStudyMineFragment.newInstance(BaseEleDataManager.getUserId(), ElearningDataModule.PLATFORM.getProjectId());
        }
        return fragment;
    }
}
