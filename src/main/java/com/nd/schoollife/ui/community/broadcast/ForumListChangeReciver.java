package com.nd.schoollife.ui.community.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.android.forum.bean.section.ForumSectionInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 接收"com.nd.schoollife.broadcast.forumlistchange"广播（版块以JSON放在forum_section_info中），转给监听者
 */
public class ForumListChangeReciver extends BroadcastReceiver {
    private final List<ForumListChangeListener> mListeners = new ArrayList<ForumListChangeListener>();

    public void addForumListChangeListener(ForumListChangeListener listener) {
        mListeners.add(listener);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean isSubscribe = intent.getBooleanExtra("is_subscribe_forum", false);
        boolean hasAuthority = intent.getBooleanExtra("is_forum_creator_or_admin", false);
        ForumSectionInfo info;
        try {
            info = new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
                    .readValue(intent.getStringExtra("forum_section_info"), ForumSectionInfo.class);
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            return;
        }
        for (ForumListChangeListener listener : mListeners) {
            listener.onForumListChange(isSubscribe, hasAuthority, info);
        }
    }
}
