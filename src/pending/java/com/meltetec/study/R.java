package com.meltetec.study;

public final class R {
  private R() {}

  public static final class color {
    public static final int F2B35D = 0x7f060000;

    public static final int FB5E53 = 0x7f060001;

    public static final int abc_background_cache_hint_selector_material_dark = 0x7f060002;

    public static final int abc_background_cache_hint_selector_material_light = 0x7f060003;

    public static final int abc_btn_colored_borderless_text_material = 0x7f060004;

    public static final int abc_btn_colored_text_material = 0x7f060005;

    public static final int abc_color_highlight_material = 0x7f060006;

    public static final int abc_decor_view_status_guard = 0x7f060007;

    public static final int abc_decor_view_status_guard_light = 0x7f060008;

    public static final int abc_hint_foreground_material_dark = 0x7f060009;

    public static final int abc_hint_foreground_material_light = 0x7f06000a;

    public static final int abc_primary_text_disable_only_material_dark = 0x7f06000b;

    public static final int abc_primary_text_disable_only_material_light = 0x7f06000c;

    public static final int abc_primary_text_material_dark = 0x7f06000d;

    public static final int abc_primary_text_material_light = 0x7f06000e;

    public static final int abc_search_url_text = 0x7f06000f;

    public static final int abc_search_url_text_normal = 0x7f060010;

    public static final int abc_search_url_text_pressed = 0x7f060011;

    public static final int abc_search_url_text_selected = 0x7f060012;

    public static final int abc_secondary_text_material_dark = 0x7f060013;

    public static final int abc_secondary_text_material_light = 0x7f060014;

    public static final int abc_tint_btn_checkable = 0x7f060015;

    public static final int abc_tint_default = 0x7f060016;

    public static final int abc_tint_edittext = 0x7f060017;

    public static final int abc_tint_seek_thumb = 0x7f060018;

    public static final int abc_tint_spinner = 0x7f060019;

    public static final int abc_tint_switch_track = 0x7f06001a;

    public static final int accent_material_dark = 0x7f06001b;

    public static final int accent_material_light = 0x7f06001c;

    public static final int androidx_core_ripple_material_light = 0x7f06001d;

    public static final int androidx_core_secondary_text_default_material_light = 0x7f06001e;

    public static final int b4b4b4 = 0x7f06001f;

    public static final int background_floating_material_dark = 0x7f060020;

    public static final int background_floating_material_light = 0x7f060021;

    public static final int background_material_dark = 0x7f060022;

    public static final int background_material_light = 0x7f060023;

    public static final int banner_normal_color = 0x7f060024;

    public static final int bar_nor = 0x7f060025;

    public static final int bar_press = 0x7f060026;

    public static final int bg = 0x7f060027;

    public static final int bg_008CFF = 0x7f060028;

    public static final int bg_1AFFF7EC = 0x7f060029;

    public static final int bg_25C429 = 0x7f06002a;

    public static final int bg_42465C = 0x7f06002b;

    public static final int bg_46CBFF = 0x7f06002c;

    public static final int bg_4B5370 = 0x7f06002d;

    public static final int bg_50alpha_black = 0x7f06002e;

    public static final int bg_70000000 = 0x7f06002f;

    public static final int bg_80000000 = 0x7f060030;

    public static final int bg_808080 = 0x7f060031;

    public static final int bg_82561E = 0x7f060032;

    public static final int bg_90_ffffff = 0x7f060033;

    public static final int bg_917B60 = 0x7f060034;

    public static final int bg_99000000 = 0x7f060035;

    public static final int bg_A9D9FC = 0x7f060036;

    public static final int bg_E0A149 = 0x7f060037;

    public static final int bg_E99910 = 0x7f060038;

    public static final int bg_E9EEF2 = 0x7f060039;

    public static final int bg_E9F5FE = 0x7f06003a;

    public static final int bg_EBEBEB = 0x7f06003b;

    public static final int bg_F26714 = 0x7f06003c;

    public static final int bg_F2F2F2 = 0x7f06003d;

    public static final int bg_F4F4F4 = 0x7f06003e;

    public static final int bg_F5F2F0 = 0x7f06003f;

    public static final int bg_F6F8FC = 0x7f060040;

    public static final int bg_F7F7F7 = 0x7f060041;

    public static final int bg_F9F9F9 = 0x7f060042;

    public static final int bg_FEFCEC = 0x7f060043;

    public static final int bg_FF9000 = 0x7f060044;

    public static final int bg_FFDEB4 = 0x7f060045;

    public static final int bg_FFF5E8 = 0x7f060046;

    public static final int bg_FFF9ED = 0x7f060047;

    public static final int bg_FFF9F1 = 0x7f060048;

    public static final int bg_FFFADC = 0x7f060049;

