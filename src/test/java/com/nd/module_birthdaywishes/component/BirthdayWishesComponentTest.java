package com.nd.module_birthdaywishes.component;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.nd.module_birthdaywishes.common.constant.BirthdayWishesConstant;
import com.nd.module_birthdaywishes.controller.common.BirthdayWishesFactory;
import com.nd.module_birthdaywishes.controller.operator.BirthdayWishesOperator;
import com.nd.module_birthdaywishes.model.BirthdayWishesBless;
import com.nd.module_birthdaywishes.model.BirthdayWishesBlessLogs;
import com.nd.module_birthdaywishes.model.BirthdayWishesUsers;
import com.nd.module_birthdaywishes.stubserver.BirthdayServer;
import com.nd.module_birthdaywishes.view.activity.BirthdayWishesBlessListActivity;
import com.nd.module_birthdaywishes.view.activity.BirthdayWishesUsersActivity;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.AppFactoryReset;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;
import com.nd.smartcan.stubserver.SignIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * BirthdayWishesComponent (com.nd.social.birthdaywishes, registered from the app config): its
 * pages and events, and the bless rules through the module's own request code against the
 * stand-in service its service setting points at.
 */
@RunWith(RobolectricTestRunner.class)
public class BirthdayWishesComponentTest {

    private BirthdayServer server;
    private SignIn signIn;

    private BirthdayWishesComponent component;

    @Before
    public void setUp() throws Exception {
        signIn = SignIn.start();
        server = BirthdayServer.start(0);
        // the component's PROPERTY_BASE_URL service setting is ${BirthdayWishesBaseUrl}
        GlobalHttpConfig.bindArgument("BirthdayWishesBaseUrl", server.getBaseUrl());
        component = (BirthdayWishesComponent) AppFactory.instance().getComponent("com.nd.social.birthdaywishes");
    }

    @After
    public void tearDown() throws Exception {
        GlobalHttpConfig.unBindArgument("BirthdayWishesBaseUrl");
        server.stop();
        signIn.stop();
        AppFactoryReset.reset();
    }

    @Test
    public void pagesOpenTheirActivities() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppFactory.instance().goPage(activity, "cmp://com.nd.social.birthdaywishes/birthdaywishes_users");
        assertEquals(BirthdayWishesUsersActivity.class.getName(),
                Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(BirthdayWishesBlessListActivity.class.getName(), component.getPage(activity,
                new PageUri("cmp://com.nd.social.birthdaywishes/BIRTHDAYWISHES_BLESS_LIST")).getClassName());
        assertNull(component.getPage(activity, new PageUri("cmp://com.nd.social.birthdaywishes/other")));
    }

    @Test
    public void eventsOpenPagesAndBroadcastTheFlowerRefresh() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        component.receiveEvent(activity, "gotoBirthdayWishesBlessListPage", new MapScriptable());
        assertEquals(BirthdayWishesBlessListActivity.class.getName(),
                Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        final String[] got = new String[1];
        LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                got[0] = intent.getStringExtra(BirthdayWishesConstant.BIRTHDAYWISHES_COMPLETE.EXTRA_UID);
            }
        }, new IntentFilter(BirthdayWishesConstant.BIRTHDAYWISHES_COMPLETE.ACTION_REFRESH_FLOWER_COMPLETE));
        MapScriptable param = new MapScriptable();
        param.put(BirthdayWishesConstant.BIRTHDAYWISHES_COMPLETE.EXTRA_UID, 42L);
        // the component registers itself for this event at start
        AppFactory.instance().triggerEvent(activity, "f_refresh_flower_receive_count", param);
        // local broadcasts are delivered through the main looper
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals("42", got[0]);
    }

    @Test
    public void aUserBlessesOncePerDayAndTheLogsPageByYear() throws Exception {
        String today = new SimpleDateFormat("MM-dd").format(new Date());
        String star = String.valueOf(signIn.add("star"));
        String ann = String.valueOf(signIn.signIn("ann"));
        server.addUser(star, "Star", "Dev", today);
        server.addUser(ann, "Ann", "Dev", "01-01".equals(today) ? "01-02" : "01-01");
        BirthdayWishesOperator op = BirthdayWishesFactory.instance.getTaskBirthdayOperator();

        BirthdayWishesUsers users = op.getBirthdayUsers();
        assertEquals(1, users.getItems().size());
        assertFalse(users.getItems().get(0).getBless_info().isBlessed());

        BirthdayWishesBless bless = op.doBirthdayWishesBless(star);
        assertEquals("1", bless.getBless_count());
        assertTrue(op.getBirthdayWishesBlessInfo(star).isBlessed());
        try {
            op.doBirthdayWishesBless(star);
            fail("a second bless on the same day is refused");
        } catch (ResourceException e) {
            assertEquals("IMB/HAS_BLESSED", e.getExtraErrorInfo().getCode());
        }

        int year = Calendar.getInstance().get(Calendar.YEAR);
        BirthdayWishesBlessLogs logs = op.getBirthdayWishesBlessLogs(star, year, 0, 20);
        assertEquals(1, logs.getTotal());
        assertEquals("Ann", logs.getItems().get(0).getReal_name());
        assertFalse(op.getBirthdayWishesBlessLogs(star, year - 1, 0, 20).isAvailable());
        assertEquals(1, op.getBirthdayWishesHistory(star).getItems().get(0).getBless_count());
    }
}
