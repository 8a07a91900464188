/*
 * Both methods read the same FontSize styleable attribute, at index 3, from the context's theme as
 * a pixel size, falling back to 30 px when the context is null, the attribute is unset, or reading
 * throws.
 */
package com.nd.android.weiboui.utils;

import android.content.Context;
import android.content.res.TypedArray;

import com.nd.sdp.android.common.res.R;

public class TextSizeUtil {

	public static int getMicroblogTextSize(Context context) {

		int textSize = 30;
		if (context != null) {
			try {

				TypedArray ta = context.obtainStyledAttributes(R.styleable.FontSize);
		        textSize = ta.getDimensionPixelSize(3, 30);
		        // Recycled only after the size is read; after recycle the TypedArray must not be
		        // used again.
		        ta.recycle();
			} catch (Exception e) {
				e.printStackTrace();
			} 
		}
		return textSize;
		
	}
	
	public static int getCommentTextSize(Context context) {

		int textSize = 30;
		if (context != null) {
			try {

				TypedArray ta = context.obtainStyledAttributes(R.styleable.FontSize);
		        textSize = ta.getDimensionPixelSize(3, 30);
		        ta.recycle();
			} catch (Exception e) {
				e.printStackTrace();
			} 
		}
		return textSize;
		
	}
}
