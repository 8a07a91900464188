package nd.sdp.android.im.core.utils.xmlUtils.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 注明该字段映射到Xml的一个子标签（其类型自身可与Xml互转）
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface XmlObject {
    //该变量在xml中对应的标签名称
    String tag() default "";
    //父标签名称，只在该父标签下处理tag对应的标签
    String parent() default "";
}
