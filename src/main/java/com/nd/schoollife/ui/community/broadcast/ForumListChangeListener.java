package com.nd.schoollife.ui.community.broadcast;

import com.nd.android.forum.bean.section.ForumSectionInfo;

/**
 * 关注/取消关注、创建版块后"我的版块"列表的变化
 */
public interface ForumListChangeListener {

    /**
     * @param isSubscribe  是否为关注（否则为取消关注）
     * @param hasAuthority 是否为版块的创建者或管理员
     * @param info         版块
     */
    void onForumListChange(boolean isSubscribe, boolean hasAuthority, ForumSectionInfo info);
}
