/*
 * Wraps the microblog service. Each call forwards to the service from MicroblogServiceFactory and
 * converts the returned MicroblogInfo, or list of them, through ObjectExtProxy. A repost can be
 * followed by a comment through the comment service. The upload methods push attachments through
 * MicroblogUploadCom, and for audio and video they write metadata into the addition JSON object
 * the caller passes in. All calls block the calling thread and propagate DaoException.
 */
package com.nd.android.weiboui.business.serviceExt;

import android.text.TextUtils;

import com.nd.android.weibo.bean.microblog.MicroblogDetailList;
import com.nd.android.weibo.bean.microblog.MicroblogInfo;
import com.nd.android.weibo.bean.microblog.MicroblogTopicList;
import com.nd.android.weibo.dao.microblog.bean.MicroblogPublishInfo;
import com.nd.android.weibo.dao.microblog.bean.MicroblogRepostInfo;
import com.nd.android.weibo.service.MicroblogServiceFactory;
import com.nd.android.weiboui.bean.AttachInfo;
import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.bean.MicroblogInfoExtList;
import com.nd.android.weiboui.business.MicroblogManager;
import com.nd.android.weiboui.business.com.MicroblogUploadCom;
import com.nd.android.weibo.bean.user.MicroblogScope;
import com.nd.smartcan.frame.exception.DaoException;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.Collections;
import java.util.List;

/**
 * 微博服务的界面封装：发布、转发、详情、列表（扩展成界面用的微博），以及附件的上传
 */
public class MicroblogServiceExt {

    public MicroblogInfoExt createMicroblog(MicroblogPublishInfo info, long orgId, long vOrgId) throws DaoException {
        // The created post is extended with the default option, not a caller-chosen one.
        MicroblogInfo microblog = MicroblogServiceFactory.INSTANCE.getMicroblogService().createMicroblog(info, orgId, vOrgId);
        return ObjectExtProxy.extendMicroblogInfo(microblog, ObjectExtOption.buildDefaultOption());
    }

    /**
     * 转发微博
     *
     * @param userId    原微博作者id
     * @param isComment 同时评论原微博
     */
    public MicroblogInfoExt repostMicroblog(long userId, MicroblogRepostInfo info, boolean isComment, long orgId, long vOrgId)
            throws DaoException {
        MicroblogInfo microblog = MicroblogServiceFactory.INSTANCE.getMicroblogService().repostMicroblog(info, orgId, vOrgId);
        // A comment is added only when the repost succeeded, isComment is true and the repost text
        // is not empty. The comment reuses the repost text and goes on the original post's id.
        if (microblog != null && isComment && !TextUtils.isEmpty(info.getContent())) {
            MicroblogScope scope = new MicroblogScope();
            scope.scopeType = info.getScopeType();
            scope.scopeId = info.getScopeId();
            // isComposeMore is false, so commenting does not trigger a second repost.
            MicroblogManager.INSTANCE.getMicroblogCommentService().createMicroComment(scope, userId, info.getId(),
                    info.getContent(), false);
        }
        return ObjectExtProxy.extendMicroblogInfo(microblog, ObjectExtOption.buildDefaultOption());
    }

    public MicroblogInfoExt deleteMicroblog(String microblogId, long orgId, long vOrgId) throws DaoException {
        // The service's returned post is extended the same way as a created one.
        MicroblogInfo microblog = MicroblogServiceFactory.INSTANCE.getMicroblogService().deleteMicroblog(microblogId, orgId, vOrgId);
        return ObjectExtProxy.extendMicroblogInfo(microblog, ObjectExtOption.buildDefaultOption());
    }

    public MicroblogInfoExt getMicroblogDetail(String microblogId, ObjectExtOption extOption, long orgId, long vOrgId)
            throws DaoException {
        MicroblogInfo microblog = MicroblogServiceFactory.INSTANCE.getMicroblogService().getMicroblogDetail(microblogId, orgId, vOrgId);
        MicroblogInfoExt ext = ObjectExtProxy.extendMicroblogInfo(microblog, extOption);
        if (ext != null) {
            // The detail also gets vote result data, passed in as a one-element list.
            ObjectExtProxy.extendVoteResInfo(Collections.singletonList(ext));
        }
        return ext;
    }

