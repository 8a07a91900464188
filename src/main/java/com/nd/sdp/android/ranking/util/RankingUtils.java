/*
 * Static helpers for the ranking screens. One reloads the current user's avatar after evicting it
 * from both image caches. Two fire app-factory events for opening a personal page and for sending
 * flowers, and only for non-guest users. One pulls a parameter value out of an &-separated string.
 */
package com.nd.sdp.android.ranking.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.sdp.android.ranking.common.RankingConstants;
import com.nd.sdp.star.starmodule.util.ImageLoaderUtils;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.content.CsManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 *
 * Description :工具
 */
@SuppressWarnings("unused")
public class RankingUtils {

    /**
     * 功能描述 : 加载头像
     */
    public static void displayCurUserAvatar(ImageView ivAvatar, ImageLoadingListener imageLoadingListener)
    {
        if(ivAvatar == null)
        {
            return;
        }

        // Clears the old bitmap so the previous image is not shown while the new one loads.
        ivAvatar.setImageBitmap(null);
        String strCurUserRealAvatar = CsManager.getRealAvatar(RankingConstants.getUserId(),"",240);
        // Evicting the memory and disk cache entries for this URL makes displayImage fetch the
        // avatar again instead of reusing a cached copy.
        ImageLoader.getInstance().removeFromMemCache(strCurUserRealAvatar);
        ImageLoader.getInstance().removeFromDiscCache(ImageLoaderUtils.getCircleDisplayOptions(), strCurUserRealAvatar);
        if(imageLoadingListener != null)
        {
            ImageLoader.getInstance().displayImage(strCurUserRealAvatar,  ivAvatar, ImageLoaderUtils.getCircleDisplayOptions(), imageLoadingListener);
        }
        else {
            ImageLoader.getInstance().displayImage(strCurUserRealAvatar,  ivAvatar, ImageLoaderUtils.getCircleDisplayOptions());
        }
    }

    public static void triggerGoPersonalPageEvent(Context mContext, MapScriptable mapParams)
    //此跳转是否可打开 功能
    {
        // Guests get no event; the call then silently does nothing.
        if(!UCManager.getInstance().isGuest())
        {
            AppFactory.instance().triggerEvent(StyleUtils.contextThemeWrapperToActivity(mContext), "event_go_personal_page", mapParams);
        }
    }

    public static void triggerSendFlowerEvent(Context mContext, MapScriptable mapParams)//送花
    {
        // Same guest rule as the personal-page event; only the event name differs.
        if(!UCManager.getInstance().isGuest())
        {
            AppFactory.instance().triggerEvent(StyleUtils.contextThemeWrapperToActivity(mContext), "event_send_flower", mapParams);
        }
    }

    /**
     * Scans &-separated key=value segments and returns the value of the first segment containing
     * strKey followed by '='. Example: "a=1&tag=hot&b=2" with key "tag" splits into three
     * segments; "tag=hot" splits into ["tag","hot"] and "hot" is returned.
     */
    public static String getKeyValueFromCmpUrl(String strCmpUrl, String strKey)
    {
        // Input without any '&' returns "", even a single pair such as "tag=hot".
        if(TextUtils.isEmpty(strCmpUrl)||(!strCmpUrl.contains("&")))
        {
            return "";
        }

        String [] tabUrls = strCmpUrl.split("[&]");
        if(tabUrls == null)
        {
            return "";
        }

        for(String strPara: tabUrls)
        {
            if(TextUtils.isEmpty(strPara)||(!strPara.contains(strKey+"=")))
            {
                continue;
            }

            String [] tabDatas = strPara.split("[=]");
            // A segment like "tag=" splits into just ["tag"] because trailing empty strings are
            // dropped, so it is skipped and the scan continues.
            if((tabDatas == null)||(tabDatas.length <= 1))
            {
                continue;
            }

            // Only the text between the first and second '=' is returned: "t=a=b" gives "a".
            return tabDatas[1];
        }

        return "";
    }

}
