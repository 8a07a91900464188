/*
 * Wraps a shared social-share controller to build and open a share panel for one ShareObject. Each
 * open call registers the SSO handlers for Sina, QQ/QZone and WeChat, fills per-platform content
 * from the object, adds or drops the SMS entry, then removes platforms whose app id or key is
 * missing, whose app is not installed or that config switches off. Click listeners on each
 * platform first resolve a URL through UMClickListener, write it back into the ShareObject and
 * rebuild that platform's content before sharing. openSharePanel can also show a component menu
 * dialog, reached directly or through a "more" entry on the panel.
 */
package com.nd.android.socialshare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.nd.android.socialshare.config.CmpProperty;
import com.nd.android.socialshare.config.ShareComponent;
import com.nd.android.socialshare.handle.QZoneSsoHandlerEx;
import com.nd.android.socialshare.handle.SinaSsoHandlerEx;
import com.nd.android.socialshare.handle.UMClickListener;
import com.nd.android.socialshare.handle.UMQQSsoHandlerEx;
import com.nd.android.socialshare.handle.UMWXHandlerEx;
import com.nd.android.socialshare.utils.SinaUtils;
import com.nd.android.socialshare.utils.ToolsUtil;
import com.nd.android.socialshare.view.SocialComponentShareDialog;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.commons.util.system.SysIntent;
import com.nd.smartcan.content.CsManager;
import com.umeng.socialize.bean.CustomPlatform;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.common.SocializeConstants;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.RenrenShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.TencentWbShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import utils.StringUtils2;

/**
 * 分享封装
 * 处理流程：
 * 1. 根据Component的开关属性，来决定显示哪些平台
 * 2. 将Component相关的配置读出，填入到相应平台
 * 3. 配置（开关，连接）初始化完毕，调用openShare打开共享面板
 *
 */
public class ShareBox {
    private final static String TAG = ShareBox.class.getSimpleName();
    /**
     * Keyword that identifies the SMS custom platform in the controller's platform map, so it can
     * be removed later when its switch is off.
     */
    private final static String MESSAGE_PLATFORM_KEY = "b_key"; // 短信平台自定义key值
    private final static String MORE_PLATFORM_KEY = "c_key";
    /**
     * Package looked up in the PackageManager; QQ and QZone are only offered when it is installed.
     */
    private final static String QQ_PACKAGE_NAME = "com.tencent.mobileqq"; // QQ包名

    /**
     * Volatile so the double-checked locking in getInstance never hands out a half-built instance
     * to another thread.
     */
    private static volatile ShareBox instance;
    /**
     * One controller for the whole process, so its config (platforms, SSO handlers, share media)
     * carries over between calls to open and openSharePanel.
     */
    private final UMSocialService mController;
    private CustomPlatform mMessagePlatform; // 短信分享
    private CustomPlatform mMorePlatform; // 更多按钮
    /**
     * Rebuilt on each openSharePanel call that shows component shares, and read when the "more"
     * entry is clicked, so the click always shows the newest dialog.
     */
    private SocialComponentShareDialog mShareDialog;

    private ShareBox() {
        // The fixed descriptor string ties this instance to the same SDK service every time, which
        // is what keeps the config shared across calls.
        mController = UMServiceFactory.getUMSocialService("com.umeng.share");
    }

    /**
     * Lazy singleton: the first null check skips locking once built, the second inside the lock
     * stops two threads both constructing one.
     */
    public static ShareBox getInstance() {
        if (instance == null) {
            synchronized (ShareBox.class) {
                if (instance == null) {
                    instance = new ShareBox();
                }
            }
        }
        return instance;
    }

