/*
 * Runs forum network requests on a background thread and picks one request by the code held in
 * mCode. doInBackground first checks connectivity and returns a SquareErrorBean when offline.
 * Otherwise it reads positional string params, calls the forum post and thread services, the
 * comment and interaction services or ForumPostServiceExt, and returns their result. A
 * DaoException becomes an error bean through CommunityUtils.getErrorBean. Sending a post or a
 * floor comment first uploads each local image, then builds an id list and an addition JSON before
 * creating the item.
 */
package com.nd.schoollife.ui.post.task;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nd.android.cmtirt.bean.interaction.CmtIrtInterAction;
import com.nd.android.cmtirt.dao.comment.bean.CmtIrtPostComment;
import com.nd.android.cmtirt.dao.interaction.bean.CmtIrtPostInterAction;
import com.nd.android.cmtirt.service.CmtIrtServiceFactory;
import com.nd.android.forum.bean.post.ForumThreadInfo;
import com.nd.android.forum.dao.post.bean.ForumPostParam;
import com.nd.android.forum.dao.report.bean.ForumReportParam;
import com.nd.android.forum.dao.thread.bean.ForumThreadParam;
import com.nd.android.forum.service.ForumServiceFactory;
import com.nd.android.forum.service.IForumPostService;
import com.nd.android.forum.service.IForumThreadService;
import com.nd.forum.ForumComponent;
import com.nd.schoollife.bussiness.UserCache;
import com.nd.schoollife.bussiness.bean.CommentInfoBean;
import com.nd.schoollife.bussiness.bean.ForumImageInfo;
import com.nd.schoollife.bussiness.bean.ThreadInfoBean;
import com.nd.schoollife.bussiness.service.ForumPostServiceExt;
import com.nd.schoollife.common.bean.SquareErrorBean;
import com.nd.schoollife.common.utils.NetWorkUtils;
import com.nd.schoollife.ui.ForumUploadCom;
import com.nd.schoollife.ui.common.base.BaseHttpAsyncTask;
import com.nd.schoollife.ui.common.base.interfaces.AsyncTaskCallback;
import com.nd.schoollife.ui.common.constant.RequestConst;
import com.nd.schoollife.ui.common.task.CallStyle;
import com.nd.schoollife.ui.common.util.CommunityUtils;
import com.nd.schoollife.ui.common.util.PostUtils;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.List;

import lib.dependency.nd.com.forumui.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description：所有任务数据请求
 * @notice 子线程中运行
 */
public class PostProcessTask extends BaseHttpAsyncTask {

    /**
     * Task codes pick the branch that doInBackground runs, so each value must stay distinct
     * because the switch matches on it. Values run from 2 to 24.
     */
    public static final int TASKCODE_GET_POST_DETAIL = 2;// 获取帖子详情
    public static final int TASKCODE_SEND_POST = 3;// 发楼
    public static final int TASKCODE_GET_COMMENT_LIST = 4;// 评论列表
    public static final int TASKCODE_GET_COMMENT_DETAIL = 5;// 回帖详情
    public static final int TASKCODE_DO_PRAISE = 6;// 点赞
    public static final int TASKCODE_CANCEL_PRAISE = 7;// 取消点赞
    public static final int TASKCODE_DELETE_POST = 8;// 移除帖子
    public static final int TASKCODE_DELETE_REPLY = 9;// 移除帖子回复
    public static final int TASKCODE_GET_PRAISE_LIST = 10;// 点赞列表
    public static final int TASKCODE_DELETE_COMMENT = 11;// 删除评论
    public static final int TASKCODE_SEND_COMMENT = 12;// 发楼中楼（评论
    public static final int TASKCODE_SEND_REPLY = 13;// 发回复(评论)
    public static final int TASKCODE_GET_POST_LIST_FROM_TEAM = 14;// 主题帖列表(班组-团队)

