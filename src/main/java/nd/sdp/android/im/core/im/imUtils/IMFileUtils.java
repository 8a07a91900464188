/*
 * Gathers static file helpers for IM transfers: path and existence checks that fail with numbered
 * IMException codes, parsing of file names into extensions and thumbnail names, and filling a file
 * record from a File. It also reads media duration and size through MediaPlayer and detects GIFs
 * from their first three bytes. Copy, folder-copy and rename helpers report failure through a
 * false result or by returning early rather than throwing. Thumbnail width comes from the global
 * context's screen metrics when one is set, with a fixed default otherwise.
 */
package nd.sdp.android.im.core.im.imUtils;

import android.content.Context;
import android.media.MediaPlayer;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.nd.contentService.ContentService;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import nd.sdp.android.im.core.IMSDKGlobalVariable;
import nd.sdp.android.im.core.im.fileImpl.SDPFileImpl;
import nd.sdp.android.im.sdk.exception.IMException;

/**
 * 此类提供IM文件工具接口。
 * 内部提供文件检查；文件重命名等方法。
 */
public final class IMFileUtils{

    private IMFileUtils() {}

    @Nullable
    public static String getExtensionName(@Nullable final String filename) {
        String name = "";
        if (TextUtils.isEmpty(filename)) {
            name = "";
        } else {
            int location = filename.lastIndexOf(".");
            if (location < 0) {
                name = "";
            } else {
                name = filename.substring(location).replace(".", "");
            }

        }
        return name;
    }

    /**
     * Checks run in a fixed order, so the first failure decides the code: empty path 2, missing
     * file 3, zero length 4, directory 5. On success the returned File is an existing, non-empty
     * path that is not a directory.
     */
    public static File fileCheck(String filePath) throws IMException{
        // path check
        if(TextUtils.isEmpty(filePath)){
            throw new IMException(2, "empty path exception");
        }
        // exist check
        File fileObj = new File(filePath);
        if(!fileObj.exists()){
            throw new IMException(3, "file not exist exception");
        }
        // length check
        if(fileObj.length() == 0){
            throw new IMException(4, "file lengh 0 exception");
        }
        // directory check
        if(fileObj.isDirectory()){
            throw new IMException(5, "create dirctory exception");
        }

        return fileObj;
    }

    /**
     * Does nothing if either argument is null. The mime type is just the extension, so "Photo.PNG"
     * gives "PNG". The transferred byte count is reset to 0 and the URL is cleared.
     */
    public static void initIMFileData(SDPFileImpl imFile, File file){
        if(imFile == null || file == null){
            return;
        }
        imFile.setFilesize(file.length());
        String fileName = file.getName();
        imFile.setMimeType(IMFileUtils.getExtensionName(fileName));
        imFile.setName(fileName);
        imFile.setPath(file.getAbsolutePath());
        imFile.setTransmitBytes(0);
        imFile.setUrl("");
    }

    /**
     *
     * @param filePath
     * @return int[0] = duration int[1]=width int[2]=height;
     */
    public static int[] getMediaInfo(String filePath){
        if( TextUtils.isEmpty(filePath)){
            return  null;
        }
        int[] mediaInfo = new int[3];
        MediaPlayer mDurationPlayer = new MediaPlayer();
        try {
            mDurationPlayer.reset();
            mDurationPlayer.setDataSource(filePath);
            mDurationPlayer.prepare();
            mediaInfo[0] = mDurationPlayer.getDuration();
            mediaInfo[1] = mDurationPlayer.getVideoWidth();
            mediaInfo[2] = mDurationPlayer.getVideoHeight();
            mDurationPlayer.stop();
        } catch (IOException | IllegalStateException e){
            mediaInfo = null;
        } finally{
            // Runs on success and on failure, so the native player is always released, including
            // when mediaInfo is set to null.
            mDurationPlayer.release();
        }
        return mediaInfo;
    }

