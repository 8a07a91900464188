package com.nd.hy.android.course.utils;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

import com.nd.hy.android.course.R;
import com.nd.hy.android.elearning.widget.CommonConfirmDlg;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.frame.util.AppContextUtils;

public class CourseLoginValidateUtil {

    /**
     * Returns true only for a logged-in user. Otherwise a confirm dialog is shown under
     * CommonConfirmDlg.TAG, and a repeat call while it is visible shows no second one.
     */
    public static boolean loginValidate(FragmentManager manager) {
        boolean loginSuccessful = false;
        if (UCManagerUtil.isUserLogin()) {
            loginSuccessful = true;
        } else {
            CourseViewUtil.safeShowDialogFragment(manager, new CourseViewUtil.IDialogBuilder() {
                @Override
                public DialogFragment build() {
                    return createLoginConfirmDlg();
                }

                public CommonConfirmDlg createLoginConfirmDlg() {
                    return getLoginConfirmDlg();
                }
            }, CommonConfirmDlg.TAG);
            loginSuccessful = false;
        }
        return loginSuccessful;
    }

    /**
     * Returns false and goes straight to the login page when no user is logged in, with no
     * confirmation dialog.
     */
    public static boolean loginValidate() {
        boolean loginSuccessful = false;
        if (UCManagerUtil.isUserLogin()) {
            loginSuccessful = true;
        } else {
            showUcLogin();
            loginSuccessful = false;
        }
        return loginSuccessful;
    }

    private static CommonConfirmDlg getLoginConfirmDlg() {
        final CommonConfirmDlg loginConfirmDlg = new CommonConfirmDlg();
        loginConfirmDlg.setTitle(R.string.course_login_validate_title);
        loginConfirmDlg.setContent(R.string.course_login_use_alert);
        loginConfirmDlg.setRightBtn(R.string.course_login_validate_right_text);
        loginConfirmDlg.setOnBtnClickListener(new CommonConfirmDlg.OnBtnClickListener() {
            @Override
            public void OnLeftClickListener() {
                loginConfirmDlg.dismiss();
            }

            @Override
            public void OnRightClickListener() {
                // The dialog is dismissed before the login page opens, so it is not left behind
                // under that page.
                loginConfirmDlg.dismiss();
                showUcLogin();
            }

            @Override
            public void OnSingleClickListener() {

            }
        });
        return loginConfirmDlg;
    }

    private static void showUcLogin() {
        // Guest mode is disabled so that only a real login satisfies the check.
        String s = "cmp://com.nd.sdp.uc_component/login?open_guest_mode=false";
        AppFactory.instance().goPage(AppContextUtils.getContext(), s);
    }
}
