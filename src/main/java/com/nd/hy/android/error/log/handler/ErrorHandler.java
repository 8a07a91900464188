/*
 * Records errors in the local database and uploads them as JSON over HTTP, using RxJava chains on
 * the IO scheduler. handlerError saves a record with current device state and user info. If the
 * upload strategy allows, uploadError then reads back every stored record, attaches device and app
 * details and posts each one, deleting it and stamping the upload time on success. manualUpload
 * fills in one record and posts it without storing it, giving the response to an observer on the
 * main thread. ErrorLog's configuration must be set first, and init must run before any
 * record-building method because it creates the shared CommonMessage.
 */
package com.nd.hy.android.error.log.handler;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.activeandroid.query.Select;
import com.nd.hy.android.error.log.ErrorLog;
import com.nd.hy.android.error.log.config.ErrorLogConfig;
import com.nd.hy.android.error.log.model.AppMessage;
import com.nd.hy.android.error.log.model.DeviceMessage;
import com.nd.hy.android.error.log.model.DeviceStateMessage;
import com.nd.hy.android.error.log.model.UploadErrorMessage;
import com.nd.hy.android.error.log.model.UploadTime;
import com.nd.hy.android.error.log.monitor.BatteryMonitor;
import com.nd.hy.android.error.log.monitor.GpsMonitor;
import com.nd.hy.android.error.log.monitor.NetMonitor;
import com.nd.hy.android.error.log.util.CpuUtil;
import com.nd.hy.android.error.log.util.HttpUtil;
import com.nd.hy.android.error.log.util.JsonUtils;
import com.nd.hy.android.error.log.util.MemoryUtil;

