package com.android.databinding.library;

public final class R {
    private R() {}

    public static final class attr {
        private attr() {}

        public static final int font = 0x7f04019a;
        public static final int fontProviderAuthority = 0x7f04019c;
        public static final int fontProviderCerts = 0x7f04019d;
        public static final int fontProviderFetchStrategy = 0x7f04019e;
        public static final int fontProviderFetchTimeout = 0x7f04019f;
        public static final int fontProviderPackage = 0x7f0401a0;
        public static final int fontProviderQuery = 0x7f0401a1;
        public static final int fontStyle = 0x7f0401a2;
        public static final int fontWeight = 0x7f0401a4;
    }

    public static final class bool {
        private bool() {}

        public static final int abc_action_bar_embed_tabs = 0x7f050000;
    }

    public static final class color {
        private color() {}

        public static final int notification_action_color_filter = 0x7f060150;
        public static final int notification_icon_bg_color = 0x7f060151;
        public static final int ripple_material_light = 0x7f060173;
        public static final int secondary_text_default_material_light = 0x7f060176;
    }

    public static final class dimen {
        private dimen() {}

        public static final int compat_button_inset_horizontal_material = 0x7f070093;
        public static final int compat_button_inset_vertical_material = 0x7f070094;
        public static final int compat_button_padding_horizontal_material = 0x7f070095;
        public static final int compat_button_padding_vertical_material = 0x7f070096;
        public static final int compat_control_corner_material = 0x7f070097;
        public static final int notification_action_icon_size = 0x7f07018b;
        public static final int notification_action_text_size = 0x7f07018c;
        public static final int notification_big_circle_margin = 0x7f07018d;
        public static final int notification_content_margin_start = 0x7f07018e;
        public static final int notification_large_icon_height = 0x7f07018f;
        public static final int notification_large_icon_width = 0x7f070190;
        public static final int notification_main_column_padding_top = 0x7f070191;
        public static final int notification_media_narrow_margin = 0x7f070192;
        public static final int notification_right_icon_size = 0x7f070193;
        public static final int notification_right_side_padding_top = 0x7f070194;
        public static final int notification_small_icon_background_padding = 0x7f070195;
        public static final int notification_small_icon_size_as_large = 0x7f070196;
        public static final int notification_subtext_size = 0x7f070197;
        public static final int notification_top_pad = 0x7f070198;
        public static final int notification_top_pad_large_text = 0x7f070199;
    }

    public static final class drawable {
        private drawable() {}

        public static final int notification_action_background = 0x7f080334;
        public static final int notification_bg = 0x7f080335;
        public static final int notification_bg_low = 0x7f080336;
        public static final int notification_bg_low_normal = 0x7f080337;
        public static final int notification_bg_low_pressed = 0x7f080338;
        public static final int notification_bg_normal = 0x7f080339;
        public static final int notification_bg_normal_pressed = 0x7f08033a;
        public static final int notification_icon_background = 0x7f08033b;
        public static final int notification_template_icon_bg = 0x7f08033c;
        public static final int notification_template_icon_low_bg = 0x7f08033d;
        public static final int notification_tile_bg = 0x7f08033e;
        public static final int notify_panel_notification_icon_bg = 0x7f08033f;
    }

    public static final class id {
        private id() {}

        public static final int dataBinding;
        public static final int action_container = 0x7f090019;
        public static final int action_divider = 0x7f09001b;
        public static final int action_image = 0x7f09001d;
        public static final int action_text = 0x7f090026;
        public static final int actions = 0x7f090028;
        public static final int async = 0x7f09005a;
        public static final int blocking = 0x7f0900b6;
        public static final int chronometer = 0x7f0900f2;
        public static final int forever = 0x7f09020b;
        public static final int icon = 0x7f09025a;
        public static final int icon_group = 0x7f09025b;
        public static final int info = 0x7f09026b;
        public static final int italic = 0x7f090270;
        public static final int line1 = 0x7f090351;
        public static final int line3 = 0x7f090352;
        public static final int normal = 0x7f090424;
        public static final int notification_background = 0x7f090425;
        public static final int notification_main_column = 0x7f090426;
        public static final int notification_main_column_container = 0x7f090427;
        public static final int right_icon = 0x7f0904a4;
        public static final int right_side = 0x7f0904a5;
        public static final int text = 0x7f0905a7;
        public static final int text2 = 0x7f0905a8;
        public static final int time = 0x7f0905b7;
        public static final int title = 0x7f0905bd;

        // Assigned at class initialization, so not inlined as a compile-time constant
        static {
            dataBinding = 0x7f090148;
        }
    }

    public static final class integer {
        private integer() {}

        public static final int status_bar_notification_info_maxnum = 0x7f0a0012;
    }

    public static final class layout {
        private layout() {}

        public static final int notification_action = 0x7f0c01d1;
        public static final int notification_action_tombstone = 0x7f0c01d2;
        public static final int notification_template_custom_big = 0x7f0c01da;
        public static final int notification_template_icon_group = 0x7f0c01db;
        public static final int notification_template_part_chronometer = 0x7f0c01df;
        public static final int notification_template_part_time = 0x7f0c01e0;
    }

    public static final class string {
        private string() {}

        public static final int status_bar_notification_info_overflow = 0x7f100208;
    }

    public static final class style {
        private style() {}

        public static final int TextAppearance_Compat_Notification = 0x7f11014a;
        public static final int TextAppearance_Compat_Notification_Info = 0x7f11014b;
        public static final int TextAppearance_Compat_Notification_Line2 = 0x7f11014d;
        public static final int TextAppearance_Compat_Notification_Time = 0x7f110150;
        public static final int TextAppearance_Compat_Notification_Title = 0x7f110152;
        public static final int Widget_Compat_NotificationActionContainer = 0x7f1101ff;
        public static final int Widget_Compat_NotificationActionText = 0x7f110200;
    }

    public static final class styleable {
        private styleable() {}

        public static final int[] FontFamily = {
            0x7f04019c, 0x7f04019d, 0x7f04019e, 0x7f04019f,
            0x7f0401a0, 0x7f0401a1
        };
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int[] FontFamilyFont = {
            0x01010532, 0x01010533, 0x0101053f, 0x0101056f,
            0x01010570, 0x7f04019a, 0x7f0401a2, 0x7f0401a3,
            0x7f0401a4, 0x7f040455
        };
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontVariationSettings = 4;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_android_ttcIndex = 3;
        public static final int FontFamilyFont_font = 5;
        public static final int FontFamilyFont_fontStyle = 6;
        public static final int FontFamilyFont_fontVariationSettings = 7;
        public static final int FontFamilyFont_fontWeight = 8;
        public static final int FontFamilyFont_ttcIndex = 9;
    }
}
