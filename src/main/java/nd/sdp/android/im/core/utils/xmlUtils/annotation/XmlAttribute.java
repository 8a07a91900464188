package nd.sdp.android.im.core.utils.xmlUtils.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 注明该字段映射到Xml的属性
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)//注解修饰字段
public @interface XmlAttribute {
    //该变量在xml中对应的标签名称，
    // 标签没有属性且只有一个文本节点时，以该文本作为值
    String tag() default "";

    //XmlAttribute对应的xml属性的key（意思就是该变量只跟xml的一个属性对应）
    String name() default "";

    //父标签名称，只在该父标签下处理tag对应的标签
    String parent() default "";
}
