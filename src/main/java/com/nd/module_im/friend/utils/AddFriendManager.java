/*
 * Drives the add-friend flow from a contact pick to the server request, with progress dialogs and
 * toasts on the UI thread and the blocking IM calls on an io scheduler. startAddFriend rejects an
 * empty uri or the signed-in user. It then works out a policy value off the main thread, reading
 * the add-friend policy only when the target's org_id matches the own friend list's org id and
 * otherwise keeping 0. A policy of 1 leads to a plain confirmation dialog, and any other value
 * leads to a dialog that asks for a note. Confirming either dialog calls addFriend, which sends a
 * FriendRequest and reports the outcome through OnAddFriendListener; cancelling calls onCancel.
 */
package com.nd.module_im.friend.utils;

import com.nd.smartcan.core.restful.ResourceException;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.module_im.R;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.common.utils.SelectContactManager;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.im.util.ExceptionUtils;
import com.nd.module_im.search_v2.action.OnSearchResultClick;
import com.nd.module_im.search_v2.pojo.PersonResult;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.commons.util.language.MapHelper;

import nd.sdp.android.im.contact.friend.model.FriendRequest;
import nd.sdp.android.im.sdk._IMManager;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 好友管理器(添加好友)
 */
public class AddFriendManager {

    /**
     * Click action handed to the contact selector by class; each picked person result starts the
     * add flow with the result's uid as the uri and its nickname as the display name, without a
     * listener.
     */
    public static class OnRcentContactClickAction implements OnSearchResultClick<PersonResult> {
        @Override
        public void onClick(View v, PersonResult data, Bundle extras) {
            AddFriendManager.startAddFriend(v.getContext(), data.getUid(),data.getNickname(),null);
        }
    }

    /**
     * Callbacks for the add flow; onCancel comes from either confirmation dialog, while onSuccess
     * and onFaild come after the toast that addFriend or startAddFriend has already shown.
     */
    public interface OnAddFriendListener{
        /**
         * 点击取消
         */
        void onCancel();

        /**
         * 成功并且弹提示框
         */
        void onSuccess();

        /**
         * 异常并且弹提示框
         * @param e
         */
        void onFaild(Exception e);
    }

    /**
     * <h3>启动添加好友Activity</h3>
     * @param context 必传
     */
    public static void startAddFriendActivity(Activity context) {
        // A null activity makes this a no-op, so no selector opens.
        if (context != null) {
            SelectContactManager.startSelectContactActivityWithAction(context
                    , context.getString(R.string.im_chat_add_friend)
                    , OnRcentContactClickAction.class);
        }
    }