    public MicroblogInfoExtList getMicroblogList(List<String> microblogIds, ObjectExtOption extOption, long orgId, long vOrgId)
            throws DaoException {
        MicroblogDetailList list = MicroblogServiceFactory.INSTANCE.getMicroblogService().getMicroblogDetailList(microblogIds, orgId, vOrgId);
        // A null service result gives null, not an empty list.
        if (list == null) {
            return null;
        }
        return ObjectExtProxy.extendMicroblogInfoList(list, extOption);
    }

    public MicroblogTopicList getHotTopicList(int page, int num, boolean type, long orgId, long vOrgId) throws DaoException {
        // The topic list is returned as the service gives it, without extension.
        return MicroblogServiceFactory.INSTANCE.getMicroblogService().getHotTopicList(page, num, type, orgId, vOrgId);
    }

    /**
     * 上传图片列表，返回用逗号连接的dentry id；有一张失败即为null
     */
    public String uploadImageList(List<String> localPaths, JSONObject addition, long orgId, long vOrgId) throws DaoException {
        MicroblogUploadCom uploadCom = new MicroblogUploadCom();
        StringBuilder ids = new StringBuilder();
        // Images upload one after another on the calling thread. The first failure returns null
        // and discards the ids gathered so far. For example, ["a.jpg","b.jpg"] gives "id1,id2",
        // and an empty list gives "".
        for (String path : localPaths) {
            String[] dentryId = uploadCom.uploadImage(path, orgId, vOrgId);
            if (dentryId == null || TextUtils.isEmpty(dentryId[0])) {
                return null;
            }
            if (ids.length() > 0) {
                ids.append(",");
            }
            ids.append(dentryId[0]);
        }
        return ids.toString();
    }

    /**
     * 上传语音，时长与大小记进addition的audio
     */
    public String uploadAudio(AttachInfo audio, JSONObject addition, long orgId, long vOrgId) throws DaoException {
        // The URI is used directly as a local file path. If the file is missing, uploadFile
        // returns null and addition is left untouched.
        File file = new File(audio.getUri());
        String dentryId = new MicroblogUploadCom().uploadFile(file, orgId, vOrgId);
        // Only a successful upload records {"audio":{"duration":…,"size":bytes}} in addition. A
        // JSON error is logged and the dentry id is still returned.
        if (dentryId != null && addition != null) {
            try {
                JSONObject json = new JSONObject();
                json.put("duration", audio.duration);
                json.put("size", file.length());
                addition.put("audio", json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return dentryId;
    }

    /**
     * 上传视频与它的首帧图，时长、大小与首帧图记进addition的video
     */
    public String uploadVideo(AttachInfo video, JSONObject addition, long orgId, long vOrgId) throws DaoException {
        MicroblogUploadCom uploadCom = new MicroblogUploadCom();
        File file = new File(video.getUri());
        // The video is uploaded first; if it fails, the method returns null before the thumbnail
        // is tried.
        String dentryId = uploadCom.uploadFile(file, orgId, vOrgId);
        if (dentryId == null) {
            return null;
        }
        String imageId = null;
        // The thumbnail is optional. If its upload fails, imageId stays null and the video id is
        // still returned, without an image entry.
        if (!TextUtils.isEmpty(video.videoThumbUri)) {
            imageId = uploadCom.uploadFile(new File(video.videoThumbUri), orgId, vOrgId);
        }
        if (addition != null) {
            try {
                JSONObject json = new JSONObject();
                json.put("duration", video.duration);
                json.put("size", file.length());
                // The image entry takes its width and height from the video's attach info.
                if (imageId != null) {
                    JSONObject image = new JSONObject();
                    image.put("imageid", imageId);
                    image.put("width", video.width);
                    image.put("height", video.height);
                    json.put("image", image);
                }
                // Replaces any existing "video" key in addition.
                addition.put("video", json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return dentryId;
    }
}
