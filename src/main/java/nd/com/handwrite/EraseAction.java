/*
 * An eraser stroke whose Path is drawn with DST_OUT, which clears the destination's alpha wherever
 * the stroke covers and leaves transparent pixels.
 */
package nd.com.handwrite;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

class EraseAction extends HandAction {

    /**
     * Starts the path at (x, y). The color is stored, but draw always uses white.
     */
    EraseAction(float x, float y, int strokeWidth, int color) {
        super(color);
        this.strokeWidth = strokeWidth;
        path.reset();
        path.moveTo(x, y);
    }

    EraseAction() {
        path = new Path();
        this.strokeWidth = 1;
    }

    @Override
    public void draw(Canvas canvas) {
        // 设置画笔
        paint.setAntiAlias(true);
        paint.setDither(false);
        paint.setColor(0xFFFFFFFF);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.SQUARE);
        // Under DST_OUT only the paint's alpha counts, so opaque white clears fully.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        // 绘制到画布
        canvas.drawPath(path, paint);
    }
}
