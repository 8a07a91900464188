/*
 * Jackson-based Retrofit converter that gives String targets the raw response body and hands every
 * other type to Jackson.
 */
package com.nd.hy.android.ele.exam.data.common;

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
    // Changes the passed mapper itself, so any other user of the same ObjectMapper also accepts
    // raw control characters inside JSON strings.
    mapper.configure(JsonParser.Feature.ALLOW_UNQUOTED_CONTROL_CHARS, true);
  }

  @Override
  public Object fromBody(TypedInput body, Type type) throws ConversionException {
    Object result;
    // A String target skips JSON parsing entirely: the body text is returned as is, quotes
    // included.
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
