/*
 * Exercises the microblog SDK's services and VoteCommonDao over HTTP against a MicroblogServer,
 * with accounts kept by a UcServer. setUp points both the uc.server.url property and UCManager at
 * the UC server. It registers alice and bob with passwords encrypted by UCManager's proxy, then
 * installs a config whose uid comes from the current login and whose URL is the microblog server's
 * /v0.1/ root. Tests switch the acting user with signIn, so each call runs as whoever signed in
 * last. tearDown clears the login and the property, releases UCManager and stops both servers.
 */
package com.nd.android.weibo;

import com.nd.android.weibo.bean.hot.HotMicroblogInfos;
import com.nd.android.weibo.bean.microblog.MicroblogDetailList;
import com.nd.android.weibo.bean.microblog.MicroblogInfo;
import com.nd.android.weibo.bean.relation.MicroblogFriendshipUserList;
import com.nd.android.weibo.bean.vote.VoteInfo;
import com.nd.android.weibo.bean.vote.VoteItem;
import com.nd.android.weibo.bean.vote.VoteResInfo;
import com.nd.android.weibo.bean.vote.VoteResult;
import com.nd.android.weibo.dao.microblog.bean.MicroblogPublishInfo;
import com.nd.android.weibo.dao.vote.VoteCommonDao;
import com.nd.android.weibo.service.MicroblogServiceFactory;
import com.nd.android.weibo.stubserver.MicroblogServer;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactoryReset;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.stubserver.UcServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The microblog SDK (the services of MicroblogServiceFactory, the vote DAO) against the microblog
 * service stand-in, signed in through the sign-in stand-in, the service address bound as the
 * component binds it (MicroblogConfigManager).
 */
@RunWith(RobolectricTestRunner.class)
public class MicroblogServiceTest {

    private UcServer mUc;
    private MicroblogServer mServer;
    /**
     * Uids returned by addAccount; they are the targets of follow calls and of list and page
     * queries.
     */
    private long mAlice;
    private long mBob;

    @Before
    public void setUp() throws Exception {
        mUc = UcServer.start();
        System.setProperty("uc.server.url", mUc.baseUrl());
        UCManager.getInstance().setBaseUrl(mUc.baseUrl());
        // Drops any login left over, so a test runs signed out until it calls signIn.
        UCManager.getInstance().clearLogin(false);
        // The stored password is the proxy-encrypted form of secret, so signIn, which passes the
        // plain secret, can log in.
        mAlice = mUc.addAccount("alice", UCManager.getInstance().getUCManagerProxy().encrypt("secret"), "Alice");
        mBob = mUc.addAccount("bob", UCManager.getInstance().getUCManagerProxy().encrypt("secret"), "Bob");
        mServer = MicroblogServer.start(0);
        MicroblogConfigManager.INSTANCE.setMicroblogConfig(new IMicroblogConfigInterface() {
            @Override
            public long getCurrentUid() {
                // Read on every call, so the uid follows whichever account signed in last.
                return UCManager.getInstance().getCurrentUser().getUser().getUid();
            }

            @Override
            public String getMicroblogUrl() {
                return mServer.getBaseUrl() + "/v0.1/";
            }
        });
    }

    @After
    public void tearDown() {
        AppFactoryReset.reset();
        UCManager.getInstance().clearLogin(false);
        // Released after clearLogin, so the next getInstance starts from a new manager.
        UCManager.releaseInstance();
        System.clearProperty("uc.server.url");
        mServer.stop();
        mUc.stop();
    }

    /**
     * Clears the current login before logging in, so each call switches the acting user.
     */
    private static void signIn(String account) {
        UCManager.getInstance().clearLogin(false);
        UCManager.getInstance().login(account, "secret", (String) null);
    }

    /**
     * images is the raw JSON string that the publish info takes, or null for a text-only post.
     */
    private static MicroblogInfo post(String text, String images) throws DaoException {
        MicroblogPublishInfo info = new MicroblogPublishInfo();
        info.setContent(text);
        info.setImageList(images);
        return MicroblogServiceFactory.INSTANCE.getMicroblogService().createMicroblog(info);
    }

    /**
     * Contents in list order, so a timeline can be compared with a plain list of strings.
     */
    private static List<String> contents(MicroblogDetailList list) {
        String[] out = new String[list.getItems().size()];
        for (int i = 0; i < out.length; i++) {
            out[i] = list.getItems().get(i).getContent();
        }
        return Arrays.asList(out);
    }

