// Stand-in for the smartcan data-transfer DataTransferConfiguration: the default stream source,
// the handler callbacks are posted to, and the number of transfer threads (3).
package com.nd.smartcan.datatransfer;

import android.content.Context;
import android.os.Handler;

import com.nd.smartcan.datatransfer.download.BaseFileDownLoader;
import com.nd.smartcan.datatransfer.download.IDecodeFile;

public final class DataTransferConfiguration {

    final Context context;
    final IDecodeFile fileDownloader;
    final Handler handler;
    final int threadPoolSize;

    private DataTransferConfiguration(Builder builder) {
        context = builder.mContext;
        fileDownloader = builder.mFileDownloader != null ? builder.mFileDownloader : new BaseFileDownLoader();
        handler = builder.mHandler;
        threadPoolSize = builder.mThreadPoolSize;
    }

    public static class Builder {
        private final Context mContext;
        private IDecodeFile mFileDownloader;
        private Handler mHandler;
        private final int mThreadPoolSize = 3;

        public Builder(Context context) {
            mContext = context == null ? null : context.getApplicationContext();
        }

        public Builder fileDownloader(IDecodeFile fileDownloader) {
            mFileDownloader = fileDownloader;
            return this;
        }

        /**
         * Callbacks run on this handler's thread; without one they run on the transfer thread.
         */
        public Builder handler(Handler handler) {
            mHandler = handler;
            return this;
        }

        public DataTransferConfiguration build() {
            return new DataTransferConfiguration(this);
        }
    }
}
