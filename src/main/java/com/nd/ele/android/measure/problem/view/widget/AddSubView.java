/*
 * Numeric stepper widget made of an EditText holding a number, plus and minus buttons that step it
 * by 1, and an optional unit label. Each typed or stepped change is checked against a minimum, a
 * maximum and a maximum character count. Rejected input is replaced by the last accepted value
 * mCurNum, and the registered AddSubViewListener hears about the accepted number or the reason for
 * rejection. Values written back are formatted by NumberUtil.decimalFormatScore using mDecimalNum,
 * which setNum sets.
 */
package com.nd.ele.android.measure.problem.view.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.ele.android.measure.problem.R;
import com.nd.ele.android.measure.problem.utils.NumberUtil;

/**
 * 检查输入数字
 * 加减
 */
public class AddSubView extends LinearLayout {
    private TextView mTvAdd;
    private TextView mTvSub;
    private EditText mEtInput;
    private EditText mEtInputUnit;

    /**
     * 2147483647 cannot be held exactly in a float, so the default bound becomes 2147483648.
     */
    private float mMaxNum = 2147483647;
    private float mMinNum = -2147483647;
    /**
     * Maximum number of characters, sign and decimal point included; typed text is measured raw,
     * and stepped values are measured after formatting.
     */
    private int mNumCount = 5;

    /**
     * Last accepted value, restored whenever input is rejected.
     */
    private float mCurNum;
    private String mCurNumStr;
    private AddSubViewListener mAddSubViewListener;
    private int mDecimalNum;   // 小数位数

    /**
     * Callbacks for an accepted value and for the three kinds of rejection; all calls are skipped
     * while no listener is set.
     */
    public interface AddSubViewListener {
        void changeNum(float num);

        void inputOverMaxNum();

        void inputOverMinNum();

        void inputTypeInvalid(String content);
    }

    protected class AndSubTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Clearing the field resets the value to 0 without calling any listener.
            if (s.length() <= 0) {
                mCurNum = 0;
                mCurNumStr = "";
            } else if (s.toString().contains("d") || s.toString().contains("f")) {
                inputTypeInvalid();
            } else {
                try {
                    float inputNum = Float.parseFloat(mEtInput.getText().toString());


                    // Out of range: updateNum rewrites the field with the previous value, which
                    // runs this watcher again on the restored text, and only after that is the
                    // over-limit callback made.
                    if (inputNum > mMaxNum) {
                        updateNum(mCurNum);

                        if (mAddSubViewListener != null) {
                            mAddSubViewListener.inputOverMaxNum();
                        }
                    } else if (inputNum < mMinNum) {
                        updateNum(mCurNum);

                        if (mAddSubViewListener != null) {
                            mAddSubViewListener.inputOverMinNum();
                        }
                    } else if (s.length() > mNumCount) {
                        inputTypeInvalid();
                    } else {
                        mCurNum = inputNum;
                        mCurNumStr = s.toString();
                        if (mAddSubViewListener != null) {
                            mAddSubViewListener.changeNum(inputNum);
                        }
                    }
                } catch (NumberFormatException e) {
                    inputTypeInvalid();
                }
            }
        }
    }

    public AddSubView(Context context) {
        super(context);
        init(context);
    }

    public AddSubView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AddSubView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(final Context context) {
        View rootVIew = LayoutInflater.from(context).inflate(R.layout.hyee_add_sub_view, this);
        mEtInput = (EditText) rootVIew.findViewById(R.id.et_input);
        mEtInputUnit = (EditText) rootVIew.findViewById(R.id.et_input_unit);
        mTvAdd = (TextView) rootVIew.findViewById(R.id.tv_add);
        mTvSub = (TextView) rootVIew.findViewById(R.id.tv_sub);


        mEtInput.addTextChangedListener(new AndSubTextWatcher());

        mTvAdd.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                float inputNum;
                try {
                    // Empty text throws NumberFormatException, so pressing plus on a cleared field
                    // restores mCurNum and reports invalid input.
                    inputNum = Float.parseFloat(mEtInput.getText().toString()) + 1;

                    if (inputNum > mMaxNum) {
                        if (mAddSubViewListener != null) {
                            mAddSubViewListener.inputOverMaxNum();
                        }
                    } else if (transformNum(inputNum).length() > mNumCount) {
                        inputTypeInvalid();
                    } else {
                        updateNum(inputNum);
                    }
                } catch (NumberFormatException e) {
                    inputTypeInvalid();
                }
            }
        });

        mTvSub.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                float inputNum;
                try {
                    // Mirrors the plus button: the value drops by one and is checked against the
                    // minimum and the formatted length.
                    inputNum = Float.parseFloat(mEtInput.getText().toString()) - 1;
                    if (inputNum < mMinNum) {
                        if (mAddSubViewListener != null) {
                            mAddSubViewListener.inputOverMinNum();
                        }
                    } else if (transformNum(inputNum).length() > mNumCount) {
                        inputTypeInvalid();
                    } else {
                        updateNum(inputNum);
                    }
                } catch (NumberFormatException e) {
                    inputTypeInvalid();
                }
            }
        });
    }

    private void updateNum(float inputNum) {
        // Listeners are notified by the text watcher when setText below applies the value.
        mCurNum = inputNum;
        mCurNumStr = transformNum(inputNum);

        mEtInput.setText(mCurNumStr);
        // Moves the cursor to the end of the rewritten text.
        mEtInput.setSelection(mEtInput.length());
    }

    private void inputTypeInvalid() {
        updateNum(mCurNum);

        if (mAddSubViewListener != null) {
            // Reports the restored text, not the rejected input, because the field is read after
            // updateNum.
            mAddSubViewListener.inputTypeInvalid(mEtInput.getText().toString());
        }
    }

    public void setAddSubViewListener(AddSubViewListener addSubViewListener) {
        mAddSubViewListener = addSubViewListener;
    }

    private String transformNum(float num) {
        return NumberUtil.decimalFormatScore(num, mDecimalNum);
    }

    public void setUnit(int unitId) {
        setUnit(mEtInputUnit.getContext().getString(unitId));
    }

    public void setEnableAddSub(boolean enableAddSub) {
        // Only disabling is handled; passing true leaves the view as it is.
        if (!enableAddSub) {
            mTvAdd.setVisibility(View.GONE);
            mTvSub.setVisibility(View.GONE);
            mEtInput.setEnabled(false);
            mEtInput.setBackgroundResource(0);
        }
    }

    public void setNumColor(int color) {
        mEtInput.setTextColor(color);
    }

    public void setNumUnitColor(int color) {
        mEtInputUnit.setTextColor(color);
    }

    public void setUnit(String unit) {
        // An empty unit leaves the unit field and its visibility unchanged.
        if (!TextUtils.isEmpty(unit)) {
            mEtInputUnit.setText(unit);
            mEtInputUnit.setVisibility(View.VISIBLE);
        }
    }

    public void setNumCount(int count) {
        mNumCount = count;
    }

    public void setNum(float f, int decimalNum) {
        mCurNum = f;
        // The decimal count is stored before formatting; setText then runs the watcher, which
        // validates the formatted text and may call changeNum.
        mDecimalNum = decimalNum;
        mEtInput.setText(transformNum(mCurNum));
    }

    /**
     * New bounds apply to later input only; the value already shown is not rechecked.
     */
    public void setMaxNum(float maxNum) {
        mMaxNum = maxNum;
    }

    public void setMinNum(float minNum) {
        mMinNum = minNum;
    }
}
