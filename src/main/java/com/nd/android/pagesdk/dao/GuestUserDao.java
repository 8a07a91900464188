/*
 * Looks up display names of users by id through one POST to a query endpoint scoped by a realm.
 * getUsersName serializes the id list into a JSON array of user_id objects, posts it, and turns
 * the reply's items array into an id-to-name map. getUserName wraps a single id in a list and
 * picks its name out of that map.
 */
package com.nd.android.pagesdk.dao;

import android.text.TextUtils;

import com.nd.android.pagesdk.PageManager;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 非好友用户名dao
 *
 */
public class GuestUserDao extends RestDao<String>{
    private String mRealm;

    /**
     * 构造
     * @param realm app_id
     */
    public GuestUserDao(String realm){
        mRealm = realm;
    }

    @Override
    protected boolean isLanguageSensitive() {
        return true;
    }

    @Override
    protected String getResourceUri() {
        // The realm given at construction is appended as a query parameter, so each instance
        // queries a single realm.
        return PageManager.getInstance().getBaseUrl()+"pages/users/actions/query?realm="+mRealm;
    }


    /**
     * 获取非好友用户名
     * @param uidS uid
     * @return
     */
    public Map<Long, String> getUsersName(List<Long> uidS) throws DaoException{
        // The reply is read as a raw String and parsed by dealGuestUserResult rather than mapped
        // to a type.
        String jsonStr = post(getResourceUri(),parseJson(uidS),null,String.class);

        Map<Long, String> result =  dealGuestUserResult(jsonStr);

        return result;
    }

    /**
     * 获取非好友用户名
     * @param uid
     * @return
     * @throws DaoException
     */
    public String getUserName(long uid) throws DaoException{
        List<Long> uids = new ArrayList<>(1);
        uids.add(uid);

        Map<Long, String> result = getUsersName(uids);

        // A null or empty map yields an empty string; a map that lacks this uid yields null.
        return result != null && result.size() > 0 ? result.get(uid) : "";
    }

    /**
     * 拼接需要查询的uid
     * @param uidS
     * @return
     */
    private String parseJson(List<Long> uidS){
        // Ids [5, 7] give [{"user_id":5},{"user_id":7}]; on a JSON error the empty string is
        // returned instead.
        String str = "";
        try{
            JSONArray jsonArray = new JSONArray();

            for(Long id : uidS){
                JSONObject jsonObj = new JSONObject();
                jsonObj.put("user_id",id);
                jsonArray.put(jsonObj);
            }
            str = jsonArray.toString();

        }catch (JSONException e){
            e.printStackTrace();
        }
        return str;
    }

    /// 处理结果
    private Map<Long, String> dealGuestUserResult(String jsonStr){
        // A null or empty reply, an absent or empty items array, or malformed JSON all give null
        // rather than an empty map.
        if(TextUtils.isEmpty(jsonStr)){
            return null;
        }

        Map<Long,String> result = null;
        try{
            JSONObject jsonObjTop = new JSONObject(jsonStr);
            JSONArray jsonArray = jsonObjTop.optJSONArray("items");
            if(jsonArray != null && jsonArray.length() > 0){
                result = new HashMap<>();
                for(int i=0;i<jsonArray.length();i++){
                    JSONObject jsonObj = jsonArray.optJSONObject(i);
                    if(jsonObj != null){
                        // Absent fields fall back to 0 and an empty string, so such entries land
                        // under key 0; a repeated uid keeps the last name seen.
                        Long uid = jsonObj.optLong("user_id");
                        String userName = jsonObj.optString("name");
                        result.put(uid, userName);
                    }
                }
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
        return result;
    }
}
