/*
 * Decides, when the app starts, whether to show a guide or go straight to login. The
 * greenhandguide page opens GuideActivity unless the welcome was already shown with no
 * update-triggered reshow, or no first guide image is configured. The webviewGuide page pings a
 * host chosen by environment. If the host answers, it opens the configured guide URL only when no
 * next-open time is stored or that time has passed. Events registered in afterInit let the guide
 * store that time or close the guide, and closing leads to login.
 */
package com.nd.guide;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.nd.android.smartcan.vorg.VORGManager;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.commons.util.helper.DateUtil;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ClientResourceUtils;
import com.nd.ui.SharePrefUtil;
import com.nd.ui.Utils;
import com.nd.ui.activity.GuideActivity;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LRULimitedMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import utils.WebPageLauncher;

/**
 * 引导页面组件
 *
 */
public class GuideComponent extends ComponentBase {

    /** 关闭引导页面 */
    private static final String EVENT_CLOSE_GUIDE = "guide.close";
    /** 下一次打开引导页面 */
    private static final String EVENT_NEXT_TIME_GUIDE = "guide.nexttime";

    /**
     * Method names that afterInit routes the two events to; receiveEvent matches on them.
     */
    private static final String METHOD_CLOSE_GUIDE = "method_guide_close";
    private static final String METHOD_NEXT_TIME_GUIDE = "method_guide_nexttime";

    /**
     * Preference key holding the ISO-8601 time after which the web guide may show again.
     */
    private static final String NEXT_OPEN_TICK = "next_open_tick";
    /**
     * startWebviewGuide replaces ${host} with the environment host and appends the current tick
     * after '?', so each ping URL differs.
     */
    private static final String PING_URL = "http://${host}/ping.html?";
    private static final String TAG = GuideComponent.class.getCanonicalName();

    private final String PAGE_GEEN_HAND_GUIDE = "greenhandguide";
    private final String PAGE_WEB_VIEW_GUIDE = "webviewGuide";
    private String mGuideURL;

