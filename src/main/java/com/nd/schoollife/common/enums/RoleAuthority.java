/*
 * Decides whether a user may edit a board or delete a post's replies and comments, using the
 * user's ids and board role. Each delete check compares the caller's uid with every owner uid in
 * turn. It then falls back to the role check, so board admins and creators pass even when they own
 * nothing.
 */
package com.nd.schoollife.common.enums;

/**
 * 版块中的角色与据此允许的操作
 */
public class RoleAuthority {

    /** 用户在版块中的角色，val()为服务端的角色值 */
    public enum CommunityRole {
        NONE(0),
        MENBER(1),
        ADMIN(2),
        CREATOR(3);

        private final int mVal;

        CommunityRole(int val) {
            mVal = val;
        }

        public int val() {
            return mVal;
        }

        /** 创建者与管理员可修改版块资料 */
        public static boolean isAlterCommunityInfoEnable(int role) {
            // Compares raw server values, so only 2 or 3 pass; any other int, including an unknown
            // one, is refused.
            return role == ADMIN.val() || role == CREATOR.val();
        }
    }

    /** 帖子的回复（楼层） */
    public static class CommentRole {

        /**
         * 回复者本人、帖子作者、版块创建者与版块管理员可删除帖子详情中的回复
         */
        public static boolean isDeleteCommentEnableInPostDetail(long commentUid, long postSenderUid, long myUid,
                                                                int scopeType, int scopeRole, long forumCreatorUid) {
            // Any single match grants deletion. For example, myUid 7, commentUid 9 and
            // postSenderUid 7 return true even with scopeRole 0 (NONE).
            return myUid == commentUid || myUid == postSenderUid || myUid == forumCreatorUid
                    || CommunityRole.isAlterCommunityInfoEnable(scopeRole);
        }
    }

    /** 回复下的评论 */
    public static class ReplyRole {

        /**
         * 评论者本人、所评论回复的作者、帖子作者、版块创建者与版块管理员可删除评论
         */
        public static boolean isDeleteReplyEnable(long replyUid, long commentCreatorUid, long postCreatorUid,
                                                  long myUid, int scopeType, int scopeRole, long forumCreatorUid) {
            return myUid == replyUid || myUid == commentCreatorUid || myUid == postCreatorUid
                    || myUid == forumCreatorUid || CommunityRole.isAlterCommunityInfoEnable(scopeRole);
        }
    }
}
