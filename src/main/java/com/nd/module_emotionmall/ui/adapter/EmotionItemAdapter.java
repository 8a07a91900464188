/*
 * Shows the thumbnails of one emotion package, resolving each string in mDatas to a thumbnail URI
 * through CommonUtils, and gives one cell a highlight background while all others get a plain
 * color. The highlighted index lives in mCurrPosition; setCurrPosition moves it and repaints the
 * old and new cells.
 */
package com.nd.module_emotionmall.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.module_emotionmall.R;
import com.nd.module_emotionmall.ui.util.CommonUtils;
import com.nd.module_emotionmall.ui.util.ImageUtils;
import com.nd.module_emotionmall.ui.widget.SquareImageView;

import java.util.ArrayList;

/**
 * 表情具体列表适配器
 */
public class EmotionItemAdapter extends RecyclerViewBaseAdapter {
    private ArrayList<String> mDatas;
    /**
     * -1 means no cell is highlighted, since no bound position matches it.
     */
    private int mCurrPosition = -1;
    private Context mContext;

    public EmotionItemAdapter(Context context, ArrayList<String> datas) {
        super(context);
        mContext = context;
        mDatas = datas;
    }

    @Override
    public void onBindHolder(RecyclerView.ViewHolder holder, int position) {
        DetailViewHolder viewHolder = (DetailViewHolder) holder;
        String emoStr = mDatas.get(position);
        String emotUri = CommonUtils.getEmotionThumbnailUri(mContext, emoStr);
        ImageUtils.displayImage(viewHolder.previewImage, emotUri);
        if (position == mCurrPosition) {
            viewHolder.previewImage.setBackgroundResource(R.drawable.emotionmall_shape_show_gif);
        }
        else {
            viewHolder.previewImage.setBackgroundResource(R.color.color7);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateHolder(ViewGroup viewGroup, int viewType) {
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.emotionmall_item_detail, viewGroup, false);
        return new DetailViewHolder(inflate);
    }

    @Override
    public int setItemCount() {
        return mDatas.size();
    }

    public ArrayList<String> getmDatas() {
        return mDatas;
    }

    /**
     * Stores each argument minus one as the index onBindHolder compares against, but notifies the
     * argument itself. For example, (3, 1) sets 0 and notifies 1, then sets 2 and notifies 3. An
     * upPositon of 0 or less skips the first notify; a currPostion of 0 or less leaves a negative
     * index, so nothing is highlighted.
     */
    public void setCurrPosition(int currPostion, int upPositon) {
        this.mCurrPosition = upPositon - 1;
        if (upPositon > 0) {
            notifyItemChanged(upPositon);
        }
        this.mCurrPosition = currPostion - 1;
        if (mCurrPosition >= 0) {
            notifyItemChanged(currPostion);
        }
    }

    class DetailViewHolder extends RecyclerView.ViewHolder {
        SquareImageView previewImage;

        public DetailViewHolder(View itemView) {
            super(itemView);
            initViews(itemView);
        }

        private void initViews(View itemView) {
            previewImage = (SquareImageView) itemView.findViewById(R.id.iv_preivew);
        }
    }
}
