/*
 * Builds a full-screen popup answer card that sorts quiz indexes into tabs, with each tab shown as
 * a page of a sticky-header grid. The tab contents depend on the problem context's problem type.
 * For ordinary problems, the given sections are split into done, undone and marked copies. Back,
 * submit and grid item taps each post a named event to the notify listener. An item tap also
 * closes the popup. In exam mode, opening the card, changing pages and picking an item each log an
 * analytics event.
 */
package com.nd.ele.android.measure.problem.view.card;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nd.ele.android.measure.problem.R;
import com.nd.ele.android.measure.problem.common.MeasureType;
import com.nd.ele.android.measure.problem.manager.ExamCacheManager;
import com.nd.ele.android.measure.problem.utils.DataAnalysisUtil;
import com.nd.hy.android.problem.core.model.answer.Answer;
import com.nd.hy.android.problem.core.theatre.NotifyListener;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.hy.android.problem.extras.model.AnswerCardInfo;
import com.nd.hy.android.problem.extras.view.card.AnswerCardAdapter;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 考试答题卡弹窗
 */
public class ExamCardPpwHelper {

    protected Context mContext;
    protected View mRootView;
    protected ProblemContext mProblemContext;
    protected NotifyListener mNotifyListener;
    protected PopupWindow mPpwAnswerCard;

    /**
     * Sections passed in by the caller. This may be null, in which case every tab built from it
     * gets an empty list.
     */
    protected List<AnswerCardInfo> mAnswerCardInfoList;
    /**
     * One entry per pager page and tab. initTabData builds it before setupViewPager hands it to
     * the adapter.
     */
    protected List<ExamCardTabInfo> mExamCardTabInfos;

    protected TextView mTvTitle;
    protected TabLayout mTlIndicator;
    protected ViewPager mViewPager;

    protected TextView mTvSubmit;

    /**
     * Set in initPopupWindow and reused by the pager adapter to inflate each page.
     */
    private LayoutInflater mInflater;

    /**
     * Gates the analytics events, which fire only when MeasureType.isExam accepts it.
     */
    private MeasureType mMeasureType;

    public ExamCardPpwHelper(Context context, NotifyListener notifyListener,
        ProblemContext problemContext, List<AnswerCardInfo> answerCardInfoList,MeasureType measureType) {
        mContext = context;
        mNotifyListener = notifyListener;
        mProblemContext = problemContext;
        mAnswerCardInfoList = answerCardInfoList;
        mMeasureType=measureType;
        // Order matters: initView needs mRootView from initPopupWindow, and initTabData needs the
        // title, indicator and pager found by initView.
        initPopupWindow();
        initView();
        initTabData();
        if(MeasureType.isExam(mMeasureType)){
            DataAnalysisUtil.onAnalyticsEvent(mContext,"ele2_exam_card");
        }
    }

