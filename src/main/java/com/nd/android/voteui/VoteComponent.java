/*
 * Hooks the vote feature into the app framework. afterInit sets up the shared image loader and
 * starts the vote SDK with a URL provider. It then copies component settings into PropertySp so
 * vote screens can read them later without the component. goPage launches one of four activities
 * by page name, and getPage wraps the same four as first-grade pages. logOutEvent tells open vote
 * screens about a logout by broadcast.
 */
package com.nd.android.voteui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.nd.android.votesdk.IVoteSdkConfig;
import com.nd.android.votesdk.VoteSdkManager;
import com.nd.android.voteui.config.VoteConfig;
import com.nd.android.voteui.constants.IntentExtraKeyConstant;
import com.nd.android.voteui.module.detail.view.VoteDetailActivity;
import com.nd.android.voteui.module.detail.view.VoteOperationActivity;
import com.nd.android.voteui.module.list.MyVotesListActivity;
import com.nd.android.voteui.module.list.VoteMainActivity;
import com.nd.android.voteui.utils.PropertySp;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.IConfigManager;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LRULimitedMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.Map;

public class VoteComponent extends ComponentBase {

    /**
     * Used in getApiUrl to find this component's service bean in the config manager.
     */
    private static final String COMPONENT_ID = "com.nd.social.vote";
    private static final String PROPERTY_KEY_SERVICE_HOST = "vote_service_host";
    private static final String VOTE_MAIN_PAGE = "VoteMain";
    private static final String VOTE_DETAIL_PAGE = "VoteDetail";
    private static final String VOTE_OPERA_PAGE = "VoteOperate";
    private static final String VOTE_MY_VOTES_PAGE = "MyVote";
    private static final String SHARE_KEY = "com.nd.social.socialShare";

    @Override
    public void onInit() {

    }

    @Override
    public void afterInit() {
        super.afterInit();

        // Images load on threads two steps below normal priority. Disk cache file names are MD5
        // hashes, and the memory cache is LRU-limited to 4 * 1024 * 1024 = 4,194,304 bytes. Tasks
        // run LIFO, so the most recently requested image is loaded first.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getContext())

                .threadPriority(Thread.NORM_PRIORITY - 2)
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .memoryCache(new LRULimitedMemoryCache(4 * 1024 * 1024))
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();

        // ImageLoader.getInstance() returns a process-wide singleton, so this configuration
        // applies to every user of it in the app.
        ImageLoader.getInstance().init(config);

        // The host is looked up on each getVoteUrl call rather than once here, so it reflects the
        // config manager at call time and may be null.
        VoteSdkManager.initSdk(new IVoteSdkConfig() {
            @Override
            public String getVoteUrl() {
                return getApiUrl();
            }
        });

        // The fallback PageUri keeps pageUri non-null, so getPageUrl is safe to call when the
        // property is not configured.
        PageUri pageUri = getPropertyPageUri(VoteConfig.THIRD_MOBILE_PAGE, new PageUri(""));
        PropertySp.getInstance(getContext())
                .putString(VoteConfig.THIRD_MOBILE_PAGE, pageUri.getPageUrl());

        // Defaults to false when the property is absent.
        boolean showResDone = getPropertyBool(VoteConfig.SHOW_ITEM_LIST_VOTE_DONE, false);
        PropertySp.getInstance(getContext()).putBoolean(VoteConfig.SHOW_ITEM_LIST_VOTE_DONE,
                showResDone);

        //runtime.getPropety进行配置
        PropertySp.getInstance(getContext()).putString(VoteConfig.VOTE_DETAIL_SHARE_URL,
                getProperty(VoteConfig.VOTE_DETAIL_SHARE_URL));

        // Share support is judged by whether the framework has a component registered under
        // SHARE_KEY. The result is stored once at init, so a share component that appears later is
        // not noticed.
        boolean hasShareCom = (AppFactory.instance().getComponent(SHARE_KEY) != null);
        PropertySp.getInstance(getContext()).putBoolean(VoteConfig.VOTE_HAS_SHARE_COM,
                hasShareCom);
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void goPage(Context context, PageUri pageUri) {
        // Intents built here never carry the first-grade extra, so activities opened this way show
        // the up arrow.
        Intent intent = new Intent();
        // A page name that matches none of the branches starts nothing.
        if (VOTE_MAIN_PAGE.equals(pageUri.getPageName())) {
            intent.setClass(context, VoteMainActivity.class);
        } else if (VOTE_DETAIL_PAGE.equals(pageUri.getPageName())) {
            intent.setClass(context, VoteDetailActivity.class);
            // The vote id is forwarded only when the param map exists and its voteId entry is
            // non-empty. Otherwise the detail activity starts with no VOTE_ID extra.
            Map<String, String> map = pageUri.getParam();
            if (null != map && !TextUtils.isEmpty(map.get("voteId"))) {
                intent.putExtra(IntentExtraKeyConstant.VOTE_ID, map.get("voteId"));
            }
        } else if(VOTE_OPERA_PAGE.equals(pageUri.getPageName())) {
            intent.setClass(context, VoteOperationActivity.class);
            // Launch is left to the activity's own start helper, and the method returns so the
            // shared startActivity at the end is not reached for this page.
            VoteOperationActivity.start(context, null);
            return;
        } else if (VOTE_MY_VOTES_PAGE.equals(pageUri.getPageName())) {
            intent.setClass(context, MyVotesListActivity.class);
        } else {
            return;
        }
        context.startActivity(intent);
    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        // Stays null for an unknown page name, and null is then returned.
        PageWrapper wrapper = null;
        if (VOTE_MAIN_PAGE.equals(pageUri.getPageName())) {
            wrapper = new PageWrapper(VoteMainActivity.class.getName());
        } else if (VOTE_DETAIL_PAGE.equals(pageUri.getPageName())) {
            wrapper = new PageWrapper(VoteDetailActivity.class.getName());
        } else if(VOTE_OPERA_PAGE.equals(pageUri.getPageName())) {
            wrapper = new PageWrapper(VoteOperationActivity.class.getName());
        } else if (VOTE_MY_VOTES_PAGE.equals(pageUri.getPageName())) {
            wrapper = new PageWrapper(MyVotesListActivity.class.getName());
        }

        //添加以下标记，标明是否为一级页面（即没有返回按钮的页面）
        if (wrapper != null) {
            // The value equals VoteConfig.IS_FIRST_GRADE_PAGE, the string VoteBaseActivity
            // compares its extra of that key against when deciding to hide the up arrow.
            wrapper.setParam(VoteConfig.IS_FIRST_GRADE_PAGE, "is_first_grade_page");
        }

        return wrapper;
    }

    @Override
    public void goPageForResult(PageUri pageUri, ICallBackListener callback) {
    }

    @Override
    public void logOutEvent(MapScriptable params) {
        super.logOutEvent(params);

        // The application context from AppFactory is used, so the broadcast can be sent when no
        // vote activity is in front.
        Context context = AppFactory.instance().getApplicationContext();
        Intent intent = new Intent(VoteConfig.BROADCAST_LOGIN);
        context.sendBroadcast(intent);
    }

    /**
     * Returns null when there is no config manager. Otherwise it reads vote_service_host from this
     * component's service bean, with null as the default.
     */
    private static String getApiUrl() {
        IConfigManager configManager = AppFactory.instance().getConfigManager();
        if (configManager == null) {
            return null;
        }
        String value = configManager.getServiceBean(COMPONENT_ID).getProperty(PROPERTY_KEY_SERVICE_HOST, null);
        return value;
    }

}
