/*
 * Maps a resource URI to a file path under the download root and produces alternative paths on
 * name collisions. getFilePath hashes the URI bytes with MD5 and writes the absolute value of that
 * number in base 36. If hashing fails, a fixed file name is used instead. onConflict derives the
 * next candidate path by incrementing the last "(n)" counter or by inserting "(1)".
 */
package com.nd.sdp.ele.android.download.core.service.thread.strategy;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.nd.sdp.ele.android.download.core.base.Config;
import com.nd.sdp.ele.android.download.core.data.model.DownloadResource;
import com.nd.sdp.ele.android.download.core.logger.Logger;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 默认的文件命名策略：以资源地址的MD5作为文件名，冲突时追加编号
 */

public class DefaultFileNamingStrategy implements IDownloadFileNamingStrategy {
    public static final String TAG = DefaultFileNamingStrategy.class.getSimpleName();

    /**
     * Matches a counter such as "(2)"; the second pattern pulls the digits out of it.
     */
    protected Pattern mPatternAddition = Pattern.compile("\\(\\d+\\)");
    protected Pattern mPatternNumber = Pattern.compile("\\d+");

    protected static final String HASH_ALGORITHM = "MD5";
    /**
     * 36 is the largest radix BigInteger.toString supports, using digits 0-9 followed by lowercase
     * a-z.
     */
    protected static final int RADIX = 10 + 26; // 10 digits + 26 letters

    @Override
    public String getFilePath(DownloadResource downloadResource) {
        String fileName = null;
        try {
            MessageDigest md5 = MessageDigest.getInstance(HASH_ALGORITHM);
            md5.reset();
            // String.getBytes uses the platform default charset, so the hash depends on that
            // encoding for non-ASCII URIs.
            md5.update(downloadResource.getUri().getBytes());
            byte[] bytes = md5.digest();
            // BigInteger reads the 16 digest bytes as a signed number; abs removes any sign so the
            // name never starts with a minus.
            fileName = new BigInteger(bytes).abs().toString(RADIX);

            Logger.getLogger().debug(TAG, "get filename from uri to md5: " + fileName);

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(fileName)) {
            Logger.getLogger().debug(TAG, "set local path to default filename");
            // Reached only when MD5 is unavailable, so every resource then shares this one name
            // and relies on onConflict to tell them apart.
            fileName = "defaultFileName";
        }

        String localPath = Config.DOWNLOAD_ROOT_DIRECTORY + File.separator + fileName;
        Logger.getLogger().info(TAG, downloadResource.getUri() + " will be saved to " + localPath);
        return localPath;
    }


    @Override
    public String onConflict(@NonNull String absolutelyFilePath) {
        String newName = getNewName(absolutelyFilePath);
        Logger.getLogger().info(TAG, "filePath conflict, will be saved to " + newName);
        return newName;
    }

    protected String getNewName(@NonNull String absolutelyFilePath) {

        StringBuilder stringBuilder = new StringBuilder(absolutelyFilePath);
        Matcher matcherAddition = mPatternAddition.matcher(absolutelyFilePath);
        int lastIndexStart;
        int lastIndexEnd;
        // Example: "/d/a(2).txt" finds "(2)" and becomes "/d/a(3).txt"; repeated conflicts keep
        // incrementing that last counter.
        if (matcherAddition.find()) { // 数字(编号)已存在
            do {
                lastIndexStart = matcherAddition.start();
                lastIndexEnd = matcherAddition.end();
            } while(matcherAddition.find()); // 取最后一个
            String numStr = absolutelyFilePath.substring(lastIndexStart, lastIndexEnd);
            Matcher matcherNumber = mPatternNumber.matcher(numStr);
            // Takes the first digit run inside the matched counter, e.g. "12" from "(12)".
            while (matcherNumber.find()) { // 取该编号
                numStr = matcherNumber.group();
                break;
            }
            // Integer.parseInt throws NumberFormatException if the counter exceeds the int range.
            int numInt = Integer.parseInt(numStr);
            stringBuilder.replace(lastIndexStart, lastIndexEnd, "(" + (numInt+1) + ")");
        } else {
            int lastIndexOfDot = absolutelyFilePath.lastIndexOf(".");
            // With no dot, or a dot that belongs to a directory name, the counter is appended: an
            // MD5 name "/root/k3x" becomes "/root/k3x(1)", and "/d/v1.0/f" becomes "/d/v1.0/f(1)".
            if (absolutelyFilePath.lastIndexOf("/") >= lastIndexOfDot){
                stringBuilder.append("(1)");
            } else if (lastIndexOfDot >= 0) {
                // Inserts the counter before the extension: "/d/a.txt" becomes "/d/a(1).txt".
                stringBuilder.replace(lastIndexOfDot, lastIndexOfDot+1, "(1).");
            } else {
                stringBuilder.append("(1)");
            }
        }

        return stringBuilder.toString();
    }
}
