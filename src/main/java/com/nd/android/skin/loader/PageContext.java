/*
 * SkinContext for one page. Resource, value and identifier lookups are forwarded to a base skin
 * context, while getContext and getTheme build page-specific objects. When the base skin is the
 * original one, the page's own context and theme are returned unchanged. Otherwise a theme is
 * built from the skin resources: it copies the base skin theme, then overlays the skin style with
 * the same entry name as the page's original theme. A context wrapper is also built with its
 * resources and theme swapped for the skin ones. The three name-based array lookups return empty
 * arrays instead of forwarding.
 */
package com.nd.android.skin.loader;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.Resources.Theme;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.ContextThemeWrapper;

import com.nd.android.skin.loader.pre17.CustomContextThemeWrapper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class PageContext implements SkinContext {

	private Context mBaseContext;
	private SkinContext mBaseSkinContext;

	public PageContext(Context base, SkinContext baseSkinContext) {
		super();
		mBaseContext = base;
		mBaseSkinContext = baseSkinContext;
	}

	@Override
	public Context getContext() {
		// A new context and theme are built on every call when the skin is not original; nothing
		// is cached.
		return isOriginal() ? mBaseContext : getNewContext(mBaseContext);
	}

	@Override
	public Context getBaseContext() {
		return mBaseContext;
	}

	@Override
	public Theme getTheme() {
		return isOriginal() ? mBaseContext.getTheme() : getNewTheme(mBaseContext);
	}
	

	@Override
	public Resources getResources() {
		return mBaseSkinContext.getResources();
	}

	@Override
	public String getPageageName() {
		return mBaseSkinContext.getPageageName();
	}

	@Override
	public boolean isOriginal() {
		return mBaseSkinContext.isOriginal();
	}

	@Override
	public Drawable getDrawable(String resName) {
		return mBaseSkinContext.getDrawable(resName);
	}

	@Override
	public Drawable getDrawable(int originalResId) {
		return mBaseSkinContext.getDrawable(originalResId);
	}

	@Override
	public int getColor(String resName) {
		return mBaseSkinContext.getColor(resName);
	}

	@Override
	public int getColor(int originalResId) {
		return mBaseSkinContext.getColor(originalResId);
	}

	@Override
	public ColorStateList getColorStateList(String resName) {
		return mBaseSkinContext.getColorStateList(resName);
	}

	@Override
	public ColorStateList getColorStateList(int originalResId) {
		return mBaseSkinContext.getColorStateList(originalResId);
	}

	@Override
	public TypedArray obtainTypedArray(String resName) {
		return mBaseSkinContext.obtainTypedArray(resName);
	}

	@Override
	public TypedArray obtainTypedArray(int id) {
		return mBaseSkinContext.obtainTypedArray(id);
	}

	/**
	 * 不支持按名称获取int数组，返回空数组
	 */
	@Override
	public int[] getIntArray(String resName) {
		return new int[] {};
	}

	@Override
	public int[] getIntArray(int id) {
		return mBaseSkinContext.getIntArray(id);
	}

	@Override
	public String[] getStringArray(String resName) {
		// Like the other name-based array lookups, this is not forwarded and gives an empty array.
		return new String[] {};
	}

	@Override
	public String[] getStringArray(int id) {
		return mBaseSkinContext.getStringArray(id);
	}

	/**
	 * 不支持按名称获取text数组，返回空数组
	 */
	@Override
	public CharSequence[] getTextArray(String resName) {
		return new CharSequence[] {};
	}

	@Override
	public CharSequence[] getTextArray(int id) {
		return mBaseSkinContext.getTextArray(id);
	}

	@Override
	public int getAttrIdentifier(String resName) {
		return mBaseSkinContext.getAttrIdentifier(resName);
	}

	@Override
	public int getAttrIdentifier(int originalResid) {
		return mBaseSkinContext.getAttrIdentifier(originalResid);
	}

	@Override
	public int getStyleIdentifier(String resName) {
		return mBaseSkinContext.getStyleIdentifier(resName);
	}

	@Override
	public int getStyleIdentifier(int originalResid) {
		return mBaseSkinContext.getStyleIdentifier(originalResid);
	}

	@Override
	public float getDimension(String resName) {
		return mBaseSkinContext.getDimension(resName);
	}

	@Override
	public float getDimension(int id) {
		return mBaseSkinContext.getDimension(id);
	}

	@Override
	public int getDimensionPixelSize(String resName) {
		return mBaseSkinContext.getDimensionPixelSize(resName);
	}

	@Override
	public int getDimensionPixelSize(int id) {
		return mBaseSkinContext.getDimensionPixelSize(id);
	}

	@Override
	public int convertResourceId(int originalResId) {
		return mBaseSkinContext.convertResourceId(originalResId);
	}

	/**
	 * The wrapper is built differently by API level. From 23 the theme goes through the
	 * constructor and only mResources is replaced. From 17, a wrapper with theme id 0 gets both
	 * mResources and mTheme replaced by reflection. Below 17, a custom wrapper takes the theme and
	 * resources directly.
	 */
	private Context getNewContext(Context originalContext) {
		Theme newTheme = getNewTheme(originalContext);
		Context context;

		if (Build.VERSION.SDK_INT >= 23) {
			context = new ContextThemeWrapper(originalContext, newTheme);
			// Replaces the wrapper's private resources field with the skin Resources from
			// getResources(); a missing field is only logged.
			replaceObjMember(context, "mResources", getResources());
		} else if (Build.VERSION.SDK_INT >= 17) {
			context = new ContextThemeWrapper(originalContext, 0);
			replaceObjMember(context, "mResources", getResources());
			replaceObjMember(context, "mTheme", newTheme);
		} else {
			context = new CustomContextThemeWrapper(originalContext, newTheme, getResources());
		}
		return context;
	}

	/**
	 * The field is looked up on ContextThemeWrapper itself, not on the object's runtime class, so
	 * only fields declared there can be set. Failures are logged and leave the object unchanged.
	 */
	private void replaceObjMember(Object object, String fieldName, Object value) {
		Class<ContextThemeWrapper> c = ContextThemeWrapper.class;
		Field field = null;
		try {
			field = c.getDeclaredField(fieldName);
			field.setAccessible(true);
			field.set(object, value);
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Maps the page theme to the skin by entry name: if the page uses a style named AppTheme, the
	 * skin's AppTheme is applied with force true over the copied base skin theme. If
	 * getOriginalThemeId returned 0, getResourceEntryName throws Resources.NotFoundException.
	 */
	private Theme getNewTheme(Context contex) {
		int originalThemeId = getOriginalThemeId(contex);
		String themeName = contex.getResources().getResourceEntryName(originalThemeId);

		Theme newTheme = getResources().newTheme();
		newTheme.setTo(mBaseSkinContext.getTheme());// 以皮肤包主题为底，再叠加皮肤包中同名的页面主题
		int newThemeIdentifier = getStyleIdentifier(themeName);
		newTheme.applyStyle(newThemeIdentifier, true);
		return newTheme;
	}

	/**
	 * Calls the hidden Context.getThemeResId by reflection to get the style id the context's theme
	 * came from; any failure is logged and 0 is returned.
	 */
	public static int getOriginalThemeId(Context context) {
		int themeResId = 0;

		try {
			// Called first, so a context that builds its theme lazily has done so before the id is
			// read.
			context.getTheme();
			Class<?> clazz = Context.class;
			Method method;
			method = clazz.getDeclaredMethod("getThemeResId");
			method.setAccessible(true);
			themeResId = (Integer) method.invoke(context);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return themeResId;

	}

	public static SkinContext getSystemSkinContext() {
		return SkinManager.getInstance().getSystemSkinContext();
	}
}
