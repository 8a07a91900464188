/*
 * Replaces #number# markers in text with strings from a map keyed by that number, and returns a
 * SpannableStringBuilder.
 */
package nd.sdp.android.im.sdk.multiLanguage.impl;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import nd.sdp.android.im.sdk.multiLanguage.IReplace;

public class DefaultReplaceImpl implements IReplace {

    @Override
    public CharSequence replace(CharSequence src, Map<String, String> lanRez) {
        if(TextUtils.isEmpty(src) || lanRez == null || !(lanRez.size() > 0)){
            return src;
        }
        SpannableStringBuilder modelNameBuilder = new SpannableStringBuilder();
        modelNameBuilder.append(src);
        // Matches nonzero integers without leading zeros, optionally negative, e.g. "#-12#" gives
        // the key "-12"; "#0#" and "#07#" are left alone.
        Pattern p = Pattern.compile("#-?[1-9]\\d*#");
        Matcher m = p.matcher(modelNameBuilder);
        while (m.find()) {
            int start = m.start();
            int end = m.end();
            String key = modelNameBuilder.subSequence(start + 1, end - 1).toString();
            if(lanRez.containsKey(key)){
                String text = lanRez.get(key);
                modelNameBuilder.replace(start, end, text);
                // Resetting restarts the search from the beginning, so inserted text is scanned
                // again for markers.
                m.reset(modelNameBuilder);
            }
        }
        return modelNameBuilder;
    }


}
