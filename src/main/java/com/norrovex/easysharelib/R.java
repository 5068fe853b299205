package com.norrovex.easysharelib;

public final class R {
  private R() {}

  public static final class color {
    private color() {}

    public static final int main_color_000000 = 0x7f060266;

    public static final int main_color_05000000 = 0x7f060267;

    public static final int main_color_1368FB = 0x7f060268;

    public static final int main_color_1F7FFB = 0x7f060269;

    public static final int main_color_36F366 = 0x7f06026a;

    public static final int main_color_8A000000 = 0x7f06026b;

    public static final int main_color_8D8D8D = 0x7f06026c;

    public static final int main_color_9F9F9F = 0x7f06026d;

    public static final int main_color_E6000000 = 0x7f06026e;

    public static final int main_color_FFFFFF = 0x7f06026f;

    public static final int main_color_background = 0x7f060270;

    public static final int main_color_capture_frame = 0x7f060271;

    public static final int main_color_capture_laser = 0x7f060272;

    public static final int main_color_capture_toolbar_title = 0x7f060273;

    public static final int main_color_clicked_text = 0x7f060274;

    public static final int main_color_common_dialog_btn = 0x7f060275;

    public static final int main_color_common_dialog_content = 0x7f060276;

    public static final int main_color_common_dialog_title = 0x7f060277;

    public static final int main_color_common_list_item_subtitle_text = 0x7f060278;

    public static final int main_color_common_list_item_title_text = 0x7f060279;

    public static final int main_color_common_tool_bar = 0x7f06027a;

    public static final int main_color_home_bg = 0x7f06027b;

    public static final int main_color_notification_btn_bg = 0x7f06027c;

    public static final int main_color_notification_content = 0x7f06027d;

    public static final int main_color_notification_text = 0x7f06027e;

    public static final int main_color_toolbar_title = 0x7f06027f;
  }

  public static final class dimen {
    private dimen() {}

    public static final int main_des_margin_bottom = 0x7f070263;

    public static final int main_dp_home_common_dialog_btn_margin_top = 0x7f070264;

    public static final int main_dp_home_common_dialog_content_margin_half = 0x7f070265;

    public static final int main_dp_home_common_dialog_content_margin_left_right = 0x7f070266;

    public static final int main_dp_home_common_dialog_content_margin_top = 0x7f070267;

    public static final int main_dp_home_common_dialog_padding_bottom = 0x7f070268;

    public static final int main_dp_home_common_dialog_padding_start = 0x7f070269;

    public static final int main_dp_home_common_dialog_padding_top = 0x7f07026a;

    public static final int main_dp_home_con_state_bg_margin_top = 0x7f07026b;

    public static final int main_dp_home_icon_padding = 0x7f07026c;

    public static final int main_dp_home_instruction_margin_bottom = 0x7f07026d;

    public static final int main_dp_home_instruction_padding_bottom = 0x7f07026e;

    public static final int main_dp_home_padding = 0x7f07026f;

    public static final int main_dp_home_padding_vertical = 0x7f070270;

    public static final int main_dp_home_scan_margin_bottom = 0x7f070271;

    public static final int main_dp_home_toolbar_back_height = 0x7f070272;

    public static final int main_dp_home_toolbar_back_width = 0x7f070273;

    public static final int main_dp_home_toolbar_text_margin_start = 0x7f070274;

    public static final int main_dp_home_wifi_state_padding_top = 0x7f070275;

    public static final int main_dp_notification_btn_margin_top = 0x7f070276;

    public static final int main_dp_notification_btn_padding_bottom = 0x7f070277;

    public static final int main_dp_notification_btn_padding_top = 0x7f070278;

    public static final int main_dp_notification_content_margin_top = 0x7f070279;

    public static final int main_dp_policy_padding_vertical = 0x7f07027a;

    public static final int main_dp_protocol_dialog_bottom_btn_margin = 0x7f07027b;

    public static final int main_dp_protocol_dialog_list_margin_top = 0x7f07027c;

    public static final int main_dp_protocol_dialog_list_padding = 0x7f07027d;

    public static final int main_dp_protocol_dialog_padding = 0x7f07027e;

