package nd.sdp.android.im.core.utils.xmlUtils.typeInstantiation;

/** Makes a new instance of a collection type for xml decoding. */
public interface ITypeInstantiation<T extends java.util.List> {
    T getIteratorByType();
}
