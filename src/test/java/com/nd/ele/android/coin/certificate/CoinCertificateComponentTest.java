package com.nd.ele.android.coin.certificate;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.nd.ele.android.coin.certificate.data.config.CoinCertificateDataConfig;
import com.nd.ele.android.coin.certificate.main.R;
import com.nd.ele.android.coin.certificate.main.common.CoinCertificateBroadcast;
import com.nd.ele.android.coin.certificate.main.viewpresenter.available.AvailableCoinCertificateActivity;
import com.nd.ele.android.coin.certificate.main.viewpresenter.available.AvailableCoinCertificateDialogFragment;
import com.nd.ele.android.coin.certificate.main.viewpresenter.my.HistoryCoinCertificateActivity;
import com.nd.ele.android.coin.certificate.main.viewpresenter.my.MyCoinCertificateActivity;
import com.nd.ele.android.coin.certificate.main.viewpresenter.sample.SampleCmpActivity;
import com.nd.ele.android.coin.certificate.main.viewpresenter.use.UseConfirmDialogFragment;
import com.nd.ele.android.coin.certificate.stubserver.CoinCertificateServer;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.AppFactoryConfig;
import com.nd.smartcan.appfactory.AppFactoryReset;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.stubserver.SignIn;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * CoinCertificateComponent (com.nd.sdp.component/elearning-coin-certificate, registered from the
 * app config): its pages, opened by their cmp:// addresses, against the stand-in coin certificate
 * service that the component's data config points at, as the signed-in user.
 */
@RunWith(RobolectricTestRunner.class)
public class CoinCertificateComponentTest {

    /** One service for the class: the component builds its service client once per process. */
    private static CoinCertificateServer server;
    /**
     * Started in setUp and stopped in tearDown, so each test signs its users in afresh.
     */
    private SignIn users;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 picks a free port; the real address is read through getBaseUrl.
        server = CoinCertificateServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() throws Exception {
        // a test class run before may have left the app factory on its own application
        if (AppFactory.instance().getApplicationContext() != RuntimeEnvironment.getApplication()) {
            // Rebuilt only when the contexts differ; a factory already on this application is left
            // as it is.
            AppFactoryReset.reset();
            AppFactory.instance().init(new AppFactoryConfig.Builder(RuntimeEnvironment.getApplication()).build());
        }
        // the service address the host app gives the component's data layer
        CoinCertificateDataConfig.setInstance(new CoinCertificateDataConfig.Builder().setBaseUrl(server.getBaseUrl()).build());
        users = SignIn.start();
        // Drops certificates and grants left by an earlier test while keeping the class-wide
        // server, so each list holds only what the test added.
        server.clear();
    }

    @After
    public void tearDown() throws Exception {
        users.stop();
        // After this reset, setUp compares the factory's context with the next application again
        // before deciding to initialise it.
        AppFactoryReset.reset();
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // At most 200 rounds 20 ms apart; the looper is idled before each check so results posted
        // back to the main thread are applied first.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("condition not reached");
    }