    /**
     * 读取图片的头文件，判断是否为gif图
     * @param path
     * @return
     */
    public static boolean isGifFile(String path){
        // False for an empty path and for any read or open error.
        boolean bIsGif=false;
        if (TextUtils.isEmpty(path)){
            return bIsGif;
        }
        InputStream fis = null;
        try {
            fis = new FileInputStream(path);

            byte[] buffer = new byte[3];
            int iReadSize= fis.read(buffer);
            if (iReadSize>-1)
            {
                // Compares the first three bytes to "gif" ignoring case, so a header starting
                // "GIF89a" matches; a file shorter than three bytes leaves zero bytes in the
                // buffer and fails.
                String strFileTag=new String(buffer, "UTF-8");

                //====看看头3个字节是不是GIF
                if (strFileTag.equalsIgnoreCase("gif"))
                {
                    bIsGif=true;
                }
            }
        } catch(Exception e){
            e.printStackTrace();
            bIsGif= false;
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bIsGif;
    }

    /**
     * Appends the platform separator only if it is missing, e.g. "/sdcard/im" becomes
     * "/sdcard/im/"; null or empty input comes back unchanged.
     */
    public static String makesureFileSepInTheEnd(String strDir){
        if(TextUtils.isEmpty(strDir)) {
            return strDir;
        }
        if(!strDir.endsWith(File.separator)) {
            strDir += File.separator;
        }
        return strDir;
    }

    private static String renameOnConflict(String srcName){
        String newName = null;
        int location = srcName.lastIndexOf(".");
        if (location > -1) {
            StringBuffer buffer = new StringBuffer();
            buffer.append(srcName.substring(0, location)).append("(1)").append(srcName.substring(location));
            newName = buffer.toString();
        } else {
            newName = srcName + "(1)";
        }
        return newName;
    }

    private static final int THUMB_WIDTH_RATE = 4;
    private static final int THUMB_HEIGHT_RATE = 3;
    private static final int DEFAULT_THUMB_WIDTH = 120;



    /**
     * Example: a 1080-pixel-wide screen gives 1080 / 4 = 270, which is passed to
     * ContentService.instance.getImageSize; without a global context the width is 120.
     */
    public static int getThumbWidth(){
    	Context context = IMSDKGlobalVariable.getContext();
    	int thumbWidth = 0;
    	if(context == null){
    		thumbWidth = DEFAULT_THUMB_WIDTH;
    	}else{
    		DisplayMetrics dm = context.getResources().getDisplayMetrics();
    		int imageMaxWidth = dm.widthPixels/THUMB_WIDTH_RATE;
    		thumbWidth = ContentService.instance.getImageSize(imageMaxWidth);
    	}
    	return thumbWidth;
    }

    /**
     *
     * @param fileName eg. abc.jpg
     * @return eg. abc_thumb.jpg
     */
    public static String getThumbName(String fileName) {
        String thumbName= "";
        if(TextUtils.isEmpty(fileName)) {
            thumbName = "";
        } else {
            String strName = fileName;
            String strExt = "";
            // parse
            int location = fileName.lastIndexOf(".");
            if (location > -1) {
            	strName = fileName.substring(0, location);
            	strExt = fileName.substring(location);
            }
            // build
            thumbName = strName + "_thumb" + strExt;
        }
        return thumbName;
    }

    /**
     * Returns true only when the source exists and every byte was copied. Empty paths, a missing
     * source or any exception give false. An existing destination file is overwritten, since
     * FileOutputStream truncates it.
     */
    public static boolean copyFile(String oldPath, String newPath) {
        InputStream inStream = null;
        FileOutputStream fs = null;
        boolean bSuccess = false;
        try {
            int bytesum = 0;
            int byteread = 0;
            if(TextUtils.isEmpty(oldPath) || TextUtils.isEmpty(newPath)) {
                return bSuccess;
            }
            File oldfile = new File(oldPath);
            if (oldfile.exists()) { //文件存在时
                inStream = new FileInputStream(oldPath); //读入原文件
                fs = new FileOutputStream(newPath);
                byte[] buffer = new byte[1444];

                while ( (byteread = inStream.read(buffer)) != -1) {
                    bytesum += byteread; //字节数 文件大小
                    System.out.println(bytesum);
                    fs.write(buffer, 0, byteread);
                }
                fs.flush();
                bSuccess = true;
            }
        }
        catch (Exception e) {
            System.out.println("复制单个文件操作出错");
            e.printStackTrace();
        }finally {
            if (inStream != null) {
                try {
                    inStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if(fs != null){
                try {
                    fs.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
        return bSuccess;
    }

    /**
     * Copies one directory level per call and recurses into subdirectories. mkdirs returns false
     * when the destination already exists or cannot be made, and then nothing is copied.
     */
    public static void copyFolder(String oldPath, String newPath){

        if(TextUtils.isEmpty(oldPath) || TextUtils.isEmpty(newPath)) {
            return;
        }

        FileInputStream fs = null;
        FileOutputStream fs2 = null;
        try {
            File a = new File(newPath);
            if(!a.mkdirs()){
                //copy fail
                return;
            }

            File file = new File(oldPath);
            String[] list = file.list();
            if(list == null){
                return ;
            }
            File temp=null;
            for (int i = 0; i < list.length; i++) {
                // Avoids doubling the separator when oldPath already ends with one.
                if(oldPath.endsWith(File.separator)){
                    temp=new File(oldPath+list[i]);
                }
                else{
                    temp=new File(oldPath+File.separator+list[i]);
                }
                if(temp.isFile()){
                    fs = new FileInputStream(temp);
                    fs2 = new FileOutputStream(newPath + "/" +
                            temp.getName().toString());
                    byte[] buffer = new byte[1024 * 5];
                    int len;
                    while ( (len = fs.read(buffer)) != -1) {
                        fs2.write(buffer, 0, len);
                    }
                    fs2.flush();
                    // Each file's streams are closed inside the loop; the finally block closes
                    // whichever streams were open when an exception ended the loop early.
                    fs.close();
                    fs2.close();
                }
                if(temp.isDirectory()){//如果是子文件夹
                    copyFolder(oldPath+"/"+list[i], newPath+"/"+list[i]);
                }
            }
        }
        catch (Exception e) {
            System.out.println("复制整个文件夹内容操作出错");
            e.printStackTrace();
        }finally{
            if(fs != null){
                try {
                    fs.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if(fs2 != null){
                try {
                    fs2.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * False for an empty path, a null destination, a missing source, or when File.renameTo fails,
     * for example when moving across file systems.
     */
    public static boolean renameFile(String oldPath, File dest) {
        boolean rename = false ;
        if(TextUtils.isEmpty(oldPath) || dest == null){
            return rename;
        }
        File oldfile = new File(oldPath);
        if (oldfile.exists()) { //文件存在时
            rename = oldfile.renameTo(dest);
        }
        return rename;
    }

}
