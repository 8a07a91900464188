package com.product.android.ui.widget;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;

/**
 * The forum's rich text view: the app's ProTextView (links and placeholders in its text), with the
 * movement method that lets its links be tapped inside a list.
 */
public class ProTextView extends widgets.ProTextView {

    public ProTextView(Context context) {
        super(context);
    }

    public ProTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Link taps handled by the text view itself (one instance). */
    public static class LocalLinkMovementMethod extends LinkMovementMethod {
        private static LocalLinkMovementMethod sInstance;

        public static LocalLinkMovementMethod getInstance() {
            if (sInstance == null) {
                sInstance = new LocalLinkMovementMethod();
            }
            return sInstance;
        }
    }
}
