/*
 * Base for requests sent to the core service as Intents. Subclasses build an Intent with genIntent
 * and a Bundle keyed by CODE from genBundle. They add their data and pass the Intent to
 * startService in doRequest.
 */
package nd.sdp.android.im.core.crossprocess.operation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * 基础传输层操作类
 */
public abstract class BaseOperation {

	public static final String CoreService_Action = "com.nd.sdp.im.core" ;
	
	
	protected Context mContext = null;
	
	public BaseOperation(Context pContext)
	{
		if(pContext == null)
			throw new IllegalArgumentException("Context can not be null");
		
		mContext = pContext;
	}
	
	public abstract void doRequest();
	
	protected Context getContext(){
		return mContext;
	}
	
	protected Intent genIntent(){
		Intent in = new Intent(CoreService_Action);
		// Limiting the Intent to this app's package stops it from resolving to another app's
		// service.
		in.setPackage(mContext.getPackageName());
		return in;
	}
	
	protected Bundle genBundle(int pOperationCode){
		Bundle bundle = new Bundle();
		bundle.putInt("CODE", pOperationCode);
		return bundle;
	}
}
