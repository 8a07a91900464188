/*
 * Turns any exception into a StarCmdException whose message can be shown to the user. parse reads
 * Status and ExtraErrorInfo off the exception by reflection, looks for text first by server error
 * code in codeMap, then by HTTP status in httpStatusMap, and otherwise uses a default string
 * resource. Table values are either Integer string resource ids, resolved through the app Context
 * at parse time, or literal strings. An empty string means the server's own message should be
 * used. Both tables are ConcurrentHashMaps, so entries can be registered while other threads
 * parse.
 */
package com.nd.sdp.star.starmodule.exception;

import android.content.Context;

import com.nd.sdp.star.starmodule.R;
import com.nd.smartcan.core.restful.ExtraErrorInfo;
import com.nd.smartcan.core.restful.Status;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 兼容当前项目的异常解析器，一般在此添加特有异常错误信息提示
 */
public class StarExceptionParser {
    /**
     * Shared instance; the constructor is public, so separate instances with their own tables can
     * also exist.
     */
    private static StarExceptionParser ourInstance = new StarExceptionParser();

    /**
     * Keys are ExtraErrorInfo codes; values are Integer resource ids or Strings, never null.
     */
    private final Map<String, Object> codeMap = new ConcurrentHashMap<>();

    private final Map<Integer, Object> httpStatusMap = new ConcurrentHashMap<>();

    /**
     * String resource id used whenever neither table yields non-empty text.
     */
    private int defaultMessage = R.string.starapp_common_http_error;

    public static StarExceptionParser getInstance() {
        return ourInstance;
    }

    /**
     * Only APP/NO_NETWORK gets its own text; each UC code maps to "", so its server message is
     * shown if present.
     */
    public StarExceptionParser() {
        codeMap.put("APP/NO_NETWORK", R.string.starapp_common_http_no_network);
        codeMap.put("UC/NONE_CODE", "");
        codeMap.put("UC/SMS_SEND_FAILURE", "");
        codeMap.put("UC/PHONE_HAS_REGISTER", "");
        codeMap.put("UC/SMS_EXPIRED", "");
        codeMap.put("UC/SMS_INVALID", "");
        codeMap.put("UC/ACCOUNT_NOT_EXIST", "");
        codeMap.put("UC/PASSWORD_NOT_CORRECT", "");
        codeMap.put("UC/NONCE_INVALID", "");
        codeMap.put("UC/AUTH_INVALID_TOKEN", "");
        codeMap.put("UC/AUTH_TOKEN_EXPIRED", "");
        codeMap.put("UC/AUTH_INVALID_TIMESTAMP", "");
        codeMap.put("UC/MAC_SIGN_INVALID", "");
        codeMap.put("UC/PASSWORD_INVALID", "");
        codeMap.put("UC/REQUIRE_ARGUMENT", "");
        codeMap.put("UC/INVALID_ARGUMENT", "");
        codeMap.put("UC/USER_NOT_EXIST", "");
        codeMap.put("UC/SMS_TYPE_INVALID", "");
        codeMap.put("UC/ORG_NOT_EXIST", "");
        codeMap.put("UC/PHONE_NUMBER_FORMAT_INVALID", "");
        codeMap.put("UC/SMS_OVER_SUM", "");
        codeMap.put("UC/SMS_OVER_FREQUENT", "");

        // Unprocessable entity gets a parse-error text, 408 a timeout text, and 506 maps to "" so
        // the server message is preferred.
        httpStatusMap.put(Status.CLIENT_ERROR_UNPROCESSABLE_ENTITY.getCode(), R.string.starapp_common_http_parse_error);
        httpStatusMap.put(506, "");
        httpStatusMap.put(408, R.string.starapp_common_http_timeout);
    }

    /**
     * A null message is stored as "" because ConcurrentHashMap rejects null values; the effect is
     * to fall back to the server message.
     */
    public void registerErrorCode(String code, String message){
        this.codeMap.put(code, message == null ? "" : message);
    }

    /**
     * The int is kept as a resource id and only turned into text when parse runs.
     */
    public void registerErrorCode(String code, int message){
        this.codeMap.put(code, message);
    }

    public void registerHttpStatus(int code, String message){
        this.httpStatusMap.put(code, message == null ? "" : message);
    }

