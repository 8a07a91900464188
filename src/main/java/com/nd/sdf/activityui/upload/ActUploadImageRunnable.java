/*
 * Runs one image upload for an activity and turns the upload service's callbacks into app-wide
 * events. run hands the file and a listener to the image service; the default UploadListener, on
 * success, registers the uploaded image with the activity on a new thread, then, as on failure,
 * posts a Message through EventBus, shows a toast through mHandler and drops the entry from
 * ActGlobalVariable's upload data. Progress goes to EventBus only. The what codes 257, 258 and 259
 * mark progress, completion and failure, with the path and the activity id or returned image
 * module in the bundle.
 */
package com.nd.sdf.activityui.upload;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.nd.contentService.ContentServiceTransmitListener;
import com.nd.contentService.ContentServiceUploadEntity;
import com.nd.sdf.activity.ActivitySdkFactory;
import com.nd.sdf.activity.common.util.ToastUtil;
import com.nd.sdf.activity.common.variable.ActGlobalVariable;
import com.nd.sdf.activity.dao.http.user.ActUserHttpDao;
import com.nd.sdf.activity.module.images.ActActivityImageModule;
import com.nd.sdf.activity.module.user.ActCSession;
import com.nd.sdf.activityui.R;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ResourceException;

import de.greenrobot.event.EventBus;

import java.io.File;

/**
 * 上传图片的具体实现
 */
public  class ActUploadImageRunnable implements Runnable{

    /**
     * All four fields are cleared by recycle and nothing here sets them again.
     */
    private Context mContext;
    private ContentServiceTransmitListener mListener;
    private String mFilePath;
    private String mActivity_id;

    /**
     * 构造函数
     */
    public ActUploadImageRunnable(Context context, String activity_id ,String filePath, ContentServiceTransmitListener listener) {
        this.mContext = context;
        this.mFilePath = filePath;

        // With no caller listener, the built-in UploadListener takes over, bound to this activity
        // id.
        if(listener == null) {
            this.mListener = new UploadListener(activity_id);
        } else {
            mListener = listener;
        }

        // An empty id leaves mActivity_id null, which getActivity_id then returns.
        if(!TextUtils.isEmpty(activity_id)) {
            this.mActivity_id = activity_id;
        }

        Logger.e("ActUpload","======================================================================");
        Logger.e("ActUpload","ActUploadImageRunnable :  mActivity_id = " + mActivity_id);
    }


    @Override
    public void run() {
        try {
            // A ResourceException becomes an onFail call on the same listener with result 0,
            // carrying the extra error message when present and the exception text otherwise.
            ActivitySdkFactory.getInstance().getActImageService().upLoadImages(mContext,new File(mFilePath), mListener);
        } catch (ResourceException e) {
            e.printStackTrace();
            if (e.getExtraErrorInfo() != null) {
                Logger.e("UploadImageRunnable", "upLoadImages error : " + e.getExtraErrorInfo().getMessage());
                mListener.onFail(mFilePath, e.getExtraErrorInfo().getMessage(), 0);
            } else {
                Logger.e("UploadImageRunnable", "upLoadImages error : " + e.toString());
                mListener.onFail(mFilePath, e.toString(), 0);
            }
        }
    }

    public String getFilePath(){
        return mFilePath;
    }

    public String getActivity_id(){
        return mActivity_id;
    }

    /**
     * Drops the references so the context and listener can be released; any later use of this
     * object finds them null.
     */
    public void recycle() {
        mContext = null;
        mListener = null;
        mActivity_id = null;
        mFilePath =null;
    }

    /**
     * Keeps its own copy of the activity id, taken as passed, so the callbacks don't depend on
     * mActivity_id.
     */
    private class UploadListener implements ContentServiceTransmitListener {
        private String              activityId;

        public UploadListener(String actId) {
            this.activityId = actId;
        }

