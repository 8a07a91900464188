/*
 * Saves links as favorites, looks up favorite state and deletes favorites by sending synchronous
 * events through AppFactory to a collection component. Each item is keyed on the component side by
 * a source ID made from namespace and uuid. Batch lookups map the returned source IDs back to the
 * caller's uuids. Before saving, optional icons are copied from assets or raw resources into a
 * "collect" cache directory, and their paths go into the request. Results come back as
 * FavoriteInfo, whose favorite flag is derived from a positive fav ID.
 */
package utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 收藏Utils
 */

public class CollectUtils {
    /**
     * Checked by isCollectionComponentAvailable; a non-null component under this ID counts as
     * available.
     */
    private static final String COLLECTION_COMPONENT_ID = "com.nd.social.collection";

    /**
     * Used both as a key read from event results and as the parameter key sent by deleteFavorite.
     */
    private static final String FAV_ID_KEY = "fav_id";
    private static final String RESULT_KEY = "result";

    /**
     *
     * @param namespace             应用标识
     * @param uuid                  关联标识
     * @param source                收藏来源(显示在详情页的标题内容)
     * @param sourceIconName        收藏来源显示的图标
     * @param linkUri               打开收藏内容的URL
     * @param linkWebUri            打开收藏内容的WebURL
     * @param title                 收藏标题
     * @param dentryid              收藏图片ID
     * @param defaultIconId default  收藏里面显示的默认图片
     * @param content               收藏内容
     */
    public static FavoriteInfo favoriteLink(String namespace,
                                            String uuid,
                                            String source,
                                            String sourceIconName,
                                            String linkUri,
                                            String linkWebUri,
                                            String title,
                                            String dentryid,
                                            int defaultIconId,
                                            String content) {
        // Stays null unless the component reports success: an empty link, no handler result, or a
        // false result all return null.
        FavoriteInfo favoriteInfo = null;

        // The link is the only required field; it is checked before any icon is copied, so an
        // empty link leaves the cache untouched.
        if (TextUtils.isEmpty(linkUri)) {
            Log.w("CollectUtils", "doFavorite(): linkUri must not be empty");
            return favoriteInfo;
        }

        MapScriptable<String, Object> param = new MapScriptable<>();
        param.put("content_type", "LINK");
        param.put("link", linkUri);

        // If namespace is empty, buildSourceId gives "" and the request is still sent with an
        // empty source_id.
        String sourceId = buildSourceId(namespace, uuid);
        param.put("source_id", sourceId);

        if (!TextUtils.isEmpty(linkWebUri)) {
            param.put("link_web", linkWebUri);
        }

        if (!TextUtils.isEmpty(source)) {
            param.put("source", source);
        }

        // cacheAssetIcon returns "" for an empty name and null when the copy fails; isEmpty treats
        // both the same, so the icon key is simply left out.
        String sourceIconPath = cacheAssetIcon(sourceIconName);
        if (!TextUtils.isEmpty(sourceIconPath)) {
            param.put("icon", sourceIconPath);
        }

        if (!TextUtils.isEmpty(title)) {
            param.put("title", title);
        }

        // A dentry ID takes precedence; the default drawable is only copied when there is no
        // dentry ID and defaultIconId is positive, so 0 means no default icon.
        if(!TextUtils.isEmpty(dentryid)) {
            param.put("dentryid", dentryid);
        } else {
            if(defaultIconId > 0) {
                String defaultIconPath = cacheDrawableIcon(defaultIconId);
                if (!TextUtils.isEmpty(defaultIconPath)) {
                    param.put("local_path", defaultIconPath);
                }
            }
        }

        if (!TextUtils.isEmpty(content)) {
            param.put("text", content);
        }

        // The call blocks until handlers answer; only the first entry of the returned array is
        // read.
        MapScriptable[] resultArray = AppFactory.instance().triggerEventSync(AppFactory.instance().getApplicationContext(), "collection_save_event_sync", param);

        if (resultArray != null && resultArray.length > 0) {
            MapScriptable result = resultArray[0];

            Boolean isSuc = (Boolean) result.get(RESULT_KEY);
            if(isSuc) {
                favoriteInfo = new FavoriteInfo();
                long favId = (long) result.get(FAV_ID_KEY);
                favoriteInfo.setFavId(favId);
                // Count is set to 1 locally because the item was just saved; the flag follows the
                // fav ID, e.g. fav_id 57 gives true, 0 gives false.
                favoriteInfo.setCount(1);
                favoriteInfo.setIsFavorite(FavoriteInfo.isFavorite(favoriteInfo));
            }else{
                if(result.get("error") != null) {
                    Log.w("CollectUtils", result.get("error").toString());
                }
            }
        }

        return favoriteInfo;
    }

    /**
     * 添加收藏(参数同favoriteLink)
     */
    public static FavoriteInfo addFavorite(String namespace,
                                           String uuid,
                                           String source,
                                           String sourceIconName,
                                           String linkUri,
                                           String linkWebUri,
                                           String title,
                                           String dentryid,
                                           int defaultIconId,
                                           String content) {
        // Same behavior and return value as favoriteLink.
        return favoriteLink(namespace, uuid, source, sourceIconName, linkUri, linkWebUri, title, dentryid, defaultIconId, content);
    }

