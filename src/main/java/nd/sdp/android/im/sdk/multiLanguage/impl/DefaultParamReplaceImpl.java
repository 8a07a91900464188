/*
 * Replaces $name$ placeholders in text with values from a map and returns the result as a
 * SpannableStringBuilder.
 */
package nd.sdp.android.im.sdk.multiLanguage.impl;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import nd.sdp.android.im.sdk.multiLanguage.IReplace;

public class DefaultParamReplaceImpl implements IReplace {

    @Override
    public CharSequence replace(CharSequence src,  Map<String, String> param) {
        // Empty text, or a null or empty map, returns the input itself unchanged rather than a
        // copy.
        if(TextUtils.isEmpty(src) || param == null || !(param.size() > 0)){
            return src;
        }
        SpannableStringBuilder modelNameBuilder = new SpannableStringBuilder();
        modelNameBuilder.append(src);
        // Matches dollar-delimited keys made of letters, underscores or '|', e.g. "$user_name$".
        Pattern p = Pattern.compile("\\$([a-zA-Z|_]+)\\$");
        Matcher m = p.matcher(modelNameBuilder);
        int from = 0;
        while (m.find(from)) {
            int start = m.start();
            int end = m.end();
            // If the key is not in the map, the search resumes after the whole match, leaving that
            // placeholder as written.
            from = end;
            // Strips the two dollar signs, e.g. "$name$" spanning 0..6 yields the key "name".
            String key = modelNameBuilder.subSequence(start + 1, end - 1).toString();
            if(param.containsKey(key)){
                String text = param.get(key);
                modelNameBuilder.replace(start, end, text);
                // The edit moves the text, so the matcher is reset and matching resumes after
                // the inserted replacement, which is not expanded again.
                m.reset(modelNameBuilder);
                from = start + text.length();
            }
        }
        return modelNameBuilder;
    }


}
