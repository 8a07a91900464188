package com.nd.android.sdp.im.common.emotion.library.parser;

import android.content.Context;

import com.nd.android.sdp.im.common.emotion.library.bean.Group;
import com.nd.android.sdp.im.common.emotion.library.stragedy.configs.IConfigFileStragedy;

/**
 * Reads a group with its emotions from the group's description.
 */
public interface IEmotionParser {
    /** The group in folder smiley; null when its description cannot be read or it is hidden. */
    Group parse(Context context, String smiley, IConfigFileStragedy configFileStragedy);
}
