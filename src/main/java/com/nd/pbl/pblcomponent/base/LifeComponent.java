/*
 * Acts as the runtime component that AppFactory holds under the id "com.nd.pbl.pblcomponent". It
 * dispatches incoming events, maps page names to activities, and posts guard upgrade requests,
 * answering each request with a result event. It also keeps a floating sign button per started
 * activity and builds the sign button handed out on request. Login and logout calls drive the user
 * tracking held in userId and tagsReg. When the user changes, the old user's message-channel tags
 * are unregistered before the new user's tags are fetched and registered. afterInit must run
 * first, because it registers the event names that receiveEvent switches on, installs the
 * float-view lifecycle listener and adds the data providers.
 */
package com.nd.pbl.pblcomponent.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.nd.pbl.pblcomponent.R;
import com.nd.pbl.pblcomponent.base.provider.GuardBoostRuleProvider;
import com.nd.pbl.pblcomponent.base.provider.GuardCoinProvider;
import com.nd.pbl.pblcomponent.base.provider.GuardInfoProvider;
import com.nd.pbl.pblcomponent.base.provider.GuardMergeRuleProvider;
import com.nd.pbl.pblcomponent.base.uc.UcCmd;
import com.nd.pbl.pblcomponent.base.util.FloatViewUtils;
import com.nd.pbl.pblcomponent.base.util.ImageGifLoader;
import com.nd.pbl.pblcomponent.base.util.SupportAnimationListener;
import com.nd.pbl.pblcomponent.command.SettingCmd;
import com.nd.pbl.pblcomponent.command.SignCmd;
import com.nd.pbl.pblcomponent.command.TagCmd;
import com.nd.pbl.pblcomponent.command.URLParam;
import com.nd.pbl.pblcomponent.home.LifeHomeActivity;
import com.nd.pbl.pblcomponent.home.LifeOtherHomeActivity;
import com.nd.pbl.pblcomponent.levelup.LevelUpActivity;
import com.nd.pbl.pblcomponent.setting.PersonalQrCodeActivity;
import com.nd.pbl.pblcomponent.setting.PersonalSettingActivity;
import com.nd.pbl.pblcomponent.setting.PersonalSettingPhotoActivity;
import com.nd.pbl.pblcomponent.sign.Sign99uActivity;
import com.nd.pbl.pblcomponent.sign.SignFJTActivity;
import com.nd.pbl.pblcomponent.sign.SignStarActivity;
import com.nd.pbl.pblcomponent.sign.domain.SignCheckInfo;
import com.nd.pbl.pblcomponent.task.TaskListActivity;
import com.nd.pbl.pblcomponent.task.TaskRewardActivity;
import com.nd.sdp.star.starmodule.dao.StarCallBack;
import com.nd.sdp.star.starmodule.exception.StarCmdException;
import com.nd.sdp.star.starmodule.util.ActivityStack;
import com.nd.sdp.star.starmodule.util.DisplayUtil;
import com.nd.sdp.star.starmodule.util.NetworkUtil;
import com.nd.sdp.star.starmodule.util.ReflectHelper;
import com.nd.sdp.star.starmodule.util.ToastUtil;
import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.businessInterface.IActivityLifeCycle;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.commons.util.language.JsonUtils;
import com.nd.smartcan.commons.util.security.MD5;
import com.nd.smartcan.commons.util.system.SharedPreferencesUtil;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import pl.droidsonroids.gif.GifImageView;
import pl.droidsonroids.gif.GifDrawable;

public class LifeComponent extends LifeComponentBadgeAbstract {
    /**
     * Looks the component up in AppFactory by its id and casts it; a null lookup result passes
     * through the cast as null, while a component of another type under that id would throw
     * ClassCastException.
     */
    public static LifeComponent instance(){
        return (LifeComponent) AppFactory.instance().getComponent("com.nd.pbl.pblcomponent");
    }

