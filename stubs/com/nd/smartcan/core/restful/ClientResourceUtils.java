package com.nd.smartcan.core.restful;

import com.nd.smartcan.commons.util.language.Json2Std;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;
import java.util.Locale;

/**
 * Stand-in for the smartcan core library's ClientResourceUtils: JSON to and from objects (with
 * the shared Jackson mapper), reading a raw response body, mime types of files, and the language
 * sent as Accept-Language.
 */
public final class ClientResourceUtils {

    private static volatile String sAppLanguage;

    private ClientResourceUtils() {
    }

    /**
     * Reads json into an object of cls; null for null or empty text. Text that doesn't fit cls
     * gives a ResourceException with status 422.
     */
    public static <T> T stringToObj(String json, Class<T> cls) throws ResourceException {
        if (json == null || json.trim().isEmpty()) {
            return null;
        }
        if (cls == String.class) {
            return cls.cast(json);
        }
        try {
            return Json2Std.getObectMapper().readValue(json, cls);
        } catch (IOException e) {
            throw new ResourceException(Status.CLIENT_ERROR_UNPROCESSABLE_ENTITY, null, e);
        }
    }

    /** Writes obj as JSON text (a String is returned as it is); failure gives status 422. */
    public static String turnObjectToJsonParams(Object obj) throws ResourceException {
        if (obj instanceof String) {
            return (String) obj;
        }
        try {
            return Json2Std.getObectMapper().writeValueAsString(obj);
        } catch (IOException e) {
            throw new ResourceException(Status.CLIENT_ERROR_UNPROCESSABLE_ENTITY, null, e);
        }
    }


    /** The body of response as UTF-8 text; null when there is no response or body, or it can't be read. */
    public static String readFromInputStream(HttpResponse response) {
        if (response == null || response.getEntity() == null) {
            return null;
        }
        HttpEntity entity = response.getEntity();
        try (InputStream in = entity.getContent()) {
            if (in == null) {
                return null;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), "UTF-8");
        } catch (IOException e) {
            return null;
        }
    }

    /** The mime type for a file name's extension, or application/octet-stream. */
    public static String mimeTypeForFileName(String fileName) {
        String type = fileName == null ? null : URLConnection.guessContentTypeFromName(fileName);
        return type == null ? "application/octet-stream" : type;
    }

    /**
     * The device language as the services name languages: "zh-CN" style (language-COUNTRY) for
     * Chinese, the bare language code otherwise (e.g. "en").
     */
    public static String getMafAcceptLanguage() {
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        if ("zh".equals(language)) {
            String country = locale.getCountry();
            return "zh-" + (country == null || country.isEmpty() ? "CN" : country);
        }
        return language;
    }

    /** Sets the language the app has chosen; it then replaces the device language in requests. */
    public static void setAppLanguage(String language) {
        sAppLanguage = language;
    }

    /** The language the app has chosen, or the device language when it has chosen none. */
    public static String getAppMafAcceptLanguage() {
        String language = sAppLanguage;
        return language == null || language.isEmpty() ? getMafAcceptLanguage() : language;
    }
}
