/*
 * Keeps two kinds of draft. The compose draft is a single string persisted through WeiboSpHelper
 * under one preference key. Comment and reply drafts live only in a static in-memory map, so they
 * last only as long as the process. Their keys are built by the two id helpers, which prefix the
 * current user id so that each user's drafts stay separate.
 */
package com.nd.android.weiboui.business;

import android.content.Context;
import android.text.TextUtils;

import com.nd.android.weiboui.utils.weibo.WeiboSpHelper;
import com.nd.weibo.GlobalSetting;

import java.util.HashMap;
import java.util.Map;

public class DraftManager {

    public static String getWeiboDraft(final Context context) {
        return WeiboSpHelper.getStringPreference(context, "blog_compose_draft_id",
                true);
    }

    public static void saveWeiboDraft(final Context context, final String blog) {
        WeiboSpHelper.saveStringPreference(context, "blog_compose_draft_id", true, blog);
    }

    public static void clearWeiboDraft(final Context context) {
        WeiboSpHelper.removePreference(context, "blog_compose_draft_id", true);
    }

    /**
     * 评论草稿Id
     */
    public static String getCommentDraftId(final String microblogId) {
        // Plain concatenation with no separator: uid "12" and microblog "345" give "12345".
        return GlobalSetting.getUid() + microblogId;
    }

    /**
     * 回复草稿Id
     */
    public static String getCommentResDraftId(final String microblogId, String commentId) {
        return GlobalSetting.getUid() + microblogId + commentId;
    }

    /**
     * Null until the first setCommentDraft creates it; clearCommentDrafts sets it back to null, so
     * every reader checks for null first.
     */
    private static Map<String, String> sCommentDrafts;

    public static String getCommentDraftById(final String id) {
        String draft = null;
        if (sCommentDrafts != null && !TextUtils.isEmpty(id)) {
            draft = sCommentDrafts.get(id);
        }
        return draft;
    }

    /**
     * An empty id or empty draft is ignored rather than stored, so an existing entry for that id
     * stays in place; removeCommentDraft is the way to drop one.
     */
    public static void setCommentDraft(final String id, final String draft) {
        if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(draft)) {
            if (sCommentDrafts == null) {
                sCommentDrafts = new HashMap<String, String>();
            }
            sCommentDrafts.put(id, draft);
        }
    }

    public static void removeCommentDraft(final String draftId) {
        if (sCommentDrafts != null && !TextUtils.isEmpty(draftId)) {
            sCommentDrafts.remove(draftId);
        }
    }

    /**
     * After this runs, getCommentDraftById returns null for every id until setCommentDraft
     * recreates the map.
     */
    public static void clearCommentDrafts() {
        if (sCommentDrafts != null) {
            sCommentDrafts.clear();
            sCommentDrafts = null;
        }
    }
}
