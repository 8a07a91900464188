/*
 * Side panel inside the operation activity that lists a vote's item attributes, each labelled with
 * the value chosen for it. The attributes come from the arguments, and mResults keeps one entry
 * per attribute. Tapping an attribute marks it as current and asks the activity to open the value
 * page; the chosen value comes back through setFilterItemResult. The confirm button picks one
 * attribute and its value, passes them to the activity's filter and closes the menu. The host must
 * be VoteOperationActivity, since both clicks cast to it.
 */
package com.nd.android.voteui.module.detail.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.nd.android.votesdk.bean.VoteItemAttr;

import java.util.ArrayList;
import java.util.List;

/**
 * 投票项筛选页：列出投票项属性，点击进入属性值选择，确定后按所选条件筛选
 */
public class VoteFilterFragment extends Fragment {
    private static final String KEY_ATTRS = "filter_attrs";

    private ArrayList<VoteItemAttr> mAttrs = new ArrayList<>();
    /** chosen value per attribute, "" when not limited */
    private ArrayList<String> mResults = new ArrayList<>();
    private int mCurAttrIndex = -1;
    private ArrayAdapter<String> mAdapter;

    public static VoteFilterFragment getInstance(List<VoteItemAttr> attrs) {
        VoteFilterFragment fragment = new VoteFilterFragment();
        Bundle bundle = new Bundle();
        // A new ArrayList is stored because the Bundle needs a Serializable list and the caller's
        // List may be of any type.
        bundle.putSerializable(KEY_ATTRS, attrs == null ? new ArrayList<VoteItemAttr>()
                : new ArrayList<>(attrs));
        fragment.setArguments(bundle);
        return fragment;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Results are seeded only while mResults is empty, one "" per attribute, so the two lists
        // line up by index.
        if (getArguments() != null && mResults.isEmpty()) {
            mAttrs = (ArrayList<VoteItemAttr>) getArguments().getSerializable(KEY_ATTRS);
            for (int i = 0; i < mAttrs.size(); i++) {
                mResults.add("");
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        ListView attrLv = new ListView(getActivity());
        mAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1,
                new ArrayList<String>());
        attrLv.setAdapter(mAdapter);
        attrLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mCurAttrIndex = position;
                ((VoteOperationActivity) getActivity()).showAttrFragment(mAttrs.get(position), position);
            }
        });
        root.addView(attrLv, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        Button confirm = new Button(getActivity());
        confirm.setText(android.R.string.ok);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doFilter();
            }
        });
        root.addView(confirm);
        refreshList();
        return root;
    }

    /**
     * Result chosen on the attribute page last opened from here.
     */
    public void setFilterItemResult(String result) {
        if (mCurAttrIndex >= 0 && mCurAttrIndex < mResults.size()) {
            // A null result or the unlimited label clears the choice back to "".
            boolean unLimited = result == null
                    || result.equals(getString(com.nd.android.voteui.R.string.vote_un_limited));
            mResults.set(mCurAttrIndex, unLimited ? "" : result);
        }
        refreshList();
    }

    private void refreshList() {
        // Before onCreateView there is no adapter yet; results set earlier appear once the view is
        // built and refreshList runs.
        if (mAdapter == null) {
            return;
        }
        mAdapter.clear();
        for (int i = 0; i < mAttrs.size(); i++) {
            String result = mResults.get(i);
            // An attribute with no choice shows just its name; one with a choice shows "name:
            // value".
            mAdapter.add(result.isEmpty() ? mAttrs.get(i).getName()
                    : mAttrs.get(i).getName() + ": " + result);
        }
        mAdapter.notifyDataSetChanged();
    }

    private void doFilter() {
        VoteOperationActivity activity = (VoteOperationActivity) getActivity();
        String attrId = null;
        String attrName = null;
        int index = mCurAttrIndex;
        // When the last opened attribute has no value, the last attribute that has one is used
        // instead. For example, results ["a","","c"] with current index 1 filter by index 2 and
        // "c". Only one attribute is ever sent.
        if (index < 0 || mResults.get(index).isEmpty()) {
            index = -1;
            for (int i = 0; i < mResults.size(); i++) {
                if (!mResults.get(i).isEmpty()) {
                    index = i;
                }
            }
        }
        // When no attribute has a value, a null id and a null name are passed on.
        if (index >= 0) {
            attrId = mAttrs.get(index).getId();
            attrName = mResults.get(index);
        }
        activity.filtrateVoteItemList(attrId, attrName);
        activity.hideSlidingMenu();
    }
}
