/*
 * Jackson converter for Retrofit that tolerates unquoted control characters in JSON and returns
 * the raw body text when a String is requested.
 */
package com.nd.hy.android.elearning.compulsory.data.common;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.hy.android.commons.util.IOUtils;

import java.io.IOException;
import java.lang.reflect.Type;

import retrofit.converter.ConversionException;
import retrofit.converter.JacksonConverter;
import retrofit.mime.TypedInput;

/**
 * 转换器 JSON->Object
 */
public class JsonConverter extends JacksonConverter {
    public JsonConverter(ObjectMapper mapper) {
        super(mapper);
        // Changes the passed mapper itself, so any other user of that ObjectMapper gets this
        // parser feature too.
        mapper.configure(JsonParser.Feature.ALLOW_UNQUOTED_CONTROL_CHARS, true);
    }

    @Override
    public Object fromBody(TypedInput body, Type type) throws ConversionException {
        // A String target skips Jackson, so the body reaches the caller unparsed; read failures
        // surface as ConversionException.
        if(String.class.equals(type)) {
            try {
                return IOUtils.readToString(body.in());
            } catch (IOException e) {
                throw new ConversionException(e);
            }
        }
        return super.fromBody(body, type);
    }
}
