package com.nd.android.sdp.im.common.emotion.library.stragedy.configs;

import java.io.IOException;
import java.io.InputStream;

/**
 * The description (config.json) of one group.
 */
public interface IConfigFileStragedy {
    /** Name of the description file inside a group folder. */
    String CONFIG_FILE = "config.json";

    /** Opens the description; throws when the group has none. */
    InputStream open() throws IOException;
}
