/*
 * Full-screen popup anchored at the bottom that lists share targets in a grid. When a target is
 * picked, it resolves a short link and then opens ShareDialog for it. A guest user is sent to
 * login instead. Otherwise the progress dialog is locked while a command fetches a short URL for
 * the share object's target URL and business type. On success a non-empty short URL replaces the
 * target URL in the shared ShareObject; on failure the original is kept. In both cases the popup
 * closes and ShareDialog opens with the same menu. setData must be called before any item is
 * clicked.
 */
package com.nd.android.socialshare.view;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.nd.android.socialshare.R;
import com.nd.android.socialshare.ShareObject;
import com.nd.android.socialshare.command.CmdRequest;
import com.nd.android.socialshare.utils.LoadDataProgressDialog;
import com.nd.android.socialshare.utils.PostCommandUtils;
import com.nd.android.socialshare.utils.ShortUrlManager;
import com.nd.android.socialshare.utils.ToolsUtil;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.frame.command.CommandCallback;

import java.util.List;

public class SocialComponentShareDialog {
    private LineGridView mGridView;
    private SocialShareAdapter mAdapter;
    private PopupWindow mPopupWindow;
    private View mShadeLayout;
    /**
     * The same object is handed to ShareDialog and is changed in place when a short URL arrives.
     */
    private ShareObject mShareObject;
    private LoadDataProgressDialog mProgressDialog;
    private Activity mActivity;

    public SocialComponentShareDialog(Activity activity) {
        this.mActivity = activity;
        init();
    }

    private void init() {
        LayoutInflater m_ActivityInflater = LayoutInflater.from(mActivity);
        // 主界面
        final View contentView = m_ActivityInflater.inflate(R.layout.share_social_component_share_dialog, null);

        mGridView = (LineGridView)contentView.findViewById(R.id.grid_view);
        mShadeLayout = contentView.findViewById(R.id.shade_layout);
        // Tapping the shade around the grid closes the popup; mPopupWindow is assigned later in
        // init, but before any tap can happen.
        mShadeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });

        mAdapter = new SocialShareAdapter(mActivity);
        mAdapter.setItemListener(new SocialShareAdapter.ItemListener() {

            @Override
            public void onClick(final SocialShareMenu menu) {
                if (UCManager.getInstance().isGuest()) {
                    ToolsUtil.goToLogin(mActivity);
                    return;
                }
                
                // Locked here and unlocked in each callback below, on success or failure.
                mProgressDialog.lockLoadData("");

                PostCommandUtils.postCommand(mActivity, new CmdRequest<String>(mActivity) {

                    @Override
                    public String executeRequest() throws Exception {
                        return fetchShortUrl();
                    }

                    public String fetchShortUrl() throws Exception {
                        return ShortUrlManager.getShortUrl(mShareObject.getTargetUrl(),
                                mShareObject.getShareBizType());
                    }
                }, new CommandCallback<String>() {

                    @Override
                    public void onSuccess(String shortUrl) {
                        handleShortUrl(shortUrl);
                    }

                    @Override
                    public void onFail(Exception e) {
                        // All UI work is skipped once the activity is finishing, so no dialog is
                        // shown for a window that is going away.
                        if (!mActivity.isFinishing()) {
                            mProgressDialog.unLockLoadData();
                            showShareDlg(menu);
                        }
                    }

                    public void handleShortUrl(String shortUrl) {
                        if (!mActivity.isFinishing()) {
                            mProgressDialog.unLockLoadData();
                            // An empty short URL leaves the original target URL in place.
                            if (!TextUtils.isEmpty(shortUrl)) {
                                mShareObject.setTargetUrl(shortUrl);
                            }
                            showShareDlg(menu);
                        }
                    }
                }, true);

            }
        });
        mGridView.setAdapter(mAdapter);

        // 构造PopupWindow
        mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        // A background drawable, together with the focusable and outside-touchable settings, lets
        // outside touches and the back key dismiss the popup on platform versions that need one.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());

        mProgressDialog = new LoadDataProgressDialog(mActivity);
    }

    /**
     * show input dialog
     */
    private void showShareDlg(SocialShareMenu menu) {
        // The grid popup closes first, so only the ShareDialog stays on screen; each pick builds a
        // new ShareDialog.
        mPopupWindow.dismiss();
        ShareDialog dialog = new ShareDialog(mActivity);
        dialog.setData(mShareObject, menu);
        dialog.show();
    }

    public void show() {
        // With MATCH_PARENT width and height, anchoring at the bottom of the decor view covers the
        // whole window.
        mPopupWindow.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    public void setData(List<SocialShareMenu> shareMenus, ShareObject shareObj) {
        // Only the menu list goes to the adapter; the share object stays here for the short-URL
        // step and for ShareDialog.
        mShareObject = shareObj;
        mAdapter.setData(shareMenus);
    }
}
