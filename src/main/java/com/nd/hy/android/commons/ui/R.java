package com.nd.hy.android.commons.ui;

public final class R {
    public static final class anim {
        public static final int slide_in_from_bottom=0x7f050062;
        public static final int slide_out_to_bottom=0x7f050065;
    }
    public static final class attr {
        /**  自定义编辑框属性
         */
        public static final int Cet_BackGround=0x7f0100f2;
        public static final int Cet_Digists=0x7f0100e9;
        public static final int Cet_DrawPadding=0x7f0100f4;
        public static final int Cet_EditTextColor=0x7f0100eb;
        public static final int Cet_EditTextSize=0x7f0100ea;
        public static final int Cet_HintTextColor=0x7f0100ed;
        public static final int Cet_ImageDelete=0x7f0100f1;
        public static final int Cet_ImageLeft=0x7f0100ef;
        public static final int Cet_ImageRight=0x7f0100f0;
        public static final int Cet_LabelPadding=0x7f0100f5;
        public static final int Cet_LabelVerticalPadding=0x7f0100f6;
        public static final int Cet_Password=0x7f0100f3;
        public static final int Cet_Text=0x7f0100e7;
        public static final int Cet_TextColor=0x7f0100ee;
        public static final int Cet_TextHint=0x7f0100e8;
        public static final int Cet_TextViewSize=0x7f0100ec;
        public static final int border_color=0x7f01020c;
        public static final int border_width=0x7f01020b;
        public static final int corner_radius=0x7f01020a;
        public static final int cui_progress_animation=0x7f0100b2;
        public static final int cui_progress_color=0x7f0100af;
        public static final int cui_progress_rate=0x7f0100b1;
        public static final int cui_radius=0x7f0100ad;
        public static final int cui_ring_width=0x7f0100ae;
        /**  自定义进度条属性
         */
        public static final int cui_rotate_rate=0x7f0100b0;
        public static final int is_oval=0x7f01020e;
        public static final int left_bottom_corner_radius=0x7f01022a;
        public static final int left_top_corner_radius=0x7f010228;
        public static final int right_bottom_corner_radius=0x7f01022b;
        public static final int right_top_corner_radius=0x7f010229;
        /**  自定义圆环属性
         */
        public static final int ringBgColor=0x7f0101e2;
        public static final int ringFgColor=0x7f0101e1;
        public static final int ringPer=0x7f0101e3;
        public static final int ringPerTextColor=0x7f0101e4;
        public static final int ringPerTextSize=0x7f0101e5;
        public static final int ringStrokeWidth=0x7f0101e9;
        public static final int ringSubText=0x7f0101e6;
        public static final int ringSubTextColor=0x7f0101e7;
        public static final int ringSubTextSize=0x7f0101e8;
        public static final int ringTitleFirst=0x7f0101ea;
        public static final int round_background=0x7f01020d;
        public static final int sriv_border_color=0x7f01022d;
        public static final int sriv_border_width=0x7f01022c;
        public static final int sriv_is_oval=0x7f01022e;
    }
    public static final class color {
        /**  通用样式的色值
         */
        public static final int color_primary=0x7f0b0155;
        public static final int color_primary_dark=0x7f0b0156;
        public static final int cursor_color=0x7f0b0184;
        public static final int text=0x7f0b081c;
        public static final int text_hint=0x7f0b081e;
        public static final int text_light=0x7f0b081f;
        public static final int text_light_tran=0x7f0b0820;
        public static final int text_master=0x7f0b0821;
        public static final int text_secondary=0x7f0b0822;
        public static final int tran_11p=0x7f0b0824;
        public static final int tran_22p=0x7f0b0825;
        public static final int translucent=0x7f0b0828;
        public static final int transparent=0x7f0b0829;
    }
    public static final class dimen {
        /**  头文件部件宽高
         */
        public static final int header_bottom_height=0x7f0c02af;
        public static final int header_height=0x7f0c02b3;
    }
    public static final class drawable {
        public static final int bg_cursor_drawable=0x7f0200ff;
        public static final int common_selector=0x7f0203e9;
        public static final int ic_common_progress=0x7f0209ee;
        public static final int ic_edittext_delete=0x7f0209f5;
        public static final int ic_header_back_selector=0x7f020a04;
        public static final int icon_back_normal=0x7f020a29;
        public static final int icon_back_press=0x7f020a2a;
        public static final int pb_loading=0x7f020b81;
    }
    public static final class id {
        public static final int et_cet_edit=0x7f0d12d9;
        public static final int iv_cet_icon=0x7f0d12da;
        public static final int pb_loader_progress=0x7f0d12d6;
        public static final int tv_cet_label=0x7f0d12d8;
        public static final int tv_header_center=0x7f0d01bc;
        public static final int tv_header_left=0x7f0d04aa;
        public static final int tv_header_right=0x7f0d01bd;
        public static final int tv_loader_message=0x7f0d12d7;
    }
    public static final class layout {
        public static final int widget_active_loader=0x7f040653;
        public static final int widget_custom_edit=0x7f040654;
        public static final int widget_simple_header=0x7f040655;
    }
    public static final class string {
        public static final int app_name=0x7f0f02d8;
    }
    public static final class style {
        public static final int CommonsDialog=0x7f1000cb;
        /**  通用样式
         */
        public static final int ConfirmDialog=0x7f1000cc;
        public static final int DialogAnimFade=0x7f1000d3;
        public static final int DialogAnimFromBottom=0x7f1000d4;
        public static final int TextHeader=0x7f10020a;
        public static final int TextHeader_Left=0x7f10020b;
        public static final int TextHeader_Right=0x7f10020c;
    }
    public static final class styleable {
        /**  自定义圆形进度
         */
        public static final int CircularProgressBar_cui_progress_animation=5;
        public static final int CircularProgressBar_cui_progress_color=2;
        public static final int CircularProgressBar_cui_progress_rate=4;
        public static final int CircularProgressBar_cui_radius=0;
        public static final int CircularProgressBar_cui_ring_width=1;
        public static final int CircularProgressBar_cui_rotate_rate=3;
        public static final int[] CircularProgressBar={
            0x7f0100ad, 0x7f0100ae, 0x7f0100af, 0x7f0100b0,
            0x7f0100b1, 0x7f0100b2
        };
        public static final int CustomEditText_Cet_BackGround=11;
        public static final int CustomEditText_Cet_Digists=2;
        public static final int CustomEditText_Cet_DrawPadding=13;
        public static final int CustomEditText_Cet_EditTextColor=4;
        public static final int CustomEditText_Cet_EditTextSize=3;
        public static final int CustomEditText_Cet_HintTextColor=6;
        public static final int CustomEditText_Cet_ImageDelete=10;
        public static final int CustomEditText_Cet_ImageLeft=8;
        public static final int CustomEditText_Cet_ImageRight=9;
        public static final int CustomEditText_Cet_LabelPadding=14;
        public static final int CustomEditText_Cet_LabelVerticalPadding=15;
        public static final int CustomEditText_Cet_Password=12;
        public static final int CustomEditText_Cet_Text=0;
        public static final int CustomEditText_Cet_TextColor=7;
        public static final int CustomEditText_Cet_TextHint=1;
        public static final int CustomEditText_Cet_TextViewSize=5;
        public static final int[] CustomEditText={
            0x7f0100e7, 0x7f0100e8, 0x7f0100e9, 0x7f0100ea,
            0x7f0100eb, 0x7f0100ec, 0x7f0100ed, 0x7f0100ee,
            0x7f0100ef, 0x7f0100f0, 0x7f0100f1, 0x7f0100f2,
            0x7f0100f3, 0x7f0100f4, 0x7f0100f5, 0x7f0100f6
        };
        public static final int RingProgressView_ringBgColor=1;
        public static final int RingProgressView_ringFgColor=0;
        public static final int RingProgressView_ringPer=2;
        public static final int RingProgressView_ringPerTextColor=3;
        public static final int RingProgressView_ringPerTextSize=4;
        public static final int RingProgressView_ringStrokeWidth=8;
        public static final int RingProgressView_ringSubText=5;
        public static final int RingProgressView_ringSubTextColor=6;
        public static final int RingProgressView_ringSubTextSize=7;
        public static final int RingProgressView_ringTitleFirst=9;
        public static final int[] RingProgressView={
            0x7f0101e1, 0x7f0101e2, 0x7f0101e3, 0x7f0101e4,
            0x7f0101e5, 0x7f0101e6, 0x7f0101e7, 0x7f0101e8,
            0x7f0101e9, 0x7f0101ea
        };
        public static final int RoundedImageView_android_scaleType=0;
        public static final int RoundedImageView_border_color=15;
        public static final int RoundedImageView_border_width=14;
        public static final int RoundedImageView_corner_radius=13;
        public static final int RoundedImageView_is_oval=17;
        public static final int RoundedImageView_round_background=16;
        /**  圆角图片填充模式
         */
        public static final int[] RoundedImageView={
            0x0101011d, 0x7f0101fe, 0x7f0101ff, 0x7f010200,
            0x7f010201, 0x7f010202, 0x7f010203, 0x7f010204,
            0x7f010205, 0x7f010206, 0x7f010207, 0x7f010208,
            0x7f010209, 0x7f01020a, 0x7f01020b, 0x7f01020c,
            0x7f01020d, 0x7f01020e
        };
        public static final int SelectableRoundedImageView_android_scaleType=0;
        public static final int SelectableRoundedImageView_left_bottom_corner_radius=3;
        public static final int SelectableRoundedImageView_left_top_corner_radius=1;
        public static final int SelectableRoundedImageView_right_bottom_corner_radius=4;
        public static final int SelectableRoundedImageView_right_top_corner_radius=2;
        public static final int SelectableRoundedImageView_sriv_border_color=6;
        public static final int SelectableRoundedImageView_sriv_border_width=5;
        public static final int SelectableRoundedImageView_sriv_is_oval=7;
        public static final int[] SelectableRoundedImageView={
            0x0101011d, 0x7f010228, 0x7f010229, 0x7f01022a,
            0x7f01022b, 0x7f01022c, 0x7f01022d, 0x7f01022e
        };
    }
}
