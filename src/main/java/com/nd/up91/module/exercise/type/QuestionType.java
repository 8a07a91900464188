/*
 * Lists the question types, each with a numeric id, a display name and a default IQuestionType,
 * and answers category checks by comparing this constant with particular constants. The answer
 * conversions go through QuestionTypeFactory, so a registered implementation takes precedence over
 * the default. UNKNOWN and GROUP carry no default, which the factory resolves to DefaultUnknown.
 */
package com.nd.up91.module.exercise.type;

import java.util.List;

/**
 * <per>题型</per>
 */
public enum QuestionType {		
	UNKNOWN(0,"未知",null),
	/**
	 * Each default is a single instance created when the enum is initialized, shared by every
	 * question whose type the factory resolves to it.
	 */
	SINGLE_CHOICE(1,"单选题",new DefaultSingleChoice()),
	MULTIPLE_CHOICE(2,"多选题",new DefaultMultipleChoice()),
	JUDGMENT(3,"判断题",new DefaultJudgment()),
	COMPLETION(4,"填空题",new DefaultCompletion()),
	BRIEF(5,"简答题",new DefaultBrief()),
	GROUP(6,"套题",null),
	/**
	 * Has the same display name as COMPLETION and its own DefaultCompletion instance.
	 */
	SINGLE_CHOICE_COMPLETION(7,"填空题",new DefaultCompletion());
	
	/** id */
	private int typeId ;
	/** 名称 */
	private String typeName;
	/**
	 * <per>默认的题型</per>
	 */
	private IQuestionType mDefaultQuestionType;
	
	/** 
	* <p>私有构造函数，不能提供给外部访问</p>
	* @param theTypeId
	* @param theTypeName
	*/
	private QuestionType(int theTypeId,String theTypeName,IQuestionType defaultType){
		this.typeId = theTypeId ;
		this.typeName = theTypeName ;
		this.mDefaultQuestionType = defaultType;
	}
	/**
	 * <p>题型名称setter</p>
	 * @param theTypeName	// 题型名称
	 */	
	public void setName(String theTypeName){
		// Enum constants are singletons, so a new name is seen everywhere this constant is used.
		this.typeName = theTypeName ;
	}
	/**
	 * <p>题型编号getter</p>
	 * @return
	 */
	public int getTypeId() {
		return this.typeId;
	}
	/**
	 * <p>题型名称getter</p>
	 * @return
	 */
	public String getTypeName() {
		return this.typeName ;
	}
	/**
	 * <per>获取默认的题型</per>
	 * @return
	 */
	public IQuestionType getDefaultQuestionType(){
		return mDefaultQuestionType;
	}
	/**
	 * <p>是否为单选题</p>
	 * @return
	 */
	public boolean isSingleChoice(){
		// True for every type except MULTIPLE_CHOICE, including UNKNOWN, GROUP and BRIEF.
		if(this == MULTIPLE_CHOICE){
			return false;
		}
		return true;
	}
	/**
	 * <p>是否为多选题</p>
	 * @return
	 */
	public boolean isMultChoice(){
		if(this != MULTIPLE_CHOICE){
			return false;
		}
		return true;
	}
	/**
	 * <p>是否为客观题</p>
	 * @return
	 */
	public boolean isObjective(){
		// isCompletion below matches only COMPLETION, while this check also treats
		// SINGLE_CHOICE_COMPLETION as non-objective.
		if(this == COMPLETION || this == BRIEF || this == SINGLE_CHOICE_COMPLETION){
			return false;
		}
		return true;
	}
	public boolean isCompletion(){
		if(this == COMPLETION ){
			return true;
		}
		return false;
	}
	public boolean isDetermine() {
		if(this == JUDGMENT) {
			return true;
		}
		return false;
	}
	/**
	 * <p>是否为套题</p>
	 * @return
	 */
	public boolean isGroup(){
		if(this == GROUP){
			return true;
		}
		return false;
	}
	
	public String changeCheckToAnswer(List<Integer> checks) {
		IQuestionType questionType = QuestionTypeFactory.INSTANCE.getQuestionType(this);
		return questionType.changeCheckToAnswer(checks);
	}
	
	public List<Integer> changeAnswerToCheck(String answer) {
		IQuestionType questionType = QuestionTypeFactory.INSTANCE.getQuestionType(this);
		return questionType.changeAnswerToCheck(answer);
	}
}
