package com.nd.smartcan.appfactory;

import java.lang.reflect.Field;

/**
 * Test support: the Application of each test initialises the AppFactory singleton; dropping it
 * after a test lets the next test's Application build a fresh one on its own context.
 */
public final class AppFactoryReset {

    private AppFactoryReset() {
    }

    public static void reset() {
        try {
            Field field = AppFactory.class.getDeclaredField("mManager");
            field.setAccessible(true);
            field.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