    public static final int TASKCODE_GET_POST_LIST_FROM_COMMUNITY = 15;// 主题帖列表(社区-学校)
    public static final int TASKCODE_GET_REPLY_LIST = 16;// 回复列表
    public static final int TASKCODE_GET_HOTPOST_IN＿COMMUNITY = 17;// 热门主题帖列表
    public static final int TASKCODE_TOP_POST = 18;// 置顶主题帖
    public static final int TASKCODE_CANCEL_TOP_POST = 19;// 取消置顶主题帖

    public static final int TASKCODE_REPORT_TOP_POST = 20;// 举报帖子
    public static final int TASKCODE_GET_THREAD_COMMENT_LIST = 21;
    public static final int TASKCODE_GET_POSTDETAIL_PRAISE_LIST = 22;// 获取楼层的点赞列表
    public static final int TASKCODE_RECOMMAND_POST = 23;// 加精
    public static final int TASKCODE_CANCEL_RECOMMAND_POST = 24;// 取消加精

    /**
     * Both services are fetched once in the constructor and reused. mPostService serves the
     * send-post, delete, top and recommend branches, and mThreadService serves the send-comment
     * branch. Some other branches ask ForumServiceFactory for a service again instead of using
     * these fields.
     */
    private IForumPostService mPostService;
    private IForumThreadService mThreadService;

    /**
     * The request code goes to the base class, and doInBackground later switches on mCode to
     * choose the request.
     */
    public PostProcessTask(Context ctx, int requestCode,
                           CallStyle callStyle, AsyncTaskCallback callback) {
        super(ctx, requestCode, callStyle, callback);

        mPostService = ForumServiceFactory.INSTANCE.getForumPostService();
        mThreadService = ForumServiceFactory.INSTANCE.getForumThreadService();
    }

