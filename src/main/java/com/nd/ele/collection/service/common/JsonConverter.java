/*
 * Jackson-based Retrofit converter that returns String responses as raw body text and parses every
 * other type with Jackson.
 */
package com.nd.ele.collection.service.common;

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
		// Changes the mapper passed in, so every other user of it also accepts raw control
		// characters inside JSON strings.
		objectMapper.configure(JsonParser.Feature.ALLOW_UNQUOTED_CONTROL_CHARS, true);
	}

	@Override
	public Object fromBody(TypedInput typedInput, Type type) throws ConversionException {
		Object result;
		//对返回String类型的数据进行处理（解析越过第一层）
		if(String.class.equals(type)) {
			try {
				result = IOUtils.readToString(typedInput.in());
			} catch (IOException e) {
				throw new ConversionException(e);
			}
		} else {
			result = super.fromBody(typedInput, type);
		}
		return result;
	}
}
