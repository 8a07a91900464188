/*
 * Supplies rows for the collected emotion codes in mDatas, optionally preceded by an add tile at
 * position 0 that shifts every code down one row. Each code row shows its thumbnail and a
 * selection mark. Selection is tracked by code in mSelectedList. Every add, remove or clear
 * rebinds all rows and hands the current list to the registered OnSelectedListChangedLintener. The
 * add-tile flag and both listeners are read at bind time, so they should be set before rows bind.
 */
package com.nd.module_emotionmall.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nd.module_emotionmall.R;
import com.nd.module_emotionmall.ui.util.CommonUtils;
import com.nd.module_emotionmall.ui.util.ImageUtils;

import java.util.ArrayList;

/**
 * 我的表情收藏列表适配器
 */
public class EmotionCollectionAdapter extends RecyclerViewBaseAdapter {
    private ArrayList<String> mDatas;
    private boolean mHasAddItem;
    private AddItemClickLintener mAddItemClickLintener;
    /**
     * Selected codes; stays null until the first addSelectedItem, so getSelectedList and the
     * listener can see null.
     */
    private ArrayList mSelectedList;
    private OnSelectedListChangedLintener mOnSelectedListChangedLintener;

    public EmotionCollectionAdapter(Context context, ArrayList<String> datas) {
        super(context);
        mDatas = datas;
    }

    @Override
    public void onBindHolder(RecyclerView.ViewHolder holder, int position) {
        CollectionViewHolder viewHolder = (CollectionViewHolder) holder;
        // The add tile shows a fixed drawable and never the selection mark; its click listener is
        // attached only if one was set before this bind.
        if (isAddItem(position)) {
            viewHolder.previewImage.setBackgroundResource(R.drawable.emotionmall_input_bottom_more_normal);
            viewHolder.selectedImage.setVisibility(View.INVISIBLE);
            if (null != mAddItemClickLintener) {
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mAddItemClickLintener.addItemClick();
                    }
                });
            }
            return ;
        }
        int pos = position;
        // Skips past the add tile: with it on, position 2 reads mDatas.get(1).
        if (hasAddItem()) {
            pos = position - 1;
        }
        String code = mDatas.get(pos);

        // An empty code gets a placeholder background, and the selection mark keeps whatever
        // visibility the recycled holder already had.
        if (!TextUtils.isEmpty(code)) {
            if (isItemSelected(code)) {
                viewHolder.selectedImage.setVisibility(View.VISIBLE);
            }
            else {
                viewHolder.selectedImage.setVisibility(View.INVISIBLE);
            }
            String emotUri = CommonUtils.getEmotionThumbnailHttp(code);
            ImageUtils.displayImage(viewHolder.previewImage, emotUri);
        } else {
            viewHolder.previewImage.setBackgroundResource(R.drawable.general_picture_normal);
        }
    }

    @Override
    public int setItemCount() {
        // A null list gives 0 rows even with the add tile on; 3 codes with the tile give 4 rows.
        return mDatas != null?(hasAddItem()?mDatas.size() + 1:mDatas.size()):0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHolder(ViewGroup viewGroup, int viewType) {
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.emotionmall_item_collection, viewGroup, false);
        return new CollectionViewHolder(inflate);
    }

    public boolean isAddItem(int position) {
        return hasAddItem() && position == 0;
    }

    public ArrayList<String> getmDatas() {
        return mDatas;
    }

    /**
     * Only stores the flag; the rows change after the next notify.
     */
    public void setHasAddItem(boolean hasAddItem) {
        this.mHasAddItem = hasAddItem;
    }

    public void setAddItemClickLintener(AddItemClickLintener addItemClickLintener) {
        this.mAddItemClickLintener = addItemClickLintener;
    }

    /**
     * Ignores a code that is already selected, so the list holds each code once; a new code
     * rebinds all rows so its mark appears.
     */
    public void addSelectedItem(String code, int position) {
        if (mSelectedList == null) {
            mSelectedList = new ArrayList();
        }
        if (!mSelectedList.contains(code)) {
            mSelectedList.add(code);
            if (hasAddItem()) {
                position = position + 1;
            }
            notifyDataSetChanged();
            mOnSelectedListChangedLintener.onSelectedCountChanged(getSelectedList());
        }
    }

    /**
     * Notifies and calls the listener even when nothing was ever selected, in which case the
     * listener receives null.
     */
    public void clearSelectedList() {
        if (mSelectedList != null) {
            mSelectedList.clear();
        }
        notifyDataSetChanged();
        mOnSelectedListChangedLintener.onSelectedCountChanged(getSelectedList());
    }

    public boolean isItemSelected(String code) {
        if (mSelectedList != null && mSelectedList.contains(code)) {
            return true;
        }
        return false;
    }

    /**
     * Rebinds and calls the listener whenever the list exists, even if the code was not in it.
     */
    public void removeSelectedItem(String code, int position) {
        if (mSelectedList != null) {
            mSelectedList.remove(code);
            if (hasAddItem()) {
                position = position + 1;
            }
            notifyDataSetChanged();
            mOnSelectedListChangedLintener.onSelectedCountChanged(getSelectedList());
        }
    }

    class CollectionViewHolder extends RecyclerView.ViewHolder {
        ImageView previewImage;
        ImageView selectedImage;

        public CollectionViewHolder(View itemView) {
            super(itemView);
            initViews(itemView);
        }

        private void initViews(View itemView) {
            previewImage = (ImageView) itemView.findViewById(R.id.iv_preivew);
            selectedImage = (ImageView) itemView.findViewById(R.id.iv_selected);
        }
    }

    public boolean hasAddItem() {
        return mHasAddItem;
    }

    public interface AddItemClickLintener {
        void addItemClick();
    }

    public interface OnSelectedListChangedLintener {
        void onSelectedCountChanged(ArrayList<String> selectedList);
    }

    public void setOnSelectedCountChangedLintener(OnSelectedListChangedLintener onSelectedListChangedLintener) {
        this.mOnSelectedListChangedLintener = onSelectedListChangedLintener;
    }

    public ArrayList<String> getSelectedList() {
        return mSelectedList;
    }
}
