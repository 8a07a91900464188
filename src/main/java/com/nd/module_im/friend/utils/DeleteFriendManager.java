/*
 * Deletes a friend after a confirmation dialog, running the removal on an io scheduler and
 * reporting through toasts and OnDeleteFriendListener on the main thread. startDeleteFriend checks
 * the inputs, then shows the dialog straight away when a name is given or first looks the name up
 * in the contact cache. Confirming calls deleteFriend, which shows a non-cancelable progress
 * dialog and calls removeFriend. It maps a true result to success, and a false or null result or
 * an exception to failure; cancelling calls onCancel.
 */
package com.nd.module_im.friend.utils;

import android.content.Context;
import android.text.TextUtils;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.module_im.R;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.contactCache.ContactCacheManager;
import com.nd.module_im.contactCache.ContactCacheType;
import com.nd.module_im.im.util.ExceptionUtils;

import nd.sdp.android.im.sdk._IMManager;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 删除好友
 */
public final class DeleteFriendManager {
    /**
     * Callbacks for the delete flow; onSuccess and onFaild are called after the matching toast has
     * been shown.
     */
    public interface OnDeleteFriendListener{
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
     * <h3>删除好友</h3>
     * @param context 必传
     * @param uri 好友Uri
     * @param listener 删除好友事件监听器
     */
    public static void deleteFriend(final Context context, final String uri, final OnDeleteFriendListener listener){
        // A null context makes the call a no-op without any listener callback.
        if (context != null) {
            final MaterialDialog mDialog = new MaterialDialog.Builder(context)
                    .progress(true, 0)
                    .cancelable(false)
                    .content(R.string.im_chat_deleting_friend)
                    .show();
            Observable.create(new Observable.OnSubscribe<Boolean>() {
                @Override
                public void call(Subscriber<? super Boolean> subscriber) {
                    try {
                        // The return value is checked later. A false result shows the failure
                        // toast.
                        boolean result = _IMManager.instance.getMyFriends().removeFriend(uri);
                        subscriber.onNext(result);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Exceptions from the removal become onError, which toasts a message and
                        // passes the exception to the listener.
                        subscriber.onError(e);
                    } finally {
                        subscriber.onCompleted();
                    }
                }
            })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Subscriber<Boolean>() {
                @Override
                public void onCompleted() {
                    mDialog.dismiss();
                }

                @Override
                public void onError(Throwable e) {
                    mDialog.dismiss();
                    // An empty display message is replaced by the generic delete-failure string.
                    String msg = ExceptionUtils.getDisplayMessage(context, e);
                    if(TextUtils.isEmpty(msg)){
                        msg = context.getString(R.string.im_chat_delete_friend_faild);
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
                    // Null and false are both treated as failure; the listener gets a fixed
                    // English exception message rather than the toasted resource text.
                    if (result == null || !result) {
                        ToastUtils.display(context, R.string.im_chat_delete_friend_faild);
                        if(listener != null){
                            listener.onFaild(new Exception("remove friend failed"));
                        }
                        return;
                    }
                    // Only a true result reaches this success toast and onSuccess.
                    ToastUtils.display(context, R.string.im_chat_delete_friend_sucs);
                      if(listener != null){
                          listener.onSuccess();
                      }
                }
            });
        }
    }

    /**
     * <h3>弹出删除好友提示框</h3>
     * @param context
     * @param uri
     * @param name
     * @param listener
     */
    private static void showDeleteDialog(final Context context, final String uri, String name,  final OnDeleteFriendListener listener){
        // Template filled with the display name, which is either the caller's name or the cache
        // lookup result.
        String message = context.getString(R.string.im_chat_sure_delete_friend);
        message = String.format(message, name);

        new MaterialDialog.Builder(context)
                .title(R.string.im_chat_delete_friend)
                .content(message)
                .positiveText(R.string.im_chat_agree)
                .negativeText(R.string.im_chat_button_cancel)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        // deleteFriend shows its own progress dialog, so this prompt is dismissed
                        // right after the request has been started.
                        deleteFriend(context, uri, listener);
                        dialog.dismiss();
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);
                        // Cancelling sends nothing and only reports onCancel.
                        dialog.dismiss();
                        if(listener != null){
                            listener.onCancel();
                        }
                    }
                })
                .show();
    }

    /**
     * <h3>开始删除好友</h3>
     * @param context
     * @param uri
     * @param name
     * @param listener
     */
    public static void startDeleteFriend(final Context context, final String uri, String name,  final OnDeleteFriendListener listener){
        // Null context or empty uri returns silently without calling the listener.
        if((context == null )||(TextUtils.isEmpty(uri))){
            return;
        }
        // A non-empty name skips the cache lookup and opens the dialog at once.
        if(!TextUtils.isEmpty(name)){
            showDeleteDialog(context, uri, name, listener);
        }
        else{
            // Looks up the user's display name off the main thread and delivers it on the main
            // thread, where the dialog is built.
            ContactCacheManager.getInstance().getDisplayNameExceptKey(ContactCacheType.USER, uri).
                    subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<CharSequence>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A lookup failure only shows the error's localized message; no dialog
                            // opens and the listener is not called.
                            ToastUtils.display(context, e.getLocalizedMessage());
                        }

                        @Override
                        public void onNext(CharSequence charSequence) {
                            // Falls back to the uri when the cache returns an empty name, e.g. uri
                            // "1001" with no cached name shows "1001" in the prompt.
                            String name = uri;
                            if (!TextUtils.isEmpty(charSequence)) {
                                name = charSequence.toString();
                            }
                            showDeleteDialog(context, uri, name, listener);
                        }
                    });
        }
    }
}
