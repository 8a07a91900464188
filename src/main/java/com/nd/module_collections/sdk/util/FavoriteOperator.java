/*
 * Turns favorite requests from other modules into Favorite objects, uploads their media through
 * TransmitDaoManager so that each one carries a dentry id and md5, and posts them with
 * CollectionsHttpCom. It also lists favorites, queries sources and users, and forwards favorites.
 * There are two add paths. The map-keyed one runs addFavorite and then
 * newInstanceFavorite(MapScriptable, ...). The JSON one runs addFavoriteUsingJson,
 * convertCollectionsEvent, getDentry, newInstanceFavorite(CollectionsEvent, ...) and a
 * create*Favorite method. The Context overloads run the blocking variants on the io scheduler and
 * show a toast on the main thread. The class keeps no state: its constructor is private and every
 * member is static.
 */
package com.nd.module_collections.sdk.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.nd.module_collections.ui.utils.ToastUtils;
import com.nd.contentService.ContentService;
import com.nd.module_collections.CollectionsComponent;
import com.nd.module_collections.R;
import com.nd.module_collections.sdk.CollectionsHttpCom;
import com.nd.module_collections.sdk.bean.AudioFavorite;
import com.nd.module_collections.sdk.bean.Capture;
import com.nd.module_collections.sdk.bean.CollectionsEvent;
import com.nd.module_collections.sdk.bean.ContentType;
import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.module_collections.sdk.bean.FileFavorite;
import com.nd.module_collections.sdk.bean.ImageFavorite;
import com.nd.module_collections.sdk.bean.LinkFavorite;
import com.nd.module_collections.sdk.bean.TextFavorite;
import com.nd.module_collections.sdk.bean.VideoFavorite;
import com.nd.module_collections.sdk.model.ResultGetFavoriteList;
import com.nd.module_collections.sdk.model.ResultGetUsersBySourceId;
import com.nd.module_collections.sdk.model.ResultPostSources;
import com.nd.module_collections.sdk.util.Transmit.TransmitDaoManager;
import com.nd.module_collections.ui.utils.ToastExceptionUtils;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.content.model.Dentry;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.exception.DaoException;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FavoriteOperator {
    /**
     * Log tag used by the Log.e calls in this class, except in convertCollectionsEvent, which logs
     * under the CollectionsComponent class name.
     */
    private static final String TAG = FavoriteOperator.class.getName();

    /**
     * 收藏的键
     */
    public static final String RESULT_AUDIO = "audio";
    /**
     * These keys are read from the MapScriptable handed to addFavorite and newInstanceFavorite.
     * They are also written into the maps and JSON objects built for forwarding, so renaming one
     * changes both the input contract and the forwarded message format.
     */
    public static final String RESULT_VIDEO = "video";
    public static final String RESULT_MESSAGE_CONTENT = "content";
    public static final String RESULT_IMAGE = "image";
    public static final String RESULT_WIDTH = "width";
    public static final String RESULT_HEIGHT = "height";
    public static final String RESULT_DURATION = "dura";
    /**
     * Holds the type name such as IMAGE, TEXT or LINK. addFavorite compares it exactly, while
     * newInstanceFavorite(MapScriptable, ...) ignores case.
     */
    public static final String RESULT_TYPE = "content_type";
    public static final String RESULT_FILE = "file";
    public static final String RESULT_SMILEY = "smiley";
    public static final String RESULT_SOURCE = "source";
    public static final String RESULT_MIME = "mime";
    public static final String RESULT_SIZE = "size";
    public static final String RESULT_LINK = "link";
    public static final String RESULT_CONTENT = "text";
    public static final String RESULT_MD5 = "md5";
    public static final String RESULT_NAME = "name";
    public static final String RESULT_IMG = "img";
    public static final String RESULT_SUMMARY = "summary";
    public static final String RESULT_FROM = "from";
    public static final String RESULT_MESSAGE = "message";
    public static final String RESULT_COLLECTION_SELECTED = "selected_collection";
    /**
     * In addFavorite, the presence of this key selects an upload from a local file path. It is
     * only consulted when RESULT_MD5 is absent.
     */
    public static final String RESULT_LOCALFILE = "local_path";
    public static final String RESULT_TITLE = "title";
    public static final String RESULT_LINK_WEB = "link_web";
    /**
     * Written only by buildForwardingInfo. The dentry lookup in addFavorite reads the separate
     * lower-case key "dentryid".
     */
    public static final String RESULT_DENTRYID = "dentryId";
    public static final String RESULT_FILENAME = "filename";

    /**
     * No instances are created; callers use the static methods directly.
     */
    private FavoriteOperator(){

    }

    /**
     * 自定义方式添加收藏
     * @param context 上下文
     * @param pare 回调数据
     */
    public static void addFavorite(final Context context, final MapScriptable pare){
        // Wraps the blocking addFavorite(pare) so that uploads and HTTP calls leave the calling
        // thread. The emitted value is the posted Favorite, or null when the parameters did not
        // yield one.
        Observable<Favorite> observable = Observable.create(new Observable.OnSubscribe<Favorite>() {
            @Override
            public void call(Subscriber<? super Favorite> subscriber) {
                if(!subscriber.isUnsubscribed()) {
                    Favorite favorite = null;
                    try {
                        // ResourceException and DaoException from upload or posting are handed to
                        // the subscriber's onError, which turns them into a toast.
                        favorite = addFavorite(pare);

                    } catch (ResourceException e) {
                        e.printStackTrace();
                        subscriber.onError(e);
                    } catch (DaoException e) {
                        e.printStackTrace();
                        subscriber.onError(e);
                    }

                    subscriber.onNext(favorite);
                    subscriber.onCompleted();
                }
            }
        });

        // subscribeOn(io) puts the upload and network work on a background thread.
        // observeOn(mainThread) is needed because the toasts in onError and onNext touch the UI.
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Favorite>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // ToastExceptionUtils picks the message shown for the failure.
                ToastExceptionUtils.toastException(context, e);
            }

            @Override
            public void onNext(Favorite result) {
                handleResult(result);
            }

            /**
             * 根据返回值决定显示何种消息
             * @param result
             */
            void handleResult(Favorite result){
                // A null result means newInstanceFavorite rejected the input or an upload returned
                // no dentry. Both cases show the wrong-parameter toast rather than an error.
                if(result != null){
                    ToastUtils.display(context, R.string.collections_add_success);
                }else{
                    ToastUtils.display(context, R.string.collections_wrong_param);
                }
            }
        });
    }

    /**
     * 自定义方式添加收藏
     * @param pare 回调数据
     * @return 添加到收藏的收藏信息
     * @throws ResourceException SDK返回的异常
     */
    public static Favorite addFavorite(final MapScriptable pare) throws DaoException, ResourceException {
        // These stay null for TEXT, and for media types with none of the three source keys; they
        // are passed to newInstanceFavorite in that state.
        String dentryId = null;
        String md5 = null;
        String type = (String) pare.get(RESULT_TYPE);
        // Only these types carry a file to upload. The test is exact, so a lower-case type skips
        // this block, and newInstanceFavorite, which ignores case, then builds the favorite with
        // null dentryId and md5.
        if("AUDIO".equals(type) || "IMAGE".equals(type) || "FILE".equals(type) || "LINK".equals(type) || "VIDEO".equals(type)){
            // The mime value is used as the extension as given. For example, filename "report"
            // with mime "pdf" becomes "report.pdf", and an empty name becomes "no_name.pdf".
            if(TextUtils.isEmpty((String) pare.get(RESULT_FILENAME))){
                //如果文件名为空,即为没有名字
                pare.put(RESULT_FILENAME, "no_name." + (String)pare.get(RESULT_MIME));
            }else if(((String) pare.get(RESULT_FILENAME)).indexOf(".") < 0) {
                //如果文件名不含有".",即没有扩展名,则添加扩展名
                pare.put(RESULT_FILENAME, pare.get(RESULT_FILENAME) + "." + (String) pare.get(RESULT_MIME));
            }
            // The sources are tried in a fixed order: md5 first, then the local path, then the
            // lower-case "dentryid" key. Only the first one present is used.
            if(pare.containsKey(RESULT_MD5)){
                //参数中含有RESULT_MD5即通过md5快传
                Dentry dentry = TransmitDaoManager.quickUploadByMd5((String)pare.get(RESULT_MD5), (String)pare.get(RESULT_FILENAME));
                // The dentry id comes from the server's answer, while the md5 is kept exactly as
                // the caller supplied it.
                dentryId = String.valueOf(dentry.getDentryId());
                md5 = (String)pare.get(RESULT_MD5);
            } else if(pare.containsKey(RESULT_LOCALFILE)) {
                Dentry dentry = null;
                //参数中含有RESULT_LOCALFILE即从本地上传
                try {
                    // Tries the quick upload first. On DaoException it falls back to
                    // normalUploadSync, and any exception from that fallback propagates to the
                    // caller.
                    dentry = TransmitDaoManager.quickUpload((String)pare.get(RESULT_LOCALFILE), (String)pare.get(RESULT_FILENAME));
                } catch (DaoException e) {
                    //如果快传失败则执行普通上传
                    dentry = TransmitDaoManager.normalUploadSync((String)pare.get(RESULT_LOCALFILE), (String)pare.get(RESULT_FILENAME));
                }
                // A null dentry ends the add with null, which the async wrapper reports as a wrong
                // parameter.
                if(dentry == null)
                    return null;
                dentryId = String.valueOf(dentry.getDentryId());
                // For local uploads the md5 is read from the uploaded dentry's inode, not from the
                // parameters.
                md5 = dentry.getINode().getMd5();
            }  else if (pare.containsKey("dentryid")) {
                Dentry.DentryBuilder builder = new Dentry.DentryBuilder();
                Dentry data = builder.build();
                // Looks up the existing dentry by its UUID string; UUID.fromString throws
                // IllegalArgumentException if the string is malformed. It then reads the dentry's
                // md5 and registers that md5 again under the given filename, and the resulting
                // dentry id goes into the favorite.
                data = Dentry.get(UUID.fromString((String)pare.get("dentryid")), null);
                md5 = data.getINode().getMd5();
                data = TransmitDaoManager.quickUploadByMd5(md5, (String)pare.get(RESULT_FILENAME));
                dentryId = String.valueOf(data.getDentryId());
            }
        }
        // Returns null for an unknown type or a missing required value; in that case nothing is
        // posted.
        Favorite favorite = newInstanceFavorite(pare, dentryId, md5);
        if(favorite == null)
            return null;
        // Returns the Favorite that CollectionsHttpCom gives back after posting, not the locally
        // built one.
        return CollectionsHttpCom.getInstance().postAddFavorite(favorite);
    }

    /**
     * Json方式添加收藏
     * @param context 上下文
     * @param pare 回调数据
     */
    public static void addFavoriteUsingJson(final Context context, final MapScriptable pare){
        // Same background and main-thread wrapper as addFavorite(Context, ...), around the
        // JSON-based add. A null result again shows the wrong-parameter toast.
        Observable<Favorite> observable = Observable.create(new Observable.OnSubscribe<Favorite>() {
            @Override
            public void call(Subscriber<? super Favorite> subscriber) {
                if(!subscriber.isUnsubscribed()) {
                    Favorite favorite = null;
                    try {
                        favorite = addFavoriteUsingJson(pare);

                    } catch (ResourceException e) {
                        e.printStackTrace();
                        subscriber.onError(e);
                    } catch (DaoException e) {
                        e.printStackTrace();
                        subscriber.onError(e);
                    }

                    subscriber.onNext(favorite);
                    subscriber.onCompleted();
                }
            }
        });

        // Uploads and posting run on io, and the toast runs on the main thread, as in the
        // map-based variant.
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Favorite>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastExceptionUtils.toastException(context, e);
            }

            @Override
            public void onNext(Favorite result) {
                handleResult(result);
            }

            /**
             * 根据返回值决定显示何种消息
             * @param result
             */
            void handleResult(Favorite result){
                if(result != null){
                    ToastUtils.display(context, R.string.collections_add_success);
                }else{
                    ToastUtils.display(context, R.string.collections_wrong_param);
                }
            }
        });
    }

    /**
     * Json方式添加收藏
     * @param pare 回调数据
     * @return 添加到收藏的收藏信息
     * @throws ResourceException SDK返回的异常
     */
    public static Favorite addFavoriteUsingJson(final MapScriptable pare) throws DaoException, ResourceException {
        // Parses the JSONObject stored under the "message" key. The result is null when that key
        // is absent or fastjson cannot map it.
        CollectionsEvent collectionsEvent = convertCollectionsEvent(pare);
        if(collectionsEvent == null){
            Log.e(TAG, "addFavoriteUsingJson:collectionsEvent is null");
            return null;
        }

        String contentType = collectionsEvent.getContent_type();
        // Unsupported types are rejected before any upload is attempted.
        if (!ContentType.isSupportedType(contentType)) {
            Log.e(TAG, "Unsupported content type:"+contentType);
            return null;
        }
        CollectionsEvent.ContentBean content = collectionsEvent.getContent();
        if(content == null){
            Log.e(TAG,"The content of favorite may not be null.");
            return null;
        }
        String mime = content.getMime();
        String fileName = content.getTitle();
        // The title doubles as the upload file name in getDentry and as the favorite's title. For
        // example, "clip" with mime "mp4" becomes "clip.mp4".
        if(TextUtils.isEmpty(fileName)){
            content.setTitle("no_name."+mime);
            //如果文件名为空,即为没有名字
        }else if(fileName.indexOf(".") < 0) {
            content.setTitle(fileName+"."+mime);
            //如果文件名不含有".",即没有扩展名,则添加扩展名
        }
        // Each type branch below fills these three values from its own sub-bean. A missing
        // sub-bean leaves all three null.
        String md5 = null;
        String dentryId = null;
        String localPath = null;
        //如果是image或link
        if("IMAGE".equals(contentType) || ContentType.LINK.equals(contentType)){
            CollectionsEvent.ContentBean.ImageBean imageBean = content.getImage();
            if(imageBean != null){
                md5 = imageBean.getMd5();
                localPath = imageBean.getLocal_path();
                dentryId = imageBean.getDentryid();
            }
        }else if("AUDIO".equals(contentType)){
            CollectionsEvent.ContentBean.AudioBean audioBean = content.getAudio();
            if(audioBean != null){
                md5 = audioBean.getMd5();
                localPath = audioBean.getLocal_path();
                dentryId = audioBean.getDentryid();
            }
        } else if("VIDEO".equals(contentType)){
            // For VIDEO, a capture sub-bean must state a size that parses to a positive number.
            // For example, "0" is rejected and "2048" passes. Long.valueOf throws
            // NumberFormatException on non-numeric text, and nothing here catches it.
            CollectionsEvent.ContentBean.CaptureBean captureBean = collectionsEvent.getContent().getCapture();
            if(captureBean != null){
                //关键帧的大小必须指定且大于0，否则不添加该收藏
                String captureSize = captureBean.getSize();
                if(TextUtils.isEmpty(captureSize)){
                    Log.e(TAG,"collections error:The size of capture for VIDEO is illegal, size is null");
                    return null;
                }
                if(Long.valueOf(captureSize) <= 0){
                    Log.e(TAG,"collections error:The size of capture for VIDEO is illegal, size=0");
                    return null;
                }
            }
            CollectionsEvent.ContentBean.VideoBean videoBean = content.getVideo();
            if(videoBean != null){
                md5 = videoBean.getMd5();
                localPath = videoBean.getLocal_path();
                dentryId = videoBean.getDentryid();
            }
            // This is the same object as content. Its size is the video's own size and must also
            // be a positive number.
            CollectionsEvent.ContentBean contentBean = collectionsEvent.getContent();
            if(contentBean != null){
                String contentSize = contentBean.getSize();
                if(TextUtils.isEmpty(contentSize)){
                    Log.e(TAG,"collections error:The size of VIDEO is illegal, size is null");
                    return null;
                }
                if(Long.valueOf(contentSize) <= 0){
                    Log.e(TAG,"collections error:The size of VIDEO is illegal, size=0");
                    return null;
                }
            }
        }else if("FILE".equals(contentType)){
            // FILE takes its md5, local path and dentry id from the file sub-bean.
            CollectionsEvent.ContentBean.FileBean fileBean = content.getFile();
            if(fileBean != null){
                md5 = fileBean.getMd5();
                localPath = fileBean.getLocal_path();
                dentryId = fileBean.getDentryid();
            }
        }

        //通过第三方提供的md5、dentryid或localPath通过ContentService获得有效的MD5和dentryid
        Dentry dentry = getDentry(md5, localPath, dentryId,content.getTitle());
        // When getDentry returns null (for example, no source value was given), md5 and dentryId
        // keep the caller's values. The media create*Favorite methods then reject empty values.
        if(dentry != null){
            md5 = dentry.getINode().getMd5();
            dentryId = String.valueOf(dentry.getDentryId());
        }
        // Dispatches on the exact content type to the matching create*Favorite method and adds
        // source, title and icon.
        Favorite favorite = newInstanceFavorite(collectionsEvent, dentryId, md5);
        if(favorite == null){
            Log.e(TAG,"The favorite is null");
            return null;
        }
        return CollectionsHttpCom.getInstance().postAddFavorite(favorite);
    }

    /**
     * 删除收藏的接口
     *
     * @param favId 收藏的id
     * @throws ResourceException SDK的错误
     */
    public static boolean deleteFavorite(String favId) throws ResourceException {
         // Returns true once the HTTP call returns; any failure surfaces only as the
         // ResourceException.
         CollectionsHttpCom.getInstance().deleteFavorite(favId);
        return true;
    }

    /**
     * 转发收藏
     *
     * @param context  上下文
     * @param favorite 收藏对象
     */
    public static void forward(final Context context, final Favorite favorite) {
        // A null favorite or null content does nothing, and raises no event.
        if (favorite == null || favorite.content == null) {
            return;
        }
        if (TextUtils.isEmpty(favorite.content_type)) {
            Log.e(TAG, "Content type is null");
            return;
        }
        // VIDEO is forwarded as an IM message in JSON form. Every other type goes through the
        // generic forward map.
        if ("VIDEO".equals(favorite.content_type)) {
            forwardImsMessage(context, favorite);
        } else {
            forwardFavorite(context, favorite);
        }
    }

    /**
     * 分享IM图片、音频、视频
     *
     * @param context     上下文
     * @param favorite 转发的收藏
     */

    public static void forwardImsMessage(final Context context, final Favorite favorite) {
        try {
            // buildForwardingInfoInJson throws IllegalArgumentException when a required field is
            // missing or not positive. It is caught here and logged, and the event is not
            // triggered.
            HashMap<String, Object> messageMap = buildForwardingInfoInJson(context, favorite);
            MapScriptable<String, Object> param = new MapScriptable<>(messageMap);

            // The event parameter holds a single "message" entry containing a JSON array string.
            AppFactory.instance().triggerEvent(context, "event_ims_message_forward", param);
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "Forward message error:" + e.getMessage());
            return;
        }
    }

    /**
     * 分享类型
     *
     * @param context               上下文
     * @param favorite 转发的收藏
     */
    public static void forwardFavorite(final Context context, final Favorite favorite) {
        // Builds a flat key-to-value map; it performs no validation, unlike the JSON forwarding
        // path.
        HashMap<String, Object> messageMap = buildForwardingInfo(context, favorite);
        MapScriptable<String, Object> param = new MapScriptable<>(messageMap);

        AppFactory.instance().triggerEvent(context, "forward_from_other_module", param);
    }

    //region 收藏列表接口

    /**
     * 获取所有收藏信息
     *
     * @param keyword 关键词
     * @return 所有收藏信息
     * @throws ResourceException SDK的错误
     */
    public static List<Favorite> getFavoriteList(String keyword) throws ResourceException {
        // Fetches pages of 20 from offset 0 with an empty source filter until a page comes back
        // shorter than 20. For example, with 45 favorites the pages hold 20, 20 and 5, and the
        // loop stops after the third. With exactly 40, a third request returns 0 and ends it.
        List<Favorite> favoriteList = new ArrayList<>();
        int start = 0;
        int pageSize = 20;
        String source = "";
        do {
            List<Favorite> tempList = getFavoriteList(source, keyword, start, pageSize);
            favoriteList.addAll(tempList);
            start += pageSize;
            if (tempList.size() < pageSize) {
                break;
            }
        } while (true);
        return favoriteList;
    }

    /**
     * 获取收藏信息
     *
     * @param source   类型
     * @param keyword  关键词
     * @param start    起始位置
     * @param pageSize 分页的条数
     * @return 收藏信息
     * @throws ResourceException SDK的错误
     */
    public static List<Favorite> getFavoriteList(String source, String keyword, int start,
           int pageSize) throws ResourceException {
        // Returns one page as delivered by CollectionsHttpCom; start is an item offset, not a page
        // number.
        ResultGetFavoriteList result = CollectionsHttpCom.getInstance().getFavoriteList(source,
                keyword, start, pageSize);
        return result.getList();
    }

    /**
     * 获取渠道列表
     *
     * @param pare 回调数据，含有列表源ID
     * @return 渠道列表
     * @throws ResourceException SDK的错误
     */
    public static ResultPostSources batchGetBySid(MapScriptable pare) throws ResourceException {
        // source_ids must be an ArrayList of strings; other value types fail the cast.
        ArrayList<String> sourceIdList = (ArrayList<String>) pare.get("source_ids");
        if(sourceIdList != null && sourceIdList.size() > 0){
            List<String> temp = new ArrayList<>();
            ResultPostSources source = new ResultPostSources();
            ResultPostSources tempSource = new ResultPostSources();
            // Sends the ids in batches of at most 50, then sums the totals and concatenates the
            // lists. For example, 120 ids give the ranges [0,50), [50,100) and [100,120).
            int begin = 0, limit = 50;
            do{
                temp.clear();
                temp.addAll(sourceIdList);
                temp = temp.subList(begin, begin + limit > sourceIdList.size() ? sourceIdList.size() : begin + limit);
                tempSource = CollectionsHttpCom.getInstance().postSources(temp);
                //把返回的这些数据汇总起来
                source.setTotal(source.getTotal() + tempSource.getTotal());
                source.getList().addAll(tempSource.getList());
                begin += limit;
            }while(begin < sourceIdList.size());

            return source;
        }else{
            // A missing or empty id list returns null without any request.
            return null;
        }
    }

    /**
     * 获取用户的列表
     *
     * @param pare 回调数据，含有列表源id
     * @return 用户列表
     * @throws ResourceException SDK的错误
     */
    public static ResultGetUsersBySourceId getUsersBySourceId(MapScriptable pare) throws ResourceException {
        // Without a source_id the method returns null and makes no request.
        String sourceId = (String) pare.get("source_id");
        if(!TextUtils.isEmpty(sourceId)){
            // Defaults are offset 0 and limit 20. String values under "offset" and "limit" replace
            // them; for example, "40" and "10" request ten users starting at the 41st. Non-numeric
            // text throws NumberFormatException.
            int offset = 0;
            int limit = 20;
            if(!TextUtils.isEmpty((String)pare.get("offset"))){
                offset = Integer.valueOf((String)pare.get("offset"));
            }
            if(!TextUtils.isEmpty((String)pare.get("limit"))){
                limit = Integer.valueOf((String)pare.get("limit"));
            }
            ResultGetUsersBySourceId userBySourceId = CollectionsHttpCom.getInstance().getUsersBySourceId(sourceId, offset, limit, null);
            return userBySourceId;
        }else{
            return null;
        }
    }

    /**
     * pare must contain content_type, which is matched ignoring case. The (int) and (long) casts
     * unbox Integer and Long values, so a missing value or one of another boxed type, such as a
     * size stored as Integer, throws.
     */
    public static Favorite newInstanceFavorite(MapScriptable pare, String dentryId, String md5) throws DaoException {
        Favorite favorite;
        //如果参数中有收藏的类型
        String contentType = (String) pare.get(RESULT_TYPE);
        if (contentType.equalsIgnoreCase("IMAGE")) {
            favorite = new ImageFavorite(dentryId, (String) pare.get(RESULT_FILENAME),
                    (String) pare.get(RESULT_MIME), (int) pare.get(RESULT_WIDTH), (int) pare.get(RESULT_HEIGHT),
                    md5, (long) pare.get(RESULT_SIZE));
        } else if (contentType.equalsIgnoreCase("FILE")) {
            // FILE requires a size entry. Without one the favorite is not created and null is
            // returned.
            if(pare.get(RESULT_SIZE)== null)
                return null;
            favorite = new FileFavorite(dentryId, (String) pare.get(RESULT_FILENAME),
                    (String) pare.get(RESULT_MIME), (long) pare.get(RESULT_SIZE), md5);
        } else if (contentType.equalsIgnoreCase("TEXT")) {
            // TEXT needs no upload and only reads the text key.
            favorite = new TextFavorite((String) pare.get(RESULT_CONTENT));
        } else if (contentType.equalsIgnoreCase("LINK")) {
            //如果在参数内没有定义Link
            if(TextUtils.isEmpty((String) pare.get(RESULT_LINK)))
                return null;

            // Without a link value, a LINK favorite returns null before this point. The dentryId
            // here belongs to the link's preview image.
            favorite = new LinkFavorite((String) pare.get(RESULT_LINK), dentryId,
                    (String) pare.get(RESULT_CONTENT), (String) pare.get(RESULT_LINK_WEB),
                    md5, (String) pare.get("link_title"));
            if(!TextUtils.isEmpty(dentryId)) {
                if (pare.containsKey("img_size")) {
                    // Image metadata is applied only when a preview image was uploaded, that is,
                    // when dentryId is non-empty. Values go through String.valueOf, so both
                    // numbers and numeric strings are accepted; for example, "640" and 640 both
                    // give 640.
                    long imageSize = Long.parseLong(String.valueOf(pare.get("img_size")));
                    ((LinkFavorite) favorite).setImageSize(imageSize);
                }
                if (pare.containsKey("img_width")) {
                    int imageWidth = Integer.parseInt(String.valueOf(pare.get("img_width")));
                    ((LinkFavorite) favorite).setImageWidth(imageWidth);
                }
                if (pare.containsKey("img_height")) {
                    int imageHeight = Integer.parseInt(String.valueOf(pare.get("img_height")));
                    ((LinkFavorite) favorite).setImageHeight(imageHeight);
                }
                if (pare.containsKey("img_alt")) {
                    String imageAlt = String.valueOf(pare.get("img_alt"));
                    ((LinkFavorite) favorite).setImageAlt(imageAlt);
                }
                if (pare.containsKey("img_mime")) {
                    String imageMine = String.valueOf(pare.get("img_mime"));
                    ((LinkFavorite) favorite).setImageMime(imageMine);
                }
            }
        } else if (contentType.equalsIgnoreCase("AUDIO")) {
            //新增语音收藏如果大小为空或为0则不新增
            if(pare.get(RESULT_SIZE)== null) {
                // An AUDIO entry without a size, or with a size of 0 or less, is rejected and
                // logged.
                Log.e(TAG,"collections error:The size for AUDIO is illegal, size is null");
                return null;
            }
            if((long)pare.get(RESULT_SIZE) <= 0){
                Log.e(TAG,"collections error:The size for AUDIO is illegal, size=0");
                return null;
            }

            favorite = new AudioFavorite(dentryId, (String) pare.get(RESULT_FILENAME),
                    (String) pare.get(RESULT_MIME), (int) pare.get(RESULT_DURATION), (long) pare.get(RESULT_SIZE),
                    md5);
        } else if (contentType.equalsIgnoreCase("VIDEO")) {
            // The capture object is taken from the map as a ready Capture instance and is not
            // uploaded here.
            favorite = new VideoFavorite(dentryId, (String) pare.get(RESULT_FILENAME),
                    (String) pare.get(RESULT_MIME), (int) pare.get(RESULT_WIDTH), (int) pare.get(RESULT_HEIGHT),
                    (long) pare.get(RESULT_SIZE), (Capture) pare.get("capture"), (int) pare.get(RESULT_DURATION),
                    md5);
        } else {
            // Unknown types return null, so the callers post nothing.
            return null;
        }

        // Common fields are set only after a typed favorite exists.
        favorite.setSourceId((String) pare.get("source_id"));
        favorite.setSource((String) pare.get(RESULT_SOURCE));
        favorite.setTitle((String) pare.get(RESULT_TITLE));

        //将自定义中的icon转换为可访问的URL
        String iconURL = getIconUrl((String) pare.get("icon"));
        // getIconUrl may upload a local icon or resolve a dentry, so it can throw DaoException.
        favorite.setIcon(iconURL);
        return favorite;
    }

    /**
     * Unlike the map-based overload, this dispatch compares content types exactly. An unmatched
     * type leaves the favorite null.
     */
    public static Favorite newInstanceFavorite(CollectionsEvent collectionsEvent, String dentryId, String md5) throws DaoException {
        Favorite favorite = null;
        CollectionsEvent.ContentBean contentBean = collectionsEvent.getContent();
        if(contentBean == null){
            Log.e(TAG,"[newInstanceFavorite]The content of favorite is null.");
            return favorite;
        }
        String contentType = collectionsEvent.getContent_type();
        if("IMAGE".equals(contentType)) {
            favorite = createImageFavorite(contentBean,dentryId,md5);
        } else if("FILE".equals(contentType)) {
            favorite = createFileFavorite(contentBean,dentryId,md5);
        } else if("TEXT".equals(contentType)) {
            favorite = createTextFavorite(contentBean);
        } else if("LINK".equals(contentType)) {
            favorite = createLinkFavorite(contentBean, dentryId, md5);
        } else if("AUDIO".equals(contentType)) {
            favorite = createAudioFavorite(contentBean,dentryId,md5);
        } else if("VIDEO".equals(contentType)) {
            favorite = createVideoFavorite(contentBean,dentryId,md5);
        }

        // Source, title and icon are copied only when a favorite was built.
        if(favorite != null){
            favorite.setSourceId(collectionsEvent.getSource_id());
            favorite.setSource(collectionsEvent.getSource());
            favorite.setTitle(collectionsEvent.getTitle());
            //将自定义中的icon转换为可访问的URL
            String iconURL = getIconUrl(collectionsEvent.getIcon());
            favorite.setIcon(iconURL);
        }
        return favorite;
    }

    /**
     * Requires both md5 and dentryId, meaning the image must have been resolved by getDentry.
     * Otherwise the method returns null.
     */
    public static Favorite createImageFavorite(CollectionsEvent.ContentBean contentBean,String dentryId, String md5){
        Favorite image = null;
        if(TextUtils.isEmpty(md5) || TextUtils.isEmpty(dentryId)){
            Log.e(TAG,"[createImageFavorite]The md5 or image url is null");
            return image;
        }
        String title = contentBean.getTitle();
        String mime = contentBean.getMime();
        String widthStr = contentBean.getWidth();
        String heightStr = contentBean.getHeight();
        String sizeStr = contentBean.getSize();
        //解析失败时取默认值-1
        int width = parseInt(widthStr);
        // Width, height and size that are missing or not numeric become -1, because parseInt and
        // parseLong catch the NumberFormatException.
        int height = parseInt(heightStr);
        long size = parseLong(sizeStr);
        image = new ImageFavorite(dentryId,title,mime,width,height,md5,size);
        return image;
    }

    /**
     * Requires md5 and dentryId, as the image path does. Size falls back to -1 when it cannot be
     * parsed.
     */
    public static Favorite createFileFavorite(CollectionsEvent.ContentBean contentBean,String dentryId, String md5){
        Favorite fileFavorite = null;
        if(TextUtils.isEmpty(md5) || TextUtils.isEmpty(dentryId)){
            Log.e(TAG,"[createFileFavorite]The md5 or file url is null");
            return fileFavorite;
        }
        String title = contentBean.getTitle();
        String mime = contentBean.getMime();
        String sizeStr = contentBean.getSize();
        long size = parseLong(sizeStr);
        fileFavorite = new FileFavorite(dentryId, title, mime, size, md5);
        return fileFavorite;
    }

    /**
     * Empty or null text yields null, and nothing is posted.
     */
    public static Favorite createTextFavorite(CollectionsEvent.ContentBean contentBean){
        Favorite textFavorite = null ;
        String text = contentBean.getText();
        if(!TextUtils.isEmpty(text)){
            textFavorite = new TextFavorite(text);
        }else{
            Log.e(TAG,"[createTextFavorite]The text is null");
            return textFavorite;
        }
        return textFavorite;
    }

    /**
     * The link URL is required, while the preview image (dentryId and md5) is optional.
     */
    public static Favorite createLinkFavorite(CollectionsEvent.ContentBean contentBean, String dentryId, String md5){
        Favorite linkFavorite = null;
        String link = contentBean.getLink();
        //如果在参数内没有定义Link
        if(TextUtils.isEmpty(link)){
            Log.e(TAG,"[createLinkFavorite]The link url is null");
            return linkFavorite;
        }
        linkFavorite = new LinkFavorite(link, dentryId,contentBean.getText(),contentBean.getLink_web(),md5,contentBean.getTitle());
        // Preview metadata is read from the content bean's top-level fields, not from the image
        // sub-bean, and is set only when an image was uploaded.
        if(!TextUtils.isEmpty(dentryId)){
            String mime = contentBean.getMime();
            String widthStr = contentBean.getWidth();
            String heightStr = contentBean.getHeight();
            String sizeStr = contentBean.getSize();
            //解析失败时设定为-1，否则取原始值
            int width = parseInt(widthStr);
            // Unparsable values are stored as -1.
            int height = parseInt(heightStr);
            long size = parseLong(sizeStr);
            ((LinkFavorite)linkFavorite).setImageSize(size);
            ((LinkFavorite)linkFavorite).setImageWidth(width);
            ((LinkFavorite)linkFavorite).setImageHeight(height);
            ((LinkFavorite)linkFavorite).setImageAlt(contentBean.getAlt());
            ((LinkFavorite)linkFavorite).setImageMime(mime);
        }
        return linkFavorite;
    }

    /**
     * Audio requires both dentryId and md5. Duration and size fall back to -1 when they cannot be
     * parsed.
     */
    public static Favorite createAudioFavorite(CollectionsEvent.ContentBean contentBean, String dentryId, String md5){
        Favorite audioFavorite = null;
        if(TextUtils.isEmpty(dentryId) || TextUtils.isEmpty(md5)){
            Log.e(TAG,"[createAudioFavorite]The md5 or audio url is null");
            return audioFavorite;
        }
        String title = contentBean.getTitle();
        String mime = contentBean.getMime();
        String sizeStr = contentBean.getSize();
        String duraStr = contentBean.getDura();
        long size = parseLong(sizeStr);
        int dura = parseInt(duraStr);
        audioFavorite = new AudioFavorite(dentryId, title, mime, dura, size, md5);
        return audioFavorite;
    }

    /**
     * A video needs its own dentry and md5 plus a capture image. The capture is uploaded
     * separately through getDentry, using the video's title as the name.
     */
    private static Favorite createVideoFavorite(CollectionsEvent.ContentBean contentBean, String dentryId, String md5) throws DaoException {
        Favorite videoFavorite = null;
        CollectionsEvent.ContentBean.CaptureBean captureBean = contentBean.getCapture();
        Capture capture = null;
        if(captureBean != null) {
            //通过字段得到对应的dentryid和md5值
            String captureDentryId;
            String captureMd5;
            String captureMime;
            String captureWidthStr;
            String captureHeightStr;
            String captureSizeStr;

            // The capture's source values follow the same md5, local path, dentry id priority as
            // the main file.
            String captureMd5String = captureBean.getMd5();
            String captureLocalPathString = captureBean.getLocal_path();
            String captureDentryIdString = captureBean.getDentryid();
            //先获得对应的封面dentry,此为上传使用的dentry
            Dentry capturedentry = getDentry(captureMd5String,captureLocalPathString,captureDentryIdString,contentBean.getTitle());
            //如果能上传成功，则封面图片的MD5和dentry对应，为数据库中实际存在的值
            if(capturedentry != null) {
                //得到有效的dentryid和md5即从数据库中读取
                captureDentryId = String.valueOf(capturedentry.getDentryId());
                captureMd5 = capturedentry.getINode().getMd5();

                // Capture is filled only when the upload produced both an id and an md5; otherwise
                // capture stays null.
                if (!TextUtils.isEmpty(captureDentryId) && !TextUtils.isEmpty(captureMd5)) {
                    capture = new Capture();
                    capture.image = captureDentryId;
                    capture.md5 = captureMd5;
                    captureMime = captureBean.getMime();
                    capture.mime = captureMime;
                    captureWidthStr = captureBean.getWidth();
                    captureHeightStr = captureBean.getHeight();
                    captureSizeStr = captureBean.getSize();
                    //解析失败时取默认值-1
                    int width = parseInt(captureWidthStr);
                    // Capture dimensions and size that cannot be parsed become -1.
                    int height = parseInt(captureHeightStr);
                    long size = parseLong(captureSizeStr);
                    capture.width = width;
                    capture.height = height;
                    capture.size = size;
                    capture.alt = captureBean.getAlt();
                }
            }
        }

        // A video is rejected when any of these is missing, so a VIDEO event without a capture
        // sub-bean produces no favorite.
        if(capture == null || TextUtils.isEmpty(dentryId) || TextUtils.isEmpty(md5)){
            Log.e(TAG,"[createVideoFavorite]The Thumbnail, md5 or video url is null");
            return videoFavorite;
        }
        String title = contentBean.getTitle();
        String mime = contentBean.getMime();
        String widthStr = contentBean.getWidth();
        String heightStr = contentBean.getHeight();
        String sizeStr = contentBean.getSize();
        String duraStr = contentBean.getDura();
        // Video width, height, size and duration fall back to -1 when they cannot be parsed.
        int width = parseInt(widthStr);
        int height = parseInt(heightStr);
        long size = parseLong(sizeStr);
        int dura = parseInt(duraStr);

        videoFavorite = new VideoFavorite(dentryId, title, mime, width, height, size, capture, dura, md5);

        return videoFavorite;
    }

    /**
     * Sends the whole list in one request, without the 50-id batching that batchGetBySid uses.
     */
    public static ResultPostSources getFavoriteStatus(List<String> data) throws ResourceException {
            return CollectionsHttpCom.getInstance().postSources(data);
    }
    //endregion
    /**
     * 将iconString通过ContentService生成dentry信息并输出URL
     *
     * @param pIcon String
     */
    public static String getIconUrl(String pIcon) throws DaoException {
        String iconUrl;
        //对于HTTP或者HTTPS的字符串，直接赋值
        if(pIcon == null || pIcon.startsWith("http://") || pIcon.startsWith("https://")){
            iconUrl = pIcon;
            return iconUrl;
        }
        //假如ICON被赋值为dentryid://, 需要获得这个Dentryid的MD5,然后再根据MD5查询，最终得到有效的DentryId

        //根据dentryId的存在方式分别处理
        String dentryId;
        String iconMd5;
        if (pIcon.startsWith("dentryid://")) {
            //去掉其中的前缀想把真正的Dentry(UUID)得到
            dentryId = pIcon.replace("dentryid://", "");
            // The text after the prefix must be a UUID string. Registering its md5 again under the
            // dentry's own name gives the id used to build the download URL.
            Dentry.DentryBuilder builder = new Dentry.DentryBuilder();
            Dentry data = builder.build();
            data = Dentry.get(UUID.fromString(dentryId), null);
            iconMd5 = data.getINode().getMd5();
            data = TransmitDaoManager.quickUploadByMd5(iconMd5, data.getName());
            dentryId = String.valueOf(data.getDentryId());
            iconUrl = ContentService.instance.getDownloadFileUrl(dentryId);
           //如果为本地地址，即对其进行上传和获得dentryid并进行返回URL
        }else if (pIcon.startsWith("file://")) {
            Dentry dentry;
            //去掉前缀得到真实路径
            pIcon = pIcon.replace("file://", "");
            String iconName = new File(pIcon).getName();

            try {
                // If the quick upload fails, a normal upload is tried; if that returns null, the
                // icon URL is empty.
                dentry = TransmitDaoManager.quickUpload(pIcon, iconName);
                iconUrl = ContentService.instance.getDownloadFileUrl(String.valueOf(dentry.getDentryId()));
            } catch (DaoException e) {
                dentry = TransmitDaoManager.normalUploadSync(pIcon, iconName);
                if (dentry != null) {
                    iconUrl = ContentService.instance.getDownloadFileUrl(String.valueOf(dentry.getDentryId()));
                }else {
                    iconUrl = "";
                }
            }
        }else{
           // Unrecognised icon formats end up as an empty string rather than null.
           iconUrl = "";
        }
        return iconUrl;
    }

    /**
     * 将收藏消息中的内容提取出来并封装对象
     * @param pare 回调数据
     * @return 成功则返回转换后的数据对象，失败则返回null
     */
    public static CollectionsEvent convertCollectionsEvent(MapScriptable pare){
        CollectionsEvent collectionsEvent = null;
        // The value under "message" must be an org.json JSONObject. It is serialised to text and
        // then parsed with fastjson into CollectionsEvent.
        JSONObject contentObj = (JSONObject) pare.get(RESULT_MESSAGE);
        if(contentObj == null){
            Log.e(CollectionsComponent.class.getName(),"convertCollectionsEvent:the pare may not contain the key 'message' or the value maybe null");
        }else{
            //将contentObj转换成CollectionsEvent
            String jsonString = contentObj.toString();
            try {
                // Any parse error is logged and leaves the result null.
                collectionsEvent = JSON.parseObject(jsonString, CollectionsEvent.class);
            }catch (Exception e){
                Log.e(CollectionsComponent.class.getName(),"Convert json into CollectionsEvent object error:"+e);
            }
        }
        return collectionsEvent;
    }

    //region "转发"
    /**
     * 构建转发至聊天室的格式
     *
     * @param context               上下文
     * @param favorite 收藏
     * @return 转发信息
     */
    public static HashMap<String, Object> buildForwardingInfoInJson(Context context,
                                                             final Favorite favorite) throws IllegalArgumentException {
        // An IOException from LocalFileUtil leaves file null. The format methods then require an
        // md5, since there is no local path to fall back on.
        File file = null;
        try {
            file = new LocalFileUtil(context).getPath(favorite);
        } catch (IOException e) {
            e.printStackTrace();
        }

        JSONObject forwardingMsg = new JSONObject();
        // Each format method validates the required fields and throws IllegalArgumentException on
        // the first failure. An unmatched type leaves forwardingMsg empty.
        if ("TEXT".equals(favorite.content_type)) {
            formatTextForwardingInfo(forwardingMsg, favorite);
        } else if ("LINK".equals(favorite.content_type)) {
            formatLinkForwardingInfo(forwardingMsg, favorite, file);
        } else if ("IMAGE".equals(favorite.content_type)) {
            formatImageForwardingInfo(forwardingMsg, favorite, file);
        } else if ("AUDIO".equals(favorite.content_type)) {
            formatAudioForwardingInfo(forwardingMsg, favorite, file);
        } else if ("FILE".equals(favorite.content_type)) {
            formatFileForwardingInfo(forwardingMsg, favorite, file);
        } else if ("VIDEO".equals(favorite.content_type)) {
            formatVideoForwardingInfo(forwardingMsg, favorite, file);
        }

        // The message is wrapped in a one-element array and stored as a string, in the form
        // {"message":"[{\"content\":{...},\"content_type\":\"IMAGE\",\"source\":...}]"}.
        JSONArray msgArray = new JSONArray();
        msgArray.put(forwardingMsg);
        HashMap<String,Object> map = new HashMap<>();

        map.put(RESULT_MESSAGE, msgArray.toString());
        return map;
    }

    public static HashMap<String, Object> buildForwardingInfo(Context context, Favorite favorite) {
        HashMap<String, Object> linkParameter = new HashMap<>();

        File file = null;
        try {
            file = new LocalFileUtil(context).getPath(favorite);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The dentry id string comes from Favorite's own helper and is forwarded under the
        // camel-case key "dentryId".
        final String dentryId = Favorite.getDentryIdString(favorite);

        linkParameter.put(RESULT_TYPE, favorite.content_type);
        linkParameter.put(RESULT_CONTENT, favorite.content.text);
        linkParameter.put(RESULT_MD5, favorite.content.md5);
        linkParameter.put(RESULT_SIZE, favorite.content.size);
        // IMAGE forwards its alt text as the file name; other types use the title.
        if(favorite.content_type.equalsIgnoreCase("IMAGE")){
            linkParameter.put(RESULT_FILENAME, favorite.content.alt);
        }else{
            linkParameter.put(RESULT_FILENAME, favorite.content.title);
        }
        linkParameter.put(RESULT_WIDTH, favorite.content.width);
        linkParameter.put(RESULT_HEIGHT, favorite.content.height);
        linkParameter.put(RESULT_DURATION, favorite.content.dura);
        linkParameter.put(RESULT_DENTRYID, dentryId);
        linkParameter.put(RESULT_MIME, favorite.content.mime);
        // The local path is added only when the cached file actually exists on disk.
        if (file != null && file.exists()) {
            linkParameter.put(RESULT_LOCALFILE, file.getAbsolutePath());
        }
        // For LINK, md5, width, height and size describe the preview image and are added as
        // "img_*" strings only when an image id is present.
        if(favorite.content_type.equalsIgnoreCase("LINK")){
            linkParameter.put(RESULT_TYPE,"LINK");
            linkParameter.put(RESULT_LINK,favorite.content.link);
            if(!TextUtils.isEmpty(favorite.content.linkWeb)){
                linkParameter.put(RESULT_LINK_WEB, favorite.content.linkWeb);
            }
            if(!TextUtils.isEmpty(favorite.content.title))
                linkParameter.put(RESULT_TITLE,favorite.content.title);
            if(!TextUtils.isEmpty(favorite.content.image)) {
                linkParameter.put("img_dentryid", favorite.content.image);
                if(!TextUtils.isEmpty(favorite.content.md5))
                    linkParameter.put("img_md5",favorite.content.md5);
                linkParameter.put("img_width",String.valueOf(favorite.content.width));
                linkParameter.put("img_height",String.valueOf(favorite.content.height));
                linkParameter.put("img_size",String.valueOf(favorite.content.size));
            }
            if (!TextUtils.isEmpty(favorite.content.text)) {
                linkParameter.put(RESULT_SUMMARY, favorite.content.text);
            }
            if (!TextUtils.isEmpty(favorite.source)) {
                linkParameter.put(RESULT_FROM, favorite.source);
            }
        }
        return linkParameter;
    }

    private static void formatTextForwardingInfo(JSONObject forwardingMsg, Favorite favorite) {
        // Text is required; the IllegalArgumentException is caught by forwardImsMessage.
        if (TextUtils.isEmpty(favorite.content.text)) {
            throw new IllegalArgumentException("The text for " + favorite.content_type + " is null");
        }

        JSONObject jsonContent = new JSONObject();
        fillJsonObject(jsonContent, RESULT_CONTENT, favorite.content.text);

        fillJsonObject(forwardingMsg, RESULT_MESSAGE_CONTENT, jsonContent);
        fillJsonObject(forwardingMsg, RESULT_TYPE, favorite.content_type);
        fillJsonObject(forwardingMsg, RESULT_SOURCE, favorite.getSource());
    }

    private static void formatLinkForwardingInfo(JSONObject forwardingMsg, Favorite favorite, File file) {
        // Both the link URL and the summary text are required. The image checks below run only
        // when a preview image is present.
        if (TextUtils.isEmpty(favorite.content.link)) {
            throw new IllegalArgumentException("The link url for " + favorite.content_type + " is null");
        }
        if (TextUtils.isEmpty(favorite.content.text)) {
            throw new IllegalArgumentException("The summary for " + favorite.content_type + " is null");
        }

        JSONObject jsonImg = new JSONObject();
        if (!TextUtils.isEmpty(favorite.content.image)) {
            if (TextUtils.isEmpty(favorite.content.mime)) {
                throw new IllegalArgumentException("The mime for " + favorite.content_type + " is null");
            } else if (TextUtils.isEmpty(favorite.content.md5) && file == null) {
                throw new IllegalArgumentException("The md5 or local path for " + favorite.content_type + " is null");
            } else if (favorite.content.width <= 0) {
                throw new IllegalArgumentException("The width for " + favorite.content_type + " is illegal, width=" + favorite.content.width);
            } else if (favorite.content.height <= 0) {
                throw new IllegalArgumentException("The height for " + favorite.content_type + " is illegal, height=" + favorite.content.height);
            }

            fillJsonObject(jsonImg, RESULT_MIME, favorite.content.mime);
            fillJsonObject(jsonImg, RESULT_MD5, favorite.content.md5);
            fillJsonObject(jsonImg, RESULT_IMAGE, favorite.content.image);
            if (file != null && file.exists()) {
                fillJsonObject(jsonImg, RESULT_LOCALFILE, file.getAbsolutePath());
            }
            fillJsonObject(jsonImg, RESULT_WIDTH, String.valueOf(favorite.content.width));
            fillJsonObject(jsonImg, RESULT_HEIGHT, String.valueOf(favorite.content.height));
        }

        JSONObject jsonContent = new JSONObject();
        // The image object is always added, even when it is empty, so an IM message for a link
        // without a preview carries "image":{}.
        fillJsonObject(jsonContent, RESULT_IMAGE, jsonImg);
        fillJsonObject(jsonContent, RESULT_TYPE, "LINK");
        fillJsonObject(jsonContent, RESULT_LINK, favorite.content.link);
        if(!TextUtils.isEmpty(favorite.content.linkWeb)){
            fillJsonObject(jsonContent, RESULT_LINK_WEB, favorite.content.linkWeb);
        }
        if(!TextUtils.isEmpty(favorite.content.title))
            fillJsonObject(jsonContent, RESULT_TITLE, favorite.content.title);
        fillJsonObject(jsonContent, RESULT_SUMMARY, favorite.content.text);
        if (!TextUtils.isEmpty(favorite.source)) {
            fillJsonObject(jsonContent, RESULT_FROM, favorite.source);
        }

        fillJsonObject(forwardingMsg, RESULT_MESSAGE_CONTENT, jsonContent);
        fillJsonObject(forwardingMsg, RESULT_TYPE, favorite.content_type);
        fillJsonObject(forwardingMsg, RESULT_SOURCE, favorite.getSource());
    }

    private static void formatImageForwardingInfo(JSONObject forwardingMsg, Favorite favorite, File file) {
        // The checks run in order, and only the first failing one is reported.
        if (TextUtils.isEmpty(favorite.content.mime)) {
            throw new IllegalArgumentException("The mime for " + favorite.content_type + " is null");
        } else if (TextUtils.isEmpty(favorite.content.md5) && file == null) {
            throw new IllegalArgumentException("The md5 or local path for " + favorite.content_type + " is null");
        } else if (favorite.content.width <= 0) {
            throw new IllegalArgumentException("The width for " + favorite.content_type + " is illegal, width=" + favorite.content.width);
        } else if (favorite.content.height <= 0) {
            throw new IllegalArgumentException("The height for " + favorite.content_type + " is illegal, height=" + favorite.content.height);
        }

        JSONObject jsonContent = new JSONObject();
        fillJsonObject(jsonContent, RESULT_MIME, favorite.content.mime);

        JSONObject jsonImg = new JSONObject();
        fillJsonObject(jsonImg, RESULT_MD5, favorite.content.md5);
        if (file != null && file.exists()) {
            fillJsonObject(jsonImg, RESULT_LOCALFILE, file.getAbsolutePath());
        }
        // The smiley field is sent as an empty string for forwarded images.
        fillJsonObject(jsonImg, RESULT_SMILEY, "");

        fillJsonObject(jsonContent, RESULT_IMAGE, jsonImg);
        fillJsonObject(jsonContent, RESULT_WIDTH, String.valueOf(favorite.content.width));
        fillJsonObject(jsonContent, RESULT_HEIGHT, String.valueOf(favorite.content.height));

        fillJsonObject(forwardingMsg, RESULT_MESSAGE_CONTENT, jsonContent);
        fillJsonObject(forwardingMsg, RESULT_TYPE, favorite.content_type);
        fillJsonObject(forwardingMsg, RESULT_SOURCE, favorite.getSource());
    }

    private static void formatAudioForwardingInfo(JSONObject forwardingMsg, Favorite favorite, File file) {
        // Audio needs a mime type, an md5 or a local file, and a positive duration and size.
        if (TextUtils.isEmpty(favorite.content.mime)) {
            throw new IllegalArgumentException("The mime for " + favorite.content_type + " is null");
        } else if (TextUtils.isEmpty(favorite.content.md5) && file == null) {
            throw new IllegalArgumentException("The md5 or local path for " + favorite.content_type + " is null");
        } else if (favorite.content.dura <= 0) {
            throw new IllegalArgumentException("The duration for " + favorite.content_type + " is illegal, duration=" + favorite.content.dura);
        } else if (favorite.content.size <= 0) {
            throw new IllegalArgumentException("The size for " + favorite.content_type + " is illegal, size=" + favorite.content.size);
        }

        JSONObject jsonContent = new JSONObject();
        fillJsonObject(jsonContent, RESULT_MIME, favorite.content.mime);
        // The title is sent as the audio's name.
        fillJsonObject(jsonContent, RESULT_NAME, favorite.content.title);

        JSONObject jsonAudio = new JSONObject();
        fillJsonObject(jsonAudio, RESULT_MD5, favorite.content.md5);
        if (file != null && file.exists()) {
            fillJsonObject(jsonAudio, RESULT_LOCALFILE, file.getAbsolutePath());
        }

        fillJsonObject(jsonContent, RESULT_AUDIO, jsonAudio);
        fillJsonObject(jsonContent, RESULT_DURATION, String.valueOf((favorite.content.dura)));
        fillJsonObject(jsonContent, RESULT_SIZE, String.valueOf(favorite.content.size));

        fillJsonObject(forwardingMsg, RESULT_MESSAGE_CONTENT, jsonContent);
        fillJsonObject(forwardingMsg, RESULT_TYPE, favorite.content_type);
        fillJsonObject(forwardingMsg, RESULT_SOURCE, favorite.getSource());
    }

    private static void formatFileForwardingInfo(JSONObject forwardingMsg, Favorite favorite, File file) {
        // File needs a mime type, an md5 or a local file, and a positive size.
        if (TextUtils.isEmpty(favorite.content.mime)) {
            throw new IllegalArgumentException("The mime for " + favorite.content_type + " is null");
        } else if (TextUtils.isEmpty(favorite.content.md5) && file == null) {
            throw new IllegalArgumentException("The md5 or local path for " + favorite.content_type + " is null");
        } else if (favorite.content.size <= 0) {
            throw new IllegalArgumentException("The size for " + favorite.content_type + " is illegal, size=" + favorite.content.size);
        }

        JSONObject jsonContent = new JSONObject();
        fillJsonObject(jsonContent, RESULT_MIME, favorite.content.mime);
        fillJsonObject(jsonContent, RESULT_NAME, favorite.content.title);

        JSONObject jsonFile = new JSONObject();
        fillJsonObject(jsonFile, RESULT_MD5, favorite.content.md5);
        if (file != null && file.exists()) {
            fillJsonObject(jsonFile, RESULT_LOCALFILE, file.getAbsolutePath());
        }

        fillJsonObject(jsonContent, RESULT_FILE, jsonFile);
        fillJsonObject(jsonContent, RESULT_SIZE, String.valueOf(favorite.content.size));

        fillJsonObject(forwardingMsg, RESULT_MESSAGE_CONTENT, jsonContent);
        fillJsonObject(forwardingMsg, RESULT_TYPE, favorite.content_type);
        fillJsonObject(forwardingMsg, RESULT_SOURCE, favorite.getSource());
    }

    private static void formatVideoForwardingInfo(JSONObject forwardingMsg, Favorite favorite, File file) {
        // Video needs all of these to be valid before any JSON is built.
        if (TextUtils.isEmpty(favorite.content.mime)) {
            throw new IllegalArgumentException("The mime for " + favorite.content_type + " is null");
        } else if (TextUtils.isEmpty(favorite.content.md5) && file == null) {
            throw new IllegalArgumentException("The md5 or local path for " + favorite.content_type + " is null");
        } else if (favorite.content.dura <= 0) {
            throw new IllegalArgumentException("The duration for " + favorite.content_type + " is illegal, duration=" + favorite.content.dura);
        } else if (favorite.content.size <= 0) {
            throw new IllegalArgumentException("The size for " + favorite.content_type + " is illegal, size=" + favorite.content.size);
        } else if (favorite.content.width <= 0) {
            throw new IllegalArgumentException("The width for " + favorite.content_type + " is illegal, width=" + favorite.content.width);
        } else if (favorite.content.height <= 0) {
            throw new IllegalArgumentException("The height for " + favorite.content_type + " is illegal, height=" + favorite.content.height);
        }

        JSONObject jsonContent = new JSONObject();
        // The thumbnail is validated and added only when the capture has an image id.
        if (!TextUtils.isEmpty(favorite.content.capture.image)) {
            if (TextUtils.isEmpty(favorite.content.capture.mime)) {
                throw new IllegalArgumentException("The mime of capture for " + favorite.content_type + " is null");
            } else if (TextUtils.isEmpty(favorite.content.capture.md5)) {
                throw new IllegalArgumentException("The md5 or local path of capture for " + favorite.content_type + " is null");
            } else if (favorite.content.capture.size <= 0) {
                throw new IllegalArgumentException("The size of capture for " + favorite.content_type + " is illegal, size=" + favorite.content.capture.size);
            } else if (favorite.content.capture.width <= 0) {
                throw new IllegalArgumentException("The width of capture for " + favorite.content_type + " is illegal, width=" + favorite.content.capture.width);
            } else if (favorite.content.capture.height <= 0) {
                throw new IllegalArgumentException("The height of capture for " + favorite.content_type + " is illegal, height=" + favorite.content.capture.height);
            }

            JSONObject jsonThumbnail = new JSONObject();
            fillJsonObject(jsonThumbnail, RESULT_MIME, favorite.content.capture.mime);
            fillJsonObject(jsonThumbnail, RESULT_MD5, favorite.content.capture.md5);
            // The thumbnail's local path is sent as an empty string.
            fillJsonObject(jsonThumbnail, RESULT_LOCALFILE, "");

            fillJsonObject(jsonThumbnail, RESULT_WIDTH, String.valueOf(favorite.content.capture.width));
            fillJsonObject(jsonThumbnail, RESULT_HEIGHT, String.valueOf(favorite.content.capture.height));
            fillJsonObject(jsonThumbnail, RESULT_SIZE, String.valueOf(favorite.content.capture.size));

            // The thumbnail goes under "img", while the video data goes under "video" in the same
            // content object.
            fillJsonObject(jsonContent, RESULT_IMG, jsonThumbnail);
        }

        JSONObject jsonVideo = new JSONObject();
        fillJsonObject(jsonVideo, RESULT_MIME, favorite.content.mime);
        fillJsonObject(jsonVideo, RESULT_MD5, favorite.content.md5);
        if (file != null && file.exists()) {
            fillJsonObject(jsonVideo, RESULT_LOCALFILE, file.getAbsolutePath());
        }
        fillJsonObject(jsonVideo, RESULT_WIDTH, String.valueOf(favorite.content.width));
        fillJsonObject(jsonVideo, RESULT_HEIGHT, String.valueOf(favorite.content.height));
        fillJsonObject(jsonVideo, RESULT_SIZE, String.valueOf(favorite.content.size));
        fillJsonObject(jsonVideo, RESULT_DURATION, String.valueOf((favorite.content.dura)));

        fillJsonObject(jsonContent, RESULT_VIDEO, jsonVideo);

        fillJsonObject(forwardingMsg, RESULT_MESSAGE_CONTENT, jsonContent);
        fillJsonObject(forwardingMsg, RESULT_TYPE, favorite.content_type);
        fillJsonObject(forwardingMsg, RESULT_SOURCE, favorite.getSource());
    }

    /**
     * JSONObject.put fails on a null key or a non-finite number. The error is logged and the key
     * is skipped, so building the message continues.
     */
    private static void fillJsonObject(final JSONObject jsonObject, final String key, final Object value) {
        try {
            jsonObject.put(key, value);
        } catch (JSONException e) {
            Log.e(TAG, "Fill a new JsonObject error:" + e.getMessage());
        }
    }

    //endregion

    private static Dentry getDentry(final String md5,final String local,final String dentryId,final String name) throws DaoException {
        // Priority order is md5, then local path, then dentry id. Null is returned when all three
        // are empty.
        Dentry returnDentry = null;
        if(!TextUtils.isEmpty(md5)){
            returnDentry = TransmitDaoManager.quickUploadByMd5(md5, name);
        }else if(!TextUtils.isEmpty(local)){//此处判断是否为以本地文件上传
            try {
                // Tries the quick upload first and falls back to normalUploadSync when it throws
                // DaoException.
                returnDentry = TransmitDaoManager.quickUpload(local,name);
            } catch (DaoException e) {
                //如果快传失败则执行普通上传
                returnDentry = TransmitDaoManager.normalUploadSync(local, name);
            }

        }else if(!TextUtils.isEmpty(dentryId)){//此处判断是否有dentryid传过来，由dentryid得到md5，由md5得到有效的dentry
            Dentry.DentryBuilder builder = new Dentry.DentryBuilder();
            Dentry data = builder.build();
            // Resolves the given UUID to its md5, then registers that md5 again under the supplied
            // name to obtain the dentry that is returned.
            data = Dentry.get(UUID.fromString(dentryId), null);
            String iconMd5 = data.getINode().getMd5();
            returnDentry = TransmitDaoManager.quickUploadByMd5(iconMd5, name);
        }
        return returnDentry;
    }

    /**
     * Returns -1 for null or non-numeric input. For example, "320" gives 320, while "abc" and null
     * both give -1.
     */
    private static int parseInt(String widthStr){
        int width = -1;
        try {
            width = Integer.parseInt(widthStr);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return width;
    }

    /**
     * Returns -1L for null or non-numeric input. For example, "1024" gives 1024, and "1.5" gives
     * -1.
     */
    private static long parseLong(String sizeStr){
        long size = -1L;
        try {
            size = Long.parseLong(sizeStr);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return size;
    }
}
