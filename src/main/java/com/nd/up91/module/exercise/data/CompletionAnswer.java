/*
 * Keeps fill-in-the-blank answers as groups, each pairing a list of blank indexes with a list of
 * answer strings. Lookups search the groups for a blank index and use the position of that index
 * to pick the string. The Question constructor copies the group layout of a question's standard
 * answer with blank strings, giving an empty user answer that setAnswerByIndex then fills.
 * userAnswerResult checks a user's string against this standard structure.
 */
package com.nd.up91.module.exercise.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CompletionAnswer implements Serializable{

	private List<SubCompletionAnswer> mComAnswerList = new ArrayList<SubCompletionAnswer>();
	
	/**
	 * 填空答案
	 */
	public CompletionAnswer(){
	
	}
	
	/**
	 * @param q
	 */
	public CompletionAnswer(Question q){
		// Copies only the shape: a standard group with indexes [2, 5] becomes a new group with
		// indexes [2, 5] and answers ["", ""]. If the standard answer has no fill-in part, the
		// list stays empty.
		CompletionAnswer ca = q.getStdAnswer().getCompletionAnswer();
		if(ca == null)
			return;
		for (SubCompletionAnswer item : ca.mComAnswerList) {
			int s = item.mIndexs.size();
			List<String> spaceAnswerList = new ArrayList<String>();
			for(int i=0;i<s;i++){
				spaceAnswerList.add("");
			}
			SubCompletionAnswer newSub = new SubCompletionAnswer(item.mIndexs, spaceAnswerList);
			mComAnswerList.add(newSub);
		}
	}
	
	/**
	 * 添加
	 * @param indexs  
	 * @param answers
	 */
	public void addSubCompletionAnswer(List<Integer> indexs,List<String> answers){
		SubCompletionAnswer subCompletionAnswer = new SubCompletionAnswer(indexs, answers);
		mComAnswerList.add(subCompletionAnswer);
	}
	
	/**
	 * 获取填空总数量
	 * @return
	 */
	public int getFillAnswerCount(){
		// Counts indexes, not answer strings. Groups with indexes [1, 2] and [3] give 3.
		int count = 0;
		for (SubCompletionAnswer subCompletionAnswer : mComAnswerList) {
			count += subCompletionAnswer.mIndexs.size();
		}
		return count;
	}
	
	/**
	 * 获取填空答案
	 * @return
	 */
	public String getAnswer(){
		// Joins every answer string with no separator, so groups ["ab", "c"] and ["d"] give
		// "abcd". Empty blanks add nothing.
		StringBuffer stringBuffer = new StringBuffer();
		for (SubCompletionAnswer subCompletionAnswer : mComAnswerList) {
			if(subCompletionAnswer.mAnswers == null)
				continue;
			for(String str:subCompletionAnswer.mAnswers){
				stringBuffer.append(str);
			}
		}
		return stringBuffer.toString();
	}
	
	/**
	 * 根据索引获取答案
	 * @param index 填空所在索引
	 * @return
	 */
	public String getAnswerByIndex(int index){
		// Matches the value of each stored index, not its position. For indexes [4, 7] and answers
		// ["x", "y"], index 7 gives "y". An index found nowhere gives "".
		for (SubCompletionAnswer subCompletionAnswer : mComAnswerList) {
			if(subCompletionAnswer.mIndexs == null)
				continue;
			int i = 0;
			for (Integer aind : subCompletionAnswer.mIndexs) {
				if(index == aind){
					return subCompletionAnswer.mAnswers == null ? "":subCompletionAnswer.mAnswers.get(i); 
				}
				i++;
			}
		}
		return "";
	}
	
	/**
	 * 设置索引处答案
	 * @param index
	 * @param answerString
	 * @return
	 */
	public boolean setAnswerByIndex(int index,String answerString){
		// Writes to every position whose index matches, in every group, and returns true whether
		// or not any index matched.
		for (SubCompletionAnswer subCompletionAnswer : mComAnswerList) {
			if(subCompletionAnswer.mIndexs == null)
				continue;
			int i = 0;
			for (Integer aind : subCompletionAnswer.mIndexs) {
				if(index == aind){
					subCompletionAnswer.mAnswers.set(i, answerString); 
				}
				i++;
			}
		}
		return true;
	}
	
	/**
	 * 用户回答结果
	 * @param index 填空所在索引
	 * @param answerString
	 * @return 
	 */
	public boolean userAnswerResult(int index,String answerString){
		// answerString must be non-null, since equals is called on it. The string may equal any
		// answer in the group holding the index, not only the one at its position. For indexes [1,
		// 2] and answers ["x", "y"], index 2 with "x" returns true. Only the first group
		// containing the index is checked.
		boolean ret = false;
		
		for (SubCompletionAnswer subCompletionAnswer : mComAnswerList) {
			if(subCompletionAnswer.mIndexs == null)
				continue;
			int i = 0;
			for (Integer aind : subCompletionAnswer.mIndexs) {
				if(index == aind){
					for (String string : subCompletionAnswer.mAnswers) {
						if(answerString.equals(string))
							return true;
					}
					// 只检查第一个匹配的索引
					return ret;
				}
				i++;
			}
		}
		return ret;
	}
	/**
	 * 填空答案子项
	 *
	 */
	class SubCompletionAnswer implements Serializable{
		/**
		 * 题索引
		 */
		private List<Integer> mIndexs = new ArrayList<Integer>();
		/**
		 * 回答 
		 */
		private List<String> mAnswers = new ArrayList<String>();
		/**
		 * 构造函数
		 * @param indexs
		 * @param answers
		 */
		SubCompletionAnswer(List<Integer> indexs,List<String> answers){
			if(indexs.size() > answers.size()){
			}
			// Copies the caller's elements into this object's own lists, so later changes to the
			// caller's lists do not reach this object.
			mIndexs.addAll(indexs);
			mAnswers.addAll(answers);
		}
	}
}
