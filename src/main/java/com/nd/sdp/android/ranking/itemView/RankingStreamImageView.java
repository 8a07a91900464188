/*
 * Image view whose height follows its width at a fixed ratio and which paints a supplied bitmap
 * itself. The bitmap is stretched into a width by width/RADIO box with rounded top corners and
 * square bottom corners. The bitmap arrives through setTopRoundRecBmp, and onDraw paints nothing
 * until a non-empty one is set.
 */
package com.nd.sdp.android.ranking.itemView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nd.sdp.android.ranking.R;

public class RankingStreamImageView extends ImageView{
    private Bitmap mBmpSrc;
    /**
     * Width-to-height ratio, so height equals width divided by 0.865.
     */
    private static final float RADIO=0.865F;
    public RankingStreamImageView(Context context) {
        super(context);
    }
    
    public RankingStreamImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RankingStreamImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        // For example, 173 px of width with no padding gives 173 / 0.865 = 200, and the added 0.5
        // rounds to the nearest pixel.
        int height = (int)(width / RankingStreamImageView.RADIO + getPaddingTop() + getPaddingBottom()+0.5F);
         
        // Height is forced EXACTLY, whatever height spec the parent passed.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height,
                MeasureSpec.EXACTLY));
    }
    
    public void setTopRoundRecBmp(Bitmap bmp) {
        // Only stores the bitmap; it is painted on the next onDraw.
        mBmpSrc = bmp;
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        if (mBmpSrc == null || mBmpSrc.getHeight() ==0 || mBmpSrc.getWidth() == 0) {
            return;
        }
        
        // A new masked bitmap is built on every draw.
        Bitmap mNewBtp=createRoundCornerImage(mBmpSrc);
        canvas.drawBitmap(mNewBtp, 0, 0, null);
    }
    
    private Bitmap createRoundCornerImage(Bitmap source) {
        // Derived from getWidth alone, ignoring padding, so it matches the measured height only
        // when vertical padding is zero.
        int iTargetHeight = (int)(getWidth()/RankingStreamImageView.RADIO);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Bitmap target = Bitmap.createBitmap(getWidth(), iTargetHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(target);
        
        RectF rectSource = new RectF(0, 0, getWidth(), iTargetHeight);
        int iRadius = (int)getResources().getDimension(R.dimen.ranking_dimen_dip2);
        // The rounded rectangle forms the mask, and the patch below covers the bottom radius band
        // so the lower corners stay square.
        canvas.drawRoundRect(rectSource, iRadius, iRadius, paint);
        RectF rectPatch = new RectF(0, iTargetHeight-iRadius, getWidth(), iTargetHeight);
       
        canvas.drawRect(rectPatch, paint);
        // SRC_IN keeps source pixels only where the mask is opaque, so the source, scaled into
        // rectSource, takes the mask's shape.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(source, null, rectSource, paint);
        return target;
    }
}