    /**
     * 获取单个内容收藏信息
     * @param namespace     应用标识
     * @param uuid          内容标识
     */
    public static FavoriteInfo getFavoriteInfo(String namespace, String uuid) {
        // Wraps the single uuid in a list so the batch lookup can be reused; null comes back when
        // namespace is empty, nothing matches, or this uuid is absent from the result.
        List<String> uuids = new ArrayList<>();
        uuids.add(uuid);

        FavoriteInfo favoriteInfo = null;
        HashMap<String, FavoriteInfo> result = getFavoriteInfoList2(namespace, uuids);

        if(result != null && !result.isEmpty()) {
            favoriteInfo = result.get(uuid);
        }

        return favoriteInfo;
    }

    /**
     * 获取一组内容收藏信息列表
     * @param namespace         应用标识
     * @param uuids             内容标识
     */
    public static HashMap<String, FavoriteInfo> getFavoriteInfoList2(String namespace, List<String> uuids) {
        // Returns null rather than an empty map here, so callers must null-check.
        if(TextUtils.isEmpty(namespace) || uuids == null || uuids.isEmpty()) {
            return null;
        }

        MapScriptable<String, Object> param = new MapScriptable<>();

        // Reverse map from source ID to uuid lets returned items be keyed by the caller's uuid;
        // duplicate uuids give the same source ID, so the map keeps one entry while the request
        // list repeats it.
        HashMap<String, String> sourceUidMap = new HashMap<>();
        int size = uuids.size();
        ArrayList<String> sourceIds = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            String uuid = uuids.get(i);
            String sourceId = buildSourceId(namespace, uuid);
            sourceIds.add(sourceId);
            sourceUidMap.put(sourceId, uuid);
        }

        param.put("source_ids", sourceIds);

        MapScriptable[] resultArray = AppFactory.instance().triggerEventSync(AppFactory.instance().getApplicationContext(), "collection_batch_get_event", param);
        if(resultArray != null && resultArray.length > 0) {
            MapScriptable result = resultArray[0];
            // The component is expected to put a JSONArray under "items"; a missing key gives null
            // and the method returns null.
            JSONArray array = (JSONArray) result.get("items");

            if(array != null && array.length() > 0) {
                HashMap<String, FavoriteInfo> map = new HashMap<>();

                FavoriteInfo favoriteInfo;
                int len = array.length();
                for (int i = 0; i < len; i++) {
                    // optJSONObject gives null for entries that are not objects, and those are
                    // skipped.
                    JSONObject temp = array.optJSONObject(i);
                    if(temp != null) {
                        favoriteInfo = new FavoriteInfo();
                        // optLong defaults to 0 when fav_id or count is missing, so such an item
                        // is reported as not favorite with count 0.
                        favoriteInfo.setFavId(temp.optLong("fav_id"));
                        favoriteInfo.setIsFavorite(FavoriteInfo.isFavorite(favoriteInfo));
                        favoriteInfo.setCount(temp.optLong("count"));

                        // optString yields "" when source_id is missing; items whose source ID was
                        // not in the request map are dropped with a debug log.
                        String sourceId = temp.optString("source_id");
                        if(!TextUtils.isEmpty(sourceId)) {
                            String uuid = sourceUidMap.get(sourceId);
                            if(!TextUtils.isEmpty(uuid)) {
                                map.put(uuid, favoriteInfo);
                            }else{
                                Log.d("CollectUtils", "getFavoriteInfoList(): uid is empty");
                            }
                        }else{
                            Log.d("CollectUtils", "getFavoriteInfoList(): sourceId is empty");
                        }
                    }
                }
                // Can be an empty map when every item was dropped, unlike the null returned when
                // no items came back.
                return map;
            }
        }

