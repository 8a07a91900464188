/*
 * Wraps three REST calls for the per-conversation no-disturb policy, all built on the main group
 * base URL: set one conversation's flag, query a batch of conversations, and page through changes
 * since a timestamp. Each call builds a fresh ClientResource and adds the contact headers through
 * ClientResourceTool before sending. A ResourceException is printed, logged under the "chatLog"
 * tag and turned into a null return, so callers must treat null as failure. The methods share no
 * state and may be called in any order.
 */
package nd.sdp.android.im.core.policy.noDisturb;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.List;

import nd.sdp.android.im.contact.group.GroupFactory;
import nd.sdp.android.im.contact.tool.ClientResourceTool;

public class NoDisturbCom {

    /**
     * Three %d slots, filled in order with update time, offset and limit; "$offset" and "$limit"
     * are literal query names.
     */
    private static final String URL_GET_INCREMENT = "/conversations/policies/nodisturb?update_time=%d&$offset=%d&$limit=%d";
    private static final String URL_SET_NO_DISTURB = "/conversations/%s/policies/nodisturb";
    private static final String URL_QUERY_BATCH = "/conversations/policies/nodisturb/actions/query";

    public static NoDisturbDetail setNoDisturb(String pConversationId, boolean pIsNoDisturb) {
        String url = GroupFactory.MAIN_GROUP_BASEURL + URL_SET_NO_DISTURB;
        // Formatting runs on the whole concatenated URL, so any % inside the base URL would also
        // be read as a format specifier.
        url = String.format(url, pConversationId);
        NoDisturbSimple simple = new NoDisturbSimple();
        simple.convid = pConversationId;
        // The boolean is sent as 1 for on and 0 for off.
        simple.no_disturb = pIsNoDisturb ? 1 : 0;
        ClientResource cr = new ClientResource(url);
        // Headers must be added before the post, because the request is sent inside cr.post.
        ClientResourceTool.addContactHeader(cr);
        NoDisturbDetail response;
        try {
            response = cr.post(simple, NoDisturbDetail.class);
        } catch (ResourceException e) {
            e.printStackTrace();
            Logger.e("chatLog", "setNoDisturb error:" + pConversationId
                    + ",isNoDisturb:" + pIsNoDisturb + "," + e.getMessage());
            response = null;
        }
        return response;
    }

    public static NoDisturbSimpleList queryNoDisturbInfo(List<String> pConversationIds) {
        // Only a null list skips the request; an empty list is still posted.
        if (pConversationIds == null) {
            return null;
        }
        String url = GroupFactory.MAIN_GROUP_BASEURL + URL_QUERY_BATCH;
        QueryConversationList entity = new QueryConversationList();
        // The list is serialized under the JSON key "convid", as set by the annotation on
        // QueryConversationList.
        entity.conversationIds = pConversationIds;
        ClientResource cr = new ClientResource(url);
        ClientResourceTool.addContactHeader(cr);
        NoDisturbSimpleList response;
        try {
            response = cr.post(entity, NoDisturbSimpleList.class);
        } catch (ResourceException e) {
            e.printStackTrace();
            // For ids "a" and "b" this builds ",query list:a,b," and the exception message follows
            // the trailing comma.
            StringBuilder temp = new StringBuilder(",query list:");
            for (String item : pConversationIds) {
                temp.append(item + ",");
            }
            Logger.e("chatLog", "queryNoDisturbInfo error:" + temp.toString() + e.getMessage());
            response = null;
        }
        return response;
    }

    public static NoDisturbSimpleList getIncrement(long pTimeStamp, int pOffset, int pLimit) {
        String url = GroupFactory.MAIN_GROUP_BASEURL + URL_GET_INCREMENT;
        // For timestamp 1000, offset 0 and limit 50, the path ends with
        // "?update_time=1000&$offset=0&$limit=50".
        url = String.format(url, pTimeStamp, pOffset, pLimit);
        ClientResource cr = new ClientResource(url);
        ClientResourceTool.addContactHeader(cr);
        NoDisturbSimpleList response;
        try {
            response = cr.get(NoDisturbSimpleList.class);
        } catch (ResourceException e) {
            e.printStackTrace();
            Logger.e("chatLog", "getIncrement error:" + e.getMessage() + ","+ url);
            response = null;
        }
        return response;
    }

    /**
     * Request body for the batch query: a JSON object whose "convid" field holds the list of
     * conversation ids.
     */
    private static class QueryConversationList {
        @JsonProperty("convid")
        @JsonDeserialize(contentAs = String.class)
        public List<String> conversationIds;
    }
}
