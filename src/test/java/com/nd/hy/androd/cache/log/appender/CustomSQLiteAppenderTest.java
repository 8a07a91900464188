/*
 * Runs CustomSQLiteAppender under Robolectric against a real DBFlow table. Each test starts from
 * an emptied DbDataBean table. It then logs JSON-encoded CacheDataBean lines through the root
 * logger and polls the table until it holds the expected number of rows. The database work may
 * finish off the test thread, so awaitRows drains the main looper and queries again rather than
 * reading once. The appender is attached inside each test and detached by name in tearDown, so it
 * does not stay on the root logger for the next test.
 */
package com.nd.hy.androd.cache.log.appender;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.nd.hy.androd.cache.log.model.CacheDataBean;
import com.nd.hy.androd.cache.log.model.DbDataBean;
import com.nd.hy.androd.cache.log.model.DbDataBean_Table;
import com.nd.hy.androd.cache.log.utils.CommonUtil;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.logger.core.Logger;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.Delete;
import com.raizlabs.android.dbflow.sql.language.Select;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The cache log: lines logged as the cache manager writes them land in DbDataBean's table through
 * CustomSQLiteAppender and read back; rows older than keepDay days go on activation, and on Wi-Fi
 * the rows past the report threshold are reported and deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomSQLiteAppenderTest {

    /**
     * Built fresh for each test and named CACHE_SQLITE. tearDown removes it from the root logger
     * by that name, so the two names must match.
     */
    private CustomSQLiteAppender mAppender;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        AppContextUtil.init(context);
        // DBFlow has to be initialised before the Delete below touches DbDataBean's table.
        FlowManager.init(new FlowConfig.Builder(context).build());
        Logger.init(context);
        // Empties the table so that every row count asserted later starts from zero.
        Delete.table(DbDataBean.class);
        mAppender = new CustomSQLiteAppender();
        mAppender.setName("CACHE_SQLITE");
    }

    @After
    public void tearDown() {
        Logger.getRootLogger().removeAppender("CACHE_SQLITE");
    }

    @Test
    public void loggedLinesAreStoredAndOldOnesDroppedOnActivation() throws Exception {
        DbDataBean old = new DbDataBean();
        // Three days back: 3 * 24 * 3600 * 1000 = 259,200,000 ms. The test expects activateHandler
        // to remove a row this old.
        old.setLogTime(System.currentTimeMillis() - 3 * 24 * 3600 * 1000L);
        old.save();
        // Activated before the appender is attached, so awaitRows(0) shows the old row went on
        // activation and not because of a logged line.
        mAppender.activateHandler();
        awaitRows(0);
        Logger.getRootLogger().addAppender(mAppender);

        log("u1", 2, "{\"event\":\"open\"}");
        List<DbDataBean> rows = awaitRows(1);
        assertEquals("u1", rows.get(0).getUid());
        assertEquals(2, rows.get(0).getLogType());
        assertEquals("{\"event\":\"open\"}", rows.get(0).getLogContent());
    }

    @Test
    public void onWifiTheRowsPastTheThresholdAreReportedAndDeleted() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // A threshold of one: after the first line the table holds one row. The second line pushes
        // the count past the threshold, and on the shadowed Wi-Fi connection the rows are expected
        // to be reported and deleted, leaving zero.
        mAppender.setReportCondition(1);
        Logger.getRootLogger().addAppender(mAppender);

        log("u1", 1, "first");
        awaitRows(1);
        log("u1", 1, "second");
        awaitRows(0);
    }

    private static void log(String uid, int type, String content) {
        CacheDataBean bean = new CacheDataBean();
        bean.setUid(uid);
        bean.setLogType(type);
        bean.setLogContent(content);
        bean.setLogTime(System.currentTimeMillis());
        // The appender receives the bean as a JSON string on the root-named logger. The asserts
        // read uid, type and content back out of the stored row.
        Logger.getLogger("").debug(CommonUtil.objectToJsonStr(bean));
    }

    /**
     * Polls up to 100 times, 50 ms apart (about 5 s), draining the main looper each time. It
     * returns as soon as the row count equals count and otherwise fails with the last count seen.
     * Rows are ordered by ascending id, so index 0 is the oldest.
     */
    private static List<DbDataBean> awaitRows(int count) throws InterruptedException {
        List<DbDataBean> rows = null;
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            rows = new Select().from(DbDataBean.class).orderBy(DbDataBean_Table.id, true).queryList();
            if (rows.size() == count) {
                return rows;
            }
            Thread.sleep(50);
        }
        fail("expected " + count + " log rows, found " + rows.size());
        return rows;
    }
}
