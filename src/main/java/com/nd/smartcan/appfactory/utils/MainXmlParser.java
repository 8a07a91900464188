/*
 * Parses a component XML file with a pull parser into ComponentEntry objects and a map of global
 * config params. init reads the named asset through AssetXmlParserUtils and ignores its announce
 * file argument. parse(Context, int) reads a compiled res/xml resource instead, which getXmlFileId
 * can locate. parse feeds every start and end tag to handleStartTag and handleEndTag, which share
 * the instance fields as the state of the component now open. Start tags fill those fields, and
 * the component end tag turns them into an entry and resets them. Both the entry list and the
 * config map keep growing across calls.
 */
package com.nd.smartcan.appfactory.utils;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.text.TextUtils;

import com.nd.smartcan.appfactory.component.ComponentEntry;
import com.nd.smartcan.appfactory.component.HandlerEventInfo;
import com.nd.smartcan.commons.util.helper.AssetXmlParserUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.LogHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parses the component.xml file.
 *
 */
@Deprecated
public final class MainXmlParser implements IComponentParser {


    private static final String TAG = "MainXmlParser";

    private static final int DEFAULT_SIZE = 20;
    private List<ComponentEntry> componentEntries = new ArrayList<ComponentEntry>(
            DEFAULT_SIZE);
    /**
     * Filled from param elements inside config: the key attribute maps to the element text, and a
     * repeated key keeps the last value.
     */
    private HashMap<String, String> mglobalConfig = new HashMap<String, String>();

    public HashMap<String, String> getGlobalConfig() {
        return mglobalConfig;
    }

    @Override
    public List<ComponentEntry> getComponentEntries() {
        return componentEntries;
    }

    @Override
    public void init(Context ctx, String buildName, String anounceFileName) {
        parseAssetsXml(ctx, buildName);
    }


    /**
     * Looks the resource up first under the package of the context's class, then under the app
     * package name. It returns -1 instead of 0 when both fail, so callers must check for -1.
     */
    public int getXmlFileId(Context ctx, String xmlFileName) {

        int id = ctx.getResources().getIdentifier(xmlFileName, "xml", ctx.getClass().getPackage().getName());
        if (id == 0) {
            id = ctx.getResources().getIdentifier(xmlFileName, "xml", ctx.getPackageName());
            if (id == 0) {
                Logger.e(TAG, "res/xml/" + xmlFileName + ".xml is missing!");
                return -1;
            }
        }
        return id;
    }

    public void parseAssetsXml(Context ctx, String parseFileName) {
        XmlPullParser xrp = AssetXmlParserUtils.getAssetsXml(ctx, parseFileName);
        parse(xrp);
    }

    /**
     * The resource parser is closed even if parsing throws.
     */
    public void parse(Context ctx, int id) {
        XmlResourceParser xrp = ctx.getResources().getXml(id);
        try {
            parse(xrp);
        } finally {
            xrp.close();
        }
    }

    /**
     * Parses the XML file.
     *
     * @param xml
     */
    public void parse(XmlPullParser xml) {
        // Starting at -1 means the first pass only advances the parser. An exception is logged and
        // parsing stops.
        int eventType = -1;

        while (eventType != XmlPullParser.END_DOCUMENT) {
            if (eventType == XmlPullParser.START_TAG) {
                handleStartTag(xml);
            } else if (eventType == XmlPullParser.END_TAG) {
                handleEndTag(xml);
            }
            try {
                eventType = xml.next();
            } catch (XmlPullParserException e) {
                LogHandler.e(TAG, "读取xml 失败 xml.next() " + e.getMessage());
                break;
            } catch (IOException e) {
                LogHandler.e(TAG, "读取xml IO失败  " + e.getMessage());
                break;
            }
        }
    }

    /**
     * Shared between handleStartTag and handleEndTag. The component fields describe only the
     * component now open and go back to empty or null at its end tag, so one component's values do
     * not leak into the next.
     */
    boolean insideFeature = false;
    boolean insideAndroid = false;
    boolean insideIOS = false;
    String namespace = "";
    String name = "";
    String href = "";
    String paramName = "";
    String paramValue = "";
    String pluginClass = "";
    List<HandlerEventInfo> mHandlerEventInfo;
    /**
     * Collects the property elements of the current component; it stays null when there are none,
     * and the entry then gets a null property string.
     */
    JSONObject mJSONObject = null;

    boolean insideConfig = false;
    boolean insideEvent = false;

    String mEventName = null;
    String async = null;

