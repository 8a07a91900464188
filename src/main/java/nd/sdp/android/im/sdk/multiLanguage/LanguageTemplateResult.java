/*
 * Holds the JSON items list of string maps and turns it into LanguageTemplate objects for one
 * language. Jackson fills the list through setItems and ignores unknown properties.
 * parseLanguageTemplate then merges the maps and makes each key a template id and its value the
 * template text.
 */
package nd.sdp.android.im.sdk.multiLanguage;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LanguageTemplateResult {

    @JsonProperty("items")
    private List<Map<String,String>> mItems;

    @JsonProperty("items")
    public void setItems(List<Map<String,String>> items) {
        this.mItems = items;
    }

    public List<Map<String,String>> getItems() {
        return mItems;
    }

    public List<LanguageTemplate> parseLanguageTemplate(String language){
        Map<String, String> tempMap = new HashMap<>();
        // A null item list gives an empty result; a key repeated across items keeps the value from the later
        // item.
        if (mItems != null) {
            for (Map<String, String> item : mItems) {
                tempMap.putAll(item);
            }
        }
        // The order follows HashMap iteration, not input order; an empty key or value makes the
        // constructor throw IllegalArgumentException.
        List<LanguageTemplate> languageTemplates = new ArrayList<>();
        Iterator<Map.Entry<String, String>> it = tempMap.entrySet().iterator();
        while (it.hasNext()){
            Map.Entry<String, String> entry = it.next();
            LanguageTemplate languageTemplate = new LanguageTemplate(entry.getKey(), entry.getValue(), language);
            languageTemplates.add(languageTemplate);
        }
        return languageTemplates;
    }

}
