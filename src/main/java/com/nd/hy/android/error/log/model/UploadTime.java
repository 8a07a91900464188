package com.nd.hy.android.error.log.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * When the error records were last uploaded (milliseconds since the epoch); kept as a single row.
 */
@Table(name = "ErrorLogUploadTime")
public class UploadTime extends Model {

    @Column(name = "lastUploadTime")
    public long lastUploadTime;
}
