/*
 * Screen for adding a new delivery address or editing an existing one, chosen by a mode extra (1
 * add, 2 edit) and an optional address object passed by startForResult. onCreate binds the input
 * fields, then fills them from the passed address. The area field is read-only and opens a region
 * picker, whose result is written into the shared mAddressInfo object. The toolbar menu action
 * runs commitAddress, which validates with checkAvailable, copies the text fields into that same
 * object and posts an add or modify command under a blocking progress lock. A server reply with a
 * non-empty id is handed back to the caller by successAndFinish, which closes the screen.
 */
package com.nd.android.store.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.nd.android.store.R;
import com.nd.android.store.command.CmdCallback;
import com.nd.android.store.command.CmdRequest;
import com.nd.android.store.util.AppUtils;
import com.nd.android.store.util.ToastUtil;
import com.nd.android.storesdk.ServiceFactory;
import com.nd.android.storesdk.bean.address.DistrictInfo;
import com.nd.android.storesdk.bean.address.ReceiptAddressInfo;

/**
 * 新增/编辑 收货地址页面
 */
public class DeliverAddressActivity extends NewStoreBaseActivity {
    /**
     * Read from the KEY_EDIT_ADDRESS_MODE extra, defaulting to 1. commitAddress posts an add for 1
     * and a modify for 2, and posts nothing for any other value while still returning true.
     */
    private int miEditAddressMode; // 本地属于哪种编辑类型，如增加或者是修改
    private EditText mEtName;
    private EditText mEtMobile;
    private EditText mEtArea;
    private EditText mEtAddress;
    /**
     * When true, a missing county does not fail validation. It comes from an empty county name in
     * the passed address, or from the picker's IS_ONLY_TWO_LEVEL flag.
     */
    private boolean mbOnlyTwoLevel = false;    // 选中区域时是否最终选择的是两级

    /**
     * iniData makes this non-null in both modes. Province, city and county are written by the
     * picker, while the text fields are copied in only at submit.
     */
    private ReceiptAddressInfo mAddressInfo;    // 收货地址对象；编辑模式时该对象不为空

    /**
     * onActivityResult applies only results that carry this request code together with RESULT_OK.
     */
    private static final int SELECT_ADDRESS_CODE = 10;    // 请求码：编辑时选择地区

    private Toolbar mToolbar;
    private MenuItem mFinishMenuItem;