    /**
     * Set by uc_register_success so that UcCmd.register runs a second time on the next
     * loginInEvent, after which the flag is cleared.
     */
    private boolean needRegister = false;
    private IActivityLifeCycle mFloatViewListener;
    /**
     * Uid whose tags are currently registered; 0 means no user is tracked, and onLogOutEvent
     * resets it to 0.
     */
    private long userId;
    /**
     * Holds the tags announced through event_msg_channel_tag_reg so the same set can be
     * unregistered on logout or on a user switch.
     */
    private Set<String> tagsReg = new HashSet<>();
    /**
     * Keeps one float view per activity; weak keys let finished activities be collected without
     * removing them here.
     */
    private Map<Activity, ImageView> mFloatViewMap = new WeakHashMap<>();

    @Override
    public void onInit() {
        long time = System.currentTimeMillis();

        super.onInit();

        Log.d("com.nd.pbl.pblcomponent", "RuntimeComponent--onInit:" + (System.currentTimeMillis() - time) + "ms");
    }

    @Override
    public void afterInit() {
        long time = System.currentTimeMillis();

        super.afterInit();

        // Runs the login handling once at startup, so a user who is already logged in gets tags
        // registered without waiting for a login event.
        onLoginInEvent();

        // Each name registered here has its own case in receiveEvent; any other event reaching
        // receiveEvent falls through to the superclass.
        registerEvent("event_pblcomponent_mascot");
        registerEvent("event_pblcomponent_levelup");
        registerEvent("event_pblcomponent_get_sign_view");
        registerEvent("im_event_operate_friend_request_result");
        registerEvent("qrcode_processcontent");
        registerEvent("event_pblcomponent_get_user_data");
        registerEvent("event_pblcomponent_refresh_float_view");
        registerEvent("uc_register_success");
        registerEvent("event_pblcomponent_guard_boost_level");
        registerEvent("event_pblcomponent_guard_level");

        // The float-view lifecycle listener is installed only when the property is true; it
        // defaults to false.
        if (getPropertyBool("show_suspend_sign", false)) {
            addFloatView();
        }

        // Adds the four guard key-value providers to the AppFactory data center.
        AppFactory.instance().getDataCenter().addKvDataProvider(new GuardBoostRuleProvider());
        AppFactory.instance().getDataCenter().addKvDataProvider(new GuardCoinProvider());
        AppFactory.instance().getDataCenter().addKvDataProvider(new GuardInfoProvider());
        AppFactory.instance().getDataCenter().addKvDataProvider(new GuardMergeRuleProvider());

        Log.d("com.nd.pbl.pblcomponent", "RuntimeComponent--afterInit:" + (System.currentTimeMillis() - time) + "ms");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the float-view listener and clears the map so no activity views are still
        // referenced after destroy.
        AppFactory.instance().unRegisterLifeCycleObserver(mFloatViewListener);
        mFloatViewMap.clear();
    }


