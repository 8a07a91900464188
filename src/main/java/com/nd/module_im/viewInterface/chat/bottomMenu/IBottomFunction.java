/*
 * Contract for one bottom-menu entry: a label text, an icon drawable resource, and a click action
 * run with the current context.
 */
package com.nd.module_im.viewInterface.chat.bottomMenu;

import android.content.Context;

public interface IBottomFunction {
    /**
     * @see android.widget.TextView#setText(CharSequence)
     */
    String getLabel(Context ctx);

    /**
     * @see android.widget.ImageView#setImageResource(int)
     */
    int getAppResId();

    void onClick(Context context);

}
