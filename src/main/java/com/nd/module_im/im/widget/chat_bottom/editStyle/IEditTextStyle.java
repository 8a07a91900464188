package com.nd.module_im.im.widget.chat_bottom.editStyle;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.EditText;

/**
 * The interface Edit text style.
 */
public interface IEditTextStyle {
    /**
     * Gets backgroundDrawble.
     *
     * @param context the context
     * @return the backgroundDrawble
     */
    Drawable getBackgroundDrawble(Context context, EditText editText);

    /**
     * Gets cursor drawable.
     *
     * @param context the context
     * @return the cursor drawable
     */
    Drawable getCursorDrawable(Context context);
}
