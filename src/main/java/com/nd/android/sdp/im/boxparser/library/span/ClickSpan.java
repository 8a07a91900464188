/*
 * Clickable text span that passes its data-href to the OnSpanClick listener from the tapped view's
 * Config, drawn without the default underline.
 */
package com.nd.android.sdp.im.boxparser.library.span;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.nd.android.sdp.im.boxparser.library.Config;
import com.nd.android.sdp.im.boxparser.library.OnSpanClick;

public class ClickSpan extends ClickableSpan {
    private String mDataHref;
    public ClickSpan(String dataHref) {
        this.mDataHref = dataHref;
    }

    @Override
    public void onClick(View widget) {
        Config config = Config.getConfig(widget);
        OnSpanClick onSpanClick = config.getOnSpanClick();
        // With no listener configured, a tap does nothing.
        if(onSpanClick != null){
            onSpanClick.onClick(this.mDataHref);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
    }
}
