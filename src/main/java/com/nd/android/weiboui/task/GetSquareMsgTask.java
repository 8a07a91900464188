/*
 * Fetches message counts for page category items in the background and reports each updated item
 * to a callback on the UI thread. For each item whose addition JSON holds a valid "msg_url", the
 * URL's ${event} macros are first replaced by firing those events, then the URL is fetched and the
 * count and tip flag are copied onto the item before it is published. The items are changed in
 * place, so the caller's own list objects carry the new counts too.
 */
package com.nd.android.weiboui.task;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.nd.android.pagesdk.bean.PageCategoryItem;
import com.nd.android.weiboui.bean.MicroblogItemMsgExt;
import com.nd.android.weiboui.utils.weibo.WeiboLogTool;
import com.nd.commonResource.activity.WebViewActivity;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.datalayer.network.ClientResource;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class GetSquareMsgTask extends AsyncTask <Void, PageCategoryItem, Void> {
    private final static String TAG = "GetMsgTask";
    /**
     * Context passed to triggerEventSync when macros in the URL are resolved.
     */
    private Context mActivity;
    private List<PageCategoryItem> mCategoryList;
    private Callback mCallback;

    /**
     * @param activity 傳入所属的activity
     * */
    public GetSquareMsgTask(Context activity, Callback callback, List<PageCategoryItem> categoryList) {
        mActivity = activity;
        mCategoryList = categoryList;
        mCallback = callback;
    }

    @Override
    protected Void doInBackground (Void... params) {
        handleNetMode();
        return null;
    }

    /**
     * 处理網絡模式
     */
    private void handleNetMode() {
        // Items are handled one at a time; a JSON or network failure is printed and that item is
        // skipped, so later items are still fetched.
        for (PageCategoryItem item : mCategoryList) {
            String addition = item.getAddition();
            if (!TextUtils.isEmpty(addition)) {
                try {
                    JSONObject jsonObject = new JSONObject(addition);
                    String msgUrl = jsonObject.optString("msg_url");
                    if (WebViewActivity.isValidUrl(msgUrl)) {
                        //处理参数
                        msgUrl = processMsgUrl(msgUrl);

                        //执行任务
                        ClientResource clientResource = new ClientResource(msgUrl);
                        MicroblogItemMsgExt msgCount =
                                clientResource.get(MicroblogItemMsgExt.class);
                        // Count and tip flag are written onto the caller's item itself, not onto a
                        // copy.
                        msgCount.setCategoryItemId(item.getItemId());
                        item.setMsgCount(msgCount.getMsgCount());
                        item.setShowTip(msgCount.getHasTip());

                        // Each item is published as soon as its count is known, so the callback
                        // runs once per fetched item rather than once for the whole list.
                        publishProgress(item);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (ResourceException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onProgressUpdate(PageCategoryItem... values) {
        super.onProgressUpdate(values);
        if(values==null||values.length==0)
            return;
        if(mCallback!=null){
            mCallback.onProgressUpdate(values[0]);
        }
    }

    /**
     * Replaces every ${name} macro (no whitespace inside) with the "max_data" value returned by
     * firing event name. Example: "a?max=${evt}&b=1" with evt returning 42 gives "a?max=42&b=1".
     * If the event returns nothing or a null value, the macro is simply dropped, giving
     * "a?max=&b=1".
     */
    private String processMsgUrl(String msgUrl) {
        Pattern param = Pattern.compile("\\$\\{\\S+?\\}");
        Matcher m = param.matcher(msgUrl);
        StringBuilder result = new StringBuilder();

        int lastEnd = 0;

        while (m.find()) {
            int start = m.start();
            int end = m.end();

            // Copies the literal text between the previous macro and this one; lastEnd then moves
            // past the macro so it is never copied verbatim.
            if(lastEnd!=start){
                result.append(msgUrl.substring(lastEnd,start));
            }
            lastEnd = end;

            String pEvent = m.group();
            // Strips the leading "${" and trailing "}" to get the event name.
            pEvent = pEvent.substring(2, pEvent.length()-1);

            Object maxId = null;
            //触发事件
            MapScriptable[] ret = AppFactory.instance()
                    .triggerEventSync(mActivity , pEvent , null);
            if(ret!=null && ret.length!=0){
                try {
                    maxId =  ret[0].get("max_data");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if(maxId!=null){
                result.append(maxId);
            }

            WeiboLogTool.d(TAG, "参数宏：" + m.group() + "   ,事件名：" + pEvent + "  , 值：" + maxId);
        }
        // Appends any text after the last macro, or the whole URL when there were no macros.
        if(lastEnd!=msgUrl.length()){
            result.append(msgUrl.substring(lastEnd,msgUrl.length()));
        }

        WeiboLogTool.d(TAG, "msg_url:"+msgUrl+"  ; after replace："+result.toString());
        return result.toString();
    }

    public interface Callback {
        public void onProgressUpdate(PageCategoryItem values);
    }
}
