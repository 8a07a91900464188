/*
 * Helpers that add one class to a registration map: a model class keyed to a new TableInfo, or a
 * serializer class instantiated and keyed by its deserialized type.
 */
package com.activeandroid.util;

import com.activeandroid.Model;
import com.activeandroid.TableInfo;
import com.activeandroid.serializer.TypeSerializer;

import java.util.Map;

public class ModelInfoUtils {


	public static void registerModel(Map<Class<? extends Model>, TableInfo> map ,Class<?> cls){
		Class<? extends Model> modelClass = (Class<? extends Model>) cls;
		map.put(modelClass, new TableInfo(modelClass));
	}

	public static void registerTypeSerializer(Map<Class<?>, TypeSerializer> map ,Class<?> cls) throws IllegalAccessException, InstantiationException {
		TypeSerializer typeSerializer = (TypeSerializer) cls.newInstance();
		// A second serializer for the same type replaces the first.
		map.put(typeSerializer.getDeserializedType(), typeSerializer);
	}
}
