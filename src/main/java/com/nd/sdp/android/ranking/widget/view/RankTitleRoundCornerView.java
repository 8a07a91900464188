/*
 * Draws a filled half-ellipse in the ranking_me_gold_line colour across the view's width. No state
 * changes after construction; the context is kept only to look up that colour.
 */
package com.nd.sdp.android.ranking.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.nd.sdp.android.ranking.R;

/**
 *
 * Description :头部titleview的圆角矩形
 *
 *
 */
public class RankTitleRoundCornerView extends View {

    private Context mcontext = null;

    public RankTitleRoundCornerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mcontext = context;
    }

    public RankTitleRoundCornerView(Context context) {
        super(context);
        mcontext = context;
    }

    public RankTitleRoundCornerView(Context context, AttributeSet attrs,
                              int defStyle) {
        super(context, attrs, defStyle);
        mcontext = context;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(mcontext.getResources().getColor(R.color.ranking_me_gold_line));
        // Twice the view height places the ellipse's centre on the bottom edge, so the arc fills
        // only the visible top half. Example: a 100x20 view gives rect 0,0,101,40 with centre y
        // 20.
        RectF rect = new RectF(0,0,this.getWidth()+1,this.getHeight()*2);// 圆角的大小
        // Start angle 180 with sweep 180 covers the upper half. useCenter true closes the shape
        // through the centre, giving a filled dome rather than a thin arc.
        canvas.drawArc(rect,180,180,true,paint);
    }

}
