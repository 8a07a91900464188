package com.nd.android.weiboui.fragment.microblogList;

import android.content.Context;
import android.text.TextUtils;

import com.nd.android.smartcan.vorg.VORGManager;
import com.nd.android.weibo.bean.user.MicroblogScope;
import com.nd.android.weiboui.R;
import com.nd.android.weiboui.bean.MicroblogScopeExtra;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.weibo.GlobalSetting;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The scopes of the square menu: the public square, my follows, the hot list, the handpicked
 * posts, the virtual organization; the names of the scopes posts are in; a scope kept as JSON.
 * The branch tells the lists apart (3 a user's page, 4, 5 and 10 topics, 6, 7, 8, 11 and 12 hot).
 */
public class MicroblogScopeHelper {
    public static final int BRANCH_SQUARE = 1;
    public static final int BRANCH_FOLLOW = 2;
    public static final int BRANCH_HANDPICK = 9;
    public static final int BRANCH_HOT = 6;
    public static final int BRANCH_VIRTUAL_ORG = 13;

    private static final String WEIBO_COMPONENT_ID = "com.nd.social.weibo";
    private static final Map<String, String> sScopeNames = new HashMap<String, String>();

    private static String key(MicroblogScope scope) {
        return scope.scopeType + "/" + scope.scopeId;
    }

    private static MicroblogScope scope(String type, String id, String name, int branch) {
        MicroblogScope scope = new MicroblogScope();
        scope.scopeType = type;
        scope.scopeId = id;
        scope.scopeName = name;
        scope.branch = branch;
        return scope;
    }

    /** The public scope (everyone's posts). */
    public static MicroblogScope getPublicScope() {
        return scope(MicroblogScope.SCOPE_TYPE_PUBLIC, MicroblogScope.SCOPE_ID_PUBLIC, null, BRANCH_SQUARE);
    }

    /** The public scope's title: the component's "public_microblog_title", else the square's name. */
    public static String getPublicTitle(Context context) {
        ComponentBase weibo = AppFactory.instance().getComponent(WEIBO_COMPONENT_ID);
        String title = weibo == null ? null : weibo.getProperty("public_microblog_title");
        return TextUtils.isEmpty(title) ? context.getString(R.string.weibo_square) : title;
    }

    public static MicroblogScope getSquareItem(Context context) {
        MicroblogScope scope = getPublicScope();
        scope.scopeName = getPublicTitle(context);
        return scope;
    }

    public static MicroblogScope getFollowItem(Context context) {
        return scope(MicroblogScope.SCOPE_TYPE_PUBLIC, MicroblogScope.SCOPE_ID_PUBLIC,
                context.getString(R.string.weibo_my_follow_list), BRANCH_FOLLOW);
    }

    public static MicroblogScope getHotMicroblogItem(Context context) {
        return scope(MicroblogScope.SCOPE_TYPE_PUBLIC, MicroblogScope.SCOPE_ID_PUBLIC,
                context.getString(R.string.weibo_hot_list), BRANCH_HOT);
    }

    public static MicroblogScope getHandPickItem(Context context) {
        return scope(MicroblogScope.SCOPE_TYPE_PUBLIC, MicroblogScope.SCOPE_ID_PUBLIC,
                context.getString(R.string.weibo_handpick_list), BRANCH_HANDPICK);
    }

    /** The signed-in user's virtual organization as a scope. */
    public static MicroblogScope getVirtualOrgItem(Context context) {
        String name = VORGManager.getInstance().getVORGName();
        MicroblogScope scope = scope(MicroblogScope.SCOPE_TYPE_UNIT, String.valueOf(GlobalSetting.getVirtualVOrgId()),
                TextUtils.isEmpty(name) ? context.getString(R.string.weibo_virtual_org) : name, BRANCH_VIRTUAL_ORG);
        MicroblogScopeExtra extra = new MicroblogScopeExtra();
        extra.isVirtualOrg = true;
        scope.setExtObject(extra);
        return scope;
    }

    /** The menu when the service gave none: the square, my follows, the hot list. */
    public static List<MicroblogScope> getDefaultScopeList(Context context) {
        List<MicroblogScope> list = new ArrayList<MicroblogScope>();
        list.add(getSquareItem(context));
        list.add(getFollowItem(context));
        list.add(getHotMicroblogItem(context));
        return list;
    }

    /** A scope posts are published to (not a list made of other scopes' posts). */
    public static boolean isGroupScope(MicroblogScope scope) {
        return scope != null && scope.scopeType != null && scope.scopeId != null
                && (scope.branch == 0 || scope.branch == BRANCH_SQUARE || scope.branch == BRANCH_VIRTUAL_ORG);
    }

    public static void putScopeName(MicroblogScope scope) {
        if (isGroupScope(scope)) {
            sScopeNames.put(key(scope), scope.scopeName);
        }
    }

    public static void updateScopeNameMap(List<MicroblogScope> scopes) {
        if (scopes != null) {
            for (MicroblogScope scope : scopes) {
                putScopeName(scope);
            }
        }
    }

    /** The name of the scope of that type and id, null when unknown. */
    public static String getScopeName(String scopeType, String scopeId) {
        return sScopeNames.get(scopeType + "/" + scopeId);
    }

    public static void clear() {
        sScopeNames.clear();
    }

    public static JSONObject toJsonObject(MicroblogScope scope) {
        JSONObject json = new JSONObject();
        try {
            json.put("id", scope.id);
            json.put("scope_type", scope.scopeType);
            json.put("scope_id", scope.scopeId);
            json.put("scope_name", scope.scopeName);
            json.put("branch", scope.branch);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public static MicroblogScope getMicroblogScope(JSONObject json) {
        MicroblogScope scope = scope(json.optString("scope_type", null), json.optString("scope_id", null),
                json.optString("scope_name", null), json.optInt("branch"));
        scope.id = json.optLong("id");
        return scope;
    }
}
