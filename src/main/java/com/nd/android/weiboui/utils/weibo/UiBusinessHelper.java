package com.nd.android.weiboui.utils.weibo;

import android.content.Context;
import android.text.TextUtils;

import com.nd.android.weibo.bean.microblog.MicroblogInfo;
import com.nd.android.weiboui.R;
import com.nd.android.weiboui.bean.MicroblogInfoExt;

import java.util.Iterator;
import java.util.List;

/**
 * The rules the microblog screens share about a post: whether it is still being sent (it has its
 * post parameters), whether it stands (normal state), whether it has pictures, whether it may be
 * forwarded, and the text it shows.
 */
public class UiBusinessHelper {

    /** A post composed here and not yet answered by the service. */
    public static boolean checkIsLocalMicroblog(MicroblogInfoExt microblog) {
        return microblog != null && microblog.getPostParam() != null;
    }

    /** The post being sent that was composed at localCreateAt. */
    public static boolean checkIsTargetLocalMicroblog(MicroblogInfoExt microblog, long localCreateAt) {
        return checkIsLocalMicroblog(microblog) && microblog.getPostParam().getLocalCreateAt() == localCreateAt;
    }

    public static boolean checkIsNormalState(MicroblogInfoExt microblog) {
        return microblog != null && microblog.getStatus() == MicroblogInfoExt.MicroblogState.NORMAL.getState();
    }

    /** Pictures to send (a post being sent) or the service's picture list. */
    public static boolean checkHasMicroblogImage(MicroblogInfoExt microblog) {
        if (microblog == null) {
            return false;
        }
        if (microblog.getPostParam() != null) {
            return microblog.getPostParam().getLocalImgPathList() != null
                    && !microblog.getPostParam().getLocalImgPathList().isEmpty();
        }
        return !TextUtils.isEmpty(microblog.getImage());
    }

    /**
     * Why the post may not be forwarded (a string resource), 0 when it may: a post or a forwarded
     * post that was deleted or shielded is not forwarded.
     */
    public static int filterForbiddenForward(MicroblogInfoExt microblog) {
        if (!checkIsNormalState(microblog)) {
            return R.string.weibo_forward_forbidden_deleted;
        }
        int root = microblog.getRootStatus();
        if (root == MicroblogInfo.ROOT_STATUS_DELETE) {
            return R.string.weibo_forward_forbidden_deleted;
        }
        if (root == MicroblogInfo.ROOT_STATUS_SHIELD) {
            return R.string.weibo_forward_forbidden_shield;
        }
        if (root == MicroblogInfo.ROOT_STATUS_NORMAL && !checkIsNormalState(microblog.getMicroblogRootExt())) {
            return R.string.weibo_forward_forbidden_deleted;
        }
        return 0;
    }

    /**
     * The text a post shows: its whole text on the detail page for a long post, a notice for a
     * post that does not stand; the forwarded post (isRoot) is shown the same way.
     */
    public static String getMicroblogContent(Context context, MicroblogInfoExt microblog, boolean isDetail, boolean isRoot) {
        if (microblog == null) {
            return "";
        }
        if (!checkIsNormalState(microblog)) {
            return context.getString(isRoot ? R.string.weibo_root_microblog_deleted : R.string.weibo_microblog_deleted);
        }
        if (isDetail && microblog.isTruncated() && !TextUtils.isEmpty(microblog.getArticle())) {
            return microblog.getArticle();
        }
        return microblog.getContent() == null ? "" : microblog.getContent();
    }

    /** Drops the posts with the id from the list. */
    public static void removeMicroblogById(List<MicroblogInfoExt> list, String microblogId) {
        if (list == null || microblogId == null) {
            return;
        }
        Iterator<MicroblogInfoExt> it = list.iterator();
        while (it.hasNext()) {
            MicroblogInfoExt microblog = it.next();
            if (microblog != null && microblogId.equals(microblog.getId())) {
                it.remove();
            }
        }
    }
}
