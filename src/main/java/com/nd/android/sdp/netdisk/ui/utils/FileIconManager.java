/*
 * Singleton that maps lowercase file extensions to drawable resource ids for file-type icons. Each
 * nested strategy pairs an extension list with one icon. The static block registers all ten into
 * one shared HashMap through regStragedy, which lowercases the keys. getIcon turns a MIME type
 * into an extension with Android's MimeTypeMap and looks it up, falling back to the doc icon. If
 * two strategies list the same extension, the one registered later wins.
 */
package com.nd.android.sdp.netdisk.ui.utils;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.nd.android.sdp.netdisk.R;

import java.util.HashMap;
import java.util.Map;

public enum FileIconManager {
    INSTANCE;
    /**
     * Keys are extensions without a dot, in lower case; values are drawable ids. The map is filled
     * in the static block and read by getIcon.
     */
    private final Map<String, Integer> mIconStragedies = new HashMap<>();

    /**
     * getExts returns extensions without a leading dot; any case works because registration
     * lowercases them.
     */
    public static interface IconStragedy {
        String[] getExts();

        int getIcon();
    }

    /**
     * Text-like files reuse the doc icon, the same one DocStragedy uses.
     */
    public static class TxtStragedy implements IconStragedy {

        @Override
        public String[] getExts() {
            return new String[]{"TXT", "LOG", "XML", "INI", "LRC"};
        }

        @Override
        public int getIcon() {
            return R.drawable.netdisk_file_type_doc;
        }

    }

    public static class PictureStragedy implements IconStragedy {

        @Override
        public String[] getExts() {
            return new String[]{"JPG", "JPEG", "GIF", "PNG", "BMP", "WBMP"};
        }

        @Override
        public int getIcon() {
            return R.drawable.netdisk_file_type_pic;
        }

    }

    public static class AudioStragedy implements IconStragedy {

        @Override
        public String[] getExts() {
            return new String[]{"MP3", "WMA", "WAV", "MID"};
        }

        @Override
        public int getIcon() {
            return R.drawable.netdisk_file_type_music;
        }

    }

    public static class VideoStragedy implements IconStragedy {

        @Override
        public String[] getExts() {
            // Mixed-case entries such as "3g2" and "asf" still match because regStragedy
            // lowercases every key.
            return new String[]{"MP4", "WMV", "MPEG", "M4V", "3GP", "3GPP", "3g2", "3gpp2", "asf"};
        }

        @Override
        public int getIcon() {
            return R.drawable.netdisk_file_type_video;
        }

    }

    public static class DocStragedy implements IconStragedy {

        @Override
        public String[] getExts() {
            return new String[]{"DOC", "DOT", "DOCX", "DOTX"};
        }

        @Override
        public int getIcon() {
            return R.drawable.netdisk_file_type_doc;
        }
    }

    public static class ExcelStragedy implements IconStragedy {

        @Override
        public String[] getExts() {
            return new String[]{"XLS", "XLT", "XLSX", "XLTX"};
        }

        @Override
        public int getIcon() {
            return R.drawable.netdisk_file_type_excel;
        }
    }

    public static class PPTStragedy implements IconStragedy {

        @Override
        public String[] getExts() {
            return new String[]{"PPT", "POT", "PPS", "PPTX", "POTX", "PPSX"};
        }

        @Override
        public int getIcon() {
            return R.drawable.netdisk_file_type_ppt;
        }
    }

    public static class PdfStragedy implements IconStragedy {
        String[] exts = {"PDF"};

        @Override
        public String[] getExts() {
            return new String[]{"PDF"};
        }

        @Override
        public int getIcon() {
            return R.drawable.netdisk_file_type_pdf;
        }
    }

    /**
     * PSD gets the picture icon but is not in PictureStragedy's list, so
     * BitmapUtils.checkIsPicture returns false for it.
     */
    public static class PsdStragedy implements IconStragedy {

        @Override
        public String[] getExts() {
            return new String[]{"PSD"};
        }

        @Override
        public int getIcon() {
            return R.drawable.netdisk_file_type_pic;
        }

    }

    public static class ZipStragedy implements IconStragedy {

        @Override
        public String[] getExts() {
            return new String[]{"ZIP", "RAR"};
        }

        @Override
        public int getIcon() {
            return R.drawable.netdisk_file_type_zip;
        }

    }

    /**
     * Example: "application/pdf" gives "pdf" from MimeTypeMap and then the pdf icon. An unknown
     * MIME type yields null; HashMap.get(null) returns null, so the doc icon is used.
     */
    public int getIcon(String mime) {
        String extensionFromMimeType = MimeTypeMap.getSingleton().getExtensionFromMimeType(mime);
        if (!TextUtils.isEmpty(extensionFromMimeType)) {
            extensionFromMimeType = extensionFromMimeType.toLowerCase();
        }
        Integer integer = mIconStragedies.get(extensionFromMimeType);
        return integer != null ? integer : R.drawable.netdisk_file_type_doc;
    }

    /**
     * Each extension overwrites any earlier mapping for the same key.
     */
    public void regStragedy(IconStragedy pIconStragedy) {
        for (String ext : pIconStragedy.getExts()) {
            mIconStragedies.put(ext.toLowerCase(), pIconStragedy.getIcon());
        }
    }

    static {
        // Enum constants are initialized before this static block runs, so INSTANCE is already
        // non-null here.
        INSTANCE.regStragedy(new TxtStragedy());
        INSTANCE.regStragedy(new PictureStragedy());
        INSTANCE.regStragedy(new AudioStragedy());
        INSTANCE.regStragedy(new VideoStragedy());
        INSTANCE.regStragedy(new DocStragedy());
        INSTANCE.regStragedy(new ExcelStragedy());
        INSTANCE.regStragedy(new PPTStragedy());
        INSTANCE.regStragedy(new PdfStragedy());
        INSTANCE.regStragedy(new PsdStragedy());
        INSTANCE.regStragedy(new ZipStragedy());
    }

}