    public static final int bg_blue = 0x7f06004a;

    public static final int bg_blue_press = 0x7f06004b;

    public static final int bg_blue_tiniest = 0x7f06004c;

    public static final int bg_d3d3d3 = 0x7f06004d;

    public static final int bg_d9d9d9 = 0x7f06004e;

    public static final int bg_dedede = 0x7f06004f;

    public static final int bg_e5e7ec = 0x7f060050;

    public static final int bg_e8e8e8 = 0x7f060051;

    public static final int bg_eaeaea = 0x7f060052;

    public static final int bg_ededed = 0x7f060053;

    public static final int bg_eeeeee = 0x7f060054;

    public static final int bg_f0f0f0 = 0x7f060055;

    public static final int bg_f3f3f3 = 0x7f060056;

    public static final int bg_f5f5f5 = 0x7f060057;

    public static final int bg_f8f8f8 = 0x7f060058;

    public static final int bg_fafafa = 0x7f060059;

    public static final int bg_ffffff = 0x7f06005a;

    public static final int bg_gray_tiniest = 0x7f06005b;

    public static final int bg_progress = 0x7f06005c;

    public static final int bg_white_30 = 0x7f06005d;

    public static final int biz_audio_progress_bg = 0x7f06005e;

    public static final int biz_audio_progress_first = 0x7f06005f;

    public static final int biz_audio_progress_second = 0x7f060060;

    public static final int black = 0x7f060061;

    public static final int black_222222 = 0x7f060062;

    public static final int black_80 = 0x7f060063;

    public static final int blue_29a1f7 = 0x7f060064;

    public static final int blue_59BAFF = 0x7f060065;

    public static final int blue_8029a1f7 = 0x7f060066;

    public static final int bright_foreground_disabled_material_dark = 0x7f060067;

    public static final int bright_foreground_disabled_material_light = 0x7f060068;

    public static final int bright_foreground_inverse_material_dark = 0x7f060069;

    public static final int bright_foreground_inverse_material_light = 0x7f06006a;

    public static final int bright_foreground_material_dark = 0x7f06006b;

    public static final int bright_foreground_material_light = 0x7f06006c;

    public static final int btn_gray = 0x7f06006d;

    public static final int btn_orange_normal = 0x7f06006e;

    public static final int btn_orange_press = 0x7f06006f;

    public static final int button_material_dark = 0x7f060070;

    public static final int button_material_light = 0x7f060071;

    public static final int c29A1F7 = 0x7f060072;

    public static final int c333333 = 0x7f060073;

    public static final int c4c4c4 = 0x7f060074;

    public static final int c666666 = 0x7f060075;

    public static final int c875B1E = 0x7f060076;

    public static final int c999999 = 0x7f060077;

    public static final int cCCCCCC = 0x7f060078;

    public static final int cE0A149 = 0x7f060079;

    public static final int cE8E8E8 = 0x7f06007a;

    public static final int cardview_dark_background = 0x7f06007b;

    public static final int cardview_light_background = 0x7f06007c;

    public static final int cardview_shadow_end_color = 0x7f06007d;

    public static final int cardview_shadow_start_color = 0x7f06007e;

    public static final int channelFixedTextColor = 0x7f06007f;

    public static final int channelNormalTextColor = 0x7f060080;

    public static final int checkbox_themeable_attribute_color = 0x7f060081;

    public static final int circle_deep = 0x7f060082;

    public static final int colorAccent = 0x7f060083;

    public static final int colorPrimary = 0x7f060084;

    public static final int colorPrimaryDark = 0x7f060085;

    public static final int color_666666 = 0x7f060086;

    public static final int commonview_c2A000000 = 0x7f060087;

    public static final int connections_tab_txt_color = 0x7f060088;

    public static final int dark_transparent = 0x7f060089;

    public static final int default_progress_background_color = 0x7f06008a;

    public static final int default_progress_color = 0x7f06008b;

    public static final int default_video_mask_color = 0x7f06008c;

    public static final int design_bottom_navigation_shadow_color = 0x7f06008d;

    public static final int design_box_stroke_color = 0x7f06008e;

    public static final int design_dark_default_color_background = 0x7f06008f;

    public static final int design_dark_default_color_error = 0x7f060090;

    public static final int design_dark_default_color_on_background = 0x7f060091;

    public static final int design_dark_default_color_on_error = 0x7f060092;

    public static final int design_dark_default_color_on_primary = 0x7f060093;

    public static final int design_dark_default_color_on_secondary = 0x7f060094;

    public static final int design_dark_default_color_on_surface = 0x7f060095;

    public static final int design_dark_default_color_primary = 0x7f060096;

    public static final int design_dark_default_color_primary_dark = 0x7f060097;

    public static final int design_dark_default_color_primary_variant = 0x7f060098;

