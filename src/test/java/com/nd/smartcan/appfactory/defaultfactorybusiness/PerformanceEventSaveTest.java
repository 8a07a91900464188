/*
 * Checks PerformanceEventSave as a DataCollection event store under the trace name
 * appFactoryPerformance. Timings reported through stopMethodTracing become EventBean rows in the
 * frame's ORM, tagged in the ua column with the store's current session tag, up to the
 * not_save_tag marker. Rows show up after a delay, so the test polls for them. setUp must
 * initialise the app context and the ORM before the store is made. tearDown removes the store and
 * releases the ORM, so no store stays registered for the next test.
 */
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
        // The store is removed before the ORM it writes through is released.
        DataCollectionHandler.removeEventSave(TRACE);
        OrmHandler.releaseResource();
    }

    @Test
    public void tracedTimingsAreStoredUntilTheStopMarker() throws Exception {
        PerformanceEventSave save = new PerformanceEventSave(RuntimeEnvironment.getApplication());
        DataCollectionHandler.addEventSave(TRACE, save);

        // The fourth argument is the timing value, expected back as the row's extendInfo: here
        // "120" for onCreate.
        DataCollection.stopMethodTracing(null, TRACE, "app_life_timetab_onCreate", "120");
        DataCollection.stopMethodTracing(null, TRACE, "app_life_timetab_onResume", "35");
        // not_save_tag is the stop marker, so the timing traced after it is expected never to be
        // stored.
        DataCollection.stopMethodTracing(null, TRACE, "not_save_tag", "");
        DataCollection.stopMethodTracing(null, TRACE, "app_life_timetab_late", "1");
        DataCollection.stopAllMethodTracing();

        // The wait covers only the two timings before the marker; the late one can't be waited
        // for, because its absence is what is checked.
        List<EventBean> stored = waitForRows(save.getCurrentTag(),
                "app_life_timetab_onCreate", "app_life_timetab_onResume");
        // the app's own start timings, queued under the same trace, may be stored with them
        assertEquals("120", find(stored, "app_life_timetab_onCreate").getExtendInfo());
        assertEquals("35", find(stored, "app_life_timetab_onResume").getExtendInfo());
        assertEquals(null, find(stored, "app_life_timetab_late"));

        // after the marker the store keeps nothing more
        DataCollection.stopMethodTracing(null, TRACE, "app_life_timetab_after", "2");
        DataCollection.stopAllMethodTracing();
        // A fixed pause stands in for polling here, since the expected outcome is a row that never
        // appears.
        Thread.sleep(300);
        assertEquals(null, find(rowsOf(save.getCurrentTag()), "app_life_timetab_after"));
    }

    /**
     * Linear search by event name. It returns null when no row has the name, which the assertions
     * on absent timings rely on.
     */
    private static EventBean find(List<EventBean> rows, String eventName) {
        for (EventBean row : rows) {
            if (eventName.equals(row.getEventName())) {
                return row;
            }
        }
        return null;
    }

    /** The rows of this store's session: the app's own start traces under the same name too. */
    private static List<EventBean> rowsOf(String tag) {
        // Reads every row of the trace name and keeps only those whose ua equals the session tag,
        // leaving out rows of other sessions under the same trace.
        List<EventBean> rows = new java.util.ArrayList<>();
        for (EventBean row : new EventBeanOrmDao().query("traceName", TRACE)) {
            if (tag.equals(row.getUa())) {
                rows.add(row);
            }
        }
        return rows;
    }

    private static List<EventBean> waitForRows(String tag, String... eventNames)
            throws InterruptedException {
        List<EventBean> rows = null;
        // Polls up to 200 times, 50 ms apart, about ten seconds in all. It returns the last rows
        // read even if some names never appeared; the caller's assertions then fail on the missing
        // ones.
        for (int i = 0; i < 200; i++) {
            rows = rowsOf(tag);
            boolean all = true;
            for (String eventName : eventNames) {
                // all stays true only if every requested name is found in this read.
                all &= find(rows, eventName) != null;
            }
            if (all) {
                break;
            }
            Thread.sleep(50);
        }
        return rows;
    }
}
