package com.nd.smartcan.appfactory.defaultfactorybusiness;

import com.nd.android.smartcan.datacollection.DataCollection;
import com.nd.android.smartcan.datacollection.DataCollectionHandler;
import com.nd.smartcan.content.dao.EventBeanOrmDao;
import com.nd.smartcan.content.model.EventBean;
import com.nd.smartcan.frame.orm.OrmHandler;
import com.nd.smartcan.frame.util.AppContextUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * Timings traced under "appFactoryPerformance" are stored by the performance store with its
 * session tag, up to the stop marker; nothing after the marker is stored.
 */
@RunWith(RobolectricTestRunner.class)
public class PerformanceEventSaveTest {

    private static final String TRACE = "appFactoryPerformance";

    @Before
    public void setUp() {
        AppContextUtils.init(RuntimeEnvironment.getApplication());
        OrmHandler.initialize(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        DataCollectionHandler.removeEventSave(TRACE);
        OrmHandler.releaseResource();
    }

    @Test
    public void tracedTimingsAreStoredUntilTheStopMarker() throws Exception {
        PerformanceEventSave save = new PerformanceEventSave(RuntimeEnvironment.getApplication());
        DataCollectionHandler.addEventSave(TRACE, save);

        DataCollection.stopMethodTracing(null, TRACE, "app_life_timetab_onCreate", "120");
        DataCollection.stopMethodTracing(null, TRACE, "app_life_timetab_onResume", "35");
        DataCollection.stopMethodTracing(null, TRACE, "not_save_tag", "");
        DataCollection.stopMethodTracing(null, TRACE, "app_life_timetab_late", "1");
        DataCollection.stopAllMethodTracing();

        List<EventBean> stored = waitForRows(2);
        assertEquals(2, stored.size());
        assertEquals("app_life_timetab_onCreate", stored.get(0).getEventName());
        assertEquals("120", stored.get(0).getExtendInfo());
        assertEquals(save.getCurrentTag(), stored.get(1).getUa());

        // after the marker the store keeps nothing more
        DataCollection.stopMethodTracing(null, TRACE, "app_life_timetab_after", "2");
        DataCollection.stopAllMethodTracing();
        Thread.sleep(300);
        assertEquals(2, new EventBeanOrmDao().query("traceName", TRACE).size());
    }

    private static List<EventBean> waitForRows(int count) throws InterruptedException {
        List<EventBean> rows = null;
        for (int i = 0; i < 50; i++) {
            rows = new EventBeanOrmDao().query("traceName", TRACE);
            if (rows.size() >= count) {
                break;
            }
            Thread.sleep(50);
        }
        return rows;
    }
}
