package com.nd.android.mycontact;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.nd.android.mycontact.activity.MyContactActivity;
import com.nd.android.mycontact.inter.OnOrgTreeResultListner;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.appfactory.AppFactoryReset;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;
import com.nd.smartcan.frame.util.AppContextUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Picking a user to send to (as the backpack's send-gift does): OrgTreeManager opens the
 * organization tree with the sender as a limit user; the tree reads the organization's
 * departments and users from the organization service; the sender is refused, another user is
 * reported to the listener.
 */
@RunWith(RobolectricTestRunner.class)
public class MyContactActivityTest {

    private HttpServer mServer;

    @Before
    public void setUp() throws IOException {
        AppContextUtils.init(RuntimeEnvironment.getApplication());
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                String body;
                if (path.endsWith("/orgnodes/0/childnodeamounts")) {
                    body = "{\"items\":[{\"org_id\":5,\"node_id\":11,\"node_name\":\"North\"}]}";
                } else if (path.endsWith("/orgnodes/0/users")) {
                    body = "{\"items\":[{\"user_id\":1,\"nick_name\":\"Alice\"},"
                            + "{\"user_id\":2,\"nick_name\":\"Bob\",\"org_exinfo\":{\"real_name\":\"Bob Li\"}}]}";
                } else if (path.endsWith("/orgnodes/11/users/actions/count")) {
                    body = "{\"count\":1}";
                } else if (path.endsWith("/orgnodes/11/users")) {
                    body = "{\"items\":[{\"user_id\":3,\"nick_name\":\"Carol\"}]}";
                } else {
                    body = "{\"items\":[]}";
                }
                byte[] bytes = body.getBytes("UTF-8");
                exchange.getResponseHeaders().add("Content-Type", "application/json");
                exchange.sendResponseHeaders(200, bytes.length);
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                out.close();
            }
        });
        mServer.start();
        GlobalHttpConfig.bindArgument("UCBaseUrl", "http://127.0.0.1:" + mServer.getAddress().getPort() + "/v0.93/");
    }

    @After
    public void tearDown() {
        OrgTreeManager.getInstance().clear();
        GlobalHttpConfig.unBindArgument("UCBaseUrl");
        mServer.stop(0);
        AppFactoryReset.reset();
    }

    private static void waitFor(ListView list, int rows) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (list.getAdapter().getCount() < rows && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(rows, list.getAdapter().getCount());
    }

    private static void click(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theSenderIsRefusedAndAnotherUserIsReported() throws InterruptedException {
        Context context = RuntimeEnvironment.getApplication();
        final AtomicReference<User> picked = new AtomicReference<>();
        OrgTreeManager.getInstance().openOrgTree(context, new long[]{1}, new OnOrgTreeResultListner() {
            @Override
            public void OnResult(User user) {
                picked.set(user);
            }
        });
        Intent intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(MyContactActivity.class.getName(), intent.getComponent().getClassName());
        assertArrayEquals(new long[]{1}, intent.getLongArrayExtra(OrgTreeManager.LIMIT_USERS));
        // nobody is signed in here: the organization is given instead of the signed-in user's
        intent.putExtra(OrgTreeManager.KEY_ORG_ID, 5L);

        MyContactActivity activity = Robolectric.buildActivity(MyContactActivity.class, intent).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.imx_contact_list);
        // the organization, its department North (1 user), Alice, Bob
        waitFor(list, 4);

        click(list, 2);
        assertNull(picked.get());
        assertNotNull(ShadowToast.getLatestToast());
        assertTrue(!activity.isFinishing());

        click(list, 1);
        waitFor(list, 5);

        click(list, 4);
        assertNotNull(picked.get());
        assertEquals(2, picked.get().getUid());
        assertTrue(activity.isFinishing());
    }
}
