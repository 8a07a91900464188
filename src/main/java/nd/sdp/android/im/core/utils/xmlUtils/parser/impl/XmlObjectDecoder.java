/*
 * Fills a field marked XmlObject at the element whose tag equals the annotation's parent, using
 * that element's direct child nodes named by tag. For a plain class field, the first matching
 * child is re-serialized and decoded into the field's type through XmlParser.decode. For a field
 * declared as List, every matching child is decoded into the type argument, in document order.
 * Other generic types are left untouched.
 */
package nd.sdp.android.im.core.utils.xmlUtils.parser.impl;

import android.text.TextUtils;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.core.utils.xmlUtils.XmlField;
import nd.sdp.android.im.core.utils.xmlUtils.XmlParser;
import nd.sdp.android.im.core.utils.xmlUtils.annotation.XmlObject;
import nd.sdp.android.im.core.utils.xmlUtils.parser.interfaceDeclare.IXmlDecoder;

import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;

/**
 * Xml对象解析类，
 * ps：
 * 仅支持List<Object>、Object两种类型
 */

public class XmlObjectDecoder implements IXmlDecoder<XmlObject>{

    @Override
    public void decode(Element parentEle, Object target, XmlField xmlField) throws IllegalAccessException {
        if (parentEle == null) return;
        if (target == null) return;
        if (xmlField == null) return;
        if (xmlField.getField() == null || xmlField.getAnnotation() == null) return;

        Field originField = xmlField.getField();

        //依据注解内容，确定原标签内是否有该子标签
        XmlObject xmlObject = (XmlObject) xmlField.getAnnotation();
        String tag = xmlObject.tag();
        if (TextUtils.isEmpty(tag)) return;

        String parentName = xmlObject.parent();
        if (TextUtils.isEmpty(parentName)) return;
        if (!parentName.equals(parentEle.tagName())) return;


        // Only direct children are examined. Text and comment nodes have node names such as
        // "#text", which never equal a tag.
        List<Node> childNodes = parentEle.childNodes();
        if (childNodes.isEmpty()) return;

        Object object;
        Type type = originField.getGenericType();
        if(type instanceof  Class){
            //遍历查找第一个对应标签的子节点
            for (Node childNode : childNodes) {
                String nodeTagName = childNode.nodeName();
                if (!nodeTagName.equalsIgnoreCase(xmlObject.tag())){
                    continue;
                }

                String xmlStr = childNode.outerHtml();
                // The field's type must carry its own XmlSerializable root. Otherwise, or if that
                // decode fails, null is assigned.
                object = XmlParser.decode(originField.getType(), xmlStr);
                originField.setAccessible(true);
                originField.set(target, object);
                return;
            }
        }else if(type instanceof  ParameterizedType) {
            Type rawType = ((ParameterizedType) type).getRawType();
            Type[] paraTypes = ((ParameterizedType) type).getActualTypeArguments();

            // Only a raw type whose simple name is "List", ignoring case, qualifies. A field
            // declared as ArrayList or Set is therefore skipped.
            if(paraTypes.length <= 1 && rawType instanceof Class && ((Class) rawType).getSimpleName().equalsIgnoreCase("list")){
                // 如果是list
                List list = new ArrayList();
                for (Node childNode : childNodes) {
                    String nodeTagName = childNode.nodeName();
                    if (!nodeTagName.equalsIgnoreCase(xmlObject.tag())) {
                        continue;
                    }

                    String xmlStr = childNode.outerHtml();
                    object = XmlParser.decode(((Class) paraTypes[0]), xmlStr);
                    list.add(object);
                }

                originField.setAccessible(true);
                // The list is assigned even when no child matched, leaving an empty list.
                originField.set(target, list);

            }
        }

    }
}
