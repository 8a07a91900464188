/*
 * Converts Retrofit response bodies with Jackson, except that String-typed results are read as raw
 * text instead of being parsed as JSON.
 */
package com.nd.hy.android.elearning.course.data.common;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.hy.android.commons.util.IOUtils;

import java.io.IOException;
import java.lang.reflect.Type;

import retrofit.converter.ConversionException;
import retrofit.converter.JacksonConverter;
import retrofit.mime.TypedInput;

public class JsonConverter extends JacksonConverter {
    public JsonConverter(ObjectMapper mapper) {
        super(mapper);
        // Lets the mapper accept raw control characters, such as unescaped tabs or newlines,
        // inside JSON strings; configure changes the passed mapper itself, so every other user of
        // it is affected too.
        mapper.configure(JsonParser.Feature.ALLOW_UNQUOTED_CONTROL_CHARS, true);
    }
    @Override public Object fromBody(TypedInput body, Type type) throws ConversionException {
        Object result;
        // String results, such as ClientApi's progress POSTs, skip JSON parsing, so a plain-text
        // body still succeeds, and a read failure is wrapped in ConversionException.
        if (String.class.equals(type)) {
            try {
                result = IOUtils.readToString(body.in());
            } catch (IOException e) {
                throw new ConversionException(e);
            }
        } else {
            result = super.fromBody(body, type);
        }

        return result;
    }
}
