/*
 * Converts between pixels and density-independent or scaled units using a display scale factor,
 * and measures screen height minus the status bar. The Context overloads read the density from the
 * resources and delegate to the overloads that take the scale directly.
 */
package utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕工具类<br>
 * 包括px dip sp之间的转换
 */
public class DensityUtils {
    /**
     * Added before the int cast so non-negative results round to nearest; e.g. 25 px at density
     * 2.0 gives 12.5 + 0.5 = 13.0, so 13 dip.
     */
    private static final float ROUND_OFFSET = 0.5f;


    public static int pxToDip(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;

        return pxToDip(pxValue, scale);
    }


    public static int dipToPx(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;

        return dipToPx(dipValue, scale);
    }


    public static int pxToDip(float pxValue, float scale) {

        return (int) (pxValue / scale + ROUND_OFFSET);
    }


    public static int dipToPx(float dipValue, float scale) {

        return (int) (dipValue * scale + ROUND_OFFSET);
    }


    public static int pxToSp(float pxValue, float fontScale) {

        return (int) (pxValue / fontScale + ROUND_OFFSET);
    }


    public static int spToPx(float spValue, float fontScale) {
        return (int) (spValue * fontScale + ROUND_OFFSET);
    }

    /**
     * 屏幕可用高度
     */
    public static int getUsableScreenHeight(Activity activity) {
     	DisplayMetrics dm = new DisplayMetrics();
     	activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenHeight = dm.heightPixels;
        
        try {
        	 // Reads the status bar height dimension id from the internal resource class by
        	 // reflection; if any step fails, the full display height is returned unchanged.
        	 Class localClass = Class.forName("com.android.internal.R$dimen");
			 int statusBarHeightRes = Integer.parseInt(localClass.getField("status_bar_height").get(null).toString());
			 int statusBarHeight = activity.getResources().getDimensionPixelSize(statusBarHeightRes);
			 screenHeight = dm.heightPixels - statusBarHeight;
		} catch (Exception e) {
			e.printStackTrace();
		}
        
        return screenHeight;
    }
}