    public static final int design_dark_default_color_secondary = 0x7f060099;

    public static final int design_dark_default_color_secondary_variant = 0x7f06009a;

    public static final int design_dark_default_color_surface = 0x7f06009b;

    public static final int design_default_color_background = 0x7f06009c;

    public static final int design_default_color_error = 0x7f06009d;

    public static final int design_default_color_on_background = 0x7f06009e;

    public static final int design_default_color_on_error = 0x7f06009f;

    public static final int design_default_color_on_primary = 0x7f0600a0;

    public static final int design_default_color_on_secondary = 0x7f0600a1;

    public static final int design_default_color_on_surface = 0x7f0600a2;

    public static final int design_default_color_primary = 0x7f0600a3;

    public static final int design_default_color_primary_dark = 0x7f0600a4;

    public static final int design_default_color_primary_variant = 0x7f0600a5;

    public static final int design_default_color_secondary = 0x7f0600a6;

    public static final int design_default_color_secondary_variant = 0x7f0600a7;

    public static final int design_default_color_surface = 0x7f0600a8;

    public static final int design_error = 0x7f0600a9;

    public static final int design_fab_shadow_end_color = 0x7f0600aa;

    public static final int design_fab_shadow_mid_color = 0x7f0600ab;

    public static final int design_fab_shadow_start_color = 0x7f0600ac;

    public static final int design_fab_stroke_end_inner_color = 0x7f0600ad;

    public static final int design_fab_stroke_end_outer_color = 0x7f0600ae;

    public static final int design_fab_stroke_top_inner_color = 0x7f0600af;

    public static final int design_fab_stroke_top_outer_color = 0x7f0600b0;

    public static final int design_icon_tint = 0x7f0600b1;

    public static final int design_snackbar_background_color = 0x7f0600b2;

    public static final int dim_foreground_disabled_material_dark = 0x7f0600b3;

    public static final int dim_foreground_disabled_material_light = 0x7f0600b4;

    public static final int dim_foreground_material_dark = 0x7f0600b5;

    public static final int dim_foreground_material_light = 0x7f0600b6;

    public static final int eef8fe = 0x7f0600b7;

    public static final int emui_color_gray_1 = 0x7f0600b8;

    public static final int emui_color_gray_10 = 0x7f0600b9;

    public static final int emui_color_gray_7 = 0x7f0600ba;

    public static final int error_color_material_dark = 0x7f0600bb;

    public static final int error_color_material_light = 0x7f0600bc;

    public static final int exo_black_opacity_60 = 0x7f0600bd;

    public static final int exo_black_opacity_70 = 0x7f0600be;

    public static final int exo_bottom_bar_background = 0x7f0600bf;

    public static final int exo_edit_mode_background_color = 0x7f0600c0;

    public static final int exo_error_message_background_color = 0x7f0600c1;

    public static final int exo_styled_error_message_background = 0x7f0600c2;

    public static final int exo_white = 0x7f0600c3;

    public static final int exo_white_opacity_70 = 0x7f0600c4;

    public static final int f55044 = 0x7f0600c5;

    public static final int f6F6F6 = 0x7f0600c6;

    public static final int f8fbfd = 0x7f0600c7;

    public static final int foreground_material_dark = 0x7f0600c8;

    public static final int foreground_material_light = 0x7f0600c9;

    public static final int gray = 0x7f0600ca;

    public static final int gray_white = 0x7f0600cb;

    public static final int grey_F5F6F7 = 0x7f0600cc;

    public static final int half_black = 0x7f0600cd;

    public static final int highlighted_text_material_dark = 0x7f0600ce;

    public static final int highlighted_text_material_light = 0x7f0600cf;

    public static final int image_view_bg_color = 0x7f0600d0;

    public static final int item_pressed_color = 0x7f0600d1;

    public static final int light_transparent = 0x7f0600d2;

    public static final int line = 0x7f0600d3;

    public static final int line_cccccc = 0x7f0600d4;

    public static final int line_deep = 0x7f0600d5;

    public static final int line_e0e0e0 = 0x7f0600d6;

    public static final int line_ebebeb = 0x7f0600d7;

    public static final int line_ededed = 0x7f0600d8;

    public static final int line_eeeeee = 0x7f0600d9;

    public static final int line_gray_f4f4f4 = 0x7f0600da;

    public static final int line_light = 0x7f0600db;

    public static final int live_des_40withe_title = 0x7f0600dc;

    public static final int live_des_6a728e = 0x7f0600dd;

    public static final int live_des_80withe_title = 0x7f0600de;

    public static final int live_des_announ_txt_color = 0x7f0600df;

    public static final int live_des_announcement_color = 0x7f0600e0;

    public static final int live_des_backgroud = 0x7f0600e1;