    @Override
    public void onInit() {
        // Configures the shared ImageLoader singleton only if it is not yet set up, with a 4 MiB
        // LRU memory cache and LIFO order so the newest requests load first.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoaderConfiguration imageLoaderConfiguration = new ImageLoaderConfiguration.Builder(getContext())
                    .threadPriority(Thread.NORM_PRIORITY - 2)
                    .discCacheFileNameGenerator(new Md5FileNameGenerator()).memoryCache(new LRULimitedMemoryCache(4 * 1024 * 1024))
                    .tasksProcessingOrder(QueueProcessingType.LIFO).build();
            ImageLoader.getInstance().init(imageLoaderConfiguration);
        }
        // Read once; its placeholders are filled in by startGuideActivity.
        mGuideURL = getProperty("guideUrl");
    }

    @Override
    public void afterInit() {
        super.afterInit();
        // Binds both events to this component's id and method names, so they arrive through
        // receiveEvent.
        AppFactory.instance().registerEvent(getContext(),EVENT_NEXT_TIME_GUIDE, getId(),
                METHOD_NEXT_TIME_GUIDE, true);
        AppFactory.instance().registerEvent(getContext(),EVENT_CLOSE_GUIDE,
                getId(),METHOD_CLOSE_GUIDE,true);
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void goPage(Context context, PageUri pageUri) {
        String pageName = pageUri.getPageName();
        Log.d("GuideComponent", "goPage pageName:" + pageName);
        if (PAGE_GEEN_HAND_GUIDE.equals(pageName)) {
            // 检查配置中是否设置显示引导页面，如果没有设置则直接进入登录页面
            if ((Utils.hasShowWelcome(context) && !isUpdate(context))
                    || (TextUtils.isEmpty(getProperty("GuideImage1")))) {
                startLoginActivity(context);
            } else {
                Intent intent = new Intent(context, GuideActivity.class);
                context.startActivity(intent);
            }
        } else if(PAGE_WEB_VIEW_GUIDE.equals(pageUri.getPageName())) {
            startWebviewGuide(context);
        }
    }

    /**
     * 是否检查显示欢迎页面
     */
    private boolean isUpdate(Context ctx) {
        // Consults Utils.isUpdate only when the IsUpdateShowGuide property is true; otherwise the
        // result is false.
        return (getPropertyBool("IsUpdateShowGuide", false)) ? Utils.isUpdate(ctx) : false;
    }

    @Override
    public void goPageForResult(PageUri pageUri, ICallBackListener callBackListener) {

    }

    @Override
    public PageWrapper getPage(Context context, PageUri uri) {
        PageWrapper ret = null;
        // Returns a wrapper only for the greenhand page. For the web guide it starts the flow
        // directly and returns null.
        if (PAGE_GEEN_HAND_GUIDE.equals(uri.getPageName())) {
            ret = new PageWrapper(GuideActivity.class.getName());
        } else if (PAGE_WEB_VIEW_GUIDE.equals(uri.getPageName())) {
            startWebviewGuide(context);
        }

        return ret;
    }

    private String getPingHostUrl() {
        String url = "";
        // Any environment without a case of its own uses the default host.
        ProtocolConstant.ENV_TYPE mEnv = getEnvironment();
        switch (mEnv) {
        // 开发环境
        case DEV:
            url = "page.dev.example";
            break;
        // 测试环境
        case TEST:
            url = "page.debug.example";
            break;
        // 预生产环境
        case PRE_FORMAL:
            url = "page.beta.example";
            break;
        // 海外环境
        case AWS:
            url = "page.aws.example";
            break;
        // 默认
        default:
            url = "page.social.example";
            break;
        }
        return url;
    }

    private void startWebviewGuide(final Context context) {
        // Without a connection it goes to login without pinging.
        if (!Utils.isNetworkConnected(context)) {
            startLoginActivity(context);
            return;
        }
        String url = PING_URL.replace("${host}", getPingHostUrl());
        url += String.valueOf(Utils.getCurrentTick());
        //检查联网
        new PingTask(context,url, new PingTask.IPingListener() {
            @Override
            public void onResult(Context context, boolean result) {
                if (!result) {
                    startLoginActivity(context);
                } else {
                    // An absent or empty stored time means no delay was set, so the guide shows.
                    String nextTime = SharePrefUtil
                            .getString(AppFactory.instance().getApplicationContext(), NEXT_OPEN_TICK, "");
                    if (TextUtils.isEmpty(nextTime)) {
                        startGuideActivity(context);
                    } else {
                        long curTick = getCurrentTimeInMillis();
                        Date nextDate = null;
                        try {
                            nextDate = parseISO8601Date(nextTime);
                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                        // An unparseable stored time opens login.
                        if (null == nextDate) {
                            Logger.w(TAG, "nextTime format is error: " + nextTime);
                            startLoginActivity(context);
                        } else {
                            long nextTick = nextDate.getTime();
                            // The comparison is inclusive, so the guide shows once the current
                            // time reaches the stored time exactly.
                            if (curTick >= nextTick) {
                                startGuideActivity(context);
                            } else {
                                startLoginActivity(context);
                            }
                        }
                    }
                }
            }
        }).execute();
    }

    /**
     * 显示引导页
     */
    private void startGuideActivity(Context context) {
        String url = mGuideURL;
        if (!TextUtils.isEmpty(url)) {
            // Each placeholder is replaced with an encoded value, except language, which is
            // inserted as returned; an empty URL is passed to openPage unchanged.
            url = url.replace("${vorg}", Utils.getURLParam(VORGManager.getInstance().getVORGName()));
            url = url.replace("${orgname}", Utils.getURLParam(UCManager.getInstance().getOrgName()));
            url = url.replace("${date}", Utils.getURLParam(DateUtil.getDateString(DateUtil.STR_DATE)));
            url = url.replace("${language}",ClientResourceUtils.getMafAcceptLanguage());
        }
        WebPageLauncher.openPage(context, url);
    }

    /**
     * 显示登录界面。
     *
     * @param context
     *            上下文
     */
    private void startLoginActivity(Context context) {
        // The FinishGuidePage property overrides the default login page URI.
        String classUrl = getProperty("FinishGuidePage", "cmp://com.nd.sdp.uc_component/login");
        AppFactory.instance().goPage(context, classUrl);
    }

    private Date parseISO8601Date(String dsTime) {
        Date result = null;
        if (!TextUtils.isEmpty(dsTime)) {
            // A trailing Z or z becomes "GMT-00:00", which the z pattern letter can parse as a
            // time zone; "…T08:30:00Z" becomes "…T08:30:00GMT-00:00".
            if (dsTime.endsWith("Z") || dsTime.endsWith("z")) {
                dsTime = dsTime.substring(0, dsTime.length() - 1) + "GMT-00:00";
            }
            SimpleDateFormat df;
            // Any dot in the string selects the pattern with milliseconds.
            if (dsTime.contains(".")) {
                df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSz");
            } else {
                df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssz");
            }

            try {
                // A parse failure is printed and null is returned, which makes the caller open
                // login.
                result = df.parse(dsTime);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    @Override
    public MapScriptable receiveEvent(Context context, String methodName, MapScriptable param) {
        // An empty method name does nothing here but is still passed to the base class.
        if (TextUtils.isEmpty(methodName)) {
        } else if (METHOD_NEXT_TIME_GUIDE.equals(methodName) && param != null) {
            // Stored exactly as sent; startWebviewGuide later reads it back as an ISO-8601 time.
            String nextTimeTick = (String) param.get("time");
            SharePrefUtil.saveString(AppFactory.instance().getApplicationContext(), NEXT_OPEN_TICK, nextTimeTick);
        } else if (METHOD_CLOSE_GUIDE.equals(methodName)) {
            // Closing the guide goes straight to the finish page, which is login by default.
            startLoginActivity(context);
        }
        return super.receiveEvent(context, methodName, param);
    }

    private long getCurrentTimeInMillis() {
        Calendar rightNow = Calendar.getInstance();
        return rightNow.getTimeInMillis();
    }

}
