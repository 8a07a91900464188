package com.nd.android.weiboui.utils.weibo;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.nd.android.cmtirt.bean.counter.CmtIrtObjectCounter;
import com.nd.android.weibo.bean.user.MicroblogScope;
import com.nd.android.weiboui.bean.MicroblogCommentExt;
import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.bean.PostParam;
import com.nd.android.weiboui.constant.IntentActionConst;
import com.nd.android.weiboui.constant.IntentExtraKeyConst;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The broadcasts between the microblog screens: a post's counts changed, a post deleted (heard by
 * the lists, "broadcast_action_type" telling which), and the posts still being sent added,
 * removed or settled (heard by LocalMicroblogManager).
 */
public class BroadcastHelper {
    /** broadcast_action_type values */
    public static final int TYPE_REFRESH_FORWARD = 1;
    public static final int TYPE_REFRESH_COMMENT = 2;
    public static final int TYPE_DELETE = 3;
    public static final int TYPE_REFRESH_LIKE = 4;
    public static final int TYPE_REFRESH_COMMENT_FORWARD = 5;
    public static final int TYPE_ADD_LOCAL = 6;
    public static final int TYPE_DEL_LOCAL = 7;
    public static final int TYPE_REFRESH_LOCAL = 8;

    private static final String EXTRA_CHANGE = "change";
    private static final String EXTRA_PRAISED = "praised";
    private static final String EXTRA_LOCAL_CREATE_AT = "localCreateAt";

    private static Intent refresh(String microblogId, int type) {
        Intent intent = new Intent(IntentActionConst.BROADCAST_REFRESH_MICROBLOG);
        intent.putExtra(IntentExtraKeyConst.TWEET_ID, microblogId);
        intent.putExtra(IntentExtraKeyConst.BROADCAST_ACTION_TYPE, type);
        return intent;
    }

    private static void sendToLists(Context context, Intent intent) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    private static Intent local(int type, long localCreateAt, MicroblogScope scope) {
        Intent intent = new Intent(IntentActionConst.BROADCAST_REFRESH_LOCAL_MICROBLOG);
        intent.putExtra(IntentExtraKeyConst.BROADCAST_ACTION_TYPE, type);
        intent.putExtra(EXTRA_LOCAL_CREATE_AT, localCreateAt);
        intent.putExtra(IntentExtraKeyConst.MICROBLOG_SCOPE, scope);
        return intent;
    }

    /** The post was deleted. */
    public static void sendDelMicroblogBroadcast(Context context, String microblogId) {
        sendToLists(context, refresh(microblogId, TYPE_DELETE));
    }

    /** Forwarded once more (change as the publishing screens give it). */
    public static void sendRefreshMicroblogForwardBroadcast(Context context, String microblogId, int change) {
        Intent intent = refresh(microblogId, TYPE_REFRESH_FORWARD);
        intent.putExtra(EXTRA_CHANGE, change);
        sendToLists(context, intent);
    }

    /** Commented once more (change as the publishing screens give it). */
    public static void sendRefreshMicroblogCommentBroadcast(Context context, String microblogId, int change) {
        Intent intent = refresh(microblogId, TYPE_REFRESH_COMMENT);
        intent.putExtra(EXTRA_CHANGE, change);
        sendToLists(context, intent);
    }

    /** Commented and forwarded at once (a forward that is also a comment). */
    public static void sendRefreshMicroblogCommentForwardBroadcast(Context context, String microblogId) {
        sendToLists(context, refresh(microblogId, TYPE_REFRESH_COMMENT_FORWARD));
    }

    /** Praised or no longer praised by the user. */
    public static void sendRefreshMicroblogLikeBroadcast(Context context, String microblogId, boolean praised) {
        Intent intent = refresh(microblogId, TYPE_REFRESH_LIKE);
        intent.putExtra(EXTRA_PRAISED, praised);
        sendToLists(context, intent);
    }

    /** A forward was published: the screens showing forwards add it. */
    public static void sendRefreshForwardBroadcast(Context context, MicroblogInfoExt microblog) {
        Intent intent = new Intent(IntentActionConst.BROADCAST_REFRESH_FORWARD);
        intent.putExtra(IntentExtraKeyConst.TOPIC_INFO, microblog);
        sendToLists(context, intent);
    }

    /** A comment was published: the detail page replaces its local copy (localCreateAt). */
    public static void sendRefreshLocalMicroblogCommentBroadcast(Context context, MicroblogCommentExt comment, long localCreateAt) {
        Intent intent = new Intent(IntentActionConst.BROADCAST_REFRESH_LOCAL_COMMENT);
        intent.putExtra(IntentExtraKeyConst.COMMENT, comment);
        intent.putExtra(EXTRA_LOCAL_CREATE_AT, localCreateAt);
        sendToLists(context, intent);
    }

    /** A post being sent is shown at once in the lists of the scopes it goes to. */
    public static void sendAddLocalMicroblogBroadcast(Context context, MicroblogInfoExt microblog, List<MicroblogScope> scopes) {
        Intent intent = local(TYPE_ADD_LOCAL, microblog.getPostParam() == null ? 0 : microblog.getPostParam().getLocalCreateAt(), null);
        intent.putExtra(IntentExtraKeyConst.TOPIC_INFO, microblog);
        intent.putExtra(IntentExtraKeyConst.SCOPE_LIST, (Serializable) new ArrayList<MicroblogScope>(scopes));
        context.sendBroadcast(intent);
    }

    /** A post that failed to send was dropped by the user. */
    public static void sendDelLocalMicroblogBroadcast(Context context, PostParam postParam) {
        context.sendBroadcast(local(TYPE_DEL_LOCAL, postParam.getLocalCreateAt(), postParam.getScope()));
    }

    /** The post being sent was published (microblog, the service's copy) or failed (null). */
    public static void sendRefreshLocalMicroblogBroadcast(Context context, MicroblogInfoExt microblog, long localCreateAt, MicroblogScope scope) {
        Intent intent = local(TYPE_REFRESH_LOCAL, localCreateAt, scope);
        intent.putExtra(IntentExtraKeyConst.TOPIC_INFO, microblog);
        context.sendBroadcast(intent);
    }

    /** Applies a count change heard on the lists' broadcast to the post shown. */
    public static void recRefreshMicroblogBroadcast(MicroblogInfoExt microblog, Intent intent) {
        CmtIrtObjectCounter counter = microblog.getObjectCount();
        if (counter == null) {
            counter = new CmtIrtObjectCounter();
            counter.setObjectId(microblog.getId());
            microblog.setObjectCount(counter);
        }
        switch (intent.getIntExtra(IntentExtraKeyConst.BROADCAST_ACTION_TYPE, 0)) {
            case TYPE_REFRESH_FORWARD:
                counter.setForward(counter.getForward() + 1);
                break;
            case TYPE_REFRESH_COMMENT:
                counter.setComment(counter.getComment() + 1);
                break;
            case TYPE_REFRESH_COMMENT_FORWARD:
                counter.setComment(counter.getComment() + 1);
                counter.setForward(counter.getForward() + 1);
                break;
            case TYPE_REFRESH_LIKE:
                boolean praised = intent.getBooleanExtra(EXTRA_PRAISED, false);
                if (praised != counter.isPraised()) {
                    counter.setPraised(praised);
                    counter.setPraise(Math.max(0, counter.getPraise() + (praised ? 1 : -1)));
                }
                break;
            default:
                break;
        }
    }
}