    public static final int main_dp_protocol_dialog_subtitle_margin_half = 0x7f07027f;

    public static final int main_dp_protocol_dialog_subtitle_margin_top = 0x7f070280;

    public static final int main_dp_web_padding = 0x7f070281;

    public static final int main_sp_capture_label_text = 0x7f070282;

    public static final int main_sp_capture_toolbar_title = 0x7f070283;

    public static final int main_sp_common_list_item_subtitle_size = 0x7f070284;

    public static final int main_sp_common_list_item_title_size = 0x7f070285;

    public static final int main_sp_home_common_dialog_content = 0x7f070286;

    public static final int main_sp_home_common_dialog_title = 0x7f070287;

    public static final int main_sp_home_toolbar_title_size = 0x7f070288;

    public static final int main_sp_notification_content = 0x7f070289;

    public static final int main_sp_notification_text = 0x7f07028a;

    public static final int main_sp_protocol_dialog_subtitle = 0x7f07028b;

    public static final int main_sp_protocol_dialog_title = 0x7f07028c;
  }

  public static final class drawable {
    private drawable() {}

    public static final int ic_back = 0x7f0800a8;

    public static final int ic_right_arrow = 0x7f0800b5;

    public static final int main_close_icon = 0x7f0800cc;

    public static final int main_container_bg = 0x7f0800cd;

    public static final int main_home_common_dialog_bg = 0x7f0800ce;

    public static final int main_home_common_dialog_btn_bg = 0x7f0800cf;

    public static final int main_home_common_dialog_cancel_btn_bg = 0x7f0800d0;

    public static final int main_home_conn_state_complete_card_bg = 0x7f0800d1;

    public static final int main_home_conn_state_ready_card_bg = 0x7f0800d2;

    public static final int main_notification_small_icon = 0x7f0800d3;

    public static final int mz_toast_compelet_icon_polestar = 0x7f08043c;

    public static final int policy_info_icon = 0x7f080465;
  }

  public static final class id {
    private id() {}

    public static final int actionList = 0x7f090038;

    public static final int action_policy = 0x7f09004b;

    public static final int btn_connect = 0x7f09007e;

    public static final int cl_use_instruction = 0x7f09009e;

    public static final int easyshare_nav_main_graph = 0x7f0900eb;

    public static final int guideline_close_btn = 0x7f09012b;

    public static final int iv_back = 0x7f09014f;

    public static final int iv_close = 0x7f090150;

    public static final int iv_conn_state_card_bg = 0x7f090151;

    public static final int main_container = 0x7f09016a;

    public static final int main_fragment = 0x7f09016b;

    public static final int previewView = 0x7f090282;

    public static final int toolbar = 0x7f090330;

    public static final int tv_acquire = 0x7f09033e;

    public static final int tv_acquire_single = 0x7f09033f;

    public static final int tv_camera_subtitle = 0x7f090340;

    public static final int tv_camera_title = 0x7f090341;

    public static final int tv_cancel = 0x7f090342;

    public static final int tv_clipboard_subtitle = 0x7f090343;

    public static final int tv_clipboard_title = 0x7f090344;

    public static final int tv_close_conn = 0x7f090345;

    public static final int tv_common_content = 0x7f090346;

    public static final int tv_common_title = 0x7f090347;

    public static final int tv_connect_fail_title = 0x7f090348;

    public static final int tv_content = 0x7f090349;

    public static final int tv_file_received = 0x7f09034a;

    public static final int tv_filings = 0x7f09034b;

    public static final int tv_location_subtitle = 0x7f09034c;

    public static final int tv_location_title = 0x7f09034d;

    public static final int tv_open_read_notif_permission = 0x7f09034e;

    public static final int tv_storage_subtitle = 0x7f09034f;

    public static final int tv_storage_title = 0x7f090350;

    public static final int tv_subtitle = 0x7f090351;

    public static final int tv_subtitle1 = 0x7f090352;

    public static final int tv_subtitle2 = 0x7f090353;

    public static final int tv_subtitle3 = 0x7f090354;

    public static final int tv_title = 0x7f090355;

    public static final int tv_top_wifi_desc = 0x7f090356;

