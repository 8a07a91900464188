/*
 * Gates the study screen on having a project id. While Config.sProjectId is zero it shows a
 * loader, reads the sync source key and parses it into project id, client id and app key; if no
 * project results, it shows a tappable failure tip instead. Once an id exists it copies the ids
 * into ElearningDataModule, starts the float-icon and user-check requests, and swaps the loader
 * for the main panel holding the sub-tab child fragment. A radio group switches between that child
 * and a login-gated "mine" child; each child is added lazily by tag and then toggled with hide and
 * show. The flags isInitFields and isInitShow fix the order: views must be bound before any panel
 * is shown, and the initial show runs only once.
 */
package com.nd.sdp.android.module.mutual.view.elearning;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.elearning.data.depend.ElearningDataModule;
import com.nd.hy.android.elearning.navigation.Navigation;
import com.nd.hy.android.elearning.view.study.EleStudyMineFragment;
import com.nd.hy.android.frame.ElearningConfigs;
import com.nd.sdp.android.common.res.utils.CommonSkinUtils;
import com.nd.sdp.android.module.mutual.R;
import com.nd.sdp.android.module.mutual.base.Config;
import com.nd.sdp.android.module.mutual.common.ChannelFactory;
import com.nd.sdp.android.module.mutual.manager.BaseManager;
import com.nd.sdp.android.module.mutual.model.EleFloatIconInfo;
import com.nd.sdp.android.module.mutual.util.EleAnalyticsUtils;
import com.nd.hy.android.elearning.util.LoginValidateUtil;
import com.nd.sdp.android.module.mutual.view.base.BaseStudyFragment;
import com.nd.sdp.android.module.mutual.view.study.EleSubTabFragment;
import com.nd.sdp.android.module.mutual.view.study.IFloatIconInfo;
import com.nd.sdp.android.module.mutual.view.widget.HomeFloatingView;
import com.nd.sdp.android.mutual.frame.view.utils.UCManagerUtil;
import com.nd.smartcan.appfactory.AppFactory;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func0;

