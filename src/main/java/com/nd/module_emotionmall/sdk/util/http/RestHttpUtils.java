/*
 * Synchronous helpers that each wrap a single ClientResource request. GET reads a URI, while PUT,
 * POST and DELETE first attach the string content as a field, and the response is mapped either to
 * a class or through an IJsonConverter. Every call builds a fresh ClientResource, so no headers or
 * settings carry over between requests. A ResourceException never propagates: overloads taking a
 * RestExceptionHandler route it there, the others print the stack trace, and either way the caller
 * gets null.
 */
package com.nd.module_emotionmall.sdk.util.http;

import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.IJsonConverter;
import com.nd.smartcan.core.restful.ResourceException;

/**
 * restful框架实现http请求的工具类
 */
public final class RestHttpUtils {
    private RestHttpUtils() {

    }

    /**
     * 公用的异常处理
     * 
     * @param e
     */
    private static void handleResourceException(ResourceException e, RestExceptionHandler exceptionHandler) {
        // With a null handler the failure is dropped without even a stack trace.
        if (null != exceptionHandler) {
            // 状态码 1001 及以上视为网络错误
            if (e.getStatus().getCode() >= 1001) {
                exceptionHandler.networkFailure();
            } else {
                // A status of 404, for example, reaches badRequest with the server's extra error
                // info, while 1001 reaches networkFailure.
                exceptionHandler.badRequest(e.getExtraErrorInfo());
            }
        }
    }

    /**
     * get，异常交给exceptionHandler处理。
     * 
     * @param resUri
     * @param cls
     * @param exceptionHandler
     * @return
     */
    public static <T> T get(String resUri, Class<T> cls, RestExceptionHandler exceptionHandler) {
        // Stays null when the request throws, which is the only failure signal the caller
        // receives.
        T result = null;
        ClientResource resource = new ClientResource(resUri);
        try {
            result = resource.get(cls);
        } catch (ResourceException e) {
            handleResourceException(e, exceptionHandler);
        }
        return result;
    }

    /**
     * get，异常交给exceptionHandler处理。
     * 
     * @param resUri
     * @param converter
     * @param exceptionHandler
     * @return
     */
    public static <T> T get(String resUri, IJsonConverter converter, RestExceptionHandler exceptionHandler) {
        T result = null;
        ClientResource resource = new ClientResource(resUri);
        try {
            // The converter's output is cast unchecked to T, so a mismatched type shows up as a
            // ClassCastException where the caller uses the result, not here.
            result = (T) resource.get(converter);
        } catch (ResourceException e) {
            handleResourceException(e, exceptionHandler);
        }
        return result;
    }

    /**
     * Same as the handler overload, except that failures are only printed.
     */
    public static <T> T get(String resUri, Class<T> cls) {
        T result = null;
        ClientResource resource = new ClientResource(resUri);
        try {
            result = resource.get(cls);
        } catch (ResourceException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static <T> T get(String resUri, IJsonConverter converter) {
        T result = null;
        ClientResource resource = new ClientResource(resUri);
        try {
            result = (T) resource.get(converter);
        } catch (ResourceException e) {
            e.printStackTrace();
        }
        return result;
    }

    

    /**
     * put，异常自行处理。
     * 
     * @param resUri
     * @param content
     * @param cls
     * @return
     */
    public static <T> T put(String resUri, String content, Class<T> cls) {
        T result = null;
        ClientResource resource = new ClientResource(resUri);
        // The content is attached before the request is sent; adding it after put would leave the
        // body empty.
        resource.addField(content);
        try {
            result = resource.put(cls);
        } catch (ResourceException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * put，异常自行处理。
     * 
     * @param resUri
     * @param content
     * @param converter
     * @return
     */
    public static <T> T put(String resUri, String content, IJsonConverter converter) {
        T result = null;
        ClientResource resource = new ClientResource(resUri);
        resource.addField(content);
        try {
            result = (T) resource.put(converter);
        } catch (ResourceException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Handler variant of put with a class target; status codes are split as in
     * handleResourceException.
     */
    public static <T> T put(String resUri, String content, Class<T> cls, RestExceptionHandler exceptionHandler) {
        T result = null;
        ClientResource resource = new ClientResource(resUri);
        resource.addField(content);
        try {
            result = resource.put(cls);
        } catch (ResourceException e) {
            handleResourceException(e, exceptionHandler);
        }
        return result;
    }

    /**
     * put，异常交给exceptionHandler处理。
     * 
     * @param resUri
     * @param content
     * @param converter
     * @return
     */
    public static <T> T put(String resUri, String content, IJsonConverter converter, RestExceptionHandler exceptionHandler) {
        T result = null;
        ClientResource resource = new ClientResource(resUri);
        resource.addField(content);
        try {
            result = (T) resource.put(converter);
        } catch (ResourceException e) {
            handleResourceException(e, exceptionHandler);
        }
        return result;
    }

    /**
     * post 可以放入string类型的content，但是必须按照class类型获取请求返回的结果。异常自行处理。
     * 
     * @param resUri
     * @param content
     * @param cls
     * @return
     */
    public static <T> T post(String resUri, String content, Class<T> cls) {
        T result = null;
        ClientResource resource = new ClientResource(resUri);
        resource.addField(content);
        try {
            result = resource.post(cls);
        } catch (ResourceException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Handler variant of post; the handler is called only for ResourceException, and other runtime
     * errors still propagate.
     */
    public static <T> T post(String resUri, String content, Class<T> cls, RestExceptionHandler exceptionHandler) {
        T result = null;
        ClientResource resource = new ClientResource(resUri);
        resource.addField(content);
        try {
            result = resource.post(cls);
        } catch (ResourceException e) {
            handleResourceException(e, exceptionHandler);
        }
        return result;
    }

    /**
     * post 可以放入string类型的content，按照converter获取请求返回的结果。异常自行处理。
     * 
     * @param resUri
     * @param content
     * @param converter
     * @return
     */
    public static <T> T post(String resUri, String content, IJsonConverter converter) {
        // The converter result is cast unchecked to T, as in the converter-based get.
        T result = null;
        ClientResource resource = new ClientResource(resUri);
        resource.addField(content);
        try {
            result = (T) resource.post(converter);
        } catch (ResourceException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns the converter's result; failures are only printed and the caller gets null.
     */
    public static <T> T delete(String resUri, String content, IJsonConverter converter) {
        ClientResource resource = new ClientResource(resUri);
        resource.addField(content);
        try {
            // Returns straight from the try block instead of through a result variable; on failure
            // the method falls through to the null return.
            return (T) resource.delete(converter);
        } catch (ResourceException e) {
            e.printStackTrace();
        }
        return null;
    }
}
