/*
 * ImageView that composes its image offscreen before drawing it. onSizeChanged builds three
 * view-sized bitmaps: the shape and mask are painted once from their drawables, and the third
 * holds the composite. onDraw rebuilds the composite only while the invalidated flag is set: it
 * draws the image through the image matrix, draws the mask over it, then keeps only the pixels
 * covered by the shape using DST_IN. It copies the cached composite to the screen. Detaching
 * recycles all three bitmaps and nulls their canvases, and attaching recreates them at the last
 * recorded size. The shape and mask come from styled attributes, looked up first in the skin
 * context, or from the two resource setters.
 */
package com.nd.module_im.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

import com.nd.android.skin.loader.SkinManager;
import com.nd.module_im.R;
import com.nd.sdp.android.common.res.utils.CommonSkinUtils;
import com.nd.smartcan.commons.util.logger.Logger;

/**
 * 形状蒙版imageview
 * 该控件在imageview的基础上增加蒙板和形状层
 */
@SuppressWarnings("Duplicates")
public class MaskShapImageView extends ImageView {

    private static final String TAG = MaskShapImageView.class.getSimpleName();

    /**
     * Size recorded after the canvases are built; the setters repaint at this size and
     * onAttachedToWindow recreates the bitmaps at it.
     */
    private int currentHeight, currentWidth;

    /**
     * Set by configureBitmapBounds and read right after it as the sign that a fit-centre transform
     * applies; null means the drawable is stretched to the full bounds instead.
     */
    private Matrix drawMatrix;
    /**
     * 用于绘制形状的图层画笔
     */
    private Paint maskPaint, shapePaint;
    /**
     * 清空绘制层用的模式
     */
    PorterDuffXfermode clearMode;
    /**
     * 形状层，绘制的多边形层，跟蒙版层，作用和圆角控件一样
     */
    private Canvas shapeCanvas;

    /**
     * Canvas over maskBitmap; it stays null until the view has a positive size, and after detach.
     */
    private Canvas maskCanvas;
    /**
     * 三个层按方向分别叠加，与PorterDuff.Mode.DST_IN 每个图层完成后，最小图层的就是中间层数据。只与蒙版进行相交。其他均显示蒙版数据。
     */
    private Canvas drawableCanvas;

    /**
     * Paint for composing into drawableBitmap and for copying it to the screen; it is created with
     * the canvases and, if still missing, lazily in onDraw.
     */
    private Paint drawablePaint;

    /**
     * 绘制到Canvas中的bitmap，遮罩过程Canvas需要使用Bitmap
     */
    private Bitmap shapeBitmap, maskBitmap, drawableBitmap;

    private Drawable shape;

    /**
     * 蒙版层
     */
    private Drawable mask;

