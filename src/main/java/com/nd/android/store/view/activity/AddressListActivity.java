/*
 * Shows the user's receipt addresses and lets them set a default, delete, edit or add one, then
 * returns the chosen address to the caller when it closes. The list is loaded from the address
 * service in initView, and again after an add or a failed default change. Edits made in the edit
 * screen are merged into the adapter from onActivityResult. The anonymous callback object is
 * handed to the adapter, which calls it for row actions. Default and delete requests go through
 * postCommand after taking a blocking lock that their callbacks release. finish is overridden, so
 * any call to it reports RESULT_OK with the adapter's current choice.
 */
package com.nd.android.store.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;

import com.nd.android.store.R;
import com.nd.android.store.command.CmdCallback;
import com.nd.android.store.command.CmdRequest;
import com.nd.android.store.util.ToastUtil;
import com.nd.android.store.view.adapter.AddressListAdapter;
import com.nd.android.store.view.userInterface.IOperateMallAddressCallBack;
import com.nd.android.storesdk.ServiceFactory;
import com.nd.android.storesdk.bean.address.ReceiptAddressInfo;
import com.nd.android.storesdk.bean.address.ReceiptAddressInfoList;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.List;

/**
 * 收货地址列表界面
 *
 */
public class AddressListActivity extends NewStoreBaseActivity {

    /**
     * Value written to the is-default flag when an address is made the default; no other value is
     * ever written here.
     */
    private static final int DEFAUTL_ADDRESS = 1;//默认收货地址

    /**
     * Request code passed to DeliverAddressActivity for both adding and editing.
     */
    private static final int CODE_FOR_RESULT_EDIT_ADDRESS = 25;//去编辑界面的request code
    /**
     * Intent extra holding the id of the address the caller had already chosen, so the list can
     * mark it after loading.
     */
    private static final String KEY_CUR_CHOOSE_ADDRESS_ID = "KEY_CUR_CHOOSE_ADDRESS_ID";

    private ListView mlvAddress;

    // 最上面的返回按钮和标题栏
    private Toolbar mToolbar;

    /**
     * Id read from the launching intent; it is null if the caller passed none, and it is applied
     * to the adapter after each successful list load.
     */
    private String mCurChosenAddressID;
    private AddressListAdapter mAddressAdapter;

