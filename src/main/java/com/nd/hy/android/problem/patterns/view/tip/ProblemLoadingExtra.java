/*
 * Fills the extra's container with the loading tip layout when created and does nothing else.
 */
package com.nd.hy.android.problem.patterns.view.tip;

import android.os.Bundle;

import com.nd.hy.android.problem.patterns.R;
import com.nd.hy.android.problem.patterns.view.widget.ProblemExtra;

/**
 * 加载中提示
 */
public class ProblemLoadingExtra extends ProblemExtra {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hy_pbm_extra_tip_loading);
    }
}
