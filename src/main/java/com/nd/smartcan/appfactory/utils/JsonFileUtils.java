/*
 * Static helpers that read JSON text from the app's assets and turn it into maps keyed by
 * component id. getAssetsJsonFile opens an asset, getInputStreamString reads and closes it as
 * UTF-8 text, and getJosnFromFile chains the two, giving an empty string on failure. parseService
 * and parserNewAnnounce parse that text into maps keyed by component id, using parseProMap (backed
 * by Json2Std) for property strings. extractString pulls the text between ${ and } out of a
 * string. Problems are logged and reported as null or empty results; only getAssetsJsonFile lets
 * an IOException through.
 */
package com.nd.smartcan.appfactory.utils;

import android.content.Context;
import android.text.TextUtils;

import com.nd.smartcan.appfactory.Config.dao.AnnounceJsonBean;
import com.nd.smartcan.commons.util.language.Json2Std;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.LogHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonFileUtils {

    private static final String TAG = "JsonFileUtils";

    /**
     * No instances; every member is static.
     */
    private JsonFileUtils() {

    }

    /**
     * Returns null for a null context or an empty file name, and getInputStreamString turns that
     * null into an empty string.
     */
    public static InputStream getAssetsJsonFile(Context context, String fileName) throws IOException {
        if (null == context || TextUtils.isEmpty(fileName)) {
            return null;
        }
        return context.getAssets().open(fileName);
    }

    /**
     * Copies the stream in 1024-byte chunks into memory and returns an empty string for a null
     * stream or a read error. The finally block closes the input stream on both paths.
     */
    public static String getInputStreamString(InputStream inputStream) {
        String res = "";
        if(inputStream != null){
            try {
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int len;
                while ((len = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, len);
                }
                byte[] data = outputStream.toByteArray();
                outputStream.close();
                // Decoding only after the whole stream is collected keeps multi-byte UTF-8
                // characters from being split across buffer boundaries.
                res = new String(data, "utf-8");
            } catch (IOException e) {
                LogHandler.w(TAG, "读取 getInputStreamString  失败，请检查文件是否存在" + e.getMessage());
            }finally{
                if(inputStream != null){
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        Logger.w(TAG, ""+e.getMessage());
                    }
                }
            }
        }
        return res;
    }

    /**
     * 得到文件里面的内容
     *
     * @param context
     * @param fileName
     * @return
     */
    public static String getJosnFromFile(Context context, String fileName) {

        // Stays empty when the asset cannot be opened, so callers test for empty text rather than
        // null.
        String res = "";
        try {
            InputStream istr = getAssetsJsonFile(context, fileName);
            res = getInputStreamString(istr);
        } catch (IOException e) {
            LogHandler.w(TAG, "读取 fileName=" + fileName + " 失败，请检查文件是否存在" + e.getMessage());
        }
        return res;
    }

    /**
     * 解析 service.json
     *
     * @param context
     * @param serviceFilePath assets 目录下的文件路径
     * @return
     */
    @SuppressWarnings("unchecked")
    public static Map<String, Map<String, Object>> parseService(Context context, String serviceFilePath) {

        Map<String, Map<String, Object>> map = null;
        // Null context or blank path returns null before any file access.
        if (context == null || serviceFilePath == null || serviceFilePath.trim().length() == 0) {
            Logger.w(TAG, "parseService 发现参数是空");
            return null;
        }

        String source = JsonFileUtils.getJosnFromFile(context, serviceFilePath);

        // Covers a missing asset too, since a failed read yields an empty string.
        if (source == null || source.trim().length() == 0) {
            Logger.w(TAG, "parseService 解析 " + serviceFilePath + " 文件发现内容是空");
            return null;
        }
        try {
            JSONArray buildArr = new JSONArray(source);
            int length = buildArr.length();

            // The map is created only once the text parses as an array, so text that is not an
            // array returns null rather than an empty map.
            map = new HashMap<String, Map<String, Object>>();
            for (int i = 0; i < length; i++) {
                JSONObject temp = buildArr.getJSONObject(i);
                JSONObject tempCom = temp.optJSONObject("component");
                String tempPros = temp.optString("properties");
                // Elements without a "component" object are skipped.
                if (tempCom == null || tempPros == null) {
                    continue;
                }
                String nameSpacce = tempCom.optString("namespace");
                String name = tempCom.optString("name");
                String componentId = ProtocolUtils.getComId(nameSpacce, name);
                Map<String, Object> elementMap = parseProMap(tempPros, "service.json 解析 id " + componentId);
                // Components whose properties are empty or fail to parse are left out of the map
                // instead of being stored as null.
                if (elementMap != null) {
                    // A repeated component id keeps the later element's properties.
                    map.put(componentId, elementMap);
                }
            }
        } catch (JSONException e) {
            LogHandler.w(TAG, "解析文件" + serviceFilePath + " 出现异常，请检查" + e.getMessage());
            // Any failure inside the loop discards the entries already collected, so callers get
            // all or nothing.
            map = null;
        }
        return map;


    }

    /**
     * 把 properties 字符串解析成 Map
     *
     * @param mPropertyStr
     * @param tag
     * @return
     */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> parseProMap(String mPropertyStr, String tag) {
        // Returns null for an empty string or for any exception raised while Json2Std converts the
        // text. The tag only prefixes the warning lines.
        Map<String, Object> dataMap = null;
        try {
            if (TextUtils.isEmpty(mPropertyStr)) {
                Logger.w(TAG, tag + "解析发现是空");
                return null;
            }
            Json2Std js2td = new Json2Std(mPropertyStr);
            dataMap = js2td.getResultMap();
        } catch (Exception e) {
            Logger.w(TAG, tag + "解析发现是空 属性是" + mPropertyStr);
        }
        return dataMap;
    }

    @SuppressWarnings("unchecked")
    public static Map<String, AnnounceJsonBean> parserNewAnnounce(Context context, String announceFilePath, String key) {
        Map<String, AnnounceJsonBean> map = null;
        if (context == null || announceFilePath == null || announceFilePath.trim().length() == 0 || key == null || key.trim().length() == 0) {
            Logger.w(TAG, "parserNewAnnounce 发现参数是空");
            return null;
        }
        String source = JsonFileUtils.getJosnFromFile(context, announceFilePath);

        if (source == null || source.trim().length() == 0) {
            Logger.w(TAG, "parserNewAnnounce 解析 " + announceFilePath + " 文件发现内容是空");
            return null;
        }
        try {
            JSONObject twoSource = new JSONObject(source);
            JSONArray wantArray = twoSource.optJSONArray(key);
            if (wantArray == null || wantArray.length() == 0) {
                return null;
            }

            int anounceLength = wantArray.length();
            map = new HashMap<String, AnnounceJsonBean>();
            for (int i = 0; i < anounceLength; i++) {
                JSONObject temp = wantArray.getJSONObject(i);
                JSONObject tempCom = temp.optJSONObject("component");
                if (tempCom == null) {
                    continue;
                }

                String nameSpacce = tempCom.optString("namespace");
                String name = tempCom.optString("name");
                // Only host is trimmed; version is stored as read.
                String host = temp.optString("host");
                String version = temp.optString("version");
                if (host != null) {
                    host = host.trim();
                }

                // A repeated component id keeps the later entry.
                map.put(ProtocolUtils.getComId(nameSpacce, name), new AnnounceJsonBean(key, nameSpacce, name, host, version));
            }
        } catch (JSONException e) {
            LogHandler.w(TAG, "解析文件 announce " + announceFilePath + "---" + key + " 出现异常，请检查" + e.getMessage());
            map = null;
        }
        return map;
    }

    /**
     * 把形如${}里面的内容给抽取出来
     *
     * @param newURI
     * @return
     */
    public static String extractString(String newURI) {
        // Null or blank input is returned unchanged.
        if (newURI == null || newURI.trim().length() == 0)
            return newURI;
        // The lookbehind and lookahead exclude the braces themselves, and the greedy .* runs to
        // the last } on the line. For "${a}x${b}" the match is "a}x${b", and for "${host}" it is
        // "host". Input with no match is returned as given.
        Pattern p = Pattern.compile("(?<=\\$\\{)(.*)(?=\\})");   //正则表达式取花括号中的内容
        Matcher m = p.matcher(newURI);
        while (m.find()) {
            newURI = m.group(0);  //取得第一个匹配
            // Only the first match is used.
            break;
        }
        return newURI;
    }
}
