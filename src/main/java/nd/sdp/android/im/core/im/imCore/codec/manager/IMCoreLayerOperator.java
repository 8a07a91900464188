/*
 * Client-side facade for the separate core service. Most IM requests are wrapped in cross-process
 * operation objects and run through doRequest. Connection status and the sending check call the
 * bound AIDL interface directly. bindCoreService requests a binding, then arms two recovery paths
 * that stop, restart and rebind the service while no binder has arrived. The service connection
 * fills mBinder and mCoreOperator, and a death recipient clears them again. A map of messages
 * keyed by local id, with a database fallback on lookup, serves as the cache side and is emptied
 * by stopIM.
 */
package nd.sdp.android.im.core.im.imCore.codec.manager;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.nd.sdp.core.CoreService;
import com.nd.sdp.core.aidl.BaseSdpMessage;
import com.nd.sdp.core.aidl.ConvMsgInfo;
import com.nd.sdp.core.aidl.ICoreLayerOperator;
import com.nd.sdp.core.aidl.IMessage;
import com.nd.sdp.core.aidl.PartnerInfo;
import com.nd.sdp.im.transportlayer.Utils.TransportLogUtils;
import com.nd.sdp.im.transportlayer.enumConst.IMConnectionLayerStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nd.sdp.android.im.core.crossprocess.operation.AckMessage;
import nd.sdp.android.im.core.crossprocess.operation.BurnMessage;
import nd.sdp.android.im.core.crossprocess.operation.GetConvHistoryMessage;
import nd.sdp.android.im.core.crossprocess.operation.GetConvMsgMaxReadID;
import nd.sdp.android.im.core.crossprocess.operation.GetConvMsgReceiptSummary;
import nd.sdp.android.im.core.crossprocess.operation.GetConvReadCursorBatch;
import nd.sdp.android.im.core.crossprocess.operation.GetInboxMessage;
import nd.sdp.android.im.core.crossprocess.operation.GetPartnerReadCursorBatch;
import nd.sdp.android.im.core.crossprocess.operation.MarkDeliveredConvMessage;
import nd.sdp.android.im.core.crossprocess.operation.MarkReadConvMessage;
import nd.sdp.android.im.core.crossprocess.operation.QueryUserOnlineInfo;
import nd.sdp.android.im.core.crossprocess.operation.RecallMessage;
import nd.sdp.android.im.core.crossprocess.operation.SendMessage;
import nd.sdp.android.im.core.crossprocess.operation.StartIM;
import nd.sdp.android.im.core.crossprocess.operation.StopIM;
import nd.sdp.android.im.core.orm.messageDb.MessageDbOperator;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.schedulers.Schedulers;

public class IMCoreLayerOperator implements ICacheOperator, ICoreOperator
{

    public IMCoreLayerOperator(Context pContext)
    {
        mContext = pContext;
    }

    @Override
    public void startIM()
    {
        new StartIM(getContext()).doRequest();
    }

    @Override
    public void stopIM()
    {
        new StopIM(getContext()).doRequest();
        // Empties the message cache; afterwards getCacheMessage can only find messages through the
        // database.
        mCrossProcMsgCache.clear();
    }

