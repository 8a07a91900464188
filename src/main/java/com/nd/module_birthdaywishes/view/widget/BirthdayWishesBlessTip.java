/*
 * A tip bar made of a birthday icon and a line of bless text, inflated from its own layout by
 * every constructor; setData sets the text and shows or removes the icon.
 */
package com.nd.module_birthdaywishes.view.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.module_birthdaywishes.R;

public class BirthdayWishesBlessTip extends LinearLayout{
    private ImageView iv_birthdayicon;
    private TextView tv_blesscontent;

    public BirthdayWishesBlessTip(Context context) {
        super(context);
        initView(context);
    }

    public BirthdayWishesBlessTip(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BirthdayWishesBlessTip(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.birthdaywishes_bless_tip,this,true);
        iv_birthdayicon = (ImageView) findViewById(R.id.iv_birthdayicon);
        tv_blesscontent = (TextView) findViewById(R.id.tv_blesscontent);
    }

    /**
     * A null or empty tip shows as blank text.
     */
    public void setData(String tip,boolean isShowBirdayIcon){
        String content = TextUtils.isEmpty(tip) ? "" : tip;
        tv_blesscontent.setText(content);
        if (isShowBirdayIcon) {
            iv_birthdayicon.setVisibility(VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the text moves into the icon's space.
            iv_birthdayicon.setVisibility(GONE);
        }
    }
}
