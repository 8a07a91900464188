// Stand-in for the smartcan frame ORM helper OrmHelper: checks a custom database path.
package com.nd.smartcan.frame.orm.ormutil;

import com.nd.smartcan.commons.util.logger.Logger;

import java.io.File;

public final class OrmHelper {

    private static final String TAG = "OrmHelper";

    private OrmHelper() {
    }

    /**
     * A valid path is not blank, ends with ".db", and its parent folder exists.
     */
    public static boolean checkValidity(String dbPath) {
        if (dbPath == null || dbPath.trim().length() == 0) {
            Logger.w(TAG, "database path is empty");
            return false;
        }
        if (!dbPath.endsWith(".db")) {
            Logger.w(TAG, "database path does not end with .db: " + dbPath);
            return false;
        }
        File parent = new File(dbPath).getAbsoluteFile().getParentFile();
        if (parent == null || !parent.isDirectory()) {
            Logger.w(TAG, "parent folder does not exist: " + dbPath);
            return false;
        }
        return true;
    }
}
