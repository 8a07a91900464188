/*
 * Runs the IM SDK under Robolectric against a local IM server and sign-in server, checking text,
 * group, file, recall, connection-status, friend and language-resource behaviour end to end. setUp
 * points the SDK's configuration at the IM server, creates CoreService and NotifyService, binds
 * CoreService and initialises _IMManager, and tearDown undoes this after closing the connection
 * and deleting each signed-in user's databases. Since Robolectric only records started services,
 * pump forwards each recorded intent to the matching service, and waitUntil calls pump between
 * polls so requests and notifications keep flowing while a test waits. Users are added to the
 * sign-in server first, then switched with as or connectAs, and a test disconnects one user before
 * connecting the next.
 */
package nd.sdp.android.im.sdk;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.util.Pair;

import com.nd.android.sdp.dm.DownloadManager;
import com.nd.android.sdp.dm.options.DownloadOptionsBuilder;
import com.nd.contentService.ContentService;
import com.nd.sdp.core.CoreService;
import com.nd.sdp.core.aidl.BaseSdpMessage;
import com.nd.sdp.core.aidl.ICoreLayerOperator;
import com.nd.sdp.core.aidl.IMessage;
import com.nd.sdp.core.aidl.SDPArriveMessage;
import com.nd.sdp.im.stubserver.ImServer;
import com.nd.sdp.im.transportlayer.crossprocess.BundleFieldConst;
import com.nd.sdp.im.transportlayer.crossprocess.notification.OneMessageArrived;
import com.nd.sdp.im.transportlayer.crossprocess.notification.RecallMessageResponse;
import com.nd.sdp.im.transportlayer.crossprocess.operation.OperationCode;
import com.nd.smartcan.appfactory.AppFactoryReset;
import com.nd.smartcan.appfactory.Config.Bean.ConfigBean;
import com.nd.smartcan.content.CsManager;
import com.nd.smartcan.stubserver.ContentServer;
import com.nd.smartcan.stubserver.SignIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import nd.sdp.android.im.contact.friend.model.FriendRequest;
import nd.sdp.android.im.core.crossprocess.notification.NotifyProcessorFactory;
import nd.sdp.android.im.core.crossprocess.operation.BaseOperation;
import nd.sdp.android.im.contact.group.GroupInnerUtil;
import nd.sdp.android.im.contact.tool.ContactDbUtil;
import nd.sdp.android.im.core.IMSDKGlobalVariable;
import nd.sdp.android.im.core.IMSDKInstanceHolder;
import nd.sdp.android.im.core.im.imCore.messageReceiver.PspMessageReceiver;
import nd.sdp.android.im.core.im.messageCodec.MessageDecoder;
import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.core.orm.IMDbUtils;
import nd.sdp.android.im.core.multiLanguage.IResourceCacheDao;
import nd.sdp.android.im.core.multiLanguage.IResourceDao;
import nd.sdp.android.im.notifyservice.NotifyService;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.GroupChangeObserverAdapter;
import nd.sdp.android.im.sdk.group.GroupMember;
import nd.sdp.android.im.sdk.group.GroupMemberChangedObserverAdapter;
import nd.sdp.android.im.sdk.group.MyGroups;
import nd.sdp.android.im.sdk.group.enumConst.GroupJoinRequestPolicy;
import nd.sdp.android.im.sdk.fileTransmit.SessionProvider;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.core.im.imCore.codec.manager.IMAckPoster;
import nd.sdp.android.im.core.im.imCore.codec.manager.ICacheOperator;
import nd.sdp.android.im.sdk.im.enumConst.ContentType;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.enumConst.IMConnectionStatus;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;
import nd.sdp.android.im.sdk.im.enumConst.MessageOrigin;
import nd.sdp.android.im.sdk.im.enumConst.MessageStatus;
import nd.sdp.android.im.sdk.im.enumConst.RecallFlag;
import nd.sdp.android.im.sdk.im.file.ISDPFile;
import nd.sdp.android.im.sdk.im.message.IFileMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.ITextMessage;
import nd.sdp.android.im.sdk.im.message.MessageFactory;
import nd.sdp.android.im.sdk.im.message.messageHeader.MessageHeader_LanguageResource;
import nd.sdp.android.im.sdk.im.message.messageHeader.MessageHeader_LanguageTemplate;
import nd.sdp.android.im.sdk.im.message.messageHeader.MessageHeader_SupportLanguage;
import nd.sdp.android.im.sdk.multiLanguage.ILocale;
import nd.sdp.android.im.sdk.multiLanguage.LanguageManager;
import nd.sdp.android.im.sdk.multiLanguage.LanguageResourceInfo;
import nd.sdp.android.im.sdk.multiLanguage.LanguageResourceResult;
import nd.sdp.android.im.sdk.multiLanguage.LanguageTemplate;
import nd.sdp.android.im.sdk.multiLanguage.LanguageTemplateResult;

