/*
 * Plain bean tree mirroring the message JSON. Each field is named exactly as its JSON key, and the
 * parser fills it through the matching setter. A key absent from the message leaves its field
 * null, so readers check each getter's result before use. The nested types are reached only
 * through ContentBean's getters.
 */
package com.nd.module_collections.sdk.bean;

/**
 * A favorite handed over by another component as JSON (the "message" of the add events), parsed
 * with fastjson: the content type, where it comes from (source, source_id), its title and icon,
 * and the content itself; the files of the content (image, audio, video, file, the video's
 * capture) are given by md5, local path or content-service dentry id. Numbers arrive as text.
 */
public class CollectionsEvent {
    /**
     * Stays null when the message has no content_type key. No check or default is applied here, so
     * callers must handle the null.
     */
    private String content_type;
    private String source_id;
    private String source;
    private String title;
    private String icon;
    /**
     * The nested object of the message; null when the message carries no content object, and then
     * every file and text field below is unreachable.
     */
    private ContentBean content;

    public String getContent_type() {
        return content_type;
    }

    public void setContent_type(String content_type) {
        this.content_type = content_type;
    }

    public String getSource_id() {
        return source_id;
    }

    public void setSource_id(String source_id) {
        this.source_id = source_id;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public ContentBean getContent() {
        return content;
    }

    public void setContent(ContentBean content) {
        this.content = content;
    }

    /**
     * Static nested type, so the parser can build it without a CollectionsEvent instance. Every
     * scalar is kept as the raw text of the message.
     */
    public static class ContentBean {
        private String title;
        private String mime;
        /**
         * size, width, height and dura are held as strings, so any arithmetic needs a parse step
         * that also handles null and non-numeric text.
         */
        private String size;
        private String width;
        private String height;
        private String dura;
        /**
         * text, link, link_web and alt are passed through as given, with no trimming or checks.
         */
        private String text;
        private String link;
        private String link_web;
        private String alt;
        /**
         * At most one object of each kind per message. Each is null unless its key is present, so
         * several may be set at once or none at all.
         */
        private ImageBean image;
        private AudioBean audio;
        private VideoBean video;
        private FileBean file;
        private CaptureBean capture;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getMime() {
            return mime;
        }

        public void setMime(String mime) {
            this.mime = mime;
        }

        public String getSize() {
            return size;
        }

        public void setSize(String size) {
            this.size = size;
        }

        public String getWidth() {
            return width;
        }

        public void setWidth(String width) {
            this.width = width;
        }

        public String getHeight() {
            return height;
        }

        public void setHeight(String height) {
            this.height = height;
        }

        public String getDura() {
            return dura;
        }

        public void setDura(String dura) {
            this.dura = dura;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public String getLink_web() {
            return link_web;
        }

        public void setLink_web(String link_web) {
            this.link_web = link_web;
        }

        public String getAlt() {
            return alt;
        }

        public void setAlt(String alt) {
            this.alt = alt;
        }

        public ImageBean getImage() {
            return image;
        }

        public void setImage(ImageBean image) {
            this.image = image;
        }

        public AudioBean getAudio() {
            return audio;
        }

        public void setAudio(AudioBean audio) {
            this.audio = audio;
        }

        public VideoBean getVideo() {
            return video;
        }

        public void setVideo(VideoBean video) {
            this.video = video;
        }

        public FileBean getFile() {
            return file;
        }

        public void setFile(FileBean file) {
            this.file = file;
        }

        public CaptureBean getCapture() {
            return capture;
        }

        public void setCapture(CaptureBean capture) {
            this.capture = capture;
        }

        /** A file of the message: its md5, where it lies on the device and its dentry id. */
        public static class StoredFileBean {
            /**
             * The three ways to locate the same file. Any of them may be null; nothing here
             * requires one to be present or checks that they agree.
             */
            private String md5;
            private String local_path;
            private String dentryid;

            public String getMd5() {
                return md5;
            }

            public void setMd5(String md5) {
                this.md5 = md5;
            }

            public String getLocal_path() {
                return local_path;
            }

            public void setLocal_path(String local_path) {
                this.local_path = local_path;
            }

            public String getDentryid() {
                return dentryid;
            }

            public void setDentryid(String dentryid) {
                this.dentryid = dentryid;
            }
        }

        /**
         * These four subclasses add no fields; they give each file role its own type while sharing
         * md5, local_path and dentryid.
         */
        public static class ImageBean extends StoredFileBean {
        }

        public static class AudioBean extends StoredFileBean {
        }

        public static class VideoBean extends StoredFileBean {
        }

        public static class FileBean extends StoredFileBean {
        }

        /**
         * Besides the stored-file fields, the capture carries its own mime, width, height, size
         * and alt, all as text, separate from the content's fields of the same names.
         */
        public static class CaptureBean extends StoredFileBean {
            private String mime;
            private String width;
            private String height;
            private String size;
            private String alt;

            public String getMime() {
                return mime;
            }

            public void setMime(String mime) {
                this.mime = mime;
            }

            public String getWidth() {
                return width;
            }

            public void setWidth(String width) {
                this.width = width;
            }

            public String getHeight() {
                return height;
            }

            public void setHeight(String height) {
                this.height = height;
            }

            public String getSize() {
                return size;
            }

            public void setSize(String size) {
                this.size = size;
            }

            public String getAlt() {
                return alt;
            }

            public void setAlt(String alt) {
                this.alt = alt;
            }
        }
    }
}