    /**
     * Inflates the card layout with no parent and wraps it in a popup that fills the screen in
     * both directions.
     */
    protected void initPopupWindow() {
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mRootView = mInflater.inflate(R.layout.hyee_ppw_answer_card, null);
        mPpwAnswerCard = new PopupWindow(mRootView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        mPpwAnswerCard.setContentView(mRootView);
    }

    protected void initView() {
        // The submit button is wired and made visible only for the normal response type. Otherwise
        // its visibility comes from the layout and mTvSubmit stays null.
        if (mProblemContext.isNormalResponseType()) {
            mTvSubmit = (TextView) mRootView.findViewById(R.id.tv_submit);
            mTvSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleSubmitClick();
                }
            });
            mTvSubmit.setVisibility(View.VISIBLE);
        }

        TextView tvBack = (TextView) mRootView.findViewById(R.id.tv_back);
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back does not dismiss the popup here; it only posts an exit attempt for the
                // listener to handle.
                mNotifyListener.postEvent("problem.ON_TRY_EXIT");
            }
        });

        mTvTitle = (TextView) mRootView.findViewById(R.id.tv_title);
        mTlIndicator = (TabLayout) mRootView.findViewById(R.id.tl_answer_card_indicator);
        mViewPager = (ViewPager) mRootView.findViewById(R.id.vp_answer_card);
    }

    /**
     * Chooses the tab set by problem type: 17 gives a single tab over the whole list, 16 a single
     * tab over the cached error list, and any other value the four-tab split.
     */
    protected void initTabData() {
        if (mProblemContext.getProblemType() == 17) {
            initAnalyseAllTabData();
        }
        else if (mProblemContext.getProblemType() == 16) {
            initAnalyseErrorTabData();
        }
        else {
            initProblemTabData();
        }
        // With one tab, the indicator is hidden and the tab name becomes the title. With four
        // tabs, the title is left as the layout sets it.
        if (mExamCardTabInfos.size() == 1) {
            mTlIndicator.setVisibility(View.GONE);
            mTvTitle.setText(mExamCardTabInfos.get(0).getTabName());
        }
        setupViewPager();
    }

    protected void initAnalyseAllTabData() {
        mExamCardTabInfos = new ArrayList<ExamCardTabInfo>();
        ExamCardTabInfo allTabInfo = new ExamCardTabInfo(mContext.getString(R.string.hyee_answer_card_tab_all), mAnswerCardInfoList == null ? new ArrayList<AnswerCardInfo>() : mAnswerCardInfoList);
        mExamCardTabInfos.add(allTabInfo);
    }

    protected void initAnalyseErrorTabData() {
        mExamCardTabInfos = new ArrayList<ExamCardTabInfo>();
        // Reads from the ExamCacheManager singleton rather than from the list passed to the
        // constructor; null becomes an empty list.
        ArrayList<AnswerCardInfo> errorAnswerCardInfoList = ExamCacheManager.getInstance().getErrorAnswerCardInfoList();
        ExamCardTabInfo errorTabInfo = new ExamCardTabInfo(mContext.getString(R.string.hyee_answer_card_tab_error), errorAnswerCardInfoList == null ? new ArrayList<AnswerCardInfo>() : errorAnswerCardInfoList);
        mExamCardTabInfos.add(errorTabInfo);
    }

    /**
     * Builds tabs in the fixed order all, done, undone, marked. The three derived tabs are always
     * added, even when empty.
     */
    protected void initProblemTabData() {
        mExamCardTabInfos = new ArrayList<ExamCardTabInfo>();
        ExamCardTabInfo allTabInfo = new ExamCardTabInfo(mContext.getString(R.string.hyee_answer_card_tab_all), mAnswerCardInfoList == null ? new ArrayList<AnswerCardInfo>() : mAnswerCardInfoList);
        mExamCardTabInfos.add(allTabInfo);

        // These stay null until some section contributes an index, so an unused tab falls back to
        // an empty list below.
        List<AnswerCardInfo> doneAnswerCardInfoList = null;
        List<AnswerCardInfo> undoAnswerCardInfoList = null;
        List<AnswerCardInfo> markAnswerCardInfoList = null;

        if (mAnswerCardInfoList != null) {
        for (AnswerCardInfo answerCardInfo : mAnswerCardInfoList) {
            List<Integer> doneIndexes = new ArrayList<Integer>();
            List<Integer> undoIndexes = new ArrayList<Integer>();
            List<Integer> markIndexes = new ArrayList<Integer>();

            // Each index lands in exactly one of done or undone, and independently in marked.
            // Example: indexes 0,1,2 where 0 is done and marked, 1 has no stored answer and 2 has
            // an answer that is not done give done [0], undone [1,2], marked [0].
            for (int index : answerCardInfo.getQuizIndexes()) {
                Answer an = mProblemContext.getUserAnswerByIndex(index);
                if(an!=null ) {
                    if (an.isDone()) {
                        doneIndexes.add(index);
                    } else {
                        undoIndexes.add(index);
                    }
                    // The mark flag is read from the answer's serial-expand data under
                    // USER_ANSWER_MARK; a null value counts as unmarked.
                    Boolean isMark = (Boolean) (an.getSerialExpand("USER_ANSWER_MARK"));
                    if (isMark != null && isMark) {
                        markIndexes.add(index);
                    }
                }else{
                    // An index with no stored answer counts as undone and can never be marked.
                    undoIndexes.add(index);
                }
            }

            // Each copy keeps the section title but only the matching indexes, and is added only
            // when non-empty, so empty sections never appear in a filtered tab.
            if (doneIndexes.size() > 0) {
                AnswerCardInfo doneAnswerCardInfo = new AnswerCardInfo();
                doneAnswerCardInfo.setTitle(answerCardInfo.getTitle());
                doneAnswerCardInfo.setQuizIndexes(doneIndexes);
                if (doneAnswerCardInfoList == null) {
                    doneAnswerCardInfoList = new ArrayList<AnswerCardInfo>();
                }
                doneAnswerCardInfoList.add(doneAnswerCardInfo);
            }

            if (undoIndexes.size() > 0) {
                AnswerCardInfo undoAnswerCardInfo = new AnswerCardInfo();
                undoAnswerCardInfo.setTitle(answerCardInfo.getTitle());
                undoAnswerCardInfo.setQuizIndexes(undoIndexes);
                if (undoAnswerCardInfoList == null) {
                    undoAnswerCardInfoList = new ArrayList<AnswerCardInfo>();
                }
                undoAnswerCardInfoList.add(undoAnswerCardInfo);
            }

            if (markIndexes.size() > 0) {
                AnswerCardInfo markAnswerCardInfo = new AnswerCardInfo();
                markAnswerCardInfo.setTitle(answerCardInfo.getTitle());
                markAnswerCardInfo.setQuizIndexes(markIndexes);
                if (markAnswerCardInfoList == null) {
                    markAnswerCardInfoList = new ArrayList<AnswerCardInfo>();
                }
                markAnswerCardInfoList.add(markAnswerCardInfo);
            }
        }
        }
        ExamCardTabInfo doneTabInfo = new ExamCardTabInfo(mContext.getString(R.string.hyee_answer_card_tab_done), doneAnswerCardInfoList == null ? new ArrayList<AnswerCardInfo>() : doneAnswerCardInfoList);
        mExamCardTabInfos.add(doneTabInfo);

        ExamCardTabInfo undoTabInfo = new ExamCardTabInfo(mContext.getString(R.string.hyee_answer_card_tab_undo), undoAnswerCardInfoList == null ? new ArrayList<AnswerCardInfo>() : undoAnswerCardInfoList);
        mExamCardTabInfos.add(undoTabInfo);
        ExamCardTabInfo markTabInfo = new ExamCardTabInfo(mContext.getString(R.string.hyee_answer_card_tab_marked), markAnswerCardInfoList == null ? new ArrayList<AnswerCardInfo>() : markAnswerCardInfoList);
        mExamCardTabInfos.add(markTabInfo);
    }

    /**
     * The adapter is set before the indicator is linked, so setupWithViewPager can build tabs from
     * the adapter's page titles.
     */
    protected void setupViewPager() {
        mViewPager.setAdapter(new AnswerCardPagerAdapter());
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Fires on every page change, whether from a swipe or a tab tap.
                if(MeasureType.isExam(mMeasureType)){
                    DataAnalysisUtil.onAnalyticsEvent(mContext,"ele2_exam_fliter");
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mTlIndicator.setupWithViewPager(mViewPager);
    }

    public void refreshList(){

    }


    public void setupGrid(StickyGridHeadersGridView gvAnswerCard, List<AnswerCardInfo> answerCardInfos) {
        // With no current quizzes, the grid gets no adapter and stays empty.
        if (mProblemContext.getCurrentQuizCount() > 0) {
            AnswerCardAdapter answerCardAdapter = getAnswerCardAdapter(answerCardInfos);
            gvAnswerCard.setAdapter(answerCardAdapter);
        }

    }

    protected AnswerCardAdapter getAnswerCardAdapter(List<AnswerCardInfo> answerCardInfos) {
        // Passes the listener's current quiz position to the adapter, and sends every item tap
        // back to handleItemClick.
        return new ExamAnswerCardAdapter(mContext, mProblemContext, mNotifyListener.getCurrentQuizPosition(), answerCardInfos, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleItemClick(v);
            }
        });
    }

    public void show(View parentView) {
        // Defaults to the slide-in-from-right animation style.
        show(parentView, R.style.HyPbmAnimFromRight);
    }

    public void show(View parentView, int animationStyle) {
        FragmentActivity activity = (FragmentActivity) mContext;
        // Showing is skipped when the activity is finishing.
        if (activity != null && !activity.isFinishing()) {
            mPpwAnswerCard.setAnimationStyle(animationStyle);
            // The y-offset of minus the anchor's height lifts the popup's top to the anchor's top
            // instead of its bottom. For a 48-pixel anchor, the offset is -48.
            mPpwAnswerCard.showAsDropDown(parentView, 0, -parentView.getHeight());
        }
    }

    public PopupWindow getAnswerCardPopupWindow() {
        return mPpwAnswerCard;
    }

    public void handleItemClick(View v) {
        // The item's Integer tag is its quiz position; it is posted as the jump target before the
        // card is dismissed.
        int position = (Integer) v.getTag();
        if(MeasureType.isExam(mMeasureType)){
            DataAnalysisUtil.onAnalyticsEvent(mContext,"ele2_exam_select");
        }
        mNotifyListener.postEvent("problem.ON_QUIZ_POSITION_CHANGE", position);
        mPpwAnswerCard.dismiss();
    }

    protected void handleSubmitClick() {
        mNotifyListener.postEvent("ele.exam.ON_TRY_SUBMIT");
    }

    /**
     * Pages map one-to-one to mExamCardTabInfos. Each page is a freshly inflated grid, and that
     * view is its own page key, which is why isViewFromObject compares by identity.
     */
    protected class AnswerCardPagerAdapter extends PagerAdapter {
        @Override
        public CharSequence getPageTitle(int position) {
            return mExamCardTabInfos.get(position).getTabName();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated with no parent and added to the container here, then removed again in
            // destroyItem.
            View v = mInflater.inflate(R.layout.hyee_ppw_answer_card_grid, null);
            StickyGridHeadersGridView gvAnswerCard = (StickyGridHeadersGridView) v.findViewById(R.id.gv_answer_card);
            setupGrid(gvAnswerCard, mExamCardTabInfos.get(position).getAnswerCardInfoList());
            container.addView(v);
            return v;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return mExamCardTabInfos.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
