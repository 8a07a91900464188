/*
 * A compound search box: an EditText with an optional left icon, a clear button and an optional
 * search button, all styled through XML attributes. Construction inflates the layout, finds the
 * child views, applies the attributes and then wires the listeners, in that order. Text changes
 * are passed on to an IActEditTextChangeCallback and also show or hide the clear button. Clicks on
 * the clear and search buttons go to an ISearchCallback. Several focus and hint methods act on the
 * inner EditText rather than on this container.
 */
package com.nd.sdf.activityui.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nd.sdf.activityui.R;
import com.nd.sdf.activityui.ui.uiInterface.IActEditTextChangeCallback;
import com.nd.smartcan.commons.util.helper.UIHelper;

public class ActCommonEditBoxWithIcon extends RelativeLayout {

    private Button mBtnCleanInput;
    private Button mBtnSearch;
    private EditText mEtInput;
    private RelativeLayout mRlEditBox;
    private ImageView mIvEditIcon;
    private RelativeLayout mCommonEditBoxWithIcon;

    /**
     * doSearch gets the current text, which may be empty; doCleanInput fires after the box has
     * been cleared.
     */
    public interface ISearchCallback {
        void doSearch(String edittext);

        void doCleanInput();
    }

    private ISearchCallback mISearchCallback;
    private IActEditTextChangeCallback mEditTextChangeCallback;
    private Context mContext;