import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ErrorHandler {
    private static final String TAG = "ErrorHandler";
    private NetMonitor netMonitor;
    private BatteryMonitor batteryMonitor;

    /**
     * This is created only in init when a configuration exists. saveDeviceState, fillMessages and
     * collectMessages dereference it, so they require init to have run after ErrorLog.init.
     */
    private CommonMessage commonMessage;

    public ErrorHandler() {
        netMonitor = new NetMonitor();
        batteryMonitor = new BatteryMonitor();
    }

    public void init(Activity context) {

        // Skipping here leaves commonMessage null, so calling ErrorLog.init later does not help
        // until this init is called again.
        if (ErrorLog.getInstance().getErrorLogConfig() != null) {
            netMonitor.init(context);
            if (ErrorLog.getInstance().getErrorLogConfig().isGpsEnable()){
                GpsMonitor.getInstance().init(context);
            }
            commonMessage = new CommonMessage();
        }
    }

    public void start(Context context) {
        if (ErrorLog.getInstance().getErrorLogConfig() != null) {
            batteryMonitor.startMonitor(context);
            netMonitor.startMonitor(context);
            if (ErrorLog.getInstance().getErrorLogConfig().isGpsEnable()){
                GpsMonitor.getInstance().startMonitor();
            }
        }
    }

    public void handlerError(Activity context, UploadErrorMessage uploadErrorMessage) {
        Log.d(TAG, "handler error");
        if (ErrorLog.getInstance().getErrorLogConfig() != null) {
            // Saving runs in doOnNext before the upload check, so the new record is already in the
            // table when uploadError reads it. Any exception in the chain goes to
            // LogExceptionAction, which logs only a fixed message.
            Observable
                    .just(uploadErrorMessage)
                    .subscribeOn(Schedulers.io())
                    .doOnNext(SaveErrorAction.create(this, context))
                    .observeOn(Schedulers.io())
                    .subscribe(UploadCheckAction.create(this, context), LogExceptionAction.getInstance());
        }
    }

    final void saveDeviceState(Activity context, UploadErrorMessage uploadErrorMessage){
        commonMessage.addUserInfo(uploadErrorMessage.errorMessage, ErrorLog.getInstance().getErrorLogConfig().getUserId(), ErrorLog.getInstance().getErrorLogConfig().getUserName());
        uploadErrorMessage.deviceStateMessage = getDeviceStateMessage(context);
        // Only device state and user info are stored with the record; collectMessages attaches
        // device and app details just before upload.
        uploadErrorMessage.save();
        Log.d(TAG, "set device state message");
    }

    final void uploadIfNeeded(Activity context, UploadErrorMessage uploadErrorMessage){
        // Under the daily strategy this check only gates the start of uploadError; uploadOne
        // updates the stamp after each successful post.
        if (isUpload()) {
            uploadError(context);
            Log.d(TAG, "upload error message");
        }
    }

    static void logUploadException(Throwable throwable){
        Log.d(TAG, "upload exception");
    }

    public Subscription manualUpload(Activity context, Observer<String> observer,
            UploadErrorMessage uploadErrorMessage) {
        if (ErrorLog.getInstance().getErrorLogConfig() == null) {
            // Callers must handle a null Subscription when ErrorLog has no configuration.
            return null;
        }
        // This chain neither saves nor deletes the record, so the stored queue is unchanged. The
        // observer receives postJson's response string on the main thread.
        return Observable.just(uploadErrorMessage)
                .subscribeOn(Schedulers.io())
                .doOnNext(ManualUploadAction.create(this, context))
                .map(ToJsonFunc.getInstance())
                .map(PostUploadFunc.getInstance())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    final void fillMessages(Activity context, UploadErrorMessage uploadErrorMessage){
        // Unlike saveDeviceState, this also attaches device and app details and saves nothing.
        commonMessage.addUserInfo(uploadErrorMessage.errorMessage, ErrorLog.getInstance().getErrorLogConfig().getUserId(), ErrorLog.getInstance().getErrorLogConfig().getUserName());
        uploadErrorMessage.deviceStateMessage = getDeviceStateMessage(context);
        uploadErrorMessage.deviceMessage = commonMessage.getDeviceMessage(context);
        uploadErrorMessage.appMessage = commonMessage.getAppMessage(context, ErrorLog.getInstance().getErrorLogConfig().getClientId());
    }

    static String toJson(UploadErrorMessage uploadErrorMessage){
        return JsonUtils.toJson(uploadErrorMessage);
    }

    static String postJson(String json){
        Log.d(TAG, "手动上报一条错误日志:\n" + json);
        // The address comes from the app setting at call time and may be null.
        return HttpUtil.getInstance().post(ErrorLog.getInstance().getErrorLogConfig().getUploadUrl(), json, false);
    }

    public void uploadError(final Activity context) {
        if (ErrorLog.getInstance().getErrorLogConfig() != null) {
            // The empty string only triggers the chain; collectMessages ignores it and emits every
            // stored record to uploadOne. PrintErrorAction prints any failure.
            Observable.just("")
                    .subscribeOn(Schedulers.io())
                    .flatMap(CollectMessagesFunc.create(this, context))
                    .observeOn(Schedulers.io())
                    .subscribe(UploadErrorAction.create(this), PrintErrorAction.getInstance());
        }
    }

    final Observable collectMessages(Activity context, String s){
        DeviceMessage deviceMessage = commonMessage.getDeviceMessage(context);
        AppMessage appMessage = commonMessage.getAppMessage(context, ErrorLog.getInstance().getErrorLogConfig().getClientId());
        List<UploadErrorMessage> uploadErrorMessages = new Select().from(UploadErrorMessage.class).execute();
        Observable observable;
        // Every record gets the same device and app objects, set on the loaded instances but not
        // saved.
        if (uploadErrorMessages != null && uploadErrorMessages.size() != 0) {
            for (UploadErrorMessage uploadErrorMessage : uploadErrorMessages) {
                uploadErrorMessage.deviceMessage = deviceMessage;
                uploadErrorMessage.appMessage = appMessage;
            }
            observable = Observable.from(uploadErrorMessages);
        } else {
            // An empty or missing table gives null rather than an empty Observable.
            observable = null;
        }
        return observable;
    }

    /**
     * Synchronized so concurrent uploadError runs post one record at a time. The reload skips a
     * record that another run already deleted after a successful post, so that record is not sent
     * again.
     */
    final synchronized void uploadOne(UploadErrorMessage uploadErrorMessage){
        if (UploadErrorMessage.load(UploadErrorMessage.class, uploadErrorMessage.getId()) == null) {
            return;
        }
        Log.d(TAG, "自动上报一条错误日志");
        String json = JsonUtils.toJson(uploadErrorMessage);
        Log.d(TAG, json);
        String result = HttpUtil.getInstance().post(ErrorLog.getInstance().getErrorLogConfig().getUploadUrl(), json, false);
        // A null result counts as failure: the record stays in the table for the next uploadError,
        // and the upload time is not updated.
        if (result != null) {
            Log.d(TAG, "上报成功");
            uploadErrorMessage.delete();
            recodeUploadTime();
        }else{
            Log.d(TAG, "上报失败");
        }
    }

    public void stop(Context context) {
        if (ErrorLog.getInstance().getErrorLogConfig() != null) {
            batteryMonitor.stopMonitor(context);
            // Stops the network monitor started in start().
            netMonitor.stopMonitor(context);
            if (ErrorLog.getInstance().getErrorLogConfig().isGpsEnable()){
                GpsMonitor.getInstance().stopMonitor();
            }
        }
    }

    public DeviceStateMessage getDeviceStateMessage(Activity activity) {
        DeviceStateMessage deviceStateMessage = new DeviceStateMessage();

        try {
            deviceStateMessage.memory = MemoryUtil.getProcessMemeryInfo(activity);
            deviceStateMessage.battery = batteryMonitor.getBatteryPercent();
            // Index 0 fills the total CPU rate and index 1 this process's rate.
            int[] cpuArray = CpuUtil.getProcessCpuRate();
            deviceStateMessage.cpuTotal = cpuArray[0];
            deviceStateMessage.cpuProcess = cpuArray[1];
            deviceStateMessage.network = netMonitor.getNewWorkType(activity);
            deviceStateMessage.carrier = netMonitor.getCarrier(activity);
            deviceStateMessage.location = GpsMonitor.getInstance().getLocation();
            deviceStateMessage.dns = netMonitor.getDns();
            deviceStateMessage.ip = netMonitor.getIp();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deviceStateMessage;
    }

    private boolean isUpload() {
        boolean need = false;

        // Any strategy value other than the two constants returns false, so nothing uploads
        // automatically.
        if (ErrorLog.getInstance().getErrorLogConfig().getUploadStrategy() == ErrorLogConfig.UPLOAD_REAL_TIME) {
            need = true;
        } else if (ErrorLog.getInstance().getErrorLogConfig().getUploadStrategy() == ErrorLogConfig.UPLOAD_EVERY_DAY) {
            UploadTime uploadTime = new Select().from(UploadTime.class).executeSingle();
            if (uploadTime == null) {
                need = true;
            } else if (System.currentTimeMillis() - uploadTime.lastUploadTime > ErrorLogConfig.DAY_TIME) {
                need = true;
            } else {
                need = false;
            }
        }
        return need;
    }

    private void recodeUploadTime() {
        // Clearing every row leaves at most one UploadTime, so executeSingle in isUpload reads the
        // latest stamp.
        List<UploadTime> uploadTimes = new Select().from(UploadTime.class).execute();
        if (uploadTimes != null && uploadTimes.size() > 0) {
            for (UploadTime uploadTime : uploadTimes) {
                uploadTime.delete();
            }
        }
        UploadTime uploadTime = new UploadTime();
        uploadTime.lastUploadTime = System.currentTimeMillis();
        uploadTime.save();
    }
}
