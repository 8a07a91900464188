/*
 * Handles the "dismiss_group" page. It checks that the group is in the local cache, asks the user
 * to confirm, then dismisses the group off the main thread while a non-cancelable progress dialog
 * is shown. The outcome is handled on the main thread: the dialog is closed on success, and on
 * failure a toast explains why.
 */
package com.nd.module_im.appFactoryComponent.comppage.impl;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.module_im.R;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.group.exception.GroupExceptionUtil;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.Map;

import nd.sdp.android.im.sdk._IMManager;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 解散群
 */
public class CompPage_DismissGroup extends CompPage_Base {

    private static final String PAGE_DISMISS_GROUP = "dismiss_group";
    private static final String GID = "groupId";
    /**
     * Shared by dialogPending and clearDialogPending. It holds the progress dialog of the latest
     * dismiss request.
     */
    private MaterialDialog mPendingDlg;

    @Override
    public String getPageName() {
        return PAGE_DISMISS_GROUP;
    }

    /**
     * cancelable(false) keeps the user from closing the progress dialog while the request is
     * running.
     */
    private void dialogPending(int strRes, Context context) {
        mPendingDlg = new MaterialDialog.Builder(context)
                .progress(true, 0)
                .cancelable(false)
                .title(strRes)
                .show();
    }

    /**
     * Dismisses and clears the dialog only if it is still showing. A dialog that is no longer
     * showing keeps its reference.
     */
    private void clearDialogPending() {
        if (mPendingDlg != null && mPendingDlg.isShowing()) {
            mPendingDlg.dismiss();
            mPendingDlg = null;
        }
    }

    /**
     * The Observable runs the blocking dismiss call on the io scheduler, and the Subscriber
     * receives its events on the main thread, where the dialog and toast can be touched.
     */
    private void dismissGroup(final Context context, final String gid) {
        dialogPending(R.string.im_chat_dismissing_group, context);
        Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                try {
                    boolean result = _IMManager.instance.getMyGroups().dismissGroup(Long.valueOf(gid));
                    // A false result is turned into an error, so the user sees the same failure
                    // toast as for a ResourceException.
                    if (result) {
                        subscriber.onNext(true);
                    } else {
                        subscriber.onError(new Throwable());
                    }
                } catch (ResourceException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
                // Reached after either onNext or onError. On success this completion is what
                // closes the progress dialog, because onNext does nothing.
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {
                        clearDialogPending();
                    }

                    @Override
                    public void onError(Throwable e) {
                        clearDialogPending();

                        int strRes = R.string.im_chat_dismiss_group_failed;
                        // Passes the failure string resource to GroupExceptionUtil along with the
                        // error to build the toast text.
                        String s = GroupExceptionUtil.getExceptionMessage(e, strRes);
                        ToastUtils.display(context, s);
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                    }
                }
        );
    }

    /**
     * Confirmation step. Only the positive button starts the dismissal, and each button records
     * its own analytics event.
     */
    private void showDismissGroupDialog(final Context context, final String gid) {

        new MaterialDialog.Builder(context)
                .title(R.string.im_chat_hint)
                .content(R.string.im_chat_sure_to_dismiss_group)
                .positiveText(android.R.string.ok)
                .negativeText(android.R.string.cancel)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        EventAspect.triggerEvent("IM_group_set_2","解散群—确定");
                        dismissGroup(context, gid);
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);
                        EventAspect.triggerEvent("IM_group_set_2","解散群—取消");
                    }
                })
                .positiveColorRes(R.color.chat_dialog_positive_color)
                .show();
    }

    /**
     * A group id missing from the parameters is only logged. A group absent from the local cache
     * shows a toast instead of the confirmation dialog.
     */
    @Override
    public void goPage(Context context, PageUri pageUri) {
        Map<String, String> param = pageUri.getParam();

        if (param != null && param.containsKey(GID)) {
            String gid = param.get(GID);

            if (_IMManager.instance.getMyGroups().getLocalGroupByGid(Long.valueOf(gid)) == null) {
                ToastUtils.display(context, R.string.im_chat_not_found_group_detail);
            } else {
                showDismissGroupDialog(context, gid);
            }
        } else {
            Logger.e("CompPage_DismissGroup", "param is null");
        }
    }

}
