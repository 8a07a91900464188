/*
 * SearchView query field that, when the system skin is not the original, takes its text color and
 * cursor drawable from the skin theme. init reads the translated svTextColor and
 * svTextCursorDrawable attributes from one styled array. Each is applied in its own try, so a
 * missing resource for one does not stop the other. The cursor drawable is written by reflection
 * into the private editor object.
 */
package com.nd.android.skin.compat;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.SearchView;
import android.util.AttributeSet;

import com.nd.android.skin.R;
import com.nd.android.skin.loader.PageContext;
import com.nd.android.skin.loader.SkinContext;
import com.nd.android.skin.util.ReflectionUtils;

import java.lang.reflect.Field;

public class SkinSearchAutoComplete extends SearchView.SearchAutoComplete {

	/**
	 * This constructor does not call init, so a view built this way is never skinned.
	 */
	public SkinSearchAutoComplete(Context context) {
		super(context, null);
	}
	public SkinSearchAutoComplete(Context context, AttributeSet attrs) {
		this(context, attrs, R.attr.autoCompleteTextViewStyle);
	}
	
	public SkinSearchAutoComplete(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}


	private void init(Context context) {
		SkinContext skinContext = new PageContext(context, PageContext.getSystemSkinContext());
		if (!skinContext.isOriginal()) {
			TypedArray a = null;
			int[] toolbarAttrs = { skinContext.convertResourceId(R.attr.svTextColor), skinContext.convertResourceId(R.attr.svTextCursorDrawable) };
			// Index 0 holds the text color and index 1 the cursor drawable, following the order of
			// toolbarAttrs.
			a = skinContext.getTheme().obtainStyledAttributes(null, toolbarAttrs, 0, 0);
			
			//TextColor
			try {
				int colorResId = a.getResourceId(0, -1);
				if (colorResId != -1) {
					int color = skinContext.getResources().getColor(colorResId);
					setTextColor(color);
				}
			} catch (Resources.NotFoundException e) {
				e.printStackTrace();
			}
			
			//cursor drawable
            try {
                int cursorDrawableRes = a.getResourceId(1, -1);
                if (cursorDrawableRes != -1) {
                    Drawable cursorDrawable = skinContext.getResources().getDrawable(cursorDrawableRes);
                    refreshCursorDrawable(cursorDrawable);
                }
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
			a.recycle();
		}
	}
	
	/**
	 * Both slots of mCursorDrawable get the same drawable. A null drawable, a missing mEditor
	 * field or any reflection failure leaves the cursor unchanged; the failure is printed.
	 */
	private void refreshCursorDrawable(Drawable cursorDrawable) {
        if (cursorDrawable != null) {
            try {
                Field mEditorField = ReflectionUtils.getDeclaredField(this, "mEditor");
                if (mEditorField != null) {
                    mEditorField.setAccessible(true);
                    Object mEditor = mEditorField.get(this);
                    Drawable[] drawables = {cursorDrawable, cursorDrawable};
                    ReflectionUtils.setFieldValue(mEditor, "mCursorDrawable", drawables);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


}
