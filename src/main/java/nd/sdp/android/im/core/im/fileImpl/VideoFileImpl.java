/*
 * Video attachment that adds duration, width, height and encoding to the shared file base and
 * sends uploads to the group session's video path under the VIDEO content type. Equality and
 * hashing follow the base rule, with the other object also required to be a video, so no picture
 * or thumbnail ever equals one.
 */
package nd.sdp.android.im.core.im.fileImpl;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.util.UUID;

import nd.sdp.android.im.contact.group.GroupSession;
import nd.sdp.android.im.sdk.im.enumConst.ContentType;
import nd.sdp.android.im.sdk.im.file.IVideoFile;

public class VideoFileImpl extends SDPFileImpl implements IVideoFile {
    private int mDuration;

    private int mWidth;

    private int mHeight;

    /**
     * Encoding label stored as it is given; nothing in this class checks it.
     */
    private String mEncoding;

    @Override
    public int getDuration() {
        return mDuration;
    }

    public void setDuration(int duration) {
        this.mDuration = duration;
    }

    @Override
    public int getWidth() {
        return mWidth;
    }

    public void setWidth(int width) {
        this.mWidth = width;
    }

    @Override
    public int getHeight() {
        return mHeight;
    }

    @Override
    public String getEncoding() {
        return mEncoding;
    }

    public void setEncoding(String encoding) {
        this.mEncoding = encoding;
    }

    public void setHeight(int height) {
        this.mHeight = height;
    }

    @Override
    public boolean equals(Object o) {
        return o != null && o instanceof VideoFileImpl && super.equals(o);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @Override
    protected String getSessionPath(@NonNull GroupSession session) {
    	// Videos go to the group's video folder instead of the general file folder.
    	return session.getVideo_path();
    }

    @Override
    protected String getFileNameForUploadEntity() {
        String fileName = super.getFileNameForUploadEntity();
        // A random UUID takes the place of an empty base upload name.
        if(TextUtils.isEmpty(fileName)){
            fileName =  UUID.randomUUID().toString();
        }
        return fileName;
    }

    @Override
    protected ContentType getContentType() {
        return ContentType.VIDEO;
    }
}
