package com.nd.sdp.core;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;

import com.nd.sdp.core.aidl.ICoreLayerOperator;
import com.nd.sdp.core.aidl.IMessage;
import com.nd.sdp.core.aidl.SDPArriveMessage;
import com.nd.sdp.im.stubserver.ImServer;
import com.nd.sdp.im.transportlayer.ITransportConfigManager;
import com.nd.sdp.im.transportlayer.TransportLayerFactory;
import com.nd.sdp.im.transportlayer.crossprocess.BundleFieldConst;
import com.nd.sdp.im.transportlayer.crossprocess.notification.NotificationCode;
import com.nd.sdp.im.transportlayer.crossprocess.operation.OperationCode;
import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.core.LoginResult;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactoryReset;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.stubserver.UcServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import nd.sdp.android.im.core.im.imCore.service.TransportService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The IM connection kept by CoreService (the transport layer) against the IM server stand-in, signed
 * in through the sign-in stand-in: the core service is asked as the SDK's operations ask it (start,
 * send, fetch the inbox, stop) and tells back through its notifications.
 */
@RunWith(RobolectricTestRunner.class)
public class CoreServiceImTest {

    private UcServer uc;
    private ImServer im;
    private ServiceController<CoreService> service;
    /**
     * Notifications drained so far from the started-service queue; they are kept across notified
     * calls because each drain empties that queue, and they are cleared only where a test switches
     * users.
     */
    private final List<Bundle> notifications = new ArrayList<Bundle>();

    @Before
    public void setUp() throws Exception {
        uc = UcServer.start();
        System.setProperty("uc.server.url", uc.baseUrl());
        UCManager.getInstance().setBaseUrl(uc.baseUrl());
        UCManager.getInstance().clearLogin(false);
        im = new ImServer();
    }

    @After
    public void tearDown() throws Exception {
        // Only tests that reached operate or built the service have one. stopIM reads the status
        // through service.get(), so it must run before destroy.
        if (service != null) {
            stopIM();
            service.destroy();
        }
        im.stop();
        AppFactoryReset.reset();
        UCManager.getInstance().clearLogin(false);
        UCManager.releaseInstance();
        System.clearProperty("uc.server.url");
        uc.stop();
    }

    /**
     * Stores the proxy's encryption of the fixed password "secret", with the display name equal to
     * the login name, and returns the new uid; signIn relies on every account sharing that
     * password.
     */
    private long account(String name) {
        return uc.addAccount(name, UCManager.getInstance().getUCManagerProxy().encrypt("secret"), name);
    }

    private void signIn(String name) {
        // Logs in synchronously with the plain password and fails the test on any exception, so
        // later steps can read getCurrentUser.
        LoginResult result = UCManager.getInstance().login(name, "secret", (String) null);
        assertNull(result.getException());
    }

