/*
 * A row view for a quick-reply list. It inflates a themed layout that holds a checkbox, a text
 * label and a sort icon, then shows or hides the checkbox and the icon according to one of three
 * item states. Callers set the label and state together through setData, or change the state or
 * check mark alone afterwards.
 */
package com.nd.module_im.im.widget.quick_replay;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.module_im.R;
import com.nd.sdp.android.common.res.StyleUtils;

/**
 * 快捷回复中item view
 */
public class QuickReplayItemView extends RelativeLayout  {

    private CheckBox cb_quick_reply;
    private TextView tv_quick_reply;
    private ImageView iv_sort_icon;

    //////////// 定义每个itemView的3种状态(Normal 一般状态  Edit编辑状态  POP弹窗状态) ///////////
   public enum ITEM_STATE{
        EDIT_STATE,
        NORMAL_STATE,
        POP_STATE
    };

    public QuickReplayItemView(Context context) {
        super(context);
        initView(context);
    }

    public QuickReplayItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public QuickReplayItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Every constructor funnels here, so the child references below are set no matter how the view
     * is created.
     */
    private void initView(@NonNull Context context) {
        // Inflating through the IM module theme lets the row's styles resolve even when the host
        // context's theme does not define them.
        LayoutInflater layoutInflater = StyleUtils.getThemeInflater(context, R.style.im_chat_IMModuleTheme);
        // Passing true for attachToRoot adds the layout's children directly to this
        // RelativeLayout, which is why findViewById on this view finds them next.
        layoutInflater.inflate(R.layout.im_chat_quick_reply_item_view,this,true);
        cb_quick_reply = (CheckBox)findViewById(R.id.cb_quick_reply);
        tv_quick_reply = (TextView)findViewById(R.id.tv_quick_reply);
        iv_sort_icon = (ImageView)findViewById(R.id.iv_sort_icon);
    }

    /**
     * 设置itemview的数据和状态
     * @param str  设置item的标题
     * @param state 设置item的状态
     */
    public void setData(String str,ITEM_STATE state){
        // A null label leaves the view untouched, and the state is not applied either, so the text
        // and the state always change together.
        if(str != null){
            tv_quick_reply.setText(str);
            setState(state);
        }
    }

    /**
     * 设置item的状态
     * @param state  选中状态
     */
    public void setState(ITEM_STATE state){
         // EDIT shows the checkbox and hides the sort icon, NORMAL does the reverse, and POP hides
         // both; a null state matches no branch and leaves visibility as it was.
         if(state == ITEM_STATE.EDIT_STATE){
             cb_quick_reply.setVisibility(View.VISIBLE);
             iv_sort_icon.setVisibility(View.GONE);
         }else if(state == ITEM_STATE.NORMAL_STATE){
              cb_quick_reply.setVisibility(View.GONE);
              iv_sort_icon.setVisibility(View.VISIBLE);
         }else if(state == ITEM_STATE.POP_STATE){
              cb_quick_reply.setVisibility(View.GONE);
              iv_sort_icon.setVisibility(View.GONE);
          }
    }

    /**
     * 设置条目的checkbox是否选中
     * @param ischecked 是否选中
     */
    public void setItemIsChecked(boolean ischecked){
        // Only the check mark changes, so it can be preset in any state even though the checkbox
        // is shown only in EDIT_STATE.
        cb_quick_reply.setChecked(ischecked);
    }
}
