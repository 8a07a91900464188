/*
 * AppCompatButton that takes its background and text color from the skin when the active skin is
 * not the original. It makes four lookups of the ButtonHelper attributes: with and without the
 * layout attrs, against both the normal context's buttonStyle and the skin theme's translated
 * buttonStyle. A skin value is applied only when the layout does not override the style and the
 * skin resolves to a different resource.
 */
package com.nd.android.skin.compat;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

import com.nd.android.skin.R;
import com.nd.android.skin.loader.SkinContext;

public class SkinAppCompatButton extends AppCompatButton {

	public SkinAppCompatButton(Context getSystemContextContext,SkinContext skinContext,
			AttributeSet attrs) {
		this(getSystemContextContext,skinContext,attrs, R.attr.buttonStyle);
	}

	public SkinAppCompatButton(Context getSystemContextContext,SkinContext skinContext,
			AttributeSet attrs, int defStyle) {
		super(getSystemContextContext, attrs, defStyle);
		if(!skinContext.isOriginal()){//非原生皮肤，需要检查换肤配置
			TypedArray ta1 = getSystemContextContext.obtainStyledAttributes(
					attrs,
					R.styleable.ButtonHelper,
					R.attr.buttonStyle,
					0
			);
			//获取当前Style中的内容
			TypedArray ta2 = getSystemContextContext.obtainStyledAttributes(
					(AttributeSet)null,
					R.styleable.ButtonHelper,
					R.attr.buttonStyle,
					0
			);
			
			//获取将要加载的皮肤
			TypedArray theta1 = skinContext.getTheme().obtainStyledAttributes(
					attrs,
					R.styleable.ButtonHelper,
					skinContext.convertResourceId(R.attr.buttonStyle),
					0
			);
			
			//获取将要加载的皮肤
			TypedArray theta2 = skinContext.getTheme().obtainStyledAttributes(
					(AttributeSet)null,
					R.styleable.ButtonHelper,
					skinContext.convertResourceId(R.attr.buttonStyle),
					0
			);
			
			int drawableResId1 = ta1.getResourceId(R.styleable.ButtonHelper_android_background, -1);
			int drawableResId2 = ta2.getResourceId(R.styleable.ButtonHelper_android_background, -1);
			int inflateDrawableRedId = theta1.getResourceId(R.styleable.ButtonHelper_android_background, -1);
			int inflateDrawableRedId2 = theta2.getResourceId(R.styleable.ButtonHelper_android_background, -1);
			// Example: with no background set in the layout, ta1 and ta2 both give the style's id,
			// say 5. If the skin gives 9 with and without attrs, then 5 differs from 9 and 9
			// equals 9, so drawable 9 is set. A background set in the layout makes ta1 differ from
			// ta2, so it is kept.
			if(drawableResId1==drawableResId2 && drawableResId1!=inflateDrawableRedId && inflateDrawableRedId==inflateDrawableRedId2){//有配置
				if(inflateDrawableRedId!=-1){
					setBackgroundDrawable(skinContext.getResources().getDrawable(inflateDrawableRedId));
				}
			}
			
			int textColorResId1 = ta1.getResourceId(R.styleable.ButtonHelper_android_textColor, -1);
			int textColorResId2 = ta2.getResourceId(R.styleable.ButtonHelper_android_textColor, -1);
			int inflateTextColorResId = theta1.getResourceId(R.styleable.ButtonHelper_android_textColor, -1);
			int inflateTextColorResId2 = theta2.getResourceId(R.styleable.ButtonHelper_android_textColor, -1);
			// The same test is used for text color. The plain color of the resolved id is applied,
			// not a state list.
			if(textColorResId1==textColorResId2 && textColorResId1!=inflateTextColorResId  && inflateTextColorResId2==inflateTextColorResId){//有配置
				if(inflateTextColorResId!=-1){
					setTextColor(skinContext.getResources().getColor(inflateTextColorResId));
				}
			}
			
			// theta1 and theta2 are recycled here as well.
			ta1.recycle();
			ta2.recycle();
			theta1.recycle();
			theta2.recycle();
			
		}
	}

}