    /**
     * 进来这个页面是跳转到新增(不传入地址内容）或者编辑页面(传入地址内容)
     *
     * @param activity
     * @param requestCode
     * @param iEditAddressMode
     * @param receiptAddressInfo
     */
    public static void startForResult(Activity activity, int requestCode, int iEditAddressMode, ReceiptAddressInfo receiptAddressInfo) {
        // Both extras are always put, so in add mode the address extra may hold null; iniData then
        // reads the mode back with a default of 1.
        Intent intent = new Intent(activity, DeliverAddressActivity.class);
        intent.putExtra("KEY_ADDRESS_INFO", receiptAddressInfo);
        intent.putExtra("KEY_EDIT_ADDRESS_MODE", iEditAddressMode);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.store_deliver_address_activity);
        // Views must be bound before iniData runs, because iniData writes the passed address into
        // them.
        iniView();
        iniData();
    }

    /**
     * 初始化数据
     */
    private void iniData() {
        Intent intent = getIntent();
        // 1：新增地址，2：修改地址
        miEditAddressMode = intent.getIntExtra("KEY_EDIT_ADDRESS_MODE", 1);
        mAddressInfo = (ReceiptAddressInfo) intent.getSerializableExtra("KEY_ADDRESS_INFO");
        // A passed address is kept as mAddressInfo itself, so picker results and the submit step
        // modify that object directly.
        if (null != mAddressInfo) {
            mEtName.setText(mAddressInfo.getConsignee());
            mEtMobile.setText(mAddressInfo.getMobile());
            mEtAddress.setText(mAddressInfo.getAddress());
            // The area field joins the names with single spaces; for example, parts "A", "B" and
            // an empty county give "A B " with a trailing space.
            setAreaEditText(mAddressInfo.getProvinceName(), mAddressInfo.getCityName(), mAddressInfo.getCountyName());
            // An existing address with no county name is treated as two-level, so checkAvailable
            // accepts it without a new pick.
            mbOnlyTwoLevel = TextUtils.isEmpty(mAddressInfo.getCountyName());
        } else {
            // Add mode starts from an empty object, so onActivityResult and commitAddress can
            // write into it without null checks.
            mAddressInfo = new ReceiptAddressInfo();
        }
    }

    /**
     * Binds the toolbar and the four inputs, then makes the area field open the picker instead of
     * taking typed text.
     */
    private void iniView() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle(R.string.store_deliver_address_title);

        mEtName = (EditText) findViewById(R.id.et_receier_name);
        mEtMobile = (EditText) findViewById(R.id.et_receier_mobile);
        mEtArea = (EditText) findViewById(R.id.et_receier_area);
        mEtAddress = (EditText) findViewById(R.id.et_receier_detail_address);
        initEditCheckPayButton(mEtName);
        initEditCheckPayButton(mEtMobile);
        initEditCheckPayButton(mEtArea);
        initEditCheckPayButton(mEtAddress);

        // Both focus and click open the picker. The first tap on an unfocused field only moves
        // focus, so onClick alone would miss it; later taps on the focused field come through
        // onClick.
        mEtArea.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    showSelectAreaDlg();
                }
            }
        });

        // With no key listener the field takes no typed input, so its text only comes from
        // setAreaEditText.
        mEtArea.setKeyListener(null);
        mEtArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelectAreaDlg();
            }
        });
    }


    /**
     * 检查收货地址所要的字段，均不能为空
     *
     * @return
     */
    private boolean checkAvailable() {
        // Checks run in a fixed order and only the first failure is shown as a toast. The method
        // returns true only when every check passes.
        String strName = mEtName.getText().toString().trim();
        if (TextUtils.isEmpty(strName)) {
            ToastUtil.show(R.string.store_mall_hint_receiver);
        } else if(strName.contains("<") || strName.contains(">") || strName.contains("/") || strName.contains("\\")) {
            ToastUtil.show(R.string.store_mall_do_not_contain_slash);
        } else if (strName.length() > 6) {
            ToastUtil.show(getString(R.string.store_receive_name_large_five_letter));
        } else {
            String strMobile = mEtMobile.getText().toString().trim();
            // The mobile number is tested on its trimmed text by AppUtils.isValidMainLandMobile.
            if (!AppUtils.isValidMainLandMobile(strMobile)) {
                ToastUtil.show(R.string.store_mall_invalid_mobile);
            } else if (TextUtils.isEmpty(mAddressInfo.getProvinceName())) {
                ToastUtil.show(R.string.store_mall_please_set_province);
            } else if (TextUtils.isEmpty(mAddressInfo.getCityName())) {
                ToastUtil.show(R.string.store_mall_please_set_city);
            } else if (!mbOnlyTwoLevel && TextUtils.isEmpty(mAddressInfo.getCountyName())) {
                ToastUtil.show(R.string.store_mall_please_set_town);
            } else {
                String strAddressDetail = mEtAddress.getText().toString().trim();
                // The detail address is checked trimmed, but commitAddress stores it as typed.
                if (TextUtils.isEmpty(strAddressDetail)) {
                    ToastUtil.show(R.string.store_mall_hint_address_detail);
                } else {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * 跳转到选择地区页面
     */
    private void showSelectAreaDlg() {
        // The picker's answer arrives in onActivityResult under SELECT_ADDRESS_CODE.
        SelectAddressActivity.startForResult(this, SELECT_ADDRESS_CODE);
    }

    /**
     * 收获地址设置到输入框
     *
     * @param strProvince
     * @param strCity
     * @param strCounty
     */
    private void setAreaEditText(String strProvince, String strCity, String strCounty) {
        // Each empty or null part becomes an empty string, but both separating spaces are always
        // added; all three parts empty gives a text of two spaces.
        String strEtText = "";
        strEtText += TextUtils.isEmpty(strProvince) ? "" : strProvince;
        strEtText += " ";
        strEtText += TextUtils.isEmpty(strCity) ? "" : strCity;
        strEtText += " ";
        strEtText += TextUtils.isEmpty(strCounty) ? "" : strCounty;
        mEtArea.setText(strEtText);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, a cancelled picker or null data leaves the current region
        // unchanged.
        if (requestCode == SELECT_ADDRESS_CODE && resultCode == RESULT_OK) {
            if (null != data) {
                // Each level is read separately and any of them may be absent, which is why the
                // fields are reset below.
                DistrictInfo provinceDlgInfo = (DistrictInfo) data.getSerializableExtra("SELECT_PROVINCE");
                DistrictInfo cityDlgInfo = (DistrictInfo) data.getSerializableExtra("SELECT_CITY");
                DistrictInfo countyDlgInfo = (DistrictInfo) data.getSerializableExtra("SELECT_COUNTY");
                // Names and the county code are cleared first, so a level missing from this result
                // does not keep a stale name or county from an earlier choice. Province and city
                // codes are only overwritten when their level is present.
                mAddressInfo.setProvinceName("");
                mAddressInfo.setCityName("");
                mAddressInfo.setCountyName("");
                mAddressInfo.setCountyCode(0);
                if (null != provinceDlgInfo) {
                    mAddressInfo.setProvinceCode(provinceDlgInfo.getId());
                    mAddressInfo.setProvinceName(provinceDlgInfo.getName());
                }
                if (null != cityDlgInfo) {
                    mAddressInfo.setCityCode(cityDlgInfo.getId());
                    mAddressInfo.setCityName(cityDlgInfo.getName());
                }
                if (null != countyDlgInfo) {
                    mAddressInfo.setCountyCode(countyDlgInfo.getId());
                    mAddressInfo.setCountyName(countyDlgInfo.getName());
                }

                // The field text is rebuilt from the object after the update, so a level absent
                // from the result shows as blank.
                setAreaEditText(mAddressInfo.getProvinceName(), mAddressInfo.getCityName(), mAddressInfo.getCountyName());

                // The flag defaults to false when the extra is absent, which makes the county
                // required.
                mbOnlyTwoLevel = data.getBooleanExtra("IS_ONLY_TWO_LEVEL", false);
                // This is the same region rule as checkAvailable. The toast warns at once, but the
                // partial selection stays stored until the user picks again.
                if (TextUtils.isEmpty(mAddressInfo.getProvinceName()) || TextUtils.isEmpty(mAddressInfo.getCityName())
                        || !mbOnlyTwoLevel && TextUtils.isEmpty(mAddressInfo.getCountyName())) {
                    ToastUtil.show(getString(R.string.store_address_select_error));
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the address reference. commitAddress falls back to a new empty object if it finds
        // null.
        mAddressInfo = null;
        super.onDestroy();
    }

    /**
     * 提交收货地址
     */
    private boolean commitAddress() {
        // Returns false only when validation fails. Once past validation it returns true before
        // any server answer arrives.
        boolean ret = false;
        // The do-while(false) lets a failed check break straight to the return.
        do {
            if (!checkAvailable()) {
                break;
            }

            // Consignee and mobile are stored trimmed, in the same way validation reads them.
            final ReceiptAddressInfo info = null != mAddressInfo ? mAddressInfo : new ReceiptAddressInfo();
            info.setConsignee(mEtName.getText().toString().trim());
            info.setMobile(mEtMobile.getText().toString().trim());
            // Every submitted address gets this fixed country code and the country name from
            // resources.
            info.setCountryCode(100000);
            info.setCountryName(getString(R.string.store_china));
            // The detail address is stored untrimmed, unlike consignee and mobile.
            info.setAddress(mEtAddress.getText().toString());

            ret = true;
            if (1 == miEditAddressMode) {
                // 添加收货地址
                do {
                    // The blocking lock is taken before posting. Each callback releases it, but
                    // only when the activity is not finishing.
                    lockLoadDataByBlock();
                    postCommand(new CmdRequest<ReceiptAddressInfo>(this) {
                        @Override
                        public ReceiptAddressInfo executeRequest() throws Exception {
                            return addAddress();
                        }

                        public ReceiptAddressInfo addAddress() throws Exception {
                            // Sends the info object filled above; the value returned here is what
                            // onSuccess receives.
                            return ServiceFactory.INSTANCE.getAddressService().addAddress(info);
                        }
                    }, new CmdCallback<ReceiptAddressInfo>() {
                        @Override
                        public void onSuccess(ReceiptAddressInfo result) {
                            handleAddResult(result);
                        }

                        public void handleAddResult(ReceiptAddressInfo result) {
                            // Callbacks that arrive after finishing has begun are ignored, so a
                            // closing screen shows no toast and sets no result.
                            if (!isFinishing()) {
                                unLockLoadDataByBlock();
                                // A reply that is null or has an empty id counts as a failure,
                                // even though the call itself returned.
                                if (null == result || TextUtils.isEmpty(result.getId())) {
                                    ToastUtil.show(R.string.store_mall_add_address_fail);
                                } else {
                                    ToastUtil.show(R.string.store_mall_add_address_success);
                                    successAndFinish(result);
                                }
                            }
                        }

                        @Override
                        public void onFail(Exception e) {
                            if (!isFinishing()) {
                                ToastUtil.show(e, R.string.store_mall_add_address_fail);
                                unLockLoadDataByBlock();
                            }
                        }
                    });
                } while (false);
            } else if (2 == miEditAddressMode){
                // 修改地址
                lockLoadDataByBlock();
                // Edit mode sends the whole object by PUT, so it still carries every field the
                // passed address had, plus the edits made on this screen.
                postCommand(new CmdRequest<ReceiptAddressInfo>(this) {
                    @Override
                    public ReceiptAddressInfo executeRequest() throws Exception {
                        return modifyAddress();
                    }

                    public ReceiptAddressInfo modifyAddress() throws Exception {
                        return ServiceFactory.INSTANCE.getAddressService().modifyAddressByPut(info);
                    }
                }, new CmdCallback<ReceiptAddressInfo>() {
                    @Override
                    public void onSuccess(ReceiptAddressInfo result) {
                        handleModifyResult(result);
                    }

                    public void handleModifyResult(ReceiptAddressInfo result) {
                        if (!isFinishing()) {
                            // The lock is released before the toast and the possible finish, as in
                            // the add path.
                            unLockLoadDataByBlock();
                            if (null == result || TextUtils.isEmpty(result.getId())) {
                                ToastUtil.show(R.string.store_mall_modify_address_fail);
                            } else {
                                ToastUtil.show(R.string.store_mall_modify_address_success);
                                successAndFinish(result);
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        if (!isFinishing()) {
                            unLockLoadDataByBlock();
                            ToastUtil.show(e, R.string.store_mall_modify_address_fail);
                        }
                    }
                });
            }
        } while (false);

        return ret;
    }

    /**
     * 成功则返回
     * @param result 返回添加或修改后的收货地址对象
     */
    private void successAndFinish(ReceiptAddressInfo result) {
        // The caller gets back the mode and the address object returned by the server, not the
        // local object.
        Intent intent = new Intent();
        intent.putExtra("KEY_EDIT_ADDRESS_MODE", miEditAddressMode);
        intent.putExtra("KEY_ADDRESS_INFO", result);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // finish runs before the superclass handles up navigation; since no result is set on this
        // path, the caller sees RESULT_CANCELED.
        finish();
        return super.onSupportNavigateUp();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = false;
        if (item.getItemId() == R.id.store_menu_deliver_address) {
            // The item is reported as handled whether or not validation passes. Other items return
            // false without calling the superclass.
            commitAddress();
            ret = true;
        }
        return ret;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.store_deliver_address, menu);
        // Kept so that updateFinishButton can toggle it. It stays null until the menu has been
        // created.
        mFinishMenuItem = menu.findItem(R.id.store_menu_deliver_address);
        return true;
    }

    private void initEditCheckPayButton(EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void updateFinishButton() {
        // This runs the full validation, so every failing call also shows that check's toast.
        if (!checkAvailable()) {
            mFinishMenuItem.setEnabled(false);
        } else {
            mFinishMenuItem.setEnabled(true);
        }
    }
}
