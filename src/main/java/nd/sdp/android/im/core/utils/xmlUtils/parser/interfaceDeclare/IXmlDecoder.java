/*
 * Contract for a decoder that reads a jsoup Element into a field of a parent object, keyed by
 * annotation type T.
 */
package nd.sdp.android.im.core.utils.xmlUtils.parser.interfaceDeclare;

import java.lang.annotation.Annotation;

import nd.sdp.android.im.core.utils.xmlUtils.XmlField;

import org.jsoup.nodes.Element;

/**
 * T 为解码器监听的注解类型
 */
public interface IXmlDecoder<T extends Annotation> {
    void decode(Element element, Object parent, XmlField field) throws IllegalAccessException;
}
