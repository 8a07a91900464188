/*
 * Android service that keeps an IM transport connection alive and exposes its state to other
 * processes. onCreate fetches the transport manager, message operator, login provider,
 * shared-preference helper and notification hook from factories, and registers a receiver for
 * connectivity changes and device unlock. Each start command first tries to bring IM up when it is
 * disconnected, a network exists and the user ID is positive, and then hands the intent's extras
 * to a processor chosen from the bundle. The binder answers connection-status and message-sending
 * queries. On destroy, unless shared preferences record a normal shutdown, the service starts
 * itself again.
 */
package com.nd.sdp.core;

import android.app.Notification;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.annotation.Nullable;

import com.nd.sdp.core.aidl.BaseSdpMessage;
import com.nd.sdp.core.aidl.ICoreLayerOperator;
import com.nd.sdp.im.transportlayer.IMessageTransportOperator;
import com.nd.sdp.im.transportlayer.ITransportLayerManager;
import com.nd.sdp.im.transportlayer.TransportLayerFactory;
import com.nd.sdp.im.transportlayer.Utils.CoreSharePrefUtils;
import com.nd.sdp.im.transportlayer.Utils.TransportLogUtils;
import com.nd.sdp.im.transportlayer.Utils.TransportNetWorkUtils;
import com.nd.sdp.im.transportlayer.crossprocess.operation.IOperationProcessor;
import com.nd.sdp.im.transportlayer.crossprocess.operation.OperationProcessorFactory;
import com.nd.sdp.im.transportlayer.enumConst.IMConnectionLayerStatus;
import com.nd.sdp.im.transportlayer.enumConst.IMNetwokType;
import com.nd.sdp.im.transportlayer.innnerManager.ILoginInfoProvider;
import com.nd.sdp.im.transportlayer.innnerManager.IOperateNotification;
import com.nd.sdp.im.transportlayer.innnerManager.TransportLayerInnerFactory;

public class CoreService extends Service {


    /**
     * Shared by the start path, the network receiver and the binder; it is queried for status and
     * told to start or stop IM, and stays null until onCreate runs.
     */
    private ITransportLayerManager mLayerManager = null;
    /**
     * Read only by the binder's isMessageSending.
     */
    private IMessageTransportOperator mMessageOperator = null;
    /**
     * Supplies the user ID; a value of 0 or below is treated as no logged-in user, so IM is never
     * started for it.
     */
    private ILoginInfoProvider mLoginInfoProvider = null;
    /**
     * Supplies the normal-shutdown flag that decides both the self-restart in onDestroy and the
     * restart hook in startIMIfNecessary.
     */
    private CoreSharePrefUtils mSharePref = null;
    /**
     * Told to restart IM when no user ID is available but the last shutdown was not normal.
     */
    private IOperateNotification mOperateNotification = null;


    public static final String TAG = "CoreService";
    public static final String TOKEN_TAG = "TOKEN";

    @Override
    public void onCreate() {
        super.onCreate();
        TransportLogUtils.TestE(TAG, "onCreate");
        // The application context is given to the factory first, ahead of every factory getter
        // call that follows.
        TransportLayerFactory.getInstance().setAppContext(getApplication());

        mSharePref = CoreSharePrefUtils.getInstance(this);

        mLoginInfoProvider = TransportLayerInnerFactory.getInstance().getLoginInfoProvider();

        mLayerManager = TransportLayerFactory.getInstance().getTransportManager();

        mMessageOperator = TransportLayerFactory.getInstance().getMessageTransportOperator();

        mOperateNotification = TransportLayerFactory.getInstance().getOperateNotification();

        // Paired with unRegisterReceiver in onDestroy.
        registerReceiver();

        CrashHandler.getInstance().init();
    }