    public static final int live_des_reply_forbid_color = 0x7f0600e2;

    public static final int live_des_reply_submit_color = 0x7f0600e3;

    public static final int live_des_tab_color = 0x7f0600e4;

    public static final int live_des_title_color = 0x7f0600e5;

    public static final int live_send_message_btn_pressed = 0x7f0600e6;

    public static final int lv_press = 0x7f0600e7;

    public static final int main_bg_150 = 0x7f0600e8;

    public static final int main_bg_discuss2_150 = 0x7f0600e9;

    public static final int main_bg_discuss_150 = 0x7f0600ea;

    public static final int main_blue_150 = 0x7f0600eb;

    public static final int main_blue_deep_150 = 0x7f0600ec;

    public static final int main_blue_hint_150 = 0x7f0600ed;

    public static final int main_color = 0x7f0600ee;

    public static final int main_line_150 = 0x7f0600ef;

    public static final int main_line_dialog_150 = 0x7f0600f0;

    public static final int main_line_spilt_150 = 0x7f0600f1;

    public static final int main_line_stroke_150 = 0x7f0600f2;

    public static final int main_line_weak_150 = 0x7f0600f3;

    public static final int main_text_desc_150 = 0x7f0600f4;

    public static final int main_text_edit_hint_150 = 0x7f0600f5;

    public static final int main_text_hint_150 = 0x7f0600f6;

    public static final int main_text_tag_150 = 0x7f0600f7;

    public static final int main_text_tips_150 = 0x7f0600f8;

    public static final int main_text_title_150 = 0x7f0600f9;

    public static final int main_text_unselect_150 = 0x7f0600fa;

    public static final int mask_color = 0x7f0600fb;

    public static final int material_blue_grey_800 = 0x7f0600fc;

    public static final int material_blue_grey_900 = 0x7f0600fd;

    public static final int material_blue_grey_950 = 0x7f0600fe;

    public static final int material_cursor_color = 0x7f0600ff;

    public static final int material_deep_teal_200 = 0x7f060100;

    public static final int material_deep_teal_500 = 0x7f060101;

    public static final int material_grey_100 = 0x7f060102;

    public static final int material_grey_300 = 0x7f060103;

    public static final int material_grey_50 = 0x7f060104;

    public static final int material_grey_600 = 0x7f060105;

    public static final int material_grey_800 = 0x7f060106;

    public static final int material_grey_850 = 0x7f060107;

    public static final int material_grey_900 = 0x7f060108;

    public static final int material_on_background_disabled = 0x7f060109;

    public static final int material_on_background_emphasis_high_type = 0x7f06010a;

    public static final int material_on_background_emphasis_medium = 0x7f06010b;

    public static final int material_on_primary_disabled = 0x7f06010c;

    public static final int material_on_primary_emphasis_high_type = 0x7f06010d;

    public static final int material_on_primary_emphasis_medium = 0x7f06010e;

    public static final int material_on_surface_disabled = 0x7f06010f;

    public static final int material_on_surface_emphasis_high_type = 0x7f060110;

    public static final int material_on_surface_emphasis_medium = 0x7f060111;

    public static final int material_on_surface_stroke = 0x7f060112;

    public static final int material_slider_active_tick_marks_color = 0x7f060113;

    public static final int material_slider_active_track_color = 0x7f060114;

    public static final int material_slider_halo_color = 0x7f060115;

    public static final int material_slider_inactive_tick_marks_color = 0x7f060116;

    public static final int material_slider_inactive_track_color = 0x7f060117;

    public static final int material_slider_thumb_color = 0x7f060118;

    public static final int material_timepicker_button_background = 0x7f060119;

    public static final int material_timepicker_button_stroke = 0x7f06011a;

    public static final int material_timepicker_clock_text_color = 0x7f06011b;

    public static final int material_timepicker_clockface = 0x7f06011c;

    public static final int material_timepicker_modebutton_tint = 0x7f06011d;

    public static final int msg_red_dot = 0x7f06011e;

    public static final int mtrl_bottom_nav_colored_item_tint = 0x7f06011f;

    public static final int mtrl_bottom_nav_colored_ripple_color = 0x7f060120;

    public static final int mtrl_bottom_nav_item_tint = 0x7f060121;

    public static final int mtrl_bottom_nav_ripple_color = 0x7f060122;

    public static final int mtrl_btn_bg_color_selector = 0x7f060123;

    public static final int mtrl_btn_ripple_color = 0x7f060124;

    public static final int mtrl_btn_stroke_color_selector = 0x7f060125;

    public static final int mtrl_btn_text_btn_bg_color_selector = 0x7f060126;

    public static final int mtrl_btn_text_btn_ripple_color = 0x7f060127;

    public static final int mtrl_btn_text_color_disabled = 0x7f060128;

