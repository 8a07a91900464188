/*
 * Encodes a field marked XmlObject by encoding its value, or each element of a List value, into a
 * separate document through XmlParser.encodeToDoc. The root element of each result is appended
 * under the element whose tag matches the annotation's parent, ignoring case. The field is marked
 * consumed after a plain object, or after a non-empty list, has been processed.
 */
package nd.sdp.android.im.core.utils.xmlUtils.parser.impl;

import android.text.TextUtils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

import nd.sdp.android.im.core.utils.xmlUtils.XmlField;
import nd.sdp.android.im.core.utils.xmlUtils.XmlParser;
import nd.sdp.android.im.core.utils.xmlUtils.annotation.XmlObject;
import nd.sdp.android.im.core.utils.xmlUtils.parser.interfaceDeclare.IXmlEncoder;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

/**
 * Xml对象属性的编码类，对象属性可以为Object（实体对象）或List<Object>（对象集合）
 */

public class XmlObjectEncoder implements IXmlEncoder<XmlObject> {

    @Override
    public void encode(Element parentEle, Object target, XmlField xmlField) throws IllegalAccessException {
        if (parentEle == null) return ;
        if (target == null) return ;
        if (xmlField == null) return ;
        if (xmlField.getField() == null || xmlField.getAnnotation() == null) return ;

        //依据注解内容，确定原标签内是否有该子标签
        XmlObject xmlObject = (XmlObject) xmlField.getAnnotation();
        xmlField.getField().setAccessible(true);

        Object valueObject = xmlField.getField().get(target);
        // A null value writes nothing and leaves the field unconsumed, so it is offered again at
        // each later element of the walk.
        if(valueObject == null) return ;

        String tag = xmlObject.tag();
        String parentName = xmlObject.parent();
        if (TextUtils.isEmpty(parentName) || TextUtils.isEmpty(tag) || !parentName.equalsIgnoreCase(parentEle
                .tagName())) {//如果标签名称、父节点名称为空，或当前标签父节点不正确，不进行后面的编码
            return ;
        }


        Type type = xmlField.getField().getGenericType();
        if (type instanceof Class) {
            // The nested object's root element is appended directly. Its name comes from the
            // nested class's root, not from this annotation's tag.
            addChild(parentEle,valueObject);
            xmlField.setIsConsumed(true);

        } else if (type instanceof ParameterizedType) {
            Type rawType = ((ParameterizedType) type).getRawType();
            Type[] paraTypes = ((ParameterizedType) type).getActualTypeArguments();

            if(paraTypes.length <= 1 && rawType instanceof Class && ((Class) rawType).getSimpleName().equalsIgnoreCase("list")){
                // 如果是list
                List<Object> dataList = (List<Object>) valueObject;
                // An empty list writes nothing and the field stays unconsumed.
                if(dataList.size()==0) return ;

                for (Object o : dataList) {
                    addChild(parentEle, o);
                }
                xmlField.setIsConsumed(true);
            }
        }

    }

    /**
     * 将对象编码后的根标签添加到当前标签下，对象无法编码时返回true
     */
    private static boolean addChild(Element currentElement, Object valueObject) {
        // encodeToDoc returns null when the value's class has no root or no annotated fields. In
        // that case nothing is appended and true is returned.
        Document valueDoc = XmlParser.encodeToDoc(valueObject);

        if(valueDoc == null || valueDoc.childNodeSize() == 0){
            return true;
        }
        currentElement.appendChild(XmlParser.encodeToDoc(valueObject).child(0));
        return false;
    }
}
