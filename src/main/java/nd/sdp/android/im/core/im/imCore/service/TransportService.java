/*
 * Runs as a sticky, start-only Android service that links the transport layer's connection status
 * to the rest of the app and reacts to connectivity changes. On creation it takes the transport
 * manager from the factory singleton, adds a status observer and registers a receiver for
 * connectivity and screen-unlock broadcasts; onDestroy undoes the observer and receiver and asks
 * for a restart. Each status change is rebroadcast as an intent, and a Connected status clears the
 * normal-shutdown flag in shared preferences. That flag gates restarts, because startService only
 * starts the service while the flag is false.
 */
package nd.sdp.android.im.core.im.imCore.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;

import com.nd.sdp.im.transportlayer.IIMConnectionStatusObserver;
import com.nd.sdp.im.transportlayer.ITransportLayerManager;
import com.nd.sdp.im.transportlayer.TransportLayerFactory;
import com.nd.sdp.im.transportlayer.Utils.CoreSharePrefUtils;
import com.nd.sdp.im.transportlayer.Utils.TransportLogUtils;
import com.nd.sdp.im.transportlayer.Utils.TransportNetWorkUtils;
import com.nd.sdp.im.transportlayer.enumConst.IMConnectionLayerStatus;
import com.nd.sdp.im.transportlayer.enumConst.IMNetwokType;

import nd.sdp.android.im.core.IMSDKGlobalVariable;

/**
 * 透传后台Service。负责监听网络变化并广播连接状态
 *
 */
public class TransportService extends Service {

    public static final String TAG = "TransportService";
    /**
     * Set in onCreate; the observer, the receiver and onDestroy all use it.
     */
    private ITransportLayerManager mTransportLayerManager = null;
    /**
     * 声明一个sharepref实例
     */
    private  CoreSharePrefUtils mShareprefUtils = null;



    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind to this service; it only runs through
        // startService.
        return null;
    }



    @Override
    public void onCreate() {
        super.onCreate();
        mConnectivityManager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        mTransportLayerManager = TransportLayerFactory.getInstance().getTransportManager();
        // The manager comes from a factory singleton, so this observer is removed again in
        // onDestroy to stop callbacks into a destroyed service.
        mTransportLayerManager.addIMConnectionStatusObserver(obsConnStatus);
        mShareprefUtils = CoreSharePrefUtils.getInstance(getApplicationContext());
        long uid = IMSDKGlobalVariable.getCurrentUid();
        boolean isNormalShutdown = mShareprefUtils.isNormalShutdown();
        TransportLogUtils.E("Transport Service Created。 UID:"+uid+" isNormalShutdown:"+isNormalShutdown);
        NetworkInfo info = mConnectivityManager.getActiveNetworkInfo();
        if(uid > 0 && !isNormalShutdown
                && info!=null&& info.isAvailable()){
        }
        // Registered last, after the manager and preferences are set, because onReceive
        // dereferences both as soon as a broadcast arrives.
        registerReceiver();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        TransportLogUtils.E("Transport Service Destoryed");
        if(mTransportLayerManager!=null) {
            mTransportLayerManager.removeIMConnectionStatusObserver(obsConnStatus);
        }
        // Asks for a new start of this service; startService does nothing when the normal-shutdown
        // flag is true.
        startService(getApplicationContext());
        unRegisterReceiver();
    }


    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY tells the system to recreate the service after it is killed; the intent,
        // which may then be null, is ignored.
        return Service.START_STICKY;
    }

    /**
     * 发送tansportlayer连接状态变化的广播。
     */
    private void sendConnectionStatusChangedBroadcast(IMConnectionLayerStatus connectionStatus) {
        if (null != connectionStatus) {
            // Listeners match on the broadcast name from IMConnectionLayerStatus and read the
            // "status" extra, which holds getValue() rather than the enum itself.
            Intent in = new Intent(IMConnectionLayerStatus.getBroadcastName());
            in.putExtra("status", connectionStatus.getValue());
            sendBroadcast(in);
        }
    }
    /**
     * 连接状态回调。
     */
    private IIMConnectionStatusObserver obsConnStatus = new IIMConnectionStatusObserver() {
        @Override
        public void onConnectionStatusChanged(IMConnectionLayerStatus status) {
            TransportLogUtils.W("conn status:"+status.getDesc());
            sendConnectionStatusChangedBroadcast(status);
            // 修改标志位
            if(status == IMConnectionLayerStatus.Connected){
                // With the flag false, a later call to startService, including the one in
                // onDestroy, will start the service again.
                mShareprefUtils.saveNormalShutdown(false);
            }
        }
    };

    /**
     * Assigned in onCreate before the receiver is registered.
     */
    private ConnectivityManager mConnectivityManager = null;
    /**
     * 声明一个广播接收者BroadcastReceiver.
     * 监听android.net.conn.CONNECTIVITY_CHANGE (网络状态变化)广播，android.intent.action.USER_PRESENT(解屏)广播;网络不可用时断开连接。
     *
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (context == null || intent == null) {
                return;
            }
            String action = intent.getAction();
            TransportLogUtils.UploadLogW(TAG, "Service Receiver:"+action);
            // The connectivity action is matched exactly and the unlock action ignoring case;
            // getAction() is assumed to be non-null here.
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)|| action.equalsIgnoreCase(Intent.ACTION_USER_PRESENT)) {
                TransportLogUtils.UploadLogW(TAG, "getNetworkType");
                IMNetwokType networkInfo=TransportNetWorkUtils.getCurrentNetworkType(context);
                // A null network type counts as no network; for connectivity broadcasts only, a
                // connected session is stopped and handling ends, while an unlock broadcast falls
                // through.
                if(networkInfo==null&&action.equals(ConnectivityManager.CONNECTIVITY_ACTION)){
                    TransportLogUtils.UploadLogW(TAG, "network not available");
                    if(mTransportLayerManager.isConnected()){
                        mTransportLayerManager.stopIM();
                        return;
                    }

                }
                // Only a fully Disconnected status goes on to check the network and the shutdown
                // flag; in those branches the code only writes log entries.
                if(mTransportLayerManager.getConnectionStatus() == IMConnectionLayerStatus.Disconnected){
                    if(networkInfo == null){
                        TransportLogUtils.UploadLogW(TAG, "network not available");
                    }else{
                        boolean isNormalShutdown = mShareprefUtils.isNormalShutdown();
                        if(!isNormalShutdown){
                            TransportLogUtils.UploadLogW(TAG, "Network Connected:"+networkInfo.getDesc());
                            long lUid =IMSDKGlobalVariable.getCurrentUid();
                            TransportLogUtils.UploadLogW(TAG, "getCurrentUid:"+lUid);
                        }
                    }
                }
            }
        }
    };
    /**
     * 此方法用来注册网络状态的广播接收者BroadcastReceiver.
     *
     */
    private void registerReceiver(){
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        mFilter.addAction(Intent.ACTION_USER_PRESENT);
        registerReceiver(mReceiver, mFilter);
    }
    private void unRegisterReceiver(){
        if(mReceiver!=null){
            this.unregisterReceiver(mReceiver);
        }
    }

    /**
     * Example: if the normal-shutdown flag is true, a call here starts nothing; after a Connected
     * status has cleared it, the same call starts the service. A null context is ignored.
     */
    public static void startService(Context context) {
        if (context != null) {
            CoreSharePrefUtils shareprefUtils = CoreSharePrefUtils
                    .getInstance(context.getApplicationContext());
            if(!shareprefUtils.isNormalShutdown()){
                Intent iStartor = new Intent(context, TransportService.class);
                context.startService(iStartor);
            }

        }
    }

}
