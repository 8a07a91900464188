/*
 * Fills the extra's container with the empty-quiz tip layout when created and does nothing else.
 */
package com.nd.hy.android.problem.patterns.view.tip;

import android.os.Bundle;

import com.nd.hy.android.problem.patterns.R;
import com.nd.hy.android.problem.patterns.view.widget.ProblemExtra;

/**
 * 无题目提示
 */
public class ProblemEmptyExtra extends ProblemExtra {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hy_pbm_extra_tip_empty);
    }
}
