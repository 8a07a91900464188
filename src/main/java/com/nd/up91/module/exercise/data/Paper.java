/*
 * Models a test paper. An ordered list of question ids defines the pages, a map from id to display
 * index supports numbering, and a list holds questions as they are loaded. getQuestionByIndex
 * turns a page index into an id and then a question, searching top-level questions before
 * sub-questions. User answers are kept by qid and created lazily for loaded questions whenever
 * they are looked up. Result methods combine each answer with its question to give an AnswerResult
 * per question or done and right totals. setState clears or filters the stored answers as the
 * paper changes state.
 */
package com.nd.up91.module.exercise.data;

import android.util.Log;

import com.nd.up91.module.exercise.type.QuestionType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 代表一张试卷
 */
public class Paper implements Serializable {
	/**
	 * 主键Id
	 */
	private String mId;

	/**
	 * 标题
	 */
	private String mTitle;
	
	/**
	 * 摘要
	 */
	private String mSummary;
	
	/**
	 * 试卷结构解析
	 */
	private List<PaperStructure> mStructure;
	
	/**
	 * 总分
	 */
	private float mScore;
	
	/**
	 * 考试时间 秒为单位
	 */
	private int mSecs; 
	
	/**
	 * 题集合
	 */
	private List<Question> mQuestions;
	
	/**
	 * 用户答案集合
	 */
	private List<UserAnswer> mUserAnswers;
	
	/**
	 * 当前索引
	 */
	private int mCurrentIndex;
	
	/**
	 * 总的试题ID列表
	 */
	private List<Integer> mQuestionIds;
	
	/**
	 * 题号显示索引位置映射
	 */
	private Map<Integer,Integer> mQuesionShowIndex;

	/**
	 * 当前试卷状态
	 */
	private PaperStatus mState = PaperStatus.NEW_PAPER;
	
	/**
	 * 是否立即显示结果
	 */
	private boolean mShowResultImmediately;
	
	/**
	 * 是否获取了所有题目
	 */
	private boolean mIsGetAllQuestion;
	
	/**
	 * 答对的题
	 */
	private List<Integer> mRightQuestions;
	
	
	public List<Integer> getRightQuestions() {
		return mRightQuestions;
	}

	public void setRightQuestions(List<Integer> rightQuestions) {
		this.mRightQuestions = rightQuestions;
	}

	/**
	 * Returns null when setQuestionIds has not built the map or the qid is not in it.
	 */
	public Integer getShowIndexByQid(int qid)
	{
		if (mQuesionShowIndex == null)
			return null;
		return mQuesionShowIndex.get(qid);
	}
	
	/**
	 * 获取试卷数量
	 * @return 总数量
	 */
	public int getPaperCount(){
		// Counts question ids, not loaded questions, so it can exceed the size of the question
		// list.
		return mQuestionIds == null ? 0 : mQuestionIds.size();
	}
	
	/**
	 * 获取显示索引数量
	 * @return 总数量
	 */
	public int getShowIndexCount(){
		return mQuesionShowIndex == null ? 0 : mQuesionShowIndex.size();
	}
	
	/**
	 * 根据索引获取试卷题的Id
	 * @param index 索引
	 * @return 题的Id
	 */
	public Integer getQuestionIdByIndex(int index){
		// A missing id list or an out-of-range index yields 0, so getQuestionByIndex then searches
		// for qid 0 and normally returns null.
		return (mQuestionIds != null ? (index >= 0 && index < mQuestionIds.size() ? mQuestionIds.get(index) : Integer.valueOf(0)) : Integer.valueOf(0));
	}
	
	/**
	 * 根据题的Id获取试卷题
	 * @param qid 题的Id
	 * @return 题
	 */
	public Question getQuestionByQid(int qid){
		// Searches top-level questions first, so a top-level qid wins over a sub-question with the
		// same qid. It then checks one level of sub-questions. Returns null if the question is not
		// loaded.
		Question result = null;
		if(mQuestions != null)
		{
			for(Question q : mQuestions)
			{
				if(q.getQid() == qid)
				{
					result = q;
					break;
				}
			}
			if (result == null)
			{
				for(Question q : mQuestions)
				{
					if(q.getSubQuestions() == null)
						continue;
					for(Question sq : q.getSubQuestions())
					{
						if(sq.getQid() == qid)
						{
							result = sq;
							break;
						}
					}
					
					if (result != null)
						break;
				}
			}
		}
		return result;
	}

	/**
	 * 根据索引获取试卷题
	 * @param index 索引
	 * @return 题
	 */
	public Question getQuestionByIndex(int index){
		int qid = getQuestionIdByIndex(index);
		return getQuestionByQid(qid);
	}
	
