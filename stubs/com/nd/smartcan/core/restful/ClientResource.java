package com.nd.smartcan.core.restful;

import com.fasterxml.jackson.core.type.TypeReference;
import com.nd.smartcan.commons.util.language.Json2Std;
import com.nd.smartcan.core.security.BeforeSendHandler;
import com.nd.smartcan.core.security.ErrorHandler;
import com.nd.smartcan.core.security.SecurityDelegate;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

import java.io.File;
import java.io.IOException;
import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the smartcan core library's ClientResource: one REST request, sent over HTTP
 * with okhttp.
 * <ul>
 * <li>The URI may hold ${name} arguments, filled from bindArgument, then from the process-wide
 * bindGlobalArgument values (e.g. ${UCBaseUrl}). Values go in as they are (callers encode
 * query values themselves); okhttp percent-encodes what a URL can't hold.</li>
 * <li>addField(key, value) fields are sent as a JSON object (ParamsType.JSON, the default) or a
 * url-encoded form (ParamsType.FORM); addField(content) sends content itself (text as it is,
 * other objects as JSON); a File field makes the body multipart.</li>
 * <li>Before sending, the SecurityDelegate's send interceptors may stop the request, and, unless
 * setUseBeforeSend(false), its before-send handlers sign it. When the service answers with an
 * error, its error handlers may ask (by returning 1) for the request to be sent again.</li>
 * <li>A 2xx answer is returned as text, read into the class asked for (Jackson) or passed to the
 * converter given. Otherwise a ResourceException carries the HTTP status and the service's error
 * body ({"code", "message"}), or a CONNECTOR_ERROR_* status when no answer came.</li>
 * </ul>
 */
public class ClientResource {

    private static final String TAG = "ClientResource";

    static final int METHOD_GET = 0;
    static final int METHOD_POST = 1;
    static final int METHOD_PUT = 2;
    static final int METHOD_DELETE = 3;
    static final int METHOD_PATCH = 7;

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final MediaType FORM = MediaType.parse("application/x-www-form-urlencoded; charset=utf-8");
    private static final Pattern ARGUMENT = Pattern.compile("\\$\\{([^}]+)\\}");
    /** How many times error handlers may have one request sent again. */
    private static final int MAX_RESENDS = 3;

    private static final Map<String, Object> GLOBAL_ARGUMENTS = new ConcurrentHashMap<>();
    private static final OkHttpClient BASE_CLIENT = new OkHttpClient();

    private final String mUriTemplate;
    private final Map<String, Object> mArguments = new LinkedHashMap<>();
    private final Map<String, String> mHeaders = new LinkedHashMap<>();
    private final Map<String, Object> mFields = new LinkedHashMap<>();
    private Object mContent;
    private boolean mHasContent;
    private ParamsType mParamsType = ParamsType.JSON;
    private int mConnectionTimeout = 15000;
    private int mReadTimeout = 30000;
    private int mRetryAttempts = 1;
    private int mRetryDelay = 500;
    private boolean mUseBeforeSend = true;

    public ClientResource(String uri) {
        mUriTemplate = uri;
    }

    // ---- arguments ---------------------------------------------------------------------------

    /** Sets a ${key} value for every request of the process (a null value removes it). */
    public static void bindGlobalArgument(String key, Object value) {
        if (key == null) {
            return;
        }
        if (value == null) {
            GLOBAL_ARGUMENTS.remove(key);
        } else {
            GLOBAL_ARGUMENTS.put(key, value);
        }
    }

    public static Object getGlobalArgument(String key) {
        return key == null ? null : GLOBAL_ARGUMENTS.get(key);
    }

    public static void unbindGlobalArgument(String key) {
        if (key != null) {
            GLOBAL_ARGUMENTS.remove(key);
        }
    }

    public void bindArgument(String key, Object value) {
        mArguments.put(key, value);
    }

    /** Binds every entry of args; null binds nothing. */
    public void bindArgument(Map<String, ?> args) {
        if (args != null) {
            mArguments.putAll(args);
        }
    }

    // ---- request content ---------------------------------------------------------------------

    public void addField(String key, Object value) {
        mFields.put(key, value);
    }

    /** A file part, sent with the other fields as multipart/form-data. */
    public void addField(String key, File file) {
        mFields.put(key, file);
    }

    /** The whole body: text is sent as it is, any other object as JSON (or a form, see ParamsType). */
    public void addField(Object content) {
        mContent = content;
        mHasContent = true;
    }

    public void setParamsType(ParamsType paramsType) {
        mParamsType = paramsType == null ? ParamsType.JSON : paramsType;
    }

