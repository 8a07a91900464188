/*
 * Lists known server error codes, each with a Chinese description, and maps a code string back to
 * its constant. The static block runs after all constants exist and fills codeMap keyed by code,
 * so contains and parse are plain map lookups.
 */
package com.nd.android.store.exception;

import java.util.HashMap;
import java.util.Map;

public enum ErrorCode {
    APP_NO_NETWORK("APP/NO_NETWORK", ""),
    NO_PERMISSION("NO_PERMISSION", "没有权限"),
    INVALID_QUERY("INVALID_QUERY_VALUE", "查询参数无效或值无效"),
    REQUIRE_ARGUMENT("REQUIRE_ARGUMENT", "缺少参数"),
    SERVICE_UNAVAILABLE("SERVICE_UNAVAILABLE", "服务不可用，可能是删除或已暂停"),
    TENANT_NOT_FOUND("SERVICE_NOT_FOUND", "服务未开通"),
    ADD_TENANT_NG("OPEN_SERVICE_NG", "开通服务失败"),
    USER_NOT_EXIST("USER_NOT_EXIST", "用户不存在"),
    USER_NOT_LOGIN("USER_NOT_LOGIN", "用户未登录"),
    MISSING_ORGID("MISSING_ORGID", "获取不到orgId参数"),
    DATA_NOT_FOUND("DATA_NOT_FOUND", "数据不存在"),
    DEL_DATA_NG("DEL_DATA_NG", "删除数据失败"),
    UPD_DATA_NG("UPD_DATA_NG", "更新数据失败"),
    ADD_DATA_NG("ADD_DATA_NG", "添加数据失败"),
    MSSING_SUID("MSSING_SUID", "服务端接口调用，缺少参数suid或为空"),
    CS_SESSION_NG("CS_SESSION_NG", "内容服务session请求失败");

    private String mCode;
    private String mDescription;
    /**
     * Keyed by the code string, not the constant name: for example, TENANT_NOT_FOUND is found
     * under "SERVICE_NOT_FOUND".
     */
    private final static Map<String, ErrorCode> codeMap = new HashMap<String, ErrorCode>();
    static {
        for (ErrorCode errorCode : values()) {
            codeMap.put(errorCode.getCode(), errorCode);
        }
    }

    private ErrorCode(String code, String description){
        mCode = code;
        mDescription = description;
    }
    public String getCode(){
        return mCode;
    }
    public String getDescription(){
        return mDescription;
    }

    /**
     * 判断是否包含该异常码
     * @param code
     * @return
     */
    public static boolean contains(String code){
        return codeMap.containsKey(code);
    }

    /**
     * code对应对应的ErrorCode
     * @param code
     * @return
     */
    public static ErrorCode parse(String code){
        // Returns null for any code not listed, including case variants, since the map key must
        // match exactly.
        return codeMap.get(code);
    }
}
