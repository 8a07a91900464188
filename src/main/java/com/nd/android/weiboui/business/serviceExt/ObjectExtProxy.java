/*
 * Turns the service's post lists into the screens' MicroblogInfoExt lists and fills in what
 * arrives later. extendMicroblogInfoList extends each post and the post it forwards through
 * extendMicroblogInfo, then attaches votes in one batch with extendVoteResInfo.
 * getMicroblogInfoListCounterById builds comment and praise counts per post from the interaction
 * service. notifyForMicroblogList copies a background task's authors, counts and favourites into
 * an adapter's posts and then redraws it. All methods are static and share no state, and extension
 * starts only after the option passes checkOptionIsValid.
 */
package com.nd.android.weiboui.business.serviceExt;

import com.nd.android.cmtirt.bean.base.CmtIrtBizType;
import com.nd.android.cmtirt.bean.comment.CmtIrtCommentList;
import com.nd.android.cmtirt.bean.counter.CmtIrtObjectCounter;
import com.nd.android.cmtirt.bean.counter.CmtIrtObjectCounterList;
import com.nd.android.cmtirt.bean.interaction.CmtIrtInterAction;
import com.nd.android.cmtirt.bean.interaction.CmtIrtInterActionList;
import com.nd.android.cmtirt.service.CmtIrtServiceFactory;
import com.nd.android.weibo.bean.microblog.MicroblogDetailList;
import com.nd.android.weibo.bean.microblog.MicroblogInfo;
import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.adapter.MicroblogListAdapter;
import com.nd.android.weiboui.bean.FavoriteInfo;
import com.nd.android.weiboui.bean.MicroblogInfoExtList;
import com.nd.android.weiboui.bean.MicroblogUser;
import com.nd.android.weiboui.task.ListAsyncGetInfoTask;
import com.nd.android.weiboui.utils.vote.VoteManager;
import com.nd.android.weibo.bean.vote.VoteResInfo;
import android.text.TextUtils;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.weibo.GlobalSetting;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Extends what the service lists with what the screens show: each post as a MicroblogInfoExt with
 * its author (looked up, or gathered for a later batch as the option says) and the post it
 * forwards.
 */
public class ObjectExtProxy {

    /** An option must be given, with its lists. */
    public static void checkOptionIsValid(ObjectExtOption option) {
        // The check runs before any work, so a bad option fails even when the list is null or
        // empty.
        if (option == null || option.userIdList == null || option.microblogIdList == null) {
            throw new IllegalArgumentException("ObjectExtOption with its lists is required");
        }
    }

    public static MicroblogInfoExtList extendMicroblogInfoList(MicroblogDetailList list, ObjectExtOption option) {
        checkOptionIsValid(option);
        MicroblogInfoExtList extList = new MicroblogInfoExtList();
        List<MicroblogInfoExt> items = new ArrayList<MicroblogInfoExt>();
        // A null list still yields an empty item list, with count and flags left at their
        // defaults. A null item becomes a null entry, because extendMicroblogInfo returns null for
        // it.
        if (list != null) {
            if (list.getItems() != null) {
                for (MicroblogInfo info : list.getItems()) {
                    items.add(extendMicroblogInfo(info, option));
                }
            }
            extList.setCount(list.getCount());
            extList.setIsFinished(list.isFinished());
            extList.setOperRight(list.getOperRight());
            extList.setUseOfficial(list.isUseOfficial());
        }
        extList.setItems(items);
        // Votes are attached only after every item exists, so all votes in the page, forwarded
        // posts included, go out in one request.
        extendVoteResInfo(items);
        return extList;
    }

    /**
     * The vote and its results of each post that holds one, in one request for the list; posts
     * stay without them when the service fails.
     */
    public static void extendVoteResInfo(List<MicroblogInfoExt> items) {
        // Groups posts by vote id, taking each item and the post it forwards, so posts that share
        // a vote share one list. Example: item A with vote x forwarding B, also with vote x, gives
        // {x: [A, B]}. Only one id is requested, and both posts get the same VoteResInfo object.
        Map<String, List<MicroblogInfoExt>> byVote = new HashMap<String, List<MicroblogInfoExt>>();
        for (MicroblogInfoExt item : items) {
            // A null item adds nothing, because both entries of the pair are then null.
            for (MicroblogInfoExt post : new MicroblogInfoExt[]{item, item == null ? null : item.getMicroblogRootExt()}) {
                if (post != null && !TextUtils.isEmpty(post.getVoteId())) {
                    if (!byVote.containsKey(post.getVoteId())) {
                        byVote.put(post.getVoteId(), new ArrayList<MicroblogInfoExt>());
                    }
                    byVote.get(post.getVoteId()).add(post);
                }
            }
        }
        // With no votes in the page, the vote service is not called.
        if (byVote.isEmpty()) {
            return;
        }
        try {
            List<VoteResInfo> infos = VoteManager.getInstance().getVoteResInfo(new ArrayList<String>(byVote.keySet()));
            if (infos != null) {
                for (VoteResInfo info : infos) {
                    // An answer whose vote info is null, or whose id was not asked for, is
                    // ignored. Posts with no matching answer keep their vote results unset.
                    if (info.getVoteInfo() != null && byVote.containsKey(info.getVoteInfo().getId())) {
                        for (MicroblogInfoExt post : byVote.get(info.getVoteInfo().getId())) {
                            post.setVoteResInfo(info);
                        }
                    }
                }
            }
        } catch (DaoException e) {
            // A service failure is only printed, and the items stay without vote results.
            e.printStackTrace();
        }
    }