    public ActCommonEditBoxWithIcon(Context context, AttributeSet attrs,
                                    int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    public ActCommonEditBoxWithIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public ActCommonEditBoxWithIcon(Context context) {
        super(context);
        init(context, null, 0);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        mContext = context;

        // Attaching to this puts the child views under this layout, so the findViewById calls in
        // initView can reach them.
        LayoutInflater.from(context).inflate(
                R.layout.act_common_edittbox_with_icon, this, true);

        // Views must be found before initAttributes styles them, and listeners are added last in
        // initEvent.
        initView();
        TypedArray attrArray = getContext().obtainStyledAttributes(attrs,
                R.styleable.ActCommonEditBoxWithIcon, defStyle, 0);
        initAttributes(attrArray);
        attrArray.recycle();
        initEvent();
    }

    private void initView() {
        mCommonEditBoxWithIcon = this;
        mRlEditBox = (RelativeLayout) findViewById(R.id.rl_edit);
        mIvEditIcon = (ImageView) findViewById(R.id.ivEditIcon);
        mBtnCleanInput = (Button) findViewById(R.id.btnCleanInput);
        mBtnSearch = (Button) findViewById(R.id.btnSearch);
        mEtInput = (EditText) findViewById(R.id.etInput);
        // 10 dp is converted to pixels and used only as left and right padding on the whole
        // widget.
        int padding = UIHelper.dip2px(mContext,10);
        mCommonEditBoxWithIcon.setPadding(padding, 0, padding, 0);
    }

    private void initAttributes(TypedArray attrArray) {

        boolean showBtnSearch = attrArray.getBoolean(
                R.styleable.ActCommonEditBoxWithIcon_showSearchBtn, false);
        if (showBtnSearch) {
            mBtnSearch.setVisibility(VISIBLE);
        } else {
            mBtnSearch.setVisibility(GONE);
        }
        String searchBtnText = attrArray
                .getString(R.styleable.ActCommonEditBoxWithIcon_searchBtnText);
        if (searchBtnText == null) {
            searchBtnText = "";
        }
        mBtnSearch.setText(searchBtnText);
        int searchBtnBgResId = attrArray.getResourceId(
                R.styleable.ActCommonEditBoxWithIcon_searchBtnBg, -1);
        if(searchBtnBgResId >= 0){
            mBtnSearch.setBackgroundResource(searchBtnBgResId);
        }
        // Black is the fallback; if the resolved id is not a color state list, the catch falls
        // back to plain black.
        int searchBtnTextColorId = attrArray.getResourceId(
                R.styleable.ActCommonEditBoxWithIcon_searchBtnTextColor,
                android.R.color.black);
        try {
            mBtnSearch.setTextColor(getResources().getColorStateList(searchBtnTextColorId));
        } catch (Resources.NotFoundException e) {
            mBtnSearch.setTextColor(getResources().getColor(
                    android.R.color.black));
        }

        int editTextBgResId = attrArray.getResourceId(
                R.styleable.ActCommonEditBoxWithIcon_editBoxBackground, -1);
        if(editTextBgResId >= 0){
            mRlEditBox.setBackgroundResource(editTextBgResId);
        }
        int editTextIconResId = attrArray.getResourceId(
                R.styleable.ActCommonEditBoxWithIcon_editBoxIcon, -1);
        // The icon view is hidden entirely when no icon attribute is given, rather than showing
        // the layout's default.
        if(editTextIconResId >= 0){
            mIvEditIcon.setBackgroundResource(editTextIconResId);
        } else {
            mIvEditIcon.setVisibility(GONE);
        }
        String editTextHint = attrArray
                .getString(R.styleable.ActCommonEditBoxWithIcon_editBoxHint);
        if (!TextUtils.isEmpty(editTextHint)) {
            mEtInput.setHint(editTextHint);
        }
        int cleanInputBtnBgResId = attrArray.getResourceId(
                R.styleable.ActCommonEditBoxWithIcon_cleanInputBtnBackground,-1);
        // The clear button keeps its layout background unless the attribute supplies a resource
        // id.
        if (cleanInputBtnBgResId > 0) {
            mBtnCleanInput.setBackgroundResource(cleanInputBtnBgResId);
        }
    }

    private void initEvent() {
        mEtInput.addTextChangedListener(mTextWatcher);
        mBtnCleanInput.setOnClickListener(mOnClickListener);
        mBtnSearch.setOnClickListener(mOnClickListener);
    }

    public String getInputString() {
        String inputString = mEtInput.getText().toString();
        return inputString;
    }

    public void setInputString(String inputString) {
        mEtInput.setText(inputString);
    }

    public void setEditBoxHint(int hintResId) {
        mEtInput.setHint(hintResId);
    }

    public void setEditBoxHint(String strHint) {
        mEtInput.setHint(strHint);
    }

    public void setLeftIcon(int resId) {
        mIvEditIcon.setBackgroundResource(resId);
    }

    public void setTextChangeCallback(
            IActEditTextChangeCallback editTextChangeCallback) {
        mEditTextChangeCallback = editTextChangeCallback;
    }

    public void setCleanBtnBackground(int resId) {
        mBtnCleanInput.setBackgroundResource(resId);
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener onFocusChangeListener) {
        mEtInput.setOnFocusChangeListener(onFocusChangeListener);
    }

    /**
     * Focus moves with the cursor, so showing the cursor also takes focus and hiding it gives
     * focus up.
     */
    public void setCursorVisible(boolean cursorVisible) {
        if (cursorVisible) {
            mEtInput.requestFocus();
        } else {
            mEtInput.clearFocus();
        }
        mEtInput.setCursorVisible(cursorVisible);
        mEtInput.postInvalidate();
    }

    public void requestInputFocus() {
        mEtInput.requestFocus();
    }

    public void clearInputFocus() {
        mEtInput.clearFocus();
    }

    public void setInputClickListener(OnClickListener listener) {
        mEtInput.setOnClickListener(listener);
    }

    public void setISearchCallback(ISearchCallback iSearchCallback) {
        mISearchCallback = iSearchCallback;
    }

    public EditText getRealEditView() {
        return mEtInput;
    }

    @Override
    public boolean isFocused() {
        return mEtInput.isFocused();
    }

    /**
     * Assigned by a field initializer, which runs right after super() and before init, so
     * initEvent never registers null.
     */
    private OnClickListener mOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.equals(mBtnCleanInput)) {
                // Clearing fires the TextWatcher first, so the text change callback sees the empty
                // text before doCleanInput runs.
                mEtInput.setText("");
                // The clear button is INVISIBLE rather than GONE, so it keeps its space and the
                // layout does not shift.
                mBtnCleanInput.setVisibility(INVISIBLE);
                mEtInput.requestFocus();
                if (mISearchCallback != null) {
                    mISearchCallback.doCleanInput();
                }
            } else if (v.equals(mBtnSearch)) {
                if (mISearchCallback != null) {
                    mISearchCallback.doSearch(mEtInput.getText().toString());
                }
            }
        }
    };

    /**
     * Also set by a field initializer before init runs; it is triggered by typing and by
     * setInputString alike.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            if (mEditTextChangeCallback != null) {
                mEditTextChangeCallback.onTextChanged(s, start, before, count);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            if (mEditTextChangeCallback != null) {
                mEditTextChangeCallback.beforeTextChanged(s, start, count,
                        after);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The clear button shows only while there is text; this also runs after setText from
            // setInputString or the clear button.
            if (s.length() > 0) {
                mBtnCleanInput.setVisibility(VISIBLE);
            } else {
                mBtnCleanInput.setVisibility(INVISIBLE);
            }
            if (mEditTextChangeCallback != null) {
                mEditTextChangeCallback.afterTextChanged(s);
            }
        }
    };
}
