/*
 * Retrofit converter that returns the raw response text when the declared return type is String
 * and otherwise parses the body with Jackson. The mapper it uses is set to accept unescaped
 * control characters inside JSON strings.
 */
package com.nd.hy.android.ele.platform.data.common;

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
        // This changes the passed mapper itself, so every other user of the same ObjectMapper also
        // accepts raw control characters.
        objectMapper.configure(JsonParser.Feature.ALLOW_UNQUOTED_CONTROL_CHARS, true);
    }

    @Override
    public Object fromBody(TypedInput body, Type type) throws ConversionException {
        if(String.class.equals(type)){
            try {
                return IOUtils.readToString(body.in());
            } catch (IOException e) {
                throw new ConversionException(e);
            }
        }
        return super.fromBody(body, type);
    }
}