    @Override
    public boolean isMessageSending(IMessage msg)
    {
        BaseSdpMessage sdpMessage = new BaseSdpMessage(msg);

        boolean ret = false;
        try
        {
            // When the service is not bound, mCoreOperator is null; the resulting exception is
            // caught here and the method reports false.
            ret = mCoreOperator.isMessageSending(sdpMessage);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return ret;
    }

    @Override
    public IMConnectionLayerStatus getConnectionStatus()
    {
        IMConnectionLayerStatus status;
        // An unbound service triggers a bind and reports Disconnected for this call. A real status
        // is only returned on a later call, once onServiceConnected has stored the binder.
        if(!isCoreServiceBind())
        {
            bindCoreService();
            status =  IMConnectionLayerStatus.Disconnected;
        }
        else
        {
            try
            {
                int nValue = mCoreOperator.getConnectionStatus();
                // The remote side returns a plain int, which getType maps back to the enum.
                status =  IMConnectionLayerStatus.getType(nValue);
            }
            catch (Exception e)
            {
                e.printStackTrace();
                status = IMConnectionLayerStatus.Disconnected;
            }
        }
        return status;
    }

    @Override
    public void sendMessage(IMessage msg)
    {

        new SendMessage(getContext(), this, msg).doRequest();
    }

    @Override
    public void queryUserOnlineInfo(ArrayList<String> listUid)
    {
        new QueryUserOnlineInfo(getContext(), listUid).doRequest();
    }

    @Override
    public void ackMessage(IMessage msg)
    {
        new AckMessage(getContext(), this, msg).doRequest();
    }

    @Override
    public void markReadConvMessage(IMessage msg)
    {
        // Negative message ids are skipped without a request; zero still passes.
        if (msg.getMsgId() >= 0)
        {
            new MarkReadConvMessage(getContext(), this, msg).doRequest();
        }
    }

    @Override
    public void getMaxReadConvMessageID(IMessage msg)
    {
        new GetConvMsgMaxReadID(getContext(), this, msg).doRequest();
    }

    @Override
    public void getConvHistoryMessage(String convId, long startMsgId, int limit)
    {
        new GetConvHistoryMessage(getContext(), convId, startMsgId, limit).doRequest();
    }

    @Override
    public void getConvReadCursorBatch(ArrayList<String> listConvID)
    {
        new GetConvReadCursorBatch(getContext(), listConvID).doRequest();
    }

    @Override
    public void getInboxMessage(long lStartInboxID, int nLimit)
    {
        new GetInboxMessage(getContext(), lStartInboxID, nLimit).doRequest();
    }

    @Override
    public void recallMessage(IMessage msg) {
        new RecallMessage(getContext(),this,msg).doRequest();
    }

    @Override
    public void burnMessage(IMessage msg) {
        new BurnMessage(getContext(),this,msg).doRequest();
    }

    private Context getContext()
    {
        return mContext;
    }

    @Override
    public void bindCoreService()
    {
        Intent binderIntent = new Intent(mContext, CoreService.class);
        Bundle bundle = new Bundle();
        binderIntent.putExtras(bundle);
        // mServBound is set right after the request, whether or not the connection ever arrives,
        // so unbindCoreService will still try to unbind.
        mContext.bindService(binderIntent, mServConn, Context.BIND_NOT_FOREGROUND);
        mServBound = true;
        //定时检查是否bind完成
        //每2秒检查一次：
        synchronized (this)
        {
        // Guarded by this object so at most one watchdog runs, and only while no binder exists.
        if(mCheckBindSub == null && mBinder == null)
        {
            mCheckBindSub = Observable.create(new Observable.OnSubscribe<Object>() {
                @Override
                public void call(Subscriber<? super Object> subscriber) {
                    try
                    {
                        // Polls every 2 seconds on an io thread. It completes once a binder is
                        // present and otherwise emits onNext to force a restart.
                        while (true)
                        {
                            Thread.sleep(2*1000);
                            if (mBinder != null)
                            {
                                subscriber.onCompleted();
                                return;
                            }
                            subscriber.onNext(null);
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                        subscriber.onError(e);
                    }
                }
            }).subscribeOn(Schedulers.io()).subscribe(new Subscriber<Object>()
            {
                @Override
                public void onCompleted()
                {

                    // Clearing the field lets a later bindCoreService start a new watchdog.
                    mCheckBindSub = null;
                }

                @Override
                public void onError(Throwable e)
                {

                    // An interrupted sleep also ends the watchdog and clears the field.
                    mCheckBindSub = null;
                }

                // Runs synchronously on the polling thread because there is no observeOn. Each
                // cycle is therefore about 4 seconds: 2 in the loop plus 2 here. The nested
                // bindCoreService sees mCheckBindSub still set, so it starts no second watchdog,
                // but it does spawn another one-shot checker thread.
                @Override
                public void onNext(Object o)
                {
                    Intent in = new Intent(mContext,CoreService.class);
                    mContext.stopService(in);
                    try {
                        Thread.sleep(2*1000);
                    } catch (Exception e1) {
                    }
                    mContext.startService(in);
                    bindCoreService();

                }
            });

        }
        }
        //启动一个小线程，2秒钟后判断是否绑定成功
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    Thread.sleep(2 * 1000);
                }
                catch (Exception ignore)
                {
                }
                // The one-shot check acts only when there is neither a binder nor a running
                // watchdog, for example after the watchdog ended with an error. It then restarts
                // the service and recurses into bindCoreService.
                if (mBinder == null && mCheckBindSub == null)
                {
                    Intent in = new Intent(mContext, CoreService.class);
                    mContext.stopService(in);
                    try
                    {
                        Thread.sleep(2 * 1000);
                    }
                    catch (Exception ignore)
                    {
                    }
                    mContext.startService(in);
                    bindCoreService();
                }
            }
        }).start();
    }



    /**
     * Scans every running service and matches by substring, so any service class whose name
     * contains CoreService counts as running.
     */
    private boolean isCoreServiceRunning()
    {
        boolean isRunning = false;
        ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(Integer.MAX_VALUE);

        for (ActivityManager.RunningServiceInfo runningService : serviceList)
        {
            if (runningService.service.getClassName().contains("CoreService"))
            {
                isRunning = true;
                break;
            }
        }
    return isRunning;
    }
    @Override
    public void unbindCoreService()
    {
        // Unbinds while a binding is registered; references are cleared even if unbinding throws.
        if (isCoreServiceBind() || mServBound)
        {
            // The flag is cleared before unbinding, so a repeated call after a failed attempt only
            // unbinds again while the binder is still alive.
            mServBound = false;
            try
            {
                mContext.unbindService(mServConn);
                mBinder = null;
                mCoreOperator = null;
            }
            catch(Exception ignore)
            {
                mBinder = null;
                mCoreOperator = null;
            }
        }
    }

    @Override
    public void stopCoreService()
    {
        Intent intent = new Intent(mContext, CoreService.class);
        mContext.stopService(intent);
    }

    @Override
    public void markDeliveredConvMessage(String convId, List<ConvMsgInfo> convMsgInfos) {
        new MarkDeliveredConvMessage(mContext, convId, convMsgInfos).doRequest();
    }

    @Override
    public void getConvMsgReceiptSummary(String convId, long[] msgIdList) {
        new GetConvMsgReceiptSummary(mContext, convId, msgIdList).doRequest();
    }

    @Override
    public void getPartnerReadCursorBatch(List<PartnerInfo> partnerInfos) {
        new GetPartnerReadCursorBatch(mContext, partnerInfos).doRequest();
    }

    /**
     * Reads the field once into a local, so the null check and isBinderAlive see the same
     * reference even if binderDied clears the field in between.
     */
    public boolean isCoreServiceBind()
    {
        IBinder binder = mBinder;
        return binder != null && binder.isBinderAlive();
    }

    @Override
    public void startCoreService()
    {
        Intent intent = new Intent(mContext, CoreService.class);
        mContext.startService(intent);
    }


    private Context mContext = null;
    /**
     * Keyed by local message id; entries are added and removed through the ICacheOperator methods
     * below.
     */
    private Map<String, IMessage> mCrossProcMsgCache = new HashMap<>();

    private ICoreLayerOperator mCoreOperator = null;
    private IBinder mBinder = null;
    /**
     * onServiceDisconnected does nothing, so the stored references stay until the death recipient
     * or unbindCoreService clears them.
     */
    private ServiceConnection mServConn = new ServiceConnection()
    {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service)
        {
            TransportLogUtils.UploadLogE("CoreService","onServiceConnected");
            mBinder = service;
            // asInterface turns the raw binder into the typed AIDL proxy used by isMessageSending
            // and getConnectionStatus.
            mCoreOperator = ICoreLayerOperator.Stub.asInterface(service);
            try
            {
                // When the service process dies, both references are cleared, so isCoreServiceBind
                // turns false and the next getConnectionStatus rebinds.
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
    /**
     * Volatile because it is written from the io thread and read from callers of bindCoreService
     * and from the checker thread.
     */
    volatile Subscription mCheckBindSub = null;
    private volatile boolean mServBound = false;

    @Override
    public void addCacheMessage(IMessage msg)
    {
        if (msg != null && !TextUtils.isEmpty(msg.getLocalMsgID()))
        {
            // The first message stored under a local id wins; a later one with the same id does
            // not replace it.
            if (!mCrossProcMsgCache.containsKey(msg.getLocalMsgID()))
            {
                mCrossProcMsgCache.put(msg.getLocalMsgID(), msg);
            }
        }
    }

    @Override
    public void delCacheMessage(IMessage msg)
    {
        if (msg != null && !TextUtils.isEmpty(msg.getLocalMsgID()))
        {
            if (mCrossProcMsgCache.containsKey(msg.getLocalMsgID()))
            {
                mCrossProcMsgCache.remove(msg.getLocalMsgID());
            }
        }
    }

    @Override
    public IMessage getCacheMessage(String pLocalMsgID)
    {
       // Checks the cache first and falls back to the message database; the result is null if
       // neither holds the id.
       IMessage msg = mCrossProcMsgCache.get(pLocalMsgID);
       if (msg==null)
       {
           msg = MessageDbOperator.getMessageByLocalMsgId(null,pLocalMsgID);
       }
        return msg;
    }
}
