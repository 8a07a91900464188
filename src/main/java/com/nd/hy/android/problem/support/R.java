package com.nd.hy.android.problem.support;

public final class R {
    public R() {
    }

    public static final class color {
        public static final int hy_pbm_bg_rich_text_image_dialog = 2131428394;


        public color() {
        }
    }

    public static final class drawable {
        public static final int hy_pbm_image_error = 2130839888;
        public static final int hy_pbm_image_loading = 2130839889;

        public drawable() {
        }
    }

    public static final class style {
        public static final int HyPbmRichTextImageDialog = 2131755345;

        public style() {
        }
    }
}
