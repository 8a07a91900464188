package com.nd.android.sdp.im.common.emotion.library.bean;

import com.nd.android.sdp.im.common.emotion.library.stragedy.files.IFileStragedy;

/**
 * The emotions used last, newest first.
 */
public class RecentGroup extends Group {
    public RecentGroup(IFileStragedy fileStragedy) {
        super(fileStragedy);
    }
}
