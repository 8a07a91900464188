/*
 * Installed package row: BaseResult fields plus file path and position.
 */
package com.nd.module_emotionmall.cs.emotion.db.result;

public class InstalledEmotionRecord extends BaseResult {
	public String path;
	public int position;
}
