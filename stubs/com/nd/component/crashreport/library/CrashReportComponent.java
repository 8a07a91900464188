// Stand-in for the crash-report component (a crash report service client): the main component
// creates it when no crash-report component is registered; here it only keeps the context and
// the current user so the main component's calls run; nothing is reported anywhere.
package com.nd.component.crashreport.library;

import android.content.Context;

import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

public class CrashReportComponent extends ComponentBase {

    private Context mReportContext;
    private Object mUser;

    public void initCrashReport(Context context) {
        mReportContext = context == null ? null : context.getApplicationContext();
    }

    @Override
    public void loginInEvent(MapScriptable param) {
        mUser = param == null ? null : param.get("uid");
    }

    @Override
    public void onInit() {
    }

    @Override
    public void onDestroy() {
        mReportContext = null;
        mUser = null;
    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        return null;
    }

    @Override
    public void goPage(Context context, PageUri pageUri) {
    }

    @Override
    public void goPageForResult(PageUri pageUri, ICallBackListener listener) {
    }
}