    private static <T extends Activity> T open(Activity from, String address, Class<T> page) {
        // The recorded intent must name the expected page class, and the page is built from that
        // same intent so the address's query reaches it.
        AppFactory.instance().goPage(from, address);
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(page.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(page, started).setup().get();
    }

    /** The rows the list shows, each as the texts of the given views joined by "|". */
    private static List<String> rows(final RecyclerView list, int... ids) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A RecyclerView creates no children until measured and laid out, so each poll
                // lays it out at 480x800 before checking the adapter's count.
                list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
                list.layout(0, 0, 480, 800);
                return list.getAdapter().getItemCount() > 0;
            }
        });
        List<String> rows = new ArrayList<String>();
        // Only laid-out children are read, so rows below the 800-pixel height would be missing.
        for (int i = 0; i < list.getChildCount(); i++) {
            StringBuilder row = new StringBuilder();
            for (int id : ids) {
                // A separator goes before every text but the first, so the ids tv_title and
                // tv_status give the title, "|" and the status.
                row.append(row.length() > 0 ? "|" : "").append(((TextView) list.getChildAt(i).findViewById(id)).getText());
            }
            rows.add(row.toString());
        }
        return rows;
    }

    @Test
    public void myPageListsTheUsersUsableCertificatesAndTheHistoryTheRest() throws Exception {
        // signIn makes alice the current user while add only registers bob, so bob's grant must
        // stay off alice's page.
        long alice = users.signIn("alice");
        long bob = users.add("bob");
        String course = server.addCertificate("Course pass", 10, "course", null);
        String any = server.addCertificate("Any pass", 5, null, null);
        // Old pass, added with -1 where the others have a positive number, is expected in the
        // history as past its window.
        String old = server.addCertificate("Old pass", -1, null, null);
        String dead = server.addCertificate("Dead pass", 5, null, null);
        // Invalidated before it is given, Dead pass must land in the history with the invalidated
        // status, not in the usable list.
        server.invalidate(dead);
        server.give(course, alice);
        server.give(any, alice);
        server.give(old, alice);
        server.give(dead, alice);
        server.give(any, bob);

        Activity from = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MyCoinCertificateActivity my = open(from, "cmp://com.nd.sdp.component.elearning-coin-certificate/my",
                MyCoinCertificateActivity.class);
        // Alice's two usable certificates in the order they were added; bob's grant and the two
        // history ones are excluded.
        assertEquals(Arrays.asList("Course pass|可使用", "Any pass|可使用"),
                rows((RecyclerView) my.findViewById(R.id.rv_coin_certificate), R.id.tv_title, R.id.tv_status));

        // the history: what is past its window or invalidated, with why
        my.findViewById(R.id.tv_show_history).performClick();
        // The history link starts the history page, which is built from the recorded intent like
        // the others.
        Intent started = shadowOf(my).getNextStartedActivity();
        assertEquals(HistoryCoinCertificateActivity.class.getName(), started.getComponent().getClassName());
        HistoryCoinCertificateActivity history = Robolectric.buildActivity(HistoryCoinCertificateActivity.class, started).setup().get();
        assertEquals(Arrays.asList("Old pass|已过期", "Dead pass|已失效"),
                rows((RecyclerView) history.findViewById(R.id.rv_coin_certificate), R.id.tv_title, R.id.tv_status));
    }

    @Test
    public void aCertificateChosenOnTheAvailablePageIsUsedOnTheObject() throws Exception {
        long alice = users.signIn("alice");
        String course = server.addCertificate("Course pass", 10, "course", null);
        String train = server.addCertificate("Train pass", 10, "train", null);
        server.give(course, alice);
        server.give(train, alice);
        // Each use-success broadcast is kept; waiting on it below tells when the server call
        // behind the confirm button has finished.
        final List<Intent> used = new ArrayList<Intent>();
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                used.add(intent);
            }
        }, new IntentFilter(CoinCertificateBroadcast.ACTION_USE_COIN_CERTIFICATE_SUCCESS));

        Activity from = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final AvailableCoinCertificateActivity page = open(from,
                "cmp://com.nd.sdp.component.elearning-coin-certificate/available?object_id=c1&object_type=course&object_name=Java",
                AvailableCoinCertificateActivity.class);
        // The list lives in a dialog fragment; idling runs the pending fragment transaction so it
        // can be found by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment available = (DialogFragment) page.getSupportFragmentManager()
                .findFragmentByTag(AvailableCoinCertificateDialogFragment.TAG);
        RecyclerView list = (RecyclerView) available.getDialog().findViewById(R.id.rv_coin_certificate);
        // only what can be used on a course
        assertEquals(Arrays.asList("Course pass"), rows(list, R.id.tv_title));

        // Tapping the only row opens the confirm dialog, whose text names the object_name from the
        // address.
        list.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment confirm = (DialogFragment) page.getSupportFragmentManager().findFragmentByTag(UseConfirmDialogFragment.TAG);
        assertEquals("确定将证件用于“Java”吗？",
                ((TextView) confirm.getDialog().findViewById(R.id.tv_content)).getText().toString());
        // Nothing is recorded before confirmation, so the row tap alone must not use the
        // certificate.
        assertNull(server.usedOn(course, alice));

        confirm.getDialog().findViewById(R.id.tv_sure).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !used.isEmpty();
            }
        });
        // usedOn gives object type, id and name joined by slashes, all taken from the address's
        // query; the train pass stays unused.
        assertEquals("course/c1/Java", server.usedOn(course, alice));
        assertNull(server.usedOn(train, alice));
        // After a successful use the page finishes itself.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return page.isFinishing();
            }
        });
    }

    @Test
    public void theSamplePagesAddressButtonOpensTheAvailablePageOnTheSampleObject() throws Exception {
        long alice = users.signIn("alice");
        server.give(server.addCertificate("Train pass", 10, "train", null), alice);

        // Resolving the page without starting it gives the intent the sample activity is built
        // from.
        PageWrapper sample = AppFactory.instance().getPage(RuntimeEnvironment.getApplication(),
                new PageUri("cmp://com.nd.sdp.component.elearning-coin-certificate/sample_cmp"));
        Activity from = Robolectric.buildActivity(SampleCmpActivity.class,
                sample.getIntent(RuntimeEnvironment.getApplication())).setup().get();
        from.findViewById(R.id.tv_goto_available_by_cmp).performClick();
        Intent started = shadowOf(from).getNextStartedActivity();
        AvailableCoinCertificateActivity page = Robolectric.buildActivity(AvailableCoinCertificateActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment available = (DialogFragment) page.getSupportFragmentManager()
                .findFragmentByTag(AvailableCoinCertificateDialogFragment.TAG);
        // the sample object is a train, as the page's direct button gives it
        assertEquals(Arrays.asList("Train pass"),
                rows((RecyclerView) available.getDialog().findViewById(R.id.rv_coin_certificate), R.id.tv_title));
    }
}
