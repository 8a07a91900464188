/*
 * Turns response bodies into Java objects. It first tries to unwrap them from a generic BaseEntry
 * envelope and otherwise parses them as the requested type directly. String targets skip JSON and
 * get the raw text. Because a body may be parsed twice, it is wrapped in a buffering input that
 * reads the stream into memory once and rewinds it for the second parse.
 */
package com.nd.hy.android.platform.course.data.common;

import android.support.annotation.Nullable;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.type.TypeFactory;
import com.nd.hy.android.commons.util.IOUtils;
import com.nd.hy.android.platform.course.data.protocol.entry.BaseEntry;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;

import retrofit.converter.ConversionException;
import retrofit.converter.JacksonConverter;
import retrofit.mime.TypedInput;

public class JsonConverter extends JacksonConverter {

    protected ObjectMapper mapper;

    public JsonConverter(ObjectMapper objectMapper) {
        super(objectMapper);
        // Changes the mapper object passed in, so raw control characters such as tabs or newlines
        // inside JSON strings are accepted instead of failing the parse.
        objectMapper.configure(JsonParser.Feature.ALLOW_UNQUOTED_CONTROL_CHARS, true);
        this.mapper = objectMapper;
    }

    @Override public Object fromBody(TypedInput body, Type type) throws ConversionException {
        Object data;
        if (type.equals(String.class)) {
            try {
                data = IOUtils.readToString(body.in());
            } catch (IOException e) {
                throw new ConversionException(e);
            }
        } else {

            // try convert to BaseEntry<T>

            BufferedTypedInput buffered = new BufferedTypedInput(body);
            // Returns null when the body is not an envelope or its data is null. In that case the
            // same buffered bytes are parsed as the plain target type.
            data = tryConvertBaseEntry(buffered, type);
            if (data == null) {
                data = super.fromBody(buffered, type);
            }
        }
        return data;

    }

    @Nullable public Object tryConvertBaseEntry(TypedInput body, Type type) {
        // A request for BaseEntry itself is not wrapped again, so it goes straight to the plain
        // parse.
        if (type.equals(BaseEntry.class)) return null;

        Class<?> clazz = BaseEntry.class;
        TypeFactory tf = mapper.getTypeFactory();
        // For a target type User this builds BaseEntry<User>, so the envelope's data field is
        // parsed as User.
        JavaType javaType = tf.constructParametricType(clazz, tf.constructType(type));

        try {
            BaseEntry<?> resp = (BaseEntry<?>) mapper.readValue(body.in(), javaType);
            resp.throwIfError();
            if (resp.getData() != null) {
                return resp.getData();
            }
        } catch (IOException ee) {
            // Jackson parse errors are also IOExceptions, so a body that does not fit the envelope
            // lands here and yields null.
            ee.printStackTrace();
        }

        return null;
    }

    private static class BufferedTypedInput implements TypedInput {

        ByteArrayInputStream buffer;
        TypedInput           source;

        public BufferedTypedInput(TypedInput input) {
            source = input;
        }

        @Override public String mimeType() {
            return source.mimeType();
        }

        @Override public long length() {
            return source.length();
        }

        @Override public InputStream in() throws IOException {
            bufferBody();
            return buffer;
        }

        /**
         * The first call drains the source into a byte array and closes it. Later calls rewind to
         * the start, so each reader sees the full body.
         */
        private void bufferBody() throws IOException {
            if (buffer == null) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();

                BufferedInputStream reader = new BufferedInputStream(source.in());
                byte[] buf = new byte[2048];
                int count;
                while ((count = reader.read(buf)) != -1) {
                    out.write(buf, 0, count);
                }
                reader.close();

                buffer = new ByteArrayInputStream(out.toByteArray());
            } else {
                buffer.reset();
            }
        }
    }
}
