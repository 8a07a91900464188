/*
 * Runs a JDK HttpServer on a free loopback port that logs every request URI and answers every
 * request with the same two org nodes. It binds "UCBaseUrl" to that server so that OrgNodeCacheDao
 * sends its requests there. The test calls list with the same arguments three times and counts the
 * logged requests. One request shows a fetch, an unchanged count shows a cache hit, and
 * clearListCache forces a new fetch. tearDown unbinds the URL and stops the server.
 */
package com.nd.smartcan.accountclient.dao;

import com.nd.smartcan.accountclient.core.OrgNode;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;
import com.nd.smartcan.frame.util.AppContextUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * Org node pages come from the UC server once and are then served from the local cache for the
 * cache's lifetime; the page number becomes the offset of the request.
 */
@RunWith(RobolectricTestRunner.class)
public class OrgNodeCacheDaoTest {

    private HttpServer mServer;
    /**
     * Synchronized because the handler adds entries on the server's thread while the test reads
     * the list.
     */
    private final List<String> mRequests = Collections.synchronizedList(new ArrayList<String>());

    @Before
    public void setUp() throws IOException {
        AppContextUtils.init(RuntimeEnvironment.getApplication());
        // Port 0 lets the system choose a free port; it is read back through getAddress for the
        // base URL.
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                mRequests.add(exchange.getRequestURI().toString());
                // Every path gets the same body, so only the request count tells a fetch from a
                // cache hit.
                byte[] bytes = ("{\"items\":[{\"org_id\":5,\"node_id\":11,\"node_name\":\"north\"},"
                        + "{\"org_id\":5,\"node_id\":12,\"node_name\":\"south\"}]}").getBytes("UTF-8");
                exchange.getResponseHeaders().add("Content-Type", "application/json");
                // The length is the byte count of the UTF-8 body, which the header must match.
                exchange.sendResponseHeaders(200, bytes.length);
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                out.close();
            }
        });
        mServer.start();
        // The DAO's "${UCBaseUrl}" templates now resolve to this server under /v0.93/.
        GlobalHttpConfig.bindArgument("UCBaseUrl", "http://127.0.0.1:" + mServer.getAddress().getPort() + "/v0.93/");
    }

    @After
    public void tearDown() {
        GlobalHttpConfig.unBindArgument("UCBaseUrl");
        mServer.stop(0);
    }

    @Test
    public void aPageIsFetchedOnceThenServedFromTheCache() throws Exception {
        // The arguments are org 5, node 10, limit 20 and page 2. The offset is 20 × 2 = 40, as the
        // expected URI shows.
        List<OrgNode> first = new OrgNodeCacheDao().list(5, 10, 20, 2);
        assertEquals(2, first.size());
        assertEquals("north", first.get(0).getNodeName());
        assertEquals(Collections.singletonList(
                "/v0.93/organizations/5/orgnodes/10/childnodeamounts?$offset=40&$limit=20"), mRequests);

        // A new DAO instance is still served from the cache, so the request count stays at 1.
        List<OrgNode> again = new OrgNodeCacheDao().list(5, 10, 20, 2);
        assertEquals(12, again.get(1).getNodeId());
        assertEquals(1, mRequests.size());

        // Clearing the list cache makes the same call fetch again, giving 2 requests.
        new OrgNodeCacheDao().clearListCache();
        new OrgNodeCacheDao().list(5, 10, 20, 2);
        assertEquals(2, mRequests.size());
    }
}
