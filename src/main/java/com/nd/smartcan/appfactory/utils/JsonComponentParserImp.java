/*
 * Builds the list of ComponentEntry objects from two JSON array files read from assets. The
 * announce file maps each component id, formed from namespace and name by ProtocolUtils.getComId,
 * to its "android" class name. The build file supplies each component's properties and event
 * handlers. init stores the context and both file names, then parses the announce file before the
 * build file, because the build pass looks up class names in the map the announce pass returns.
 * Entries pile up in componentEntries, so a second init appends to the list that is already there.
 */
package com.nd.smartcan.appfactory.utils;

import android.content.Context;

import com.nd.smartcan.appfactory.component.ComponentEntry;
import com.nd.smartcan.appfactory.component.HandlerEventInfo;
import com.nd.smartcan.core.restful.LogHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 不依赖其他类库的Json解析
 *
 */
public class JsonComponentParserImp implements IComponentParser {

    private static final int DEFAULT_SIZE = 20;
    private List<ComponentEntry> componentEntries = new ArrayList<ComponentEntry>(DEFAULT_SIZE );

    private Context context;
    private String buildFileName;
    private String anounceFileName;

    private static final String TAG="JsonComponentParserImp";

    @Override
    public List<ComponentEntry> getComponentEntries() {
        // Returns the list this parser keeps adding to, so a caller sees entries added by later
        // init calls.
        return componentEntries;
    }

    @Override
    public void init(Context context, String buildName, String anounceFileName ) {
        this.context = context;
        this.buildFileName = buildName;
        this.anounceFileName = anounceFileName;

        // 1.获得注册映射表
        LogHandler.i(TAG,"解析当前配置文件路径是 "+buildName+" "+anounceFileName);
        // This must run before parserBuidJson, which looks up each component's class name in this
        // map by component id.
        Map<String, String> idAndClassNameMap = parserAnounceJson();
        // 2. 解析build.json 相关内容
        parserBuidJson(idAndClassNameMap);
    }

    /**
     * Reads the build file as a JSON array and turns each element that has a "component" object
     * into one ComponentEntry; other elements are skipped. An empty source, which is what a failed
     * read gives, is not a valid array, so it ends in the JSONException branch. A JSONException
     * stops the loop, but entries added before it stay in the list.
     */
    public void parserBuidJson(Map<String, String > idAndClassNameMap ) {
        try {
            String source = JsonFileUtils.getJosnFromFile(context, buildFileName);
            JSONArray buildArr = new JSONArray(source);
            int length = buildArr.length();
            for (int i = 0; i < length; i++) {
                JSONObject comClass = buildArr.getJSONObject(i);
                JSONObject tempCom = comClass.optJSONObject("component");
                // optString gives an empty string when "properties" is missing, and parseProMap
                // then returns null for that component.
                String tempPros = comClass.optString("properties");
                JSONObject tempEvent = comClass.optJSONObject("event");
                if(tempCom != null){
                    String nameSpacce=tempCom.optString("namespace");
                    String name=tempCom.optString("name");
                    // 把properties给解析出来
                    Map<String, Object> mapPro = parseProMap(tempPros, nameSpacce, name);
                    // 解析event
                    List<HandlerEventInfo> mHandlerEventInfo= parseEvent(tempEvent);

                    // 最终的组件信息现在已经收集完成
                    ComponentEntry entry=new ComponentEntry(nameSpacce,name,idAndClassNameMap.get(ProtocolUtils.getComId(nameSpacce, name)),mHandlerEventInfo,mapPro);
                    // The class name passed to the entry is null when the announce map has no
                    // entry for this id.
                    componentEntries.add(entry);
                }
            }
        } catch (JSONException e) {
            LogHandler.w(TAG, "解析文件"+buildFileName+" 出现异常，请检查"+e.getMessage());
        }
    }

    /**
     * Returns null when the event object is missing or has no keys. Otherwise each key is an event
     * name whose value is an array, and only the first object of that array becomes a
     * HandlerEventInfo. Keys with no usable object are skipped, so the result can be an empty
     * list.
     */
    public List<HandlerEventInfo> parseEvent(JSONObject tempEvent) {
        List<HandlerEventInfo> mHandlerEventInfo = null;
        if (tempEvent != null && tempEvent.length()>0) {
            mHandlerEventInfo = new ArrayList<HandlerEventInfo>();
            Iterator<String> it = tempEvent.keys();
            while (it.hasNext()) {
                String eventName = it.next();
                JSONArray eventJsonArray = tempEvent.optJSONArray(eventName);
                if(eventJsonArray!=null && eventJsonArray.length()!=0){
                    JSONObject eventJsonObject = eventJsonArray.optJSONObject(0);
                    if(eventJsonObject!=null && eventJsonObject.length()>0){

                        HandlerEventInfo element = new HandlerEventInfo();
                        element.setmWantReristerEventName(eventName);
                        // Registration is synchronous when the handler's "sync" value is the
                        // string 1; a missing key gives an empty string and so false.
                        element.setIsSyncRegister(eventJsonObject.optString("sync")==null||"1".equals(eventJsonObject.optString("sync")));

                        element.setHandlerEventDealWithMethod(eventJsonObject.optString("handler"));
                        JSONObject hc=eventJsonObject.optJSONObject("component");
                        if( hc != null){
                            // The target id is built the same way as the component ids, so it can
                            // match an announce entry; without a "component" object it stays at
                            // HandlerEventInfo's default.
                            element.setWantReristerId(ProtocolUtils.getComId(hc.optString("namespace"), hc.optString("name")));
                        }
                        mHandlerEventInfo.add(element);
                    }
                }
            }
        }
        return mHandlerEventInfo;
    }



    /**
     * The tag only labels warning lines, naming the build file and the component id whose
     * properties failed to parse.
     */
    private Map<String, Object> parseProMap(String mPropertyStr, String nameSpacce, String mName) {
        String tag = "文件[build.json] id 是 " + ProtocolUtils.getComId(nameSpacce, mName);

        return JsonFileUtils.parseProMap(mPropertyStr, tag);
    }


    /**
     * Returns an id-to-class-name map; a repeated id keeps the later element's class name, and a
     * missing "android" key stores an empty string. On a JSONException the map built so far is
     * still returned.
     */
    public Map<String, String > parserAnounceJson() {
        Map<String, String > idAndClassNameMap=new HashMap<String, String>();
        try {
            String source = JsonFileUtils.getJosnFromFile(context, anounceFileName);
            JSONArray anounceArr=new JSONArray(source);
            int anounceLength = anounceArr.length();
            for (int i = 0; i < anounceLength; i++) {
                JSONObject comClass = anounceArr.getJSONObject(i);
                JSONObject tempCom = comClass.optJSONObject("component");
                if(tempCom!=null){
                    String nameSpacce=tempCom.optString("namespace");
                    String name=tempCom.optString("name");
                    idAndClassNameMap.put(ProtocolUtils.getComId(nameSpacce, name), comClass.optString("android"));
                }
            }
        } catch (JSONException e) {
            LogHandler.w(TAG, "解析文件"+anounceFileName+" 出现异常，请检查"+e.getMessage());
        }
        return idAndClassNameMap;
    }
}
