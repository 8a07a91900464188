/*
 * Lays out a stack of handwritten items (glyph bitmaps, spaces and line breaks) in rows and
 * renders them as an image to send. Callers push items with addText, which rejects an item when
 * the layout has no room, and pop them with removeLast. Each change posts an invalidate, and
 * onDraw reruns drawTexts, which recomputes the cursorX, cursorY and rowCount that the next
 * addText check reads. A Timer task toggles showCursor to blink the caret. getBitmapOnSend renders
 * the same layout off screen and crops it, or rebuilds it as one scaled row with getBigBitmap,
 * while saveState and restoreState carry items and cursor through a Bundle.
 */
package nd.com.handwrite;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Stack;
import java.util.Timer;
import java.util.TimerTask;

public class ChatViewWrite extends View {
    /**
     * Optional image drawn centered behind the text; when it is null or recycled, the view fills
     * with defaultColor instead.
     */
    private Bitmap backgroundBitmap;
    /**
     * Items in insertion order; drawTexts walks them front to back and removeLast pops the newest.
     */
    private Stack<ChatWriteHandText> handTexts;

    //大小相关
    private int rowSpacing;//行之间的间隔
    private int charSpace;//字符之间的间隔
    private int skipWidth;//空格的宽度
    private int cellSize;//一个格子的大小

    private Rect padding;//左上右边距, 底边距

    private int cursorColor;//光标颜色
    private int defaultColor;//默认背景颜色
    /**
     * Pen position where the next item would go, as left by the last drawTexts pass; addText reads
     * it between draws, so it is only as fresh as the latest layout.
     */
    private float cursorX;//光标的位置
    private float cursorY;
    /**
     * Index of the last row used in the latest layout; 0 means no ENTER and no wrap, which
     * getBitmapOnSend treats as single-line content.
     */
    private int rowCount;//行数
    boolean showCursor;//绘制光标

    private CursorBlinkTask cursorTask;
    private Timer cursorTimer;
    private Paint paint;//画图的笔

    private static final String KEY_STACKS = "STACKS";
    private static final String KEY_TOP = "TOP";
    private static final String KEY_LEFT = "LEFT";
    private static final String KEY_ROW = "ROW";

    public ChatViewWrite(Context context) {
        super(context);
        this.padding = new Rect(15, 31, 15, 20);
        this.cursorColor = 0xff00ff00;
        this.defaultColor = Color.WHITE;
        init();
    }

    public ChatViewWrite(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.padding = new Rect(15, 31, 15, 20);
        this.cursorColor = 0xff00ff00;
        this.defaultColor = Color.WHITE;
        init();
    }

    public ChatViewWrite(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.padding = new Rect(15, 31, 15, 20);
        this.cursorColor = 0xff00ff00;
        this.defaultColor = Color.WHITE;
        init();
    }

    private void init() {
        initSizes();
        initPaint();
    }

    /**
     * All sizes scale with screen width and replace the padding set in the constructor; for a
     * 1080-pixel-wide screen, cellSize is 154, skipWidth 90, charSpace 90/12 = 7, rowSpacing 28,
     * and padding 22 left and right, 30 top and bottom.
     */
    private void initSizes() {
        Resources res = getContext().getResources();
        int pixWidth = res.getDisplayMetrics().widthPixels;

        rowSpacing = 25;
        charSpace = 5;
        cellSize = pixWidth / 7;
        skipWidth = pixWidth / 12;
        charSpace = skipWidth / 12;
        rowSpacing = charSpace * 4;
        padding = new Rect(pixWidth / 48, pixWidth / 36, pixWidth / 48, pixWidth / 36);
        // Starts the caret at the top-left content corner, so addText has a position to check
        // before the first layout has run.
        cursorX = padding.left;
        cursorY = padding.top;
    }

    private void initPaint() {
        paint = new Paint();
        paint.setColor(defaultColor);
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);

