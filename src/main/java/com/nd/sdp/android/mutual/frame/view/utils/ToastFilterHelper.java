/*
 * Shows toasts one after another through a singleton. ToastBuilder resolves the text, and toast
 * puts it in a queue keyed by that text. A runnable posted to a Handler shows the oldest queued
 * toast with SuperToast, then posts itself again after that toast's duration to show the next.
 * Text already queued or currently on screen is dropped, so repeated messages don't pile up.
 */
package com.nd.sdp.android.mutual.frame.view.utils;

import android.os.Handler;
import android.text.TextUtils;

import com.github.johnpersano.supertoasts.SuperToast;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 对Toast的二次封装，过滤相同的显示，确保连续显示
 */

public enum ToastFilterHelper {
    INSTANCE;

    /**
     * The toast on screen now, or null when idle; a null value is what makes toast() start the
     * runnable again.
     */
    private ToastInfo mToastInfo;
    /**
     * Keeps insertion order and is keyed by message text, so the first entry is the oldest pending
     * toast and duplicate texts collapse into one.
     */
    private Map<String, ToastInfo> mToastInfoMap = new LinkedHashMap<>();
    private Handler mHandler = new Handler();

    private Runnable mToastRunnable = new Runnable() {
        @Override
        public void run() {
            ToastInfo toastInfo = null;
            // Takes only the first entry, which is the earliest queued.
            for (ToastInfo info : mToastInfoMap.values()) {
                toastInfo = info;
                break;
            }

            // If the queue is empty this becomes null, which ends the chain of reposts until
            // toast() posts again.
            mToastInfo = toastInfo;
            if (mToastInfo != null) {
                mToastInfoMap.remove(mToastInfo.getToastMsg());
                SuperToast.create(AppContextUtil.getContext(), mToastInfo.getToastMsg(), mToastInfo.getToastTime()).show();
                // For example, a 1500 ms toast schedules the next run 1500 ms later, so the next
                // message appears as this one expires.
                mHandler.postDelayed(mToastRunnable, mToastInfo.getToastTime());
            }
        }
    };

    public void toast(ToastInfo toastInfo) {
        if (!mToastInfoMap.containsKey(toastInfo.getToastMsg())) {
            // Text matching the toast on screen is skipped even though that toast has already left
            // the map.
            if (mToastInfo == null || !mToastInfo.getToastMsg().equals(toastInfo.getToastMsg())) {
                mToastInfoMap.put(toastInfo.getToastMsg(), toastInfo);
                // The runnable is posted only when idle; otherwise the running chain picks up the
                // new entry.
                if (mToastInfo == null) {
                    mHandler.post(mToastRunnable);
                }
            }
        }
    }

    public static class ToastInfo {
        private String mToastMsg;
        private int mToastTime;

        public ToastInfo(String toastMsg, int toastTime) {
            this.mToastMsg = toastMsg;
            this.mToastTime = toastTime;
        }

        public String getToastMsg() {
            return this.mToastMsg;
        }

        public int getToastTime() {
            return this.mToastTime;
        }
    }

    public static class ToastBuilder {

        /**
         * 2000 ms unless setToastTime is called.
         */
        private int mToastTime = 2000;
        private String mToastMsg = null;
        private int mToastMsgId = 0;

        public ToastBuilder() {
        }

        public ToastBuilder setToastTime(int toastTime) {
            this.mToastTime = toastTime;
            return this;
        }

        public ToastBuilder setToastMsg(String toastMsg) {
            this.mToastMsg = toastMsg;
            return this;
        }

        public ToastBuilder setToastMsg(int toastMsgId) {
            this.mToastMsgId = toastMsgId;
            return this;
        }

        public void show() {
            // A non-zero resource id replaces any text already set.
            if (mToastMsgId != 0) {
                mToastMsg = AppContextUtil.getString(mToastMsgId);
            }
            // Null or empty text is dropped and nothing is queued.
            if (!TextUtils.isEmpty(mToastMsg))
                INSTANCE.toast(new ToastInfo(mToastMsg, mToastTime));
        }
    }
}
