/*
 * Runs ActTempActivity against a local ActivityServer whose URL is bound as the "ActivityBaseUrl"
 * argument for the test's duration. The single test opens the tips dialog from a button, checks
 * its title, single custom child, hidden left button and close label, closes it and checks that
 * the fragment is gone; it then taps the map button and builds the started ActGdMapActivity to
 * check that its content view is a MapView.
 */
package com.nd.sdf.activityui;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps2d.MapView;
import com.nd.sdf.activityui.ui.activity.ActGdMapActivity;
import com.nd.sdf.activityui.ui.activity.ActTempActivity;
import com.nd.sdf.activityui.ui.fragment.ActTipsDialog;
import com.nd.sdf.stubserver.ActivityServer;
import com.nd.smartcan.appfactory.AppFactoryReset;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * ActTempActivity opened: its "signed in" tips dialog is styled and answered through the dialog's
 * interface and closes from its button; its map button opens the map screen on the map stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ActTempActivityTest {

    private ActivityServer server;

    @Before
    public void setUp() throws Exception {
        server = ActivityServer.start(0);
        // The argument is bound before any page is built, so requests made by the activity go to
        // this server.
        GlobalHttpConfig.bindArgument("ActivityBaseUrl", server.getBaseUrl());
    }

    @After
    public void tearDown() {
        GlobalHttpConfig.unBindArgument("ActivityBaseUrl");
        // The argument is unbound before the server stops, and the app factory is reset last, so
        // no later test sees this test's URL.
        server.stop();
        AppFactoryReset.reset();
    }

    @Test
    public void tipsDialogAnswersThroughItsInterfaceAndTheMapScreenOpens() {
        ActTempActivity page = Robolectric.buildActivity(ActTempActivity.class).setup().get();

        page.findViewById(R.id.btn_call_dialog03).performClick();
        // The dialog is shown through a fragment transaction, so the looper is idled before the
        // fragment is looked up by its tag "confrim".
        shadowOf(Looper.getMainLooper()).idle();
        Fragment dialog = page.getSupportFragmentManager().findFragmentByTag("confrim");
        assertTrue(dialog instanceof ActTipsDialog);
        View shown = dialog.getView();
        assertEquals("签到成功", ((TextView) shown.findViewById(R.id.tv_act_tips_title)).getText().toString());
        // Exactly one custom view is expected inside the dialog's custom container, and the left
        // button must be hidden, which leaves the right button as the dialog's only action.
        assertEquals(1, ((LinearLayout) shown.findViewById(R.id.ll_act_tips_custom)).getChildCount());
        assertEquals(View.GONE, shown.findViewById(R.id.tv_act_tips_left).getVisibility());
        TextView close = (TextView) shown.findViewById(R.id.tv_act_tips_right);
        assertEquals("关闭", close.getText().toString());
        close.performClick();
        // Dismissal also goes through the fragment manager, so the looper is idled again before
        // the tag must no longer resolve.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(page.getSupportFragmentManager().findFragmentByTag("confrim"));

        page.findViewById(R.id.btn_call_map).performClick();
        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals(ActGdMapActivity.class.getName(), started.getComponent().getClassName());
        ActGdMapActivity map = Robolectric.buildActivity(ActGdMapActivity.class, started).setup().get();
        // The first child of the content frame is the view the map activity set as its content,
        // which must be a MapView.
        View content = ((android.view.ViewGroup) map.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(content instanceof MapView);
    }
}
