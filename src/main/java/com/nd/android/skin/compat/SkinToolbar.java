/*
 * Toolbar subclass that takes its navigation icon, collapse icon, and title and subtitle text
 * appearance from a skin context instead of only from the host context. The constructor resolves
 * navigationIcon through the skin theme and pushes the drawable into three places: the navigation
 * button, the private collapse icon field and, if it already exists, the collapse button view.
 * Each title or subtitle setter then reads Toolbar's private text appearance id by reflection. It
 * reapplies that id through the skin context, but only while the skin is not the original one.
 */
package com.nd.android.skin.compat;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.widget.ImageButton;

import com.nd.android.skin.R;
import com.nd.android.skin.loader.SkinContext;

import java.lang.reflect.Field;

public class SkinToolbar extends Toolbar {
	/**
	 * May be null when a setter runs during the super constructor, because it is assigned only
	 * after super returns; the null checks in the reset methods cover that case.
	 */
	private SkinContext mSkinContext;

	public SkinToolbar(Context context, SkinContext skinContext, AttributeSet attrs) {
		super(context, attrs);
		mSkinContext = skinContext;
		try {
			// The attribute id is mapped into the skin package's id space before lookup; with a
			// null set and zero defaults, the value comes from the skin theme alone.
			int[] toolbarAttrs = new int[] { skinContext.convertResourceId(R.attr.navigationIcon) };
			TypedArray ta = skinContext.getTheme().obtainStyledAttributes(null, toolbarAttrs, 0, 0);
			try {
			// 给导航按钮设置皮肤包里面的图片
			final int navigationIconResId = ta.getResourceId(0, -1);
			// -1 is the default passed to getResourceId, so it means the skin theme gives no
			// resource here and the toolbar keeps the icon set up by super.
			if (navigationIconResId != -1) {
				final Drawable d = skinContext.getResources().getDrawable(navigationIconResId);
				setNavigationIcon(d);
				// The same drawable goes into Toolbar's private collapse icon field, so a collapse
				// button built later shows the skin icon too.
				replaceCollapseIcon("mCollapseIcon", d);
				// Covers a collapse button that already exists; when that field is still null,
				// nothing is done.
				ensureCollapseButtonView(d);
			}
			} finally {
				// The TypedArray is recycled whether or not the drawable lookup above succeeds.
				ta.recycle();
			}
		} catch (Resources.NotFoundException e) {
			// A missing resource is only logged, and the toolbar stays usable with its default
			// icon.
			e.printStackTrace();
		}
	}

	@Override
	public void setTitle(CharSequence title) {
		super.setTitle(title);
		// Runs after super, so the reapplied appearance replaces the one super used.
		resetTitleTextAppearance();
	}

	@Override
	public void setTitle(int resId) {
		super.setTitle(resId);
		resetTitleTextAppearance();
	}

	@Override
	public void setSubtitle(CharSequence subtitle) {
		super.setSubtitle(subtitle);
		resetSubtitleTextAppearance();
	}

	@Override
	public void setSubtitle(int resId) {
		super.setSubtitle(resId);
		resetSubtitleTextAppearance();
	}

	/**
	 * Reads the style id Toolbar keeps for title text and applies it again with the skin context,
	 * so the style resolves against skin resources. Reflection failures, including a missing
	 * private field, are only logged.
	 */
	private void resetTitleTextAppearance() {
		if (mSkinContext != null && !mSkinContext.isOriginal()) {
			try {
				Field field = Toolbar.class.getDeclaredField("mTitleTextAppearance");
				field.setAccessible(true);
				int titleTextAppearance = field.getInt(this);
				setTitleTextAppearance(mSkinContext.getContext(), titleTextAppearance);
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Same steps as resetTitleTextAppearance, for the private subtitle appearance field.
	 */
	private void resetSubtitleTextAppearance() {
		if (mSkinContext != null && !mSkinContext.isOriginal()) {
			try {
				Field field = Toolbar.class.getDeclaredField("mSubtitleTextAppearance");
				field.setAccessible(true);
				int subtitleTextAppearance = field.getInt(this);
				setSubtitleTextAppearance(mSkinContext.getContext(), subtitleTextAppearance);
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Writes a value into a named private Toolbar field; a missing or inaccessible field is logged
	 * and ignored.
	 */
	private void replaceCollapseIcon(String fieldName, Object value) {
		try {
			Field field = Toolbar.class.getDeclaredField(fieldName);
			field.setAccessible(true);
			field.set(this, value);
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sets the image on the private collapse button only if Toolbar has already created it;
	 * reflection failures are logged.
	 */
	private void ensureCollapseButtonView(Drawable d) {
		try {
			Field field = Toolbar.class.getDeclaredField("mCollapseButtonView");
			field.setAccessible(true);
			Object obj = field.get(this);
			if (obj != null) {
				((ImageButton) obj).setImageDrawable(d);
			}
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}
}
