/*
 * Parses the Language-Parameter header, a JSON object of named parameters, into a map from key to
 * string value and an ordered list of resource ids found inside those values. setValue rebuilds
 * both collections each time it gets a non-null value, and the getters return the live collections
 * rather than snapshots.
 */
package nd.sdp.android.im.sdk.im.message.messageHeader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import nd.sdp.android.im.core.im.messageImpl.messageHeader.BaseMessageHeader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息头语言包资源
 */
public class MessageHeader_LanguageResource extends BaseMessageHeader {

    public static final String KEY_LANGUAGE_RESOURCE = "Language-Parameter";
    private Map<String, String> mResourceMap = new HashMap<String, String>();
    private List<String> mResIds = new ArrayList<String>();

    public MessageHeader_LanguageResource() {
        mKey = KEY_LANGUAGE_RESOURCE;
    }

    @Override
    public void setValue(String value) {
        super.setValue(value);

        if (null != value){

            mResourceMap.clear();
            mResIds.clear();

            try {
                JSONObject jsonObject = new JSONObject(value);
                Iterator<String> iterator =  jsonObject.keys();
                while(iterator.hasNext()){
                    String key = iterator.next();
                    String param = jsonObject.optString(key);
                    mResourceMap.put(key, param);
                    filterResId(param);
                }
            } catch (JSONException e) {
                // Malformed JSON is only logged, leaving both collections empty because they were
                // cleared above.
                e.printStackTrace();
            }
        }
    }


    /**
     * Collects each run of digits enclosed by # in param, keeping first-seen order and skipping
     * repeats: "#12# and #7#, #12#" adds 12 then 7.
     */
    private void filterResId(String param){
        String patternStr = "\\#(\\d+)\\#";
        Pattern pattern = Pattern.compile(patternStr);
        Matcher m = pattern.matcher(param);
        while(m.find())
        {
            String value = m.group(1);
            if (!mResIds.contains(value)) {
                mResIds.add(value);
            }
        }
    }

    public Map<String, String> getResourceMap() {
        return mResourceMap;
    }

    public List<String> getResIds() {
        return mResIds;
    }
}