    public static final int mtrl_btn_text_color_selector = 0x7f060129;

    public static final int mtrl_btn_transparent_bg_color = 0x7f06012a;

    public static final int mtrl_calendar_item_stroke_color = 0x7f06012b;

    public static final int mtrl_calendar_selected_range = 0x7f06012c;

    public static final int mtrl_card_view_foreground = 0x7f06012d;

    public static final int mtrl_card_view_ripple = 0x7f06012e;

    public static final int mtrl_chip_background_color = 0x7f06012f;

    public static final int mtrl_chip_close_icon_tint = 0x7f060130;

    public static final int mtrl_chip_surface_color = 0x7f060131;

    public static final int mtrl_chip_text_color = 0x7f060132;

    public static final int mtrl_choice_chip_background_color = 0x7f060133;

    public static final int mtrl_choice_chip_ripple_color = 0x7f060134;

    public static final int mtrl_choice_chip_text_color = 0x7f060135;

    public static final int mtrl_error = 0x7f060136;

    public static final int mtrl_fab_bg_color_selector = 0x7f060137;

    public static final int mtrl_fab_icon_text_color_selector = 0x7f060138;

    public static final int mtrl_fab_ripple_color = 0x7f060139;

    public static final int mtrl_filled_background_color = 0x7f06013a;

    public static final int mtrl_filled_icon_tint = 0x7f06013b;

    public static final int mtrl_filled_stroke_color = 0x7f06013c;

    public static final int mtrl_indicator_text_color = 0x7f06013d;

    public static final int mtrl_navigation_item_background_color = 0x7f06013e;

    public static final int mtrl_navigation_item_icon_tint = 0x7f06013f;

    public static final int mtrl_navigation_item_text_color = 0x7f060140;

    public static final int mtrl_on_primary_text_btn_text_color_selector = 0x7f060141;

    public static final int mtrl_on_surface_ripple_color = 0x7f060142;

    public static final int mtrl_outlined_icon_tint = 0x7f060143;

    public static final int mtrl_outlined_stroke_color = 0x7f060144;

    public static final int mtrl_popupmenu_overlay_color = 0x7f060145;

    public static final int mtrl_scrim_color = 0x7f060146;

    public static final int mtrl_tabs_colored_ripple_color = 0x7f060147;

    public static final int mtrl_tabs_icon_color_selector = 0x7f060148;

    public static final int mtrl_tabs_icon_color_selector_colored = 0x7f060149;

    public static final int mtrl_tabs_legacy_text_color_selector = 0x7f06014a;

    public static final int mtrl_tabs_ripple_color = 0x7f06014b;

    public static final int mtrl_text_btn_text_color_selector = 0x7f06014c;

    public static final int mtrl_textinput_default_box_stroke_color = 0x7f06014d;

    public static final int mtrl_textinput_disabled_color = 0x7f06014e;

    public static final int mtrl_textinput_filled_box_default_background_color = 0x7f06014f;

    public static final int mtrl_textinput_focused_box_stroke_color = 0x7f060150;

    public static final int mtrl_textinput_hovered_box_stroke_color = 0x7f060151;

    public static final int notification_action_color_filter = 0x7f060152;

    public static final int notification_icon_bg_color = 0x7f060153;

    public static final int notification_material_background_media_default_color = 0x7f060154;

    public static final int picture_color_20 = 0x7f060155;

    public static final int picture_color_20c064 = 0x7f060156;

    public static final int picture_color_394a3e = 0x7f060157;

    public static final int picture_color_4d = 0x7f060158;

    public static final int picture_color_4e4d4e = 0x7f060159;

    public static final int picture_color_529BeA = 0x7f06015a;

    public static final int picture_color_53575e = 0x7f06015b;

    public static final int picture_color_66 = 0x7f06015c;

    public static final int picture_color_70 = 0x7f06015d;

    public static final int picture_color_80 = 0x7f06015e;

    public static final int picture_color_9b = 0x7f06015f;

    public static final int picture_color_a83 = 0x7f060160;

    public static final int picture_color_aab2bd = 0x7f060161;

    public static final int picture_color_ba3 = 0x7f060162;

    public static final int picture_color_bfe85d = 0x7f060163;

    public static final int picture_color_black = 0x7f060164;

    public static final int picture_color_black_4D = 0x7f060165;

    public static final int picture_color_black_99 = 0x7f060166;

    public static final int picture_color_blue = 0x7f060167;

    public static final int picture_color_e = 0x7f060168;

    public static final int picture_color_e0ff6100 = 0x7f060169;

    public static final int picture_color_eb = 0x7f06016a;

    public static final int picture_color_ec = 0x7f06016b;

    public static final int picture_color_f0 = 0x7f06016c;

    public static final int picture_color_f2 = 0x7f06016d;