public class EleStudyTabFragment extends BaseStudyFragment implements View.OnClickListener, RadioGroup
        .OnCheckedChangeListener, IFloatIconInfo {
    /**
     * Set at the end of initFields; initShow and showMain check it so they never touch views that
     * are not yet bound.
     */
    private boolean isInitFields;
    /**
     * Set by initMainShow; afterCreate uses it to go straight to showMain when a retained instance
     * rebuilds its view.
     */
    private boolean isInitShow;
    private RadioGroup mRgStudy;
    private ImageView mIvSearch;
    private HomeFloatingView mFloatView;
    /**
     * Last user id sent to the user check; requestUserCheck skips the request while the logged-in
     * id still equals this.
     */
    private String mUserId;
    private View llMain;
    private TextView tvStaticTip;
    private View rlLoader;

    @Override
    protected int getLayoutId() {
        return R.layout.ele_mf_fragment_elearning_study_tab;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // A retained instance keeps isInitShow and mUserId across activity recreation, which is
        // what lets afterCreate skip re-resolving the project.
        setRetainInstance(true);
        initFields();
        // The loader comes first and is replaced either by showMain here or later by the result of
        // key resolution.
        showLoader();
        if (isInitShow) {
            showMain();
        } else {
            initShow();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume: the float icon is fetched again, but the user check only resends
        // when the logged-in user changed.
        requestFloatIconInfo();
        requestUserCheck();
    }


    @Override
    protected void initView() {
        mRgStudy = (RadioGroup) getViewById(R.id.ele_mf_rg_study);
        mIvSearch = (ImageView) getViewById(R.id.ele_mf_iv_extension);
        // INVISIBLE rather than GONE keeps the button's space in the layout when search is turned
        // off.
        mIvSearch.setVisibility(Config.sShowSearchBtn ? View.VISIBLE : View.INVISIBLE);
        Drawable searchIcon = CommonSkinUtils.getDrawable(getActivity(), R.drawable.general_top_icon_search_android);
        mIvSearch.setImageDrawable(searchIcon);
        mFloatView = (HomeFloatingView) getViewById(R.id.ele_mf_float_view);

        mIvSearch.setOnClickListener(this);
        mRgStudy.setOnCheckedChangeListener(this);

    }

    private void initShow() {
        // Makes repeated calls harmless, since login events and key parsing both call back in
        // here.
        if (!isInitFields || isInitShow) {
            return;
        }

        // Zero means no project yet, so it is resolved from the sync key. That path calls initShow
        // again once a nonzero id is parsed, and this time the else branch runs.
        if (Config.sProjectId == 0L) {
            showLoader();
            requestUcOrganizations();
        } else {
            setElearningData();
            initMainShow();
        }
    }

    private void initMainShow() {
        requestFloatIconInfo();
        requestAreaInfo();
        requestUserCheck();
        showMain();
        isInitShow = true;
    }

    @Override
    public void requestFloatIconInfo() {
        // onResume can call this before a project id is resolved, so it does nothing until one
        // exists.
        if (Config.sProjectId == 0L) {
            return;
        }

        // A non-null result updates the floating view. A null result, or any throw from
        // updateIcon, hides it. A request error is only printed and leaves the view as it was.
        bind(BaseManager.getOldApi().getFloatIconInfo(Config.sProjectId)).
                subscribe(new Action1<EleFloatIconInfo>() {
                    @Override
                    public void call(EleFloatIconInfo eleFloatIconInfo) {
                        showFloatIcon(eleFloatIconInfo);
                    }

                    private void showFloatIcon(EleFloatIconInfo eleFloatIconInfo) {
                        try {
                            if (eleFloatIconInfo != null) {
                                mFloatView.updateIcon(eleFloatIconInfo);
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
                        logFloatIconError(throwable);
                    }

                    private void logFloatIconError(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });

    }

    private void showMain() {
        if (!isInitFields) {
            return;
        }

        // Main, tip and loader are exclusive: each of the three show methods makes exactly one of
        // them visible.
        rlLoader.setVisibility(View.GONE);
        tvStaticTip.setVisibility(View.GONE);
        llMain.setVisibility(View.VISIBLE);

        // On the first call this adds the sub-tab child; on later calls it only unhides it.
        showFragment(EleSubTabFragment.TAG);
    }

    private void showLoader() {
        llMain.setVisibility(View.GONE);
        tvStaticTip.setVisibility(View.GONE);
        rlLoader.setVisibility(View.VISIBLE);
    }

    private void showStaticTip(int stringId) {
        llMain.setVisibility(View.GONE);
        rlLoader.setVisibility(View.GONE);
        tvStaticTip.setVisibility(View.VISIBLE);
        // stringId is a string resource id, not literal text.
        tvStaticTip.setText(stringId);
    }

    private void initFields() {
        llMain = getViewById(R.id.ele_mf_rl_main);
        tvStaticTip = (TextView) getViewById(R.id.ele_mf_tv_static_tip);
        rlLoader = getViewById(R.id.ele_mf_rl_loader);

        // The failure tip doubles as a retry button that restarts key resolution.
        tvStaticTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLoader();
                requestUcOrganizations();
            }
        });

        isInitFields = true;
    }

    private void requestUserCheck() {
        if (!UCManagerUtil.isUserLogin()) {
            return;
        }
        String changeUserId = UCManagerUtil.getUserId();
        // For example, after user A is checked, a login as user B gives a different id and the
        // check runs again; while A stays logged in, it is skipped.
        if (mUserId != null && mUserId.equals(changeUserId)) {
            return;
        }

        if (Config.sProjectId == 0L) {
            return;
        }

        // mUserId is stored only after the project check, so a check skipped for lack of a project
        // runs on a later call.
        mUserId = changeUserId;

        bind(BaseManager.getOldApi().userCheck(Config.sProjectId, 4)).
                subscribe(new Action1<String>() {
                    @Override
                    public void call(String result) {
                        onUserCheckSuccess(result);
                    }

                    private void onUserCheckSuccess(String result) {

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

    private Observable<String> getProjectInfo() {
        // defer reads the sync key when each subscription starts, not when the Observable is
        // built, so a retry sees the current value.
        return Observable.defer(new Func0<Observable<String>>() {
            @Override
            public Observable<String> call() {
                return Observable.just(ElearningConfigs.getSyncSrcKey());
            }
        });
    }

    /**
     * Expects at least three colon-separated fields. For example, "12:34:abc" gives project 12,
     * client 34 and app key "abc". Fewer fields leave Config unchanged, an empty first or second
     * field becomes 0, and a non-numeric one makes Long.valueOf throw NumberFormatException.
     */
    private void analysisKey(String key) {
        String[] ids = key.split(":");
        if (ids != null && ids.length >= 3) {
            Config.sProjectId = TextUtils.isEmpty(ids[0]) ? 0 : Long.valueOf(ids[0]);      //项目ID
            Config.sClientId = TextUtils.isEmpty(ids[1]) ? 0 : Long.valueOf(ids[1]);       //机构ID
            Config.sAppKey = ids[2];                                                        //Appkey
        }
    }

    private void requestUcOrganizations() {

        bind(getProjectInfo()).subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                // Any failure while getting the key ends on the retryable tip.
                showStaticTip(com.nd.sdp.android.module.mutual.R.string.ele_get_ucorganizations_fail);
            }

            @Override
            public void onNext(String key) {
                handleSrcKey(key);
            }

            private void handleSrcKey(String key) {
                analysisKey(key);
                // A key that parses to no project id shows the tip; otherwise initShow continues
                // along its nonzero branch.
                if (Config.sProjectId == 0L) {
                    showStaticTip(com.nd.sdp.android.module.mutual.R.string.ele_get_ucorganizations_fail);
                } else {
                    initShow();
                }
            }
        });
    }

    private void requestAreaInfo() {
    }

    /**
     * Must run before the children are built, because the search action and the mine fragment read
     * the project id back from PLATFORM. The client id is narrowed from long to int.
     */
    private void setElearningData() {
        ElearningDataModule.PLATFORM.setProjectId(String.valueOf(Config.sProjectId));
        ElearningDataModule.PLATFORM.setClientId((int) Config.sClientId);
    }

    /**
     * Fired by the named bus event. initShow is a no-op if the main panel is already up, and the
     * sticky copy of the event is then cleared.
     */
    @ReceiveEvents(name = "mfAucUserLoginSuccess")
    private void onUserLoginSuccess() {
        initShow();
        EventBus.clearStickyEvents("mfAucUserLoginSuccess");
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Hiding one child and showing the other keeps both instances and their state.
        if (checkedId == R.id.ele_mf_rb_study_all) {
            hideFragment(getStudyMineTag());
            showFragment(EleSubTabFragment.TAG);
        } else if (checkedId == R.id.ele_mf_rb_study_mine) {

            if (LoginValidateUtil.loginValidate(getActivity().getSupportFragmentManager())) {
                hideFragment(EleSubTabFragment.TAG);
                showFragment(getStudyMineTag());
            } else {
                // When login validation fails, the check moves back to "all", which calls this
                // listener again with that id and re-shows the sub-tab child.
                mRgStudy.check(R.id.ele_mf_rb_study_all);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ele_mf_iv_extension) {
            // Uses the "emylearn" channel's search page when that channel is registered; otherwise
            // it opens the built-in keyword search for the current user and project. Both routes
            // log the same analytics event.
            if (ChannelFactory.isContainChannel("emylearn")) {
                AppFactory.instance().goPage(getActivity(), "cmp://com.nd.hy.elearning/emylearn?type=search");
            } else if (!ChannelFactory.isContainChannel("emylearn")) {
                Navigation.toKeywordSearch(getActivity(), UCManagerUtil.getUserId(),
                        ElearningDataModule.PLATFORM.getProjectId(), 0);
            }
            EleAnalyticsUtils.eventHomeStudySearch(getActivity());
        }

    }

    private void hideFragment(String tag) {
        FragmentManager fm = getChildFragmentManager();
        Fragment fragment = fm.findFragmentByTag(tag);
        // Does nothing if no child with this tag was added or it is already hidden.
        if (fragment == null || fragment.isHidden()) {
            return;
        }

        FragmentTransaction transaction = fm.beginTransaction();
        transaction.hide(fragment);
        // commitAllowingStateLoss lets this run after state is saved; executePendingTransactions
        // applies it at once so the next lookup by tag sees the change.
        transaction.commitAllowingStateLoss();
        fm.executePendingTransactions();
    }

    private void showFragment(final String tag) {
        FragmentManager fm = getChildFragmentManager();
        Fragment fragment = fm.findFragmentByTag(tag);
        FragmentTransaction transaction = fm.beginTransaction();
        if (fragment == null) {
            // When creation returns null, this returns before commit and the begun transaction is
            // dropped.
            fragment = createFragment(tag);
            if (fragment == null) {
                return;
            }

            transaction.add(R.id.ele_mf_fl_study_tab, fragment, tag);
        }

        // A newly added child is not hidden, so show is only applied to one that was hidden
        // earlier.
        if (fragment != null && fragment.isHidden()) {
            transaction.show(fragment);
        }

        transaction.commitAllowingStateLoss();
        fm.executePendingTransactions();
    }

    private Fragment createFragment(String tag) {
        Fragment fragment;
        // Any tag other than the sub-tab TAG yields the mine fragment.
        if (tag.equals(EleSubTabFragment.TAG)) {
            fragment = getStudyTabFragment();
        } else {
            fragment = getStudyMineFragment();
        }
        return fragment;
    }

    public Fragment getStudyMineFragment() {
        Fragment fragment = null;
        // Prefers the "emylearn" channel's fragment; otherwise it builds EleStudyMineFragment for
        // the current user and the project id held in PLATFORM.
        if (ChannelFactory.isContainChannel("emylearn")) {
            fragment = ChannelFactory.getChannel("emylearn").getChannelFragment("emylearn");
        } else if (!ChannelFactory.isContainChannel("emylearn")) {
            fragment = EleStudyMineFragment.newInstance(UCManagerUtil.getUserId(),
                    ElearningDataModule.PLATFORM.getProjectId());
        }
        return fragment;
    }

    public Fragment getStudyTabFragment() {
        return new EleSubTabFragment();
    }

    /**
     * 我的学习(Tag)
     */
    public String getStudyMineTag() {
        // The tag is the simple class name of a freshly built mine fragment, falling back to
        // "mine" when none is built. It stays stable only while the same class is chosen. Each
        // call builds one or two throwaway instances.
        return getStudyMineFragment() == null ? "mine" : getStudyMineFragment().getClass().getSimpleName();
    }

}
