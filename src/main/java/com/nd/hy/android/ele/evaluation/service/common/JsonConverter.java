/*
 * Jackson-based Retrofit converter that can also hand back a response body as raw text.
 */
package com.nd.hy.android.ele.evaluation.service.common;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.hy.android.commons.util.IOUtils;

import java.io.IOException;
import java.lang.reflect.Type;

import retrofit.converter.ConversionException;
import retrofit.converter.JacksonConverter;
import retrofit.mime.TypedInput;

/**
 * Json 转化器
 */
public class JsonConverter extends JacksonConverter {
    public JsonConverter(ObjectMapper mapper) {
        super(mapper);
        // This changes the mapper passed in, so any other user of the same mapper also accepts
        // unescaped control characters inside JSON strings.
        mapper.configure(JsonParser.Feature.ALLOW_UNQUOTED_CONTROL_CHARS, true);
    }

    @Override
    public Object fromBody(TypedInput body, Type type) throws ConversionException {
        Object object;
        // When the target type is exactly String, the body is read as text instead of parsed. A
        // read failure is wrapped in a ConversionException, the same exception type a parse
        // failure produces.
        if (String.class.equals(type)) {
            try {
                object = IOUtils.readToString(body.in());
            } catch (IOException e) {
                throw new ConversionException(e);
            }
        } else {
            object = super.fromBody(body, type);
        }
        return object;
    }
}
