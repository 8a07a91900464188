/*
 * Retrofit converter that returns the raw body text when a String is requested and passes every
 * other type to Jackson.
 */
package com.nd.hy.android.share.request.common;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.hy.android.commons.util.IOUtils;

import java.io.IOException;
import java.lang.reflect.Type;

import retrofit.converter.ConversionException;
import retrofit.converter.JacksonConverter;
import retrofit.mime.TypedInput;

/**
 * 重写JacksonConverter
 */
public class JsonConverter extends JacksonConverter
{

    public JsonConverter(ObjectMapper mapper) {
        super(mapper);

        // Set after super() receives the same mapper object, so raw control characters inside JSON
        // strings are accepted here and by any other user of this mapper.
        mapper.configure(JsonParser.Feature.ALLOW_UNQUOTED_CONTROL_CHARS, true);
    }


    @Override
    public Object fromBody(TypedInput body, Type type) throws ConversionException {

        Object obj;

        if (String.class.equals(type)) {
            try {
                obj = IOUtils.readToString(body.in());
            } catch (IOException e) {
                throw new ConversionException(e);
            }
        } else {
            obj = super.fromBody(body, type);
        }

        return obj;
    }


}