    /**
     * Handles the start tag of an XML element.
     *
     * @param xml
     */
    public void handleStartTag(XmlPullParser xml) {
        // config, event and component are recognised anywhere; property, android, ios and handler
        // only count inside a component, and class only inside android and not inside ios. The
        // order of the checks matters because the first match wins.
        String strNode = xml.getName();
        if (strNode.equals("config")) {
            insideConfig = true;
        } else if (strNode.equals("event")) {
            insideEvent = true;
            // Kept until the event end tag so every handler inside the event gets this name and
            // async flag.
            mEventName = xml.getAttributeValue(null, "name");
            async = xml.getAttributeValue(null, "async");
        } else if (strNode.equals("component")) {
            insideFeature = true;
            namespace = xml.getAttributeValue(null, "namespace");
            name = xml.getAttributeValue(null, "name");
            href = xml.getAttributeValue(null, "href");
        } else if (insideFeature && strNode.equals("property")) {
            if (mJSONObject == null) {
                mJSONObject = new JSONObject();
            }
            paramName = xml.getAttributeValue(null, "name");
            paramValue = xml.getAttributeValue(null, "value");
            try {
                // A repeated property name keeps the last value. org.json's put throws for a null
                // name, which is logged, and the property is dropped.
                mJSONObject.put(paramName, paramValue);
            } catch (JSONException e) {
                Logger.e(TAG, "设置组件属性错误 组件是 " + name + " 属性是 " + paramName + " 值是 " + paramValue);
            }
        } else if (insideFeature && strNode.equals("android")) {
            insideAndroid = true;
        } else if (insideFeature && strNode.equals("ios")) {
            insideIOS = true;
        } else if (insideFeature && insideAndroid && strNode.equals("class") && !insideIOS) {
            try {
                // Reads the element's text; on failure pluginClass keeps its earlier value, which
                // is empty after a reset, so the component is later reported as having no class.
                pluginClass = xml.nextText();
            } catch (XmlPullParserException e) {
                LogHandler.e(TAG, "读取xml 失败 xml.next() pluginClass " + e.getMessage());
            } catch (IOException e) {
                LogHandler.e(TAG, "解析节点 android 获取内容失败" + e.getMessage());
            }
        } else if (insideConfig && strNode.equals("param")) {
            // A param whose text cannot be read is still stored, with an empty value.
            String value = "";
            String key = xml.getAttributeValue(null, "key");
            try {
                value = xml.nextText();
            } catch (XmlPullParserException e) {
                LogHandler.e(TAG, "读取xml 失败 xml.next() param " + e.getMessage());
            } catch (IOException e) {
                LogHandler.e(TAG, "解析节点 param 获取内容失败" + e.getMessage());
            }
            mglobalConfig.put(key, value);

        } else if (insideFeature && insideEvent && strNode.equals("handler")) {
            if(mHandlerEventInfo == null){
                mHandlerEventInfo = new ArrayList<HandlerEventInfo>();
            }
            HandlerEventInfo element = new HandlerEventInfo();
            element.setmWantReristerEventName(mEventName);
            // The inverse of the JSON build format: async equal to "1" gives a non-synchronous
            // registration, and any other value, including a missing attribute, gives a
            // synchronous one.
            element.setIsSyncRegister( !("1".equals(async)) );
            String wantId = xml.getAttributeValue(null, "component");
            String methodName = xml.getAttributeValue(null, "name");
            element.setHandlerEventDealWithMethod(methodName);
            // The component attribute is stored as the target id as written, not rebuilt from
            // namespace and name.
            element.setWantReristerId(wantId);
            mHandlerEventInfo.add(element);
        }
    }


    /**
     * Handles the end tag of an XML element.
     *
     * @param xml
     */
    public void handleEndTag(XmlPullParser xml) {
        // At a component end tag, an entry is added only when a class name was read; otherwise the
        // component is logged and dropped. In both cases all per-component state is reset.
        String strNode = xml.getName();
        if (strNode.equals("component")) {
            // 有可能在配置文件里面并没有提供组件对应的类名,这个时候只记录错误日志
            if (TextUtils.isEmpty(pluginClass)) {
                LogHandler.e(TAG, "发现组件类名是空，将来在注册的时候不能成功注册,请检查格式是否正确，namespace=" + namespace + " name=" + name);
            } else {
                String proStr = null;
                if (mJSONObject != null) {
                    proStr = mJSONObject.toString();
                }
                // Namespace, name and class are trimmed; href and the property string are passed
                // as read.
                componentEntries.add(new ComponentEntry(eliminateSpaces(namespace), eliminateSpaces(name), eliminateSpaces(pluginClass), href, proStr, mHandlerEventInfo, null));
            }
            namespace = "";
            name = "";
            href = "";
            paramName = "";
            paramValue = "";
            pluginClass = "";
            mJSONObject = null;
            insideFeature = false;
            insideAndroid = false;
            insideEvent = false;
            insideIOS = false;
            mEventName = null;
            async = null;
            mHandlerEventInfo = null;
        }
        if (strNode.equals("config")) {
            insideConfig = false;
        }

        if (strNode.equals("event")) {
            // Clearing the name and flag means a handler after this event closes will not reuse
            // them.
            insideEvent = false;
            mEventName = null;
            async = null;
        }

        if (strNode.equals("android")) {
            // insideIOS is cleared at the ios end tag, so class tags inside an ios block are ignored.
            insideAndroid = false;
        }

        if (strNode.equals("ios")) {
            insideIOS = false;
        }
    }

    /**
     * Trims surrounding whitespace, and a null input comes back as null.
     */
    private String eliminateSpaces(String source) {
        return source != null ? source.trim() : source;
    }
}
