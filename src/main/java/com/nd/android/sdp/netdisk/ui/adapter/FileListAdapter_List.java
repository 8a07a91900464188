/*
 * Builds RecyclerView row holders for a plain net-disk listing: onCreateViewHolder turns the view
 * type into a directory or file holder, each with its own layout. The file holder binds name,
 * size, update time and icon from a NetDiskDentry, and loads a thumbnail by URL for pictures when
 * a session exists. Transfer progress for the same row arrives separately through
 * setTransmitDentry. Each bind calls reset first, and reset also clears the transfer views, so
 * setTransmitDentry must follow setNetDiskDentry. Speed baselines are stored on the TransmitDentry
 * itself, so they persist across rebinds of different holders.
 */
package com.nd.android.sdp.netdisk.ui.adapter;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.nd.android.sdp.module_file_explorer.utils.FileIconManager;
import com.nd.android.sdp.netdisk.R;
import com.nd.android.sdp.netdisk.sdk.NetDiskSdk;
import com.nd.android.sdp.netdisk.sdk.Transmit.bean.TransmitDentry;
import com.nd.android.sdp.netdisk.sdk.common.util.SessionManager;
import com.nd.android.sdp.netdisk.sdk.netdisklist.bean.NetDiskDentry;
import com.nd.android.sdp.netdisk.ui.dagger.DaggerInstance;
import com.nd.android.sdp.netdisk.ui.enunn.DentryType;
import com.nd.android.sdp.netdisk.ui.utils.BitmapUtils;
import com.nd.smartcan.content.CsManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.inject.Inject;

public class FileListAdapter_List implements IFileAdapter {

