/*
 * Shows upload transfers in a RecyclerView, one row per TransmitDentry. The adapter keeps the list
 * it is given and, on bind, hands the entry at that position to its VH. The VH fills the name,
 * size, icon, progress ring, status text and action icon from the entry's state. Each VH gets its
 * NetDiskSdk from the shared Dagger component when it is constructed. A click on a failed row
 * starts the upload again through that SDK and rebinds the row as uploading.
 */
package com.nd.android.sdp.netdisk.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.nd.android.sdp.module_file_explorer.utils.FileIconManager;
import com.nd.android.sdp.netdisk.R;
import com.nd.android.sdp.netdisk.sdk.NetDiskSdk;
import com.nd.android.sdp.netdisk.sdk.Transmit.bean.TransmitDentry;
import com.nd.android.sdp.netdisk.sdk.netdisklist.bean.NetDiskDentry;
import com.nd.android.sdp.netdisk.ui.dagger.DaggerInstance;

import java.util.List;

import javax.inject.Inject;

public class UploadingAdapter extends RecyclerView.Adapter<UploadingAdapter.VH> {

    /**
     * Never null once constructed, because setTransmitDentries rejects null, so getItemCount and
     * onBindViewHolder use it directly.
     */
    private List<TransmitDentry> mTransmitDentries;

    public UploadingAdapter(List<TransmitDentry> pTransmitDentries) {
        setTransmitDentries(pTransmitDentries);
    }

    @Override
    public VH onCreateViewHolder(ViewGroup pViewGroup, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself.
        View root = LayoutInflater.from(pViewGroup.getContext()).inflate(R.layout.netdisk_item_uploading, pViewGroup, false);
        VH vh = new VH(root);
        return vh;
    }

    @Override
    public void onBindViewHolder(VH pVH, int position) {
        pVH.setTransmitDentry(mTransmitDentries.get(position));
    }

    @Override
    public int getItemCount() {
        return mTransmitDentries.size();
    }

    /**
     * Keeps the caller's list object rather than a copy, so the caller and the adapter read and
     * change the same list.
     */
    public void setTransmitDentries(List<TransmitDentry> pTransmitDentries) {
        if (pTransmitDentries == null) {
            throw new IllegalArgumentException();
        }
        mTransmitDentries = pTransmitDentries;
    }

    public List<TransmitDentry> getTransmitDentries() {
        return mTransmitDentries;
    }

    public static class VH extends RecyclerView.ViewHolder implements View.OnClickListener {

        private static final String TAG = VH.class.getSimpleName();

        private LinearLayout mGlRoot;
        private ImageView mIvIcon;
        private TextView mTvName;
        private TextView mTvSize;
        private TextView mTvStatus;
        private CircularProgressView mPbUploading;
        private ImageView mIvAction;

        /**
         * Package-visible so the generated members injector in this package can assign it
         * directly.
         */
        @Inject
        NetDiskSdk mNetDiskSdk;

        private TransmitDentry mTransmitDentry;

        public VH(View itemView) {
            super(itemView);
            // Pulls mNetDiskSdk from the app-wide component held by DaggerInstance, so every new
            // holder triggers one injection.
            DaggerInstance.INSTANCE.getNetdiskCmp().inject(this);
            mGlRoot = (LinearLayout) itemView.findViewById(R.id.gl_root);
            mGlRoot.setOnClickListener(this);
            mIvIcon = (ImageView) itemView.findViewById(R.id.iv_icon);
            mTvName = (TextView) itemView.findViewById(R.id.tv_name);
            mTvSize = (TextView) itemView.findViewById(R.id.tv_size);
            mTvStatus = (TextView) itemView.findViewById(R.id.tv_status);
            mPbUploading = (CircularProgressView) itemView.findViewById(R.id.pb_uploading);
            mIvAction = (ImageView) itemView.findViewById(R.id.iv_action);
        }

        public TransmitDentry getTransmitDentry() {
            return mTransmitDentry;
        }

