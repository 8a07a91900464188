/*
 * Holds the upload paths and session token used for group files, mapped from JSON by Jackson.
 * getPath with a file picks the path that matches that file's type, and the plain getPath returns
 * the general file path. Two instances are equal when they hold the same non-null session string.
 */
package nd.sdp.android.im.contact.group;

import com.fasterxml.jackson.annotation.JsonProperty;

import nd.sdp.android.im.core.im.fileImpl.AudioFileImpl;
import nd.sdp.android.im.core.im.fileImpl.PictureFileImpl;
import nd.sdp.android.im.core.im.fileImpl.SDPFileImpl;
import nd.sdp.android.im.core.im.fileImpl.VideoFileImpl;
import nd.sdp.android.im.core.im.fileImpl.VideoThumb;
import nd.sdp.android.im.sdk.fileTransmit.ISession;

/**
 * 群组特殊实现，群的文件（与Obs分开）需要加session
 */
public class GroupSession implements ISession {
    @JsonProperty("audio_path")
    private String audio_path;
    @JsonProperty("file_path")
    private String file_path;
    @JsonProperty("img_path")
    private String img_path;
    @JsonProperty("session")
    private String session;
    @JsonProperty("video_path")
    private String video_path;

    /**
     * VideoThumb is tested before the picture and video branches, so a thumbnail always gets
     * video_path. Any type not listed falls back to file_path.
     */
    public String getPath(SDPFileImpl sdpFileImpl) {
        String path;
        if (sdpFileImpl instanceof AudioFileImpl) {
            path = audio_path;
        } else if (sdpFileImpl instanceof VideoThumb) {
            //缩略图与视频共用视频地址
            path = video_path;
        } else if (sdpFileImpl instanceof PictureFileImpl) {
            path = img_path;
        } else if(sdpFileImpl instanceof VideoFileImpl){
            path = video_path;
        } else {
            path = file_path;
        }
        return path;
    }

    public String getAudio_path() {
        return audio_path;
    }

    public void setAudio_path(String audio_path) {
        this.audio_path = audio_path;
    }

    public String getImg_path() {
        return img_path;
    }

    public void setImg_path(String img_path) {
        this.img_path = img_path;
    }

    public String getFile_path() {
        return file_path;
    }

    public void setFile_path(String file_path) {
        this.file_path = file_path;
    }

    public String getVideo_path() {
        return video_path;
    }

    public void setVideo_path(String video_path) {
        this.video_path = video_path;
    }

    @Override
    public String getSession() {
        return session;
    }

    @Override
    public String getPath(){
        return file_path;
    }

    public void setSession(String session) {
        this.session = session;
    }

    @Override
    public boolean equals(Object o) {
        // Equality rests only on the session string. When the target's session is null, the result
        // is false.
        if (o == null || !(o instanceof GroupSession)) {
            return false;
        }
        GroupSession target = (GroupSession) o;
        return target.getSession() != null && target.getSession().equals(getSession());
    }

    @Override
    public int hashCode() {
        // A null session falls back to the identity hash, which matches equals never treating such
        // an instance as equal.
        return getSession() != null ? getSession().hashCode() : super.hashCode();
    }
}
