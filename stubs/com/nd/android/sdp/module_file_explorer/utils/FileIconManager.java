/*
 * Stand-in for the file explorer module's FileIconManager (com.nd.android.sdp.module_file_explorer):
 * puts a file's icon into an ImageView. A picture file shows its preview from the given address
 * through the image loader (with the request headers given); any other file a plain coloured square by kind (document, media,
 * archive, other), since the module's icon art is not available.
 */
package com.nd.android.sdp.module_file_explorer.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public enum FileIconManager {
    INSTANCE;

    private static final List<String> PICTURES = Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp");
    private static final List<String> DOCUMENTS = Arrays.asList("doc", "docx", "xls", "xlsx", "ppt", "pptx", "pdf", "txt");
    private static final List<String> MEDIA = Arrays.asList("mp3", "amr", "wav", "mp4", "avi", "3gp", "mov");
    private static final List<String> ARCHIVES = Arrays.asList("zip", "rar", "7z", "gz", "tar");

    public void setFileIcon(Context context, boolean isDir, String url, String fileName, ImageView imageView,
                            DisplayImageOptions options, HashMap<String, String> headers) {
        String ext = extension(fileName);
        if (!isDir && PICTURES.contains(ext) && !TextUtils.isEmpty(url)) {
            ImageLoader.getInstance().displayImage(url, imageView, options, null, headers);
            return;
        }
        int color;
        if (isDir) {
            color = Color.rgb(0xF5, 0xC2, 0x42);
        } else if (DOCUMENTS.contains(ext)) {
            color = Color.rgb(0x3F, 0x7F, 0xD9);
        } else if (MEDIA.contains(ext)) {
            color = Color.rgb(0x9B, 0x59, 0xB6);
        } else if (ARCHIVES.contains(ext)) {
            color = Color.rgb(0x7F, 0x8C, 0x8D);
        } else {
            color = Color.rgb(0xBD, 0xC3, 0xC7);
        }
        imageView.setImageDrawable(new ColorDrawable(color));
    }

    /** A platform icon for a file of the extension (with or without its dot), by kind. */
    public int getIconByExt(Context context, String ext) {
        String e = ext == null ? "" : ext.toLowerCase(Locale.US);
        if (e.startsWith(".")) {
            e = e.substring(1);
        }
        if (PICTURES.contains(e)) {
            return android.R.drawable.ic_menu_gallery;
        } else if (DOCUMENTS.contains(e)) {
            return android.R.drawable.ic_menu_agenda;
        } else if (MEDIA.contains(e)) {
            return android.R.drawable.ic_media_play;
        } else if (ARCHIVES.contains(e)) {
            return android.R.drawable.ic_menu_save;
        }
        return android.R.drawable.ic_menu_help;
    }

    /** A platform icon for the file of the name, by the kind of its extension. */
    public int getIconByFileName(Context context, String fileName) {
        return getIconByExt(context, extension(fileName));
    }

    private static String extension(String fileName) {
        if (fileName == null) {
            return "";
        }
        int dot = fileName.lastIndexOf('.');
        return dot < 0 ? "" : fileName.substring(dot + 1).toLowerCase(Locale.US);
    }
}
