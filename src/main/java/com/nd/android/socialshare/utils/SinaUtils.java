/*
 * Builds Sina Weibo share text within a 140-unit budget, counting characters up to 0xFF as half a
 * unit. getWordCount walks a string, totals its weight and records the last index that still fits
 * the limit. combineTitleContentUrl reserves room for the URL first, then fits a bracketed title,
 * then as much content as remains, cutting the content short with "...".
 */
package com.nd.android.socialshare.utils;

import android.text.TextUtils;

import com.nd.android.socialshare.ShareObject;

public class SinaUtils {
	public static class SinaCalculateResult{
		public boolean isExceedMaxLen = false;  //	是否超出最大长度
		/**
		 * Index of the character just before the one that first pushed the total past the limit;
		 * it is -1 when the first character alone exceeds it.
		 */
		public int whenMaxIndex = 0;
		public float factLen = 0;  // 当前的长度
	}

	/**
	 *  按新浪的规则计算字数：00-FF 范围内的字符算 0.5，其它字符算 1
	 * @param content 内容
	 * @param maxLength 最大长度
	 * @return 内容为空或最大长度不大于 0.5 时返回 null
	 */
	public static SinaCalculateResult getWordCount(String content, float maxLength){
		SinaCalculateResult calculateResult = null;
		if(!TextUtils.isEmpty(content) && (maxLength > 0.5))
		{
			calculateResult = new SinaCalculateResult();
			int len = content.length();
		    // Steps per char, so a surrogate pair reads as the full code point and then the lone
		    // low surrogate, and the pair costs 2 units.
		    for (int i = 0; i < len; i++) {
		        int pt = Character.codePointAt(content, i);
		        //SNS不让用户知道是按照字节计算，为了粗解决这个问题，做了这个代码，判断Unicode默认编码的第一个字节，如果不在00-FF这个范围，则加一，否则加0.5。
		        if(pt >= 0x00 && pt <= 0xFF){
		        	calculateResult.factLen += 0.5;
		        }else{
		        	calculateResult.factLen += 1;
		        }
		        // Example with maxLength 2 on "abcde": each char adds 0.5, 'e' at index 4 brings
		        // the total to 2.5, above 2, so whenMaxIndex is 3. factLen keeps counting to the
		        // end, finishing at 2.5.
		        if((calculateResult.factLen > maxLength) && !calculateResult.isExceedMaxLen){
		        	calculateResult.isExceedMaxLen = true;
		        	calculateResult.whenMaxIndex = i - 1;
		        }
		    }	    
		}
			    
		return calculateResult;
	}
	
	
	/**
	 * 把标题，描述，Url进行联合拼接，总长度不超过140。
	 * @param shareObject
	 * @return
	 */
	public static String combineTitleContentUrl(ShareObject shareObject){
		String text = "";
		
		if(shareObject == null)
		{
			return text;
		}else if(TextUtils.isEmpty(shareObject.getTitle()) && TextUtils
				.isEmpty(shareObject.getContent()) && TextUtils.isEmpty(shareObject.getTargetUrl()))
		{
			return text;
		} 
		
		StringBuffer titleContentUrl = new StringBuffer();
		
		
		
		if(TextUtils.isEmpty(shareObject.getTitle()) && TextUtils
				.isEmpty(shareObject.getContent()) && !TextUtils.isEmpty(shareObject.getTargetUrl()))
		{
			//	如果标题和描述都不存在，那么只有URL.
			titleContentUrl.append(shareObject.getTargetUrl());
		}else{
			//如果Title或者Content存在
			float leftLenth = 140.0f;	//	剩余长度
			String tmpText = null;
			
			//URL的处理，URL的长短很重要
			String targetUrl = shareObject.getTargetUrl();
			// The URL always follows one space, which is why its cost below adds 0.5.
			String urlSuffix = TextUtils.isEmpty(targetUrl) ? "" : " " + targetUrl;
			if(!TextUtils.isEmpty(targetUrl)){
				SinaCalculateResult urlResult = getWordCount(targetUrl, 140.0f);
				if(null != urlResult){					
					float maxShortUrlLength = 140.0f - 0.5f;
					float targetUrlLength =  urlResult.factLen;
					// Example: a 40-character ASCII URL weighs 20, leaving 140 - 20.5 = 119.5 for
					// title and content. A URL weighing 139.5 or more leaves 0, and the result
					// falls back to the bare URL.
					if(targetUrlLength < maxShortUrlLength){
						leftLenth -= (targetUrlLength + 0.5f);
					}else{
						leftLenth = 0f;			
					}
				}
			}			
			
			//标题的处理			
			if(leftLenth > 0f)
			{
				// The title is measured with its brackets and a trailing "...", so the whole
				// branch needs room for the ellipsis too, though only the bracketed title is
				// appended.
				tmpText = "【" + shareObject.getTitle() + "】...";
				SinaCalculateResult titleResult = getWordCount(tmpText, leftLenth);			
				if(null != titleResult){
					float titleLength = titleResult.factLen;
					float tmpLeftLenth = leftLenth - titleLength;
					if(tmpLeftLenth > 0){
						titleContentUrl.append("【").append(shareObject.getTitle()).append("】");		
						//内容走起											
						leftLenth = tmpLeftLenth;
						// Empty content gives a null result, so nothing is added and the URL
						// suffix follows the title directly.
						SinaCalculateResult contentResult = getWordCount(shareObject.getContent(), leftLenth);

						if(null != contentResult){
							tmpLeftLenth = leftLenth - contentResult.factLen;
							if(tmpLeftLenth >= 0){
								//全部放下							
								titleContentUrl.append(shareObject.getContent());
							}else{
								//拆开放					
								try {
									// whenMaxIndex + 1 is the number of leading characters that
									// stayed within leftLenth.
									titleContentUrl.append(shareObject.getContent().substring(0, contentResult.whenMaxIndex + 1)).append("...");
								} catch (IndexOutOfBoundsException e) {
									e.printStackTrace();
								}							
							}
						}	
						
						titleContentUrl.append(urlSuffix);
						
					}else {
						//只放下title
						SinaCalculateResult totalContentCount = getWordCount(shareObject.getTitle(), leftLenth);
						if(null != totalContentCount){
							float totalContentLength = leftLenth - totalContentCount.factLen;					
							if(totalContentLength >=0){
								titleContentUrl.append(shareObject.getTitle()).append(urlSuffix);
							}else{
								//裁剪title
								try {
									titleContentUrl.append(shareObject.getTitle().substring(0, totalContentCount.whenMaxIndex + 1)).append(urlSuffix);
								} catch (IndexOutOfBoundsException e) {
									e.printStackTrace();
								}					
							}
						}
					}			
					
				}
			}
			
			// Covers the case where no room was left after the URL, so the result is the bare URL.
			if(TextUtils.isEmpty(titleContentUrl)){
				titleContentUrl.append(shareObject.getTargetUrl());
			}
		}
		
		text = titleContentUrl.toString();
		
		return text;
	}
}
