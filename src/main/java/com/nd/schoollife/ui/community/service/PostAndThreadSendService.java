package com.nd.schoollife.ui.community.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.nd.android.forum.bean.post.ForumThreadInfo;
import com.nd.android.forum.dao.thread.bean.ForumThreadParam;
import com.nd.android.forum.service.ForumServiceFactory;
import com.nd.schoollife.bussiness.bean.ForumImageInfo;
import com.nd.schoollife.common.utils.ui.LogUtil;
import com.nd.schoollife.ui.ForumUploadCom;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Sends a reply (a thread) to a post in the background: its pictures uploaded to the content
 * service first, then the reply with their ids (extensions in its addition, with the section).
 * When done it broadcasts ACTION_THREAD_SENT with the post id, the local thread id given (if any)
 * and the new thread (null when it failed).
 */
public class PostAndThreadSendService extends IntentService {
    public static final String ACTION_THREAD_SENT = "com.nd.schoollife.ACTION_THREAD_SENT";
    public static final String EXTRA_THREAD_ID = "thread_id";
    public static final String EXTRA_FORUM_ID = "forum_id";
    public static final String EXTRA_CONTENT = "content";
    public static final String EXTRA_IMAGES = "images";
    public static final String EXTRA_POST_ID = "post_id";
    public static final String EXTRA_THREAD = "thread";

    public PostAndThreadSendService() {
        super("PostAndThreadSendService");
    }

    /** Sends content (and the pictures at images' paths, may be null) as a reply to postId. */
    public static void startThreadSendService(Context context, String threadId, String forumId, String content,
                                              ArrayList<String> images, String postId) {
        Intent intent = new Intent(context, PostAndThreadSendService.class);
        intent.putExtra(EXTRA_THREAD_ID, threadId);
        intent.putExtra(EXTRA_FORUM_ID, forumId);
        intent.putExtra(EXTRA_CONTENT, content);
        intent.putStringArrayListExtra(EXTRA_IMAGES, images);
        intent.putExtra(EXTRA_POST_ID, postId);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        String postId = intent.getStringExtra(EXTRA_POST_ID);
        ForumThreadInfo sent = null;
        try {
            ForumThreadParam param = new ForumThreadParam();
            JSONObject addition = new JSONObject();
            ArrayList<String> images = intent.getStringArrayListExtra(EXTRA_IMAGES);
            if (images != null && !images.isEmpty()) {
                StringBuilder ids = new StringBuilder();
                ForumUploadCom upload = new ForumUploadCom();
                for (String path : images) {
                    ForumImageInfo image = upload.uploadImage(path);
                    if (image == null || !image.isValid()) {
                        throw new IllegalStateException("picture not uploaded: " + path);
                    }
                    addition.put(image.getId(), path.toLowerCase().endsWith(".gif") ? "gif" : "jpg");
                    ids.append(ids.length() == 0 ? "" : ",").append(image.getId());
                }
                param.setImageList(ids.toString());
            }
            addition.put("sectionId", intent.getStringExtra(EXTRA_FORUM_ID));
            param.setAddition(addition.toString());
            param.setContent(intent.getStringExtra(EXTRA_CONTENT));
            param.setPostId(postId);
            param.setCategory("TEXT");
            sent = ForumServiceFactory.INSTANCE.getForumThreadService().createThread(param);
        } catch (Exception e) {
            LogUtil.d("PostAndThreadSendService", "reply to " + postId + " not sent: " + e.getMessage());
        }
        Intent done = new Intent(ACTION_THREAD_SENT);
        done.putExtra(EXTRA_POST_ID, postId);
        done.putExtra(EXTRA_THREAD_ID, intent.getStringExtra(EXTRA_THREAD_ID));
        done.putExtra(EXTRA_THREAD, sent);
        sendBroadcast(done);
    }
}
