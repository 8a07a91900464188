/*
 * Shows one page of an exam paper: the question at a given position, taken from the current paper
 * or fetched remotely, in a list with a header for group questions. bindView reads the arguments
 * through receiveParams, which also takes the shared scene and paper from the ExamManager
 * singleton. onActivityCreated then calls requestQuestionData, which passes a cached or fetched
 * question to showRequestQuestionResult. That method applies the question on the UI thread or
 * shows a failure text on the loading view, and clicking the loading view retries the fetch.
 */
package com.nd.hy.android.exercise.exam.view;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.hy.android.exercise.R;
import com.nd.hy.android.exercise.exam.ExamManager;
import com.nd.hy.android.exercise.exam.ExamScene;
import com.nd.up91.module.exercise.data.AnswerResult;
import com.nd.up91.module.exercise.data.NotifyStatus;
import com.nd.up91.module.exercise.data.Paper;
import com.nd.up91.module.exercise.data.Question;
import com.nd.up91.module.exercise.data.UserAnswer;
import com.nd.up91.module.exercise.utils.ExerciseLayoutDirectionUtil;
import com.nd.up91.module.exercise.utils.HtmlTextHelper;
import com.nd.up91.module.exercise.view.base.ExerciseBaseFragment;
import com.nd.up91.module.exercise.view.callback.ExerciseCallback;
import com.nd.up91.module.exercise.view.callback.NotifyCallback;
import com.nd.up91.module.exercise.view.widget.LoadingView;

public class ExamPaperBodyPageFragment extends ExerciseBaseFragment {

    private ListView mListView;
    private View     mHeaderView;
    private View     mIncludeView;
    private TextView mTvIndex;
    private TextView mTvTitle;
    private TextView mTvResult;
    private TextView mTvBody;

    /**
     * mPosition is the zero-based index of this page's question in the paper, and mCount is the
     * total shown in the "n/m" index label.
     */
    private int      mCount    = 0;
    private int      mPosition = 0;
    private Paper    mCurrentPaper;
    private ExamScene mExamScene;
    private LoadingView    mLoadingView;
    private View     mRootView;
    private BaseAdapter mPaperBodyListAdapter;
    
    
    /**
     * The values are stored under the keys that receiveParams reads back. When arguments are null,
     * receiveParams sets nothing, so mCurrentPaper and mExamScene stay null.
     */
    public static ExamPaperBodyPageFragment newInstance(int count, int position) {
        ExamPaperBodyPageFragment fragment = new ExamPaperBodyPageFragment();
        Bundle arg = new Bundle();
        arg.putInt("BkeyPaperCount", count);
        arg.putInt("BkeyPaperPosition", position);
        fragment.setArguments(arg);
        return fragment;
    }
    
    /**
     * setTextDirection needs API 17, hence the annotation. The header view is inflated here, but
     * applyQuestion adds it to the list only for group questions.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1) 
    @Override
    protected View onBaseCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_paperbody, null);
        mLoadingView = (LoadingView) mRootView.findViewById(R.id.vg_paper_loading);
        mListView = (ListView) mRootView.findViewById(R.id.lv_paper_body);
        mHeaderView = inflater.inflate(R.layout.include_group_question_title_view, null);
        mIncludeView = mHeaderView.findViewById(R.id.include_header);
        mTvIndex = (TextView) mHeaderView.findViewById(R.id.tv_question_index);
        mTvTitle = (TextView) mHeaderView.findViewById(R.id.tv_question_title);
        mTvResult = (TextView) mHeaderView.findViewById(R.id.tv_sub_quiz_top_result);
        mTvBody = (TextView) mHeaderView.findViewById(R.id.tv_question_body);

        //设置布局方向
        if(ExerciseLayoutDirectionUtil.isLayoutDirectionRtl(getActivity())){
             mTvTitle.setTextDirection(View.TEXT_DIRECTION_RTL);
         }
        return mRootView;
    }
    
    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
    	// This must run before onActivityCreated, because requestQuestionData reads mCurrentPaper
    	// and mPosition that receiveParams sets.
    	receiveParams();
    	mLoadingView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				requestQuestionData();
			}
		});
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
    	super.onActivityCreated(savedInstanceState);
    	requestQuestionData();
    }
    
    /**
     * Refreshes the list when a subjective answer is submitted or a reply is recorded, so the rows
     * redraw with the new answer state.
     */
    private NotifyCallback mNotifyCallback = new NotifyCallback() {
		@Override
		public void onNotify(NotifyStatus state, Bundle data) {
			if (state == NotifyStatus.SUBJECT_INPUT_SUBMIT || state == NotifyStatus.PAPER_REPLY_ANSWER) {
				mPaperBodyListAdapter.notifyDataSetChanged();
			}
		}
    };
    
