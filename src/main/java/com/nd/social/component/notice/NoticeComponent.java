/*
 * Turns a request for one of three page names into a notice activity, started directly by goPage
 * or described for the host to embed by getPage. Both paths share pageClass to pick the activity
 * and buildUrl to build a local asset HTML address. That address carries the page name, the
 * component id, the request's own parameters and the common environment, language and user
 * parameters. onInit stores the component id in a static field so code without a component
 * reference can read it, and it stays null until onInit has run. For an unknown page name goPage
 * does nothing and getPage returns null.
 */
package com.nd.social.component.notice;

import android.content.Context;
import android.content.Intent;

import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.social.component.notice.activity.NoticeDetailAcitivity;
import com.nd.social.component.notice.activity.NoticeIndexActivity;
import com.nd.social.component.notice.activity.PostNoticeAcitivity;
import com.nd.social.nnv.lib.util.AuthUtil;

import java.util.Map;

/**
 * Notice component: maps its page names to the notice pages (the list, a notice's detail, posting
 * a notice), each opened on its local web page; its id is kept for the pages' jsConfigTools.
 */
public class NoticeComponent extends ComponentBase {

    private final static String NOTICE_INDEX = "noticeIndex";
    private final static String NOTICE_DETAIL = "noticeDetail";
    private final static String POST_NOTICE = "postNotice";

    private static String mComponentId;

    @Override
    public void onInit() {
        mComponentId = this.getId();
    }

    @Override
    public void onDestroy() {
    }

    public static String getComponentId() {
        return mComponentId;
    }

    @Override
    public void goPage(Context context, PageUri page) {
        Class<?> clazz = pageClass(page);
        if (clazz == null) {
            return;
        }
        Intent intent = new Intent(context, clazz);
        intent.putExtra("url", buildUrl(page));
        intent.putExtra("is_back_gone", false);
        // Starting an activity from a context that is not an activity, such as the application
        // context, requires FLAG_ACTIVITY_NEW_TASK; from an activity the page joins the caller's
        // task.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public PageWrapper getPage(Context context, PageUri page) {
        Class<?> clazz = pageClass(page);
        if (clazz == null) {
            return null;
        }
        PageWrapper wrapper = new PageWrapper(clazz.getName());
        wrapper.setParam("url", buildUrl(page));
        wrapper.setParam("is_first_grade_page", "is_first_grade_page");
        return wrapper;
    }

    @Override
    public void goPageForResult(PageUri pageUri, ICallBackListener iCallBackListener) {
    }

    private Class<?> pageClass(PageUri page) {
        if (NOTICE_INDEX.equals(page.getPageName())) {
            return NoticeIndexActivity.class;
        } else if (NOTICE_DETAIL.equals(page.getPageName())) {
            return NoticeDetailAcitivity.class;
        } else if (POST_NOTICE.equals(page.getPageName())) {
            return PostNoticeAcitivity.class;
        }
        return null;
    }

    /**
     * The page's local web page with the page's own parameters and the common ones.
     */
    private String buildUrl(PageUri page) {
        StringBuilder url = new StringBuilder("file:///android_asset/webapp/notice/")
                .append(page.getPageName()).append(".html?component=").append(getId());
        Map<String, String> params = page.getParam();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                url.append('&').append(e.getKey()).append('=').append(e.getValue());
            }
        }
        AuthUtil.addCommonParam(url, getEnvironment());
        return url.toString();
    }
}
