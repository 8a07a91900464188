/*
 * Converts the reply array of a synchronous collection event into a ResultEntry. Only the first
 * reply is read, and its boolean result decides success. A successful save also copies fav_id as
 * the collection id, and a failure copies the error string as the message. A null or empty array
 * gives a failure with a localized unknown-error message.
 */
package com.nd.ele.collection.util;

import android.content.Context;

import com.nd.ele.collection.R;
import com.nd.ele.collection.data.ResultEntry;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

public class TransferResultEntryUtil {

    public static ResultEntry transferResultEntry(Context context, MapScriptable[] mapScriptables) {
        // Save operations use this overload, which reads fav_id from a successful reply.
        return transferResultEntry(context, mapScriptables, false);
    }

    public static ResultEntry transferResultEntry(Context context, MapScriptable[] mapScriptables, boolean isDeleteOper) {
        ResultEntry resultEntry = new ResultEntry();
        if (mapScriptables == null || mapScriptables.length == 0) {
            resultEntry.setSuccess(false);
            resultEntry.setMessage(context.getString(R.string.ele_collection_unkonwn_error));
            return resultEntry;
        }
        MapScriptable mapScriptable = mapScriptables[0];
        // Unboxed directly: if get returns null here, this line throws a NullPointerException
        // instead of reporting failure.
        boolean result = (Boolean) mapScriptable.get("result");
        if (result) {
            resultEntry.setSuccess(true);
            if (!isDeleteOper) {
                // The cast needs the reply to hold the id as a Long object.
                resultEntry.setCollectionId((Long) mapScriptable.get("fav_id"));
            }
        } else {
            resultEntry.setSuccess(false);
            resultEntry.setMessage((String) mapScriptable.get("error"));
        }
        return resultEntry;
    }
}