    /**
     * 管理收货地址的接口方法
     */
    private IOperateMallAddressCallBack mAddressOperateCallBack = new IOperateMallAddressCallBack(){

        // 设为默认地址
        @Override
        public void setDefaultAddress(final String lDeliveryID) {
            Logger.d("TAG_ADDRESS_LIST", "setDefaultAddress");
            // The success and failure callbacks below unlock, so any new result path added here
            // must unlock too.
            lockLoadDataByBlock(getString(R.string.store_mall_editing_address));// 加锁
            postCommand(new CmdRequest(AddressListActivity.this) {

                @Override
                public Object executeRequest() throws Exception {
                    return modifyDefaultAddress();
                }

                public ReceiptAddressInfo modifyDefaultAddress() throws Exception {
                    // Looks up the row's object in the adapter; an unknown id returns null, which
                    // the success handler treats as a failure and reloads.
                    ReceiptAddressInfo addressInfo = mAddressAdapter.getItemById(lDeliveryID);
                    if (addressInfo == null) {
                        return null;
                    }
                    // The flag is set on the object the adapter returned before that object is
                    // passed to modifyAddressByPatch.
                    addressInfo.setIsDefault(DEFAUTL_ADDRESS);
                    ReceiptAddressInfo receiptAddresi = ServiceFactory.INSTANCE.getAddressService().modifyAddressByPatch(addressInfo);
                    return receiptAddresi;
                }
            }, new CmdCallback() {
                @Override
                public void onSuccess(final Object returnValue) {
                    handleDefaultResult((ReceiptAddressInfo)returnValue);
                }

                public void handleDefaultResult(ReceiptAddressInfo returnValue) {
                    // Returns before unlocking if the activity is closing, because onDestroy
                    // releases the adapter.
                    if (isFinishing()){
                        return;
                    }

                    unLockLoadDataByBlock();// 释放锁
                    if (returnValue == null) {
                        ToastUtil.show(R.string.store_mall_set_default_address_fail);
                        // 重新获取列表，恢复未保存的默认地址标记
                        getAddressList();
                    } else {
                        // Only a non-null server reply moves the default mark in the adapter to
                        // this id.
                        mAddressAdapter.setDefaultAddress(lDeliveryID);
                    }
                }

                @Override
                public void onFail(Exception e) {
                    if (isFinishing()){
                        return;
                    }

                    unLockLoadDataByBlock();// 释放锁
                    ToastUtil.show(e,R.string.store_mall_set_default_address_fail);// 显示失败信息
                    // 重新获取列表，恢复未保存的默认地址标记
                    getAddressList();
                }
            });
        }

        // 删除收货地址
        @Override
        public void deleteAddress(final String lDeliveryID) {
            Logger.d("TAG_ADDRESS_LIST", "deleteAddress");
            lockLoadDataByBlock(getString(R.string.store_mall_editing_address));// 加锁
            postCommand(new CmdRequest(AddressListActivity.this) {

                @Override
                public Object executeRequest() throws Exception {
                    return deleteAddressRequest();
                }

                public ReceiptAddressInfo deleteAddressRequest() throws Exception {
                    // A null reply from the service is treated as nothing deleted.
                    return ServiceFactory.INSTANCE.getAddressService().deleteAddress(lDeliveryID);
                }
            }, new CmdCallback() {
                @Override
                public void onSuccess(final Object returnValue) {
                    handleDeleteResult((ReceiptAddressInfo)returnValue);
                }

                public void handleDeleteResult(ReceiptAddressInfo returnValue) {
                    if (isFinishing()){
                        return;
                    }

                    // With a null reply the row stays, the lock is still released and no message
                    // is shown.
                    if (returnValue != null) {
                        mAddressAdapter.removeData(lDeliveryID);
                        // Hides the list once the last address is gone; for example, deleting the
                        // only row leaves a count of 0 and the view becomes GONE.
                        if (mAddressAdapter.getAddressCount() == 0) {
                            mlvAddress.setVisibility(View.GONE);
                        } else {
                            mlvAddress.setVisibility(View.VISIBLE);
                        }
                    }

                    unLockLoadDataByBlock();// 释放锁
                }

                @Override
                public void onFail(Exception e) {
                    if (isFinishing()){
                        return;
                    }

                    unLockLoadDataByBlock();// 释放锁
                    ToastUtil.show(e,R.string.store_mall_get_delete_list_fail);// 显示失败信息
                }
            });
        }

        // 选择收货地址
        @Override
        public void chooseAddress(ReceiptAddressInfo address) {
            Logger.d("TAG_ADDRESS_LIST", "chooseAddress");
            // Marks the row as chosen; finish then reads it back through getCurChosenAddress and
            // returns it to the caller.
            mAddressAdapter.chooseAddress(address.getId());
            finish();
        }

        // 编辑收货地址
        @Override
        public void editAddress(ReceiptAddressInfo address) {
            Logger.d("TAG_ADDRESS_LIST","go to edit Address");
            // Mode 2 means editing an existing address; onActivityResult reads the mode back to
            // choose between an in-place update and a reload.
            gotoEditAddressActivity(2,address);
        }
    };

