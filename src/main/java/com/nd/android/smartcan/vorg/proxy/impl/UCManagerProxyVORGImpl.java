/*
 * Sends account operations (password reset, SMS codes, switching user, registration, mobile
 * change, user check, and the email flows) as REST requests under the current virtual
 * organization's path. The organization id is looked up from VORGManager each time a URL is built,
 * so each call targets whichever organization is current at that moment. Each method builds a
 * ClientResource, adds form fields or binds path and query arguments, then sends a PUT, POST or
 * GET. The earlier methods turn ResourceException and DaoException into AccountException. The
 * session-based and email methods instead turn DaoException into ResourceException through
 * getResourceException, and cipher failures into a CONNECTOR_ERROR_UNKNOWN ResourceException.
 */
package com.nd.android.smartcan.vorg.proxy.impl;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.nd.android.smartcan.vorg.VORGManager;
import com.nd.smartcan.accountclient.UCUtil;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.accountclient.core.LoginResult;
import com.nd.smartcan.accountclient.core.SMSOpType;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.accountclient.model.SessionResult;
import com.nd.smartcan.accountclient.model.UserCheckResponse;
import com.nd.smartcan.accountclient.proxy.UCSessionType;
import com.nd.smartcan.accountclient.proxy.impl.UCManagerProxyImpl;
import com.nd.smartcan.accountclient.utils.DesUtil;
import com.nd.smartcan.commons.util.language.JsonUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.core.restful.Status;
import com.nd.smartcan.frame.exception.DaoException;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class UCManagerProxyVORGImpl extends UCManagerProxyImpl{

    /**
     * Tag used by every log call in this class.
     */
    private static final String TAG = "UCManagerProxyImpl";

    @Override
    public boolean resetPassword(String mobile, String newPassword, String smsCode , String vOrgName) throws IllegalArgumentException, AccountException {
        // Only these three are checked; vOrgName may be null, and empty strings for the required
        // values still pass through to the server.
        if (mobile == null || newPassword == null || smsCode == null) {
            throw new IllegalArgumentException();
        }
        try {
            // The organization id is read at call time, so the path changes if the current
            // organization changes between calls.
            String uri = "${UCVORGBaseUrl}virtual_organizations/" + VORGManager.getInstance().getVOrganizationId()
                    + "/users/password/actions/reset";

            ClientResource cr = new ClientResource(uri);
            cr.addField("mobile", mobile);
            cr.addField("mobile_code", smsCode);
            // The new password is salted and MD5-hashed by UCUtil before it is sent, so the plain
            // text never goes in the request.
            cr.addField("new_password", UCUtil.encryptMD5WithSalt(newPassword));
            // The org_name field is left out for both null and empty names.
            if(!TextUtils.isEmpty(vOrgName)){
                cr.addField("org_name",vOrgName);
            }
            // The method returns true once the PUT comes back without throwing; any failure
            // arrives as an exception, so false is never returned.
            cr.put();

            return true;
        } catch (ResourceException e) {
            Logger.w(TAG, e.getMessage());
            // The status and extra error info are copied over, so callers handle one exception
            // type whatever layer failed.
            throw new AccountException(e.getStatus(), e.getExtraErrorInfo());
        } catch (DaoException e) {
            Logger.w(TAG, e.getMessage());
            // DaoException can come from the organization id lookup as well as from the request
            // itself.
            throw new AccountException(e.getStatus(), e.getExtraErrorInfo());
        }
    }

    @Override
    public boolean sendSMSCodeToUser(String mobile, String vOrgName, SMSOpType smsOpType,
                                     String countryCode) throws IllegalArgumentException, AccountException {
        if (mobile == null) {
            throw new IllegalArgumentException("mobile can not be null");
        }
        // A null mobile is reported before a null type, each with its own message.
        if (smsOpType == null) {
            throw new IllegalArgumentException("type can not be null");
        }
        try {
            String uri = "${UCVORGBaseUrl}virtual_organizations/" + VORGManager.getInstance().getVOrganizationId()
                    + "/smses";
            ClientResource cr = new ClientResource(uri);
            cr.addField("mobile", mobile);
            if(!TextUtils.isEmpty(vOrgName)){
                cr.addField("org_name", vOrgName);
            }
            if(!TextUtils.isEmpty(countryCode)) {
                cr.addField("country_code", countryCode);
            }

            // The operation is sent as its numeric id in string form, for example id 3 becomes
            // "3".
            cr.addField("op_type", String.valueOf(smsOpType.id));
            // Returns true whenever the POST completes; errors are only reported by throwing.
            cr.post();
            return true;
        } catch (ResourceException e) {
            Logger.w(TAG, e.getMessage());
            throw new AccountException(e.getStatus(), e.getExtraErrorInfo());
        } catch (DaoException e) {
            Logger.w(TAG, e.getMessage());
            throw new AccountException(e.getStatus(), e.getExtraErrorInfo());
        }
    }

    @Override
    public LoginResult setCurrentUser(long uid) throws ResourceException {
        Logger.d(TAG, "切换当前用户, uid=" + uid + ",虚拟组织=" + VORGManager.getInstance().getVORGName());
        // Unlike the other calls, this uses the plain UC base URL rather than the
        // virtual-organization path, and a ResourceException reaches the caller unwrapped.
        String uri = "${UCBaseUrl}users/${user_id}/tokens";
        ClientResource cr = new ClientResource(uri);

        // The organization name is read again on each use; an empty or null name sends no org_name
        // field.
        if(!TextUtils.isEmpty(VORGManager.getInstance().getVORGName())){
            cr.addField("org_name",VORGManager.getInstance().getVORGName());
        }
        // Fills the ${user_id} placeholder in the path, e.g. uid 42 gives users/42/tokens.
        cr.bindArgument("user_id", String.valueOf(uid));
        return cr.post(LoginResult.class);
    }

    @Override
    public User registerUser(Map<String, Object>  registerInfo) throws IllegalArgumentException, AccountException {
        String entity;
        try {
            // The whole map becomes one JSON string; a serialization failure is raised as
            // IllegalArgumentException before any request is made.
            entity = JsonUtils.map2jsonStr(registerInfo);

        } catch (IOException e) {
            Logger.w(TAG, "registerUser:" + e.getMessage());
            throw new IllegalArgumentException(e);
        }
        try {
            String uri = "${UCVORGBaseUrl}virtual_organizations/" + VORGManager.getInstance().getVOrganizationId()
                    + "/users";
            ClientResource cr = new ClientResource(uri);
            // The JSON string is added as a single field.
            cr.addField(entity);
            // The server's reply is parsed into the returned User.
            User user = cr.post(User.class);
            return user;
        } catch (ResourceException e) {
            Logger.w(TAG, "" + e.getMessage());

            throw new AccountException(e.getStatus(), e.getExtraErrorInfo());
        } catch (DaoException e) {
            Logger.w(TAG,"" + e.getMessage());
            throw new AccountException(e.getStatus(), e.getExtraErrorInfo());
        }
    }

    @Override
    public void updateMobile(long uid, String newMobile, String newSmsCode, String countryCode)
            throws IllegalArgumentException, AccountException {
        // Only the mobile and SMS code are required; the country code is optional.
        if (newMobile == null || newSmsCode == null) {
            throw new IllegalArgumentException();
        }

        try {
            // The uid is put straight into the path, e.g. uid 42 gives .../users/42/mobile.
            String uri= getVOrgBaseUrl() + "users/" + uid + "/mobile";
            ClientResource cr = new ClientResource(uri);
            cr.addField("new_mobile", newMobile);
            cr.addField("mobile_code", newSmsCode);
            if(!TextUtils.isEmpty(countryCode)) {
                cr.addField("country_code", countryCode);
            }

            cr.put();

        } catch (ResourceException e) {
            Logger.w(TAG, "updateMobile:" + e.getMessage());

            throw new AccountException(e.getStatus(), e.getExtraErrorInfo());
        } catch (DaoException e) {
            Logger.w(TAG, "updateMobile:" + e.getMessage());
            throw new AccountException(e.getStatus(), e.getExtraErrorInfo());
        }
    }

    /**
     * The trailing slash lets callers append relative paths such as users/actions/check directly;
     * it throws DaoException because the organization id lookup can fail.
     */
    @NonNull
    private String getVOrgBaseUrl() throws DaoException {
        return "${UCVORGBaseUrl}virtual_organizations/" + VORGManager.getInstance().getVOrganizationId() + "/";
    }

    /**
     * Logs the DaoException and copies its status and extra error info into a new
     * ResourceException, which the caller then throws.
     */
    @NonNull
    private ResourceException getResourceException(DaoException e) {
        Logger.w(TAG, "getResourceException:" + e.getMessage());
        ResourceException resourceException = new ResourceException(e.getStatus());
        resourceException.setExtraErrorInfo(e.getExtraErrorInfo());
        return resourceException;
    }

    @Override
    public UserCheckResponse userCheck(@NonNull String loginName, String vOrgName) throws ResourceException {
        UserCheckResponse userCheckResponse = null;
        // A REGISTER session supplies the id and key for the cipher steps; without a session, null
        // is returned and no request is sent.
        SessionResult sessionResult = getSession(UCSessionType.REGISTER);
        if (sessionResult == null)
            return null;
        try{

            ClientResource clientResource = new ClientResource(getVOrgBaseUrl() + "users/actions/check");
            // The login name is DES-encrypted with the session key, and session_id is sent with it
            // so the pair can be matched.
            clientResource.addField("login_name", DesUtil.encrypt(sessionResult.getSessionKey(), loginName));
            if (!TextUtils.isEmpty(vOrgName)) {
                clientResource.addField("org_name", vOrgName);
            }

            clientResource.addField("session_id", sessionResult.getSessionId());

            userCheckResponse = clientResource.post(UserCheckResponse.class);
            // The returned user id comes back under the same session key, so it is decrypted in
            // place; a null response or an empty id is returned unchanged.
            if (userCheckResponse != null && !TextUtils.isEmpty(userCheckResponse.getUserId())) {
                userCheckResponse.setUserId(DesUtil.decrypt(sessionResult.getSessionKey(), userCheckResponse.getUserId()));
            }


        }catch (InvalidKeyException | NoSuchAlgorithmException
                | BadPaddingException | IllegalBlockSizeException
                | InvalidKeySpecException | NoSuchPaddingException e) {
            Logger.e(TAG, "registerUserByEmail:" + e.getMessage());
            // Any cipher failure becomes a ResourceException with an unknown connector status and
            // keeps the original as its cause.
            throw new ResourceException(Status.CONNECTOR_ERROR_UNKNOWN, null, e);
        } catch (DaoException e) {
            throw getResourceException(e);
        }
        return userCheckResponse;
    }

    /**
     * The caller supplies the session id and key; the MD5 password goes through the inherited
     * encrypt before DES, and the email is DES-encrypted too.
     */
    @Override
    public void registerUserByEmail(@NonNull String email, @NonNull String passwordMd5, String vOrgName,
                                    @NonNull String sessionId, @NonNull String sessionKey, String identifyCode)
            throws ResourceException {
        try{

            ClientResource clientResource = new ClientResource(getVOrgBaseUrl() + "email/actions/register");
            clientResource.addField("email", DesUtil.encrypt(sessionKey, email));
            clientResource.addField("password", DesUtil.encrypt(sessionKey, encrypt(passwordMd5)));
            clientResource.addField("session_id", sessionId);
            // Here org_name is added even when vOrgName is null or empty, unlike the conditional
            // checks in the other methods.
            clientResource.addField("org_name", vOrgName);
            if (!TextUtils.isEmpty(identifyCode))
                clientResource.addField("identify_code", identifyCode);
            clientResource.post();
        }catch (InvalidKeyException | NoSuchAlgorithmException
                | BadPaddingException | IllegalBlockSizeException
                | InvalidKeySpecException | NoSuchPaddingException e) {
            Logger.e(TAG, "registerUserByEmail:" + e.getMessage());
            throw new ResourceException(Status.CONNECTOR_ERROR_UNKNOWN, null, e);
        } catch (DaoException e) {
            throw getResourceException(e);
        }


    }

    /**
     * Email, code and type are bound into the query placeholders and sent as a GET with no body.
     */
    @Override
    public void activeEmail(@NonNull String email, @NonNull String activeCode,  @NonNull String opType) throws ResourceException {
       try{

           ClientResource clientResource = new ClientResource(getVOrgBaseUrl() +
                   "email/actions/active?active_code=${active_code}&op_type=${op_type}" +
                   "&email=${email}");
           clientResource.bindArgument("email",email);
           clientResource.bindArgument("active_code",activeCode);
           clientResource.bindArgument("op_type",opType);
           clientResource.get();
       }catch (DaoException e){
           throw getResourceException(e);
       }
    }

    @Override
    public void resetPasswordByEmail(@NonNull String email, @NonNull String newPasswordMd5, @NonNull String activeCode,
                                     @NonNull String sessionId, @NonNull String sessionKey)
            throws ResourceException {
        try{

            ClientResource clientResource = new ClientResource(getVOrgBaseUrl() + "email/password/actions/reset");
            // Only the new password is encrypted here; the email and active code are sent as
            // given.
            clientResource.addField("email", email);
            clientResource.addField("new_password", DesUtil.encrypt(sessionKey, encrypt(newPasswordMd5)));
            clientResource.addField("active_code", activeCode);
            clientResource.addField("session_id", sessionId);
            clientResource.put();
        }catch (InvalidKeyException | NoSuchAlgorithmException | BadPaddingException
                | IllegalBlockSizeException | InvalidKeySpecException | NoSuchPaddingException e) {
            Logger.e(TAG, "registerUserByEmail:" + e.getMessage());
            throw new ResourceException(Status.CONNECTOR_ERROR_UNKNOWN, null, e);
        } catch (DaoException e) {
            throw getResourceException(e);
        }
    }

    @Override
    public void sendEmailByUserId(long userId, String sessionId, String appUri)
            throws ResourceException {
        try{
            // The user id fills the ${user_id} path placeholder, while the session and app URI go
            // as fields.
            ClientResource clientResource = new ClientResource(getVOrgBaseUrl() + "users/${user_id}/email/actions/send");
            clientResource.bindArgument("user_id", userId);
            clientResource.addField("session_id", sessionId);
            // Fixed values "1" are sent for op_type and device_type.
            clientResource.addField("op_type", "1");
            clientResource.addField("app_uri", appUri);
            clientResource.addField("device_type", "1");
            clientResource.post();
        }catch (DaoException e) {
            throw getResourceException(e);
        }
    }
}
