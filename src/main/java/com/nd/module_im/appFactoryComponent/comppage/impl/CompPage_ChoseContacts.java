/*
 * Handles the "contact_choose_multi" page, which picks several users at once. goPageForResult
 * turns the string parameters into a preselected uid list, a size limit and a flag for the virtual
 * organisation, then starts the member picker. The picker calls back into SelectUserAction, which
 * either rejects an oversized selection with a toast or returns the chosen uids to the caller.
 */
package com.nd.module_im.appFactoryComponent.comppage.impl;

import android.app.Activity;
import android.content.Intent;

import com.nd.module_im.R;
import com.nd.module_im.common.utils.ActivityUtil;
import com.nd.module_im.common.utils.CommonUtils;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.group.activity.SelectMemberActivity;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.vm.PageUri;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

public class CompPage_ChoseContacts extends CompPage_Base {
    // 跳转页面key
    private static final String PAGE_CHOOSE_USERS = "contact_choose_multi";
    // 参数列表
    private static final String PARAM_LIMIT_SIZE = "limitSize";
    /**
     * Comma-separated uids to preselect. For example, "a,b,c" becomes three entries; the text is
     * split as is, with no trimming or removal of duplicates.
     */
    private static final String PARAM_CHECKS = "selUids";
    // 返回的结果
    private static final String RESULT_UIDS = "uids";


    @Override
    public String getPageName() {
        return PAGE_CHOOSE_USERS;
    }

    /**
     * A limit of 0, the value when the parameter is absent, means no limit, because
     * SelectUserAction checks the size only when mLimit is non-zero.
     */
    @Override
    public void goPageForResult(PageUri pageUri, ICallBackListener listener) {
        Map<String, String> params = pageUri.getParam();
        ArrayList<String> selUids = null;
        int limitSize = 0;
        boolean showVOrg = true;
        if (null != params) {
            if (params.containsKey(PARAM_CHECKS)) {
                String strSelUids = params.get(PARAM_CHECKS);
                String[] uids = strSelUids.split(",");
                selUids = new ArrayList<String>(Arrays.asList(uids));
            }
            if (params.containsKey(PARAM_LIMIT_SIZE)) {
                String strLimitSize = params.get(PARAM_LIMIT_SIZE);
                limitSize = CommonUtils.getInt(strLimitSize);
            }

            String visibleVOrg = params.get(CompPage_ChoseContact.PARAM_SHOW_VORG);
            if (CompPage_ChoseContact.VORG_GONE.equals(visibleVOrg)) {
                showVOrg = false;
            }
        }
        // The picker and the action both get a non-null list, so with no preselection the selected
        // count passed on is 0.
        if (selUids == null) {
            selUids = new ArrayList<String>();
        }

        SelectMemberActivity.Action action = new SelectUserAction(limitSize, selUids.size());
        SelectMemberActivity.startForResult(listener.getActivityContext(), listener.getRequestCode(),
                selUids, action, showVOrg);
    }

    /**
     * Applies the size limit when the user confirms, and delivers the result to the activity that
     * started the picker.
     */
    public static class SelectUserAction implements SelectMemberActivity.Action {

        private int mLimit;
        private int mSelected;

        public SelectUserAction(int limit, int select) {
            this.mLimit = limit;
            this.mSelected = select;
        }

        @Override
        public void select(Activity activity, ArrayList<String> uris, int requestCode) {
            // The toast reports mSelected + mLimit. For example, a limit of 5 with 2 preselected
            // uids shows 7.
            if (mLimit != 0 && uris.size() > mLimit) {

                String tip = String.format(activity.getString(R.string.im_chat_exceed_selected_user_limit),
                        mSelected + mLimit);
                ToastUtils.display(activity, tip);
            } else {
                // The result Intent holds the chosen uids as a list under "uids". The keyboard is
                // hidden before the activity finishes.
                Intent data = new Intent();
                data.putExtra(RESULT_UIDS, uris);
                activity.setResult(Activity.RESULT_OK, data);
                ActivityUtil.hideSoftInput(activity);
                activity.finish();
            }
        }
    }
}