        @Override
        public void onSuccess(final String inParam, final String outParam, final String md5) {
            Logger.e("ActUpload","======================================================================");
            Logger.e("ActUpload","uploadListener onSuccess : inParam =" + inParam + " , mActId = " + activityId);
            // addActImage is a network call, so it runs on a separate thread rather than on the
            // callback's thread.
            new Thread(new Runnable() {//新建线程用于访问网络
                @Override
                public void run() {
                    String filePath        = inParam;
                    ActActivityImageModule param   = new ActActivityImageModule();
                    param.setActivity_id(activityId);
                    // outParam, the id returned by the upload, becomes the image id of the new
                    // record.
                    param.setImage_id(outParam);
                    param.setUid(String.valueOf(UCManager.getInstance().getCurrentUser().getUser().getUid()));

                    try {
                        ActActivityImageModule activity = ActivitySdkFactory.getInstance().getActImageService().addActImage(ActActivityImageModule.class, param);
                        // The upload entry is removed whether or not the returned record is
                        // complete, and also in the catch when addActImage throws.
                        ActGlobalVariable.getInstance().removeUploadData(activityId, inParam);

                        // The events and the toast fire only when the returned record carries
                        // image, activity and user ids.
                        if(!TextUtils.isEmpty(activity.getImage_id()) && !TextUtils.isEmpty(activity.getActivity_id()) && !TextUtils.isEmpty(activity.getUid())){
                            Message msg               = new Message();
                            Bundle  bundle            = new Bundle();
                            bundle.putString("path", filePath);
                            bundle.putParcelable("activity", activity);

                            msg.setData(bundle);
                            msg.what = 258; // 上传完成广播
                            // A separate bare Message goes to mHandler, since the Looper reclaims
                            // a Message after handling it, while msg must stay intact as the
                            // EventBus payload.
                            Message msgT    = new Message();
                            msgT.what = 258; // 上传完成
                            mHandler.sendMessage(msgT);

                            EventBus.getDefault().post(msg);
                        }
                    } catch (ResourceException e) {
                        ActGlobalVariable.getInstance().removeUploadData(activityId, inParam);
                        if (e.getExtraErrorInfo() != null) {
                            Logger.e("UploadImageRunnable", "UploadListener upLoadImages error : " + e.getExtraErrorInfo().getMessage());
                            // Failure is reported through the outer mListener with mFilePath; in
                            // the default case that is this UploadListener, so it ends in the 259
                            // event and toast.
                            mListener.onFail(mFilePath,e.getExtraErrorInfo().getMessage(), 0);
                        } else {
                            Logger.e("UploadImageRunnable", "UploadListener upLoadImages error : " + e.toString());
                            mListener.onFail(mFilePath,e.toString(), 0);
                        }
                    }
                }
            }).start();

        }

        @Override
        public void onFail(String inParam, String reason, int result) {
            Logger.e("ActUpload","======================================================================");
            Logger.e("ActUpload","uploadListener onFail : inParam =" + inParam + " , mActId = " + activityId);

            // The failure event carries the path, activity id and reason under "path",
            // "activity_id" and "FAILED_MSG".
            Message msg = new Message();
            Bundle  bundle = new Bundle();
            bundle.putString("path", inParam);
            bundle.putString("activity_id", activityId);
            bundle.putString("FAILED_MSG", reason); // 上传图片失败原因
            msg.setData(bundle);
            msg.what = 259; // 上传失败广播
            Message msgT    = new Message();
            msgT.what = 259; // 上传失败
            mHandler.sendMessage(msgT);

            EventBus.getDefault().post(msg);
            ActGlobalVariable.getInstance().removeUploadData(activityId, inParam);
        }

        @Override
        public void onProgressed(String inParam, long cur, long total) {
            Logger.e("ActUpload","======================================================================");
            Logger.e("ActUpload","uploadListener onFail : inParam =" + inParam + " , mActId = " + activityId);

            // Progress is only posted to EventBus, with cur and total as given; no toast is shown.
            Message msg = new Message();
            Bundle  bundle = new Bundle();
            bundle.putString("path", inParam);
            bundle.putString("activity_id", activityId);
            bundle.putLong("PROGRESS", cur); // 上传进度
            bundle.putLong("TOTAL", total); //上传总进度
            msg.setData(bundle);
            msg.what = 257; // 上传进度广播
            EventBus.getDefault().post(msg);

        }

        @Override
        public boolean isCancelled(String inParam) {
            // Always false, so this listener never asks the service to stop an upload.
            return false;
        }

        @Override
        public void onRefreshSession(ContentServiceUploadEntity entity) throws ResourceException {

            // The cached session is reused when its session string is non-empty; otherwise a new
            // one is fetched over HTTP, and a fetch failure is rethrown to the caller.
            ActCSession session = ActGlobalVariable.getInstance().getCSession();
            if (session == null ||
                    TextUtils.isEmpty(session.getSession())) {
                try {
                    session = new ActUserHttpDao().getSession();
                } catch (ResourceException e) {
                    // If fetching fails, the error is passed on to the caller.
                    e.printStackTrace();
                    throw e;
                }
            }

            // If the fetch returned null, entity is left unchanged.
            if (session != null) {
                entity.session = session.getSession();
                entity.path = session.getPath();
            }
        }
    }

    /**
     * 显示上传结果提示
     */
    private Handler mHandler = new Handler() {
        // Runs on the Looper of the thread that built this runnable, because the no-argument
        // Handler binds to it; building the runnable on a thread without a Looper throws.
        @Override
        public void handleMessage(Message msg) {
            // Any exception, such as a null mContext after recycle, is only printed so a late
            // toast can't crash the handler thread.
            try {
                switch (msg.what) {
                    case 258:
                        ToastUtil.showSingleToast(mContext, 0, mContext.getString(R.string.act_str_img_upload_success));
                        break;
                    case 259:
                        ToastUtil.showSingleToast(mContext, 0, mContext.getString(R.string.act_str_img_upload_fail));
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
}
