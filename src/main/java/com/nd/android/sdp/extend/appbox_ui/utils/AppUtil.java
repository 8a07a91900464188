/*
 * Static helpers for the app box UI: toasts, package lookup, a touch test for hiding the soft
 * keyboard, error-message selection, keyword filtering of categories, current-user values from
 * UCManager, and MD5 hex digests. The class has no fields. getUid and getNickname read the current
 * user on each call, and getErrorMsg relies on ErrMsgHelper for DaoException messages.
 */
package com.nd.android.sdp.extend.appbox_ui.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.nd.android.appbox.model.AppCategory;
import com.nd.android.appbox.model.AppCategoryItem;
import com.nd.android.sdp.extend.appbox_ui.R;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.frame.exception.DaoException;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

public class AppUtil {


    public static void showToast(Context context, String text) {
        if (null != context) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Needs a non-null context, since the string is resolved before the other overload's null
     * check.
     */
    public static void showToast(Context context, int strId) {

        showToast(context, context.getString(strId));
    }

    /**
     * Returns null for an empty package name or when the lookup throws, such as for a package that
     * is not installed.
     */
    public static PackageInfo getInstalledPackage(Context ctx, String pkg) {
        PackageInfo info = null;
        if (!TextUtils.isEmpty(pkg)) {
            try {
                info = ctx.getPackageManager().getPackageInfo(pkg, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return info;
    }

    /**
     * 是否应隐藏软键盘
     *
     * @param v 事件分发对象
     */
    public static boolean isShouldHideInput(View v, MotionEvent event) {
        boolean bResult = false;
        if (null != v && v instanceof EditText) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            //先按照没有焦点进行计算
            bResult = true;
            // Strict comparisons put the edges outside the field. For an EditText at window
            // position (10,100) sized 200 by 50, a touch at (50,120) keeps the keyboard and one at
            // (50,200) hides it.
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                bResult = false;
            }
        }
        return bResult;
    }


    /**
     * 根据API异常获取异常信息
     */
    public static String getErrorMsg(Context context, Throwable error) {
        String errMsg = null;
        if (error != null) {

            // Only DaoException gets a specific message. Any other Throwable, or an empty message
            // from ErrMsgHelper, falls back to the default string, which needs a non-null context.
            if (error instanceof DaoException) {
                errMsg = ErrMsgHelper.getDaoExceptionErrMsg(context, (DaoException) error);
            }
        }

        if (TextUtils.isEmpty(errMsg)) {
            errMsg = context.getString(R.string.appbox_default_err);
        }
        return errMsg;
    }

    /**
     * Returns new AppCategory objects holding only the matching items and leaves the input lists
     * untouched; categories with no match are left out. Matching is a case-sensitive contains on
     * the item name, so an empty keyword matches every named item.
     */
    public static List<AppCategory> searchFromLocal(List<AppCategory> items, String sKeyword) {
        List<AppCategory> search = new ArrayList<AppCategory>();
        if (null != items && items.size() != 0) {

            for (AppCategory appCategory : items) {
                List<AppCategoryItem> categoryItems = appCategory.getCategoryItemList();
                if (null != categoryItems && !categoryItems.isEmpty()) {
                    List<AppCategoryItem> itemList = null;
                    for (AppCategoryItem item : categoryItems) {
                        if (!TextUtils.isEmpty(item.getName())) {
                            if (item.getName().contains(sKeyword)) {
                                if (null == itemList) {
                                    itemList = new ArrayList<AppCategoryItem>();
                                }
                                itemList.add(item);
                            }
                        }
                    }

                    if (null != itemList) {
                        AppCategory temp = new AppCategory();
                        temp.setCategoryName(appCategory.getCategoryName());
                        temp.setCategoryItemList(itemList);
                        search.add(temp);
                    }
                }

            }
        }
        return search;
    }

    public static long getUid() {
        // Returns 0 when there is no current user or user record.
        return (UCManager.getInstance().getCurrentUser() != null) && (UCManager.getInstance().getCurrentUser().getUser() != null) ? UCManager.getInstance().getCurrentUser().getUser().getUid() : 0;
    }

    public static String getNickname() {
        // Falls back to the uid as decimal text, "0" with no signed-in user, when the nickname is
        // missing or empty.
        return (UCManager.getInstance().getCurrentUser() != null) && (UCManager.getInstance().getCurrentUser().getUser() != null) && !TextUtils.isEmpty(UCManager.getInstance().getCurrentUser().getUser().getNickName()) ? UCManager.getInstance().getCurrentUser().getUser().getNickName() : getUid() + "";
    }

    /**
     * Returns 32 lowercase hex digits of the MD5 of the string's default-charset bytes, or "" for
     * null or empty input.
     */
    public static String strToMD5(String str) {
        String result;
        if (TextUtils.isEmpty(str)) {
            result = "";
        } else {
            MessageDigest m = null;
            StringBuffer hexString = new StringBuffer();
            byte[] bs = str.getBytes();
            try {
                m = MessageDigest.getInstance("MD5");
                byte[] updates = m.digest(bs);
                for (int i = 0; i < updates.length; i++) {
                    int b = updates[i] & 0xFF;
                    String hex = Integer.toHexString(b);
                    // Pads single-digit bytes so every byte takes two characters: 0x0A becomes
                    // "0a", not "a".
                    if (hex.length() == 1)
                        hexString.append("0");
                    hexString.append(hex);
                }
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
            result = hexString.toString();
        }
        return result;
    }


}