    /**
     * The second argument goes straight to startActivityForResult as the request code;
     * curChosenAddressID may be null.
     */
    public static void startForResult(Activity activity,int resultCode,String curChosenAddressID){
        Intent intent = new Intent(activity,AddressListActivity.class);
        intent.putExtra(KEY_CUR_CHOOSE_ADDRESS_ID, curChosenAddressID);
        activity.startActivityForResult(intent,resultCode);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.store_address_list_activity);
        initView();
        // Kept for handleAddressList, which applies it to the adapter once the list arrives.
        mCurChosenAddressID = getIntent().getStringExtra(KEY_CUR_CHOOSE_ADDRESS_ID);
    }

    private void initView(){
        //toolbar
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle(R.string.store_address_list_title);

        mlvAddress = (ListView) findViewById(R.id.lv_address);
        // The adapter receives the operation callback, so row actions reach setDefaultAddress,
        // deleteAddress, chooseAddress and editAddress.
        mAddressAdapter = new AddressListAdapter(this,mAddressOperateCallBack);
        mlvAddress.setAdapter(mAddressAdapter);

        findViewById(R.id.btn_add_new_address).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Mode 1 with no address opens the edit screen for a new entry.
                gotoEditAddressActivity(1,null);
            }
        });

        //获取地址列表
        getAddressList();
    }

    @Override
    public void finish() {
        Intent intent = new Intent();
        ReceiptAddressInfo address = mAddressAdapter.getCurChosenAddress();
        if (address != null) {
            intent.putExtra("KEY_ADDRESS_INFO", address);
        }
        // An empty adapter adds EDIT_ADDRESS_EMPTY, which tells the caller the list had no
        // addresses.
        if (mAddressAdapter.getCount() == 0) {
            intent.putExtra("EDIT_ADDRESS_EMPTY", true);
        }
        // RESULT_OK is set even when nothing was chosen, so the caller must check whether
        // KEY_ADDRESS_INFO is present.
        setResult(RESULT_OK, intent);// 返回选择的地址
        super.finish();
    }

    private void getAddressList(){
        Logger.d("TAG_ADDRESS_LIST","begin to get address list");
        postCommand(new CmdRequest(this) {
            @Override
            public Object executeRequest() throws Exception {
                return fetchAddressList();
            }

            public ReceiptAddressInfoList fetchAddressList() throws Exception {
                // One request with the arguments 0L and 100; no further pages are requested.
                return ServiceFactory.INSTANCE.getAddressService().getAddressList(0L,100);
            }
        }, new CmdCallback() {

            @Override
            public void onSuccess(final Object returnValue) {
                handleAddressList((ReceiptAddressInfoList)returnValue);
            }

            public void handleAddressList(ReceiptAddressInfoList address) {
                if (AddressListActivity.this.isFinishing())
                    return;
                if (address == null) {
                    return;
                }
                List<ReceiptAddressInfo> listAddress = address.getItems();
                // A null or empty list leaves the adapter and the list's visibility as they were.
                if(listAddress != null && listAddress.size() > 0){
                    refreshListViewAfterGetData(listAddress);
                    // Applied after the data is replaced, so the mark refers to the new items.
                    mAddressAdapter.chooseAddress(mCurChosenAddressID);
                    // Inside this branch the size is above zero, so this always resolves to
                    // VISIBLE.
                    mlvAddress.setVisibility(listAddress.size() > 0? View.VISIBLE : View.GONE);
                }
            }

            @Override
            public void onFail(Exception e) {
                if (isFinishing()){
                    return;
                }
                ToastUtil.show(e,R.string.store_mall_get_address_list_fail);// 显示失败信息
            }
        });
    }

    private void refreshListViewAfterGetData(List<ReceiptAddressInfo> listAddress) {
        // Checks again, so an empty list never clears the rows already shown.
        if (this.isFinishing() || listAddress == null || listAddress.isEmpty())
            return;
        mAddressAdapter.clearData();
        mAddressAdapter.addData(listAddress);
    }

    /**
     * 跳转到编辑收货地址的界面
     */
    private void gotoEditAddressActivity(int mode, ReceiptAddressInfo address) {
        DeliverAddressActivity.startForResult(this,CODE_FOR_RESULT_EDIT_ADDRESS,mode,address);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return super.onSupportNavigateUp();
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // The mode defaults to 1 when the extra is missing, so such results take the reload
            // path.
            int mode = data.getIntExtra("KEY_EDIT_ADDRESS_MODE",1);
            if (mode == 2) { // 修改或者删除
                // An edited address is merged in place from the returned KEY_ADDRESS_INFO, with no
                // new network call.
                mAddressAdapter.updateData((ReceiptAddressInfo)data.getSerializableExtra("KEY_ADDRESS_INFO"));
            }else {
                //新增地址刷新界面
                getAddressList();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The adapter is dropped here; the async callbacks stay away from it through their
        // isFinishing checks.
        mAddressAdapter.onDestroy();
        mAddressAdapter = null;
        super.onDestroy();
    }
}
