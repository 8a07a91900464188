/*
 * Tab sub-page that only supplies its layout and title string; afterCreate is empty, so the
 * inflated layout is shown unchanged.
 */
package com.nd.hy.android.elearning.view.study;

import android.os.Bundle;

import com.nd.hy.android.elearning.R;

/**
 *
 * 我的笔记
 *
 */
public class NoteFragment extends BaseStudyTabFragment {

    public static final String TAG = "NoteFragment";

    @Override
    protected int getLayoutId() {
        return R.layout.ele_fragment_note;
    }


    @Override
    protected void afterCreate(Bundle savedInstanceState) {

    }

    @Override
    public int getSubPageTitle() {
        return R.string.ele_note;
    }
}