	/**
	 * 添加一个问题到列表
	 * @param q 需添加的题
	 */
	public void addQuestionToList(Question q){
		// Skips any qid already present, whether as a top-level question or as a sub-question.
		int qid = q.getQid();
		if(this.getQuestionByQid(qid) != null)
			return;
		
		if(mQuestions == null){
			mQuestions = new ArrayList<Question>();
		}
		mQuestions.add(q);
		// The question is now in the list, so this lookup creates an answer with the question's
		// type if none exists. Only an answer stored earlier with UNKNOWN type has its type
		// corrected here.
		UserAnswer userAnser = this.getUserAnswerByQid(qid);
		if(userAnser != null && userAnser.getType().getTypeId() == QuestionType.UNKNOWN.getTypeId()){
			userAnser.setType(q.getType());
		}
		if(q.getType().isGroup()){
			// Group questions must have a non-null sub-question list. Each sub-question also gets
			// an answer entry created or its UNKNOWN type corrected.
			for (Question subQustion : q.getSubQuestions()) {
				userAnser = this.getUserAnswerByQid(subQustion.getQid());
				if(userAnser != null && userAnser.getType().getTypeId() == QuestionType.UNKNOWN.getTypeId()){
					userAnser.setType(subQustion.getType());
				}
			}
		}
	}
	
	/**
	 * 添加一个回答到列表
	 * @param ua 回答对象
	 */
	public void addUserAnswerToList(UserAnswer ua){
		// Null is ignored. An existing answer with the same qid is replaced, so at most one entry
		// per qid is kept.
		if(ua == null)
			return;
		if(mUserAnswers == null){
			mUserAnswers = new ArrayList<UserAnswer>();
		}
		// If this qid's question is loaded and had no answer yet, the lookup creates a blank one
		// that the next lines remove again.
		UserAnswer oldUserAnswer = this.getUserAnswerByQid(ua.getQid());
		if(oldUserAnswer != null){
			mUserAnswers.remove(oldUserAnswer);
		}
		
		mUserAnswers.add(ua);
	}
	
	/**
	 * 根据ID获取回答
	 * @param qid 题的ID
	 * @return 用户回答对象
	 */
 	public UserAnswer getUserAnswerByQid(int qid){
		// Runs once, and break leaves early. The order is: return a stored answer; otherwise
		// return null if the question is not loaded; otherwise create, store and return a blank
		// answer with the question's type.
		UserAnswer userAnswer = null;
		
		do{
			if(mUserAnswers != null){
				for (UserAnswer element : mUserAnswers) {
					if(element.getQid() == qid){
						userAnswer = element;
						break;
					}
				}
			}
			if(userAnswer != null)
				break;
			Question question = this.getQuestionByQid(qid);
			if(question == null)
				break;
			userAnswer = new UserAnswer(question.getQid(), question.getType());
			if(mUserAnswers == null)
				mUserAnswers = new ArrayList<UserAnswer>();
			
			mUserAnswers.add(userAnswer);
		}while(false);
		
		return userAnswer;
	}
	/**
	 * 查看问题结果
	 * @param userAnswer
	 * @return
	 */
	public AnswerResult checkUserAnswerResult(UserAnswer userAnswer){
		// Stays UNDO when there is no answer or the question is not loaded.
		AnswerResult answerResult = AnswerResult.UNDO;
		do{
			//还没做过题
			if(userAnswer == null)
				break;
			int qid = userAnswer.getQid();
			Question question = this.getQuestionByQid(qid);
			//没获取到当前题
			if(question == null)
				break;
			//判断答案情况
			if(question.getType().isGroup()){
				// A sub-result above 0 counts as done and exactly 1 as right. With three
				// sub-questions scoring 1, 1 and 0, doneCnt is 2 and rightCnt is 2, so the result
				// is ERROR. A group with no sub-questions gives RIGHT.
				int doneCnt = 0, rightCnt = 0;
				for (Question subQuestion : question.getSubQuestions()) {
					UserAnswer userSubAnswer = this.getUserAnswerByQid(subQuestion.getQid());
					int result = userSubAnswer.getResult(subQuestion);
					if(result > 0)
						doneCnt++;
					if(result == 1)
						rightCnt++;
				}
				answerResult = (rightCnt == question.getSubQuestions().size() ? AnswerResult.RIGHT : (doneCnt == 0 ? AnswerResult.UNDO : AnswerResult.ERROR));
			}else{
				answerResult = question.checkResult(userAnswer);
			}
		}while(false);
		
		return answerResult;
	}
	/**
	 * 获取答题简报
	 * @return
	 */
	public UserAnswerResult getUserAnswerResult(){
		// mQuestionIds must be set. Counts are per top-level id, and the lookups below create
		// answer entries for loaded questions as a side effect.
		UserAnswerResult userAnswerResult = new UserAnswerResult();
		userAnswerResult.setTotalCnt(mQuestionIds.size());
		int doneCount = 0,rightCount = 0;
		for (Integer qid : mQuestionIds) {
			Question question = this.getQuestionByQid(qid);
			if(question != null && question.getType()!=null){
				if(question.getType().isGroup()){
					int subDoneCount = 0,subRightCount = 0;
					if(question.getSubQuestions() != null){
						int subIndex = 0;
						for (Question subQuestion : question.getSubQuestions()) {
							// Sub-answers are looked up by each sub-question's own qid.
							UserAnswer subUserAnswer = this.getUserAnswerByQid(subQuestion.getQid());
							// Blank answers are skipped but still counted in subIndex. A group is
							// done if any sub-question is done, and right only if all of them are
							// right. For two sub-questions, one right and one blank, subDoneCount
							// is 1, subRightCount is 1 and subIndex is 2, so the group counts as
							// done but not right.
							if(subUserAnswer != null && subUserAnswer.getAnswer().length() > 0){
								int result = subUserAnswer.getResult(subQuestion);
								if(result > 0){
									subDoneCount++;
								}
								if(result == 1){
									subRightCount++;
								}
							}
							subIndex ++;
						}
						if(subDoneCount > 0)
							doneCount++;
						if(subRightCount == subIndex)
							rightCount++;
					}
				}else{
					UserAnswer  userAnswer = this.getUserAnswerByQid(qid);
					if(userAnswer.getAnswer().length() > 0){
						int result = userAnswer.getResult(question);
						if(result > 0)
							doneCount++;
						if(result == 1)
							rightCount++;
					}
				}
			}else{
				// Also reached when the question is not loaded, and that question then counts as
				// neither done nor right.
				Log.e("Exercise:","question.getType() is null.");
			}
		}
		userAnswerResult.setDoneCnt(doneCount);
		userAnswerResult.setRightCnt(rightCount);
		
		return userAnswerResult;
	}
	
