/*
 * Draws a row of line drawables as a page indicator, with the drawable at the current position
 * replaced by a highlight drawable. setLines copies the drawables and takes sizes from their
 * intrinsic dimensions. onMeasure records the view size and centres the lines vertically.
 * updateBar moves the highlight. Both setters call invalidate so that onDraw repaints.
 */
package com.nd.social.component.news.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.nd.social.nnv.lib.util.DisplayUtil;

/**
 * 线条指示栏
 */
public class NewsLineLightBar extends View {
    public NewsLineLightBar(Context context) {
        super(context);
        init(context);
    }

    public NewsLineLightBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NewsLineLightBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    protected void init(Context context) {
        // Gap between lines: 2 dp converted to pixels for the device density.
        linebarPadding = DisplayUtil.dip2px(context, 2);
    }





    private Drawable hlLine;//高亮线
    private Drawable[] lines;//线数组
    private int lineHeight;//线的高度
    private int hlLineHeight;//高亮线高度
    private int lineWidth;//线宽度
    private int hlLineWidth;//高亮线宽度
    private int linebarPadding;//线间距
    private int lineTop;//线距离顶部距离
    private int hlLineTop;//高亮线距离离顶部距离
    /**
     * Index of the highlighted line. A value outside the array range matches no slot, so every
     * line is drawn plain.
     */
    private int pos;
    private int size;
    private int width;//View宽度
    private int height;//View高度
    private int drawWidth;//绘制线宽度
    private int left;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec );
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        width = widthSize ;
        height = heightSize ;
        // Centers both line kinds vertically; setLines recomputes these when the heights change.
        lineTop = (height - lineHeight)/2;
        hlLineTop = (height - hlLineHeight)/2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if(lines != null && lines.length > 0 && width >0 && height > 0) {
            // Every slot, the highlighted one included, uses the first line's intrinsic width and
            // the normal line's top and height. The highlight's own size and hlLineTop do not
            // affect drawing.
            int w = lines[0].getIntrinsicWidth();
            int left = 0;

            // For example, a width of 20 and a gap of 4 place slots at left 0, 24, 48, and so on.
            // The row starts at the left edge and is not centred horizontally.
            for(int i = 0; i<lines.length; i++) {
                if(i == 0) {
                    left = 0;
                } else {
                    left += linebarPadding;
                }
                if(pos == i) {
                    hlLine.setBounds(left, lineTop, left+w, lineTop+lineHeight );
                    hlLine.draw(canvas);
                } else {
                    lines[i].setBounds(left, lineTop, left+w, lineTop+lineHeight );
                    lines[i].draw(canvas);
                }
                left += w;
            }
        }
    }

    /**
     * A null or empty array is ignored and the previous lines are kept. The array is copied, but
     * the drawables themselves are shared. A null highlight falls back to the first line drawable.
     * The tops are recomputed here because onMeasure may already have run with the old heights.
     * Before the first measure, height is 0, so the tops are negative.
     */
    public void setLines(Drawable[] lines,Drawable hlLine) {
        if(lines != null && lines.length > 0) {
            this.lines = new Drawable[lines.length];
            for(int i=0; i<lines.length;i++){
                this.lines[i] = lines[i];
            }
            lineHeight = lines[0].getIntrinsicHeight();
            lineWidth = lines[0].getIntrinsicWidth();
            this.hlLine = hlLine ;
            if(this.hlLine == null){
                this.hlLine = lines[0];
            }
            hlLineHeight = this.hlLine.getIntrinsicHeight() ;
            hlLineWidth = this.hlLine.getIntrinsicWidth();
            drawWidth = lineWidth * (lines.length -1) + hlLineWidth + linebarPadding*(lines.length -1);
            lineTop = (height - lineHeight)/2;
            hlLineTop = (height - hlLineHeight)/2;
            invalidate();
        }
    }

    /**
     * Stores the index without a range check and repaints.
     */
    public void updateBar(int pos) {
        this.pos = pos;
        invalidate();
    }
}