    public static final int tv_use_instruction_1 = 0x7f090357;

    public static final int tv_use_instruction_2 = 0x7f090358;

    public static final int tv_use_instruction_2_1 = 0x7f090359;

    public static final int tv_use_instruction_3 = 0x7f09035a;

    public static final int viewfinderView = 0x7f090367;

    public static final int webView = 0x7f09036a;
  }

  public static final class layout {
    private layout() {}

    public static final int easyshare_activity_capture = 0x7f0c0036;

    public static final int easyshare_activity_main = 0x7f0c0037;

    public static final int easyshare_activity_policy = 0x7f0c0038;

    public static final int easyshare_activity_web = 0x7f0c0039;

    public static final int easyshare_dialog_common = 0x7f0c003a;

    public static final int easyshare_dialog_connect_fail = 0x7f0c003b;

    public static final int easyshare_dialog_protocol = 0x7f0c003c;

    public static final int easyshare_dialog_revoke = 0x7f0c003d;

    public static final int easyshare_fragment_main = 0x7f0c003e;

    public static final int easyshare_notification_conn = 0x7f0c003f;

    public static final int easyshare_notification_expand_conn = 0x7f0c0040;

    public static final int easyshare_toolbar_capture = 0x7f0c0041;
  }

  public static final class menu {
    private menu() {}

    public static final int menu_main = 0x7f0e0000;
  }

  public static final class navigation {
    private navigation() {}

    public static final int easyshare_nav_main_graph = 0x7f100000;
  }

  public static final class string {
    private string() {}

    public static final int app_filings = 0x7f13001e;

    public static final int app_name = 0x7f13001f;

    public static final int authorize_again = 0x7f130022;

    public static final int end_cast = 0x7f130038;

    public static final int main_capture_label_text = 0x7f13007f;

    public static final int main_check_upgrade = 0x7f130080;

    public static final int main_common_dialog_cancel = 0x7f130081;

    public static final int main_conn_fail_dialog_content_1 = 0x7f130082;

    public static final int main_conn_fail_dialog_content_10 = 0x7f130083;

    public static final int main_conn_fail_dialog_content_2 = 0x7f130084;

    public static final int main_conn_fail_dialog_content_3 = 0x7f130085;

    public static final int main_conn_fail_dialog_content_4 = 0x7f130086;

    public static final int main_conn_fail_dialog_content_5 = 0x7f130087;

    public static final int main_conn_fail_dialog_content_6 = 0x7f130088;

    public static final int main_conn_fail_dialog_content_7 = 0x7f130089;

    public static final int main_conn_fail_dialog_content_8 = 0x7f13008a;

    public static final int main_conn_fail_dialog_content_9 = 0x7f13008b;

    public static final int main_conn_notification_content = 0x7f13008c;

    public static final int main_conn_succ_notification_title = 0x7f13008d;

    public static final int main_conn_toast_success_text = 0x7f13008e;

    public static final int main_connect_fail_dialog_title = 0x7f13008f;

    public static final int main_connecting_dialog_content = 0x7f130090;

    public static final int main_connecting_dialog_title = 0x7f130091;

    public static final int main_dialog_sure = 0x7f130092;

    public static final int main_disconnect_dialog_confirm = 0x7f130093;

    public static final int main_disconnect_dialog_content = 0x7f130094;

    public static final int main_disconnect_dialog_title = 0x7f130095;

    public static final int main_disconnect_title = 0x7f130096;

    public static final int main_file_received = 0x7f130097;

    public static final int main_file_received_clicked = 0x7f130098;

    public static final int main_go_set_it_up = 0x7f130099;

    public static final int main_open_dialog_confirm = 0x7f13009a;

    public static final int main_open_notification_read_dialog_content = 0x7f13009b;

    public static final int main_open_notification_read_dialog_title = 0x7f13009c;

    public static final int main_open_wifi_dialog_content = 0x7f13009d;

    public static final int main_open_wifi_dialog_title = 0x7f13009e;

    public static final int main_policy_collection_list = 0x7f13009f;

    public static final int main_policy_info = 0x7f1300a0;

