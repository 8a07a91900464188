/*
 * Runs end-to-end Robolectric tests of the chat component inside the app's component framework.
 * Each test adds users on in-process servers, signs one in through the login event, reaches pages
 * by component address, event or intent, drives their views, and checks both what a user would
 * read and what the servers recorded. setUp binds the IM server's address into the HTTP config
 * before the factory starts and wires CoreService as the bound service; tearDown signs out, drops
 * the SDK's core operator and deletes each signed-in uid's databases. pump passes queued service
 * intents to the created services between single main-looper tasks, and waitUntil repeats pump and
 * a condition until the condition holds. Helpers read visible texts, image colours and menu
 * entries out of laid-out lists, so assertions compare what is shown.
 */
package com.nd.module_im;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ListActivity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.nd.android.sdp.common.photopicker.MediaStoreStandIn;
import com.nd.android.sdp.common.photopicker.PhotoPickerActivity;
import com.nd.android.sdp.module_file_explorer.LocalFileExplorerActivity;
import com.nd.module_im.chatfilelist.activity.ChatFileListActivity_CNF;
import com.nd.module_im.chatfilelist.activity.ChatFileListActivity_Group;
import com.nd.module_im.chatfilelist.activity.ChatFileListActivity_SelPsnFile;
import com.nd.module_im.chatfilelist.bean.FileInfo;
import com.nd.module_im.chatfilelist.ChatFileSdk;
import com.nd.module_im.friend.activity.CloudContactActivity;
import com.nd.android.mycontact.VOrgTreeManager;
import com.nd.android.mycontact.activity.SelVOrgActivity;
import com.nd.module_im.common.activity.ContactActivity;
import com.nd.module_im.common.activity.FriendActivity;
import com.nd.module_im.common.singleton.ChatActivityStackManager;
import com.nd.module_im.common.utils.ActivityUtil;
import com.nd.module_im.common.utils.CommonUtils;
import com.nd.module_im.common.utils.TimeUtils;
import com.nd.module_im.common.widget.MaskShapImageView;
import com.nd.module_im.group.activity.CreateGroupActivity;
import com.nd.module_im.group.activity.SelectMemberActivity;
import com.nd.module_im.search_v2.activity.SelectContactActivity;
import com.nd.module_im.search_v2.activity.ShareInSelectContactActivity;
import com.nd.module_im.search_v2.utils.MatchPattern;
import com.nd.module_im.search_v2.utils.MatchTypes;
import com.nd.module_im.group.activity.GroupDetailActivity;
import com.nd.module_im.group.activity.GroupMemberAtActivity;
import com.nd.module_im.im.activity.ChatActivity;
import com.nd.module_im.im.activity.ChatHistoryMsgSearchActivity;
import com.nd.module_im.im.activity.FontSizeSettingActivity;
import com.nd.module_im.im.activity.FriendDetailActivity;
import com.nd.module_im.im.activity.RecentContactActivity;

import com.nd.android.sdp.dm.DownloadManager;
import com.nd.component.MainContainerRun;
import com.nd.sdp.android.common.res.FontPref;
import com.nd.sdp.core.CoreService;
import com.nd.sdp.core.aidl.ICoreLayerOperator;
import com.nd.sdp.im.stubserver.ImServer;
import com.nd.module_emotionmall.stubserver.EmotionMallServer;
import com.nd.sdp.im.transportlayer.crossprocess.BundleFieldConst;
import com.nd.sdp.im.transportlayer.crossprocess.operation.OperationCode;
import com.nd.sdp.im.transportlayer.innnerManager.TransportLayerInnerFactory;
import com.nd.sdp.im.transportlayer.packet.send.SDPBaseSendPacket;
import com.nd.sdp.im.transportlayer.packet.send.SendConvMsgPacket;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.AppFactoryConfig;
import com.nd.smartcan.appfactory.AppFactoryReset;
import com.nd.smartcan.appfactory.component.BadgetStatus;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ComponentManager;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.defaultfactorybusiness.SystemEventCom;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import nd.sdp.android.im.contact.tool.ContactDbUtil;
import nd.sdp.android.im.core.IMSDKGlobalVariable;
import nd.sdp.android.im.core.crossprocess.operation.BaseOperation;
import nd.sdp.android.im.contact.friend.model.FriendRequest;
import nd.sdp.android.im.core.orm.IMDbUtils;
import nd.sdp.android.im.contact.group.GroupInnerUtil;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.fileTransmit.SessionProvider;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.GroupChangeObserverAdapter;
import nd.sdp.android.im.sdk.group.enumConst.GroupJoinRequestPolicy;
import nd.sdp.android.im.sdk.group.enumConst.GroupMemberRole;
import nd.sdp.android.im.notifyservice.NotifyService;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.ContentType;
import nd.sdp.android.im.sdk.im.enumConst.IMConnectionStatus;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;
import nd.sdp.android.im.sdk.im.enumConst.MessageStatus;
import nd.sdp.android.im.sdk.im.message.MessageFactory;