    public void registerHttpStatus(int code, int message){
        this.httpStatusMap.put(code, message);
    }

    public void setDefaultMessage(int defaultMessage) {
        this.defaultMessage = defaultMessage;
    }

    /**
     * Order: an existing StarCmdException is returned unchanged; a code-table hit with non-empty
     * text wins; otherwise the status table is tried, then the default. Example: code
     * UC/SMS_EXPIRED with server message "expired" yields "expired"; if that server message were
     * empty, a 408 status would still yield the timeout text.
     */
    public StarCmdException parse(Exception e){
        StarCmdException exception;
        if(e instanceof StarCmdException){
            exception = (StarCmdException)e;
        }else {
            Status status = StarExceptionParser.getValue(e, Status.class, "getStatus");
            ExtraErrorInfo extraErrorInfo = StarExceptionParser.getValue(e, ExtraErrorInfo.class, "getErrorInfo", "getExtraErrorInfo");

            // The null check on getCode is needed because ConcurrentHashMap.containsKey throws on
            // a null key.
            if(extraErrorInfo != null && extraErrorInfo.getCode() != null && codeMap.containsKey(extraErrorInfo.getCode())){
                Object message = codeMap.get(extraErrorInfo.getCode());
                String str = StarExceptionParser.getString(message);
                if ((str == null || str.length() == 0) && extraErrorInfo.getMessage() != null
                        && extraErrorInfo.getMessage().length() > 0) str = extraErrorInfo.getMessage();
                if(str != null && str.length() > 0){
                    return new StarCmdException(str, status, extraErrorInfo);
                }
            }
            if (status != null && httpStatusMap.containsKey(status.getCode())) {
                Object messageObj = httpStatusMap.get(status.getCode());
                String str = StarExceptionParser.getString(messageObj);
                // Unlike the code branch, an empty server message is accepted here and then
                // rejected by the length test below.
                if((str == null || str.length() == 0) && extraErrorInfo != null) str = extraErrorInfo.getMessage();
                if (str != null && str.length() > 0) {
                    exception = new StarCmdException(str, status, extraErrorInfo);
                } else {
                    // The original exception is kept as the cause only in the two default-message
                    // paths.
                    exception = new StarCmdException(StarExceptionParser.getString(defaultMessage), status, extraErrorInfo, e);
                }
            }else {
                exception = new StarCmdException(StarExceptionParser.getString(defaultMessage), status, extraErrorInfo, e);
            }
        }
        return exception;
    }

    /**
     * An Integer is treated as a resource id and needs AppContextUtils to supply a Context,
     * otherwise null comes back, which callers treat like empty text. Because defaultMessage is an
     * int, it is boxed and always takes this path.
     */
    private static String getString(Object arg){
        String result = null;
        if(arg instanceof Integer){
            Context context = AppContextUtils.getContext();
            if(context != null) result = context.getString((Integer)arg);
        }else if(arg != null){
            result = arg.toString();
        }
        return result;
    }

    /**
     * Tries the named no-argument public methods in order and uses the first that exists; if none
     * exists, it takes any public no-argument getter whose declared return type is exactly cls,
     * with subtypes not matched. Any reflection failure, or a null bean, gives null.
     */
    public static <T> T getValue(Object bean, Class<T> cls, String ...defMethodName){
        T result = null;
        Method method = null;
        try {
            if (defMethodName != null && defMethodName.length > 0) {
                for (String methodName : defMethodName) {
                    try {
                        // getMethod throws when the name is absent, so the loop moves on to the
                        // next candidate.
                        method = bean.getClass().getMethod(methodName);
                        break;
                    } catch (Exception ignore) {
                    }
                }
            }
            if (method == null) {
                Method[] methods = bean.getClass().getMethods();
                if (methods != null && methods.length > 0) {
                    for (Method checkMethod : methods) {
                        if (checkMethod.getName().startsWith("get") && checkMethod.getParameterTypes().length == 0) {
                            if (cls.equals(checkMethod.getReturnType())) {
                                method = checkMethod;
                                break;
                            }
                        }
                    }
                }
            }

            if (method != null) {
                Object value = method.invoke(bean);
                if (value != null) {
                    result = (T) value;
                }
            }

        } catch (Exception ignore) {
        }

        return result;
    }
}
