/*
 * Base for one drawn stroke, holding a public Paint, width, color and Path. The path is grown with
 * lineTo and quadTo and rendered by draw, which does nothing here and is overridden by subclasses
 * such as EraseAction.
 */
package nd.com.handwrite;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

public class HandAction {

    public Paint paint;

    public float strokeWidth;

    /**
     * 颜色
     */
    public int color;

    /**
     * 画笔类路径实体
     */
    public Path path;

    protected static final String ACTION_NAME = "Action";

    /**
     * Both constructors make an anti-aliased, dithered paint and an empty path; this one picks
     * black.
     */
    HandAction() {
        color = Color.BLACK;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        path = new Path();
    }

    HandAction(int color) {
        this.color = color;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        path = new Path();
    }

    public void draw(Canvas canvas) {

    }

    /**
     * Extends the stroke with a straight segment to (x, y).
     */
    public void lineTo(float x, float y) {
        path.lineTo(x, y);
    }

    public void quadTo(float x1, float y1, float x2, float y2) {
        path.quadTo(x1, y1, x2, y2);
    }

    public Path getPath() {
        return path;
    }
}