    public static final int picture_color_fa = 0x7f06016e;

    public static final int picture_color_fa632d = 0x7f06016f;

    public static final int picture_color_ff572e = 0x7f060170;

    public static final int picture_color_ffd042 = 0x7f060171;

    public static final int picture_color_ffe85d = 0x7f060172;

    public static final int picture_color_grey = 0x7f060173;

    public static final int picture_color_grey_3e = 0x7f060174;

    public static final int picture_color_half_grey = 0x7f060175;

    public static final int picture_color_half_white = 0x7f060176;

    public static final int picture_color_light_grey = 0x7f060177;

    public static final int picture_color_transparent = 0x7f060178;

    public static final int picture_color_transparent_e0db = 0x7f060179;

    public static final int picture_color_transparent_white = 0x7f06017a;

    public static final int picture_color_white = 0x7f06017b;

    public static final int picture_list_text_color = 0x7f06017c;

    public static final int picture_preview_text_color = 0x7f06017d;

    public static final int primary_dark_material_dark = 0x7f06017e;

    public static final int primary_dark_material_light = 0x7f06017f;

    public static final int primary_material_dark = 0x7f060180;

    public static final int primary_material_light = 0x7f060181;

    public static final int primary_text_default_material_dark = 0x7f060182;

    public static final int primary_text_default_material_light = 0x7f060183;

    public static final int primary_text_disabled_material_dark = 0x7f060184;

    public static final int primary_text_disabled_material_light = 0x7f060185;

    public static final int radio_search_color = 0x7f060186;

    public static final int radiobutton_themeable_attribute_color = 0x7f060187;

    public static final int red_f74C31 = 0x7f060188;

    public static final int ripple_material_dark = 0x7f060189;

    public static final int ripple_material_light = 0x7f06018a;

    public static final int secondary_text_default_material_dark = 0x7f06018b;

    public static final int secondary_text_default_material_light = 0x7f06018c;

    public static final int secondary_text_disabled_material_dark = 0x7f06018d;

    public static final int secondary_text_disabled_material_light = 0x7f06018e;

    public static final int shimmer_color = 0x7f06018f;

    public static final int split_line = 0x7f060190;

    public static final int subTitleTextColor = 0x7f060191;

    public static final int super_vod_vtt_bg = 0x7f060192;

    public static final int switch_thumb_disabled_material_dark = 0x7f060193;

    public static final int switch_thumb_disabled_material_light = 0x7f060194;

    public static final int switch_thumb_material_dark = 0x7f060195;

    public static final int switch_thumb_material_light = 0x7f060196;

    public static final int switch_thumb_normal_material_dark = 0x7f060197;

    public static final int switch_thumb_normal_material_light = 0x7f060198;

    public static final int test_mtrl_calendar_day = 0x7f060199;

    public static final int test_mtrl_calendar_day_selected = 0x7f06019a;

    public static final int text_09A1F7 = 0x7f06019b;

    public static final int text_121212 = 0x7f06019c;

    public static final int text_189AE5 = 0x7f06019d;

    public static final int text_1D5699 = 0x7f06019e;

    public static final int text_1a1a1a = 0x7f06019f;

    public static final int text_1f1f1f = 0x7f0601a0;

    public static final int text_222222 = 0x7f0601a1;

    public static final int text_262A3C = 0x7f0601a2;

    public static final int text_282522 = 0x7f0601a3;

    public static final int text_29A1F7 = 0x7f0601a4;

    public static final int text_2D2D2D = 0x7f0601a5;

    public static final int text_333333 = 0x7f0601a6;

    public static final int text_343434 = 0x7f0601a7;

    public static final int text_3b3b3b = 0x7f0601a8;

    public static final int text_43bbff = 0x7f0601a9;

    public static final int text_444444 = 0x7f0601aa;

    public static final int text_50alpha_white = 0x7f0601ab;

    public static final int text_555555 = 0x7f0601ac;

    public static final int text_57B6FA = 0x7f0601ad;

    public static final int text_666666 = 0x7f0601ae;

    public static final int text_6C7590 = 0x7f0601af;

    public static final int text_71270A = 0x7f0601b0;

    public static final int text_717171 = 0x7f0601b1;

    public static final int text_777777 = 0x7f0601b2;

    public static final int text_7A8690 = 0x7f0601b3;

    public static final int text_8029A1F7 = 0x7f0601b4;

    public static final int text_8044372E = 0x7f0601b5;

    public static final int text_808080 = 0x7f0601b6;

    public static final int text_80alpha_white = 0x7f0601b7;

    public static final int text_878B97 = 0x7f0601b8;

    public static final int text_888888 = 0x7f0601b9;

    public static final int text_939FB7 = 0x7f0601ba;

    public static final int text_96642a = 0x7f0601bb;