    @Test
    public void postsForwardsAndTheHotList() throws Exception {
        signIn("alice");
        MicroblogInfo first = post("first words", null);
        // Empty text with an image is accepted, while blank text with no image is refused just
        // below.
        post("", "[{\"dentry_id\":\"d1\"}]");
        try {
            post("  ", null);
            fail("an empty post is refused");
        } catch (DaoException expected) {
        }
        MicroblogDetailList mine = MicroblogServiceFactory.INSTANCE.getMicroblogTimeLineService()
                .getUserMicroblogList(mAlice, 0, 20, false);
        // Newest first: the image post precedes first words, and the refused post is absent.
        assertEquals(Arrays.asList("", "first words"), contents(mine));

        signIn("bob");
        // Bob forwards alice's first post; the forward's root is that post, and its retweet count
        // becomes 1.
        MicroblogInfo forward = MicroblogServiceFactory.INSTANCE.getMicroblogService().repostMicroblog(first.getId(), "look");
        assertEquals(first.getId(), forward.getMicroblogRoot().getId());
        assertEquals(1, MicroblogServiceFactory.INSTANCE.getMicroblogService().getMicroblogDetail(first.getId()).getRetweetNum());

        // Only the text post appears in the hot list, and isFinish reports that no page follows.
        HotMicroblogInfos hot = MicroblogServiceFactory.INSTANCE.getMicroblogHotService().getHotMicroblogInfos(0, 0, 0, 10);
        assertEquals(1, hot.getItems().size());
        assertEquals("first words", hot.getItems().get(0).getMicroblogInfo().getContent());
        assertTrue(hot.isFinish());
    }

    @Test
    public void followUnfollowAndTheLists() throws Exception {
        signIn("alice");
        MicroblogServiceFactory.INSTANCE.getMicroblogFriendshipService().followUser(mBob);
        // Once alice follows bob, getRelation returns 1.
        assertEquals(1, MicroblogServiceFactory.INSTANCE.getMicroblogFriendshipService().getRelationShipWithOther(mBob).getRelation());
        MicroblogFriendshipUserList fans = MicroblogServiceFactory.INSTANCE.getMicroblogFriendshipService().getFansList(mBob, 0, 20, true);
        assertEquals(mAlice, fans.getItems().get(0).getUid());
        // Bob's page counts alice as his one fan.
        assertEquals(1, MicroblogServiceFactory.INSTANCE.getMicroblogUserService().getUserPageInfo(mBob).getFansNum());

        MicroblogServiceFactory.INSTANCE.getMicroblogFriendshipService().unFollowUser(mBob);
        // After the unfollow, alice's following list is empty, and unfollowing bob again throws
        // DaoException.
        assertEquals(0, MicroblogServiceFactory.INSTANCE.getMicroblogFriendshipService().getFollowingList(mAlice, 0, 20, true).getCount());
        try {
            MicroblogServiceFactory.INSTANCE.getMicroblogFriendshipService().unFollowUser(mBob);
            fail("one not followed is not unfollowed");
        } catch (DaoException expected) {
        }
    }

    @Test
    public void aVoteIsAnsweredOnceAndCounted() throws Exception {
        signIn("alice");
        VoteInfo vote = new VoteInfo();
        vote.setTitle("Lunch?");
        VoteItem rice = new VoteItem();
        rice.setItemText("rice");
        VoteItem noodles = new VoteItem();
        noodles.setItemText("noodles");
        vote.setItems(Arrays.asList(rice, noodles));
        VoteCommonDao dao = new VoteCommonDao();
        // Created as alice; the returned items carry server-assigned ids in the order given, so
        // index 1 is noodles.
        VoteInfo made = dao.createVote(vote, 0, 0);
        long noodlesId = made.getItems().get(1).getItemId();

        signIn("bob");
        // Bob votes for noodles by its id as a string. The result at index 1, noodles, then has
        // one vote and is marked voted.
        List<VoteResult> results = dao.doVote(made.getId(), Collections.singletonList(String.valueOf(noodlesId)), 0, 0);
        assertEquals(1, results.get(1).getNum());
        assertTrue(results.get(1).isVoted());
        try {
            // A second vote by the same user must throw DaoException.
            dao.doVote(made.getId(), Collections.singletonList(String.valueOf(noodlesId)), 0, 0);
            fail("one answers a vote once");
        } catch (DaoException expected) {
        }
        // Read while bob is still signed in: joinNum counts one participant, and rice at index 0
        // is not marked voted.
        VoteResInfo info = dao.getVoteResInfoByIds(Collections.singletonList(made.getId()), 0, 0).get(0);
        assertEquals(1, info.getVoteInfo().getJoinNum());
        assertFalse(info.getVoteResList().get(0).isVoted());
    }
}