    @Override
    protected MapScriptable receiveEvent(final Context context, String methodName, MapScriptable param) {
        // Stays null for events that only cause side effects; only the mascot, levelup, sign-view
        // and default branches assign it.
        MapScriptable result = null;
        if (methodName == null) {
            return result;
        }
        switch (methodName){
            case "event_pblcomponent_mascot":
                result = onPblcomponentMascot(context, param);
                break;
            case "event_pblcomponent_levelup":
                result = onPblcomponentUpdate(context, param);
                break;
            case "event_pblcomponent_get_sign_view":
                result = getSignView(context, param);
                break;
            case "im_event_operate_friend_request_result":
                BaseActivity.postEvent(methodName, param);
                break;
            case "qrcode_processcontent":
                // Reacts only to scanned content that starts with the friend-link prefix;
                // everything after the prefix becomes "uid" in the qrcode-scan event, so prefix
                // plus "123" yields uid "123".
                if(param != null && param.get("content") != null){
                    String content = param.get("content").toString();
                    if(content.startsWith("http://im.example/s/friend/")){
                        MapScriptable eventMap = new MapScriptable();
                        eventMap.put("uid", content.substring("http://im.example/s/friend/".length()));
                        AppFactory.instance().triggerEvent(context, "event_pblcomponent_qrcode_scan", eventMap);
                    }
                }
                break;
            case "event_pblcomponent_get_user_data":
                getUserData(context, param);
                break;
            case "event_pblcomponent_refresh_float_view":
                // Re-checks sign status for every tracked activity that is not finishing; each
                // check is asynchronous and updates its own view.
                for (Map.Entry<Activity, ImageView> item : mFloatViewMap.entrySet()) {
                    if (item.getKey() != null && !item.getKey().isFinishing()) {
                        setFloatViewStatus(item.getKey(), item.getValue());
                    }
                }
                break;
            case "uc_register_success":
                // Registers right away and sets the flag so registration is repeated at the next
                // loginInEvent.
                UcCmd.register();
                needRegister = true;
                break;
            case "event_pblcomponent_guard_boost_level":
                // Reads sid, guard_coin and unique_no from params through ReflectHelper and builds
                // a new body from them, leaving the caller's params object unchanged.
                if (param != null && param.get("params") != null) {
                    final Object params = param.get("params");
                    final Map<String, Object> p = new HashMap<>();
                    p.put("sid", ReflectHelper.getValue(params, "sid"));
                    p.put("guard_coin", ReflectHelper.getValue(params, "guard_coin"));
                    p.put("unique_no", ReflectHelper.getValue(params, "unique_no"));
                    // The signature input joins guard_coin, sid and unique_no in that order,
                    // skipping nulls, then appends the user id; guard_coin 10, sid "a", no
                    // unique_no and user 7 give "107"? No: they give "10a7", whose MD5 becomes
                    // "sign".
                    StringBuilder sb = new StringBuilder();
                    if (p.get("guard_coin") != null){
                        sb.append(p.get("guard_coin"));
                    }
                    if (p.get("sid") != null){
                        sb.append(p.get("sid"));
                    }
                    if (p.get("unique_no") != null){
                        sb.append(p.get("unique_no"));
                    }
                    sb.append(URLParam.getUserId());

                    p.put("sign", MD5.getMD5(sb.toString()));

                    postCmd("${_guardUrl}/v0.1/slaves/boostUpgrade", p, context, "event_pblcomponent_guard_boost_level_result",
                            params);
                }
                break;
            case "event_pblcomponent_guard_level":
                if (param != null && param.get("params") != null) {
                    // Unlike the boost case, the params object is posted unchanged as the body and
                    // also echoed back in the result event.
                    postCmd("${_guardUrl}/v0.1/slaves/upgrade", param.get("params"), context, "event_pblcomponent_guard_level_result",
                            param.get("params"));
                }
                break;
            default:
                result = super.receiveEvent(context, methodName, param);
                break;
        }
        return result;
    }

    /**
     * Runs the POST through BaseCmd with the global URL params. Success and failure both fire the
     * same event name, told apart by "success", and both echo params so listeners can match the
     * reply to their request.
     */
    private void postCmd(final String url, final Object body, final Context context, final String event, final Object params) {
        BaseCmd.doHttpCommand(new BaseRequest<HashMap>() {

            @Override
            public HashMap execute() throws Exception {
                URLParam urlParam = URLParam.getGlobalParam();
                HashMap result = getDao().doPost(url, body, urlParam, HashMap.class);
                return result;
            }

        }, new StarCallBack<HashMap>() {
            @Override
            public void onSuccess(HashMap result) {
                MapScriptable table = new MapScriptable();
                table.put("success", true);
                table.put("params", params);
                table.put("result", result);
                AppFactory.instance().triggerEvent(context, event, table);
            }

            @Override
            public void onFail(Exception e) {
                MapScriptable table = new MapScriptable();
                table.put("success", false);
                table.put("params", params);
                // The map is stored in the table before it is filled; because the same reference
                // is held, the later puts still show up in the event.
                Map<String, Object> map = new HashMap<>();
                table.put("result", map);
                map.put("message", e.getMessage());
                map.put("error", e);

                // Only StarCmdException carries an HTTP status and extra error info; other
                // exceptions report just the message and the exception.
                if (e instanceof StarCmdException) {
                    map.put("status", ((StarCmdException) e).getStatus());
                    map.put("extraErrorInfo", ((StarCmdException) e).getExtraErrorInfo());
                }
                AppFactory.instance().triggerEvent(context, event, table);
            }
        });
    }

