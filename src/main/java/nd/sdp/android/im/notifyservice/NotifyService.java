/*
 * Android started service that turns the extras of each start intent into work for a notification
 * processor. onStartCommand asks NotifyProcessorFactory for a processor that matches the Bundle
 * and runs its procNotification off the main thread. A processor that asks for serial handling
 * runs on a single-thread executor; all others run on a five-thread pool. Both executors live as
 * long as the service and are shut down in onDestroy. The static startService and stopService
 * methods wrap the Context calls, and InnerService is a helper service that enters the foreground
 * and then stops itself.
 */
package nd.sdp.android.im.notifyservice;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.nd.sdp.im.transportlayer.Utils.TransportLogUtils;
import com.nd.sdp.im.transportlayer.crossprocess.notification.INotificationProcessor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import nd.sdp.android.im.core.crossprocess.notification.NotifyProcessorFactory;

public class NotifyService extends Service {
    /**
     * InnerService posts its foreground notification under this same ID.
     */
    private static final int CORE_NOTIFICATION_ID = 888;
    public static final String TAG = "NotifyService";
    /**
     * Up to five processors that allow concurrent work run here at the same time.
     */
    private ExecutorService fixedThreadPool = Executors.newFixedThreadPool(5);
    /**
     * Tasks on this executor run one at a time in submission order, so serial processors see
     * bundles in the order they arrived.
     */
    private ExecutorService mSingleThreadPool = Executors.newSingleThreadExecutor();
    public NotifyService() {

    }

    @Override
    public void onCreate() {
        super.onCreate();
    }


    /**
     * 设置静默服务
     */
    private void setServiceForeground() {
        if (Build.VERSION.SDK_INT >= 18) {
            InnerService.actionStart(this);
            startForeground(CORE_NOTIFICATION_ID, new Notification());
        } else {
            startForeground(CORE_NOTIFICATION_ID, new Notification());
        }

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        final Bundle bundle;
        // A null intent, or an intent without extras, starts no work.
        if (intent != null && intent.getExtras() != null) {
            bundle = intent.getExtras();
            final INotificationProcessor processor = NotifyProcessorFactory.getInstance().getProcessor(bundle);
            // When no processor matches the bundle, nothing is queued.
            if (processor == null) {
                return super.onStartCommand(intent, flags, startId);
            }
            if(processor.isSingleThread()){

                mSingleThreadPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        processor.procNotification(bundle);
                    }
                });
            }
            else {

                fixedThreadPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        processor.procNotification(bundle);
                    }
                });
            }
        }

        // Returns the base Service result whether or not work was queued.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // shutdown refuses new submissions, but tasks already queued still run.
        fixedThreadPool.shutdown();
        mSingleThreadPool.shutdown();
        TransportLogUtils.E("Transport Service Destoryed");
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * 启动服务
     */
    public static void startService(Context context) {
        // A null context is ignored.
        if (context != null) {
            Intent iStartor = new Intent(context, NotifyService.class);
            context.startService(iStartor);
        }
    }
    /**
     * 停止服务
     *
     */
    public static void stopService(Context context) {
        if(context != null){
            Intent iStartor = new Intent(context,NotifyService.class);
            context.stopService(iStartor);
        }
    }

    /**
     * 内部服务，用于模拟服务
     */
    public static class InnerService extends Service {

        public static void actionStart(Context context) {
            Intent innerIntent = new Intent(context, InnerService.class);

            context.startService(innerIntent);
        }

        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            // Enters the foreground under CORE_NOTIFICATION_ID with an empty Notification.
            startForeground(CORE_NOTIFICATION_ID, new Notification());
            //进入前台后立即停止自身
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

}
