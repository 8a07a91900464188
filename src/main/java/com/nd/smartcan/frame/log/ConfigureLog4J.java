/*
 * Holds one shared LogConfigurator and moves it through a fixed order: the constructor sets
 * defaults, init points the log file at a logs folder under a smartcan directory, and configure
 * lets an optional log.properties in that directory override the settings before applying them to
 * log4j. The public setters can change any setting between these steps, because nothing reaches
 * log4j until configure runs. Rotated backups of smartcan.log are later bundled into one zip
 * archive and deleted, either into a file the caller names or into a uniquely named file in a
 * chosen folder.
 */
package com.nd.smartcan.frame.log;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.nd.smartcan.commons.util.helper.DateUtil;
import com.nd.smartcan.commons.util.language.StringUtils;

import de.mindpipe.android.logging.log4j.LogConfigurator;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.log4j.Level;
import org.apache.log4j.helpers.OptionConverter;

public class ConfigureLog4J {
    private static final String TAG = "ConfigureLog4J";
    /**
     * Created lazily by getInstance and shared by every caller, so a setting made through one
     * reference is seen by all.
     */
    private static ConfigureLog4J mInstance;

    Context mContext;
    /**
     * Base directory set by init; log.properties and the logs folder are both resolved under it,
     * so configure and the backup methods expect init to have run first.
     */
    File mSmartcanFileDir;
    /**
     * Collects every setting; none of them takes effect until configure calls its configure
     * method.
     */
    final LogConfigurator logConfigurator = new LogConfigurator();

    private static final String LOG_PROPERTIES = "log.properties";
    private static final String PROPERTY_USE_FILE_APPENDER = "UseFileAppender";
    private static final String PROPERTY_USE_LOG_CAT_APPENDER = "UseLogCatAppender";
    private static final String PROPERTY_MAX_BACKUP_SIZE = "MaxBackupSize";
    private static final String PROPERTY_MAX_FILE_SIZE = "MaxFileSize";
    private static final String PROPERTY_LEVEL = "Level";

    private static final String LOG_DIR_NAME = "logs";
    private static final String SMARTCAN_DIR_NAME = "smartcan";
    private static final String DEFAULT_LOG_FILE_NAME = "smartcan.log";
    private static final String ZIP_EXT = ".zip";


    /**
     * Defaults are every level logged and output to logcat only; init and log.properties may
     * change these before configure applies them.
     */
    private ConfigureLog4J() {

        /// 设定默认值
        setRootLevel(Level.ALL);
        setUseFileAppender(false);
        setUseLogCatAppender(true);
    }

    public static ConfigureLog4J getInstance() {
        if(mInstance == null) {
            mInstance = new ConfigureLog4J();
        }

        return mInstance;
    }

    /**
     * 初始化
     * @param context
     */
    public void init(Context context) {
        mContext = context;
        // getExternalFilesDir can return null when external storage is unavailable, and the
        // internal files directory is used instead.
        mSmartcanFileDir = mContext.getExternalFilesDir(SMARTCAN_DIR_NAME);
        if(mSmartcanFileDir == null) {
            mSmartcanFileDir = new File(mContext.getFilesDir(), SMARTCAN_DIR_NAME);
        }

        /// 初始化目录
        File logDir = new File(mSmartcanFileDir + File.separator + LOG_DIR_NAME);
        // mkdirs also creates the smartcan parent folder when it is missing.
        if(!logDir.exists()) {
            logDir.mkdirs();
        }

        /// 设定日志目录
        logConfigurator.setFileName(logDir.getAbsolutePath() + File.separator + DEFAULT_LOG_FILE_NAME);
    }

    /**
     * 加载默认的配置文件
     */
    private void loadDefaultFileConfigure() {
        Log.d(TAG, "loadDefaultFileConfigure start");

        /// 预先设定的配置文件
        File configFile = new File(mSmartcanFileDir, LOG_PROPERTIES);
        // The file is read only when present; without it the constructor and setter values stand.
        if(configFile.exists()) {
            Log.w(TAG, "存在配置文件，强制加载文件：" + configFile.getAbsolutePath());
            loadConfigure(configFile.getAbsolutePath());
        } else {
            Log.d(TAG, "no configFile");
        }

        Log.d(TAG, "loadDefaultFileConfigure end");
    }

