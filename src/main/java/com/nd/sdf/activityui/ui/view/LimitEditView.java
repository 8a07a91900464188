/*
 * Wraps an EditText and a character-count TextView from one layout. The constructors inflate the
 * layout and read an optional minLines attribute. init(int, String) must then run before
 * setChangeListener, because it creates the EditViewTextWatch that tracks input against the limit
 * and updates the count text.
 */
package com.nd.sdf.activityui.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.sdf.activityui.R;
import com.nd.sdf.activityui.ui.utils.EditViewTextWatch;

/**
 * 带有输入字数限制的编辑框
 */
public class LimitEditView extends RelativeLayout {

    private EditText mEdtContent;
    private TextView mTxtCountTip;
    /**
     * Null until init(int, String) runs.
     */
    private EditViewTextWatch mTextWatcher;

    public LimitEditView(Context context) {
        super(context);
        init(context, null);
    }

    public LimitEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * init
     *
     * @param attrs
     */
    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.act_limit_editor_view, this, true);
        mEdtContent = (EditText) findViewById(R.id.edt_content);
        mTxtCountTip = (TextView) findViewById(R.id.txt_text_count);
        if (attrs != null) {
            // minLines defaults to 3 when the attribute is absent, but it is applied only when
            // attrs are present. A view built in code keeps the EditText's own line setting.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ActLimitEdit);
            int linesNum = typedArray.getInt(R.styleable.ActLimitEdit_minLines, 3);
            mEdtContent.setMinLines(linesNum);
            typedArray.recycle();
        }

    }

    /**
     * @param argMaxLength,最多输入多少个字符
     */
    public void init(int argMaxLength, String argHint) {
        // The watcher is given both views so it can limit input and rewrite the tip as text
        // changes.
        mTextWatcher = new EditViewTextWatch(mEdtContent, mTxtCountTip);
        String tipFormat = getResources().getString(R.string.act_edit_count_number_format);
        mTextWatcher.setMaxSize(argMaxLength);
        mTextWatcher.setTipFormat(tipFormat);
        mEdtContent.setHint(argHint);
        mEdtContent.addTextChangedListener(mTextWatcher);
        // Shows the starting count before any typing, with the format filled with 0 and the
        // maximum, for example 0 and 140.
        mTxtCountTip.setText(String.format(tipFormat, 0, argMaxLength));
    }

    public void setChangeListener(EditViewTextWatch.ChangeListener listener) {
        // Throws NullPointerException if init(int, String) has not run yet.
        mTextWatcher.setChangeListener(listener);
    }

    public String getContent() {
        return mEdtContent.getText().toString();
    }

}
