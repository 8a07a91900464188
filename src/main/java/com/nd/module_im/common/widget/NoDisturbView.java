/*
 * Toggle button bound to one conversation's do-not-disturb setting. Each instance registers itself
 * with NoDisturbManager when constructed and stays registered until the owner calls
 * removeObserver. setConversationId loads the initial checked state. A click sends the opposite of
 * that state to NoDisturbManager on an IO thread behind a progress dialog, and then applies the
 * result on the main thread. Changes reported by the manager for the same conversation update the
 * check directly.
 */
package com.nd.module_im.common.widget;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ToggleButton;

import com.nd.module_im.R;
import com.nd.module_im.common.utils.ActivityUtil;
import com.nd.module_im.common.utils.CommonUtils;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.im.util.ConversationUtils;
import com.nd.smartcan.commons.util.helper.Tools;

import nd.sdp.android.im.sdk.im.noDisturb.INoDisturbObserver;
import nd.sdp.android.im.sdk.im.noDisturb.NoDisturbManager;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 消息免打扰
 */
public class NoDisturbView extends ToggleButton implements View.OnClickListener, INoDisturbObserver{

    private ProgressDialog mProgressDialog;//设置免打扰时的进度对话框
    /**
     * Conversation whose setting the button shows and changes; clicks and observer callbacks use
     * it, so setConversationId must be called first.
     */
    private String mConversationId;

    public NoDisturbView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public NoDisturbView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public NoDisturbView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        this.setOnClickListener(this);
        NoDisturbManager.INSTANCE.addNoDisturbObserver(this);
    }

    public void setConversationId(String pId) {
        mConversationId = pId;
        if (ConversationUtils.isNoDisturb(mConversationId)) {
            setChecked(true);
        } else {
            setChecked(false);
        }
    }

    public void removeObserver(){
        NoDisturbManager.INSTANCE.removeNoDisturbObserver(NoDisturbView.this);
    }

    @Override
    public void onClick(View v) {
        doSetNoDisturb();
    }

    private void doSetNoDisturb() {
        // CompoundButton.performClick has already toggled the check before onClick runs, so this
        // flip restores the pre-click state; the button changes only once the request succeeds,
        // and stays unchanged when there is no network.
        setChecked(!isChecked());
        if(!Tools.isNetworkAvailable(getContext())){
            CommonUtils.displayToast(getContext(), R.string.im_chat_network_unavailable);
            return;
        }
        // Clicks are ignored while a request is in progress; the button is also disabled below
        // until the result arrives.
        if(mProgressDialog != null && mProgressDialog.isShowing()){
            return;
        }
        String title = getContext().getString(R.string.im_chat_friend_detail_set_no_disturb);
        String message = getContext().getString(R.string.im_chat_friend_detail_setting_no_disturb);
        // The context must be an Activity, because it is cast for both showing and dismissing the
        // dialog.
        mProgressDialog = ActivityUtil.showProgressDialog((Activity) getContext(), mProgressDialog, title, message);
        setEnabled(false);
        // The pre-click state is captured as a final value, so the worker and the result callback
        // both use the value from the moment of the click.
        final boolean beforeSetting = isChecked();
        Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                // Runs on the IO scheduler and requests the opposite of the pre-click state; the
                // boolean result says whether the change was applied.
                boolean result = NoDisturbManager.INSTANCE.setNoDisturb(mConversationId, !beforeSetting);
                subscriber.onNext(result);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnNext(new Action1<Boolean>() {
            @Override
            public void call(Boolean result) {
                // On success the check moves to the new value; on failure a toast is shown and the
                // old value is restored. In both cases the dialog is dismissed and the button
                // re-enabled.
                if (result) {
                    setChecked(!beforeSetting);
                } else {
                    ToastUtils.display(getContext(), R.string.im_chat_friend_detail_setting_no_disturb_fail);
                    setChecked(beforeSetting);
                }
                ActivityUtil.DismissDialog(mProgressDialog, (Activity) getContext());
                setEnabled(true);
            }
        }).subscribe();
    }


    @Override
    public void onNoDisturbStatusChanged(String conversationId, boolean isNoDisturb) {
        // Updates for other conversations, or with a null id, are ignored, so one shared observer
        // list can serve many buttons.
        if (conversationId != null && conversationId.equals(mConversationId)) {
            setChecked(isNoDisturb);
        }
    }
}