    public static final int main_policy_revoke = 0x7f1300a1;

    public static final int main_policy_title = 0x7f1300a2;

    public static final int main_protocol_dialog_acquire = 0x7f1300a3;

    public static final int main_protocol_dialog_content_camera = 0x7f1300a4;

    public static final int main_protocol_dialog_content_camera_sub = 0x7f1300a5;

    public static final int main_protocol_dialog_content_clipboard = 0x7f1300a6;

    public static final int main_protocol_dialog_content_clipboard_sub = 0x7f1300a7;

    public static final int main_protocol_dialog_content_location = 0x7f1300a8;

    public static final int main_protocol_dialog_content_location_sub = 0x7f1300a9;

    public static final int main_protocol_dialog_content_message = 0x7f1300aa;

    public static final int main_protocol_dialog_content_message_sub = 0x7f1300ab;

    public static final int main_protocol_dialog_quit = 0x7f1300ac;

    public static final int main_protocol_illustrate = 0x7f1300ad;

    public static final int main_protocol_subtitle = 0x7f1300ae;

    public static final int main_protocol_subtitle_permission = 0x7f1300af;

    public static final int main_protocol_subtitle_privacy = 0x7f1300b0;

    public static final int main_scan_fail_dialog_title = 0x7f1300b1;

    public static final int main_scan_title = 0x7f1300b2;

    public static final int main_tip_open_read_notif_permission = 0x7f1300b3;

    public static final int main_toast_receiving_file = 0x7f1300b4;

    public static final int main_toolbar_title = 0x7f1300b5;

    public static final int main_use_instruction_1 = 0x7f1300b6;

    public static final int main_use_instruction_2 = 0x7f1300b7;

    public static final int main_use_instruction_2_1 = 0x7f1300b8;

    public static final int main_use_instruction_2_1_clicked = 0x7f1300b9;

    public static final int main_use_instruction_2_clicked = 0x7f1300ba;

    public static final int main_use_instruction_3 = 0x7f1300bb;

    public static final int main_wifi_disable_desc = 0x7f1300bc;

    public static final int main_wifi_enable_desc = 0x7f1300bd;

    public static final int notification_channel_upload = 0x7f13021d;

    public static final int notification_upload_content = 0x7f13021e;

    public static final int notification_upload_title = 0x7f13021f;

    public static final int notification_upload_title2 = 0x7f130220;

    public static final int open_accessibility_dialog_msg = 0x7f130221;

    public static final int open_accessibility_dialog_title = 0x7f130222;

    public static final int policy_link_url = 0x7f13022d;

    public static final int policy_revoke_btn = 0x7f13022f;

    public static final int policy_revoke_des_1 = 0x7f130230;

    public static final int policy_revoke_des_2 = 0x7f130231;

    public static final int policy_revoke_des_3 = 0x7f130232;

    public static final int tips_check_version = 0x7f130260;

    public static final int tips_clipboard_sync = 0x7f130261;

    public static final int tips_cur_version = 0x7f130262;

    public static final int tips_find_new = 0x7f130263;

    public static final int tips_no_file_manager = 0x7f130264;

    public static final int tips_no_upgrade = 0x7f130265;

    public static final int upload_dir_name = 0x7f130269;
  }

  public static final class style {
    private style() {}

    public static final int AppTheme_Base = 0x7f140019;

    public static final int CaptureTheme = 0x7f14013c;

    public static final int MainTheme = 0x7f140152;

    public static final int NoAnimationAct = 0x7f14016a;

    public static final int NoAnimationDialog = 0x7f14016b;

    public static final int NoTitleBarTranslucent = 0x7f14016c;

    public static final int PolicyTheme = 0x7f140180;

    public static final int WebTheme = 0x7f1403ec;

    public static final int common_dialog_button = 0x7f1406c5;

    public static final int common_dialog_cancel_button = 0x7f1406c6;

    public static final int common_list_item_subtitle = 0x7f1406c7;

    public static final int common_list_item_title = 0x7f1406c8;
  }

  public static final class xml {
    private xml() {}

    public static final int method = 0x7f170003;

    public static final int pcaccessibility = 0x7f170005;
  }
}