    /**
     * Adds an SMS entry only when the "showMessageShareItem" config value is exactly "true";
     * otherwise removes any SMS entry a previous call left in the shared platform map.
     */
    private void initMessagePlatform(Context context, final ShareObject shareObject) {
        if (convertStringToBoolean(ShareComponent.getConfigValue("showMessageShareItem"))) {
            mMessagePlatform = new CustomPlatform(context.getString(R.string.share_message), R.drawable.share_message);
            mMessagePlatform.mKeyword = MESSAGE_PLATFORM_KEY;
            // The listener captures this call's shareObject, so each open call must re-create the
            // entry or the SMS text would come from an older object.
            mMessagePlatform.mClickListener = new UMClickListener(shareObject.getTargetUrl(), shareObject.getShareBizType(), new UMClickListener.ShortUrlListener() {
                @Override
                public void onSuccess(Context context, String shortUrl, SocializeEntity entity, SocializeListeners.SnsPostListener listener) {
                    // Swaps in the URL passed to onSuccess before the SMS text is built, so the
                    // message carries it; an empty value keeps the original URL.
                    updateTargetUrl(shareObject, shortUrl);
                    // 显示短信分享提示
                    Toast.makeText(context, context.getString(R.string.share_message_hint), Toast.LENGTH_LONG).show();
                    // Opens the system SMS composer with no recipient and text built from the
                    // share object; the fail branch does the same with the unchanged URL.
                    SysIntent.sendSMS(context, "", ToolsUtil.getSMSContent(shareObject));
                }

                @Override
                public void onFail(Context context, Exception e, SocializeEntity entity, SocializeListeners.SnsPostListener listener) {
                    // 显示短信分享提示
                    Toast.makeText(context, context.getString(R.string.share_message_hint), Toast.LENGTH_LONG).show();
                    SysIntent.sendSMS(context, "", ToolsUtil.getSMSContent(shareObject));
                }
            });
            // Added to the shared config; called on every open, so it relies on the SDK matching
            // entries by keyword.
            mController.getConfig().addCustomPlatform(mMessagePlatform);
        } else { // 如果开关关闭，则将短信的keyword从map中删除
            mController.getConfig().getPlatformMap().remove(MESSAGE_PLATFORM_KEY);
        }
    }

    /**
     * 打开共享面板
     *
     * @param activity    当前Activity
     * @param shareObject 分享内容对象
     */
    public void open(Activity activity, final ShareObject shareObject) {
        // A null activity ends the call before any shared config is touched, so nothing is
        // registered or shown.
        if (activity == null) {
            Logger.e(TAG, "Activity is null");
            return;
        }

        // Order matters: handlers must be registered and content set before the removals below,
        // which then take out any platform that is not usable even if registration or an earlier
        // call added it.
        registerPlatforms(activity, shareObject);
        buildPlateformContent(activity, mController, shareObject);
        initMessagePlatform(activity, shareObject);
        // WeChat is usable only when both its app id and secret are configured; when it isn't, the
        // friend and circle entries go together.
        if (!isSocialPlateformAble(activity, SHARE_MEDIA.WEIXIN)) {
            mController.getConfig().removePlatform(SHARE_MEDIA.WEIXIN);
            mController.getConfig().removePlatform(SHARE_MEDIA.WEIXIN_CIRCLE);
        }
        // Tencent Weibo is always removed, even though configQQShareContent still sets content for
        // it.
        mController.getConfig().removePlatform(SHARE_MEDIA.TENCENT); // 腾讯微博分享--屏蔽

        if (!isSocialPlateformAble(activity, SHARE_MEDIA.QQ)){
            mController.getConfig().removePlatform(SHARE_MEDIA.QQ);
            mController.getConfig().removePlatform(SHARE_MEDIA.QZONE);
        }

        // The Sina switch is a static component property; both its panel entry and its SSO handler
        // are dropped, so authorizeCallBack will find no Sina handler.
        if (!ShareComponent.PROPERTY_UMENG_SINA_SHOW) {
            mController.getConfig().removePlatform(SHARE_MEDIA.SINA);
            mController.getConfig().removeSsoHandler(SHARE_MEDIA.SINA);
        }

        // 不显示更多按钮
        mController.getConfig().getPlatformMap().remove(MORE_PLATFORM_KEY);

        // The "more" entry is removed just before opening so this panel never links to the
        // component menu, even if openSharePanel added it earlier.
        mController.openShare(activity, false);
    }

