/*
 * Builds and submits a training enrollment form whose fields are defined by the server for the
 * target passed in the launching intent. On creation it starts several independent requests: area
 * data (only when the local area store is empty), a department type tree, the field list and, in
 * modify mode, the user's previous enrollment, which fillData copies into the FieldInfo objects.
 * Those FieldInfo objects are the shared state: initComponent rebuilds every input view from them,
 * and the text watchers, the date picker and the choice dialogs' bus events write back into them
 * before a rebuild. On submit, the views are read and validated into the same objects,
 * setEnrollValue maps them onto a save model, and a save result carrying an enrollment status
 * closes the activity.
 */
package com.nd.hy.android.elearning.view.train.enroll;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.commons.util.device.AndroidUtil;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.depend.ElearningDataModule;
import com.nd.hy.android.elearning.data.model.AreaInfoResult;
import com.nd.hy.android.elearning.data.model.enroll.AreaInfo;
import com.nd.hy.android.elearning.data.model.enroll.DeptInfo;
import com.nd.hy.android.elearning.data.model.enroll.DeptType;
import com.nd.hy.android.elearning.data.model.enroll.EnrollDate;
import com.nd.hy.android.elearning.data.model.enroll.EnrollSavemodel;
import com.nd.hy.android.elearning.data.model.enroll.Enrollmodel;
import com.nd.hy.android.elearning.data.model.enroll.FieldInfo;
import com.nd.hy.android.elearning.data.model.enroll.InputType;
import com.nd.hy.android.elearning.data.model.enroll.LastEnrollInfoResult;
import com.nd.hy.android.elearning.data.model.enroll.RegFieldsResult;
import com.nd.hy.android.elearning.data.model.enroll.SaveuserenrollinfoResult;
import com.nd.hy.android.elearning.data.model.enroll.UserEnroll;
import com.nd.hy.android.elearning.support.util.StringUtil;
import com.nd.hy.android.elearning.util.AreaUtil;
import com.nd.hy.android.elearning.util.InputLimitHelper;
import com.nd.hy.android.elearning.util.ToastUtil;
import com.nd.hy.android.elearning.util.ViewUtil;
import com.nd.hy.android.elearning.view.base.BaseEleFragment;
import com.nd.hy.android.elearning.view.common.EmptyView;
import com.nd.hy.android.elearning.view.common.LoadingView;
import com.nd.hy.android.elearning.view.train.levelchoice.BaseChoiceDialogFragment;
import com.nd.hy.android.elearning.view.train.levelchoice.LevelChoiceDialogFragment;
import com.nd.hy.android.elearning.view.train.levelchoice.SimpleChoiceDialogFragment;
import com.nd.hy.android.exercise.exam.utils.DateTimeHelper;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import rx.functions.Action1;

/**
 * 报名信息收集
 */
public class TrainEnrollFragment extends BaseEleFragment implements View.OnClickListener {

    /**
     * Used as the log tag when the launch bundle is missing and as the fragment-manager tag under
     * which the choice dialogs are shown.
     */
    private static final String TAG = TrainEnrollFragment.class.getSimpleName();

    /**
     * Event name handed to SimpleChoiceDialogFragment; doChoiceReturn is registered for the same
     * name, so the two uses must stay equal.
     */
    private static final String CHOICE_EVENT = "choiceData"; // 选择数据返回事件

    /**
     * Event name handed to LevelChoiceDialogFragment for the department dialog;
     * doLevelChoiceReturn listens on the same name.
     */
    private static final String LEVEL_CHOICE_EVENT = "levelChoiceData"; // 层级选择数据返回事件

    public static final String ENROLL_STATUS_LEARNING = "3";

    /**
     * Host activity cached in initData; layout inflation, resources, date pickers and finish() go
     * through it after that point.
     */
    private Activity act;

    /**
     * Written by every edit box's focus listener with the view whose focus changed, whether it
     * gained or lost focus.
     */
    private View lastInputFocusView; // 最后聚焦的输入框

    private EmptyView mEmptyView;

    private ImageView ivHeaderLeft;

    private TextView tvHeaderCenter;

    private TextView tvHeaderRight;

    private LinearLayout mTrainEnrollLayRequire;

    private LinearLayout mTrainEnrollLayOptional;

    private TextView mTrainEnrollLayRequireSubtitle;

    private TextView mTrainEnrollLayOptionalSubtitle;

    private TextView mTxtAuditopinion;

    private LoadingView mLoadingView;

    /**
     * Local area store: its emptiness decides whether area data is downloaded, and it supplies the
     * province, city and district lists and the name-to-id lookups used by fillData.
     */
    private AreaUtil mAreaUtil;

    /**
     * Server field definitions; each FieldInfo carries the field type, label, required flag, the
     * display value and, for area and department fields, an id in value2. It is set only when the
     * list is non-empty, and the methods that read it assume it has been set.
     */
    private RegFieldsResult mFieldsResult;

    /**
     * Last enrollment received, kept so that a late area-data response can run fillData again with
     * it.
     */
    private LastEnrollInfoResult mLastEnrollInfo;

    /**
     * Read from the EnrollModify intent extra; in modify mode the submit action starts disabled
     * and the previous enrollment is merged into the fields before the form is built.
     */
    private boolean doModify = false;// 是否是修改报名信息

    /**
     * Latch for commitEnable so the submit action is enabled only once, on the first change made
     * in modify mode.
     */
    private boolean canCommit = false;

    /**
     * Set to true by getUserEnrollInfo when the returned enrollment has status 0.
     */
    private boolean needAudit;

    /**
     * Type of the field whose choice dialog was opened last; the bus handlers rely on it to know
     * which FieldInfo a returned selection belongs to, because the events carry only the selected
     * items.
     */
    private InputType doChoiceType = null;

    /**
     * Read from the target_id intent extra and sent with the field, previous-enrollment and save
     * requests.
     */
    private int targetId;

    /**
     * View tag key under which each input view stores its integer field type; readAndCheckValue
     * finds input views inside a row by this tag and uses its value to match them to FieldInfo
     * entries.
     */
    private static final int TAG_KEY = R.id.tag_key_id_auto_component;

    /**
     * Department tree for the department dialog; it starts empty and is replaced only by a
     * non-null server response, so until the tree arrives opening that dialog shows a toast
     * instead of options.
     */
    private List<DeptType> deptInfoList = new ArrayList<DeptType>();

    /**
     * Whether area data is usable; while false, the province, city and district dialogs refuse to
     * open and fillData does not build the form.
     */
    private boolean hasLoadedArea = false;

