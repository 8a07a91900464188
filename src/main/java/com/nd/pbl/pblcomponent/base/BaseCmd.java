/*
 * Runs star-module requests through chains of callback wrappers and keeps a shared record of
 * requests still in flight. doCommand adds only the record wrapper. doHttpCommand stacks, from the
 * outside in, the record wrapper, an exception-parsing wrapper that maps errors to localized
 * messages, and a wrapper that re-registers the user when the server reports the user missing, all
 * in front of the caller's callback. requestExecuting reads the shared record from any thread.
 */
package com.nd.pbl.pblcomponent.base;

import android.content.Context;

import com.nd.pbl.pblcomponent.R;
import com.nd.pbl.pblcomponent.base.uc.UcCmd;
import com.nd.sdp.star.starmodule.dao.StarCallBack;
import com.nd.sdp.star.starmodule.dao.StarCallBackWrapper;
import com.nd.sdp.star.starmodule.dao.StarCommandHelper;
import com.nd.sdp.star.starmodule.dao.StarRequest;
import com.nd.sdp.star.starmodule.exception.StarCmdException;
import com.nd.sdp.star.starmodule.exception.StarExceptionParser;
import com.nd.smartcan.core.restful.Status;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class BaseCmd {
    public static <T> void doCommand(StarRequest<T> req, StarCallBack<T> callBack) {
        StarCallBack<T> record = new RequestRecordWrapper<T>(callBack);
        StarCommandHelper.doCommand(req, record);
    }

    protected static <T> void doHttpCommand(StarRequest<T> req, StarCallBack<T> callBack) {
        StarCallBack<T> paseExceptionCallBack = new PblRegCallBackWrapper<T>(callBack);
        StarCallBack<T> paseExceptionCallBack2 = new ExceptionParserWrapper<T>(paseExceptionCallBack);
        // Construction order sets the chain: record wraps the parser wrapper, which wraps the
        // re-register wrapper, which wraps the caller's callback.
        StarCallBack<T> record = new RequestRecordWrapper<T>(paseExceptionCallBack2);
        StarCommandHelper.doHttpCommand(req, record);
    }

    /**
     * Keys are the live RequestRecordWrapper instances and every value put is null, so the map
     * works as a thread-safe set shared by all requests.
     */
    private static Map<StarCallBack, Context> mCallbackMap = Collections.synchronizedMap(new HashMap<StarCallBack, Context>());

    /**
     * 判断是否有请求在执行中
     */
    public static boolean requestExecuting(Context context) {
        // Returns true while any request started through either doCommand method has not yet
        // finished its onSuccess or onFail; the context argument is not consulted.
        return mCallbackMap.isEmpty() ? false : true;
    }

    private static class RequestRecordWrapper<T> extends StarCallBackWrapper<T> {
        public RequestRecordWrapper(StarCallBack<T> base) {
            super(base);
            // Registering in the constructor marks the request as running before StarCommandHelper
            // is handed the callback.
            mCallbackMap.put(this, null);
        }

        @Override
        public void onSuccess(T t) {
            try {
                super.onSuccess(t);
            } finally {
                // Removal sits in finally so that a throwing inner callback still clears the
                // record; otherwise requestExecuting would keep returning true.
                mCallbackMap.remove(this);
            }
        }

        @Override
        public void onFail(Exception exception) {
            try {
                super.onFail(exception);
            } finally {
                mCallbackMap.remove(this);
            }
        }
    }

    private static class PblExceptionParser extends StarExceptionParser {


        /**
         * Eagerly created shared instance; the public constructor still allows more instances,
         * each with the same registrations.
         */
        private static PblExceptionParser ourInstance = new PblExceptionParser();

        public static PblExceptionParser getInstance() {
            return ourInstance;
        }

        public PblExceptionParser() {
            // Maps the "APP/NO_NETWORK" error code and HTTP statuses 422 and 408 to specific
            // strings, and anything else to the generic error string.
            registerErrorCode("APP/NO_NETWORK", R.string.starapp_life_http_no_network);
            registerHttpStatus(Status.CLIENT_ERROR_UNPROCESSABLE_ENTITY.getCode(), R.string.starapp_life_http_parse_error);
            registerHttpStatus(408, R.string.starapp_life_http_timeout);
            setDefaultMessage(R.string.starapp_life_http_error);
        }
    }

    private static class ExceptionParserWrapper<T> extends StarCallBackWrapper<T> {


        public ExceptionParserWrapper(StarCallBack<T> base) {
            super(base);
        }

        @Override
        public Exception parseException(Exception e) {
            return PblExceptionParser.getInstance().parse(e);
        }
    }

    private static class PblRegCallBackWrapper<T> extends StarCallBackWrapper<T> {
        public PblRegCallBackWrapper(StarCallBack<T> base) {
            super(base);
        }

        @Override
        public void onFail(Exception exception) {
            // Only a StarCmdException whose extra error info carries the code "PBL/USER_NO_EXIST"
            // triggers re-registration; the failure is then still passed on unchanged.
            if (exception instanceof StarCmdException && ((StarCmdException) exception).getExtraErrorInfo() != null
                    && "PBL/USER_NO_EXIST".equals(((StarCmdException) exception).getExtraErrorInfo().getCode())) {
                //当用户不存在时，做重新注册方法
                UcCmd.register();
            }
            super.onFail(exception);
        }
    }


}
