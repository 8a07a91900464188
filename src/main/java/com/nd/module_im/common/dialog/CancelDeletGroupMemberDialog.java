package com.nd.module_im.common.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.nd.module_im.R;

/**
 * Creating an instance shows the dialog at once; the setters then fill in the views that are
 * already on screen.
 */
public class CancelDeletGroupMemberDialog {
    final String TAG = "AddFriendDialog";
    private AlertDialog ad;

    private TextView mTitle; //对话框标题
    private TextView mValue; //对话框内容
    private TextView clickableLeft; //左边按钮
    private TextView clickabRight;  //右边按钮

    public CancelDeletGroupMemberDialog(Context context){
        ad = new AlertDialog.Builder(context).create();
        // show() must come before setContentView and findViewById on the window, because an
        // AlertDialog's window content is set up only when it is shown.
        ad.show();
        Window window = ad.getWindow();
        window.setContentView(R.layout.im_chat_cancel_delete_group_member_dialog);
        mTitle = (TextView)window.findViewById(R.id.tv_title);
        mValue = (TextView)window.findViewById(R.id.tv_value);
        clickableLeft = (TextView)window.findViewById(R.id.tv_clickable_left);
        clickabRight = (TextView)window.findViewById(R.id.tv_clickable_right);
    }

    /**
     * set title value
     * @param title
     */
    public void setTitle(String title){
        mTitle.setText(title);
    }

    /**
     * set title resource
     * @param resId title resource id
     */
    public void setTitle(int resId){
        mTitle.setText(resId);
    }

    /**
     * set dialog text value
     * @param velue value
     */
    public void setValue(String velue){
        mValue.setText(velue);
    }

    /**
     * set dialog text resource
     * @param resId resource id
     */
    public void setValue(int resId){
        mValue.setText(resId);
    }

    /**
     * set listen event
     * @param lisener
     */
    public void setLisener(View.OnClickListener lisener) {
        clickableLeft.setOnClickListener(lisener);
        clickabRight.setOnClickListener(lisener);
    }

    /**
     * set positive button value & lisenter event
     * @param text resource string
     * @param listener lisenter
     */
    public void setPositiveButton(String text,View.OnClickListener listener){
        clickabRight.setText(text);
        clickabRight.setOnClickListener(listener);
    }

    /**
     * set negative button value & lisenter event
     * @param text resource string
     * @param listener lisenter
     */
    public void setNegativeButton(String text,View.OnClickListener listener){
        clickableLeft.setText(text);
        clickableLeft.setOnClickListener(listener);
    }

    /**
     * Dismissing is the only way to close it; the class sets up no cancel handling.
     */
    public void dismiss(){
        ad.dismiss();
    }
}
