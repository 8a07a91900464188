/*
 * Draws a horizontal bar: the background drawable fills the whole view, and the foreground
 * drawable covers a left part proportional to percent. setPercent replaces both drawables from
 * resource ids and requests a redraw; until then the colour drawables from init are used with
 * percent 0.
 */
package com.nd.android.weiboui.widget.vote;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.nd.android.weiboui.R;

public class VotePercentView extends View {
    /**
     * Share of the width to fill; 0 by default, so only the background shows.
     */
    private float percent;
    private Drawable src, bg;
    private Context context;

    public VotePercentView(Context context) {
        super(context);
        init(context);
    }

    public VotePercentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        src = new ColorDrawable(getResources().getColor(R.color.weibo_vote_precent_src_color));
        bg = new ColorDrawable(getResources().getColor(R.color.weibo_vote_divide_line_color));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (bg != null) {
            bg.setBounds(0, 0, getWidth(), getHeight());
            bg.draw(canvas);
        }
        if (src != null) {
            // percent is expected in 0–100. For example, 25 with getWidth() of 400 fills 100 px.
            // getWidth() is used so the fill does not depend on the view's left edge.
            src.setBounds(0, 0, (int) (percent * getWidth() / 100), getHeight());
            src.draw(canvas);
        }
    }

    /**
     * Both drawables are reloaded from the given ids on every call through the Context kept in
     * init, so callers pass both ids each time.
     */
    public void setPercent(int srcId, int bgId, float percent) {
        this.src = context.getResources().getDrawable(srcId);
        this.bg = context.getResources().getDrawable(bgId);
        this.percent = percent;
        invalidate();
    }

}
