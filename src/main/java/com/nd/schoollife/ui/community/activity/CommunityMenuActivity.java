/*
 * A pop menu that reuses the image-change layout for member management. It reads a user id and a
 * member role from the intent, relabels the first button as "set admin" or "cancel admin" by role,
 * and hides the remove-member button. Every tap ends in selfFinsh, which returns a result code, a
 * business code and the user id to the caller. The background and cancel return CANCEL with
 * business code 0, while the admin button returns RESULT_OK with its code.
 */
package com.nd.schoollife.ui.community.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.nd.android.skin.base.BaseActivity;
import com.nd.schoollife.common.enums.RoleAuthority;
import com.nd.schoollife.common.utils.ui.DisplayUtil;

import lib.dependency.nd.com.forumui.R;

public class CommunityMenuActivity extends BaseActivity {

    public static final int MENU_REQUEST_CODE = 0x0001;
    public static final int SET_AMDIN = 1;
    public static final int CANCEL_ADMIN = 2;
    public static final int MOVE_MEMBER = 3;
    public static final int CANCEL = 0;

    private long mUid = 0;
    /**
     * Falls back to MENBER when the extra is missing, so the admin button then offers "set admin".
     */
    private int mMemberRole = RoleAuthority.CommunityRole.MENBER.val();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forum_popmenu_change_usrimg);

        // Any failure reading the extras leaves the defaults of uid 0 and MENBER.
        try {
            Intent intent = getIntent();
            if (intent != null) {
                mUid = intent.getLongExtra("user_id", 0);
                mMemberRole = intent.getIntExtra("member_role", RoleAuthority.CommunityRole.MENBER.val());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        init();
    }

    private void init() {
        RelativeLayout rlPopMenu = (RelativeLayout)findViewById(R.id.rl_chage_usr_img_popmenu);
        ViewGroup.LayoutParams params = rlPopMenu.getLayoutParams();
        // Stretches the menu layout to the full screen width; a tap anywhere on it cancels.
        params.width = DisplayUtil.getScreenWidth(this);
        rlPopMenu.setLayoutParams(params);
        rlPopMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selfFinsh(CANCEL, 0);
            }
        });

        final Button btnCancel = (Button)findViewById(R.id.btn_chage_img_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selfFinsh(CANCEL, 0);
            }
        });

        int busCode = SET_AMDIN;
        final Button btnDoPraise = (Button)findViewById(R.id.btn_chage_img_from_camera);
        // The label depends on the role. An ADMIN sees "cancel admin" and the button sends
        // CANCEL_ADMIN; anyone else sees "set admin" and the button sends SET_AMDIN.
        if ( mMemberRole == RoleAuthority.CommunityRole.ADMIN.val() ) {
			busCode = CANCEL_ADMIN;
            btnDoPraise.setText(R.string.forum_cancel_admin);
		}else {
			busCode = SET_AMDIN;
			btnDoPraise.setText(R.string.forum_set_admin);
		}
		// A final copy is needed because the anonymous listener captures it.
		final int menuBusCode = busCode;
        btnDoPraise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selfFinsh(RESULT_OK, menuBusCode);
            }
        });

        final Button btnDelePost = (Button)findViewById(R.id.btn_chage_img_from_photos);
        btnDelePost.setText(getString(R.string.forum_remove_member));
        btnDelePost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selfFinsh(RESULT_OK, MOVE_MEMBER);
            }
        });
        // The button is hidden, so MOVE_MEMBER cannot be sent from this menu as laid out.
        btnDelePost.setVisibility(View.GONE);
    }

    /**
     * CANCEL is 0, the same value as Activity.RESULT_CANCELED, so callers see a plain cancel. The
     * business code travels under POST_DETAIL_TO_MENU_BUSICODE, together with the user id.
     */
    private void selfFinsh( int code, int busCode) {
        Intent intent = new Intent();
        intent.putExtra( "POST_DETAIL_TO_MENU_BUSICODE", busCode);
        intent.putExtra("user_id", mUid);
        setResult( code, intent);
        finish();
    }

}
