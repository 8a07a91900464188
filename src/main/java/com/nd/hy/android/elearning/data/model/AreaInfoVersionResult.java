/*
 * Holds a single version number from the JSON key version and stores it in the
 * AreaInfoVersionResult table; a missing key leaves the int at 0.
 */
package com.nd.hy.android.elearning.data.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

@Table(name = "AreaInfoVersionResult", id = "_id")
public class AreaInfoVersionResult extends Model implements Serializable {

    @Column
    @JsonProperty("version")
    private int version;

    public int getVersion() {
        return version;
    }
}
