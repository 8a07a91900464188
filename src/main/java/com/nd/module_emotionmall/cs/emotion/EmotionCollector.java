/*
 * Keeps the user's favourite emotions on the server and the local favourite record in step. Each
 * public method reads the current uid and env, calls EmotionMallHttpCom for the server side, then
 * updates the SmileyManager collector service under that uid and env. After a local change it
 * broadcasts "com.nd.social.emotion.collect.updated" so listeners can refresh. Adding by code and
 * adding by MD5 follow the same path. A duplicate-favourite error triggers a full resync from the
 * server before the exception is rethrown.
 */
package com.nd.module_emotionmall.cs.emotion;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.nd.module_emotion.smiley.sdk.manager.SmileyManager;
import com.nd.module_emotionmall.sdk.EmotionMallHttpCom;
import com.nd.module_emotionmall.sdk.model.ResultPostEmotion;
import com.nd.module_emotionmall.sdk.util.ImUtil;
import com.nd.module_emotionmall.sdk.util.LocalPathUtil;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.List;

import org.json.JSONException;

public class EmotionCollector {

    /**
     * Server error code for an emotion that is already a favourite; only this code makes the add
     * methods resync the local list before rethrowing.
     */
    private static final String ERROR_FAV_EMOT_DUPLICATE = "IME/FAV_EMOT_DUPLICATE";

    /**
     * 是否被用户收藏过此表情
     *
     * @param context
     * @param emotCode
     * @return
     */
    public static boolean hasCollectedEmotCode(Context context, String emotCode, long uid, String env) {
        // Delegates to the collector service; the answer is scoped to the given uid and env, the
        // same keys the save, flush and remove calls in this class use.
        return SmileyManager.getInstance().getCollectorSerivce().hasCollectedEmotCode(context, emotCode, uid, env);
    }

    /**
     * 从服务器获取用户收藏的表情列表, 并刷新本地收藏记录
     *
     * @param context
     * @throws ResourceException
     */
    public static List<String> getFavourEmotionCodes(Context context) throws ResourceException {
        // Uses the currently logged-in uid and the env from LocalPathUtil, matching the keys every
        // write in this class uses.
        return getFavourEmotionCodes(context, ImUtil.getCurrentUid(), LocalPathUtil.getInstance().getEnv());
    }

    /**
     * Order matters: fetch the server list, replace the local record with it via flush, then
     * broadcast so listeners read fresh data; if the fetch throws, the local record is untouched
     * and nothing is broadcast.
     */
    private static List<String> getFavourEmotionCodes(Context context, long uid, String env) throws ResourceException {
        List<String> emotionCodes = EmotionMallHttpCom.getEmotionFavListRecursion();
        SmileyManager.getInstance().getCollectorSerivce().flush(context, emotionCodes, uid, env);
        sendBroadcast(context, "com.nd.social.emotion.collect.updated");
        return emotionCodes;
    }

    /**
     * 收藏单张表情根据表情ID
     *
     * @param context
     * @param emotCode
     * @return 收藏成功的服务器端表情ID
     */
    public static String collectEmotionByEmotCode(Context context, String emotCode) throws ResourceException, JSONException {
        // Stays null when emotCode is empty or when the server reply carries no code.
        String serverEmotCode = null;
        if(!TextUtils.isEmpty(emotCode)){
            // uid and env are read once and reused for both the save after success and the resync
            // after a duplicate error.
            long uid = ImUtil.getCurrentUid();
            String env = LocalPathUtil.getInstance().getEnv();
            ResultPostEmotion resultPostEmotion;
            try {
                resultPostEmotion = EmotionMallHttpCom.postEmotionCodeFav(emotCode, null);
            } catch (ResourceException e) {
                // Any other error code, or none, is rethrown without touching local state; if the
                // resync itself throws, that exception propagates instead of e.
                if(e.getExtraErrorInfo() != null && !TextUtils.isEmpty(e.getExtraErrorInfo().getCode())){
                    String code = e.getExtraErrorInfo().getCode();
                    if(ERROR_FAV_EMOT_DUPLICATE.equals(code)){
                        getFavourEmotionCodes(context, uid, env);
                    }
                }
                // Rethrown in every case, so a duplicate still reaches the caller as a failure
                // even though the local list was refreshed.
                throw e;
            }
            // The code returned by the server, not the input emotCode, is what gets saved locally
            // and returned.
            if(resultPostEmotion != null && resultPostEmotion.getCode() != null){
                serverEmotCode = resultPostEmotion.getCode();
                saveNewCollectedEmotCode(context, serverEmotCode, uid, env);
            }
        }
        return serverEmotCode;
    }

    /**
     * 收藏单张表情根据表情MD5
     *
     * @param context
     * @param emotMD5
     * @return 收藏成功的服务器端表情ID
     */
    public static String collectEmotionByMd5(Context context, String emotMD5) throws ResourceException, JSONException {
        // Same flow as collectEmotionByEmotCode, except the request sends the MD5 with a null
        // code.
        String serverEmotCode = null;
        if(!TextUtils.isEmpty(emotMD5)){
            long uid = ImUtil.getCurrentUid();
            String env = LocalPathUtil.getInstance().getEnv();
            ResultPostEmotion resultPostEmotion;
            try {
                resultPostEmotion = EmotionMallHttpCom.postEmotionCodeFav(null, emotMD5);
            } catch (ResourceException e) {
                if(e.getExtraErrorInfo() != null && !TextUtils.isEmpty(e.getExtraErrorInfo().getCode())){
                    String code = e.getExtraErrorInfo().getCode();
                    if(ERROR_FAV_EMOT_DUPLICATE.equals(code)){
                        getFavourEmotionCodes(context, uid, env);
                    }
                }
                throw e;
            }
            if(resultPostEmotion != null && resultPostEmotion.getCode() != null){
                serverEmotCode = resultPostEmotion.getCode();
                saveNewCollectedEmotCode(context, serverEmotCode, uid, env);
            }
        }
        return serverEmotCode;
    }

    /**
     * An empty server code saves nothing and sends no broadcast.
     */
    private static void saveNewCollectedEmotCode(Context context, String serverEmotCode, long uid, String env) {
        if(!TextUtils.isEmpty(serverEmotCode)){
            //保存本地已收藏的表情
            SmileyManager.getInstance().getCollectorSerivce().saveCollectedEmotCode(context, serverEmotCode, uid, env);
            sendBroadcast(context, "com.nd.social.emotion.collect.updated");
        }
    }

    /**
     * 删除收藏的表情
     *
     * @param context
     * @param emotCodes
     * @throws ResourceException
     */
    public static void removeCollectedEmotionsByEmotCodes(Context context, List<String> emotCodes) throws ResourceException {
        // A null or empty list sends no request and no broadcast; the server delete runs first, so
        // if it throws the local records are kept.
        if(emotCodes != null && !emotCodes.isEmpty()){
            EmotionMallHttpCom.deleteEmotionFav(emotCodes);
            //删除本地已收藏的表情
            SmileyManager.getInstance().getCollectorSerivce().removeCollectedEmotCodes(context, emotCodes,
                    ImUtil.getCurrentUid(), LocalPathUtil.getInstance().getEnv());
            sendBroadcast(context, "com.nd.social.emotion.collect.updated");
        }
    }

    /**
     * Sends an Intent carrying only the action, so receivers have to match on the action string.
     */
    private static void sendBroadcast(Context context, String action){
        Intent intent = new Intent(action);
        context.sendBroadcast(intent);
    }

}