    @Override
    public DentryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType carries a DentryType value, normally the one reported for the row.
        DentryType type = DentryType.getByValue(viewType);
        DentryViewHolder holder = null;
        switch (type) {
            case Directory:
                holder = new DirectoryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout
                        .netdisk_item_directory_list, parent, false));
                break;
            case File:
                holder = new FileViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout
                        .netdisk_item_file_list, parent, false));
                break;
            default:
                break;
        }
        // Types other than Directory and File leave holder null, and null is returned.
        return holder;
    }

    /**
     * File row that shows entry details plus download state: a progress ring, speed text, an
     * action icon and a downloaded mark.
     */
    public static class FileViewHolder extends DentryViewHolder {
        private static final String TAG = FileViewHolder.class.getSimpleName();
        public static final String FORMAT_PATTERN = "yyyy/MM/dd HH:mm";

        private final TextView mTvSize;
        private final TextView mTvSpeed;
        private final TextView mTvStatus;
        private final CircularProgressView mPbDownload;
        private final ImageView mIvAction;
        private final ImageView mIvDownloaded;
        /**
         * Each holder keeps its own formatter for the year/month/day hour:minute pattern in the
         * default locale.
         */
        private final SimpleDateFormat sdf;

        /**
         * Last transfer record applied to this row; reset clears it on every rebind.
         */
        private TransmitDentry mTransmitDentry;

        @Inject
        NetDiskSdk mNetDiskSdk;

        public FileViewHolder(View itemView) {
            super(itemView);

            // Fills the @Inject fields from the shared component before the child views are looked
            // up.
            DaggerInstance.INSTANCE.getNetdiskCmp().inject(this);

            mTvSize = (TextView) itemView.findViewById(R.id.tv_size);
            mTvSpeed = (TextView) itemView.findViewById(R.id.tv_download_speed);
            mTvStatus = (TextView) itemView.findViewById(R.id.tv_status);
            mPbDownload = (CircularProgressView) itemView.findViewById(R.id.pb_download);
            mIvAction = (ImageView) itemView.findViewById(R.id.iv_action);
            mIvDownloaded = (ImageView) itemView.findViewById(R.id.ivDownloaded);

            sdf = new SimpleDateFormat(FORMAT_PATTERN, Locale.getDefault());
        }

        @Override
        public void setNetDiskDentry(NetDiskDentry pNetDiskDentry) {
            // Clears leftovers from the row this recycled view showed before, including any
            // transfer state, before the new entry is stored.
            reset();
            super.setNetDiskDentry(pNetDiskDentry);
            mTvName.setText(mDentry.getOtherName());

            String sessionId = SessionManager.getInstance().getSessionStr();
            // No session or a non-picture extension uses the extension icon, and the tag holds
            // that resource id as an Integer so a late image callback can tell the row is no
            // longer a thumbnail.
            if(TextUtils.isEmpty(sessionId) || !BitmapUtils.checkIsPicture(pNetDiskDentry.getExt())){
                int resId = FileIconManager.INSTANCE.getIconByExt(itemView.getContext(), pNetDiskDentry.getExt());
                mIvIcon.setImageResource(resId);
                mIvIcon.setTag(resId);
            }else{
                // Requests the 160-size rendition of the file, identified by its dentry id and
                // authorised with the session string.
                String url = CsManager.getDownCsUrlByRange(pNetDiskDentry.getDentryId().toString(), null,sessionId,
                        CsManager.CS_FILE_SIZE.SIZE_160.toString(), null, null,null);
                // The tag is set to the URL before loading starts, so the completion callback can
                // check that this view still wants this image.
                mIvIcon.setTag(url);
                ImageLoader.getInstance().displayImage(url, mIvIcon,new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        // A recycled view may by now be bound to another file: the bitmap is
                        // applied only when the tag still equals this URI, an Integer tag restores
                        // that row's icon, and any other tag leaves the view untouched.
                        if (view != null && view.getTag() != null && view.getTag().equals(imageUri)){
                            ImageView imageView = ((ImageView) view);
                            imageView.setImageBitmap(loadedImage);
                        }else if(view != null && view.getTag() instanceof Integer){
                            int resId = (Integer)view.getTag();
                            ((ImageView) view).setImageResource(resId);
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingProgress(long l, long l2) {

                    }
                });
            }

            // formatFileSize turns the byte count into a short human-readable size for the current
            // context.
            mTvSize.setText(Formatter.formatFileSize(mTvName.getContext(), mDentry.getSize()));
            // getUpdateAt is treated as milliseconds since the epoch.
            mTvStatus.setText(sdf.format(new Date(mDentry.getUpdateAt())));
        }

        @Override
        public void setTransmitDentry(TransmitDentry pDentry) {
            // A null record is ignored, so the row keeps whatever reset or the last update left.
            if (pDentry != null) {
                mTransmitDentry = pDentry;
                setDownloadState(mTransmitDentry);
            }
        }

        /**
         * Restores every view to its default: the default icon, empty texts, the progress ring
         * hidden but still taking space, speed, action and downloaded mark gone, and the action
         * image set back to pause.
         */
        private void reset() {
            mDentry = null;
            mTransmitDentry = null;

            mIvIcon.setImageResource(R.drawable.netdisk_file_default);
            mTvName.setText("");
            mTvSize.setText("");
            mTvStatus.setText("");
            mPbDownload.setVisibility(View.INVISIBLE);
            mTvSpeed.setVisibility(View.GONE);
            mIvAction.setVisibility(View.GONE);
            mIvAction.setImageResource(R.drawable.netdisk_pause);
            mIvDownloaded.setVisibility(View.GONE);
        }

        /**
         * Maps the transfer state onto the row's views; states not listed in the switch leave the
         * views as they were.
         */
        private void setDownloadState(TransmitDentry pTransmitDentry) {

            switch (pTransmitDentry.getState()) {
                case TransmitDentry.TRANSMIT_STATE_TRANSMITING://下载状态
                    mPbDownload.setVisibility(View.VISIBLE);
                    mIvAction.setVisibility(View.INVISIBLE);
                    mIvAction.setImageResource(R.drawable.netdisk_pause);

                    long nowTransmitSize = pTransmitDentry.getTransmitSize();
                    // Fraction times 100, truncated: 512 of 2048 bytes gives 0.25 * 100 = 25.
                    int progress = (int) ((nowTransmitSize / (float) pTransmitDentry.getSize()) * 100);
                    // Truncation sends anything below 1% here too: 10 of 2048 bytes gives 0.49,
                    // which becomes 0.
                    if (progress == 0) {//0进度显示无限循环的进度条
                        mPbDownload.setIndeterminate(true);
                        mPbDownload.startAnimation();

                        //为了计算下载速度，做一些记录操作
                        pTransmitDentry.mLastTransmitSize = 0;
                        pTransmitDentry.mLastTransmitTime = System.currentTimeMillis();
                    } else {
                        // Leaves spinner mode only once, on the first update with measurable
                        // progress.
                        if (mPbDownload.isIndeterminate()) {
                            mPbDownload.setIndeterminate(false);
                            mPbDownload.resetAnimation();
                        }
                        mPbDownload.setProgress(progress);

                        //显示下载速度，第一次进入时是不显示的，需要两条数据来计算差值
                        int transSize = (int) (nowTransmitSize - pTransmitDentry.mLastTransmitSize);
                        long nowTime = System.currentTimeMillis();
                        // With no new bytes the speed text and baselines are kept, so the next
                        // delta is measured over the longer interval.
                        if (transSize > 0) {
                            int timeInterval = (int) (nowTime - pTransmitDentry.mLastTransmitTime);
                            // Bytes divided by seconds: 262144 bytes over 2000 ms gives 262144 /
                            // 2.0 = 131072 bytes per second, formatted and followed by "/s".
                            String speedStr = Formatter.formatFileSize(mTvName.getContext(), (long) (transSize / (timeInterval / 1000f))) + "/s";
                            mTvSpeed.setText(speedStr);
                            if (mTvSpeed.getVisibility() == View.GONE) {
                                mTvSpeed.setVisibility(View.VISIBLE);
                            }

                            // The size and time baselines move together, only when bytes arrived.
                            pTransmitDentry.mLastTransmitSize = nowTransmitSize;
                            pTransmitDentry.mLastTransmitTime = nowTime;
                        }
                    }
                    break;
                // The ring stays visible at its last progress; the action image switches to play
                // but stays invisible.
                case TransmitDentry.TRANSMIT_STATE_PAUSE://暂停状态
                    mPbDownload.setVisibility(View.VISIBLE);
                    mIvAction.setVisibility(View.INVISIBLE);
                    mIvAction.setImageResource(R.drawable.netdisk_play);
                    mTvSpeed.setVisibility(View.GONE);
                    break;
                // Hides the ring and speed and shows the downloaded mark.
                case TransmitDentry.TRANSMIT_STATE_SUCCESS://成功状态
                    mPbDownload.setVisibility(View.INVISIBLE);
                    mIvAction.setVisibility(View.INVISIBLE);
                    mTvSpeed.setVisibility(View.GONE);
                    mIvDownloaded.setVisibility(View.VISIBLE);
                    break;
                // The action icon is the only state icon made visible here, showing the failed
                // image.
                case TransmitDentry.TRANSMIT_STATE_FAILD://失败状态
                    mPbDownload.setVisibility(View.INVISIBLE);
                    mIvAction.setVisibility(View.VISIBLE);
                    mIvAction.setImageResource(R.drawable.netdisk_failed);
                    mTvSpeed.setVisibility(View.GONE);
                    break;
            }
        }

    }

    /**
     * Directory row that shows only the name; transfer updates are ignored.
     */
    public static class DirectoryViewHolder extends DentryViewHolder {

        public DirectoryViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void setNetDiskDentry(NetDiskDentry pNetDiskDentry) {
            reset();
            super.setNetDiskDentry(pNetDiskDentry);
            mTvName.setText(mDentry.getOtherName());
        }

        @Override
        public void setTransmitDentry(TransmitDentry pDentry) {
            //do nothing
        }

        /**
         * Clears only the entry and the name, the only things this row shows.
         */
        private void reset() {
            mDentry = null;
            mTvName.setText("");
        }

    }
}
