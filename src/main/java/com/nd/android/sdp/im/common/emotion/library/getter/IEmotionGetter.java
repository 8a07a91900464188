package com.nd.android.sdp.im.common.emotion.library.getter;

import android.content.Context;

import com.nd.android.sdp.im.common.emotion.library.bean.Group;

import java.util.List;

/**
 * A source of emotion groups with their emotions.
 */
public interface IEmotionGetter {
    List<Group> getEmotionGroups(Context pContext);

    /** The source's group with that id; null when it has none. */
    Group getEmotionGroupByGroupId(Context pContext, String pGroupId);
}
