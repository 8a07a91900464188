/*
 * Saves, loads and deletes the logged-in account through a content provider's account_info table
 * instead of a local database. save removes the provider's rows and inserts one row built from the
 * user's id and MAC token. get reads the first row back into a new CurrentUser, and delete removes
 * rows for one uid. Dates are written as text with UCManagerConstant.UC_TIME_FORMAT and parsed
 * back with the same format, so both sides depend on it. Every method catches exceptions and only
 * logs a warning, so a failure shows up to callers as a null result or an unchanged table.
 */
package com.nd.smartcan.accountclient.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.UCManagerConstant;
import com.nd.smartcan.accountclient.core.MacToken;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.text.ParseException;
import java.util.Date;

/**
 * 登录用户Dao
 */
public class CurrentUserDaoContentProviderImpl implements CurrentUserDao {

    private static final String TAG = "CurrentUserDaoContentProviderImpl";

    /**
     * {@inheritDoc}
     *
     * @param currentUser {@link CurrentUser}新用户
     */
    @Override
    public void save(CurrentUser currentUser) {
        // A null user is ignored, and the stored row is left untouched.
        if(currentUser != null) {
            try {
                Uri uri = Uri.parse("content://com.nd.pad.smartcan.framework/account_info");
                // The empty selection asks the provider to remove all rows, so the row inserted
                // below is the one get later finds first.
                AppContextUtils.getContext().getContentResolver().delete(uri,"",null);

                ContentValues values = new ContentValues();
                values.put("account_id", String.valueOf(currentUser.getUser().getUid()));
                values.put("access_token", currentUser.getMacToken().getAccessToken());
                Date expireData = currentUser.getMacToken().getExpireAt();
                // A token with no expiry is stored as expiring one day from now: 60*60*24*1000 =
                // 86,400,000 ms added to the current time.
                if(null == expireData){
                    expireData = new Date();
                    expireData.setTime(System.currentTimeMillis() + 60*60*24*1000);
                }
                values.put("access_token_expires_at", UCManagerConstant.UC_TIME_FORMAT.format(expireData));
                values.put("refresh_token", currentUser.getMacToken().getRefreshToken());
                values.put("mac_key", currentUser.getMacToken().getMacKey());
                values.put("mac_algorithm", currentUser.getMacToken().getMacAlgorithm());
                Date srvTime = currentUser.getMacToken().getCurrentTime();
                // A missing server time falls back to the device clock at the moment of saving.
                if(null == srvTime){
                    srvTime = new Date();
                    srvTime.setTime(System.currentTimeMillis());
                }
                values.put("server_time", UCManagerConstant.UC_TIME_FORMAT.format(srvTime));
                values.put("login_time", currentUser.getLoginTime());
                AppContextUtils.getContext().getContentResolver().insert(uri,values);
            } catch (Exception e) {
                // An exception thrown after the delete above leaves the provider with no account
                // row, and it is only logged.
                Logger.w(TAG, "保存登录信息失败：" + e.getMessage());
            }
        }
    }

    /**
     * {@inheritDoc}
     *
     * @return {@link CurrentUser }当前登录用户
     */
    @Override
    public CurrentUser get() {

        // Stays null when there is no cursor, no row, or an exception before the user object is
        // built.
        CurrentUser currentUser = null;
        try {
            Uri uri = Uri.parse("content://com.nd.pad.smartcan.framework/account_info");

            // Only the first row is read, and each column is found by name, so the order of this
            // projection does not matter.
            Cursor cursor = AppContextUtils.getContext().getContentResolver().query(uri, new String[] {"account_id", "access_token",
                    "access_token_expires_at", "refresh_token", "mac_key", "mac_algorithm", "server_time", "login_time"}, null, null, null);
            if(cursor != null) {
                try {
                    if(cursor.moveToFirst()) {
                        String accountId = cursor.getString(cursor.getColumnIndex("account_id"));
                        String access_token = cursor.getString(cursor.getColumnIndex("access_token"));
                        String access_token_expires_at = cursor.getString(cursor.getColumnIndex("access_token_expires_at"));
                        String refresh_token = cursor.getString(cursor.getColumnIndex("refresh_token"));
                        String mac_key = cursor.getString(cursor.getColumnIndex("mac_key"));
                        String mac_algorithm = cursor.getString(cursor.getColumnIndex("mac_algorithm"));
                        String server_time = cursor.getString(cursor.getColumnIndex("server_time"));
                        long login_time = cursor.getLong(cursor.getColumnIndex("login_time"));
                        currentUser = new CurrentUser();

                        // account_id was saved as decimal text and is converted back to a long
                        // here.
                        User user = new User(Long.valueOf(accountId));
                        currentUser.setUserInfo(user);

                        MacToken macToken = new MacToken();
                        macToken.setAccessToken(access_token);
                        macToken.setRefreshToken(refresh_token);
                        // If either date fails to parse, the token's remaining date stays unset,
                        // but the user is still returned.
                        try {
                            macToken.setExpireAt(UCManagerConstant.UC_TIME_FORMAT.parse(access_token_expires_at));
                            macToken.setCurrentTime(UCManagerConstant.UC_TIME_FORMAT.parse(server_time));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        macToken.setMacKey(mac_key);
                        macToken.setMacAlgorithm(mac_algorithm);

                        currentUser.setMacToken(macToken);
                        currentUser.setLoginTime(login_time);

                        Logger.d(TAG, "query user success");
                    } else {
                        Logger.d(TAG, "没有登录");
                    }
                } finally {
                    cursor.close();
                }
            }
        } catch (Exception e) {
            Logger.w(TAG, "获取登录信息失败：" + e.getMessage());
        }

        return currentUser;
    }

    /**
     * {@inheritDoc}
     *
     * @param uid 用户的UID
     */
    @Override
    public void delete(final long uid) {
        // Only rows whose account_id equals the uid as decimal text are removed, so a different
        // uid leaves the stored account in place.
        try {
            Uri uri = Uri.parse("content://com.nd.pad.smartcan.framework/account_info");
            String condition = "account_id=?";
            String args[] = new String[] { String.valueOf(uid) };
            AppContextUtils.getContext().getContentResolver().delete(uri, condition, args);
        } catch (Exception e) {
            Logger.w(TAG, "清除登录信息失败：" + e.getMessage());
        }

    }

}