    /**
     * 打开共享面板，按配置附带更多组件分享入口
     *
     * @param activity    当前Activity
     * @param shareObject 分享内容对象
     */
    public void openSharePanel(Activity activity, final ShareObject shareObject) {
        if (activity == null) {
            Logger.e(TAG, "Activity is null");
            return;
        }

        // Both switches go through convertStringToBoolean, so anything other than the exact text
        // "true", including null, counts as off.
        boolean bShowSocialShare = convertStringToBoolean(ShareComponent.getConfigValue("showSocialShareItem"));
        boolean bShowCmpShare = convertStringToBoolean(ShareComponent.getConfigValue("showCmpShareItem"));
        // 更多组件显示
        if (bShowCmpShare && !ShareComponent.isSocialSharmenuEmpty()) {
            // A new dialog is built only when component shares are on and the menu list has
            // entries; otherwise mShareDialog keeps whatever an earlier call stored.
            mShareDialog = new SocialComponentShareDialog(activity);
            mShareDialog.setData(ShareComponent.getSocialShareMenuList(), shareObject);
        }
        // 共享Component显示
        if (bShowSocialShare) {
            // Same setup and removal sequence as open, except that the "more" entry may be added
            // below instead of always removed.
            registerPlatforms(activity, shareObject);
            buildPlateformContent(activity, mController, shareObject);
            initMessagePlatform(activity, shareObject);

            mController.getConfig().removePlatform(SHARE_MEDIA.TENCENT); // 腾讯微博分享--屏蔽

            if (!isSocialPlateformAble(activity, SHARE_MEDIA.WEIXIN)) {
                mController.getConfig().removePlatform(SHARE_MEDIA.WEIXIN);
                mController.getConfig().removePlatform(SHARE_MEDIA.WEIXIN_CIRCLE);
            }

            if (!isSocialPlateformAble(activity, SHARE_MEDIA.QQ)) {
                mController.getConfig().removePlatform(SHARE_MEDIA.QQ);
                mController.getConfig().removePlatform(SHARE_MEDIA.QZONE);
            }

            if (!ShareComponent.PROPERTY_UMENG_SINA_SHOW) {
                mController.getConfig().removePlatform(SHARE_MEDIA.SINA);
                mController.getConfig().removeSsoHandler(SHARE_MEDIA.SINA);
            }

            if (bShowCmpShare && !ShareComponent.isSocialSharmenuEmpty()) {
                // The "more" platform is built once and reused; its listener reads mShareDialog at
                // click time rather than capturing it.
                if (mMorePlatform == null) {
                    mMorePlatform = new CustomPlatform(activity.getString(R.string.share_more), R.drawable.share_more);
                    mMorePlatform.mKeyword = MORE_PLATFORM_KEY;
                    mMorePlatform.mClickListener = new SocializeListeners.OnSnsPlatformClickListener() {
                        @Override
                        public void onClick(Context context, SocializeEntity socializeEntity, SocializeListeners.SnsPostListener snsPostListener) {
                            // Closes the social panel first so the component dialog is not shown
                            // on top of it.
                            mController.dismissShareBoard();
                            mShareDialog.show();
                        }
                    };
                }

                mController.getConfig().addCustomPlatform(mMorePlatform);
            }
        }

        // 打开共享面板
        if (bShowSocialShare) {
            // The social panel wins when both switches are on; the component dialog is then
            // reached only through the "more" entry. With both off nothing is shown.
            mController.openShare(activity, false);
        } else if (bShowCmpShare && mShareDialog != null) {
            mShareDialog.show();
        }
    }