    /**
     * 加载配置文件
     * @param configFileName 配置文件名
     */
    private void loadConfigure(String configFileName) {
        Log.d(TAG, "loadConfigure start");

        File smartcanlogConfigFile = new File(configFileName);
        if(smartcanlogConfigFile.exists()) {
            Properties pro = new Properties();
            // A failure while opening or reading the file is logged, and none of the properties
            // below are applied, because every setter runs after load.
            try {
                FileInputStream fis = new FileInputStream(smartcanlogConfigFile);
                try {
                    pro.load(fis);
                } finally {
                    fis.close();
                }

                // Level.toLevel keeps the current root level when the property is missing or is
                // not a level name, e.g. Level=WARN gives WARN while Level=loud keeps ALL.
                setRootLevel(Level.toLevel(pro.getProperty(PROPERTY_LEVEL), logConfigurator.getRootLevel()));
                // Boolean.parseBoolean yields false for a missing key, so a config file that omits
                // UseFileAppender or UseLogCatAppender switches that appender off instead of
                // keeping the default; only the text true, in any case, turns one on.
                setUseFileAppender(Boolean.parseBoolean(pro.getProperty(PROPERTY_USE_FILE_APPENDER)));
                setUseLogCatAppender(Boolean.parseBoolean(pro.getProperty(PROPERTY_USE_LOG_CAT_APPENDER)));
                // The current backup count is passed as the fallback for the parse.
                setMaxBackupSize(StringUtils.parseStringToInt(pro.getProperty(PROPERTY_MAX_BACKUP_SIZE), logConfigurator.getMaxBackupSize()));
                // Handled by the String overload below, which keeps the current size when the key
                // is absent.
                setMaxFileSize(pro.getProperty(PROPERTY_MAX_FILE_SIZE));
            } catch (IOException e) {
                Log.e(TAG, "loadConfigure:" + e.getMessage());
            }
        }


        Log.d(TAG, "loadConfigure end");
    }

    /**
     * 加载配置文件并开启日志
     */
    public synchronized void configure() {
        // Synchronized so two callers cannot interleave reading log.properties with applying the
        // configurator.
        Log.d(TAG, "configure start");

        /// 加载自定义的配置文件
        loadDefaultFileConfigure();


        try {
            Log.d(TAG, "isUseLogCatAppender=" + logConfigurator.isUseLogCatAppender());
            Log.d(TAG, "isUseFileAppender=" + logConfigurator.isUseFileAppender());
            Log.d(TAG, "FileName=" + logConfigurator.getFileName());
            Log.d(TAG, "MaxFileSize=" + logConfigurator.getMaxFileSize());
            Log.d(TAG, "MaxBackupSize=" + logConfigurator.getMaxBackupSize());
            Log.d(TAG, "RootLevel=" + logConfigurator.getRootLevel());


            // Any exception here is logged rather than thrown, so a failed logging setup never
            // aborts the caller.
            logConfigurator.configure();

        } catch (Exception e) {
            Log.e(TAG, "日志配置失败，请先调用init。错误：" + e.getMessage());
        }

        Log.d(TAG, "configure end");
    }

    /**
     * Set the max size of the file
     * @param maxFileSize
     */
    public void setMaxFileSize(long maxFileSize) {
        logConfigurator.setMaxFileSize(maxFileSize);
    }

    /**
     * Set the max size of the file
     * @param value
     */
    public void setMaxFileSize(String value) {
        // OptionConverter.toFileSize reads a number with an optional KB, MB or GB suffix, e.g. 2MB
        // becomes 2 * 1024 * 1024 = 2097152 bytes, and returns the current maximum when the value
        // is null or cannot be parsed.
        logConfigurator.setMaxFileSize(OptionConverter.toFileSize(value, logConfigurator.getMaxFileSize()));
    }

    public void setLogCatPattern(String logCatPattern) {
        logConfigurator.setLogCatPattern(logCatPattern);
    }

    public boolean isUseFileAppender() {
        return logConfigurator.isUseFileAppender();
    }

    public void setRootLevel(Level level) {
        logConfigurator.setRootLevel(level);
    }

    public long getMaxFileSize() {
        return logConfigurator.getMaxFileSize();
    }

    public int getMaxBackupSize() {
        return logConfigurator.getMaxBackupSize();
    }

    public String getFilePattern() {
        return logConfigurator.getFilePattern();
    }

    public void setUseFileAppender(boolean useFileAppender) {
        logConfigurator.setUseFileAppender(useFileAppender);
    }

    public void setMaxBackupSize(int maxBackupSize) {
        logConfigurator.setMaxBackupSize(maxBackupSize);
    }

    public void setFilePattern(String filePattern) {
        logConfigurator.setFilePattern(filePattern);
    }

    public void setUseLogCatAppender(boolean useLogCatAppender) {
        logConfigurator.setUseLogCatAppender(useLogCatAppender);
    }

    public boolean isUseLogCatAppender() {
        return logConfigurator.isUseLogCatAppender();
    }