    private void setServiceForeground() {
        if (Build.VERSION.SDK_INT < 18) {
            startForeground(CORE_NOTIFICATION_ID, new Notification());
        } else {
            InnerService.actionStart(this);
            startForeground(CORE_NOTIFICATION_ID, new Notification());
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Runs on every start, including restarts from restartService and starts without extras,
        // before the intent is examined.
        startIMIfNecessary();

        int nRet;
        nRet = super.onStartCommand(intent, flags, startId);

        // The intent can be null when the system restarts the service on its own; in that case, or
        // with no extras, only the reconnect check above has any effect.
        if ((intent == null) || (intent.getExtras() == null)) {
            return nRet;
        }

        Bundle bundle = intent.getExtras();
        //根据Bundle获取对应的Processor来处理
        IOperationProcessor processor = OperationProcessorFactory.getInstance().getProcessor(bundle);
        if (processor == null) {
            return nRet;
        }
        //执行相应的处理
        processor.procRequest(bundle);

        return nRet;
    }

    /**
     * Binder calls run outside the main thread and read the fields set in onCreate;
     * getConnectionStatus sends the status enum as its integer value.
     */
    private ICoreLayerOperator.Stub binder = new ICoreLayerOperator.Stub() {
        @Override
        public int getConnectionStatus() throws RemoteException {
            return mLayerManager.getConnectionStatus().getValue();
        }

        @Override
        public boolean isMessageSending(BaseSdpMessage msg) throws RemoteException {
            return mMessageOperator.isMessageSending(msg);
        }
    };

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unRegisterReceiver();

        // Only a recorded normal shutdown lets the service stay stopped; otherwise restartService
        // creates a new instance, whose onStartCommand reconnects.
        boolean bShutdown = mSharePref.isNormalShutdown();
        TransportLogUtils.TestE(TAG, "onDestroy:" + bShutdown);
        if (!bShutdown) {
            restartService();
        }
    }

    /**
     * 监听网络状态变化的广播
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Logic per broadcast: if the network is lost on a connectivity change while
            // connected, IM is stopped; if the layer is Disconnected, no network only logs a
            // warning, and a network plus a user ID above 0 starts IM; any other status is left
            // alone.
            if (context == null || intent == null) {
                return;
            }
            //拿到产生系统广播的相应intent的action值
            String action = intent.getAction();
            //处理网络变化或解锁广播，获取当前网络状态
            IMNetwokType type;
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION) || action.equalsIgnoreCase("android.intent.action.USER_PRESENT")) {
                type = TransportNetWorkUtils.getCurrentNetworkType(context);
                // A null type means no usable network; an unlock broadcast without a network never
                // stops IM, only a connectivity change does.
                if (type == null && action.equals(ConnectivityManager.CONNECTIVITY_ACTION) && mLayerManager.isConnected()) {
                    //切换到断网,此条件下进行主动网络连接切断
                    mLayerManager.stopIM();
                } else if (mLayerManager.getConnectionStatus() == IMConnectionLayerStatus.Disconnected) {
                    //没有可用网络时，发出相应警告信息
                    if (type == null) {
                        TransportLogUtils.UploadLogW(TAG, "network not available");
                    } else { //注册网络连接
                        long userID = mLoginInfoProvider.getUserID();
                        if (userID > 0) {
                            mLayerManager.startIM(userID);
                        }
                    }
                }
            }
        }
    };

    /**
     * Subscribes to exactly the two actions the receiver checks: connectivity changes and the
     * device being unlocked by the user.
     */
    private void registerReceiver() {
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        mFilter.addAction("android.intent.action.USER_PRESENT");

        registerReceiver(mReceiver, mFilter);
    }

    private void unRegisterReceiver() {
        if (mReceiver != null) {
            //解除系统广播
            unregisterReceiver(mReceiver);
        }
    }

    /**
     * Unlike the receiver, this path calls onRestartIM when there is a network but no user ID and
     * the last shutdown was not normal; with no network it does nothing.
     */
    private void startIMIfNecessary() {
        //在有网络的情况下，登录IM
        if (mLayerManager.getConnectionStatus() == IMConnectionLayerStatus.Disconnected) {
            IMNetwokType type = TransportNetWorkUtils.getCurrentNetworkType(this);
            if (type != null) {
                long userID = mLoginInfoProvider.getUserID();
                if (userID > 0) {
                    mLayerManager.startIM(userID);
                } else {
                    if (!mSharePref.isNormalShutdown()) {
                        mOperateNotification.onRestartIM();
                    }
                }
            }
        }
    }

    /**
     * One notification ID is shared by CoreService and InnerService.
     */
    private static final int CORE_NOTIFICATION_ID = 666;

    public static class InnerService extends Service {
        public static void actionStart(Context context) {
            context.startService(new Intent(context, InnerService.class));

        }

        public InnerService() {
        }

        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            startForeground(CORE_NOTIFICATION_ID, new Notification());
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }

        @Override
        public IBinder onBind(Intent intent) {
            throw new UnsupportedOperationException("Not yet implemented");
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
        }
    }

    /**
     * 启动CoreService服务
     *
     * @param pContext
     */
    public static void startService(Context pContext) {
        // A null context is ignored and nothing is started.
        if (pContext != null) {
            Intent iStartor = new Intent(pContext, CoreService.class);
            pContext.startService(iStartor);
        }
    }

    private void restartService() {
        Intent iStartor = new Intent(this, CoreService.class);
        // The Intent argument selects Context.startService, not the static startService(Context)
        // helper above.
        startService(iStartor);
    }

}