    /**
     * 判断字符串代表的布尔值
     */
    public boolean convertStringToBoolean(String value) {
        // Case-sensitive: "true" gives true, while "TRUE", "1", "" or null give false.
        boolean flag = false;

        if (!TextUtils.isEmpty(value)) {
            flag = value.equals("true") ? true : false;
        }
        return flag;
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        // Takes the three values of an activity result and finds the SSO handler registered for
        // that request code; an unknown code is ignored.
        UMSsoHandler sso = mController.getConfig().getSsoHandler(requestCode);
        if (sso != null) {
            sso.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    /**
     * Sets the SDK's global app key from component properties before any handler is added, then
     * registers Sina always, and QQ/QZone and WeChat only when their checks pass.
     */
    private void registerPlatforms(Activity activity, final ShareObject shareObject) {
        // 设置友盟 APPKEY
        SocializeConstants.APPKEY = CmpProperty.getYoumenAppkey();
        registerSina(activity, shareObject);
        registerQzoneAndQQ(activity, shareObject);
        registerWeixin(activity, shareObject);
    }

    /**
     * Builds the content each platform posts; WeChat and QQ content is only set when those
     * platforms pass isSocialPlateformAble, while Renren and Sina content is always set.
     */
    private void buildPlateformContent(Context context, UMSocialService controller, final ShareObject shareObject) {
        configWeixinContent(context, controller, shareObject);
        configRenrenContent(context, controller, shareObject);
        configSinaShareContent(context, controller, shareObject);
        configQQShareContent(context, controller, shareObject);
    }

    private void configWeixinContent(Context context, UMSocialService controller, final ShareObject shareObject) {
        // Friend and circle content are built the same way, so both show the same title, text,
        // link and image.
        if (isSocialPlateformAble(context, SHARE_MEDIA.WEIXIN)) {
            // 微信分享
            WeiXinShareContent weixinContent = new WeiXinShareContent();
            configCommonShareContent(context, weixinContent, shareObject);
            // 微信朋友圈分享
            CircleShareContent circleMedia = new CircleShareContent();
            configCommonShareContent(context, circleMedia, shareObject);

            controller.setShareMedia(weixinContent);
            controller.setShareMedia(circleMedia);
        }
    }

    private void configRenrenContent(Context context, UMSocialService controller, final ShareObject shareObject) {

        // 人人分享
        RenrenShareContent renren = new RenrenShareContent();
        // Renren content is set even though no Renren handler is registered here.
        configCommonShareContent(context, renren, shareObject);

        controller.setShareMedia(renren);
    }

    private void configSinaShareContent(final Context context, final UMSocialService controller, final ShareObject shareObject) {
        SinaShareContent sinaContent = new SinaShareContent();
        // Sina asks for the larger SIZE_640 image when the image comes from a dentry id; other
        // platforms use SIZE_160.
        configCommonShareContent(context, sinaContent, shareObject, CsManager.CS_FILE_SIZE.SIZE_640);

        // Overrides the text set by configCommonShareContent with title, content and URL combined,
        // so calling this again after the URL changes puts the new URL into the text.
        sinaContent.setShareContent(SinaUtils.combineTitleContentUrl(shareObject));

        controller.setShareMedia(sinaContent);
    }

    private void configQQShareContent(final Context context, final UMSocialService controller, final ShareObject shareObject) {
        // Requires QQ app id and key plus an installed QQ package; without them no QQ, QZone or
        // Tencent Weibo content is set.
        if (isSocialPlateformAble(context, SHARE_MEDIA.QQ)) {
            // QQ分享
            QQShareContent qq = new QQShareContent();
            configCommonShareContent(context, qq, shareObject);
            // QQ空间分享
            QZoneShareContent qzone = new QZoneShareContent();
            configCommonShareContent(context, qzone, shareObject);
            //腾讯微博
            TencentWbShareContent tencent = new TencentWbShareContent();
            configCommonShareContent(context, tencent, shareObject);

            controller.setShareMedia(qq);
            controller.setShareMedia(qzone);
            controller.setShareMedia(tencent);
        }
    }

    private void configCommonShareContent(Context context, BaseShareContent shareContent, final ShareObject shareObject) {
        // Default overload: uses the small SIZE_160 image for dentry-based images.
        configCommonShareContent(context, shareContent, shareObject, CsManager.CS_FILE_SIZE.SIZE_160);
    }

    /**
     * Copies title, text, target URL, app site and image from the share object into one platform's
     * content; the text falls back to the title when the content is empty or null.
     */
    private void configCommonShareContent(Context context, BaseShareContent shareContent, final ShareObject shareObject, CsManager.CS_FILE_SIZE size) {
        // 配置分享内容网页标题
        shareContent.setTitle(shareObject.getTitle());
        // 配置分享内容
        if (!TextUtils.isEmpty(shareObject.getContent())) {
            shareContent.setShareContent(shareObject.getContent());
        } else {
            shareContent.setShareContent(shareObject.getTitle());
        }

        // 配置分享内容网页的目标访问路径
        shareContent.setTargetUrl(shareObject.getTargetUrl());

        // 配置应用网站链接，用于应用描述页面
        shareContent.setAppWebSite(shareObject.getAppWebsiteUrl());

        // 配置图标，该图标将显示在分享的图文消息的图标位置。
        UMImage img = new UMImage(context, R.drawable.share_default_image);
        // Image precedence: URL first, then resource id, then dentry id, else the bundled default;
        // e.g. an object with both a URL and a dentry id uses the URL.
        if (!TextUtils.isEmpty(shareObject.getImageUrl())) {
            img = new UMImage(context, shareObject.getImageUrl());
        } else if (shareObject.getImageResId() != null) {
            img = new UMImage(context, shareObject.getImageResId().intValue());
        } else if (!TextUtils.isEmpty(shareObject.getDentryId())) {
            // The dentry id becomes a download URL at the requested size, so Sina gets a 640
            // variant and others a 160 one.
            img = new UMImage(context, CsManager.getDownCsUrlByRangeDen(shareObject.getDentryId(), size));
        }
        shareContent.setShareImage(img);

    }

    private void registerSina(Activity activity, final ShareObject shareObject) {
        // 新浪点击事件监听器
        SinaSsoHandlerEx sinaHandler = new SinaSsoHandlerEx(activity);
        // Added before the listener is replaced, so the custom platform object exists by the time
        // its click listener is set.
        sinaHandler.addToSocialSDK();
        // The URL and biz type are fixed at registration, so each open call re-registers to pick
        // up a new share object.
        sinaHandler.mCustomPlatform.mClickListener = new UMClickListener(shareObject.getTargetUrl(), shareObject.getShareBizType(), new UMClickListener.ShortUrlListener() {
            @Override
            public void onSuccess(Context context, String shortUrl, SocializeEntity entity, SocializeListeners.SnsPostListener listener) {
                updateTargetUrl(shareObject, shortUrl);

                // Sina content is rebuilt after the URL update because its text embeds the URL;
                // without this the post would carry the old link.
                configSinaShareContent(context, mController, shareObject);
                // UM分享
                mController.postShare(context, SHARE_MEDIA.SINA, null);
            }

            @Override
            public void onFail(Context context, Exception e, SocializeEntity entity, SocializeListeners.SnsPostListener listener) {
                // On failure the post goes ahead with the content set earlier, which still holds
                // the original URL.
                mController.postShare(context, SHARE_MEDIA.SINA, null);
            }
        });
    }

    private void registerWeixin(Activity activity, final ShareObject shareObject) {
        String appId = CmpProperty.getWeixinAppId();
        String appSecret = CmpProperty.getWeixinSecret();

        // The check uses only the configured id and secret, not whether WeChat is installed.
        if (isSocialPlateformAble(activity, SHARE_MEDIA.WEIXIN)) {// Appid或者Secret为空，微信不可用
            final UMWXHandlerEx wxHandler = new UMWXHandlerEx(activity, appId, appSecret);
            wxHandler.addToSocialSDK();
            // Friend and circle get separate handlers sharing one id and secret; each listener
            // updates the URL, rebuilds WeChat content and then runs that handler's own click.
            wxHandler.mCustomPlatform.mClickListener = new UMClickListener(shareObject.getTargetUrl(), shareObject.getShareBizType(), new UMClickListener.ShortUrlListener() {
                @Override
                public void onSuccess(Context context, String shortUrl, SocializeEntity entity, SocializeListeners.SnsPostListener listener) {
                    updateTargetUrl(shareObject, shortUrl);

                    // Rebuilding sets both friend and circle content, so after either click both
                    // carry the new URL.
                    configWeixinContent(context, mController, shareObject);
                    wxHandler.handleOnClick(context, wxHandler.mCustomPlatform, entity, listener);
                }

                @Override
                public void onFail(Context context, Exception e, SocializeEntity entity, SocializeListeners.SnsPostListener listener) {
                    wxHandler.handleOnClick(context, wxHandler.mCustomPlatform, entity, listener);
                }
            });

            final UMWXHandlerEx wxCircleHandler = new UMWXHandlerEx(activity, appId, appSecret);
            // Marks this second handler as the circle target; it must be set before addToSocialSDK
            // registers it.
            wxCircleHandler.setToCircle(true);
            wxCircleHandler.addToSocialSDK();
            wxCircleHandler.mCustomPlatform.mClickListener = new UMClickListener(shareObject.getTargetUrl(), shareObject.getShareBizType(), new UMClickListener.ShortUrlListener() {
                @Override
                public void onSuccess(Context context, String shortUrl, SocializeEntity entity, SocializeListeners.SnsPostListener listener) {
                    updateTargetUrl(shareObject, shortUrl);

                    configWeixinContent(context, mController, shareObject);
                    wxCircleHandler.handleOnClick(context, wxCircleHandler.mCustomPlatform, entity, listener);
                }

                @Override
                public void onFail(Context context, Exception e, SocializeEntity entity, SocializeListeners.SnsPostListener listener) {
                    wxCircleHandler.handleOnClick(context, wxCircleHandler.mCustomPlatform, entity, listener);
                }
            });
        }
    }

    /**
     * 更新需要共享的URL
     *
     */
    private void updateTargetUrl(ShareObject shareObject, String shortUrl) {
        // Only a non-empty URL replaces the target, so a blank result leaves the original link in
        // place; the change persists in the caller's ShareObject.
        if (!TextUtils.isEmpty(shortUrl) && shareObject != null) {
            shareObject.setTargetUrl(shortUrl);
        }
    }

    private void registerQzoneAndQQ(Activity activity, final ShareObject shareObject) {
        String appId = CmpProperty.getQQAppId();
        String appKey = CmpProperty.getQQAppKey();

        // Requires both config values and an installed QQ package; QQ and QZone then get one
        // handler each, built from the same id and key.
        if (isSocialPlateformAble(activity, SHARE_MEDIA.QQ)) { // Appid或者AppKey为空或者未安装QQ
            final UMQQSsoHandlerEx qqSsoHandler = new UMQQSsoHandlerEx(activity, appId, appKey);
            qqSsoHandler.addToSocialSDK();
            qqSsoHandler.mCustomPlatform.mClickListener = new UMClickListener(shareObject.getTargetUrl(), shareObject.getShareBizType(), new UMClickListener.ShortUrlListener() {
                @Override
                public void onSuccess(Context context, String shortUrl, SocializeEntity entity, SocializeListeners.SnsPostListener listener) {
                    updateTargetUrl(shareObject, shortUrl);

                    configQQShareContent(context, mController, shareObject);
                    // Content is rebuilt before the click runs, so the QQ, QZone and Tencent Weibo
                    // content all get the new URL.
                    qqSsoHandler.handleOnClick(qqSsoHandler.mCustomPlatform, entity, listener);
                }

                @Override
                public void onFail(Context context, Exception e, SocializeEntity entity, SocializeListeners.SnsPostListener listener) {
                    qqSsoHandler.handleOnClick(qqSsoHandler.mCustomPlatform, entity, listener);
                }
            });

            final QZoneSsoHandlerEx qZoneSsoHandler = new QZoneSsoHandlerEx(activity, appId, appKey);
            qZoneSsoHandler.addToSocialSDK();
            qZoneSsoHandler.mCustomPlatform.mClickListener = new UMClickListener(shareObject.getTargetUrl(), shareObject.getShareBizType(), new UMClickListener.ShortUrlListener() {
                @Override
                public void onSuccess(Context context, String shortUrl, SocializeEntity entity, SocializeListeners.SnsPostListener listener) {
                    updateTargetUrl(shareObject, shortUrl);

                    configQQShareContent(context, mController, shareObject);
                    qZoneSsoHandler.handleOnClick(qZoneSsoHandler.mCustomPlatform, entity, listener);
                }

                @Override
                public void onFail(Context context, Exception e, SocializeEntity entity, SocializeListeners.SnsPostListener listener) {
                    qZoneSsoHandler.handleOnClick(qZoneSsoHandler.mCustomPlatform, entity, listener);
                }
            });
        }
    }

    /**
     * 检查第三方平台配置值是否为空
     *
     */
    private boolean isSocialPlateformAppidEmpty(SHARE_MEDIA share_media) {
        // Starts as empty so the two early returns report a missing value; for any media other
        // than WEIXIN or QQ there is nothing to check and the result is false.
        boolean isAppidEmpty = true;

        if (share_media.equals(SHARE_MEDIA.WEIXIN)) { // 检查微信
            // 微信Appid和秘钥，如果为空，微信不可用
            String appId = CmpProperty.getWeixinAppId();
            String appSecret = CmpProperty.getWeixinSecret();

            if (StringUtils2.isEmpty(appId) || StringUtils2.isEmpty(appSecret)) {
                Logger.e(TAG, "Weixin appid or appSecret is empty");
                return isAppidEmpty;
            }
        } else if (share_media.equals(SHARE_MEDIA.QQ)) { // 检测QQ配置
            // QQ AppId和秘钥，如果为空，QQ不可用
            String appId = CmpProperty.getQQAppId();
            String appKey = CmpProperty.getQQAppKey();

            if (StringUtils2.isEmpty(appId) || StringUtils2.isEmpty(appKey)) {
                Logger.e(TAG, "QQ appid or appkey is empty");
                return isAppidEmpty;
            }
        }

        // Reached only when the required values are present or the media needs none.
        isAppidEmpty = false;
        return isAppidEmpty;
    }

    /**
     * 检查第三方社交应用可用
     *
     */
    private boolean isSocialPlateformAble(Context context, SHARE_MEDIA share_media) {
        // Only WEIXIN and QQ can report true; any other media, such as SINA, returns false here.
        boolean isAble = false;

        if (share_media.equals(SHARE_MEDIA.WEIXIN)) { // 检查微信
            if (!isSocialPlateformAppidEmpty(share_media)) { // 配置不为空时，才可用
                isAble = true;
            }
        } else if (share_media.equals(SHARE_MEDIA.QQ)) { // 检测QQ配置
            // QQ needs both config values and the installed package; e.g. with id and key set but
            // QQ not installed, the result is false.
            if (!isSocialPlateformAppidEmpty(share_media) && isApkInstalled(context, QQ_PACKAGE_NAME)) { // QQ可用
                isAble = true;
            }
        }
        return isAble;
    }

    /**
     * 检测APK是否安装
     */
    private boolean isApkInstalled(Context context, String strPackageName) {
        boolean isExist = false;
        try {
            // The flag also finds packages that are uninstalled but still keep their data; any
            // exception, such as a name that is not found, leaves the result false.
            context.getPackageManager().getApplicationInfo(strPackageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            isExist = true;
        } catch (Exception exception) {
        }
        return isExist;
    }

    private void config() {
        ShareComponent cmp = (ShareComponent) AppFactory.instance().getComponent("com.nd.social.share");
        // 读取配置信息
        if (cmp.getPropertyBool("enableWeixin", true)) {
            // 需要分享和朋友圈显示
        }
        if (cmp.getPropertyBool("enableQzone", true)) {
            // 需要QQ和空间
        }
        if (cmp.getPropertyBool("enableRenren", false)) {
            // 需要人人
        }
        if (cmp.getPropertyBool("enableSinaWeibo", true)) {
            // 需要新浪
        }
        if (cmp.getPropertyBool("enableTencentWeibo", false)) {
            // 需要腾讯微博
        }
        if (cmp.getPropertyBool("enableYixin", false)) {
            // 需要Yixin
        }
        if (cmp.getPropertyBool("enableEmail", false)) {
            // 需要邮件分享
        }
        if (cmp.getPropertyBool("enableSms", false)) {
            // 需要短信分享
        }
    }
}
