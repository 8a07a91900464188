/*
 * A DBFlow converter that keeps a whole list of RankReportInfo.RankReportItem in one JSON string
 * column.
 */
package com.nd.hy.android.elearning.compulsory.data.model.converter;

import com.nd.hy.android.elearning.compulsory.data.model.RankReportInfo;
import com.raizlabs.android.dbflow.converter.TypeConverter;

import java.util.List;

public class RankReportInfoConverter extends TypeConverter<String, List<RankReportInfo.RankReportItem>> {

    @Override
    public String getDBValue(List<RankReportInfo.RankReportItem> model) {
        return ConvertUtils.getDBValue(model);
    }

    @Override
    public List<RankReportInfo.RankReportItem> getModelValue(String data) {
        // Uses the list parser so each element is read as a RankReportItem; empty or bad text
        // gives null.
        return ConvertUtils.getModelListValue(data, RankReportInfo.RankReportItem.class);
    }
}
