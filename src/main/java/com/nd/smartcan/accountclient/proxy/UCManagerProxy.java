/*
 * Declares the account-center operations: password and mobile changes, SMS codes, registration,
 * profile updates, sessions and the email flows. In the email flows, `getSession` supplies the
 * session id and key that the other email calls take as arguments.
 */
package com.nd.smartcan.accountclient.proxy;

import android.support.annotation.NonNull;

import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.accountclient.core.LoginResult;
import com.nd.smartcan.accountclient.core.SMSOpType;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.accountclient.model.SessionResult;
import com.nd.smartcan.accountclient.model.UserCheckResponse;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.Map;

public interface UCManagerProxy {

	/**
	 * `UCManagerProxyImpl` rejects a null mobile, password or `smsCode` with
	 * `IllegalArgumentException`. It returns true on success and reports server errors as
	 * `AccountException`.
	 */
	public abstract boolean resetPassword(String mobile, String password, String smsCode, String orgName) throws IllegalArgumentException, AccountException;

	/**
	 * A null mobile or type is rejected. An empty org name or country code is left out of the
	 * request.
	 */
	public abstract boolean sendSMSCodeToUser(String mobile, String orgName, SMSOpType opType, String countryCode) throws IllegalArgumentException, AccountException;

	/**
	 * Requests tokens for the given `uid` and returns the resulting `LoginResult`.
	 */
	public abstract LoginResult setCurrentUser(long uid) throws ResourceException;

	/**
	 * The map is serialized as-is into the JSON request body.
	 */
	public abstract User registerUser(Map<String, Object> info) throws IllegalArgumentException, AccountException;

	/**
	 * Both values pass through `encrypt` again before they are sent.
	 */
	public abstract LoginResult updatePassword(long id, String oldPwdMd5, String newPwdMd5) throws IllegalArgumentException, ResourceException;

	/**
	 * `json` is sent unchanged as a PATCH body, and the server's `User` is returned.
	 */
	public abstract User updateUserInfo(long userId, String json) throws ResourceException;

	/**
	 * The implementation returns a salted MD5 hash. Every password field that the implementation
	 * sends goes through it.
	 */
	public abstract String encrypt(String str);

	/**
	 * A null `newMobile` or code is rejected before any request is sent.
	 */
	public abstract void updateMobile(long id, String newMobile, String mobileCode, String countryCode) throws IllegalArgumentException, AccountException;

	/**
	 * Returns the session id and key that `userCheck` and the email register and reset calls need.
	 */
	public abstract SessionResult getSession(UCSessionType ucSessionType) throws ResourceException;

	/**
	 * 用户是否检查
	 * @param loginName
	 * @param orgName
	 * @return
	 * @throws ResourceException
	 */
	public abstract UserCheckResponse userCheck(@NonNull String loginName, String orgName) throws ResourceException;

	/**
	 * 用户邮箱注册
	 * @param email
	 * @param password
	 * @param orgName
	 * @param sessionId
	 * @param sessionKey
	 * @param identifyCode
	 * @throws ResourceException
	 */
	public abstract void registerUserByEmail(@NonNull String email,
											 @NonNull String password,
											 String orgName,
											 @NonNull String sessionId,
											 @NonNull String sessionKey,
											 String identifyCode) throws ResourceException;

	/**
	 * 邮箱激活
	 * @param email
	 * @param activeCode
	 * @param opType
	 * @throws ResourceException
	 */
	public abstract void activeEmail(@NonNull String email,@NonNull String activeCode, @NonNull String opType) throws ResourceException;

	/***
	 * 通过邮箱重置密码
	 * @param email
	 * @param password
	 * @param activeCode
	 * @param sessionId
	 * @param sessionKey
	 * @throws ResourceException
	 */
	public abstract void resetPasswordByEmail(@NonNull String email,
											  @NonNull String password,
											  @NonNull String activeCode,
											  @NonNull String sessionId,
											  @NonNull String sessionKey) throws ResourceException;

	/**
	 * 发送邮件/users/{user_id}/email/actions/send
	 * @param userId
	 * @param sessionId
	 * @param appUri
	 */
	public abstract void sendEmailByUserId( long userId, String sessionId, String appUri) throws  ResourceException;

}
