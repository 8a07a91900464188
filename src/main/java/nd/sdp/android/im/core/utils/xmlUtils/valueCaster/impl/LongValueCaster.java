/*
 * Converts a value to Long in the same way as the Integer caster: null, empty or non-digit text
 * gives 0, and digit strings go through parseLong.
 */
package nd.sdp.android.im.core.utils.xmlUtils.valueCaster.impl;

import android.text.TextUtils;

import nd.sdp.android.im.core.utils.xmlUtils.valueCaster.IValueCaster;

public class LongValueCaster implements IValueCaster<Long> {

    @Override
    public Long castValue(Object value) {
        // A digit string above Long.MAX_VALUE passes the digit check, and parseLong then throws
        // NumberFormatException.
        return value == null
                ? 0
                : (!TextUtils.isEmpty(value.toString()) && TextUtils.isDigitsOnly(value.toString())
                        ? Long.parseLong(value.toString())
                        : 0L);
    }
}
