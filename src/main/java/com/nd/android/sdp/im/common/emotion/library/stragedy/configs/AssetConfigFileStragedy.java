/*
 * Opens a group's config.json from the app's assets at getRoot()/<smiley>/config.json. Subclasses
 * change only getRoot to read another assets folder, and open builds the whole path on each call.
 */
package com.nd.android.sdp.im.common.emotion.library.stragedy.configs;

import android.content.Context;

import com.nd.android.sdp.im.common.emotion.library.stragedy.files.AssetsFileStragedy;

import java.io.IOException;
import java.io.InputStream;

/**
 * The description of a system group: assets/emotion/<group>/config.json.
 */
public class AssetConfigFileStragedy implements IConfigFileStragedy {
    private final Context mContext;
    private final String mSmiley;

    public AssetConfigFileStragedy(Context context, String smiley) {
        mContext = context;
        mSmiley = smiley;
    }

    /**
     * PresetConfigFileStragedy overrides this.
     */
    protected String getRoot() {
        return AssetsFileStragedy.ROOT;
    }

    @Override
    public InputStream open() throws IOException {
        return mContext.getAssets().open(getRoot() + "/" + mSmiley + "/" + CONFIG_FILE);
    }
}
