/*
 * Stand-in for DBFlow's TypeConverter under its shortened name (com.raizlabs.android.dbflow.a.e).
 */
package com.raizlabs.android.dbflow.a;

import com.raizlabs.android.dbflow.converter.TypeConverter;

public abstract class e<DataClass, ModelClass> extends TypeConverter<DataClass, ModelClass> {
}
