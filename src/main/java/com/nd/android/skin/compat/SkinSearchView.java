/*
 * SearchView that, when the system skin is not the original, restyles its query plate background,
 * search icons and close icon from the skin theme. init resolves the translated svQueryBackground,
 * svSearchIcon and svCloseIcon attributes against the given attrs and passes each result to a
 * private setter. The setters reach SearchView's private child views and fields by reflection or
 * through the search_plate id. Each setter catches and prints its own failures.
 */
package com.nd.android.skin.compat;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.SearchView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.nd.android.skin.R;
import com.nd.android.skin.loader.PageContext;
import com.nd.android.skin.loader.SkinContext;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SkinSearchView extends SearchView {


	public SkinSearchView(Context context) {
		this(context, null);
	}
	
	public SkinSearchView(Context context, AttributeSet attrs) {
		this(context, attrs, R.attr.searchViewStyle);
	}

	public SkinSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context, attrs);
	}

	

	private void init(Context context,AttributeSet attrs) {
		SkinContext skinContext = new PageContext(context, PageContext.getSystemSkinContext());
		if (!skinContext.isOriginal()) {
			TypedArray a = null;
			int[] toolbarAttrs = {
					skinContext.convertResourceId(R.attr.svQueryBackground),
					skinContext.convertResourceId(R.attr.svSearchIcon),
					skinContext.convertResourceId(R.attr.svCloseIcon) 
					};
			a = skinContext.getTheme().obtainStyledAttributes(attrs, toolbarAttrs, 0, 0);
			//mSearchPlate背景
			try {
				// The query background may be a color or a drawable. The resource type name picks
				// the branch, and any other type is ignored.
				int queryBackground = a.getResourceId(0, -1);
				if (queryBackground != -1) {
					String resType = skinContext.getResources().getResourceTypeName(queryBackground);
					if("color".equals(resType)){
						int color = skinContext.getResources().getColor(queryBackground);
						if(color!=0){
							setQueryBackground(color);
						}else{
							// Returning here also skips the search and close icon steps below.
							return;
						}
					}else if("drawable".equals(resType)){
						Drawable d = skinContext.getResources().getDrawable(queryBackground);
						if(d!=null){
							setQueryBackground(d);
						}else{
							return;
						}
					}
				}
			} catch (Resources.NotFoundException e) {
				e.printStackTrace();
			}
			
			//searchIcon
			try {
				int searchIcon = a.getResourceId(1, -1);
				if (searchIcon != -1) {
					Drawable d = skinContext.getResources().getDrawable(searchIcon);
					setSearchIcon(d);
				}
			} catch (Resources.NotFoundException e) {
				e.printStackTrace();
			}
			
			//closeIcon
			try {
				int closeIcon = a.getResourceId(2, -1);
				if (closeIcon != -1) {
					Drawable d = skinContext.getResources().getDrawable(closeIcon);
					 setCloseIcon(d);
				}
			} catch (Resources.NotFoundException e) {
				e.printStackTrace();
			}
			
			a.recycle();
		}
	}
	
	/**
	 * Tints the current search_plate background with the color in SRC_ATOP mode. mutate keeps the
	 * tint from reaching other users of the same drawable state. A plate with no background is
	 * left alone.
	 */
	private void setQueryBackground(int color){
		try{
			View mSearchPlate = findViewById(R.id.search_plate);
			if(mSearchPlate!=null){
				Drawable background = mSearchPlate.getBackground();
				if(background!=null){
					background.mutate().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
					mSearchPlate.setBackgroundDrawable(background );
				}
				
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}

	/**
	 * Replaces the background of the private mSearchPlate view outright, unlike the color path,
	 * which tints the existing background.
	 */
	private void setQueryBackground(Drawable d){
		//找到搜索时背景板的View，动态修改背景
		try{
			Field field = SearchView.class.getDeclaredField("mSearchPlate");
 			field.setAccessible(true);
			Object obj = field.get(this);
			if(obj!=null){
				((View) obj).setBackgroundDrawable(d);
			} 
		}catch( NoSuchFieldException e ){
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * One drawable is used in three places: the collapsed icon, the search button and the hint
	 * icon field. updateQueryHint is then invoked by reflection so the hint is refreshed after the
	 * field change.
	 */
	private void setSearchIcon(final Drawable d){
		//mCollapsedIcon 为搜索时，搜索图标
		try {
			Field field = SearchView.class.getDeclaredField("mCollapsedIcon");
 			field.setAccessible(true);
			Object obj = field.get(this);
			// A null mCollapsedIcon returns from the whole method, skipping the search button, the
			// hint icon and the hint refresh.
			if(obj==null){
				return;
			}
			((ImageView) obj).setImageDrawable(d);
		} catch( NoSuchFieldException e ){
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		
		//mSearchButton 未搜索时的按钮
		try {
			Field field = SearchView.class.getDeclaredField("mSearchButton");
 			field.setAccessible(true);
			Object obj = field.get(this);
			// In the same way, a null mSearchButton ends the method before the hint icon is set.
			if(obj==null){
				return;
			}
			((ImageView) obj).setImageDrawable(d);
		} catch( NoSuchFieldException e ){
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		
		//mSearchHintIcon 未选择搜索类型时，输入框内左侧图标
		try {
			Field field = SearchView.class.getDeclaredField("mSearchHintIcon");
 			field.setAccessible(true); 
			// The hint icon is stored as a field value, not set on a view.
			field.set(this, d);
		} catch( NoSuchFieldException e ){
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		//更新提示文字
		try {
			Method method = SearchView.class.getDeclaredMethod("updateQueryHint",new Class[]{});
			method.setAccessible(true);
			method.invoke(this, new Object[]{});
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sets the drawable on the private mCloseButton image view. A missing field or a null view
	 * leaves the close button unchanged.
	 */
	private void setCloseIcon(Drawable d){
		//mCloseButton 关闭按钮
		try {
			Field field = SearchView.class.getDeclaredField("mCloseButton");
 			field.setAccessible(true);
			Object obj = field.get(this);
			if(obj!=null){
				((ImageView) obj).setImageDrawable(d);
			}
		} catch( NoSuchFieldException e ){
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}
	
}