    /**
     * Today's date captured at creation, used as the initial selection of every date picker; month
     * is zero-based as Calendar returns it.
     */
    private int year, day, month;


    @Override
    protected int getLayoutId() {
        return R.layout.ele_fragment_train_enroll;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // initFields runs first because later steps touch its views; initData must precede
        // initHeader and the requests because it sets doModify and targetId. The three requests
        // started below complete independently and in any order.
        initFields();
        initData();
        initHeader();
        getCurrentDate();
        getDeptTreeData();
        getEnrollInputFields();
    }

    /**
     * Looks up the fixed views and shows the loading view, which stays visible until initComponent
     * finishes a build.
     */
    public void initFields() {
        mTxtAuditopinion = (TextView) mRootView.findViewById(R.id.train_enroll_txt_auditopinion);
        mTrainEnrollLayRequireSubtitle = (TextView) mRootView.findViewById(R.id.train_enroll_lay_require_subtitle);
        mTrainEnrollLayRequire = (LinearLayout) mRootView.findViewById(R.id.train_enroll_lay_require);
        mTrainEnrollLayOptionalSubtitle = (TextView) mRootView.findViewById(R.id.train_enroll_lay_optional_subtitle);
        mTrainEnrollLayOptional = (LinearLayout) mRootView.findViewById(R.id.train_enroll_lay_optional);
        mLoadingView = (LoadingView) mRootView.findViewById(R.id.ele_train_enroll_loading_view);
        mLoadingView.setTvHint(R.string.ele_area_loading_hint);
        mLoadingView.setVisibility(View.VISIBLE);
        mEmptyView = (EmptyView) mRootView.findViewById(R.id.ele_train_enroll_empty_view);
    }

    public void initData() {
        act = getActivity();
        mAreaUtil = AreaUtil.getInstance();
        // An empty local area store triggers a download; otherwise area-dependent dialogs and
        // fillData can use the store at once.
        if (mAreaUtil.isDBEmpty()) {
            hasLoadedArea = false;
            getAreaInfo();
        } else {
            hasLoadedArea = true;
        }
        // Without extras the activity is asked to finish, but afterCreate still continues with
        // doModify false and targetId 0.
        Bundle bundle = getActivity().getIntent().getExtras();
        if (bundle != null) {
            doModify = bundle.getBoolean("EnrollModify");
            targetId = bundle.getInt("target_id");
        } else {
            Ln.wtf(TAG, "Bundle is null!");
            getActivity().finish();
        }
    }

