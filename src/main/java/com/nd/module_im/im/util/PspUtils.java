/*
 * Helpers for official accounts. Subscription accounts (SUB) are followed and unfollowed, while
 * enterprise accounts (ENT) are collected and uncollected, and each action picks its SDK call and
 * its result message from the type. The two Observable factories run the SDK call on the IO
 * scheduler and deliver the result or error on the main thread; nothing runs until a caller
 * subscribes. The other helpers trim a name, load an article image with a local file preferred,
 * and build a two-button confirmation dialog.
 */
package com.nd.module_im.im.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.module_im.IMGlobalVariable;
import com.nd.module_im.R;
import com.nd.module_im.common.utils.IMStringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.io.File;

import nd.sdp.android.im.contact.psp.MyOfficialAccounts;
import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;
import nd.sdp.android.im.core.im.fileImpl.PictureFileImpl;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 公众号工具：关注/收藏及取消（订阅号 SUB 关注，企业号 ENT 收藏）、提示文字、确认框、图文的图片
 */
public final class PspUtils {
    /**
     * Any type other than TYPE_ENT, including null, is handled as a subscription account by the
     * methods below.
     */
    public static final String TYPE_SUB = "SUB";
    public static final String TYPE_ENT = "ENT";

    private PspUtils() {
    }

    /** 公众号名字（空时为 ""） */
    public static String getProperName(String name) {
        // Null becomes empty, and surrounding whitespace is removed.
        return name == null ? "" : name.trim();
    }

    /** 图文的图片：本地有文件时用文件，否则取给定大小的网络图 */
    public static void setImage(PictureFileImpl pictureFile, ImageView imageView, int size) {
        // A null picture clears the view so it does not keep showing an earlier image.
        if (pictureFile == null) {
            imageView.setImageDrawable(null);
            return;
        }
        String path = pictureFile.getPath();
        String uri;
        // The local file is used only when the path is set and exists on disk; otherwise
        // IMStringUtils builds the URL for the requested size.
        if (!TextUtils.isEmpty(path) && new File(path).exists()) {
            uri = ImageDownloader.Scheme.FILE.wrap(path);
        } else {
            uri = IMStringUtils.getFullImageUrl(pictureFile.getUrl(), size);
        }
        ImageLoader.getInstance().displayImage(uri, imageView);
    }

    public static MaterialDialog getConfirmDialog(Context context, int titleRes, String content,
                                                  MaterialDialog.ButtonCallback callback,
                                                  int negativeRes, int positiveRes) {
        // Both button presses go to the one callback. The dialog is built but not shown, so the
        // caller must call show().
        return new MaterialDialog.Builder(context)
                .title(titleRes)
                .content(content)
                .negativeText(negativeRes)
                .positiveText(positiveRes)
                .callback(callback)
                .build();
    }

    /** 关注（企业号为收藏） */
    public static Observable<OfficialAccountDetail> getSubObservable(final long pspId, final String type) {
        return Observable.create(new Observable.OnSubscribe<OfficialAccountDetail>() {
            @Override
            public void call(Subscriber<? super OfficialAccountDetail> subscriber) {
                try {
                    // subscribeOn below moves this call to Schedulers.io(); any exception it
                    // throws goes to onError instead of the caller.
                    OfficialAccountDetail detail = TYPE_ENT.equals(type)
                            ? MyOfficialAccounts.INSTANCE.collectOfficialAccount(pspId)
                            : MyOfficialAccounts.INSTANCE.subscribeOfficialAccount(pspId);
                    // Emits exactly one detail, then completes.
                    subscriber.onNext(detail);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /** 取消关注（企业号为取消收藏） */
    public static Observable<OfficialAccountDetail> getUnSubObservable(final long pspId, final String type) {
        return Observable.create(new Observable.OnSubscribe<OfficialAccountDetail>() {
            @Override
            public void call(Subscriber<? super OfficialAccountDetail> subscriber) {
                try {
                    // Same shape as getSubObservable, but with the cancel calls for each type.
                    OfficialAccountDetail detail = TYPE_ENT.equals(type)
                            ? MyOfficialAccounts.INSTANCE.cancelCollectOfficialAccount(pspId)
                            : MyOfficialAccounts.INSTANCE.unsubscribeOfficialAccount(pspId);
                    subscriber.onNext(detail);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /** 关注/取消的结果提示 */
    public static String getSubToast(boolean isSub, String type, boolean success) {
        // Uses the global context, so no caller context is needed. Example: an ENT account with
        // isSub false and success true gives the cancel-collect-success text.
        Context context = IMGlobalVariable.getContext();
        int res;
        if (TYPE_ENT.equals(type)) {
            res = isSub ? (success ? R.string.im_psp_collect_success : R.string.im_psp_collect_fail)
                    : (success ? R.string.im_psp_cancel_collect_success : R.string.im_psp_cancel_collect_fail);
        } else {
            res = isSub ? (success ? R.string.im_psp_follow_success : R.string.im_psp_follow_fail)
                    : (success ? R.string.im_psp_unfollow_success : R.string.im_psp_unfollow_fail);
        }
        return context.getString(res);
    }
}
