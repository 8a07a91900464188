/*
 * Registers the ranking feature as an app-factory component and turns page URIs into launches of
 * its screens. afterInit copies component configuration into static fields of RankingConstants
 * before calling the superclass, and onInit starts the page delegate and the image loader. goPage
 * launches an activity by page name after storing the URI's query string in
 * RankingConstants.sCMP_PARAM. receiveEvent sends matching cmp action names to goPage, then passes
 * every non-null event on to the superclass.
 */
package com.nd.sdp.android.ranking;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.nd.sdp.android.ranking.common.RankingConstants;
import com.nd.sdp.android.ranking.common.URLContants;
import com.nd.sdp.star.starmodule.util.ImageLoaderUtils;
import com.nd.sdp.star.starmodule.util.ToastUtil;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.Config.IConfigManager;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.frame.view.PageDelegate;

public class RankingComponent extends ComponentBase {
    private static final String TAG = "RankingComponent";

    /**
     * Created together with this component; onInit starts it.
     */
    private PageDelegate pageDelegate = new PageDelegate(this);

    @Override
    public void afterInit() {
        // Config is read before super.afterInit runs, so the static settings are set by then.
        getConfig();
        super.afterInit();
    }

    private void getConfig() {
        IConfigBean configBean = getComponentConfigBean();
        if (configBean != null) {
            // Each key falls back to the shown default when absent, and the result overwrites a
            // process-wide RankingConstants field.
            RankingConstants.MY_RANK_FIX = configBean.getPropertyBool("is_my_rank_fix", false);
            RankingConstants.RANKING_SEND_FLOWER = configBean.getPropertyBool("is_send_flower", false);
            RankingConstants.RANKING_JUMP_PERSONAL = configBean.getPropertyBool("is_go_to_personal_page", true);
            RankingConstants.RANKING_SHOW_TYPE = configBean.getPropertyInt("show_type", 2);
            RankingConstants.RANKING_SHOW_HELP_BUTTON = configBean.getPropertyBool("show_help_button", true);
            // The service host comes from the service config registered under this component's id
            // and is set only when that config exists.
            IConfigManager configManager = AppFactory.instance().getConfigManager();
            if (configManager != null) {
                configBean = configManager.getServiceBean(getId());
                if (configBean != null) {
                    RankingConstants.SERVICE_RANKING = configBean.getProperty("rank_service_host", "http://rank-service.example");
                }
            }
            // Rebuilds the service URLs from the host, so it must follow the host assignment; it
            // is skipped when the component config is missing.
            URLContants.setServiceUrl();
        }
        // Clamps show type to 0..3, e.g. a configured 5 or -1 becomes 2; this runs even when no
        // config was found.
        if (RankingConstants.RANKING_SHOW_TYPE > 3 || RankingConstants.RANKING_SHOW_TYPE < 0) {
            RankingConstants.RANKING_SHOW_TYPE = 2;
        }
    }

    @Override
    public void onInit() {
        pageDelegate.onStart();
        ImageLoaderUtils.initImageLoader(getContext());
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void loginEvent(MapScriptable mapScriptable) {

    }

    @Override
    public void goPage(Context context, PageUri pageUri) {
        // Nothing launches unless getPage returns a wrapper, which requires the cmp protocol.
        if (pageUri != null) {
            PageWrapper page = getPage(context, pageUri);
            if (page != null) {
                if (pageUri.getPageName().equals("rankingList")) {
                    Intent intent = new Intent(context, RankingMainActivity.class);
                    // The query string is passed through a static field rather than as intent
                    // extras.
                    getParamString(pageUri);
                    // NEW_TASK lets the launch start from a context that is not an activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else if (pageUri.getPageName().equals("testCmp")) {
                    Intent intent = new Intent(context, TestCmpActivity.class);
                    getParamString(pageUri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else {
                    // An unknown page name only shows an error toast.
                    ToastUtil.show("参数错误");
                }
            }
        }
    }

    private void getParamString(PageUri pageUri) {
        // Cleared first, so a URI without a query does not keep the previous call's parameters.
        RankingConstants.sCMP_PARAM = "";
        if (pageUri != null && !TextUtils.isEmpty(pageUri.getPageUrl())) {
            String strUrl = pageUri.getPageUrl();
            if (!TextUtils.isEmpty(strUrl) && strUrl.contains("?")) {
                String[] data = strUrl.split("[?]");
                if (data != null && data.length > 1) {
                    RankingConstants.sCMP_PARAM = data[1];
                }
            }
        }
    }

    @Override
    public void goPageForResult(PageUri pageUri, ICallBackListener iCallBackListener) {

    }

    @Override
    protected MapScriptable receiveEvent(Context context, String actionName, MapScriptable arg) {
        if (actionName == null) {
            return null;
        }
        // A matching action opens its page, and the event still reaches the superclass afterwards.
        if (actionName.startsWith("cmp://com.nd.pbl.pblrankinglist/")) {
            PageUri cmpUri = new PageUri(actionName);
            goPage(context, cmpUri);
        }
        return super.receiveEvent(context, actionName, arg);
    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        PageWrapper pWrapper = null;
        if (pageUri != null) {
            // Any cmp URI maps to the main ranking activity's wrapper whatever its page name, and
            // other protocols yield null.
            if ("cmp".equals(pageUri.getProtocol())) {
                pWrapper = new PageWrapper(RankingMainActivity.class.getName());
            }
        }
        return pWrapper;
    }
}
