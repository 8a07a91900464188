/*
 * Converts a value to Integer, giving 0 for null, for empty text or for any non-digit character;
 * "-5" also gives 0, because a minus sign is not a digit.
 */
package nd.sdp.android.im.core.utils.xmlUtils.valueCaster.impl;

import android.text.TextUtils;

import nd.sdp.android.im.core.utils.xmlUtils.valueCaster.IValueCaster;

public class IntegerValueCaster implements IValueCaster<Integer> {

    @Override
    public Integer castValue(Object value) {
        // A digit string beyond int range, such as "3000000000", passes the digit check, and
        // parseInt then throws NumberFormatException.
        return value == null
                ? 0
                : (!TextUtils.isEmpty(value.toString()) && TextUtils.isDigitsOnly(value.toString())
                        ? Integer.parseInt(value.toString())
                        : 0);
    }
}
