/*
 * Reports that messages were read, sending a list of ConvReadCursor under CURSORS with code
 * MessageRead.
 */
package com.nd.sdp.im.transportlayer.crossprocess.notification;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import com.nd.sdp.core.aidl.ConvReadCursor;
import com.nd.sdp.im.transportlayer.crossprocess.BundleFieldConst;

import java.util.ArrayList;
import java.util.List;

public class MessageRead extends BaseNotification {

    private List<ConvReadCursor> mConvReadCursors;

    /**
     * The parameter shadows the field, so the this. prefix is what stores the list.
     */
    public MessageRead(List<ConvReadCursor> mConvReadCursors) {
        this.mConvReadCursors = mConvReadCursors;
    }

    @Override
    public void sendNotification() {
        Intent in = genIntent();
        Bundle bundle = genBundle(NotificationCode.MessageRead);
        // The element type matches the partner-cursor batch response, but the key is CURSORS. The
        // cast needs an ArrayList at runtime.
        bundle.putParcelableArrayList(BundleFieldConst.CURSORS, (ArrayList<? extends Parcelable>) mConvReadCursors);

        in.putExtras(bundle);
        getContext().startService(in);
    }

}