    public static MicroblogInfoExt extendMicroblogInfo(MicroblogInfo info, ObjectExtOption option) {
        // Null in, null out; extendMicroblogInfoList keeps such nulls in its items.
        if (info == null) {
            return null;
        }
        MicroblogInfoExt ext = new MicroblogInfoExt();
        // The service fields are copied first, so the setters below override only the author, the
        // timestamp and the root.
        ext.copyFromSuper(info);
        ext.setUser(UserExt.getMicroblogUserByExtOption(info.getUid(), option));
        // Without a creation date, the timestamp stays at its default.
        if (info.getCreatedAt() != null) {
            ext.setLTimestamp(info.getCreatedAt().getTime());
        }
        if (info.getMicroblogRoot() != null) {
            // Recurses with the same option, so the forwarded post's author is handled like the
            // outer one. The recursion stops at the first post that has no root.
            ext.setMicroblogRootExt(extendMicroblogInfo(info.getMicroblogRoot(), option));
        }
        return ext;
    }

    /** Praises a count asks for at most, to see among them whether the user praised. */
    private static final int PRAISE_LIMIT = 1000;

    /**
     * The counts of each post (comments, praises and whether the user praised it) from the
     * interaction service; a post the service fails on gets none.
     */
    public static CmtIrtObjectCounterList getMicroblogInfoListCounterById(List<String> microblogIdList) {
        // The org ids and the user's uid are read once for the whole list.
        long orgId = GlobalSetting.getVirtualOrgId();
        long vOrgId = GlobalSetting.getVirtualVOrgId();
        long uid = GlobalSetting.getUid();
        List<CmtIrtObjectCounter> counters = new ArrayList<CmtIrtObjectCounter>();
        if (microblogIdList != null) {
            for (String id : microblogIdList) {
                CmtIrtInterActionList praises;
                CmtIrtCommentList comments;
                try {
                    // Asks for at most PRAISE_LIMIT praises. praised below is true only if the
                    // user's uid is among the items returned, while the praise count is the list's
                    // own total.
                    praises = CmtIrtServiceFactory.INSTANCE.getCmtIrtInterActionService()
                        .getObjectPraiseList("MICROBLOG", "OBJECT", id, 0, PRAISE_LIMIT, true, orgId, vOrgId);
                    comments = CmtIrtServiceFactory.INSTANCE.getCmtIrtCommentService()
                            .getCommentList(CmtIrtBizType.BIZ_TYPE_MICROBLOG, id, 0, 0, 1, true, "");
                } catch (DaoException e) {
                    e.printStackTrace();
                    // If either call fails, the post gets no counter at all. The result can
                    // therefore be shorter than the ids: three ids with the second failing give a
                    // list of two.
                    continue;
                }
                CmtIrtObjectCounter counter = new CmtIrtObjectCounter();
                counter.setObjectId(id);
                boolean praised = false;
                if (praises != null) {
                    counter.setPraise(praises.getCount());
                    if (praises.getItems() != null) {
                        for (CmtIrtInterAction praise : praises.getItems()) {
                            // The |= keeps praised true once any praise matches.
                            praised |= praise.getUid() == uid;
                        }
                    }
                }
                counter.setPraised(praised);
                if (comments != null) {
                    // Only the comment list's count is used. A null answer leaves the comment
                    // count at its default.
                    counter.setComment(comments.getCount());
                }
                counters.add(counter);
            }
        }
        CmtIrtObjectCounterList list = new CmtIrtObjectCounterList();
        list.setItems(counters);
        // The count is the number of counters built, not the number of ids asked for.
        list.setCount(counters.size());
        return list;
    }

    /** Puts what a list's background request brought (authors, counts, favourites) into the adapter's posts. */
    public static void notifyForMicroblogList(MicroblogListAdapter adapter, ListAsyncGetInfoTask task, int textSize) {
        // Returns quietly when there is no adapter, task or data to update.
        if (adapter == null || task == null || adapter.getMicroblogData() == null) {
            return;
        }
        Map<String, CmtIrtObjectCounter> counters = new HashMap<String, CmtIrtObjectCounter>();
        if (task.counterList != null && task.counterList.getItems() != null) {
            for (Object item : task.counterList.getItems()) {
                // Counters are indexed by object id, and when two counters share an id the later
                // one wins. The cast assumes the task's items are CmtIrtObjectCounter.
                CmtIrtObjectCounter counter = (CmtIrtObjectCounter) item;
                counters.put(counter.getObjectId(), counter);
            }
        }
        for (MicroblogInfoExt microblog : adapter.getMicroblogData()) {
            // userMap is keyed by uid. A post whose author was not fetched keeps its current user.
            MicroblogUser user = (MicroblogUser) task.userMap.get(microblog.getUid());
            if (user != null) {
                microblog.setUser(user);
            }
            CmtIrtObjectCounter counter = counters.get(microblog.getId());
            if (counter != null) {
                // The new counter replaces the post's whole count object. The forward count, which
                // getMicroblogInfoListCounterById never sets, is therefore carried over from the
                // old object first.
                counter.setForward(microblog.getObjectCount().getForward());
                microblog.setObjectCount(counter);
            }
            FavoriteInfo favoriteInfo = (FavoriteInfo) task.favoriteMap.get(microblog.getId());
            if (favoriteInfo != null) {
                microblog.setFavoriteInfo(favoriteInfo);
            }
        }
        // Redraws once, after every post is updated.
        adapter.notifyDataSetChanged();
    }
}