        return null;
    }

    /**
     * 删除收藏
     * @param favId     收藏ID
     */
    public static boolean deleteFavorite(long favId) {
        // Stays false when no handler returns a result.
        boolean isSuc = false;

        MapScriptable<String, Object> param = new MapScriptable<>();
        param.put(FAV_ID_KEY, favId);

        MapScriptable[] resultArray = AppFactory.instance().triggerEventSync(AppFactory.instance().getApplicationContext(), "collection_delete_event", param);

        if (resultArray != null && resultArray.length > 0) {
            MapScriptable result = resultArray[0];
            isSuc = (boolean) result.get(RESULT_KEY);
        }

        return isSuc;
    }

    /**
     * 取消收藏
     * @param favId     收藏ID
     */
    public static boolean cancelFavorite(long favId) {
        return deleteFavorite(favId);
    }

    /**
     * 跳转到登录页面
     */
    public static void goLogin(Context context) {
        // Opens the login page by handing this component URI to AppFactory.goPage.
        String cmp = "cmp://com.nd.sdp.uc_component/login?open_guest_mode=fasle";
        AppFactory.instance().goPage(context, cmp);
    }

    /**
     * 判断收藏组件是否可用
     */
    public static boolean isCollectionComponentAvailable() {
        return AppFactory.instance().getComponent(COLLECTION_COMPONENT_ID) != null;
    }

    /**
     * 构建收藏用来区分的唯一ID
     */
    private static String buildSourceId(String namespace, String uuid) {
        // An empty namespace yields "" whatever the uuid; otherwise the two are joined with no
        // separator, e.g. "news" and "42" give "news42".
        String id = "";
        if (TextUtils.isEmpty(namespace)) {
            return id;
        }

        return new StringBuilder(namespace).append(uuid).toString();
    }

    /**
     * 缓存收藏的来源图标(图标放在assets目录)
     */
    public static String cacheAssetIcon(String defaultIconName) {
        String filePath = "";

        if (TextUtils.isEmpty(defaultIconName)) {
            return filePath;
        }

        // Cache directory comes from StorageUtils under the "collect" subdirectory of the
        // application context.
        String iconFileName = StorageUtils.getIndividualCacheDirectory(AppFactory.instance().getApplicationContext(), "collect").getAbsolutePath() + File.separator;

        // Drops everything up to the first separator, e.g. "icons/star.png" becomes "star.png";
        // the asset itself is still opened by the full name.
        int index = defaultIconName.indexOf(File.separator);
        if (index != -1) {
            iconFileName += defaultIconName.substring(index + 1);
        } else {
            iconFileName += defaultIconName;
        }

        // An existing copy is deleted first so each call writes the asset's current bytes.
        File iconFile = new File(iconFileName);
        if (iconFile.exists()) {
            iconFile.delete();
        }

        boolean isSuc = copyAssetToFile(AppFactory.instance().getApplicationContext(), defaultIconName, iconFileName);
        if (isSuc) {
            filePath = "file://" + iconFileName;
        } else {
            filePath = null;
        }

        return filePath;
    }

    /**
     * 缓存收藏默认图片
     */
    public static String cacheDrawableIcon(int defaultIconId) {
        String filePath = "";

        String entryName = AppFactory.instance().getApplicationContext().getResources().getResourceEntryName(defaultIconId);

        // The file is named after the resource entry plus ".png", e.g. entry "ic_default" gives
        // ".../collect/ic_default.png", whatever the resource's real format.
        filePath = StorageUtils.getIndividualCacheDirectory(AppFactory.instance().getApplicationContext(), "collect").getAbsolutePath() + File.separator + entryName + ".png";

        File iconFile = new File(filePath);
        if (iconFile.exists()) {
            iconFile.delete();
        }

        boolean isSuc = copyRawResourceToFile(AppFactory.instance().getApplicationContext(), defaultIconId, filePath);
        if(!isSuc) {
            filePath = null;
        }

        return filePath;
    }

    /**
     * Copies an asset into a file in 1 KB chunks; any exception is printed and turns the result
     * false, and each stream is closed in its own try so a failure closing one still closes the
     * other.
     */
    private static boolean copyAssetToFile(Context context, String oldPath, String newPath) {
        boolean isSuc = false;
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            is = context.getAssets().open(oldPath);
            File file = new File(newPath);
            fos = new FileOutputStream(file);

            byte[] buffer = new byte[1024];
            int byteCount;
            // read returns -1 at end of stream; writing only byteCount bytes handles a final
            // partial buffer.
            while ((byteCount = is.read(buffer)) != -1) {
                fos.write(buffer, 0, byteCount);
            }
            fos.flush();

            isSuc = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return isSuc;
    }

    /**
     * Same copy loop as copyAssetToFile, but reads a raw resource by ID and opens the output by
     * path directly.
     */
    private static boolean copyRawResourceToFile(Context context, int id, String newPath) {
        boolean isSuc = false;
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            is = context.getResources().openRawResource(id);
            fos = new FileOutputStream(newPath);

            byte[] buffer = new byte[1024];
            int byteCount;
            while ((byteCount = is.read(buffer)) != -1) {
                fos.write(buffer, 0, byteCount);
            }
            fos.flush();

            isSuc = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return isSuc;
    }

    /**
     * Serializable holder for one item's favorite state; the setters store values as given and do
     * not recompute the flag from favId.
     */
    public static class FavoriteInfo implements Serializable {
        /**
         * 收藏ID
         */
        private long favId;

        /**
         * 收藏数量，本地用来表示收藏状态
         */
        private long count;

        /**
         * Filled by CollectUtils from the static isFavorite check at creation; later changes to
         * favId do not update it.
         */
        private boolean isFavorite;

        public long getFavId() {
            return favId;
        }

        public void setFavId(long favId) {
            this.favId = favId;
        }

        public long getCount() {
            return count;
        }

        public void setCount(long count) {
            this.count = count;
        }

        public boolean isFavorite() {
            return isFavorite;
        }

        public void setIsFavorite(boolean isFavorite) {
            this.isFavorite = isFavorite;
        }

        /**
         * Null-safe test that treats any positive fav ID as favorited, e.g. null or favId 0 give
         * false.
         */
        public static boolean isFavorite(FavoriteInfo favoriteInfo) {
            return (favoriteInfo != null  && favoriteInfo.getFavId() > 0);
        }
    }
}
