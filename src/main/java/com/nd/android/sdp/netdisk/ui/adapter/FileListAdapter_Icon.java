/*
 * Grid (icon) layout for the file list. It inflates a directory or file grid item from the kind
 * value it receives. The file holder shows a sized thumbnail for pictures when a session exists,
 * and an extension icon otherwise. It also reflects transfer state through a circular progress
 * view and an action icon. Each bind resets the file holder first, so recycled views start from a
 * known state.
 */
package com.nd.android.sdp.netdisk.ui.adapter;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.nd.android.sdp.module_file_explorer.utils.FileIconManager;
import com.nd.android.sdp.netdisk.R;
import com.nd.android.sdp.netdisk.sdk.Transmit.bean.TransmitDentry;
import com.nd.android.sdp.netdisk.sdk.common.util.SessionManager;
import com.nd.android.sdp.netdisk.sdk.netdisklist.bean.NetDiskDentry;
import com.nd.android.sdp.netdisk.ui.enunn.DentryType;
import com.nd.android.sdp.netdisk.ui.utils.BitmapUtils;
import com.nd.smartcan.content.CsManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

public class FileListAdapter_Icon implements IFileAdapter {

    public static String TAG = FileListAdapter_Icon.class.getSimpleName();

    @Override
    public DentryViewHolder onCreateViewHolder(ViewGroup pViewGroup, int pI) {
        // If the kind matches neither case, the method returns null.
        DentryViewHolder dentryViewHolder = null;
        DentryType dentryType = DentryType.getByValue(pI);
        switch (dentryType) {
            case Directory: {
                // attachToRoot is false because RecyclerView attaches item views itself.
                View view = LayoutInflater.from(pViewGroup.getContext()).inflate(R.layout.netdisk_item_directory_grid, pViewGroup, false);
                dentryViewHolder = new DirectoryViewHolder(view);
                break;
            }
            case File: {
                View view = LayoutInflater.from(pViewGroup.getContext()).inflate(R.layout.netdisk_item_file_grid, pViewGroup, false);
                dentryViewHolder = new FileViewHolder(view);
                break;
            }
        }
        return dentryViewHolder;
    }

    public static class FileViewHolder extends DentryViewHolder {

        /**
         * Holds the last non-null transfer state passed in.
         */
        private TransmitDentry mTransmitDentry;
        private NetDiskDentry mDentry;
        private CircularProgressView mCircularProgressView;
        private ImageView mIvAction;

        public FileViewHolder(View itemView) {
            super(itemView);
            mCircularProgressView = (CircularProgressView) itemView.findViewById(R.id.pb_download);
            mIvAction = (ImageView) itemView.findViewById(R.id.iv_action);
        }

        @Override
        public void setNetDiskDentry(NetDiskDentry pDentry) {
            // Reset runs first so a recycled holder drops the previous item's progress, action
            // icon and picture before the new dentry is shown.
            reset();
            super.setNetDiskDentry(pDentry);
            String sessionStr = SessionManager.getInstance().getSessionStr();
            // A thumbnail needs both a non-empty session string and a picture extension; failing
            // either leads to the extension icon.
            if (!TextUtils.isEmpty(sessionStr) && BitmapUtils.checkIsPicture(pDentry.getExt())) {
                //如果是图片
                String downCsUrlByRange = CsManager.getDownCsUrlByRange(
                        pDentry.getDentryId().toString(),
                        null,
                        sessionStr,
                        CsManager.CS_FILE_SIZE.SIZE_160.toString(),
                        null,
                        null,
                        null);
                // The URL is stored as the view's tag before the asynchronous load starts, so the
                // completion callback can tell whether the view still belongs to this request.
                mIvIcon.setTag(downCsUrlByRange);
                // Loading is asynchronous; of the listener methods, only onLoadingComplete acts,
                // so a failed or cancelled load leaves the placeholder from reset.
                ImageLoader.getInstance().displayImage(downCsUrlByRange, mIvIcon, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                        // The bitmap is applied only if the view's tag still equals this URI.
                        // Otherwise, if the view was rebound to a non-picture, the resource id stored
                        // in its tag by the non-picture branch is restored.
                        if (view != null && view.getTag() != null && view.getTag().equals(imageUri)) {
                            ((ImageView) view).setImageBitmap(bitmap);
                        } else if (view != null && view.getTag() instanceof Integer) {
                            //防止View复用
                            ((ImageView) view).setImageResource((Integer) view.getTag());
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingProgress(long current, long total) {

                    }
                });
            } else {
                //如果不是图片或没有会话
                int res = FileIconManager.INSTANCE.getIconByExt(this.itemView.getContext(), pDentry.getExt());
                // The resource id is stored as an Integer tag, so a late picture load for a
                // recycled view restores this icon instead of showing the stale bitmap.
                mIvIcon.setImageResource(res);
                mIvIcon.setTag(res);
            }
        }

