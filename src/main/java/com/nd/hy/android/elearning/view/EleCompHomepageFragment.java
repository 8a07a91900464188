/*
 * Runs the compulsory-study home screen, where a header radio group swaps a child container
 * between a discover-courses fragment and a my-study fragment, and a "..." popup offers search,
 * Q&A and downloads. Startup reads ElearningStudy.initState to choose a loading view, a static tip
 * or the page content. When no project id is set yet, it asks for the UC organizations of the
 * current user's org, stores the first item as the platform and re-runs initShow; on any failure
 * it falls back to the saved platform. Showing content also fires the channel, float-icon,
 * area-info and user-check requests. Login and app-init bus events re-run initShow, and the
 * checked tab is saved in onSaveInstanceState and restored in onActivityCreated.
 */
package com.nd.hy.android.elearning.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.elearning.ElearningStudy;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.base.Events;
import com.nd.hy.android.elearning.compulsory.initial.Config;
import com.nd.hy.android.elearning.compulsory.view.MainFragment;
import com.nd.hy.android.elearning.data.depend.ElearningDataModule;
import com.nd.hy.android.elearning.data.manager.BaseEleDataManager;
import com.nd.hy.android.elearning.data.model.AreaInfoVersionResult;
import com.nd.hy.android.elearning.data.model.EleFloatIconInfo;
import com.nd.hy.android.elearning.data.model.EleHeaderMenuItem;
import com.nd.hy.android.elearning.data.model.UcOrganizationItem;
import com.nd.hy.android.elearning.data.model.UcOrganizations;
import com.nd.hy.android.elearning.data.utils.UCManagerUtil;
import com.nd.hy.android.elearning.navigation.Navigation;
import com.nd.hy.android.elearning.util.ChannelTargetIdUtil;
import com.nd.hy.android.elearning.util.LoginValidateUtil;
import com.nd.hy.android.elearning.util.UmengAnalyticsUtils;
import com.nd.hy.android.elearning.view.base.BaseEleFragment;
import com.nd.hy.android.elearning.view.download.EleDownloadManagerActivity;
import com.nd.hy.android.elearning.view.qa.EleQAActivity;
import com.nd.hy.android.elearning.widget.EleHomeFloatingView;
import com.nd.hy.android.elearning.widget.PopWindow.EleHeaderMenuPopWindows;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * 学习主页面/ 强制学习主页面
 */

public class EleCompHomepageFragment extends BaseEleFragment implements View.OnClickListener, AdapterView.OnItemClickListener, RadioGroup.OnCheckedChangeListener {

    /**
     * Tags under which the two body fragments are registered in the child FragmentManager, so
     * hideFragment and showFragment can find an existing instance instead of creating a second
     * one.
     */
    private static final String FRAGMENT_TAG_COMP_MY_STUDY = "COMP_MY_STUDY_FRAGMENT";
    private static final String FRAGMENT_TAG_COMP_DISCOVER_COURSE = "COMP_DISCOVER_COURSE_FRAGMENT";
    /**
     * Bundle key for the checked header radio button id.
     */
    private static final String KEY_COMP_CHECKED_RADIO_BUTTON_ID = "comp_checked_radio_button_id";

    private RadioGroup mCompRadioGroup;
    private RelativeLayout mCompHeaderRL;
    private ImageView mCompMenuIV;
    private View mLoadingView;
    private TextView tvStaticTip;
    private View llMain;
    private EleHomeFloatingView mFloatView;
    private EleHeaderMenuPopWindows mCompMenuSpinner;
    /**
     * Hides the mask view whenever the "..." popup closes, however it was closed.
     */
    MenuDismissListener mCompMenuSpinnerDismissListener;
    private View mCompMenuMaskView;
    /**
     * Id of the user the last user check was sent for, so that onResume repeats the check only
     * after the logged-in user changes.
     */
    private String mUserId;

