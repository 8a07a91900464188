/*
 * Contract for an encoder that writes a field of an object under a parent jsoup Element, keyed by
 * annotation type T.
 */
package nd.sdp.android.im.core.utils.xmlUtils.parser.interfaceDeclare;

import java.lang.annotation.Annotation;

import nd.sdp.android.im.core.utils.xmlUtils.XmlField;

import org.jsoup.nodes.Element;

public interface IXmlEncoder<T extends Annotation> {
    void encode(Element parentElement, Object object, XmlField field) throws IllegalAccessException;
}
