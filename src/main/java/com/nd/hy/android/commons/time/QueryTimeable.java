package com.nd.hy.android.commons.time;

/**
 * Fetches the current server time, in milliseconds since the epoch (may do network work).
 */
public interface QueryTimeable {

    long queryTime();
}
