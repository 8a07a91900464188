/*
 * Turns a JS request into a native alert dialog with an optional title and message and up to two
 * buttons, and sends the pressed button's label back to the caller. showAlert copies the JSON
 * fields into an AlertDialogWrapper builder and gives each button an AlertOnClickListener that
 * holds its label. The dialog is built on the calling thread and shown on the UI thread. The JS
 * callback fires later, from the click.
 */
package com.nd.smartcan.appfactory.js;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.afollestad.materialdialogs.AlertDialogWrapper;
import com.nd.smartcan.appfactory.R;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.js.INativeContext;
import com.nd.smartcan.frame.js.annotation.JsMethod;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于 MAF Dialog JS 接口实现相关
 *
 */
public final class CommonDialogModule {
    /*** 插件标识*/
    public static final String MODULE_NAME = "sdp.dialog";
    public static final String TAG = "CommonDialogModule";
    /*** context or param is null*/
    public static final String ERROR_CONTENT_PARA = "context or param is null";

    public static final String TITLE = "title";
    public static final String MESSAGE = "message";
    public static final String ACTIONS = "actions";
    public static final String CANCELABLE = "cancelable";
    public static final String ACTION = "action";

    @JsMethod(sync = false)
    public void showAlert(final INativeContext context, final JSONObject param){
        // With no context, the failure can only be logged; with a context but no param, the caller
        // gets a fail.
        if (null == context || null == param) {
            Logger.w(TAG, ERROR_CONTENT_PARA);
            if (null != context) {
                context.fail(ProtocolUtils.getErrorMessage(false, ERROR_CONTENT_PARA));
            }
            return;
        }

        final AlertDialogWrapper.Builder dialog = new AlertDialogWrapper.Builder(context.getContext());

        String title = param.optString(TITLE);
        if (!TextUtils.isEmpty(title)) {
            dialog.setTitle(title);
        }

        String msg = param.optString(MESSAGE);
        if (!TextUtils.isEmpty(msg)) {
            dialog.setMessage(msg);
        }

        // Defaults to true when the key is missing or not a boolean, so the back key dismisses the
        // dialog unless the caller passes false.
        boolean isCancelable = param.optBoolean(CANCELABLE, true);
        dialog.setCancelable(isCancelable);

        JSONArray actions = param.optJSONArray(ACTIONS);
        if (null != actions && 0 != actions.length()) {
            // Index 0 becomes the negative button and index 1 the positive one, and later entries
            // are ignored. An empty label skips its button, so ["Cancel"] gives only a negative
            // button.
            String strLeft = actions.optString(0);//left button
            String strRight = actions.optString(1);//right button

            if (!TextUtils.isEmpty(strLeft)) {
                dialog.setNegativeButton(strLeft, new AlertOnClickListener(context, strLeft));
            }
            if (!TextUtils.isEmpty(strRight)) {
                dialog.setPositiveButton(strRight, new AlertOnClickListener(context, strRight));
            }
        }else{
            // With no actions array, or an empty one, a single positive button with the localized
            // confirm text is added.
            String strRight = context.getContext().getString(R.string.appfactory_sure);
            dialog.setPositiveButton(strRight, new AlertOnClickListener(context, strRight));
        }

        // The dialog is posted to the UI thread only when the context is an Activity.
        Context realContext = context.getContext();
        if (realContext instanceof Activity) {
            Activity ac = (Activity) realContext;
            ac.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dialog.show();
                }
            });
        }

    }

    /**
     * Sends back {"action": label}, e.g. {"action":"OK"}, so JS tells buttons apart by their text.
     */
    private class AlertOnClickListener implements DialogInterface.OnClickListener{
        private INativeContext mContext;
        private String mBtText;
        public AlertOnClickListener(INativeContext context, String btText) {
            mContext = context;
            mBtText = btText;
        }

        /**
         * The which argument is ignored. A JSONException is only logged, so the JS side then gets
         * no callback.
         */
        @Override
        public void onClick(DialogInterface dialog, int which) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put(ACTION, mBtText);
                mContext.success(jsonObject);
            } catch (JSONException e) {
                Logger.w(TAG, e.getMessage());
                e.printStackTrace();
            }
        }
    }

}
