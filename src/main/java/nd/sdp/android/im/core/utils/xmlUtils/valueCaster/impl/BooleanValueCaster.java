/*
 * Converts a value to Boolean: null gives false; otherwise parseBoolean reads its text, which is
 * true only for "true" in any letter case.
 */
package nd.sdp.android.im.core.utils.xmlUtils.valueCaster.impl;

import nd.sdp.android.im.core.utils.xmlUtils.valueCaster.IValueCaster;

public class BooleanValueCaster implements IValueCaster<Boolean> {

    @Override
    public Boolean castValue(Object value) {
        return value == null ? false : Boolean.parseBoolean(value.toString());
    }

}
