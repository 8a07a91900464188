/*
 * Reads response bodies with Jackson, except String-typed results, which get the raw body text.
 */
package com.nd.hy.android.search.tag.common;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.hy.android.commons.util.IOUtils;

import java.io.IOException;
import java.lang.reflect.Type;

import retrofit.converter.ConversionException;
import retrofit.converter.JacksonConverter;
import retrofit.mime.TypedInput;

/**
 * @file JsonConverter.java
 * @brief 序列化转换
 */
public class JsonConverter extends JacksonConverter {
    public JsonConverter(ObjectMapper mapper) {
        super(mapper);
        // This changes the mapper that was passed in, so anything else using the same ObjectMapper
        // also accepts raw control characters inside JSON strings.
        mapper.configure(JsonParser.Feature.ALLOW_UNQUOTED_CONTROL_CHARS, true);
    }

    @Override
    public Object fromBody(final TypedInput body, final Type type) throws ConversionException {
        final Object object;
        // For String the body is read verbatim with no JSON parsing, so a quoted JSON string would
        // keep its quotes.
        if (String.class.equals(type)) {
            try {
                object = IOUtils.readToString(body.in());
            } catch (IOException e) {
                // Wrapping the IOException as ConversionException makes Retrofit report it as a
                // CONVERSION error.
                throw new ConversionException(e);
            }
        } else {
            object = super.fromBody(body, type);

        }
        return object;
    }
}
