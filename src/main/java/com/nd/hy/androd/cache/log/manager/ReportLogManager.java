/*
 * Finds the rolling log file written by the root logger's FILE appender and logs the name of each
 * file in its directory that was last modified before a given time.
 */
package com.nd.hy.androd.cache.log.manager;

import android.text.TextUtils;
import android.util.Log;

import com.nd.hy.android.logger.core.Logger;
import com.nd.hy.android.logger.core.appender.impl.FileDateSizeAppender;
import com.nd.hy.android.logger.core.utils.StringUtils;

import java.io.File;

public class ReportLogManager {

    private static final String TAG = ReportLogManager.class.getSimpleName();

    public static void reportDbLog() {

    }

    //记录日志目录中最后修改时间早于传入时间的文件
    public static void uploadWhiteRollFile(String timeMillis) {
        FileDateSizeAppender appender = (FileDateSizeAppender) Logger.getRootLogger().getAppender("FILE");
        String fileName="";
        if(appender!=null) {
            fileName=appender.getFileName();
        }
        if(!TextUtils.isEmpty(fileName)){
            // The configured name may contain property placeholders, which are expanded before it
            // is used as a path.
            fileName= StringUtils.replacePropertyVar(fileName);
            File file = new File(fileName);
            File[] files = file.getParentFile().listFiles();
            if(files!=null&&files.length>0){
                for(File readFile:files){
                    // timeMillis must be a decimal number or Long.valueOf throws
                    // NumberFormatException. With "1000", a file modified at 900 is logged and one
                    // at 1000 is not, since the difference must be above zero; directories are
                    // skipped by isFile.
                    if(readFile.isFile()&&(Long.valueOf(timeMillis)-readFile.lastModified()>0)){
                        Log.i(TAG, "uploadWhiteRollFile:" + readFile.getName());
                    }
                }
            }

        }
    }
}
