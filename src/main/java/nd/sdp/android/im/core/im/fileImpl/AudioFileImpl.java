/*
 * Audio attachment that adds a duration to the shared file base and sends uploads to the group
 * session's audio path under the AUDIO content type. Its download target is named from the MD5 of
 * the URL plus an extension taken from the MIME type, and it lives in the audio cache rather than
 * the general download folder. Equality and hashing follow the base rule, with the other object
 * also required to be audio.
 */
package nd.sdp.android.im.core.im.fileImpl;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.io.File;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

import nd.sdp.android.im.contact.group.GroupSession;
import nd.sdp.android.im.core.IMSDKGlobalVariable;
import nd.sdp.android.im.core.im.imUtils.FilePathManager;
import nd.sdp.android.im.core.utils.MD5ArithmeticUtils;
import nd.sdp.android.im.sdk.exception.IMException;
import nd.sdp.android.im.sdk.im.enumConst.ContentType;
import nd.sdp.android.im.sdk.im.file.IAudioFile;

public class AudioFileImpl extends SDPFileImpl implements IAudioFile {

    /**
     * Duration exactly as the caller set it; this class applies no unit or range check.
     */
    private int mDuration;

    @Override
    public int getDuration() {
        return mDuration;
    }

    public void setDuration(int duration) {
        this.mDuration = duration;
    }

    @Override
    public boolean equals(Object o) {
        return o != null && o instanceof AudioFileImpl && super.equals(o);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @Override
    protected String getSessionPath(@NonNull GroupSession session) {
        return session.getAudio_path();
    }

    @Override
    protected ContentType getContentType() {
        return ContentType.AUDIO;
    }

    @Override
    public File getDownloadFile() throws IMException {
        // The cache name comes from the URL alone, so unlike the base class a stored MD5 without a
        // URL is not enough.
        if (TextUtils.isEmpty(mUrl)) {
            throw new IMException(13, "file url not set correctly");
        }

        String fileName = null;
        try {
            // Hashing the URL gives the same cache name for the same URL on each call, so a
            // finished download is found again; if the digest algorithm is missing, a random UUID
            // is used instead.
            fileName = MD5ArithmeticUtils.getMd5(mUrl);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            fileName = UUID.randomUUID().toString();
        }

        // Without a MIME type the file is assumed to be AMR. A given type is appended from after
        // its last slash, with no dot added.
        if (TextUtils.isEmpty(mMimeType)) {
            fileName += ".amr";
        } else {
            fileName += mMimeType.substring(mMimeType.lastIndexOf('/') + 1);
        }

        // getBaseName keeps only the text after the last separator, so a MIME subtype containing
        // slashes cannot add directories under the audio cache.
        return FilePathManager.getAudioCacheFile(IMSDKGlobalVariable.getContext(), getBaseName(fileName), false);
    }

    /**
     * Returns the last path component, or a random UUID when that is empty, "." or ".."; for
     * example "a/b.amr" gives "b.amr".
     */
    private static String getBaseName(String fileName) {
        String name = new File(fileName).getName();
        if (TextUtils.isEmpty(name) || ".".equals(name) || "..".equals(name)) {
            return UUID.randomUUID().toString();
        }
        return name;
    }
}
