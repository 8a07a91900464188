/*
 * Clickable span laid over an inline image. When tapped, it passes its stored value to the
 * OnSpanClick listener from the tapped view's Config, without an underline. As an ImageElement it
 * also exposes that value through getSrc.
 */
package com.nd.android.sdp.im.boxparser.library.span;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.nd.android.sdp.im.boxparser.library.Config;
import com.nd.android.sdp.im.boxparser.library.OnSpanClick;
import com.nd.android.sdp.im.boxparser.library.element.ImageElement;

public class ImageClickSpan extends ClickableSpan implements ImageElement {
    private String mSrc;
    private int mPosition;
    public ImageClickSpan(String src) {
        this.mSrc = src;
    }

    @Override
    public void onClick(View widget) {
        Config config = Config.getConfig(widget);
        OnSpanClick onImageClick = config.getOnSpanClick();
        if (onImageClick != null) {
            onImageClick.onClick(mSrc);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
    }

    @Override
    public String getSrc() {
        return mSrc;
    }

    @Override
    public void setPosition(int pPosition) {
        mPosition = pPosition;
    }
}
