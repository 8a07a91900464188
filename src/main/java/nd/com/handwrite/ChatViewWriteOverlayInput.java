package nd.com.handwrite;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Transparent pad over the handwriting canvas where one glyph is written large. When the finger
 * has been up for FINISH_DELAY ms the strokes are handed over as a bitmap the size of the pad
 * plus their points, and the pad is cleared for the next glyph.
 */
public class ChatViewWriteOverlayInput extends View {
    /** Pause after the last stroke that ends a glyph. */
    static final long FINISH_DELAY = 800L;
    private static final int DEFAULT_SIZE = 45;
    private static final float TOUCH_TOLERANCE = 2f;

    public interface DrawFinishListener {
        void onDrawFinish(Bitmap bitmap, List<List<PathPoint>> paths);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable finishTask = new Runnable() {
        @Override
        public void run() {
            finishDraw();
        }
    };
    private final List<List<PathPoint>> paths = new ArrayList<List<PathPoint>>();
    private final List<Path> strokes = new ArrayList<Path>();
    private List<PathPoint> currentPoints;
    private Path currentPath;
    private Paint paint;
    private int size = DEFAULT_SIZE;
    private float lastX;
    private float lastY;
    private DrawFinishListener drawFinishListener;

    public ChatViewWriteOverlayInput(Context context) {
        super(context);
        init();
    }

    public ChatViewWriteOverlayInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(size);
    }

    public void setOnDrawFinishListener(DrawFinishListener listener) {
        drawFinishListener = listener;
    }

    /** Stroke width on the pad, in pixels. */
    public void setSeize(int size) {
        this.size = size;
        paint.setStrokeWidth(size);
    }

    public int getSeize() {
        return size;
    }

    /** Starts the pad empty each time the board is shown. */
    public void onShow() {
        clear();
    }

    public void release() {
        clear();
    }

    private void clear() {
        handler.removeCallbacks(finishTask);
        paths.clear();
        strokes.clear();
        currentPoints = null;
        currentPath = null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (Path path : strokes) {
            canvas.drawPath(path, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                handler.removeCallbacks(finishTask);
                currentPath = new Path();
                currentPath.moveTo(x, y);
                strokes.add(currentPath);
                currentPoints = new ArrayList<PathPoint>();
                currentPoints.add(new PathPoint(x, y, size, 0));
                paths.add(currentPoints);
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                if (currentPath != null) {
                    float dx = x - lastX;
                    float dy = y - lastY;
                    if (Math.abs(dx) >= TOUCH_TOLERANCE || Math.abs(dy) >= TOUCH_TOLERANCE) {
                        currentPath.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                        currentPoints.add(new PathPoint(x, y, size, (float) Math.sqrt(dx * dx + dy * dy)));
                        lastX = x;
                        lastY = y;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (currentPath != null) {
                    currentPath.lineTo(x + 0.1f, y + 0.1f);
                    currentPath = null;
                    currentPoints = null;
                    handler.postDelayed(finishTask, FINISH_DELAY);
                }
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }

    /**
     * Renders the strokes black on a transparent bitmap the size of the pad and hands it over with
     * a copy of the points; an unmeasured pad or no strokes hand over nothing.
     */
    void finishDraw() {
        handler.removeCallbacks(finishTask);
        if (paths.isEmpty() || getWidth() <= 0 || getHeight() <= 0) {
            clear();
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (Path path : strokes) {
            canvas.drawPath(path, paint);
        }
        List<List<PathPoint>> result = new ArrayList<List<PathPoint>>(paths);
        clear();
        if (drawFinishListener != null) {
            drawFinishListener.onDrawFinish(bitmap, result);
        }
    }
}
