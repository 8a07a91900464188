/*
 * Shows the error tip layout and, when the creation bundle carries a failure message under
 * TipExtraHelper's key, writes that message into the tip's text view.
 */
package com.nd.hy.android.problem.patterns.view.tip;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.nd.hy.android.problem.patterns.R;
import com.nd.hy.android.problem.patterns.view.helper.TipExtraHelper;
import com.nd.hy.android.problem.patterns.view.widget.ProblemExtra;

/**
 * 出错提示: shows the failure message that TipExtraHelper hands over.
 */
public class ProblemErrorExtra extends ProblemExtra {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hy_pbm_extra_tip_error);
        // With a null bundle or an empty message, the layout's own text is left in place.
        String message = savedInstanceState == null ? null
                : (String) savedInstanceState.getSerializable(TipExtraHelper.KEY_FAIL_MESSAGE);
        TextView tvMessage = findView(R.id.tv_tip_message);
        if (!TextUtils.isEmpty(message)) {
            tvMessage.setText(message);
        }
    }
}