    /**
     * <h3>添加好友</h3>
     * @param context 必传
     * @param uri 好友Uri
     * @param listener 添加好友事件监听器
     */
    public static void addFriend(final Context context, final String uri, final String note, final OnAddFriendListener listener){
        if (context != null) {
            // The progress dialog is not cancelable, so it stays up until one of the subscriber
            // callbacks below dismisses it.
            final MaterialDialog mDialog = new MaterialDialog.Builder(context)
                    .progress(true, 0)
                    .cancelable(false)
                    .content(R.string.im_chat_add_friend_wait)
                    .show();

            Observable.create(new Observable.OnSubscribe<Boolean>() {
                @Override
                public void call(Subscriber<? super Boolean> subscriber) {
                    try {
                        FriendRequest friendRequest= new FriendRequest();
                        friendRequest.uri = uri;
                        friendRequest.note = note;
                        friendRequest.state = -1;
                        // Runs on the io scheduler set by subscribeOn; the boolean result is
                        // passed on as is, and any exception is turned into onError instead of
                        // being thrown.
                        boolean result = _IMManager.instance.getMyFriends().addFriend(friendRequest);
                        subscriber.onNext(result);
                    } catch (Exception e) {
                        e.printStackTrace();
                        subscriber.onError(e);
                    } finally {
                        subscriber.onCompleted();
                    }
                }
            }).
            subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Boolean>() {
                        @Override
                        public void onCompleted() {
                            mDialog.dismiss();
                        }

                        @Override
                        public void onError(Throwable e) {
                            mDialog.dismiss();
                            // The display text comes from ExceptionUtils; when it is empty the
                            // generic add-failure string is used instead, so the toast never has
                            // empty text.
                            String msg = ExceptionUtils.getDisplayMessage(context, e);
                            if(TextUtils.isEmpty(msg)){
                                msg = context.getString(R.string.im_chat_add_friend_faild);
                            }
                            ToastUtils.display(context, msg);
                            if(listener != null){
                                listener.onFaild((Exception)e);
                            }
                        }

                        @Override
                        public void onNext(Boolean result) {
                            if(mDialog != null){
                                mDialog.dismiss();
                                mDialog.cancel();
                            }
                            // A false result from the server call counts as a failure: the
                            // listener gets a new Exception carrying the same localized failure
                            // text that was toasted.
                            if(!result){
                                ToastUtils.display(context, R.string.im_chat_add_friend_faild);
                                if(listener != null){
                                    listener.onFaild(new Exception(context.getString(R.string.im_chat_add_friend_faild)));
                                }
                                return;
                            }
                            // The policy is read again here only to pick the success wording; if
                            // the read throws ResourceException the state stays 0. Example: policy
                            // 1 shows the plain success toast, while 0 or a failed read shows the
                            // wait-for-confirmation toast, and onSuccess is called in both cases.
                            int state = 0;
                            try {
                                state = _IMManager.instance.getMyFriends().getAddFriendPolicy();
                            } catch (ResourceException e) {
                                e.printStackTrace();
                            }
                            if(state == 1){
                                ToastUtils.display(context, R.string.im_chat_add_friend_sucs);
                            }
                            else{
                                ToastUtils.display(context, R.string.im_chat_add_friend_sucs_wait_for_confirm);
                            }
                            if(listener != null){
                                listener.onSuccess();
                            }
                        }
                    });
        }
    }

    /**
     * <h3>需要通过验证</h3>
     * @param context
     * @param uri
     * @param listener
     */
    public static void addFriendWithNote(final Context context, final String uri, final String name, final OnAddFriendListener listener){
        // With a null context no dialog is shown and the listener is never called.
        if(context != null){
            String inputContent = context.getString(R.string.im_chat_add_friend_note_hint);
            String preinput = "";
            // The input dialog collects an optional note with a hint from resources; the name
            // argument is not used on this path.
            new MaterialDialog.Builder(context)
                    .title(R.string.im_chat_add_friend_note)
                    .inputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES)
                    .contentColor(0xFF000000)
                    .input(inputContent, preinput, new MaterialDialog.InputCallback() {
                        // Left empty on purpose in effect: the note is read from the input field
                        // when the positive button is pressed, not from this callback.
                        @Override
                        public void onInput(MaterialDialog dialog, CharSequence input) {
                        }
                    })
                    .positiveText(R.string.im_chat_agree)
                    .negativeText(R.string.im_chat_button_cancel)
                    .callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            super.onPositive(dialog);
                            // Fires the IM_fren_add event with the confirm label before the
                            // request starts.
                            EventAspect.triggerEvent("IM_fren_add","确定");
                            String note = "";
                            // If the dialog has no input field the note stays empty and the
                            // request is still sent.
                            if(dialog.getInputEditText() != null){
                                note = dialog.getInputEditText().getText().toString();
                            }
                            // addFriend opens its own progress dialog, so this prompt is dismissed
                            // right after the request has been started.
                            addFriend(context, uri, note, listener);
                            dialog.dismiss();
                        }

                        @Override
                        public void onNegative(MaterialDialog dialog) {
                            super.onNegative(dialog);
                            // Cancelling sends no request; only the event and onCancel follow.
                            EventAspect.triggerEvent("IM_fren_add","取消");
                            dialog.dismiss();
                            if(listener != null){
                                listener.onCancel();
                            }
                        }
                    })
                    .show();
        }
    }

    /***
     * <h3>不通过验证</h3>
     * @param context
     * @param uri
     * @param listener
     */
    public static void addFriendWithoutNote(final Context context, final String uri, final String name, final OnAddFriendListener listener){
        // Same null-context rule as the note dialog; this variant sends an empty note.
        if(context != null){
            String message = context.getString(R.string.im_chat_sure_add_friend);
            message = String.format(message, name);

            new MaterialDialog.Builder(context)
                    .title(R.string.im_chat_add_friend)
                    .content(message)
                    .positiveText(R.string.im_chat_agree)
                    .negativeText(R.string.im_chat_button_cancel)
                    .callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            super.onPositive(dialog);
                            EventAspect.triggerEvent("IM_fren_add","确定");
                            // An empty note is sent because this dialog is reached only when the
                            // policy check returned 1.
                            addFriend(context, uri, "", listener);
                            dialog.dismiss();
                        }

                        @Override
                        public void onNegative(MaterialDialog dialog) {
                            super.onNegative(dialog);
                            EventAspect.triggerEvent("IM_fren_add","取消");
                            dialog.dismiss();
                            if(listener != null){
                                listener.onCancel();
                            }
                        }
                    })
                    .show();
        }
    }


    /**
     * <h3>添加好友操作</h3>
     * @param context
     * @param uri
     * @param listener
     */
    public static void startAddFriend(final Context context, final String uri, final String name, final OnAddFriendListener listener){
        // The event fires before validation, so it is recorded even for calls that return early.
        EventAspect.triggerEvent("IM_fren_add", "列表添加好友");
        // Null context or empty uri ends the flow silently, with no toast and no listener
        // callback.
        if((context == null )|| (TextUtils.isEmpty(uri))){
            return;
        }

        //自己不能添加自己为好友
        try {
            // The uri is compared with the decimal text of the current uid, e.g. uid 1001 blocks
            // uri "1001". If reading the current user throws, the error is only printed and the
            // check is skipped.
            long selfUid = UCManager.getInstance().getCurrentUser().getUser().getUid();
            if(uri.equals(Long.toString(selfUid))){
                Toast.makeText(context, R.string.im_chat_friend_canot_add_self, Toast.LENGTH_SHORT).show();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        // Shown before the policy lookup and dismissed in onCompleted or onError on the main
        // thread.
        final MaterialDialog mDialog = new MaterialDialog.Builder(context)
                .progress(true, 0)
                .cancelable(false)
                .content(R.string.im_chat_add_friend_wait)
                .show();

        Observable
                .create(new Observable.OnSubscribe<Integer>() {
                    @Override
                    public void call(Subscriber<? super Integer> subscriber) {
                        try {
                            //是否同一组织
                            int policy = 0;
                            // A non-numeric uri throws NumberFormatException here. That error
                            // reaches onError, which shows a toast and tells the listener.
                            User currentUser = UCManager.getInstance().getUserById(Long.parseLong(uri), null);
                            // If no user is found for the uri, policy stays 0 and the note dialog
                            // is used.
                            if(currentUser != null){
                                // org_id falls back to 0 when missing. Example: target org_id 5
                                // against own org id 5 reads the policy; target 7 against 5 keeps
                                // policy 0, which later opens the note dialog.
                                long tempOrgId = MapHelper.getLongValueByKey(currentUser.getOrgExInfo(), "org_id",0L);
                                long orgId = _IMManager.instance.getMyFriends().getOrgId();
                                if (tempOrgId == orgId){
                                    //是同一组织,获取添加好友Policy
                                    policy = _IMManager.instance.getMyFriends().getAddFriendPolicy();
                                }
                            }
                            // Emitted on the io thread; observeOn moves onNext to the main thread,
                            // where the next dialog can be shown.
                            subscriber.onNext(policy);
                             
                        } catch (Exception e) {
                            e.printStackTrace();
                            subscriber.onError(e);
                        } finally {
                            subscriber.onCompleted();
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Integer>() {
                    @Override
                    public void onCompleted() {
                        mDialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mDialog.dismiss();
                        String msg = ExceptionUtils.getDisplayMessage(context, e);
                        if(TextUtils.isEmpty(msg)){
                            msg = context.getString(R.string.im_chat_add_friend_faild);
                        }
                        ToastUtils.display(context, msg);
                        if(listener != null){
                            listener.onFaild((Exception) e);
                        }
                    }

                    @Override
                    public void onNext(Integer policy) {
                        // Only the value 1 skips the note; every other value, including the
                        // default 0, asks for one.
                        if(policy == 1){
                            //不通过验证
                            addFriendWithoutNote(context, uri, name, listener);
                        }
                        else{
                            //需要通过验证
                            addFriendWithNote(context, uri, name, listener);
                        }
                    }
                });
    }
}
