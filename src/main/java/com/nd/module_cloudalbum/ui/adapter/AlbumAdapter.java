/*
 * Feeds a RecyclerView with album cells from a list of Album beans, in one of two modes chosen by
 * setViewType: a show mode with an optional header at position 0, and a select mode.
 * getItemViewType picks the cell kind from the mode and position, onCreateViewHolder builds either
 * the header holder or an inflated item holder, and onBindViewHolder fills the title, cover and
 * overlays. The selection, long-press, delete and rename positions are adapter positions, counting
 * the header, while the item-click callback receives the data index. Listeners must be set before
 * binding, because bind only wires those that are non-null at that moment.
 */
package com.nd.module_cloudalbum.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.sdp.im.common.emotion.library.view.SquareImageView;
import com.nd.contentService.ContentService;
import com.nd.module_cloudalbum.R;
import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.ui.util.CommonUtils;
import com.nd.module_cloudalbum.ui.util.ImageUtils;

import java.util.List;

/**
 * 相册列表Adapter
 */
public class AlbumAdapter extends RecyclerView.Adapter {
    /**
     * View-type codes returned by getItemViewType; a plain show-mode album cell uses 0 instead of
     * any of these.
     */
    public static final int TYPE_SELECT_ALUBM = 10000000;
    public static final int TYPE_SELECT_ALUBM_HEAD = 10000001;
    public static final int TYPE_SHOW_ALUBM_HEAD = 10000002;
    /**
     * Starts in show mode, so select-mode types appear only after setViewType(SelectAlbums).
     */
    private ViewTypeAlbums viewType = ViewTypeAlbums.ShowAlbums;
    private Context mContext;
    private List<Album> data;
    /**
     * Holds the album being bound; every bind overwrites it, and it is only read inside
     * onBindViewHolder.
     */
    private Album album;
    /**
     * Compared with the adapter position pos in select mode, so the default of 1 marks the cell
     * right after position 0.
     */
    public int mSelectedPosition = 1;
    /**
     * -1 matches no adapter position, so no cell shows its rename/delete layout until a long press
     * is recorded.
     */
    private int mLongClickPosition = -1;
    /**
     * When non-null, show mode reserves position 0 for this view and getItemCount adds one.
     */
    private View mHeadView;

    /**
     * 条目点击及长按事件监听
     */
    private OnItemClickLitener mOnItemClickLitener;

    private onItemRenameAlbumLintener mOnItemRenameLitener;

    private onItemDeleteAlbumLintener mOnItemDeleteAlbumLintener;

