/*
 * Retrofit converter built on Jackson that returns the raw response text for String targets and
 * leaves every other type to JacksonConverter.
 */
package com.nd.hy.android.e.exam.center.data.common;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.hy.android.commons.util.IOUtils;

import java.io.IOException;
import java.lang.reflect.Type;

import retrofit.converter.ConversionException;
import retrofit.converter.JacksonConverter;
import retrofit.mime.TypedInput;

/**
 * Json转换类
 */
public class JsonConverter extends JacksonConverter {

    public JsonConverter(ObjectMapper mapper) {
        super(mapper);
        // Changes the caller's mapper itself, so other code sharing it also accepts unescaped
        // control characters inside JSON strings.
        mapper.configure(JsonParser.Feature.ALLOW_UNQUOTED_CONTROL_CHARS, true);

    }


    @Override
    public Object fromBody(TypedInput body, Type type) throws ConversionException {
        // Only an exact String target skips Jackson; a read failure is rethrown as
        // ConversionException, which Retrofit reports as a conversion error.
        if (String.class.equals(type)) {
            try {
                return IOUtils.readToString(body.in());
            } catch (IOException e) {
                throw new ConversionException(e);
            }
        }
        return super.fromBody(body, type);
    }


}
