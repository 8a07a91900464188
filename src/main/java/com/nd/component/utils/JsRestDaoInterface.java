/*
 * Exposes synchronous REST calls to the JavaScript layer. Each JS method (get, post, put, patch,
 * delete) hands its JSON argument to a matching real* method. That method reads the uri, id, param
 * and data strings, checks the ones its verb needs, calls a fresh JSRestDao and wraps the outcome
 * as {code, data}. Local validation failures use code 600, and DAO failures carry the exception's
 * status code and message. Success uses 200 with the parsed JSON object or, when the body is not a
 * JSON object, the raw string. The class keeps no state between calls.
 */
package com.nd.component.utils;

import android.text.TextUtils;

import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.dao.JSRestDao;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.frame.js.IJsModule;
import com.nd.smartcan.frame.js.INativeContext;
import com.nd.smartcan.frame.js.annotation.JsMethod;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 暴露给Js层的RestFul接口
 */
public class JsRestDaoInterface implements IJsModule {

    private static final String TAG = "JsRestDaoInterface";
    private static final int SUCCESS_CODE = 200;// 调用成功
    /**
     * 600 marks errors found here before any request is made, such as a null argument or a missing
     * uri; it is kept apart from the status codes a DaoException reports.
     */
    private static final int ERROR_CODE = 600;// 无响应码

    /**
     * 调用jsrest入口 以同步的方式调用jsrest get方法
     *
     * @param context 上下文
     * @param param   需要携带的参数
     * @return JSONObject 返回
     */
    @JsMethod(sync = true)
    public JSONObject get(INativeContext context, JSONObject param) {
        // The native context is not used; realGet is public and takes only the parameter object,
        // so native code can call it without a context.
        return realGet(param);
    }

    /**
     * Only uri is required here; id and param are passed on even when absent, because optString
     * yields an empty string for a missing key, and a nested object under param is passed as its
     * JSON text.
     */
    public JSONObject realGet(JSONObject param) {
        if (param == null) {
            Logger.w(TAG, "param is null");
            return returnJsonObject(ERROR_CODE, "param is null");
        }
        // 获取uri对象 并判断
        String strUri = param.optString("uri");
        //获取id对象
        String strObjID = param.optString("id");
        //获取参数param对象
        String strParam = param.optString("param");

        if (TextUtils.isEmpty(strUri)) {
            Logger.w(TAG, "uri is null");
            return returnJsonObject(ERROR_CODE, "uri is null");
        } else {
            try {
                JSRestDao jsRestDao = new JSRestDao();
                String result = jsRestDao.get(strUri, strObjID, strParam);// jsrest Get方法调用
                // An empty or null body still counts as success with code 200; with null the data
                // key is left out, because JSONObject.put removes a key that is given a null
                // value.
                if (TextUtils.isEmpty(result)) {
                    Logger.w(TAG, "result is null");
                    return returnJsonObject(SUCCESS_CODE, result);
                } else {
                    //当调用成功时，将json String转为json object 然后返回
                    return toSuccessJson(result);
                }
            } catch (DaoException e) {
                // A DAO failure is returned rather than thrown, so the JS caller gets a {code,
                // data} object whose code is the status carried by the exception and whose data is
                // its message.
                Logger.e(TAG, e.getMessage());
                //返回服务端报错
                return returnJsonObject(e.getStatus().getCode(), e.getMessage());
            }
        }
    }

    /**
     * 调用jsrest入口 以同步的方式调用jsrest post方法
     *
     * @param context 上下文
     * @param param   需要携带的参数
     * @return JSONObject 返回
     */
    @JsMethod(sync = true)
    public JSONObject post(INativeContext context, JSONObject param) {
        return realPost(param);
    }

