package com.nd.sdp.ele.android.download.core.data.model;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.d_2;
import com.raizlabs.android.dbflow.sql.language.a.a_2;
import com.raizlabs.android.dbflow.sql.language.a.f;
import com.raizlabs.android.dbflow.sql.language.a.h;
import com.raizlabs.android.dbflow.sql.language.a.i;
import com.raizlabs.android.dbflow.sql.language.a.j;

/**
 * Column property handles for DownloadTask, used to build queries and to resolve a column name to
 * its property.
 */
public final class DownloadTask_Table {
    public static final BaseContentProvider.a_2 PROPERTY_CONVERTER = new BaseContentProvider.a_2() {
        @Override
        public f fromName(String columnName) {
            return DownloadTask_Table.getProperty(columnName);
        }
    };
    public static final i _id = new i(DownloadTask.class, "_id");
    public static final j<String> title = new j(DownloadTask.class, "title");
    public static final j<String> description = new j(DownloadTask.class, "description");
    public static final i fileSize = new i(DownloadTask.class, "fileSize");
    public static final h progress = new h(DownloadTask.class, "progress");
    public static final j<DownloadStatus> status = new j(DownloadTask.class, "status");
    public static final j<String> error = new j(DownloadTask.class, "error");
    public static final j<String> extraData = new j(DownloadTask.class, "extraData");

    public DownloadTask_Table() {
    }

    public static final com.raizlabs.android.dbflow.sql.language.a.f[] getAllColumnProperties() {
        // Order matches the compiled statement's column list, with _id first.
        return new f[]{_id, title, description, fileSize, progress, status, error, extraData};
    }

    public static a_2 getProperty(String columnName) {
        a_2 property;
        // The name is passed through d_2.f before matching, and the cases are the backtick-quoted
        // column names.
        switch(d_2.f(columnName)) {
            case "`_id`":
                property = _id;
                break;
            case "`title`":
                property = title;
                break;
            case "`description`":
                property = description;
                break;
            case "`fileSize`":
                property = fileSize;
                break;
            case "`progress`":
                property = progress;
                break;
            case "`status`":
                property = status;
                break;
            case "`error`":
                property = error;
                break;
            case "`extraData`":
                property = extraData;
                break;
            default:
                // Any name that is not one of this table's eight columns is rejected rather than
                // returning null.
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table\'s column");
        }

        return property;
    }
}
