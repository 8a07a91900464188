package com.nd.android.sdp.im.common.emotion.library.bean;

import android.content.Context;

import com.nd.android.sdp.im.common.emotion.library.stragedy.files.IFileStragedy;

import java.io.IOException;
import java.io.InputStream;

/**
 * One emotion: its id in its group, the code written in text for it, the text it reads as, its
 * image file and the kind of group it belongs to.
 */
public class Emotion {
    private final IFileStragedy fileStragedy;
    private final Class<? extends Group> groupClass;
    private String id;
    private String code;
    private String describe;
    private String groupID;
    private int groupType;
    private String dirName;
    private String fileName;

    private Emotion(IFileStragedy fileStragedy, Class<? extends Group> groupClass) {
        this.fileStragedy = fileStragedy;
        this.groupClass = groupClass;
    }

    /** An emotion whose files lie as fileStragedy says, of a group of the given kind. */
    public static Emotion create(IFileStragedy fileStragedy, Class<? extends Group> groupClass) {
        return new Emotion(fileStragedy, groupClass);
    }

    public IFileStragedy getFileStragedy() {
        return fileStragedy;
    }

    /** True for picture emotions (sent as pictures of their own), false for emotions drawn in text. */
    public boolean isPicture() {
        return PicGroup.class.isAssignableFrom(groupClass);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /** The code written in text; without one, the file name stands for it. */
    public String getCode() {
        return code == null ? fileName : code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getGroupID() {
        return groupID;
    }

    public void setGroupID(String groupID) {
        this.groupID = groupID;
    }

    public int getGroupType() {
        return groupType;
    }

    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }

    public String getDirName() {
        return dirName;
    }

    public void setDirName(String dirName) {
        this.dirName = dirName;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /** Where the image lies, as an image loader takes it; null when it cannot be found. */
    public String getPath() {
        return fileStragedy == null ? null : fileStragedy.getPath(dirName, fileName);
    }

    /** Opens the image. */
    public InputStream open(Context context) throws IOException {
        if (fileStragedy == null) {
            throw new IOException("no files for " + fileName);
        }
        return fileStragedy.open(context, dirName, fileName);
    }
}
