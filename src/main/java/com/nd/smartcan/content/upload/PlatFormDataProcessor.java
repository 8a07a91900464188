/*
 * Uploads a local file to the storage platform named in a per-service config and returns the
 * adapter's result. processData first looks for the config in SharedPreferences under
 * "ServiceConfig_" plus serviceName. If the cached copy is missing or expired, it fetches the
 * config from the server with up to three attempts and caches it again. It then asks the upload
 * strategy whether the file should be sent at all. If so, it builds the adapter for the config's
 * platform and picks a multipart or a single upload by file size.
 */
package com.nd.smartcan.content.upload;

import android.content.Context;
import android.util.Log;

import com.nd.smartcan.commons.util.system.SharedPreferencesUtil;
import com.nd.smartcan.content.model.Dentry;
import com.nd.smartcan.content.model.ServiceConfig;
import com.nd.smartcan.content.upload.adapter.PlatformAdapter;
import com.nd.smartcan.content.upload.adapter.PlatformAdapterBuilder;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ClientResourceUtils;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.datatransfer.listener.IDataProcessListenerForAdapter;
import com.nd.smartcan.datatransfer.process.IDataProcessor;

import java.io.File;
import java.util.Map;
import java.util.UUID;

public class PlatFormDataProcessor  implements IDataProcessor{
    private static final String TAG = PlatFormDataProcessor.class.getSimpleName();
    public static final String SUCCESS = "success";
    public static final String FAILURE = "failure";

    /**
     * Timeouts in milliseconds for each config fetch: 10,000 ms to connect and 60,000 ms to read.
     */
    private static final int DEFAULT_MAX_CONNECT_TIME = 10 * 1000;
    private static final int DEFAULT_MAX_READ_TIME = 1 * 60 * 1000;

    private Context mContext;

    /**
     * Decides for each file whether processData uploads at all; when it refuses, no adapter is
     * built.
     */
    private IUpLoadFileStrategy mIUpLoadFileStrategy=new UpLoadFileStrategyImp();

    /**
     * session and dentry are passed unchanged to whichever adapter call does the upload;
     * serviceName sets both the cache key and the last segment of the config request path.
     */
    UUID session;
    Dentry dentry;
    String serviceName;
    int direct = 0;

    /**
     * Leaves serviceName null, so string concatenation makes the cache key "ServiceConfig_null".
     */
    public PlatFormDataProcessor(Context context){
        this.mContext = context;
    }
    public PlatFormDataProcessor(Context context,UUID session,Dentry  dentry){
        this.mContext = context;
        this.session = session;
        this.dentry = dentry;
    }

    public PlatFormDataProcessor(Context context,UUID session,Dentry dentry ,String serviceName,int direct){
        this.mContext = context;
        this.session = session;
        this.dentry = dentry;
        this.serviceName = serviceName;
        this.direct = direct;
    }

    @Override
    public final Object processData(String url, String fileLocalPath,
                                    IDataProcessListenerForAdapter listener, Object userData,Map<String, Object> requestPropertyHashMap,
                                    Object lastResult) throws Exception
    {
        ServiceConfig mServiceConfig = null;
        {
            SharedPreferencesUtil util=new SharedPreferencesUtil(mContext);
            String mServiceConfigJson = util.getString("ServiceConfig_"+serviceName);

           // A non-empty cached JSON string is parsed first; a null or empty entry goes to the
           // fetch-only branch below.
           if(mServiceConfigJson!=null&&!mServiceConfigJson.equals("")) {//读取本地配置
               mServiceConfig =  ClientResourceUtils.stringToObj(mServiceConfigJson,
                       ServiceConfig.class);
               //本地配置超时，从服务器获取数据
               if(mServiceConfig.getExpires_time()<=System.currentTimeMillis()) {
                   for (int i = 0; i < 3; i++) {
                       try {
                           ClientResource cr = new ClientResource("${ContentBaseUrl}" + "services" + "/" + "serviceName" + "/" + serviceName);

                           cr.setConnectionTimeout(DEFAULT_MAX_CONNECT_TIME);
                           cr.setReadTimeout(DEFAULT_MAX_READ_TIME);
                           ServiceConfig fetched = cr.get(ServiceConfig.class);

                           if(fetched!=null){
                               mServiceConfig = fetched;
                               // A fetched config is stamped to expire 86,400,000 ms (24 hours)
                               // from now and stored back as JSON, so later calls read it from the
                               // cache until then.
                               mServiceConfig.setExpires_time(System.currentTimeMillis()+1000 * 60 * 60 * 24);
                               util.putString("ServiceConfig_"+serviceName,ClientResourceUtils.turnObjectToJsonParams(mServiceConfig)); //获取到的数据存入本地配置
                               break;
                           }

                       } catch (ResourceException e) {
                           if (e != null) {
                               Log.e(TAG, Log.getStackTraceString(e));
                           }
                       }
                   }

               }

           }else {//无配置信息，从服务器获取配置数据
               // With nothing cached, three failed attempts leave mServiceConfig null, which the
               // check below turns into an IllegalStateException.
               for (int i = 0; i < 3; i++) {
                   try {
                       ClientResource cr = new ClientResource("${ContentBaseUrl}" + "services" + "/" + "serviceName" + "/" + serviceName);
                       cr.setConnectionTimeout(DEFAULT_MAX_CONNECT_TIME);
                       cr.setReadTimeout(DEFAULT_MAX_READ_TIME);
                       mServiceConfig = cr.get(ServiceConfig.class);

                       if(mServiceConfig!=null){
                           mServiceConfig.setExpires_time(System.currentTimeMillis()+1000 * 60 * 60 * 24);
                           util.putString("ServiceConfig_"+serviceName,ClientResourceUtils.turnObjectToJsonParams(mServiceConfig)); //获取到的数据存入本地配置
                           break;
                       }

                   } catch (ResourceException e) {
                       if (e != null) {
                           Log.e(TAG, Log.getStackTraceString(e));
                       }
                   }
               }
           }
        }

        if (mServiceConfig == null) {
            throw new IllegalStateException("Service config unavailable for " + serviceName);
        }

        File mUpLoadFile=new File(fileLocalPath);
        Log.d(TAG,"检查是否要上传文件"+fileLocalPath);
        // If the strategy refuses, the method returns Boolean false instead of a Dentry, so
        // callers must handle both result types.
        if(mIUpLoadFileStrategy.isShouldUpLoad(mContext,mUpLoadFile)) {//验证成功进行上传
            // The config's platform name selects the adapter; a null name also gets the S3
            // adapter.
            PlatformAdapter mPlatformAdapter= new PlatformAdapterBuilder().builder(mServiceConfig.getPlatform());
            // 5 * 1024 * 1024 = 5,242,880 bytes. A file of exactly that length goes through
            // multipartUpload, which also receives the context, listener and userData. A
            // 5,242,879-byte file uses the single upload, which gets none of these.
            if (mUpLoadFile.length()>= 5 * 1024 * 1024)
                return mPlatformAdapter.multipartUpload(mContext,listener,session,dentry,url,userData,requestPropertyHashMap,mUpLoadFile);
            else
                return mPlatformAdapter.upload(session,dentry,url,requestPropertyHashMap,mUpLoadFile);

        }else{
            return false;
        }
    }

    /**
     * Adds no step before or after processing: onPreExecute returns null and onPostExecute passes
     * the previous result through unchanged.
     */
    @Override
    public final Object onPreExecute() {
        return null;
    }
    @Override
    public final Object onPostExecute(Object lastResult) {
        return lastResult;
    }
}
