/*
 * Enum singleton that converts a raw value to a field's type by looking up a caster by type name.
 * The primitive and boxed forms of int, long and boolean map to the same kind of caster, and
 * String has its own.
 */
package nd.sdp.android.im.core.utils.xmlUtils.valueCaster;

import java.util.HashMap;

import nd.sdp.android.im.core.utils.xmlUtils.valueCaster.impl.BooleanValueCaster;
import nd.sdp.android.im.core.utils.xmlUtils.valueCaster.impl.IntegerValueCaster;
import nd.sdp.android.im.core.utils.xmlUtils.valueCaster.impl.LongValueCaster;
import nd.sdp.android.im.core.utils.xmlUtils.valueCaster.impl.StringValueCaster;

public enum ValueCasterFactory {

    INSTANCE;

    private HashMap<String, IValueCaster> mValueCasterMap = new HashMap<>();

    ValueCasterFactory() {
        // Keys are getSimpleName results, such as "int" and "Integer", so a lookup only matches
        // simple type names.
        mValueCasterMap.put(int.class.getSimpleName(), new IntegerValueCaster());
        mValueCasterMap.put(Integer.class.getSimpleName(), new IntegerValueCaster());

        mValueCasterMap.put(String.class.getSimpleName(), new StringValueCaster());

        mValueCasterMap.put(Long.class.getSimpleName(), new LongValueCaster());
        mValueCasterMap.put(long.class.getSimpleName(), new LongValueCaster());

        mValueCasterMap.put(boolean.class.getSimpleName(), new BooleanValueCaster());
        mValueCasterMap.put(Boolean.class.getSimpleName(), new BooleanValueCaster());
    }

    public Object castValue(String fieldCanonicalName, Object value) {
        IValueCaster valueCaster = mValueCasterMap.get(fieldCanonicalName);
        if (valueCaster != null) {
            return valueCaster.castValue(value);
        } else {
            // A name with no caster, such as "double", gets its value back unchanged.
            return value;
        }
    }
}