    /**
     * Post requires uri and data and never reads id; the argument order to JSRestDao.post is uri,
     * param, data, unlike put and patch, which pass id second and data last.
     */
    public JSONObject realPost(JSONObject param) {
        if (param == null) {
            Logger.w(TAG, "param is null");
            return returnJsonObject(ERROR_CODE, "param is null");
        }
        // 获取uri对象 并判断
        String strUri = param.optString("uri");
        //获取data对象
        String strData = param.optString("data");

        //获取参数param对象
        String strParam = param.optString("param");
        // The checks run uri first, then data, so a call missing both reports only "uri is null".
        if (TextUtils.isEmpty(strUri)) {
            Logger.w(TAG, "uri is null");
            return returnJsonObject(ERROR_CODE, "uri is null");
        } else if (TextUtils.isEmpty(strData)) {
            Logger.w(TAG, "data is null");
            return returnJsonObject(ERROR_CODE, "data is null");
        } else {
            try {
                JSRestDao jsRestDao = new JSRestDao();
                String result = jsRestDao.post(strUri, strParam, strData);// jsrest
                // post方法调用
                if (TextUtils.isEmpty(result)) {
                    Logger.w(TAG, "result is null");
                    return returnJsonObject(SUCCESS_CODE, result);
                } else {
                    //当调用成功时，将json String转为json object 然后返回
                    return toSuccessJson(result);
                }
            } catch (DaoException e) {
                Logger.e(TAG, e.getMessage());
                return returnJsonObject(e.getStatus().getCode(), e.getMessage());
            }
        }
    }

    /**
     * 调用jsrest入口 以同步的方式调用jsrest put方法
     *
     * @param context 上下文
     * @param param   需要携带的参数
     * @return JSONObject 返回
     */
    @JsMethod(sync = true)
    public JSONObject put(INativeContext context, JSONObject param) {
        return realPut(param);
    }

    /**
     * Put requires uri, id and data, checked in that order, so the first missing value decides the
     * 600 error message.
     */
    public JSONObject realPut(JSONObject param) {
        if (param == null) {
            Logger.w(TAG, "param is null");
            return returnJsonObject(ERROR_CODE, "param is null");
        }
        // 获取uri对象 并判断
        String strUri = param.optString("uri");
        //获取data对象
        String strData = param.optString("data");

        //获取参数param对象
        String strParam = param.optString("param");

        //获取id对象
        String strObjID = param.optString("id");

        if (TextUtils.isEmpty(strUri)) {
            Logger.w(TAG, "uri is null");
            return returnJsonObject(ERROR_CODE, "uri is null");
        } else if (TextUtils.isEmpty(strObjID)) {
            Logger.w(TAG, "id is null");
            return returnJsonObject(ERROR_CODE, "id is null");
        } else if (TextUtils.isEmpty(strData)) {
            Logger.w(TAG, "data is null");
            return returnJsonObject(ERROR_CODE, "data is null");
        } else {
            try {
                JSRestDao jsRestDao = new JSRestDao();
                String result = jsRestDao.put(strUri, strObjID, strParam, strData);// jsrest
                // put方法调用
                if (TextUtils.isEmpty(result)) {
                    Logger.w(TAG, "result is null");
                    return returnJsonObject(SUCCESS_CODE, result);
                } else {
                    //当调用成功时，将json String转为json object 然后返回
                    return toSuccessJson(result);
                }
            } catch (DaoException e) {
                Logger.e(TAG, e.getMessage());
                return returnJsonObject(e.getStatus().getCode(), e.getMessage());
            }
        }
    }

    /**
     * 调用jsrest入口 以同步的方式调用jsrest patch方法
     *
     * @param context 上下文
     * @param param   需要携带的param
     * @return JSONObject 返回
     */
    @JsMethod(sync = true)
    public JSONObject patch(INativeContext context, JSONObject param) {
        return realPatch(param);
    }

    /**
     * Patch requires the same three values as put but checks data before id, so a call missing
     * both reports "data is null".
     */
    public JSONObject realPatch(JSONObject param) {
        if (param == null) {
            Logger.w(TAG, "param is null");
            return returnJsonObject(ERROR_CODE, "param is null");
        }
        // 获取uri对象 并判断
        String strUri = param.optString("uri");
        //获取data对象
        String strData = param.optString("data");

        //获取参数param对象
        String strParam = param.optString("param");

        //获取id对象
        String strObjID = param.optString("id");

        if (TextUtils.isEmpty(strUri)) {
            Logger.w(TAG, "uri is null");
            return returnJsonObject(ERROR_CODE, "uri is null");
        } else if (TextUtils.isEmpty(strData)) {
            Logger.w(TAG, "data is null");
            return returnJsonObject(ERROR_CODE, "data is null");
        } else if (TextUtils.isEmpty(strObjID)) {
            Logger.w(TAG, "id is null");
            return returnJsonObject(ERROR_CODE, "id is null");
        } else {
            try {
                JSRestDao jsRestDao = new JSRestDao();
                String result = jsRestDao.patch(strUri, strObjID, strParam, strData);// jsrest
                // Patch方法调用

                if (TextUtils.isEmpty(result)) {
                    Logger.w(TAG, "result is null");
                    return returnJsonObject(SUCCESS_CODE, result);
                } else {
                    //当调用成功时，将json String转为json object 然后返回
                    return toSuccessJson(result);
                }
            } catch (DaoException e) {
                Logger.e(TAG, e.getMessage());
                return returnJsonObject(e.getStatus().getCode(), e.getMessage());
            }
        }
    }