import static com.nd.smartcan.stubserver.Screen.layOut;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The chat component (com.nd.social.im, registered in the app's config) from the app's start, its
 * IM server address (${ImHost}, ${ImPort}) and services (${ImBaseUrl}) bound to the IM server
 * stand-in, users signed in through the sign-in stand-in and the login event the sign-in page
 * sends. Robolectric runs no started service: the SDK's requests go to CoreService and its
 * notifications to NotifyService as Android would hand them (the start request unencrypted).
 */
@RunWith(RobolectricTestRunner.class)
public class IMComponentTest {

    /**
     * Sign-in server for the test. add registers a user and returns its uid as a long; as selects
     * a user by name before the login event; server exposes organization data such as
     * defaultOrgId. A new one is started in every setUp and stopped in tearDown.
     */
    private SignIn users;
    /**
     * In-process IM server, new in every setUp, so its online uids and stored messages start
     * empty. Tests send through it (sendText, recallText), read what reached it (messages,
     * groupMembers, friendsOf, onlineUids) and change its behaviour (setAckDelay,
     * setAddFriendPolicy).
     */
    private ImServer im;
    /**
     * Controller of the created core service. Its binder is what bindService returns for
     * CoreService, and pump calls its onStartCommand with each start intent, so bound calls and
     * started operations reach the same service object.
     */
    private ServiceController<CoreService> core;
    /**
     * Controller of the created notice service. pump hands it intents carrying the notify action,
     * and waitForNotices reads its private thread pool to judge when notice handling has settled.
     */
    private ServiceController<NotifyService> notify;
    /**
     * Each uid signed in during the test, including one set up on the SDK directly without the
     * login event. tearDown deletes the IM and contact databases of every uid here, because the
     * next test's users receive the same uids.
     */
    private final Set<Long> signedIn = new HashSet<Long>();

    /**
     * The IM server's three arguments are bound and CoreService's binder registered before
     * AppFactory.init, so the components the factory starts already see the server's address and a
     * service to bind to.
     */
    @Before
    public void setUp() throws Exception {
        // A fresh sign-in server per test; tearDown stops it after sign-out, so no test sees
        // another's users.
        users = SignIn.start();
        // A fresh IM server per test; signIn waits on its onlineUids and most tests read its
        // stored messages as the ground truth of what was sent.
        im = new ImServer();
        // Bound by name; the config's ${ImHost}, ${ImPort} and ${ImBaseUrl} placeholders resolve
        // to these values. tearDown unbinds the same three names.
        GlobalHttpConfig.bindArgument("ImHost", im.getHost());
        GlobalHttpConfig.bindArgument("ImPort", im.getPort());
        GlobalHttpConfig.bindArgument("ImBaseUrl", im.getHttpUrl());
        // Robolectric's application instance; both the service binding below and the
        // lifecycle-callback list are read from it.
        Application app = RuntimeEnvironment.getApplication();
        // create only runs onCreate; no start command is delivered here. Start intents are handed
        // to it later by pump.
        core = Robolectric.buildService(CoreService.class).create();
        // Created the same way as core; it receives only the intents pump routes to it by action.
        notify = Robolectric.buildService(NotifyService.class).create();
        // Tells Robolectric's application which binder to return when anything binds to
        // CoreService's component: the binder of this created instance, so binding never needs a
        // running service.
        Shadows.shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, CoreService.class),
                core.get().onBind(new Intent(app, CoreService.class)));
        // the app starts with its servers' settings bound
        AppFactoryReset.reset();
        // Initialising the factory reads the app's config and starts its components; part of that
        // start runs on another thread, which is why the registration count below is polled.
        AppFactory.instance().init(new AppFactoryConfig.Builder(app).build());
        // the app's own start (its Application) started the chat component too, and each start
        // registers the chat pages' stack, which then finishes every chat page as it is created:
        // one registration is kept, as the app has it
        List<?> callbacks = ReflectionHelpers.getField(app, "mActivityLifecycleCallbacks");
        // Polls at most 200 times, 25 ms apart (about 5 s), until the stack manager appears twice.
        // If two registrations never appear the loop just ends and the unregister below still
        // runs.
        for (int i = 0; i < 200 && registrations(callbacks) < 2; i++) {
            // Sleeping lets the other thread finish the component start that adds the second
            // registration.
            Thread.sleep(25);
        }
        // Removes a single registration of the stack manager, leaving one in place: the list
        // removes the first equal entry, so two registrations become one.
        app.unregisterActivityLifecycleCallbacks(ChatActivityStackManager.INSTANCE);
    }

    /** The chat pages' stack registrations; the app's start registers on another thread. */
    private static int registrations(List<?> callbacks) {
        // Counted under the list's own lock because the other thread may add to it meanwhile.
        // frequency compares by equals, so a count of 2 means INSTANCE is registered twice.
        synchronized (callbacks) {
            return Collections.frequency(callbacks, ChatActivityStackManager.INSTANCE);
        }
    }

    /**
     * Order matters here: sign-out comes first, because signOut queries the core's binder and the
     * IM server; the operator and databases are released next; the core is destroyed and the
     * servers stopped only after that.
     */
    @After
    public void tearDown() throws Exception {
        // signed out as the app does it (its logout event), the connection closed
        signOut();
        // the SDK keeps its core operator (on this test's application) and the users' databases
        // (the next test's users have the same uids): the next test starts without them
        final Object operator = _IMManager.instance.getCoreOperator();
        // Waits, pumping, until the operator's private bind watcher field mCheckBindSub is null,
        // so the operator is released only after its watcher has ended.
        waitUntil("the bind watcher to end", () -> ReflectionHelpers.getField(operator, "mCheckBindSub") == null);
        // With the field cleared, the next test's SDK calls obtain a new operator on that test's
        // application rather than reusing this one.
        ReflectionHelpers.setField(_IMManager.instance, "mCoreOperator", null);
        // Loops over every uid recorded by signIn or set directly, so each user's databases are
        // removed, not only the last one signed in.
        for (long uid : signedIn) {
            // Setting the SDK's global uid makes getDefaultDbName and the database helpers refer
            // to this user's files.
            IMSDKGlobalVariable.setUid(uid);
            // The default IM database helper is opened and then closed, so no helper holds the
            // file open when it is deleted.
            IMDbUtils.createDefaultIM();
            IMDbUtils.close();
            // Deletes the IM database named for the current uid through the SDK's context.
            IMSDKGlobalVariable.getContext().deleteDatabase(IMSDKGlobalVariable.getDefaultDbName());
            // The contact database helper is likewise created and closed before its file is
            // deleted.
            ContactDbUtil.createDbUtil(RuntimeEnvironment.getApplication()).close();
            // Contact databases are named ContactDbUtil.TABLE_NAME followed by the uid, e.g. the
            // name ending in 12 for uid 12.
            IMSDKGlobalVariable.getContext().deleteDatabase(ContactDbUtil.TABLE_NAME + uid);
        }
        // Unbinds the three names bound in setUp, so the next test binds its own server's address
        // and nothing stale is left.
        GlobalHttpConfig.unBindArgument("ImHost");
        GlobalHttpConfig.unBindArgument("ImPort");
        GlobalHttpConfig.unBindArgument("ImBaseUrl");
        // Destroyed only after signOut, because signOut reads the connection status through this
        // service's binder.
        core.destroy();
        // The IM server stops after the sign-out's wait saw its online list empty.
        im.stop();
        users.stop();
        // Resets the factory again so the next setUp's init starts from an empty factory.
        AppFactoryReset.reset();
    }

    /**
     * Runs the main looper's due tasks one at a time and hands each service request to its service
     * between them, as Android would (a page may ask again while its first request waits).
     */
    private void pump() {
        // Each loop iteration does one unit of work: deliver one service intent or run one
        // main-looper task, so an intent started by a task is delivered before the next task runs.
        Application app = RuntimeEnvironment.getApplication();
        // Shadow of the main looper; runOneTask and isIdle are used to step it one task at a time.
        ShadowLooper main = Shadows.shadowOf(Looper.getMainLooper());
        // Ends only when no started-service intent is queued and the main looper has nothing due.
        while (true) {
            // getNextStartedService takes the intent off Robolectric's queue, so every intent is
            // handled at most once.
            Intent next = Shadows.shadowOf(app).getNextStartedService();
            // Both conditions are needed: a queued intent with an idle looper still has to be
            // delivered, and a busy looper may start more services.
            if (next == null && main.isIdle()) {
                return;
            } else if (next == null) {
                // Runs exactly one task, then checks the service queue again, keeping service
                // delivery interleaved with the tasks that start services.
                main.runOneTask();
            } else if (BaseOperation.CoreService_Action.equals(next.getAction()) || next.getComponent() != null
                    && CoreService.class.getName().equals(next.getComponent().getClassName())) {
                // Reached for intents carrying the core's action or naming CoreService's class.
                // Intents matching neither this nor the notify action are still taken off the
                // queue and dropped.
                Bundle extras = next.getExtras();
                // Only the StartIM operation is changed; every other operation reaches the core as
                // sent. A missing extras bundle is skipped rather than read.
                if (extras != null && extras.getInt(BundleFieldConst.CODE) == OperationCode.StartIM) {
                    // ENCRYPT=false is added to the StartIM intent alone, just before it is
                    // delivered.
                    next.putExtra("ENCRYPT", false);
                }
                // Delivered with flags 0 and start id 1 for every intent.
                core.get().onStartCommand(next, 0, 1);
            } else if ("com.nd.sdp.im.notify".equals(next.getAction())) {
                // Notify intents are matched by action string only and passed to the created
                // notice service.
                notify.get().onStartCommand(next, 0, 1);
            }
        }
    }

    /**
     * Repeats pump, the condition, and a 50 ms sleep up to 300 times, about 15 s plus pumping
     * time, then fails naming what was awaited.
     */
    private void waitUntil(String what, Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 300; i++) {
            // Pumping before each check means work already posted to the main thread or queued for
            // a service is done before the condition is judged.
            pump();
            // A condition that throws ends the wait with that exception instead of being retried.
            if (condition.call()) {
                return;
            }
            Thread.sleep(50);
        }
        // fail throws, so a timeout ends the test with the awaited description in its message.
        fail("timed out waiting for " + what);
    }

    /** Waits until the notice service's pool has had nothing to do for half a second. */
    private void waitForNotices() throws Exception {
        // The notice service's private pool, read reflectively, so idleness is judged by its own
        // workers and queue.
        java.util.concurrent.ThreadPoolExecutor pool = ReflectionHelpers.getField(notify.get(), "fixedThreadPool");
        // quiet counts consecutive idle rounds; 10 idle rounds 50 ms apart give the half second.
        // After 300 rounds the loop ends without failing.
        for (int i = 0, quiet = 0; i < 300 && quiet < 10; i++) {
            pump();
            // Idle means no active worker and an empty queue; any busy round resets quiet to 0,
            // e.g. idle, idle, busy gives 1, 2, 0.
            quiet = pool.getActiveCount() == 0 && pool.getQueue().isEmpty() ? quiet + 1 : 0;
            Thread.sleep(50);
        }
    }

    /** Signs out as the app does it (its logout event); the connection closes. */
    private void signOut() throws Exception {
        ((SystemEventCom) AppFactory.instance().getComponent("KEY_APP_FACTORY_SystemEventCom_ID"))
                .sentLogOutEvent(RuntimeEnvironment.getApplication(), new MapScriptable());
        // Closed means the IM server lists no online uid and the core, asked through its binder
        // wrapped as the operator interface, reports connection status 4. Both are polled with
        // pumping between checks.
        waitUntil("the connection to close", () -> im.onlineUids().isEmpty()
                && ICoreLayerOperator.Stub.asInterface(core.get().onBind(null)).getConnectionStatus() == 4);
    }

    /** Signs the user in as the sign-in page does (its login event to the components); IM connects. */
    private void signIn(String name, final long uid) throws Exception {
        // Recorded first, so tearDown deletes this uid's databases even if the waits below time
        // out.
        signedIn.add(uid);
        // Selects the user by name on the sign-in server before the login event is sent.
        users.as(name);
        MapScriptable login = new MapScriptable();
        // The login event's parameters carry the uid under the key uid as a long.
        login.put("uid", uid);
        ((SystemEventCom) AppFactory.instance().getComponent("KEY_APP_FACTORY_SystemEventCom_ID"))
                .sentLoginEvent(RuntimeEnvironment.getApplication(), login);
        // The IM server lists online uids as strings, so the long uid is converted to compare.
        waitUntil(name + "'s connection", () -> im.onlineUids().contains(String.valueOf(uid)));
        // the sign-in's group sync replaces the local groups with the server's list: a group made before it ends is lost
        waitUntil(name + "'s group sync", () -> !GroupInnerUtil.INSTANCE.isLoad());
    }

    /** The texts shown in the list's rows. */
    private static List<String> rows(RecyclerView list) {
        // Lays the list out at a fixed 480×1600 so the RecyclerView binds and attaches the rows
        // that fit. Only attached children are read, so a row below 1600 px is missing from the
        // result.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        // layout after measure is what makes the RecyclerView create and position its children;
        // without it getChildCount can stay 0.
        list.layout(0, 0, 480, 1600);
        // Texts are appended in child order and depth-first within a row; repeated texts are kept.
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each attached row's visible texts are added to the same list, so a caller can test
            // for any text anywhere on screen.
            texts(list.getChildAt(i), out);
        }
        return out;
    }

    private static void texts(View view, List<String> out) {
        // Only the TextView's own visibility is checked; its parents' visibility is not.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            // Buttons and other TextView subclasses are collected too, since the test is
            // instanceof TextView.
            out.add(((TextView) view).getText().toString());
        }
        // Groups are walked whatever their own visibility; the check applies to the texts alone.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The bodies of the texts among the conversation's messages (not its typing notes). */
    private static List<String> texts(List<String> messages) {
        // Keeps only bodies of messages whose header says text/plain; box, ctl and other kinds are
        // skipped.
        List<String> out = new ArrayList<String>();
        for (String m : messages) {
            if (m.startsWith("Content-Type:text/plain")) {
                // The body starts after the first CRLF CRLF, e.g.
                // "Content-Type:text/plain\r\n\r\nhi" gives "hi" (the index of the blank line plus
                // 4).
                out.add(m.substring(m.indexOf("\r\n\r\n") + 4));
            }
        }
        return out;
    }

    /**
     * Searches only the attached children, so callers lay the list out first, usually by calling
     * rows. Returns the first row whose visible texts include the text exactly.
     */
    private static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> texts = new ArrayList<String>();
            texts(list.getChildAt(i), texts);
            if (texts.contains(text)) {
                return list.getChildAt(i);
            }
        }
        // No matching row ends the test with an AssertionError naming the text.
        throw new AssertionError("no row shows " + text);
    }

    /**
     * Returns the set-up activity and drops its controller; used where the test never needs to
     * pause or destroy the page.
     */
    private static <T extends Activity> T open(Class<T> type, String address) {
        return opened(type, address).get();
    }

    /** The page the address opens, set up (its controller, to end it). */
    private static <T extends Activity> ActivityController<T> opened(Class<T> type, String address) {
        // A plain host activity, set up only so goPage has an activity to start from; the
        // factory's start is recorded on it.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // goPage resolves the component address to an intent and starts it from the host;
        // Robolectric records the start instead of launching.
        AppFactory.instance().goPage(home, address);
        Intent started = Shadows.shadowOf(home).getNextStartedActivity();
        // Fails when the address resolves to another activity class than the caller expected.
        assertEquals(type.getName(), started.getComponent().getClassName());
        // Built from the exact intent the factory started, so the extras taken from the address
        // query reach onCreate; setup runs the page through create, start, resume and visible.
        return Robolectric.buildActivity(type, started).setup();
    }

    @Test
    public void theChatListShowsAConversationItsNewMessagesRaiseTheUnreadCountOpeningItClearsIt() throws Exception {
        // add returns a long uid; the IM server addresses users by string uid, so both are kept as
        // strings here.
        final String ann = String.valueOf(users.add("ann"));
        final String bob = String.valueOf(users.add("bob", "Bob Lee"));
        // Sent while ann is signed out, so the message is waiting on the server when she signs in.
        im.sendText(bob, ann, "first");
        signIn("ann", Long.parseLong(ann));
        // chat_list resolves to RecentContactActivity; opened after sign-in so its list loads the
        // synced conversation.
        RecentContactActivity page = open(RecentContactActivity.class, "cmp://com.nd.social.im/chat_list");
        final RecyclerView list = (RecyclerView) page.findViewById(R.id.lv_recent_contact);
        // "1" is the unread badge text for the single waiting message, alongside the peer's
        // display name.
        waitUntil("bob's conversation", () -> rows(list).contains("Bob Lee") && rows(list).contains("1"));
        // the read cursors asked for at sign-in reset the count from the saved messages: heard first
        waitForNotices();
        // Sent while the list is showing, so the conversation updates live.
        im.sendText(bob, ann, "second");
        // The count becomes "2" and the row's preview changes to the new text.
        waitUntil("the second message", () -> rows(list).containsAll(Arrays.asList("Bob Lee", "2", "second")));
        // its time: today's, as the chat page shows it (sent within the last minute)
        long now = System.currentTimeMillis();
        // The current minute's label or the previous minute's is accepted, so a minute boundary
        // between sending and checking, e.g. sent at 09:59:59 and read at 10:00:00, still passes.
        assertTrue(rows(list).contains(TimeUtils.getVTLastTime(now, false))
                || rows(list).contains(TimeUtils.getVTLastTime(now - 60000, false)));

        // Tapping the row starts the chat page from the recent-contact page; Robolectric records
        // the intent.
        row(list, "Bob Lee").performClick();
        Intent chat = Shadows.shadowOf(page).getNextStartedActivity();
        // The started intent must name ChatActivity.
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // Only setting up the chat page with that intent is done; nothing is typed or tapped
        // there.
        Robolectric.buildActivity(ChatActivity.class, chat).setup();
        // The still-open list reflects the read state: "2" disappears.
        waitUntil("the unread count cleared", () -> !rows(list).contains("2"));
        // The row itself stays, still showing the name and the last message.
        assertTrue(rows(list).containsAll(Arrays.asList("Bob Lee", "second")));
    }

    @Test
    public void aTabDragFromTheChatListMarksEveryConversationRead() throws Exception {
        final String ann = String.valueOf(users.add("ann"));
        final String bob = String.valueOf(users.add("bob", "Bob Lee"));
        im.sendText(bob, ann, "first");
        signIn("ann", Long.parseLong(ann));
        // MainContainerRun opens the app's main container; show selects the named tab and returns
        // the view of that id inside it.
        MainContainerRun main = MainContainerRun.open();
        // The chat tab's recent-contact list, read like any other list below.
        final RecyclerView list = (RecyclerView) main.show("Chat", R.id.lv_recent_contact);
        // One waiting message shows as the badge "1" in the row.
        waitUntil("bob's conversation", () -> rows(list).contains("Bob Lee") && rows(list).contains("1"));

        // the chat tab's count, as a component reports a tab's badge to the main component; dragged away
        BadgetStatus count = new BadgetStatus();
        // A message-type badge, as a component reports one for unread messages.
        count.setType(ProtocolConstant.TYPE_BADGET.HAVE_MSG);
        // The badge text is the count, here "1".
        count.setMessage("1");
        count.setIsVisible(true);
        // Visible and animated, so the tab shows a dot that can be touched.
        count.setOpenAnimation(true);
        MapScriptable badge = new MapScriptable();
        // The status travels under this parameter key.
        badge.put("key_handler_badget_change_event_param", count);
        // The page name ties the badge to the chat tab.
        badge.put("key_handler_badget_change_event_param_page_name", "chat_list");
        // Triggered on the container's main activity so its handler updates the tab's badge.
        AppFactory.instance().triggerEvent(main.main, "handler_badget_change_event", badge);
        // Runs the posted view updates so the badge view exists before it is fetched.
        pump();
        // The badge text view of the Chat tab.
        TextView dot = main.badge("Chat");
        // Down, move and up are dispatched to the badge itself, in this order.
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            // Down at (0, 0), then move and up at y = 600: a drag of 600 px away from where it
            // started.
            dot.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, action == MotionEvent.ACTION_DOWN ? 0 : 600, 0));
        }
        // The drag clears unread counts: the "1" disappears from the chat list.
        waitUntil("the unread count cleared", () -> !rows(list).contains("1"));
        // The conversation row itself is kept.
        assertTrue(rows(list).contains("Bob Lee"));
        // Closes the container so its activities do not outlive the test.
        main.close();
    }

    @Test
    public void theChatPageSendsATextToTheOtherUserNotAnEmptyOneAndShowsOneReceived() throws Exception {
        final String ann = String.valueOf(users.add("ann"));
        final String bob = String.valueOf(users.add("bob"));
        signIn("ann", Long.parseLong(ann));
        // The id query parameter is the peer's uid; the page opens a one-to-one chat with him.
        ChatActivity chat = open(ChatActivity.class, "cmp://com.nd.social.im/chat?id=" + bob);
        // The input field and the send button are taken once and reused below.
        EditText input = (EditText) chat.findViewById(R.id.et_sendmessage);
        View send = chat.findViewById(R.id.btn_send);

        // An empty text is sent first; the later check that the server holds only "hello bob"
        // shows this click sent nothing.
        input.setText("");
        send.performClick();
        // the function panel opened by its button at 480x800; a text typed, the send button shows beside it
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Touches are dispatched to the decor view, so the page's own hit-testing picks the view
        // that receives them.
        View screen = chat.getWindow().getDecorView();
        layOut(chat);
        // onScreen returns the button's centre in window coordinates, failing if it has no size or
        // lies outside 800 px of height.
        int[] more = onScreen(chat.findViewById(R.id.btn_more));
        // A down and an up at the same point make a tap at the button's centre.
        touch(screen, MotionEvent.ACTION_DOWN, more[0], more[1]);
        touch(screen, MotionEvent.ACTION_UP, more[0], more[1]);
        // Lets the panel's posted open and its layout work run before typing.
        pump();
        // Typing a text is what brings the send button up beside the panel.
        input.setText("hello bob");
        // Laid out again after the text changes, so the positions read below are current.
        layOut(chat);
        // onScreen on the panel's first cell asserts the open panel has size and lies on screen.
        onScreen(((ViewGroup) ((ViewGroup) chat.findViewById(R.id.gvBottomFunction)).getChildAt(0)).getChildAt(0));
        // The send button's centre, checked to be on screen beside the open panel.
        int[] at = onScreen(send);
        // Tapped through the decor view at that point, like the more button.
        touch(screen, MotionEvent.ACTION_DOWN, at[0], at[1]);
        touch(screen, MotionEvent.ACTION_UP, at[0], at[1]);
        // Conversation object for the peer; its id stays null until the first message has created
        // the conversation, which is why the waits check it.
        final IConversation toBob = MessageEntity.PERSON.getConversation(bob);
        waitUntil("the text on the server", () -> toBob.getConversationId() != null
                && !texts(im.messages(toBob.getConversationId())).isEmpty());
        // the text (a resend at a reconnection may repeat it), no empty one
        assertEquals(Collections.singleton("hello bob"), new HashSet<String>(texts(im.messages(toBob.getConversationId()))));
        // The server reports a positive unacknowledged count for bob.
        assertTrue(im.unacknowledged(bob) > 0);

        // A text from bob into the open page.
        im.sendText(bob, ann, "hi ann");
        // The page's message list, read with rows.
        final RecyclerView messages = (RecyclerView) chat.findViewById(R.id.list);
        // Both the sent and the received text must be on screen at once.
        waitUntil("the received text", () -> rows(messages).containsAll(Arrays.asList("hello bob", "hi ann")));
        // a row's time label shows the time of day (hour and minute)
        assertTrue(rows(messages).toString(), rows(messages).stream().anyMatch(t -> t.matches("\\d\\d:\\d\\d")));
    }

    @Test
    public void theGroupDetailPageShowsTheGroupAndItsMembersAndTheOwnerDismissesIt() throws Exception {
        final String ann = String.valueOf(users.add("ann", "Ann Wu"));
        final String bob = String.valueOf(users.add("bob", "Bob Lee"));
        signIn("ann", Long.parseLong(ann));
        // the group-created notice is heard first: the SDK handles notices on a pool, in no order,
        // and a late one would save the group again after the dismissed one removed it
        final List<Long> heard = new CopyOnWriteArrayList<Long>();
        // Records the gid of every group whose add notice arrives; copy-on-write because notices
        // arrive on the SDK's pool threads while the test thread reads the list.
        GroupChangeObserverAdapter created = new GroupChangeObserverAdapter() {
            @Override
            public void onAddGroup(Group group) {
                heard.add(group.getGid());
            }
        };
        // Registered before createGroup, so the group's own add notice cannot be missed.
        _IMManager.instance.getMyGroups().addGroupChangedObserver(created);
        // Created by ann with bob as the one invited member, joined automatically; the returned
        // group gives the gid used below.
        final Group group = _IMManager.instance.getMyGroups().createGroup("team", "",
                GroupJoinRequestPolicy.AUTOMATIC_GRANT, Arrays.asList(bob));
        try {
            // Waits for the add notice of this group's gid in particular.
            waitUntil("the group-created notice", () -> heard.contains(group.getGid()));
        } finally {
            // Removed in finally, so even a timeout unhooks the observer from the SDK's shared
            // group list.
            _IMManager.instance.getMyGroups().removeGroupChangedObserver(created);
        }
        // the page reads the user's role once, as it opens
        waitUntil("ann the group's owner", () -> {
            // null until the group is stored locally.
            Group local = _IMManager.instance.getMyGroups().getLocalGroupByGid(group.getGid());
            // Both the local copy and the owner role are required before the page opens.
            return local != null && local.getRole() == GroupMemberRole.GroupMemberRoleOwner;
        });
        // group_detail with the gid in the query resolves to the detail page.
        final GroupDetailActivity page = open(GroupDetailActivity.class,
                "cmp://com.nd.social.im/group_detail?groupId=" + group.getGid());
        // The member list, read through its adapter items.
        final ListView members = (ListView) page.findViewById(R.id.lv_members);
        // Two members, ann and bob; the first two adapter items are compared as display names, so
        // "Bob Lee" must be one of them.
        waitUntil("the group's members", () -> members.getCount() == 2
                && Arrays.asList(members.getItemAtPosition(0), members.getItemAtPosition(1)).contains("Bob Lee"));
        // The title view contains the group name.
        assertTrue(((TextView) page.findViewById(R.id.tv_group_name)).getText().toString().contains("team"));

        // For the owner the quit button dismisses the group.
        page.findViewById(R.id.btn_quit).performClick();
        // Both the page finishing and the group gone from the local store are required.
        waitUntil("the group dismissed", () -> page.isFinishing()
                && _IMManager.instance.getMyGroups().getLocalGroupByGid(group.getGid()) == null);
    }

    /** The texts of the list's items. */
    private static List<String> items(ListView list) {
        // Builds every adapter view fresh, with no parent layout, so all items are read, not only
        // those on screen.
        List<String> out = new ArrayList<String>();
        // The adapter is rechecked each round, so a list whose adapter is not set yet gives an
        // empty result instead of failing.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            // Each item's visible texts are appended in item order.
            texts(list.getAdapter().getView(i, null, list), out);
        }
        return out;
    }

    @Test
    public void theFriendListShowsTheFriendsSyncedAtSignInAndTheFriendEventAnswersWhoIsAFriend() throws Exception {
        // Both users are added before anyone signs in.
        final long ann = users.add("ann", "Ann Wu");
        final long bob = users.add("bob", "Bob Lee");
        // bob befriended ann (no answer needed) before she signed in on this device
        im.setAddFriendPolicy(1);
        // bob's uid is recorded because the SDK is set up for him directly below, creating
        // databases that tearDown must delete.
        signedIn.add(bob);
        // The sign-in server is switched to bob for the requests the SDK makes as him.
        users.as("bob");
        // Sets the SDK up as bob without the login event, so bob can send a request while ann is
        // not signed in.
        _IMManager.instance.setIMManager(bob, RuntimeEnvironment.getApplication());
        // A friend request addressed to ann by her uid as a string.
        FriendRequest request = new FriendRequest();
        request.uri = String.valueOf(ann);
        // addFriend returns true on success.
        assertTrue(_IMManager.instance.getMyFriends().addFriend(request));

        // ann's sign-in syncs her friends, bringing bob into her list.
        signIn("ann", ann);
        // friend_list resolves to FriendActivity.
        FriendActivity page = open(FriendActivity.class, "cmp://com.nd.social.im/friend_list");
        final ListView list = (ListView) page.findViewById(R.id.friendlist_friend_list_new);
        // The adapter items are read until bob's name is among them.
        waitUntil("bob in ann's friend list", () -> items(list).contains("Bob Lee"));
        // his row as the list shows it (laid out twice: the second time from its reused rows), tapped, opens the chat with him
        View shown = null;
        // Two measure and layout passes; the second lays the list out from its recycled rows.
        for (int pass = 0; pass < 2; pass++) {
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            // requestLayout before each layout marks the list for a full pass.
            list.requestLayout();
            list.layout(0, 0, 480, 800);
        }
        // Keeps the last attached child whose texts show bob's name.
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> texts = new ArrayList<String>();
            texts(list.getChildAt(i), texts);
            if (texts.contains("Bob Lee")) {
                shown = list.getChildAt(i);
            }
        }
        // The position comes from the list for that view, so header rows are counted as the list
        // counts them.
        list.performItemClick(shown, list.getPositionForView(shown), 0);
        // The item click starts a chat page, recorded on the friend page.
        Intent chat = Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());

        // another component asks through the operate-friend event whether bob, then a stranger, is a friend
        final List<Object> results = friendResults(page);
        // bob, then a uid 1000 above his.
        for (long uid : new long[]{bob, bob + 1000}) {
            // Each answer is awaited by count, so the answers stay in question order.
            final int asked = results.size() + 1;
            MapScriptable ask = new MapScriptable();
            ask.put("uid", uid);
            // operate 0 asks whether the uid is a friend; the later friend test uses 1 to add and
            // 2 to delete.
            ask.put("operate", 0);
            // Triggered from the friend page; the answer goes out as a separate result event.
            AppFactory.instance().triggerEvent(page, "im_event_operate_friend_request", ask);
            waitUntil("the answer", () -> results.size() == asked);
        }
        // 1 for bob, 0 for the other uid.
        assertEquals(Arrays.<Object>asList(1, 0), results);
    }

    /** The results of the operate-friend event that another component receives. */
    private static List<Object> friendResults(Activity page) {
        // The list the receiving component appends to; the caller reads it through waitUntil.
        final List<Object> results = new ArrayList<Object>();
        ((ComponentManager) AppFactory.instance().getProtocol("cmp")).registerComponent("test.friends", new ComponentBase() {
            @Override public void onInit() { }
            @Override public void onDestroy() { }
            @Override public PageWrapper getPage(Context c, PageUri pageUri) { return null; }
            @Override public void goPage(Context c, PageUri pageUri) { }
            @Override public void goPageForResult(PageUri pageUri, ICallBackListener l) { }

            @Override
            protected MapScriptable receiveEvent(Context c, String method, MapScriptable param) {
                // Appends the result field of each event delivered, whatever its method name.
                results.add(param.get("result"));
                // Returns no reply to the sender.
                return null;
            }
        });
        // Subscribes test.friends to the result event with the method name onResult, so results
        // reach receiveEvent above.
        AppFactory.instance().registerEvent(page, "im_event_operate_friend_request_result", "test.friends", "onResult");
        return results;
    }

    /** The position of the list's item that shows the text. */
    private static int position(ListView list, String text) {
        // Index in the adapter, not among the laid-out children, of the first item showing the
        // text.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            List<String> texts = new ArrayList<String>();
            // Each item view is built fresh, so items off screen are found too.
            texts(list.getAdapter().getView(i, null, list), texts);
            if (texts.contains(text)) {
                return i;
            }
        }
        // No item with that text ends the test with an AssertionError.
        throw new AssertionError("no item shows " + text);
    }

    /** The activity another component's goPageForResult started from the caller, with its request code. */
    private static Intent pickerFor(final Activity caller, String address, final int requestCode) {
        // The callback supplies the caller as the activity to start from and the request code the
        // page is started with.
        AppFactory.instance().goPageForResult(new PageUri(address), new ICallBackListener() {
            @Override public Activity getActivityContext() { return caller; }
            @Override public int getRequestCode() { return requestCode; }
        });
        // The recorded start for result, taken off the caller's queue.
        ShadowActivity.IntentForResult started = Shadows.shadowOf(caller).getNextStartedActivityForResult();
        // The recorded request code must be the one the callback gave.
        assertEquals(requestCode, started.requestCode);
        return started.intent;
    }

    @Test
    public void theContactPickersReturnTheChosenUsersToTheCallerNoMoreThanItsLimit() throws Exception {
        final long ann = users.add("ann", "Ann Wu");
        final long bob = users.add("bob", "Bob Lee");
        final long cal = users.add("cal", "Cal Ng");
        signIn("ann", ann);
        // A plain activity as the caller of both pickers.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();

        // several of the organization's users, at most one
        SelectMemberActivity several = Robolectric.buildActivity(SelectMemberActivity.class,
                pickerFor(caller, "cmp://com.nd.social.im/contact_choose_multi?limitSize=1", 5)).setup().get();
        // The member list of the multi-choice picker; limitSize=1 in the address caps the choice
        // at one.
        final ListView members = (ListView) several.findViewById(R.id.lv_members);
        // Both other users must be listed before picking.
        waitUntil("the organization's users", () -> items(members).containsAll(Arrays.asList("Bob Lee", "Cal Ng")));
        // Picks bob.
        members.performItemClick(null, position(members, "Bob Lee"), 0);
        // Picks cal as well, one over the limit.
        members.performItemClick(null, position(members, "Cal Ng"), 0);
        // Confirming with two picked leaves the page open.
        several.findViewById(R.id.btn_confirm).performClick();
        // Not finishing shows the limit was applied.
        assertTrue(!several.isFinishing());
        // Tapping cal again unpicks him, leaving one.
        members.performItemClick(null, position(members, "Cal Ng"), 0);
        // With one picked, confirm returns.
        several.findViewById(R.id.btn_confirm).performClick();
        assertTrue(several.isFinishing());
        // The result code is RESULT_OK.
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(several).getResultCode());
        // The chosen uids come back as a list of strings under "uids": bob's alone.
        assertEquals(Arrays.asList(String.valueOf(bob)),
                Shadows.shadowOf(several).getResultIntent().getStringArrayListExtra("uids"));

        // one, found by name
        SelectContactActivity one = Robolectric.buildActivity(SelectContactActivity.class,
                pickerFor(caller, "cmp://com.nd.social.im/contact_choose", 6)).setup().get();
        ((EditText) one.findViewById(R.id.et_search)).setText("Cal");
        // The single-choice picker's search result list; typing "Cal" above filters it.
        final ListView found = (ListView) one.findViewById(R.id.lv_search_result);
        // Results arrive after the search runs, hence the wait.
        waitUntil("cal found", () -> items(found).contains("Cal Ng"));
        int at = position(found, "Cal Ng");
        // An item click picks and returns at once, without a confirm.
        found.performItemClick(found.getAdapter().getView(at, null, found), at, 0);
        // The picker finishes on the pick.
        assertTrue(one.isFinishing());
        // A single uid string comes back under "uid".
        assertEquals(String.valueOf(cal), Shadows.shadowOf(one).getResultIntent().getStringExtra("uid"));
    }

    @Test
    public void aGroupIsCreatedFromTheChosenContactsWithANameOnly() throws Exception {
        final long ann = users.add("ann", "Ann Wu");
        final long bob = users.add("bob", "Bob Lee");
        users.add("cal", "Cal Ng");
        signIn("ann", ann);
        // the contact page's "more" menu: start a group chat
        ContactActivity contacts = open(ContactActivity.class, "cmp://com.nd.social.im/contact");
        // A support MenuBuilder receives the options menu, built by calling onCreateOptionsMenu
        // directly without a toolbar.
        Menu menu = new android.support.v7.view.menu.MenuBuilder(contacts);
        contacts.onCreateOptionsMenu(menu);
        // The entries sit in the action_settings item's submenu.
        Menu more = menu.findItem(R.id.action_settings).getSubMenu();
        for (int i = 0; i < more.size(); i++) {
            // Matched by the localized title string, so the entry is found by its label rather
            // than by its index.
            if (contacts.getString(R.string.im_chat_add_group).equals(String.valueOf(more.getItem(i).getTitle()))) {
                contacts.onOptionsItemSelected(more.getItem(i));
            }
        }
        // Selecting the entry starts the member picker.
        Intent started = Shadows.shadowOf(contacts).getNextStartedActivity();
        // Set up with the started intent, so it carries what the contact page sent.
        SelectMemberActivity picker = Robolectric.buildActivity(SelectMemberActivity.class, started).setup().get();
        final ListView members = (ListView) picker.findViewById(R.id.lv_members);
        // bob must be listed before picking.
        waitUntil("the organization's users", () -> items(members).contains("Bob Lee"));
        // Picks bob.
        members.performItemClick(null, position(members, "Bob Lee"), 0);
        // Confirming starts the create-group form for result.
        picker.findViewById(R.id.btn_confirm).performClick();

        // The form is built from the intent the picker started for result.
        CreateGroupActivity form = Robolectric.buildActivity(CreateGroupActivity.class,
                Shadows.shadowOf(picker).getNextStartedActivityForResult().intent).setup().get();
        // Create with no name entered.
        Shadows.shadowOf(form).clickMenuItem(R.id.chat_menu_create);
        ((EditText) form.findViewById(R.id.group_name)).setText("  ");
        // Create with a name of two spaces.
        Shadows.shadowOf(form).clickMenuItem(R.id.chat_menu_create);
        ((EditText) form.findViewById(R.id.group_name)).setText("team");
        // Turns on validation for joining; the policy is checked below as MANUAL_GRANT.
        form.findViewById(R.id.member_validate_need_validation_to_join_the_group).performClick();
        // Create with the name "team".
        Shadows.shadowOf(form).clickMenuItem(R.id.chat_menu_create);
        // The form finishes once the group has been created.
        waitUntil("the group created", () -> form.isFinishing());
        // One group named "team" on the server, with members ann and bob in that order.
        assertEquals(Collections.singletonList(Arrays.asList(String.valueOf(ann), String.valueOf(bob))), im.groupMembers("team"));
        // Exactly one group called "team".
        assertEquals(1, im.groupMembers("team").size());
        // The one group's privacy is the value of MANUAL_GRANT.
        assertEquals(Collections.singletonList(GroupJoinRequestPolicy.MANUAL_GRANT.getValue()), im.groupPrivacies("team"));
        // No group with an empty name reached the server.
        assertTrue(im.groupMembers("").isEmpty());
    }

    @Test
    public void theGroupSharePageListsTheFilesSentToTheGroup() throws Exception {
        // A content server for the file upload; stopped in finally.
        ContentServer content = ContentServer.start();
        // Points the content service at that server.
        CsManager.setContentBaseUrl(content.baseUrl());
        try {
            final long ann = users.add("ann", "Ann Wu");
            final String bob = String.valueOf(users.add("bob", "Bob Lee"));
            signIn("ann", ann);
            final Group group = _IMManager.instance.getMyGroups().createGroup("team", "",
                    GroupJoinRequestPolicy.AUTOMATIC_GRANT, Arrays.asList(bob));
            // A 14-byte file: "meeting at ten" is 14 bytes in UTF-8.
            File notes = new File(RuntimeEnvironment.getApplication().getFilesDir(), "notes.txt");
            Files.write(notes.toPath(), "meeting at ten".getBytes("UTF-8"));
            final IConversation inGroup = MessageEntity.GROUP.getConversation(String.valueOf(group.getGid()));
            // sendMessage returns true when the message is accepted for sending.
            assertTrue(inGroup.sendMessage(MessageFactory.createFileMessage(notes.getPath())));
            // The server holding any message in the group's conversation means the file message
            // arrived.
            waitUntil("the file in the group", () -> !im.messages(inGroup.getConversationId()).isEmpty());

            // The controller is kept so the page can be ended at the close; the gid comes from the
            // address.
            ActivityController<ChatFileListActivity_Group> shown = opened(ChatFileListActivity_Group.class,
                    "cmp://com.nd.social.im/group_share?groupId=" + group.getGid());
            ChatFileListActivity_Group page = shown.get();
            final ListView files = (ListView) page.findViewById(R.id.lv_files);
            // The file list shows the file's name.
            waitUntil("the group's file listed", () -> items(files).contains("notes.txt"));
            // The empty-state text is hidden once a file is listed.
            assertEquals(View.GONE, page.findViewById(R.id.tv_no_file).getVisibility());

            // the group's chat page, opened by a member, shows the file sent before
            ActivityUtil.goChatActivity(page, String.valueOf(group.getGid()), group.getConvid(), "team", true);
            // Set up with the intent the file page started.
            ActivityController<ChatActivity> chat = Robolectric.buildActivity(ChatActivity.class,
                    Shadows.shadowOf(page).getNextStartedActivity()).setup();
            final RecyclerView messages = (RecyclerView) chat.get().findViewById(R.id.list);
            // The file row shows the file's name.
            waitUntil("the group's file shown", () -> rows(messages).contains("notes.txt"));
            // The chat page is fully ended before the file page.
            chat.pause().stop().destroy();
            // closed: it stops watching the groups (the next test's group ids are the same)
            shown.pause().stop().destroy();
        } finally {
            content.stop();
        }
    }

    @Test
    public void anAtInTheGroupChatPicksAMemberOrEveryoneIntoTheInput() throws Exception {
        // Three users: ann and two members for the picker to list.
        final long ann = users.add("ann", "Ann Wu");
        final String bob = String.valueOf(users.add("bob", "Bob Lee"));
        final String cal = String.valueOf(users.add("cal", "Cal Ng"));
        signIn("ann", ann);
        // A group of three with bob and cal invited.
        final Group group = _IMManager.instance.getMyGroups().createGroup("team", "",
                GroupJoinRequestPolicy.AUTOMATIC_GRANT, Arrays.asList(bob, cal));
        // A plain activity to start the chat page from.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityUtil.goChatActivity(home, String.valueOf(group.getGid()), group.getConvid(), "team", true);
        // Controller kept so the chat page is ended at the end.
        ActivityController<ChatActivity> page = Robolectric.buildActivity(ChatActivity.class,
                Shadows.shadowOf(home).getNextStartedActivity()).setup();
        ChatActivity chat = page.get();
        final EditText input = (EditText) chat.findViewById(R.id.et_sendmessage);
        // Two rounds; the expected input grows with each pick: "@Bob Lee " after the first, "@Bob
        // Lee @all " after the second.
        for (final String typed : Arrays.asList("@Bob Lee ", "@Bob Lee @all ")) {
            // "@" opens the picker, listing the others; bob picked and finish, then the "everyone" row
            input.append("@");
            // The picker's intent, kept to hand its result back later.
            Intent asked = Shadows.shadowOf(chat).getNextStartedActivityForResult().intent;
            ActivityController<GroupMemberAtActivity> shown = Robolectric.buildActivity(GroupMemberAtActivity.class, asked).setup();
            final ListView members = (ListView) shown.get().findViewById(R.id.group_member_base_list);
            // The other members must be listed.
            waitUntil("the group's members", () -> items(members).containsAll(Arrays.asList("Bob Lee", "Cal Ng")));
            // The signed-in user is not among them.
            assertTrue(!items(members).contains("Ann Wu"));
            // The second round picks the everyone row instead of a member.
            if (typed.endsWith("all ")) {
                // The first adapter view is that row; its own click, not an item click, picks it.
                members.getAdapter().getView(0, null, members).performClick();
            } else {
                int at = position(members, "Bob Lee");
                // An item click on bob's row picks him.
                members.performItemClick(members.getAdapter().getView(at, null, members), at, 0);
                final RecyclerView picked = (RecyclerView) shown.get().findViewById(R.id.rvSelectedMembers);
                // One avatar in the picked strip.
                waitUntil("bob's avatar among the picked", () -> picked.getChildCount() == 1);
                // Finish returns the pick.
                shown.get().findViewById(R.id.btn_finish_select).performClick();
            }
            // The picker finishes after either pick.
            assertTrue(shown.get().isFinishing());
            // The picker's result is fed back by hand; Robolectric does not deliver results
            // between separately built activities.
            Shadows.shadowOf(chat).receiveResult(asked, Shadows.shadowOf(shown.get()).getResultCode(),
                    Shadows.shadowOf(shown.get()).getResultIntent());
            // Ended so the next round's picker is the only one alive.
            shown.pause().stop().destroy();
            // Exact input text, e.g. "@Bob Lee " after the first round: the typed "@", the name
            // and a space.
            waitUntil("the mention in the input", () -> typed.equals(input.getText().toString()));
        }
        // The chat page is ended at the end.
        page.pause().stop().destroy();
    }

    @Test
    public void theFriendEventAddsAndDeletesAFriendOnceTheUserConfirms() throws Exception {
        final String ann = String.valueOf(users.add("ann", "Ann Wu"));
        final String bob = String.valueOf(users.add("bob", "Bob Lee"));
        // The server's add-friend policy is 1.
        im.setAddFriendPolicy(1);
        signIn("ann", Long.parseLong(ann));
        // getOrgId is positive once ann's organization is known; the comment below ties the plain
        // confirmation to bob being in it.
        waitUntil("ann's organization", () -> _IMManager.instance.getMyFriends().getOrgId() > 0);
        // A plain page to trigger events from and to receive results on.
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Object> results = friendResults(page);
        // add (1), cancelled, then confirmed; delete (2), confirmed; bob is of ann's organization: a plain confirmation
        int[][] steps = {{1, 0}, {1, 1}, {2, 1}};
        for (int[] step : steps) {
            final int asked = results.size() + 1;
            // The latest dialog before the event, so the wait sees a new dialog, not an earlier
            // one.
            final Dialog before = ShadowDialog.getLatestDialog();
            MapScriptable ask = new MapScriptable();
            // The uid as a string.
            ask.put("uid", bob);
            ask.put("operate", step[0]);
            // The event opens a confirmation rather than acting at once.
            AppFactory.instance().triggerEvent(page, "im_event_operate_friend_request", ask);
            // the confirmation (after the add's policy look-up and its progress dialog)
            waitUntil("the confirmation", () -> ShadowDialog.getLatestDialog() != before
                    && ((MaterialDialog) ShadowDialog.getLatestDialog()).getProgressBar() == null
                    && ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).getVisibility() == View.VISIBLE
                    && ShadowDialog.getLatestDialog().isShowing());
            // The plain confirmation has no input field.
            assertNull(((MaterialDialog) ShadowDialog.getLatestDialog()).getInputEditText());
            ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(
                    step[1] == 1 ? DialogAction.POSITIVE : DialogAction.NEGATIVE).performClick();
            // Waits until at least one new answer has arrived.
            waitUntil("the answer to " + step[0] + "/" + step[1], () -> results.size() >= asked);
            // bob is ann's friend only after the confirmed add; after the delete the list is empty
            // again.
            boolean friends = step[0] == 1 && step[1] == 1;
            // The server's friend list of ann is the ground truth.
            assertEquals(friends ? Arrays.asList(bob) : Collections.emptyList(), im.friendsOf(ann));
        }
        // -1 for the cancelled add, 1 for the confirmed add, 1 for the confirmed delete.
        assertEquals(Arrays.<Object>asList(-1, 1, 1), results);
    }

    /** The parameters of the events the component sends to another component, as it receives them. */
    private static List<MapScriptable> received(final String event) {
        // Synchronized list, since events may be added from another thread while the test thread
        // reads it.
        final List<MapScriptable> results = Collections.synchronizedList(new ArrayList<MapScriptable>());
        ((ComponentManager) AppFactory.instance().getProtocol("cmp")).registerComponent("test." + event, new ComponentBase() {
            @Override public void onInit() { }
            @Override public void onDestroy() { }
            @Override public PageWrapper getPage(Context c, PageUri pageUri) { return null; }
            @Override public void goPage(Context c, PageUri pageUri) { }
            @Override public void goPageForResult(PageUri pageUri, ICallBackListener l) { }

            @Override
            protected MapScriptable receiveEvent(Context c, String method, MapScriptable param) {
                // Keeps only events whose method equals the event name; registerEvent below passes
                // that name as the method.
                if (method.equals(event)) {
                    results.add(param);
                }
                // No reply is returned.
                return null;
            }
        });
        // Registered on the application context, so events sent from any page reach it.
        AppFactory.instance().registerEvent(RuntimeEnvironment.getApplication(), event, "test." + event, event);
        return results;
    }

    @Test
    public void aTextSentFromAnotherModuleReachesTheOtherUserNotAnUnknownKind() throws Exception {
        // Two users; the messages are posted to bob.
        final String ann = String.valueOf(users.add("ann"));
        final String bob = String.valueOf(users.add("bob"));
        signIn("ann", Long.parseLong(ann));
        // A plain page to trigger the events from.
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // A NOTE item first, then a TEXT item, each posted in its own event.
        for (String message : new String[]{"{\"content_type\":\"NOTE\",\"content\":{\"text\":\"odd\"}}",
                "{\"content_type\":\"TEXT\",\"content\":{\"text\":\"from the news\"}}"}) {
            MapScriptable send = new MapScriptable();
            // type 1 together with bob's uid under URI addresses the post.
            send.put("type", 1);
            send.put("URI", bob);
            // The message field is a JSON array; each event wraps one item.
            send.put("message", "[" + message + "]");
            // Posted from the plain page.
            AppFactory.instance().triggerEvent(page, "event_ims_message_post", send);
        }
        // The conversation with bob, whose id appears after the first message.
        final IConversation toBob = MessageEntity.PERSON.getConversation(bob);
        waitUntil("the text on the server", () -> toBob.getConversationId() != null
                && !texts(im.messages(toBob.getConversationId())).isEmpty());
        // The set of text bodies equals just the TEXT item's text, so the NOTE item reached the
        // server as no text.
        assertEquals(Collections.singleton("from the news"), new HashSet<String>(texts(im.messages(toBob.getConversationId()))));
    }

    @Test
    public void theComponentAnswersItsConnectionStateAndWhoIsInAConversation() throws Exception {
        final String ann = String.valueOf(users.add("ann"));
        final String bob = String.valueOf(users.add("bob"));
        final String cal = String.valueOf(users.add("cal"));
        signIn("ann", Long.parseLong(ann));
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // (the component also tells its state as it changes)
        waitUntil("the login answered", () -> _IMManager.instance.getIMConnectStatus() == IMConnectionStatus.CONNECT);
        // Receiver registered before the question.
        final List<MapScriptable> states = received("im_event_query_connect_status_result");
        // The question takes an empty parameter map.
        AppFactory.instance().triggerEvent(page, "im_event_query_connect_status_request", new MapScriptable());
        waitUntil("the state", () -> !states.isEmpty());
        // The reported status is 2.
        assertEquals(2, states.get(0).get("status"));

        // Receiver for the membership answers.
        final List<MapScriptable> results = received("im_event_check_conversation_member_result");

        // a chat with bob, then a group with bob: bob is in each, cal in neither
        final IConversation toBob = MessageEntity.PERSON.getConversation(bob);
        // A first text creates the one-to-one conversation on the server, giving it an id.
        toBob.sendMessage(nd.sdp.android.im.sdk.im.message.MessageFactory.createTextMessage("hi"));
        waitUntil("the chat's id", () -> toBob.getConversationId() != null);
        // A group with bob; its conversation id comes with the group.
        Group group = _IMManager.instance.getMyGroups().createGroup("team", "",
                GroupJoinRequestPolicy.AUTOMATIC_GRANT, Arrays.asList(bob));
        List<Object> answers = new ArrayList<Object>();
        // The chat's id first, then the group's.
        for (String convid : new String[]{toBob.getConversationId(), group.getConvid()}) {
            // bob, then cal, for each conversation: four questions in all.
            for (String uid : new String[]{bob, cal}) {
                // Each answer is awaited by count, so answers stay in order.
                final int asked = results.size() + 1;
                MapScriptable ask = new MapScriptable();
                ask.put("conversationId", convid);
                ask.put("uid", uid);
                AppFactory.instance().triggerEvent(page, "im_event_check_conversation_member_request", ask);
                waitUntil("the answer", () -> results.size() == asked);
                // The answer to this question is the latest one.
                MapScriptable answer = results.get(asked - 1);
                // Each answer echoes the conversation id and uid it was asked about.
                assertEquals(Arrays.asList(convid, uid), Arrays.asList(answer.get("conversationId"), answer.get("uid")));
                // The yes or no answer is under "check".
                answers.add(answer.get("check"));
            }
        }
        // bob is in both, cal in neither.
        assertEquals(Arrays.<Object>asList(true, false, true, false), answers);
    }

    @Test
    public void aFontSizeChosenOnItsPageIsToldToOtherComponentsAndReachesTheChatPage() throws Exception {
        // A content server for the file; stopped in finally.
        ContentServer content = ContentServer.start();
        CsManager.setContentBaseUrl(content.baseUrl());
        try {
            final String ann = String.valueOf(users.add("ann"));
            final String bob = String.valueOf(users.add("bob"));
            signIn("ann", Long.parseLong(ann));
            File notes = new File(RuntimeEnvironment.getApplication().getFilesDir(), "notes.txt");
            Files.write(notes.toPath(), "meeting at ten".getBytes("UTF-8"));
            final IConversation toBob = MessageEntity.PERSON.getConversation(bob);
            // A file message, so the chat page later has a file row whose name view can be
            // checked.
            toBob.sendMessage(MessageFactory.createFileMessage(notes.getPath()));
            waitUntil("the file on the server", () -> toBob.getConversationId() != null
                    && !im.messages(toBob.getConversationId()).isEmpty());
            // Receiver registered before the change.
            final List<MapScriptable> changes = received("fontSizeChanged");

            // the largest size chosen on the font size page
            Activity home = Robolectric.buildActivity(Activity.class).setup().get();
            // The setting page is reached by address.
            AppFactory.instance().goPage(home, "cmp://com.nd.social.im/font_size_setting");
            // The page's class is loaded from the started intent's class name and built with no
            // intent.
            Activity setting = Robolectric.buildActivity(Activity.class.getClassLoader()
                    .loadClass(Shadows.shadowOf(home).getNextStartedActivity().getComponent().getClassName())
                    .asSubclass(Activity.class), null).setup().get();
            SeekBar bar = (SeekBar) setting.findViewById(R.id.sb_section_seekbar);
            // The bar's listener is taken from its shadow and driven directly.
            SeekBar.OnSeekBarChangeListener drag = Shadows.shadowOf(bar).getOnSeekBarChangeListener();
            // Progress at the bar's maximum, marked as from the user.
            drag.onProgressChanged(bar, bar.getMax(), true);
            // Stopping the drag commits the choice.
            drag.onStopTrackingTouch(bar);
            // Waits for the change event.
            waitUntil("the change told", () -> !changes.isEmpty());
            // The event carries the chosen style resource: XXLarge for the maximum.
            assertEquals(R.style.FontStyle_XXLarge, changes.get(0).get("currentFontStyle"));

            // the chat page shows the file's name on one line at that size
            Activity home2 = Robolectric.buildActivity(Activity.class).setup().get();
            // The chat page with bob opens after the change.
            AppFactory.instance().goPage(home2, "cmp://com.nd.social.im/chat?id=" + bob);
            final Activity chat = Robolectric.buildActivity(ChatActivity.class,
                    Shadows.shadowOf(home2).getNextStartedActivity()).setup().get();
            final RecyclerView messages = (RecyclerView) chat.findViewById(R.id.list);
            // Waits until a row has a file name view.
            waitUntil("the file shown", () -> fileName(messages) != null);
            // The file name stays on one line at that size.
            assertEquals(1, fileName(messages).getMaxLines());
        } finally {
            content.stop();
        }
    }

    /** The view's middle on the laid-out screen, failing while it has no size or stands off screen. */
    private static int[] onScreen(View view) {
        // Window coordinates of the view's top left.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The bounds check assumes an 800 px tall screen: top at or below 0 and bottom at or above
        // 800 fail.
        assertTrue(view + " at " + at[1] + " is " + view.getWidth() + "x" + view.getHeight(), view.getWidth() > 0
                && view.getHeight() > 0 && at[1] >= 0 && at[1] + view.getHeight() <= 800);
        // Centre point, e.g. a 100×40 view at (20, 700) gives (70, 720).
        return new int[] {at[0] + view.getWidth() / 2, at[1] + view.getHeight() / 2};
    }

    private static void touch(View screen, int action, int x, int y) {
        // Down and event times are both now.
        long now = android.os.SystemClock.uptimeMillis();
        // x and y are in the receiving view's coordinates.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        // Dispatched to the given view, which routes it on by its own hit-testing.
        screen.dispatchTouchEvent(event);
        // Recycled after dispatch, returning the event to the shared pool.
        event.recycle();
    }

    @Test
    public void theFontSliderDraggedToItsStartChoosesTheSmallestChatSize() throws Exception {
        String bob = String.valueOf(users.add("bob"));
        // ann's uid comes straight from add.
        signIn("ann", users.add("ann"));
        final IConversation toBob = MessageEntity.PERSON.getConversation(bob);
        // A text, so the chat page has a row to measure.
        toBob.sendMessage(MessageFactory.createTextMessage("see you there"));
        waitUntil("the text on the server", () -> toBob.getConversationId() != null
                && !im.messages(toBob.getConversationId()).isEmpty());
        // The saved level is restored in finally, since FontPref is shared across tests.
        int before = FontPref.getFontStyleLevel();
        // The page's controller, ended in finally.
        ActivityController<FontSizeSettingActivity> shown = opened(FontSizeSettingActivity.class, "cmp://com.nd.social.im/font_size_setting");
        try {
            FontSizeSettingActivity page = shown.get();
            // Laid out before onScreen reads positions.
            layOut(page);
            View screen = page.getWindow().getDecorView();
            View bar = page.findViewById(R.id.sb_section_seekbar);
            // The bar's centre on screen.
            int[] middle = onScreen(bar);
            // a finger drags the slider from its middle to its start
            touch(screen, MotionEvent.ACTION_DOWN, middle[0], middle[1]);
            // Moves to half the centre's x.
            touch(screen, MotionEvent.ACTION_MOVE, middle[0] / 2, middle[1]);
            // Lifts at x = 1, at the left of the screen.
            touch(screen, MotionEvent.ACTION_UP, 1, middle[1]);
            // Letting go near the start picks the smallest style.
            assertEquals(R.style.FontStyle_Small, FontPref.getFontStyle());
            // The preview shows the small label.
            assertEquals(page.getString(R.string.im_chat_font_small),
                    ((TextView) page.findViewById(R.id.tv_font_preview)).getText().toString());

            // the chat page shows the text at the smallest size (12sp)
            ActivityController<ChatActivity> chat = opened(ChatActivity.class, "cmp://com.nd.social.im/chat?id=" + bob);
            final RecyclerView messages = (RecyclerView) chat.get().findViewById(R.id.list);
            // Waits for the text row.
            waitUntil("the text shown", () -> rows(messages).contains("see you there"));
            // The sent text's view in that row.
            TextView text = (TextView) row(messages, "see you there").findViewById(R.id.tv_chatcontent_send);
            // 12 sp converted with the page's display metrics; the 0.5 px tolerance absorbs
            // rounding.
            assertEquals(android.util.TypedValue.applyDimension(android.util.TypedValue.COMPLEX_UNIT_SP, 12,
                    page.getResources().getDisplayMetrics()), text.getTextSize(), 0.5f);
            // Ended before the setting page is ended in finally.
            chat.pause().stop().destroy();
        } finally {
            shown.pause().stop().destroy();
            FontPref.setFontStyleLevel(before);
        }
    }

    @Test
    public void theContactsPageShowsItsEntriesEachWithItsOwnIcon() throws Exception {
        // Only a signed-in user is needed.
        signIn("ann", users.add("ann"));
        // The contact page, kept by controller to end it.
        ActivityController<ContactActivity> shown = opened(ContactActivity.class, "cmp://com.nd.social.im/contact");
        layOut(shown.get());
        // Centre colours of the four icons; four distinct colours show four distinct icons.
        Set<Integer> colours = new HashSet<Integer>();
        // The four entries: friends, groups, organization and the one with id chat_id_psp.
        for (int id : new int[] {R.id.chat_id_friend, R.id.chat_id_group, R.id.chat_id_org, R.id.chat_id_psp}) {
            TextView entry = (TextView) shown.get().findViewById(id);
            // Each entry is asserted sized and on screen.
            onScreen(entry);
            // Index 1 of the compound drawables is the top drawable.
            Drawable icon = entry.getCompoundDrawables()[1];
            // The icon must have a size and be shorter than its entry.
            assertTrue(entry.getText() + "'s icon is " + icon.getBounds(), icon.getBounds().width() > 0
                    && icon.getBounds().height() > 0 && icon.getBounds().height() < entry.getHeight());
            // A bitmap the size of the icon's bounds.
            Bitmap drawn = Bitmap.createBitmap(icon.getBounds().width(), icon.getBounds().height(), Bitmap.Config.ARGB_8888);
            icon.draw(new Canvas(drawn));
            // The centre pixel's colour.
            colours.add(drawn.getPixel(drawn.getWidth() / 2, drawn.getHeight() / 2));
        }
        // All four colours differ.
        assertEquals(4, colours.size());
        shown.pause().stop().destroy();
    }

    /**
     * Another component's forward event opens the forward contact picker; the user found by name is
     * picked and confirmed, and the chat page it opens sends the message (that page, returned).
     */
    private ActivityController<ChatActivity> forwardTo(final Activity page, String event, MapScriptable param, final String name) throws Exception {
        // The event opens the contact picker from the page.
        AppFactory.instance().triggerEvent(page, event, param);
        // peek leaves the intent queued, so the next line can take it.
        waitUntil("the contact picker", () -> Shadows.shadowOf(page).peekNextStartedActivity() != null);
        SelectContactActivity picker = Robolectric.buildActivity(SelectContactActivity.class,
                Shadows.shadowOf(page).getNextStartedActivity()).setup().get();
        ((EditText) picker.findViewById(R.id.et_search)).setText(name);
        final ListView found = (ListView) picker.findViewById(R.id.lv_search_result);
        // Waits for the search result.
        waitUntil(name + " found", () -> items(found).contains(name));
        // The adapter position of the name's item.
        int at = position(found, name);
        // Picking asks for confirmation.
        found.performItemClick(found.getAdapter().getView(at, null, found), at, 0);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // Confirming starts the chat page; setting it up is what sends the message.
        return Robolectric.buildActivity(ChatActivity.class, Shadows.shadowOf(picker).getNextStartedActivity()).setup();
    }

    @Test
    public void aMessageForwardedFromAnotherModuleIsSentToTheContactChosen() throws Exception {
        ContentServer content = ContentServer.start();
        CsManager.setContentBaseUrl(content.baseUrl());
        try {
            final String ann = String.valueOf(users.add("ann", "Ann Wu"));
            final String bob = String.valueOf(users.add("bob", "Bob Lee"));
            signIn("ann", Long.parseLong(ann));
            // A plain page to trigger the forwards from.
            Activity page = Robolectric.buildActivity(Activity.class).setup().get();
            final IConversation toBob = MessageEntity.PERSON.getConversation(bob);

            // a favorite (its fields), then the first message the mall's list can make (not an unknown kind)
            MapScriptable favorite = new MapScriptable();
            // A favorite's fields are given flat: its kind and text.
            favorite.put("content_type", "TEXT");
            favorite.put("text", "from favorites");
            // Forwarded to bob through the picker.
            forwardTo(page, "forward_from_other_module", favorite, "Bob Lee");
            MapScriptable mall = new MapScriptable();
            // Two items in one array: a NOTE item, then a TEXT item.
            mall.put("message", "[{\"content_type\":\"NOTE\",\"content\":{\"text\":\"odd\"}},"
                    + "{\"content_type\":\"TEXT\",\"content\":{\"text\":\"from the mall\"}}]");
            // Forwarded to bob through the picker.
            forwardTo(page, "event_ims_message_forward", mall, "Bob Lee");
            // (a resend at a reconnection may repeat one)
            waitUntil("the texts on the server", () -> toBob.getConversationId() != null
                    && new HashSet<String>(texts(im.messages(toBob.getConversationId()))).size() >= 2);
            // Exactly these two distinct texts reached bob: the NOTE item was not sent as text.
            assertEquals(new HashSet<String>(Arrays.asList("from favorites", "from the mall")),
                    new HashSet<String>(texts(im.messages(toBob.getConversationId()))));

            // a net disk file (its md5, name, size and local copy)
            File notes = new File(RuntimeEnvironment.getApplication().getFilesDir(), "notes.txt");
            // The 14-byte file again.
            Files.write(notes.toPath(), "meeting at ten".getBytes("UTF-8"));
            MapScriptable file = new MapScriptable();
            // The file's md5 as the net disk gives it.
            file.put("md5", "5344a19f5db7520b902dd34cee8fbde8");
            file.put("file_name", "notes.txt");
            // The real size: 14 bytes.
            file.put("file_size", notes.length());
            file.put("local_file", notes.getPath());
            // Forwarded to bob through the picker.
            forwardTo(page, "net_disk_forward", file, "Bob Lee");
            // The server's file message names notes.txt with size 14.
            waitUntil("the file on the server", () -> im.messages(toBob.getConversationId()).toString()
                    .contains("name=\"notes.txt\" size=\"14\""));
        } finally {
            content.stop();
        }
    }

    @Test
    public void aBoxATelAndASyncMessageFromAnotherModuleReachTheOtherUser() throws Exception {
        final String ann = String.valueOf(users.add("ann"));
        final String bob = String.valueOf(users.add("bob"));
        signIn("ann", Long.parseLong(ann));
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        final IConversation toBob = MessageEntity.PERSON.getConversation(bob);
        // A box message for bob.
        MapScriptable box = new MapScriptable();
        box.put("uid", bob);
        // Raw markup, sent as box/xml.
        box.put("msg", "<box><div>a card</div></box>");
        // Sent from the plain page.
        AppFactory.instance().triggerEvent(page, "send_box_message", box);
        // The first message creates the conversation and gives it an id.
        waitUntil("the box on the server", () -> toBob.getConversationId() != null
                && !im.messages(toBob.getConversationId()).isEmpty());
        // A personal custom message.
        MapScriptable tel = new MapScriptable();
        tel.put("uid", bob);
        // A JSON body naming bob.
        tel.put("msg", "{\"callee\":\"" + bob + "\"}");
        AppFactory.instance().triggerEvent(page, "send_customIMMessage_personal", tel);
        // A custom message to the conversation by id.
        MapScriptable sync = new MapScriptable();
        sync.put("conversationId", toBob.getConversationId());
        // A JSON body.
        sync.put("msg", "{\"doc\":\"minutes\"}");
        AppFactory.instance().triggerEvent(page, "send_customIMMessage", sync);
        // (a resend at a reconnection may repeat one)
        waitUntil("the three on the server", () -> new HashSet<String>(im.messages(toBob.getConversationId())).size() > 2);
        // The exact header and body of each, showing each event chose its own content type.
        assertEquals(new HashSet<String>(Arrays.asList("Content-Type:box/xml\r\n\r\n<box><div>a card</div></box>",
                "Content-Type:tel/json\r\n\r\n{\"callee\":\"" + bob + "\"}", "Content-Type:docsync/json\r\n\r\n{\"doc\":\"minutes\"}")),
                new HashSet<String>(im.messages(toBob.getConversationId())));
    }

    @Test
    public void theShareFileEventOpensTheMeetingsFilesNotForAnEmptyMeeting() throws Exception {
        final String ann = String.valueOf(users.add("ann"));
        signIn("ann", Long.parseLong(ann));
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // An empty confId first, then 42.
        for (String conf : new String[]{"", "42"}) {
            MapScriptable open = new MapScriptable();
            // The same conversation id both times.
            open.put("conversationId", "7001");
            open.put("confId", conf);
            AppFactory.instance().triggerEvent(page, "syncMessageGoShareFileHandler", open);
        }
        // The one start recorded on the page.
        Intent started = Shadows.shadowOf(page).getNextStartedActivity();
        // The meeting's file list.
        assertEquals(ChatFileListActivity_CNF.class.getName(), started.getComponent().getClassName());
        // Contact type 3, the meeting id as a long, and the conversation id as given.
        assertEquals(Arrays.<Object>asList(3, 42L, "7001"), Arrays.<Object>asList(started.getIntExtra("CHAT_CONTACT_TYPE", 0),
                started.getLongExtra("CHAT_CONTACT_ID", 0), started.getStringExtra("CHAT_CONVERSATION_ID")));
        // No second start: the empty meeting opened nothing.
        assertNull(Shadows.shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void theWebViewMenuCopiesTheLinkAndOpensItWithABrowser() throws Exception {
        signIn("ann", users.add("ann"));
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        MapScriptable menu = new MapScriptable();
        menu.put("key_current_url", "http://news.example/a?id=7");
        // COPY puts the current URL on the clipboard.
        AppFactory.instance().triggerEvent(page, "IM_WEB_VIEW_MENU_EVENT_NAME_COPY", menu);
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager)
                page.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard's first item is the URL.
        assertEquals("http://news.example/a?id=7", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // OPEN_WITH starts a VIEW intent.
        AppFactory.instance().triggerEvent(page, "IM_WEB_VIEW_MENU_EVENT_NAME_OPEN_WITH", menu);
        Intent browser = Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The URL is the intent's data.
        assertEquals("http://news.example/a?id=7", browser.getDataString());
    }

    @Test
    public void theWebViewMenuSharesTheLinkToAChatThroughTheSharePicker() throws Exception {
        final String bob = String.valueOf(users.add("bob", "Bob Lee"));
        signIn("ann", users.add("ann"));
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        MapScriptable menu = new MapScriptable();
        menu.put("key_current_url", "http://news.example/a?id=7");
        menu.put("key_current_title", "Team news");
        // SHARE starts a chooser.
        AppFactory.instance().triggerEvent(page, "IM_WEB_VIEW_MENU_EVENT_NAME_SHARE", menu);
        Intent chooser = Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The wrapped intent is the share itself.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The URL is the shared text.
        assertEquals("http://news.example/a?id=7", share.getStringExtra(Intent.EXTRA_TEXT));

        // the chooser offers the chat's share-in page; the user picks it, then bob
        List<android.content.pm.ResolveInfo> offered = page.getPackageManager().queryIntentActivities(share, 0);
        // One target offers to take the share.
        assertEquals(1, offered.size());
        // The target is the share-in page.
        assertEquals(ShareInSelectContactActivity.class.getName(), offered.get(0).activityInfo.name);
        // Built with the share intent itself, as the chooser would deliver it.
        Activity shareIn = Robolectric.buildActivity(ShareInSelectContactActivity.class, share).setup().get();
        // The share-in page starts the contact picker.
        Intent picker = Shadows.shadowOf(shareIn).getNextStartedActivity();
        assertEquals(SelectContactActivity.class.getName(), picker.getComponent().getClassName());
        SelectContactActivity contacts = Robolectric.buildActivity(SelectContactActivity.class, picker).setup().get();
        ((EditText) contacts.findViewById(R.id.et_search)).setText("Bob");
        final ListView found = (ListView) contacts.findViewById(R.id.lv_search_result);
        // Waits for bob in the search result.
        waitUntil("bob found", () -> items(found).contains("Bob Lee"));
        // bob's adapter position.
        int at = position(found, "Bob Lee");
        // Picking asks for confirmation.
        found.performItemClick(found.getAdapter().getView(at, null, found), at, 0);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // The chat page set up with the picker's intent sends the link.
        Robolectric.buildActivity(ChatActivity.class, Shadows.shadowOf(contacts).getNextStartedActivity()).setup();
        final IConversation toBob = MessageEntity.PERSON.getConversation(bob);
        // The link arrives as a text.
        waitUntil("the link sent to bob", () -> toBob.getConversationId() != null
                && texts(im.messages(toBob.getConversationId())).contains("http://news.example/a?id=7"));
    }

    @Test
    public void aUrlDownloadFromTheWebViewIsSavedThenOpenedTheNextTime() throws Exception {
        ContentServer content = ContentServer.start();
        try {
            // The disposition names the file report.txt.
            MapScriptable download = downloadOfAnUploadedReport(content, "attachment; filename=\"report.txt\"");
            // The event also carries the mime type.
            download.put("key_down_start_mimetype", "text/plain");
            // A plain page to trigger from.
            Activity page = Robolectric.buildActivity(Activity.class).setup().get();
            AppFactory.instance().triggerEvent(page, "im_web_url_download_event_name", download);
            // The key the downloaded file is looked up by has no session parameter, unlike the
            // event's URL.
            final String url = content.baseUrl() + "download?path=/files/report.txt";
            // Waits for the file to be recorded as downloaded.
            waitUntil("the file downloaded", () -> DownloadManager.INSTANCE.getDownloadedFile(page, url) != null);
            File saved = DownloadManager.INSTANCE.getDownloadedFile(page, url);
            // Saved under the disposition's name.
            assertEquals("report.txt", saved.getName());
            // The saved content is the uploaded text.
            assertEquals("the report", new String(Files.readAllBytes(saved.toPath()), "UTF-8"));

            // the same link again opens the saved file
            AppFactory.instance().triggerEvent(page, "im_web_url_download_event_name", download);
            // The second event opens the saved file: a VIEW intent.
            Intent open = Shadows.shadowOf(page).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, open.getAction());
            // The intent's data ends with the file name.
            assertTrue(open.getDataString().endsWith("report.txt"));
            // The saved file is removed after the checks.
            saved.delete();
        } finally {
            content.stop();
        }
    }

    /** Signs ann in, puts report.txt on the content server and gives the web view's download event for it. */
    private MapScriptable downloadOfAnUploadedReport(ContentServer content, String disposition) throws Exception {
        // Signs ann in first.
        signIn("ann", users.add("ann"));
        // Upload URL: session s1, scope 1, into /files, named report.txt.
        HttpURLConnection upload = (HttpURLConnection) new URL(content.baseUrl()
                + "upload?session=s1&scope=1&path=/files&name=report.txt").openConnection();
        // POST with a body.
        upload.setRequestMethod("POST");
        upload.setDoOutput(true);
        // The body is the file's content.
        upload.getOutputStream().write("the report".getBytes("UTF-8"));
        // 200 when stored.
        assertEquals(200, upload.getResponseCode());
        MapScriptable download = new MapScriptable();
        // Download URL including the session.
        download.put("key_down_start_url", content.baseUrl() + "download?path=/files/report.txt&session=s1");
        // The disposition is the caller's, so tests can vary it.
        download.put("key_down_start_content_disposition", disposition);
        return download;
    }

    /** The entries of the chat page's input menu (its function pages' cells, as its pager makes them). */
    private static List<View> inputMenu(Activity chat) {
        // The input's function pages live in a ViewPager.
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) chat.findViewById(R.id.gvBottomFunction);
        // Cells of every page, in page order.
        List<View> out = new ArrayList<View>();
        // The adapter is rechecked each round, so a pager without one gives an empty list.
        for (int i = 0; pager.getAdapter() != null && i < pager.getAdapter().getCount(); i++) {
            // Each page's grid is made by the adapter's instantiateItem on a throwaway
            // FrameLayout, so every page is read, not only the one shown.
            ViewGroup grid = (ViewGroup) pager.getAdapter().instantiateItem(new android.widget.FrameLayout(chat), i);
            // Each grid is laid out at 480×800 so its cells exist.
            grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            grid.layout(0, 0, 480, 800);
            // Each laid-out cell is collected.
            for (int j = 0; j < grid.getChildCount(); j++) {
                out.add(grid.getChildAt(j));
            }
        }
        return out;
    }

    /** Taps the list's or grid's item (its item click). */
    private static void tap(View item) {
        // The item's direct parent must be the AdapterView.
        android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) item.getParent();
        // The position comes from the view.
        int position = list.getPositionForView(item);
        // The item's id comes from the adapter, as a real click would pass it.
        list.performItemClick(item, position, list.getItemIdAtPosition(position));
    }

    @Test
    public void anInputMenuEntryAddedByAnotherComponentShowsOnTheChatPageAndATapHandsOnItsAddress() throws Exception {
        final String ann = String.valueOf(users.add("ann", "Ann Wu"));
        final String bob = String.valueOf(users.add("bob", "Bob Lee"));
        signIn("ann", Long.parseLong(ann));
        // Receiver for the event the entry's address fires.
        final List<MapScriptable> taps = received("input_tapped");
        MapScriptable entry = new MapScriptable();
        // Entry type 1.
        entry.put("type", 1);
        // The entry's icon resource.
        entry.put("icon", R.drawable.general_top_icon_more);
        // The label the menu shows.
        entry.put("menu_name", "Order");
        // The placeholders {selfUid}, {peerUid} and {peerNickname} in the address are filled by
        // the chat page; the query reaches the receiver as event parameters.
        entry.put("uri", "event://input_tapped?self={selfUid}&peer={peerUid}&name={peerNickname}");
        // Added before the chat page opens.
        AppFactory.instance().triggerEvent(RuntimeEnvironment.getApplication(), "im_event_add_chat_input_menu", entry);

        final ChatActivity chat = open(ChatActivity.class, "cmp://com.nd.social.im/chat?id=" + bob);
        // The menu is rebuilt each round until the entry appears.
        waitUntil("the entry in the input menu", () -> {
            for (View item : inputMenu(chat)) {
                List<String> label = new ArrayList<String>();
                texts(item, label);
                if (label.contains("Order")) {
                    // Tapped inside the condition, which then returns true, so the entry is tapped
                    // once.
                    tap(item);
                    return true;
                }
            }
            return false;
        });
        // Waits for the receiver.
        waitUntil("the tap handed on", () -> !taps.isEmpty());
        // self is ann's uid, peer is bob's uid, name is bob's display name.
        assertEquals(Arrays.asList(ann, bob, "Bob Lee"),
                Arrays.asList(taps.get(0).get("self"), taps.get(0).get("peer"), taps.get(0).get("name")));
    }

    @Test
    public void aTitleMenuEntryAddedByAnotherComponentShowsOnTheChatListAndATapOpensItsPageWithTheChatsWebMenus() throws Exception {
        // Only ann is needed.
        signIn("ann", users.add("ann"));
        // the list's title button (the config's im_chatlist_top_btn_visible)
        com.nd.module_im.appFactoryComponent.IMComConfig.setRecentContactRightBtnVisible(true);
        // A title menu entry with an icon, a label and a web address.
        MapScriptable entry = new MapScriptable();
        entry.put("icon", R.drawable.general_top_icon_more);
        entry.put("menu_name", "Sign in today");
        entry.put("uri", "http://sign.example/today");
        // Added before the list opens.
        AppFactory.instance().triggerEvent(RuntimeEnvironment.getApplication(), "im_event_add_recentcontact_title_menu", entry);

        // The list opened by address.
        RecentContactActivity page = open(RecentContactActivity.class, "cmp://com.nd.social.im/chat_list");
        // The toolbar's menu.
        Menu title = ((android.support.v7.widget.Toolbar) page.findViewById(R.id.toolbar)).getMenu();
        // Opens action_settings so its submenu is filled.
        title.performIdentifierAction(R.id.action_settings, 0);
        // The submenu holding the entries.
        Menu more = title.findItem(R.id.action_settings).getSubMenu();
        android.view.MenuItem added = null;
        // The last item with the label is kept.
        for (int i = 0; i < more.size(); i++) {
            if ("Sign in today".equals(String.valueOf(more.getItem(i).getTitle()))) {
                added = more.getItem(i);
            }
        }
        // Taps the added entry.
        more.performIdentifierAction(added.getItemId(), 0);
        // the web page, with the chat's menus (reload, share, copy, open with) and its download event
        Intent web = Shadows.shadowOf(page).getNextStartedActivity();
        // startsWith, since the page's address may carry more after it.
        assertTrue(web.getStringExtra("wantLoadURL").startsWith("http://sign.example/today"));
        // The web page's menu ids in this order.
        assertEquals(Arrays.asList("chat_web_view_menu_reload", "chat_web_view_menu_share", "chat_web_view_menu_copy",
                "chat_web_view_menu_open_with"), web.getStringArrayListExtra("menu_ids"));
        // The page's download event name.
        assertEquals("im_web_url_download_event_name", web.getStringExtra("_maf_down_start_event_name"));
    }

    @Test
    public void aScannedUserCodeOpensTheUsersPage() throws Exception {
        // bob, whose code the card shows.
        final String bob = String.valueOf(users.add("bob", "Bob Lee"));
        signIn("ann", users.add("ann"));
        // bob's card shows his code (made by the QR code component); the QR code component reads it
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // The card page by address, with bob as the contact.
        AppFactory.instance().goPage(home, "cmp://com.nd.social.im/qrcode_show?contactId=" + bob);
        // Waits for the start.
        waitUntil("bob's card", () -> Shadows.shadowOf(home).peekNextStartedActivity() != null);
        Activity card = Robolectric.buildActivity(com.nd.module_im.group.activity.QrCodeShowActivity.class,
                Shadows.shadowOf(home).getNextStartedActivity()).setup().get();
        // The card's image view holds the code as a BitmapDrawable.
        android.graphics.drawable.BitmapDrawable code = (android.graphics.drawable.BitmapDrawable)
                ((android.widget.ImageView) card.findViewById(R.id.iv_qrcode)).getDrawable();
        MapScriptable scan = new MapScriptable();
        // The bitmap is handed to the decode event.
        scan.put("image", code.getBitmap());
        // shouldHandleResult false for this call.
        scan.put("shouldHandleResult", false);
        // Triggered synchronously from the card page.
        AppFactory.instance().triggerEventSync(card, "qrcode_decode", scan);

        // Waits for the page the scan opens.
        waitUntil("bob's page", () -> Shadows.shadowOf(card).peekNextStartedActivity() != null);
        Intent opened = Shadows.shadowOf(card).getNextStartedActivity();
        // The page is the friend detail page.
        assertEquals(com.nd.module_im.im.activity.FriendDetailActivity.class.getName(), opened.getComponent().getClassName());
        // bob's uid arrives as FRIEND_ID.
        assertEquals(bob, opened.getStringExtra("FRIEND_ID"));
    }

    @Test
    public void theChatPageShowsTheFlowerComponentsWidgetForTheOtherUser() throws Exception {
        final String bob = String.valueOf(users.add("bob", "Bob Lee"));
        signIn("ann", users.add("ann"));
        // A chat page with bob.
        ChatActivity chat = open(ChatActivity.class, "cmp://com.nd.social.im/chat?id=" + bob);
        // The flower container.
        ViewGroup flower = (ViewGroup) chat.findViewById(R.id.rl_chat_send_flower);
        // Visible on a one-to-one chat.
        assertEquals(View.VISIBLE, flower.getVisibility());
        // Its first child's exact class is the flower widget.
        assertEquals(com.nd.android.flower.widget.FlowerCircleWidget.class, flower.getChildAt(0).getClass());
    }

    @Test
    public void aMessageCollectedOnTheChatPageIsSavedByTheCollectionsComponent() throws Exception {
        // A collections server, stopped in finally.
        com.nd.module_collections.stubserver.CollectionServer favorites =
                com.nd.module_collections.stubserver.CollectionServer.start(0);
        // Its base URL bound as CollectionsBaseUrl; unbound in finally.
        GlobalHttpConfig.bindArgument("CollectionsBaseUrl", favorites.getBaseUrl());
        try {
            final long ann = users.add("ann", "Ann Wu");
            final String bob = String.valueOf(users.add("bob", "Bob Lee"));
            signIn("ann", ann);
            ChatActivity chat = open(ChatActivity.class, "cmp://com.nd.social.im/chat?id=" + bob);
            // bob's text is sent after the page is open.
            im.sendText(bob, String.valueOf(ann), "keep this");
            final RecyclerView messages = (RecyclerView) chat.findViewById(R.id.list);
            // Waits for the text row.
            waitUntil("the received text", () -> rows(messages).contains("keep this"));
            View text = row(messages, "keep this");
            // The latest dialog before the long press.
            final Dialog before = ShadowDialog.getLatestDialog();
            // Long-presses from the row up through its parents until a new dialog appears.
            for (View v = text; v != null && ShadowDialog.getLatestDialog() == before; v = (View) v.getParent()) {
                v.performLongClick();
            }
            // The actions dialog.
            MaterialDialog actions = (MaterialDialog) ShadowDialog.getLatestDialog();
            List<String> labels = new ArrayList<String>();
            // The adapter items' labels.
            for (int i = 0; i < actions.getListView().getAdapter().getCount(); i++) {
                labels.add(String.valueOf(actions.getListView().getAdapter().getItem(i)));
            }
            // Taps the collect action by its localized label.
            actions.getListView().performItemClick(null, labels.indexOf(chat.getString(R.string.im_chat_collection)), 0);
            // The saved favorite's title is bob's display name.
            waitUntil("the favorite saved", () -> favorites.titles(ann).contains("Bob Lee"));
        } finally {
            GlobalHttpConfig.unBindArgument("CollectionsBaseUrl");
            // The server stops after the argument is unbound.
            favorites.stop();
        }
    }

    @Test
    public void theChatPageSendsAPictureAndAFileFromItsInputAndTheOtherUserSeesThemAsRows() throws Exception {
        ContentServer content = ContentServer.start();
        CsManager.setContentBaseUrl(content.baseUrl());
        try {
            Application app = RuntimeEnvironment.getApplication();
            // Storage permission for the picker and the explorer.
            Shadows.shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // The picture's path under the app's external files.
            File beach = new File(app.getExternalFilesDir(null), "DCIM/beach.jpg");
            // Registers a 400×300 blue picture for the picker to list.
            MediaStoreStandIn.install().addPicture(beach, 7, 100, 400, 300, Color.BLUE);
            // The file in external storage, for the explorer.
            File notes = new File(android.os.Environment.getExternalStorageDirectory(), "notes.txt");
            Files.write(notes.toPath(), "meeting at ten".getBytes("UTF-8"));
            final String ann = String.valueOf(users.add("ann"));
            final String bob = String.valueOf(users.add("bob"));
            signIn("ann", Long.parseLong(ann));
            // The chat page with bob.
            ActivityController<ChatActivity> shown = opened(ChatActivity.class, "cmp://com.nd.social.im/chat?id=" + bob);
            ChatActivity chat = shown.get();

            // the input's picture entry: the picker's chosen picture comes back to the chat page
            tap(inputEntry(chat, R.string.im_chat_attach_picture));
            Intent asked = Shadows.shadowOf(chat).getNextStartedActivityForResult().intent;
            assertEquals(PhotoPickerActivity.class.getName(), asked.getComponent().getClassName());
            // Built with the asked intent.
            final PhotoPickerActivity picker = Robolectric.buildActivity(PhotoPickerActivity.class, asked).setup().get();
            final RecyclerView grid = (RecyclerView) picker.findViewById(R.id.rv_photos);
            // Two cells: the camera cell first, then the picture.
            waitUntil("the picture in the picker (after the camera)", () -> grid.getChildCount() == 2);
            // The picture's select mark.
            grid.getChildAt(1).findViewById(R.id.v_selected).performClick();
            // Done returns the pick.
            picker.findViewById(R.id.picker_title_done).performClick();
            // Fed back by hand to the chat page.
            Shadows.shadowOf(chat).receiveResult(asked, Shadows.shadowOf(picker).getResultCode(),
                    Shadows.shadowOf(picker).getResultIntent());

            // the input's file entry: the explorer's chosen file comes back to the chat page
            tap(inputEntry(chat, R.string.im_chat_attach_file));
            asked = Shadows.shadowOf(chat).getNextStartedActivityForResult().intent;
            assertEquals(LocalFileExplorerActivity.class.getName(), asked.getComponent().getClassName());
            // Built with the asked intent.
            ListActivity explorer = Robolectric.buildActivity(LocalFileExplorerActivity.class, asked).setup().get();
            ListView files = explorer.getListView();
            // notes.txt picked by its label.
            files.performItemClick(null, position(files, "notes.txt"), 0);
            // Fed back by hand.
            Shadows.shadowOf(chat).receiveResult(asked, Shadows.shadowOf(explorer).getResultCode(),
                    Shadows.shadowOf(explorer).getResultIntent());

            final IConversation toBob = MessageEntity.PERSON.getConversation(bob);
            // A picture and a file reached the server, judged by content types.
            waitUntil("the picture and the file on the server", () -> toBob.getConversationId() != null
                    && kinds(im.messages(toBob.getConversationId())).containsAll(Arrays.asList(
                    ContentType.PICTURE.getStringValue(), ContentType.FILE.getStringValue())));
            // Two uploads on the content server.
            assertEquals(2, content.size());
            // ann's page is ended before she signs out.
            shown.pause().stop().destroy();

            // bob, signed in next, sees them on his chat page with ann
            signOut();
            // bob signs in after ann signs out.
            signIn("bob", Long.parseLong(bob));
            // bob's chat page with ann.
            ChatActivity bobs = open(ChatActivity.class, "cmp://com.nd.social.im/chat?id=" + ann);
            final RecyclerView messages = (RecyclerView) bobs.findViewById(R.id.list);
            // Blue over 200 and red under 50 at the picture's centre.
            waitUntil("the file and the (blue) picture shown", () -> rows(messages).contains("notes.txt")
                    && Color.blue(picture(messages)) > 200 && Color.red(picture(messages)) < 50);
        } finally {
            content.stop();
        }
    }

    @Test
    public void selChatFileListsAConversationsFilesAndReturnsTheChosenOneToTheCaller() throws Exception {
        ContentServer content = ContentServer.start();
        CsManager.setContentBaseUrl(content.baseUrl());
        try {
            final String ann = String.valueOf(users.add("ann"));
            final String bob = String.valueOf(users.add("bob"));
            signIn("ann", Long.parseLong(ann));
            File notes = new File(RuntimeEnvironment.getApplication().getFilesDir(), "notes.txt");
            Files.write(notes.toPath(), "meeting at ten".getBytes("UTF-8"));
            final IConversation toBob = MessageEntity.PERSON.getConversation(bob);
            // The file message is accepted for sending.
            assertTrue(toBob.sendMessage(MessageFactory.createFileMessage(notes.getPath())));
            waitUntil("the file on the server", () -> toBob.getConversationId() != null
                    && !im.messages(toBob.getConversationId()).isEmpty());

            Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
            // selChatFile with the conversation id starts the list for result from the caller.
            AppFactory.instance().goPage(caller, "cmp://com.nd.social.im/selChatFile?conversationId=" + toBob.getConversationId());
            ShadowActivity.IntentForResult started = Shadows.shadowOf(caller).getNextStartedActivityForResult();
            // Request code 1004.
            assertEquals(1004, started.requestCode);
            // Built with the started intent.
            ActivityController<ChatFileListActivity_SelPsnFile> shown =
                    Robolectric.buildActivity(ChatFileListActivity_SelPsnFile.class, started.intent).setup();
            final ListView files = (ListView) shown.get().findViewById(R.id.lv_files);
            // The conversation's file is listed.
            waitUntil("the conversation's file listed", () -> items(files).contains("notes.txt"));
            // An item click picks it.
            files.performItemClick(null, position(files, "notes.txt"), 0);
            // The page finishes on the pick.
            assertTrue(shown.get().isFinishing());
            // RESULT_OK.
            assertEquals(Activity.RESULT_OK, Shadows.shadowOf(shown.get()).getResultCode());
            // The result carries the file info under "selfileinfo".
            assertEquals("notes.txt", ((FileInfo) Shadows.shadowOf(shown.get()).getResultIntent()
                    .getSerializableExtra("selfileinfo")).getFileName());
            shown.pause().stop().destroy();
        } finally {
            content.stop();
        }
    }

    @Test
    public void theHistorySearchPageShowsTheSentMessageHoldingTheWordSearched() throws Exception {
        final String bob = String.valueOf(users.add("bob"));
        signIn("ann", users.add("ann"));
        final IConversation toBob = MessageEntity.PERSON.getConversation(bob);
        // Accepted for sending.
        assertTrue(toBob.sendMessage(MessageFactory.createTextMessage("meeting at ten")));
        waitUntil("the text on the server", () -> toBob.getConversationId() != null
                && !texts(im.messages(toBob.getConversationId())).isEmpty());

        // A plain activity to start the search from.
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        // start opens the search for result with code 4099.
        ChatHistoryMsgSearchActivity.start(chat, toBob.getConversationId(), 4099);
        ActivityController<ChatHistoryMsgSearchActivity> search = Robolectric.buildActivity(
                ChatHistoryMsgSearchActivity.class, Shadows.shadowOf(chat).getNextStartedActivityForResult().intent).setup();
        EditText key = (EditText) search.get().findViewById(R.id.et_search);
        // Typing does not search by itself here.
        key.setText("ten");
        // The editor's search action runs the search.
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        final ListView found = (ListView) search.get().findViewById(R.id.lv_search_result);
        // The found message's row shows its text.
        waitUntil("the message found", () -> items(found).contains("meeting at ten"));
        // its row dates it by the message's time (epoch seconds in the upper 32 bits)
        final String today = new SimpleDateFormat("yyyy-MM-dd ", Locale.getDefault()).format(new Date());
        // A row text starts with it.
        assertTrue(items(found).toString(), items(found).stream().anyMatch(t -> t.startsWith(today)));
        search.pause().stop().destroy();
    }

    @Test
    public void selectOrgShowsTheUsersOrganizationAndReturnsTheChosenOneToTheCaller() throws Exception {
        final long ann = users.add("ann");
        signIn("ann", ann);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The picker, reached through pickerFor with code 8; title=Teams in the address.
        SelVOrgActivity page = Robolectric.buildActivity(SelVOrgActivity.class,
                pickerFor(caller, "cmp://com.nd.social.im/select_org?title=Teams", 8)).setup().get();
        // The title parameter becomes the page title.
        assertEquals("Teams", ((TextView) page.findViewById(com.nd.android.mycontact.R.id.imx_vorg_title)).getText().toString());
        ListView list = (ListView) page.findViewById(com.nd.android.mycontact.R.id.imx_vorg_list);
        // One organization.
        assertEquals(1, list.getCount());
        // Named "Organization".
        assertTrue(items(list).contains("Organization"));
        // The row's select button returns it.
        list.getAdapter().getView(0, null, list).findViewById(com.nd.android.mycontact.R.id.btn_sel).performClick();
        // The page finishes.
        assertTrue(page.isFinishing());
        Intent chosen = Shadows.shadowOf(page).getResultIntent();
        // The sign-in server's default organization id; -1 marks a missing extra.
        assertEquals(users.server.defaultOrgId(), chosen.getLongExtra(VOrgTreeManager.SEL_VORG_RESULT_KEY_ORG_ID, -1));
        // The organization's name.
        assertEquals("Organization", chosen.getStringExtra(VOrgTreeManager.SEL_VORG_RESULT_KEY_ORG_NAME));
    }

    @Test
    public void cloudContactListsTheOrganizationsUsersAndOpensAChatWithTheOneTapped() throws Exception {
        final long ann = users.add("ann", "Ann Wu");
        final long bob = users.add("bob", "Bob Lee");
        users.add("cal", "Cal Ng");
        signIn("ann", ann);
        // The contact list by address.
        ActivityController<CloudContactActivity> shown = opened(CloudContactActivity.class, "cmp://com.nd.social.im/cloud_contact");
        CloudContactActivity page = shown.get();
        final ListView list = (ListView) page.findViewById(R.id.user_list);
        // Both other users are listed.
        waitUntil("the organization's users", () -> items(list).containsAll(Arrays.asList("Bob Lee", "Cal Ng")));
        int at = position(list, "Bob Lee");
        // An item click on bob's item.
        list.performItemClick(list.getAdapter().getView(at, null, list), at, 0);
        // The chat page is started.
        Intent chat = Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // contactId carries bob's uid as a string.
        assertEquals(String.valueOf(bob), chat.getStringExtra("contactId"));
        shown.pause().stop().destroy();
    }

    @Test
    public void theSelectOrgEventOpensTheOrganizationPickerFromTheRoot() throws Exception {
        signIn("ann", users.add("ann"));
        final Activity login = Robolectric.buildActivity(Activity.class).setup().get();
        // The event is triggered with null parameters.
        AppFactory.instance().triggerEvent(login, "im_select_org", null);
        // Waits for the start.
        waitUntil("the picker opened", () -> Shadows.shadowOf(login).peekNextStartedActivity() != null);
        Intent started = Shadows.shadowOf(login).getNextStartedActivity();
        assertEquals(SelVOrgActivity.class.getName(), started.getComponent().getClassName());
        // The mode is selecting from the virtual root.
        assertEquals(VOrgTreeManager.SEL_VORG_MODE_SEL_FROM_VROOT, started.getIntExtra(VOrgTreeManager.SEL_VORG_MODE_KEY, -1));
    }

    @Test
    public void cnfFileListsTheMeetingsFilesAndHandsTheChosenOneToTheMeeting() throws Exception {
        ContentServer content = ContentServer.start();
        CsManager.setContentBaseUrl(content.baseUrl());
        try {
            final long ann = users.add("ann");
            final long bob = users.add("bob");
            signIn("ann", ann);
            // A meeting of ann and bob; its id is returned.
            final long meeting = im.newConference(String.valueOf(ann), String.valueOf(bob));
            // Receiver for the file handed to the meeting.
            final List<MapScriptable> chosen = received("syncMessageSelectFile");
            // The meeting id is the contact id; the conversation id is "m" followed by it, e.g.
            // m42 for meeting 42.
            ActivityController<ChatFileListActivity_CNF> shown = opened(ChatFileListActivity_CNF.class,
                    "cmp://com.nd.social.im/cnf_file?contactId=" + meeting + "&conversationId=m" + meeting);
            final ListView files = (ListView) shown.get().findViewById(R.id.lv_files);
            // The meeting's file session must exist before uploading.
            waitUntil("the meeting's session", () -> SessionProvider.instance.getSessionForCNF(String.valueOf(meeting), false) != null);

            // a file put into the meeting (the meeting upload), then the meeting screen's refresh command
            File notes = new File(RuntimeEnvironment.getApplication().getFilesDir(), "notes.txt");
            Files.write(notes.toPath(), "meeting at ten".getBytes("UTF-8"));
            // Uploaded with type 3 under "m<id>_<id>", e.g. "m42_42".
            ChatFileSdk.getInstance().getUpload(3).upload("m" + meeting + "_" + meeting, notes.getPath(), null, 3, meeting);
            // One file on the content server.
            waitUntil("the file in the meeting's folder", () -> content.size() == 1);
            // Command 100 on the list's broadcast action.
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent("CHAT_FILE_LIST_ACTION").putExtra("KEY_COMMAND", 100));
            // The list shows the file.
            waitUntil("the meeting's file listed", () -> items(files).contains("notes.txt"));
            // An item click picks it.
            files.performItemClick(null, position(files, "notes.txt"), 0);
            waitUntil("the file handed to the meeting", () -> !chosen.isEmpty());
            // The event carries the file name and the meeting id as gid.
            assertEquals(Arrays.<Object>asList("notes.txt", String.valueOf(meeting)),
                    Arrays.asList(chosen.get(0).get("name"), chosen.get(0).get("gid")));
            shown.pause().stop().destroy();
        } finally {
            content.stop();
        }
    }

    /** The chat's settings page, from the setting entry of the chat page's title menu. */
    private ActivityController<FriendDetailActivity> settings(ChatActivity chat) throws Exception {
        // Clicks the title menu's detail item.
        Shadows.shadowOf(chat).clickMenuItem(R.id.chat_menu_detail);
        // the title menu's entries drop down when there are any, else the settings page opens at once
        android.widget.PopupWindow drop = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // With no dropdown, an empty FrameLayout makes the loop below do nothing.
        ViewGroup menu = drop == null ? new android.widget.FrameLayout(chat) : (ViewGroup) drop.getContentView();
        for (int i = 0; i < menu.getChildCount(); i++) {
            // Children are cast to TextView and matched by the one-to-one setting label.
            if (((TextView) menu.getChildAt(i)).getText().toString().equals(chat.getString(R.string.im_chat_top_menu_p2p_setting))) {
                menu.getChildAt(i).performClick();
            }
        }
        final Intent[] started = new Intent[1];
        // The started intent is captured inside the condition in a one-element array, since a
        // lambda cannot assign a local.
        waitUntil("the settings page", () -> (started[0] = Shadows.shadowOf(chat).getNextStartedActivity()) != null);
        // The settings page is the friend detail page.
        assertEquals(FriendDetailActivity.class.getName(), started[0].getComponent().getClassName());
        return Robolectric.buildActivity(FriendDetailActivity.class, started[0]).setup();
    }

    /**
     * The row's long-press menu (from the row's view or the first of its parents that has one), once
     * it offers the label: the row's message may show its sent state a moment after the store's.
     */
    private void longPressMenu(Callable<View> row, String label) throws Exception {
        final List<String> labels = new ArrayList<String>();
        final MaterialDialog[] actions = new MaterialDialog[1];
        // Each round long-presses again from the start.
        waitUntil(label + " in the row's menu", () -> {
            // The latest dialog before this round's long press.
            final Dialog before = ShadowDialog.getLatestDialog();
            // Climbs parents until a new dialog shows; stops at the root if none does.
            for (View v = row.call(); v != null && ShadowDialog.getLatestDialog() == before; v = (View) v.getParent()) {
                v.performLongClick();
            }
            // The dialog opened this round.
            actions[0] = (MaterialDialog) ShadowDialog.getLatestDialog();
            labels.clear();
            for (int i = 0; i < actions[0].getListView().getAdapter().getCount(); i++) {
                labels.add(String.valueOf(actions[0].getListView().getAdapter().getItem(i)));
            }
            // A menu without the label is dismissed so the next round opens a fresh one.
            if (!labels.contains(label)) {
                actions[0].dismiss();
            }
            return labels.contains(label);
        });
        // Picks the action by its label's index in the menu.
        actions[0].getListView().performItemClick(null, labels.indexOf(label), 0);
    }

    @Test
    public void aRecalledMessageShowsAsRecalledToBothMembers() throws Exception {
        final String ann = String.valueOf(users.add("ann", "Ann Wu"));
        final String bob = String.valueOf(users.add("bob", "Bob Lee"));
        signIn("ann", Long.parseLong(ann));
        final ChatActivity chat = open(ChatActivity.class, "cmp://com.nd.social.im/chat?id=" + bob);
        final RecyclerView messages = (RecyclerView) chat.findViewById(R.id.list);
        // bob takes back a text that ann's chat page shows
        im.sendText(bob, ann, "oops");
        waitUntil("bob's text", () -> rows(messages).contains("oops"));
        // recallText returns true when the server recalled it.
        assertTrue(im.recallText(bob, ann, "oops"));
        // The recall notice is formatted with the sender's display name, and the text is gone.
        waitUntil("bob's text recalled", () -> rows(messages).contains(chat.getString(R.string.im_chat_recall_other, "Bob Lee"))
                && !rows(messages).contains("oops"));

        // ann takes hers back from its long-press menu: bob is sent the recall
        ((EditText) chat.findViewById(R.id.et_sendmessage)).setText("mine");
        // Sends "mine".
        chat.findViewById(R.id.btn_send).performClick();
        final IConversation toBob = MessageEntity.PERSON.getConversation(bob);
        // Waits for SEND_SUCCESS and for the row.
        waitUntil("ann's text sent", () -> toBob.getLatestMessage() != null
                && toBob.getLatestMessage().getStatus() == MessageStatus.SEND_SUCCESS && rows(messages).contains("mine"));
        longPressMenu(() -> {
            rows(messages); // laid out as the list now holds it
            return row(messages, "mine");
        }, chat.getString(R.string.im_chat_recall));
        // Also waits for the menu dialog to close.
        waitUntil("ann's text recalled", () -> rows(messages).contains(chat.getString(R.string.im_chat_recall_self))
                && !rows(messages).contains("mine") && !ShadowDialog.getLatestDialog().isShowing());
        List<String> recalls = new ArrayList<String>();
        // Recall control messages in the conversation with bob.
        for (String m : im.messages(toBob.getConversationId())) {
            if (m.startsWith("Content-Type:ctl/json") && m.contains("RECALL_MESSAGE")) {
                recalls.add(m);
            }
        }
        // Two recalls: bob's and ann's.
        assertEquals(2, recalls.size());
    }

    @Test
    public void aConversationSetToNoDisturbRaisesNoNotificationAndClearingItsHistoryEmptiesThePage() throws Exception {
        final String ann = String.valueOf(users.add("ann", "Ann Wu"));
        final String bob = String.valueOf(users.add("bob", "Bob Lee"));
        signIn("ann", Long.parseLong(ann));
        // no chat page is open: an earlier test's page, never paused, left its conversation (of this one's id) as the current chat
        IMGlobalVariable.setCurrChatConversationId("");
        // The notification manager's shadow.
        final org.robolectric.shadows.ShadowNotificationManager notices = Shadows.shadowOf((android.app.NotificationManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));
        // A text from bob, with no chat page open.
        im.sendText(bob, ann, "first");
        // One notification.
        waitUntil("the first text's notification", () -> notices.size() == 1);

        // The chat page with bob.
        ActivityController<ChatActivity> shown = opened(ChatActivity.class, "cmp://com.nd.social.im/chat?id=" + bob);
        final RecyclerView messages = (RecyclerView) shown.get().findViewById(R.id.list);
        // The first text shows.
        waitUntil("the first text", () -> rows(messages).contains("first"));
        // The settings page.
        ActivityController<FriendDetailActivity> page = settings(shown.get());
        final android.support.v7.widget.SwitchCompat noDisturb =
                (android.support.v7.widget.SwitchCompat) page.get().findViewById(R.id.sw_no_disturb);
        // The switch is visible.
        assertEquals(View.VISIBLE, noDisturb.getVisibility());
        // Turns no-disturb on.
        noDisturb.performClick();
        // Checked and enabled again.
        waitUntil("no-disturb set", () -> noDisturb.isChecked() && noDisturb.isEnabled());
        // The settings page is ended.
        page.pause().stop().destroy();
        // The chat page is paused and stopped, not destroyed, so it can be resumed below.
        shown.pause().stop();
        // A second text.
        im.sendText(bob, ann, "second");
        final IConversation toBob = MessageEntity.PERSON.getConversation(bob);
        // Stored as the latest message.
        waitUntil("the second text", () -> toBob.getLatestMessage() != null
                && toBob.getLatestMessage().getRawMessage().contains("second"));
        // Waits for notice handling to settle.
        waitForNotices();
        Thread.sleep(1500); // the notifications' throttle
        pump();
        // the chat page took the first one away; none for the second
        assertEquals(0, notices.size());

        // clearing its history on the settings page empties the chat page
        shown.start().resume();
        // The second text shows.
        waitUntil("the second text shown", () -> rows(messages).contains("second"));
        // The settings page again.
        page = settings(shown.get());
        // Clear history.
        page.get().findViewById(R.id.tv_clear_history).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // Both texts are gone from the page.
        waitUntil("the page emptied", () -> !rows(messages).contains("first") && !rows(messages).contains("second"));
        // The conversation's store is empty.
        assertNull(toBob.getLatestMessage());
        page.pause().stop().destroy();
    }

    @Test
    public void aBlacklistedContactIsTakenOffAgainFromTheSettingsPage() throws Exception {
        final String ann = String.valueOf(users.add("ann", "Ann Wu"));
        final String bob = String.valueOf(users.add("bob", "Bob Lee"));
        signIn("ann", Long.parseLong(ann));
        final ChatActivity chat = open(ChatActivity.class, "cmp://com.nd.social.im/chat?id=" + bob);
        ActivityController<FriendDetailActivity> page = settings(chat);
        final FriendDetailActivity settings = page.get();
        // The blacklist button.
        final android.widget.Button blacklist = (android.widget.Button) settings.findViewById(R.id.btn_blacklist);
        // Its label before blacklisting.
        assertEquals(settings.getString(R.string.im_chat_friend_detail_blacklist), blacklist.getText().toString());
        // Blacklists after confirming.
        blacklist.performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // The label changes to the remove label.
        waitUntil("bob blacklisted", () -> blacklist.getText().toString().equals(settings.getString(R.string.im_chat_del_blacklist)));
        // The SDK reports bob blacklisted.
        assertTrue(_IMManager.instance.getMyFriends().isInBlackList(bob));

        // Removes after confirming.
        blacklist.performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // The label changes back.
        waitUntil("bob taken off", () -> blacklist.getText().toString().equals(settings.getString(R.string.im_chat_friend_detail_blacklist)));
        // The SDK reports bob not blacklisted.
        assertTrue(!_IMManager.instance.getMyFriends().isInBlackList(bob));
        page.pause().stop().destroy();
    }

    @Test
    public void aQuickReplyPickedFromThePopupIsSent() throws Exception {
        // Storage permission granted up front.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        final String ann = String.valueOf(users.add("ann"));
        final String bob = String.valueOf(users.add("bob"));
        signIn("ann", Long.parseLong(ann));
        ChatActivity chat = open(ChatActivity.class, "cmp://com.nd.social.im/chat?id=" + bob);
        // The more button opens the quick reply list.
        chat.findViewById(R.id.btn_more).performClick();
        // Runs the posted open.
        pump();
        ListView replies = (ListView) chat.findViewById(R.id.lv_quickreply);
        assertEquals(View.VISIBLE, replies.getVisibility());
        // Laid out at 480×800 so its rows exist.
        replies.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        replies.layout(0, 0, 480, 800);
        View onMyWay = null;
        for (int i = 0; i < replies.getChildCount(); i++) {
            List<String> texts = new ArrayList<String>();
            texts(replies.getChildAt(i), texts);
            // Each row is a quick reply item view.
            assertTrue(replies.getChildAt(i) instanceof com.nd.module_im.im.widget.quick_replay.QuickReplayItemView);
            if (texts.contains("On my way")) {
                onMyWay = replies.getChildAt(i);
            }
        }
        // tap uses the list as the row's parent.
        tap(onMyWay);
        final IConversation toBob = MessageEntity.PERSON.getConversation(bob);
        // The reply arrives as a text.
        waitUntil("the reply on the server", () -> toBob.getConversationId() != null
                && texts(im.messages(toBob.getConversationId())).contains("On my way"));
        // Sending hides the list.
        assertEquals(View.GONE, replies.getVisibility());
    }

    @Test
    public void aMessageSentAgainAfterALateAcknowledgementReachesTheReceiverOnce() throws Exception {
        final String ann = String.valueOf(users.add("ann"));
        final String bob = String.valueOf(users.add("bob"));
        signIn("ann", Long.parseLong(ann));
        ChatActivity chat = open(ChatActivity.class, "cmp://com.nd.social.im/chat?id=" + bob);
        // The server delays its acknowledgement by 3000 ms.
        im.setAckDelay(3000);
        ((EditText) chat.findViewById(R.id.et_sendmessage)).setText("once");
        chat.findViewById(R.id.btn_send).performClick();
        final SDPBaseSendPacket[] sent = new SDPBaseSendPacket[1];
        waitUntil("the text waiting for its answer", () -> {
            // A copy of the SDK's pool of packets waiting for acknowledgement; the last
            // conversation message packet is kept.
            for (SDPBaseSendPacket p : TransportLayerInnerFactory.getInstance().getAckingPacketPool().getPacketPoolCopy()) {
                if (p instanceof SendConvMsgPacket) {
                    sent[0] = p;
                }
            }
            return sent[0] != null;
        });
        // no answer in the packet's time (60 s, not waited for here): the SDK sends it again
        sent[0].setLocalSendTime(System.currentTimeMillis() - 61000);
        // Waits for the packet's retry count to rise.
        waitUntil("the text sent again", () -> sent[0].getRetryTimes() > 0);
        final IConversation toBob = MessageEntity.PERSON.getConversation(bob);
        // The latest message reaches SEND_SUCCESS.
        waitUntil("the answer", () -> toBob.getLatestMessage().getStatus() == MessageStatus.SEND_SUCCESS);
        // Delay reset.
        im.setAckDelay(0);
        // Exactly one "once" on the server, despite two sends.
        assertEquals(Collections.singletonList("once"), texts(im.messages(toBob.getConversationId())));
        final RecyclerView messages = (RecyclerView) chat.findViewById(R.id.list);
        // A row shows a clock time.
        waitUntil("the row with its time", () -> rows(messages).stream().anyMatch(t -> t.matches("\\d\\d:\\d\\d")));
        // No row shows a 1970 date.
        assertTrue(rows(messages).toString(), rows(messages).stream().noneMatch(t -> t.contains("1970")));
    }

    @Test
    public void aTextWaitingForItsAcknowledgementIsDatedTodayAndSortsLast() throws Exception {
        final String ann = String.valueOf(users.add("ann"));
        final String bob = String.valueOf(users.add("bob"));
        // Sent before sign-in.
        im.sendText(bob, ann, "older");
        signIn("ann", Long.parseLong(ann));
        ChatActivity chat = open(ChatActivity.class, "cmp://com.nd.social.im/chat?id=" + bob);
        final RecyclerView messages = (RecyclerView) chat.findViewById(R.id.list);
        waitUntil("bob's text", () -> rows(messages).contains("older"));
        // times go by the second (the SDK's clock is set by the sign-in's notice): the text is sent
        // in a later one than bob's
        waitForNotices();
        final IConversation toBob = MessageEntity.PERSON.getConversation(bob);
        // Message time keeps epoch seconds in its upper 32 bits; shifting right 32 gives them,
        // e.g. (5L << 32 | 7) >> 32 = 5.
        final long older = toBob.getLatestMessage().getTime() >> 32;
        // Compared against those seconds.
        waitUntil("a later second", () -> _IMManager.instance.getServerTime() > older);
        // Delays acknowledgement by 5000 ms.
        im.setAckDelay(5000);
        ((EditText) chat.findViewById(R.id.et_sendmessage)).setText("now");
        // Sends "now".
        chat.findViewById(R.id.btn_send).performClick();
        waitUntil("the text shown", () -> rows(messages).contains("now"));
        List<String> shown = rows(messages);
        // "older" above "now", with a clock time and no 1970 date.
        assertTrue(shown.toString(), shown.indexOf("older") < shown.indexOf("now")
                && shown.stream().anyMatch(t -> t.matches("\\d\\d:\\d\\d")) && shown.stream().noneMatch(t -> t.contains("1970")));
        // Waits for SEND_SUCCESS.
        waitUntil("the answer", () -> toBob.getLatestMessage().getStatus() == MessageStatus.SEND_SUCCESS);
        // Delay reset.
        im.setAckDelay(0);
    }

    @Test
    public void aBurnTextReachesTheReceiverShowsItsTipAndIsBurntOnceRead() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        final String ann = String.valueOf(users.add("ann"));
        final String bob = String.valueOf(users.add("bob"));
        signIn("ann", Long.parseLong(ann));
        // the input's burn entry opens the chat page again in burn mode
        ActivityController<ChatActivity> shown = opened(ChatActivity.class, "cmp://com.nd.social.im/chat?id=" + bob);
        final ChatActivity plain = shown.get();
        // The burn entry.
        tap(inputEntry(plain, R.string.im_chat_attach_burn));
        // The page is recreated.
        waitUntil("the page in burn mode", () -> shown.get() != plain);
        ((EditText) shown.get().findViewById(R.id.et_sendmessage)).setText("gone soon");
        // Sends.
        shown.get().findViewById(R.id.btn_send).performClick();
        final RecyclerView sent = (RecyclerView) shown.get().findViewById(R.id.list);
        final IConversation toBob = MessageEntity.PERSON.getConversation(bob);
        // Burn texts are text-burn/plain on the server.
        waitUntil("the burn text on the server and on ann's page", () -> toBob.getConversationId() != null
                && im.messages(toBob.getConversationId()).contains("Content-Type:text-burn/plain\r\n\r\ngone soon")
                && rows(sent).contains("gone soon"));
        // ann's page ends.
        shown.pause().stop().destroy();

        // bob, signed in next, sees its tip until he taps it
        signOut();
        signIn("bob", Long.parseLong(bob));
        ChatActivity bobs = open(ChatActivity.class, "cmp://com.nd.social.im/chat?id=" + ann);
        final RecyclerView messages = (RecyclerView) bobs.findViewById(R.id.list);
        final String tip = bobs.getString(R.string.im_chat_burn_message_click_to_view);
        // bob sees the tip.
        waitUntil("the tip", () -> rows(messages).contains(tip));
        // Not the text.
        assertTrue(!rows(messages).contains("gone soon"));
        ArrayList<View> tips = new ArrayList<View>();
        // The tip's view in the row.
        row(messages, tip).findViewsWithText(tips, tip, View.FIND_VIEWS_WITH_TEXT);
        // Tapped.
        tips.get(0).performClick();
        // The text shows.
        assertTrue(rows(messages).contains("gone soon"));
        // burnt: gone from bob's store, and ann is sent the burn
        final IConversation toAnn = MessageEntity.PERSON.getConversation(ann);
        // A BURN_AFTER_READ control message is sent.
        waitUntil("the burn sent", () -> im.messages(toAnn.getConversationId()).stream()
                .anyMatch(m -> m.startsWith("Content-Type:ctl/json") && m.contains("BURN_AFTER_READ")));
        // bob's store holds no message for ann afterwards.
        assertNull(toAnn.getLatestMessage());
    }

    @Test
    public void aShakeFromTheInputMenuShowsOnBothPages() throws Exception {
        final String ann = String.valueOf(users.add("ann", "Ann Wu"));
        final String bob = String.valueOf(users.add("bob", "Bob Lee"));
        signIn("ann", Long.parseLong(ann));
        ActivityController<ChatActivity> shown = opened(ChatActivity.class, "cmp://com.nd.social.im/chat?id=" + bob);
        final ChatActivity chat = shown.get();
        // The shake entry.
        tap(inputEntry(chat, R.string.im_chat_attach_shake));
        final IConversation toBob = MessageEntity.PERSON.getConversation(bob);
        final RecyclerView sent = (RecyclerView) chat.findViewById(R.id.list);
        final String shake = chat.getString(R.string.im_chat_shake);
        // Shake is a ctl/json SHAKE_WINDOW command.
        waitUntil("the shake on the server and on ann's page", () -> toBob.getConversationId() != null
                && im.messages(toBob.getConversationId()).contains("Content-Type:ctl/json\r\n\r\n{\"cmd\":\"SHAKE_WINDOW\"}")
                && rows(sent).contains(shake));
        // ann's page ends.
        shown.pause().stop().destroy();

        signOut();
        signIn("bob", Long.parseLong(bob));
        ChatActivity bobs = open(ChatActivity.class, "cmp://com.nd.social.im/chat?id=" + ann);
        final RecyclerView messages = (RecyclerView) bobs.findViewById(R.id.list);
        // The shake shows on bob's page.
        waitUntil("the shake on bob's page", () -> rows(messages).contains(shake));
    }

    @Test
    public void aBoxMessageShowsOnBothPages() throws Exception {
        final String ann = String.valueOf(users.add("ann", "Ann Wu"));
        final String bob = String.valueOf(users.add("bob", "Bob Lee"));
        signIn("ann", Long.parseLong(ann));
        MapScriptable box = new MapScriptable();
        box.put("uid", bob);
        // A data-right part and a data-left part.
        box.put("msg", "<box style=\"display:table-cell\"><div id=\"data-right\"><div class=\"row\"><div class=\"col-6\">Ann's card</div></div></div>"
                + "<div id=\"data-left\"><div class=\"row\"><div class=\"col-6\">Card from Ann</div></div></div></box>");
        // Sent from a plain page.
        AppFactory.instance().triggerEvent(Robolectric.buildActivity(Activity.class).setup().get(), "send_box_message", box);
        final IConversation toBob = MessageEntity.PERSON.getConversation(bob);
        waitUntil("the box on the server", () -> toBob.getConversationId() != null
                && !im.messages(toBob.getConversationId()).isEmpty());
        ActivityController<ChatActivity> shown = opened(ChatActivity.class, "cmp://com.nd.social.im/chat?id=" + bob);
        final RecyclerView sent = (RecyclerView) shown.get().findViewById(R.id.list);
        // The sender sees the data-right part only.
        waitUntil("the box on ann's page", () -> rows(sent).contains("Ann's card") && !rows(sent).contains("Card from Ann"));
        shown.pause().stop().destroy();

        signOut();
        signIn("bob", Long.parseLong(bob));
        ChatActivity bobs = open(ChatActivity.class, "cmp://com.nd.social.im/chat?id=" + ann);
        final RecyclerView messages = (RecyclerView) bobs.findViewById(R.id.list);
        // The receiver sees the data-left part only.
        waitUntil("the box on bob's page", () -> rows(messages).contains("Card from Ann") && !rows(messages).contains("Ann's card"));
    }

    @Test
    public void aVoiceMessageRecordedOnTheChatPageShowsItsDurationOnBothSidesAndPlaysOnTheReceiversTap() throws Exception {
        ContentServer content = ContentServer.start();
        CsManager.setContentBaseUrl(content.baseUrl());
        // the media player reads an AMR file's length from its frames
        ShadowMediaPlayer.setMediaInfoProvider(source -> amrDuration(source));
        try {
            Application app = RuntimeEnvironment.getApplication();
            // Recording and storage permissions.
            Shadows.shadowOf(app).grantPermissions(android.Manifest.permission.RECORD_AUDIO,
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            final String ann = String.valueOf(users.add("ann"));
            final String bob = String.valueOf(users.add("bob"));
            signIn("ann", Long.parseLong(ann));
            ActivityController<ChatActivity> shown = opened(ChatActivity.class, "cmp://com.nd.social.im/chat?id=" + bob);
            ChatActivity chat = shown.get();

            // the voice button tapped where it stands at 480x800, then three seconds held on
            // press-to-talk (the microphone's frames written into the file being recorded), released
            View screen = chat.getWindow().getDecorView();
            layOut(chat);
            // the page opens in text mode: the voice switch, no keyboard switch nor press-to-talk
            View keyboard = chat.findViewById(R.id.btn_set_mode_keyboard);
            View talk = chat.findViewById(R.id.btn_press_to_speak);
            // The keyboard switch and press-to-talk are hidden.
            assertTrue(!keyboard.isShown() && !talk.isShown());
            // The voice switch's centre.
            int[] voice = onScreen(chat.findViewById(R.id.btn_set_mode_voice));
            touch(screen, MotionEvent.ACTION_DOWN, voice[0], voice[1]);
            // Tapped through the decor view.
            touch(screen, MotionEvent.ACTION_UP, voice[0], voice[1]);
            // Runs posted work.
            pump();
            layOut(chat);
            // press-to-talk is on screen.
            onScreen(talk);
            // touch(View, action) at (10, 10) in the button's own coordinates.
            touch(talk, MotionEvent.ACTION_DOWN);
            // Idles the main looper for 3 s of clock time.
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(3, java.util.concurrent.TimeUnit.SECONDS);
            // The user's audio cache folder.
            File[] recording = new File(nd.sdp.android.im.core.im.imUtils.FilePathManager
                    .getAudioParentPathInSDCardCache(app, ann)).listFiles();
            // One file: the recording.
            assertEquals(1, recording.length);
            // 6 header bytes plus 150 frames of 32 bytes: 6 + 4800 = 4806 bytes.
            byte[] frames = new byte[6 + 150 * 32];
            // The header text.
            System.arraycopy("#!AMR\n".getBytes("US-ASCII"), 0, frames, 0, 6);
            for (int i = 6; i < frames.length; i += 32) {
                // Each frame's first byte 0x3C: (0x3C >> 3) & 0x0F = 7, and sizes[7] is 32, so
                // amrDuration counts 150 frames, 3000 ms.
                frames[i] = 0x3C;
            }
            // Written before release.
            Files.write(recording[0].toPath(), frames);
            // Releases.
            touch(talk, MotionEvent.ACTION_UP);

            final IConversation toBob = MessageEntity.PERSON.getConversation(bob);
            final RecyclerView sent = (RecyclerView) chat.findViewById(R.id.list);
            // The audio on the server and 3" on ann's page.
            waitUntil("the voice on the server and its length on ann's page", () -> toBob.getConversationId() != null
                    && kinds(im.messages(toBob.getConversationId())).contains(ContentType.AUDIO.getStringValue())
                    && rows(sent).contains("3\""));
            // the keyboard switch, tapped where it stands, brings the text field back
            layOut(chat);
            // The keyboard switch's centre.
            int[] back = onScreen(keyboard);
            touch(screen, MotionEvent.ACTION_DOWN, back[0], back[1]);
            // Tapped through the decor view.
            touch(screen, MotionEvent.ACTION_UP, back[0], back[1]);
            // Runs posted work.
            pump();
            // The input is shown again.
            assertTrue(chat.findViewById(R.id.et_sendmessage).isShown());
            // ann's page ends.
            shown.pause().stop().destroy();

            // bob, signed in next, sees its length and plays it with a tap
            signOut();
            // bob signs in.
            signIn("bob", Long.parseLong(bob));
            // bob's chat page with ann.
            ActivityController<ChatActivity> bobs = opened(ChatActivity.class, "cmp://com.nd.social.im/chat?id=" + ann);
            final RecyclerView messages = (RecyclerView) bobs.get().findViewById(R.id.list);
            // 3" shows.
            waitUntil("the voice's length on bob's page", () -> rows(messages).contains("3\""));
            // once downloaded (the download manager's record of its file), a tap plays it
            final String url = com.nd.module_im.common.utils.IMStringUtils.getFullImageUrl(((nd.sdp.android.im.sdk.im.message.IAudioMessage)
                    ((com.nd.module_im.im.widget.chat_listitem.ChatItemView_Audio) row(messages, "3\"")).getData()).getAudioFile().getUrl(), 0);
            // FINISHED in the download manager's record.
            waitUntil("the voice downloaded", () -> {
                com.nd.android.sdp.dm.pojo.IDownloadInfo info = DownloadManager.INSTANCE.getDownloadInfo(app,
                        com.nd.android.sdp.dm.pojo.BaseDownloadInfo.class, url);
                return info != null && info.getState() == com.nd.android.sdp.dm.state.State.FINISHED;
            });
            // Lays the list out again.
            rows(messages);
            // Taps the audio bubble.
            row(messages, "3\"").findViewById(R.id.contact_ln).performClick();
            // The player held by the singleton, read reflectively.
            final MediaPlayer player = ReflectionHelpers.getField(com.nd.android.common.widget.player.AudioRecordPlayer.INSTANCE, "mMediaPlayer");
            // Playing.
            waitUntil("the voice playing", () -> player.isPlaying());
            // leaving the page stops it
            bobs.pause().stop().destroy();
            // Ending the page stops playback.
            assertTrue(!player.isPlaying());
        } finally {
            content.stop();
        }
    }

    /** An AMR file's length (ms: 20 a frame), as the platform's player reads it. */
    private static ShadowMediaPlayer.MediaInfo amrDuration(DataSource source) {
        // Frame sizes in bytes, indexed by bits 3 to 6 of each frame's first byte.
        int[] sizes = {13, 14, 16, 18, 20, 21, 27, 32, 6, 1, 1, 1, 1, 1, 1, 1};
        try {
            // The source's path from its private dataSource field.
            byte[] amr = Files.readAllBytes(new File((String) ReflectionHelpers.getField(source, "dataSource")).toPath());
            int frames = 0;
            // Starts after the 6-byte header; each step adds that frame's size, e.g. 0x3C gives
            // index 7, 32 bytes.
            for (int i = 6; i < amr.length; i += sizes[(amr[i] >> 3) & 0x0F]) {
                frames++;
            }
            // 20 ms per frame: 150 frames give 3000 ms.
            return new ShadowMediaPlayer.MediaInfo(frames * 20, 0);
        } catch (java.io.IOException e) {
            // An unreadable file becomes an IllegalArgumentException.
            throw new IllegalArgumentException(e);
        }
    }

    private static void touch(View view, int action) {
        long now = android.os.SystemClock.uptimeMillis();
        // At (10, 10) in the view.
        MotionEvent event = MotionEvent.obtain(now, now, action, 10, 10, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void aFavoriteLinkSentFromTheCollectionEntryShowsAsALinkOnBothPages() throws Exception {
        com.nd.module_collections.stubserver.CollectionServer favorites =
                com.nd.module_collections.stubserver.CollectionServer.start(0);
        // Bound as CollectionsBaseUrl; unbound in finally.
        GlobalHttpConfig.bindArgument("CollectionsBaseUrl", favorites.getBaseUrl());
        try {
            final String ann = String.valueOf(users.add("ann", "Ann Wu"));
            final String bob = String.valueOf(users.add("bob", "Bob Lee"));
            signIn("ann", Long.parseLong(ann));
            // ann keeps a page's link among her favorites (as the news component saves one)
            MapScriptable link = new MapScriptable();
            link.put("content_type", "LINK");
            link.put("link", "http://news.example/harbour");
            link.put("link_title", "The new harbour");
            link.put("title", "The new harbour");
            link.put("text", "Opens in May");
            link.put("source", "news");
            link.put("source_id", "news-12");
            link.put("icon", "http://news.example/icon.png");
            // Saved through the save event.
            AppFactory.instance().triggerEvent(RuntimeEnvironment.getApplication(), "collection_save_event", link);
            // The title among ann's favorites.
            waitUntil("the favorite saved", () -> favorites.titles(Long.parseLong(ann)).contains("The new harbour"));

            // the input's collection entry: the favorite picked on the send page comes back to the chat page
            ActivityController<ChatActivity> shown = opened(ChatActivity.class, "cmp://com.nd.social.im/chat?id=" + bob);
            ChatActivity chat = shown.get();
            // The collection entry.
            tap(inputEntry(chat, R.string.im_chat_collection));
            // Started for result.
            Intent asked = Shadows.shadowOf(chat).getNextStartedActivityForResult().intent;
            assertEquals(com.nd.module_collections.ui.activity.CollectionsSelectActivity.class.getName(),
                    asked.getComponent().getClassName());
            final Activity picker = Robolectric.buildActivity(
                    com.nd.module_collections.ui.activity.CollectionsSelectActivity.class, asked).setup().get();
            // The send page's list is the first child of its content view.
            final ListView list = (ListView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
            // One favorite.
            waitUntil("the favorite on the send page", () -> list.getAdapter().getCount() == 1);
            // Picked.
            list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
            // Fed back by hand.
            Shadows.shadowOf(chat).receiveResult(asked, Shadows.shadowOf(picker).getResultCode(),
                    Shadows.shadowOf(picker).getResultIntent());

            final IConversation toBob = MessageEntity.PERSON.getConversation(bob);
            final RecyclerView sent = (RecyclerView) chat.findViewById(R.id.list);
            // A LINK on the server and the title and text on ann's page.
            waitUntil("the link on the server and on ann's page", () -> toBob.getConversationId() != null
                    && kinds(im.messages(toBob.getConversationId())).contains(ContentType.LINK.getStringValue())
                    && rows(sent).containsAll(Arrays.asList("The new harbour", "Opens in May")));
            // ann's page ends.
            shown.pause().stop().destroy();

            signOut();
            signIn("bob", Long.parseLong(bob));
            ChatActivity bobs = open(ChatActivity.class, "cmp://com.nd.social.im/chat?id=" + ann);
            final RecyclerView messages = (RecyclerView) bobs.findViewById(R.id.list);
            // bob's page shows the link.
            waitUntil("the link on bob's page", () -> rows(messages).containsAll(Arrays.asList("The new harbour", "Opens in May")));
        } finally {
            GlobalHttpConfig.unBindArgument("CollectionsBaseUrl");
            favorites.stop();
        }
    }

    @Test
    public void aSmileySentShowsOnTheReceiversPage() throws Exception {
        ContentServer content = ContentServer.start();
        CsManager.setContentBaseUrl(content.baseUrl());
        try {
            final String ann = String.valueOf(users.add("ann", "Ann Wu"));
            final String bob = String.valueOf(users.add("bob", "Bob Lee"));
            signIn("ann", Long.parseLong(ann));
            // a (green) smiley whose picture is on the content service, forwarded by another component
            Bitmap green = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
            // A 40×40 green bitmap.
            green.eraseColor(Color.GREEN);
            java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
            // Compressed as PNG.
            green.compress(Bitmap.CompressFormat.PNG, 100, png);
            // Uploaded under session mall into /smileys.
            HttpURLConnection upload = (HttpURLConnection) new URL(content.baseUrl()
                    + "upload?session=mall&path=/smileys&name=wink.png&scope=1").openConnection();
            upload.setDoOutput(true);
            upload.setRequestMethod("POST");
            upload.getOutputStream().write(png.toByteArray());
            // The JSON answer's dentry_id.
            String dentry = new org.json.JSONObject(new String(readAll(upload.getInputStream()), "UTF-8")).getString("dentry_id");
            MapScriptable smiley = new MapScriptable();
            // The dentry id as both original and thumb source.
            smiley.put("message", "[{\"content_type\":\"SMILEY\",\"content\":{\"original\":{\"src\":\"" + dentry
                    + "\",\"mime\":\"png\"},\"thumb\":{\"src\":\"" + dentry + "\",\"mime\":\"png\",\"width\":\"40\",\"height\":\"40\"}}}]");
            // Forwarded to bob.
            ActivityController<ChatActivity> shown = forwardTo(Robolectric.buildActivity(Activity.class).setup().get(),
                    "event_ims_message_forward", smiley, "Bob Lee");
            final IConversation toBob = MessageEntity.PERSON.getConversation(bob);
            final RecyclerView sent = (RecyclerView) shown.get().findViewById(R.id.list);
            // A SMILEY on the server and green at the picture's centre on ann's page.
            waitUntil("the smiley on the server and on ann's page", () -> toBob.getConversationId() != null
                    && kinds(im.messages(toBob.getConversationId())).contains(ContentType.SMILEY.getStringValue())
                    && !rows(sent).isEmpty() && Color.green(picture(sent)) > 200 && Color.red(picture(sent)) < 50);
            // ann's page ends.
            shown.pause().stop().destroy();

            // bob, signed in next, has it in his store, and his chat page shows it from there
            signOut();
            signIn("bob", Long.parseLong(bob));
            final IConversation toAnn = MessageEntity.PERSON.getConversation(ann);
            // A SMILEY is bob's latest message at sign-in.
            waitUntil("the smiley in bob's store", () -> toAnn.getLatestMessage() != null
                    && ContentType.SMILEY.getStringValue().equals(toAnn.getLatestMessage().getContentType()));
            ChatActivity bobs = open(ChatActivity.class, "cmp://com.nd.social.im/chat?id=" + ann);
            final RecyclerView messages = (RecyclerView) bobs.findViewById(R.id.list);
            // Green on bob's page.
            waitUntil("the (green) smiley on bob's page", () -> !rows(messages).isEmpty()
                    && Color.green(picture(messages)) > 200 && Color.red(picture(messages)) < 50);
        } finally {
            content.stop();
        }
    }

    private static byte[] readAll(java.io.InputStream in) throws java.io.IOException {
        // Collects the stream's bytes.
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Reads until read returns 0 or less.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        // Closes the stream.
        in.close();
        return out.toByteArray();
    }

    @Test
    public void aSmallVideoRecordedFromTheInputMenuShowsOnBothPages() throws Exception {
        ContentServer content = ContentServer.start();
        CsManager.setContentBaseUrl(content.baseUrl());
        try {
            Application app = RuntimeEnvironment.getApplication();
            Shadows.shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO,
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // the device's back camera and its recording profiles
            android.hardware.Camera.CameraInfo back = new android.hardware.Camera.CameraInfo();
            // Back-facing.
            back.facing = android.hardware.Camera.CameraInfo.CAMERA_FACING_BACK;
            // Camera id 0.
            org.robolectric.shadows.ShadowCamera.addCameraInfo(0, back);
            // Profiles for 480P and LOW.
            for (int quality : new int[] {android.media.CamcorderProfile.QUALITY_480P, android.media.CamcorderProfile.QUALITY_LOW}) {
                // 480×320 for camera 0.
                org.robolectric.shadows.ShadowCamcorderProfile.addProfile(0, quality, org.robolectric.shadows.ShadowCamcorderProfile
                        .createProfile(30, quality, 2, 2, 720000, 30, 480, 320, 3, 64000, 44100, 1));
            }
            final String ann = String.valueOf(users.add("ann"));
            final String bob = String.valueOf(users.add("bob"));
            signIn("ann", Long.parseLong(ann));
            ActivityController<ChatActivity> shown = opened(ChatActivity.class, "cmp://com.nd.social.im/chat?id=" + bob);
            ChatActivity chat = shown.get();

            // the input's small video entry opens the recording screen: its preview, then four
            // seconds recorded (the camera's frames written into its file), stopped
            tap(inputEntry(chat, R.string.im_chat_attach_small_video));
            // Runs posted work.
            pump();
            Intent asked = Shadows.shadowOf(chat).getNextStartedActivityForResult().intent;
            // The recording screen.
            assertEquals(com.nd.android.social.mediaRecorder.MediaRecorderActivity.class.getName(), asked.getComponent().getClassName());
            ActivityController<com.nd.android.social.mediaRecorder.MediaRecorderActivity> recording =
                    Robolectric.buildActivity(com.nd.android.social.mediaRecorder.MediaRecorderActivity.class, asked).setup();
            // The screen's root: the preview at 0, the record button at 1.
            ViewGroup screen = (ViewGroup) ((ViewGroup) recording.get().findViewById(android.R.id.content)).getChildAt(0);
            android.view.SurfaceView preview = (android.view.SurfaceView) screen.getChildAt(0);
            // Each registered callback is told the surface was created.
            for (android.view.SurfaceHolder.Callback callback : Shadows.shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
                callback.surfaceCreated(preview.getHolder());
            }
            // The record button.
            View record = screen.getChildAt(1);
            // Starts recording.
            record.performClick();
            // The recorder core, read reflectively.
            final com.nd.android.social.mediaRecorder.internal.RecorderCore core =
                    ReflectionHelpers.getField(recording.get(), "mRecorderCore");
            // Recording and at least 4 s long.
            waitUntil("four seconds recorded", () -> core.isRecording() && core.getRecordDuration() >= 4);
            // The file's path.
            String video = core.getVideoFilePath();
            // 20 000 bytes written to it.
            Files.write(new File(video).toPath(), new byte[20000]);
            // 4000 ms long, shown as 0:04.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video), new ShadowMediaPlayer.MediaInfo(4000, 0));
            Bitmap frame = Bitmap.createBitmap(48, 32, Bitmap.Config.ARGB_8888);
            // A red 48×32 frame.
            frame.eraseColor(Color.RED);
            // At time 0.
            org.robolectric.shadows.ShadowMediaMetadataRetriever.addFrame(video, 0, frame);
            // Stops recording.
            record.performClick();
            // Fed back by hand.
            Shadows.shadowOf(chat).receiveResult(asked, Shadows.shadowOf(recording.get()).getResultCode(),
                    Shadows.shadowOf(recording.get()).getResultIntent());
            // sent once its size is confirmed
            ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();

            final IConversation toBob = MessageEntity.PERSON.getConversation(bob);
            final RecyclerView sent = (RecyclerView) chat.findViewById(R.id.list);
            // A VIDEO on the server, 0:04 and a red cover on ann's page.
            waitUntil("the video on the server and its (red) cover and length on ann's page", () -> toBob.getConversationId() != null
                    && kinds(im.messages(toBob.getConversationId())).contains(ContentType.VIDEO.getStringValue())
                    && rows(sent).contains("0:04") && Color.red(image(sent, R.id.msiv_video_bg)) > 200);
            // ann's page ends.
            shown.pause().stop().destroy();

            signOut();
            signIn("bob", Long.parseLong(bob));
            ChatActivity bobs = open(ChatActivity.class, "cmp://com.nd.social.im/chat?id=" + ann);
            final RecyclerView messages = (RecyclerView) bobs.findViewById(R.id.list);
            // Red and not green on bob's page.
            waitUntil("the video's (red) cover and length on bob's page", () -> rows(messages).contains("0:04")
                    && Color.red(image(messages, R.id.msiv_video_bg)) > 200 && Color.green(image(messages, R.id.msiv_video_bg)) < 50);
        } finally {
            content.stop();
        }
    }

    /** The chat input's menu entry of that label. */
    private static View inputEntry(Activity chat, int label) {
        // The first entry whose texts include the label.
        for (View item : inputMenu(chat)) {
            List<String> texts = new ArrayList<String>();
            texts(item, texts);
            if (texts.contains(chat.getString(label))) {
                return item;
            }
        }
        // No entry ends with an AssertionError.
        throw new AssertionError("no input menu entry " + chat.getString(label));
    }

    /** The content types of the messages (those that start with one). */
    private static List<String> kinds(List<String> messages) {
        // Content types.
        List<String> out = new ArrayList<String>();
        for (String m : messages) {
            // Only messages starting with the header and holding a CRLF.
            if (m.startsWith("Content-Type:") && m.contains("\r\n")) {
                // e.g. "Content-Type:box/xml\r\n\r\n..." gives "box/xml".
                out.add(m.substring("Content-Type:".length(), m.indexOf("\r\n")));
            }
        }
        return out;
    }

    /** The colour at the middle of the picture row's image (0 while it shows none or no bitmap). */
    private static int picture(RecyclerView list) {
        // The picture row's image view.
        return image(list, R.id.im_chat_item_picture_imageview);
    }

    /** The colour at the middle of the image of that id in a row (0 while it shows none or no bitmap). */
    private static int image(RecyclerView list, int id) {
        // The first attached row with a bitmap in that view.
        for (int i = 0; i < list.getChildCount(); i++) {
            View picture = list.getChildAt(i).findViewById(id);
            // Non-bitmap drawables are skipped.
            if (picture != null && ((ImageView) picture).getDrawable() instanceof BitmapDrawable) {
                Bitmap shown = ((BitmapDrawable) ((ImageView) picture).getDrawable()).getBitmap();
                // The centre pixel.
                return shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
            }
        }
        // 0 when none.
        return 0;
    }

    private static TextView fileName(RecyclerView list) {
        // Laid out at 480×1600.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        for (int i = 0; i < list.getChildCount(); i++) {
            // The first row with a file name view.
            View name = list.getChildAt(i).findViewById(R.id.tv_file_name);
            if (name != null) {
                return (TextView) name;
            }
        }
        // null when none.
        return null;
    }

    // ---- emotions: the panel's system group, a package downloaded in the mall, the mall's "send to a friend"

    /** The colours of the system group's smile (assets/emotion/basic) and of the mall package's hoot. */
    private static final int SMILE = 0xFFFFD600;
    /**
     * The hoot's colour.
     */
    private static final int HOOT = Color.MAGENTA;

    @Test
    public void aSystemEmotionPickedInThePanelIsSentAndShowsAsItsPictureOnBothPages() throws Exception {
        final String ann = String.valueOf(users.add("ann", "Ann Wu"));
        final String bob = String.valueOf(users.add("bob", "Bob Lee"));
        signIn("ann", Long.parseLong(ann));
        ActivityController<ChatActivity> shown = opened(ChatActivity.class, "cmp://com.nd.social.im/chat?id=" + bob);
        // Picks [basic:smile] on the Basic tab.
        pickEmotion(shown.get(), "Basic", "[basic:smile]");
        final IConversation toBob = MessageEntity.PERSON.getConversation(bob);
        final RecyclerView sent = (RecyclerView) shown.get().findViewById(R.id.list);
        // The smiley address on the server and yellow on ann's page.
        waitUntil("the smile on the server and its (yellow) picture on ann's page", () -> toBob.getConversationId() != null
                && im.messages(toBob.getConversationId()).toString().contains("smiley://[basic:smile]")
                && !rows(sent).isEmpty() && near(picture(sent), SMILE));
        // ann's page ends.
        shown.pause().stop().destroy();

        signOut();
        signIn("bob", Long.parseLong(bob));
        ChatActivity bobs = open(ChatActivity.class, "cmp://com.nd.social.im/chat?id=" + ann);
        final RecyclerView messages = (RecyclerView) bobs.findViewById(R.id.list);
        // Yellow on bob's page.
        waitUntil("the smile's (yellow) picture on bob's page", () -> !rows(messages).isEmpty() && near(picture(messages), SMILE));
    }

    @Test
    public void aPackageDownloadedInTheMallIsATabOfThePanelAndItsEmotionShowsOnBothPages() throws Exception {
        // The mall's server; stopped in finally.
        EmotionMallServer mall = startMall();
        try {
            final String ann = String.valueOf(users.add("ann", "Ann Wu"));
            final String bob = String.valueOf(users.add("bob", "Bob Lee"));
            signIn("ann", Long.parseLong(ann));
            // ann downloads the package from its page in the mall
            ActivityController<com.nd.module_emotionmall.ui.activity.EmotionDetailActivity> detail = opened(
                    com.nd.module_emotionmall.ui.activity.EmotionDetailActivity.class,
                    "cmp://com.nd.social.emotionmall/emotionmall_package_page?code=[owls:hoot]");
            // The package page's grid.
            final RecyclerView grid = (RecyclerView) detail.get().findViewById(R.id.recyclerView);
            // Two adapter items.
            waitUntil("the package's page", () -> grid.getAdapter().getItemCount() == 2 && !rows(grid).isEmpty());
            // The download button.
            final TextView download = (TextView) grid.getChildAt(0).findViewById(R.id.tv_download);
            // Downloads.
            download.performClick();
            // Shows the completed label.
            waitUntil("the package downloaded", () -> detail.get().getString(R.string.emotionmall_download_completed)
                    .contentEquals(download.getText()));
            // The package page ends.
            detail.pause().stop().destroy();

            // a tab of the chat's panel now, its emotion sent shows from its file
            ActivityController<ChatActivity> shown = opened(ChatActivity.class, "cmp://com.nd.social.im/chat?id=" + bob);
            // Picks [owls:hoot] on the Owls tab.
            pickEmotion(shown.get(), "Owls", "[owls:hoot]");
            final IConversation toBob = MessageEntity.PERSON.getConversation(bob);
            final RecyclerView sent = (RecyclerView) shown.get().findViewById(R.id.list);
            // The smiley address on the server and magenta on ann's page.
            waitUntil("the hoot on the server and its (magenta) picture on ann's page", () -> toBob.getConversationId() != null
                    && im.messages(toBob.getConversationId()).toString().contains("smiley://[owls:hoot]")
                    && !rows(sent).isEmpty() && near(picture(sent), HOOT));
            // ann's page ends.
            shown.pause().stop().destroy();

            // bob, who has not downloaded it, sees it from the mall's address
            signOut();
            signIn("bob", Long.parseLong(bob));
            ChatActivity bobs = open(ChatActivity.class, "cmp://com.nd.social.im/chat?id=" + ann);
            final RecyclerView messages = (RecyclerView) bobs.findViewById(R.id.list);
            // Magenta on bob's page.
            waitUntil("the hoot's (magenta) picture on bob's page", () -> !rows(messages).isEmpty() && near(picture(messages), HOOT));
        } finally {
            stopMall(mall);
        }
    }

    @Test
    public void sendToAFriendOnTheMallsEmotionPageSendsItToTheFriendPicked() throws Exception {
        // The mall's server.
        EmotionMallServer mall = startMall();
        try {
            final String ann = String.valueOf(users.add("ann", "Ann Wu"));
            final String bob = String.valueOf(users.add("bob", "Bob Lee"));
            signIn("ann", Long.parseLong(ann));
            ActivityController<com.nd.module_emotionmall.ui.activity.EmotionShowActivity> page = opened(
                    com.nd.module_emotionmall.ui.activity.EmotionShowActivity.class,
                    "cmp://com.nd.social.emotionmall/emotionmall_emotion_page?code=[owls:hoot]");
            // its menu's "发送给朋友", then Bob picked
            Shadows.shadowOf(page.get()).clickMenuItem(R.id.action_more);
            // The popup menu held in the page's mMenuWindow.
            android.widget.PopupWindow menu = ReflectionHelpers.getField(page.get(), "mMenuWindow");
            TextView send = (TextView) menu.getContentView().findViewById(R.id.btn_popup_send);
            // The send entry's label, checked as given.
            assertEquals("发送给朋友", send.getText().toString());
            // Sends.
            send.performClick();
            // Waits for the picker.
            waitUntil("the contact picker", () -> Shadows.shadowOf(page.get()).peekNextStartedActivity() != null);
            SelectContactActivity picker = Robolectric.buildActivity(SelectContactActivity.class,
                    Shadows.shadowOf(page.get()).getNextStartedActivity()).setup().get();
            ((EditText) picker.findViewById(R.id.et_search)).setText("Bob Lee");
            final ListView found = (ListView) picker.findViewById(R.id.lv_search_result);
            // Waits for bob.
            waitUntil("Bob found", () -> items(found).contains("Bob Lee"));
            int at = position(found, "Bob Lee");
            // Picked.
            found.performItemClick(found.getAdapter().getView(at, null, found), at, 0);
            ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
            // The chat page.
            ActivityController<ChatActivity> shown = Robolectric.buildActivity(ChatActivity.class,
                    Shadows.shadowOf(picker).getNextStartedActivity()).setup();

            final IConversation toBob = MessageEntity.PERSON.getConversation(bob);
            final RecyclerView sent = (RecyclerView) shown.get().findViewById(R.id.list);
            // Sent to bob and magenta on ann's page.
            waitUntil("the hoot sent to bob and its (magenta) picture on ann's page", () -> toBob.getConversationId() != null
                    && im.messages(toBob.getConversationId()).toString().contains("smiley://[owls:hoot]")
                    && !rows(sent).isEmpty() && near(picture(sent), HOOT));
            // The chat page ends.
            shown.pause().stop().destroy();
            // The emotion page ends.
            page.pause().stop().destroy();
        } finally {
            stopMall(mall);
        }
    }

    @Test
    public void theFontSliderLetGoRightOnAMiddleStopChoosesThatStop() throws Exception {
        // The saved level.
        int before = FontPref.getFontStyleLevel();
        // Set to the minimum.
        FontPref.setFontStyleLevel(FontPref.getMinFontStyleLevel());
        // The setting page.
        ActivityController<FontSizeSettingActivity> shown = opened(FontSizeSettingActivity.class, "cmp://com.nd.social.im/font_size_setting");
        try {
            SeekBar bar = (SeekBar) shown.get().findViewById(R.id.sb_section_seekbar);
            // The bar's listener.
            SeekBar.OnSeekBarChangeListener drag = Shadows.shadowOf(bar).getOnSeekBarChangeListener();
            // the stops spread evenly over the bar, one a size: the finger lets go right on the second largest's
            int last = FontPref.getMaxFontStyleLevel() - FontPref.getMinFontStyleLevel();
            // Progress at the second largest stop, e.g. a maximum of 100 and 4 gaps give 100 / 4 ×
            // 3 = 75.
            drag.onProgressChanged(bar, bar.getMax() / last * (last - 1), true);
            // Commits.
            drag.onStopTrackingTouch(bar);
            // The XLarge style.
            assertEquals(R.style.FontStyle_XLarge, FontPref.getFontStyle());
        } finally {
            shown.pause().stop().destroy();
            // The saved level is restored.
            FontPref.setFontStyleLevel(before);
        }
    }

    /**
     * The emotion mall's server with a package "owls" of one emotion, hoot (a magenta picture), its
     * setting bound to it; downloads start at once on Wi-Fi.
     */
    private static EmotionMallServer startMall() throws Exception {
        // The mall's server.
        EmotionMallServer mall = EmotionMallServer.start(0);
        // Bound as EmotionMallBaseUrl.
        GlobalHttpConfig.bindArgument("EmotionMallBaseUrl", mall.getBaseUrl());
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network.
        Shadows.shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_WIFI, 0, true,
                android.net.NetworkInfo.State.CONNECTED));
        Bitmap picture = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        // Magenta.
        picture.eraseColor(HOOT);
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        // The package's zip.
        java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(bytes);
        // A description of group owls with one smiley, hoot.
        zip.putNextEntry(new java.util.zip.ZipEntry("smiley.xml"));
        zip.write(("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<group id=\"owls\" name=\"Owls\" type=\"2\" smiley_ext=\"png\""
                + " version=\"1\"><i18n><def><message id=\"name\">Owls</message></def></i18n><smiley id=\"hoot\" /></group>")
                .getBytes("UTF-8"));
        // The config listing it.
        zip.putNextEntry(new java.util.zip.ZipEntry("config.json"));
        zip.write("{\"pkg_id\":\"owls\",\"pkg_name\":\"Owls\",\"type\":\"2\",\"smiley_ext\":\"png\",\"smileys\":[{\"id\":\"hoot\"}]}"
                .getBytes("UTF-8"));
        // Its picture.
        zip.putNextEntry(new java.util.zip.ZipEntry("hoot.png"));
        zip.write(png.toByteArray());
        zip.close();
        // Registered with the code [owls:hoot] and the zip.
        mall.addPackage("owls", "Owls", "birds", "owls hooting", 1, "png", Arrays.asList("[owls:hoot]"), bytes.toByteArray());
        // The emotion's picture served by code.
        mall.setEmotionImage("[owls:hoot]", png.toByteArray());
        return mall;
    }

    /** Stops the mall's server and drops the mall's singletons, which hold this test's files and databases. */
    private static void stopMall(EmotionMallServer mall) throws Exception {
        // Downloads are cancelled first.
        com.nd.module_emotionmall.cs.download.DownloadManager.getInstance().cancelAllDownloadTasks();
        // The mall's download singleton is dropped.
        com.nd.module_emotionmall.cs.download.DownloadManager.sInstance = null;
        // The smiley manager singleton is dropped.
        com.nd.module_emotion.smiley.sdk.manager.SmileyManager.sInstance = null;
        // The database helper singleton is dropped.
        ReflectionHelpers.setStaticField(com.nd.module_emotionmall.db.EmotionMallDbHelper.class, "sInstance", null);
        // Unbound.
        GlobalHttpConfig.unBindArgument("EmotionMallBaseUrl");
        // Stopped.
        mall.stop();
    }

    /** Opens the chat page's emotion panel and picks the emotion of that code on the tab of that name. */
    private void pickEmotion(Activity chat, String tab, String code) throws Exception {
        // Opens the panel.
        chat.findViewById(R.id.iv_emoticons_normal).performClick();
        com.nd.android.sdp.im.common.emotion.library.view.EmotionView panel =
                (com.nd.android.sdp.im.common.emotion.library.view.EmotionView) chat.findViewById(R.id.evEmotion);
        // The tab strip.
        final ViewGroup tabs = (ViewGroup) ((ViewGroup) panel.getChildAt(1)).getChildAt(0);
        final List<String> names = new ArrayList<String>();
        // Waits for the tab.
        waitUntil("the panel's tab " + tab, () -> {
            names.clear();
            texts(tabs, names);
            return names.contains(tab);
        });
        // The tab's index among the collected names is its child index.
        tabs.getChildAt(names.indexOf(tab)).performClick();
        // The panel's grid.
        android.widget.GridView grid = (android.widget.GridView) panel.getChildAt(0);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Matched by code.
            if (code.equals(((com.nd.android.sdp.im.common.emotion.library.bean.Emotion) grid.getAdapter().getItem(i)).getCode())) {
                // Position and id both i.
                grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
                return;
            }
        }
        // No emotion ends with fail.
        fail("no " + code + " on the tab " + tab);
    }

    /** True when the colour is the expected one, but for what a picture decoded with fewer bits loses. */
    private static boolean near(int colour, int expected) {
        // Each colour channel within 15 of the expected and alpha over 200; e.g. SMILE 0xFFFFD600
        // has red 255, green 214, blue 0, so 0xFFF8D104 passes.
        return Math.abs(Color.red(colour) - Color.red(expected)) < 16 && Math.abs(Color.green(colour) - Color.green(expected)) < 16
                && Math.abs(Color.blue(colour) - Color.blue(expected)) < 16 && Color.alpha(colour) > 200;
    }

    @Test
    public void aTapOnCloudContactsTabHeaderOutsideItsRowsOpensNothingAndDoesNotCrash() throws Exception {
        signIn("ann", users.add("ann", "Ann Wu"));
        // The contact list.
        ActivityController<CloudContactActivity> shown = opened(CloudContactActivity.class, "cmp://com.nd.social.im/cloud_contact");
        // The list.
        ListView list = (ListView) shown.get().findViewById(R.id.user_list);
        // Position 0.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // No start.
        assertNull(Shadows.shadowOf(shown.get()).getNextStartedActivity());
        // Ends.
        shown.pause().stop().destroy();
    }

    @Test
    public void loadingTheFirstPageOfOneGroupsFilesKeepsTheFilesStoredForAnother() throws Exception {
        ContentServer content = ContentServer.start();
        CsManager.setContentBaseUrl(content.baseUrl());
        try {
            // bob.
            final String bob = String.valueOf(users.add("bob"));
            signIn("ann", users.add("ann"));
            File notes = new File(RuntimeEnvironment.getApplication().getFilesDir(), "notes.txt");
            Files.write(notes.toPath(), "meeting at ten".getBytes("UTF-8"));
            // The file list interface.
            final com.nd.module_im.chatfilelist.interfaces.IFileList files = ChatFileSdk.getInstance().getFileList();
            // Group type.
            final int type = com.nd.module_im.chatfilelist.bean.FileDentry.CONTACT_TYPE_GROUP;
            List<Long> gids = new ArrayList<Long>();
            // Two groups.
            for (String name : new String[]{"team", "crew"}) {
                // Each group.
                final long gid = _IMManager.instance.getMyGroups().createGroup(name, "",
                        GroupJoinRequestPolicy.AUTOMATIC_GRANT, Arrays.asList(bob)).getGid();
                final IConversation inGroup = MessageEntity.GROUP.getConversation(String.valueOf(gid));
                // A file.
                assertTrue(inGroup.sendMessage(MessageFactory.createFileMessage(notes.getPath())));
                // Waits.
                waitUntil("the file in " + name, () -> !im.messages(inGroup.getConversationId()).isEmpty());
                // each group's file page loads its first page
                assertEquals(1, files.getFileDentryListNet(null, 20, null, type, gid).size());
                // Recorded.
                gids.add(gid);
            }
            // The first group's stored files are still one.
            assertEquals(1, files.getFileDentryAllListLocal(type, gids.get(0)).size());
        } finally {
            content.stop();
        }
    }

    @Test
    public void aUrlDownloadWhoseDispositionHasAParameterAfterTheNameIsSavedUnderTheName() throws Exception {
        ContentServer content = ContentServer.start();
        try {
            // A parameter after the quoted name.
            MapScriptable download = downloadOfAnUploadedReport(content, "attachment; filename=\"report.txt\"; size=10");
            Activity page = Robolectric.buildActivity(Activity.class).setup().get();
            // Triggered.
            AppFactory.instance().triggerEvent(page, "im_web_url_download_event_name", download);
            final String url = content.baseUrl() + "download?path=/files/report.txt";
            // Waits.
            waitUntil("the file downloaded", () -> DownloadManager.INSTANCE.getDownloadedFile(page, url) != null);
            File saved = DownloadManager.INSTANCE.getDownloadedFile(page, url);
            // Saved under report.txt.
            assertEquals("report.txt", saved.getName());
            // Removed.
            saved.delete();
        } finally {
            content.stop();
        }
    }

    @Test
    public void theTimeDividerCountsTheWeeksBetweenTwoDecemberDaysWhenTheLaterIsInTheNewYearsWeek() throws Exception {
        // A calendar.
        java.util.Calendar day = java.util.Calendar.getInstance();
        // Cleared so only the set fields count.
        day.clear();
        day.set(2026, java.util.Calendar.DECEMBER, 1, 12, 0);
        // The first day at noon.
        long first = day.getTimeInMillis();
        // 28 days later at noon.
        day.set(java.util.Calendar.DAY_OF_MONTH, 29);
        // The week kind and a count of 4 (28 days / 7).
        assertEquals(Arrays.toString(new int[]{TimeUtils.TIME_DIVIDER.TIME_DIVIDER_WEEK.getValue(), 4}),
                Arrays.toString(TimeUtils.getTimeDivider(first, day.getTimeInMillis())));
    }

    @Test
    public void theMemberPageOfAGroupThatCannotBeFoundSaysTheLoadFailed() throws Exception {
        signIn("ann", users.add("ann", "Ann Wu"));
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // A group id never created in this test.
        GroupMemberAtActivity.startActivity(home, 404404L, 1);
        ActivityController<GroupMemberAtActivity> shown = Robolectric.buildActivity(GroupMemberAtActivity.class,
                Shadows.shadowOf(home).getNextStartedActivityForResult().intent).setup();
        final String failed = shown.get().getString(R.string.im_chat_fetch_group_detail_failed);
        // The toast says the load failed.
        waitUntil("the failure told", () -> failed.equals(ShadowToast.getTextOfLatestToast()));
        shown.pause().stop().destroy();
    }

    @Test
    public void aDeviceWithoutATelephonyIdGetsTheNoIdMarkNotTheHashOfNull() throws Exception {
        // Cleared so getDeviceID computes afresh.
        CommonUtils.mDevicesID = null;
        try {
            // NO_DEVICES_ID.
            assertEquals("NO_DEVICES_ID", CommonUtils.getDeviceID(RuntimeEnvironment.getApplication()));
        } finally {
            // Cleared again.
            CommonUtils.mDevicesID = null;
        }
    }

    @Test
    public void aKeyEqualToOneOfTheNamesIsAnExactMatchThoughALaterNameOnlyContainsIt() throws Exception {
        // "Bob" equals the key ignoring case, "Jimbob" only contains it; the match stays
        // COMPLETELY.
        assertEquals(MatchTypes.COMPLETELY, new MatchPattern("bob").compare("Bob").compare("Jimbob").match());
    }

    @Test
    public void aShapeSetOnAPictureViewAlreadyLaidOutCutsThePictureToIt() throws Exception {
        // A picture view.
        MaskShapImageView picture = new MaskShapImageView(RuntimeEnvironment.getApplication());
        // Red.
        picture.setImageDrawable(new ColorDrawable(Color.RED));
        picture.measure(View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
        // Laid out at 40×40.
        picture.layout(0, 0, 40, 40);
        // laid out with no shape, which lets nothing through; then a shape covering the whole view
        picture.setShapeImageResource(android.R.color.black);
        Bitmap drawn = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        // Drawn after the shape is set.
        picture.draw(new Canvas(drawn));
        // Red at the centre.
        assertEquals(Color.RED, drawn.getPixel(20, 20));
    }
}
