/*
 * Opens one of four news activities from a Cordova call. The first argument object supplies a url
 * and a page name under "params"; the page name picks the activity class, and the url is passed
 * along with fixed flags. Any missing or unknown piece makes the call return without starting
 * anything or answering the callback.
 */
package com.nd.social.component.news.action;

import android.content.Intent;
import android.text.TextUtils;

import com.nd.android.sdp.cordova.library.ServiceFactory.CommonServiceAbstractFactory;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.social.component.news.activity.NewsCommentActivity;
import com.nd.social.component.news.activity.NewsDetailAcitivity;
import com.nd.social.component.news.activity.NewsPraisersActivity;
import com.nd.social.component.news.activity.NewsTopicActivity;
import com.nd.social.nnv.lib.util.Utils;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PageJumpAction extends CommonServiceAbstractFactory {
    /**
     * These are the page names accepted in params. Matching uses equals, so spelling and case must
     * be exact; for example "Detail" opens nothing.
     */
    private static final String PAGE_COMMENT = "comment";
    private static final String PAGE_DETAIL = "detail";
    private static final String PAGE_TOPIC = "topic";
    private static final String PAGE_PRAISERS= "praisers";

    @Override
    public void execute(CordovaInterface cordova, JSONArray json, CallbackContext callbackContext) throws JSONException {
        if (null == json || json.length() <= 0) {
            return;
        }
        Logger.d("cordova", "PageJumpAction:" + json.toString());

        // getJSONObject throws JSONException if the first element is not an object, and that
        // exception leaves execute. The url and params lookups use optString, which yields an
        // empty string for a missing key, and the empty checks below catch that.
        JSONObject jsonObject = json.getJSONObject(0);
        String url = jsonObject.optString("url");
        if (TextUtils.isEmpty(url)) {
            return;
        }

        String page = jsonObject.optString("params");
        if (TextUtils.isEmpty(page)) {
            return;
        }
        // The language is added only after both checks pass, so a rejected call never rewrites the
        // url.
        url = Utils.addLanguage(url);


        Intent intent = new Intent();
        if (page.equals(PAGE_COMMENT)) {
            intent.setClass(cordova.getActivity(), NewsCommentActivity.class);
        } else if (page.equals(PAGE_DETAIL)) {
            intent.setClass(cordova.getActivity(), NewsDetailAcitivity.class);
        } else if (page.equals(PAGE_TOPIC)) {
            intent.setClass(cordova.getActivity(), NewsTopicActivity.class);
        } else if (page.equals(PAGE_PRAISERS)) {
            intent.setClass(cordova.getActivity(), NewsPraisersActivity.class);
        } else {
            return;
        }
        // An unknown page name ends the call above, so the intent started here always has a class
        // and these extras.
        intent.putExtra("url", url);
        // Every opened page gets the same two flags: is_back_gone false and is_need_analysis true.
        // How they are used is up to the receiving activities.
        intent.putExtra("is_back_gone", false);
        intent.putExtra("is_need_analysis", true);
        cordova.getActivity().startActivity(intent);
    }
}
