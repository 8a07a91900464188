package nd.com.handwrite;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

/**
 * Content of the scrawl board's color dialog: the color wheel, centered.
 */
public class ChatViewColorPanel extends LinearLayout {
    private ChatViewUniversalColor colorView;

    public ChatViewColorPanel(Context context) {
        super(context);
        init();
    }

    public ChatViewColorPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        colorView = new ChatViewUniversalColor(getContext());
        addView(colorView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnColorSwitchListener(ChatViewScrawlContainer.ColorSwitchListener listener) {
        colorView.setOnColorSwitchListener(listener);
    }

    /** Shows color as the pending one in the wheel's swatch. */
    public void setColor(int color) {
        colorView.setColor(color);
        colorView.invalidate();
    }
}
