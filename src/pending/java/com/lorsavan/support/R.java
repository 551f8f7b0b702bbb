package com.lorsavan.support;

public final class R {
    private R() {
    }

    public static final class mipmap {
        public static final int audio_float_pause = 2131689483;
        public static final int delete = 2131689541;
        public static final int dialog_close_icon = 2131689546;
        public static final int icon_mass_down = 2131689625;
        public static final int image_default = 2131689686;
        public static final int link = 2131689720;
        public static final int mine_course_history = 2131689746;
        public static final int mine_customer = 2131689747;
        public static final int mine_favorites = 2131689748;
        public static final int mine_feedback = 2131689749;
        public static final int mine_interest = 2131689753;
        public static final int mine_invoice = 2131689754;
        public static final int mine_item_arrow = 2131689756;
        public static final int mine_offline_download = 2131689763;
        public static final int mine_questions = 2131689768;
        public static final int mine_red_dot1 = 2131689769;
        public static final int mine_update = 2131689774;
        public static final int nav_bottom_release = 2131689777;
        public static final int nav_tab_course = 2131689778;
        public static final int nav_tab_index = 2131689779;
        public static final int nav_tab_mine = 2131689780;
        public static final int nav_tab_vip = 2131689781;
        public static final int remind_big_icon = 2131689810;
        public static final int remind_small_icon = 2131689811;
        public static final int success_big_icon = 2131689832;
        public static final int success_small_icon = 2131689833;
        public static final int title_bar_back = 2131689835;
        public static final int titlebar_shopcart_img = 2131689836;

        private mipmap() {
        }
    }

    public static final class plurals {
        public static final int mtrl_badge_content_description = 2131755010;

        private plurals() {
        }
    }

