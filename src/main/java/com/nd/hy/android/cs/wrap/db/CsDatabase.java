/*
 * Name and schema version of the local database; the name is the key later passed to
 * FlowManager.getDatabase.
 */
package com.nd.hy.android.cs.wrap.db;

public class CsDatabase {
    public static final String NAME = "CswDatabase";

    public static final int VERSION = 1;
}
