/*
 * Exercises IVoteService from VoteSdkManager against a local VoteServer, with a SignIn server
 * deciding who the current user is. setUp signs a first user in, creates one vote with three
 * items, points the SDK at the server's URL, and reads back the ids of the first two items. The
 * tests list votes and items, cast a vote, check that a repeat is refused, and switch users with
 * signIn. They end signed out, expecting a 401.
 */
package com.nd.android.votesdk;

import com.nd.android.votesdk.bean.VoteInfo;
import com.nd.android.votesdk.bean.VoteItemList;
import com.nd.android.votesdk.service.IVoteService;
import com.nd.android.votesdk.stubserver.VoteServer;
import com.nd.smartcan.appfactory.AppFactoryReset;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.stubserver.SignIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

/**
 * The vote SDK against the stand-in vote service, as the signed-in user: listing, voting, a second
 * vote refused, another user's vote counted; nobody signed in is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class VoteServiceTest {
    private VoteServer server;
    private SignIn users;
    private IVoteService service;
    private String voteId;
    private long first;
    private long second;

    @Before
    public void setUp() throws Exception {
        users = SignIn.start();
        users.signIn("alice");
        server = new VoteServer().start();
        // The 2 shows up as getRemainNum before voting. Voting for two items brings it to 0.
        voteId = server.addVote("Lunch", 1, 2, "Noodles", "Rice", "Soup");
        VoteSdkManager.initSdk(new IVoteSdkConfig() {
            @Override
            public String getVoteUrl() {
                return server.getUrl();
            }
        });
        // The item ids come from the server, so they can only be read once initSdk has pointed the
        // SDK at it.
        service = VoteSdkManager.getInstance().getVoteService();
        VoteInfo info = service.getVoteInfo(voteId);
        first = info.getVoteItemIds().get(0);
        second = info.getVoteItemIds().get(1);
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        users.stop();
        AppFactoryReset.reset();
    }

    @Test
    public void listsVotesAndItems() throws Exception {
        List<VoteInfo> list = service.getVoteInfoList(0, 10);
        assertEquals(1, list.size());
        assertEquals("Lunch", list.get(0).getTitle());

        VoteItemList items = service.getVoteItemList(voteId, true, 0, 10, null, null, null);
        assertEquals(3, items.getCount());
        assertEquals("Rice", items.getItems().get(1).getName());
        assertEquals(2, items.getRemainNum());
    }

    @Test
    public void voteCountsAndSecondVoteIsRefused() throws Exception {
        VoteItemList result = service.doVote(voteId, Arrays.asList(first, second));
        // Both picks are used up, 2 − 2 = 0, and the first item now has one vote.
        assertEquals(0, result.getRemainNum());
        assertEquals(1, result.getVoteResList().get(0).getTotalNum());

        try {
            // The same user voting again is refused, even though only one item is chosen.
            service.doVote(voteId, Arrays.asList(first));
            fail("second vote accepted");
        } catch (DaoException expected) {
            // refused
        }
        // Switching the signed-in user on the SignIn server changes who the SDK votes as, without
        // re-initialising the SDK.
        users.signIn("bob");
        service.doVote(voteId, Arrays.asList(first));

        // The first item has one vote from each user, 1 + 1 = 2. The second item has only the
        // first user's vote.
        assertEquals(2, server.getTotal(voteId, first));
        assertEquals(1, server.getTotal(voteId, second));
        assertEquals(1, service.getUsersVoteInfoList(0, 10).size());
        // The vote count of 3 equals the item totals added up: 2 + 1.
        assertEquals(3, service.getVoteInfo(voteId).getVoteCount());

        // With nobody signed in, even the listing is answered with HTTP 401.
        users.signOut();
        try {
            service.getVoteInfoList(0, 10);
            fail("a request with no sign-in answered");
        } catch (DaoException expected) {
            assertEquals(401, expected.getStatus().getCode());
        }
    }
}
