/*
 * Spaces a four-column grid with no header row, using a margin from a dimension resource for the
 * gaps between cells and between rows.
 */
package com.nd.module_emotionmall.ui.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nd.module_emotionmall.R;

public class GridSpacingItemCollection extends RecyclerView.ItemDecoration {
    //间距
    private int margin;
    //列数
    private int cluNum = 4;

    public GridSpacingItemCollection(Context context) {
        margin = context.getResources().getDimensionPixelSize(R.dimen.emotionmall_grid_spacing_item_collection);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // With margin 8, columns 0 to 3 get left/right 0/6, 2/4, 4/2 and 6/0, so each gap between
        // neighbours totals 8 and the outer edges get none.
        int itemPosition = position % cluNum;
        // 设置ITEM左右间距
        outRect.left = margin * itemPosition / cluNum;
        outRect.right = margin - (itemPosition + 1) * margin / cluNum;
        if (position >= cluNum) {
            //如果position >= cluNum，则不是第一行
            outRect.top = margin;
        }
    }
}
