/*
 * Lists the share targets offered to the user, each pairing an icon drawable, a display label and
 * a component id.
 */
package com.nd.hy.android.share.model;

import com.nd.hy.android.eleshare.R;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;

public enum SharePlatform
{
    /**
     * Labels are looked up through AppContextUtil once, when the enum class is first initialized,
     * so they keep the language in effect at that moment.
     */
    IM(R.drawable.ele_share_icon_friends_selector, AppContextUtil.getString(R.string.ele_share_tofriends),
            "com.nd.social.im"),
    WEIBO(R.drawable.ele_share_icon_circle_selector,AppContextUtil.getString(R.string.ele_share_tocircle),
            "com.nd.social.weibo"),

    QRCODE(R.drawable.ele_share_icon_qrcode_selector,AppContextUtil.getString(R.string.ele_share_tocode),
            "com.nd.social.qr-code"),
    /**
     * MORE has an empty component id rather than null.
     */
    MORE(R.drawable.ele_share_icon_more_selector,AppContextUtil.getString(R.string.ele_share_more), "");

    SharePlatform(int resId, String platformName, String componenId)
    {
        this.resId = resId;
        this.platformName = platformName;
        this.componentId = componenId;
    }

    private int    resId;

    private String platformName;

    private String componentId;

    public int getResId()
    {
        return resId;
    }

    /**
     * Setters change the single shared enum constant, so a change is seen by every user of that
     * platform value for the rest of the process.
     */
    public void setResId(int resId)
    {
        this.resId = resId;
    }

    public String getPlatformName()
    {
        return platformName;
    }

    public void setPlatformName(String platformName)
    {
        this.platformName = platformName;
    }

    public String getComponentId()
    {
        return componentId;
    }

    public void setComponentId(String componentId)
    {
        this.componentId = componentId;
    }
}
