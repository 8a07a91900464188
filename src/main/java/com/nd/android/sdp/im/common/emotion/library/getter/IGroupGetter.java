package com.nd.android.sdp.im.common.emotion.library.getter;

import android.content.Context;

import com.nd.android.sdp.im.common.emotion.library.bean.OrderedGroup;

import java.util.LinkedHashMap;

/**
 * The groups as the emotion panel's tabs, keyed by id in tab order.
 */
public interface IGroupGetter {
    LinkedHashMap<String, OrderedGroup> getGroups(Context pContext);
}