	public List<PaperStructure> getStructure() {
		return mStructure;
	}

	public void setStructure(List<PaperStructure> structure) {
		this.mStructure = structure;
	}

	public void addStructure(PaperStructure ps){
		if(mStructure == null)
			mStructure = new ArrayList<PaperStructure>();
		mStructure.add(ps);
	}
	
	public String getId() {
		return mId;
	}

	public void setId(String id) {
		this.mId = id;
	}

	public String getTitle() {
		return mTitle;
	}

	public void setTitle(String title) {
		this.mTitle = title;
	}

	public String getSummary() {
		return mSummary;
	}

	public void setSummary(String summary) {
		this.mSummary = summary;
	}

	public float getScore() {
		return mScore;
	}

	public void setScore(float score) {
		this.mScore = score;
	}

	public int getSecs() {
		return mSecs;
	}

	public void setSecs(int secs) {
		this.mSecs = secs;
	}

	public List<Question> getQuestions() {
		return mQuestions;
	}

	public void setQuestions(List<Question> questions) {
		this.mQuestions = questions;
	}

	public List<UserAnswer> getUserAnswers() {
		return mUserAnswers;
	}

	public void setUserAnswers(List<UserAnswer> userAnswers) {
		this.mUserAnswers = userAnswers;
	}

	public int getCurrentIndex() {
		return mCurrentIndex;
	}

	public void setCurrentIndex(int currentIndex) {
		this.mCurrentIndex = currentIndex;
	}

	public List<Integer> getQuestionIds() {
		return mQuestionIds;
	}

	/**
	 * Display index is the position in the list: [101, 205, 307] maps to {101: 0, 205: 1, 307: 2}.
	 * A repeated qid keeps its last position.
	 */
	public void setQuestionIds(List<Integer> questionIds) {
		this.mQuestionIds = questionIds;
		this.mQuesionShowIndex = new HashMap<Integer, Integer>();
		for (int i = 0; i < questionIds.size(); i++)
		{
			int qid = questionIds.get(i);
			this.mQuesionShowIndex.put(qid, i);
		}
	}
	
	/**
	 * A null map keeps the previous mapping, which may then not match the new ids.
	 */
	public void setQuestionIds(List<Integer> questionIds, Map<Integer,Integer> indexMap) {
		this.mQuestionIds = questionIds;
		if (indexMap != null)
			this.mQuesionShowIndex = indexMap;
	}

