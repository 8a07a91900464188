/*
 * Helpers for the chat file list: they turn transfer and download states into FileState values,
 * resolve local cache paths for downloaded files and videos, and open a local file. Opening tries,
 * in order, an in-app picture viewer for anything that decodes as an image, then a system intent
 * for the file, then in-app playback for .amr audio, and otherwise shows an unsupported-type
 * toast.
 */
package com.nd.module_im.chatfilelist.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.Toast;

import com.nd.android.common.widget.recorder.library.AudioRecordManager;
import com.nd.android.common.widget.recorder.library.player.AudioRecordPlayerConfig;
import com.nd.android.common.widget.recorder.library.player.SensorPlayerCallback;
import com.nd.android.sdp.common.photoviewpager.PhotoViewOptions;
import com.nd.android.sdp.common.photoviewpager.PhotoViewPagerManager;
import com.nd.android.sdp.common.photoviewpager.pojo.Info;
import com.nd.android.sdp.common.photoviewpager.pojo.PicInfo;
import com.nd.android.sdp.dm.state.State;
import com.nd.android.sdp.module_file_explorer.utils.FileUtil;
import com.nd.android.sdp.photoviewpager.longclick.PluginPictureLongClickListener;
import com.nd.android.sdp.photoviewpager.longclick.pojo.QRDetectClickItem;
import com.nd.android.sdp.photoviewpager.longclick.pojo.SaveClickItem;
import com.nd.android.sdp.photoviewpager.longclick.pojo.SystemShareClickItem;
import com.nd.module_im.R;
import com.nd.module_im.chatfilelist.bean.FileState;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.io.File;
import java.util.ArrayList;

import nd.sdp.android.im.core.IMSDKGlobalVariable;
import nd.sdp.android.im.core.im.imUtils.FilePathManager;

public class FileInfoUtil {

    /**
     * 传输状态转换为文件状态
     *
     * @param transmitState
     * @return
     */
    public static FileState transmitState2FileState(int transmitState) {
        // Only 0, 1 and 2 are recognized; for example 1 gives TRANSMIT_SUCCESS, while 3 or -1
        // gives UNKOWN.
        return transmitState == 2 ? FileState.TRANSMIT_FAIL
                : transmitState == 1 ? FileState.TRANSMIT_SUCCESS
                : transmitState == 0 ? FileState.TRANSMITTING
                : FileState.UNKOWN;
    }

    public static FileState downloadState2FileState(State state) {
        // CANCEL and every unlisted state, including null, end as TRANSMIT_UNSTART, so a cancelled
        // download shows as not started.
        return state == State.PAUSING ? FileState.TRANSMIT_PAUSE
                : state == State.DOWNLOADING ? FileState.TRANSMITTING
                : state == State.ERROR ? FileState.TRANSMIT_FAIL
                : state == State.FINISHED ? FileState.TRANSMIT_SUCCESS
                : state == State.CANCEL ? FileState.TRANSMIT_UNSTART
                : FileState.TRANSMIT_UNSTART;

    }

    /**
     * 获取文件缓存地址
     *
     * @param fileName
     * @return
     */
    public static String getPersonChatLocalPath(String fileName) {

        // An empty or null name is replaced by a placeholder so the path lookup still receives a
        // file name.
        if (TextUtils.isEmpty(fileName)) {
            fileName = "unknow";
        }

        File file = FilePathManager.getDownloadFile(IMSDKGlobalVariable.getContext(),
                fileName, false);

        // Callers get an empty string rather than null when no download file can be resolved.
        if (file == null) {
            return "";
        } else {
            return file.getAbsolutePath();
        }
    }

    public static String getVideoLocalPath(String fileName) {
        // Same pattern as the download path, but with a video placeholder name and the video
        // directory lookup.
        if (TextUtils.isEmpty(fileName)) {
            fileName = "video";
        }

        File file = FilePathManager.getVideoFile(IMSDKGlobalVariable.getContext(),
                fileName, false);

        if (file == null) {
            return "";
        } else {
            return file.getAbsolutePath();
        }
    }

    /**
     * 自动打开本地文件
     *
     * @param path
     */
    public static void openFile(Context context, String path) {
        // Any exception in this method, such as from a null path or a failed activity launch, ends
        // in the unsupported-type toast.
        try {
            File f = new File(path);
            if (!f.exists()) {
                Toast.makeText(context, context.getString(R.string.im_chat_file_not_exist), Toast.LENGTH_SHORT).show();
            } else {

                // The image check decodes only the bounds, so the file's content, not its
                // extension, decides whether the picture viewer is used.
                if (isBitmapFile(path)) {
                    // The path is wrapped in the image loader's file scheme so the viewer can load
                    // it as a URL; the same URL serves as both preview and full image.
                    String imagePath = ImageDownloader.Scheme.FILE.wrap(path);
                    ArrayList<Info> photoInfos = new ArrayList<>();
                    Info info = PicInfo.newBuilder()
                            .previewUrl(imagePath)
                            .url(imagePath)
                            .build();
                    photoInfos.add(info);

                    // If the context does not resolve to an activity the viewer cannot start, and
                    // an image falls through to the generic intent path below.
                    Activity activity = StyleUtils.contextThemeWrapperToActivity(context);
                    if (activity != null) {
                        PluginPictureLongClickListener longClickListener = new PluginPictureLongClickListener.Builder()
                                .addLongClickItem(new SaveClickItem())
                                .addLongClickItem(new SystemShareClickItem())
                                .addLongClickItem(new QRDetectClickItem())
                                .build();

                        PhotoViewOptions photoViewOptions = new PhotoViewOptions.Builder()
                                .onPictureLongClick(longClickListener)
                                .build();
                        PhotoViewPagerManager.startView(activity, photoInfos, photoViewOptions);

                        // Returning here keeps the generic open intent from also launching for the
                        // same image.
                        return;
                    }

                }

                // When no intent is returned, only .amr files get a fallback: in-app playback with
                // the sensor callback.
                Intent intent = FileUtil.getOpenFileIntent(f);
                if (intent != null) {
                    context.startActivity(intent);
                } else if(path.endsWith(".amr")) {
                    try
                    {
                        AudioRecordPlayerConfig audioConfig=new AudioRecordPlayerConfig.Builder(context)
                                // 通过感应器切换
                                .setAudioRecordPlayerCallback(new SensorPlayerCallback(context))
                                .setFilePath(path)
                                .build();
                        AudioRecordManager.play(context,audioConfig);
                    }catch (Exception e)
                    {
                        // Playback errors are only logged; unlike the outer catch, no toast is
                        // shown for them.
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(context, context.getString(R.string.im_chat_not_support_file_type), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            Toast.makeText(context, context.getString(R.string.im_chat_not_support_file_type), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 判断文件是否为图片文件
     *
     * @param fileName 待判断的文件路径
     * @return boolean 是图片返回true，不是图片返回false
     */
    public static boolean isBitmapFile(String fileName) {
        BitmapFactory.Options option = new BitmapFactory.Options();
        // 设置读入图片的配置信息，如果只需要解析文件的长款信息，需要开启此选项
        option.inJustDecodeBounds = true;
        // 最关键在此，把options.inJustDecodeBounds = true;
        // 这里再decodeFile()，返回的bitmap为空，但此时调用options.outHeight时，已经包含了图片的高了
        BitmapFactory.decodeFile(fileName, option);
        // On a failed decode BitmapFactory sets both out dimensions to -1, so a missing or
        // non-image file returns false.
        return option.outWidth != -1 && option.outHeight != -1;
    }
}
