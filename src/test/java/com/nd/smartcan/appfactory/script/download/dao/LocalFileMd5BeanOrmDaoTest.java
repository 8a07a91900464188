/*
 * Checks the light-app md5 records through LocalFileMd5BeanOrmDao's static methods on the frame's
 * ORM database, which is initialised per test and released after. It also checks that OrmHandler
 * keeps a database opened by a custom path apart from the default one. Here a record is keyed by
 * namespace, name and filename.
 */
package com.nd.smartcan.appfactory.script.download.dao;

import com.nd.smartcan.frame.orm.OrmHandler;
import com.nd.smartcan.frame.util.AppContextUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

/**
 * The light-app md5 records are stored in the frame's ORM database: a new file is inserted, a
 * changed md5 updates the same row.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalFileMd5BeanOrmDaoTest {

    @Before
    public void setUp() {
        AppContextUtils.init(RuntimeEnvironment.getApplication());
        OrmHandler.initialize(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        OrmHandler.releaseResource();
    }

    @Test
    public void aChangedMd5UpdatesTheStoredRecord() {
        // A fresh database holds no record for the key, so the first InsertOrUpdate below inserts.
        assertNull(LocalFileMd5BeanOrmDao.getSingleFileInfo("com.nd", "app", "index.html"));

        LocalFileMd5BeanOrmDao.InsertOrUpdate(Collections.singletonList(bean("aaa")));
        LocalFileMd5Bean first = LocalFileMd5BeanOrmDao.getSingleFileInfo("com.nd", "app", "index.html");
        assertEquals("aaa", first.getMd5());

        LocalFileMd5BeanOrmDao.InsertOrUpdate(Collections.singletonList(bean("bbb")));
        LocalFileMd5Bean second = LocalFileMd5BeanOrmDao.getSingleFileInfo("com.nd", "app", "index.html");
        assertEquals("bbb", second.getMd5());
        // An equal id shows the second call updated the existing row rather than adding one.
        assertEquals(first.getId(), second.getId());
    }

    @Test
    public void aCustomPathGetsItsOwnDatabaseBesideTheDefaultOne() {
        String path = new File(RuntimeEnvironment.getApplication().getFilesDir(), "custom.db").getPath();
        // The custom database is opened beside the default one from setUp. It is released on its
        // own in finally, so the default one stays for tearDown.
        OrmHandler.initialize(RuntimeEnvironment.getApplication(), path);
        try {
            assertEquals(path, OrmHandler.getOrmDatabaseHelper(path).getWritableDatabase().getPath());
            // The default helper still points at a different file.
            assertNotEquals(path, OrmHandler.getOrmDatabaseHelper().getWritableDatabase().getPath());
        } finally {
            OrmHandler.releaseResource(path);
        }
    }

    private static LocalFileMd5Bean bean(String md5) {
        LocalFileMd5Bean bean = new LocalFileMd5Bean();
        bean.setNamespace("com.nd");
        bean.setName("app");
        bean.setFilename("index.html");
        bean.setMd5(md5);
        return bean;
    }
}
