/*
 * Saves a version number, plus the model and type-serializer classes, in a private
 * SharedPreferences file so the registrations can be rebuilt later. Each class list is stored as a
 * comma-joined string of class names. Loading splits that string, resolves each name through the
 * app class loader, and rebuilds TableInfo entries or serializer instances, logging and skipping
 * names that fail. isValid compares the stored version with the caller's, and saveCache writes all
 * three values together on a background thread.
 */
package com.activeandroid.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.v4.os.AsyncTaskCompat;
import android.text.TextUtils;

import com.activeandroid.Model;
import com.activeandroid.TableInfo;
import com.activeandroid.serializer.TypeSerializer;
import com.activeandroid.util.Log;
import com.activeandroid.util.ModelInfoUtils;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public class DefaultActiveCache implements IActiveCache {
	private static final String CACHE_NAME = "ActiveAndroidCache";

	private static final String KEY_VERSION="version";
	private static final String KEY_MODEL_INFO="modelInfo";
	private static final String KEY_TYPE_SERIAL="typeSerial";

	/**
	 * Opened lazily by preData, which every public method calls first.
	 */
	private SharedPreferences mPreferences;
	private Context mContext;

	public DefaultActiveCache(@NonNull Context context){
		// Keeping the application context avoids holding on to an Activity.
		mContext = context.getApplicationContext();
	}

	private void preData(){
		if (mPreferences == null){
			mPreferences = mContext.getSharedPreferences(CACHE_NAME,Context.MODE_PRIVATE);
		}
	}


	@Override
	public boolean isValid(int version) {
		preData();
		// A missing key reads as 0, so a caller version of 0 matches a cache that was never saved.
		int versionCache = mPreferences.getInt(KEY_VERSION,0);
		return versionCache ==  version;
	}

	@Override
	public Map<Class<? extends Model>, TableInfo> loadModelInfo() {
		preData();
		HashMap<Class<? extends Model>, TableInfo> map = null;
		String modelInfo = mPreferences.getString(KEY_MODEL_INFO,null);
		// Returns null, not an empty map, when nothing was saved or the stored string is empty.
		if (!TextUtils.isEmpty(modelInfo)) {
			ClassLoader classLoader = mContext.getClassLoader();
			map = new HashMap<>();
			// The trailing comma written by generateClassCache adds no empty last element, because
			// split drops trailing empty strings; "A,B," gives two names.
			String[] modelInfos = modelInfo.split(",");
			for (String model : modelInfos) {
				registerModels(classLoader, map, model);
			}
		}
		return map;
	}

	@Override
	public Map<Class<?>, TypeSerializer> loadTypeSerializer() {
		preData();
		Map<Class<?>, TypeSerializer> map = null;
		String typeInfo = mPreferences.getString(KEY_TYPE_SERIAL,null);
		// Only null is checked here, so an empty stored string gives an empty map rather than
		// null; its single blank name fails to resolve and is logged.
		if (typeInfo!= null) {
			ClassLoader classLoader = mContext.getClassLoader();
			map = new HashMap<>();
			String[] typeInfos = typeInfo.split(",");
			for (String model : typeInfos) {
				registerTypeSerializers(classLoader, map, model);
			}
		}
		return map;
	}

	private void registerModels(ClassLoader classLoader, Map<Class<? extends Model>, TableInfo> map,String className) {
		try {
			// Passing false loads the class without running its static initializers.
			Class<?> cls = Class.forName(className, false, classLoader);
			ModelInfoUtils.registerModel(map,cls);
		} catch (NoClassDefFoundError e){
			Log.e("Couldn't create class." + e);
		}
		catch (ClassNotFoundException e) {
			Log.e("Couldn't create class." + e);
		} catch (ClassCastException e) {
			Log.e("Couldn't create class." + e);
		} catch (Throwable e) {
			// Any failure skips only this name, so the rest of the list still loads.
			Log.e("Other Throwable",e);
		}
	}

	private void registerTypeSerializers(ClassLoader classLoader,Map<Class<?>, TypeSerializer> map,String className) {
		try {
			Class<?> cls = Class.forName(className, false, classLoader);
			// Instantiates the serializer class; any failure from that is caught below.
			ModelInfoUtils.registerTypeSerializer(map, cls);
		} catch (ClassNotFoundException e) {
			Log.e("Couldn't registerTypeSerializers." + e);
		} catch (InstantiationException e) {
			Log.e("Couldn't registerTypeSerializers." + e);
		} catch (IllegalAccessException e) {
			Log.e("Couldn't registerTypeSerializers." + e);
		} catch (Throwable e) {
			Log.e("Other Throwable",e);
		}
	}

	@Override
	public void saveCache( final int version,
						   @NonNull final Map<Class<? extends Model>, TableInfo> modelInfoMap,
						   @NonNull final Map<Class<?>, TypeSerializer> typeSerializers) {
		preData();
		// The maps are not copied here; they are read later on the background thread.
		AsyncTaskCompat.executeParallel(new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				// Sets drop duplicates. Serializers are stored by their own class, not by the type
				// they handle, so loading recreates them by instantiation.
				Collection<Class> modelInfos = new HashSet<>();
				modelInfos.addAll(modelInfoMap.keySet());
				Collection<Class> typeSerials = new HashSet<>();
				for (TypeSerializer serializer : typeSerializers.values()) {
					typeSerials.add(serializer.getClass());
				}
				// All three keys go through one editor, so apply writes them together.
				mPreferences.edit().putInt(KEY_VERSION,version).putString(KEY_MODEL_INFO, generateClassCache(modelInfos))
						.putString(KEY_TYPE_SERIAL,generateClassCache(typeSerials)).apply();
				return null;
			}
		});
	}

	@NonNull
	private static String generateClassCache(Collection<Class> classes) {
		StringBuilder buffer = new StringBuilder();

		for (Class clazz : classes) {
			buffer.append(clazz.getName()).append(',');
		}

		// Each name is followed by a comma in set iteration order, so {A, B} gives "A,B,".
		return buffer.length() > 0 ? buffer.toString() : "";
	}
}