    /**
     * Copies the request params into the table, passes that table to SettingCmd.getUserData, then
     * merges the reply into it and fires the result event. Only onSuccess is overridden here.
     */
    private void getUserData(final Context context, MapScriptable param) {
        final MapScriptable table = new MapScriptable();
        if (param != null) {
            table.putAll(param);
        }

        SettingCmd.getUserData(new StarCallBack<HashMap>() {
            @Override
            public void onSuccess(HashMap result) {
                if (result != null) {
                    // Keys in the reply overwrite request keys of the same name.
                    table.putAll(result);
                }
                AppFactory.instance().triggerEvent(context, "event_pblcomponent_get_user_data_result", table);
            }
        }, table);
    }

    @Override
    public void goPage(Context context, PageUri pageUri) {
        // Guests are sent to the login page instead of any page of this component.
        if (UCManager.getInstance().isGuest()) {
            AppFactory.instance().goPage(context, "cmp://com.nd.sdp.uc_component/login?open_guest_mode=false");
        } else {
            super.goPage(context, pageUri);
        }
    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        PageWrapper result = null;
        // pageUri.getPageName() must not be null, since switching on a null String throws
        // NullPointerException; unknown names leave result null.
        switch (pageUri.getPageName()) {
            case "me":
                result = new PageWrapper( LifeHomeActivity.class.getName() );
                break;
            case "others":
                result = new PageWrapper( LifeOtherHomeActivity.class.getName() );
                break;
            case "qrcode":
                result = new PageWrapper( PersonalQrCodeActivity.class.getName() );
                break;
            case "setting":
                result = new PageWrapper( PersonalSettingActivity.class.getName() );
                break;
            case "settingAvatar":
                result = new PageWrapper( PersonalSettingPhotoActivity.class.getName() );
                break;
            case "sign":
                // sign_type picks the sign screen: "fjt" needs a network and otherwise shows a
                // toast and returns null, "star" has its own screen, and any other value,
                // including the empty default, uses Sign99uActivity.
                switch (getProperty("sign_type", "")) {
                    case "fjt":
                        if (NetworkUtil.isNetworkConnected()) {
                            result = new PageWrapper( SignFJTActivity.class.getName() );
                        }else {
                            ToastUtil.show(R.string.starapp_common_http_no_network);
                        }
                        break;
                    case "star":
                        result = new PageWrapper( SignStarActivity.class.getName() );
                        break;
                    default:
                        result = new PageWrapper( Sign99uActivity.class.getName() );
                        break;
                }
                break;
            case "task":
                result = new PageWrapper( TaskListActivity.class.getName() );
                break;
            case "reward":
                result = new PageWrapper( TaskRewardActivity.class.getName() );
                break;
        }
        // Page parameters are copied into a new HashMap before they are attached to the wrapper.
        if (result != null && pageUri.getParam() != null) {
            result.setParam(new HashMap<String, String>(pageUri.getParam()));
        }
        return result;
    }

    @Override
    public void loginInEvent(MapScriptable reg) {
        long time = System.currentTimeMillis();

        super.loginInEvent(reg);
        // Completes a registration that uc_register_success deferred.
        if (needRegister) {
            needRegister = false;
            UcCmd.register();
        }

        onLoginInEvent();

        Log.d("com.nd.pbl.pblcomponent", "RuntimeComponent--loginInEvent:" + (System.currentTimeMillis() - time) + "ms");
    }

