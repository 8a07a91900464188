/*
 * Connects an e-learning module to a host app framework's component lifecycle, page routing,
 * events and badges. Each lifecycle hook, and each event, goes first to EleInitHelper and then to
 * every non-null channel in ChannelFactory's map. onInit fills static Config fields before any
 * channel runs. Pages named "main" and "forcestudy" open EleStudyActivity, with the mode passed
 * through Config.sPageType. Other page names are offered to the channels in map order. A login
 * event reads a source key off the main thread and splits it into Config's project id, client id
 * and app key.
 */
package com.nd.sdp.android.module.mutual;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.elearning.EleInitHelper;
import com.nd.hy.android.frame.ElearningConfigs;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.sdp.android.module.mutual.base.Config;
import com.nd.sdp.android.module.mutual.common.ChannelFactory;
import com.nd.sdp.android.module.mutual.common.IChannelHelper;
import com.nd.sdp.android.module.mutual.common.MutualChannel;
import com.nd.sdp.android.module.mutual.manager.api.MutualPlatfrom;
import com.nd.sdp.android.module.mutual.view.study.EleStudyActivity;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.BadgetStatus;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.IBadget;
import com.nd.smartcan.appfactory.component.IBadgetChangeListener;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.util.Date;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func0;
import rx.schedulers.Schedulers;

public class MutualComponent extends ComponentBase implements IBadget {
    public static final String URI = "cmp://com.nd.hy.elearning/";
    public static final String SEPARATOR = "?";

    /**
     * Page names that goPage and getPage handle themselves; any other name is passed on to the
     * channels.
     */
    public static final String MUTUAL_COMPONENT_COMPULSORY_STUDY = "forcestudy";
    public static final String MUTUAL_COMPONENT_ELEARNING = "main";

    private final static String TAG = "MutualComponent";

    /**
     * Event names registered in afterInit and matched case-insensitively in handleMutualReceive.
     */
    private static final String UC_LOGIN_SUCCESS = "uc_on_login_success";
    private static final String UC_LOGOUT_SUCCESS = "uc_on_logout";

    public static final String MY_STUDY_TYPE_QUESTION = "type=myqa";//学习 提问
    public static final String MY_STUDY_TYPE_DOWNLOAD = "type=download";//学习 下载
    public static final String MY_STUDY_TYPE_SEARCH = "type=search";//学习 搜索

