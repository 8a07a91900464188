package com.nd.module_collections.ui.widget.num_click;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * A number in favorite text that can be tapped; the colour comes from the text's own colour span.
 */
public class NumClickableSpan extends ClickableSpan {
    private final MsgNumClick_Phone mClick;

    public NumClickableSpan(MsgNumClick_Phone click) {
        mClick = click;
    }

    @Override
    public void onClick(View widget) {
        mClick.onClick();
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(false);
    }
}
