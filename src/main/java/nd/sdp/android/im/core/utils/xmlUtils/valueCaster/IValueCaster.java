package nd.sdp.android.im.core.utils.xmlUtils.valueCaster;

/** Casts an xml value to a field's type. */
public interface IValueCaster<T> {
    T castValue(Object value);
}
