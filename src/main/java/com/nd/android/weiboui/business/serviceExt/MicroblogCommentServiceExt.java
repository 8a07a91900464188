/*
 * Sends microblog comments to the comment-interaction service under business type MICROBLOG and
 * converts each returned CmtIrtComment through extendComment, which also fills in the author and a
 * millisecond timestamp. createMicroComment can also repost the post through the microblog
 * service. getCommentToMeList builds an inbox by fetching the user's recent posts, pulling each
 * post's comments, dropping the user's own, and sorting the merged list newest first. All calls
 * block the calling thread and propagate DaoException.
 */
package com.nd.android.weiboui.business.serviceExt;

import android.text.SpannableString;

import com.nd.android.cmtirt.bean.base.CmtIrtBizType;
import com.nd.android.cmtirt.bean.comment.CmtIrtCommentList;
import com.nd.android.cmtirt.bean.comment.CmtIrtComment;
import com.nd.android.cmtirt.dao.comment.bean.CmtIrtPostComment;
import com.nd.android.cmtirt.service.CmtIrtServiceFactory;
import com.nd.android.weibo.bean.user.MicroblogScope;
import com.nd.android.weibo.dao.microblog.bean.MicroblogRepostInfo;
import com.nd.android.weiboui.bean.MicroblogCommentExt;
import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.bean.MicroblogInfoExtList;
import com.nd.android.weiboui.utils.weibo.UiBusinessHelper;
import com.nd.android.weiboui.business.MicroblogManager;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.weibo.GlobalSetting;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 微博评论：评论交给互动服务（业务类型MICROBLOG），返回界面用的评论
 */
public class MicroblogCommentServiceExt {

    /**
     * 评论一条微博
     *
     * @param scope           微博所在的范围
     * @param microblogUserId 微博作者id
     * @param microblogId     微博id
     * @param content         评论内容
     * @param isComposeMore   同时转发这条微博
     */
    public MicroblogCommentExt createMicroComment(MicroblogScope scope, long microblogUserId, String microblogId,
                                                  String content, boolean isComposeMore) throws DaoException {
        CmtIrtPostComment comment = new CmtIrtPostComment();
        // The comment targets the post as an object, and scope fields are set only when a scope is
        // given.
        comment.setBizType(CmtIrtBizType.BIZ_TYPE_MICROBLOG);
        comment.setObjectType(CmtIrtBizType.OBJECT_TYPE_OBJECT);
        comment.setObjectId(microblogId);
        comment.setObjectUid(microblogUserId);
        comment.setContent(content);
        if (scope != null) {
            comment.setScopeType(scope.scopeType);
            comment.setScopeId(scope.scopeId);
        }
        CmtIrtComment created = CmtIrtServiceFactory.INSTANCE.getCmtIrtCommentService().createComment(comment);
        // The repost runs only when the comment was created and isComposeMore is true. Its comment
        // flag is false because the comment was already made above.
        if (created != null && isComposeMore) {
            MicroblogRepostInfo repost = new MicroblogRepostInfo();
            repost.setId(microblogId);
            repost.setContent(content);
            if (scope != null) {
                repost.setScopeType(scope.scopeType);
                repost.setScopeId(scope.scopeId);
            }
            MicroblogManager.INSTANCE.getMicroBlogService().repostMicroblog(microblogUserId, repost, false,
                    GlobalSetting.getVirtualOrgId(), GlobalSetting.getVirtualVOrgId());
        }
        // Returns null when the service returned no comment.
        return extendComment(created);
    }

    /**
     * 一条微博的评论，新的在前，cmt_id小于maxId（0为从最新起）
     */
    public List<MicroblogCommentExt> getMicroblogCommentList(String microblogId, long maxId, int size) throws DaoException {
        CmtIrtCommentList list = CmtIrtServiceFactory.INSTANCE.getCmtIrtCommentService().getCommentList(
                CmtIrtBizType.BIZ_TYPE_MICROBLOG, microblogId, maxId, 0, size, false, "");
        List<MicroblogCommentExt> result = new ArrayList<MicroblogCommentExt>();
        // A null list or null items give an empty list, never null.
        if (list != null && list.getItems() != null) {
            for (CmtIrtComment comment : list.getItems()) {
                result.add(extendComment(comment));
            }
        }
        return result;
    }