    private void onLoginInEvent() {
        CurrentUser currentUser = UCManager.getInstance().getCurrentUser();
        if (currentUser != null) {
            User user = currentUser.getUser();
            // Acts only for a positive uid that differs from the tracked one, so a repeat login by
            // the same user does nothing. A switch first unregisters the old user's tags. Since
            // userId is set before the request, a failed tag fetch is not retried on a later login
            // by the same user.
            if (user != null && user.getUid() > 0 && userId != user.getUid()) {
                onLogOutEvent();

                userId = user.getUid();

                TagCmd.getTags(new StarCallBack<Set<String>>() {
                    @Override
                    public void onSuccess(Set<String> result) {
                        // The fetched tags are stored for later unregistration and then broadcast
                        // for registration.
                        tagsReg.addAll(result);

                        MapScriptable param = new MapScriptable();
                        param.put("tags", result);
                        AppFactory.instance().triggerEvent(getContext(), "event_msg_channel_tag_reg", param);
                    }

                    @Override
                    public void onFail(Exception e) {

                    }
                }, userId);
            }
        }
    }

    @Override
    public void logOutEvent(MapScriptable param) {
        super.logOutEvent(param);
        onLogOutEvent();
    }

    private void onLogOutEvent() {
        // Fires the unregister event only while a user is tracked; userId is reset in every case.
        if (userId != 0) {
            MapScriptable param = new MapScriptable();
            param.put("tags", tagsReg);
            AppFactory.instance().triggerEvent(getContext(), "event_msg_channel_tag_unreg", param);

            tagsReg.clear();
        }
        userId = 0;
    }

    public MapScriptable onPblcomponentMascot(Context context, MapScriptable table) {
        // Stores the raw JSON in shared preferences and pushes the parsed message to every
        // LifeHomeActivity on the stack.
        LifeImEventInfo lifeImEventInfo = parseLifeImEventInfo(table);
        if (lifeImEventInfo != null) {
            SharedPreferencesUtil util = new SharedPreferencesUtil(context, "event_pblcomponent_mascot_store_name");
            util.putString("event_pblcomponent_mascot_store_key", lifeImEventInfo.getJsonString());

            List<LifeHomeActivity> all = ActivityStack.getAll(LifeHomeActivity.class);
            if (all != null && all.size() > 0) {
                for (LifeHomeActivity activity : all) {
                    if (activity != null) {
                        activity.setMessage(lifeImEventInfo);
                    }
                }
            }
        }
        return null;
    }

