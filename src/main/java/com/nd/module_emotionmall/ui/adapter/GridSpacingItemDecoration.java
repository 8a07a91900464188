/*
 * Spaces a four-column grid whose adapter position 0 is a header: the header gets no offsets and
 * the cells after it are laid out as if counted from 0.
 */
package com.nd.module_emotionmall.ui.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nd.module_emotionmall.R;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    //间距
    private int margin;
    //列数
    private int cluNum = 4;

    public GridSpacingItemDecoration(Context context) {
        margin = context.getResources().getDimensionPixelSize(R.dimen.emotionmall_grid_spacing_item_decoration);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.set(0, 0, 0, 0);
        } else {
            // Subtracting one makes the first cell after the header column 0. With margin 8, the
            // columns get left/right 8/2, 6/4, 4/6 and 2/8, so gaps between neighbours total 8 and
            // the outer edges get the full margin. Every cell also gets the margin below, and only
            // the first four get it above.
            int position = parent.getChildAdapterPosition(view) - 1;
            int itemPosition = position % cluNum;
            // 设置ITEM左右间距
            outRect.left = margin - margin * itemPosition / cluNum;
            outRect.right = margin * (itemPosition + 1) / cluNum;
            if (position < cluNum) {
                //如果position < cluNum，则说明是第一行，则需要设置top
                outRect.top = margin;
            }
            //底部空出相同的距离
            outRect.bottom = margin;
        }
    }
}
