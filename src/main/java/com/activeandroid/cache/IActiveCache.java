/*
 * Contract for a persistent store of model and serializer registrations tagged with a version
 * number, written by saveCache and checked by isValid.
 */
package com.activeandroid.cache;

import com.activeandroid.Model;
import com.activeandroid.TableInfo;
import com.activeandroid.serializer.TypeSerializer;

import java.util.Map;

public interface IActiveCache {
	boolean isValid(int version);
	Map<Class<? extends Model>, TableInfo> loadModelInfo();
	Map<Class<?>, TypeSerializer> loadTypeSerializer();
	void saveCache(int version,Map<Class<? extends Model>, TableInfo> modelInfoMap,Map<Class<?>, TypeSerializer> typeSerializers);

}
