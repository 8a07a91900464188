/*
 * Jackson-backed Retrofit converter that returns the raw response text when the target type is
 * String and hands every other type to Jackson. The constructor relaxes the mapper so that
 * unescaped control characters inside JSON strings do not fail parsing.
 */
package com.nd.ele.android.coin.certificate.data.common;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.hy.android.commons.util.IOUtils;

import java.io.IOException;
import java.lang.reflect.Type;

import retrofit.converter.ConversionException;
import retrofit.converter.JacksonConverter;
import retrofit.mime.TypedInput;

/**
 * Converter 转换工具类
 */
public class JsonConverter extends JacksonConverter {

    public JsonConverter(ObjectMapper mapper) {
        super(mapper);
        // Changes the passed mapper itself, so any other holder of the same instance sees this
        // setting too.
        mapper.configure(JsonParser.Feature.ALLOW_UNQUOTED_CONTROL_CHARS, true);
    }

    @Override
    public Object fromBody(TypedInput body, Type type) throws ConversionException {
        Object ret = null;

        // Only exactly String.class matches; any other type, generic or not, goes to Jackson.
        if (String.class.equals(type)) {
            try {
                ret = IOUtils.readToString(body.in());
            } catch (IOException e) {
                throw new ConversionException(e);
            }
        } else {
            ret = super.fromBody(body, type);
        }

        return ret;
    }
}
