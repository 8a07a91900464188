/*
 * Adds spacing around grid cells in a RecyclerView laid out by a GridLayoutManager, treating the
 * grid as two columns. Each cell gets a top gap, and its left and right insets are split so that
 * neighbouring cells share one horizontal gap. When the list has a header, the item at adapter
 * position 0 gets no offsets.
 */
package com.nd.module_cloudalbum.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nd.module_cloudalbum.R;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int margin;
    private int marginHead;
    /**
     * The column count used to divide the horizontal gap. It is fixed at 2 and not read from the
     * layout manager.
     */
    private int cluNum = 2;
    private boolean mIsHasHead;

    public GridSpacingItemDecoration(Context context, boolean isHasHead) {
        margin = context.getResources().getDimensionPixelSize(R.dimen.cloudalbum_grid_spacing_item_collection);
        marginHead = context.getResources().getDimensionPixelSize(R.dimen.cloudalbum_grid_spacing_item_collection2);
        mIsHasHead = isHasHead;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Start every item from zero offsets, so only the branches below decide what it gets.
        outRect.set(0, 0, 0, 0);

        if (mIsHasHead){//列表中有头部
            if (parent.getChildAdapterPosition(view) == 0){
                outRect.set(0, 0, 0, 0);
            }else {
                int position = ((GridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
                position = position % cluNum;

                // Example with margin 12 and two columns: span 0 gets left 0 and right 12 - 1*12/2
                // = 6, while span 1 gets left 6 and right 12 - 24/2 = 0. The inner gap totals 12
                // and the outer edges get none.
                outRect.left = margin * position / cluNum;
                outRect.right = margin - (position + 1) * margin / cluNum;
                outRect.top = marginHead;
                outRect.bottom = 0;
            }
        }else {
            int position = ((GridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
            position = position % cluNum;

            outRect.left = margin * position / cluNum;
            outRect.right = margin - (position + 1) * margin / cluNum;
            outRect.top = marginHead;
            outRect.bottom = 0;
        }
    }

}
