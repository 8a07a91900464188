/*
 * Handles a long press on a chat picture by loading a downsized bitmap from the image file, asking
 * the factory for the menu items enabled for its URL, and running a QR code check on an IO thread.
 * If the check reports a QR code, an extra detect item is appended to that per-press list. When
 * the check completes, the menu dialog is built on the main thread from the fields saved by the
 * press. Choosing an item calls that item's onClick with the URL and bitmap, and closing the
 * dialog stops any pending check.
 */
package com.nd.module_im.viewInterface.chat.picture;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.android.sdp.common.photoviewpager.callback.OnPictureLongClickListenerV2;
import com.nd.module_im.R;
import com.nd.module_im.appFactoryComponent.IMComponent;
import com.nd.module_im.viewInterface.chat.picture.impl.PictureLongClick_QRDetect;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.io.File;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 聊天图片长按监听器
 */
public class OnIMPictureLongClickListener implements OnPictureLongClickListenerV2 {

    /**
     * Menu items for the latest press; the factory returns a fresh list each time, so appending
     * the QR item does not change the factory's registry.
     */
    private List<IPictureLongClick> mPictureLongClicks;
    /**
     * The dialog currently shown; it is dismissed before a new one is built, so at most one menu
     * from this listener is open.
     */
    private MaterialDialog mCurrDialog;
    private String mImageUrl;
    private Bitmap mBitmap;
    /**
     * Non-null while a QR check is pending; it is cleared when the check completes or fails.
     */
    private Subscription mQRDetectSub = null;
    /**
     * Context of the last pressed view, which the completion callback reads to build the menu.
     */
    private Context mContext;

    /**
     * 获取当前上下文环境中的菜单项标签
     */
    private String[] getMenuItemLabels(Context context, List<IPictureLongClick> itemList) {
        // Labels are filled in list order, so a dialog row index maps straight back to the same
        // element of itemList.
        String[] ret = new String[itemList.size()];
        int size = itemList.size();
        for (int i = 0; i < size; i++) {
            IPictureLongClick item = itemList.get(i);
            ret[i] = item.getLabel(context);
        }

        return ret;
    }

    /**
     * 触发二维码检测
     * @param context 上下文环境
     * @param bmp 待检测的图片
     */
    private void triggerQRDetect(final Context context, final Bitmap bmp) {
        // Only one detection runs at a time; a long press while a detection is still pending
        // stops that detection and starts a new one for the latest press.
        if (mQRDetectSub != null) {
            mQRDetectSub.unsubscribe();
        }
        // After the unsubscribe above, this condition is true in both cases, so a new check starts
        // on every call.
        if (mQRDetectSub == null || mQRDetectSub.isUnsubscribed()) {
            mQRDetectSub = Observable.create(new Observable.OnSubscribe<Object>() {
                @Override
                public void call(Subscriber<? super Object> subscriber) {
                    try {
                        // If no bitmap was loaded, detection is skipped and completion follows
                        // directly, so the menu still shows, only without the QR item.
                        if (bmp != null) {
                            // 判断是否为二维码
                            MapScriptable[] mapScriptables = IMComponent.triggerQRCodeDetect(context, bmp);
                            if (mapScriptables != null && mapScriptables.length > 0) {
                                // Only the first result is read, and the item is offered only when
                                // its isQrcode entry is true.
                                MapScriptable mapScriptable = mapScriptables[0];
                                if (mapScriptable.containsKey("isQrcode")) {
                                    boolean isQrCode = (boolean)mapScriptable.get("isQrcode");
                                    if (isQrCode) {
                                        subscriber.onNext(null);
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        subscriber.onError(e);
                    } finally {
                        // Completion is signalled whether or not a QR code was found, so the menu
                        // is built in both cases.
                        subscriber.onCompleted();
                    }
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Object>() {
                        @Override
                        public void onCompleted() {
                            // Cleared before createMenu, so the dismiss listener of the replaced
                            // dialog finds nothing to unsubscribe.
                            mQRDetectSub = null;
                            // Reads the fields rather than the method arguments, so the menu
                            // reflects the latest press and includes any QR item added by onNext.
                            createMenu(mContext, mPictureLongClicks, mImageUrl, mBitmap);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Only the field is cleared here; no menu is built on this path.
                            mQRDetectSub = null;
                        }

                        @Override
                        public void onNext(Object o) {
                            // Delivered on the main thread before onCompleted, so the item is
                            // already in the list when the menu is built.
                            addQRDetectItem();
                        }
                    });
        }
    }

    /**
     * 添加二维码检测菜单项
     */
    private void addQRDetectItem() {
        if (mPictureLongClicks != null) {
            mPictureLongClicks.add(new PictureLongClick_QRDetect());
        }
    }

    /**
     * 创建菜单项
     * @param mContext 上下文环境
     * @param pictureLongClicks 菜单项列表
     * @param mImageUrl 图片路径
     * @param mBitmap 图片
     */
    private void createMenu(Context mContext, final List<IPictureLongClick> pictureLongClicks, final String mImageUrl, final Bitmap mBitmap) {
        // A finishing activity cannot show a dialog, so the menu is dropped.
        if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
            return;
        }

        if (mCurrDialog != null) {
            mCurrDialog.dismiss();
            mCurrDialog = null;
        }

        String[] menuItemLabels = getMenuItemLabels(mContext, pictureLongClicks);
        if (menuItemLabels.length == 0) {
            return;
        }

        mCurrDialog = new MaterialDialog.Builder(StyleUtils.getThemeContext(mContext, R.style.CommonBase_Theme))
                .items(menuItemLabels)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int i, CharSequence charSequence) {
                        // The row index i matches the order of the labels built from this same
                        // list.
                        pictureLongClicks.get(i).onClick(itemView.getContext(), mImageUrl, mBitmap);
                    }
                })
                .negativeText(android.R.string.cancel)
                .cancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Closing the menu by cancel or dismiss stops a pending check, so its
                        // completion cannot open another menu.
                        if (mQRDetectSub != null) {
                            mQRDetectSub.unsubscribe();
                        }
                    }
                })
                .dismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (mQRDetectSub != null) {
                            mQRDetectSub.unsubscribe();
                        }
                    }
                }).show();
    }

    @Override
    public boolean onLongClick(View itemView, String mImageUrl, File imageFile) {
        this.mImageUrl = mImageUrl;
        this.mContext = itemView.getContext();

        DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(false)
                .build();
        // Decoded synchronously on the calling thread, scaled toward 480x480 and kept only in the
        // memory cache; a null result makes the QR check skip detection.
        mBitmap = ImageLoader.getInstance().loadImageSync(Uri.fromFile(imageFile).toString(), new ImageSize(480, 480), displayImageOptions);

        // Stored in the field because the QR callbacks later read and extend this list.
        this.mPictureLongClicks = PictureLongClickFactory.getInstance().buildMenuItems(this.mImageUrl);

        triggerQRDetect(itemView.getContext(), mBitmap);
        // Returning true marks the long press as handled.
        return true;
    }
}
