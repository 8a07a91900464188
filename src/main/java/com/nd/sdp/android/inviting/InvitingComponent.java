/*
 * Serves as the inviting component inside the app framework. It opens the inviting list page for
 * two page names and supplies server URLs for each environment through IUrlCfg. On init it
 * registers itself with NetUrlCfg and loads the property map. On login it replaces the
 * placeholders {0}, {1} and {2} in the share URLs with the organization name, app name and share
 * id, and passes the web and SMS results to a MainPresenter. On logout it reloads the map from
 * getmPropertyMap.
 */
package com.nd.sdp.android.inviting;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.nd.sdp.android.inviting.presenter.impl.MainPresenter;
import com.nd.sdp.android.inviting.view.activity.InvitingListActivity;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.frame.exception.DaoException;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InvitingComponent extends ComponentBase implements IUrlCfg {
    private static final String TAG = "InvitingComponent";
    /**
     * Static and public, so the map is shared by every instance and can be read from other
     * classes. It stays null until onInit runs.
     */
    public static HashMap<String, String> mPropertyMap = null;

    @Override
    public void onInit() {
        // Must run before any NetUrlCfg lookup, because NetUrlCfg returns null while no config is
        // set.
        NetUrlCfg.getInstance().init(this);
        Log.d(TAG, "onInit");
        mPropertyMap = getmPropertyMap();
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void goPage(Context context, PageUri pageUri) {
        // Only "cmp" URIs are handled. invitingIndex opens the list with a back button,
        // listInviting opens it without one, and any other page name does nothing.
        if (pageUri != null && pageUri.getProtocol().equals("cmp")) {
            if (ToConfig.METHOD_NAME.equals(pageUri.getPageName())) {
                Intent intent = new Intent(context, InvitingListActivity.class);
                intent.putExtra("showBack", true);
                context.startActivity(intent);
                return;
            }
            if ("listInviting".equals(pageUri.getPageName())) {
                Intent intent = new Intent(context, InvitingListActivity.class);
                context.startActivity(intent);
            }
        }
    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        // getPage resolves only invitingIndex. listInviting can be opened with goPage but has no
        // wrapper here.
        if (pageUri == null || !pageUri.getProtocol().equals("cmp")) {
            return null;
        }
        if (ToConfig.METHOD_NAME.equals(pageUri.getPageName())) {
            return new PageWrapper(InvitingListActivity.class.getName());
        }
        return null;
    }

    @Override
    public void goPageForResult(PageUri pageUri, ICallBackListener iCallBackListener) {
    }

    @Override
    public void loginInEvent(MapScriptable mapScriptable) {
        super.loginInEvent(mapScriptable);
        setUrl();
    }

    // Fills the organization, app and id placeholders of the share URLs for the current user
    private void setUrl() {
        try {
            // Reads the current user's organization name and org_id. Any DaoException or
            // AccountException from these calls is caught below and skips the whole update.
            String orgName = UCManager.getInstance().getCurrentUser().getUserInfo().getOrganization().getOrgName();
            String orgId = (String) UCManager.getInstance().getCurrentUser().getUserInfo().getOrgExInfo().get("org_id");
            if (mPropertyMap != null) {
                String appName = mPropertyMap.get("shareApp");
                String id = mPropertyMap.get("shareID");
                String imgUrl = mPropertyMap.get("shareImgURL");
                String webUrl = mPropertyMap.get("shareJumpWebURL");
                String smsUrl = mPropertyMap.get("shareSMS");
                String qrCodeUrl = mPropertyMap.get("shareQR");
                String formattedImgUrl = formatUrl(imgUrl, orgName, appName, id);
                String formattedWebUrl = formatUrl(webUrl, orgName, appName, id);
                String formattedQrCodeUrl = formatUrl(qrCodeUrl, orgName, appName, id);
                String formattedSmsUrl = formatUrl(smsUrl, orgName, appName, id);
                // The map entries are overwritten with the substituted URLs. A later call finds no
                // placeholders left, so new values apply only after the map is reloaded.
                mPropertyMap.put("shareImgURL", formattedImgUrl);
                mPropertyMap.put("shareJumpWebURL", formattedWebUrl);
                mPropertyMap.put("shareSMS", formattedSmsUrl);
                mPropertyMap.put("shareQR", formattedQrCodeUrl);
                MainPresenter mainPresenter = new MainPresenter();
                // Each formatted URL is sent with a channel tag and the matching server-side
                // property key from PropertyKeys.
                mainPresenter.startBackground(formattedWebUrl, "wechat", "ServerShareJumpWebURL");
                mainPresenter.startBackground(formattedSmsUrl, "message", "ServerShareSMS");
            }
        } catch (DaoException | AccountException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts content to the web URL plus "/batchs" and reads the "items" array of the reply by
     * position. Index 0 becomes the web URL, 1 the SMS link and 2 the QR URL, so the request must
     * list the URLs in that order. Errors and empty replies leave the map unchanged.
     */
    private void setShortUrl(String content) {
        OkHttpUtils.postString().url(NetUrlCfg.getInstance().getWebUrl() + "/batchs").mediaType(MediaType.parse("application/json; charset=utf-8")).content(content).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
            }

            @Override
            public void onResponse(String response) {
                if (!TextUtils.isEmpty(response)) {
                    try {
                        JSONArray urls = new JSONObject(response).getJSONArray("items");
                        InvitingComponent.mPropertyMap.put("shareJumpWebURL", urls.get(0).toString());
                        InvitingComponent.mPropertyMap.put("shareQR", urls.get(2).toString());
                        String smsText = InvitingComponent.mPropertyMap.get("shareSMS");
                        String smsUrl = smsText.substring(smsText.indexOf("http"));
                        InvitingComponent.mPropertyMap.put("shareSMS", smsText.replace(smsUrl, urls.get(1).toString()));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private String formatUrl(String url, String orgName, String appName, String id) {
        if (!TextUtils.isEmpty(url)) {
            try {
                String withOrgName = url.replace("{0}", URLEncoder.encode(orgName, "UTF-8"));
                String withAppName = withOrgName.replace("{1}", URLEncoder.encode(appName, "UTF-8"));
                url = withAppName.replace("{2}", URLEncoder.encode(id, "UTF-8"));
                url = url.trim();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return url;
    }

    @Override
    public void logOutEvent(MapScriptable mapScriptable) {
        super.logOutEvent(mapScriptable);
        // Reloads the map from getmPropertyMap, which replaces the URLs that setUrl substituted.
        mPropertyMap = getmPropertyMap();
    }

    /**
     * FORMAL and unknown environments share the same literal address. AWS maps to an empty
     * constant, which NetUrlCfg.getBaseUrl treats as unset and answers with null.
     */
    @Override
    public String getBaseUrl() {
        String url;
        ProtocolConstant.ENV_TYPE environment = getEnvironment();
        switch (environment) {
            case DEV:
                url = ToConfig.DEV_BASE_URL;
                break;
            case TEST:
                url = ToConfig.DEBUG_BASE_URL;
                break;
            case FORMAL:
                url = "http://backend.example";
                break;
            case PRE_FORMAL:
                url = ToConfig.PRE_FORMAL_BASE_URL;
                break;
            case AWS:
                url = ToConfig.AWS_BASE_URL;
                break;
            default:
                url = "http://backend.example";
                break;
        }
        return url;
    }

    /**
     * PRE_FORMAL, AWS and unknown environments all return the same literal web address.
     */
    @Override
    public String getWebUrl() {
        switch (getEnvironment()) {
            case DEV:
                return ToConfig.DEV_WEB_URL;
            case TEST:
                return ToConfig.DEBUG_WEB_URL;
            case FORMAL:
                return ToConfig.RELEASE_WEB_URL;
            case PRE_FORMAL:
                return "http://links.example";
            case AWS:
                return "http://links.example";
            default:
                return "http://links.example";
        }
    }
}
