/*
 * Static helpers for dp-to-pixel conversion, for formatting a millisecond duration as minutes and
 * seconds, and for wiping the locally cached gift item-type data, which covers the in-memory copy,
 * the database and the saved update times.
 */
package com.nd.android.backpacksystem.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.TypedValue;

import com.nd.android.backpacksystem.data.BackpackSystemData;
import com.nd.android.backpacksystem.db.DBHelper;

import java.util.Locale;

public final class Utils {
    private Utils() {
    }

    /** dp转换成px */
    public static int dipToPx(Context context, int dip) {
        // applyDimension returns a float scaled by the display density, and the cast truncates it:
        // at density 1.5, 3 dp gives 4.5, which becomes 4.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, context.getResources()
                .getDisplayMetrics());
    }

    /**
     * 将录音的长度(毫秒)转换成字符串,单位为 分:秒,例如5秒钟，应该返回 00:05
     * 
     * @param recordTime
     *            单位：毫秒
     */
    public static String recordTimeToString(int recordTime) {
        // Minutes are not capped at 59, so 65000 ms prints "01:05" and 3600000 ms prints "60:00";
        // leftover milliseconds below a whole second are dropped.
        int minute = recordTime / 60000;
        int second = (recordTime % 60000) / 1000;
        return String.format(Locale.getDefault(), "%02d:%02d", minute, second);
    }
        

    /**
     * 清空礼品类型本地缓存数据 业务应在注销时候调用该语句，清空缓存数据，避免其他用户的数据还在本地。
     */
    public static void clearGiftItemTypeCache(Context context) {
        // A null context skips every step and leaves all caches in place.
        if (context != null) {
            BackpackSystemData.INSTANCE.clearData();

            DBHelper dbHelper = new DBHelper(context.getApplicationContext());
            dbHelper.clearDatabase();
            SharedPreferences sharedPreferences =
                    context.getSharedPreferences("im_backpack_system_sp", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            // Both stored update times go back to 0, together with the memory and database copies
            // emptied above.
            editor.putLong("key_item_type_updatetime", 0L);
            editor.putLong("key_sys_business_updatetime", 0L);
            // commit writes synchronously, so the reset is on disk by the time the method returns.
            editor.commit();
        }
    }

}
