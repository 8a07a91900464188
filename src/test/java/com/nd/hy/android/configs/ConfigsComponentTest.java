package com.nd.hy.android.configs;

import com.nd.smartcan.appfactory.AppFactoryReset;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/**
 * The hyframe configs component, started by the app from its config, hands the app key of its
 * build properties to ElearningConfigs.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigsComponentTest {

    @After
    public void tearDown() {
        AppFactoryReset.reset();
    }

    @Test
    public void theConfiguredAppKeyReachesElearningConfigs() {
        RuntimeEnvironment.getApplication();
        assertEquals("elearning-demo-app-key", ElearningConfigs.getAppKey());
    }
}