    public AlbumAdapter(Context context, List data) {
        mContext = context;
        this.data = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The header holder wraps the single mHeadView instance itself. Every other type inflates
        // the album item layout.
        if (viewType == TYPE_SHOW_ALUBM_HEAD) {
            return new HeadViewHolder(mHeadView);
        } else {
            return new ItemViewHolder(LayoutInflater.from(mContext).inflate(R.layout.cloudalbum_item_main, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int pos) {
        int position = pos;
        // The header cell has nothing to bind.
        if (getItemViewType(position) == TYPE_SHOW_ALUBM_HEAD) {
            return;
        }
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;

        if (mHeadView != null) {//有头部展示，position减去头部长度为真实的数据position
            position = pos - 1;
        }
        // With a header, adapter position 3 maps to data index 2.
        album = data.get(position);

        if (getItemViewType(pos) == TYPE_SELECT_ALUBM) {
            // The selection is matched against the adapter position pos, not the shifted data
            // index.
            if (mSelectedPosition == pos) {
                itemViewHolder.selectedView.setVisibility(View.VISIBLE);
            } else {
                itemViewHolder.selectedView.setVisibility(View.GONE);
            }
        } else if (getItemViewType(pos) == TYPE_SELECT_ALUBM_HEAD) {
            itemViewHolder.photoView.setBackgroundResource(R.drawable.cloudalbum_selctor_add_album);
        } else {
            // Hiding first and then showing only the long-pressed cell stops a recycled holder
            // from keeping an earlier overlay.
            itemViewHolder.operateLayout.setVisibility(View.GONE);
            if (mLongClickPosition == pos) {
                itemViewHolder.operateLayout.setVisibility(View.VISIBLE);
            }

            // The delete and rename callbacks receive the adapter position pos, which includes the
            // header offset.
            if (mOnItemDeleteAlbumLintener != null) {
                itemViewHolder.deleteView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnItemDeleteAlbumLintener.onItemDeleteAlbum(holder.itemView, pos);
                    }
                });
            }

            if (mOnItemRenameLitener != null) {
                itemViewHolder.renameView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnItemRenameLitener.onItemRename(holder.itemView, pos);
                    }
                });
            }
        }

        // When the list holds a null entry, the title and cover are left as the recycled holder
        // had them.
        if (album != null) {
            CommonUtils.setTextWithEmotion(itemViewHolder.titleView , album.getTitle());

            //显示图片
            if (album.getImage() != null && !TextUtils.isEmpty(album.getImage().getSrc())) {
                // The cover URL is resolved through ContentService at
                // CommonUtils.DEFAULT_BIG_SIZE.
                String url = ContentService.instance.getDownloadPictureUrl(album.getImage().getSrc(), CommonUtils.DEFAULT_BIG_SIZE);
                ImageUtils.displayImage(itemViewHolder.photoView, url);
            } else {
                // Clearing the drawable keeps a recycled holder from showing another album's
                // cover.
                itemViewHolder.photoView.setImageDrawable(null);
            }
        }

        //条目事件监听
        if (mOnItemClickLitener != null) {
            // The captured value is the data index, so onItemClick and onItemLongClick get list
            // indices rather than adapter positions.
            final int tempPos = position;
            holder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                        mOnItemClickLitener.onItemClick(holder.itemView, tempPos);
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {

                    mOnItemClickLitener.onItemLongClick(holder.itemView, tempPos);
                    // Returning true consumes the long press so no normal click fires after it.
                    return true;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // For example, 5 albums plus a header give 6 cells.
        if (mHeadView != null) {
            return data.size() + 1;
        } else {
            return data.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        //头部项的index为0
        //SelectAlbums与ShowAlbum这两个地方显示不一样样式的头部
        if (viewType == ViewTypeAlbums.ShowAlbums) {
            // In show mode, position 0 is the header only when one was added; otherwise it is an
            // ordinary album.
            if (mHeadView != null && position == 0) {
                return TYPE_SHOW_ALUBM_HEAD;
            } else {
                return 0;
            }
        } else {
            // Select mode treats position 0 as the add-album head whether or not mHeadView is set.
            if (position == 0) {
                return TYPE_SELECT_ALUBM_HEAD;
            } else {
                return TYPE_SELECT_ALUBM;
            }
        }
    }

    /**
     * Only stores the mode and makes no notify call, so existing cells keep their type until the
     * list is refreshed.
     */
    public void setViewType(ViewTypeAlbums value) {
        viewType = value;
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
     * 条目点击及长按事件监听接口
     */
    public static interface OnItemClickLitener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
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

    /**
     * 添加头部
     */
    public void addHeaderView(View view) {
        // Replaces any earlier header; a single header view is kept.
        this.mHeadView = view;
    }

    /**
     * 获取头部
     */
    public View getHeaderView() {
        return this.mHeadView;
    }

    /**
     * 设置长按位置
     */
    public void setLongClickPosition(int position) {
        this.mLongClickPosition = position;
    }

    public void setmOnItemRenameLitener(onItemRenameAlbumLintener mOnItemRenameLitener) {
        this.mOnItemRenameLitener = mOnItemRenameLitener;
    }

    public void setOnItemDeleteLitener(onItemDeleteAlbumLintener mOnItemDeleteLitener) {
        this.mOnItemDeleteAlbumLintener = mOnItemDeleteLitener;
    }

    public interface onItemRenameAlbumLintener {
        void onItemRename(View view, int position);
    }

    public interface onItemDeleteAlbumLintener {
        void onItemDeleteAlbum(View view, int position);
    }

    /**
     * 获取长按监听的Position
     */
    public int getLongClickPosition() {
        return this.mLongClickPosition;
    }

    public enum ViewTypeAlbums {
        ShowAlbums,
        SelectAlbums
    }
    /**
     * Caches the subviews of the cloudalbum_item_main layout so that binding does no lookups.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        SquareImageView photoView;
        ImageView selectedView;

        LinearLayout operateLayout;
        TextView renameView;
        TextView deleteView;


        public ItemViewHolder(View convertView) {
            super(convertView);
            initViews(convertView);
        }

        private void initViews(View itemView) {
            titleView = (TextView) itemView.findViewById(R.id.tv);
            photoView = (SquareImageView) itemView.findViewById(R.id.iv_photo);
            selectedView = (ImageView) itemView.findViewById(R.id.iv_selected);
            operateLayout = (LinearLayout) itemView.findViewById(R.id.rl_operate_album);
            deleteView = (TextView) itemView.findViewById(R.id.tv_delete_album);
            renameView = (TextView) itemView.findViewById(R.id.tv_rename_album);
        }
    }

    /**
     * Wraps the caller's header view unchanged.
     */
    class HeadViewHolder extends RecyclerView.ViewHolder {

        public HeadViewHolder(View head) {
            super(head);
        }
    }
}
