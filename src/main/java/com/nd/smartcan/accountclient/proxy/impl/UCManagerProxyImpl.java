/*
 * Implements the proxy by building `ClientResource` requests against `${UCBaseUrl}` paths, with
 * `bindArgument` filling placeholders such as `${user_id}`. Every password field set here first
 * goes through `encrypt`. The email register and reset calls then also DES-encrypt it with a
 * session key. Methods declaring `AccountException` convert a `ResourceException` into one that
 * carries the status and extra error info. Crypto exceptions from `DesUtil` become a
 * `ResourceException` with `CONNECTOR_ERROR_UNKNOWN`.
 */
package com.nd.smartcan.accountclient.proxy.impl;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.nd.smartcan.accountclient.UCUtil;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.accountclient.core.LoginResult;
import com.nd.smartcan.accountclient.core.SMSOpType;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.accountclient.model.SessionResult;
import com.nd.smartcan.accountclient.model.UserCheckResponse;
import com.nd.smartcan.accountclient.proxy.UCManagerProxy;
import com.nd.smartcan.accountclient.proxy.UCSessionType;
import com.nd.smartcan.accountclient.utils.DesUtil;
import com.nd.smartcan.accountclient.utils.DeviceInfoUtil;
import com.nd.smartcan.commons.util.language.JsonUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.core.restful.Status;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.InvalidParameterException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class UCManagerProxyImpl implements UCManagerProxy {
	private static final String TAG = "UCManagerProxyImpl";

	/**
	 * 重置密码
	 * @param mobile 用户的手机号码
	 * @param password 需要重置的新密码
	 * @param smsCode 手机验证码
	 * @param orgName 所属组织名
	 * @return 密码是否重置成功
	 */
	@Override
	public boolean resetPassword(String mobile, String password, String smsCode, String orgName) throws IllegalArgumentException, AccountException {

		// Validated before any network work, so bad input never reaches the server.
		if (mobile==null || password==null || smsCode==null) {
			throw new IllegalArgumentException();
		}
		try {
			String url = "${UCBaseUrl}users/password/actions/reset";
			ClientResource cr = new ClientResource(url);
			cr.addField("mobile", mobile);
			cr.addField("mobile_code", smsCode);
			// The server receives the salted hash, never the typed password.
			cr.addField("new_password", encrypt(password));
			// `TextUtils.isEmpty` is true for both null and "", so either one omits `org_name`.
			if (!TextUtils.isEmpty(orgName)) {
				cr.addField("org_name", orgName);
			}
			// Any non-error response counts as success. Failure is reported only by the exception,
			// so the method never returns false.
			cr.put();
			return true;
		} catch (ResourceException e) {
			Logger.w(TAG, e.getMessage());
			throw new AccountException(e.getStatus(), e.getExtraErrorInfo());
		}
	}

	/**
	 * 向用户发送验证码
	 * @param mobile 用户的手机号码
	 * @param orgName 所属组织名
	 * @param type 验证码操作类型
	 * @return 是否发送成功
	 */
	@Override
	public boolean sendSMSCodeToUser(String mobile, String orgName, SMSOpType type, String countryCode) throws IllegalArgumentException, AccountException {

		if (mobile == null) {
			throw new IllegalArgumentException("mobile can not be null");
		}
		if (type == null) {
			throw new IllegalArgumentException("type can not be null");
		}
		try {
			String url = "${UCBaseUrl}smses";
			ClientResource cr = new ClientResource(url);
			cr.addField("mobile", mobile);
			if (!TextUtils.isEmpty(orgName)) {
				cr.addField("org_name", orgName);
			}
			if (!TextUtils.isEmpty(countryCode)) {
				cr.addField("country_code", countryCode);
			}
			// Sends the type's numeric `id`, not its name.
			cr.addField("op_type", String.valueOf(type.id));
			cr.post();
		} catch (ResourceException e) {
			Logger.w(TAG, e.getMessage());
			throw new AccountException(e.getStatus(), e.getExtraErrorInfo());
		}
		return true;

	}

	/**
	 * 修改当前登录用户
	 * @param uid 所需设置为当前用户的用户ID
	 */
	@Override
	public LoginResult setCurrentUser(long uid) throws ResourceException {
		String url = "${UCBaseUrl}users/${user_id}/tokens";
		ClientResource cr = new ClientResource(url);
		// The body is an empty JSON object. The single-argument `addField` is also how raw JSON
		// bodies are sent in `registerUser` and `getSession`.
		cr.addField("{}");
		// Example: `uid` 42 resolves the path to `users/42/tokens`.
		cr.bindArgument("user_id", String.valueOf(uid));
		return cr.post(LoginResult.class);
	}

	/**
	 * 注册用户
	 */
	@Override
	public User registerUser(Map<String, Object> params) throws IllegalArgumentException, AccountException {
		String body = "";
		try {
			// A serialization failure becomes `IllegalArgumentException` before any request is
			// made.
			body = JsonUtils.map2jsonStr(params);
		} catch (IOException e) {
			Logger.w(TAG, "registerUser:" + e.getMessage());
			throw new IllegalArgumentException(e);
		}
		String url = "${UCBaseUrl}users";
		ClientResource cr = new ClientResource(url);
		try {
			cr.addField(body);
			return cr.post(User.class);
		} catch (ResourceException e) {
			Logger.w(TAG, ""+e.getMessage());
			throw new AccountException(e.getStatus(), e.getExtraErrorInfo());
		}
	}

	@Override
	public LoginResult updatePassword(long id, String oldPwdMd5, String newPwdMd5) throws IllegalArgumentException, ResourceException {
		if (oldPwdMd5==null || newPwdMd5==null) {
			throw new IllegalArgumentException();
		}
		String url = "${UCBaseUrl}users/${user_id}/password/actions/modify";
		ClientResource cr = new ClientResource(url);
		cr.bindArgument("user_id", Long.valueOf(id));
		cr.addField("old_password", encrypt(oldPwdMd5));
		cr.addField("new_password", encrypt(newPwdMd5));
		// The converter, not a class type, turns the PUT response into a `LoginResult`.
		return cr.put(new LoginResult.LoginResultConverter());
	}

	@Override
	public User updateUserInfo(long userId, String json) throws ResourceException {
		String url = "${UCBaseUrl}users/${user_id}";
		ClientResource cr = new ClientResource(url);
		cr.bindArgument("user_id", Long.valueOf(userId));
		cr.addField(json);
		return cr.patch(User.class);
	}

	@Override
	public String encrypt(String str) {
		return UCUtil.encryptMD5WithSalt(str);
	}

	@Override
	public void updateMobile(long id, String newMobile, String smsCode, String countryCode) throws IllegalArgumentException, AccountException {
		if (newMobile==null || smsCode==null) {
			throw new IllegalArgumentException();
		}
		// The id is concatenated into the path here rather than bound as a placeholder.
		String url = "${UCBaseUrl}users/" + id + "/mobile";
		ClientResource cr = new ClientResource(url);
		cr.addField("new_mobile", newMobile);
		cr.addField("mobile_code", smsCode);
		if (!TextUtils.isEmpty(countryCode)) {
			cr.addField("country_code", countryCode);
		}
		// Only the PUT is inside the try, because building the fields cannot raise
		// `ResourceException`.
		try {
			cr.put();
		} catch (ResourceException e) {
			Logger.w(TAG, "updateMobile:" + e.getMessage());
			throw new AccountException(e.getStatus(), e.getExtraErrorInfo());
		}
	}

	@Override
	public SessionResult getSession(UCSessionType ucSessionType) throws ResourceException{
		if (ucSessionType == null) {
			// `InvalidParameterException` is unchecked (it extends `IllegalArgumentException`), so
			// callers need not declare it.
			throw new InvalidParameterException("会话类型不可为空");
		}

		String url = "${UCBaseUrl}session";

		String deviceCode = DeviceInfoUtil.getUniqueIdentification(AppContextUtils.getContext());
		// Example: a LOGIN session with device code "abc" gives
		// {"session_type":1,"device_id":"abc"}.
		String body = "{\"session_type\":" + ucSessionType.getValue() + ",\"device_id\":" + "\"" + deviceCode + "\"}";

		ClientResource cr = new ClientResource(url);
		cr.setRetryAttempts(1);
		cr.addField(body);
		return cr.post(SessionResult.class);
	}

	@Override
	public UserCheckResponse userCheck(@NonNull String loginName, String orgName) throws ResourceException {
		// Each check fetches a new REGISTER session, so one call makes two requests.
		SessionResult sessionResult = getSession(UCSessionType.REGISTER);
		if(sessionResult != null){
			String url = "${UCBaseUrl}users/actions/check";
			ClientResource cr = new ClientResource(url);
			try {
				// The login name is DES-encrypted with the session key. `session_id` lets the
				// server find that key.
				cr.addField("login_name", DesUtil.encrypt(sessionResult.getSessionKey(),loginName));
				if (!TextUtils.isEmpty(orgName)) {
					cr.addField("org_name", orgName);
				}
				cr.addField("session_id", sessionResult.getSessionId());
				UserCheckResponse response = cr.post(UserCheckResponse.class);
				// The returned user id comes back encrypted with the same session key and is
				// decrypted before the response is returned. An empty id is left unchanged.
				if(response != null && !TextUtils.isEmpty(response.getUserId())){
					response.setUserId(DesUtil.decrypt(sessionResult.getSessionKey(),response.getUserId()));
				}
				return response;
			} catch (InvalidKeyException
					| NoSuchAlgorithmException
					| BadPaddingException
					| IllegalBlockSizeException
					| InvalidKeySpecException
					| NoSuchPaddingException e) {
				Logger.e(TAG, "registerUserByEmail:" + e.getMessage());
				throw new ResourceException(Status.CONNECTOR_ERROR_UNKNOWN, null, e);
			}


		}
		// Reached only when `getSession` returned null.
		return null;
	}

	@Override
	public void registerUserByEmail(@NonNull String email,@NonNull String password, String orgName, @NonNull String sessionId, @NonNull String sessionKey, String identifyCode) throws ResourceException{
		String url = "${UCBaseUrl}email/actions/register";
		ClientResource cr = new ClientResource(url);
		try {
			cr.addField("email", DesUtil.encrypt(sessionKey, email));
			// The password is first hashed by `encrypt` and then DES-encrypted with the session
			// key.
			cr.addField("password",
					DesUtil.encrypt(sessionKey, encrypt(password)));
			cr.addField("session_id", sessionId);
			// Added without an emptiness check, unlike `identify_code` below.
			cr.addField("org_name", orgName);
			if(!TextUtils.isEmpty(identifyCode)){
				cr.addField("identify_code", identifyCode);
			}
			cr.post();
		}catch (InvalidKeyException
				| NoSuchAlgorithmException
				| BadPaddingException
				| IllegalBlockSizeException
				| InvalidKeySpecException
				| NoSuchPaddingException e) {
			Logger.e(TAG, "registerUserByEmail:" + e.getMessage());
			throw new ResourceException(Status.CONNECTOR_ERROR_UNKNOWN, null, e);
		}

	}

	@Override
	public void activeEmail(@NonNull String email, @NonNull String activeCode,@NonNull String opType) throws ResourceException {
		// The three query placeholders are filled by the `bindArgument` calls that follow.
		String url = "${UCBaseUrl}email/actions/active?active_code=${active_code}&op_type=${op_type}&email=${email}";
		ClientResource cr = new ClientResource(url);
		cr.bindArgument("email", email);
		cr.bindArgument("active_code", activeCode);
		cr.bindArgument("op_type", opType);
		// The response body is ignored. Failure surfaces only as `ResourceException`.
		cr.get();
	}

	@Override
	public void resetPasswordByEmail(@NonNull String email,
									 @NonNull String password,
									 @NonNull String activeCode,
									 @NonNull String sessionId,
									 @NonNull String sessionKey) throws ResourceException {
		try {
			String url = "${UCBaseUrl}email/password/actions/reset";
			ClientResource cr = new ClientResource(url);
			// The email is sent as given. Only the new password is DES-encrypted here.
			cr.addField("email", email);
			cr.addField("new_password", DesUtil.encrypt(sessionKey, encrypt(password)));
			cr.addField("active_code", activeCode);
			cr.addField("session_id", sessionId);
			cr.put();
		}catch (InvalidKeyException
				| NoSuchAlgorithmException
				| BadPaddingException
				| IllegalBlockSizeException
				| InvalidKeySpecException
				| NoSuchPaddingException e) {
			Logger.e(TAG, "registerUserByEmail:" + e.getMessage());
			throw new ResourceException(Status.CONNECTOR_ERROR_UNKNOWN, null, e);
		}

	}

	@Override
	public void sendEmailByUserId(long uid, String sessionId, String appUri) throws ResourceException {
		String url = "${UCBaseUrl}users/${user_id}/email/actions/send";
		ClientResource cr = new ClientResource(url);
		cr.bindArgument("user_id", Long.valueOf(uid));
		cr.addField("session_id", sessionId);
		// The fixed code 1 is the value `UCEmailOpType` maps to `RESET_PASSWORD`. `device_type` is
		// likewise fixed at 1.
		cr.addField("op_type", "1");
		cr.addField("app_uri", appUri);
		cr.addField("device_type", "1");
		// The response is discarded. Only a `ResourceException` signals failure.
		cr.post();
	}

}
