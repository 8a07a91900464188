/*
 * Supplies the skin framework with a custom skin path. It stores that path in ranking preferences
 * under the key "path" and reads it back from there. SKIN_DIR names ranking_list.skin at the root
 * of external storage.
 */
package com.nd.sdp.android.ranking.skin;

import android.content.Context;
import android.os.Environment;

import com.nd.android.skin.SkinConfig;

import java.io.File;

public class RankingSkinConfig extends SkinConfig {
    private static final String SKIN_NAME = "ranking_list.skin";
    public static final String SKIN_DIR = Environment.getExternalStorageDirectory()
            + File.separator + SKIN_NAME;

    /* 各模块自定义配置 */
    @Override
    public String getCustomSkinPath(Context context) {
        // Returns "default_skin_path" when no path has been saved yet.
        return RankingPreferencesUtils.getString(context, "path", "default_skin_path");
    }

    @Override
    public boolean saveSkinPath(Context context, String skinPath) {
        return RankingPreferencesUtils.putString(context, "path", skinPath);
    }
}
