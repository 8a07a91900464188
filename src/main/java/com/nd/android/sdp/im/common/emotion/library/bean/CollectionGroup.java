package com.nd.android.sdp.im.common.emotion.library.bean;

import com.nd.android.sdp.im.common.emotion.library.stragedy.files.IFileStragedy;

/**
 * The user's favourites: the picture emotions the user collected, keyed by their codes.
 */
public class CollectionGroup extends PicGroup {
    public CollectionGroup(IFileStragedy fileStragedy) {
        super(fileStragedy);
    }
}
