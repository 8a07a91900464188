package com.nd.android.mycontact.common;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.widget.ImageView;

import com.nd.smartcan.accountclient.core.User;

import java.util.Locale;

/**
 * How the organization tree shows a user: the name in the organization (real name, else the
 * display name), the organization's user code, the department, and the row title made of them.
 */
public final class CommonUtil {
    private static final String KEY_REAL_NAME = "real_name";
    private static final String KEY_ORG_USER_CODE = "org_user_code";
    private static final String KEY_NODE_NAME = "node_name";
    /** Colour of the nick name and user code after the name in a row title. */
    private static final int SECONDARY_COLOR = Color.parseColor("#FF999999");

    private CommonUtil() {
    }

    /** The user's real name in the organization, else the display name. */
    public static String getUsrName(User user) {
        if (user == null) {
            return "";
        }
        String realName = UserHelper.getExInfo(user, KEY_REAL_NAME);
        return TextUtils.isEmpty(realName) ? UserHelper.getUserDisplayName(user) : realName;
    }

    /** The user's code in the organization; "" when it has none. */
    public static String getUserOrgId(User user) {
        String code = user == null ? null : UserHelper.getExInfo(user, KEY_ORG_USER_CODE);
        return code == null ? "" : code;
    }

    /** The name of the user's department; "" when it has none. */
    public static String getUserNodeName(User user) {
        String node = user == null ? null : UserHelper.getExInfo(user, KEY_NODE_NAME);
        return node == null ? "" : node;
    }

    /**
     * A row title: the name, then the nick name in brackets when it differs from the name, then
     * the user code, both in a smaller grey.
     */
    public static CharSequence getMainTitle(Context context, String userName, String nickName, String userCode) {
        SpannableStringBuilder sb = new SpannableStringBuilder(userName == null ? "" : userName);
        int start = sb.length();
        if (!TextUtils.isEmpty(nickName) && !nickName.equals(userName)) {
            sb.append('(').append(nickName).append(')');
        }
        if (!TextUtils.isEmpty(userCode)) {
            sb.append(' ').append(userCode);
        }
        if (sb.length() > start) {
            sb.setSpan(new ForegroundColorSpan(SECONDARY_COLOR), start, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            sb.setSpan(new RelativeSizeSpan(0.85f), start, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return sb;
    }

    public static void setImageViewDrawable(ImageView imageView, int resId) {
        imageView.setImageResource(resId);
    }

    /** The layout direction of the current locale (View.LAYOUT_DIRECTION_LTR or _RTL). */
    public static int getLayoutDirection() {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault());
    }
}
