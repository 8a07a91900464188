/*
 * Extends Retrofit's Jackson converter so that a response typed as String is returned as raw body
 * text. Every other type is still parsed by Jackson.
 */
package com.nd.hy.android.sdp.qa.service.common;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.hy.android.commons.util.IOUtils;

import java.io.IOException;
import java.lang.reflect.Type;

import retrofit.converter.ConversionException;
import retrofit.converter.JacksonConverter;
import retrofit.mime.TypedInput;

public class JsonConverter extends JacksonConverter {

    public JsonConverter(ObjectMapper objectMapper) {
        super(objectMapper);

        // Makes the mapper accept raw control characters inside JSON strings; this also changes
        // the mapper for anyone else holding it.
        objectMapper.configure(JsonParser.Feature.ALLOW_UNQUOTED_CONTROL_CHARS, true);
    }

    @Override
    public Object fromBody(TypedInput body, Type type) throws ConversionException {

        if (String.class.equals(type)) {
            try {
                return IOUtils.readToString(body.in());
            } catch (IOException e) {
                // Retrofit reports this as a conversion error, which BasicErrorHandler maps to its
                // parse-error hint.
                throw new ConversionException(e);
            }
        }
        return super.fromBody(body, type);
    }
}
