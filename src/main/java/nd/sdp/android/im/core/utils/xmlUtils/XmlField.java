/*
 * Pairs a reflected field with the XmlAttribute or XmlObject annotation found on it, plus a
 * consumed flag. Once the flag is set, the parser's tree walk skips the field.
 */
package nd.sdp.android.im.core.utils.xmlUtils;

import android.support.annotation.NonNull;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;

/**
 * xml帮助类内部使用的参数集合
 */

public class XmlField {
    private final Field mField;//DXmlElement对应的变量
    private Annotation mAnnotation;
    /**
     * XmlParser builds a fresh list of these for each decode or encode call, so the flag starts
     * false each time and never carries over between calls.
     */
    private boolean mIsConsumed = false;//是否已完成设置或读取

    public XmlField(@NonNull  Field field, @NonNull  Annotation annotation) {
        mField = field;
        mAnnotation = annotation;
    }

    public boolean isConsumed() {
        return mIsConsumed;
    }

    public void setIsConsumed(boolean isConsumed) {
        mIsConsumed = isConsumed;
    }

    public Field getField() {
        return mField;
    }

    public Annotation getAnnotation() {
        return mAnnotation;
    }
}
