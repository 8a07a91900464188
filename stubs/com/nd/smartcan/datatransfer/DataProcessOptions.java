// Stand-in for the smartcan data-transfer DataProcessOptions: per-transfer choice of the stream
// source (IDecodeFile) and the processor doing the work.
package com.nd.smartcan.datatransfer;

import com.nd.smartcan.datatransfer.download.IDecodeFile;
import com.nd.smartcan.datatransfer.process.IDataProcessor;

public final class DataProcessOptions {

    private final IDecodeFile mFileDownloader;
    private final IDataProcessor mDataProcessor;

    private DataProcessOptions(Builder builder) {
        mFileDownloader = builder.mFileDownloader;
        mDataProcessor = builder.mDataProcessor;
    }

    public IDecodeFile getFileDownloader() {
        return mFileDownloader;
    }

    public IDataProcessor getDataProcessor() {
        return mDataProcessor;
    }

    public static class Builder {
        private IDecodeFile mFileDownloader;
        private IDataProcessor mDataProcessor;

        public Builder fileDownloader(IDecodeFile fileDownloader) {
            mFileDownloader = fileDownloader;
            return this;
        }

        public Builder dataProcessor(IDataProcessor dataProcessor) {
            mDataProcessor = dataProcessor;
            return this;
        }

        public DataProcessOptions build() {
            return new DataProcessOptions(this);
        }
    }
}
