/*
 * Drives a conversation's no-disturb flag from a switch. A user toggle checks the network, shows a
 * progress dialog, disables the switch and sends the new value to NoDisturbManager on an io
 * thread. Then, on the main thread, it keeps or reverts the switch, closes the dialog and
 * re-enables the switch. An observer on the manager copies changes for the same conversation into
 * the switch without starting a request. setConversation must be called first, since it loads the
 * current value and only then attaches the listener and the observer; removeObserver detaches
 * both.
 */
package com.nd.module_im.im.widget.friendDetail;

import android.app.ProgressDialog;
import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import com.nd.module_im.R;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.common.utils.ActivityUtil;
import com.nd.module_im.common.utils.CommonUtils;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.smartcan.commons.util.helper.Tools;

import nd.sdp.android.im.sdk.im.noDisturb.INoDisturbObserver;
import nd.sdp.android.im.sdk.im.noDisturb.NoDisturbManager;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 会话详情界面的免打扰功能
 */
public class SwitchCompatNoDisturb extends SwitchCompat {
    /**
     * Reused across requests; while it is still showing, the listener treats a request as in
     * flight and does nothing.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Set by setConversation; both the request and the observer's filter use it.
     */
    private String mConversationId;

    private OnCheckedChangeListener checkedChangeListener = new OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Without a network the toggle is undone at once and no request is sent.
            if (!Tools.isNetworkAvailable(getContext())) {
                CommonUtils.displayToast(getContext(), R.string.im_chat_network_unavailable);
                buttonView.setChecked(!isChecked);
            } else {
                // make sure the dialog show right
                if (mProgressDialog == null || !mProgressDialog.isShowing()) {
                    String title = getContext().getString(R.string.im_chat_friend_detail_set_no_disturb);
                    String message = getContext()
                            .getString(R.string.im_chat_friend_detail_setting_no_disturb);

                    // The previous dialog is passed in, and the returned one is kept for the
                    // dismiss calls in both result handlers.
                    mProgressDialog = ActivityUtil.showProgressDialog(
                            StyleUtils.contextThemeWrapperToActivity(getContext()), mProgressDialog, title, message);

                    // Disabling the switch blocks further taps until a result or an error arrives.
                    buttonView.setEnabled(false);

                    // The value before the tap; the request asks for its opposite, which is
                    // isChecked, and a failure restores it.
                    final boolean beforeSetting = !isChecked;
                    Observable.create(new Observable.OnSubscribe<Boolean>() {
                        @Override
                        public void call(Subscriber<? super Boolean> subscriber) {
                            // The manager call runs on Schedulers.io(), and its boolean result is
                            // delivered on the main thread.
                            boolean result = NoDisturbManager.INSTANCE.setNoDisturb(mConversationId, !beforeSetting);
                            subscriber.onNext(result);
                            subscriber.onCompleted();
                        }
                    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new
                            Action1<Boolean>
                                    () {
                        @Override
                        public void call(Boolean aBoolean) {
                            // On success setChecked gets the value the switch already shows, so
                            // nothing changes; on failure the switch goes back to beforeSetting.
                            if (aBoolean) {
                                //设置成功
                                setChecked(!beforeSetting);

                                // 埋点
                                if (isChecked()) {
                                    // Reads the state after the update: checked means no-disturb
                                    // went from off to on.
                                    EventAspect.triggerEvent("IM_talk_set_home","消息免打扰—关到开");
                                } else {
                                    EventAspect.triggerEvent("IM_talk_set_home","消息免打扰—开到关");
                                }
                            } else {
                                //设置失败
                                ToastUtils.display(getContext(), R.string.im_chat_friend_detail_setting_no_disturb_fail);
                                // Runs before the dismiss below, so if the dialog is still
                                // showing, the listener this change fires starts no new request.
                                setChecked(beforeSetting);
                            }

                            ActivityUtil.DismissDialog(mProgressDialog, StyleUtils.contextThemeWrapperToActivity
                                    (getContext()));
                            // Re-enabling last lets the next tap start a new request.
                            setEnabled(true);
                        }
                    }, new Action1<Throwable>() {
                        // An error is handled like a failed request: the switch goes back, the
                        // dialog closes and the switch is enabled again.
                        @Override
                        public void call(Throwable throwable) {
                            if (throwable != null) {
                                throwable.printStackTrace();
                            }
                            ToastUtils.display(getContext(), R.string.im_chat_friend_detail_setting_no_disturb_fail);
                            setChecked(beforeSetting);
                            ActivityUtil.DismissDialog(mProgressDialog, StyleUtils.contextThemeWrapperToActivity
                                    (getContext()));
                            setEnabled(true);
                        }
                    });
                }
            }
        }
    };

    private INoDisturbObserver noDisturbObserver = new INoDisturbObserver() {
        @Override
        public void onNoDisturbStatusChanged(String conversationId, boolean noDisturb) {
            // Events for other conversations, or with a null id, are ignored.
            if (conversationId == null || !conversationId.equals(mConversationId)) {
                return;
            }

            // The checked listener is detached meanwhile, so the received value starts no request.
            setOnCheckedChangeListener(null);
            setChecked(noDisturb);
            setOnCheckedChangeListener(checkedChangeListener);
        }
    };

    public SwitchCompatNoDisturb(Context context) {
        super(context);
    }

    public SwitchCompatNoDisturb(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwitchCompatNoDisturb(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void initEvent() {
        setOnCheckedChangeListener(checkedChangeListener);
        NoDisturbManager.INSTANCE.addNoDisturbObserver(noDisturbObserver);
    }

    /**
     * Stores the id, shows the manager's stored value, then starts listening, so showing that
     * value sends no request.
     */
    public void setConversation(String conversationId) {
        mConversationId = conversationId;
        setChecked(NoDisturbManager.INSTANCE.isNoDisturb(conversationId));
        initEvent();
    }

    /**
     * Counterpart of setConversation; afterwards the switch neither sends requests nor follows
     * changes made elsewhere.
     */
    public void removeObserver() {
        setOnCheckedChangeListener(null);
        NoDisturbManager.INSTANCE.removeNoDisturbObserver(noDisturbObserver);
    }
}
