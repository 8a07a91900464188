/*
 * Shows study rankings in a three-page ViewPager kept in step with a RadioGroup of seven-day,
 * month and all-time tabs. afterCreate finds the views and builds the pager adapter, wires the
 * listeners, then attaches the adapter and checks the first tab. Swiping checks the matching radio
 * button, and checking a button moves the pager. Each listener acts only when the other side
 * differs, which stops the two from calling each other in a loop. getCheckId and getPosition
 * translate between pager positions 0 to 2 and radio button ids.
 */
package com.nd.hy.android.elearning.view.study;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.util.UmengAnalyticsUtils;
import com.nd.hy.android.elearning.view.base.BaseEleFragment;

public class EleStudyRankFragment extends BaseEleFragment {
    private ImageView ivHeadLeft;
    private TextView tvHeadCenter;
    private RadioGroup mRgStudyRank;
    private EleStudyRankPagerAdapter eleStudyRankPagerAdapter;
    private ViewPager mVpRank;

    @Override
    protected int getLayoutId() {
        return R.layout.ele_fragment_study_rank;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initView();
        initListener();
        setView();
    }

    private void initView() {
        ivHeadLeft = findViewCall(R.id.iv_header_left);
        tvHeadCenter = findViewCall(R.id.tv_header_center);
        mRgStudyRank = findViewCall(R.id.ele_rg_study_rank);
        mVpRank = findViewCall(R.id.ele_vp_study_rank);
        eleStudyRankPagerAdapter = new EleStudyRankPagerAdapter(getChildFragmentManager());
    }

    private void initListener() {
        ivHeadLeft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getActivity().finish();
                // Finishes the activity first, then logs the back event.
                UmengAnalyticsUtils.eventMyTopBack(getActivity());
            }
        });
        mVpRank.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                int items = getCheckId(position);
                // Checks the button only if it is not already checked, so the radio listener moves
                // the pager only when the two differ.
                if (mRgStudyRank.getCheckedRadioButtonId() != items) {
                    mRgStudyRank.check(items);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mRgStudyRank.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int position = getPosition(checkedId);
                // Analytics fire only when a radio check moves the pager. A swipe checks the
                // button after the pager has moved, so positions already match and nothing is
                // logged.
                if (position != mVpRank.getCurrentItem()) {
                    mVpRank.setCurrentItem(position);
                    //统计
                    umengTabAnyalis(checkedId);
                }
            }
        });
    }

    /**
     * Logs the tab's label string; any other id logs nothing.
     */
    private void umengTabAnyalis(int checkedId) {
        if (checkedId == R.id.ele_rb_study_rank_seven) {
            UmengAnalyticsUtils.eventMyTopDay(getActivity(), getActivity().getString(R.string.ele_analy_rank_week));
        } else if (checkedId == R.id.ele_rb_study_rank_month) {
            UmengAnalyticsUtils.eventMyTopDay(getActivity(), getActivity().getString(R.string.ele_analy_rank_month));
        } else if (checkedId == R.id.ele_rb_study_rank_all) {
            UmengAnalyticsUtils.eventMyTopDay(getActivity(), getActivity().getString(R.string.ele_analy_rank_total));
        }
    }


    private void setView() {
        // Setting the offscreen limit to the page count keeps every rank page alive while
        // switching.
        mVpRank.setOffscreenPageLimit(eleStudyRankPagerAdapter.getCount());
        mVpRank.setAdapter(eleStudyRankPagerAdapter);
        // Checking the first tab maps to position 0, which is already the current item, so the
        // pager does not move and no analytics event is logged.
        mRgStudyRank.check(R.id.ele_rb_study_rank_seven);
    }

    private int getCheckId(int position) {
        // Positions other than 0 to 2 yield 0.
        int num = 0;
        switch (position) {
            case 0:
                num = R.id.ele_rb_study_rank_seven;
                break;
            case 1:
                num = R.id.ele_rb_study_rank_month;
                break;
            case 2:
                num = R.id.ele_rb_study_rank_all;
                break;
        }
        return num;
    }

    private int getPosition(int checkId) {
        // Any unrecognised id maps to position 0.
        int position = 0;
        if (checkId == R.id.ele_rb_study_rank_seven) {
            position = 0;
        } else if (checkId == R.id.ele_rb_study_rank_month) {
            position = 1;
        } else if (checkId == R.id.ele_rb_study_rank_all) {
            position = 2;
        }
        return position;
    }
}
