/*
 * Converts between annotated objects and XML text using jsoup. The class's XmlSerializable root
 * names the top element, and the fields marked XmlAttribute or XmlObject are gathered into
 * XmlField wrappers. To decode or encode, the element tree is walked in pre-order. At each
 * element, every field not yet consumed is handed to the decoder or encoder registered for its
 * annotation type, and each decoder or encoder acts only where the element's tag matches the
 * field's parent. One XmlField list is shared by the whole walk, so its consumed flags carry
 * across the recursion. XmlObject fields re-enter decode or encodeToDoc for nested objects.
 */
package nd.sdp.android.im.core.utils.xmlUtils;

import android.text.TextUtils;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;

import nd.sdp.android.im.core.utils.xmlUtils.annotation.XmlAttribute;
import nd.sdp.android.im.core.utils.xmlUtils.annotation.XmlObject;
import nd.sdp.android.im.core.utils.xmlUtils.annotation.XmlSerializable;
import nd.sdp.android.im.core.utils.xmlUtils.parser.impl.XmlAttributeDecoder;
import nd.sdp.android.im.core.utils.xmlUtils.parser.impl.XmlAttributeEncoder;
import nd.sdp.android.im.core.utils.xmlUtils.parser.impl.XmlObjectDecoder;
import nd.sdp.android.im.core.utils.xmlUtils.parser.impl.XmlObjectEncoder;
import nd.sdp.android.im.core.utils.xmlUtils.parser.interfaceDeclare.IXmlDecoder;
import nd.sdp.android.im.core.utils.xmlUtils.parser.interfaceDeclare.IXmlEncoder;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * xml与对象互相转换的工具类
 */

public class XmlParser {
    /**
     * Both maps are filled once in the static block. getXmlFields only yields XmlAttribute or
     * XmlObject annotations, so every lookup finds a handler.
     */
    private static HashMap< Class<? extends Annotation>, IXmlDecoder> mDecoderMap = new HashMap<>();
    private static HashMap< Class<? extends Annotation>, IXmlEncoder> mEncoderMap;

    static {
        mDecoderMap.put(XmlAttribute.class,new XmlAttributeDecoder());
        mDecoderMap.put(XmlObject.class,new XmlObjectDecoder());

        mEncoderMap = new HashMap<>();
        mEncoderMap.put(XmlAttribute.class,new XmlAttributeEncoder());
        mEncoderMap.put(XmlObject.class,new XmlObjectEncoder());
    }

    /**
     * Returns null in several cases: a null class, empty text, no non-empty root on the class, no
     * element with the root tag, or an instantiation error. newInstance needs an accessible
     * no-argument constructor.
     */
    public static <T> T decode(Class<T> clazz, String xmlStr){
        T res = null;
        if(clazz != null && !TextUtils.isEmpty(xmlStr)){
            try {
                XmlSerializable mapClass = clazz.getAnnotation(XmlSerializable.class);
                if(mapClass != null && !TextUtils.isEmpty(mapClass.root())){
                    String label = mapClass.root();
                    Document doc = Jsoup.parse(xmlStr);
                    // With pretty printing off, outerHtml of nested nodes (used by
                    // XmlObjectDecoder) reproduces the fragment without added indentation. That
                    // matters because the text-value rule requires exactly one child node.
                    doc.outputSettings().prettyPrint(false);

                    Elements elements = doc.getElementsByTag(label);
                    // The first element with the root tag in document order is used, so the root
                    // may sit anywhere in the parsed text.
                    Element root = elements.first();
                    if(root == null){
                        return null;
                    }
                    res = clazz.newInstance();

                    ArrayList<XmlField> xmlFields = getXmlFields(res);
                    decode(root,res, xmlFields);
                }
            } catch (InstantiationException e) {
                e.printStackTrace();
                res = null;
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                res = null;
            }
        }
        return res;
    }

    /**
     * The fields are offered at the current element before its children, and the same list is
     * passed down. After a field is marked consumed, deeper elements never overwrite it, so the
     * first matching element in pre-order wins.
     */
    private static void  decode(Element element, Object src, ArrayList<XmlField> allFields) throws IllegalAccessException {
        if(allFields == null || element == null || src == null || allFields.isEmpty()) return;

        for (XmlField xmlField : allFields) {
            if(!xmlField.isConsumed()){
                IXmlDecoder parser = mDecoderMap.get(xmlField.getAnnotation().annotationType());
                if(parser != null){
                    parser.decode(element,src,xmlField);
                }
            }
        }

        Elements children = element.children();
        for (Element child : children) {
            decode(child, src, allFields);
        }
    }

    public static String encode(Object object){
        Document doc = encodeToDoc(object);
        String res =  doc == null ? null : doc.toString();
        return res;
    }

    /**
     * Returns null for a null object, a class without a non-empty root, a class with no annotated
     * declared fields, or a reflection error during encoding.
     */
    public static Document encodeToDoc(Object object) {
        Document res = null;
        if(object == null){
            return res;
        }

        Class clazz = object.getClass();
        XmlSerializable classAnnotation = (XmlSerializable) clazz.getAnnotation(XmlSerializable.class);
        if(classAnnotation != null && !TextUtils.isEmpty(classAnnotation.root())){
            ArrayList<XmlField> xmlFields = getXmlFields(object);
            if(xmlFields != null && !xmlFields.isEmpty()){
                res = new Document("");
                res.outputSettings().prettyPrint(false);
                String rootElementName = classAnnotation.root();
                Element rootEle = res.createElement(rootElementName);
                res.appendChild(rootEle);

                try {
                    encodeForElement(rootEle,object, xmlFields);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                    res = null;
                }

            }
        }

        return res;
    }

    /**
     * The children are read after the encoders have run, so elements appended at this level are
     * visited too. For example, an attribute with parent "a" and tag "b" creates <b> under <a>.
     * Another field with parent "b" can then fill it when the walk reaches <b>.
     */
    private static void encodeForElement(Element element, Object src, ArrayList<XmlField> allFields) throws IllegalAccessException {
        if(element == null || src == null || allFields == null) return;

        for (XmlField xmlField : allFields) {
            if(!xmlField.isConsumed()){
                IXmlEncoder parser = mEncoderMap.get(xmlField.getAnnotation().annotationType());
                if(parser != null){
                    parser.encode(element,src,xmlField);
                }
            }
        }

        Elements children = element.children();
        for (Element child : children) {
            encodeForElement(child, src, allFields);
        }

    }
    /**
     * 获取本地定义的Xml变量的集合
     */
    private static ArrayList<XmlField> getXmlFields(Object object){
        ArrayList<XmlField> res;
        if(object == null){
            res = new ArrayList<>();
            return res;
        }
        res = new ArrayList<>();

        // Only fields declared on the runtime class are scanned, not inherited ones. If a field
        // carries both annotations, XmlAttribute is used.
        Class objectClazz = object.getClass();
        //获取声明的所有字段
        Field[] declaredFields = objectClazz.getDeclaredFields();
        for(Field field: declaredFields) {
            //遍历所有变量，是否有XmlAttribute或XmlObject注解
            Annotation oneAnnotation = field.getAnnotation(XmlAttribute.class);
            if(oneAnnotation == null){
                oneAnnotation = field.getAnnotation(XmlObject.class);
            }

            if(oneAnnotation != null){
                XmlField item = new XmlField(field, oneAnnotation);
                res.add(item);
            }
        }

        return res;
    }
}
