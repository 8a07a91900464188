/*
 * Runs the IM SDK's group, friend and concern calls against a local IM server and sign-in service,
 * both started for each test. setUp points the SDK's group and friend URLs at that server. as
 * signs a user in and hands their uid to _IMManager, so each switch of user changes whose view
 * later SDK calls return. Every signed-in uid is kept so tearDown can delete that user's contact
 * database before stopping the services, because the next test reuses the same uids. waitUntil
 * polls the main looper for results that background synchronization delivers.
 */
package nd.sdp.android.im.sdk;

import android.content.Context;
import android.os.Looper;

import com.nd.sdp.im.stubserver.ImServer;
import com.nd.smartcan.appfactory.AppFactoryReset;
import com.nd.smartcan.appfactory.Config.Bean.ConfigBean;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.stubserver.SignIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import nd.sdp.android.im.contact.friend.model.FriendRequest;
import nd.sdp.android.im.contact.group.GroupInnerUtil;
import nd.sdp.android.im.contact.tool.ContactDbUtil;
import nd.sdp.android.im.core.IMSDKGlobalVariable;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.GroupMember;
import nd.sdp.android.im.sdk.group.enumConst.GroupJoinRequestPolicy;
import nd.sdp.android.im.sdk.group.enumConst.GroupMemberRole;
import nd.sdp.android.im.sdk.group.enumConst.GroupTag;
import nd.sdp.android.im.sdk.im.concern.ConcernManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * Groups and friends through the IM SDK (_IMManager's MyGroups and MyFriends) against the IM
 * server stand-in's group and friend services, its addresses given to the SDK as the IM
 * component's config does (EnvironmentConfig), each user signed in through the sign-in stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ImContactsTest {

    private SignIn users;
    private ImServer im;
    /**
     * Every uid signed in during the test, kept so tearDown can clear each one's database.
     */
    private final Set<Long> signedIn = new HashSet<Long>();

    @Before
    public void setUp() throws Exception {
        users = SignIn.start();
        im = new ImServer();
        Map<String, Object> config = new HashMap<String, Object>();
        // All three service URLs point at the one server.
        config.put("GROUP_URL", im.getHttpUrl());
        config.put("FRIEND_URL", im.getHttpUrl());
        config.put("ENTITY_GROUP_URL", im.getHttpUrl());
        EnvironmentConfig.setEnvinmentConfig(new ConfigBean("com.nd.social.im", config));
    }

    @After
    public void tearDown() throws Exception {
        // Closed first so the group helper holds no database open while the files are deleted.
        GroupInnerUtil.INSTANCE.close();
        // the next test's users (the same uids) start with no contact database (the SDK keeps the
        // first context it was given, so its databases live there)
        for (long uid : signedIn) {
            // The database name depends on the current uid, so the uid is set before each database
            // is opened, closed and deleted.
            IMSDKGlobalVariable.setUid(uid);
            ContactDbUtil.createDbUtil(RuntimeEnvironment.getApplication()).close();
            IMSDKGlobalVariable.getContext().deleteDatabase(ContactDbUtil.TABLE_NAME + uid);
        }
        im.stop();
        AppFactoryReset.reset();
        users.stop();
    }

    /** Signs the user in and hands the SDK that user, as the app does after a sign-in. */
    private void as(String name, long uid) {
        signedIn.add(uid);
        users.as(name);
        Context context = RuntimeEnvironment.getApplication();
        _IMManager.instance.setIMManager(uid, context);
    }

    private static void waitUntil(String what, Callable<Boolean> condition) throws Exception {
        // Waits at most 300 rounds of 50 ms, about fifteen seconds. Each round first runs queued
        // main-thread tasks so callbacks from background synchronization can land.
        for (int i = 0; i < 300; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(50);
        }
        fail("timed out waiting for " + what);
    }

    @Test
    public void aGroupCreatedWithMembersHasThemAndReachesTheMembersGroupList() throws Exception {
        long ann = users.add("ann");
        final long bob = users.add("bob");
        long cy = users.add("cy");
        as("ann", ann);

        Group group = _IMManager.instance.getMyGroups().createGroup("team", "our team",
                GroupJoinRequestPolicy.AUTOMATIC_GRANT, Arrays.asList(String.valueOf(bob), String.valueOf(cy)));
        assertEquals("team", group.getGroupName());
        assertNotNull(group.getConvid());
        assertEquals(GroupMemberRole.GroupMemberRoleOwner, _IMManager.instance.getMyGroups()
                .getLocalGroupByGid(group.getGid()).getRole());

        List<GroupMember> members = group.getMembersAll();
        // There are three members, the owner plus bob and cy, with the owner listed first.
        assertEquals(3, members.size());
        assertEquals(String.valueOf(ann), members.get(0).getUri());
        assertEquals(GroupMemberRole.GroupMemberRoleOwner, members.get(0).getRole());
        assertEquals(GroupMemberRole.GroupMemberRoleNormal, group.getGroupMemberByUid(String.valueOf(bob)).getRole());

        // bob's group list, synchronized from the server, holds the group with its conversation
        as("bob", bob);
        final long gid = group.getGid();
        // update requests bob's group list from the server, and the list fills in later, hence the
        // wait below.
        GroupInnerUtil.INSTANCE.update(RuntimeEnvironment.getApplication(), String.valueOf(bob));
        waitUntil("bob's group list", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return _IMManager.instance.getMyGroups().getLocalGroupByGid(gid) != null;
            }
        });
        assertEquals(group.getConvid(), _IMManager.instance.getMyGroups().getLocalGroupByGid(gid).getConvid());
        assertEquals(GroupMemberRole.GroupMemberRoleNormal,
                _IMManager.instance.getMyGroups().getLocalGroupByGid(gid).getRole());

        // bob leaves: the server's member list no longer has him, and neither has his group list
        assertTrue(_IMManager.instance.getMyGroups().quitGroup(gid));
        assertEquals(null, _IMManager.instance.getMyGroups().getLocalGroupByGid(gid));
        as("ann", ann);
        // Back as ann, the group now has two members, ann and cy.
        assertEquals(2, _IMManager.instance.getMyGroups().getLocalGroupByGid(gid).getMembersAll().size());
    }

    @Test
    public void aMemberCannotRemoveTheOwnerNorQuitAsOwner() throws Exception {
        long ann = users.add("ann");
        long bob = users.add("bob");
        as("ann", ann);
        Group group = _IMManager.instance.getMyGroups().createGroup("team", "",
                GroupJoinRequestPolicy.AUTOMATIC_GRANT, Arrays.asList(String.valueOf(bob)));
        // The owner can't quit: quitGroup returns false instead of throwing.
        assertFalse(_IMManager.instance.getMyGroups().quitGroup(group.getGid()));

        as("bob", bob);
        try {
            _IMManager.instance.getMyGroups().getGroup(group.getGid()).removeMember(String.valueOf(ann));
            fail("a member removed the owner");
        } catch (ResourceException e) {
            // The server refuses with 403, which the SDK raises as a ResourceException carrying
            // that status.
            assertEquals(403, e.getStatus().getCode());
        }
    }

    @Test
    public void aFriendRequestAcceptedMakesBothFriends() throws Exception {
        long ann = users.add("ann");
        long bob = users.add("bob");
        as("ann", ann);
        FriendRequest request = new FriendRequest();
        request.uri = String.valueOf(bob);
        request.note = "hi";
        // Under the default policy the request only waits, so bob isn't yet ann's friend.
        assertTrue(_IMManager.instance.getMyFriends().addFriend(request));
        assertFalse(_IMManager.instance.getMyFriends().isMyFriend(String.valueOf(bob)));

        as("bob", bob);
        assertTrue(_IMManager.instance.getMyFriends().acceptFriend(String.valueOf(ann), 0L));
        assertTrue(_IMManager.instance.getMyFriends().isMyFriend(String.valueOf(ann)));
        // a request nobody sent can't be accepted
        try {
            // The first accept used up the request, so a second accept gets 404.
            _IMManager.instance.getMyFriends().acceptFriend(String.valueOf(ann), 0L);
            fail("accepted a request twice");
        } catch (ResourceException e) {
            assertEquals(404, e.getStatus().getCode());
        }

        // ann's friend list, synchronized from the server, holds bob
        as("ann", ann);
        // Ann's local list lacks bob until initFriends synchronizes it from the server.
        _IMManager.instance.getMyFriends().initFriends();
        final String bobUri = String.valueOf(bob);
        waitUntil("ann's friend list", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return _IMManager.instance.getMyFriends().isMyFriend(bobUri);
            }
        });
        // The returned page holds exactly one friend, bob.
        assertEquals(1, _IMManager.instance.getMyFriends().getFriendListByPage(-1, 0, -1).getList().size());
    }

    @Test
    public void underThePolicyWithoutAnswerARequestMakesFriendsAtOnceButNotWithWhoBlacklistedYou() throws Exception {
        long ann = users.add("ann");
        long bob = users.add("bob");
        long cy = users.add("cy");
        // Under policy 1 a request takes effect without an answer, as the friendship check after
        // ann's request shows.
        im.setAddFriendPolicy(1);
        as("bob", bob);
        // Bob blacklists cy before anyone sends a request.
        assertTrue(_IMManager.instance.getMyFriends().addBlackList(String.valueOf(cy)));
        assertTrue(_IMManager.instance.getMyFriends().isInBlackList(String.valueOf(cy)));

        as("ann", ann);
        assertEquals(1, _IMManager.instance.getMyFriends().getAddFriendPolicy());
        FriendRequest request = new FriendRequest();
        request.uri = String.valueOf(bob);
        _IMManager.instance.getMyFriends().addFriend(request);
        assertTrue(_IMManager.instance.getMyFriends().isMyFriend(String.valueOf(bob)));

        as("cy", cy);
        try {
            // The same request object is sent again, now by cy to bob.
            _IMManager.instance.getMyFriends().addFriend(request);
            fail("a blacklisted user's request went through");
        } catch (ResourceException e) {
            // The server refuses it with 400 because bob blacklisted cy.
            assertEquals(400, e.getStatus().getCode());
        }
        // Asked as cy, bob isn't cy's friend.
        assertFalse(_IMManager.instance.getMyFriends().isMyFriend(String.valueOf(bob)));
    }

    @Test
    public void aConcernAddedOrRemovedThroughTheConcernManagerIsAnsweredAtOnce() throws Exception {
        long ann = users.add("ann");
        long bob = users.add("bob");
        im.setAddFriendPolicy(1);
        as("ann", ann);
        FriendRequest request = new FriendRequest();
        request.uri = String.valueOf(bob);
        _IMManager.instance.getMyFriends().addFriend(request);
        assertFalse(ConcernManager.INSTANCE.isMyConcern(request.uri));

        // addConcern returns a non-null result, and isMyConcern sees the change with no wait.
        assertNotNull(ConcernManager.INSTANCE.addConcern(request.uri));
        assertTrue(ConcernManager.INSTANCE.isMyConcern(request.uri));
        assertTrue(ConcernManager.INSTANCE.removeConcern(request.uri));
        assertFalse(ConcernManager.INSTANCE.isMyConcern(request.uri));
    }

    @Test
    public void aStoredGroupTagGivesItsKindOfGroup() {
        // getByValue maps each tag's stored value back to the same constant.
        assertEquals(GroupTag.DISCUSSION, GroupTag.getByValue(GroupTag.DISCUSSION.getValue()));
        assertEquals(GroupTag.DEPARTMENT, GroupTag.getByValue(GroupTag.DEPARTMENT.getValue()));
    }
}
