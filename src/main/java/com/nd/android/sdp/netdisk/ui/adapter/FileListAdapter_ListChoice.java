/*
 * Builds row holders for a file-picking list: directories show only a name, while files use a
 * checkable layout and toggle membership in an adapter-owned selection. FileViewHolder is an inner
 * class, so every file holder reads and writes the same mCurrentChoices list and the same
 * listener. A tap anywhere on a file row clicks its checkbox. The checkbox callback adds or
 * removes the entry, caps the selection at nine and forwards the changes it makes to the
 * registered listener. Binding sets each checkbox from the list, so recycled rows show the right
 * state.
 */
package com.nd.android.sdp.netdisk.ui.adapter;

import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.android.sdp.module_file_explorer.utils.FileIconManager;
import com.nd.android.sdp.netdisk.R;
import com.nd.android.sdp.netdisk.sdk.Transmit.bean.TransmitDentry;
import com.nd.android.sdp.netdisk.sdk.common.util.SessionManager;
import com.nd.android.sdp.netdisk.sdk.netdisklist.bean.NetDiskDentry;
import com.nd.android.sdp.netdisk.ui.enunn.DentryType;
import com.nd.smartcan.content.CsManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class FileListAdapter_ListChoice implements IFileAdapter {

    /**
     * Selected entries in the order they were checked; membership tests use NetDiskDentry.equals.
     */
    private ArrayList<NetDiskDentry> mCurrentChoices = new ArrayList<>();
    private CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener;

    @Override
    public DentryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        DentryType type = DentryType.getByValue(viewType);
        DentryViewHolder holder = null;
        switch (type) {
            case Directory:
                holder = new DirectoryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout
                        .netdisk_item_directory_list, parent, false));
                break;
            case File:
                holder = new FileViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout
                        .netdisk_item_file_list_checkable, parent, false));
                break;
            default:
                break;
        }
        return holder;
    }

    /**
     * Returns the live list itself, so callers see later changes and can change it.
     */
    public ArrayList<NetDiskDentry> getCheckedDentry() {
        return mCurrentChoices;
    }

    /**
     * Told after each selection change the holders make; it may stay null.
     */
    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener pOnCheckedChangeListener) {
        mOnCheckedChangeListener = pOnCheckedChangeListener;
    }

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

        private void reset() {
            mDentry = null;
            mTvName.setText("");
        }

    }

    /**
     * Non-static so each holder works on the enclosing adapter's selection and listener.
     */
    public class FileViewHolder extends DentryViewHolder implements View.OnClickListener, CheckBox
            .OnCheckedChangeListener {
        private final String TAG = FileViewHolder.class.getSimpleName();
        public static final String FORMAT_PATTERN = "yyyy/MM/dd HH:mm";

        private final TextView mTvSize;
        private final TextView mTvStatus;
        private final CheckBox mCbAction;
        private final SimpleDateFormat sdf;

        public FileViewHolder(View itemView) {
            super(itemView);

            mTvSize = (TextView) itemView.findViewById(R.id.tv_size);
            mTvStatus = (TextView) itemView.findViewById(R.id.tv_status);
            mCbAction = (CheckBox) itemView.findViewById(R.id.cb_action);
            // The checkbox is forced visible whatever the layout sets.
            mCbAction.setVisibility(View.VISIBLE);
            mCbAction.setOnCheckedChangeListener(this);
            // Makes the whole row a toggle; see onClick.
            itemView.setOnClickListener(this);

            sdf = new SimpleDateFormat(FORMAT_PATTERN, Locale.getDefault());
        }

        @Override
        public void setNetDiskDentry(NetDiskDentry pNetDiskDentry) {
            reset();
            super.setNetDiskDentry(pNetDiskDentry);
            mTvName.setText(mDentry.getOtherName());
            String sessionId = SessionManager.getInstance().getSessionStr();
            // With a session, FileIconManager gets the thumbnail URL and the file name; without
            // one, the extension icon is used.
            if(!TextUtils.isEmpty(sessionId)){
                String url = CsManager.getDownCsUrlByRange(pNetDiskDentry.getDentryId().toString(), null,sessionId,
                        CsManager.CS_FILE_SIZE.SIZE_160.toString(), null, null,null);
                FileIconManager.INSTANCE.setFileIcon(itemView.getContext(), false,
                        url, pNetDiskDentry.getName(), mIvIcon, null, null);
            }else{
                int resId = FileIconManager.INSTANCE.getIconByExt(itemView.getContext(), pNetDiskDentry.getExt());
                mIvIcon.setImageResource(resId);
            }

            mTvSize.setText(Formatter.formatFileSize(mTvName.getContext(), mDentry.getSize()));
            mTvStatus.setText(sdf.format(new Date(mDentry.getUpdateAt())));

            // Checking here fires onCheckedChanged, where an entry already in the list is skipped,
            // so rebinding never adds a duplicate.
            mCbAction.setChecked(mCurrentChoices.contains(mDentry));
        }

        @Override
        public void setTransmitDentry(TransmitDentry pDentry) {
            //do nothing
        }

        private void reset() {
            mDentry = null;

            mIvIcon.setImageResource(R.drawable.netdisk_file_default);
            mTvName.setText("");
            mTvSize.setText("");
            mTvStatus.setText("");
            // mDentry is already null here, so if this unchecks the box the callback it fires
            // removes no entry from the selection, though it still notifies the listener.
            mCbAction.setChecked(false);
        }

        /**
         * Left empty so the base class does not replace the row click listener set in the
         * constructor.
         */
        @Override
        public void setDentryClickAndLongClick(DentryClickAndLongClick pDentryClickAndLongClick) {
            //do nothing
        }

        @Override
        public void onClick(View v) {
            // Clicking the checkbox toggles it and fires onCheckedChanged, so row taps and box
            // taps take the same path.
            mCbAction.performClick();
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            if (isChecked) {
                // An entry already selected is skipped.
                if (mCurrentChoices.indexOf(mDentry) == -1) {

                    // At nine entries a tenth is refused: a toast is shown and the box unchecked,
                    // which fires this callback again with false, removes nothing and notifies the
                    // listener.
                    if (mCurrentChoices.size() == 9) {
                        Toast.makeText(buttonView.getContext(), R.string.netdisk_choose_file_too_much, Toast
                                .LENGTH_SHORT).show();
                        buttonView.setChecked(false);
                    } else {
                        mCurrentChoices.add(mDentry);

                        if (mOnCheckedChangeListener != null) {
                            mOnCheckedChangeListener.onCheckedChanged(buttonView, isChecked);
                        }
                    }

                }
            } else {
                // Removes the first equal entry, if any; the listener is told even when nothing
                // was removed.
                mCurrentChoices.remove(mDentry);

                if (mOnCheckedChangeListener != null) {
                    mOnCheckedChangeListener.onCheckedChanged(buttonView, isChecked);
                }
            }

        }
    }
}
