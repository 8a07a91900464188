/*
 * Supplies the birthday-mode colours for the chat input box. It tints the EditText's existing
 * background with the birthday colour and loads the birthday cursor drawable. EditTextStyleFilter
 * returns this style when birthday is set and burn is not.
 */
package com.nd.module_im.im.widget.chat_bottom.editStyle;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.widget.EditText;

import com.nd.module_im.R;

/**
 * The type Birthday edit text style.
 */
public class BirthdayEditTextStyle implements IEditTextStyle {

    @Override
    public Drawable getBackgroundDrawble(Context context, EditText editText) {
        // mutate() keeps the tint from spreading to other drawables that share the same constant
        // state. SRC_ATOP recolours only the background's opaque pixels, and the same object is
        // returned.
        Drawable d = editText.getBackground();
        d.mutate().setColorFilter(new PorterDuffColorFilter(context.getResources().getColor(R.color.im_bottom_input_android_color_birthday), PorterDuff.Mode.SRC_ATOP));
        return d;
    }

    @Override
    public Drawable getCursorDrawable(Context context) {
        return ContextCompat.getDrawable(context, R.drawable.chat_bottom_input_cursor_drawable_birthday);
    }
}
