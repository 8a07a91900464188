/*
 * ImageSpan subtype so mention spans can be found by class, apart from other image spans.
 */
package utils.span;

import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * @摘要 AT的ImageSpan
 *
 */
public class AtImageSpan extends ImageSpan {

    public AtImageSpan(Drawable d, String source, int verticalAlignment) {
        super(d, source, verticalAlignment);
    }

}
