/*
 * Retrofit converter that gives String response types the raw body text and lets Jackson parse
 * every other type.
 */
package com.nd.sdp.android.mutual.frame.service;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.hy.android.commons.util.IOUtils;

import java.io.IOException;
import java.lang.reflect.Type;

import retrofit.converter.ConversionException;
import retrofit.converter.JacksonConverter;
import retrofit.mime.TypedInput;

class StringAwareJacksonConverter extends JacksonConverter {

    StringAwareJacksonConverter(ObjectMapper objectMapper) {
        super(objectMapper);
        // This changes the mapper passed in, so any other code holding the same mapper also
        // accepts unescaped control characters inside JSON strings.
        objectMapper.configure(JsonParser.Feature.ALLOW_UNQUOTED_CONTROL_CHARS, true);
    }

    @Override
    public Object fromBody(TypedInput body, Type type) throws ConversionException {
        Object result;
        // Only an exact String type takes the raw-text path; every other type goes through
        // Jackson.
        if (type.equals(String.class)) {
            try {
                result = IOUtils.readToString(body.in());
            } catch (IOException e) {
                throw new ConversionException(e);
            }
        } else {
            try {
                result = super.fromBody(body, type);
            } catch (ConversionException e) {
                // A parse failure is printed first, then rethrown wrapped in a new
                // ConversionException.
                e.printStackTrace();
                throw new ConversionException(e);
            }
        }
        return result;
    }
}
