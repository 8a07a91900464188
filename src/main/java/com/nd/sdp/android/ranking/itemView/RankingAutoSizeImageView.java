/*
 * An ImageView that sizes one side from the other by an aspect ratio, and that paints only a
 * supplied bitmap with rounded top corners. When the height is wrap_content, onMeasure takes the
 * ranking_image_show_ratio attribute if it parses, or else the drawable's intrinsic width over
 * height, and fixes the height from the width. Otherwise, when the width is wrap_content, it fixes
 * the width from the height using only the drawable ratio. onDraw never calls the ImageView
 * drawing, so only a bitmap given to setTopRoundRecBmp is ever painted.
 */
package com.nd.sdp.android.ranking.itemView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nd.sdp.android.ranking.R;

public class RankingAutoSizeImageView extends ImageView {
    /**
     * Set to true during measuring and never reset to false.
     */
    private boolean widthWrapContent;
    private boolean heightWrapContent;
    /**
     * Non-null only between obtainStyledAttributes and recycle in the two-argument constructor, so
     * onMeasure normally uses mShowRatio.
     */
    TypedArray ta;
    /**
     * Ratio text from XML as width over height; for example "2" makes the height half the width.
     */
    private String mShowRatio;

    public RankingAutoSizeImageView(Context context) {
        super(context);
    }

    public RankingAutoSizeImageView(Context context, AttributeSet attrs) {
    	super(context, attrs);
        // Attributes are read only through this constructor; the others read none, so no XML
        // ratio applies.
        ta = getContext().obtainStyledAttributes(attrs, R.styleable.RankingAutoSizeImageView);
        mShowRatio = ta.getString(R.styleable.RankingAutoSizeImageView_ranking_image_show_ratio);
        ta.recycle();
        ta = null;
    }

    public RankingAutoSizeImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        String showRation = mShowRatio;
        if(ta != null){
        	showRation = ta.getString(R.styleable.RankingAutoSizeImageView_ranking_image_show_ratio);
        }
        
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (layoutParams.width == ViewGroup.LayoutParams.WRAP_CONTENT) {
            widthWrapContent = true;
        }
        if (layoutParams.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            heightWrapContent = true;
        }

        // If both sides are wrap_content, this height branch wins and the width branch is not
        // used.
        if (heightWrapContent) {
        	
        	float ratio = getRatio();
        	if(showRation != null){
        		try{
            		// A string that does not parse falls back silently to the drawable's ratio.
            		float f = Float.parseFloat(showRation);
            		ratio = f;
            	}catch(Exception e){}
        	}
        	
            if (ratio > 0) {
                int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
                // Adding 0.5 before the int cast rounds to the nearest pixel; a 300 px width with
                // ratio 1.5 and no padding gives 200.5, which becomes 200.
                int height = (int) (width / ratio + getPaddingTop() + getPaddingBottom() + 0.5f);

                // EXACTLY makes super.onMeasure accept this height as it is.
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            }
        } else if (widthWrapContent) {
            float ratio = getRatio();
            if (ratio > 0) {
                int height = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
                // A 200 px height with ratio 1.5 gives 300.5, which becomes a width of 300.
                int width = (int) (height * ratio + getPaddingLeft() + getPaddingRight() + 0.5f);
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    protected float getRatio() {
        float ratio = 0.0f;
        Drawable d = getDrawable();
        if (d != null) {
            // Real size
            int dw = d.getIntrinsicWidth();
            int dh = d.getIntrinsicHeight();
            // Zero sides are skipped to avoid division by zero, and unknown (-1) sizes give no ratio.
            if ((dw > 0) && (dh > 0)) {
                ratio = dw / (float) dh;
            }
        }
        return ratio;
    }
    
    private Bitmap mBmpSrc;
    public void setTopRoundRecBmp(Bitmap bmp){
    	mBmpSrc = bmp;
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
    	// A missing or zero-sized bitmap draws nothing at all, not even the ImageView's own
    	// drawable.
    	if((mBmpSrc != null) && (0 < mBmpSrc.getHeight()) && (0 < mBmpSrc.getWidth())){
    		// A new rounded bitmap is built on every draw.
    		canvas.drawBitmap(createRoundCornerImage(mBmpSrc), 0, 0, null);
    	}
    }
    
    //scale the source to the view width with rounded top corners
    private Bitmap createRoundCornerImage(Bitmap source) {
    	// Height over width of the source; a 200 × 100 source in a 300 px wide view gives a target
    	// height of 150.
    	float fRate = (float) (mBmpSrc.getHeight() * 1.0 / mBmpSrc.getWidth());
    	int iTargetHeight = (int) (getWidth() * fRate);
    	
        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        Bitmap target = Bitmap.createBitmap(getWidth(), iTargetHeight, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(target);
        RectF rectSource = new RectF(0, 0, getWidth(), iTargetHeight);
        int iRadius = (int) getResources().getDimension(R.dimen.ranking_dimen_dip2);
        // The rounded rectangle gives the mask rounded corners on all four sides.
        canvas.drawRoundRect(rectSource, iRadius, iRadius, paint);
        // This strip covers the bottom iRadius pixels and squares off the lower corners, so only
        // the top stays rounded.
        RectF rectPatch = new RectF(0, iTargetHeight - iRadius, getWidth(), iTargetHeight);
        canvas.drawRect(rectPatch, paint);

        // SRC_IN keeps source pixels only where the mask was drawn, which clips the scaled source
        // to that shape.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(source, null, rectSource, paint);

        return target;
    }
}
