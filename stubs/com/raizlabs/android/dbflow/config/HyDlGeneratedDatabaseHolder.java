/*
 * What DBFlow's annotation processor makes as the download module's database holder
 * (DownloadManager and DownloadService load it by name): the download database.
 */
package com.raizlabs.android.dbflow.config;

public final class HyDlGeneratedDatabaseHolder extends DatabaseHolder {

    public HyDlGeneratedDatabaseHolder() {
        new HyDlDownloadDatabase_Database(this);
    }
}
