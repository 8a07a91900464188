/*
 * Keeps finished strokes on a transparent layer bitmap sized to the view and draws them over a
 * centred background picture. A touch starts a pen or eraser action, and moves extend its path
 * with quadratic curves. Erasing goes into the layer on each move, while a pen stroke is drawn
 * into it only when the finger lifts. The layer is made on a size change or by ensureLayer. A
 * drawing handed in before the layer exists waits in savedBitmap.
 */
package nd.com.handwrite;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Free drawing board of the scrawl mode: finger strokes in the current color and size, or erased
 * with the eraser, on a transparent layer over an optional background picture.
 */
public class ChatViewScrawl extends View {
    private static final int DEFAULT_SIZE = 8;
    /**
     * Moves shorter than 2 pixels on both axes are ignored.
     */
    private static final float TOUCH_TOLERANCE = 2f;

    private Bitmap backgroundBitmap;
    /**
     * Holds every finished stroke and stays transparent where nothing is drawn, so the background
     * shows through.
     */
    private Bitmap layerBitmap;
    private Canvas layerCanvas;
    private Bitmap savedBitmap;
    private HandAction currentAction;
    private int currentColor = Color.BLACK;
    private int currentSize = DEFAULT_SIZE;
    private boolean eraser;
    /**
     * Becomes true once a pen stroke or saved drawing reaches the layer. Erasing never sets it,
     * and only clearDrawing clears it.
     */
    private boolean drawn;
    private float lastX;
    private float lastY;

    public ChatViewScrawl(Context context) {
        super(context);
    }

    public ChatViewScrawl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatViewScrawl(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setCurrentColor(int color) {
        currentColor = color;
    }

    public void setCurrentSize(int size) {
        currentSize = size;
    }

    /** 1 turns the eraser on, 0 turns it off. */
    public void setEraserModule(int module) {
        // Any value other than 1, not only 0, turns the eraser off.
        eraser = module == 1;
    }

    public void setBgBitmap(Bitmap bitmap) {
        // A null bitmap keeps the current background.
        if (bitmap != null) {
            backgroundBitmap = bitmap;
            invalidate();
        }
    }

    public void clearBackground() {
        BitmapUtils2.recycleBitmap(backgroundBitmap);
        backgroundBitmap = null;
        invalidate();
    }

    /** A drawing kept from saveState; it is put on the layer once the view has its size. */
    public void setSavedBitmap(Bitmap bitmap) {
        savedBitmap = bitmap;
        // Before layout there is no layer, so the drawing waits in savedBitmap until onSizeChanged
        // applies it.
        if (ensureLayer()) {
            applySavedBitmap();
        }
        invalidate();
    }

    public void onShow() {
        ensureLayer();
        invalidate();
    }

    public void clearDrawing() {
        if (layerBitmap != null) {
            layerBitmap.eraseColor(Color.TRANSPARENT);
        }
        savedBitmap = null;
        currentAction = null;
        drawn = false;
        // Clearing the drawing also recycles and drops the background picture.
        clearBackground();
    }

    public boolean hasDrawing() {
        // A background alone counts as content, so a board holding only a picture can be sent.
        return drawn || backgroundBitmap != null;
    }

    /** White, then the background picture, then the strokes; null before the view is laid out. */
    public Bitmap getBitmapOnSend() {
        if (getWidth() <= 0 || getHeight() <= 0) {
            return null;
        }
        Bitmap result = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // White goes underneath because the layer is transparent where nothing was drawn.
        canvas.drawColor(Color.WHITE);
        drawContent(canvas);
        return result;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A zero size keeps the existing layer.
        if (w <= 0 || h <= 0) {
            return;
        }
        Bitmap old = layerBitmap;
        layerBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        layerCanvas = new Canvas(layerBitmap);
        // The old drawing is copied to the top-left of the new layer, so parts beyond a smaller
        // view are cut off.
        if (old != null) {
            layerCanvas.drawBitmap(old, 0, 0, null);
            old.recycle();
        }
        applySavedBitmap();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawContent(canvas);
    }

    private void drawContent(Canvas canvas) {
        if (backgroundBitmap != null && !backgroundBitmap.isRecycled()) {
            // The picture is centred: an 800 pixel wide picture in a 1080 pixel wide view starts
            // at x = 140. A larger picture gets a negative offset and is cropped.
            canvas.drawBitmap(backgroundBitmap, (getWidth() - backgroundBitmap.getWidth()) / 2,
                    (getHeight() - backgroundBitmap.getHeight()) / 2, null);
        }
        if (layerBitmap != null) {
            canvas.drawBitmap(layerBitmap, 0, 0, null);
        }
        // A pen stroke in progress is drawn over the layer until the finger lifts.
        if (currentAction instanceof PenAction) {
            currentAction.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no layer to draw into yet, the touch is refused.
        if (!ensureLayer()) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The eraser is given twice the pen size, for example 16 for size 8.
                currentAction = eraser ? new EraseAction(x, y, currentSize * 2, currentColor)
                        : new PenAction(x, y, currentSize, currentColor);
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                if (currentAction != null && (Math.abs(x - lastX) >= TOUCH_TOLERANCE
                        || Math.abs(y - lastY) >= TOUCH_TOLERANCE)) {
                    // The curve uses the last point as control and ends at the midpoint, so going
                    // from (0,0) to (10,4) it ends at (5,2).
                    currentAction.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                    lastX = x;
                    lastY = y;
                    if (currentAction instanceof EraseAction) {
                        // Erasing is drawn into the layer on each move so the cleared area appears
                        // as the finger moves. A pen path is shown by onDraw until lift.
                        currentAction.draw(layerCanvas);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (currentAction != null) {
                    // The path is finished at the lift point; the action is then drawn into the
                    // layer and dropped.
                    currentAction.quadTo(lastX, lastY, x, y);
                    if (currentAction instanceof PenAction) {
                        // A tap with no movement still leaves a dot.
                        currentAction.path.lineTo(x + 0.1f, y + 0.1f);
                        // Only pen strokes mark the board as drawn.
                        drawn = true;
                    }
                    currentAction.draw(layerCanvas);
                    currentAction = null;
                }
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }

    private boolean ensureLayer() {
        // Creates the missing layer through onSizeChanged once the view has a size, and returns
        // whether a layer now exists.
        if (layerBitmap == null && getWidth() > 0 && getHeight() > 0) {
            onSizeChanged(getWidth(), getHeight(), 0, 0);
        }
        return layerBitmap != null;
    }

    private void applySavedBitmap() {
        if (savedBitmap != null && !savedBitmap.isRecycled() && layerCanvas != null) {
            layerCanvas.drawBitmap(savedBitmap, 0, 0, null);
            // The saved drawing is applied once; a later size change does not draw it again.
            savedBitmap = null;
            drawn = true;
        }
    }

    /** Pen stroke: a round stroke of the action's color and width along its path. */
    static class PenAction extends HandAction {
        PenAction(float x, float y, int strokeWidth, int color) {
            super(color);
            // The width is kept on the action and also set on its paint.
            this.strokeWidth = strokeWidth;
            path.moveTo(x, y);
            paint.setColor(color);
            paint.setStrokeWidth(strokeWidth);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeCap(Paint.Cap.ROUND);
        }

        @Override
        public void draw(Canvas canvas) {
            canvas.drawPath(path, paint);
        }
    }
}
