/*
 * Builds the emotion mall REST calls. Each method joins the base URL from EmotionMallConfig with a
 * path from EmotionMallRequestConst and fills in placeholders and query parameters. It then
 * attaches the token header through EmotionMallClientResourceTool and lets ClientResource map the
 * JSON reply onto a result class, which is returned directly. Package list, package info and
 * package emotions go through the lazily created singleton, while favorite listing, adding and
 * deleting are static. getDownloadImageUrl only builds an address and sends nothing.
 */
package com.nd.module_emotionmall.sdk;

import android.text.TextUtils;

import com.nd.module_emotionmall.sdk.bean.Package;
import com.nd.module_emotionmall.sdk.model.ResultGetPackageEmotion;
import com.nd.module_emotionmall.sdk.model.ResultGetPackages;
import com.nd.module_emotionmall.sdk.model.ResultPostEmotion;
import com.nd.module_emotionmall.sdk.util.EmotionMallClientResourceTool;
import com.nd.module_emotionmall.ui.enunn.PackageFileType;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import static com.nd.module_emotionmall.sdk.EmotionMallRequestConst.GET_DOWNLOAD_PACKAGES_FILE;
import static com.nd.module_emotionmall.sdk.EmotionMallRequestConst.GET_FAV_EMOTION_LIST;
import static com.nd.module_emotionmall.sdk.EmotionMallRequestConst.GET_PACKAGES;
import static com.nd.module_emotionmall.sdk.EmotionMallRequestConst.GET_PACKAGES_EMOTIONS;
import static com.nd.module_emotionmall.sdk.EmotionMallRequestConst.GET_PACKAGES_INFO;
import static com.nd.module_emotionmall.sdk.EmotionMallRequestConst.POST_FAV_EMOTION_ADD;
import static com.nd.module_emotionmall.sdk.EmotionMallRequestConst.POST_FAV_EMOTION_DELETE;

public class EmotionMallHttpCom {
    private static EmotionMallHttpCom INSTANCE;

