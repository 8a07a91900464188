/*
 * Lets API methods declare a String result to get the raw response text, while every other target
 * type is parsed by Jackson through the parent JacksonConverter, using the mapper supplied at
 * construction.
 */
package com.nd.sdp.android.module.fine.data.api;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.hy.android.commons.util.IOUtils;

import java.io.IOException;
import java.lang.reflect.Type;

import retrofit.converter.ConversionException;
import retrofit.converter.JacksonConverter;
import retrofit.mime.TypedInput;

/**
 * 按目标类型将响应体转换为字符串或Json对象
 */
class StringOrJsonConverter extends JacksonConverter {
    StringOrJsonConverter(ObjectMapper mapper) {
        super(mapper);
    }

    @Override
    public Object fromBody(TypedInput body, Type type) throws ConversionException {
        Object result = null;
        //String
        if (type.equals(String.class)) {
            try {
                result =  IOUtils.readToString(body.in());
            } catch (IOException e) {
                throw new ConversionException(e);
            }
        }
        //Json Object
        else {
            try {
                result = super.fromBody(body, type);
            } catch (ConversionException e) {
                e.printStackTrace();
                throw new ConversionException(e);
            }
        }

        return result;
    }
}