    /**
     * Downloads area data; a non-null result marks it as loaded, and if the previous enrollment
     * has already arrived fillData runs again, building the form and repeating the province and
     * city id lookups now that area data is present.
     */
    private void getAreaInfo() {
        bindLifecycle(getDataLayer().getProjectService().getAreaInfo()).subscribe(
                new Action1<AreaInfoResult>() {
                    @Override
                    public void call(AreaInfoResult areaInfoResult) {
                        if (areaInfoResult != null) {
                            hasLoadedArea = true;
                            if (mLastEnrollInfo != null) {
                                fillData(mLastEnrollInfo);
                            }
                        }
                    }
                },
                new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On failure hasLoadedArea stays false, so the area dialogs keep answering
                        // with the area-updating toast.
                        showSnackBar(throwable);
                        ToastUtil.toast(R.string.ele_train_enroll_hint_area_info_doing_update_failed);
                    }
                }
        );
    }

    /**
     * Captures the date the pickers open on; the values are not refreshed later.
     */
    private void getCurrentDate() {
        Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * In modify mode the submit action stays disabled until commitEnable sees a change; a new
     * enrollment can be submitted at once. Both header controls are routed to onClick.
     */
    public void initHeader() {
        ivHeaderLeft = (ImageView) mRootView.findViewById(R.id.iv_header_left);
        tvHeaderCenter = (TextView) mRootView.findViewById(R.id.tv_header_center);
        tvHeaderRight = (TextView) mRootView.findViewById(R.id.tv_header_right);
        tvHeaderRight.setText(R.string.ele_train_enroll_submit);
        if (doModify) {
            tvHeaderCenter.setText(R.string.ele_train_enroll_title_modify);
            tvHeaderRight.setEnabled(false);
            tvHeaderRight.setClickable(false);
        } else {
            tvHeaderCenter.setText(R.string.ele_train_sign_up_train);
        }
        ivHeaderLeft.setOnClickListener(this);
        tvHeaderRight.setOnClickListener(this);
    }

    /**
     * Loads the department type tree for the project; a null response leaves the current list, and
     * a failure only shows a snackbar.
     */
    private void getDeptTreeData() {
        bindLifecycle(getDataLayer().getTrainService()
                .getDepartmentTypeTree(ElearningDataModule.PLATFORM.getProjectId()))
                .subscribe(new Action1<List<DeptType>>() {
                    @Override
                    public void call(List<DeptType> deptTypes) {
                        if (deptTypes != null) {
                            deptInfoList = deptTypes;
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        showSnackBar(throwable);
                    }
                });
    }

    /**
     * 获取报名要求字段，并初始化编辑框
     *
     */
    private void getEnrollInputFields() {
        bindLifecycle(getDataLayer().getTrainService()
                .getRegFields(ElearningDataModule.PLATFORM.getProjectId(), targetId))
                .subscribe(new Action1<RegFieldsResult>() {
                    @Override
                    public void call(RegFieldsResult regFieldsResult) {
                        // A missing, null or empty field list shows the empty view instead of a
                        // form and leaves mFieldsResult unset.
                        if (regFieldsResult == null || regFieldsResult.getFieldList() == null || regFieldsResult.getFieldList().size() <= 0) {
                            mEmptyView.setTvHintText(R.string.ele_train_enroll_no_data);
                            mEmptyView.setVisibility(View.VISIBLE);
                        } else {
                            mFieldsResult = regFieldsResult;
                            // In modify mode the form is built only after the previous enrollment
                            // has been merged into the fields; otherwise it is built immediately
                            // with whatever values the field definitions carry.
                            if (doModify) {
                                getUserEnrollInfo();
                            } else {
                                initComponent();
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        showSnackBar(throwable);
                    }
                });

    }

    /**
     * 获取上次报名信息
     *
     */
    private void getUserEnrollInfo() {
        bindLifecycle(getDataLayer().getTrainService()
                .getUserFieldsInfo(ElearningDataModule.PLATFORM.getProjectId(), targetId))
                .subscribe(
                        new Action1<LastEnrollInfoResult>() {
                            @Override
                            public void call(LastEnrollInfoResult getResult) {
                                // Without a previous enrollment there is nothing to edit, so the
                                // user is told and the activity is closed.
                                if (getResult == null) {
                                    ToastUtil.toast(R.string.ele_train_enroll_input_get_user_info_error);
                                    act.finish();
                                    return;
                                }
                                if (doModify) {
                                    UserEnroll userEnroll = getResult.getUserEnroll();
                                    // Status 0 only sets needAudit; status 1 with a non-blank
                                    // audit opinion shows that text above the form.
                                    if (userEnroll != null && userEnroll.getStatus() == 0) {
                                        needAudit = true;
                                    }
                                    if (userEnroll != null && userEnroll.getStatus() == 1
                                        && StringUtil.isNotBlank(userEnroll.getAuditOption())) {
                                        mTxtAuditopinion.setText(userEnroll.getAuditOption());
                                        mTxtAuditopinion.setVisibility(View.VISIBLE);
                                    }
                                }
                                // Merges the values and, when area data is ready, builds the form.
                                fillData(getResult);
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                showSnackBar(throwable);
                            }
                        });
    }

    /**
     * 初始化用户已有数据
     *
     */
    private void fillData(LastEnrollInfoResult lastEnrollInfo) {
        // Stored first so that getAreaInfo can call fillData again if area data arrives after this
        // call.
        mLastEnrollInfo = lastEnrollInfo;
        // Copies each field's previous value into its FieldInfo by field type; types without a
        // case keep their current value. Province and city also get their area id in value2 from
        // the local store, because the city and district dialogs need the parent's id; department
        // takes its id directly from the enrollment.
        for (FieldInfo fieldInfo : mFieldsResult.getFieldList()) {
            Enrollmodel userEnroll = lastEnrollInfo.getEnrollmodel();
            switch (InputType.convert(fieldInfo.getFiledType())) {
                case MOBILE:
                    fieldInfo.setValue(userEnroll.getMobile());
                    break;
                case TEL:
                    fieldInfo.setValue(userEnroll.getTel());
                    break;
                case QQ:
                    fieldInfo.setValue(userEnroll.getQq());
                    break;
                case PROVINCE:
                    fieldInfo.setValue(userEnroll.getProvince());
                    fieldInfo.setValue2(mAreaUtil.queryAreaId(userEnroll.getProvince()));
                    break;
                case CITY:
                    fieldInfo.setValue(userEnroll.getCity());
                    fieldInfo.setValue2(mAreaUtil.queryAreaId(userEnroll.getCity()));
                    break;
                case DISTRICT:
                    fieldInfo.setValue(userEnroll.getDistrict());
                    break;
                case ADDRESS:
                    fieldInfo.setValue(userEnroll.getAddr());
                    break;
                case POST_CODE:
                    fieldInfo.setValue(userEnroll.getZipCode());
                    break;
                case HOUSE_HOLD:
                    fieldInfo.setValue(userEnroll.getCensusRegister());
                    break;
                case NATION:
                    fieldInfo.setValue(userEnroll.getNation());
                    break;
                case POLITICS_STATUS:
                    fieldInfo.setValue(userEnroll.getPoliticalStatus());
                    break;
                case BIRTHDAY:
				{
				    // A missing date leaves the field value untouched; a present one is turned
				    // into display text, which setEnrollValue converts back only if it is ten
				    // characters long.
				    Date birthDate = userEnroll.getBirthDate();
				    if (birthDate != null) {
				        long lbirthDate = birthDate.getTime();
                        fieldInfo.setValue(DateTimeHelper.getDateString(lbirthDate));
				    }
				}
                    break;
                case GENDER:
                    fieldInfo.setValue(userEnroll.getGender());
                    break;
                case MARRIAGE:
                    fieldInfo.setValue(userEnroll.getMaritalStatus());
                    break;
                case EDUCATION:
                    fieldInfo.setValue(userEnroll.getEducation());
                    break;
                case DEPARTMENT:
                    fieldInfo.setValue(userEnroll.getDepartmentName());
                    fieldInfo.setValue2(userEnroll.getDepartmentId());
                    break;
                case JOB_TITLE:
                    fieldInfo.setValue(userEnroll.getProfessionalTitle());
                    break;
                case MAJOR:
                    fieldInfo.setValue(userEnroll.getMajor());
                    break;
                case SCHOOL:
                    fieldInfo.setValue(userEnroll.getGraduateSchool());
                    break;
                case GRADUATION_DATE:
				{
				    Date graduateTime = userEnroll.getGraduateTime();
				    if (graduateTime != null) {
				        long lgraduateTime = graduateTime.getTime();
                        fieldInfo.setValue(DateTimeHelper.getDateString(lgraduateTime));
				    }
				}
                    break;
                case REAL_NAME:
                    fieldInfo.setValue(userEnroll.getRealName());
                    break;
                default:
                    break;
            }
        }
        // Without area data the form is not built here; getAreaInfo calls fillData again once the
        // data loads, and that call builds it.
        if (hasLoadedArea) {
            initComponent();
        }
    }

    private String getDateTimeString(Date date) {
        return date == null ? "" : new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    /**
     * Rebuilds the whole form from mFieldsResult, so a change written into a FieldInfo becomes
     * visible only after this runs, which is why every choice and date pick calls it. Rows go into
     * the required or optional section by the field's isRequire flag, and field types outside the
     * three groups below get no row. Does nothing while the fragment is not added.
     */
    private synchronized void initComponent() {
        if (isAdded()) {
            // Clearing both sections first keeps a rebuild from duplicating rows.
            mTrainEnrollLayRequire.removeAllViews();
            mTrainEnrollLayOptional.removeAllViews();
            List<FieldInfo> fieldList = mFieldsResult.getFieldList();
            // The loop variable is final so the listeners created for each row write into that
            // row's own FieldInfo.
            for (final FieldInfo fieldInfo : fieldList) {
                int fieldType = fieldInfo.getFiledType();
                // EditText
                if (InputType.MOBILE.getValue() == fieldType || InputType.TEL.getValue() == fieldType // 手机 电话
                        || InputType.QQ.getValue() == fieldType || InputType.ADDRESS.getValue() == fieldType // QQ 地址
                        || InputType.POST_CODE.getValue() == fieldType // 邮编
                        || InputType.HOUSE_HOLD.getValue() == fieldType // 户口
                        || InputType.JOB_TITLE.getValue() == fieldType // 职务
                        || InputType.MAJOR.getValue() == fieldType // 专业
                        || InputType.SCHOOL.getValue() == fieldType // 毕业学校
                        || InputType.REAL_NAME.getValue() == fieldType) {
                    // Free-text fields: a labelled edit box whose typed text is copied into the
                    // FieldInfo.
                    ViewGroup layoutView = (ViewGroup) getActivity().getLayoutInflater().inflate(R.layout.ele_component_edittext, null);
                    EditText edtComponent = (EditText) layoutView.findViewById(R.id.component_edittext_input);

                    // A 50-character cap applies to every text field; setEdtType then replaces the
                    // filter array for QQ, mobile, telephone and post code, so their tighter
                    // limits take effect instead.
                    edtComponent.setFilters(new InputFilter[] {new InputFilter.LengthFilter(50) });// 最长输入限制
                    setEdtType(edtComponent, fieldType);
                    TextView txtLabel = (TextView) layoutView.findViewById(R.id.component_edittext_label);
                    // The saved text is set before the watcher is attached, so restoring a value
                    // during a rebuild does not call commitEnable.
                    if (fieldInfo.getValue() != null) {
                        edtComponent.setText(fieldInfo.getValue());
                    }
                    edtComponent.setHint(getActivity().getString(R.string.ele_train_enroll_hint_input) + fieldInfo.getFieldName());/*提示输入*/
                    // The field type is stored on the input view itself, which is how
                    // readAndCheckValue later tells input views from labels.
                    edtComponent.setTag(TAG_KEY, fieldType);
                    edtComponent.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                            // Do Nothing
                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            // Do Nothing
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            // Typed text goes straight into the FieldInfo, which lets
                            // initComponent rebuild the form without losing unsaved typing, and it
                            // counts as a change for commitEnable.
                            fieldInfo.setValue(s.toString());
                            commitEnable();
                        }
                    });
                    edtComponent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            lastInputFocusView = v;
                        }
                    });

                    txtLabel.setText(StringUtil.trim(fieldInfo.getFieldName()));
                    if (fieldInfo.isRequire()) {
                        mTrainEnrollLayRequire.addView(layoutView);
                    } else {
                        mTrainEnrollLayOptional.addView(layoutView);
                    }
                } else if (InputType.BIRTHDAY.getValue() == fieldType || InputType.GRADUATION_DATE.getValue() == fieldType) { // 生日 毕业日期
                    // Date fields use a non-editable text row filled by a date picker; the prompt
                    // is set as a hint, so an unset date reads back as empty text during
                    // validation.
                    ViewGroup layoutView = (ViewGroup) act.getLayoutInflater().inflate(R.layout.ele_component_textview, null);
                    TextView txtComponent = (TextView) layoutView.findViewById(R.id.component_textview_input);
                    TextView txtLabel = (TextView) layoutView.findViewById(R.id.component_textview_label);
                    if (fieldInfo.getValue() != null) {
                        txtComponent.setText(fieldInfo.getValue());
                    }
                    txtComponent.setHint(act.getString(R.string.ele_train_enroll_hint_input) + fieldInfo.getFieldName()); /*提示输入*/
                    txtComponent.setTag(TAG_KEY, fieldType);
                    // Copies the row text into the FieldInfo on an editor action, returning false
                    // so default handling still runs.
                    txtComponent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                        @Override
                        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                            fieldInfo.setValue(v.getText().toString());
                            return false;
                        }
                    });
                    txtComponent.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DatePickerDialog dialog = new DatePickerDialog(act, new DatePickerDialog.OnDateSetListener() {
                                @Override
                                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                    // Builds a zero-padded yyyy-MM-dd string from the picker's own
                                    // year parameter, which shadows the field of that name; the
                                    // picker month is zero-based, so month index 2 and day 7 give
                                    // -03-07, and padding keeps four-digit years at ten
                                    // characters, which setEnrollValue requires.
                                    String mDateString = year + "-" + StringUtil.leftPad(String.valueOf(monthOfYear + 1), 2, '0') + "-" + StringUtil.leftPad(String.valueOf(dayOfMonth), 2, '0');
                                    fieldInfo.setValue(mDateString);
                                    commitEnable();
                                    // Rebuilds the form so the row shows the picked date.
                                    initComponent();
                                }
                            }, year, month, day) {
                                // onStop is overridden with an empty body, so DatePickerDialog's
                                // own onStop does not run.
                                @Override protected void onStop() {
                                }

                                @Override protected void onCreate(Bundle savedInstanceState) {
                                    super.onCreate(savedInstanceState);
                                    // Keeps the soft keyboard hidden while the picker is open.
                                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                                }
                            };
                            // A new picker is created on each tap and opens on the date captured
                            // at creation, not on the field's current value.
                            dialog.show();
                        }
                    });
                    txtLabel.setText(fieldInfo.getFieldName());
                    if (fieldInfo.isRequire()) {
                        mTrainEnrollLayRequire.addView(layoutView);
                    } else {
                        mTrainEnrollLayOptional.addView(layoutView);
                    }
                } else if (InputType.POLITICS_STATUS.getValue() == fieldType || InputType.MARRIAGE.getValue() == fieldType || InputType.NATION.getValue() == fieldType || InputType.EDUCATION.getValue() == fieldType || InputType.GENDER.getValue() == fieldType // 政治面貌 婚姻 民族 最高学历 性别
                        || InputType.DEPARTMENT.getValue() == fieldType // 部门
                        || InputType.CITY.getValue() == fieldType || InputType.DISTRICT.getValue() == fieldType || InputType.PROVINCE.getValue() == fieldType) { // 城市 地区 省
                    // Choice fields: fixed lists, department and the three area levels, answered
                    // through a dialog rather than typing.
                    ViewGroup layoutView = (ViewGroup) getActivity().getLayoutInflater().inflate(R.layout.ele_component_textview_select, null);
                    // The whole row is clickable, not only the value text.
                    setClickListener(layoutView, fieldInfo);
                    TextView txtComponent = (TextView) layoutView.findViewById(R.id.component_textview_txt_choice);
                    TextView txtLabel = (TextView) layoutView.findViewById(R.id.component_textview_label);

                    String inputLabel = StringUtil.trim(fieldInfo.getFieldName());
                    String inputHint = act.getString(R.string.ele_train_enroll_hint_choice) + inputLabel;/*提示选择*/
                    // A set value shows in black; an unset one shows the choice prompt as gray
                    // text rather than as a hint, which is why readAndCheckValue treats text
                    // starting with that prompt as empty.
                    if (fieldInfo.getValue() != null) {
                        txtComponent.setTextColor(act.getResources().getColor(R.color.black));
                        txtComponent.setText(fieldInfo.getValue());
                    } else {
                        txtComponent.setTextColor(act.getResources().getColor(R.color.gray_9a));
                        txtComponent.setText(inputHint);
                    }
                    txtComponent.setTag(TAG_KEY, fieldType);

                    txtLabel.setText(inputLabel);
                    if (fieldInfo.isRequire()) {
                        mTrainEnrollLayRequire.addView(layoutView);
                    } else {
                        mTrainEnrollLayOptional.addView(layoutView);
                    }

                } // end if

            } // end for

            // A section subtitle is hidden when its section received no rows.
            mTrainEnrollLayRequireSubtitle.setVisibility(mTrainEnrollLayRequire.getChildCount() == 0 ? View.GONE : View.VISIBLE);
            mTrainEnrollLayOptionalSubtitle.setVisibility(mTrainEnrollLayOptional.getChildCount() == 0 ? View.GONE : View.VISIBLE);
            // Hides the loading view now that the form exists.
            mLoadingView.setVisibility(View.GONE);
        } // end if
    }
    /**
     * Records the field type in doChoiceType before opening the dialog, because the bus handlers
     * read that field when the selection comes back; the field label is logged.
     */
    private void setClickListener( ViewGroup layoutView, final FieldInfo fieldType) {
        Ln.d(fieldType.getFieldName());
        layoutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doChoiceType = InputType.convert(fieldType.getFiledType());
                showChoiceDialog(fieldType);
            }
        });
    }



    /**
     * Opens the choice dialog for one field, building its options from the local area store,
     * string resources or the department tree.
     */
    private void showChoiceDialog(final FieldInfo fieldType) {
        final InputType inputType = InputType.convert(fieldType.getFiledType());
        // Area dialogs are refused until area data is loaded, with a toast saying it is still
        // updating.
        if ((inputType == InputType.PROVINCE || inputType == InputType.CITY || inputType == InputType.DISTRICT) && !hasLoadedArea) {
            ToastUtil.toast(R.string.ele_train_enroll_hint_area_info_doing_update);
            return;
        }
        // The dialog is created through the builder passed to ViewUtil and shown under the
        // fragment tag TAG.
        ViewUtil.safeShowDialogFragment(getFragmentManager(), new ViewUtil.IDialogBuilder() {
            @Override
            public DialogFragment build() {
                return createDialog();
            }

            public BaseChoiceDialogFragment createDialog() {
                ArrayList<BaseChoiceDialogFragment.ItemInfo> dataList = new ArrayList<BaseChoiceDialogFragment.ItemInfo>();
                String[] dataArray = null;

                // Builds the option list for the field type; any type without a case leaves
                // dataList empty.
                switch (inputType) {
                    case PROVINCE: // 省
                        dataList = areaItems(mAreaUtil.queryProvList());
                        break;
                    case CITY: // 市
                        // City options need the province field's area id from value2; if it is
                        // empty a toast asks for a province and the list stays empty, and the list
                        // also stays empty when the form has no province field.
                        for (FieldInfo fieldInfo : mFieldsResult.getFieldList()) {
                            if (fieldInfo.getFiledType() == InputType.PROVINCE.getValue()) {
                                String provinceId = fieldInfo.getValue2();
                                if (TextUtils.isEmpty(provinceId)) {
                                    ToastUtil.toast(R.string.ele_train_enroll_hint_choice_prov);
                                } else {
                                    dataList = areaItems(mAreaUtil.queryCityList(provinceId));
                                }
                            }
                        }
                        break;
                    case DISTRICT: // 地区
                        // District options need the city field's area id, following the same rule
                        // as the city case.
                        for (FieldInfo fieldInfo : mFieldsResult.getFieldList()) {
                            if (fieldInfo.getFiledType() == InputType.CITY.getValue()) {
                                String cityId = fieldInfo.getValue2();
                                if (TextUtils.isEmpty(cityId)) {
                                    ToastUtil.toast(R.string.ele_train_enroll_hint_choice_city);
                                } else {
                                    dataList = areaItems(mAreaUtil.queryDistList(cityId));
                                }
                            }
                        }
                        break;
                    // The fixed lists come from string-array resources and use each string as both
                    // id and label.
                    case NATION: // 民族
                        dataArray = act.getResources().getStringArray(R.array.ele_train_enroll_input_array_nation);
                        dataList = stringItems(dataArray);
                        break;
                    case POLITICS_STATUS: // 政治面貌
                        dataArray = act.getResources().getStringArray(R.array.ele_train_enroll_input_array_politics_status);
                        dataList = stringItems(dataArray);
                        break;
                    case GENDER: // 性别
                        dataArray = act.getResources().getStringArray(R.array.ele_train_enroll_input_array_gender);
                        dataList = stringItems(dataArray);
                        break;
                    case MARRIAGE: // 婚姻
                        dataArray = act.getResources().getStringArray(R.array.ele_train_enroll_input_array_marriage);
                        dataList = stringItems(dataArray);
                        break;
                    case EDUCATION: // 最高学历
                        dataArray = act.getResources().getStringArray(R.array.ele_train_enroll_input_array_edu);
                        dataList = stringItems(dataArray);
                        break;
                    // The department list needs the tree from getDeptTreeData; an empty or missing
                    // tree gives a toast and an empty list.
                    case DEPARTMENT:
                        if (deptInfoList != null && !deptInfoList.isEmpty()) {
                            dataList = deptItems();
                        } else {
                            ToastUtil.toast(R.string.ele_train_enroll_hint_dept_data_is_null);
                        }
                        break;
                }
                // The preselected entry is matched by value2 when present (area and department
                // ids) and otherwise by the display value, which works for the fixed lists because
                // stringItems uses the same string as id and label.
                String selectedValue = null;
                if (fieldType.getValue2() == null) {
                    selectedValue = fieldType.getValue();
                } else {
                    selectedValue = fieldType.getValue2();
                }

                // Department uses the hierarchical dialog and replies on LEVEL_CHOICE_EVENT; every
                // other type uses the flat dialog and replies on CHOICE_EVENT.
                return fieldType.getFiledType() == InputType.DEPARTMENT.getValue() ? LevelChoiceDialogFragment.newInstance(fieldType.getFieldName(), dataList, LEVEL_CHOICE_EVENT, selectedValue) : SimpleChoiceDialogFragment.newInstance(fieldType.getFieldName(), dataList, CHOICE_EVENT, selectedValue);
            }

            // Converts the whole department tree into dialog items, one top-level item per root
            // department type.
            private ArrayList<BaseChoiceDialogFragment.ItemInfo> deptItems() {
                ArrayList<BaseChoiceDialogFragment.ItemInfo> dataList = new ArrayList<BaseChoiceDialogFragment.ItemInfo>();
                dataList.addAll(deptTypeItems(deptInfoList));
                return dataList;
            }

            // Each department type becomes a node whose children are its departments, followed by
            // items built from its child department types.
            private ArrayList<BaseChoiceDialogFragment.ItemInfo> deptTypeItems(List<DeptType> dataList) {
                // For a type A with departments d1 and d2 and one child type B holding d3, A's
                // children become d1, d2 and then a node B whose child is d3; wrapping a child
                // type in a singleton list makes the recursion return exactly that one node.
                ArrayList<BaseChoiceDialogFragment.ItemInfo> returnDataList = new ArrayList<BaseChoiceDialogFragment.ItemInfo>();
                for (DeptType deptType : dataList) {
                    BaseChoiceDialogFragment.ItemInfo itemInfo = new BaseChoiceDialogFragment.ItemInfo(String.valueOf(deptType.getId()), deptType.getTitle());
                    for (DeptInfo deptInfo : deptType.getDeptInfoList()) {
                        itemInfo.addChild(new BaseChoiceDialogFragment.ItemInfo(String.valueOf(deptInfo.getId()), deptInfo.getName()));
                    }
                    for (DeptType childdeptType : deptType.getChildDeptTypeList()) {
                        for (BaseChoiceDialogFragment.ItemInfo chhildItem : deptTypeItems(Collections.singletonList(childdeptType))) {
                            itemInfo.addChild(chhildItem);
                        }
                    }
                    returnDataList.add(itemInfo);
                }
                return returnDataList;
            }

            // Area items carry the area id as value and the area name as label, so a selection
            // yields both the text to show and the id the child dialogs need.
            private ArrayList<BaseChoiceDialogFragment.ItemInfo> areaItems(List<AreaInfo> areaInfoList) {
                ArrayList<BaseChoiceDialogFragment.ItemInfo> dataList = new ArrayList<BaseChoiceDialogFragment.ItemInfo>();
                for (AreaInfo info : areaInfoList) {
                    dataList.add(new BaseChoiceDialogFragment.ItemInfo(info.getAreaId(), info.getAreaName()));
                }
                return dataList;
            }

            // Each string serves as both value and label.
            private ArrayList<BaseChoiceDialogFragment.ItemInfo> stringItems(String[] dataArray) {
                ArrayList<BaseChoiceDialogFragment.ItemInfo> dataList = new ArrayList<BaseChoiceDialogFragment.ItemInfo>();
                for (String s : dataArray) {
                    dataList.add(new BaseChoiceDialogFragment.ItemInfo(s, s));
                }
                return dataList;
            }
        }, TAG);

    }

    /**
     * The dialog returns the chosen path as a list; its last element is the deepest selection,
     * whose label becomes the display value and whose id goes into value2 for submission. A null
     * or empty list changes nothing, and the result is applied only when the last dialog opened
     * was the department one.
     */
    @ReceiveEvents(name = LEVEL_CHOICE_EVENT)
    private void doLevelChoiceReturn(String event, ArrayList<BaseChoiceDialogFragment.ItemInfo> itemInfoList) {
        if (itemInfoList != null && !itemInfoList.isEmpty()) {
            for (FieldInfo fInfo : mFieldsResult.getFieldList()) {
                if (doChoiceType == InputType.DEPARTMENT && fInfo.getFiledType() == doChoiceType.getValue()) {
                    BaseChoiceDialogFragment.ItemInfo itemInfo = itemInfoList.get(itemInfoList.size() - 1);
                    fInfo.setValue(itemInfo.getLabel());
                    fInfo.setValue2(itemInfo.getValue());
                    commitEnable();
                    break;
                }
            }
            // Rebuilds the form to show the chosen department.
            initComponent();
        }
    }

    /**
     * Writes the flat dialog's selection into the first field of the type recorded in
     * doChoiceType. Only province and city keep the selected id in value2, because the city and
     * district dialogs look it up; district and the fixed lists store just the label.
     */
    @ReceiveEvents(name = CHOICE_EVENT)
    private void doChoiceReturn(String event, BaseChoiceDialogFragment.ItemInfo itemInfo) {

        for (FieldInfo fInfo : mFieldsResult.getFieldList()) {
            if (fInfo.getFiledType() == doChoiceType.getValue()) {
                fInfo.setValue(itemInfo.getLabel());
                commitEnable();
                if (doChoiceType == InputType.PROVINCE || doChoiceType == InputType.CITY) {
                    fInfo.setValue2(itemInfo.getValue());
                }
                break;
            }
        }

        // Changing the province clears every city and district field, and changing the city clears
        // the first district field, so children picked under a previous parent are not kept; the
        // rebuild then shows their prompts again.
        if (doChoiceType == InputType.PROVINCE) {
            for (FieldInfo fInfo : mFieldsResult.getFieldList()) {
                if (fInfo.getFiledType() == InputType.CITY.getValue() || fInfo.getFiledType() == InputType.DISTRICT.getValue()) {
                    fInfo.setValue(null);
                    fInfo.setValue2(null);
                }
            }
        } else if (doChoiceType == InputType.CITY) {
            for (FieldInfo fInfo : mFieldsResult.getFieldList()) {
                if (fInfo.getFiledType() == InputType.DISTRICT.getValue()) {
                    fInfo.setValue(null);
                    fInfo.setValue2(null);
                    break;
                }
            }
        }
        // Rebuilds the form so the new selection and any cleared children appear.
        initComponent();
    }

    /**
     * Validates the required section and then the optional section row by row, stopping at the
     * first failing row so only one message is shown; rows that pass have their text written into
     * the matching FieldInfo on the way.
     */
    private boolean getAndCheckComponentInputValue() {
        for (int i = 0; i < mTrainEnrollLayRequire.getChildCount(); i++) {
            if (!readAndCheckValue(mTrainEnrollLayRequire.getChildAt(i))) {
                return false;
            }
        }

        for (int i = 0; i < mTrainEnrollLayOptional.getChildCount(); i++) {
            if (!readAndCheckValue(mTrainEnrollLayOptional.getChildAt(i))) {
                return false;
            }
        }

        return true;
    }

    /*
     *  循环读取视图并且判断合法性
     */
    private boolean readAndCheckValue(View inputComponent) {

        // 检查组件是否是一个组合组件 解析对应视图输入数据
        if (inputComponent instanceof ViewGroup) {
            // The label lets the inner FieldInfo search move straight to the next child once the
            // matching field has been handled.
            childLoop:
            for (int i = 0; i < ((ViewGroup)inputComponent).getChildCount(); i ++) {
                View _view = ((ViewGroup)inputComponent).getChildAt(i);
                String inputText = "";
                // Only views tagged by initComponent are inputs; labels and other children are
                // skipped.
                if (_view.getTag(TAG_KEY) != null) {

                    // EditText is tested before TextView because EditText is itself a TextView.
                    if (_view instanceof EditText) {
                        inputText = ((EditText)_view).getText().toString();
                    } else if (_view instanceof TextView) {
                        inputText = ((TextView)_view).getText().toString();
                    }
                    int inputType = (Integer)_view.getTag(TAG_KEY);
                    // 设置的hint不必理睬
                    if (inputText.startsWith(getString(R.string.ele_train_enroll_hint_choice))) inputText = "";

                    // 判断必选项是否填写
                    if (checkRequireInput(_view, inputText, inputType)) {
                        // Uses the first FieldInfo with this type: the text is stored only if the
                        // format check passes, and a failed check aborts the whole validation.
                        for (FieldInfo _fInfo : mFieldsResult.getFieldList()) {
                            if (_fInfo.getFiledType() == inputType) {
                                if (checkInputFormat(inputText, inputType, _fInfo.isRequire())) {
                                    _fInfo.setValue(inputText);
                                } else {
                                    return false;
                                }
                                // 找到对应元素返回下次循环
                                continue childLoop;
                            }
                        }
                    } else {
                        // A blank required field ends validation; checkRequireInput has already
                        // focused it and shown the message.
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Fails when a field of this type is required and the text is blank, moving focus to the
     * offending view and showing one toast.
     */
    private boolean checkRequireInput(View viewInput, String inputText, int inputType) {
        for (FieldInfo fInfo : mFieldsResult.getFieldList()) {
            if (fInfo.getFiledType() == inputType && fInfo.isRequire() && StringUtil.isBlank(inputText)) {
                viewInput.requestFocus();
                ToastUtil.toast(R.string.ele_train_enroll_hint_require_unfilled);/*有必填项未填*/
                return false;
            }
        }
        return true;
    }


    private boolean checkInputFormat(String inputText, int inputType, boolean isRequire) {
        // Format is checked for required fields and for optional fields that have text; an empty
        // optional QQ field returns true without calling InputLimitHelper, while a filled one must
        // pass it. Only QQ, mobile and telephone failures show a specific toast; other types fail
        // without one.
        if (((isRequire || !TextUtils.isEmpty(inputText)) && !InputLimitHelper.isValid(inputType, inputText))) {
            if (inputType == InputType.QQ.getValue()) {
                ToastUtil.toast(R.string.ele_train_enroll_input_error_qq);/*QQ格式不正确*/
            } else if (inputType == InputType.MOBILE.getValue()) {
                ToastUtil.toast(R.string.ele_train_enroll_input_error_mobile);/*手机号格式不正确*/
            } else if (inputType == InputType.TEL.getValue()) {
                ToastUtil.toast(R.string.ele_train_enroll_input_error_tel);/*电话号码格式不正确*/
            }
            return false;
        }
        return true;
    }

    /**
     * Has an effect only in modify mode, where the submit action starts disabled: the first change
     * enables it and canCommit makes later calls return early. For a new enrollment the action is
     * already enabled by initHeader.
     */
    private void commitEnable() {
        if (doModify) {
            if (canCommit) {
                return;
            }
            canCommit = true;
            tvHeaderRight.setEnabled(true);
            tvHeaderRight.setClickable(true);
        }
    }

    /**
     * Chooses keyboard and length cap per type: QQ up to 11 digits, mobile up to 11 phone
     * characters, telephone up to 20, post code up to 6 digits; other types keep the 50-character
     * filter set by the caller, because setFilters replaces the whole array.
     */
    private void setEdtType(EditText edtComponent, int inputType) {
        if (inputType == InputType.QQ.getValue()) {
            edtComponent.setInputType(android.text.InputType.TYPE_CLASS_NUMBER);
            edtComponent.setFilters(new InputFilter[] {new InputFilter.LengthFilter(11) });
        } else if (inputType == InputType.MOBILE.getValue()) {
            edtComponent.setInputType(android.text.InputType.TYPE_CLASS_PHONE);
            edtComponent.setFilters(new InputFilter[] {new InputFilter.LengthFilter(11) });
        } else if (inputType == InputType.TEL.getValue()) {
            edtComponent.setInputType(android.text.InputType.TYPE_CLASS_PHONE);
            edtComponent.setFilters(new InputFilter[] {new InputFilter.LengthFilter(20) });
        } else if (inputType == InputType.POST_CODE.getValue()) {
            edtComponent.setInputType(android.text.InputType.TYPE_CLASS_NUMBER);
            edtComponent.setFilters(new InputFilter[] {new InputFilter.LengthFilter(6) });
        }
    }

    @Override
    public void onClick(View view) {

        int id = view.getId();
        if (id == R.id.tv_header_right) { // 提交
            // Validation also writes the checked text into the FieldInfo objects, which the save
            // then reads.
            if (getAndCheckComponentInputValue()) {
                // Further taps are blocked until the save finishes; commitEnrollInfo restores
                // clickability on each outcome: no network, result, exception while reading the
                // result, or request failure.
                tvHeaderRight.setClickable(false);
                commitEnrollInfo(false);
            }
        } else if (id == R.id.iv_header_left) {
            getActivity().onBackPressed();
        }
    }

    /**
     * Copies each field with a non-null value into the save model by type; a field with a null
     * value leaves that model property unset. Department sends both its id and its label, while
     * province, city and district send only their labels.
     */
    private void setEnrollValue(EnrollSavemodel enrollmodel) {
        for (FieldInfo _fInfo : mFieldsResult.getFieldList()) {
            if (_fInfo.getValue() != null) {
                String dateString;
                switch (InputType.convert(_fInfo.getFiledType())) {
                    case MOBILE:
                        enrollmodel.setMobile(_fInfo.getValue());
                        break;
                    case TEL:
                        enrollmodel.setTel(_fInfo.getValue());
                        break;
                    case QQ:
                        enrollmodel.setQq(_fInfo.getValue());
                        break;
                    case PROVINCE:
                        enrollmodel.setProvince(_fInfo.getValue());
                        break;
                    case CITY:
                        enrollmodel.setCity(_fInfo.getValue());
                        break;
                    case DISTRICT:
                        enrollmodel.setDistrict(_fInfo.getValue());
                        break;
                    case ADDRESS:
                        enrollmodel.setAddr(_fInfo.getValue());
                        break;
                    case POST_CODE:
                        enrollmodel.setZipCode(_fInfo.getValue());
                        break;
                    case HOUSE_HOLD:
                        enrollmodel.setCensusRegister(_fInfo.getValue());
                        break;
                    case NATION:
                        enrollmodel.setNation(_fInfo.getValue());
                        break;
                    case POLITICS_STATUS:
                        enrollmodel.setPoliticalStatus(_fInfo.getValue());
                        break;
                    case BIRTHDAY:
						dateString = _fInfo.getValue();
                        // Only a ten-character yyyy-MM-dd string is converted: characters 0 to 3
                        // are the year, 5 to 6 the month and the last two the day; any other
                        // length leaves the birth date unset.
                        if (dateString.length() == 10) {
                            int y = Integer.valueOf(dateString.substring(0, 4));
                            int m = Integer.valueOf(dateString.substring(5, 7));
                            int d = Integer.valueOf(dateString.substring(dateString.length() - 2));
                            Calendar c = Calendar.getInstance();
                            c.set(Calendar.YEAR, y);
                            // Calendar months are zero-based, so a parsed month of 03 becomes
                            // index 2; the time of day stays at the current time because only
                            // year, month and date are set.
                            c.set(Calendar.MONTH, m - 1);
                            c.set(Calendar.DATE, d);
                            String time = DateToTime(c.getTime());
                            enrollmodel.setBirthDate(time);
                        }
                        break;
                    case GENDER:
                        enrollmodel.setGender(_fInfo.getValue());
                        break;
                    case MARRIAGE:
                        enrollmodel.setMaritalStatus(_fInfo.getValue());
                        break;
                    case EDUCATION:
                        enrollmodel.setEducation(_fInfo.getValue());
                        break;
                    case DEPARTMENT:
                        enrollmodel.setDepartmentId(_fInfo.getValue2());
                        enrollmodel.setDepartmentName(_fInfo.getValue());
                        break;
                    case JOB_TITLE:
                        enrollmodel.setProfessionalTitle(_fInfo.getValue());
                        break;
                    case MAJOR:
                        enrollmodel.setMajor(_fInfo.getValue());
                        break;
                    case SCHOOL:
                        enrollmodel.setGraduateSchool(_fInfo.getValue());
                        break;
                    case GRADUATION_DATE:
                    	dateString = _fInfo.getValue();
                        // Same ten-character parsing and conversion as the birthday case, stored
                        // as the graduation time.
                        if (dateString.length() == 10) {
                            int y = Integer.valueOf(dateString.substring(0, 4));
                            int m = Integer.valueOf(dateString.substring(5, 7));
                            int d = Integer.valueOf(dateString.substring(dateString.length() - 2));
                            Calendar c = Calendar.getInstance();
                            c.set(Calendar.YEAR, y);
                            c.set(Calendar.MONTH, m - 1);
                            c.set(Calendar.DATE, d);
                            String time = DateToTime(c.getTime());
                            enrollmodel.setGraduateTime(time);
                        }
                        break;
                    case REAL_NAME:
                        enrollmodel.setRealName(_fInfo.getValue());
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Produces the date in the text form Gson writes for it by serializing an EnrollDate holding
     * the date and splitting the JSON at quote characters.
     */
    public String DateToTime(Date date) {
    	String s = "";
    	try {
			EnrollDate enrollDate = new EnrollDate();
			enrollDate.setDate(date);
			// For JSON shaped like {"key":"V"} the split gives five pieces, {, key, :, V and }, so
			// index 3 is the serialized date V.
			String[] temp = new Gson().toJson(enrollDate).split("\"");
			// Any other shape leaves the empty string, and an exception is logged and also yields
			// the empty string.
			if (temp.length == 5) {
				s = temp[3];
			}
		} catch (Exception e) {
			Ln.d(e.getMessage());
		}
    	return s;
    }


    /**
     * When noRequire is true the save model is sent without any field values copied into it; the
     * only call here passes false.
     */
    private void commitEnrollInfo(boolean noRequire) {
    	// With no network the request is not sent and the submit action is made clickable again so
    	// the user can retry.
    	if (!AndroidUtil.networkStatusOK(AppContextUtil.getContext())) {
			ToastUtil.toast(R.string.ele_net_none_tip);
			tvHeaderRight.setClickable(true);
    	} else {
			EnrollSavemodel enrollmodel = new EnrollSavemodel();
	        if (!noRequire) {
	            setEnrollValue(enrollmodel);
			}
	        // Saves the model for the project and targetId.
	        bindLifecycle(getDataLayer().getTrainService()
	                .saveUserEnrollinfo(ElearningDataModule.PLATFORM.getProjectId(), targetId, enrollmodel))
	                .subscribe(new Action1<SaveuserenrollinfoResult>() {
	                    @Override public void call(SaveuserenrollinfoResult enrollmodel) {
	                        if (enrollmodel != null) {
								try {
									String enrollStatus = enrollmodel.getEnrollStatus();
									// Success is judged by a non-null enrollment status, which
									// shows a toast and closes the activity; a null result or null
									// status leaves the form open with the submit action
									// re-enabled below.
									if (enrollStatus != null) {
										ToastUtil.toast(R.string.ele_train_enroll_submit_success);
										act.finish();
									}
								} catch(Throwable e){
									tvHeaderRight.setClickable(true);
									throw e;
								}
	                       
	                        }
	                        tvHeaderRight.setClickable(true);
	                    }
	                }, new Action1<Throwable>() {
	                    // A failed request shows the error and makes the submit action clickable
	                    // again.
	                    @Override public void call(Throwable throwable) {
	                        showSnackBar(throwable);
	                        tvHeaderRight.setClickable(true);
	                    }
	                });
    	}

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases ButterKnife bindings for this fragment once its view is destroyed.
        ButterKnife.reset(this);
    }
}
