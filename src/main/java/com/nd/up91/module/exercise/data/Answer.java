/*
 * Holds one answer in one of three forms: a plain string, a fill-in-the-blank structure, or a list
 * of integer choices. Each constructor fills only one of the first two, so the fill-in accessors
 * fall back to defaults when built from a string.
 */
package com.nd.up91.module.exercise.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Answer implements Serializable {
	
	private CompletionAnswer mCompletionAnswer;
	
	private String mAnswer;
	
	/**
	 * Starts empty rather than null, but setChecks can replace it with any list, null included.
	 */
	private List<Integer> mChecks = new ArrayList<Integer>();
	
	/**
	 * 构造函数
	 * @param answerString
	 */
	public Answer(String answerString){
		mAnswer = answerString;
	}
	
	/**
	 * 构造函数
	 * @param ca
	 */
	public Answer(CompletionAnswer ca){
		mCompletionAnswer = ca;
	}
	
	/**
	 * 获取填空数量
	 * @return
	 */
	public int getFillAnswerCount(){
		// Only the fill-in form has blanks, so an answer built from a string reports 0.
		if(mCompletionAnswer == null)
			return 0;
		
		return mCompletionAnswer.getFillAnswerCount();
	}
	
	/**
	 * 获取指定索引的回答
	 * @param index 索引
	 * @return
	 */
	public String getAnswer(int index){
		// Built from a string, this returns "" for every index rather than the stored string.
		if(mCompletionAnswer == null)
			return "";
		
		return mCompletionAnswer.getAnswerByIndex(index);
	}
	
	/**
	 * 获取对象
	 * @return
	 */
	public CompletionAnswer getCompletionAnswer(){
		return this.mCompletionAnswer;
	}
	
	public String getAnswer(){
		return mAnswer;
	}
	
	public void setAnswer(String answer){
		this.mAnswer = answer;
	}

	public List<Integer> getChecks() {
		return mChecks;
	}

	public void setChecks(List<Integer> checks) {
		this.mChecks = checks;
	}
}