    /**
     * Adding the question to the paper caches it, so a later requestQuestionData for this position
     * finds it and makes no remote call. The header is added before setAdapter, the order that
     * older ListView versions require.
     */
    private void applyQuestion(Question question){
    	mCurrentPaper.addQuestionToList(question);
		if (question.isQuestionGroup()) {
			showQuestionHeader(question);
			mListView.addHeaderView(mHeaderView);
		}
		mPaperBodyListAdapter = mExamScene.getPaperListviewAdapter(
				getActivity(), mNotifyCallback, question, mCount, mPosition);
		mListView.setAdapter(mPaperBodyListAdapter);
		// 试卷准备完毕回调
		Bundle notifyData = new Bundle();
		notifyData.putSerializable("BkeyPaper", mCurrentPaper);
		// Broadcasts PAPER_READYED with the whole paper serialized under "BkeyPaper", once per
		// applied question.
		ExamManager.getInstance().notifyPaperState(
				NotifyStatus.PAPER_READYED, notifyData);
    }
    
    /**
     * The remote callback may arrive off the UI thread, so the work is posted with runOnUiThread.
     * The activity is checked again inside the runnable because the fragment may detach before it
     * runs. On failure the list stays hidden and the loading view keeps the failure text, so a
     * click retries.
     */
    private void showRequestQuestionResult(final Boolean result, final Question question){
    	if (getActivity() != null) {
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (result) {
						if (question != null && getActivity() != null) {
							applyQuestion(question);
							mListView.setVisibility(View.VISIBLE);
    						mLoadingView.setVisibility(View.GONE);
						} else if (getActivity() != null) {
							mLoadingView.setText(getString(R.string.fetch_question_fail));
						}
					} else if (getActivity() != null) {
						mLoadingView.setText(getString(R.string.fetch_question_fail));
					}
				}
			});
		}
    }
    
    /**
     * 获取考试试题
     * */
    private void requestQuestionData(){
    	// Hides the list and shows the wait text before either path, so a retry starts from the
    	// loading state.
    	mListView.setVisibility(View.GONE);
    	mLoadingView.setWait(getString(R.string.wait_for_loading));
    	Question question = mCurrentPaper.getQuestionByIndex(mPosition);
    	if (question == null) {
    		// The id for this position is used for the remote fetch when the paper has no question
    		// object cached there.
    		int qid = mCurrentPaper.getQuestionIdByIndex(mPosition);
    		mExamScene.getRemoteQuestion(getActivity(), qid,
    				new ExerciseCallback<Question>() {
						@Override
						public void onFail(String errorMsg) {
							showRequestQuestionResult(false, null);
						}

						@Override
						public void onSuccess(Question question) {
							showRequestQuestionResult(true, question);
						}
					});
		}else{
			showRequestQuestionResult(true, question);
		}
    }
    
    private void receiveParams(){
		Bundle arg = getArguments();
		if (arg != null) {
			mExamScene = ExamManager.getInstance().getExamScene();
			mCurrentPaper = mExamScene.getCurrentPaper();
			mCount = arg.getInt("BkeyPaperCount");
			mPosition = arg.getInt("BkeyPaperPosition");
		}
    }
    
    /**
     * The title comes from the question type and the body is rendered as HTML. Only in the
     * checking state are the header background, index color and result icon taken from the
     * AnswerResult of the user's answer. Otherwise a fixed index color is used and the result view
     * is left as the layout sets it.
     */
    private void showQuestionHeader(Question question) {
        final int showIndex = mPosition;
        final int showCount = mCount;
        mTvTitle.setText(question.getType().getTypeName());
        HtmlTextHelper.setHtmlTextAndImageLightBox(mTvBody, 0, question.getBody(), getActivity());
        if (mCurrentPaper.getState().isPaperCheck()) {
            UserAnswer userAnswer = mCurrentPaper.getUserAnswerByQid(question.getQid());
            AnswerResult answerResult = mCurrentPaper.checkUserAnswerResult(userAnswer);
            mIncludeView.setBackgroundColor(getResources().getColor(answerResult.getTitleBackground()));
            CharSequence indexTitle = generateQuizTypeInfo(question.isQuestionGroup(), showIndex, showCount,
                    getResources().getColor(answerResult.getTitleIndexColor()),
                    getResources().getColor(R.color.gray_99));
            mTvIndex.setText(indexTitle);
            mTvResult.setVisibility(View.VISIBLE);
            mTvResult.setBackgroundResource(answerResult.getTitleRightIcon());
        } else {
            CharSequence indexTitle = generateQuizTypeInfo(question.isQuestionGroup(), showIndex, showCount,
                    getResources().getColor(R.color.question_right_index_txtcolor),
                    getResources().getColor(R.color.gray_99));
            mTvIndex.setText(indexTitle);
        }
    }
    
    private CharSequence generateQuizTypeInfo(boolean isGroup, int position, int count, int resultColor,
            int totalCountColor) {
        // Example: position 4 and count 20 give "5/20" with pos 1. The first spans cover 0..1, the
        // "5", colored and scaled 1.5 times. The last spans cover 1..4 ("2".length is 2, plus 1
        // plus 1), the "/20", in the total color and scaled 0.8 times.
        String str = String.format("%d/%d", position + 1, count);
        int pos = str.indexOf('/');
        Spannable span = new Spannable.Factory().newSpannable(str);
        span.setSpan(new ForegroundColorSpan(resultColor), 0, pos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new RelativeSizeSpan(1.5f), 0, pos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new ForegroundColorSpan(totalCountColor), pos, String.valueOf(count).length() + pos + 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new RelativeSizeSpan(0.8f), pos, String.valueOf(count).length() + pos + 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }
}