    public void setLevel(String LogName, Level level) {
        logConfigurator.setLevel(LogName, level);
    }

    public Level getRootLevel() {
        return logConfigurator.getRootLevel();
    }

    public String getLogCatPattern() {
        return logConfigurator.getLogCatPattern();
    }

    /**
     * 将日志移动到指定目录
     * @param dir 日志文件放置的目录
     * @return true: 成功，false: 失败
     * @throws IOException
     */
    public boolean moveBackupLogs(String dir) throws IOException {
        boolean result = false;

        // The archive is named after the current time in the DateUtil.STR_TIME pattern, with a
        // numeric suffix added when that name is already taken.
        String zipName = getNotExistsFileName(dir,
                DateUtil.getDateFormatString(System.currentTimeMillis(), DateUtil.STR_TIME.toPattern()),
                0,
                ZIP_EXT);

        result = moveBackupLogsToZipFile(zipName);

        return result;
    }

    /**
     * 移动文件到指定的文件中,前提是必须是文件
     * @param zipFileName 包含目录，文件名
     * @return true: 成功，false: 失败
     * @throws IOException
     */
    public boolean moveBackupLogsToZipFile(String zipFileName) throws IOException {
        boolean result = false;
        Log.d(TAG, "moveBackupLogsToZipFile start");

        /// 扫描所有的备份日志
        File logDir = new File(mSmartcanFileDir, LOG_DIR_NAME);
        // The prefix match picks up both the active smartcan.log and its rotated backups such as
        // smartcan.log.1.
        File[] files = logDir.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                return filename.startsWith(DEFAULT_LOG_FILE_NAME);
            }
        });

        // listFiles returns null when the logs folder is missing or unreadable; then nothing is
        // zipped or deleted and false is returned.
        if(files != null) {
            result = zipFile(files, zipFileName);

            /// 删除原文件
            for (File file : files) {
                // Only rotated backups carry the dot suffix, so the active smartcan.log is copied
                // into the archive but stays in place while the backups are removed.
                if (file.getName().startsWith(DEFAULT_LOG_FILE_NAME + ".")) {
                    Log.d(TAG, "delete File:" + file.getName());
                    file.delete();
                }
            }
        }

        Log.d(TAG, "moveBackupLogsToZipFile end");
        return result;
    }

    /**
     * Recursively tries name.ext, then name_1.ext, name_2.ext and so on until a path does not
     * exist, e.g. with <time>.zip and <time>_1.zip present it returns <time>_2.zip; index 0 adds
     * no suffix.
     */
    private synchronized String getNotExistsFileName(String dir, String name, int index, String ext) {
        String fileName = dir + File.separator + name;
        if(index >= 1) {
            fileName += "_" + index;
        }
        fileName += ext;

        Log.d(TAG, "getNotExistsFileName, fileName=" + fileName);

        File file = new File(fileName);
        if(file.exists()) {
            fileName = getNotExistsFileName(dir, name, index+1, ext);
        }

        return fileName;
    }


    /**
     * Zip file
     * @param files
     * @param fileName
     * @return
     * @throws IOException
     */
    private boolean zipFile(File[] files, String fileName) throws IOException {
        boolean result = false;
        Log.d(TAG, "zipFile start");

        // A null or empty file list, or an empty target name, returns false without creating an
        // archive.
        if(files == null || files.length == 0 ||
                TextUtils.isEmpty(fileName)) {
            return result;
        }

        // Opening the FileOutputStream creates the target file or truncates an existing one.
        ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(fileName));
        byte[] buf = new byte[1024];

        for(int i=0; i<files.length; i++) {
            File file = files[i];
            ZipEntry entry = new ZipEntry(file.getName());
            // Each entry keeps the source file's name, length and modification time; the names
            // carry no folder part, so the archive is flat.
            entry.setSize(file.length());
            entry.setTime(file.lastModified());

            zos.putNextEntry(entry);

            int readLen;
            InputStream is = new BufferedInputStream(new FileInputStream(file));
            // Reads at most BUFFER bytes per pass, which matches the 1024-byte length of buf.
            while((readLen=is.read(buf, 0, BUFFER)) != -1) {
                zos.write(buf, 0, readLen);
            }

            is.close();

            Log.d(TAG, "zipFile fileName=" + file.getName());
        }

        // Closing writes the zip central directory, so the archive is complete only after this
        // call.
        zos.close();

        Log.d(TAG, "zipFile end");

        // Reached only after every file was copied; an IOException on the way propagates to the
        // caller instead.
        result = true;

        return result;
    }

    private static final int BUFFER = 1024;
}
