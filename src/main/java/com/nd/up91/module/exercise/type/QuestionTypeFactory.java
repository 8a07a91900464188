/*
 * Holds a single shared map from question type to an overriding implementation and resolves a
 * lookup in three steps: the registered implementation, then the type's default, then a new
 * DefaultUnknown.
 */
package com.nd.up91.module.exercise.type;

import java.util.HashMap;
import java.util.Map;

public enum QuestionTypeFactory {
	INSTANCE;
	private Map<QuestionType, IQuestionType> mQuestionTypeMap;
	
	private  QuestionTypeFactory() {
		mQuestionTypeMap = new HashMap<QuestionType, IQuestionType>();
	}
	
	public void setQuestionType(QuestionType typeKey, IQuestionType typeValue) {
		// A later registration for the same type replaces the earlier one.
		mQuestionTypeMap.put(typeKey, typeValue);
	}
	
	public IQuestionType getQuestionType(QuestionType typeKey) {
		IQuestionType result = null;
		result = mQuestionTypeMap.get(typeKey);
		// Fall back to the type's default, then to an unknown type
		if(null == result) {
			result = typeKey.getDefaultQuestionType();
		}
		if(null == result) {
			result = new DefaultUnknown();
		}
		return result;
	}
}
