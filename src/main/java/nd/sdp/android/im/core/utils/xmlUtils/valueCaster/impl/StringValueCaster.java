/*
 * Passes a value through as a String: null stays null, and a non-String value throws
 * ClassCastException.
 */
package nd.sdp.android.im.core.utils.xmlUtils.valueCaster.impl;

import nd.sdp.android.im.core.utils.xmlUtils.valueCaster.IValueCaster;

public class StringValueCaster implements IValueCaster<String> {

    @Override
    public String castValue(Object value) {
        return (String) value;
    }
}