import rx.Subscription;
import rx.functions.Action1;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * A text message through the IM SDK (_IMManager, a person's or a group's conversation) over the IM connection
 * kept by CoreService against the IM server stand-in, each user signed in through the sign-in
 * stand-in. Robolectric runs no started service by itself: the test hands the SDK's requests to
 * CoreService and CoreService's notifications to the SDK's NotifyService, as Android would; the
 * start request goes unencrypted (the encrypted login wraps its key for the real server's RSA key).
 */
@RunWith(RobolectricTestRunner.class)
public class ImMessageTest {

    /**
     * Sign-in server: add(name) registers a user and returns its uid, as(name) signs that user in;
     * started first in setUp and stopped last in tearDown.
     */
    private SignIn users;
    private ImServer im;
    private ServiceController<CoreService> core;
    private ServiceController<NotifyService> notify;
    /**
     * Every uid handed to as(), so tearDown can delete each user's databases; a set, so a user
     * signed in several times is cleaned once.
     */
    private final Set<Long> signedIn = new HashSet<Long>();

    @Before
    public void setUp() throws Exception {
        users = SignIn.start();
        im = new ImServer();
        // The LBS host and port send the IM connection to the local IM server, and the
        // entity-group, group and friend HTTP endpoints all go to its HTTP address; the port is
        // stored as a string.
        Map<String, Object> config = new HashMap<String, Object>();
        config.put("IM_LBS_HOST", im.getHost());
        config.put("IM_LBS_HOST_PORT", String.valueOf(im.getPort()));
        config.put("ENTITY_GROUP_URL", im.getHttpUrl());
        config.put("GROUP_URL", im.getHttpUrl());
        config.put("FRIEND_URL", im.getHttpUrl());
        // Installed before the services are created and _IMManager is initialised.
        EnvironmentConfig.setEnvinmentConfig(new ConfigBean("com.nd.social.im", config));
        Application app = RuntimeEnvironment.getApplication();
        core = Robolectric.buildService(CoreService.class).create();
        notify = Robolectric.buildService(NotifyService.class).create();
        // Any bindService for CoreService's component now gets this created service's binder;
        // registered before init so every bind the SDK makes from then on reaches this instance.
        Shadows.shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, CoreService.class),
                core.get().onBind(new Intent(app, CoreService.class)));
        _IMManager.instance.init(app);
        // the SDK's ack poster (one per process) acks an inbox id not below the last it acked: this
        // test's server numbers its inboxes afresh, as for a new process
        ackSent();
        ReflectionHelpers.setField(IMAckPoster.INSTANCE, "mMessageToAck", null);
    }

    /** Waits for the ack the SDK scheduled (a second after a message came) to have gone out. */
    private void ackSent() throws Exception {
        // Polls until the ack poster holds no scheduled future or the one it holds has finished;
        // waitUntil pumps meanwhile, so an ack waiting on the main looper can still go out.
        waitUntil("the SDK's ack", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Future<?> pending = ReflectionHelpers.getField(IMAckPoster.INSTANCE, "mScheduledFuture");
                // A null future means no ack was ever scheduled in this process, which also counts
                // as sent.
                return pending == null || pending.isDone();
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        // the ack of the last messages goes out on this test's connection, not into the next test
        ackSent();
        // Closes the connection before waiting for the bind watcher and before the databases and
        // services below are torn down.
        disconnect();
        // the SDK's bind watcher (it rebinds every 2 s while unbound) ends once it sees the binding
        final Object operator = _IMManager.instance.getCoreOperator();
        waitUntil("the bind watcher to end", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The watcher's subscription field is read from the operator object captured
                // above; null means the watcher has ended.
                return ReflectionHelpers.getField(operator, "mCheckBindSub") == null;
            }
        });
        // Drops the operator bound to this test's CoreService, which is destroyed below.
        ReflectionHelpers.setField(_IMManager.instance, "mCoreOperator", null);
        // the next test's users (the same uids) start with no databases
        for (long uid : signedIn) {
            // The global uid decides which database getDefaultDbName names, so it is set per user
            // before that user's files are deleted.
            IMSDKGlobalVariable.setUid(uid);
            // The IM database is opened and then closed so no open handle remains when its file is
            // deleted.
            IMDbUtils.createDefaultIM();
            IMDbUtils.close();
            IMSDKGlobalVariable.getContext().deleteDatabase(IMSDKGlobalVariable.getDefaultDbName());
            // Same for the contacts database, whose file name is ContactDbUtil.TABLE_NAME followed
            // by the uid.
            ContactDbUtil.createDbUtil(RuntimeEnvironment.getApplication()).close();
            IMSDKGlobalVariable.getContext().deleteDatabase(ContactDbUtil.TABLE_NAME + uid);
        }
        // The core service is destroyed only after the databases are gone, then the IM server
        // stops, the app factory state is reset, and the sign-in server stops last.
        core.destroy();
        im.stop();
        AppFactoryReset.reset();
        users.stop();
    }

    /** Hands each service request made so far to its service, as Android would. */
    private void pump() {
        Application app = RuntimeEnvironment.getApplication();
        // Runs pending main-looper work first, so any service start it posts is recorded before
        // the queue is read.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        Intent next;
        // Drains Robolectric's queue of started-service intents; the loop keeps reading because
        // handling one intent can start further services.
        while ((next = Shadows.shadowOf(app).getNextStartedService()) != null) {
            // CoreService requests are recognised by CoreService's action or by an explicit
            // CoreService component; notifications go to NotifyService by their action; any other
            // intent is taken off the queue and dropped.
            if (BaseOperation.CoreService_Action.equals(next.getAction()) || next.getComponent() != null
                    && CoreService.class.getName().equals(next.getComponent().getClassName())) {
                Bundle extras = next.getExtras();
                // Only the StartIM operation gets ENCRYPT=false, so the login goes unencrypted;
                // other operations pass unchanged.
                if (extras != null && extras.getInt(BundleFieldConst.CODE) == OperationCode.StartIM) {
                    next.putExtra("ENCRYPT", false);
                }
                // Delivers the intent through onStartCommand with flags 0 and start id 1.
                core.withIntent(next).startCommand(0, 1);
            } else if ("com.nd.sdp.im.notify".equals(next.getAction())) {
                notify.withIntent(next).startCommand(0, 1);
            }
            // Idles after each delivery so replies the service posts to the main thread run before
            // the next intent.
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Tries up to 300 times with a 50 ms sleep, about 15 s plus pump time, pumping before every
     * check so requests made between polls are delivered; fails the test with the description on
     * timeout.
     */
    private void waitUntil(String what, Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 300; i++) {
            pump();
            if (condition.call()) {
                return;
            }
            Thread.sleep(50);
        }
        fail("timed out waiting for " + what);
    }

    /** Signs the user in and hands the SDK that user, as the app does after a sign-in. */
    private void as(String name, long uid) {
        // Recorded before anything else so tearDown cleans this user even if a later step fails.
        signedIn.add(uid);
        users.as(name);
        // Switches the SDK to this user without connecting; connectAs adds startIM.
        _IMManager.instance.setIMManager(uid, RuntimeEnvironment.getApplication());
    }

    /** Signs the user in and starts IM, as the app does after a sign-in. */
    private void connectAs(String name, final long uid) throws Exception {
        as(name, uid);
        // startIM must report true; the connection counts as up only once the IM server lists the
        // uid, as a string, among its online users.
        assertTrue(_IMManager.instance.startIM());
        waitUntil(name + "'s connection", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return im.onlineUids().contains(String.valueOf(uid));
            }
        });
    }

    /** Closes the IM connection (the core service stays bound). */
    private void disconnect() throws Exception {
        // Waits both for the server to list no online user and for the core service, reached
        // through its own binder, to report connection status 4.
        _IMManager.instance.stopIM(true);
        waitUntil("the connection to close", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return im.onlineUids().isEmpty()
                        && ICoreLayerOperator.Stub.asInterface(core.get().onBind(null)).getConnectionStatus() == 4;
            }
        });
    }

    private static String latestText(IConversation conversation) {
        // A missing conversation or a latest message that is not text gives null, so callers can
        // poll before the conversation exists.
        ISDPMessage latest = conversation == null ? null : conversation.getLatestMessage();
        return latest instanceof ITextMessage ? ((ITextMessage) latest).getText() : null;
    }

    @Test
    public void aTextMessageReachesTheOtherUserAndShowsInTheirConversation() throws Exception {
        final long ann = users.add("ann");
        final long bob = users.add("bob");
        connectAs("ann", ann);

        // The person conversation is addressed by the other user's uid as a string.
        final IConversation toBob = MessageEntity.PERSON.getConversation(String.valueOf(bob));
        assertTrue(toBob.sendMessage(MessageFactory.createTextMessage("hello bob")));
        // The conversation id can still be null right after sending, so it is checked before
        // asking the server for its messages.
        waitUntil("the message to reach the server", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return toBob.getConversationId() != null && !im.messages(toBob.getConversationId()).isEmpty();
            }
        });
        // The sender's own conversation shows the sent text as its latest message.
        assertEquals("hello bob", latestText(toBob));
        // Ann goes offline before bob connects, so bob receives the message at his connection
        // rather than live.
        disconnect();

        connectAs("bob", bob);
        waitUntil("bob's conversation with ann", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Bob's conversation has the same conversation id as ann's; getConversation can
                // return null until the message has arrived, which latestText turns into a failed
                // check.
                return "hello bob".equals(latestText(_IMManager.instance.getConversation(toBob.getConversationId())));
            }
        });
        // In bob's conversation the chatter is ann, by uid.
        assertEquals(String.valueOf(ann), _IMManager.instance.getConversation(toBob.getConversationId()).getChatterURI());
    }

    @Test
    public void aMessageToAGroupReachesItsMembersGroupConversation() throws Exception {
        final long ann = users.add("ann");
        final long bob = users.add("bob");
        connectAs("ann", ann);
        // Ann creates the group with bob as its only other member and automatic join granting,
        // before anyone else connects.
        final Group group = _IMManager.instance.getMyGroups().createGroup("team", "",
                GroupJoinRequestPolicy.AUTOMATIC_GRANT, Arrays.asList(String.valueOf(bob)));
        IConversation toTeam = MessageEntity.GROUP.getConversation(String.valueOf(group.getGid()));
        // The group conversation found by gid has the group's conversation id.
        assertEquals(group.getConvid(), toTeam.getConversationId());
        assertTrue(toTeam.sendMessage(MessageFactory.createTextMessage("hello team")));
        waitUntil("the message to reach the server", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !im.messages(group.getConvid()).isEmpty();
            }
        });
        disconnect();

        // bob's group list is synchronized as the IM component does after a sign-in, then he connects
        users.as("bob");
        _IMManager.instance.setIMManager(bob, RuntimeEnvironment.getApplication());
        // Synchronises bob's groups; the wait below ends once the new group is in his local list.
        GroupInnerUtil.INSTANCE.update(RuntimeEnvironment.getApplication(), String.valueOf(bob));
        waitUntil("bob's group list", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return _IMManager.instance.getMyGroups().getLocalGroupByGid(group.getGid()) != null;
            }
        });
        connectAs("bob", bob);
        // The message sent while bob was offline shows in his group conversation after he
        // connects.
        waitForHelloTeamIn(group);
    }

    private void waitForHelloTeamIn(final Group group) throws Exception {
        waitUntil("the message in bob's group conversation", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "hello team".equals(latestText(_IMManager.instance.getConversation(group.getConvid())));
            }
        });
    }

    @Test
    public void aGroupMessageThatCameBeforeTheGroupListShowsOnceTheListIsSynchronized() throws Exception {
        long ann = users.add("ann");
        long bob = users.add("bob");
        as("ann", ann);
        final Group group = _IMManager.instance.getMyGroups().createGroup("team", "",
                GroupJoinRequestPolicy.AUTOMATIC_GRANT, Arrays.asList(String.valueOf(bob)));

        // bob, with no conversation yet, is sent a message of the group before his group list is loaded
        as("bob", bob);
        // A message arrival is built by hand for bob, from ann, in the group conversation, with
        // message id 1.
        SDPArriveMessage arrived = new SDPArriveMessage();
        arrived.setOwnerUid(bob);
        arrived.setSenderUri(String.valueOf(ann));
        arrived.setConversationId(group.getConvid());
        arrived.setConvType(EntityGroupType.GROUP.getValue());
        arrived.setMsgId(1);
        // Time is the current seconds shifted left 32 bits, e.g. 1000 s gives 1000 << 32 =
        // 4294967296000.
        arrived.setTime(System.currentTimeMillis() / 1000 << 32);
        // Content is a header block, an empty line, then the text body.
        arrived.setContent("Content-Type:text/plain\r\n\r\nhello team");
        // The notification is sent as a service intent, and pump hands it to NotifyService while
        // bob's group list is still empty.
        new OneMessageArrived(arrived).sendNotification();
        pump();
        // The group list is synchronised only after the message has been handled, so the test
        // checks that the message shows once the group is known.
        GroupInnerUtil.INSTANCE.update(RuntimeEnvironment.getApplication(), String.valueOf(bob));
        waitForHelloTeamIn(group);
    }

    @Test
    public void aMessageTheUserSentToAnOfficialAccountFromAnotherClientShowsInItsConversation() throws Exception {
        long ann = users.add("ann");
        as("ann", ann);
        // A P2P conversation is created locally with id "psp-conv" for the given chatter URI; the
        // message below carries the same conversation id.
        IConversation toAccount = IMSDKInstanceHolder.INSTANCE.getConversationManager()
                .createNewConversation("psp-conv", "281474976720100", EntityGroupType.P2P);

        // The sender is ann herself, so this is her own message from another client; message id 1
        // and the same shifted-seconds time as elsewhere.
        SDPMessageImpl sent = MessageDecoder.parseChatContent("Content-Type:text/plain\r\n\r\nhello account",
                String.valueOf(ann), 1, System.currentTimeMillis() / 1000 << 32, 0, "psp-conv", false,
                EntityGroupType.P2P.getValue());
        sent.setMessageOrigin(MessageOrigin.ONLINE);
        // The message is handed straight to the receiver with a null second argument, and the text
        // is asserted right after with no wait.
        new PspMessageReceiver().onReceiveMessage(sent, null);
        assertEquals("hello account", latestText(toAccount));
    }

    @Test
    public void aMemberAddedThenRemovedAndTheGroupDismissedAreHeardByTheOtherMember() throws Exception {
        long ann = users.add("ann");
        final long bob = users.add("bob");
        final String cy = String.valueOf(users.add("cy"));
        as("ann", ann);
        final Group group = _IMManager.instance.getMyGroups().createGroup("team", "",
                GroupJoinRequestPolicy.AUTOMATIC_GRANT, Arrays.asList(String.valueOf(bob)));
        // Cy is invited after the group is made, while bob is offline.
        group.inviteMembers(cy);

        // Copy-on-write, so the test thread can read the list while observer callbacks on other
        // threads add to it.
        final List<String> heard = new CopyOnWriteArrayList<String>();
        GroupMemberChangedObserverAdapter members = new GroupMemberChangedObserverAdapter() {
            @Override
            public void onAddGroupMember(long gid, List<GroupMember> members) {
                // Records the first added member's URI, or "added null" for an empty list.
                heard.add("added " + (members.isEmpty() ? null : members.get(0).getUri()));
            }

            @Override
            public void onRemoveGroupMember(long gid, List<String> uris) {
                heard.add("removed " + uris);
            }
        };
        GroupChangeObserverAdapter groups = new GroupChangeObserverAdapter() {
            @Override
            public void onRemoveGroup(long gid) {
                heard.add("gone");
            }
        };
        // The observers are registered before bob connects so the events delivered at his
        // connection are heard.
        MyGroups.getInstance().addGroupMemberChangedObserver(members);
        MyGroups.getInstance().addGroupChangedObserver(groups);
        // bob, at his next connection, hears of the group made with him and of cy added to it
        connectAs("bob", bob);
        waitUntil("bob to hear cy added", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !heard.isEmpty();
            }
        });
        // Exactly one event is expected: cy's addition.
        assertEquals(Arrays.asList("added " + cy), heard);
        assertEquals("team", _IMManager.instance.getMyGroups().getLocalGroupByGid(group.getGid()).getGroupName());
        assertEquals(cy, _IMManager.instance.getMyGroups().getLocalGroupByGid(group.getGid()).getGroupMemberByUid(cy).getUri());
        // Waits until the server holds nothing unacknowledged for bob before he disconnects.
        waitUntil("bob's acknowledgement", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return im.unacknowledged(String.valueOf(bob)) == 0;
            }
        });
        disconnect();

        // the owner removes cy and dismisses the group; bob hears both
        as("ann", ann);
        assertTrue(group.removeMember(cy));
        assertTrue(_IMManager.instance.getMyGroups().dismissGroup(group.getGid()));
        // Cleared so only the events of bob's second connection are compared.
        heard.clear();
        connectAs("bob", bob);
        waitUntil("bob to hear the group dismissed", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return heard.contains("gone");
            }
        });
        // Events arrive in order: cy's removal, then the group's removal.
        assertEquals(Arrays.asList("removed [" + cy + "]", "gone"), heard);
        // After the dismissal the group is gone from bob's local list.
        assertEquals(null, _IMManager.instance.getMyGroups().getLocalGroupByGid(group.getGid()));
        MyGroups.getInstance().removeGroupMemberChangedObserver(members);
        MyGroups.getInstance().removeGroupChangedObserver(groups);
    }

    @Test
    public void aFileMessageGoesThroughTheContentServiceAndTheOtherUserDownloadsIt() throws Exception {
        // A content server is started and the content base URL pointed at it for this test only.
        ContentServer content = ContentServer.start();
        CsManager.setContentBaseUrl(content.baseUrl());
        try {
            long ann = users.add("ann");
            long bob = users.add("bob");
            Application app = RuntimeEnvironment.getApplication();
            File notes = new File(app.getFilesDir(), "notes.txt");
            byte[] data = "meeting at ten".getBytes("UTF-8");
            // The file to send is written into the app's files directory.
            Files.write(notes.toPath(), data);
            connectAs("ann", ann);
            final IConversation toBob = MessageEntity.PERSON.getConversation(String.valueOf(bob));
            assertTrue(toBob.sendMessage(MessageFactory.createFileMessage(notes.getPath())));
            waitUntil("the message to reach the server", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return toBob.getConversationId() != null && !im.messages(toBob.getConversationId()).isEmpty();
                }
            });
            // Exactly one upload reached the content server.
            assertEquals(1, content.size());
            disconnect();

            connectAs("bob", bob);
            waitUntil("the file message in bob's conversation", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    IConversation c = _IMManager.instance.getConversation(toBob.getConversationId());
                    return c != null && c.getLatestMessage() instanceof IFileMessage;
                }
            });
            ISDPFile file = ((IFileMessage) _IMManager.instance.getConversation(toBob.getConversationId())
                    .getLatestMessage()).getFile();
            assertEquals("notes.txt", file.getName());
            // bob downloads it as the chat's file item does: its dentry's address, the conversation's session
            final String url = ContentService.instance.getDownloadFileUrl(file.getUrl());
            String session = SessionProvider.instance.getSessionByConversationId(toBob.getConversationId(), true,
                    ContentType.FILE).getSession();
            // The download is checked against the file's MD5, saved as got.txt under the dl
            // directory, and carries the session as a URL parameter.
            DownloadManager.INSTANCE.start(app, url, file.getMd5(), new DownloadOptionsBuilder().fileName("got.txt")
                    .parentDirPath(new File(app.getFilesDir(), "dl").getPath()).urlParam("session", session).build());
            waitUntil("the download", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    // The download is done once the manager knows a downloaded file for the URL.
                    return DownloadManager.INSTANCE.getDownloadedFile(RuntimeEnvironment.getApplication(), url) != null;
                }
            });
            // The downloaded bytes equal the bytes ann sent.
            assertArrayEquals(data, Files.readAllBytes(DownloadManager.INSTANCE.getDownloadedFile(app, url).toPath()));
        } finally {
            // The content server stops even when an assertion fails.
            content.stop();
        }
    }

    @Test
    public void aFileMessageWhoseUploadFailsIsMarkedFailedAndNotSent() throws Exception {
        // The server is stopped right after its URL is set, so uploads go to an address nothing
        // answers on.
        ContentServer content = ContentServer.start();
        CsManager.setContentBaseUrl(content.baseUrl());
        content.stop();
        long bob = users.add("bob");
        connectAs("ann", users.add("ann"));
        File notes = new File(RuntimeEnvironment.getApplication().getFilesDir(), "notes.txt");
        Files.write(notes.toPath(), "meeting at ten".getBytes("UTF-8"));
        final IConversation toBob = MessageEntity.PERSON.getConversation(String.valueOf(bob));
        final ISDPMessage message = MessageFactory.createFileMessage(notes.getPath());
        // sendMessage still returns true; the failure shows later in the message's status.
        assertTrue(toBob.sendMessage(message));
        waitUntil("the upload to fail", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return message.getStatus() == MessageStatus.SEND_FAIL;
            }
        });
        // Nothing reached the IM server for the conversation.
        assertTrue(im.messages(toBob.getConversationId()).isEmpty());
    }

    @Test
    public void aRecallAnsweredWithAnotherErrorLeavesTheMessageNotRecalled() throws Exception {
        connectAs("ann", users.add("ann"));
        final IConversation toBob = MessageEntity.PERSON.getConversation(String.valueOf(users.add("bob")));
        final ISDPMessage message = MessageFactory.createTextMessage("hello bob");
        assertTrue(toBob.sendMessage(message));
        waitUntil("the message to reach the server", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return toBob.getConversationId() != null && !im.messages(toBob.getConversationId()).isEmpty();
            }
        });
        // its recall is answered with an error other than the timeout and failure codes (the
        // notification processors keep the message cache of the process's first SDK operator)
        ICacheOperator cache = ReflectionHelpers.getField(NotifyProcessorFactory.getInstance(), "mCache");
        // The message is put in the processors' cache so the recall response can be matched to it.
        cache.addCacheMessage((IMessage) message);
        // The recall response carries the error code "IMCORE/CONVERSATION_FORBIDDEN".
        new RecallMessageResponse(new BaseSdpMessage((IMessage) message), "IMCORE/CONVERSATION_FORBIDDEN").sendNotification();
        waitUntil("the recall's answer", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits until the recall flag leaves RECALL_NONE, whatever value it takes.
                return message.getRecallFlag() != RecallFlag.RECALL_NONE.getValue();
            }
        });
        // The result must be RECALL_FAILED.
        assertEquals(RecallFlag.RECALL_FAILED.getValue(), message.getRecallFlag());
    }

    @Test
    public void theSdkReportsTheConnectionAndSigningOutClosesIt() throws Exception {
        final List<IMConnectionStatus> reported = new CopyOnWriteArrayList<IMConnectionStatus>();
        // Subscribed before connecting, so every status reported from the start of the connection
        // is collected.
        Subscription watch = _IMManager.instance.getIMConnectionStatusObservable().subscribe(new Action1<IMConnectionStatus>() {
            @Override
            public void call(IMConnectionStatus status) {
                reported.add(status);
            }
        });
        connectAs("ann", users.add("ann"));
        waitUntil("the connection reported", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // after the offline messages are received (RECEIVING) the status is back at CONNECT
                return reported.contains(IMConnectionStatus.CONNECT)
                        && _IMManager.instance.getIMConnectStatus() == IMConnectionStatus.CONNECT;
            }
        });
        // the IM component's sign-out stops IM
        _IMManager.instance.stopIM();
        // Only the server side is awaited here: the server lists no online user.
        waitUntil("the connection to close", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return im.onlineUids().isEmpty();
            }
        });
        // Unsubscribes so the list stops receiving statuses after the test.
        watch.unsubscribe();
    }

    @Test
    public void theRequesterHearsHisFriendRequestAcceptedAtHisNextConnection() throws Exception {
        long ann = users.add("ann");
        final String bob = String.valueOf(users.add("bob"));
        as("ann", ann);
        // The request sets only the target URI, bob's uid.
        FriendRequest request = new FriendRequest();
        request.uri = bob;
        // Ann requests and bob accepts, neither connected; 0L is passed as acceptFriend's second
        // argument.
        assertTrue(_IMManager.instance.getMyFriends().addFriend(request));
        as("bob", Long.parseLong(bob));
        assertTrue(_IMManager.instance.getMyFriends().acceptFriend(String.valueOf(ann), 0L));

        // Ann learns of the acceptance only when she connects.
        connectAs("ann", ann);
        waitUntil("ann to hear bob accepted", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return _IMManager.instance.getMyFriends().isMyFriend(bob);
            }
        });
    }

    @Test
    public void aTextFormattedWhileTheLanguageResourcesBeforeItAreFetchedGetsItsOwn() throws Exception {
        // fetching is counted down when a resource fetch starts; secondFormatted is released once
        // both texts have been submitted.
        final CountDownLatch fetching = new CountDownLatch(1);
        final CountDownLatch secondFormatted = new CountDownLatch(1);
        // A LanguageManager is set up directly with locale "en" and in-memory DAOs, with no
        // server.
        LanguageManager languages = new LanguageManager();
        languages.setLocale(new ILocale() {
            @Override
            public String getLanguage() {
                return "en";
            }
        });
        // nothing cached but the message's template, "$p$"
        languages.setResourceCacheDao(new IResourceCacheDao() {
            public Map<String, String> getLanguageResources(String[] resIds) { return new HashMap<String, String>(); }
            public int saveLanguageResources(List<LanguageResourceInfo> infoList) { return 0; }
            public String getCurrentLanguage() { return "en"; }
            public void reset(String language) { }
            public String getLanguageTemplate(String templateId) { return "$p$"; }
            public boolean saveLanguageTemplate(List<LanguageTemplate> templateList) { return true; }
        });
        // the server's text for resource id N is "wordN"; the first fetch lasts until the second text is formatted
        languages.setResourceDao(new IResourceDao() {
            public void setBaseUrl(String url) { }
            public String getResourceUri() { return null; }
            public String getTemplateResourceUri() { return null; }
            public LanguageTemplateResult getLanguageTemplate(String[] templateIds) { return null; }
            // Each fetch signals it has started, then waits up to 5 s for the release, and returns
            // "word" + id for each requested id, e.g. ids ["1"] give {"1": "word1"}.
            public LanguageResourceResult getLanguageResource(String[] resIds) {
                fetching.countDown();
                try {
                    secondFormatted.await(5, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
                Map<String, String> words = new HashMap<String, String>();
                for (String id : resIds) {
                    words.put(id, "word" + id);
                }
                LanguageResourceResult result = new LanguageResourceResult();
                result.setItems(Collections.singletonList(words));
                return result;
            }
        });
        MessageHeader_SupportLanguage supported = new MessageHeader_SupportLanguage();
        // Supported languages "zh,en" and template id "t".
        supported.setValue("zh,en");
        MessageHeader_LanguageTemplate template = new MessageHeader_LanguageTemplate();
        template.setValue("t");

        final CharSequence[] shown = new CharSequence[2];
        // i = 0 starts the first format, whose fetch blocks; i = 1 first waits until that fetch is
        // running, then submits the second.
        for (int i = 0; i < 2; i++) {
            if (i == 1) {
                assertTrue(fetching.await(5, TimeUnit.SECONDS));
            }
            MessageHeader_LanguageResource resource = new MessageHeader_LanguageResource();
            // Parameter p refers to #1# for the first text and #2# for the second; the expected
            // results are word1 and word2.
            resource.setValue("{\"p\":\"#" + (i + 1) + "#\"}");
            // Loop index copied to a final for the anonymous subscriber.
            final int n = i;
            languages.formatResources(template, "text", supported, resource).subscribe(new Action1<Pair<Boolean, CharSequence>>() {
                @Override
                public void call(Pair<Boolean, CharSequence> text) {
                    shown[n] = text.second;
                }
            });
        }
        // The blocked first fetch is released only after both formats are subscribed.
        secondFormatted.countDown();
        waitUntil("the second text", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // String.valueOf turns a not-yet-set entry into "null", so the check stays false
                // until the text arrives.
                return "word2".equals(String.valueOf(shown[1]));
            }
        });
        // The first text gets its own word, not the second's.
        assertEquals("word1", String.valueOf(shown[0]));
    }
}