    public MapScriptable onPblcomponentUpdate(Context context, MapScriptable table) {
        final LifeImEventInfo lifeImEventInfo = parseLifeImEventInfo(table);
        if (lifeImEventInfo != null) {

            // Defers the level-up screen through ActivityStack.runOnAppVisible.
            // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the
            // application context, not from an activity.
            ActivityStack.runOnAppVisible(new Runnable() {
                @Override
                public void run() {
                    Context context = AppContextUtils.getContext();
                    Intent intent = new Intent(context, LevelUpActivity.class);
                    if (lifeImEventInfo.getBody() != null && lifeImEventInfo.getBody().get("rewards_desc") != null) {
                        intent.putExtra("KEY_CONTENT_TEXT", String.valueOf(lifeImEventInfo.getBody().get("rewards_desc")));
                    }
                    intent.putExtra("extras", lifeImEventInfo);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            });
        }

        return null;
    }

    private LifeImEventInfo parseLifeImEventInfo(MapScriptable table) {
        // Prefers "extras" and falls back to "content". String.valueOf turns a missing key into
        // "null", so a missing key and a blank value both trigger the fallback. If both are
        // missing, null is returned.
        String content = String.valueOf(table.get("extras"));
        if ("null".equals(content) || content.trim().isEmpty()) {
            content = String.valueOf(table.get("content"));
        }
        Log.d("com.nd.pbl.pblcomponent", "接收到消息推送:" + content);
        LifeImEventInfo lifeImEventInfo = null;
        if (!"null".equals(content) && !content.trim().isEmpty()) {
            try {
                // If the outer JSON parses but the body JSON throws IOException, the object is
                // still returned with its JSON string set and no body.
                lifeImEventInfo = JsonUtils.json2pojo(content, LifeImEventInfo.class);
                if (lifeImEventInfo == null) {
                    lifeImEventInfo = null;
                } else {
                    lifeImEventInfo.setJsonString(content);
                // A non-blank body string is parsed into a HashMap so callers such as
                // onPblcomponentUpdate can read keys like rewards_desc.
                if (lifeImEventInfo.getBodyString() != null && lifeImEventInfo.getBodyString().trim().length() > 0) {
                    lifeImEventInfo.setBody(JsonUtils.json2pojo(lifeImEventInfo.getBodyString(), HashMap.class));
                }
            }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return lifeImEventInfo;
    }

    private void addFloatView() {
        // The listener object is created once and reused, while registerLifeCycleObserver runs on
        // every call to addFloatView.
        if (mFloatViewListener == null) {
            mFloatViewListener = new IActivityLifeCycle() {
                @Override
                public String getName() {
                    return "com.nd.pbl.pblcomponent";
                }

                @Override
                public void onCreated(Context context) {

                }

                @Override
                public void onStarted(Context context) {
                    // On start, gets or creates the activity's float view and refreshes its sign
                    // status; on stop, the view is hidden.
                    Activity activity = DisplayUtil.getActivity(context);
                    if (activity != null) {
                        setFloatViewStatus(activity, getFloatView(activity));
                    }
                }

                @Override
                public void onResumed(Context context) {

                }

                @Override
                public void onPaused(Context context) {

                }

                @Override
                public void onStopped(Context context) {
                    Activity activity = DisplayUtil.getActivity(context);
                    if (activity != null) {
                        FloatViewUtils.setVisibility(getFloatView(activity), View.GONE);
                    }
                }

                @Override
                public void onDestroyed(Context context) {

                }
            };
        }
        AppFactory.instance().registerLifeCycleObserver(mFloatViewListener, true);
    }

    private ImageView getFloatView(@NonNull Activity activity) {
        // Creates the view lazily through FloatViewUtils.getFlowView and caches it per activity.
        ImageView imageView = mFloatViewMap.get(activity);
        if (imageView == null) {
            imageView = FloatViewUtils.getFlowView(activity);
            mFloatViewMap.put(activity, imageView);
        }
        return imageView;
    }

    private void setFloatViewStatus(final Activity activity, ImageView imageView) {
        if (activity == null || imageView == null) {
            return;
        }
        // Guests get no status check, so their view keeps its current state.
        if (URLParam.isGuest()) {
            return;
        }
        final ImageView floatView = imageView;
        SignCmd.checkSignStatus(new StarCallBack<SignCheckInfo>() {
            @Override
            public void onSuccess(SignCheckInfo result) {
                // The status arrives asynchronously, so a finishing activity is skipped. A sign
                // value of "1" (signed) hides the view and clears its image and click; "0" shows
                // the unsigned image with a click that opens the sign page; any other value
                // changes nothing.
                if (result == null || result.getResult() == null || activity.isFinishing()) {
                    return;
                }
                if ("1".equals(result.getResult().getSign())) {
                    FloatViewUtils.setVisibility(floatView, View.GONE);
                    floatView.setImageDrawable(null);
                    floatView.setOnClickListener(null);
                } else if ("0".equals(result.getResult().getSign())) {
                    FloatViewUtils.setVisibility(floatView, View.VISIBLE);
                    floatView.setImageDrawable(DisplayUtil.getDrawable(getContext(), R.drawable.starapp_life_suspend_sign_unsign_btn));
                    floatView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AppFactory.instance().goPage(getContext(), "cmp://com.nd.pbl.pblcomponent/sign");
                        }
                    });
                }
            }
        });
    }

