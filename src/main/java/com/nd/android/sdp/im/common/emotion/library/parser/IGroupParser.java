package com.nd.android.sdp.im.common.emotion.library.parser;

import android.content.Context;

import com.nd.android.sdp.im.common.emotion.library.bean.OrderedGroup;
import com.nd.android.sdp.im.common.emotion.library.stragedy.configs.IConfigFileStragedy;

/**
 * Reads a group as a tab of the emotion panel from the group's description.
 */
public interface IGroupParser {
    /** The group in folder smiley; null when its description cannot be read or it is hidden. */
    OrderedGroup parse(Context context, String smiley, IConfigFileStragedy configFileStragedy);
}
