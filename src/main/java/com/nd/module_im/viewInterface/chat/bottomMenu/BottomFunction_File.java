/*
 * Bottom-menu entry that logs an analytics event and opens LocalFileExplorerActivity for a result
 * under REQUEST_CODE_FILEEXPLORER. It launches from the activity unwrapped from the click context.
 * A null context still logs the event but skips the launch.
 */
package com.nd.module_im.viewInterface.chat.bottomMenu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.nd.android.sdp.module_file_explorer.LocalFileExplorerActivity;
import com.nd.module_im.IMConst;
import com.nd.module_im.R;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.sdp.android.common.res.StyleUtils;

public class BottomFunction_File implements IBottomFunction {

    @Override
    public String getLabel(Context ctx) {
        return ctx.getString(R.string.im_chat_attach_file);
    }

    @Override
    public int getAppResId() {
        return R.drawable.chat_bottom_icon_folder;
    }

    @Override
    public void onClick(Context context) {
        //点击发送文件
        EventAspect.triggerEvent("IM_talk_input", "\u53d1\u9001\u6587\u4ef6");
        if (context != null) {
            selectFileFromLocal(context);
        }
    }

    //选择本地文件
    private void selectFileFromLocal(Context context) {
        Intent intent = new Intent(context, LocalFileExplorerActivity.class);
        Activity activity = StyleUtils.contextThemeWrapperToActivity(context);
        // Because startActivityForResult is called on the unwrapped activity, the chosen file
        // comes back to that activity's onActivityResult, not to this object.
        activity.startActivityForResult(intent, IMConst.REQUEST_CODE.REQUEST_CODE_FILEEXPLORER);
    }

    @Override
    public boolean equals(Object o) {
        // Every BottomFunction_File is equal to every other, and hashCode uses the class name, so
        // lists and sets treat them as a single menu item.
        return o != null && o instanceof BottomFunction_File || super.equals(o);
    }


    @Override
    public int hashCode() {
        return getClass().getName().hashCode();
    }
}