    public static final int text_98A3C5 = 0x7f0601bc;

    public static final int text_999999 = 0x7f0601bd;

    public static final int text_9A9A9A = 0x7f0601be;

    public static final int text_9C9C9C = 0x7f0601bf;

    public static final int text_9DA6B8 = 0x7f0601c0;

    public static final int text_A1ABB3 = 0x7f0601c1;

    public static final int text_A4CEF7 = 0x7f0601c2;

    public static final int text_CCCCCC = 0x7f0601c3;

    public static final int text_E0A149 = 0x7f0601c4;

    public static final int text_EA9D34 = 0x7f0601c5;

    public static final int text_F0ae52 = 0x7f0601c6;

    public static final int text_F2F9FF = 0x7f0601c7;

    public static final int text_F31000 = 0x7f0601c8;

    public static final int text_F76A24 = 0x7f0601c9;

    public static final int text_F83A49 = 0x7f0601ca;

    public static final int text_F85909 = 0x7f0601cb;

    public static final int text_FCEDD7 = 0x7f0601cc;

    public static final int text_FCFCFC = 0x7f0601cd;

    public static final int text_FEFEFE = 0x7f0601ce;

    public static final int text_FF8C40 = 0x7f0601cf;

    public static final int text_FFE345 = 0x7f0601d0;

    public static final int text_FFFF00 = 0x7f0601d1;

    public static final int text_FFFF82 = 0x7f0601d2;

    public static final int text_a0a0a0 = 0x7f0601d3;

    public static final int text_adadad = 0x7f0601d4;

    public static final int text_b2b2b2 = 0x7f0601d5;

    public static final int text_b2daf7 = 0x7f0601d6;

    public static final int text_b3b3b3 = 0x7f0601d7;

    public static final int text_bababa = 0x7f0601d8;

    public static final int text_bbbbbb = 0x7f0601d9;

    public static final int text_bcbcbc = 0x7f0601da;

    public static final int text_black50 = 0x7f0601db;

    public static final int text_c3c3c3 = 0x7f0601dc;

    public static final int text_c8c8c8 = 0x7f0601dd;

    public static final int text_cbe1ff = 0x7f0601de;

    public static final int text_cfeafd = 0x7f0601df;

    public static final int text_color_33 = 0x7f0601e0;

    public static final int text_color_66 = 0x7f0601e1;

    public static final int text_e5e5e5 = 0x7f0601e2;

    public static final int text_e8e8e8 = 0x7f0601e3;

    public static final int text_f31000 = 0x7f0601e4;

    public static final int text_ff6C6C = 0x7f0601e5;

    public static final int text_ff9000 = 0x7f0601e6;

    public static final int text_ffb639 = 0x7f0601e7;

    public static final int text_ffe88c = 0x7f0601e8;

    public static final int text_gray78 = 0x7f0601e9;

    public static final int text_hint = 0x7f0601ea;

    public static final int text_red = 0x7f0601eb;

    public static final int text_title_black = 0x7f0601ec;

    public static final int thin_black = 0x7f0601ed;

    public static final int tooltip_background_dark = 0x7f0601ee;

    public static final int tooltip_background_light = 0x7f0601ef;

    public static final int transparent = 0x7f0601f0;

    public static final int ucrop_color_active_aspect_ratio = 0x7f0601f1;

    public static final int ucrop_color_active_controls_color = 0x7f0601f2;

    public static final int ucrop_color_ba3 = 0x7f0601f3;

    public static final int ucrop_color_black = 0x7f0601f4;

    public static final int ucrop_color_blaze_orange = 0x7f0601f5;

    public static final int ucrop_color_crop_background = 0x7f0601f6;

    public static final int ucrop_color_default_crop_frame = 0x7f0601f7;

    public static final int ucrop_color_default_crop_grid = 0x7f0601f8;

    public static final int ucrop_color_default_dimmed = 0x7f0601f9;

    public static final int ucrop_color_default_logo = 0x7f0601fa;

    public static final int ucrop_color_ebony_clay = 0x7f0601fb;

    public static final int ucrop_color_ec = 0x7f0601fc;

    public static final int ucrop_color_heather = 0x7f0601fd;

    public static final int ucrop_color_inactive_aspect_ratio = 0x7f0601fe;

    public static final int ucrop_color_inactive_controls_color = 0x7f0601ff;

    public static final int ucrop_color_progress_wheel_line = 0x7f060200;

    public static final int ucrop_color_statusbar = 0x7f060201;

    public static final int ucrop_color_toolbar = 0x7f060202;

    public static final int ucrop_color_toolbar_widget = 0x7f060203;

    public static final int ucrop_color_white = 0x7f060204;

    public static final int ucrop_color_widget = 0x7f060205;

