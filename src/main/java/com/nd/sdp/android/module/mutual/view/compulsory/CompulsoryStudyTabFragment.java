/*
 * Hosts the compulsory-mode study screen: a header with a tab radio group and an overflow menu,
 * and a body that swaps child fragments between a course-finding tab and a mine tab. Startup runs
 * through initShow. While the shared Config project id is 0, it shows a loader, parses the sync
 * key into Config and calls itself again. Once an id exists, it pushes the ids to the data module
 * and, the first time only, runs showResult to send the requests and reveal the content. Tab
 * clicks, restored state and bus events all end in the same hide-then-show fragment switch, with
 * login validation guarding the mine tab.
 */
package com.nd.sdp.android.module.mutual.view.compulsory;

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

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.elearning.compulsory.view.MainFragment;
import com.nd.hy.android.elearning.data.depend.ElearningDataModule;
import com.nd.hy.android.elearning.navigation.Navigation;
import com.nd.hy.android.elearning.util.ChannelTargetIdUtil;
import com.nd.hy.android.elearning.view.download.EleDownloadManagerActivity;
import com.nd.hy.android.elearning.view.qa.EleQAActivity;
import com.nd.hy.android.frame.ElearningConfigs;
import com.nd.sdp.android.common.res.utils.CommonSkinUtils;
import com.nd.sdp.android.module.mutual.R;
import com.nd.sdp.android.module.mutual.base.Config;
import com.nd.sdp.android.module.mutual.common.ChannelFactory;
import com.nd.sdp.android.module.mutual.manager.BaseManager;
import com.nd.sdp.android.module.mutual.model.EleFloatIconInfo;
import com.nd.hy.android.elearning.util.LoginValidateUtil;
import com.nd.sdp.android.module.mutual.view.base.BaseStudyFragment;
import com.nd.sdp.android.module.mutual.view.study.EleSubTabFragment;
import com.nd.sdp.android.module.mutual.view.study.IFloatIconInfo;
import com.nd.sdp.android.module.mutual.view.widget.HomeFloatingView;
import com.nd.sdp.android.module.mutual.view.widget.PopWindow.EleHeaderMenuItem;
import com.nd.sdp.android.module.mutual.view.widget.PopWindow.EleHeaderMenuPopWindows;
import com.nd.sdp.android.mutual.frame.view.utils.UCManagerUtil;
import com.nd.smartcan.appfactory.AppFactory;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func0;

/**
 * 必修模式下的在线学习.
 */
public class CompulsoryStudyTabFragment extends BaseStudyFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener, RadioGroup.OnCheckedChangeListener, IFloatIconInfo {

    /**
     * Bundle key under which the checked header tab id is saved, so onActivityCreated can check it
     * again.
     */
    private static final String KEY_COMP_CHECKED_RADIO_BUTTON_ID = "comp_checked_radio_button_id";

    private View mLoadingView;
    private TextView tvStaticTip;
    /**
     * Id of the user for whom the last user check was sent; a different logged-in id makes
     * requestUserCheck send a new one.
     */
    private String mUserId;

    /**
     * 控制主内容外层.
     */
    private View llMain;

    /**
     * 是否已完成初始展示.
     */
    private boolean isInitShow;

    private HomeFloatingView mFloatView;

    private RelativeLayout mCompHeaderRL;
    private RadioGroup mCompRadioGroup;
    private ImageView mCompMenuIV;
    private EleHeaderMenuPopWindows mCompMenuSpinner;
    private View mCompMenuMaskView;
    /**
     * Hides the mask view when the header menu popup closes; it is created and attached to the
     * popup in initListener.
     */
    MenuDismissListener mCompMenuSpinnerDismissListener;

