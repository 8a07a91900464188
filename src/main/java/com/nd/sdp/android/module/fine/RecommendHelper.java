/*
 * Implements the channel-helper contract as a lazily created singleton that RecommendComponent
 * drives. Init, after-init and destroy calls are delegated to RecommendInitHelper, so
 * onInitChannel must run before onDestroyChannel. The channel fragment is always a new
 * FineRecommendFragment, and both page-routing methods decline every page.
 */
package com.nd.sdp.android.module.fine;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.nd.sdp.android.module.fine.view.recommend.FineRecommendFragment;
import com.nd.sdp.android.module.mutual.common.IChannelHelper;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

public class RecommendHelper implements IChannelHelper {
    public static RecommendHelper sRecommendHelper;

    public static RecommendHelper getInstance() {
        // Creation is not synchronised; the first caller builds the instance and later calls reuse
        // it.
        if (null == sRecommendHelper) {
            sRecommendHelper = new RecommendHelper();
        }

        return sRecommendHelper;
    }


    @Override
    public void onInitChannel(Context pContext, ComponentBase pComponent) {
        RecommendInitHelper.initBuild(pContext, pComponent.getEnvironment());
    }

    @Override
    public void afterInitChannel(Context pContext, ComponentBase pComponent) {
        RecommendInitHelper.afterInit(pContext, pComponent);
    }

    @Override
    public void onDestroyChannel() {
        // getHelper() returns null until initBuild has run, so this depends on onInitChannel
        // having been called earlier.
        RecommendInitHelper.getHelper().destroy();
    }

    @Override
    public void dispatchChannelEvent(Context context, String api, MapScriptable data) {
        switch (api) {
            //应用配置
            case "ele_config":
                // The code is read only when the key is present, and the cast assumes an Integer
                // value; only a code of 0 goes on to read "e_cnf_key" as a String.
                if (data != null && data.containsKey("e_cnf_code")) {
                    int code = (Integer) data.get("e_cnf_code");
                    if (code == 0) {
                        if (data.containsKey("e_cnf_key")) {
                            String cnfKey = (String) data.get("e_cnf_key");
                        }
                    }

                }
                break;

            default:
                break;

        }
    }

    @Override
    public Fragment getChannelFragment(String template) {
        // The template argument is ignored; each call returns a fresh fragment.
        return FineRecommendFragment.newInstance();
    }

    @Override
    public boolean goPage(Context context, PageUri pageUri) {
        return false;
    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        return null;
    }
}