    /** Asks the core service for an operation, as the SDK's operations do (a started intent). */
    private void operate(int code, Bundle extras) {
        // A null extras gets a fresh Bundle; a caller's bundle is changed in place by adding the
        // operation code.
        Bundle bundle = extras == null ? new Bundle() : extras;
        bundle.putInt(BundleFieldConst.CODE, code);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CoreService.class).putExtras(bundle);
        // The first operation builds and creates the service with that intent. Later ones reuse
        // the same controller, so one CoreService instance lives through the whole test, across
        // user switches too.
        if (service == null) {
            service = Robolectric.buildService(CoreService.class, intent).create();
        }
        // Delivers the intent to onStartCommand with flags 0 and start id 1.
        service.withIntent(intent).startCommand(0, 1);
    }

    /** The start request of the signed-in user, with the server's address, as the SDK's StartIM builds it (but unencrypted). */
    private void startIM() {
        startIM(im.getPort());
    }

    private void startIM(int port) {
        CurrentUser user = UCManager.getInstance().getCurrentUser();
        Bundle b = new Bundle();
        b.putString("SERVER_ADDR", im.getHost());
        b.putInt("SERVER_PORT", port);
        b.putLong("UID", user.getUser().getUid());
        b.putString("ACCESS_TOKEN", user.getMacToken().getAccessToken());
        b.putLong("TOKEN_LOGIN_TIME", user.getLoginTime());
        b.putLong("TOKEN_CURRENT_TIME", user.getMacToken().getCurrentTime().getTime());
        b.putString("MAC_KEY", user.getMacToken().getMacKey());
        // plain transport: the encrypted login sends its session key under the real server's RSA
        // key, which no stand-in can read (it answers such a login ENCRYPT_UNSUPPORTED)
        b.putBoolean("ENCRYPT", false);
        operate(OperationCode.StartIM, b);
    }

    private int status() throws Exception {
        // Binds to the service and asks its operator for the status. The tests wait for 1 as
        // connected, 2 while the login is awaited, and 4 once closed.
        return ICoreLayerOperator.Stub.asInterface(service.get().onBind(null)).getConnectionStatus();
    }

    /** The notifications the core service sent to the SDK's side so far. */
    private List<Bundle> notified(int code) {
        // Drains every intent the application started since the last call, keeping those with the
        // notify action, then filters the whole accumulated list by code. For example, after two
        // status changes and one send success, notified(ConnectionStatusChange) returns both
        // status bundles. Called with 0 it serves only to drain the queue.
        Application app = RuntimeEnvironment.getApplication();
        Intent next;
        while ((next = Shadows.shadowOf(app).getNextStartedService()) != null) {
            if ("com.nd.sdp.im.notify".equals(next.getAction())) {
                notifications.add(next.getExtras());
            }
        }
        List<Bundle> found = new ArrayList<Bundle>();
        for (Bundle b : notifications) {
            if (b.getInt(BundleFieldConst.CODE) == code) {
                found.add(b);
            }
        }
        return found;
    }

    private static void waitUntil(String what, Callable<Boolean> condition) throws Exception {
        // Polls every 50 ms for up to 20 seconds. The main looper is idled before each check, so
        // main-thread work is run first; on timeout the test fails with the given description.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(50);
        }
        fail("timed out waiting for " + what);
    }

    private void waitConnected() throws Exception {
        waitUntil("the connection", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return status() == 1;
            }
        });
    }

    private void stopIM() throws Exception {
        // Waits until both sides agree: the service reports 4 and the server lists no uid. Waiting
        // on the server as well keeps a user's session from still being listed when the next
        // user's connection starts.
        operate(OperationCode.StopIM, null);
        waitUntil("the connection to close", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return status() == 4 && im.onlineUids().isEmpty();
            }
        });
    }

    @Test
    public void signedInTheConnectionComesUpAndReportsItAndStopClosesIt() throws Exception {
        final long uid = account("alice");
        signIn("alice");

        startIM();
        waitConnected();
        // The server lists online users by uid as a string.
        assertTrue(im.onlineUids().contains(String.valueOf(uid)));
        // Earlier status notifications may carry other values, so the results are OR-ed and any
        // notification carrying 1 is enough.
        boolean reported = false;
        for (Bundle b : notified(NotificationCode.ConnectionStatusChange)) {
            reported |= b.getInt(BundleFieldConst.STATUS) == 1;
        }
        assertTrue("the SDK was told of the connection", reported);

        stopIM();
        assertTrue(!im.onlineUids().contains(String.valueOf(uid)));
    }

    @Test
    public void aConnectionTheServerClosesIsNoLongerReportedUp() throws Exception {
        account("alice");
        signIn("alice");
        startIM();
        waitConnected();

        // Closes the connection from the server side. The test only requires the status to leave
        // 1, not to reach any particular value.
        im.stop();
        waitUntil("the closed connection noticed", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return status() != 1;
            }
        });
    }

    @Test
    public void theTransportServiceClosesTheConnectionWhenTheNetworkGoes() throws Exception {
        account("alice");
        signIn("alice");
        startIM();
        waitConnected();

        // TransportService is created here so it can react to the connectivity broadcast; clearing
        // the active network before the broadcast makes the change one to no network.
        ServiceController<TransportService> transport = Robolectric.buildService(TransportService.class).create();
        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitUntil("the connection to close", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return status() == 4 && im.onlineUids().isEmpty();
            }
        });
        // Destroyed only once the wait succeeded; a timeout fails the test before this line.
        transport.destroy();
    }

    @Test
    public void aStopWhileTheLoginIsAwaitedEndsTheConnectionTries() throws Exception {
        account("alice");
        signIn("alice");
        // a server that takes connections and never answers the login
        final ServerSocket silent = new ServerSocket(0, 50, InetAddress.getByName(im.getHost()));
        // A copy-on-write list, because the accept thread adds sockets while the test thread reads
        // the size and later closes them.
        final List<Socket> taken = new CopyOnWriteArrayList<Socket>();
        new Thread() {
            @Override
            public void run() {
                try {
                    while (true) {
                        // accept throws once silent is closed in the finally block, which ends the
                        // loop and the thread.
                        taken.add(silent.accept());
                    }
                } catch (IOException closed) {
                    // the test is over
                }
            }
        }.start();
        // Built directly here, before the transport config is read. operate reuses it because
        // service is no longer null.
        service = Robolectric.buildService(CoreService.class).create();
        ITransportConfigManager config = TransportLayerFactory.getInstance().getTransportConfigManager();
        // The previous timeout is saved and restored in finally, because the config manager comes
        // from a shared factory instance and the change would otherwise carry into later tests.
        long loginTimeout = config.getLoginReqTimeOut();
        // A one-second login timeout keeps the sleep below short.
        config.setLoginReqTimeOut(1000);
        try {
            startIM(silent.getLocalPort());
            waitUntil("the login to be awaited", new Callable<Boolean>() {
                @Override
                public Boolean call() throws Exception {
                    // Exactly one accepted socket together with status 2 means the service
                    // connected and is now waiting for the login answer.
                    return taken.size() == 1 && status() == 2;
                }
            });
            operate(OperationCode.StopIM, null);
            // past the login wait and the span before a next try
            Thread.sleep(1000 + config.getWaitConnectSpan() + 1000);
            // With a 1000 ms login timeout plus the wait span plus a 1000 ms margin, a retry that
            // was not cancelled would have opened a second socket by now.
            assertEquals(1, taken.size());
        } finally {
            config.setLoginReqTimeOut(loginTimeout);
            silent.close();
            for (Socket s : taken) {
                s.close();
            }
        }
    }

    @Test
    public void anotherUsersStartWhileTheConnectionIsUpSignsThatUserIn() throws Exception {
        account("alice");
        final long bob = account("bob");
        signIn("alice");
        startIM();
        waitConnected();

        // Only the client login is switched. The service still holds the first user's connection
        // when the second StartIM arrives.
        UCManager.getInstance().clearLogin(false);
        signIn("bob");
        startIM();
        waitUntil("bob's connection", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Equality with a one-element list requires the first user to be gone from the
                // server, not only the second to be present.
                return im.onlineUids().equals(java.util.Collections.singletonList(String.valueOf(bob)));
            }
        });
    }

    /** Signs the user in and brings the connection up, after the previous one closed. */
    private void connectAs(String name) throws Exception {
        // Draining with notified(0) and then clearing discards everything so far, so later lookups
        // see only what the new connection reports.
        notified(0);
        notifications.clear();
        UCManager.getInstance().clearLogin(false);
        signIn(name);
        startIM();
        waitConnected();
    }

    private <T extends android.os.Parcelable> List<T> waitForList(String what, final int code, String key)
            throws Exception {
        waitUntil(what, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !notified(code).isEmpty();
            }
        });
        Bundle b = notified(code).get(0);
        b.setClassLoader(SDPArriveMessage.class.getClassLoader());
        return b.getParcelableArrayList(key);
    }

    private String p2p(long other) throws Exception {
        return new JSONObject(new ClientResource(im.getHttpUrl() + "/p2p/conversations?uri=" + other).get())
                .getString("convid");
    }

    @Test
    public void aReadMessageMovesTheReaderCursorAsTheSenderSeesIt() throws Exception {
        final long alice = account("alice");
        final long bob = account("bob");
        signIn("alice");
        String convId = p2p(bob);
        startIM();
        waitConnected();
        Bundle send = new Bundle();
        // A new message has msgId 0 and its own random local id.
        send.putParcelable("MSG", new com.nd.sdp.core.aidl.BaseSdpMessage(new TextMessage(convId, "read me")));
        operate(OperationCode.SendMessage, send);
        // Waiting for send success before stopping puts the message on the server before the
        // reader connects.
        waitForList("the server's answer", NotificationCode.ConversationMessageSendSuccess, "none");
        stopIM();

        connectAs("bob");
        List<SDPArriveMessage> arrived = waitForList("bob's inbox", NotificationCode.BatchMessageArrived,
                BundleFieldConst.MSGES);
        // The server-assigned id of the delivered message; it is used as the read mark.
        long msgId = arrived.get(0).getMsgId();
        Bundle read = new Bundle();
        // A read mark goes out as a message of the conversation with empty text and the msgId
        // being marked read.
        read.putParcelable("MSG", new com.nd.sdp.core.aidl.BaseSdpMessage(new TextMessage(convId, "", msgId)));
        operate(OperationCode.MarkReadConvMessage, read);
        waitUntil("the read mark to reach the server", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !notified(NotificationCode.MessageRead).isEmpty();
            }
        });
        stopIM();

        connectAs("alice");
        Bundle ask = new Bundle();
        ArrayList<com.nd.sdp.core.aidl.PartnerInfo> partners = new ArrayList<com.nd.sdp.core.aidl.PartnerInfo>();
        // Asks for the partner's read cursor in that conversation, naming the partner by uid as a
        // string.
        partners.add(new com.nd.sdp.core.aidl.PartnerInfo(convId, String.valueOf(bob)));
        ask.putParcelableArrayList("PARTNER_INFOS", partners);
        operate(OperationCode.GetPartnerReadCursorBatch, ask);
        List<com.nd.sdp.core.aidl.ConvReadCursor> cursors = waitForList("bob's cursor",
                NotificationCode.GetPartnerReadCursorBatchResponse, BundleFieldConst.PARTNER_READ_CURSOR_BATCH);
        assertEquals(1, cursors.size());
        assertEquals(convId, cursors.get(0).conversationId);
        // The sender, after reconnecting, sees the reader's cursor at exactly the message that was
        // marked read.
        assertEquals(msgId, cursors.get(0).lastReadMsgId);
        assertTrue(alice != bob);
    }

    @Test
    public void aMessageToAnOfflineUserReachesItAtItsNextConnection() throws Exception {
        account("alice");
        final long bob = account("bob");
        signIn("alice");
        // the conversation of alice and bob, from the server's entity group API as the signed-in user
        JSONObject conv = new JSONObject(new ClientResource(im.getHttpUrl() + "/p2p/conversations?uri=" + bob).get());
        final String convId = conv.getString("convid");
        startIM();
        waitConnected();

        Bundle send = new Bundle();
        send.putParcelable("MSG", new com.nd.sdp.core.aidl.BaseSdpMessage(new TextMessage(convId, "hello bob")));
        operate(OperationCode.SendMessage, send);
        waitUntil("the server's answer", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !notified(NotificationCode.ConversationMessageSendSuccess).isEmpty();
            }
        });
        stopIM();

        // Same draining and clearing as connectAs, so the batch found below belongs to this
        // connection.
        notified(0);
        notifications.clear();
        UCManager.getInstance().clearLogin(false);
        signIn("bob");
        startIM();
        waitConnected();
        waitUntil("bob's inbox at sign-in", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !notified(NotificationCode.BatchMessageArrived).isEmpty();
            }
        });
        Bundle batch = notified(NotificationCode.BatchMessageArrived).get(0);
        // The class loader is set before reading the list, as in waitForList.
        batch.setClassLoader(SDPArriveMessage.class.getClassLoader());
        List<SDPArriveMessage> msgs = batch.getParcelableArrayList(BundleFieldConst.MSGES);
        assertEquals(1, msgs.size());
        assertEquals("hello bob", msgs.get(0).getContent());
        assertEquals(convId, msgs.get(0).getConversationId());
        // With a single message waiting, the batch's maximum inbox id equals that message's inbox
        // id.
        assertEquals(msgs.get(0).getInboxMsgId(), batch.getLong(BundleFieldConst.MAX_INBOX_ID));

        // fetched again from that inbox id down, as the SDK completes what the sign-in left out
        Bundle fetch = new Bundle();
        // The fetch starts at the message's own inbox id with a limit of 20, and the test expects
        // that message back first.
        fetch.putLong("START_INBOX_ID", msgs.get(0).getInboxMsgId());
        fetch.putInt("LIMIT", 20);
        operate(OperationCode.GetInboxMessage, fetch);
        waitUntil("bob's inbox", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !notified(NotificationCode.GetInboxMsgResponse).isEmpty();
            }
        });
        Bundle inbox = notified(NotificationCode.GetInboxMsgResponse).get(0);
        inbox.setClassLoader(SDPArriveMessage.class.getClassLoader());
        List<SDPArriveMessage> fetched = inbox.getParcelableArrayList(BundleFieldConst.MSGES);
        assertEquals("hello bob", fetched.get(0).getContent());
    }

    /** A text message of the conversation as the SDK hands it to the core service. */
    private static final class TextMessage implements IMessage {
        /**
         * Conversation, content and msgId are the only values a test chooses. Every other getter
         * returns a fixed value: text/plain content, feedback requested, message sequence 1, and
         * zero elsewhere.
         */
        private final String conv;
        private final String content;
        private final long msgId;
        /**
         * A fresh random local id per instance, so two messages in one test never share one.
         */
        private final String localId = java.util.UUID.randomUUID().toString();

        TextMessage(String conv, String content) {
            // msgId 0 is for a new message to send; the three-argument form names an existing
            // message, as for a read mark.
            this(conv, content, 0);
        }

        TextMessage(String conv, String content, long msgId) {
            this.conv = conv;
            this.content = content;
            this.msgId = msgId;
        }

        @Override public String getSendContent() { return content; }
        @Override public long getMsgId() { return msgId; }
        @Override public long getTime() { return 0; }
        @Override public String getConversationId() { return conv; }
        @Override public int getSeq() { return 0; }
        @Override public long getInboxMsgId() { return 0; }
        @Override public int getResend() { return 0; }
        /**
         * Resend bookkeeping is ignored; nothing is stored.
         */
        @Override public void setResendAndSave(int pResend) { }
        @Override public int getQosFlag() { return 0; }
        @Override public String getLocalMsgID() { return localId; }
        @Override public String getContentType() { return "text/plain"; }
        @Override public boolean isNeedFeedback() { return true; }
        @Override public long getMsgSeq() { return 1; }
    }
}