        // The item stack is created here, so init must run before any add, remove or draw.
        handTexts = new Stack<ChatWriteHandText>();
    }

    /**
     * The caret starts hidden; the task first fires after 100 ms and then flips visibility every
     * second on the Timer's own thread.
     */
    private void startCursorTimer() {
        showCursor = false;
        cursorTimer = new Timer();
        cursorTask = new CursorBlinkTask();
        cursorTimer.schedule(cursorTask, 100L, 1000L);
    }

    public void startCursor() {
        // A repeat call does nothing while a timer exists; release clears the timer so the next
        // call starts a fresh one.
        if (cursorTimer == null) startCursorTimer();
    }

    /**
     * Adds a text item; returns false when there is no room left for it.
     */
    public boolean addText(ChatWriteHandText handText) {
        // A null item is ignored and still reports success.
        if (handText != null) {
            switch (handText.getType()) {
                case TEXT:
                {
                    // A glyph that will not fit on the current row is accepted only if there is
                    // room for one more row below; spaces follow the same rule, while ENTER always
                    // needs that extra row.
                    if (isOverWidth(handText.getBitmap().getWidth())){
                        if (isOverHeight()) return false;
                    }
                    break;
                }
                case SKIP:
                {
                    if (isOverWidth(skipWidth)){
                        if (isOverHeight()) return false;
                    }
                    // Adding a space makes the caret visible at once, ahead of the blink timer.
                    showCursor = true;
                    break;
                }
                case ENTER:
                {
                    if (isOverHeight()) return false;
                    break;
                }
            }
            handTexts.add(handText);
            refresh("addText");
        }
        return true;
    }

    /**
     * @return true  超过或正好达到边界
     */
    private boolean isOverWidth(int addingWidth) {
        // Measures from cursorX, counting right padding and one gap; e.g. with view width 1080,
        // cursorX 1000, item width 60, padding 22 and gap 7, 1000+60+22+7 = 1089 >= 1080, so the
        // item must wrap.
        return (cursorX + addingWidth + padding.right + charSpace) >= getWidth();
    }

    private boolean isOverHeight() {
        // True when the view cannot fit two more cells plus spacing below cursorY; e.g. cursorY
        // 30, cellSize 154 and rowSpacing 28 need a height of at least 366.
        return cursorY + cellSize*2 + rowSpacing > getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawBackground(canvas);
        drawTexts(canvas, true);
    }

    /**
     * 绘制背景
     */
    protected void drawBackground(Canvas canvas) {
        // A recycled bitmap cannot be drawn, so the code falls back to the plain color; a bitmap
        // larger than the view gets negative offsets and is clipped evenly on both sides.
        if (backgroundBitmap != null && !backgroundBitmap.isRecycled())
            canvas.drawBitmap(backgroundBitmap, (getWidth() - backgroundBitmap.getWidth())/2, (getHeight() - backgroundBitmap.getHeight())/2, null);
        else
            canvas.drawColor(defaultColor);
    }

    /**
     * Lays the items out left to right with wrapping and draws them. cursorX and cursorY are
     * written after every item, so isOverWidth inside the loop measures from the current dx; the
     * final pen position and rowCount are left for addText and getBitmapOnSend.
     */
    protected void drawTexts(Canvas canvas, boolean isNeedDrawCursor) {
        int row = 0;
        int dx = padding.left;//x轴坐标
        int dy = padding.top;
        int size = handTexts.size();

        // Reset before the loop so the first isOverWidth check measures from the left padding
        // rather than a stale position.
        cursorX = dx;
        cursorY = dy;

        for (int i = 0; i < size; i++) {
            ChatWriteHandText handText = handTexts.get(i);
            switch (handText.getType()) {
                case ENTER:
                    // A line break starts a new row at the left padding and takes no width itself.
                    row++;
                    dy = rowTop(row);
                    dx = padding.left;
                    break;

                case TEXT:
                    Matrix m = new Matrix();
                    Bitmap bitmap = handText.getBitmap();
                    if (bitmap != null) {
                        // Wraps before drawing when the glyph would cross the right edge.
                        if (isOverWidth(bitmap.getWidth())) {
                            dx = padding.left;
                            row++;
                            dy = rowTop(row);
                        }
                        // Centers the glyph vertically in its cell; e.g. a cell of 154 and a glyph
                        // 100 high give an offset of 27 below the row top.
                        m.postTranslate(dx, dy + (cellSize - bitmap.getHeight()) / 2);
                        canvas.drawBitmap(bitmap, m, paint);
                        dx += bitmap.getWidth() + charSpace;
                    }
                    break;

                case SKIP:
                    // A space that would overflow only moves the pen to the next row; its width is
                    // not added there, so the wrapped row starts flush left.
                    if (isOverWidth(skipWidth)) {
                        dx = padding.left;
                        row++;
                        dy = rowTop(row);
                    }
                    else {
                        dx += skipWidth + charSpace;
                    }
                    break;
            }
            cursorX = dx;
            cursorY = dy;

        }
        // The caret is a vertical line one cell tall at the final pen position; paint keeps
        // cursorColor after this.
        if (isNeedDrawCursor && showCursor) {
            paint.setColor(cursorColor);
            canvas.drawLine(dx, dy, dx, dy + cellSize, paint);
        }
        rowCount = row;
    }

    private int rowTop(int row) {
        // Example: with padding.top 30, cellSize 154 and rowSpacing 28, row 2 starts at 30 + 182*2
        // = 394.
        return padding.top + (cellSize + rowSpacing) * row;
    }

    public void clearAll() {
        if (handTexts.size() > 0) {
            // Items are dropped without recycling their bitmaps; the background goes to
            // BitmapUtils2.recycleBitmap and its reference is cleared, so drawBackground falls
            // back to the plain color.
            handTexts.clear();
        }
        BitmapUtils2.recycleBitmap(backgroundBitmap);
        backgroundBitmap = null;
        refresh("removeAllText");
    }

    public ChatWriteHandText removeLast() {
        ChatWriteHandText handText = null;
        if (handTexts.size() > 0) {
            // Pops the newest item and returns it, or returns null when the stack is empty.
            handText = handTexts.remove(handTexts.size() - 1);
            refresh("removeCaretText");
        }
        return handText;
    }


    /**
     * 制作最终图片
     * 发出去的图片背景是白色的, 不管本应用的背景是什么
     */
    public Bitmap getBitmapOnSend() {
        Bitmap resultBitmap = null;
        try {
            // Renders at view size so the layout matches the screen; drawTexts here also refreshes
            // the cursorY and rowCount used for cropping below.
            resultBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(resultBitmap);
            PaintFlagsDrawFilter pfd = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
            canvas.setDrawFilter(pfd);


            canvas.drawColor(defaultColor);//背景是白色
            drawBackground(canvas);

            // With no items the layout pass is skipped, so rowCount and cursorY keep their values
            // from the last onDraw.
            if (handTexts.size() > 0) {
                drawTexts(canvas, false);
            }

            //没有背景图片时处理裁剪大小之类
            if (backgroundBitmap == null || backgroundBitmap.isRecycled()) {
                if (rowCount == 0) {
                    resultBitmap = getBigBitmap();
                }
                else {
                    //高度为最底下一个字+底部边距
                    int resultHeight = (int) Math.min(resultBitmap.getHeight(), cursorY + cellSize + rowSpacing);
                    resultBitmap = Bitmap.createBitmap(resultBitmap, 0, 0,
                               resultBitmap.getWidth(), resultHeight);
                }
            }
        }
        catch (OutOfMemoryError e) {
            // On memory exhaustion, requests a collection, shows a toast and returns null, so
            // callers must handle a null image.
            e.printStackTrace();
            System.gc();
            BitmapUtils2.showToastResId(getContext(), R.string.im_chat_hand_write_low_memory_send);
            resultBitmap = null;
        }
        return resultBitmap;
    }

    /**
     * 制作一行字文件的方法, 字在一行里, 不像上面
     * 文件宽为屏幕宽
     * 高为字的高度
     * 背景色为白色
     */
    private Bitmap getBigBitmap() {
        //将handText去掉不是文本的尾巴
        int hintTextSize = handTexts.size();
        // Removes trailing spaces and line breaks from the view's own stack, not a copy, so they
        // also vanish from the screen; the loop stops at the last glyph.
        for (int i = hintTextSize - 1; i >= 0; i--) {
            if (handTexts.get(i).getType() != ChatWriteTextType.TEXT) {
                handTexts.remove(i);
            }
            else {
                break;
            }
        }

        // Sums item widths with one gap between neighbours; glyph 100, space 90 and glyph 120 with
        // gap 7 give 100 + 97 + 127 = 324.
        float execpScale = 0;//实际得出来行宽
        int maxHeight = 0;
        // 因为是一行, 最大高度为字的高度
        for (ChatWriteHandText handText : handTexts) {
            int execWidth;
            if (handText.getType() == ChatWriteTextType.TEXT) {
                execWidth = handText.getBitmap().getWidth();
                maxHeight = Math.max(maxHeight, handText.getBitmap().getHeight());
            }
            else {
                execWidth = skipWidth;
            }

            if (execpScale == 0) {
                execpScale += execWidth;
                continue;
            }
            execpScale += (execWidth + charSpace);
        }

        // Target row width leaves one gap on each side; e.g. 1080 - 14 = 1066.
        int realScreenWidth = getResources().getDisplayMetrics().widthPixels - charSpace*2;//留两边空白

        // Scales the row to fill that width: 1066/324 ≈ 3.29, so glyphs 150 high become 493 high.
        float scaleByFill = realScreenWidth/(1*execpScale);
        int bitmapHeight = (int) (maxHeight*scaleByFill);//新的行高
        // A short row would grow taller than it is wide, so the height is capped at the row width
        // and the scale is recomputed from maxHeight; e.g. a single 50x150 glyph would scale by
        // 21.3 to a height of 3198, so the height becomes 1066 and the scale 1066/150 ≈ 7.1.
        if (bitmapHeight > realScreenWidth) {//变换后行高超过行宽了
            bitmapHeight = realScreenWidth;//行高限制为行宽
            scaleByFill = realScreenWidth/(1.0f*maxHeight);
        }

        int resultCharSpace = (int) (charSpace*scaleByFill);

        Bitmap resultBitmap = Bitmap.createBitmap(getResources().getDisplayMetrics().widthPixels, bitmapHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(resultBitmap);
        canvas.drawColor(Color.WHITE);//背景是白色
        PaintFlagsDrawFilter pfd = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        canvas.setDrawFilter(pfd);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);

        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode reads only the icon's dimensions so the node can be sized to a quarter;
        // the second decode loads the pixels, which are then scaled to that size.
        options.inJustDecodeBounds = true;
        Bitmap nodeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.im_chat_doodle_icon_node, options);
        int nodeWidth = options.outWidth/4;
        int nodeHeight = options.outHeight/4;
        Rect nodeRect = new Rect(0, 0, nodeWidth, nodeHeight);
        nodeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.im_chat_doodle_icon_node);
        nodeBitmap = Bitmap.createScaledBitmap(nodeBitmap, nodeWidth, nodeHeight, true);

        // Each item gets the full row height and a slot scaled from its width, with half a scaled
        // gap on each side; the item receives the slot via setDrawArea and is drawn by
        // drawBitmapByPath with the node icon.
        int left = resultCharSpace/2;
        for (ChatWriteHandText handText : handTexts) {
            Rect textDrawArea = new Rect();

            textDrawArea.left = left;
            textDrawArea.top = 0;
            textDrawArea.bottom = bitmapHeight;

            if (handText.getType() == ChatWriteTextType.TEXT) {
                textDrawArea.right = left + (int) (handText.getBitmap().getWidth()*scaleByFill);
            }
            else {
                textDrawArea.right = left + (int) (skipWidth*scaleByFill);
            }

            handText.setDrawArea(textDrawArea);
            handText.drawBitmapByPath(canvas, nodeBitmap, nodeRect, paint);
            left = textDrawArea.right + resultCharSpace/2;
        }

        nodeBitmap.recycle();
        return resultBitmap;
    }

    /**
     * 资源回收
     */
    public void release() {
        // Resets the caret, recycles the background and every item bitmap still on the stack, and
        // stops the blink timer so startCursor can create a new one.
        BitmapUtils2.recycleBitmap(backgroundBitmap);
        backgroundBitmap = null;

        cursorX = padding.left;//坐标复原
        cursorY = padding.top;

        for (ChatWriteHandText handText : handTexts) {
            Bitmap bitmap = handText.getBitmap();
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        handTexts.clear();

        if (cursorTimer != null) {
            cursorTimer.cancel();
            cursorTimer = null;
        }

        cursorTask = null;
    }

    public void setBgBitmap(Bitmap aBitmap) {
        // A null bitmap is ignored and the current background stays.
        if (aBitmap != null) {
            backgroundBitmap = aBitmap;
            refresh("setBgBitmap");
        }
    }

    /**
     * 通知刷新
     */
    private void refresh(String where) {
        // postInvalidate can be called from the Timer thread, so the blink task and UI callers
        // share this path; the label does not change the result.
        this.postInvalidate();
    }

    class CursorBlinkTask extends TimerTask {
        @Override
        public void run() {
            // Runs on the Timer thread; each tick inverts showCursor and requests a redraw, in
            // which drawTexts reads the flag.
            if (showCursor) {
                showCursor = false;
            }
            else {
                showCursor = true;
            }
            refresh("mDrawCursorTimer");
        }
    }

    public boolean hasContent() {
        // Only glyphs or a background count as content; a stack holding only spaces and line
        // breaks reports false.
        for (ChatWriteHandText handText : handTexts) {
            if (handText.getType() == ChatWriteTextType.TEXT) {
                return true;
            }
        }
        return backgroundBitmap != null;
    }

    public void saveState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Items are stored only when present, so restoring an empty save leaves the current
            // stack untouched; row and cursor values are always stored.
            if (!handTexts.isEmpty()) {
                ArrayList<ChatWriteHandText> stacks = new ArrayList<ChatWriteHandText>();
                stacks.addAll(handTexts);
                savedInstanceState.putParcelableArrayList(KEY_STACKS, stacks);
            }
            savedInstanceState.putInt(KEY_ROW, this.rowCount);
            savedInstanceState.putFloat(KEY_TOP, this.cursorY);
            savedInstanceState.putFloat(KEY_LEFT, this.cursorX);

        }
    }

    public void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Values are written back without a redraw; the next onDraw recomputes cursor and row
            // from the restored items.
            if (savedInstanceState.containsKey(KEY_ROW)) {
                this.rowCount = savedInstanceState.getInt(KEY_ROW);
                this.cursorX = savedInstanceState.getFloat(KEY_LEFT);
                this.cursorY = savedInstanceState.getFloat(KEY_TOP);
            }

            if (savedInstanceState.containsKey(KEY_STACKS)) {
                this.handTexts.clear();
                ArrayList<ChatWriteHandText> texts = savedInstanceState.getParcelableArrayList(KEY_STACKS);
                this.handTexts.addAll(texts);
            }
        }
    }
}
