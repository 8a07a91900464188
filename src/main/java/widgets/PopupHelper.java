/*
 * Wraps a full-screen PopupWindow whose content is a plain view filled with translucent black,
 * shown as a dimming layer anchored below a given view. The window is built once in the
 * constructor and reused by every show. show and showWithOffset do nothing while the owning
 * Activity is finishing. setContentClickListener lets the overlay react to taps.
 */
package widgets;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.nd.commonResource.R;

public class PopupHelper {

    private PopupWindow popupWindow = null;
    private View contentView;
    private Context context;

    public PopupHelper(Context context) {
        this.context = context;

        popupWindow = new PopupWindow(this.context);
        contentView = new View(context);
        // ARGB color with alpha 0x8A (138 of 255), so black at about 54% opacity.
        contentView.setBackgroundColor(0x8A000000);

        // MATCH_PARENT in both directions makes the overlay fill the space available below the
        // anchor.
        popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        // 设置外部动画
        popupWindow.setAnimationStyle(R.style.popwin_anim_style);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
    }

    public void show(View v) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            // A window added for a finishing Activity can fail with a bad window token, so showing
            // is skipped instead.
            if (activity.isFinishing()) return;
        }
        popupWindow.showAsDropDown(v);
    }

    public void showWithOffset(View v, int yOffset) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing()) return;
        }
        // The overlay is left-aligned with the anchor (x offset 0) and pushed down by yOffset
        // pixels.
        popupWindow.showAsDropDown(v, 0, yOffset);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    public void setContentClickListener(View.OnClickListener l) {
        contentView.setFocusable(true);
        contentView.setClickable(true);
        contentView.setOnClickListener(l);
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }
}
