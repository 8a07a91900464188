/*
 * Turns @-mention tags in text entering an input field into image spans, so each mention shows as
 * a rendered name chip. The filter looks only at the inserted range [start, end) with
 * AT_TAG_PATTERN. Each match is drawn by a throwaway TextView using the stored pixel size and the
 * stripped name, captured as a drawable, and wrapped in an AtImageSpan that keeps the raw tag
 * text. Returning null lets Android insert the text unchanged.
 */
package com.nd.android.weiboui.filter;

import android.content.Context;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.TextView;

import java.util.regex.Matcher;

import utils.ContentUtils;
import utils.span.AtImageSpan;
import utils.span.AtMentionHelper;
import utils.span.AtTagPatterns;

/**
 * Description :@功能过滤
 */
public class CustomCommentFilter implements InputFilter
{
	private static String TAG = CustomCommentFilter.class.getSimpleName();
	private Context mContext;
	/**字体大小*/
	private float mTextSize = 30;
	
	public CustomCommentFilter(Context context,float textSize)
	{
		this.mContext = context;
		this.mTextSize = textSize;
	}
	
	@Override
    public CharSequence filter(CharSequence source, int start, int end,  
            Spanned dest, int dstart, int dend) {
		// The length test is on the whole source, not on end - start, so any source shorter than
		// 10 characters (for example "@ab") is never converted.
		if(TextUtils.isEmpty(source) || source.toString().length()<10){
			return null;
		}
        Matcher matcher = AtTagPatterns.AT_TAG_PATTERN.matcher(source.subSequence(start, end));  
        if (matcher.find()) {  
        	// Existing spans from the source are copied in, so formatting already on the inserted
        	// text survives alongside the new image spans.
        	SpannableString spannable = new SpannableString(source.subSequence(start, end).toString());
            if (source instanceof Spanned) {  
                TextUtils.copySpansFrom((Spanned) source, start, end, null,  
                        spannable, 0);  
            }  
            do  
            {  
            	String atTag = matcher.group();
            	String atName =	AtMentionHelper.stripAtTags(atTag);
                
                TextView tv = new TextView(mContext);
				// The size is truncated to whole pixels before use, so a configured 30.7 renders
				// at 30 px.
				tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) mTextSize);
				tv.setTextColor(mContext.getResources().getColor(android.R.color.primary_text_light));
				tv.setText(atName);
				
                AtImageSpan span = new AtImageSpan(ContentUtils.captureViewAsDrawable(mContext, tv),  
                		atTag,0);  
                // Span positions come from the match offsets into the edited range, which line up with
                // spannable because it was built from that same range.
                spannable.setSpan(span, matcher.start(),  
                        matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);  
            } while (matcher.find());  
            return spannable;
        }
        return null; 
    }
}