    @Override
    protected int getLayoutId() {
        return R.layout.ele_mf_fragment_compulsory_study_tab;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // Retaining the instance keeps fields such as isInitShow and mUserId across activity
        // recreation, so the one-time setup is not repeated after rotation.
        setRetainInstance(true);
        initData();
        initListener();
        initShow();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mCompRadioGroup != null) {
            // getCheckedRadioButtonId returns -1 when no tab is checked, and that value is saved
            // as is.
            outState.putInt(KEY_COMP_CHECKED_RADIO_BUTTON_ID, mCompRadioGroup.getCheckedRadioButtonId());
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            // getInt yields 0 when the key is absent. Checking an id that differs from the current
            // one fires onCheckedChanged, which shows the matching child fragment again.
            int compCheckedButtonId = savedInstanceState.getInt(KEY_COMP_CHECKED_RADIO_BUTTON_ID);
            if (mCompRadioGroup != null) {
                mCompRadioGroup.check(compCheckedButtonId);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both requests do nothing while the project id is still 0. requestUserCheck also sends
        // again only if the logged-in user changed since the last check.
        requestFloatIconInfo();
        requestUserCheck();
    }

    private void initData() {
    }

    @Override
    protected void initView() {
        mLoadingView = getViewById(R.id.ele_mf_rl_loader);
        tvStaticTip = (TextView) getViewById(R.id.ele_mf_tv_static_tip);
        llMain = getViewById(R.id.ele_mf_rl_main);
        mFloatView = (HomeFloatingView) getViewById(R.id.ele_mf_float_view);
        mCompHeaderRL = (RelativeLayout) getViewById(R.id.ele_mf_rl_header);
        mCompRadioGroup = (RadioGroup) getViewById(R.id.ele_mf_rg_study);
        // Logged-in users start on the mine tab; otherwise the group keeps whatever tab the layout
        // checks.
        if (mCompRadioGroup != null && UCManagerUtil.isUserLogin()) {
            mCompRadioGroup.check(R.id.ele_mf_rb_study_mine);
        }
        mCompMenuIV = (ImageView) getViewById(R.id.ele_mf_iv_extension);
        // When search is off the button is INVISIBLE rather than GONE, so it still takes its space
        // in the header.
        mCompMenuIV.setVisibility(Config.sShowSearchBtn ? View.VISIBLE : View.INVISIBLE);
        mCompMenuIV.setImageDrawable(CommonSkinUtils.getDrawable(getActivity(), R.drawable.general_top_icon_more));
        mCompMenuSpinner = new EleHeaderMenuPopWindows(getActivity());
        mCompMenuMaskView = getViewById(R.id.ele_mf_mask_view);
        initCompMenuSpinner();
    }

    private void initListener() {
        if (mCompRadioGroup != null) {
            mCompRadioGroup.setOnCheckedChangeListener(this);
        }
        if (mCompMenuIV != null) {
            // The mask is shown first, then the popup anchored under the header;
            // MenuDismissListener hides the mask when the popup closes.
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
        mCompMenuSpinnerDismissListener = new MenuDismissListener();
        if (mCompMenuSpinner != null) {
            mCompMenuSpinner.setOnDismissListener(mCompMenuSpinnerDismissListener);
        }
        if (tvStaticTip != null) {
            tvStaticTip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The failure tip doubles as a retry button: tapping it shows the loader and
                    // repeats the project key request.
                    showLoading();
                    requestUcOrganizations();
                }
            });
        }
    }

    private void initCompMenuSpinner() {
        List<EleHeaderMenuItem> items = new ArrayList<>();
        // The type codes 4, 5 and 6 are the values onItemClick switches on, so a code changed here
        // must also change in its case there.
        items.add(new EleHeaderMenuItem(R.drawable.ele_mf_general_top_ic_search_normal,
                getString(R.string.ele_search), 4));
        items.add(new EleHeaderMenuItem(R.drawable.ele_mf_general_top_ic_chat_normal,
                getString(R.string.ele_study_mine_answer), 5));
        items.add(new EleHeaderMenuItem(R.drawable.ele_mf_general_top_ic_download_normal,
                getString(R.string.ele_study_mine_download), 6));
        if (mCompMenuSpinner != null) {
            mCompMenuSpinner.initCompPop(items, this, 0);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (mCompMenuSpinner != null) {
            mCompMenuSpinner.dismiss();
        }
        // The clicked position indexes this list, so the order built in initCompMenuSpinner
        // decides which action each row triggers.
        List<EleHeaderMenuItem> menuItems = mCompMenuSpinner.getDataList();
        if (menuItems != null) {
            EleHeaderMenuItem item = menuItems.get(position);
            switch (item.getType()) {
                case 4:
                    // When the emylearn channel is registered, each action opens its page through
                    // a cmp URI; otherwise it opens the built-in search, Q&A or download screen.
                    if (ChannelFactory.isContainChannel("emylearn")) {
                        AppFactory.instance().goPage(getActivity(), "cmp://com.nd.hy.elearning/emylearn?type=search");
                    } else if (!ChannelFactory.isContainChannel("emylearn")) {
                        Navigation.toKeywordSearch(getActivity(), UCManagerUtil.getUserId(), String.valueOf(Config.sProjectId), 0);
                    }
                    break;
                case 5:
                    if (ChannelFactory.isContainChannel("emylearn")) {
                        AppFactory.instance().goPage(getActivity(), "cmp://com.nd.hy.elearning/emylearn?type=myqa");
                    } else if (!ChannelFactory.isContainChannel("emylearn")) {
                        Intent intent = new Intent(getActivity(), EleQAActivity.class);
                        startActivity(intent);
                    }
                    break;
                case 6:
                    if (ChannelFactory.isContainChannel("emylearn")) {
                        AppFactory.instance().goPage(getActivity(), "cmp://com.nd.hy.elearning/emylearn?type=download");
                    } else if (!ChannelFactory.isContainChannel("emylearn")) {
                        EleDownloadManagerActivity.startActivity(EleDownloadManagerActivity.class, getActivity(), UCManagerUtil.getUserId());
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private void initShow() {
        // A project id of 0 means the sync key has not been parsed yet. requestUcOrganizations
        // calls initShow again after storing a non-zero id, and that call takes the else branch.
        if (Config.sProjectId == 0) {
            showLoading();
            requestUcOrganizations();
        } else {
            // Login events, app-init events and the key callback all call initShow, but isInitShow
            // lets the content setup run once per retained instance.
            if (!isInitShow) {
                setElearningData();
                showResult();
            }
        }

    }

    /**
     * 执行业务逻辑及 UI 呈现.
     */
    private void showResult() {
        // Set before the requests, so a re-entrant initShow during this setup skips it.
        isInitShow = true;
        requestChannelTargetId();
        requestFloatIconInfo();
        requestAreaInfo();
        requestUserCheck();
        showPageContent();
    }

    /**
     * 设置项目数据并初始化 channelTargetId.
     */
    private void requestChannelTargetId() {
        // Pushes Config's ids to the data module first, so the channel target id is initialised
        // with the current project.
        setElearningData();
        ChannelTargetIdUtil.getInstance().initChannelTargetId("cloudcourse");
    }

    private Observable<String> getProjectInfo() {
        // defer reads the key at each subscription, so a retry from the tip reads the current
        // value, not one captured when the observable was built.
        return Observable.defer(new Func0<Observable<String>>() {
            @Override
            public Observable<String> call() {
                return Observable.just(ElearningConfigs.getSyncSrcKey());
            }
        });
    }

    private void analysisKey(String srcKey) {
        //依次获取projectId, clientId, appKey
        String[] ids = srcKey.split(":");
        if (ids != null && ids.length >= 3) {
            // An empty part becomes 0; for the project id that means the data is still not loaded.
            Config.sProjectId = TextUtils.isEmpty(ids[0]) ? 0 : Long.valueOf(ids[0]);
            Config.sClientId = TextUtils.isEmpty(ids[1]) ? 0 : Long.valueOf(ids[1]);
            Config.sAppKey = ids[2];
        }
    }

    private void requestUcOrganizations() {
        // If reading or parsing the key fails, onError shows the failure tip, which can be tapped
        // to retry.
        bind(getProjectInfo()).subscribe(new Subscriber() {

            @Override
            public void onNext(Object o) {
                onSrcKeyReceived((String) o);
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                showStaticTip(R.string.ele_get_ucorganizations_fail);
            }

            private void onSrcKeyReceived(String srcKey) {
                analysisKey(srcKey);
                // A key that parsed without a project id counts as a failure. Otherwise initShow
                // runs again and, with the id now set, builds the page.
                if (Config.sProjectId == 0) {
                    showStaticTip(R.string.ele_get_ucorganizations_fail);
                } else {
                    initShow();
                }
            }
        });
    }

    private void setElearningData() {
        ElearningDataModule.PLATFORM.setProjectId(String.valueOf(Config.sProjectId));
        // The long client id is cast to int for this setter.
        ElearningDataModule.PLATFORM.setClientId((int) Config.sClientId);
    }

    @Override
    public void requestFloatIconInfo() {
        if (Config.sProjectId != 0) {//已获取到Projectid之后请求
            bind(BaseManager.getOldApi().getFloatIconInfo(Config.sProjectId)).subscribe(new Action1<EleFloatIconInfo>() {
                @Override
                public void call(EleFloatIconInfo eleFloatIconInfo) {
                    onFloatIconInfo(eleFloatIconInfo);
                }

                // A null response hides the floating view, and so does any exception while
                // applying the icon, so a bad icon never reaches the screen.
                private void onFloatIconInfo(EleFloatIconInfo iconInfo) {
                    try {
                        if (iconInfo != null) {
                            mFloatView.updateIcon(iconInfo);
                        } else {
                            mFloatView.setVisibility(View.GONE);
                        }
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                        mFloatView.setVisibility(View.GONE);
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    onFloatIconError(throwable);
                }

                private void onFloatIconError(Throwable throwable) {
                    // Request errors are only printed; the floating view keeps whatever state it
                    // had.
                    throwable.printStackTrace();
                }
            });
        }
    }

    private void requestAreaInfo() {
    }

    private void requestUserCheck() {
        if (UCManagerUtil.isUserLogin()) {
            String changeUserId = UCManagerUtil.getUserId();
            // mUserId is recorded before the call, so a failed check is not repeated for the same
            // user. A change of user, or the first check, sends a new one. Nothing is sent, and
            // mUserId is not recorded, while the project id is 0.
            if (mUserId == null || !mUserId.equals(changeUserId)) {
                //做一次有效性验证，无论成败
                if (Config.sProjectId != 0) {
                    mUserId = changeUserId;
                    bind(BaseManager.getOldApi().userCheck(Config.sProjectId, 4)).subscribe(new Action1<String>() {
                        @Override
                        public void call(String stringOldBaseEntry) {
                            onUserCheckResult(stringOldBaseEntry);
                        }

                        // Both result handlers are empty, so the response does not change this
                        // screen.
                        private void onUserCheckResult(String stringOldBaseEntry) {

                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            onUserCheckError(throwable);
                        }

                        private void onUserCheckError(Throwable throwable) {

                        }
                    });
                }
            }
        }
    }

    /**
     * Each of showPageContent, showLoading and showStaticTip makes one of the loader, the tip and
     * the main content visible and hides the other two.
     */
    private void showPageContent() {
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

    private void showStaticTip(int tipResId) {
        if (llMain != null) {
            llMain.setVisibility(View.GONE);
        }
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
        }
        if (tvStaticTip != null) {
            tvStaticTip.setVisibility(View.VISIBLE);
            tvStaticTip.setText(tipResId);
        }
    }

    private void showHeader() {
        showCompModeHeader();
    }

    private void showBody() {
        showCompModeBody();
    }

    private void showCompModeHeader() {
        if (mCompHeaderRL != null) {
            mCompHeaderRL.setVisibility(View.VISIBLE);
        }
    }

    private void showCompModeBody() {
        if (mCompRadioGroup != null) {
            // No checked tab (-1) falls into the login branch like the mine tab. If login
            // validation fails, checking find-course fires onCheckedChanged, which then shows the
            // course tab.
            int radioButtonId = mCompRadioGroup.getCheckedRadioButtonId();
            if (radioButtonId == R.id.ele_mf_rb_find_course) {
                hideFragment(getStudyMineTag());
                showFragment(EleSubTabFragment.TAG);
            } else if (LoginValidateUtil.loginValidate(getActivity().getSupportFragmentManager())) {
                hideFragment(EleSubTabFragment.TAG);
                showFragment(getStudyMineTag());
            } else {
                if (mCompRadioGroup != null) {
                    mCompRadioGroup.check(R.id.ele_mf_rb_find_course);
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        // Opens keyword search for the current user and project, passing 0 as the last argument.
        if (viewId == R.id.ele_mf_iv_extension) {
            Navigation.toKeywordSearch(getActivity(), UCManagerUtil.getUserId(), String.valueOf(Config.sProjectId), 0);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int resId) {
        onCompRadioButtonCheckChange(resId);
    }

    /**
     * Same branching as showCompModeBody. On a failed login the call to check re-enters this
     * method with the find-course id, so the course tab ends up shown and the mine fragment stays
     * hidden.
     */
    private void onCompRadioButtonCheckChange(int resId) {
        if (resId == R.id.ele_mf_rb_find_course) {
            hideFragment(getStudyMineTag());
            showFragment(EleSubTabFragment.TAG);
        } else if (LoginValidateUtil.loginValidate(getActivity().getSupportFragmentManager())) {
            hideFragment(EleSubTabFragment.TAG);
            showFragment(getStudyMineTag());
        } else {
            if (mCompRadioGroup != null) {
                mCompRadioGroup.check(R.id.ele_mf_rb_find_course);
            }
        }
    }

    @ReceiveEvents(name = "mfAucUserLoginSuccess")
    private void onUserLoginSuccess() {
        // A login may make the mine tab valid; initShow only rebuilds the content if the project
        // id was still missing.
        initShow();
        // The sticky login event is cleared once handled, so it is not handled again.
        EventBus.clearStickyEvents("mfAucUserLoginSuccess");
    }

    @ReceiveEvents(name = "afterIndustryEduAppInit")
    private void afterIndustryEduAppInit() {
        initShow();
    }

    /**
     * 订阅消息，切换到课程tab.
     */
    @ReceiveEvents(name = "ele_f_go_to_all_courses")
    private void shiftToDiscoverCoursePage() {
        if (mCompRadioGroup != null) {
            mCompRadioGroup.check(R.id.ele_mf_rb_find_course);
        }
    }

    /**
     * Only an existing, visible fragment is hidden. executePendingTransactions applies the hide at
     * once, so the following showFragment sees the updated manager state.
     */
    private void hideFragment(String tag) {
        FragmentManager fm = getChildFragmentManager();
        Fragment fragment = fm.findFragmentByTag(tag);
        if (fragment != null &&
                !fragment.isHidden()) {
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.hide(fragment);
            transaction.commitAllowingStateLoss();
            fm.executePendingTransactions();
        }
    }

    private void showFragment(String tag) {
        FragmentManager fm = getChildFragmentManager();
        Fragment fragment = fm.findFragmentByTag(tag);
        FragmentTransaction transaction = fm.beginTransaction();
        // The first call for a tag creates the fragment and adds it under that tag. Later calls
        // find it in the child fragment manager and only unhide it.
        if (fragment == null) {
            fragment = createFragment(tag);
            transaction.add(R.id.ele_mf_fl_study_tab, fragment, tag);
        }
        if (fragment != null && fragment.isHidden()) {
            transaction.show(fragment);
        }
        // commitAllowingStateLoss lets a tab switch be committed even after state was saved, for
        // example when a bus event arrives in the background.
        transaction.commitAllowingStateLoss();
        fm.executePendingTransactions();
    }

    private Fragment createFragment(String tag) {
        Fragment fragment;
        // Any tag other than EleSubTabFragment.TAG creates the mine fragment.
        if (tag.equals(EleSubTabFragment.TAG)) {
            fragment = getStudyTabFragment();
        } else {
            fragment = getStudyMineFragment();
        }
        return fragment;
    }

    public Fragment getStudyMineFragment() {
        Fragment fragment = null;
        // A registered eforcelearn channel supplies the mine fragment; otherwise MainFragment is
        // used.
        if (ChannelFactory.isContainChannel("eforcelearn")) {
            fragment = ChannelFactory.getChannel("eforcelearn").getChannelFragment("eforcelearn");
        } else if (!ChannelFactory.isContainChannel("eforcelearn")) {
            fragment = MainFragment.newInstance();
        }
        return fragment;
    }

    public Fragment getStudyTabFragment() {
        return new EleSubTabFragment();
    }

    public String getStudyMineTag() {
        // Builds the mine fragment, twice when it is not null, only to read its class name. For
        // example, MainFragment gives the tag "MainFragment", the same tag showFragment later adds
        // it under. "mine" is used only when no fragment is built.
        return getStudyMineFragment() == null ? "mine" : getStudyMineFragment().getClass().getSimpleName();
    }

    private class MenuDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            // Closing the popup in any way, by item tap or outside touch, removes the dimming mask
            // shown by the menu button.
            if (mCompMenuMaskView != null) {
                mCompMenuMaskView.setVisibility(View.GONE);
            }
        }
    }
}