    @Override
    protected int getLayoutId() {
        return R.layout.ele_fragment_comp_homepage;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // Keeps the fragment instance across configuration changes, so fields such as mUserId
        // survive. The init order matters: listeners are attached to views found in initView, and
        // initShow runs last because it may reach showResult, which uses those views and
        // listeners.
        setRetainInstance(true);
        initData();
        initView();
        initListener();
        initShow();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mCompRadioGroup != null) {
            // getCheckedRadioButtonId gives -1 when no button is checked, and that value is saved
            // as is.
            outState.putInt(KEY_COMP_CHECKED_RADIO_BUTTON_ID, mCompRadioGroup.getCheckedRadioButtonId());
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (savedInstanceState != null) {
            // getInt returns 0 when the key is absent, and that value is still passed to check.
            int compCheckedButtonId = savedInstanceState.getInt(KEY_COMP_CHECKED_RADIO_BUTTON_ID);
            if (mCompRadioGroup != null) {
                mCompRadioGroup.check(compCheckedButtonId);
            }
        }
    }

    @Override
    public void onResume() {
        // Both requests return early while the platform project id is empty, so an early resume
        // before the platform is ready sends nothing.
        super.onResume();
        requestFloatIconInfo();
        requestUserCheck();
    }

    private void initData() {

    }

    private void initView() {
        mLoadingView = (View) findViewCall(R.id.rl_loader);
        tvStaticTip = (TextView) findViewCall(R.id.tv_static_tip);
        llMain = (View) findViewCall(R.id.ll_main);
        mFloatView = (EleHomeFloatingView) findViewCall(R.id.ele_float_view);

        mCompHeaderRL = (RelativeLayout) findViewCall(R.id.mand_home_page_header_rl);
        mCompRadioGroup = (RadioGroup) findViewCall(R.id.mand_home_page_header_rg);
        // The listener is not registered yet at this point, so this check shows no body fragment.
        // showCompModeBody later reads the checked id to pick one. A user who is not logged in
        // keeps the layout's default selection.
        if (mCompRadioGroup != null && UCManagerUtil.isUserLogin()) {
            mCompRadioGroup.check(R.id.mand_rb_study_mine);
        }
        mCompMenuIV = (ImageView) findViewCall(R.id.mand_home_page_header_more_iv);
        mCompMenuSpinner = new EleHeaderMenuPopWindows(getActivity());
        mCompMenuMaskView = (View) findViewCall(R.id.ele_comp_home_page_mask_view);

        // 初始化强制学习首页的“...”下拉菜单
        initCompMenuSpinner();
    }

