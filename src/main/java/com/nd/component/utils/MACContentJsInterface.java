/*
 * Exposes user-center functions to JavaScript: a MAC authorization string for a URL and method,
 * lookups of users, organization nodes and their counts, and the current user and guest state.
 * Synchronous methods return a string directly, either a ProtocolUtils success or error message or
 * a plain value. Asynchronous methods check the argument on the calling thread and then run the
 * DAO or UCManager call on the shared network executor. They report through context.success with
 * JSON text or through context.fail with the error message. getCurrentUser chains getCurrentUserId
 * into getUserById.
 */
package com.nd.component.utils;

import android.text.TextUtils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.OrgNode;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.accountclient.dao.UCDaoFactory;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;
import com.nd.smartcan.commons.util.helper.ExecutorsHelper;
import com.nd.smartcan.commons.util.language.Json2Std;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.RequestDelegateImpl;
import com.nd.smartcan.core.security.IRequestDelegate;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.frame.js.IJsModule;
import com.nd.smartcan.frame.js.INativeContext;
import com.nd.smartcan.frame.js.annotation.JsMethod;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 暴露给Js层的UC接口
 */
public class MACContentJsInterface implements IJsModule {

    private static final String TAG = "MACContentJsInterface";

    /**
     * 以同步的方式获取指定请求的MAC认证内容
     *
     * @param context 上下文
     * @param param   数据
     * @return String 返回
     */
    @JsMethod(sync = true)
    public String getMACContent(INativeContext context, JSONObject param) {

        // A null argument, an empty url or an empty method each return an error message before any
        // request object is built.
        if (param == null) {
            Logger.w(TAG, "param is null");
            return ProtocolUtils.getErrorMessage(false, "param is null");
        }

        String url = param.optString("url");
        String strMethod = param.optString("method");
        Logger.w(TAG, "MACContentJsInterface getMACContent" + url + " method " + strMethod);
        if (TextUtils.isEmpty(url)) {
            return ProtocolUtils.getErrorMessage(false, "url param  is null");
        }

        if (TextUtils.isEmpty(strMethod)) {
            return ProtocolUtils.getErrorMessage(false, "method param  is null");
        }
        try {

            // 请求方法对应的编号
            int method = -1;
            // Method names match case-insensitively, and each accepted name maps to the fixed
            // integer that RequestDelegateImpl receives; any other name returns an error that
            // lists the accepted names.
            if ("DEPRECATED_GET_OR_POST".equalsIgnoreCase(strMethod)) {
                method = -1;
            } else if ("GET".equalsIgnoreCase(strMethod)) {
                method = 0;
            } else if ("POST".equalsIgnoreCase(strMethod)) {
                method = 1;
            } else if ("PUT".equalsIgnoreCase(strMethod)) {
                method = 2;
            } else if ("DELETE".equalsIgnoreCase(strMethod)) {
                method = 3;
            } else if ("HEAD".equalsIgnoreCase(strMethod)) {
                method = 4;
            } else if ("OPTIONS".equalsIgnoreCase(strMethod)) {
                method = 5;
            } else if ("TRACE".equalsIgnoreCase(strMethod)) {
                method = 6;
            } else if ("PATCH".equalsIgnoreCase(strMethod)) {
                method = 7;
            } else {
                Logger.e(TAG, "invalid method : " + strMethod);
                return ProtocolUtils.getErrorMessage(false, "invalid method valid method" +
                        "[GET,POST,PUT,DELETE,HEAD,OPTIONS,PATCH," +
                        "DEPRECATED_GET_OR_POST]");
            }

            IRequestDelegate request = new RequestDelegateImpl(new ClientResource(url), method);

            // The MAC content comes back as JSON text, and fields missing from it become empty
            // strings below; text that is not JSON throws and is reported by the catch.
            String macContent = UCManager.getInstance().getMACContent(request, false);
            JSONObject macContentObject = new JSONObject(macContent);
            String access_token = macContentObject.optString("access_token", "") + "\\\"";
            String nonce = macContentObject.optString("nonce", "") + "\\\"";
            String mac = macContentObject.optString("mac", "") + "\\\"";

            // Each value gets a trailing backslash and quote, and the prefixes add the leading
            // ones, so token t, nonce n and mac m give the text MAC id=\"t\",nonce=\"n\",mac=\"m\"
            // with the backslashes kept literally.
            String returnMac = "MAC id=\\\"" + access_token + ",nonce=\\\"" + nonce + ",mac=\\\"" + mac;


            return ProtocolUtils.getSuccessMessage(true, "returnMessage", returnMac);

        } catch (Exception e) {
            // Any failure, including JSON parsing and the UCManager call, becomes an error message
            // rather than an exception.
            Logger.e(TAG, "getMACContent" + e.getMessage());
            return ProtocolUtils.getErrorMessage(false, "调用出错" + e.getMessage());
        }
    }

