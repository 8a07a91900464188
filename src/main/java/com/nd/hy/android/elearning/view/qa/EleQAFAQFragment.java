/*
 * A fragment that shows a fixed FAQ layout and does no setup after creation; newInstance takes no
 * arguments, and TAG holds the class's simple name.
 */
package com.nd.hy.android.elearning.view.qa;

import android.os.Bundle;

import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.view.base.BaseEleFragment;

public class EleQAFAQFragment extends BaseEleFragment {

    public final static String TAG = EleQAFAQFragment.class.getSimpleName();

    public static EleQAFAQFragment newInstance() {
        EleQAFAQFragment fragment = new EleQAFAQFragment();
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_fragment_qa_faq;
    }

    @Override
    protected void afterCreate(Bundle bundle) {

    }
}
