/*
 * Picture handling for video thumbnails, uploaded into the group's video path rather than its
 * image path.
 */
package nd.sdp.android.im.core.im.fileImpl;

import android.support.annotation.NonNull;

import nd.sdp.android.im.contact.group.GroupSession;

/**
 * 视频缩略图文件
 */
public class VideoThumb extends PictureFileImpl { 

	@Override
	protected String getSessionPath(@NonNull GroupSession session){
		return session.getVideo_path();
    }
}
