/*
 * Gates an action on UCManagerUtil reporting a logged-in user. Without a login, the
 * FragmentManager variant shows a confirm dialog whose right button opens the login page, and the
 * parameterless variant opens that page at once. Both return true only when already logged in;
 * false means the prompt was started instead.
 */
package com.nd.hy.android.elearning.util;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;

import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.utils.UCManagerUtil;
import com.nd.hy.android.elearning.widget.CommonConfirmDlg;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.frame.util.AppContextUtils;

public class LoginValidateUtil {

    public static boolean loginValidate(FragmentManager fragmentManager) {

        if (UCManagerUtil.isUserLogin()) {
            return true;
        } else {
            ViewUtil.safeShowDialogFragment(fragmentManager, new ViewUtil.IDialogBuilder() {
                @Override
                public DialogFragment build() {
                    return getLoginConfirmDlg2();
                }

                public CommonConfirmDlg getLoginConfirmDlg2() {
                    return getLoginConfirmDlg();
                }
            }, CommonConfirmDlg.TAG);
            return false;
        }
    }

    public static boolean loginValidate() {

        if (UCManagerUtil.isUserLogin()) {
            return true;
        } else {
            showUcLogin();
            return false;
        }
    }

    private static CommonConfirmDlg getLoginConfirmDlg() {
        // Declared final so the button listener below can dismiss this same instance.
        final CommonConfirmDlg loginConfirmDlg = new CommonConfirmDlg();
        loginConfirmDlg.setContentGravity(Gravity.CENTER_HORIZONTAL);
        loginConfirmDlg.setTitle(R.string.ele_login_validate_title);
        loginConfirmDlg.setContent(R.string.ele_login_use_alert);
        loginConfirmDlg.setRightBtn(R.string.ele_login_validate_right_text);
        loginConfirmDlg.setOnBtnClickListener(new CommonConfirmDlg.OnBtnClickListener() {
            @Override
            public void OnLeftClickListener() {
                loginConfirmDlg.dismiss();
            }

            @Override
            public void OnRightClickListener() {
                // Dismissed first so it is not still showing when the user comes back from the
                // login page.
                loginConfirmDlg.dismiss();
                showUcLogin();
            }
        });
        return loginConfirmDlg;
    }

    private static void showUcLogin() {
        // Uses the application context from AppContextUtils rather than an Activity, so no caller
        // context is needed; the URI asks the UC login component for its login page with guest
        // mode off.
        AppFactory.instance().goPage(AppContextUtils.getContext(), "cmp://com.nd.sdp.uc_component/login?open_guest_mode=false");
    }
}
