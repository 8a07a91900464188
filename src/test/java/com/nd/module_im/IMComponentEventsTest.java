package com.nd.module_im;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.nd.module_im.im.activity.ChatActivity;
import com.nd.smartcan.content.CsManager;
import com.nd.smartcan.stubserver.ContentServer;

import com.nd.sdp.core.CoreService;
import com.nd.sdp.core.aidl.ICoreLayerOperator;
import com.nd.sdp.im.stubserver.ImServer;
import com.nd.sdp.im.transportlayer.crossprocess.BundleFieldConst;
import com.nd.sdp.im.transportlayer.crossprocess.operation.OperationCode;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.AppFactoryConfig;
import com.nd.smartcan.appfactory.AppFactoryReset;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ComponentManager;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.defaultfactorybusiness.SystemEventCom;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;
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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import nd.sdp.android.im.contact.tool.ContactDbUtil;
import nd.sdp.android.im.core.IMSDKGlobalVariable;
import nd.sdp.android.im.core.crossprocess.operation.BaseOperation;
import nd.sdp.android.im.core.orm.IMDbUtils;
import nd.sdp.android.im.notifyservice.NotifyService;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.enumConst.GroupJoinRequestPolicy;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.IMConnectionStatus;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;
import nd.sdp.android.im.sdk.im.message.MessageFactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

/**
 * The events other components send to the chat component (com.nd.social.im), from the app's start
 * against the IM server stand-in, signed in as IMComponentTest does it.
 */
@RunWith(RobolectricTestRunner.class)
public class IMComponentEventsTest {

    private SignIn users;
    private ImServer im;
    private ServiceController<CoreService> core;
    private ServiceController<NotifyService> notify;
    private final Set<Long> signedIn = new HashSet<Long>();

