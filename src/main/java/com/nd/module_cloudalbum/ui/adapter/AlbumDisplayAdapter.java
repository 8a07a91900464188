/*
 * Lays out an album list as an optional header at position 0, then one cell per Album, then an
 * add-album footer that is counted only for the current user. getItemViewType maps each position
 * to head, item, margin item or foot; onCreateViewHolder inflates the matching layout and gives
 * foot and margin cells a bottom margin; onBindViewHolder fills the title, cover, rename/delete
 * overlay and listeners. The item, rename and delete callbacks, and the stored long-press
 * position, all use data indices with the header offset removed. While the default-album guide
 * preference is on, the title view of the first bound default album (category 1) is kept for
 * getDefaultAlbumTitleTv.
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

import com.nd.module_cloudalbum.R;
import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.util.CloudalbumGlobalParam;
import com.nd.module_cloudalbum.ui.util.CommonUtils;
import com.nd.module_cloudalbum.ui.util.DimenUtils;
import com.nd.module_cloudalbum.ui.util.ImageUtils;
import com.nd.module_cloudalbum.ui.util.SharedPreferenceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册列表Adapter
 */
public class AlbumDisplayAdapter extends RecyclerView.Adapter {

    /**
     * View-type codes: header, normal album, add-album footer, and an album cell that needs the
     * footer-style bottom margin.
     */
    public static final int TYPE_HEAD = 1;
    public static final int TYPE_ITEM = 2;
    public static final int TYPE_FOOT = 3;
    public static final int TYPE_SET_MARGIN = 4;
    private Context mContext;
    private List<Album> data;
    /**
     * Holds the album being bound; it is overwritten on each bind and read only within
     * onBindViewHolder.
     */
    private Album album;
    /**
     * Compared with the data index; -1 matches none, so every overlay stays hidden.
     */
    private int mLongClickPosition = -1;
    /**
     * Only consulted when the data is empty: it decides whether the header and footer are still
     * counted.
     */
    private boolean isShowFooterView = false;
    /**
     * While false, long presses are consumed but not passed on to the listener.
     */
    private boolean isLongClickAble = false;
    /**
     * Captured at most once during binding and kept afterwards, even when its holder is recycled.
     */
    private TextView tvDefaultAlbumTitle;

    /**
     * When non-null, it occupies position 0 and shifts every data index by one.
     */
    private View mHeadView;

    public void setOnFooterViewClickInterface(onFooterViewClickInterface mOnFooterViewClickInterface) {
        this.mOnFooterViewClickInterface = mOnFooterViewClickInterface;
    }

    private onFooterViewClickInterface mOnFooterViewClickInterface;

    /**
     * 条目点击及长按事件监听
     */
    private OnItemClickLitener mOnItemClickLitener;

    private onItemRenameAlbumLintener mOnItemRenameLitener;

    private onItemDeleteAlbumLintener mOnItemDeleteAlbumLintener;

