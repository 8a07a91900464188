package com.nd.android.skin.util;

import java.lang.reflect.Field;

public class ReflectionUtils {

  /**
   * Looks the field up in the object's class and then in each superclass; null when none declares
   * it.
   */
  public static Field getDeclaredField(Object object, String fieldName) {
    for (Class<?> clazz = object.getClass(); clazz != null; clazz = clazz.getSuperclass()) {
      try {
        return clazz.getDeclaredField(fieldName);
      } catch (NoSuchFieldException e) {
        // try the superclass
      }
    }
    return null;
  }

  /**
   * Sets the field, private or not; returns false when the object has no such field.
   */
  public static boolean setFieldValue(Object object, String fieldName, Object value)
      throws IllegalAccessException {
    if (object == null) {
      return false;
    }
    Field field = getDeclaredField(object, fieldName);
    if (field == null) {
      return false;
    }
    field.setAccessible(true);
    field.set(object, value);
    return true;
  }
}
