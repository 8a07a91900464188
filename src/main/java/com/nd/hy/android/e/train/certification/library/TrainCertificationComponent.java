/*
 * Acts as the train certification component for the app factory. Init, after-init and destroy are
 * forwarded to TrainLaunchUtil, and page names from a PageUri are mapped to activity pages. goPage
 * builds its page through getPage and starts that page's intent, so a name getPage does not know
 * opens nothing.
 */
package com.nd.hy.android.e.train.certification.library;

import android.content.Context;
import android.content.Intent;

import com.nd.hy.android.e.train.certification.library.common.CmpConstants;
import com.nd.hy.android.e.train.certification.library.utils.TrainLaunchUtil;
import com.nd.hy.android.e.train.certification.library.view.activity.ETrainCertificationActivity;
import com.nd.hy.android.e.train.certification.library.view.activity.EleTrainCertificationTrainIntroActivity;
import com.nd.hy.android.e.train.certification.library.view.sample.SampleTestActivity;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

/**
 * 培训认证组件（com.nd.elearning/train）：启动时按 TrainLaunchUtil 初始化，页面见 CmpConstants。
 */
public class TrainCertificationComponent extends ComponentBase {

    @Override
    public void onInit() {
        TrainLaunchUtil.onInit(getContext(), getEnvironment());
    }

    @Override
    public void afterInit() {
        super.afterInit();
        TrainLaunchUtil.afterInit(getContext(), getEnvironment(), "cmp://" + getComponentConfigBean().getConfigId() + "/");
    }

    @Override
    public void onDestroy() {
        TrainLaunchUtil.destroy();
    }

    @Override
    public void goPage(Context context, PageUri pageUri) {
        PageWrapper page = getPage(context, pageUri);
        // A null page, meaning an unmatched name, is skipped silently.
        if (page != null) {
            context.startActivity(page.getIntent(context));
        }
    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        String pageName = pageUri.getPageName();
        if (CmpConstants.PAGE_TRAIN_CERTIFICATION.equals(pageName)) {
            return new PageWrapper(ETrainCertificationActivity.class.getName());
        } else if (CmpConstants.PAGE_TRAIN_INFO.equals(pageName)) {
            PageWrapper page = new PageWrapper(EleTrainCertificationTrainIntroActivity.class.getName());
            // The train id is taken URL-decoded from the URI and handed to the intro page as
            // train_id.
            page.setParam("train_id", pageUri.getParamHaveURLDecoder(CmpConstants.TRAIN_ID));
            return page;
        } else if (CmpConstants.PAGE_CHANGE_SKIN.equals(pageName)) {
            return new PageWrapper(SampleTestActivity.class.getName());
        }
        // Any other page name yields null.
        return null;
    }

    /**
     * No page is opened for a result here; the call returns without using the listener.
     */
    @Override
    public void goPageForResult(PageUri pageUri, ICallBackListener callBackListener) {
    }
}