    public AlbumDisplayAdapter(Context context, List data) {
        mContext = context;
        this.data = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view;
        if (viewType == TYPE_HEAD) {
            // The header holder reuses the single mHeadView instance.
            holder = new HeadViewHolder(mHeadView);
        } else {

            if (viewType == TYPE_FOOT) {
                // The footer uses the add-album layout; the album types use the main item layout.
                view = LayoutInflater.from(mContext).inflate(R.layout.cloudalbum_item_main_add_album, parent, false);

            } else {
                view = LayoutInflater.from(mContext).inflate(R.layout.cloudalbum_item_main, parent, false);
            }
            ItemViewHolder itemViewHolder = new ItemViewHolder(view);

            // Replaces the layout params from inflation with MATCH_PARENT in both directions and a
            // bottom margin only; the other margins are zero.
            if (viewType == TYPE_FOOT || viewType == TYPE_SET_MARGIN) {
                ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // A 65dp bottom margin is converted to pixels for the current screen density.
                int footerMoreBotton = DimenUtils.dip2px(parent.getContext(), 65);
                int footerMoreRight = DimenUtils.dip2px(parent.getContext(), 10);
                layoutParams.setMargins(0, 0, 0, footerMoreBotton);
                view.setLayoutParams(layoutParams);
            }
            holder = itemViewHolder;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int pos) {
        if (getItemViewType(pos) == TYPE_HEAD) {
            return;
        }

        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        // The footer listener is looked up when the click happens, so it can be set after binding.
        if (getItemViewType(pos) == TYPE_FOOT) {//底部视图的Listener

            itemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnFooterViewClickInterface != null) {
                        mOnFooterViewClickInterface.onFootViewClickLintener();
                    }

                }
            });
        } else if (getItemViewType(pos) == TYPE_ITEM || getItemViewType(pos) == TYPE_SET_MARGIN) {

            // The header offset is removed, so with a header, adapter position 1 maps to album 0.
            int position = pos;
            if (mHeadView != null) {//有头部展示，position减去头部长度为真实的数据position
                position = pos - 1;
            }
            album = data.get(position);

            // The long-press overlay is matched against the data index.
            if (mLongClickPosition == position) {
                itemViewHolder.operateLayout.setVisibility(View.VISIBLE);
            } else {
                itemViewHolder.operateLayout.setVisibility(View.GONE);
            }

            if (mOnItemDeleteAlbumLintener != null) {
                final int tempPos = position;
                itemViewHolder.deleteView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnItemDeleteAlbumLintener.onItemDeleteAlbum(holder.itemView, tempPos);
                    }
                });
            }

            if (mOnItemRenameLitener != null) {
                final int tempPos = position;
                itemViewHolder.renameView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnItemRenameLitener.onItemRename(holder.itemView, tempPos);
                    }
                });
            }

            if (album != null) {
                // Category 1 shows the fixed default-album string and category 3 the portrait
                // string; other titles are truncated to fit the cell.
                if (album.getCategory() == 1) {
                    itemViewHolder.titleView.setText(R.string.cloudalbum_default_album);
                } else if (album.getCategory() == 3) {
                    itemViewHolder.titleView.setText(R.string.cloudalbum_portrait_my_portrait);
                } else {
                    // The space is half the window minus two name decorations minus one grid
                    // spacing. For example, 1080 / 2 − 12 × 2 − 8 = 508 px, and the title is cut
                    // with an ellipsis at the end to fit that width.
                    int windowWidth = DimenUtils.getWindowWidth(mContext);
                    int width = windowWidth / 2 - mContext.getResources().getDimensionPixelSize(R.dimen.cloudalbum_main_album_name_item_decoration)
                                        * 2 -
                            mContext.getResources()
                                    .getDimensionPixelSize(R.dimen.cloudalbum_staggered_grid_spacing_item_decoration);
                    //相册title
                    String ellipText = (String) TextUtils.ellipsize(album.getTitle(), itemViewHolder.titleView.getPaint(), width, TextUtils.TruncateAt.END);
                    CommonUtils.setTextWithEmotion(itemViewHolder.titleView, ellipText);
                }

                //显示图片
                if (album.getCategory() == 3) {
                    if (album.getImage() != null && !TextUtils.isEmpty(album.getImage().getSrc())) {
                        // Builds a URL for the thumbnail size and loads it with the ARGB_8888
                        // display helper.
                        String url = CommonUtils.getImageNormalUrl(album.getImage().getSrc(), CommonUtils.DEFAULT_THUMB_SIZE);
                        ImageUtils.display8888dImage(itemViewHolder.photoView, url);
                    } else {
                        itemViewHolder.photoView.setImageResource(R.drawable.cloudalbum_portrait_mine_picture_default);
                    }
                } else {
                    if (album.getImage() != null && !TextUtils.isEmpty(album.getImage().getSrc())) {
                        String url = CommonUtils.getImageNormalUrl(album.getImage().getSrc(), CommonUtils.DEFAULT_THUMB_SIZE);
                        ImageUtils.display8888dImage(itemViewHolder.photoView, url);
                    } else {
                        itemViewHolder.photoView.setImageDrawable(null);
                    }
                }
            }

            //条目事件监听
            if (mOnItemClickLitener != null) {
                // Both click listeners receive the data index.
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
                        // Returning true even when disabled consumes the press, so no ordinary
                        // click fires after it.
                        if (isLongClickAble) {
                            mOnItemClickLitener.onItemLongClick(holder.itemView, tempPos);
                        }
                        return true;
                    }
                });
            }
            // While the guide preference is true, only the first default album bound is captured;
            // the null check keeps later binds from replacing it.
            if (album != null && album.getCategory() == 1) {
                if (isShowDefaultAlbumGuide(mContext) && tvDefaultAlbumTitle == null) {
                    tvDefaultAlbumTitle = itemViewHolder.titleView;
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // Empty data with the footer turned off yields no cells at all, which hides the header as
        // well.
        if (data.size() == 0 && !isShowFooterView) {
            return 0;
        }


        int footCount = 0;

        // Only the current user gets the add-album footer cell.
        if (CloudalbumGlobalParam.isCurrentUser()) {
            footCount = 1;
        } else {
            footCount = 0;
        }

        int headCount = 0;
        if (mHeadView != null) {
            headCount = 1;
        }
        // For example, a header, 3 albums and the current user give 1 + 3 + 1 = 5 cells.
        return data.size() + footCount + headCount;
    }

    @Override
    public int getItemViewType(int position) {
        int itemType;
        if (mHeadView == null) {
            // Without a header, any position from data.size() upward is the footer.
            if (position >= data.size()) {
                itemType = TYPE_FOOT;
            } else if (isSetMarginItem(position)) {
                itemType = TYPE_SET_MARGIN;
            } else {
                itemType = TYPE_ITEM;
            }
        } else {
            // With a header, positions 1 through data.size() are albums and the position after
            // them is the footer.
            if (position == 0) {
                itemType = TYPE_HEAD;
            } else if (position <= data.size()) {
                if (isSetMarginItem(position)) {
                    itemType = TYPE_SET_MARGIN;
                } else {
                    itemType = TYPE_ITEM;
                }
            } else {
                itemType = TYPE_FOOT;
            }
        }
        return itemType;
    }

    /**
     * True only for the last album when the album count is odd. For example, with 3 albums this is
     * position 2 without a header and position 3 with one.
     */
    public boolean isSetMarginItem(int position) {
        if (mHeadView == null) {
            return data.size() % 2 == 1 && position == data.size() - 1;
        } else {
            return data.size() % 2 == 1 && position == data.size();
        }

    }


    /**
     * 设置条目点击及长按事件监听
     *
     * @param mOnItemClickLitener 条目点击及长按事件监听
     */
    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public void setmOnItemRenameLitener(onItemRenameAlbumLintener mOnItemRenameLitener) {
        this.mOnItemRenameLitener = mOnItemRenameLitener;
    }

    public void setOnItemDeleteLitener(onItemDeleteAlbumLintener mOnItemDeleteLitener) {
        this.mOnItemDeleteAlbumLintener = mOnItemDeleteLitener;
    }

    /**
     * 设置长按位置
     */
    public void setLongClickPosition(int position) {
        this.mLongClickPosition = position;
    }

    /**
     * 获取长按监听的Position
     */
    public int getLongClickPosition() {
        return this.mLongClickPosition;
    }

    /**
     * 添加头部
     */
    public void addHeaderView(View view) {
        this.mHeadView = view;
    }

    /**
     * 获取头部
     */
    public View getHeaderView() {
        return this.mHeadView;
    }

    /**
     * Must not be passed null, because the Boolean is unboxed when it is assigned.
     */
    public void setIsShowFooterView(Boolean boolIsShowFooterView) {
        this.isShowFooterView = boolIsShowFooterView;
    }

    /**
     * Turns on forwarding of long presses to onItemLongClick.
     */
    public void setLongClickable(boolean clickable) {
        this.isLongClickAble = clickable;
    }

    /**
     * 条目点击及长按事件监听接口
     */
    public static interface OnItemClickLitener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    public static interface onItemRenameAlbumLintener {
        void onItemRename(View view, int position);
    }

    public static interface onItemDeleteAlbumLintener {
        void onItemDeleteAlbum(View view, int position);
    }


    /**
     * 底部item点击的监听
     */
    public interface onFooterViewClickInterface {
        void onFootViewClickLintener();
    }

    /**
     * Returns null until a default album has been bound while the guide preference was on.
     */
    public TextView getDefaultAlbumTitleTv() {
        return tvDefaultAlbumTitle;
    }

    /**
     * 默认相册的ui引导
     * @param context 上下文
     * @return true 需要显示ui引导，否则不需要
     */
    public boolean isShowDefaultAlbumGuide(Context context){
        // Reads a boolean from the guide preferences and defaults to true when it has not been
        // stored yet.
        return SharedPreferenceUtil.getBooleanPreference(context, SharedPreferenceUtil.GUIDE_INFO,
                SharedPreferenceUtil.IS_SHOW_DEFALT_ALBUM_GUDIE, true);
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        ImageView photoView;

        LinearLayout operateLayout;
        TextView renameView;
        TextView deleteView;


        public ItemViewHolder(View convertView) {
            super(convertView);
            initViews(convertView);
        }

        private void initViews(View itemView) {
            titleView = (TextView) itemView.findViewById(R.id.tv);
            photoView = (ImageView) itemView.findViewById(R.id.iv_photo);
            operateLayout = (LinearLayout) itemView.findViewById(R.id.rl_operate_album);
            deleteView = (TextView) itemView.findViewById(R.id.tv_delete_album);
            renameView = (TextView) itemView.findViewById(R.id.tv_rename_album);
        }
    }

    class HeadViewHolder extends RecyclerView.ViewHolder {

        public HeadViewHolder(View head) {
            super(head);
        }
    }

    public boolean hasHeadView() {
        return mHeadView != null;
    }

    /**
     * Returns the list passed to the constructor. That list must be an ArrayList, or this cast
     * throws ClassCastException.
     */
    public ArrayList<Album> getData() {
        return (ArrayList<Album>) data;
    }
}