	public PaperStatus getState() {
		return mState;
	}

	public void setState(PaperStatus state) {
		// NEW_PAPER drops every answer. RE_WRONG_PAPER keeps only right answers, so wrong ones can
		// be answered again. Other states leave the answers unchanged.
		this.mState = state;
		if (mState == PaperStatus.NEW_PAPER)
			mUserAnswers = null;
		else if (mState == PaperStatus.RE_WRONG_PAPER && mUserAnswers != null)
		{
			Iterator<UserAnswer> iterator   = mUserAnswers.iterator();
			while (iterator.hasNext()) {
				UserAnswer element = iterator.next();
				if (!element.isRight()) 
					iterator.remove();
			}
		}
	}

	/**
	 * Returns an empty list, not null, when there are no answers.
	 */
	public List<Integer> getUserRightAnswer(){
		List<Integer> userRightIds = new ArrayList<Integer>();
		if(this.mUserAnswers != null){
			for (UserAnswer userAnswer : mUserAnswers) {
				if(userAnswer.isRight()){
					userRightIds.add(userAnswer.getQid());
				}
			}
		}
		return userRightIds;
	}
	
	public boolean isShowResultImmediately() {
		return mShowResultImmediately;
	}

	public void setShowResultImmediately(boolean showResultImmediately) {
		this.mShowResultImmediately = showResultImmediately;
	}
	
	public boolean isGetAllQuestion() {
		return mIsGetAllQuestion;
	}

	public void setIsGetAllQuestion(boolean isGetAllQuestion) {
		this.mIsGetAllQuestion = isGetAllQuestion;
	}

	public List<Integer> getmQuestionIds() {
		return mQuestionIds;
	}

	/**
	 * Unlike setQuestionIds, this does not rebuild the display-index map.
	 */
	public void setmQuestionIds(List<Integer> mQuestionIds) {
		this.mQuestionIds = mQuestionIds;
	}

	public Map<Integer, Integer> getmQuesionShowIndex() {
		return mQuesionShowIndex;
	}

	public void setmQuesionShowIndex(Map<Integer, Integer> mQuesionShowIndex) {
		this.mQuesionShowIndex = mQuesionShowIndex;
	}

	public List<PaperStructure> getmStructure() {
		return mStructure;
	}

	public void setmStructure(List<PaperStructure> mStructure) {
		this.mStructure = mStructure;
	}

	public String getmId() {
		return mId;
	}

	public void setmId(String mId) {
		this.mId = mId;
	}

	public String getmTitle() {
		return mTitle;
	}

	public void setmTitle(String mTitle) {
		this.mTitle = mTitle;
	}

	public String getmSummary() {
		return mSummary;
	}

	public void setmSummary(String mSummary) {
		this.mSummary = mSummary;
	}

	public float getmScore() {
		return mScore;
	}

	public void setmScore(float mScore) {
		this.mScore = mScore;
	}

	public int getmSecs() {
		return mSecs;
	}

	public void setmSecs(int mSecs) {
		this.mSecs = mSecs;
	}

	public List<Question> getmQuestions() {
		return mQuestions;
	}

	public void setmQuestions(List<Question> mQuestions) {
		this.mQuestions = mQuestions;
	}

	public List<UserAnswer> getmUserAnswers() {
		return mUserAnswers;
	}

	public void setmUserAnswers(List<UserAnswer> mUserAnswers) {
		this.mUserAnswers = mUserAnswers;
	}

	public int getmCurrentIndex() {
		return mCurrentIndex;
	}

	public void setmCurrentIndex(int mCurrentIndex) {
		this.mCurrentIndex = mCurrentIndex;
	}

	public boolean ismShowResultImmediately() {
		return mShowResultImmediately;
	}

	public void setmShowResultImmediately(boolean mShowResultImmediately) {
		this.mShowResultImmediately = mShowResultImmediately;
	}

	public PaperStatus getmState() {
		return mState;
	}

	/**
	 * Unlike setState, this neither clears nor filters the stored answers.
	 */
	public void setmState(PaperStatus mState) {
		this.mState = mState;
	}

	public boolean ismIsGetAllQuestion() {
		return mIsGetAllQuestion;
	}

	public void setmIsGetAllQuestion(boolean mIsGetAllQuestion) {
		this.mIsGetAllQuestion = mIsGetAllQuestion;
	}

	public List<Integer> getmRightQuestions() {
		return mRightQuestions;
	}

	public void setmRightQuestions(List<Integer> mRightQuestions) {
		this.mRightQuestions = mRightQuestions;
	}
}