        /**
         * Hides progress and action, sets the action icon to pause, and shows the default file
         * icon as a placeholder while a thumbnail loads.
         */
        private void reset() {
            mCircularProgressView.setVisibility(View.INVISIBLE);
            mIvAction.setVisibility(View.INVISIBLE);
            mIvAction.setImageResource(R.drawable.netdisk_pause);
            mIvIcon.setImageResource(R.drawable.netdisk_file_default);
        }

        @Override
        public void setTransmitDentry(TransmitDentry pDentry) {
            // A null state is ignored, leaving the display as reset left it.
            if (null == pDentry) return;
            mTransmitDentry = pDentry;
            setDownloadState(mTransmitDentry);
        }

        private void setDownloadState(TransmitDentry pTransmitDentry) {
            // States not listed fall to default and leave the views as reset left them.
            switch (pTransmitDentry.getState()) {
                case TransmitDentry.TRANSMIT_STATE_TRANSMITING: // downloading
                    // While transferring, the progress ring is shown and the action icon is hidden
                    // but preset to pause.
                    mCircularProgressView.setVisibility(View.VISIBLE);
                    mIvAction.setVisibility(View.INVISIBLE);
                    mIvAction.setImageResource(R.drawable.netdisk_pause);
                    // Progress is a percentage, e.g. 512 of 2048 bytes gives 25. The long multiply
                    // avoids int overflow; a size of 0 gives 0.
                    int progress = pTransmitDentry.getSize() == 0 ? 0
                            : (int) (pTransmitDentry.getTransmitSize() * 100L / pTransmitDentry.getSize());
                    // Zero progress, from a zero size or nothing sent yet, spins indeterminately;
                    // 1024 of 2048 bytes gives 50 and a determinate ring.
                    if (progress == 0) {
                        mCircularProgressView.setIndeterminate(true);
                        mCircularProgressView.startAnimation();
                    } else {
                        // Indeterminate mode is switched off once, with the animation reset,
                        // before the first real progress value is set.
                        if (mCircularProgressView.isIndeterminate()) {
                            mCircularProgressView.setIndeterminate(false);
                            mCircularProgressView.resetAnimation();
                        }
                        mCircularProgressView.setProgress(progress);
                    }
                    return;
                case TransmitDentry.TRANSMIT_STATE_PAUSE: // paused
                    // Paused keeps the ring visible at its last value; the play icon is set but
                    // the action icon stays hidden.
                    mCircularProgressView.setVisibility(View.VISIBLE);
                    mIvAction.setVisibility(View.INVISIBLE);
                    mIvAction.setImageResource(R.drawable.netdisk_play);
                    return;
                case TransmitDentry.TRANSMIT_STATE_SUCCESS: // finished
                    // Success hides the ring and shows the green tick.
                    mCircularProgressView.setVisibility(View.INVISIBLE);
                    mIvAction.setVisibility(View.VISIBLE);
                    mIvAction.setImageResource(R.drawable.netdisk_ic_tick_green);
                    return;
                case TransmitDentry.TRANSMIT_STATE_FAILD: // failed
                    // Failure hides the ring and shows the failure icon.
                    mCircularProgressView.setVisibility(View.INVISIBLE);
                    mIvAction.setVisibility(View.VISIBLE);
                    mIvAction.setImageResource(R.drawable.netdisk_failed);
                    return;
                default:
                    break;
            }
        }
    }

    /**
     * Directory holder that adds nothing to the base binding and never shows transfer state.
     */
    public static class DirectoryViewHolder extends DentryViewHolder {

        public DirectoryViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void setNetDiskDentry(NetDiskDentry pDentry) {
            super.setNetDiskDentry(pDentry);
        }

        @Override
        public void setTransmitDentry(TransmitDentry pDentry) {
        }

    }

}
