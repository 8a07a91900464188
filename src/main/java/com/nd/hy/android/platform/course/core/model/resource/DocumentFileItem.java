/*
 * One stored file form of a document: a type string, a base path, the list of file names under it
 * and a size. The TYPE_ constants give the string values listed in the field comment. The
 * no-argument constructor leaves every field null or zero until setters fill them.
 */
package com.nd.hy.android.platform.course.core.model.resource;

import java.io.Serializable;
import java.util.List;

/**
 * 文档文件信息（可能是多个）
 */
public class DocumentFileItem implements Serializable {

    public static final String TYPE_IMAGE = "image";
    public static final String TYPE_THREESCREEN = "threescreen";
    public static final String TYPE_IMAGEGROUP = "imagegroup";
    public static final String TYPE_PDF = "pdf";

    String mType; // 文档类型，如 image、imagegroup、pdf、threescreen
    String mFilePath;
    /**
     * Several names may share the one mFilePath. The list is stored by reference as given, not
     * copied.
     */
    List<String> mFileNames;
    long mFileSize;

    public DocumentFileItem() {

    }

    public DocumentFileItem(String type, String filePath, List<String> fileNames, long fileSize){
        this.mType = type;
        this.mFilePath = filePath;
        this.mFileNames = fileNames;
        this.mFileSize = fileSize;
    }

    public String getFilePath() {
        return mFilePath;
    }

    public void setFilePath(String filePath) {
        this.mFilePath = filePath;
    }

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        this.mType = type;
    }

    public long getFileSize() {
        return mFileSize;
    }

    public void setFileSize(long fileSize) {
        this.mFileSize = fileSize;
    }

    public List<String> getFileNames() {
        return mFileNames;
    }

    public void setFileNames(List<String> fileNames) {
        this.mFileNames = fileNames;
    }
}