    /**
     * Called by the framework before afterInit; the static Config values set here are in place
     * before any channel's onInitChannel runs.
     */
    @Override
    public void onInit() {

        Log.i(TAG, "onInit");
        AppContextUtil.init(AppContextUtils.getContext());
        AppContextUtil.setIsReady(true);
        ElearningConfigs.init(getEnvironment());
        MutualChannel.initChannels(AppContextUtils.getContext());
        // Must run before setPlatfrom, because the TEST branch there reads Config.sIsTest100,
        // which is assigned here.
        setTestEnv();
        setPlatfrom();
        setSearchBtnStatus();

        EleInitHelper.onInitChannel(AppContextUtil.getContext(), this);

        Map<String, IChannelHelper> maps = ChannelFactory.getChannelMap();
        if (null != maps) {
            for (IChannelHelper channel : maps.values()) {
                if (null != channel) {
                    // Each channel gets its own try/catch, so an exception in one channel is
                    // printed and the remaining channels still initialise. The log line records
                    // how many milliseconds that channel's call took.
                    try {
                        Long tempTime = new Date().getTime();
                        channel.onInitChannel(AppContextUtil.getContext(), this);
                        Log.i(TAG, "onInit=" + channel.toString() + ",," + ",," + (String.valueOf(new Date().getTime() - tempTime)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

    }

    /**
     * 配置平台环境
     */
    private void setPlatfrom() {
        // Maps the host environment to a platform constant, and any unmatched environment falls
        // back to FORMAL. For example, TEST with sIsTest100 true gives TEST100, and with it false
        // gives TEST.
        ProtocolConstant.ENV_TYPE env = getEnvironment();
        if (env.equals(ProtocolConstant.ENV_TYPE.PRE_FORMAL)) {
            Config.PLATFORM = MutualPlatfrom.PRE_FORMAL;
        } else if (env.equals(ProtocolConstant.ENV_TYPE.FORMAL)) {
            Config.PLATFORM = MutualPlatfrom.FORMAL;
        } else if (env.equals(ProtocolConstant.ENV_TYPE.DEV)) {
            Config.PLATFORM = MutualPlatfrom.DEV;
        } else if (env.equals(ProtocolConstant.ENV_TYPE.TEST)) {
            if (Config.sIsTest100) {
                Config.PLATFORM = MutualPlatfrom.TEST100;
            } else {
                Config.PLATFORM = MutualPlatfrom.TEST;
            }
        } else if (env.equals(ProtocolConstant.ENV_TYPE.AWS)) {
            Config.PLATFORM = MutualPlatfrom.AWS;
        } else if (env.equals(ProtocolConstant.ENV_TYPE.PARTY_HOME)) {
            Config.PLATFORM = MutualPlatfrom.PARTY_HOME;
        } else {
            Config.PLATFORM = MutualPlatfrom.FORMAL;
        }
    }

    /**
     * 设置测试环境
     */
    private void setTestEnv() {
        // Read as a boolean with true passed as the fallback. The same value is pushed into
        // EleInitHelper so both sides agree on the test variant.
        Config.sIsTest100 = getPropertyBoo("is_test100", true);

        EleInitHelper.setToTest100Env(Config.sIsTest100);
    }

    private void setSearchBtnStatus() {
        // Stored statically for other code to read, with true passed as the fallback.
        Config.sShowSearchBtn = getPropertyBoo("elearning_search", true);
    }

    @Override
    public void afterInit() {
        // Registering these events here is what makes the host deliver them to receiveEvent under
        // this component's id.
        super.afterInit();
        Log.i(TAG, "afterInit");

        //监听登录登出成功
        AppFactory.instance().registerEvent(AppContextUtils.getContext(), UC_LOGIN_SUCCESS, this.getId(), UC_LOGIN_SUCCESS);
        AppFactory.instance().registerEvent(AppContextUtils.getContext(), UC_LOGOUT_SUCCESS, this.getId(), UC_LOGOUT_SUCCESS);
        AppFactory.instance().registerEvent(AppContextUtils.getContext(), "mutual_location", this.getId(), "mutual_location");

        // Only logged; a null key is reported rather than treated as an error.
        String sAppKey = ElearningConfigs.getAppKey();
        if (null == sAppKey) {
            Log.i(TAG, "null == sAppKey");
        } else {
            Log.i(TAG, "sAppKey=" + sAppKey);
        }

        EleInitHelper.afterInitChannel(AppContextUtil.getContext(), this);

        Map<String, IChannelHelper> maps = ChannelFactory.getChannelMap();
        if (null != maps) {
            for (IChannelHelper channel : maps.values()) {
                if (null != channel) {
                    // Same isolation and timing as in onInit: a failing channel is printed and
                    // skipped.
                    try {
                        Long tempTime = new Date().getTime();
                        channel.afterInitChannel(AppContextUtil.getContext(), this);
                        Log.i(TAG, "afterInit=" + channel.toString() + ",," + ",," + (String.valueOf(new Date().getTime() - tempTime)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Channel calls here are not wrapped in try/catch, so an exception from one channel
        // propagates out of onDestroy and ends the loop.
        EleInitHelper.onDestroyChannel();

        Map<String, IChannelHelper> maps = ChannelFactory.getChannelMap();
        if (null != maps) {
            for (IChannelHelper channel : maps.values()) {
                if (null != channel) {
                    channel.onDestroyChannel();
                }
            }
        }

        Log.i(TAG, "onDestroy");
    }

    @Override
    public void goPage(Context context, PageUri url) {
        Log.i(TAG, "goPage=" + url.getPageUrl() + url.getPageName());

        if (url.getPageName().equals(MUTUAL_COMPONENT_ELEARNING)) {

            Intent intent = new Intent(context, EleStudyActivity.class);
            // The mode reaches the activity through the static Config.sPageType rather than the
            // intent, so it is assigned before startActivity.
            Config.sPageType = "main";
            intent.putExtra("KEY_ISSHOWBACK", true);
            context.startActivity(intent);

        } else if (url.getPageName().equals(MUTUAL_COMPONENT_COMPULSORY_STUDY)) {//必修课

            Intent intent = new Intent(context, EleStudyActivity.class);
            Config.sPageType = "forcestudy";
            intent.putExtra("KEY_ISSHOWBACK", true);
            context.startActivity(intent);

        } else {
            // Channels are tried in map iteration order; the first whose goPage returns true ends
            // routing. A channel that throws counts as not claiming the page.
            Map<String, IChannelHelper> maps = ChannelFactory.getChannelMap();
            if (null != maps) {
                for (IChannelHelper channel : maps.values()) {
                    if (null != channel) {
                        try {
                            if (channel.goPage(context, url)) {
                                return;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }
                }
            }

            // Reached only when no channel claimed the page, including when the map is null.
            EleInitHelper.goPageProcess(context, url);
        }
    }

    @Override
    public PageWrapper getPage(Context context, PageUri url) {
        PageWrapper pageWrapper = null;
        // Calling equals on the constant means a null page name falls through to the channels here
        // instead of throwing. Unlike goPage, there is no EleInitHelper fallback.
        if (MUTUAL_COMPONENT_ELEARNING.equals(url.getPageName())) {
            Config.sPageType = "main";
            pageWrapper = new PageWrapper(EleStudyActivity.class.getName());
        } else if (MUTUAL_COMPONENT_COMPULSORY_STUDY.equals(url.getPageName())) {
            Config.sPageType = MUTUAL_COMPONENT_COMPULSORY_STUDY;
            pageWrapper = new PageWrapper(EleStudyActivity.class.getName());

        } else {
            Map<String, IChannelHelper> maps = ChannelFactory.getChannelMap();
            if (null != maps) {
                for (IChannelHelper channel : maps.values()) {
                    if (null != channel) {
                        try {
                            // A channel that claims the page makes this return the wrapper it
                            // provides.
                            pageWrapper = channel.getPage(context, url);
                            if (null != pageWrapper) {
                                return pageWrapper;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        // Null when the name is neither built-in page and no channel returned a wrapper.
        return pageWrapper;
    }

    @Override
    public void goPageForResult(PageUri page, ICallBackListener callBackListener) {

    }

    @Override
    public MapScriptable receiveEvent(Context context, String method, MapScriptable data) {
        // Every event goes through three stages in order: this component's own handling,
        // EleInitHelper, then each channel, with failures in a channel caught individually. The
        // value returned is the superclass's.
        Log.i(TAG, "receiveEvent,method=" + method);

        handleMutualReceive(method, data);

        EleInitHelper.dispatchChannelEvent(context, method, data);

        //全部厂商都id回调通知
        Map<String, IChannelHelper> maps = ChannelFactory.getChannelMap();
        if (null != maps) {
            for (IChannelHelper channel : maps.values()) {
                if (null != channel) {
                    try {
                        channel.dispatchChannelEvent(context, method, data);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return super.receiveEvent(context, method, data);
    }


    /**
     * 获取宿主注册事件：从宿主向elearning的事件发送，包括登录和登出事件
     * Uc登陆与登出事件订阅
     *
     * @param method 登录、登出
     * @param map    data
     */
    private void handleMutualReceive(String method, MapScriptable map) {
        // Logout happens only when the data's "success" value prints as exactly "true"; a null map
        // does nothing.
        if (UC_LOGOUT_SUCCESS.equalsIgnoreCase(method)) {
            if (map != null && Boolean.TRUE.toString().equals(map.get("success").toString())) {

                ElearningConfigs.logout();

            }
        } else if ("ele_config".equalsIgnoreCase(method)) {
            // The config key is only logged and has no other effect.
            String key = "";
            if (null != map && map.containsKey("e_cnf_key")) {
                key = (String) map.get("e_cnf_key");
            }

            Log.i(TAG, "key=" + key);
        } else if ("mutual_location".equalsIgnoreCase(method)) {
            if (null != map) {
                // The location string is forwarded under "mutualLocation" only when the key is
                // present; otherwise the event is ignored.
                if (map.containsKey("e-mutual-item-key")) {
                    String data = (String) map.get("e-mutual-item-key");
                    //发送当前的Location位置
                    EventBus.postEventSticky("mutualLocation",data);
                }
            }
        } else if (UC_LOGIN_SUCCESS.equalsIgnoreCase(method)) {

            // Runs asynchronously, so this method returns before the source key is applied.
            getSrcKey();
        }
    }

    private void getSrcKey() {
        // defer postpones the getSyncSrcKey call until subscription, so it runs on the io
        // scheduler. The result is then observed on the Android main thread.
        Observable.defer(new Func0<Observable<String>>() {
            @Override
            public Observable<String> call() {
                return createSrcKeyObservable();
            }

            public Observable<String> createSrcKeyObservable() {
                String srcKey = ElearningConfigs.getSyncSrcKey();
                return Observable.just(srcKey);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onNext(String s) {
                        applySrcKey(s);
                    }

                    @Override
                    public void onCompleted() {
                        // The login-success event is posted on both completion and error, so
                        // listeners hear of the login even when the key could not be read.
                        EventBus.postEventSticky("mfAucUserLoginSuccess", new Object());
                    }

                    @Override
                    public void onError(Throwable e) {
                        EventBus.postEventSticky("mfAucUserLoginSuccess", new Object());
                    }

                    public void applySrcKey(String srcKey) {
                        // The key is split on ":" and needs at least three parts. For example,
                        // "12:34:abc" gives project 12, client 34 and app key "abc". An input of
                        // ":5:k" gives project 0 and client 5. Input "12:34:" splits to two parts,
                        // because Java drops trailing empty strings, so it returns without
                        // changing Config.
                        long defaultClientId = 0;
                        // Empty input and the bare "::" leave every Config value untouched.
                        if (!TextUtils.isEmpty(srcKey) && !"::".equals(srcKey)) {
                            String[] split = srcKey.split(":");
                            if (split == null || split.length < 3) {
                                return;
                            }
                            Config.sProjectId = TextUtils.isEmpty(split[0]) ? 0 : Long.valueOf(split[0]);
                            Config.sClientId = !TextUtils.isEmpty(split[1]) ? Long.valueOf(split[1]) : defaultClientId;
                            Config.sAppKey = split[2];
                        }
                    }
                });
    }


    @Override
    public BadgetStatus queryBadget(String pageUrl) {
        // Badge queries and listener registration are handed straight to EleInitHelper; the
        // channels are not consulted.
        return EleInitHelper.queryBadgetChange(pageUrl);
    }

    @Override
    public void registerBadgetChange(String pageUrl, IBadgetChangeListener iBadgetChangeListener) {
        EleInitHelper.registerBadgetChange(pageUrl, iBadgetChangeListener);
    }

    @Override
    public void unRegisterBadgetChange(String pageUrl, IBadgetChangeListener iBadgetChangeListener) {
        EleInitHelper.unRegisterBadgetChange(pageUrl, iBadgetChangeListener);
    }

}
