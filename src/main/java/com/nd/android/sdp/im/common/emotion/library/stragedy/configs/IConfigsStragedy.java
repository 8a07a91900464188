package com.nd.android.sdp.im.common.emotion.library.stragedy.configs;

import android.content.Context;

/**
 * Which groups a source holds: the folder names of its groups.
 */
public interface IConfigsStragedy {
    /** The groups' folder names; null when the source holds none. */
    String[] getConfigs(Context context);
}
