/*
 * A row of tab title views beneath which it draws the selection underline, a bottom border across
 * the full width, and vertical dividers between titles. The constructor reads SlidingTabLayout
 * styleable attributes and falls back to skin colours and density-scaled defaults for anything
 * unset. Indicator and divider colours are kept in a SimpleTabColorizer. setScrollPosition records
 * the page and the fraction scrolled, and onDraw uses them to slide the underline and blend its
 * colour between the current and next tab. A colorizer set with setCustomTabColorizer replaces the
 * default until either colour setter clears it.
 */
package com.nd.sdp.android.common.res.widget.slidingTab;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.nd.sdp.android.common.res.R;
import com.nd.sdp.android.common.res.utils.CommonSkinUtils;

class SlidingTabStrip extends LinearLayout {

    private static final int DEFAULT_BOTTOM_BORDER_THICKNESS = 1;
    private static final int SELECTED_INDICATOR_THICKNESS = 3;
    private static final float DEFAULT_DIVIDER_HEIGHT = 0.5f;
    private static final float DEFAULT_DIVIDER_WIDTH = 0.5f;

    private final SimpleTabColorizer defaultTabColorizer;

    private int selectedPosition;
    /**
     * Fraction of the way from selectedPosition toward the next tab; the underline moves and
     * blends only while it is above 0.
     */
    private float selectionOffset;

    /**
     * -1 means the attribute was unset and the constructor substitutes a density-scaled default;
     * the same holds for selectedIndicatorHeight.
     */
    private int bottomBorderHeight = -1;
    private final Paint bottomBorderPaint;

    private int selectedIndicatorHeight = -1;
    private final Paint selectedIndicatorPaint;

    /**
     * A fraction of the strip height rather than a pixel size; onDraw clamps it to 0..1, so the
     * default 0.5 is half the height.
     */
    private float dividerHeight = DEFAULT_DIVIDER_HEIGHT;
    private final Paint dividerPaint;

    private SlidingTabLayout.TabColorizer customTabColorizer;

    SlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        final TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.SlidingTabLayout);
        int bottomBorderColor = 0;
        int selectedIndicatorColor = 0;
        int dividerColor = 0;
        int dividerWidth = -1;
        // The index loop visits only the attributes actually present, so anything not set keeps
        // its initial sentinel.
        int length = a.getIndexCount();
        if (length > 0) {
            for (int i = 0; i < length; i++) {
                int idx = a.getIndex(i);
                if (idx == R.styleable.SlidingTabLayout_stlBottomBorderColor) {
                    // Colour attributes are read as resource ids and resolved through
                    // CommonSkinUtils rather than read as raw colour values.
                    int res = a.getResourceId(idx, 0);
                    bottomBorderColor = CommonSkinUtils.getColor(context, res);
                } else if (idx == R.styleable.SlidingTabLayout_stlBottomBorderHeight) {
                    bottomBorderHeight = (int) a.getDimension(idx, -1f);
                } else if (idx == R.styleable.SlidingTabLayout_stlSelectedIndicatorColor) {
                    int res = a.getResourceId(idx, 0);
                    selectedIndicatorColor = CommonSkinUtils.getColor(context, res);
                } else if (idx == R.styleable.SlidingTabLayout_stlSelectedIndicatorHeight) {
                    selectedIndicatorHeight = (int) a.getDimension(idx, -1f);
                } else if (idx == R.styleable.SlidingTabLayout_stlDividerColor) {
                    int res = a.getResourceId(idx, 0);
                    dividerColor = CommonSkinUtils.getColor(context, res);
                } else if (idx == R.styleable.SlidingTabLayout_stlDividerHeight) {
                    dividerHeight = a.getFloat(idx, DEFAULT_DIVIDER_HEIGHT);
                } else if (idx == R.styleable.SlidingTabLayout_stlDividerWidth) {
                    dividerWidth = (int) a.getDimension(idx, -1f);
                }
            }
        }

        final float density = getResources().getDisplayMetrics().density;

        // A resolved colour of 0 counts as unset, so a fully transparent colour is replaced by the
        // default separator colour.
        if (bottomBorderColor == 0) {
            bottomBorderColor = CommonSkinUtils.getColor(context, R.color.navigation_title_second_separate_color);
        }
        if (bottomBorderHeight == -1) {
            // The border defaults to 1 dp and the indicator to 3 dp; at density 2 these are 2 px
            // and 6 px.
            bottomBorderHeight = (int) (DEFAULT_BOTTOM_BORDER_THICKNESS * density);
        }
        if (selectedIndicatorColor == 0) {
            selectedIndicatorColor = CommonSkinUtils.getColor(context, R.color.navigation_title_second_line_color);
        }
        if (selectedIndicatorHeight == -1) {
            selectedIndicatorHeight = (int) (SELECTED_INDICATOR_THICKNESS * density);
        }
        if (dividerColor == 0) {
            dividerColor = CommonSkinUtils.getColor(context, R.color.navigation_title_second_separate_color);
        }
        if (dividerHeight == -1) {
            dividerHeight = (int) (DEFAULT_DIVIDER_HEIGHT * density);
        }
        if (dividerWidth == -1) {
            // At density 2 this gives 1 px; at density 1 the int cast gives 0, which a Paint draws
            // as a hairline.
            dividerWidth = (int) (DEFAULT_DIVIDER_WIDTH * density);
        }

        defaultTabColorizer = new SimpleTabColorizer();
        defaultTabColorizer.setIndicatorColor(selectedIndicatorColor);
        defaultTabColorizer.setDividerColor(dividerColor);

        bottomBorderPaint = new Paint();
        bottomBorderPaint.setColor(bottomBorderColor);

        // No colour is set here because onDraw sets it on every pass from the active colorizer.
        selectedIndicatorPaint = new Paint();

        dividerPaint = new Paint();
        dividerPaint.setStrokeWidth(dividerWidth);

        a.recycle();

    }

    void setCustomTabColorizer(SlidingTabLayout.TabColorizer customTabColorizer) {
        this.customTabColorizer = customTabColorizer;
        invalidate();
    }

    void setSelectedIndicatorColor(int colors) {
        // Make sure that the custom colorizer is removed
        customTabColorizer = null;
        defaultTabColorizer.setIndicatorColor(colors);
        invalidate();
    }

    void setDividerColor(int colors) {
        // Make sure that the custom colorizer is removed
        customTabColorizer = null;
        defaultTabColorizer.setDividerColor(colors);
        invalidate();
    }

    void setScrollPosition(int position, float positionOffset) {
        selectedPosition = position;
        selectionOffset = positionOffset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final int height = getHeight();
        final int childCount = getChildCount();
        // The fraction is clamped before scaling, so 0.5 on a 48 px strip gives 24 px and values
        // outside 0..1 act as 0 or 1.
        final int dividerHeightPx = (int) (Math.min(Math.max(0f, dividerHeight), 1f) * height);
        SlidingTabLayout.TabColorizer tabColorizer;
        if (customTabColorizer != null) {
            tabColorizer = customTabColorizer;
        } else {
            tabColorizer = defaultTabColorizer;
        }

        // Thick colored underline below the current selection
        if (childCount > 0) {
            // selectedPosition is used directly as a child index, so it must be within
            // 0..childCount-1.
            View selectedTitle = getChildAt(selectedPosition);
            int left = selectedTitle.getLeft();
            int right = selectedTitle.getRight();
            int color = tabColorizer.getIndicatorColor(selectedPosition);

            // Interpolation needs a next tab, so on the last tab the underline stays under that
            // tab.
            if (selectionOffset > 0f && selectedPosition < (getChildCount() - 1)) {
                int nextColor = tabColorizer.getIndicatorColor(selectedPosition + 1);
                if (color != nextColor) {
                    // Weights the next colour by the offset: at offset 0.25, with a current red of
                    // 200 and a next red of 0, red becomes 150.
                    color = blendColors(nextColor, color, selectionOffset);
                }

                // Draw the selection partway between the tabs
                View nextTitle = getChildAt(selectedPosition + 1);
                // Each edge is interpolated linearly: current left 0, next left 100 and offset 0.3
                // give left = 30.
                left = (int) (selectionOffset * nextTitle.getLeft() +
                        (1.0f - selectionOffset) * left);
                right = (int) (selectionOffset * nextTitle.getRight() +
                        (1.0f - selectionOffset) * right);
            }

            selectedIndicatorPaint.setColor(color);

            // The underline sits at the bottom of the strip and is drawn before the border, so the
            // border paints over it where they overlap.
            canvas.drawRect(left, height - selectedIndicatorHeight, right,
                    height, selectedIndicatorPaint);
        }
        // Thin underline along the entire bottom edge
        canvas.drawRect(0, height - bottomBorderHeight, getWidth(), height, bottomBorderPaint);

        // Vertical separators between the titles
        int separatorTop = (height - dividerHeightPx) / 2;
        // A divider goes at the right edge of each title except the last, centred vertically: a 48
        // px strip with 24 px dividers gives a top of 12.
        for (int i = 0; i < childCount - 1; i++) {
            View child = getChildAt(i);
            dividerPaint.setColor(tabColorizer.getDividerColor(i));
            canvas.drawLine(child.getRight(), separatorTop, child.getRight(),
                    separatorTop + dividerHeightPx, dividerPaint);
        }

    }

    /**
     * Blends {@code color1} and {@code color2}, weighting {@code color1} by {@code ratio}.
     */
    private static int blendColors(int color1, int color2, float ratio) {
        final float inverseRation = 1f - ratio;
        float r = (Color.red(color1) * ratio) + (Color.red(color2) * inverseRation);
        float g = (Color.green(color1) * ratio) + (Color.green(color2) * inverseRation);
        float b = (Color.blue(color1) * ratio) + (Color.blue(color2) * inverseRation);
        // Channels are truncated to int, and Color.rgb returns a fully opaque colour, so any alpha
        // in the inputs is lost.
        return Color.rgb((int) r, (int) g, (int) b);
    }

    View getTitleView(int tab) {
        // ViewGroup.getChildAt returns null for an index outside the children.
        return getChildAt(tab);
    }

    /**
     * Returns the same indicator and divider colour for every position, so blending in onDraw
     * never runs while it is active.
     */
    private static class SimpleTabColorizer implements SlidingTabLayout.TabColorizer {
        private int indicatorColor;
        private int dividerColor;

        @Override
        public final int getIndicatorColor(int position) {
            return indicatorColor;
        }

        @Override
        public final int getDividerColor(int position) {
            return dividerColor;
        }

        void setIndicatorColor(int colors) {
            indicatorColor = colors;
        }

        void setDividerColor(int colors) {
            dividerColor = colors;
        }
    }
}