    /**
     * Returns a service result object or a SquareErrorBean. It returns null when a branch skips
     * its call: an unknown code, the wrong number of params, an unparsable number, or a missing
     * post service.
     */
    @Override
    protected Object doInBackground(String... params) {
        // The connectivity check runs before any service call, so an offline device gets an error
        // bean with code "network_not_connection" and a localized message.
        if (!NetWorkUtils.judgeNetWorkStatus(mCtx)) {
            SquareErrorBean errorBean = new SquareErrorBean();
            errorBean.setErrorCode("network_not_connection");
            errorBean.setMsg(mCtx.getString(R.string.forum_network_error));
            return errorBean;
        }

        // Stays null unless the chosen branch completes its call or builds an error bean.
        Object resultData = null;
        Gson gson = new Gson();

        switch (mCode) {
            case TASKCODE_CANCEL_PRAISE:// 取消点赞
                try {
                    // params[0] is the object id and params[1] the object uid. The cancel call
                    // runs before params[1] is parsed, so a non-numeric uid still cancels the
                    // praise. In that case no event fires and the task returns null.
                    CmtIrtInterAction cmtIrtInterAction = CmtIrtServiceFactory.INSTANCE.getCmtIrtInterActionService().cancelPraiseObject("FORUM", "OBJECT", params[0]);
                    long objectUid = Long.parseLong(params[1]);
                    ForumComponent.triggerCancelPraisePostEvent(params[0], objectUid);
                    resultData = cmtIrtInterAction;
                } catch (DaoException e) {
                    resultData = CommunityUtils.getErrorBean(e);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                break;
            case TASKCODE_DO_PRAISE: // 点赞
                try {
                    // Param layout: [0] object id, [1] object uid, [2] forum category, [3] flag,
                    // [4] scope id, [5] scope type, [6] scope id. The uid is parsed first, so a
                    // bad uid stops the branch before any request is sent. The outer catch takes
                    // every exception, including a too-short array, and leaves the result null.
                    long uid = Long.parseLong(params[1]);

                    CmtIrtPostInterAction requetInfo = new CmtIrtPostInterAction();
                    requetInfo.setObjectUid(uid);
                    requetInfo.setForumCategory(params[2]);
                    requetInfo.setObjectId(params[0]);
                    requetInfo.setObjectType("OBJECT");
                    requetInfo.setBizType("FORUM");


                    // Scope id starts as params[4]. When params[3] is non-empty, scope type
                    // becomes "1" and only indexes 0 to 4 are read. When params[3] is empty,
                    // params[5] and params[6] overwrite type and id, so seven params are then
                    // needed.
                    requetInfo.setScopeId(params[4]);
                    if (!TextUtils.isEmpty(params[3])) {
                        requetInfo.setScopeType("1");
                    }
                    else {

                        requetInfo.setScopeType(params[5]);
                        requetInfo.setScopeId(params[6]);
                    }
                    try {
                        CmtIrtInterAction cmtIrtInterAction = CmtIrtServiceFactory.INSTANCE.getCmtIrtInterActionService().praiseObject(requetInfo);
                        // The praise event fires only after praiseObject returns without a
                        // DaoException.
                        ForumComponent.triggerPraisePostEvent(params[0], uid);
                        resultData = cmtIrtInterAction;
                    } catch (DaoException e) {
                        resultData = CommunityUtils.getErrorBean(e);
                    }

                } catch (Exception e1) {
                    e1.printStackTrace();
                }

                break;

            case TASKCODE_GET_PRAISE_LIST:// 获取点赞的个人信息列表
                try {
                    // Params are [0] id, [1] a long and [2] an int. A parse failure skips the call
                    // and returns null.
                    ForumPostServiceExt pse = new ForumPostServiceExt();
                    resultData = pse.getPraiseUserList(params[0],
                            Long.parseLong(params[1]),
                            Integer.parseInt(params[2]));

                } catch (DaoException e) {
                    resultData = CommunityUtils.getErrorBean(e);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                break;

            case TASKCODE_DELETE_COMMENT: // 删除评论(回复)
                try {
                    // The deletion goes through the thread service's deleteThread with the id in
                    // params[0].
                    resultData = ForumServiceFactory.INSTANCE.getForumThreadService().deleteThread(params[0]);
                } catch (DaoException e1) {
                    resultData = CommunityUtils.getErrorBean(e1);
                }
                break;
            case TASKCODE_GET_COMMENT_DETAIL: // 查看楼中楼详情
                // Needs exactly two params, otherwise null. Boolean.parseBoolean gives true only
                // for "true" in any letter case and false for anything else, including null,
                // without throwing.
                if (params != null && params.length == 2) {
                    try {
                        ForumPostServiceExt pse = new ForumPostServiceExt();
                        resultData = pse.getThreadDetail(params[0],
                                Boolean.parseBoolean(params[1]), false);
                    } catch (DaoException e) {
                        resultData = CommunityUtils.getErrorBean(e);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }

                break;
            case TASKCODE_GET_THREAD_COMMENT_LIST:
                try {
                    ForumPostServiceExt postService = new ForumPostServiceExt();
                    // Only params[0] is read, and the array must hold at least one element.
                    resultData = postService.getThreadComment(params[0]);
                } catch (DaoException e) {
                    resultData = CommunityUtils.getErrorBean(e);
                }
                break;
            case TASKCODE_GET_COMMENT_LIST: // 楼中楼（评论）列表
                try {
                    // Needs exactly three params: [0] id, [1] a long and [2] an int. Any other
                    // count leaves the result null.
                    if (params != null && params.length == 3) {
                        ForumPostServiceExt postService = new ForumPostServiceExt();
                        resultData = postService.getPostThread(params[0],
                                Long.parseLong(params[1]),
                                Integer.parseInt(params[2]), false, false);
                    }
                } catch (DaoException e1) {
                    resultData = CommunityUtils.getErrorBean(e1);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                break;

            case TASKCODE_GET_POSTDETAIL_PRAISE_LIST:
                try {
                    // Only params[0] varies; Long.MAX_VALUE, 0 and false are fixed for every call.
                    resultData = new ForumPostServiceExt().getPraiseUser(params[0],
                            Long.MAX_VALUE, 0, false);
                } catch (DaoException e1) {
                    resultData = CommunityUtils.getErrorBean(e1);
                }
                break;
            case TASKCODE_GET_POST_DETAIL: // 获取主题帖详情,参数：主题帖ID
                // Needs at least one param; entries after params[0] are ignored.
                if (params != null && params.length >= 1) {
                    ForumPostServiceExt pos = new ForumPostServiceExt();
                    try {
                        resultData = pos.getPostDetail(true, false, params[0], false, false);
                    } catch (DaoException e) {
                        resultData = CommunityUtils.getErrorBean(e);
                    }
                }
                break;
            case TASKCODE_GET_POST_LIST_FROM_COMMUNITY: // 获取指定社区(学校)的主题帖列表，参数：团队ID，开始的时间戳、数量
                // Needs exactly three params: [0] id, [1] start timestamp and [2] count. For
                // example {"7", "1500", "20"} parses to startTime 1500 and count 20 before the
                // service call. A non-numeric value returns null.
                if (params != null && params.length == 3) {
                    try {
                        long startTime = Long.parseLong(params[1]);
                        int count = Integer.parseInt(params[2]);
                        ForumPostServiceExt pse = new ForumPostServiceExt();
                        resultData = pse.getForumPostList(params[0], startTime, count);
                    } catch (DaoException e) {
                        resultData = CommunityUtils.getErrorBean(e);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case TASKCODE_GET_REPLY_LIST: // 获取指定主题帖id帖子的回复列表
                try {
                    ForumPostServiceExt pse = new ForumPostServiceExt();
                    ThreadInfoBean threadInfoBean = new ThreadInfoBean();
                    List<CommentInfoBean> commentList = pse.getThreadCommentList(params[0],
                            Long.parseLong(params[1]),
                            Integer.parseInt(params[2]), false);
                    // A null list from the service becomes empty, so the bean never holds null and
                    // the loop below is safe.
                    if (commentList == null) {
                        commentList = new ArrayList<CommentInfoBean>();
                    }
                    threadInfoBean.setCommentList(commentList);

                    // Collects the uid of each comment whose user info is not loaded yet, each
                    // followed by a comma. For example, missing uids 5 and 9 give "5,9,". The
                    // string is empty when all user info is present.
                    StringBuilder sb = new StringBuilder();
                    for (CommentInfoBean cib : commentList) {
                        if (!PostUtils.isAllreadyGetUserInfo(cib.getUser())) {
                            sb.append(cib.getComment().getUid() + ",");
                        }
                    }
                    threadInfoBean.setUnGetUserInfouidsUids(sb.toString());
                    resultData = threadInfoBean;

                } catch (DaoException e) {
                    resultData = CommunityUtils.getErrorBean(e);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                break;
            // 主题帖发送
            case TASKCODE_SEND_POST: {
                // Param layout: [0] numeric scope code, [1] forum id, [2] content, [3] JSON array
                // of local image paths or null.
                ForumPostParam param = new ForumPostParam();
                StringBuilder mCommentUplodedImgs = new StringBuilder();
                JSONObject addition = new JSONObject();
                // Images are uploaded only when the image list (params[3]) is present. Without it,
                // no upload happens and the post is created with an empty image list and "{}" as
                // its addition.
                if (null != params[3]) {
                    ArrayList<String> imgs = gson.fromJson(
                            params[3],
                            new TypeToken<ArrayList<String>>() {
                            }.getType());// 需帖子上传的图
                    if (imgs != null && imgs.size() > 0) {
                        JSONObject imageSize = new JSONObject();
                        ForumImageInfo fid;
                        // Images are uploaded in list order. The first upload that returns null or
                        // an invalid result ends the task with an error bean, and in that case the
                        // post is never created. A DaoException during upload also returns at
                        // once.
                        ForumUploadCom uploadCom = new ForumUploadCom();
                        for (int i = 0; i < imgs.size(); i++) {
                            try {
                                String filePath = imgs.get(i);
                                fid = uploadCom.uploadImage(filePath);
                                if (fid == null || !fid.isValid()) {
                                    SquareErrorBean sEB = new SquareErrorBean();
                                    sEB.setMsg(mCtx.getString(R.string.FORUM_REQUIRE_ARGUMENT));
                                    return sEB;
                                } else {
                                    // 组装用于多媒体服务器查询图片用的addition
                                    try {
                                        // The extension comes from the local file: "gif" when
                                        // PostUtils detects a GIF, "jpg" for everything else.
                                        if (PostUtils.isGifPicture(filePath))
                                            fid.setExt("gif");
                                        else
                                            fid.setExt("jpg");

                                        // addition maps each image id to its extension, and
                                        // imageSize maps the id to its width and height. For
                                        // example, ids a and b give
                                        // {"a":"jpg","b":"gif","imageSize":{"a":{...},"b":{...}}}.
                                        addition.put(fid.getId(), fid.getExt());
                                        JSONObject imageSizeLocla = new JSONObject();
                                        imageSizeLocla.put("width", fid.getWidth());
                                        imageSizeLocla.put("height", fid.getHeight());
                                        imageSize.put(fid.getId(), imageSizeLocla);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    // Ids are joined with commas and no trailing comma, for
                                    // example "a,b".
                                    if (i == 0)
                                        mCommentUplodedImgs.append(fid.getId());
                                    else
                                        mCommentUplodedImgs.append(",").append(fid.getId());
                                }
                            } catch (DaoException e2) {
                                return CommunityUtils.getErrorBean(e2);
                            }
                        }
                        try {
                            // imageSize is added only once every image has uploaded, so a post
                            // with images always carries it.
                            addition.put("imageSize", imageSize);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // When the post service is null, nothing is sent and the result stays null.
                if (null != mPostService) {
                    try {
                        // params[0] must parse as an int. A non-numeric value throws
                        // NumberFormatException before createPost, so the post is not created and
                        // null is returned.
                        if (Integer.parseInt(params[0]) == 16) {
                            RequestConst.ScopeType scopeType = RequestConst.ScopeType.COMMUNITY;
                        } else {
                            RequestConst.ScopeType scopeType = RequestConst.ScopeType.TEAM;
                        }

                        // 上传帖子
                        param.setForumId(params[1]);
                        param.setContent(params[2]);
                        param.setImageList(mCommentUplodedImgs.toString());
                        // The title always comes from a fixed string resource; only the content
                        // comes from params.
                        param.setTitle(mCtx.getString(R.string.forum_default_post_title));
                        param.setAddition(addition.toString());
                        resultData = mPostService.createPost(param);
                    } catch (DaoException e1) {
                        resultData = CommunityUtils.getErrorBean(e1);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
            break;
            // 楼层回复发送逻辑
            case TASKCODE_SEND_REPLY: {
                try {
                    // Param layout: [0] object id, [1] content, [2] object uid, [3] parent object
                    // id, [4] forum category, [5] forum id, [6] parent uid, [7] flag, [8] scope
                    // type, [9] scope id. Both uids must parse as longs, otherwise the reply is
                    // not sent.
                    CmtIrtPostComment comment = new CmtIrtPostComment();
                    comment.setParentObjectType("OBJECT");
                    comment.setParentObjectId(params[3]);
                    comment.setParentObjectUid(Long.parseLong(params[6]));
                    comment.setContent(params[1]);
                    comment.setObjectId(params[0]);
                    comment.setObjectUid(Long.parseLong(params[2]));
                    comment.setForumCategory(params[4]);
                    comment.setObjectType("THREAD");
                    comment.setBizType("FORUM");

                    comment.setForumId(params[5]);
                    // A non-empty params[7] gives scope type "1" with the forum id from params[5]
                    // as scope id. An empty params[7] needs params[8] and params[9]. With fewer
                    // than eight params, no scope is set.
                    if (params.length >= 8 && !TextUtils.isEmpty(params[7])) {
                        comment.setScopeType("1");
                        comment.setScopeId(params[5]);
                    }
                    else if (params.length >= 8 && TextUtils.isEmpty(params[7])) {
                        comment.setScopeType(params[8]);
                        comment.setScopeId(params[9]);
                    }
                    resultData = CmtIrtServiceFactory.INSTANCE.getCmtIrtCommentService().createComment(comment);
                } catch (DaoException e1) {
                    resultData = CommunityUtils.getErrorBean(e1);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            break;
            // 回帖发送逻辑
            case TASKCODE_SEND_COMMENT: {
                try {
                    // Param layout: [0] post id, [1] content, [2] JSON image path list, [4]
                    // section id; params[3] is not read.
                    String json = params[2];
                    ArrayList<String> imgs = null;// 要发送的图片
                    ForumThreadParam param = new ForumThreadParam();
                    StringBuilder mCommentUplodedImgs = new StringBuilder();
                    JSONObject addition = new JSONObject();
                    // Both a null value and the literal text "null" skip the upload, so the thread
                    // is sent without an image list.
                    if (null != json && !json.equals("null")) {
                        imgs = gson.fromJson(params[2],
                                new TypeToken<ArrayList<String>>() {
                                }.getType());
                        ForumImageInfo fid;
                        ForumUploadCom uploadCom = new ForumUploadCom();
                        JSONObject imageSize = new JSONObject();
                        // Uploads use the same rules as a sent post: the first failed upload
                        // returns an error bean before the thread is created.
                        for (int i = 0; i < imgs.size(); i++) {
                            String filePath = imgs.get(i);
                            fid = uploadCom.uploadImage(filePath);
                            if (fid == null || !fid.isValid()) {
                                SquareErrorBean sEB = new SquareErrorBean();
                                sEB.setMsg(mCtx.getString(R.string.FORUM_REQUIRE_ARGUMENT));
                                return sEB;
                            }

                            // 组装用于多媒体服务器查询图片用的addition
                            try {
                                if (PostUtils.isGifPicture(filePath))
                                    fid.setExt("gif");
                                else
                                    fid.setExt("jpg");

                                addition.put(fid.getId(), fid.getExt());
                                JSONObject imageSizeLocla = new JSONObject();
                                imageSizeLocla.put("width", fid.getWidth());
                                imageSizeLocla.put("height", fid.getHeight());
                                imageSize.put(fid.getId(), imageSizeLocla);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // The comma goes after each id except the last, which gives the same
                            // "a,b" shape as the post branch.
                            mCommentUplodedImgs.append(fid.getId());
                            if (i < imgs.size() - 1) {
                                mCommentUplodedImgs.append(",");
                            }
                        }
                        try {
                            addition.put("imageSize", imageSize);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        param.setImageList(mCommentUplodedImgs.toString());
                    }

                    param.setContent(params[1]);
                    param.setPostId(params[0]);
                    try {
                        // sectionId is always added to addition, so even a comment without images
                        // sends something like {"sectionId":"3"}.
                        addition.put("sectionId", params[4]);
                    } catch (JSONException e2) {
                        e2.printStackTrace();
                    }
                    param.setAddition(addition.toString());// 需要发给服务器的字段
                    param.setCategory("TEXT");
                    // The created thread is wrapped in a ThreadInfoBean, with its author looked up
                    // in UserCache by the returned uid.
                    ForumThreadInfo forumThreadInfo = mThreadService.createThread(param);

                    ThreadInfoBean threadInfoBean = new ThreadInfoBean();
                    threadInfoBean.setThreadInfo(forumThreadInfo);
                    threadInfoBean.setUser(UserCache.getUserById(forumThreadInfo.getUid()));
                    // The server's comma-separated image list is split into ForumImageInfo
                    // entries. Each extension is looked up by id in the server's addition JSON.
                    String imageList = forumThreadInfo.getImageList();
                    if (!TextUtils.isEmpty(imageList)) {
                        JSONObject imageSizeJson = null;
                        if (!TextUtils.isEmpty(forumThreadInfo.getAddition())) {
                            try {
                                imageSizeJson = new JSONObject(forumThreadInfo.getAddition());
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }
                        }
                        String[] img = imageList.split(",");
                        List<ForumImageInfo> imageInfoList = new ArrayList<ForumImageInfo>();
                        for (String imgString : img) {
                            ForumImageInfo imageInfo = new ForumImageInfo();
                            imageInfo.setId(imgString);
                            // optString returns "" for an id missing from addition. For example,
                            // list "a,b" with addition {"a":"jpg"} gives extensions "jpg" and "".
                            // When addition is empty or cannot be parsed, no extension is set.
                            if (imageSizeJson != null) imageInfo.setExt(imageSizeJson.optString(imgString));
                            imageInfoList.add(imageInfo);
                        }
                        threadInfoBean.setImageInfoList(imageInfoList);
                    }
                    resultData = threadInfoBean;
                } catch (DaoException e1) {
                    resultData = CommunityUtils.getErrorBean(e1);
                }
            }
            break;
            case TASKCODE_DELETE_POST: // 移除帖子
                // Delete, top, cancel-top, recommend and cancel-recommend each need exactly one
                // param, the post id. Any other count returns null.
                if (params != null && params.length == 1) {
                    try {
                        resultData = mPostService.deletePost(params[0]);
                    } catch (DaoException e) {
                        resultData = CommunityUtils.getErrorBean(e);
                    }
                }

                break;
            case TASKCODE_DELETE_REPLY: // 移除帖子回复
                try {
                    // The reply is deleted by id in params[0], with biz type "FORUM".
                    resultData = CmtIrtServiceFactory.INSTANCE.getCmtIrtCommentService().deleteComment("FORUM", params[0]);
                } catch (DaoException e1) {
                    resultData = CommunityUtils.getErrorBean(e1);
                }

                break;
            case TASKCODE_REPORT_TOP_POST: // 举报帖子
                // The report uses fixed type 4 and a description from a string resource. Only
                // params[0] is read and there is no length check.
                ForumReportParam forumReportParam = new ForumReportParam();
                forumReportParam.setPostId(params[0]);
                forumReportParam.setType(4);
                forumReportParam.setDesc(mCtx.getString(R.string.forum_violence_info));
                try {
                    resultData = ForumServiceFactory.INSTANCE.getForumPostService().reportPost(forumReportParam);
                } catch (DaoException e1) {
                    resultData = CommunityUtils.getErrorBean(e1);
                }

                break;
            case TASKCODE_TOP_POST: // 置顶
                if (params != null && params.length == 1) {
                    try {
                        resultData = mPostService.topPost(params[0]);
                    } catch (DaoException e) {
                        resultData = CommunityUtils.getErrorBean(e);
                    }
                }
                break;
            case TASKCODE_CANCEL_TOP_POST: // 取消置顶
                if (params != null && params.length == 1) {
                    try {
                        resultData = mPostService.cancelTopPost(params[0]);
                    } catch (DaoException e) {
                        resultData = CommunityUtils.getErrorBean(e);
                    }
                }
                break;
            case TASKCODE_RECOMMAND_POST: // 加精
                if (params != null && params.length == 1) {
                    try {
                        resultData = mPostService.recommandPost(params[0]);
                    } catch (DaoException e) {
                        resultData = CommunityUtils.getErrorBean(e);
                    }
                }
                break;
            case TASKCODE_CANCEL_RECOMMAND_POST: // 取消加精
                if (params != null && params.length == 1) {
                    try {
                        resultData = mPostService.cancelRecommandPost(params[0]);
                    } catch (DaoException e) {
                        resultData = CommunityUtils.getErrorBean(e);
                    }
                }
                break;

            // Unknown codes fall through here and the task returns null.
            default:
                break;
        }
        return resultData;
    }
}
