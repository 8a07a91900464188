/*
 * Connects the coin-certificate module to the app-factory component framework. Lifecycle callbacks
 * are forwarded to the CoinCertificatePlatformHelper singleton, whose onInit uses the host's
 * environment to point the data layer at the matching gateway. Page requests are routed by page
 * name. goPage launches an activity directly. getPage only returns a PageWrapper naming an
 * activity class, and does not start it.
 */
package com.nd.ele.android.coin.certificate.main;

import android.content.Context;
import android.text.TextUtils;

import com.nd.ele.android.coin.certificate.main.common.CmpConstants;
import com.nd.ele.android.coin.certificate.main.config.CoinCertificateConfig;
import com.nd.ele.android.coin.certificate.main.config.CoinCertificatePlatformConfig;
import com.nd.ele.android.coin.certificate.main.helper.CoinCertificatePlatformHelper;
import com.nd.ele.android.coin.certificate.main.viewpresenter.available.AvailableCoinCertificateActivity;
import com.nd.ele.android.coin.certificate.main.viewpresenter.my.MyCoinCertificateActivity;
import com.nd.ele.android.coin.certificate.main.viewpresenter.sample.SampleCmpActivity;
import com.nd.ele.android.coin.certificate.main.viewpresenter.sample.SampleContainerActivity;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.frame.ElearningConfigs;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

public class CoinCertificateComponent extends ComponentBase {

    @Override
    public void onInit() {
        // The host's environment is the only platform setting. The helper turns it into the data
        // layer's base URL.
        CoinCertificatePlatformConfig coinCertificatePlatformConfig = new CoinCertificatePlatformConfig.Builder().setEnvironment(getEnvironment()).build();
        CoinCertificatePlatformHelper.getInstance().onInit(getContext(), coinCertificatePlatformConfig);
    }

    @Override
    public void afterInit() {
        super.afterInit();
        // ElearningConfigs is set up with the same environment before the helper's own afterInit
        // runs, and that afterInit only logs.
        ElearningConfigs.init(getEnvironment());
        CoinCertificatePlatformHelper.getInstance().afterInit();
    }

    @Override
    public void onDestroy() {
        CoinCertificatePlatformHelper.getInstance().onDestroy();
    }

    @Override
    public void goPage(Context context, PageUri pageUri) {
        // A null uri is logged and ignored, so no activity starts.
        if (pageUri == null) {
            Ln.e("pageUri is null");
            return;
        } else {
            Ln.d("pageUri: " + pageUri.getPageUrl());
        }

        // Names come from CmpConstants.Page. Any other name falls to default and opens nothing,
        // including the sample pages that getPage serves.
        switch (pageUri.getPageName()) {
            case CmpConstants.Page.AVAILABLE: {
                // All three parameters are read URL-decoded, so percent-encoded values arrive as
                // plain text.
                String objectId = pageUri.getParamHaveURLDecoder(CmpConstants.Param.OBJECT_ID);
                String objectType = pageUri.getParamHaveURLDecoder(CmpConstants.Param.OBJECT_TYPE);
                String objectName = pageUri.getParamHaveURLDecoder(CmpConstants.Param.OBJECT_NAME);
                // The values are checked in order and only the first missing one is logged. For
                // example, with object_id set and object_type empty, the log says objectType is
                // empty and no activity is launched.
                if (TextUtils.isEmpty(objectId)) {
                    Ln.e("objectId is empty.");
                } else if (TextUtils.isEmpty(objectType)) {
                    Ln.e("objectType is empty.");
                } else if (TextUtils.isEmpty(objectName)) {
                    Ln.e("objectName is empty.");
                } else {
                    // No callback class is set here, so CoinCertificateCallbackHelper yields null
                    // for a config built by this branch.
                    CoinCertificateConfig coinCertificateConfig = new CoinCertificateConfig.Builder()
                            .setObjectId(objectId)
                            .setObjectType(objectType)
                            .setObjectName(objectName)
                            .build();
                    AvailableCoinCertificateActivity.launch(context, coinCertificateConfig);
                }
            }
            break;

            case CmpConstants.Page.MY:
                // The MY page takes no parameters and always launches for a non-null uri.
                MyCoinCertificateActivity.launch(context);
                break;

            default:
                break;
        }
    }

    @Override
    public void goPageForResult(PageUri page, ICallBackListener callBackListener) {

    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        // This stays null for any name other than the two sample pages. Callers then get null,
        // just as they do for a null uri.
        PageWrapper pageWrapper = null;

        if (pageUri == null) {
            Ln.e("pageUri is null");
            return null;
        } else {
            Ln.d("pageUri: " + pageUri.getPageUrl());
        }

        String pageName = pageUri.getPageName();
        switch (pageName) {
            case CmpConstants.Page.SAMPLE_CMP:
                // The wrapper holds the fully qualified class name, not an activity instance.
                pageWrapper = new PageWrapper(SampleCmpActivity.class.getName());
                break;

            case CmpConstants.Page.SAMPLE_OTHER:
                pageWrapper = new PageWrapper(SampleContainerActivity.class.getName());
                break;

            default:
                break;
        }

        return pageWrapper;
    }

}
