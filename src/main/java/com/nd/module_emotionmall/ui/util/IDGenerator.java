package com.nd.module_emotionmall.ui.util;

import java.util.UUID;

/**
 * Row ids of the module's tables.
 */
public final class IDGenerator {

    private IDGenerator() {
    }

    /** A new random GUID, e.g. "3f2b...-..." (36 characters). */
    public static String generateGUID() {
        return UUID.randomUUID().toString();
    }
}
