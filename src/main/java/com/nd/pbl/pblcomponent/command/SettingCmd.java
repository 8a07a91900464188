/*
 * Commands for the personal settings screen and for triggering events. Loading and editing
 * settings read the global URLParam map, and editing adds "_field" to fill EDIT_PERSONAL_DATA's
 * ${_field}. Every event method ends in createPblDoEventRequest, so the callback path (pblDoEvent
 * through doHttpCommand) and the direct path (pblChangeEvent calling execute) send the same
 * request. getSelectList builds sex options from a string-array resource with no network call, and
 * getUserData merges caller parameters into a GET.
 */
package com.nd.pbl.pblcomponent.command;

import android.app.Activity;
import android.content.Context;

import com.nd.pbl.pblcomponent.R;
import com.nd.pbl.pblcomponent.base.BaseActivity;
import com.nd.pbl.pblcomponent.base.BaseCmd;
import com.nd.pbl.pblcomponent.base.BaseRequest;
import com.nd.pbl.pblcomponent.setting.domain.SettingInfo;
import com.nd.pbl.pblcomponent.setting.domain.SettingPostInfo;
import com.nd.pbl.pblcomponent.setting.domain.SettingSelectInfo;
import com.nd.sdp.star.starmodule.dao.StarCallBack;
import com.nd.sdp.star.starmodule.util.DisplayUtil;
import com.nd.sdp.star.starmodule.util.ToastUtil;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.util.HashMap;
import java.util.Map;

public class SettingCmd extends BaseCmd {


    public static void loadSettingData(StarCallBack<SettingInfo> callBack) {
        doHttpCommand(new BaseRequest<SettingInfo>() {
            @Override
            public SettingInfo execute() throws Exception {
                Map<String, Object> dataParam = URLParam.getGlobalParam();
                return getDao().doGet(URLConstant.PERSONAL_DATA, dataParam, SettingInfo.class);
            }
        }, callBack);

    }
    public static void editSettingData(StarCallBack<HashMap> callBack, final SettingPostInfo postInfo, final String data) {
        doHttpCommand(new BaseRequest<HashMap>() {
            @Override
            public HashMap execute() throws Exception {
                Map<String, Object> dataParam = URLParam.getGlobalParam();
                // The URL field comes from postInfo's event target. postInfo itself is changed,
                // with data stored as its change property value, before it is posted as the body.
                dataParam.put("_field", postInfo.getEvent_target());
                postInfo.setChange_property_val(data);
                return getDao().doPost(URLConstant.EDIT_PERSONAL_DATA, postInfo, dataParam, HashMap.class);
            }
        }, callBack);

    }
    /**
     * Runs the request on the caller's thread by calling execute directly: exceptions reach the
     * caller and the returned HashMap is discarded. The whole params map is the body, and its
     * "event_target" entry names the field.
     */
    public static void editSettingData(Map<String,Object> params) throws Exception {
        new BaseRequest<HashMap>() {
            @Override
            public HashMap execute() throws Exception {
                Map<String, Object> dataParam = URLParam.getGlobalParam();
                    dataParam.put("_field", params.get("event_target"));
                return getDao().doPost(URLConstant.EDIT_PERSONAL_DATA, params, dataParam, HashMap.class);
            }
        }.execute();
    }

    /**
     * Convenience overload: on success it reloads the hosting BaseActivity, if the context
     * resolves to one, and toasts any reward description.
     */
    public static void pblDoEvent(final Context context, String event){
        pblDoEvent(new StarCallBack<HashMap>() {
            @Override
            public void onSuccess(HashMap t) {
                Activity activity = DisplayUtil.getActivity(context);
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).loadData();
                }
                if (t != null) {
                    Object result = t.get("result");
                    // The response is expected to look like {"result": {"reward_desc": ...}}; any
                    // other shape skips the toast, and the reload above still happens.
                    if (result != null && result instanceof Map) {
                        Object message = ((Map) result).get("reward_desc");
                        if (message != null) {
                            ToastUtil.show(String.valueOf(message));
                        }
                    }
                }
            }
        }, event);
    }
    public static void pblDoEvent(StarCallBack<HashMap> callBack, String event) {
        Map<String, Object> params = new HashMap<>();
        // A switch on a String throws NullPointerException for a null event. Events other than the
        // two cases are sent with an empty params map.
        switch (event) {
            case "doSign":
                params.put("desc", "每日签到");
                break;
            case "addDailyCompletion":
                params.put("dailyCompletion", 1);
                break;
        }
        pblDoEvent(callBack, event, params);
    }
    public static void pblDoEvent(StarCallBack<HashMap> callBack, String event, Map<String, Object> params) {
        doHttpCommand(createPblDoEventRequest(event, params), callBack);
    }

    /**
     * Same request as pblDoEvent, but executed synchronously with no callback; failures surface as
     * the thrown exception and the result is dropped.
     */
    public static void pblChangeEvent(String event, Map<String, Object> params) throws Exception {
        createPblDoEventRequest(event, params).execute();
    }

    private static BaseRequest<HashMap> createPblDoEventRequest(final String event, final Map<String, Object> params) {
        return new BaseRequest<HashMap>() {
            @Override
            public HashMap execute() throws Exception {
                Map<String, Object> dataParam = URLParam.getGlobalParam();
                // "event" fills the ${event} placeholder in PBL_EVENT, and the body is a
                // URLEventParam wrapping the same event name with params.
                dataParam.put("event", event);
                URLEventParam urlEventParam = new URLEventParam(event);
                urlEventParam.setParams(params);
                return getDao().doPost(URLConstant.PBL_EVENT, urlEventParam, dataParam, HashMap.class);
            }
        };
    }

    public static void getSelectList(StarCallBack<SettingSelectInfo> callBack, final String key){
        doHttpCommand(new BaseRequest<SettingSelectInfo>() {
            @Override
            public SettingSelectInfo execute() throws Exception {
                String[] sexs = AppContextUtils.getContext().getResources().getStringArray(R.array.starapp_life_setting_sex_select_list);
                SettingSelectInfo.Item[] items = new SettingSelectInfo.Item[sexs.length];
                // Each item's value is its array index as a string, so a two-entry array yields
                // values "0" and "1" in resource order.
                for(int i = 0; i < sexs.length; i++) {
                    items[i] = new SettingSelectInfo.Item();
                    items[i].setText(sexs[i]);
                    items[i].setValue(String.valueOf(i));
                }
                SettingSelectInfo selectInfo = new SettingSelectInfo();
                selectInfo.setItems(items);
                return selectInfo;
            }
        }, callBack);
    }

    public static void getUserData(StarCallBack<HashMap> callBack, final Map param){
        doHttpCommand(new BaseRequest<HashMap>() {
            @Override
            public HashMap execute() throws Exception {
                Map<String, Object> dataParam = URLParam.getGlobalParam();
                    // "uid" is copied from "_userId" to fill GET_USER_DATA's ${uid}. Caller
                    // entries are added afterwards, so a caller "uid" overrides it, and ${fields}
                    // must come from param.
                    dataParam.put("uid", dataParam.get("_userId"));

                    if(param != null) {
                        for (Object o : param.entrySet()) {
                            Map.Entry entry = (Map.Entry) o;
                            // Keys are converted with String.valueOf because param is a raw Map
                            // with keys of any type.
                            dataParam.put(String.valueOf(entry.getKey()), entry.getValue());
                        }
                    }
                return getDao().doGet(URLConstant.GET_USER_DATA, dataParam, HashMap.class);
            }
        }, callBack);
    }

}