    /**
     * 别人对我的微博的评论，新的在前：我最近的微博各自的评论合在一起
     */
    public List<MicroblogCommentExt> getCommentToMeList(int size) throws DaoException {
        long uid = GlobalSetting.getUid();
        // Only the first PAGE_SIZE of the user's own posts are scanned, so comments on older posts
        // do not appear.
        MicroblogInfoExtList mine = MicroblogManager.INSTANCE.getMBTimeLineService().getUserMicroblogList(uid, 0,
                MicroblogManager.PAGE_SIZE, false, ObjectExtOption.buildDefaultOption(),
                GlobalSetting.getVirtualOrgId(), GlobalSetting.getVirtualVOrgId());
        List<MicroblogCommentExt> result = new ArrayList<MicroblogCommentExt>();
        if (mine == null || mine.getItems() == null) {
            return result;
        }
        for (MicroblogInfoExt microblog : mine.getItems()) {
            // Makes one service call per post, each fetching up to size comments.
            for (MicroblogCommentExt comment : getMicroblogCommentList(microblog.getId(), 0, size)) {
                // Drops the user's own comments, so only other people's remain.
                if (comment.getUid() != uid) {
                    // Each kept comment is labelled with the rendered text of the post it belongs
                    // to.
                    comment.setSourceToSS(new SpannableString(UiBusinessHelper.getMicroblogContent(
                            GlobalSetting.applicationContext, microblog, false, false)));
                    result.add(comment);
                }
            }
        }
        // Sorts by LTimestamp in descending order. Comments without an opTime have 0 and therefore
        // sort last.
        Collections.sort(result, new Comparator<MicroblogCommentExt>() {
            @Override
            public int compare(MicroblogCommentExt lhs, MicroblogCommentExt rhs) {
                return lhs.getLTimestamp() == rhs.getLTimestamp() ? 0 : (lhs.getLTimestamp() > rhs.getLTimestamp() ? -1 : 1);
            }
        });
        // Example: 3 posts with 10 comments each and size 10 give 30 merged comments, of which the
        // newest 10 are returned. The sublist is copied into a new list so the result does not
        // share storage with the larger list.
        return result.size() > size ? new ArrayList<MicroblogCommentExt>(result.subList(0, size)) : result;
    }

    /**
     * Copies the service fields into a new MicroblogCommentExt and adds the UI fields; a null
     * comment gives null.
     */
    public static MicroblogCommentExt extendComment(CmtIrtComment comment) {
        if (comment == null) {
            return null;
        }
        MicroblogCommentExt ext = new MicroblogCommentExt();
        ext.setBizType(comment.getBizType());
        ext.setObjectType(comment.getObjectType());
        ext.setObjectId(comment.getObjectId());
        ext.setObjectUid(comment.getObjectUid());
        ext.setParentObjectType(comment.getParentObjectType());
        ext.setParentObjectId(comment.getParentObjectId());
        ext.setParentObjectUid(comment.getParentObjectUid());
        ext.setId(comment.getId());
        ext.setCmtId(comment.getCmtId());
        ext.setUid(comment.getUid());
        ext.setOpTime(comment.getOpTime());
        ext.setContent(comment.getContent());
        ext.setScopeType(comment.getScopeType());
        ext.setScopeId(comment.getScopeId());
        ext.setStatus(comment.getStatus());
        ext.setAddition(comment.getAddition());
        ext.setAnonym(comment.getAnonym());
        ext.setObjRefId(comment.getObjRefId());
        // Without an opTime, LTimestamp stays 0.
        if (comment.getOpTime() != null) {
            ext.setLTimestamp(comment.getOpTime().getTime());
        }
        if (comment.getContent() != null) {
            // Without content, contentSS stays unset.
            ext.setContentSS(new SpannableString(comment.getContent()));
        }
        // The author is looked up separately for every comment with the default option.
        ext.setUser(UserExt.getMicroblogUserByExtOption(comment.getUid(), ObjectExtOption.buildDefaultOption()));
        return ext;
    }
}