    @JsMethod(sync = false)
    public void getUserById(final INativeContext context, JSONObject param) {
        if (param == null) {
            Logger.w(TAG, "param is null");
            context.fail("param is null");
            return;
        }

        // Missing keys fall back to 0, an empty string and false; the lookup runs on the network
        // executor, and a null user is reported as the empty object "{}".
        final long uid = param.optLong("uid");
        final String realm = param.optString("realm");
        final boolean force = param.optBoolean("force");

        ExecutorsHelper.instance().getNetworkExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    User user = UCManager.getInstance().getUserById(uid, realm, force);
                    String submitString = (user == null) ? "{}" : Json2Std.getObectMapper()
                            .writeValueAsString(user);
                    context.success(submitString);
                } catch (DaoException | JsonProcessingException e) {
                    // DAO and serialization failures are passed to context.fail with their
                    // message.
                    context.fail(e.getMessage());
                }
            }
        });
    }


    @JsMethod(sync = true)
    public String getCurrentUserId(INativeContext context, JSONObject param) {
        // Returns "0" when there is no current user or it has no user record; getCurrentUser
        // relies on this to detect the missing case.
        String currentUserId = "0";
        long userId = 0;
        if (UCManager.getInstance().getCurrentUser() != null
                && UCManager.getInstance().getCurrentUser().getUser() != null) {
            userId = UCManager.getInstance().getCurrentUser().getUser().getUid();
            currentUserId = String.valueOf(userId);
        }
        return currentUserId;

    }


    @JsMethod(sync = false)
    public void getUsers(final INativeContext context, JSONObject param) {

        if (param == null) {
            Logger.w(TAG, "param is null");
            context.fail("param is null");
            return;
        }
        // All four paging values default to 0 when absent; a null list is reported as "[]", and
        // otherwise the users are serialized with Jackson.
        final long orgId = param.optLong("orgId");
        final long nodeId = param.optLong("nodeId");
        final int size = param.optInt("size");
        final int pageNum = param.optInt("pageNum");

        ExecutorsHelper.instance().getNetworkExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    List<User> users = UCDaoFactory.getInstance()
                            .newUserDao()
                            .list(orgId, nodeId, size, pageNum);
                    String resultMsg = users == null ? "[]" :
                            Json2Std.getObectMapper().writeValueAsString(users);
                    context.success(resultMsg);
                } catch (DaoException | JsonProcessingException e) {
                    context.fail(e.getMessage());
                }
            }
        });
    }


    @JsMethod(sync = false)
    public void getSubOrgNodes(final INativeContext context, JSONObject param) {

        if (param == null) {
            Logger.w(TAG, "param is null");
            context.fail("param is null");
            return;
        }
        // Takes the same paging arguments as getUsers but lists org nodes; a null result is
        // reported as "[]".
        final long orgId = param.optLong("orgId");
        final long nodeId = param.optLong("nodeId");
        final int size = param.optInt("size");
        final int pageNum = param.optInt("pageNum");
        ExecutorsHelper.instance().getNetworkExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    List<OrgNode> orgNodes = UCDaoFactory.getInstance()
                            .newOrgNodeDao()
                            .list(orgId, nodeId, size, pageNum);
                    String resultMess = orgNodes == null ? "[]" :
                            Json2Std.getObectMapper().writeValueAsString(orgNodes);
                    context.success(resultMess);
                } catch (DaoException | JsonProcessingException e) {
                    context.fail(e.getMessage());
                }
            }
        });
    }


    @JsMethod(sync = false)
    public void getSubNodeAmount(final INativeContext context, JSONObject param) {

        if (param == null) {
            Logger.w(TAG, "param is null");
            context.fail("param is null");
            return;
        }

        final long orgId = param.optLong("orgId");
        final long nodeId = param.optLong("nodeId");
        ExecutorsHelper.instance().getNetworkExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    long nodeCount;
                    // A positive nodeId counts below that node within the org, while zero or a
                    // missing nodeId counts the organization as a whole; the count is returned as
                    // decimal text, so 12 becomes "12".
                    if (nodeId > 0) {
                        nodeCount = UCDaoFactory.getInstance()
                                .newOrgNodeDao()
                                .getSubNodeAmount(orgId, nodeId);
                    } else {
                        nodeCount = UCDaoFactory.getInstance()
                                .newOrganizationDao()
                                .getSubNodeAmount(orgId);
                    }
                    context.success(String.valueOf(nodeCount));
                } catch (DaoException e) {
                    context.fail(e.getMessage());
                }
            }
        });
    }

    @JsMethod(sync = false)
    public void getUserAmount(final INativeContext context, JSONObject param) {

        if (param == null) {
            Logger.w(TAG, "param is null");
            context.fail("param is null");
            return;
        }
        final long orgId = param.optLong("orgId");
        final long nodeId = param.optLong("nodeId");

        ExecutorsHelper.instance().getNetworkExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    long userCount;
                    // Same split as getSubNodeAmount: a positive nodeId asks the org-node DAO, and
                    // otherwise the organization DAO counts the users of the whole org.
                    if (nodeId > 0) {
                        userCount = UCDaoFactory.getInstance()
                                .newOrgNodeDao()
                                .getUserAmount(orgId, nodeId);
                    } else {
                        userCount = UCDaoFactory.getInstance()
                                .newOrganizationDao()
                                .getUserAmount(orgId);
                    }
                    context.success(String.valueOf(userCount));
                } catch (DaoException e) {
                    context.fail(e.getMessage());
                }
            }
        });
    }

    @JsMethod(sync = false)
    public void getCurrentUser(final INativeContext context, JSONObject param) {
        if (param == null) {
            // A null argument is replaced so that uid can be written into it; a caller's non-null
            // object is changed in place, and its realm and force keys pass through to
            // getUserById.
            param = new JSONObject();
        }

        long uid = Long.parseLong(getCurrentUserId(context, param));
        // Without a current user, getCurrentUserId returns "0", which parses to 0 and ends in
        // fail.
        if (uid > 0) {
            try {
                param.put("uid", uid);
                getUserById(context, param);
            } catch (JSONException e) {
                context.fail(e.getMessage());
            }
        } else {
            context.fail("current user is null");
        }
    }


    @JsMethod(sync = true)
    public String isGuest(INativeContext context, JSONObject param) {
        String returnValue;
        boolean isGuest = false;
        try {
            isGuest = UCManager.getInstance().isGuest();
            // Returns "1" for a guest, "0" otherwise and "2" when the check throws, so JS can tell
            // an error apart from a non-guest.
            returnValue = isGuest ? "1" : "0";
        } catch (Exception e) {
            Logger.e(TAG, "isGuest" + e.getMessage());
            returnValue = "2";
        }
        return returnValue;
    }

    @Override
    public String getEntryName() {
        return "sdp.uc,UC";
    }
}