    /**
     * Synchronized so that concurrent first calls share one instance.
     */
    public synchronized static EmotionMallHttpCom getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new EmotionMallHttpCom();
        }
        return INSTANCE;
    }

    public ResultGetPackages getEmotionPackagesList(int page) throws ResourceException {
        StringBuffer urlSb = new StringBuffer(EmotionMallConfig.INSTANCE.getBaseUrl() + GET_PACKAGES);

        // Pages hold 20 items and are zero-based, so page 2 gives offset 40 and limit 20.
        // GET_PACKAGES already carries ?platform=ANDROID, hence the & separators.
        int offset = page * 20;
        int limit = 20;

        urlSb.append("&$offset=").append(offset);
        urlSb.append("&$limit=").append(limit);

        ClientResource cr = new ClientResource(urlSb.toString());

        // 加上token
        EmotionMallClientResourceTool.addContactHeader(cr);

        ResultGetPackages resultGetAlbumList = cr.get(ResultGetPackages.class);
        return resultGetAlbumList;
    }

    public Package getEmotionPackageInfo(String pkg_id) throws ResourceException {
        // The _pkgId_ placeholder is replaced with the given id, which must not be null.
        StringBuffer urlSb = new StringBuffer(EmotionMallConfig.INSTANCE.getBaseUrl() + GET_PACKAGES_INFO.replaceAll("_pkgId_", pkg_id));

        ClientResource cr = new ClientResource(urlSb.toString());

        // 加上token
        EmotionMallClientResourceTool.addContactHeader(cr);

        Package mPackage = cr.get(Package.class);
        return mPackage;
    }

    public ResultGetPackageEmotion getEmotionPackageEmotions(String pkg_id) throws ResourceException {
        StringBuffer urlSb = new StringBuffer(EmotionMallConfig.INSTANCE.getBaseUrl() + GET_PACKAGES_EMOTIONS.replaceAll("_pkgId_", pkg_id));

        ClientResource cr = new ClientResource(urlSb.toString());

        // 加上token
        EmotionMallClientResourceTool.addContactHeader(cr);

        ResultGetPackageEmotion mPackage = cr.get(ResultGetPackageEmotion.class);
        return mPackage;
    }



    //////////////////////////////Download Images ///////////////////////
    public String getDownloadImageUrl(Package pkg, PackageFileType fileType){

        // Stays empty when the package or its id is missing, so callers get "" instead of a
        // half-built address, and fileType is read only when an id exists. For example, id p1
        // gives base + /packages/p1/files/<value>?platform=ANDROID, with no token attached.
        String url = "";
        if(pkg != null && pkg.getPkgId() != null){
            url = EmotionMallConfig.INSTANCE.getBaseUrl() + GET_DOWNLOAD_PACKAGES_FILE
                    .replaceAll("_pkgId_", pkg.getPkgId())
                    .replaceAll("_file_", fileType.getValue());
        }

        return url;
    }


    /////////////////收藏表情相关//////////////////
    public static ResultGetPackageEmotion getEmotionFavList(int offset) throws ResourceException {
        StringBuffer urlSb = new StringBuffer(EmotionMallConfig.INSTANCE.getBaseUrl() + GET_FAV_EMOTION_LIST);
        // The favorites path has no query string, so parameters start with ?, and each page asks
        // for 100 items.
        urlSb.append("?$offset=").append(offset);
        urlSb.append("&$limit=").append(100);
        ClientResource cr = new ClientResource(urlSb.toString());
        // 加上token
        EmotionMallClientResourceTool.addContactHeader(cr);
        ResultGetPackageEmotion resultGetFavList = cr.get(ResultGetPackageEmotion.class);
        return resultGetFavList;
    }

    /**
     * Collects every favorite item across all pages, starting at offset 0.
     */
    public static List<String> getEmotionFavListRecursion() throws ResourceException {
        return getEmotionFavListRecursion(null, 0);
    }

    private static List<String> getEmotionFavListRecursion(List<String> results, int offset) throws ResourceException {
        if (results == null) results = new ArrayList<>();
        ResultGetPackageEmotion emotions = getEmotionFavList(offset);
        List<String> items = emotions.getItems();
        if (items != null && !items.isEmpty()) {
            results.addAll(items);
            // A page of 100 or more may not be the last, so the next request starts after the
            // items just read, and a shorter or empty page stops. For example, pages of 100 then
            // 30 give two requests at offsets 0 and 100 and 130 items in all. Each further full
            // page adds one level of recursion, and every level fills the same list.
            if (items.size() >= 100) {
                getEmotionFavListRecursion(results, offset + items.size());
            }
        }
        return results;
    }

    public static ResultPostEmotion postEmotionCodeFav(String emotCode, String md5) throws ResourceException, JSONException {
        StringBuffer urlSb = new StringBuffer(EmotionMallConfig.INSTANCE.getBaseUrl() + POST_FAV_EMOTION_ADD);
        ClientResource cr = new ClientResource(urlSb.toString());
        EmotionMallClientResourceTool.addContactHeader(cr);
        JSONObject json = new JSONObject();
        // A non-empty code wins over md5; with neither, null is returned and no request is sent.
        if (!TextUtils.isEmpty(emotCode)) {
            json.put("code", emotCode);
        } else if (!TextUtils.isEmpty(md5)) {
            json.put("dentry_md5", md5);
        } else {
            return null;
        }
        cr.addField(json.toString());
        return cr.post(ResultPostEmotion.class);
    }

    public static void deleteEmotionFav(List<String> emotCodes) throws ResourceException {
        StringBuffer urlSb = new StringBuffer(EmotionMallConfig.INSTANCE.getBaseUrl() + POST_FAV_EMOTION_DELETE);
        ClientResource cr = new ClientResource(urlSb.toString());
        EmotionMallClientResourceTool.addContactHeader(cr);
        Map<String, Object> params = new HashMap<>();
        // The body carries the list under "codes", and the cast selects the addField overload that
        // takes an Object.
        params.put("codes", emotCodes);
        cr.addField((Object) params);
        cr.post();
    }
}
