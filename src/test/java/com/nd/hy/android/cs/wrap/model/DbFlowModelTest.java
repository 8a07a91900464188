/*
 * Saves, queries, updates and deletes DBFlow models on the databases registered by the generated
 * holder, which setUp installs before each test. The upload test saves one task and inserts
 * another with a different session. As a result, each query by session, state or task id has
 * exactly one row it may match, and after the delete only the second row is left. The log test
 * saves two rows with different times, deletes by a time cut-off, and reads back by user id.
 */
package com.nd.hy.android.cs.wrap.model;

import com.nd.hy.androd.cache.log.model.DbDataBean;
import com.nd.hy.androd.cache.log.model.DbDataBean_Table;
import com.nd.smartcan.content.model.ExtendUploadData;
import com.raizlabs.android.dbflow.config.EleCsWrapperGeneratedDatabaseHolder;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.Delete;
import com.raizlabs.android.dbflow.sql.language.SQLCondition;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.sql.language.property.Property;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * First-commit DBFlow models (UploadTask and DbDataBean, each through its generated adapter)
 * saved, read back by a condition, updated and deleted on the app's databases.
 */
@RunWith(RobolectricTestRunner.class)
public class DbFlowModelTest {

    @Before
    public void setUp() {
        FlowManager.init(new FlowConfig.Builder(RuntimeEnvironment.getApplication())
                .addDatabaseHolder(EleCsWrapperGeneratedDatabaseHolder.class).build());
    }

    @Test
    public void uploadTaskSavedReadUpdatedAndDeleted() {
        ExtendUploadData data = new ExtendUploadData(null, "docs/a.jpg", null, null, "a.jpg", 0, null);
        UploadTask task = new UploadTask("t1", data, "/sdcard/a.jpg", "o'brien", 0);
        assertFalse(task.exists());
        task.save();
        // A second row, with another session and no upload data, so the queries below must tell
        // the two rows apart.
        new UploadTask("t2", null, "/sdcard/b.jpg", "other", 0).insert();

        // The session value contains a single quote, and the lookup must still return the saved
        // row. The raw Property cast lets eq take the String.
        UploadTask read = new Select().from(UploadTask.class).where(((Property) UploadTask_Table.session).eq("o'brien")).querySingle();
        assertEquals("t1", read.getTaskId());
        assertEquals("docs/a.jpg", read.getExtendUploadData().getFilePath());
        assertEquals("a.jpg", read.getExtendUploadData().getOtherName());

        read.setState(UploadTask.STATE_FINISH);
        read.setDentryId("d1");
        // Saving a row that already exists updates it. The finished query then matches this row
        // only, because the second row stays at state 0.
        read.save();
        List<UploadTask> finished = new Select().from(UploadTask.class).where(UploadTask_Table.mState.is(UploadTask.STATE_FINISH)).queryList();
        assertEquals(1, finished.size());
        assertTrue(finished.get(0).isSuccess());

        read.delete();
        assertFalse(read.exists());
        assertNull(new Select().from(UploadTask.class).where(((Property) UploadTask_Table.mTaskId).eq("t1")).querySingle());
        // Of the two rows, only the one inserted second remains.
        assertEquals(1, new Select().from(UploadTask.class).queryList().size());
    }

    @Test
    public void logRowsGetTheirIdsAndOldOnesAreDeletedByTime() {
        DbDataBean old = bean("u1", 1000L);
        DbDataBean recent = bean("u1", 5000L);
        // Ids are assigned on save and grow with each insert.
        assertTrue(old.getId() > 0);
        assertTrue(recent.getId() > old.getId());

        recent.setLogContent("changed");
        recent.save();
        // The cut-off of 3000 lies between the two times, 1000 and 5000, so only the older row is
        // deleted.
        new Delete().from(DbDataBean.class).where(new SQLCondition[]{DbDataBean_Table.logTime.lessThan(3000L)}).execute();

        List<DbDataBean> rows = new Select().from(DbDataBean.class).where(DbDataBean_Table.uid.is("u1")).queryList();
        assertEquals(1, rows.size());
        // The remaining row is the newer one, holding the content saved after the change.
        assertEquals(recent.getId(), rows.get(0).getId());
        assertEquals("changed", rows.get(0).getLogContent());
    }

    private static DbDataBean bean(String uid, long time) {
        DbDataBean bean = new DbDataBean();
        bean.setUid(uid);
        bean.setLogTime(time);
        bean.setLogContent("line at " + time);
        bean.save();
        return bean;
    }
}
