/*
 * Retrofit converter: a body requested as exactly String comes back as its raw text, and any other
 * type is parsed by the parent Jackson converter with unquoted control characters allowed inside
 * JSON strings.
 */
package com.nd.hy.android.elearning.data.common;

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
        // The setting is changed on the mapper passed in, so any other user of that same mapper
        // instance sees it too.
        mapper.configure(JsonParser.Feature.ALLOW_UNQUOTED_CONTROL_CHARS, true);
    }

    @Override
    public Object fromBody(TypedInput body, Type type) throws ConversionException {
        Object result;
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
