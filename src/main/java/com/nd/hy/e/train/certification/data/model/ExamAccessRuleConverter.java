/*
 * DBFlow type converter that keeps an ExamAccessRule column as a String. It delegates the write
 * side to ConvertUtils and parses the stored string back with a new Jackson ObjectMapper.
 */
package com.nd.hy.e.train.certification.data.model;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.hy.e.train.certification.data.model.converter.ConvertUtils;
import com.raizlabs.android.dbflow.converter.TypeConverter;

import java.io.IOException;

public class ExamAccessRuleConverter extends TypeConverter<String, ExamAccessRule> {

    @Override
    public String getDBValue(ExamAccessRule model) {
        return ConvertUtils.getDBValue(model);
    }

    @Override
    public ExamAccessRule getModelValue(String data) {
        // A fresh mapper is made on each call. A parse failure is printed and null is returned
        // instead of an exception, so unreadable column data yields a null rule.
        ObjectMapper mapper = new ObjectMapper();
        ExamAccessRule rule = null;
        try {
            rule = mapper.readValue(data, ExamAccessRule.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return rule;
    }
}
