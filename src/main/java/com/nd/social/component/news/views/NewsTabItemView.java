/*
 * A single-line tab label that shows one color when idle and another when selected. While
 * selected, and while its line is visible, it draws an underline drawable along its bottom edge.
 * initView supplies the drawable and both colors. onDraw falls back to a solid line in the
 * selected color and chooses a line height the first time it draws.
 */
package com.nd.social.component.news.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.nd.social.news.R;
import com.nd.social.nnv.lib.util.DisplayUtil;

public class NewsTabItemView extends TextView {

    /**
     * Kept for the dimension lookup in preDraw.
     */
    private Context context;

    /**
     * Follows setSelected; the underline is drawn only while this and isLineVisible are both true.
     */
    private boolean isLine;
    private Drawable lineDrawable;
    private int lineHeight;
    private int pdlr;
    /**
     * width and height come from the measure specs. onDraw falls back to getWidth and getHeight
     * when either is zero.
     */
    private int width;
    private int height;
    private int defColor;
    private int selectedColor;
    /**
     * Zero dp gives a pdlr of 0, so the line spans the full width.
     */
    private static final int lrPadding = 0;
    private boolean isLineVisible;

    public NewsTabItemView(Context context) {
        super(context);
        init(context);
    }

    public NewsTabItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NewsTabItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        pdlr = DisplayUtil.dip2px(context, lrPadding);
        isLineVisible = true;
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!isLineVisible || !isLine)
            return;
        if (width <= 0) {
            width = getWidth();
        }
        if (height <= 0) {
            height = getHeight();
        }

        if (width <= 0 || height <= 0)
            return;

        // Runs before computing top, because lineDrawable and lineHeight may still be unset.
        preDraw();

        // Example: height 48 and lineHeight 4 give bounds from y=44 to y=48.
        int top = height - lineHeight;
        if (top < 0) {
            top = 0;
        }

        lineDrawable.setBounds(pdlr, top, width - pdlr, height);
        lineDrawable.draw(canvas);

    }

    private void preDraw() {
        if (lineDrawable == null) {
            lineDrawable = new ColorDrawable(selectedColor);
        }

        // Only a BitmapDrawable supplies its own height. A ColorDrawable reports no intrinsic
        // height, so it falls through to the dimension below.
        if (lineHeight <= 0 && lineDrawable != null && lineDrawable instanceof BitmapDrawable) {
            lineHeight = lineDrawable.getIntrinsicHeight();
        }

        // Also replaced when the line would fill or exceed the view height.
        if (lineHeight <= 0 || lineHeight >= height) {
            lineHeight = context.getResources().getDimensionPixelOffset(R.dimen.news_cover_bottom_margin);
        }
    }

    public void initView(Drawable lineDrawable, int defColor, int selectedColor) {
        if (lineDrawable != null) {
            this.lineDrawable = lineDrawable;
        }

        this.defColor = defColor;
        this.selectedColor = selectedColor;
        setTextColor(defColor);
    }

    @Override
    public void setSelected(boolean selected) {
        // Only the underline flag and text color change. The selected state is not passed on to
        // the superclass.
        this.isLine = selected;
        setTextColor(selected ? selectedColor : defColor);
    }

    public void setLineVisible(boolean visible) {
        isLineVisible = visible;
    }

}
