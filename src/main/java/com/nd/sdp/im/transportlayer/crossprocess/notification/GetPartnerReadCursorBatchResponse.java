/*
 * Delivers a batch of partner read cursors as a ConvReadCursor list under
 * PARTNER_READ_CURSOR_BATCH with code GetPartnerReadCursorBatchResponse.
 */
package com.nd.sdp.im.transportlayer.crossprocess.notification;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import com.nd.sdp.core.aidl.ConvReadCursor;
import com.nd.sdp.im.transportlayer.crossprocess.BundleFieldConst;

import java.util.ArrayList;
import java.util.List;

public class GetPartnerReadCursorBatchResponse extends BaseNotification {

    private List<ConvReadCursor> mConvReadCursors;


    /**
     * The parameter has the same name as the field, so the this. prefix is what assigns the field.
     * Without it the field would stay null.
     */
    public GetPartnerReadCursorBatchResponse(List<ConvReadCursor> mConvReadCursors) {
        this.mConvReadCursors = mConvReadCursors;
    }

    @Override
    public void sendNotification() {
        Intent in = genIntent();
        Bundle bundle = genBundle(NotificationCode.GetPartnerReadCursorBatchResponse);
        // The cast needs an ArrayList at runtime, or sending throws ClassCastException.
        bundle.putParcelableArrayList(BundleFieldConst.PARTNER_READ_CURSOR_BATCH, (ArrayList<? extends Parcelable>) mConvReadCursors);

        in.putExtras(bundle);
        getContext().startService(in);
    }
}
