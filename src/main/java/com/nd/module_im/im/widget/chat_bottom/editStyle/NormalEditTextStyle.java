/*
 * The default input-box style, used when neither burn nor birthday applies. It tints the
 * EditText's existing background with the standard colour and loads the cursor drawable through
 * CommonSkinUtils.
 */
package com.nd.module_im.im.widget.chat_bottom.editStyle;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.widget.EditText;

import com.nd.module_im.R;
import com.nd.sdp.android.common.res.utils.CommonSkinUtils;

/**
 * The type Normal edit text style.
 */
public class NormalEditTextStyle implements IEditTextStyle {
    @Override
    public Drawable getBackgroundDrawble(Context context, EditText editText) {
        // mutate() isolates this tint from shared drawable state; SRC_ATOP colours only the drawn
        // pixels. The caller gets back the same background object.
        Drawable d = editText.getBackground();
        d.mutate().setColorFilter(new PorterDuffColorFilter(context.getResources().getColor(R.color.bottom_input_android_color), PorterDuff.Mode.SRC_ATOP));
        return d;
    }

    @Override
    public Drawable getCursorDrawable(Context context) {
        return CommonSkinUtils.getDrawable(context, R.drawable.chat_bottom_input_cursor_drawable);
    }
}
