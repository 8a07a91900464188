/*
 * Plugs the recommendation module into the app factory's component lifecycle. onInit readies the
 * shared app context and builds the module's helpers, afterInit loads configuration for the
 * component's environment, and onDestroy logs out and tears the helpers down; each lifecycle step
 * and incoming event is forwarded to the RecommendHelper singleton. Only the page name "main" is
 * routed, either by starting RecommendActivity or by describing it in a PageWrapper.
 */
package com.nd.sdp.android.module.fine;

import android.content.Context;
import android.content.Intent;

import com.nd.hy.android.frame.ElearningConfigs;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.frame.util.AppContextUtils;

public class RecommendComponent extends ComponentBase {
    private static final String RECOMMEND_COMPONENT_MAIN = "main";
    private static final String TAG = "MutualComponent";

    public RecommendComponent() {
    }

    @Override
    public void onInit() {
        // The shared context must be set and marked ready first, because the helper call below
        // reads it back through AppContextUtil.getContext().
        AppContextUtil.init(AppContextUtils.getContext());
        AppContextUtil.setIsReady(true);
        RecommendHelper.getInstance().onInitChannel(AppContextUtil.getContext(), this);
    }

    @Override
    public void afterInit() {
        super.afterInit();

        ElearningConfigs.init(this.getEnvironment());
        RecommendHelper.getInstance().afterInitChannel(AppContextUtil.getContext(), this);
    }

    @Override
    public void onDestroy() {

        ElearningConfigs.logout();
        RecommendHelper.getInstance().onDestroyChannel();
    }

    @Override
    public void goPage(Context pContext, PageUri pPageUri) {

        // Page names other than "main" are ignored; because equals is called on getPageName(), a
        // null page name throws here, whereas getPage compares the other way round.
        if (pPageUri.getPageName().equals(RECOMMEND_COMPONENT_MAIN)) {
            Intent vIntent = new Intent(pContext, RecommendActivity.class);
            pContext.startActivity(vIntent);
        }
    }

    @Override
    public void goPageForResult(PageUri page, ICallBackListener callBackListener) {
    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {

        if (RECOMMEND_COMPONENT_MAIN.equals(pageUri.getPageName())) {
            PageWrapper wrapper = new PageWrapper(RecommendActivity.class.getName());
            return wrapper;
        }

        // Any page name other than "main" yields null.
        return null;
    }

    @Override
    public MapScriptable receiveEvent(Context context, String API, MapScriptable data) {
        // The helper sees the event first; the value returned comes from the base class.
        RecommendHelper.getInstance().dispatchChannelEvent(context, API, data);

        return super.receiveEvent(context, API, data);
    }

}