    /**
     * 调用jsrest入口 以同步的方式调用jsrest delete方法
     *
     * @param context 上下文
     * @param param   需要携带的参数param
     * @return JSONObject 返回
     */
    @JsMethod(sync = true)
    public JSONObject delete(INativeContext context, JSONObject param) {
        return realDelete(param);
    }

    /**
     * Delete requires uri and id; data is never read, and param is passed through even when it is
     * empty.
     */
    public JSONObject realDelete(JSONObject param) {
        if (param == null) {
            Logger.w(TAG, "param is null");
            return returnJsonObject(ERROR_CODE, "param is null");
        }
        // 获取uri对象 并判断
        String strUri = param.optString("uri");
        //获取id对象
        String strObjID = param.optString("id");
        //获取参数param对象
        String strParam = param.optString("param");

        if (TextUtils.isEmpty(strUri)) {
            Logger.w(TAG, "uri is null");
            return returnJsonObject(ERROR_CODE, "uri is null");
        } else if (TextUtils.isEmpty(strObjID)) {
            Logger.w(TAG, "id is null");
            return returnJsonObject(ERROR_CODE, "id is null");
        } else {
            try {
                JSRestDao jsRestDao = new JSRestDao();
                String result = jsRestDao
                        .delete(strUri, strObjID, strParam);// jsrest delete方法调用
                if (TextUtils.isEmpty(result)) {
                    Logger.w(TAG, "result is null");
                    return returnJsonObject(SUCCESS_CODE, result);
                } else {
                    //当调用成功时，将json String转为json object 然后返回
                    return toSuccessJson(result);
                }
            } catch (DaoException e) {
                Logger.e(TAG, e.getMessage());
                //返回服务端报错
                return returnJsonObject(e.getStatus().getCode(), e.getMessage());
            }
        }
    }

    /**
     * 将返回信息转为javascript json
     *
     * @param statusCode 状态码
     * @param response   返回数据
     * @return json object，转换失败时为null
     */
    public JSONObject returnJsonObject(int statusCode, String response) {
        // Builds {"code": statusCode, "data": response}, and a null response leaves data out; if
        // put throws, the method logs and returns null, which every real* method then hands back
        // to its caller.
        JSONObject json = new JSONObject();
        try {
            json.put("code", statusCode);
            json.put("data", response);
        } catch (JSONException e) {
            Logger.w(TAG, "Json 转换失败 : " + e.getMessage());
            json = null;
        }
        return json;
    }

    public JSONObject returnJsonObject(int statusCode, JSONObject response) {
        // Same wrapper for an already parsed body, so data holds a nested JSON object rather than
        // a string; toSuccessJson picks this overload when parsing succeeds.
        JSONObject json = new JSONObject();
        try {
            json.put("code", statusCode);
            json.put("data", response);
        } catch (JSONException e) {
            Logger.w(TAG, "Json 转换失败 : " + e.getMessage());
            json = null;
        }
        return json;
    }

    /**
     * 将json String 转为json object
     *
     * @param formatStr json string
     * @return json object
     */
    public JSONObject stringToJson(String formatStr) {
        // Returns null instead of throwing when the text is not a JSON object, for example "[1,2]"
        // or plain text, and logs the reason; toSuccessJson relies on that null to fall back to
        // the raw string.
        JSONObject object = null;
        try {
            object = new JSONObject(formatStr);
            Logger.i(TAG, "convert success!");
        } catch (JSONException e) {
            Logger.w(TAG, "convert error: " + e.getMessage());
        }
        return object;
    }

    private JSONObject toSuccessJson(String result) {
        // For the body {"a":1} this yields {"code":200,"data":{"a":1}}; for [1,2] parsing fails
        // and it yields {"code":200,"data":"[1,2]"}, so JS receives data as either an object or a
        // string.
        JSONObject object = stringToJson(result);
        return object != null ? returnJsonObject(SUCCESS_CODE, object) : returnJsonObject(SUCCESS_CODE, result);
    }

    @Override
    public String getEntryName() {
        // One string holds two comma-separated entry names for this module.
        return "Maf-RestDao,sdp.restDao";
    }

}
