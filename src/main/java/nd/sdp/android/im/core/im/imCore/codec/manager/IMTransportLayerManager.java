/*
 * Process-wide singleton around the transport manager obtained from TransportLayerFactory. startIM
 * starts TransportService before delegating, and stopIM can persist a normal-shutdown flag before
 * delegating. The class also binds CoreService without auto-create to read the connection status
 * over AIDL. A context must first come from init or from a startIM or stopIM call, or
 * bindCoreOperator throws IllegalArgumentException.
 */
package nd.sdp.android.im.core.im.imCore.codec.manager;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.nd.sdp.core.CoreService;
import com.nd.sdp.core.aidl.ICoreLayerOperator;
import com.nd.sdp.im.transportlayer.ITransportLayerManager;
import com.nd.sdp.im.transportlayer.TransportLayerFactory;
import com.nd.sdp.im.transportlayer.enumConst.IMConnectionLayerStatus;

import com.nd.sdp.im.transportlayer.Utils.CoreSharePrefUtils;
import nd.sdp.android.im.core.im.imCore.service.TransportService;

public final class IMTransportLayerManager
{
    /**
     * Created eagerly, so the factory lookup in the constructor runs when the class is first
     * loaded.
     */
    private static volatile IMTransportLayerManager mInstance = new IMTransportLayerManager();

    private  ITransportLayerManager mTransportLayerManager;
    private Context mContext = null;
    private ICoreLayerOperator mCoreOperator = null;
    private IBinder mBinder = null;
    /**
     * Stores the binder and typed proxy on connect; the death recipient clears both so
     * getConnectionStatus rebinds on its next call.
     */
    private ServiceConnection mConnection = new ServiceConnection()
    {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service)
        {
            mBinder = service;
            mCoreOperator = ICoreLayerOperator.Stub.asInterface(service);
            try
            {
                mBinder.linkToDeath(new IBinder.DeathRecipient()
                {
                    @Override
                    public void binderDied()
                    {
                        mBinder = null;
                        mCoreOperator = null;
                    }
                }, 0);
            }
            catch (RemoteException e)
            {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name)
        {

        }
    };
    private IMTransportLayerManager()
    {
        mTransportLayerManager = TransportLayerFactory.getInstance().getTransportManager();
    }

    public static IMTransportLayerManager getInstance()
    {
        return mInstance;
    }

    public boolean startIM(long userId, Context context)
    {
        // A context stored earlier takes precedence, and the argument is only used the first time,
        // converted to the application context. For example, startIM(id, null) works after init
        // but throws before it.
        if (mContext==null && context==null)
        {
            throw new IllegalArgumentException("Context Can not be Null");
        }
        if (mContext == null)
        {
            mContext = context.getApplicationContext();
        }

        Intent iStartor = new Intent(mContext, TransportService.class);
        // The transport service is started before the transport manager is asked to start IM.
        mContext.startService(iStartor);

        return mTransportLayerManager.startIM(userId);
    }

    public boolean stopIM( Context context,boolean isNormalShutdown )
    {
        if (mContext==null && context==null)
        {
            throw new IllegalArgumentException("Context Can not be Null");
        }
        if (mContext == null)
        {
            mContext = context.getApplicationContext();
        }

        // Only true is saved; a false argument writes nothing, so any value saved earlier stays.
        if( isNormalShutdown )
        {
            CoreSharePrefUtils.getInstance( mContext ).saveNormalShutdown( isNormalShutdown );
        }

        return mTransportLayerManager.stopIM();
    }

    public IMConnectionLayerStatus getConnectionStatus()
    {
        IMConnectionLayerStatus status;
        IBinder binder = mBinder;
        // If any of the three is missing, a bind is requested and this call reports Disconnected.
        if(mCoreOperator == null || binder == null || !binder.isBinderAlive())
        {
            bindCoreOperator();
            status =  IMConnectionLayerStatus.Disconnected;
        }
        else
        {
            try
            {
                int nValue = mCoreOperator.getConnectionStatus();
                status =  IMConnectionLayerStatus.getType(nValue);
            }
            catch (Exception e)
            {
                status = IMConnectionLayerStatus.Disconnected;
            }
        }
        return status;
    }

    public String getCurrentURI()
    {
    	return mTransportLayerManager.getCurrentURI();
    }
    
    /**
     * Null until the service connection arrives, and again after the binder dies.
     */
    public ICoreLayerOperator getCoreOperator()
    {
        return mCoreOperator;
    }

    public void bindCoreOperator()
    {
        if (mContext == null)
        {
            throw new IllegalArgumentException("");
        }
        Intent in = new Intent(mContext,CoreService.class);
        // Flags of 0 omit BIND_AUTO_CREATE, so this binding does not create CoreService; it
        // connects only once the service is running.
        mContext.bindService(in, mConnection,	0);
    }

    public void init(Context pContext)
    {
        if (pContext==null)
        {
            throw new IllegalArgumentException("");
        }
        // Always replaces any stored context with the application context of the argument.
        mContext = pContext.getApplicationContext();
    }
}