        public void setTransmitDentry(TransmitDentry pTransmitDentry) {

            // reset runs while mTransmitDentry still holds the entry this recycled holder showed
            // before, so it decides from the old state whether to hide the progress ring.
            reset();

            mTransmitDentry = pTransmitDentry;
            int state = mTransmitDentry.getState();
            mTvName.setText(getName());
            mTvSize.setText(Formatter.formatFileSize(mGlRoot.getContext(), mTransmitDentry.getSize()));
            mIvIcon.setImageResource(FileIconManager.INSTANCE.getIconByFileName(itemView.getContext(), getName()));

            // state: 0 uploading, 1 paused, 2 finished, 3 failed
            switch (state) {
                case TransmitDentry.TRANSMIT_STATE_TRANSMITING:
                    mPbUploading.setVisibility(View.VISIBLE);
                    mPbUploading.setIndeterminate(false);
                    // Percent done as a float ratio: 512 of 2048 bytes gives 0.25 * 100 = 25. A
                    // size of 0 makes the ratio NaN or Infinity, which the int cast turns into 0
                    // or Integer.MAX_VALUE.
                    int currentProgress = (int) (((float) mTransmitDentry.getTransmitSize() / mTransmitDentry.getSize()) * 100);
                    Log.d(TAG, "setTransmitDentry currentProgress: " + currentProgress);
                    mTvStatus.setVisibility(View.VISIBLE);
                    mTvStatus.setText(Formatter.formatFileSize(mTvStatus.getContext(), mTransmitDentry.getTransmitSize()));
                    mPbUploading.setProgress(currentProgress);
                    // The pause icon is loaded but the action view stays invisible, so a running
                    // upload shows no action icon.
                    mIvAction.setVisibility(View.INVISIBLE);
                    mIvAction.setImageResource(R.drawable.netdisk_pause);
                    break;
                case TransmitDentry.TRANSMIT_STATE_PAUSE:
                    mTvStatus.setText(R.string.netdisk_paused);
                    mTvStatus.setVisibility(View.VISIBLE);
                    mPbUploading.setVisibility(View.VISIBLE);
                    mPbUploading.setIndeterminate(false);
                    // Same percentage as the uploading case; the status text is set to "paused"
                    // and shown.
                    mPbUploading.setProgress((int) (((float) mTransmitDentry.getTransmitSize() / mTransmitDentry.getSize()) * 100));
                    mIvAction.setImageResource(R.drawable.netdisk_play);
                    mIvAction.setVisibility(View.INVISIBLE);
                    break;
                // Finished rows hide the progress ring and the status and show only the done icon.
                // reset never touches mTvStatus, so each case sets its visibility itself.
                case TransmitDentry.TRANSMIT_STATE_SUCCESS:
                    mPbUploading.setVisibility(View.INVISIBLE);
                    mIvAction.setVisibility(View.VISIBLE);
                    mIvAction.setImageResource(R.drawable.netdisk_downloaded);
                    mTvStatus.setVisibility(View.INVISIBLE);
                    break;
                case TransmitDentry.TRANSMIT_STATE_FAILD:
                    mTvStatus.setText(R.string.netdisk_failed_click_to_retry);
                    mTvStatus.setVisibility(View.VISIBLE);
                    mPbUploading.setVisibility(View.INVISIBLE);
                    mIvAction.setVisibility(View.VISIBLE);
                    mIvAction.setImageResource(R.drawable.netdisk_failed);
                    break;
            }
        }

        /**
         * The local path serves both as the displayed name and as the file name for the icon
         * lookup.
         */
        private String getName() {
            return mTransmitDentry.getLocalPath();
        }

        private void reset() {
            mTvName.setText("");
            mTvSize.setText("");
            // Hides the ring only when the previous entry was not uploading. The uploading and
            // paused cases set it visible again anyway.
            if (mTransmitDentry != null && mTransmitDentry.getState() != TransmitDentry.TRANSMIT_STATE_TRANSMITING) {
                mPbUploading.setVisibility(View.INVISIBLE);
            }
            mIvAction.setVisibility(View.INVISIBLE);
            mIvAction.setImageResource(R.drawable.netdisk_pause);
        }

        @Override
        public void onClick(View v) {
            // Only failed entries react; clicks on uploading, paused or finished rows do nothing.
            switch (mTransmitDentry.getState()) {
                case TransmitDentry.TRANSMIT_STATE_FAILD:
                    // retry a failed upload
                    NetDiskDentry netDiskDentry = new NetDiskDentry();
                    netDiskDentry.setDentryId(mTransmitDentry.getDentryId());
                    netDiskDentry.setPath(mTransmitDentry.getRemotePath());
                    // The retry target is rebuilt from the stored dentry id and remote path only,
                    // and the same local file is uploaded again.
                    mNetDiskSdk.getTransmit().upload(netDiskDentry, mTransmitDentry.getLocalPath());
                    mTransmitDentry.setState(TransmitDentry.TRANSMIT_STATE_TRANSMITING);
                    mTransmitDentry.setTransmitSize(0);
                    // The local entry is switched to uploading with zero bytes sent and then
                    // rebound, so the row at once shows a 0% ring and the uploading layout.
                    setTransmitDentry(mTransmitDentry);
                    break;
            }
        }
    }
}
