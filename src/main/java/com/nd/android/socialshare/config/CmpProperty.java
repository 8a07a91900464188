/*
 * Reads share-platform credentials and enable flags from the component registered as
 * "com.nd.social.socialShare". That component is looked up through AppFactory once and kept in a
 * volatile static field. Every getter goes through getComponent. The credential getters are static
 * and return raw string properties. The enable checks are instance methods that read boolean
 * properties with true passed as the fallback.
 */
package com.nd.android.socialshare.config;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;

public class CmpProperty {
    private static volatile ComponentBase component;

    /**
     * If AppFactory returns null the field stays null, so the lookup is retried on the next call
     * rather than cached.
     */
    public static ComponentBase getComponent() {
        // Double-checked lazy lookup on a volatile field.
        if (component == null) {
            synchronized (CmpProperty.class) {
                if (component == null) {
                    component = AppFactory.instance().getComponent("com.nd.social.socialShare");
                }
            }
        }
        return component;
    }

    /**
     * Each credential getter returns the property string as stored; nothing here trims it or
     * checks it for emptiness.
     */
    public static String getYoumenAppkey(){
        return getComponent().getProperty("youmen_app_key_android");
    }
    public static String getWeixinAppId(){
        return getComponent().getProperty("weixin_app_id_android");
    }
    public static String getWeixinSecret(){
        return getComponent().getProperty("weixin_app_secret_android");
    }
    public static String getQQAppId(){
        return getComponent().getProperty("qq_app_id_android");
    }
    public static String getQQAppKey(){
        return getComponent().getProperty("qq_app_key_android");
    }
    public static String getYixinAppId(){
        return getComponent().getProperty("yixin_app_id_android");
    }
    public static String getRenrenAppId(){
        return getComponent().getProperty("renren_app_id_android");
    }
    public static String getRenrenAppKey(){
        return getComponent().getProperty("renren_app_key_android");
    }
    public static String getRenrenSecret(){
        return getComponent().getProperty("renren_app_secret_android");
    }

    /**
     * Unlike the credential getters these need a CmpProperty instance; each passes true as the
     * fallback, so a platform reads as enabled unless its flag says otherwise.
     */
    public boolean isWeixinEnable(){
        return getComponent().getPropertyBool("enableWeixin",true);
    }
    public boolean isQzoneEnable(){
        return getComponent().getPropertyBool("enableQzone",true);
    }
    public boolean isRenrenEnable(){
        return getComponent().getPropertyBool("enableRenren",true);
    }
    public boolean isSinaWeiboEnable(){
        return getComponent().getPropertyBool("enableSinaWeibo",true);
    }
    public boolean isTencentWeiboEnable(){
        return getComponent().getPropertyBool("enableTencentWeibo",true);
    }
    public boolean isYixinEnable(){
        return getComponent().getPropertyBool("enableYixin",true);
    }
    public boolean isEmailEnable(){
        return getComponent().getPropertyBool("enableEmail",true);
    }
    public boolean isSmsEnable(){
        return getComponent().getPropertyBool("enableSms",true);
    }
}
