// Stand-in for the smartcan frame ORM helper AnnotationUtils: tells whether a class carries the
// ORMLite table annotations.
package com.nd.smartcan.frame.orm.ormutil;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.lang.reflect.Field;

public final class AnnotationUtils {

    private AnnotationUtils() {
    }

    /**
     * True when the class is a @DatabaseTable or declares (itself or a superclass) a
     * @DatabaseField.
     */
    public static boolean classHasAnnotations(Class<?> cls) {
        if (cls == null) {
            return false;
        }
        if (cls.isAnnotationPresent(DatabaseTable.class)) {
            return true;
        }
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(DatabaseField.class)
                        || field.isAnnotationPresent(ForeignCollectionField.class)) {
                    return true;
                }
            }
        }
        return false;
    }
}