    public static final int ucrop_color_widget_active = 0x7f060206;

    public static final int ucrop_color_widget_background = 0x7f060207;

    public static final int ucrop_color_widget_rotate_angle = 0x7f060208;

    public static final int ucrop_color_widget_rotate_mid_line = 0x7f060209;

    public static final int ucrop_color_widget_text = 0x7f06020a;

    public static final int ucrop_scale_text_view_selector = 0x7f06020b;

    public static final int vod_player_text_color = 0x7f06020c;

    public static final int wbcf_black = 0x7f06020d;

    public static final int wbcf_black_text = 0x7f06020e;

    public static final int wbcf_button_color_press = 0x7f06020f;

    public static final int wbcf_custom_auth_back_tint = 0x7f060210;

    public static final int wbcf_custom_auth_bg = 0x7f060211;

    public static final int wbcf_custom_auth_btn_checked_bg = 0x7f060212;

    public static final int wbcf_custom_auth_btn_text_checked = 0x7f060213;

    public static final int wbcf_custom_auth_btn_text_unchecked = 0x7f060214;

    public static final int wbcf_custom_auth_btn_unchecked_bg = 0x7f060215;

    public static final int wbcf_custom_auth_detail_bg = 0x7f060216;

    public static final int wbcf_custom_auth_detail_text = 0x7f060217;

    public static final int wbcf_custom_auth_name_text = 0x7f060218;

    public static final int wbcf_custom_auth_text = 0x7f060219;

    public static final int wbcf_custom_auth_title = 0x7f06021a;

    public static final int wbcf_custom_auth_title_bar = 0x7f06021b;

    public static final int wbcf_custom_border = 0x7f06021c;

    public static final int wbcf_custom_border_error = 0x7f06021d;

    public static final int wbcf_custom_cancel_btn_bg = 0x7f06021e;

    public static final int wbcf_custom_customer_tip_text = 0x7f06021f;

    public static final int wbcf_custom_dialog_bg = 0x7f060220;

    public static final int wbcf_custom_dialog_left_text = 0x7f060221;

    public static final int wbcf_custom_dialog_right_text = 0x7f060222;

    public static final int wbcf_custom_dialog_text = 0x7f060223;

    public static final int wbcf_custom_dialog_title_text = 0x7f060224;

    public static final int wbcf_custom_initial_border = 0x7f060225;

    public static final int wbcf_custom_long_tip_bg = 0x7f060226;

    public static final int wbcf_custom_long_tip_text = 0x7f060227;

    public static final int wbcf_custom_result_bg = 0x7f060228;

    public static final int wbcf_custom_result_quit_btn_text = 0x7f060229;

    public static final int wbcf_custom_result_reason_text = 0x7f06022a;

    public static final int wbcf_custom_result_title = 0x7f06022b;

    public static final int wbcf_custom_tips_text = 0x7f06022c;

    public static final int wbcf_custom_tips_text_error = 0x7f06022d;

    public static final int wbcf_custom_verify_back_tint = 0x7f06022e;

    public static final int wbcf_custom_verify_bg = 0x7f06022f;

    public static final int wbcf_custom_yes_btn_bg = 0x7f060230;

    public static final int wbcf_customer_long_tip_bg_black = 0x7f060231;

    public static final int wbcf_customer_long_tip_bg_white = 0x7f060232;

    public static final int wbcf_customer_tip_text = 0x7f060233;

    public static final int wbcf_customer_tip_white = 0x7f060234;

    public static final int wbcf_gray_gap = 0x7f060235;

    public static final int wbcf_guide_black_bg = 0x7f060236;

    public static final int wbcf_guide_text = 0x7f060237;

    public static final int wbcf_guide_text_black = 0x7f060238;

    public static final int wbcf_guide_text_title = 0x7f060239;

    public static final int wbcf_initial_border = 0x7f06023a;

    public static final int wbcf_light_tint_color = 0x7f06023b;

    public static final int wbcf_permission_tip_bg = 0x7f06023c;

    public static final int wbcf_protocol_bg_blue = 0x7f06023d;

    public static final int wbcf_protocol_bg_blue_white = 0x7f06023e;

    public static final int wbcf_protocol_title_text_blue = 0x7f06023f;

    public static final int wbcf_protocol_title_text_blue_white = 0x7f060240;

    public static final int wbcf_protocol_unchecked = 0x7f060241;

    public static final int wbcf_red = 0x7f060242;

    public static final int wbcf_red_white = 0x7f060243;

    public static final int wbcf_sdk_base_blue = 0x7f060244;

    public static final int wbcf_sdk_light_blue = 0x7f060245;

    public static final int wbcf_translucent_background = 0x7f060246;

    public static final int wbcf_white = 0x7f060247;

    public static final int white = 0x7f060248;
  }
}
