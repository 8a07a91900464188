/*
 * Holds one of a user's rank reports, both as the service's JSON and as a row of the
 * RankReportInfo table reached through a content provider. Jackson fills the annotated fields by
 * their JSON keys and skips keys it does not know. The four Uri overrides return the same
 * CONTENT_URI, so DBFlow inserts, updates, deletes and queries through one path. The nested
 * RankReportItem holds each dated average in the report's list.
 */
package com.nd.hy.android.elearning.compulsory.data.model;

import android.net.Uri;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.raizlabs.android.dbflow.structure.provider.BaseProviderModel;
import com.raizlabs.android.dbflow.structure.provider.ContentUtils;

import java.io.Serializable;
import java.util.List;

/**
 * The RankReportInfo table of the ForceLearning database (columns as RankReportInfo_Adapter binds them), read from the
 * service's JSON.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RankReportInfo extends BaseProviderModel<RankReportInfo> implements Serializable {

    /**
     * No JSON key is annotated here, so did stays 0 after parsing unless the JSON carries a key
     * named like its setter; otherwise only setDid gives it a value.
     */
    long did;

    @JsonProperty("user_id")
    private long userId;

    @JsonProperty("report_type")
    int reportType;

    /**
     * Left null when the JSON has no such key, so callers that walk the list must check for null
     * first.
     */
    @JsonProperty("list_rank_report")
    private List<RankReportItem> listRankReport;

    @JsonProperty("type")
    private int type;

    public long getDid() {
        return did;
    }

    public void setDid(long did) {
        this.did = did;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public int getReportType() {
        return reportType;
    }

    public void setReportType(int reportType) {
        this.reportType = reportType;
    }

    public List<RankReportItem> getListRankReport() {
        return listRankReport;
    }

    public void setListRankReport(List<RankReportItem> listRankReport) {
        this.listRankReport = listRankReport;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /** One day's (or week's) average study hours of the report. */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class RankReportItem implements Serializable {
        @JsonProperty("date")
        private String date;
        @JsonProperty("avg_hours")
        private float avgHours;

        public String getDate() {
            return date;
        }

        public float getAvgHours() {
            return avgHours;
        }
    }

    /**
     * Table name and the last path segment of the content Uri.
     */
    public final static String NAME = "RankReportInfo";

    /**
     * Built once when the class loads, from the provider authority plus NAME as the only path
     * segment.
     */
    public static final Uri CONTENT_URI = ContentUtils.buildUri("content://", CompulsoryBase.getAuthority(), new String[]{NAME});

    /**
     * Each of the four operation Uris returns this same constant, so changing CONTENT_URI moves
     * all of them together.
     */
    @Override
    public Uri getDeleteUri() {
        return CONTENT_URI;
    }

    @Override
    public Uri getInsertUri() {
        return CONTENT_URI;
    }

    @Override
    public Uri getUpdateUri() {
        return CONTENT_URI;
    }

    @Override
    public Uri getQueryUri() {
        return CONTENT_URI;
    }
}