    public void setCustomRequestHead(String name, String value) {
        if (name == null) {
            return;
        }
        if (value == null) {
            mHeaders.remove(name);
        } else {
            mHeaders.put(name, value);
        }
    }

    public void addHeader(String name, String value) {
        setCustomRequestHead(name, value);
    }


    /** The headers set on this request so far (including those added by before-send handlers). */
    public List<Header> getHeader() {
        List<Header> headers = new ArrayList<>();
        for (Map.Entry<String, String> e : mHeaders.entrySet()) {
            headers.add(new BasicHeader(e.getKey(), e.getValue()));
        }
        return headers;
    }

    // ---- options -----------------------------------------------------------------------------

    public void setConnectionTimeout(int millis) {
        mConnectionTimeout = millis;
    }

    public void setReadTimeout(int millis) {
        mReadTimeout = millis;
    }

    /** How many more times a request is tried when no answer came back (0: once only). */
    public void setRetryAttempts(int attempts) {
        mRetryAttempts = Math.max(0, attempts);
    }

    public void setRetryDelay(int millis) {
        mRetryDelay = Math.max(0, millis);
    }

    /** false: no before-send handler (signing) and no error handler runs for this request. */
    public void setUseBeforeSend(boolean useBeforeSend) {
        mUseBeforeSend = useBeforeSend;
    }

    /** The URI with its arguments filled in (unbound ones left as they are). */
    public String getURI() {
        try {
            return resolve(false);
        } catch (ResourceException e) {
            return mUriTemplate;
        }
    }

    /** The URL as it is sent (okhttp's form of it), or null when it can't be resolved. */
    HttpUrl resolvedUrl() {
        try {
            // An argument left unbound stays as ${name}; its braces go percent-encoded, as servers
            // refuse them raw in a request line (the URL signed is the URL sent).
            return HttpUrl.parse(resolve(false).replace("{", "%7B").replace("}", "%7D"));
        } catch (ResourceException e) {
            return null;
        }
    }

    // ---- methods -----------------------------------------------------------------------------

    public String get() throws ResourceException {
        return execute(METHOD_GET);
    }

    public <T> T get(Class<T> cls) throws ResourceException {
        return read(execute(METHOD_GET), cls);
    }

    public <T> T get(IJsonConverter<T> converter) throws ResourceException {
        return convert(execute(METHOD_GET), converter);
    }

    public String post() throws ResourceException {
        return execute(METHOD_POST);
    }

    public <T> T post(Class<T> cls) throws ResourceException {
        return read(execute(METHOD_POST), cls);
    }

    public <T> T post(IJsonConverter<T> converter) throws ResourceException {
        return convert(execute(METHOD_POST), converter);
    }

    public String post(Object content) throws ResourceException {
        addField(content);
        return execute(METHOD_POST);
    }

    public <T> T post(Object content, Class<T> cls) throws ResourceException {
        addField(content);
        return read(execute(METHOD_POST), cls);
    }

    public <T> T post(Object content, IJsonConverter<T> converter) throws ResourceException {
        addField(content);
        return convert(execute(METHOD_POST), converter);
    }

    public String put() throws ResourceException {
        return execute(METHOD_PUT);
    }

    public <T> T put(Class<T> cls) throws ResourceException {
        return read(execute(METHOD_PUT), cls);
    }

    public <T> T put(IJsonConverter<T> converter) throws ResourceException {
        return convert(execute(METHOD_PUT), converter);
    }

    public String put(Object content) throws ResourceException {
        addField(content);
        return execute(METHOD_PUT);
    }

    public <T> T put(Object content, Class<T> cls) throws ResourceException {
        addField(content);
        return read(execute(METHOD_PUT), cls);
    }

    public String patch() throws ResourceException {
        return execute(METHOD_PATCH);
    }

    public <T> T patch(Class<T> cls) throws ResourceException {
        return read(execute(METHOD_PATCH), cls);
    }

    public String patch(Object content) throws ResourceException {
        addField(content);
        return execute(METHOD_PATCH);
    }

    public <T> T patch(Object content, Class<T> cls) throws ResourceException {
        addField(content);
        return read(execute(METHOD_PATCH), cls);
    }

    public String delete() throws ResourceException {
        return execute(METHOD_DELETE);
    }

    public <T> T delete(Class<T> cls) throws ResourceException {
        return read(execute(METHOD_DELETE), cls);
    }

    public <T> T delete(IJsonConverter<T> converter) throws ResourceException {
        return convert(execute(METHOD_DELETE), converter);
    }

    // ---- reading answers ---------------------------------------------------------------------

