/*
 * Draws horizontal divider lines at the bottom edge of recent-contact rows, starting at layout
 * position mFrom. For each visible child, onDrawOver works out the left and right edges, indenting
 * past the avatar unless the row reports isUp, and moves the indent to the other side in
 * right-to-left layouts. onDrawEnd then picks one of two drawables by the parity of the position
 * and centres it on the child's bottom edge.
 */
package com.nd.module_im.im.widget.chat_listitem;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nd.android.mycontact.common.CommonUtil;
import com.nd.module_im.R;
import com.nd.module_im.common.utils.DisplayUtil;
import com.nd.module_im.im.widget.RecentContactItemView;
import com.nd.sdp.android.common.res.FontPref;
import com.nd.sdp.android.common.res.utils.CommonSkinUtils;

public class RecentContactItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Both drawables are loaded through the skin utility; mDivider1 is used for even positions and
     * mDivider2 for odd ones.
     */
    private Drawable mDivider1;
    private Drawable mDivider2;
    /**
     * Rows at positions below this value get no line.
     */
    private int mFrom;
    private int mPaddingStart;

    public RecentContactItemDecoration(Context pContext, int from) {
        mDivider1 = CommonSkinUtils.getDrawable(pContext, R.drawable.chat_list_line_short_bg);
        mDivider2 = CommonSkinUtils.getDrawable(pContext, R.drawable.chat_list_line_long_bg);
        mFrom = from;

        int fontType = FontPref.getFontStyle();
        int AvatarSize = FontPref.getSizeByLevel(pContext, fontType, R.styleable.FontSize_avatar_size);
        // The indent is the avatar size for the current font style plus 20dp converted to pixels;
        // for example, a 96px avatar with 20dp at 40px gives 136px.
        mPaddingStart = AvatarSize + DisplayUtil.dip2px(pContext, 20);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        final RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);

            int position = layoutManager.getPosition(child);


            if (position >= mFrom) {
                int paddingStart = mPaddingStart;
                RecyclerView.ViewHolder viewHolder = parent.getChildViewHolder(child);
                if (viewHolder instanceof RecentContactItemView) {
                    RecentContactItemView avatarChatListItemView = (RecentContactItemView) viewHolder;
                    boolean isUp = avatarChatListItemView.isUp();
                    if (isUp) {
                        // Rows with isUp set drop the indent to zero, so their line spans the full
                        // padded width.
                        paddingStart = paddingStart - mPaddingStart;
                    }
                }

                int right = parent.getWidth() - parent.getPaddingRight();
                int left = paddingStart + parent.getPaddingLeft();
    
                // In right-to-left layouts the indent moves to the right: the line starts at the
                // left padding and stops paddingStart short of the right edge.
                if (CommonUtil.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                    left = parent.getPaddingLeft();
                    right = parent.getWidth() - parent.getPaddingRight() - paddingStart;
                }
    
                onDrawEnd(left, right, child, position, c);
            }
        }
    }

    private void onDrawEnd(int left, int right, View child, int position, Canvas c) {
        // The cast requires RecyclerView.LayoutParams, which is what the list assigns to its
        // children.
        final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                .getLayoutParams();

        if (position % 2 == 0) {
            int size = mDivider1.getIntrinsicHeight();
            // The line is centred on the child's bottom plus its bottom margin; a 2px drawable on
            // a row ending at 300 with no margin spans 299 to 301.
            int top = child.getBottom() + params.bottomMargin -
                    size / 2;
            int bottom = top + size;
            mDivider1.setBounds(left, top, right, bottom);
            mDivider1.draw(c);
        } else {
            int size = mDivider2.getIntrinsicHeight();
            int top = child.getBottom() + params.bottomMargin -
                    size / 2;
            int bottom = top + size;
            mDivider2.setBounds(left, top, right, bottom);
            mDivider2.draw(c);
        }
    }
}
