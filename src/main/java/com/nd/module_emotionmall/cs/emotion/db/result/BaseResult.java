/*
 * Common fields of database result records: id, timestamps, env.
 */
package com.nd.module_emotionmall.cs.emotion.db.result;

public abstract class BaseResult {
	public String id;  
	public long createTime;
	public long modifyTime;
	public String env;
}
