/*
 * Stand-in for DBFlow's TypeConverter (com.raizlabs.android.dbflow.converter): turns a model's
 * field type into the type a column stores, and back.
 */
package com.raizlabs.android.dbflow.converter;

public abstract class TypeConverter<DataClass, ModelClass> {

    public abstract DataClass getDBValue(ModelClass model);

    public abstract ModelClass getModelValue(DataClass data);
}