    /**
     * 图形，需要在蒙版下面
     */
    private static final PorterDuffXfermode PORTER_DUFF_XFERMODE = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);

    /**
     * True while drawableBitmap must be recomposed; the invalidate override sets it, and onDraw
     * clears it only after composing with a non-null image.
     */
    private boolean invalidated = true;

    /**
     * 正方形的实现，高度=宽度
     */
    private boolean square = false;

    private boolean isShowMask = true;

    private boolean isShowShap = true;


    public MaskShapImageView(Context context) {
        super(context);
        setup(context, null, 0);
    }

    public MaskShapImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(context, attrs, 0);
    }

    public MaskShapImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setup(context, attrs, defStyle);
    }

    /**
     * Once the view is laid out, shapeBitmap is repainted with the new shape at once; before that,
     * createShapeCanvas paints it.
     */
    public void setShapeImageResource(@DrawableRes int resid) {
        shape = CommonSkinUtils.getDrawable(getContext(), resid);
        if (shapeCanvas != null && shapeBitmap != null) {
            shapeBitmap.eraseColor(Color.TRANSPARENT);
            shapePaint.reset();
            paintShapeCanvas(shapeCanvas, shapePaint, currentWidth, currentHeight);
        }
        invalidate();
    }

    /**
     * Mirrors setShapeImageResource for the mask layer: after layout, the mask bitmap is cleared
     * and repainted at the recorded size; before layout, createMaskCanvas paints it.
     */
    public void setMaskImageResource(@DrawableRes int resid) {
        mask = CommonSkinUtils.getDrawable(getContext(), resid);
        if (maskCanvas != null && maskBitmap != null) {
            maskBitmap.eraseColor(Color.TRANSPARENT);
            maskPaint.reset();
            paintMaskCanvas(maskCanvas, maskPaint, currentWidth, currentHeight);
        }
        invalidate();
    }


    public boolean isShowMask() {
        return isShowMask;
    }

    public void setShowMask(boolean showMask) {
        isShowMask = showMask;
        invalidate();
    }

    public boolean isShowShap() {
        return isShowShap;
    }

    public void setShowShap(boolean showShap) {
        isShowShap = showShap;
        invalidate();
    }

    /**
     * 初始化一些画笔
     * @param context
     * @param attrs
     * @param defStyle
     */
    private void setup(final Context context, final AttributeSet attrs, final int defStyle) {

        if (null != attrs) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ShaderImageView, defStyle, 0);

            /*创建形状图*/
            TypedValue value = new TypedValue();
            a.getValue(R.styleable.ShaderImageView_siShape, value);
            Drawable shape_value = null;
            // A missing skin context or resource throws here; the exception is swallowed, and the
            // drawable then comes from the TypedArray instead.
            try {
                shape_value = SkinManager.getInstance().getSystemSkinContext().getDrawable(value.resourceId);
            } catch (Exception e) {
            }
            if (null == shape_value) {
                shape = a.getDrawable(R.styleable.ShaderImageView_siShape);
            } else {
                shape = shape_value;
            }

            /*创建蒙版*/
            // 先从SystemSkinContext获取资源，获取不到再从TypedArray获取
            TypedValue value1 = new TypedValue();
            a.getValue(R.styleable.ShaderImageView_siMask, value1);
            Drawable mask_value = null;
            try {
                mask_value = SkinManager.getInstance().getSystemSkinContext().getDrawable(value1.resourceId);
            } catch (Exception e) {
            }
            if (null == mask_value) {
                mask = a.getDrawable(R.styleable.ShaderImageView_siMask);
            } else {
                mask = mask_value;
            }
            a.recycle();
        }


        // A view whose scale type is FIT_CENTER, which is also ImageView's default, is switched to
        // CENTER_CROP; any other scale type is kept.
        if (getScaleType() == ScaleType.FIT_CENTER) {
            setScaleType(ScaleType.CENTER_CROP);
        }

        /*初始化Paint*/
        shapePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        shapePaint.setColor(Color.BLACK);

        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        maskPaint.setColor(Color.BLACK);

        clearMode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
    }

    /**
     * Every repaint request also marks the composite stale, so the setters and image changes that
     * call invalidate force onDraw to recompose rather than reuse the cached bitmap.
     */
    @Override
    public void invalidate() {
        invalidated = true;
        super.invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The shape pass also creates drawableBitmap, so both layers exist before currentWidth and
        // currentHeight are recorded for later repaints.
        createShapeCanvas(w, h, oldw, oldh);
        createMaskCanvas(w, h, oldw, oldh);
        currentHeight = h;
        currentWidth = w;
    }

    /**
     * 创建蒙版画布
     * @param w
     * @param h
     * @param oldw
     * @param oldh
     */
    private void createMaskCanvas(int w, int h, int oldw, int oldh) {

    	boolean sizeChanged = (w != oldw) || (h != oldh);
        final boolean dimensionsValid = w > 0 && h > 0;
        // Builds a new bitmap only on first use or on a size change, and never for a zero or
        // negative size, so a view that is not yet laid out keeps null canvases.
        if (dimensionsValid && (maskCanvas == null || sizeChanged)) {

            maskCanvas = new Canvas();

            try {
                maskBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                Logger.w(TAG,"createMaskCanvas w="+w+",h="+h+",oldw="+oldw+",oldh="+oldh);
                // If allocation runs out of memory, a half-size bitmap is used instead; the mask
                // is still painted with the full w and h, so only its top-left quarter lands on
                // the bitmap.
                maskBitmap = Bitmap.createBitmap(w / 2, h / 2, Bitmap.Config.ARGB_8888);
            }
            maskCanvas.setBitmap(maskBitmap);

            maskPaint.reset();
            paintMaskCanvas(maskCanvas, maskPaint, w, h);
        }
    }

    /**
     * 动态绘制蒙版图形
     */
    protected void paintMaskCanvas(Canvas maskCanvas, Paint maskPaint, int w, int h) {
        if (mask != null) {
            if (mask instanceof BitmapDrawable) {
                Matrix transform = configureBitmapBounds(mask, w, h);
                // drawMatrix is null when configureBitmapBounds returned the identity, that is
                // when the intrinsic size is unknown or equals the view size; the code then falls
                // through and stretches the mask to w x h.
                if (drawMatrix != null) {
                    // Restoring to the saved count removes the concatenated transform, so it does
                    // not stay on the shared mask canvas for later repaints.
                    final int mContentSaveCount = maskCanvas.getSaveCount();
                    maskCanvas.save();
                    maskCanvas.concat(transform);
                    mask.draw(maskCanvas);
                    maskCanvas.restoreToCount(mContentSaveCount);
                    return;
                }
            }
            mask.setBounds(0, 0, w, h);
            mask.draw(maskCanvas);
        }
    }

    /**
     * 创建shape层画布
     * @param w
     * @param h
     * @param oldw
     * @param oldh
     */
    private void createShapeCanvas(int w, int h, int oldw, int oldh) {
        final boolean sizeChanged = (w != oldw) || (h != oldh);
        final boolean dimensionsValid = w > 0 && h > 0;
        // Same rule as for the mask: allocation happens only with a valid size and when the canvas
        // is missing or the size has changed.
        if (dimensionsValid && (shapeCanvas == null || sizeChanged)) {
            shapeCanvas = new Canvas();

            try {
                shapeBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                Logger.w(TAG,"createShapeCanvas w="+w+",h="+h+",oldw="+oldw+",oldh="+oldh);
                shapeBitmap = Bitmap.createBitmap(w / 2, h / 2, Bitmap.Config.ARGB_8888);
            }
            shapeCanvas.setBitmap(shapeBitmap);

            shapePaint.reset();
            paintShapeCanvas(shapeCanvas, shapePaint, w, h);

            /*绘制结果图和shape层的画布*/
            // Catch OOM and fall back to a half-size bitmap
            drawableCanvas = new Canvas();
            try {
                drawableBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                drawableBitmap = Bitmap.createBitmap(w / 2, h / 2,Bitmap.Config.ARGB_8888);
            }
            drawableCanvas.setBitmap(drawableBitmap);
            drawablePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // A new composite bitmap starts empty, so the next onDraw must compose it.
            invalidated = true;
        }
    }

    /**
     * 绘制Shape图层,也就是蒙版跟图片相交部分的镂空层
     */
    protected void paintShapeCanvas(Canvas canvas, Paint paint, int w, int h) {
        if (shape != null) {
            if (shape instanceof BitmapDrawable) {
                Matrix transform = configureBitmapBounds(shape, w, h);
                if (drawMatrix != null) {
                    final int mContentSaveCount = canvas.getSaveCount();
                    canvas.save();
                    canvas.concat(transform);
                    shape.draw(canvas);
                    canvas.restoreToCount(mContentSaveCount);
                    return;
                }
            }
            shape.setBounds(0, 0, w, h);
            shape.draw(canvas);
        }
    }

    /**
     * Sets drawMatrix to null first. Returns the identity matrix when the intrinsic size is unknown or
     * already equals the target. Otherwise it sets the drawable to its intrinsic bounds and
     * returns a fit-centre matrix, also kept in drawMatrix: a 100x50 drawable in a 200x200 view gives scale min(2, 4) = 2,
     * dx = 0 and dy = 50.
     */
    private Matrix configureBitmapBounds(Drawable drawable, int width, int height) {
        drawMatrix = null;
        final Matrix transform = new Matrix();
        final int dwidth = drawable.getIntrinsicWidth();
        final int dheight = drawable.getIntrinsicHeight();
        final boolean sizeSame = width == dwidth && height == dheight;
        // We need to do the scaling ourself, so have the drawable use its native size.
        if (dwidth <= 0 || dheight <= 0 || sizeSame) {
            return transform;
        }

        // Fit fully within bounds and keep aspect ratio.
        drawable.setBounds(0, 0, dwidth, dheight);
        final float scale1 = (float) width / (float) dwidth;
        final float scale2 = (float) height / (float) dheight;
        final float scale = Math.min(scale1, scale2);

        // Adding 0.5 and truncating rounds the offsets to whole pixels, so the scaled bitmap is
        // centred on pixel boundaries.
        final float dx = (int) ((width - dwidth * scale) * 0.5f + 0.5f);
        final float dy = (int) ((height - dheight * scale) * 0.5f + 0.5f);
        transform.setScale(scale, scale);
        transform.postTranslate(dx, dy);
        drawMatrix = transform;
        return transform;
    }

    /**
     * 萃取流程，1，把蒙版涂到绘制视图上，2 把抠养抠成我们想要的形状。
     * @param canvas
     */
    @Override protected void onDraw(Canvas canvas) {
        if (!isInEditMode()) {
            // The draw goes into an offscreen layer that the finally block restores, even when
            // composition throws.
            int count = canvas.saveLayer(0, 0, getWidth(), getHeight(), null,
                    Canvas.ALL_SAVE_FLAG);
            try {
                if (invalidated) {
                    if (null == drawablePaint) {
                        drawablePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    }
                    // The CLEAR mode wipes the previous composite, so the stale image, mask and
                    // shape pixels don't blend into the new frame.
                    drawablePaint.setXfermode(clearMode);
                    drawableCanvas.drawPaint(drawablePaint);
                    Drawable drawable = getDrawable();
                    if (drawable != null) {
                        // The flag is cleared only when an image exists; with no image it stays
                        // set, and the check below skips the final copy, so the view draws
                        // nothing.
                        invalidated = false;
                        Matrix imageMatrix = getImageMatrix();
                        if (imageMatrix == null) {
                            drawable.draw(drawableCanvas);
                        } else {
                            final int drawableSaveCount = drawableCanvas.getSaveCount();

                            drawableCanvas.save();
                            // The image matrix carries the scale type, for example the CENTER_CROP
                            // set in setup, so the composite matches how a plain ImageView would
                            // place the image.
                            drawableCanvas.concat(imageMatrix);
                            drawable.draw(drawableCanvas);
                            drawableCanvas.restoreToCount(drawableSaveCount);
                        }
                        drawablePaint.reset();
                        // Filtering is off because the layer bitmaps are drawn 1:1 at the origin.
                        drawablePaint.setFilterBitmap(false);

                        if (mask != null && maskBitmap != null && isShowMask) {
                            drawablePaint.setXfermode(null);
                            // With a null xfermode the mask is drawn over the image in source-over
                            // mode, so opaque mask pixels cover the image beneath them.
                            drawableCanvas.drawBitmap(maskBitmap, 0, 0, drawablePaint);
                        }

                        if (isShowShap) {
                            // DST_IN keeps each composite pixel scaled by the shape's alpha: where
                            // the shape is fully transparent the pixel is removed, and where it is
                            // opaque the pixel is kept unchanged.
                            drawablePaint.setXfermode(PORTER_DUFF_XFERMODE);
                            drawableCanvas.drawBitmap(shapeBitmap, 0, 0, drawablePaint);
                        }
                    }
                }
                // When nothing is stale the cached composite is drawn directly, so repaints
                // without invalidate() skip the whole composition.
                if (!invalidated) {
                    drawablePaint.setXfermode(null);
                    canvas.drawBitmap(drawableBitmap, 0, 0, drawablePaint);
                }
            } catch (Exception e) {
                String string = "Exception occured while drawing " + getId();
                Logger.d(TAG, string + e.toString());
                e.printStackTrace();
            } finally {
                canvas.restoreToCount(count);
            }
        } else {
            super.onDraw(canvas);
        }
    }

    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Square mode trims the measured size to its smaller side: 200 x 120 becomes 120 x 120.
        if (square) {
            int width = getMeasuredWidth();
            int height = getMeasuredHeight();
            int csize = Math.min(width, height);
            setMeasuredDimension(csize, csize);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Passing the current size as both the old and the new size makes sizeChanged false, so
        // the canvases are rebuilt only because they are null, and only if a positive size was
        // recorded earlier.
        if ( shapeCanvas == null || maskCanvas == null || drawableCanvas == null ) {
            //画布尚未创建或在detach时已释放，按当前尺寸重新创建
            createShapeCanvas(currentWidth, currentHeight, currentWidth, currentHeight);
            createMaskCanvas(currentWidth, currentHeight, currentWidth, currentHeight);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Each canvas is dropped with its bitmap, so the null checks in onAttachedToWindow and in
        // the setters see that the layer must be rebuilt.
        if (shapeBitmap != null) {
            shapeCanvas = null;
            shapeBitmap.recycle();
            shapeBitmap = null;
        }

        if (maskBitmap != null) {
            maskCanvas = null;
            maskBitmap.recycle();
            maskBitmap = null;
        }

        if (drawableBitmap != null) {
            drawableCanvas = null;
            drawableBitmap.recycle();
            drawableBitmap = null;
        }

        super.onDetachedFromWindow();
    }

}
