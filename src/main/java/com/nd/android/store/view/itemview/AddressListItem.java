/*
 * Binds one receipt address into an inflated row and forwards the user's actions to an
 * IOperateMallAddressCallBack. The constructor inflates the layout, looks up the views and routes
 * four click targets to this class's onClick. onClick dispatches by view id to choose, set as
 * default, edit, or a confirmation dialog that comes before delete. setData stores the address
 * that later clicks pass to the callback, so it should be called before the row can be clicked.
 */
package com.nd.android.store.view.itemview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.android.store.R;
import com.nd.android.store.util.AppUtils;
import com.nd.android.store.view.userInterface.IOperateMallAddressCallBack;
import com.nd.android.storesdk.bean.address.ReceiptAddressInfo;

public class AddressListItem extends LinearLayout implements View.OnClickListener {
    private Context mContext;
    private RelativeLayout mRlAddressInfo;
    private TextView mTvUserName;
    private TextView mTvMobile;
    private TextView mTvAddressDetail;
    private IOperateMallAddressCallBack mCallBack;
    private ReceiptAddressInfo mAddress;
    private ToggleButton mTbDefault;
    private View mLlEdit;
    private View mLlDelete;
    /**
     * Built on the first delete tap and reused afterwards.
     */
    private MaterialDialog mDeleteDlg;

    public AddressListItem(Context context, IOperateMallAddressCallBack callBack) {
        super(context);
        mContext = context;
        mCallBack = callBack;
        LayoutInflater.from(mContext).inflate(R.layout.store_address_list_item, this, true);
        mRlAddressInfo = (RelativeLayout) findViewById(R.id.rl_address_info);
        mTvUserName = (TextView) findViewById(R.id.tv_address_user_name);
        mTvMobile = (TextView) findViewById(R.id.tv_address_mobile);
        mTvAddressDetail = (TextView) findViewById(R.id.tv_address_detail);
        mTbDefault = (ToggleButton) findViewById(R.id.tb_address_default_setting);
        mLlEdit = findViewById(R.id.ll_address_edit);
        mLlDelete = findViewById(R.id.ll_address_delete);
        initEvent();
    }

    private void initEvent() {
        mRlAddressInfo.setOnClickListener(this);
        mTbDefault.setOnClickListener(this);
        mLlEdit.setOnClickListener(this);
        mLlDelete.setOnClickListener(this);
    }

    public void setData(ReceiptAddressInfo address) {
        // A null address is replaced by an empty ReceiptAddressInfo so that the getters and later
        // clicks do not dereference null.
        mAddress = (address == null)?new ReceiptAddressInfo():address;
        mTvUserName.setText(mAddress.getConsignee());
        mTvMobile.setText(mAddress.getMobile());
        // Joins province, city, county and street with no separator between them.
        mTvAddressDetail
                .setText(mAddress.getProvinceName() + mAddress.getCityName() + mAddress.getCountyName() + mAddress.getAddress());
        // Only an isDefault value of 1 checks the toggle; any other value leaves it unchecked.
        if (mAddress.getIsDefault() == 1) {
            mTbDefault.setChecked(true);
        } else {
            mTbDefault.setChecked(false);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_address_info) {
            chooseAddress();
        } else if (id == R.id.tb_address_default_setting) {
            setAsDefaultAddress();
        } else if (id == R.id.ll_address_edit) {
            gotoEditAddressActivity();
        } else if (id == R.id.ll_address_delete) {
            sureToDelete();
        }
    }

    private void setAsDefaultAddress() {
        // Each action does nothing when no callback was supplied.
        if (mCallBack != null) {
            // Only the id is sent; the callback decides what becomes the default.
            mCallBack.setDefaultAddress(mAddress.getId());
        }
    }

    private void gotoEditAddressActivity() {
        if (mCallBack != null) {
            mCallBack.editAddress(mAddress);
        }
    }

    private void chooseAddress() {
        if (mCallBack != null) {
            mCallBack.chooseAddress(mAddress);
        }
    }

    private void sureToDelete() {
        if (mDeleteDlg == null) {
            // The dialog callbacks read mAddress when tapped, so a reused row deletes whichever
            // address setData bound last.
            mDeleteDlg = AppUtils.createDialog(mContext, getContext().getString(R.string.store_mall_sure_to_del_address), new MaterialDialog.ButtonCallback() {
                @Override
                public void onPositive(MaterialDialog dialog) {
                    if (mCallBack != null) {
                        // Only the id is passed on; the delete itself is left to the callback.
                        mCallBack.deleteAddress(mAddress.getId());
                    }
                }

                @Override
                public void onNegative(MaterialDialog dialog) {
                    mDeleteDlg.dismiss();
                }
            });
        }
        mDeleteDlg.show();

    }
}
