/*
 * Holds the server's resource response, whose "items" is a list of id-to-text maps, with unknown
 * fields ignored. parsStringList flattens the items into one map and builds a LanguageResourceInfo
 * row per id for the given language; LanguageManager caches the rows and emits the map.
 */
package nd.sdp.android.im.sdk.multiLanguage;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LanguageResourceResult {
    @JsonProperty("items")
    private List<Map<String, String>> mItems;
	private Map<String, String> mInfoMaps;
    private List<LanguageResourceInfo> mInfoList;

    /**
     * Replaces both outputs on every call, so afterwards the getters return empty collections
     * rather than null even when there are no items; before any call both are null. A later map
     * overrides an earlier one for the same id: items {a:1} and {a:2} give a mapped to 2, with one
     * row.
     */
    public void parsStringList(String language){
    	mInfoList = new ArrayList<>();
    	mInfoMaps = new HashMap<>();
        if (mItems == null || mItems.size() <= 0) {
            return;
        }
        for (Map<String, String> resMap : mItems) {
            if (resMap != null && !resMap.isEmpty()) {
                mInfoMaps.putAll(resMap);
            }
        }

        Set<String> keys = mInfoMaps.keySet();
        for (String key : keys) {
            LanguageResourceInfo languageResourceInfo = new LanguageResourceInfo(language, key, mInfoMaps.get(key));
            mInfoList.add(languageResourceInfo);
        }
    }

    public List<LanguageResourceInfo> getInfoList() {
        return mInfoList;
    }
    public Map<String, String> getInfoMaps() {
        return mInfoMaps;
    }

    @JsonProperty("items")
    public void setItems(List<Map<String, String>> items) {
        mItems = items;
    }
    public List<Map<String, String>> getItems() {
        return mItems;
    }


}