    @Before
    public void setUp() throws Exception {
        users = SignIn.start();
        im = new ImServer();
        GlobalHttpConfig.bindArgument("ImHost", im.getHost());
        GlobalHttpConfig.bindArgument("ImPort", im.getPort());
        GlobalHttpConfig.bindArgument("ImBaseUrl", im.getHttpUrl());
        Application app = RuntimeEnvironment.getApplication();
        core = Robolectric.buildService(CoreService.class).create();
        notify = Robolectric.buildService(NotifyService.class).create();
        Shadows.shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, CoreService.class),
                core.get().onBind(new Intent(app, CoreService.class)));
        // the app starts with its servers' settings bound
        AppFactoryReset.reset();
        AppFactory.instance().init(new AppFactoryConfig.Builder(app).build());
    }

    @After
    public void tearDown() throws Exception {
        // signed out as the app does it (its logout event), the connection closed
        ((SystemEventCom) AppFactory.instance().getComponent("KEY_APP_FACTORY_SystemEventCom_ID"))
                .sentLogOutEvent(RuntimeEnvironment.getApplication(), new MapScriptable());
        waitUntil("the connection to close", () -> im.onlineUids().isEmpty()
                && ICoreLayerOperator.Stub.asInterface(core.get().onBind(null)).getConnectionStatus() == 4);
        // the SDK keeps its core operator (on this test's application) and the users' databases
        // (the next test's users have the same uids): the next test starts without them
        final Object operator = _IMManager.instance.getCoreOperator();
        waitUntil("the bind watcher to end", () -> ReflectionHelpers.getField(operator, "mCheckBindSub") == null);
        ReflectionHelpers.setField(_IMManager.instance, "mCoreOperator", null);
        for (long uid : signedIn) {
            IMSDKGlobalVariable.setUid(uid);
            IMDbUtils.createDefaultIM();
            IMDbUtils.close();
            IMSDKGlobalVariable.getContext().deleteDatabase(IMSDKGlobalVariable.getDefaultDbName());
            ContactDbUtil.createDbUtil(RuntimeEnvironment.getApplication()).close();
            IMSDKGlobalVariable.getContext().deleteDatabase(ContactDbUtil.TABLE_NAME + uid);
        }
        GlobalHttpConfig.unBindArgument("ImHost");
        GlobalHttpConfig.unBindArgument("ImPort");
        GlobalHttpConfig.unBindArgument("ImBaseUrl");
        core.destroy();
        im.stop();
        users.stop();
        AppFactoryReset.reset();
    }

    /** Hands each service request made so far to its service, as Android would. */
    private void pump() {
        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        Intent next;
        while ((next = Shadows.shadowOf(app).getNextStartedService()) != null) {
            if (BaseOperation.CoreService_Action.equals(next.getAction()) || next.getComponent() != null
                    && CoreService.class.getName().equals(next.getComponent().getClassName())) {
                Bundle extras = next.getExtras();
                if (extras != null && extras.getInt(BundleFieldConst.CODE) == OperationCode.StartIM) {
                    next.putExtra("ENCRYPT", false);
                }
                core.withIntent(next).startCommand(0, 1);
            } else if ("com.nd.sdp.im.notify".equals(next.getAction())) {
                notify.withIntent(next).startCommand(0, 1);
            }
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
    }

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

    /** Signs the user in as the sign-in page does (its login event to the components); IM connects. */
    private void signIn(String name, final long uid) throws Exception {
        signedIn.add(uid);
        users.as(name);
        MapScriptable login = new MapScriptable();
        login.put("uid", uid);
        ((SystemEventCom) AppFactory.instance().getComponent("KEY_APP_FACTORY_SystemEventCom_ID"))
                .sentLoginEvent(RuntimeEnvironment.getApplication(), login);
        waitUntil(name + "'s connection", () -> im.onlineUids().contains(String.valueOf(uid)));
    }

    /** The bodies of the texts among the conversation's messages (not its typing notes). */
    private static List<String> texts(List<String> messages) {
        List<String> out = new ArrayList<String>();
        for (String m : messages) {
            if (m.startsWith("Content-Type:text/plain")) {
                out.add(m.substring(m.indexOf("\r\n\r\n") + 4));
            }
        }
        return out;
    }

    /** The parameters of the events the component sends to another component, as it receives them. */
    private static List<MapScriptable> received(final String event) {
        final List<MapScriptable> results = Collections.synchronizedList(new ArrayList<MapScriptable>());
        ((ComponentManager) AppFactory.instance().getProtocol("cmp")).registerComponent("test." + event, new ComponentBase() {
            @Override public void onInit() { }
            @Override public void onDestroy() { }
            @Override public PageWrapper getPage(Context c, PageUri pageUri) { return null; }
            @Override public void goPage(Context c, PageUri pageUri) { }
            @Override public void goPageForResult(PageUri pageUri, ICallBackListener l) { }

            @Override
            protected MapScriptable receiveEvent(Context c, String method, MapScriptable param) {
                if (method.equals(event)) {
                    results.add(param);
                }
                return null;
            }
        });
        AppFactory.instance().registerEvent(RuntimeEnvironment.getApplication(), event, "test." + event, event);
        return results;
    }

    @Test
    public void aTextSentFromAnotherModuleReachesTheOtherUserNotAnUnknownKind() throws Exception {
        final String ann = String.valueOf(users.add("ann"));
        final String bob = String.valueOf(users.add("bob"));
        signIn("ann", Long.parseLong(ann));
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        for (String message : new String[]{"{\"content_type\":\"NOTE\",\"content\":{\"text\":\"odd\"}}",
                "{\"content_type\":\"TEXT\",\"content\":{\"text\":\"from the news\"}}"}) {
            MapScriptable send = new MapScriptable();
            send.put("type", 1);
            send.put("URI", bob);
            send.put("message", "[" + message + "]");
            AppFactory.instance().triggerEvent(page, "event_ims_message_post", send);
        }
        final IConversation toBob = MessageEntity.PERSON.getConversation(bob);
        waitUntil("the text on the server", () -> toBob.getConversationId() != null
                && !texts(im.messages(toBob.getConversationId())).isEmpty());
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
        final List<MapScriptable> states = received("im_event_query_connect_status_result");
        AppFactory.instance().triggerEvent(page, "im_event_query_connect_status_request", new MapScriptable());
        waitUntil("the state", () -> !states.isEmpty());
        assertEquals(2, states.get(0).get("status"));

        final List<MapScriptable> results = received("im_event_check_conversation_member_result");

        // a chat with bob, then a group with bob: bob is in each, cal in neither
        final IConversation toBob = MessageEntity.PERSON.getConversation(bob);
        toBob.sendMessage(nd.sdp.android.im.sdk.im.message.MessageFactory.createTextMessage("hi"));
        waitUntil("the chat's id", () -> toBob.getConversationId() != null);
        Group group = _IMManager.instance.getMyGroups().createGroup("team", "",
                GroupJoinRequestPolicy.AUTOMATIC_GRANT, Arrays.asList(bob));
        List<Object> answers = new ArrayList<Object>();
        for (String convid : new String[]{toBob.getConversationId(), group.getConvid()}) {
            for (String uid : new String[]{bob, cal}) {
                final int asked = results.size() + 1;
                MapScriptable ask = new MapScriptable();
                ask.put("conversationId", convid);
                ask.put("uid", uid);
                AppFactory.instance().triggerEvent(page, "im_event_check_conversation_member_request", ask);
                waitUntil("the answer", () -> results.size() == asked);
                MapScriptable answer = results.get(asked - 1);
                assertEquals(Arrays.asList(convid, uid), Arrays.asList(answer.get("conversationId"), answer.get("uid")));
                answers.add(answer.get("check"));
            }
        }
        assertEquals(Arrays.<Object>asList(true, false, true, false), answers);
    }

    @Test
    public void aFontSizeChosenOnItsPageIsToldToOtherComponentsAndReachesTheChatPage() throws Exception {
        ContentServer content = ContentServer.start();
        CsManager.setContentBaseUrl(content.baseUrl());
        try {
            final String ann = String.valueOf(users.add("ann"));
            final String bob = String.valueOf(users.add("bob"));
            signIn("ann", Long.parseLong(ann));
            File notes = new File(RuntimeEnvironment.getApplication().getFilesDir(), "notes.txt");
            Files.write(notes.toPath(), "meeting at ten".getBytes("UTF-8"));
            final IConversation toBob = MessageEntity.PERSON.getConversation(bob);
            toBob.sendMessage(MessageFactory.createFileMessage(notes.getPath()));
            waitUntil("the file on the server", () -> toBob.getConversationId() != null
                    && !im.messages(toBob.getConversationId()).isEmpty());
            final List<MapScriptable> changes = received("fontSizeChanged");

            // the largest size chosen on the font size page
            Activity home = Robolectric.buildActivity(Activity.class).setup().get();
            AppFactory.instance().goPage(home, "cmp://com.nd.social.im/font_size_setting");
            Activity setting = Robolectric.buildActivity(Activity.class.getClassLoader()
                    .loadClass(Shadows.shadowOf(home).getNextStartedActivity().getComponent().getClassName())
                    .asSubclass(Activity.class), null).setup().get();
            SeekBar bar = (SeekBar) setting.findViewById(R.id.sb_section_seekbar);
            SeekBar.OnSeekBarChangeListener drag = Shadows.shadowOf(bar).getOnSeekBarChangeListener();
            drag.onProgressChanged(bar, bar.getMax(), true);
            drag.onStopTrackingTouch(bar);
            waitUntil("the change told", () -> !changes.isEmpty());
            assertEquals(R.style.FontStyle_XXLarge, changes.get(0).get("currentFontStyle"));

            // the chat page shows the file's name on one line at that size
            Activity home2 = Robolectric.buildActivity(Activity.class).setup().get();
            AppFactory.instance().goPage(home2, "cmp://com.nd.social.im/chat?id=" + bob);
            final Activity chat = Robolectric.buildActivity(ChatActivity.class,
                    Shadows.shadowOf(home2).getNextStartedActivity()).setup().get();
            final RecyclerView messages = (RecyclerView) chat.findViewById(R.id.list);
            waitUntil("the file shown", () -> fileName(messages) != null);
            assertEquals(1, fileName(messages).getMaxLines());
        } finally {
            content.stop();
        }
    }

    private static TextView fileName(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        for (int i = 0; i < list.getChildCount(); i++) {
            View name = list.getChildAt(i).findViewById(R.id.tv_file_name);
            if (name != null) {
                return (TextView) name;
            }
        }
        return null;
    }
}
