/*
 * Square ImageView tile for an answer sheet. It draws a centred text label, an optional badge
 * bitmap in the bottom-right corner and an optional flag bitmap near the top-right corner. One
 * static Paint and the static colour and margin values are shared by every instance, so a change
 * made for one tile affects the next draw of all tiles. The tile size comes from a dimension
 * resource, and the font size comes from a styled attribute with a dimension fallback.
 */
package com.nd.up91.module.exercise.view.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.nd.hy.android.exercise.R;
import com.nd.up91.module.exercise.utils.DensityUtil;

public class CustomAnswerSheetItem extends ImageView {
	/**
	 * Shared by all tiles; onDraw sets colour and text size again before each draw, so per-tile
	 * values must be set there.
	 */
	private static final Paint gPaint;
	private static int gFontColor;
	private static float gTileMargin; //徽章(后缀)图片与热区的间距
	private static float gMarkRightMargin; //标记图片与热区的间距
	
	private Bitmap mImgSuffix;
    private Bitmap flagBitmap;
	private String text;
	private final float mFontSize;
	private int mTextColor;
    private Context ctx;

	static {
		gPaint = new Paint();
		gPaint.setAntiAlias(true);
		gPaint.setTextAlign(Paint.Align.CENTER);
	}

	public CustomAnswerSheetItem(Context ctx, AttributeSet attrs) {
		super(ctx, attrs);
		setWillNotDraw(false);
        this.ctx = ctx;
		TypedArray a = ctx.obtainStyledAttributes(attrs, R.styleable.CustomAnswerSheetItem);
        mFontSize = a.getDimension(R.styleable.CustomAnswerSheetItem_itemTextSize, getResources().getDimension(R.dimen.exercise_card_index_txtsize));
        a.recycle();
        int size = getResources().getDimensionPixelSize(R.dimen.exercise_card_item_width);
        // The tile is a fixed square whose side is read from a dimension, using the layout params
        // type that AbsListView containers such as GridView expect for their children.
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(size, size);
        setLayoutParams(lp);
	}
	
	public static void resetWidgetColor(Resources resource){
		gFontColor = resource.getColor(R.color.exercise_card_item_txtcolor);
		// 0.5dp converted to pixels for the current screen density.
		gTileMargin = DensityUtil.from(resource.getDisplayMetrics().densityDpi).dip2px(0.5f);
	}

    /**
     * 修改标记
     * @param drawId 0-清除标记
     */
    public void setFlagBitmap(int drawId) {
        if (drawId > 0) {
            Drawable flagDrawable = getResources().getDrawable(drawId);
            // The cast requires drawId to resolve to a bitmap drawable.
            flagBitmap = ((BitmapDrawable) flagDrawable).getBitmap();
            // A 4dp right margin in pixels, stored statically, so every tile shares it.
            gMarkRightMargin = DensityUtil.from(ctx.getResources().getDisplayMetrics().densityDpi).dip2px(4);
        } else {
            flagBitmap = null;
        }
        invalidate();
    }

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// 未设置文字颜色时使用默认颜色
		if (mTextColor == 0) {
			// A colour of 0 counts as unset, so the shared default colour and margin are reloaded
			// from resources on such a draw.
			resetWidgetColor(getResources());
			mTextColor = gFontColor;
		}
		gPaint.setColor(mTextColor);
		gPaint.setTextSize(mFontSize);

		//绘制后缀徽章
		if (mImgSuffix != null) {
			// The badge sits gTileMargin in from the right and bottom edges; a 100px tile with a
			// 20px badge and a 1px margin places it at (79, 79).
			canvas.drawBitmap(mImgSuffix, getWidth() - mImgSuffix.getWidth() - gTileMargin, getHeight() - mImgSuffix.getHeight() - gTileMargin, gPaint);
		}

		//绘制文本
		Paint.FontMetrics fontMetrics = gPaint.getFontMetrics();
		// Ascent is negative and descent is positive, so half their negated sum moves the baseline
		// down to centre the glyphs; ascent -30 and descent 8 give an offsetY of 11.
		float offsetY = -(fontMetrics.ascent + fontMetrics.descent) / 2;
		canvas.drawText(text, getWidth() / 2.0f, getHeight() / 2.0f + offsetY, gPaint);

        //绘制标记
        if (flagBitmap != null) {
            // The flag sits gMarkRightMargin in from the right edge and gTileMargin down from the
            // top, and is drawn with the default paint.
            canvas.drawBitmap(flagBitmap, getWidth() - flagBitmap.getWidth() - gMarkRightMargin, gTileMargin, null);
        }
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	/**
	 * A value of 0 falls back to the resource default on the next draw.
	 */
	public void setTextColor(int color) {
		mTextColor = color;
	}

	/**
	 * 后缀徽章图片。
	 * 
	 * @param src 0: 取消边角图片
	 */
	public void setSuffixResource(int src) {
		// The previous badge bitmap is recycled before it is replaced; invalidate is not called
		// here, so the change appears on the next redraw.
		if (mImgSuffix != null) {
			mImgSuffix.recycle();
		}
		if (src == 0) {
			mImgSuffix = null;
		} else {
			mImgSuffix = BitmapFactory.decodeResource(getResources(), src);
		}
	}
}
