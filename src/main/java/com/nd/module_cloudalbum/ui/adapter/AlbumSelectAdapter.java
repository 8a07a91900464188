/*
 * Shows albums to pick from, with a required header at position 0, a fixed "new album" cell at
 * position 1, and one album at each later position. The data index of an album cell is its adapter
 * position minus 2, and mSelectedPosition and the album click callbacks both use that index. The
 * new-album cell reports through onItemAddAlbum, and album cells report through onItemClick and
 * onItemLongClick.
 */
package com.nd.module_cloudalbum.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.sdp.im.common.emotion.library.view.SquareImageView;
import com.nd.module_cloudalbum.R;
import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.ui.util.CommonUtils;
import com.nd.module_cloudalbum.ui.util.ImageUtils;

import java.util.List;

/**
 * 相册列表Adapter
 */
public class AlbumSelectAdapter extends RecyclerView.Adapter {

    /**
     * View types: the header, the add-album cell, and album cells.
     */
    public static final int TYPE_HEAD = 1;
    public static final int TYPE_FIRST = 2; //“新建相册”
    public static final int TYPE_ITEM = 3;

    private Context mContext;
    private List<Album> data;
    /**
     * Holds the album being bound; it is only read inside onBindViewHolder.
     */
    private Album album;
    /**
     * A data index, so by default the first album is marked as selected.
     */
    public int mSelectedPosition = 0;
    private View mHeadView;
    /**
     * 条目点击及长按事件监听
     */
    private OnItemClickLitener mOnItemClickLitener;

    public AlbumSelectAdapter(Context context, List data, View header) {
        // The header is mandatory because position 0 is always treated as the header.
        if (header == null) {
            throw new IllegalArgumentException("header may not be null");
        }
        mHeadView = header;
        mContext = context;
        this.data = data;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.e("onCreateViewHolder", "viewType=" + viewType);

        if (viewType == TYPE_HEAD) {
            return new HeadViewHolder(mHeadView);
        }

        // The add-album cell and album cells share the upload item layout.
        return new ItemViewHolder(LayoutInflater.from(mContext).inflate(R.layout.cloudalbum_item_upload, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int pos) {
        if (isHeader(pos)) {
            return;
        }

        final ItemViewHolder itemViewHolder = (ItemViewHolder) holder;

        // The listener is checked when the click happens, so it may be registered after binding.
        if (getItemViewType(pos) == TYPE_FIRST) {
            itemViewHolder.photoView.setBackgroundResource(R.drawable.cloudalbum_selctor_add_album);
            itemViewHolder.titleView.setText(R.string.cloudalbum_add_album);

            //条目事件监听
            holder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mOnItemClickLitener != null) {
                        mOnItemClickLitener.onItemAddAlbum();
                    }
                }
            });
            return;
        } else if (getItemViewType(pos) == TYPE_ITEM) {

            // Subtracts the header and add-album cells, so adapter position 2 is album 0.
            final int tempPosition = pos - 2;
            if (tempPosition < data.size() && tempPosition >= 0) {
                album = data.get(tempPosition);
            }

            // The selection mark is matched against the data index.
            if (mSelectedPosition == tempPosition) {
                itemViewHolder.selectedView.setVisibility(View.VISIBLE);
            } else {
                itemViewHolder.selectedView.setVisibility(View.GONE);
            }

            if (album != null) {
                //相册title
                if (album.getCategory() == 1) {//系统相册，默认名称
                    itemViewHolder.titleView.setText(R.string.cloudalbum_default_album);
                } else {
                    CommonUtils.setTextWithEmotion(itemViewHolder.titleView, album.getTitle());
                }

                //显示图片
                if (album.getImage() != null && !TextUtils.isEmpty(album.getImage().getSrc())) {
                    String url = CommonUtils.getImageNormalUrl(album.getImage().getSrc(), CommonUtils.DEFAULT_THUMB_SIZE);
                    ImageUtils.displayImage(itemViewHolder.photoView, url);
                } else {
                    // Clearing the image keeps a recycled holder from showing another album's
                    // cover.
                    itemViewHolder.photoView.setImageDrawable(null);
                }
            }

            //条目事件监听
            if (mOnItemClickLitener != null) {

                holder.itemView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        mOnItemClickLitener.onItemClick(holder.itemView, tempPosition);
                    }
                });
                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {

                    @Override
                    public boolean onLongClick(View v) {

                        mOnItemClickLitener.onItemLongClick(holder.itemView, tempPosition);
                        // Returning false leaves the long press unconsumed, so the ordinary click
                        // can still fire when the finger lifts.
                        return false;
                    }
                });
            }
            return;
        }
    }


    @Override
    public int getItemCount() {
        // The constructor rejects a null header, so empty or null data always yields 1: the header
        // alone, without the add-album cell.
        if (data == null || data.size() == 0) {
            if (mHeadView != null) {
                return 1;
            }
        }

        // For example, 4 albums give the header, the add-album cell and 4 album cells, 6 in all.
        return 2 + data.size();
    }

    @Override
    public int getItemViewType(int position) {

        Log.e("getItemViewType", "position=" + position);
        // The type depends only on position, so positions 0 and 1 are fixed no matter what the
        // data holds.
        if (position == 0) {
            return TYPE_HEAD;
        }

        if (position == 1) {
            return TYPE_FIRST;
        }

        return TYPE_ITEM;
    }


    /**
     * 设置条目点击及长按事件监听
     *
     * @param mOnItemClickLitener 条目点击及长按事件监听
     */
    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    /**
     * 设置选中的position
     */
    public void setSelectedPosition(int position) {
        this.mSelectedPosition = position;
    }

    /**
     * 获取选中的position
     */
    public int getSelectedPosition() {
        return this.mSelectedPosition;
    }

    public boolean isHeader(int position) {
        return getItemViewType(position) == TYPE_HEAD;
    }

    /**
     * 条目点击及长按事件监听接口
     */
    public static interface OnItemClickLitener {
        void onItemAddAlbum();

        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }


    /**
     * Caches the title, cover and selection-mark views of the upload item layout.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        SquareImageView photoView;
        ImageView selectedView;

        public ItemViewHolder(View convertView) {
            super(convertView);
            initViews(convertView);
        }

        private void initViews(View itemView) {
            titleView = (TextView) itemView.findViewById(R.id.tv);
            photoView = (SquareImageView) itemView.findViewById(R.id.iv_photo);
            selectedView = (ImageView) itemView.findViewById(R.id.iv_selected);
        }
    }

    class HeadViewHolder extends RecyclerView.ViewHolder {

        public HeadViewHolder(View head) {
            super(head);
        }
    }

}
