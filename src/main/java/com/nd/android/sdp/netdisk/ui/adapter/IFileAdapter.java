/*
 * Contract for adapters that build net-disk row holders from a view type. DentryViewHolder is the
 * shared base: it looks up the icon and name views, stores the bound NetDiskDentry and can route
 * clicks and long clicks on its row to a DentryClickAndLongClick callback that receives the holder
 * itself. Subclasses supply how transfer updates are shown.
 */
package com.nd.android.sdp.netdisk.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.sdp.netdisk.R;
import com.nd.android.sdp.netdisk.sdk.Transmit.bean.TransmitDentry;
import com.nd.android.sdp.netdisk.sdk.netdisklist.bean.NetDiskDentry;

public interface IFileAdapter {

    public abstract class DentryViewHolder extends RecyclerView.ViewHolder {

        protected final ImageView mIvIcon;
        protected final TextView mTvName;

        protected NetDiskDentry mDentry;

        public DentryViewHolder(View itemView) {
            super(itemView);

            mIvIcon = (ImageView) itemView.findViewById(R.id.iv_icon);
            mTvName = (TextView) itemView.findViewById(R.id.tv_name);
        }

        /**
         * pDentry must not be null, since its display name is read straight away.
         */
        public void setNetDiskDentry(NetDiskDentry pDentry) {
            mDentry = pDentry;
            mTvName.setText(pDentry.getOtherName());
        }

        public NetDiskDentry getNetDiskDentry() {
            return mDentry;
        }

        public abstract void setTransmitDentry(TransmitDentry pDentry);

        /**
         * Replaces any click and long-click listeners on the row; subclasses that set their own
         * override this.
         */
        public void setDentryClickAndLongClick(final DentryClickAndLongClick pDentryClickAndLongClick) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pDentryClickAndLongClick.onHolderClick(v, DentryViewHolder.this);
                }
            });
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The callback's result decides whether the long press is consumed.
                    return pDentryClickAndLongClick.onHolderLongClick(v, DentryViewHolder.this);
                }
            });
        }

    }

    interface DentryClickAndLongClick {
        void onHolderClick(View v, DentryViewHolder pHolder);

        boolean onHolderLongClick(View v, DentryViewHolder pHolder);
    }

    /**
     * viewType is a DentryType value; implementations here return null for types they do not
     * handle.
     */
    DentryViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

}
