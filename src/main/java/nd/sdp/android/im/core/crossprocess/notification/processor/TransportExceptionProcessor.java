/*
 * Receives a transport-layer exception stored under TRANSPORT_EXCEPTION, logs its class name and
 * forwards it to the customer log report. A missing bundle or exception is ignored.
 */
package nd.sdp.android.im.core.crossprocess.notification.processor;

import android.content.Context;
import android.os.Bundle;

import com.nd.sdp.im.transportlayer.Utils.TransportLogUtils;

import nd.sdp.android.im.core.crossprocess.notification.BaseNotificationProcessor;
import nd.sdp.android.im.core.utils.CustomerLogReportUtils;

/**
 * 传输层异常通知
 */
public class TransportExceptionProcessor extends BaseNotificationProcessor {
	public static final String TAG  = "TransportExceptionProcessor";
	public TransportExceptionProcessor(Context pContext, int pCode) {
		super(pContext, pCode);
	}

	@Override
	public void procNotification(Bundle bundle) {
		if(null != bundle){
			// The cast expects the stored Serializable to be an Exception; any other type would
			// throw ClassCastException.
			Exception exception = (Exception)bundle.getSerializable("TRANSPORT_EXCEPTION");
			if(null != exception){
				TransportLogUtils.TestE(TAG,"exception type:"+exception.getClass().getCanonicalName());
				CustomerLogReportUtils.reportException(exception);
			}
		}
	}

}