    private static <T> T read(String body, Class<T> cls) throws ResourceException {
        return ClientResourceUtils.stringToObj(body, cls);
    }

    private static <T> T convert(String body, IJsonConverter<T> converter) throws ResourceException {
        if (converter == null) {
            return null;
        }
        try {
            return converter.convert(body);
        } catch (ResourceException e) {
            throw e;
        } catch (Exception e) {
            throw new ResourceException(Status.CLIENT_ERROR_UNPROCESSABLE_ENTITY, null, e);
        }
    }

    // ---- sending -----------------------------------------------------------------------------

    private String execute(int method) throws ResourceException {
        int resends = 0;
        while (true) {
            try {
                return sendWithRetries(method);
            } catch (ResourceException e) {
                if (!mUseBeforeSend || resends >= MAX_RESENDS || e.getStatus() == null
                        || e.getStatus().getCode() >= 1000) {
                    throw e;
                }
                boolean resend = false;
                for (ErrorHandler handler : SecurityDelegate.getInstance().getErrorHandlers()) {
                    if (handler.handle(new RequestDelegateImpl(this, method), e) == 1) {
                        resend = true;
                    }
                }
                if (!resend) {
                    throw e;
                }
                resends++;
                LogHandler.i(TAG, "sending again after " + e.getStatus() + ": " + getURI());
            }
        }
    }

    private String sendWithRetries(int method) throws ResourceException {
        if (SecurityDelegate.getInstance().isIntercepted()) {
            throw new ResourceException(Status.CUSTOMIZE_CANCLE_BY_INTERCEPTOR);
        }
        HttpUrl url = HttpUrl.parse(resolve(false).replace("{", "%7B").replace("}", "%7D"));
        if (url == null) {
            throw new ResourceException(Status.CONNECTOR_ERROR_UNKNOWN, null,
                    new IllegalArgumentException("not an http(s) URL: " + getURI()));
        }
        if (mUseBeforeSend) {
            for (BeforeSendHandler handler : SecurityDelegate.getInstance().getBeforeSendHandlers()) {
                handler.handle(new RequestDelegateImpl(this, method));
            }
        }
        Request request = buildRequest(method, url);
        OkHttpClient client = BASE_CLIENT.clone();
        client.setConnectTimeout(mConnectionTimeout, TimeUnit.MILLISECONDS);
        client.setReadTimeout(mReadTimeout, TimeUnit.MILLISECONDS);
        client.setWriteTimeout(mReadTimeout, TimeUnit.MILLISECONDS);

        IOException failure = null;
        for (int attempt = 0; attempt <= mRetryAttempts; attempt++) {
            if (attempt > 0 && mRetryDelay > 0) {
                try {
                    Thread.sleep(mRetryDelay);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    break;
                }
            }
            LogHandler.d(TAG, request.method() + " " + url);
            try {
                Response response = client.newCall(request).execute();
                String body = response.body() == null ? null : response.body().string();
                if (response.isSuccessful()) {
                    return body;
                }
                LogHandler.w(TAG, request.method() + " " + url + " -> " + response.code() + " " + body);
                throw new ResourceException(new Status(response.code(), response.message()),
                        ExtraErrorInfo.fromJson(body));
            } catch (IOException e) {
                failure = e;
                LogHandler.w(TAG, request.method() + " " + url + " failed: " + e);
            }
        }
        throw new ResourceException(connectorStatus(failure), null, failure);
    }

    private static Status connectorStatus(IOException e) {
        if (e instanceof SocketTimeoutException) {
            return Status.CONNECTOR_ERROR_NETWORK_CONNECTION_TIMEOUT;
        }
        if (e instanceof ConnectException || e instanceof UnknownHostException
                || e instanceof NoRouteToHostException) {
            return Status.CONNECTOR_ERROR_NETWORK_CONNECTION_FAILED;
        }
        return Status.CONNECTOR_ERROR_UNKNOWN;
    }

    private Request buildRequest(int method, HttpUrl url) throws ResourceException {
        Request.Builder builder = new Request.Builder().url(url);
        builder.header("Accept", "application/json");
        String language = ClientResourceUtils.getAppMafAcceptLanguage();
        if (language != null && !language.isEmpty()) {
            builder.header("Accept-Language", language);
        }
        for (Map.Entry<String, String> e : mHeaders.entrySet()) {
            builder.header(e.getKey(), e.getValue());
        }
        switch (method) {
            case METHOD_GET:
                return builder.get().build();
            case METHOD_POST:
                return builder.post(body(true)).build();
            case METHOD_PUT:
                return builder.put(body(true)).build();
            case METHOD_PATCH:
                return builder.patch(body(true)).build();
            case METHOD_DELETE:
                RequestBody body = body(false);
                return (body == null ? builder.delete() : builder.delete(body)).build();
            default:
                throw new IllegalArgumentException("method " + method);
        }
    }

