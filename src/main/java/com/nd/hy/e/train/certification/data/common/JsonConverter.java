/*
 * Reads Retrofit response bodies with Jackson, except when the requested type is String, in which
 * case the raw body text is returned unparsed.
 */
package com.nd.hy.e.train.certification.data.common;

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
        // Setting this on the shared mapper also affects every other user of the same
        // ObjectMapper; it lets JSON strings that contain raw control characters parse.
        mapper.configure(JsonParser.Feature.ALLOW_UNQUOTED_CONTROL_CHARS, true);
    }

    @Override
    public Object fromBody(TypedInput body, Type type) throws ConversionException {

        // Only an exact String target takes this path; every other type, including subtypes and
        // generics, goes to Jackson.
        if (String.class.equals(type)) {
            try {
                return IOUtils.readToString(body.in());
            } catch (IOException e) {
                throw new ConversionException(e);
            }
        } else {
            return super.fromBody(body, type);
        }

    }

}
