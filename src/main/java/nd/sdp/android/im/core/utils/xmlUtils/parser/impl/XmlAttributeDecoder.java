/*
 * Fills a field from XML at the element whose tag equals the annotation's parent. It searches that
 * element and its descendants for elements named by tag. From the first usable one it takes either
 * the attribute named by name or, when the element has no attributes, its single text node. The
 * text is converted to the field's simple type name by ValueCasterFactory, and the field is then
 * marked consumed.
 */
package nd.sdp.android.im.core.utils.xmlUtils.parser.impl;

import android.text.TextUtils;

import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.List;

import nd.sdp.android.im.core.utils.xmlUtils.XmlField;
import nd.sdp.android.im.core.utils.xmlUtils.annotation.XmlAttribute;
import nd.sdp.android.im.core.utils.xmlUtils.parser.interfaceDeclare.IXmlDecoder;
import nd.sdp.android.im.core.utils.xmlUtils.valueCaster.ValueCasterFactory;

import org.jsoup.nodes.Attribute;
import org.jsoup.nodes.Attributes;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.nodes.TextNode;
import org.jsoup.select.Elements;

/**
 * Xml属性解析类，
 * 按注解的name查找标签的属性作为值；标签没有属性时，以其唯一的文本节点作为值
 */

public class XmlAttributeDecoder implements IXmlDecoder<XmlAttribute> {

    @Override
    public void decode(Element parentEle, Object target, XmlField xmlField) throws IllegalAccessException {
        if (parentEle == null) return;
        if (target == null) return;
        if (xmlField == null) return;
        if (xmlField.getField() == null || xmlField.getAnnotation() == null) return;

        Field originField = xmlField.getField();


        //依据注解内容，确定原标签内是否有该子标签
        XmlAttribute xmlAttribute = (XmlAttribute) xmlField.getAnnotation();
        String tag = xmlAttribute.tag();
        if (TextUtils.isEmpty(tag)) return;

        String parentName = xmlAttribute.parent();
        if (TextUtils.isEmpty(parentName)) return;
        // The parent match is exact and case-sensitive. Because the parser calls this at every
        // element, this check limits the work to the parent element.
        if (!parentName.equals(parentEle.tagName())) return;


        // jsoup's getElementsByTag includes parentEle itself and all descendants, in document
        // order.
        Elements elements = parentEle.getElementsByTag(tag);
        //如果有子标签，再判断是否含有对应属性
        for (Element element : elements) {
            //检查标签的属性组是否为空
            Attributes attributes = element.attributes();
            // For example, with tag "b", <b>42</b> has no attributes and one TextNode, so "42" is
            // cast and assigned. <b></b> and <b>x<i/></b> are skipped, and the search moves on to
            // the next <b>.
            if (attributes == null || attributes.size() == 0) {
                List<Node> childNodes = element.childNodes();
                if (childNodes.size() == 1) {
                    Node node = childNodes.get(0);
                    if (node instanceof TextNode) {
                        TextNode textNode = (TextNode) node;
                        //赋值
                        originField.setAccessible(true);
                        originField.set(target, ValueCasterFactory.INSTANCE.castValue(originField.getType().getSimpleName(), textNode.getWholeText()));
                        xmlField.setIsConsumed(true);
                        break;
                    } else {
                        continue;
                    }
                } else {
                    continue;
                }
            }
            Iterator<Attribute> mIt = element.attributes().iterator();

            //遍历查找其属性
            while (mIt.hasNext()) {
                Attribute attribute = mIt.next();
                String key = attribute.getKey();

                // The key comparison ignores case. When an element has attributes but none
                // matches, the loop moves on to the next element with the tag.
                if (key.equalsIgnoreCase(xmlAttribute.name())) {
                    String value = attribute.getValue();
                    //赋值
                    originField.setAccessible(true);
                    originField.set(target, ValueCasterFactory.INSTANCE.castValue(originField.getType().getSimpleName(), value));
                    xmlField.setIsConsumed(true);
                    return;
                }
            }
        }

    }
}