    public MapScriptable getSignView(final Context context, MapScriptable table) {
        GifImageView view;
        // Reuses a GifImageView passed under "button"; otherwise it creates a 32dp one that stays
        // invisible, keeping its layout space, until the status is known.
        if (table != null && table.get("button") instanceof GifImageView) {
            view = (GifImageView) table.get("button");
        } else {
            view = new GifImageView(context);
            view.setMinimumWidth(DisplayUtil.dip2px(context, 32));
            view.setMinimumHeight(DisplayUtil.dip2px(context, 32));
            view.setVisibility(View.INVISIBLE);
        }
        // Only the "fjt" type loads sign status for non-guests; other types return the view as it
        // is.
        switch (getProperty("sign_type", "")) {
            case "fjt":
                if (!URLParam.isGuest()) {
                    final GifImageView button = view;
                    SignCmd.checkSignStatus(new StarCallBack<SignCheckInfo>() {
                        @Override
                        public void onSuccess(SignCheckInfo result) {
                            if (result != null && result.getResult() != null) {
                                //"0"表示未签到
                                //"1"表示已经签到
                                if ("1".equals(result.getResult().getSign())) {
                                    setFjtSignButton(button, true);
                                } else if ("0".equals(result.getResult().getSign())) {
                                    setFjtSignButton(button, false);
                                }
                            }
                        }
                    });
                }
                break;
            default:
                break;
        }
        MapScriptable resultParam = new MapScriptable();
        resultParam.put("button", view);
        return resultParam;
    }

    /**
     * A checked button shows the disabled image and opens the sign page on click. An unchecked
     * button sends the "doSign" event when tapped, plays the GIF, then switches itself to checked
     * and opens the sign page.
     */
    private void setFjtSignButton(final GifImageView button, boolean isChecked) {
        button.setVisibility(View.VISIBLE);
        if (isChecked) {
            ImageGifLoader.displayImage(R.drawable.starapp_life_fjt_sign_button_disabled, button);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    URLParam.goPage(button.getContext(), "cmp://com.nd.pbl.pblcomponent/sign");
                }
            });

        } else {
            ImageGifLoader.displayImage(R.drawable.starapp_life_fjt_sign_button_normal, button);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Disabling blocks repeat taps while the request and animation run; the button
                    // is enabled again on failure or when the animation ends.
                    button.setEnabled(false);
                    SettingCmd.pblDoEvent(new StarCallBack<HashMap>() {
                        @Override
                        public void onSuccess(HashMap result) {

                            //GIF动画开始
                            if (button.getLayoutParams() != null) {
                                // Pins the layout size to the current measured size so loading the
                                // GIF does not resize the button.
                                button.getLayoutParams().width = button.getWidth();
                                button.getLayoutParams().height = button.getHeight();
                            }
                            ImageGifLoader.displayImage(R.drawable.starapp_life_fjt_sign_button_gif, button);
                            //监听动画结束
                            final SupportAnimationListener listener = new SupportAnimationListener() {
                                @Override
                                public void onAnimationCompleted() {
                                    //GIF动画结束
                                    button.setEnabled(true);
                                    setFjtSignButton(button, true);
                                    URLParam.goPage(button.getContext(), "cmp://com.nd.pbl.pblcomponent/sign");
                                }
                            };
                            // A GifDrawable reports its own end. Any other drawable gets a 2000 ms
                            // timer instead, on a Handler bound to the calling thread's Looper.
                            if (button.getDrawable() instanceof GifDrawable) {
                                ((GifDrawable) button.getDrawable()).addAnimationListener(listener);
                            } else {
                                //不是GIF时, 设置定时回调
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onAnimationCompleted();
                                    }
                                }, 2000);
                            }
                        }

                        @Override
                        public void onFail(Exception e) {
                            // Re-enables the button so the user can try again, then falls back to
                            // the default failure handling.
                            button.setEnabled(true);
                            super.onFail(e);
                        }
                    }, "doSign");
                }
            });
        }
    }
}