    /** The body from content and fields; null (or an empty body when required) when there are none. */
    private RequestBody body(boolean required) throws ResourceException {
        boolean hasFile = false;
        for (Object v : mFields.values()) {
            hasFile |= v instanceof File;
        }
        if (hasFile) {
            MultipartBuilder multipart = new MultipartBuilder().type(MultipartBuilder.FORM);
            for (Map.Entry<String, Object> e : mFields.entrySet()) {
                if (e.getValue() instanceof File) {
                    File file = (File) e.getValue();
                    multipart.addFormDataPart(e.getKey(), file.getName(), RequestBody.create(
                            MediaType.parse(ClientResourceUtils.mimeTypeForFileName(file.getName())), file));
                } else if (e.getValue() != null) {
                    multipart.addFormDataPart(e.getKey(), String.valueOf(e.getValue()));
                }
            }
            return multipart.build();
        }
        if (!mHasContent && mFields.isEmpty()) {
            return required ? RequestBody.create(JSON, new byte[0]) : null;
        }
        if (mParamsType == ParamsType.FORM) {
            Map<String, Object> form = new LinkedHashMap<>(mFields);
            if (mHasContent && mContent instanceof String) {
                if (mFields.isEmpty()) {
                    return RequestBody.create(FORM, (String) mContent);
                }
            } else if (mHasContent && mContent != null) {
                Map<String, Object> map = Json2Std.getObectMapper().convertValue(mContent,
                        new TypeReference<LinkedHashMap<String, Object>>() {
                        });
                map.putAll(mFields);
                form = map;
            }
            FormEncodingBuilder builder = new FormEncodingBuilder();
            for (Map.Entry<String, Object> e : form.entrySet()) {
                if (e.getValue() != null) {
                    builder.add(e.getKey(), String.valueOf(e.getValue()));
                }
            }
            return builder.build();
        }
        String json;
        if (mHasContent && mFields.isEmpty()) {
            json = mContent == null ? "" : ClientResourceUtils.turnObjectToJsonParams(mContent);
        } else if (mHasContent && mContent != null) {
            Map<String, Object> map;
            try {
                Object tree = mContent instanceof String
                        ? Json2Std.getObectMapper().readValue((String) mContent, Object.class) : mContent;
                map = Json2Std.getObectMapper().convertValue(tree,
                        new TypeReference<LinkedHashMap<String, Object>>() {
                        });
            } catch (IOException | IllegalArgumentException e) {
                throw new ResourceException(Status.CLIENT_ERROR_UNPROCESSABLE_ENTITY, null, e);
            }
            map.putAll(mFields);
            json = ClientResourceUtils.turnObjectToJsonParams(map);
        } else {
            json = ClientResourceUtils.turnObjectToJsonParams(mFields);
        }
        return RequestBody.create(JSON, json);
    }

    /**
     * The URI with ${name} arguments filled in; with strict, an argument bound nowhere is an
     * error (status CONNECTOR_ERROR_UNKNOWN), else it is left as it is.
     */
    private String resolve(boolean strict) throws ResourceException {
        if (mUriTemplate == null) {
            throw new ResourceException(Status.CONNECTOR_ERROR_UNKNOWN, null,
                    new IllegalArgumentException("no URI"));
        }
        String uri = mUriTemplate;
        // Global values may themselves hold arguments (a base URL built on another), so fill in
        // a few rounds.
        for (int round = 0; round < 4 && uri.contains("${"); round++) {
            Matcher m = ARGUMENT.matcher(uri);
            StringBuffer sb = new StringBuffer();
            while (m.find()) {
                String name = m.group(1);
                Object value = mArguments.containsKey(name) ? mArguments.get(name) : GLOBAL_ARGUMENTS.get(name);
                String text = value == null ? m.group() : String.valueOf(value);
                m.appendReplacement(sb, Matcher.quoteReplacement(text));
            }
            m.appendTail(sb);
            if (sb.toString().equals(uri)) {
                break;
            }
            uri = sb.toString();
        }
        if (strict) {
            Matcher m = ARGUMENT.matcher(uri);
            if (m.find()) {
                throw new ResourceException(Status.CONNECTOR_ERROR_UNKNOWN, null,
                        new IllegalArgumentException("argument " + m.group() + " is not bound in " + mUriTemplate));
            }
        }
        return uri;
    }
}
