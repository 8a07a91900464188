/*
 * Writes a field's value into the element tree at the element whose tag matches the annotation's
 * parent, ignoring case. If tag equals that element's own name, the value becomes an attribute of
 * that element. Otherwise a direct child named tag is found or created, and the value goes into
 * its name attribute or, when name is empty, becomes appended text. The field is marked consumed
 * either way.
 */
package nd.sdp.android.im.core.utils.xmlUtils.parser.impl;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.lang.reflect.Field;

import nd.sdp.android.im.core.utils.xmlUtils.XmlField;
import nd.sdp.android.im.core.utils.xmlUtils.annotation.XmlAttribute;
import nd.sdp.android.im.core.utils.xmlUtils.parser.interfaceDeclare.IXmlEncoder;

import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * xml属性的编码类
 */
public class XmlAttributeEncoder implements IXmlEncoder<XmlAttribute> {

    @Override
    public void encode(Element parentEle, Object target, XmlField xmlField) throws IllegalAccessException {
        if (parentEle == null) return;
        if (target == null) return;
        if (xmlField == null) return;
        if (xmlField.getField() == null || xmlField.getAnnotation() == null) return;

        //依据注解内容，确定原标签内是否有该子标签
        XmlAttribute xmlAttribute = (XmlAttribute) xmlField.getAnnotation();
        String tag = xmlAttribute.tag();
        String parentName = xmlAttribute.parent();
        // Unlike the decoder, the parent comparison here ignores case.
        if (TextUtils.isEmpty(parentName) || TextUtils.isEmpty(tag) || !parentName.equalsIgnoreCase(parentEle
                .tagName())) {//如果标签名称、父节点名称为空，或当前标签父节点不正确，不进行后面的编码
            return;
        }

        //获取值
        Object valueObject = getValueFromField(target, xmlField);


        // For example, with parent "msg", tag "msg" and name "id", the value 7 yields <msg
        // id="7">. This comparison is case-sensitive.
        if (xmlAttribute.tag().equals(parentEle.tagName())) {//如果本身对应的是父标签的属性，则直接赋值给自己
            parentEle.attr(xmlAttribute.name(), valueObject.toString());
            xmlField.setIsConsumed(true);
        } else {
            //获取或创建当前属性对应的标签
            Element currentElement = getOrCreateCurrentElement(parentEle, xmlAttribute, tag);

            //给当前标签赋值
            if (TextUtils.isEmpty(xmlAttribute.name())) {
                // With no attribute name, the value becomes the element's text, which is the form
                // the decoder's single-text-node rule reads back.
                currentElement.appendText(valueObject.toString());
            } else {
                currentElement.attr(xmlAttribute.name(), valueObject.toString());
            }

            xmlField.setIsConsumed(true);
            parentEle.appendChild(currentElement);

        }


    }

    @NonNull
    protected Object getValueFromField(Object target, XmlField xmlField) throws IllegalAccessException {
        Object valueObject = "";//字段的值，取不到时为空字符串
        if (xmlField == null || target == null) return valueObject;

        Field originField = xmlField.getField();
        originField.setAccessible(true);
        valueObject = originField.get(target);
        if (valueObject == null) valueObject = "";
        return valueObject;
    }

    @NonNull
    protected Element getOrCreateCurrentElement(Element parentEle, XmlAttribute xmlAttribute, String tag) {
        //从父标签中获取当前属性所属的标签
        Elements childrens = parentEle.children();
        Element currentElement = null;
        for (Element childrenEle : childrens) {//遍历父节点的所有孩子
            if (childrenEle.tagName().equalsIgnoreCase(xmlAttribute.tag())) {
                currentElement = childrenEle;
                break;
            }
        }

        if (currentElement == null) {//如果没有就创建一个
            currentElement = parentEle.appendElement(tag);
        }
        return currentElement;
    }
}
