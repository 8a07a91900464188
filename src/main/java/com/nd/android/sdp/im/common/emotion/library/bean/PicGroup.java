package com.nd.android.sdp.im.common.emotion.library.bean;

import com.nd.android.sdp.im.common.emotion.library.stragedy.files.IFileStragedy;

/**
 * A group of picture emotions: each is sent as a picture of its own ("smiley://[pkg:id]") rather
 * than drawn inside text.
 */
public class PicGroup extends Group {
    public PicGroup(IFileStragedy fileStragedy) {
        super(fileStragedy);
    }
}
