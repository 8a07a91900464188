/*
 * Confirmation dialog for one share. It shows the snapshot, title and description, takes an
 * optional remark, and on Share fires the chosen menu's click event with the share fields as a
 * map. The layout is inflated in the constructor, so setData can find its views afterwards.
 * setData must run before Share can do more than dismiss, because onClick requires both the menu
 * and the share object to be stored.
 */
package com.nd.android.socialshare.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.socialshare.R;
import com.nd.android.socialshare.ShareObject;
import com.nd.android.socialshare.utils.ToolsUtil;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

public class ShareDialog extends Dialog implements View.OnClickListener {

    private EditText mEtRemark;
    private SocialShareMenu mShareMenu;
    private ShareObject mShareObject;

    public ShareDialog(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Touches outside the dialog do not close it; the Cancel and Share buttons do.
        setCanceledOnTouchOutside(false);
        LayoutInflater mInflater = LayoutInflater.from(context);
        View view = mInflater.inflate(R.layout.share_dialog, null);
        mEtRemark = (EditText)view.findViewById(R.id.et_remark);
        view.findViewById(R.id.btn_share).setOnClickListener(this);
        view.findViewById(R.id.btn_cancel).setOnClickListener(this);
        setContentView(view);
    }

    public void setData(ShareObject shareObj, SocialShareMenu shareMenu) {
        // If either argument is null, nothing is stored or shown, and Share later only dismisses.
        if (shareMenu == null || shareObj == null) {
            return;
        }
        mShareObject = shareObj;
        mShareMenu = shareMenu;

        final ImageView imageView = (ImageView)findViewById(R.id.img_snapshot);
        // An image URL wins over a dentry id; with neither, the ImageView keeps whatever the
        // layout gives it.
        if (!TextUtils.isEmpty(mShareObject.getImageUrl())) {
            ToolsUtil.displayImageByURL(getContext(), mShareObject.getImageUrl(), imageView);
        } else if (!TextUtils.isEmpty(mShareObject.getDentryId())) {
            ToolsUtil.displayImageByDentry(getContext(), mShareObject.getDentryId(), imageView);
        }
        TextView txtTitle = (TextView)findViewById(R.id.txt_title);
        txtTitle.setText(mShareObject.getTitle());
        TextView txtContent = (TextView)findViewById(R.id.txt_describe);
        txtContent.setText(mShareObject.getContent());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_cancel) {
            dismiss();
        } else if (id == R.id.btn_share) {
            if (mShareMenu != null && mShareObject != null) {
                MapScriptable map = new MapScriptable();
                map.put("shareTitle", mShareObject.getTitle());
                map.put("shareContent", mShareObject.getContent());
                map.put("shareImgURL", mShareObject.getImageUrl());
                map.put("shareImgDentryId", mShareObject.getDentryId());
                map.put("shareImgResId", mShareObject.getImageResId());
                map.put("shareJumpWebURL", mShareObject.getTargetUrl());
                map.put("shareJumpCmpURL", mShareObject.getCmpUrl());
                // The remark is trimmed, so input made only of spaces is sent as an empty string.
                String remark = mEtRemark.getText().toString().trim();
                map.put("inputContent", remark);
                // The event name comes from the chosen menu, so every share target receives the
                // same map keys under its own event.
                AppFactory.instance().triggerEvent(getContext(), mShareMenu.getClickEventName(), map);
            }
            dismiss();
        }
    }
}