    private void initListener() {

        if (mCompRadioGroup != null) {
            mCompRadioGroup.setOnCheckedChangeListener(this);
        }

        // 列表右侧的“...”图标点击事件（搜索、下载、答疑）
        if (mCompMenuIV != null) {
            // The mask is shown before the popup opens, and MenuDismissListener hides it again.
            mCompMenuIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCompMenuMaskView != null) {
                        mCompMenuMaskView.setVisibility(View.VISIBLE);
                    }
                    if (mCompMenuSpinner != null && mCompHeaderRL != null) {
                        mCompMenuSpinner.showPopupWindow(mCompHeaderRL);
                    }
                }
            });
        }

        // 列表右侧“...”图标下拉菜单监听器，以便图标点击时显示的陰影在菜单消失后隐藏
        mCompMenuSpinnerDismissListener = new MenuDismissListener();
        if (mCompMenuSpinner != null) {
            mCompMenuSpinner.setOnDismissListener(mCompMenuSpinnerDismissListener);
        }

        if (tvStaticTip != null) {
            tvStaticTip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only states 2 and 3 respond to a tap on the tip. In state 2, a logged-in
                    // user with an empty project id retries the organization request, and a tap
                    // does nothing once a project id exists. In state 3, initialization is run
                    // again with the application context.
                    switch (ElearningStudy.initState) {
                        case 2:
                            if (UCManager.getInstance().getCurrentUser() != null) {
                                String ucProjectId = ElearningDataModule.PLATFORM.getProjectId();
                                if (TextUtils.isEmpty(ucProjectId)) {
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

    /**
     * 主页面标签右侧“...”下拉菜单初始化
     */
    private void initCompMenuSpinner() {
        // The integer passed with each item is its type code, which onItemClick matches: 4 search,
        // 5 Q&A, 6 download. The order in which items are added is the order of the positions that
        // onItemClick indexes into getDataList.
        List<EleHeaderMenuItem> spinnerMenuItems = new ArrayList<EleHeaderMenuItem>();
        EleHeaderMenuItem menu;

        menu = new EleHeaderMenuItem(R.drawable.ele_general_top_icon_search_normal, getString(R.string.ele_search), 4);
        spinnerMenuItems.add(menu);

        menu = new EleHeaderMenuItem(R.drawable.ele_general_bottom_icon_chat_normal, getString(R.string.ele_study_mine_answer), 5);
        spinnerMenuItems.add(menu);

        menu = new EleHeaderMenuItem(R.drawable.elearning_top_icon_download_normal, getString(R.string.ele_study_mine_download), 6);
        spinnerMenuItems.add(menu);

        if (mCompMenuSpinner != null) {
            mCompMenuSpinner.initCompPop(spinnerMenuItems, this, 0);
        }
    }

    //右上角下拉菜单监听器
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mCompMenuSpinner != null) {
            // Dismissing the popup first also hides the mask through MenuDismissListener before
            // any navigation starts.
            mCompMenuSpinner.dismiss();
        }

        List<EleHeaderMenuItem> menuItems = mCompMenuSpinner.getDataList();
        if (menuItems != null) {
            // The position indexes the same list that initCompMenuSpinner handed to the popup.
            EleHeaderMenuItem item = menuItems.get(position);

            switch (item.getType()) {

                case 5:
                    Intent intent = new Intent(getActivity(), EleQAActivity.class);
                    startActivity(intent);
                    break;

                case 6:
                    EleDownloadManagerActivity.startActivity(EleDownloadManagerActivity.class, getActivity(), BaseEleDataManager.getUserId());
                    // Only the download entry also logs an analytics event.
                    UmengAnalyticsUtils.eventMyStudyFunc(getActivity(), "下载");
                    break;

                case 4:
                    Navigation.toKeywordSearch(getActivity(), BaseEleDataManager.getUserId(), ElearningDataModule.PLATFORM.getProjectId(), 0);
                    break;

            }
        }
    }

    private void initShow() {
        // Only states 1, 2 and 3 change the views; any other value leaves the screen as it was.
        switch (ElearningStudy.initState) {
            case 1:
                showLoading();
                break;
            case 2: {
                // Worked case: the state is 2, the project id is empty and a user is logged in.
                // The loader shows and requestUcOrganizations runs. Its success handler stores the
                // first organization's project id and calls initShow again, which now finds the id
                // and goes to showResult.
                String ucProjectId = ElearningDataModule.PLATFORM.getProjectId();
                if (!TextUtils.isEmpty(ucProjectId)) {
                    showResult();
                } else if (UCManager.getInstance().getCurrentUser() != null) {
                    showLoading();
                    requestUcOrganizations();
                } else {
                    showStaticTip(R.string.ele_get_ucorganizations_fail);
                }
            }
            break;
            case 3:
                showStaticTip(R.string.ele_init_fail);
                break;
        }
    }

    private void showResult() {
        // The requests run before the content is revealed, and their results arrive
        // asynchronously. requestFloatIconInfo and requestUserCheck also run on every resume, and
        // the mUserId guard keeps the user check from going out twice for the same user.
        requestChannelTargetId();
        requestFloatIconInfo();
        requestAreaInfo();
        requestUserCheck();
        showPageContent();
    }

    // 获取渠道标识
    private void requestChannelTargetId() {
        ChannelTargetIdUtil.getInstance().initChannelTargetId("cloudcourse");
    }


    private void requestUcOrganizations() {
        try {
            // Any null along the user, info or org map chain throws before the request starts, and
            // the catch falls back to the saved platform.
            String orgId = (String) UCManager.getInstance().getCurrentUser().getUserInfo().getOrgExInfo().get("org_id");
            // bindLifecycle ties the subscription to this fragment's lifecycle.
            bindLifecycle(getDataLayer().getProjectService().getUcOrganizations(orgId))
                    .subscribe(new Action1() {
                        @Override
                        public void call(Object arg) {
                            handleUcOrganizations((UcOrganizations) arg);
                        }

                        void handleUcOrganizations(UcOrganizations ucOrganizations) {
                            // The project id is checked again because it may have been set while
                            // the request was in flight. In that case nothing is overwritten, and
                            // getSavePlatform decides what to show.
                            if (TextUtils.isEmpty(ElearningDataModule.PLATFORM.getProjectId())) {
                                if (ucOrganizations != null) {
                                    List<UcOrganizationItem> ucOrganizationItems = ucOrganizations.getItems();
                                    if (ucOrganizationItems != null && !ucOrganizationItems.isEmpty()) {
                                        // Only the first organization item is used, even when
                                        // several are returned.
                                        UcOrganizationItem ucOrganizationItem = ucOrganizationItems.get(0);
                                        ElearningDataModule.PLATFORM.setProjectId(ucOrganizationItem.getProjectId());
                                        try {
                                            // A project id that is not numeric only fails to reach
                                            // Config; the string id already stored on PLATFORM is
                                            // kept.
                                            Config.setProjectId(Integer.parseInt(ucOrganizationItem.getProjectId()));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        ElearningDataModule.PLATFORM.setClientSecret(ucOrganizationItem.getClientSecret());
                                        ElearningDataModule.PLATFORM.setClientId(Integer.parseInt(ucOrganizationItem.getClientid()));
                                        // Persists the new platform so that getSavePlatform can
                                        // restore it on later failures.
                                        ElearningStudy.savePlatform();
                                        // The re-entrant initShow now sees a project id and, when
                                        // the state is still 2, shows the page.
                                        initShow();
                                    } else {
                                        // An empty item list falls back to the saved platform, as
                                        // does a null result.
                                        getSavePlatform();
                                    }
                                } else {
                                    getSavePlatform();
                                }
                            } else {
                                getSavePlatform();
                            }
                        }
                    }, new Action1() {
                        @Override
                        public void call(Object arg) {
                            handleError((Throwable) arg);
                        }

                        void handleError(Throwable e) {
                            // The error is reported before the saved-platform fallback chooses
                            // between the tip and initShow.
                            showSnackBar(e);
                            getSavePlatform();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            getSavePlatform();
        }
    }

    public void requestFloatIconInfo() {
        String ucProjectId = ElearningDataModule.PLATFORM.getProjectId();

        // Without a project id no request is made, and the float view keeps its current state.
        if (TextUtils.isEmpty(ucProjectId)) {
            return;
        }
        bindLifecycle(getDataLayer().getProjectService().getFloatIconInfo(ucProjectId))
                .subscribe(new Action1() {
                    @Override
                    public void call(Object args) {
                        handleFloatIconInfo((EleFloatIconInfo) args);
                    }

                    // A null result hides the float view. An exception while updating the icon
                    // also hides it, so a broken icon is never left visible.
                    void handleFloatIconInfo(EleFloatIconInfo floatIconInfo) {
                        try {
                            if (floatIconInfo != null) {
                                if (mFloatView != null) {
                                    mFloatView.updateIcon(floatIconInfo);
                                }
                            } else {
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

                }, new Action1() {
                    @Override
                    public void call(Object args) {
                        handleError((Throwable) args);
                    }

                    void handleError(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });

    }

    private void requestAreaInfo() {

        bindLifecycle(getDataLayer().getProjectService().getAreaInfoVersion())
                .subscribe(new Action1() {
                    @Override
                    public void call(Object args) {
                        handleAreaInfo((AreaInfoVersionResult) args);
                    }

                    void handleAreaInfo(AreaInfoVersionResult areaInfoResult) {

                    }

                }, new Action1() {
                    @Override
                    public void call(Object args) {
                        handleError((Throwable) args);
                    }

                    void handleError(Throwable e) {
                        // Area-info failures are only reported; the page content is not affected.
                        showSnackBar(e);
                    }
                });

    }

    private void requestUserCheck() {
        if (UCManagerUtil.isUserLogin()) {
            String currentUserId = UCManagerUtil.getUserId();
            String ucProjectId = ElearningDataModule.PLATFORM.getProjectId();
            // Worked case: on the first resume mUserId is null, so the check is sent and mUserId
            // becomes the current id. Later resumes with the same user skip the check, and a
            // different user sends it again. mUserId is set only when a project id exists, so a
            // resume without a project id leaves it null and the check is retried next time.
            if (mUserId == null || !mUserId.equals(currentUserId)) {
                if (!TextUtils.isEmpty(ucProjectId)) {
                    mUserId = currentUserId;
                    bindLifecycle(getDataLayer().getProjectService().userCheck(ucProjectId, 4))
                            .subscribe(new Action1() {
                                @Override
                                public void call(Object args) {
                                    handleUserCheck((String) args);
                                }

                                void handleUserCheck(String userId) {

                                }

                            }, new Action1() {
                                @Override
                                public void call(Object args) {
                                    handleError((Throwable) args);
                                }

                                void handleError(Throwable e) {
                                    showSnackBar(e);
                                }
                            });
                }
            }
        }
    }

    private void showPageContent() {
        // The page has three display states that exclude each other: content (here), loader
        // (showLoading) and tip (showStaticTip). Each one hides the other two.
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
        }

        if (tvStaticTip != null) {
            tvStaticTip.setVisibility(View.GONE);
        }

        if (llMain != null) {
            llMain.setVisibility(View.VISIBLE);
        }

        showHeader();
        showBody();
    }

    private void showLoading() {
        if (llMain != null) {
            llMain.setVisibility(View.GONE);
        }

        if (tvStaticTip != null) {
            tvStaticTip.setVisibility(View.GONE);
        }

        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.VISIBLE);
        }
    }

    private void showStaticTip(int resid) {
        if (llMain != null) {
            llMain.setVisibility(View.GONE);
        }

        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
        }

        if (tvStaticTip != null) {
            tvStaticTip.setVisibility(View.VISIBLE);
            // The text comes from a string resource id, so callers pass R.string values.
            tvStaticTip.setText(resid);
        }
    }

    /*
     * 显示 title
     */
    private void showHeader() {
        showCompModeHeader();
    }

    private void showBody() {
        showCompModeBody();
    }

    /**
     * 显示强制学习页面的对应 header
     */
    private void showCompModeHeader() {
        if (mCompHeaderRL != null) {
            mCompHeaderRL.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示强制学习 Body (“发现课程”或“我的学习”）
     */
    private void showCompModeBody() {
        if (mCompRadioGroup != null) {
            int checkedTabRadioButtonId = mCompRadioGroup.getCheckedRadioButtonId();
            // Any checked id other than the discover button, including -1 for none, goes down the
            // my-study path behind the login check.
            if (checkedTabRadioButtonId == R.id.mand_rb_seek_course) {
                showCompBodyFragment(FRAGMENT_TAG_COMP_DISCOVER_COURSE);
            } else {

                // 登录验证
                boolean isLogin = LoginValidateUtil.loginValidate(getActivity().getSupportFragmentManager());
                // When login validation fails, checking the discover button fires
                // onCheckedChanged, which shows the discover fragment instead.
                if (isLogin) {
                    showCompBodyFragment(FRAGMENT_TAG_COMP_MY_STUDY);
                } else {
                    if (mCompRadioGroup != null) {
                        mCompRadioGroup.check(R.id.mand_rb_seek_course);
                    }
                }
            }
        }
    }

    /**
     * 读取上次保存的平台数据
     */
    private void getSavePlatform() {
        // The project id is read only after ElearningStudy.getSavePlatform() has run. If it is
        // empty, the org-failure tip shows; otherwise initShow runs, and in state 2 it goes
        // straight to showResult without another organization request.
        ElearningStudy.getSavePlatform();
        String ucProjectId = ElearningDataModule.PLATFORM.getProjectId();
        if (TextUtils.isEmpty(ucProjectId)) {
            showStaticTip(R.string.ele_get_ucorganizations_fail);
        } else {
            initShow();
        }
    }

    //右上角 搜索 按钮事件监听
    @Override
    public void onClick(View view) {
        int i = view.getId();
        // Only the search icon id is handled here; other ids are ignored. An analytics event is
        // logged before navigation.
        if (i == R.id.iv_search) {
            UmengAnalyticsUtils.eventHomeStudySearch(getActivity());
            Navigation.toKeywordSearch(getActivity(), BaseEleDataManager.getUserId(), ElearningDataModule.PLATFORM.getProjectId(), 0);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        onCompRadioButtonCheckChange(checkedId);
    }

    /**
     * 强制学习页面 radio 监听
     *
     * @param checkedId
     */
    private void onCompRadioButtonCheckChange(int checkedId) {
        // Follows the same rule as showCompModeBody: my-study needs a valid login, and a failed
        // check moves the selection back to discover.
        if (checkedId == R.id.mand_rb_seek_course) {
            showCompBodyFragment(FRAGMENT_TAG_COMP_DISCOVER_COURSE);
        } else {

            // 登录验证
            boolean isLogin = LoginValidateUtil.loginValidate(getActivity().getSupportFragmentManager());
            if (isLogin) {
                showCompBodyFragment(FRAGMENT_TAG_COMP_MY_STUDY);
            } else {
                if (mCompRadioGroup != null) {
                    mCompRadioGroup.check(R.id.mand_rb_seek_course);
                }
            }
        }
    }

    /**
     * 根据 FragmentTag 显示对应的 Fragment
     *
     * @param fragmentTag
     */
    private void showCompBodyFragment(String fragmentTag) {
        // Any tag other than the discover tag shows my-study. The other fragment is hidden before
        // one is shown, so at most one of them stays visible.
        if (fragmentTag.contentEquals(FRAGMENT_TAG_COMP_DISCOVER_COURSE)) {
            hideCompMyStudyFragment();
            showCompDiscoverCourseFragment();

        } else {
            hideCompDiscoverCourseFragment();
            showCompMyStudyFragment();
        }
    }

    private void hideCompMyStudyFragment() {
        hideFragment(FRAGMENT_TAG_COMP_MY_STUDY);
    }

    private void showCompDiscoverCourseFragment() {
        showFragment(FRAGMENT_TAG_COMP_DISCOVER_COURSE);
    }

    private void hideCompDiscoverCourseFragment() {
        hideFragment(FRAGMENT_TAG_COMP_DISCOVER_COURSE);
    }

    private void showCompMyStudyFragment() {
        showFragment(FRAGMENT_TAG_COMP_MY_STUDY);
    }

    @ReceiveEvents(name = "aucUserLoginSuccess")
    private void onUserLoginSuccess() {
        initShow();
        // Clearing the sticky event keeps it from being delivered again and re-running initShow a
        // second time.
        Events.clearStickyEvents("aucUserLoginSuccess");

    }

    //IndustryEduApp初始化成功
    @ReceiveEvents(name = "afterIndustryEduAppInit")
    private void afterIndustryEduAppInit() {
        initShow();

    }

    @ReceiveEvents(name = "ele_f_go_to_all_courses")
    private void shiftToDiscoverCoursePage() {
        if (mCompRadioGroup != null) {
            // Checking the button fires onCheckedChanged, which swaps the body to the discover
            // fragment.
            mCompRadioGroup.check(R.id.mand_rb_seek_course);
        }
    }

    private void hideFragment(String tag) {
        FragmentManager fm = this.getChildFragmentManager();
        Fragment fragment = fm.findFragmentByTag(tag);
        // A fragment that is missing or already hidden needs no transaction.
        // commitAllowingStateLoss lets this run after state has been saved, at the cost of the
        // change being lost on restore.
        if (fragment != null && !fragment.isHidden()) {
            FragmentTransaction ft = fm.beginTransaction();
            ft.hide(fragment);
            ft.commitAllowingStateLoss();
        }
        // Runs the commit at once, so the findFragmentByTag in the following showFragment call
        // sees the updated state.
        fm.executePendingTransactions();
    }

    private void showFragment(String tag) {
        FragmentManager fm = this.getChildFragmentManager();
        Fragment fragment = fm.findFragmentByTag(tag);
        FragmentTransaction ft = fm.beginTransaction();
        // The fragment is created and tagged the first time only. After that, tabs switch by hide
        // and show rather than replace, so each tab keeps its state.
        if (fragment == null) {
            fragment = createFragment(tag);
            ft.add(R.id.ele_framelayout_study_tab, fragment, tag);
        }
        // A freshly added fragment is not hidden, so show is applied only to one that an earlier
        // hideFragment hid.
        if (fragment != null && fragment.isHidden()) {
            ft.show(fragment);
        }
        ft.commitAllowingStateLoss();
        fm.executePendingTransactions();
    }

    private Fragment createFragment(String tag) {
        Fragment fragment = null;
        // Tags other than the two known ones give null.
        if (tag.equals(FRAGMENT_TAG_COMP_DISCOVER_COURSE)) {
            fragment = new EleStudyFragment();
        } else if (tag.equals(FRAGMENT_TAG_COMP_MY_STUDY)) {
            fragment = MainFragment.newInstance();
        }
        return fragment;
    }

    private class MenuDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            // Clears the dimming that the "..." icon's click handler turned on.
            if (mCompMenuMaskView != null) {
                mCompMenuMaskView.setVisibility(View.GONE);
            }
        }
    }
}