    public static final class string {
        public static final int abc_action_bar_home_description = 2131886082;
        public static final int abc_action_bar_up_description = 2131886083;
        public static final int abc_action_menu_overflow_description = 2131886084;
        public static final int abc_action_mode_done = 2131886085;
        public static final int abc_activity_chooser_view_see_all = 2131886086;
        public static final int abc_activitychooserview_choose_application = 2131886087;
        public static final int abc_capital_off = 2131886088;
        public static final int abc_capital_on = 2131886089;
        public static final int abc_menu_alt_shortcut_label = 2131886090;
        public static final int abc_menu_ctrl_shortcut_label = 2131886091;
        public static final int abc_menu_delete_shortcut_label = 2131886092;
        public static final int abc_menu_enter_shortcut_label = 2131886093;
        public static final int abc_menu_function_shortcut_label = 2131886094;
        public static final int abc_menu_meta_shortcut_label = 2131886095;
        public static final int abc_menu_shift_shortcut_label = 2131886096;
        public static final int abc_menu_space_shortcut_label = 2131886097;
        public static final int abc_menu_sym_shortcut_label = 2131886098;
        public static final int abc_prepend_shortcut_label = 2131886099;
        public static final int abc_search_hint = 2131886100;
        public static final int abc_searchview_description_clear = 2131886101;
        public static final int abc_searchview_description_query = 2131886102;
        public static final int abc_searchview_description_search = 2131886103;
        public static final int abc_searchview_description_submit = 2131886104;
        public static final int abc_searchview_description_voice = 2131886105;
        public static final int abc_shareactionprovider_share_with = 2131886106;
        public static final int abc_shareactionprovider_share_with_application = 2131886107;
        public static final int abc_toolbar_collapse_description = 2131886108;
        public static final int accs_permission_description = 2131886126;
        public static final int accs_permission_label = 2131886127;
        public static final int action_settings = 2131886128;
        public static final int agoo_permission_description = 2131886129;
        public static final int agoo_permission_label = 2131886130;
        public static final int aliyun_accs_channel_process = 2131886131;
        public static final int aliyun_accs_target_process = 2131886132;
        public static final int app_name = 2131886134;
        public static final int appbar_scrolling_view_behavior = 2131886135;
        public static final int banner_adapter_null_error = 2131886136;
        public static final int bottom_sheet_behavior = 2131886151;
        public static final int bottomsheet_action_expand_halfway = 2131886152;
        public static final int brvah_app_name = 2131886153;
        public static final int brvah_load_end = 2131886154;
        public static final int brvah_load_failed = 2131886155;
        public static final int brvah_loading = 2131886156;
        public static final int channelEdit = 2131886165;
        public static final int channelEditFinish = 2131886166;
        public static final int character_counter_content_description = 2131886167;
        public static final int character_counter_overflowed_content_description = 2131886168;
        public static final int character_counter_pattern = 2131886169;
        public static final int chip_text = 2131886179;
        public static final int clear_text_end_icon_content_description = 2131886180;
        public static final int cube_ptr_hours_ago = 2131886190;
        public static final int cube_ptr_last_update = 2131886191;
        public static final int cube_ptr_minutes_ago = 2131886192;
        public static final int cube_ptr_pull_down = 2131886193;
        public static final int cube_ptr_pull_down_to_refresh = 2131886194;
        public static final int cube_ptr_refresh_complete = 2131886195;
        public static final int cube_ptr_refreshing = 2131886196;
        public static final int cube_ptr_release_to_refresh = 2131886197;
        public static final int cube_ptr_seconds_ago = 2131886198;
        public static final int define_roundedimageview = 2131886199;
        public static final int duration_format = 2131886205;
        public static final int duration_unknown = 2131886206;
        public static final int error_icon_content_description = 2131886209;
        public static final int exposed_dropdown_menu_content_description = 2131886267;
        public static final int fab_transformation_scrim_behavior = 2131886268;
        public static final int fab_transformation_sheet_behavior = 2131886269;
        public static final int hello_world = 2131886272;
        public static final int hide_bottom_view_on_scroll_behavior = 2131886273;
        public static final int hms_apk_not_installed_hints = 2131886274;
        public static final int hms_bindfaildlg_message = 2131886275;
        public static final int hms_bindfaildlg_title = 2131886276;
        public static final int hms_confirm = 2131886277;
        public static final int hms_is_spoof = 2131886278;
        public static final int hms_push_channel = 2131886279;
        public static final int hms_spoof_hints = 2131886280;
        public static final int hour = 2131886281;
        public static final int icon_content_description = 2131886282;
        public static final int indicator_color_error = 2131886286;
        public static final int item_view_role_description = 2131886296;
        public static final int library_roundedimageview_author = 2131886297;
        public static final int library_roundedimageview_authorWebsite = 2131886298;
        public static final int library_roundedimageview_isOpenSource = 2131886299;
        public static final int library_roundedimageview_libraryDescription = 2131886300;
        public static final int library_roundedimageview_libraryName = 2131886301;
        public static final int library_roundedimageview_libraryVersion = 2131886302;
        public static final int library_roundedimageview_libraryWebsite = 2131886303;
        public static final int library_roundedimageview_licenseId = 2131886304;
        public static final int library_roundedimageview_repositoryLink = 2131886305;
        public static final int loading = 2131886312;
        public static final int material_clock_display_divider = 2131886342;
        public static final int material_clock_toggle_content_description = 2131886343;
        public static final int material_hour_selection = 2131886344;
        public static final int material_hour_suffix = 2131886345;
        public static final int material_minute_selection = 2131886346;
        public static final int material_minute_suffix = 2131886347;
        public static final int material_slider_range_end = 2131886348;
        public static final int material_slider_range_start = 2131886349;
        public static final int material_timepicker_am = 2131886350;
        public static final int material_timepicker_clock_mode_description = 2131886351;
        public static final int material_timepicker_hour = 2131886352;
        public static final int material_timepicker_minute = 2131886353;
        public static final int material_timepicker_pm = 2131886354;
        public static final int material_timepicker_select_time = 2131886355;
        public static final int material_timepicker_text_input_mode_description = 2131886356;
        public static final int min = 2131886362;
        public static final int money_symbol = 2131886363;
        public static final int mtrl_badge_numberless_content_description = 2131886364;
        public static final int mtrl_chip_close_icon_content_description = 2131886365;
        public static final int mtrl_exceed_max_badge_number_content_description = 2131886366;
        public static final int mtrl_exceed_max_badge_number_suffix = 2131886367;
        public static final int mtrl_picker_a11y_next_month = 2131886368;
        public static final int mtrl_picker_a11y_prev_month = 2131886369;
        public static final int mtrl_picker_announce_current_selection = 2131886370;
        public static final int mtrl_picker_cancel = 2131886371;
        public static final int mtrl_picker_confirm = 2131886372;
        public static final int mtrl_picker_date_header_selected = 2131886373;
        public static final int mtrl_picker_date_header_title = 2131886374;
        public static final int mtrl_picker_date_header_unselected = 2131886375;
        public static final int mtrl_picker_day_of_week_column_header = 2131886376;
        public static final int mtrl_picker_invalid_format = 2131886377;
        public static final int mtrl_picker_invalid_format_example = 2131886378;
        public static final int mtrl_picker_invalid_format_use = 2131886379;
        public static final int mtrl_picker_invalid_range = 2131886380;
        public static final int mtrl_picker_navigate_to_year_description = 2131886381;
        public static final int mtrl_picker_out_of_range = 2131886382;
        public static final int mtrl_picker_range_header_only_end_selected = 2131886383;
        public static final int mtrl_picker_range_header_only_start_selected = 2131886384;
        public static final int mtrl_picker_range_header_selected = 2131886385;
        public static final int mtrl_picker_range_header_title = 2131886386;
        public static final int mtrl_picker_range_header_unselected = 2131886387;
        public static final int mtrl_picker_save = 2131886388;
        public static final int mtrl_picker_text_input_date_hint = 2131886389;
        public static final int mtrl_picker_text_input_date_range_end_hint = 2131886390;
        public static final int mtrl_picker_text_input_date_range_start_hint = 2131886391;
        public static final int mtrl_picker_text_input_day_abbr = 2131886392;
        public static final int mtrl_picker_text_input_month_abbr = 2131886393;
        public static final int mtrl_picker_text_input_year_abbr = 2131886394;
        public static final int mtrl_picker_toggle_to_calendar_input_mode = 2131886395;
        public static final int mtrl_picker_toggle_to_day_selection = 2131886396;
        public static final int mtrl_picker_toggle_to_text_input_mode = 2131886397;
        public static final int mtrl_picker_toggle_to_year_selection = 2131886398;
        public static final int myChannel = 2131886401;
        public static final int now = 2131886425;
        public static final int password_toggle_content_description = 2131886426;
        public static final int path_password_eye = 2131886427;
        public static final int path_password_eye_mask_strike_through = 2131886428;
        public static final int path_password_eye_mask_visible = 2131886429;
        public static final int path_password_strike_through = 2131886430;
        public static final int push_cat_body = 2131886523;
        public static final int push_cat_head = 2131886524;
        public static final int search_menu_title = 2131886563;
        public static final int social_contract = 2131886595;
        public static final int social_expend = 2131886596;
        public static final int social_text_target = 2131886597;
        public static final int srl_component_falsify = 2131886599;
        public static final int srl_content_empty = 2131886600;
        public static final int srl_footer_failed = 2131886601;
        public static final int srl_footer_finish = 2131886602;
        public static final int srl_footer_loading = 2131886603;
        public static final int srl_footer_nothing = 2131886604;
        public static final int srl_footer_pulling = 2131886605;
        public static final int srl_footer_refreshing = 2131886606;
        public static final int srl_footer_release = 2131886607;
        public static final int srl_header_failed = 2131886608;
        public static final int srl_header_finish = 2131886609;
        public static final int srl_header_loading = 2131886610;
        public static final int srl_header_pulling = 2131886611;
        public static final int srl_header_refreshing = 2131886612;
        public static final int srl_header_release = 2131886613;
        public static final int srl_header_secondary = 2131886614;
        public static final int srl_header_update = 2131886615;
        public static final int status_bar_notification_info_overflow = 2131886616;
        public static final int submit_fail = 2131886624;
        public static final int submit_loading = 2131886625;
        public static final int suffix = 2131886626;
        public static final int system_default_channel = 2131886634;
        public static final int unread_notification = 2131886722;

        private string() {
        }
    }

    public static final class xml {
        public static final int standalone_badge = 2132082691;
        public static final int standalone_badge_gravity_bottom_end = 2132082692;
        public static final int standalone_badge_gravity_bottom_start = 2132082693;
        public static final int standalone_badge_gravity_top_start = 2132082694;
        public static final int standalone_badge_offset = 2132082695;

        private xml() {
        }
    }
}
