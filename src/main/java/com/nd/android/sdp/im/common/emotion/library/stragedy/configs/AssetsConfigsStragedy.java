package com.nd.android.sdp.im.common.emotion.library.stragedy.configs;

import android.content.Context;
import android.util.Log;

import com.nd.android.sdp.im.common.emotion.library.stragedy.files.AssetsFileStragedy;

import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The system groups shipped in the app's assets: the folders under assets/emotion/.
 */
public class AssetsConfigsStragedy implements IConfigsStragedy {

    protected String getRoot() {
        return AssetsFileStragedy.ROOT;
    }

    @Override
    public String[] getConfigs(Context context) {
        try {
            String[] names = context.getAssets().list(getRoot());
            if (names == null || names.length == 0) {
                return null;
            }
            // A group is a folder; some hosts list the files below it ("basic/smile.png").
            Set<String> groups = new LinkedHashSet<String>();
            for (String name : names) {
                groups.add(name.contains("/") ? name.substring(0, name.indexOf('/')) : name);
            }
            return groups.toArray(new String[groups.size()]);
        } catch (IOException e) {
            Log.w("EmotionConfigs", "no " + getRoot() + " in assets", e);
            return null;
        }
    }
}
