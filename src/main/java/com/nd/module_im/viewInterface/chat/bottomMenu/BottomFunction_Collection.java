/*
 * Bottom-menu entry that opens the collection send page by its cmp page URI through AppFactory for
 * a result. It launches from the activity unwrapped from the click context and uses request code
 * 27.
 */
package com.nd.module_im.viewInterface.chat.bottomMenu;

import android.app.Activity;
import android.content.Context;

import com.nd.module_im.R;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.vm.PageUri;

public class BottomFunction_Collection implements IBottomFunction {
    public static final String URL_COLLECTION_SEND_PAGE = "cmp://com.nd.social.collection/collection_send_page";
    private boolean isClickEnable = true;

    @Override
    public String getLabel(Context ctx) {
        return ctx.getString(R.string.im_chat_collection);
    }

    @Override
    public int getAppResId() {
        return R.drawable.chat_bottom_icon_collection;
    }

    @Override
    public void onClick(Context context) {
        if (isClickEnable){
            isClickEnable = false;
        }
        //选择收藏
        Activity activity = StyleUtils.contextThemeWrapperToActivity(context);
        goCollectionSendPage(activity);
    }

    private void goCollectionSendPage(final Activity activity) {
        PageUri pageUri = new PageUri(URL_COLLECTION_SEND_PAGE);
        // The listener gives goPageForResult the activity to launch from and the request code 27
        // that tags this request's result.
        AppFactory.instance().goPageForResult(pageUri, new ICallBackListener() {
            @Override
            public int getRequestCode() {
                return 27;
            }

            @Override
            public Activity getActivityContext() {
                return activity;
            }
        });
    }

}
