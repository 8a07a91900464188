/*
 * A pop-up action menu for a post: intent extras supply button labels and permission flags, which
 * decide which buttons are shown. Every click ends through selfFinsh, which returns RESULT_OK with
 * an int action code under "POST_DETAIL_TO_MENU_BUSICODE" and closes the screen. The cancel button
 * and a tap on the background both return 3, a value not among the named codes. The share button
 * also depends on whether social sharing is available and a share web URL is set.
 */
package com.nd.schoollife.ui.post.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.nd.android.skin.base.BaseActivity;
import com.nd.forum.ForumComponent;
import com.nd.schoollife.common.utils.ui.DisplayUtil;

import lib.dependency.nd.com.forumui.R;

import utils.SocialShareHelper;

public class PostMenuActivity extends  BaseActivity {
    
    /**
     * Action codes returned to the caller in the result extra; 3 is absent here because cancel
     * uses it as a literal.
     */
    public static final int CANCEL = 0;
	public static final int PRAISE_POST = 1;
	public static final int DELETE_POST = 2;
	public static final int TOP_POST = 4;
	public static final int REPORT_POST = 5;
	public static final int SEND_POST = 6;
	public static final int RECOMMAND_POST = 7;
	public static final int SHARE_POST = 8;

	/**
	 * Request code callers can pass to startActivityForResult when opening this menu.
	 */
	public static final int MENU_REQUEST_CODE = 0x01;
    
    /**
     * Defaults stay in force when the intent has no extras; a missing string key leaves the label
     * null.
     */
    private String praiseStr = "";
    private String topStr = "";
    private String recommandStr = "";
    private boolean delPostRole = false;
    private boolean canTopPost = false;
    private boolean isCanReportPost = false;
    private boolean isRecommandPost = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forum_popmenu_change_usrimg);
		// Any exception while reading extras is printed, and init still runs with whatever values
		// were read so far.
		try{
			if(getIntent() != null){
				Bundle bu = getIntent().getExtras();
				if(bu != null){
					praiseStr = bu.getString("POST_DETAIL_TO_MENU_PRAISESTR");
					canTopPost = bu.getBoolean("IS_NEED_TOP",false);
					topStr = bu.getString("POST_DETAIL_TO_MENU_TOP");
					recommandStr = bu.getString("POST_DETAIL_TO_MENU_RECOMMAND");
					delPostRole = bu.getBoolean("ROLE_POSTDETAIL_DELETE_POST");
					isCanReportPost = bu.getBoolean("ROLE_POSTDETAIL_REPORT_POST");
					isRecommandPost = bu.getBoolean("IS_NEED_RECOMMAND");
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
        init(); 
    }
    
    private void init(){
        RelativeLayout rlPopMenu = (RelativeLayout) findViewById(R.id.rl_chage_usr_img_popmenu);
        ViewGroup.LayoutParams params = rlPopMenu.getLayoutParams();
        // The root layout is forced to the full screen width.
        params.width = DisplayUtil.getScreenWidth(this);
        rlPopMenu.setLayoutParams(params);
        rlPopMenu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// A tap outside the buttons returns 3, the same code as cancel.
				selfFinsh(RESULT_OK,3);
				
			}
		});
        
        Button btnSendPost = (Button) findViewById(R.id.btn_send_post);
        // Send is always shown, whatever the flags.
        btnSendPost.setVisibility(View.VISIBLE);
        btnSendPost.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				selfFinsh(RESULT_OK,SEND_POST);
			}
		});
        
        Button btnReport = (Button) findViewById(R.id.btn_report_post);
        btnReport.setText(getString(R.string.forum_report_post));
        // Without permission, no listener is attached and visibility stays as the layout defines
        // it.
        if(isCanReportPost){
        	btnReport.setVisibility(View.VISIBLE);
        	btnReport.setOnClickListener(new View.OnClickListener() {
    			
    			@Override
    			public void onClick(View v) {
    				selfFinsh(RESULT_OK,REPORT_POST);
    			}
    		});
        }
        
        Button btnTop = (Button) findViewById(R.id.btn_top_post);
        btnTop.setText(topStr);
        // The button is made visible first and hidden afterwards when top is not allowed, so the
        // later check must stay after this line.
        btnTop.setVisibility(View.VISIBLE);
        btnTop.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				selfFinsh(RESULT_OK,TOP_POST);
				
			}
		});
        
        if(!canTopPost){
            btnTop.setVisibility(View.GONE);
        }
        
        Button btnRecommand = (Button) findViewById(R.id.btn_recommand_post);
        btnRecommand.setText(recommandStr);
        btnRecommand.setVisibility(View.VISIBLE);
        btnRecommand.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				selfFinsh(RESULT_OK,RECOMMAND_POST);
			}
		});
        
        // Same show-then-hide order as the top button.
        if(!isRecommandPost){
            btnRecommand.setVisibility(View.GONE);
        }
        
        Button btnCancel = (Button) findViewById(R.id.btn_chage_img_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				selfFinsh(RESULT_OK,3);
				
			}
		});
        
        // Whatever its layout id suggests, this button issues PRAISE_POST and is labelled from
        // praiseStr.
        Button btnDoPraise = (Button) findViewById(R.id.btn_chage_img_from_camera);
        btnDoPraise.setText(praiseStr);
        btnDoPraise.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				selfFinsh(RESULT_OK,PRAISE_POST);
				
			}
		});
        

        Button btnDelePost = (Button) findViewById(R.id.btn_chage_img_from_photos);
        btnDelePost.setText(getString(R.string.forum_str_post_deletepost));
        btnDelePost.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				selfFinsh(RESULT_OK,DELETE_POST);
				
			}
		});
        
        // Delete appears only for callers that pass the delete role.
        if(delPostRole){
            btnDelePost.setVisibility(View.VISIBLE);
        }else{
            btnDelePost.setVisibility(View.GONE);
        }

		View shareView = findViewById(R.id.btn_share);
		// Share needs both an available social-share service and a non-empty share URL.
		if(SocialShareHelper.isSocialShareAvailable(this) && !TextUtils.isEmpty(ForumComponent.PROPERTY_SHARE_WEBURL)) {
			shareView.setVisibility(View.VISIBLE);
		}else{
			shareView.setVisibility(View.GONE);
		}

		// The listener is attached even when the view is hidden, which is harmless because a GONE
		// view receives no clicks.
		shareView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selfFinsh(RESULT_OK, SHARE_POST);
			}
		});
    }
    
    /**
     * Every caller in this class passes RESULT_OK, so the action is carried only by busCode.
     */
    private void selfFinsh(int code,int busCode){
        Intent i = new Intent();
        i.putExtra("POST_DETAIL_TO_MENU_BUSICODE", busCode);
        setResult(code, i);
        finish();
    }
}
