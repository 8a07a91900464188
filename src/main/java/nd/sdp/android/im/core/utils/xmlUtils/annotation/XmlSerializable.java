/*
 * Runtime-retained, class-level marker that lets reflection find which types the XML utilities
 * convert, along with their root tag.
 */
package nd.sdp.android.im.core.utils.xmlUtils.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 注明该类可与Xml互转，root为其根标签名称
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface XmlSerializable {
    String root() default "";
}
