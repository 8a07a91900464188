/*
 * Single-fragment activity that hosts the study screen. Config.sPageType "main" selects
 * EleStudyTabFragment, and any other value selects the compulsory tab fragment. On create it logs
 * a home-tab analytics event and requests the study types for Config.sProjectId. Repeat taps on
 * the app-factory item arrive in itemOnClick, which refreshes the float icon and posts a home
 * refresh event.
 */
package com.nd.sdp.android.module.mutual.view.study;

import android.os.Bundle;

import com.nd.android.skin.ISkinDelegate;
import com.nd.ele.android.view.base.BaseEleSingleFragmentActivity;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.elearning.data.model.ProjectStudyTypes;
import com.nd.sdp.android.module.mutual.base.Config;
import com.nd.sdp.android.module.mutual.manager.OldElearningManager;
import com.nd.sdp.android.module.mutual.util.EleAnalyticsUtils;
import com.nd.sdp.android.module.mutual.view.base.BaseStudyFragment;
import com.nd.sdp.android.module.mutual.view.compulsory.CompulsoryStudyTabFragment;
import com.nd.sdp.android.module.mutual.view.elearning.EleStudyTabFragment;
import com.nd.smartcan.appfactory.component.ItemOnClickListener;

import rx.functions.Action1;

public class EleStudyActivity extends BaseEleSingleFragmentActivity<BaseStudyFragment> implements ISkinDelegate,
        ItemOnClickListener {

    /**
     * Kept so itemOnClick can reach the hosted fragment.
     */
    private BaseStudyFragment mStudyFragment;

    @Override
    protected BaseStudyFragment onCreateFragment() {
        // Config.sPageType must be non-null here, or equals throws.
        mStudyFragment = Config.sPageType.equals("main") ? new EleStudyTabFragment() : new
                CompulsoryStudyTabFragment();

        return mStudyFragment;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        EleAnalyticsUtils.eventTabHome(this);
        requestProjectType();
    }

    private void requestProjectType() {
        // The project id is sent as a decimal string, so an unresolved id is sent as "0".
        bind(OldElearningManager.getInstance().getStudyType(String.valueOf(Config.sProjectId))).subscribe
                (new Action1<ProjectStudyTypes>() {
                    @Override
                    public void call(ProjectStudyTypes projectStudyTypes) {
                        onStudyTypesLoaded(projectStudyTypes);
                    }

                    private void onStudyTypesLoaded(ProjectStudyTypes projectStudyTypes) {

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onStudyTypesError(throwable);
                    }

                    private void onStudyTypesError(Throwable throwable) {
                    }
                });

    }

    @Override
    public void itemOnClick(boolean isChange) {
        // Only a tap with isChange false, while the fragment is attached, triggers a refresh.
        if (isChange || mStudyFragment == null || !mStudyFragment.isAdded()) {
            return;
        }

        // Only fragments implementing IFloatIconInfo, such as EleStudyTabFragment, refetch their
        // icon. The bus event goes out either way for other listeners.
        if (mStudyFragment instanceof IFloatIconInfo) {
            ((IFloatIconInfo) mStudyFragment).requestFloatIconInfo();
        }
        EventBus.postEvent("event_fresh_home");
    }
}
