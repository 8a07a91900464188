/*
 * Full-screen popup that offers send and add actions for one emotion, plus a cancel row. The
 * constructor routes send and add clicks to the caller's listener and closes the popup on cancel
 * or on any touch on the menu background. buildMenuItems hides the add row and its divider when
 * the current user has already collected the emotion.
 */
package com.nd.module_emotionmall.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nd.module_emotion.smiley.sdk.manager.SmileyManager;
import com.nd.module_emotionmall.R;
import com.nd.module_emotionmall.sdk.util.LocalPathUtil;
import com.nd.smartcan.accountclient.UCManager;

public class BottomPopupOption extends PopupWindow {
    private View mMenuView;  
     
    private TextView mAdd;
    private TextView mLine;
    private TextView mSend;
    private TextView mCancel;

    /**
     * The caller's listener receives clicks for both send and add, so it must tell them apart by
     * the clicked view.
     */
    public BottomPopupOption(Activity context,View.OnClickListener itemsOnClick) {  
        super(context);  
        LayoutInflater inflater = (LayoutInflater) context  
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
        mMenuView = inflater.inflate(R.layout.popup_bottom_selected, null);  
        mSend = (TextView) mMenuView.findViewById(R.id.btn_popup_send);
        mLine = (TextView) mMenuView.findViewById(R.id.tv_line);
        mAdd = (TextView) mMenuView.findViewById(R.id.btn_popup_add);
        mCancel = (TextView) mMenuView.findViewById(R.id.btn_cancel);  
        mCancel.setOnClickListener(new View.OnClickListener() {  
  
            @Override
            public void onClick(View v) {  
                dismiss();  
            }  
        });  
         mSend.setOnClickListener(itemsOnClick);
        mAdd.setOnClickListener(itemsOnClick);
        this.setContentView(mMenuView);  
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);  
        // Matching the parent in both directions makes the popup cover the window, so taps outside
        // the buttons land on mMenuView.
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);  
        this.setFocusable(true);  
        // The translucent colour drawable fills the whole popup behind the menu layout.
        ColorDrawable dw = new ColorDrawable(0xb0cccccc);
        this.setBackgroundDrawable(dw);
        mMenuView.setOnTouchListener(new View.OnTouchListener() {  
              
            @Override
            public boolean onTouch(View v, MotionEvent event) {  
                // Returning true consumes the touch. Buttons with their own click listeners handle
                // their touches before this parent view receives them.
                dismiss(); 
                return true;  
            }  
        });  
  
    }
    
    /**
     * Shows or hides the add row together with its divider line, so no separator is left on its
     * own.
     */
    public void setmAdd(boolean b){
    	if(!b){
    		mAdd.setVisibility(View.GONE);
    		mLine.setVisibility(View.GONE);
    	}else{
    		mAdd.setVisibility(View.VISIBLE);
    		mLine.setVisibility(View.VISIBLE);
    	}
    }

	public void buildMenuItems(Context context,String emotCode) {

        // Requires a logged-in user, because the current user is dereferenced directly. The uid
        // and environment scope the collection lookup.
        long uid = UCManager.getInstance().getCurrentUser()
                .getUser().getUid();
        String env = LocalPathUtil.getInstance().getEnv();

        boolean isCollected = SmileyManager.getInstance().getCollectorSerivce()
                .hasCollectedEmotCode(context, emotCode, uid, env);

        if (isCollected) {
            setmAdd(false);
        } else {
            setmAdd(true);
        }


    }
  
}
