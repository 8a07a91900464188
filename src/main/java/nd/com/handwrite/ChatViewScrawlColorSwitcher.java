package nd.com.handwrite;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * One button in the scrawl board's color row: shows its icon and, for a preset, stands for the
 * color the icon is filled with. Selected buttons are drawn on a highlighted background.
 */
public class ChatViewScrawlColorSwitcher extends ImageView {
    private static final int SIZE_DP = 40;
    private static final int MARGIN_DP = 4;
    private int color;

    public ChatViewScrawlColorSwitcher(Context context) {
        super(context);
    }

    public ChatViewScrawlColorSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets the icon; its fill color (a solid shape or color drawable) becomes this switcher's
     * color, and an icon with no single fill (the picker, the eraser) gives 0.
     */
    public void setDefaultColor(int drawableResId) {
        Drawable drawable = getResources().getDrawable(drawableResId);
        setImageDrawable(drawable);
        color = 0;
        if (drawable instanceof GradientDrawable && ((GradientDrawable) drawable).getColor() != null) {
            color = ((GradientDrawable) drawable).getColor().getDefaultColor();
        } else if (drawable instanceof ColorDrawable) {
            color = ((ColorDrawable) drawable).getColor();
        }
    }

    public int getColor() {
        return color;
    }

    /** Adds this switcher to the end of the row. */
    public void attachTo(LinearLayout parent) {
        int size = dp(SIZE_DP);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        params.leftMargin = dp(MARGIN_DP);
        params.rightMargin = dp(MARGIN_DP);
        int padding = dp(MARGIN_DP);
        setPadding(padding, padding, padding, padding);
        parent.addView(this, params);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        setBackgroundColor(selected ? 0x33000000 : 0x00000000);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
