/*
 * Gives drawable names fixed int identifiers, held as public static final fields of one class that
 * cannot be instantiated, so other code passes a drawable as a number instead of a name string.
 * Each field carries @DrawableRes, so Android lint can flag an int from this table used where
 * another resource kind is expected, or an arbitrary int used where a drawable is expected. Fields
 * are declared in alphabetical order of name, and their values rise in that same order but with
 * jumps. All fields but two are compile-time constants; those two get their values in the static
 * initializer at the end.
 */
package com.meizu.flyme.policy.sdk;

import androidx.annotation.DrawableRes;

/**
 * The '$' is a legal Java identifier character, so R$drawable is an ordinary top-level class name
 * that callers write out in full. Being final, it cannot be subclassed. Its only members are
 * static int fields and a private constructor, so it holds no per-instance state and is only read
 * through static field access.
 */
public final class R$drawable {

	/**
	 * Like every field given a literal here, this is a compile-time constant. javac copies
	 * 2131230770 into the bytecode of each class that reads it, so a caller compiled earlier keeps
	 * the old number if this value changes and that caller is not rebuilt.
	 */
	@DrawableRes
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230770;
	/**
	 * Values follow name order: abc_ab_share_pack_mtrl_alpha is 2131230770 and this name, which
	 * sorts just after it ("ab_" before "ac"), is 2131230771.
	 */
	@DrawableRes
    public static final int abc_action_bar_item_background_material = 2131230771;
	@DrawableRes
    public static final int abc_btn_borderless_material = 2131230772;
	@DrawableRes
    public static final int abc_btn_check_material = 2131230773;
	@DrawableRes
    public static final int abc_btn_check_material_anim = 2131230774;
	/**
	 * The zero-padded suffixes 000 and 015 sort the same way as text and as numbers, so this entry
	 * (2131230775) comes directly before the _015 one (2131230776).
	 */
	@DrawableRes
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230775;
	@DrawableRes
    public static final int abc_btn_check_to_on_mtrl_015 = 2131230776;
	@DrawableRes
    public static final int abc_btn_colored_material = 2131230777;
	@DrawableRes
    public static final int abc_btn_default_mtrl_shape = 2131230778;
	@DrawableRes
    public static final int abc_btn_radio_material = 2131230779;
	@DrawableRes
    public static final int abc_btn_radio_material_anim = 2131230780;
	@DrawableRes
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230781;
	@DrawableRes
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230782;
	/**
	 * The suffixes 00001 and 00012 differ by 11, but the two IDs, 2131230783 and 2131230784,
	 * differ by 1. IDs count declared entries in name order, not animation frames.
	 */
	@DrawableRes
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230783;
	@DrawableRes
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230784;
	@DrawableRes
    public static final int abc_cab_background_internal_bg = 2131230785;
	@DrawableRes
    public static final int abc_cab_background_top_material = 2131230786;
	@DrawableRes
    public static final int abc_cab_background_top_mtrl_alpha = 2131230787;
	@DrawableRes
    public static final int abc_control_background_material = 2131230788;
	@DrawableRes
    public static final int abc_dialog_material_background = 2131230789;
	@DrawableRes
    public static final int abc_edit_text_material = 2131230790;
	@DrawableRes
    public static final int abc_ic_ab_back_material = 2131230791;
	@DrawableRes
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230792;
	@DrawableRes
    public static final int abc_ic_clear_material = 2131230793;
	@DrawableRes
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230794;
	@DrawableRes
    public static final int abc_ic_go_search_api_material = 2131230795;
	@DrawableRes
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230796;
	@DrawableRes
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131230797;
	@DrawableRes
    public static final int abc_ic_menu_overflow_material = 2131230798;
	@DrawableRes
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230799;
	@DrawableRes
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230800;
	@DrawableRes
    public static final int abc_ic_menu_share_mtrl_alpha = 2131230801;
	@DrawableRes
    public static final int abc_ic_search_api_material = 2131230802;
	@DrawableRes
    public static final int abc_ic_voice_search_api_material = 2131230803;
	/**
	 * Where a name exists in _dark and _light forms, _dark sorts first ('d' before 'l'). This
	 * entry is 2131230804 and its _light twin is 2131230805.
	 */
	@DrawableRes
    public static final int abc_item_background_holo_dark = 2131230804;
	@DrawableRes
    public static final int abc_item_background_holo_light = 2131230805;
	@DrawableRes
    public static final int abc_list_divider_material = 2131230806;
	@DrawableRes
    public static final int abc_list_divider_mtrl_alpha = 2131230807;
	@DrawableRes
    public static final int abc_list_focused_holo = 2131230808;
	@DrawableRes
    public static final int abc_list_longpressed_holo = 2131230809;
	@DrawableRes
    public static final int abc_list_pressed_holo_dark = 2131230810;
	@DrawableRes
    public static final int abc_list_pressed_holo_light = 2131230811;
	/**
	 * The transition selectors follow the same dark-then-light rule: 2131230812 here, 2131230813
	 * for _light.
	 */
	@DrawableRes
    public static final int abc_list_selector_background_transition_holo_dark = 2131230812;
	@DrawableRes
    public static final int abc_list_selector_background_transition_holo_light = 2131230813;
	@DrawableRes
    public static final int abc_list_selector_disabled_holo_dark = 2131230814;
	@DrawableRes
    public static final int abc_list_selector_disabled_holo_light = 2131230815;
	@DrawableRes
    public static final int abc_list_selector_holo_dark = 2131230816;
	@DrawableRes
    public static final int abc_list_selector_holo_light = 2131230817;
	@DrawableRes
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230818;
	@DrawableRes
    public static final int abc_popup_background_mtrl_mult = 2131230819;
	@DrawableRes
    public static final int abc_ratingbar_indicator_material = 2131230820;
	@DrawableRes
    public static final int abc_ratingbar_material = 2131230821;
	@DrawableRes
    public static final int abc_ratingbar_small_material = 2131230822;
	@DrawableRes
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230823;
	/**
	 * Frame suffixes 000 and 005 are zero-padded, so text order matches frame order: 2131230824
	 * here, 2131230825 for _005.
	 */
	@DrawableRes
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230824;
	@DrawableRes
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230825;
	@DrawableRes
    public static final int abc_scrubber_primary_mtrl_alpha = 2131230826;
	@DrawableRes
    public static final int abc_scrubber_track_mtrl_alpha = 2131230827;
	@DrawableRes
    public static final int abc_seekbar_thumb_material = 2131230828;
	@DrawableRes
    public static final int abc_seekbar_tick_mark_material = 2131230829;
	@DrawableRes
    public static final int abc_seekbar_track_material = 2131230830;
	@DrawableRes
    public static final int abc_spinner_mtrl_am_alpha = 2131230831;
	@DrawableRes
    public static final int abc_spinner_textfield_background_material = 2131230832;
	/**
	 * abc_star_black_48dp (2131230833) comes before abc_star_half_black_48dp (2131230834) because
	 * "black" sorts before "half".
	 */
	@DrawableRes
    public static final int abc_star_black_48dp = 2131230833;
	@DrawableRes
    public static final int abc_star_half_black_48dp = 2131230834;
	@DrawableRes
    public static final int abc_switch_thumb_material = 2131230835;
	@DrawableRes
    public static final int abc_switch_track_mtrl_alpha = 2131230836;
	@DrawableRes
    public static final int abc_tab_indicator_material = 2131230837;
	@DrawableRes
    public static final int abc_tab_indicator_mtrl_alpha = 2131230838;
	@DrawableRes
    public static final int abc_text_cursor_material = 2131230839;
	@DrawableRes
    public static final int abc_text_select_handle_left_mtrl = 2131230840;
	@DrawableRes
    public static final int abc_text_select_handle_middle_mtrl = 2131230841;
	@DrawableRes
    public static final int abc_text_select_handle_right_mtrl = 2131230842;
	@DrawableRes
    public static final int abc_textfield_activated_mtrl_alpha = 2131230843;
	@DrawableRes
    public static final int abc_textfield_default_mtrl_alpha = 2131230844;
	@DrawableRes
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230845;
	@DrawableRes
    public static final int abc_textfield_search_default_mtrl_alpha = 2131230846;
	@DrawableRes
    public static final int abc_textfield_search_material = 2131230847;
	/**
	 * abc_vector_test, at 2131230848, is the last abc_ name. The next name,
	 * action_bar_capsure_tab_view_background, takes 2131230849.
	 */
	@DrawableRes
    public static final int abc_vector_test = 2131230848;
	@DrawableRes
    public static final int action_bar_capsure_tab_view_background = 2131230849;

    /**
     * Values are not always consecutive: the previous field is 2131230849 and this one is
     * 2131230851. Code must never work out one drawable's ID by adding an offset to another's; it
     * has to name the field.
     */
    @DrawableRes
    public static final int action_menu_split_background_8dp = 2131230851;
    /**
     * Another jump: action_menu_split_background_8dp is 2131230851 and this field is 2131230854.
     * The next field, avd_show_password, is 2131230855.
     */
    @DrawableRes
    public static final int avd_hide_password = 2131230854;
    @DrawableRes
    public static final int avd_show_password = 2131230855;
    /**
     * back_home_off (2131230856) comes before back_home_on (2131230857) because "off" sorts before
     * "on" ('f' before 'n').
     */
    @DrawableRes
    public static final int back_home_off = 2131230856;
    @DrawableRes
    public static final int back_home_on = 2131230857;
    /**
     * The static checkbox drawables and their transition animations interleave by name.
     * btn_checkbox_checked_mtrl (2131230858) comes before
     * btn_checkbox_checked_to_unchecked_mtrl_animation (2131230859) because "mtrl" sorts before
     * "to".
     */
    @DrawableRes
    public static final int btn_checkbox_checked_mtrl = 2131230858;
    @DrawableRes
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230859;
    @DrawableRes
    public static final int btn_checkbox_unchecked_mtrl = 2131230860;
    @DrawableRes
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230861;
    /**
     * The radio group follows the same pattern as the checkboxes: off 2131230862, off-to-on
     * 2131230863, on 2131230864, on-to-off 2131230865.
     */
    @DrawableRes
    public static final int btn_radio_off_mtrl = 2131230862;
    @DrawableRes
    public static final int btn_radio_off_to_on_mtrl_animation = 2131230863;
    @DrawableRes
    public static final int btn_radio_on_mtrl = 2131230864;
    @DrawableRes
    public static final int btn_radio_on_to_off_mtrl_animation = 2131230865;
    /**
     * circle_blue_shape (2131230866) and circle_white_shape (2131230867) differ only in the colour
     * word, and "blue" sorts first.
     */
    @DrawableRes
    public static final int circle_blue_shape = 2131230866;
    @DrawableRes
    public static final int circle_white_shape = 2131230867;
    /**
     * The base color_adjust_view_bkg (2131230868) sorts before its _left_space and _right_space
     * variants (2131230869, 2131230870) because the shorter name is a prefix of the longer ones.
     */
    @DrawableRes
    public static final int color_adjust_view_bkg = 2131230868;
    @DrawableRes
    public static final int color_adjust_view_left_space_bkg = 2131230869;
    @DrawableRes
    public static final int color_adjust_view_right_space_bkg = 2131230870;
    /**
     * The design_ entries run from 2131230871 here to 2131230875 for design_snackbar_background.
     */
    @DrawableRes
    public static final int design_fab_background = 2131230871;
    @DrawableRes
    public static final int design_ic_visibility = 2131230872;
    @DrawableRes
    public static final int design_ic_visibility_off = 2131230873;
    @DrawableRes
    public static final int design_password_eye = 2131230874;
    @DrawableRes
    public static final int design_snackbar_background = 2131230875;

    /**
     * The numbers jump from 2131230875 (design_snackbar_background) to 2131230879 here. The next
     * fields rise by 1 through fastscroller_letterbar_white at 2131230883.
     */
    @DrawableRes
    public static final int fastscroller_letterbar_dark_press = 2131230879;
    @DrawableRes
    public static final int fastscroller_letterbar_dark_unpress = 2131230880;
    @DrawableRes
    public static final int fastscroller_letterbar_lightblack = 2131230881;
    @DrawableRes
    public static final int fastscroller_letterbar_lightwhite = 2131230882;

    /**
     * The empty line above does not break the numbering: this value, 2131230883, directly follows
     * fastscroller_letterbar_lightwhite at 2131230882.
     */
    @DrawableRes
    public static final int fastscroller_letterbar_white = 2131230883;
    /**
     * fastscrollletter sorts after fastscroller because at the eleventh letter 'e' comes before
     * 'l'. So this name gets 2131230884, one above fastscroller_letterbar_white.
     */
    @DrawableRes
    public static final int fastscrollletter_listview_scrollbar_style = 2131230884;

    /**
     * ic_arrow_back_black_24 is 2131230886, two above the previous field's 2131230884.
     */
    @DrawableRes
    public static final int ic_arrow_back_black_24 = 2131230886;
    @DrawableRes
    public static final int ic_arrow_down_24dp = 2131230887;
    /**
     * This is 2131230889 while ic_arrow_down_24dp is 2131230887, so the step here is 2.
     */
    @DrawableRes
    public static final int ic_clear_black_24 = 2131230889;
    @DrawableRes
    public static final int ic_clock_black_24dp = 2131230890;
    @DrawableRes
    public static final int ic_keyboard_black_24dp = 2131230891;
    /**
     * The ic_m3_ chip icons start at 2131230894, three above ic_keyboard_black_24dp at 2131230891.
     */
    @DrawableRes
    public static final int ic_m3_chip_check = 2131230894;
    @DrawableRes
    public static final int ic_m3_chip_checked_circle = 2131230895;
    @DrawableRes
    public static final int ic_m3_chip_close = 2131230896;
    /**
     * ic_mtrl_ comes after ic_m3_ because '3' sorts before 't'. This is 2131230897 and
     * ic_m3_chip_close is 2131230896.
     */
    @DrawableRes
    public static final int ic_mtrl_checked_circle = 2131230897;
    @DrawableRes
    public static final int ic_mtrl_chip_checked_black = 2131230898;
    @DrawableRes
    public static final int ic_mtrl_chip_checked_circle = 2131230899;
    @DrawableRes
    public static final int ic_mtrl_chip_close_circle = 2131230900;

    /**
     * ic_search_black_24 is 2131230902, while the previous field, ic_mtrl_chip_close_circle, is
     * 2131230900.
     */
    @DrawableRes
    public static final int ic_search_black_24 = 2131230902;
    /**
     * In the immersive_item_bkg_ set, each position name sorts before its _related_setting
     * variant: foot 2131230904 and foot_related_setting 2131230905, head 2131230906 and
     * head_related_setting 2131230907.
     */
    @DrawableRes
    public static final int immersive_item_bkg_alone = 2131230903;
    @DrawableRes
    public static final int immersive_item_bkg_foot = 2131230904;
    @DrawableRes
    public static final int immersive_item_bkg_foot_related_setting = 2131230905;
    @DrawableRes
    public static final int immersive_item_bkg_head = 2131230906;
    @DrawableRes
    public static final int immersive_item_bkg_head_related_setting = 2131230907;
    @DrawableRes
    public static final int immersive_item_bkg_middle = 2131230908;
    @DrawableRes
    public static final int immersive_item_bkg_middle_related_setting = 2131230909;
    /**
     * The name has three m's, and the name is used as it stands. It sorts after every immersive_
     * name because 'e' comes before 'm' at the fourth letter, so it takes 2131230910, one above
     * immersive_item_bkg_middle_related_setting.
     */
    @DrawableRes
    public static final int immmersive_item_bkg_title = 2131230910;
    /**
     * line (2131230911) comes before line_drawable (2131230912) because a name sorts before any
     * longer name that starts with it.
     */
    @DrawableRes
    public static final int line = 2131230911;
    @DrawableRes
    public static final int line_drawable = 2131230912;
    /**
     * The m3_ entries run from 2131230913 here to 2131230923 for m3_tabs_transparent_background,
     * rising by 1 each time.
     */
    @DrawableRes
    public static final int m3_appbar_background = 2131230913;
    /**
     * m3_avd_hide_password (2131230914) and m3_avd_show_password (2131230915) are separate from
     * avd_hide_password and avd_show_password (2131230854 and 2131230855). Each ID names one
     * resource, so the two pairs do not share values.
     */
    @DrawableRes
    public static final int m3_avd_hide_password = 2131230914;
    @DrawableRes
    public static final int m3_avd_show_password = 2131230915;
    @DrawableRes
    public static final int m3_password_eye = 2131230916;
    @DrawableRes
    public static final int m3_popupmenu_background_overlay = 2131230917;
    @DrawableRes
    public static final int m3_radiobutton_ripple = 2131230918;
    @DrawableRes
    public static final int m3_selection_control_ripple = 2131230919;
    @DrawableRes
    public static final int m3_tabs_background = 2131230920;
    @DrawableRes
    public static final int m3_tabs_line_indicator = 2131230921;
    @DrawableRes
    public static final int m3_tabs_rounded_line_indicator = 2131230922;
    @DrawableRes
    public static final int m3_tabs_transparent_background = 2131230923;

    /**
     * material_cursor_drawable is 2131230932, nine above m3_tabs_transparent_background at
     * 2131230923.
     */
    @DrawableRes
    public static final int material_cursor_drawable = 2131230932;
    @DrawableRes
    public static final int material_ic_calendar_black_24dp = 2131230933;
    @DrawableRes
    public static final int material_ic_clear_black_24dp = 2131230934;
    @DrawableRes
    public static final int material_ic_edit_black_24dp = 2131230935;
    /**
     * Among the keyboard arrows, left (2131230936), next (2131230937), previous (2131230938) and
     * right (2131230939) are in alphabetical order, not in any screen-direction order.
     */
    @DrawableRes
    public static final int material_ic_keyboard_arrow_left_black_24dp = 2131230936;
    @DrawableRes
    public static final int material_ic_keyboard_arrow_next_black_24dp = 2131230937;
    @DrawableRes
    public static final int material_ic_keyboard_arrow_previous_black_24dp = 2131230938;
    @DrawableRes
    public static final int material_ic_keyboard_arrow_right_black_24dp = 2131230939;
    @DrawableRes
    public static final int material_ic_menu_arrow_down_black_24dp = 2131230940;
    @DrawableRes
    public static final int material_ic_menu_arrow_up_black_24dp = 2131230941;
    /**
     * The mc_ entries start here at 2131230942. mc_ sorts after material_ because 'c' comes before
     * 'm'... actually after "ma" since 'a' comes before 'c'.
     */
    @DrawableRes
    public static final int mc_action_menu_borderless_background = 2131230942;
    @DrawableRes
    public static final int mc_action_menu_view_background = 2131230943;
    @DrawableRes
    public static final int mc_action_menu_view_background_normal = 2131230944;
    @DrawableRes
    public static final int mc_action_menu_view_background_pressed = 2131230945;
    @DrawableRes
    public static final int mc_badge_view = 2131230946;
    /**
     * mc_btn_corner_disable_pressed (2131230947) comes before the mc_btn_list_ entries because
     * "corner" sorts before "list".
     */
    @DrawableRes
    public static final int mc_btn_corner_disable_pressed = 2131230947;
    @DrawableRes
    public static final int mc_btn_list_default_alpha_normal = 2131230948;
    @DrawableRes
    public static final int mc_btn_list_default_alpha_pressed = 2131230949;
    @DrawableRes
    public static final int mc_btn_list_default_normal = 2131230950;
    @DrawableRes
    public static final int mc_btn_list_default_pressed = 2131230951;
    @DrawableRes
    public static final int mc_button_normal = 2131230952;
    @DrawableRes
    public static final int mc_cir_pro_btn_background = 2131230953;
    @DrawableRes
    public static final int mc_collectingview_red_heart = 2131230954;
    @DrawableRes
    public static final int mc_collectingview_white_heart = 2131230955;
    @DrawableRes
    public static final int mc_common_thumb_praise = 2131230956;
    @DrawableRes
    public static final int mc_common_thumb_unpraise = 2131230957;
    /**
     * The mc_contact_list_ set puts mc_contact_list_call (2131230958) before the picture variants,
     * and the bare mc_contact_list_picture (2131230959) before its _box, _call_pressed, _cover,
     * _default, _pressed and _shadow forms.
     */
    @DrawableRes
    public static final int mc_contact_list_call = 2131230958;
    @DrawableRes
    public static final int mc_contact_list_picture = 2131230959;
    @DrawableRes
    public static final int mc_contact_list_picture_box = 2131230960;
    @DrawableRes
    public static final int mc_contact_list_picture_call_pressed = 2131230961;
    @DrawableRes
    public static final int mc_contact_list_picture_cover = 2131230962;
    @DrawableRes
    public static final int mc_contact_list_picture_default = 2131230963;
    @DrawableRes
    public static final int mc_contact_list_picture_pressed = 2131230964;
    @DrawableRes
    public static final int mc_contact_list_picture_shadow = 2131230965;
    @DrawableRes
    public static final int mc_contact_small_picture = 2131230966;
    /**
     * mc_content_toast_bg_error (2131230967) and mc_content_toast_bg_normal (2131230968) are
     * selected by separate IDs. Choosing between them depends on which field the caller names.
     */
    @DrawableRes
    public static final int mc_content_toast_bg_error = 2131230967;
    @DrawableRes
    public static final int mc_content_toast_bg_normal = 2131230968;
    @DrawableRes
    public static final int mc_custom_date_picker_dialog_divider = 2131230969;
    @DrawableRes
    public static final int mc_custombutton_corner_pressed_color_background = 2131230970;
    @DrawableRes
    public static final int mc_default_word_point = 2131230971;
    @DrawableRes
    public static final int mc_edit_password_switch_background = 2131230972;
    @DrawableRes
    public static final int mc_expandable_preference_rotate_icon = 2131230973;
    @DrawableRes
    public static final int mc_gesture_slider = 2131230974;
    @DrawableRes
    public static final int mc_gradient_layout_circle_shadow = 2131230975;
    @DrawableRes
    public static final int mc_gradient_layout_shadow = 2131230976;
    @DrawableRes
    public static final int mc_header_icon_input_clear = 2131230977;
    @DrawableRes
    public static final int mc_ic_in_call_touch_answer = 2131230978;
    @DrawableRes
    public static final int mc_ic_in_call_touch_decline = 2131230979;
    @DrawableRes
    public static final int mc_ic_letter_search_bg = 2131230980;
    @DrawableRes
    public static final int mc_ic_letter_search_point = 2131230981;
    /**
     * The password visibility icons alternate plain and _dark forms: invisible 2131230982,
     * invisible_dark 2131230983, visible 2131230984, visible_dark 2131230985.
     */
    @DrawableRes
    public static final int mc_ic_password_invisible = 2131230982;
    @DrawableRes
    public static final int mc_ic_password_invisible_dark = 2131230983;
    @DrawableRes
    public static final int mc_ic_password_visible = 2131230984;
    @DrawableRes
    public static final int mc_ic_password_visible_dark = 2131230985;
    @DrawableRes
    public static final int mc_install_progress_bg_normal = 2131230986;
    @DrawableRes
    public static final int mc_list_category_contact_partition_header_background = 2131230987;
    @DrawableRes
    public static final int mc_loading_alert = 2131230988;
    @DrawableRes
    public static final int mc_password_visible_selector = 2131230989;
    @DrawableRes
    public static final int mc_pinned_header_background = 2131230990;
    @DrawableRes
    public static final int mc_praiseview_thumb_praise = 2131230991;
    @DrawableRes
    public static final int mc_praiseview_thumb_unpraise = 2131230992;
    @DrawableRes
    public static final int mc_ratingbar_big_full_light = 2131230993;
    @DrawableRes
    public static final int mc_ratingbar_small_full_light = 2131230994;
    @DrawableRes
    public static final int mc_rect_button_normal = 2131230995;
    @DrawableRes
    public static final int mc_round_button_normal = 2131230996;
    @DrawableRes
    public static final int mc_scrubber_track_shadow_vertical = 2131230997;
    @DrawableRes
    public static final int mc_scrubber_track_vertical = 2131230998;
    @DrawableRes
    public static final int mc_slide_shadow_r = 2131230999;
    @DrawableRes
    public static final int mc_slidingmenu_shadow = 2131231000;
    @DrawableRes
    public static final int mc_spinner_normal = 2131231001;
    /**
     * The mc_switch_anim_track family has three variants in name order: plain 2131231002, _dark
     * 2131231003, _sys_nightmode 2131231004.
     */
    @DrawableRes
    public static final int mc_switch_anim_track = 2131231002;
    @DrawableRes
    public static final int mc_switch_anim_track_dark = 2131231003;
    @DrawableRes
    public static final int mc_switch_anim_track_sys_nightmode = 2131231004;
    /**
     * The mc_switch_track_ values from here to mc_switch_track_sys_nightmode_normal (2131231005
     * through 2131231010) go dark, plain, then sys_nightmode, each with disable before normal.
     */
    @DrawableRes
    public static final int mc_switch_track_dark_disable = 2131231005;
    @DrawableRes
    public static final int mc_switch_track_dark_normal = 2131231006;
    @DrawableRes
    public static final int mc_switch_track_disable = 2131231007;
    @DrawableRes
    public static final int mc_switch_track_normal = 2131231008;
    @DrawableRes
    public static final int mc_switch_track_sys_nightmode_disable = 2131231009;
    @DrawableRes
    public static final int mc_switch_track_sys_nightmode_normal = 2131231010;
    /**
     * The mc_sym_call_list_ icons run contiguously from 2131231011 (incoming) to 2131231019
     * (voicemail). record (2131231014) comes before record_fail (2131231015).
     */
    @DrawableRes
    public static final int mc_sym_call_list_incoming = 2131231011;
    @DrawableRes
    public static final int mc_sym_call_list_missed = 2131231012;
    @DrawableRes
    public static final int mc_sym_call_list_outgoing = 2131231013;
    @DrawableRes
    public static final int mc_sym_call_list_record = 2131231014;
    @DrawableRes
    public static final int mc_sym_call_list_record_fail = 2131231015;
    @DrawableRes
    public static final int mc_sym_call_list_reject = 2131231016;
    @DrawableRes
    public static final int mc_sym_call_list_ringing = 2131231017;
    @DrawableRes
    public static final int mc_sym_call_list_stranger = 2131231018;
    @DrawableRes
    public static final int mc_sym_call_list_voicemail = 2131231019;
    /**
     * mc_tip_ic_close (2131231020), mc_toast_bg (2131231021) and mc_viewpager_cover (2131231022)
     * close the mc_ names. mtrl_ names follow from 2131231023.
     */
    @DrawableRes
    public static final int mc_tip_ic_close = 2131231020;
    @DrawableRes
    public static final int mc_toast_bg = 2131231021;
    @DrawableRes
    public static final int mc_viewpager_cover = 2131231022;
    @DrawableRes
    public static final int mtrl_bottomsheet_drag_handle = 2131231023;
    /**
     * mtrl_checkbox_button (2131231024) comes before mtrl_checkbox_button_checked_unchecked
     * (2131231025), and both come before the _icon names (2131231026 onward), because "checked"
     * sorts before "icon".
     */
    @DrawableRes
    public static final int mtrl_checkbox_button = 2131231024;
    @DrawableRes
    public static final int mtrl_checkbox_button_checked_unchecked = 2131231025;
    @DrawableRes
    public static final int mtrl_checkbox_button_icon = 2131231026;
    /**
     * The icon transition names spell out each from-to state pair. checked_indeterminate
     * (2131231027) and indeterminate_checked (2131231029) are different drawables with different
     * IDs, so the direction in the name matters.
     */
    @DrawableRes
    public static final int mtrl_checkbox_button_icon_checked_indeterminate = 2131231027;
    @DrawableRes
    public static final int mtrl_checkbox_button_icon_checked_unchecked = 2131231028;
    @DrawableRes
    public static final int mtrl_checkbox_button_icon_indeterminate_checked = 2131231029;
    @DrawableRes
    public static final int mtrl_checkbox_button_icon_indeterminate_unchecked = 2131231030;
    @DrawableRes
    public static final int mtrl_checkbox_button_icon_unchecked_checked = 2131231031;
    @DrawableRes
    public static final int mtrl_checkbox_button_icon_unchecked_indeterminate = 2131231032;
    /**
     * mtrl_checkbox_button_unchecked_checked (2131231033) sorts after every _icon_ name because
     * "unchecked" sorts after "icon".
     */
    @DrawableRes
    public static final int mtrl_checkbox_button_unchecked_checked = 2131231033;
    @DrawableRes
    public static final int mtrl_dialog_background = 2131231034;
    @DrawableRes
    public static final int mtrl_dropdown_arrow = 2131231035;
    @DrawableRes
    public static final int mtrl_ic_arrow_drop_down = 2131231036;
    @DrawableRes
    public static final int mtrl_ic_arrow_drop_up = 2131231037;
    @DrawableRes
    public static final int mtrl_ic_cancel = 2131231038;
    @DrawableRes
    public static final int mtrl_ic_check_mark = 2131231039;
    @DrawableRes
    public static final int mtrl_ic_checkbox_checked = 2131231040;
    @DrawableRes
    public static final int mtrl_ic_checkbox_unchecked = 2131231041;
    @DrawableRes
    public static final int mtrl_ic_error = 2131231042;
    @DrawableRes
    public static final int mtrl_ic_indeterminate = 2131231043;
    @DrawableRes
    public static final int mtrl_navigation_bar_item_background = 2131231044;
    @DrawableRes
    public static final int mtrl_popupmenu_background = 2131231045;
    @DrawableRes
    public static final int mtrl_popupmenu_background_overlay = 2131231046;
    /**
     * The mtrl_switch_thumb_ names again encode direction. checked_pressed (2131231049) and
     * pressed_checked (2131231052) are distinct values, as are checked_unchecked (2131231050) and
     * unchecked_checked (2131231055).
     */
    @DrawableRes
    public static final int mtrl_switch_thumb = 2131231047;
    @DrawableRes
    public static final int mtrl_switch_thumb_checked = 2131231048;
    @DrawableRes
    public static final int mtrl_switch_thumb_checked_pressed = 2131231049;
    @DrawableRes
    public static final int mtrl_switch_thumb_checked_unchecked = 2131231050;
    @DrawableRes
    public static final int mtrl_switch_thumb_pressed = 2131231051;
    @DrawableRes
    public static final int mtrl_switch_thumb_pressed_checked = 2131231052;
    @DrawableRes
    public static final int mtrl_switch_thumb_pressed_unchecked = 2131231053;
    @DrawableRes
    public static final int mtrl_switch_thumb_unchecked = 2131231054;
    @DrawableRes
    public static final int mtrl_switch_thumb_unchecked_checked = 2131231055;
    @DrawableRes
    public static final int mtrl_switch_thumb_unchecked_pressed = 2131231056;
    /**
     * mtrl_switch_track (2131231057) is one above mtrl_switch_thumb_unchecked_pressed
     * (2131231056), because "thumb" sorts before "track".
     */
    @DrawableRes
    public static final int mtrl_switch_track = 2131231057;
    @DrawableRes
    public static final int mtrl_switch_track_decoration = 2131231058;
    @DrawableRes
    public static final int mtrl_tabs_default_indicator = 2131231059;
    /**
     * The mz_ names begin here at 2131231060 and, with some jumps, run up to
     * mz_white_action_bar_background at 2131231822.
     */
    @DrawableRes
    public static final int mz_abc_zoom_background = 2131231060;

    /**
     * The empty lines around this field do not break the numbering: 2131231061 follows
     * mz_abc_zoom_background at 2131231060.
     */
    @DrawableRes
    public static final int mz_action_bar_tab_indicator_color_blue = 2131231061;

    @DrawableRes
    public static final int mz_actionbar_back_icon_bg = 2131231062;
    @DrawableRes
    public static final int mz_actionbar_default_bg = 2131231063;
    @DrawableRes
    public static final int mz_actionbar_item_icon_bg = 2131231064;
    /**
     * The three horizontal action-bar progress drawables go base (2131231065), _color_blue
     * (2131231066), _state_color (2131231067), in name order.
     */
    @DrawableRes
    public static final int mz_actionbar_progress_horizontal = 2131231065;
    @DrawableRes
    public static final int mz_actionbar_progress_horizontal_color_blue = 2131231066;
    @DrawableRes
    public static final int mz_actionbar_progress_horizontal_state_color = 2131231067;
    @DrawableRes
    public static final int mz_activated_background = 2131231068;
    /**
     * The dialog button background variants run base 2131231069, _blue 2131231070, _polestar
     * 2131231071, _red 2131231072. The _rectange (2131231073) and _rectangle_none_corner
     * (2131231074) names are separate entries and are used as spelled.
     */
    @DrawableRes
    public static final int mz_alert_dialog_button_bg_radius = 2131231069;
    @DrawableRes
    public static final int mz_alert_dialog_button_bg_radius_blue = 2131231070;
    @DrawableRes
    public static final int mz_alert_dialog_button_bg_radius_polestar = 2131231071;
    @DrawableRes
    public static final int mz_alert_dialog_button_bg_radius_red = 2131231072;
    @DrawableRes
    public static final int mz_alert_dialog_button_bg_rectange = 2131231073;
    @DrawableRes
    public static final int mz_alert_dialog_button_bg_rectangle_none_corner = 2131231074;
    @DrawableRes
    public static final int mz_alert_dialog_listview_item_bg_radius = 2131231075;
    @DrawableRes
    public static final int mz_alert_dialog_multi_lines_checked_radius_item_bg = 2131231076;
    @DrawableRes
    public static final int mz_alert_dialog_multi_lines_normal_radius_item_bg = 2131231077;
    @DrawableRes
    public static final int mz_alert_dialog_multi_lines_normal_radius_item_bg_polestar = 2131231078;
    @DrawableRes
    public static final int mz_alertdialog_buttonbar_background = 2131231079;
    @DrawableRes
    public static final int mz_anim_seekbar_hover_spot = 2131231080;
    /**
     * mz_arrow_next_right (2131231081) comes before its _normal_light (2131231082) and _warning
     * (2131231083) forms.
     */
    @DrawableRes
    public static final int mz_arrow_next_right = 2131231081;
    @DrawableRes
    public static final int mz_arrow_next_right_normal_light = 2131231082;
    @DrawableRes
    public static final int mz_arrow_next_right_warning = 2131231083;
    @DrawableRes
    public static final int mz_background_dark = 2131231084;
    @DrawableRes
    public static final int mz_background_light = 2131231085;
    @DrawableRes
    public static final int mz_bottom_bar_default_bg = 2131231086;
    @DrawableRes
    public static final int mz_bottom_large_button_drawable = 2131231087;
    @DrawableRes
    public static final int mz_btn_background_transition_light = 2131231088;
    /**
     * The big-star set goes base 2131231089, _on 2131231090, _secondary 2131231091. The small-star
     * set further down follows the same pattern from 2131231161.
     */
    @DrawableRes
    public static final int mz_btn_big_star = 2131231089;
    @DrawableRes
    public static final int mz_btn_big_star_on = 2131231090;
    @DrawableRes
    public static final int mz_btn_big_star_secondary = 2131231091;
    @DrawableRes
    public static final int mz_btn_borderless_background = 2131231092;
    @DrawableRes
    public static final int mz_btn_check_button_brand_on_layer = 2131231093;
    @DrawableRes
    public static final int mz_btn_check_button_brand_on_layer_mini = 2131231094;
    /**
     * Within the mz_btn_check_button_ names, circle_off_disable (2131231095) comes before
     * circle_off_normal (2131231096) because "disable" sorts before "normal". The same rule orders
     * the other disable/normal pairs below.
     */
    @DrawableRes
    public static final int mz_btn_check_button_circle_off_disable = 2131231095;
    @DrawableRes
    public static final int mz_btn_check_button_circle_off_normal = 2131231096;
    @DrawableRes
    public static final int mz_btn_check_button_inner_drawable = 2131231097;
    @DrawableRes
    public static final int mz_btn_check_button_inner_drawable_mini = 2131231098;
    @DrawableRes
    public static final int mz_btn_check_button_off_disable_arrow = 2131231099;
    @DrawableRes
    public static final int mz_btn_check_button_off_disable_arrow_circle = 2131231100;
    @DrawableRes
    public static final int mz_btn_check_button_off_disable_arrow_dark = 2131231101;
    @DrawableRes
    public static final int mz_btn_check_button_off_normal_arrow = 2131231102;
    @DrawableRes
    public static final int mz_btn_check_button_off_normal_arrow_circle = 2131231103;
    @DrawableRes
    public static final int mz_btn_check_button_off_normal_arrow_dark = 2131231104;
    /**
     * The square check-button drawables run layer_off 2131231105, off 2131231106, off_mini
     * 2131231107, on 2131231108, then the _on_blue and _on_toast variants at 2131231109 and
     * 2131231110.
     */
    @DrawableRes
    public static final int mz_btn_check_button_square_layer_off = 2131231105;
    @DrawableRes
    public static final int mz_btn_check_button_square_off = 2131231106;
    @DrawableRes
    public static final int mz_btn_check_button_square_off_mini = 2131231107;
    @DrawableRes
    public static final int mz_btn_check_button_square_on = 2131231108;
    @DrawableRes
    public static final int mz_btn_check_button_square_on_blue = 2131231109;
    @DrawableRes
    public static final int mz_btn_check_button_square_on_toast = 2131231110;
    @DrawableRes
    public static final int mz_btn_check_buttonless_multiple = 2131231111;
    @DrawableRes
    public static final int mz_btn_check_buttonless_multiple_arrow = 2131231112;
    @DrawableRes
    public static final int mz_btn_check_buttonless_multiple_arrow_circle = 2131231113;
    @DrawableRes
    public static final int mz_btn_check_buttonless_off_single = 2131231114;
    @DrawableRes
    public static final int mz_btn_check_buttonless_on_disable_color_blue = 2131231115;
    @DrawableRes
    public static final int mz_btn_check_buttonless_on_normal_color_blue = 2131231116;
    /**
     * mz_btn_check_multiple_state_drawable (2131231117), its _blue form (2131231118) and
     * mz_btn_check_multiple_state_layer_drawable (2131231119) are three separate IDs, even though
     * the names overlap.
     */
    @DrawableRes
    public static final int mz_btn_check_multiple_state_drawable = 2131231117;
    @DrawableRes
    public static final int mz_btn_check_multiple_state_drawable_blue = 2131231118;
    @DrawableRes
    public static final int mz_btn_check_multiple_state_layer_drawable = 2131231119;
    @DrawableRes
    public static final int mz_btn_check_single = 2131231120;
    @DrawableRes
    public static final int mz_btn_check_single_color_blue = 2131231121;

    /**
     * The numbers jump from 2131231121 (mz_btn_check_single_color_blue) to 2131231123 here.
     */
    @DrawableRes
    public static final int mz_btn_copy_divider = 2131231123;
    /**
     * Each copy-bar piece has a selector name followed by its _normal and _pressed states. For
     * left: 2131231124, 2131231125, 2131231126. middle and right follow the same three-step
     * pattern.
     */
    @DrawableRes
    public static final int mz_btn_copy_left = 2131231124;
    @DrawableRes
    public static final int mz_btn_copy_left_normal = 2131231125;
    @DrawableRes
    public static final int mz_btn_copy_left_pressed = 2131231126;
    @DrawableRes
    public static final int mz_btn_copy_middle = 2131231127;
    @DrawableRes
    public static final int mz_btn_copy_middle_normal = 2131231128;
    @DrawableRes
    public static final int mz_btn_copy_middle_pressed = 2131231129;
    @DrawableRes
    public static final int mz_btn_copy_next_page = 2131231130;
    @DrawableRes
    public static final int mz_btn_copy_prev_page = 2131231131;
    @DrawableRes
    public static final int mz_btn_copy_right = 2131231132;
    @DrawableRes
    public static final int mz_btn_copy_right_normal = 2131231133;
    @DrawableRes
    public static final int mz_btn_copy_right_pressed = 2131231134;
    /**
     * The mz_btn_corner_ family runs contiguously from 2131231135 here to
     * mz_btn_corner_pressed_stroke_color_blue at 2131231150. default, disable, light, normal and
     * pressed come in name order.
     */
    @DrawableRes
    public static final int mz_btn_corner_default = 2131231135;
    @DrawableRes
    public static final int mz_btn_corner_default_color_blue = 2131231136;
    @DrawableRes
    public static final int mz_btn_corner_default_state_color = 2131231137;
    @DrawableRes
    public static final int mz_btn_corner_default_stroke_color_blue = 2131231138;
    @DrawableRes
    public static final int mz_btn_corner_disable = 2131231139;
    @DrawableRes
    public static final int mz_btn_corner_disable_stroke = 2131231140;
    @DrawableRes
    public static final int mz_btn_corner_light_bg = 2131231141;
    @DrawableRes
    public static final int mz_btn_corner_light_bg_state_drawable = 2131231142;
    @DrawableRes
    public static final int mz_btn_corner_light_normal_color = 2131231143;
    @DrawableRes
    public static final int mz_btn_corner_normal_color = 2131231144;
    @DrawableRes
    public static final int mz_btn_corner_normal_color_blue = 2131231145;
    @DrawableRes
    public static final int mz_btn_corner_normal_stroke = 2131231146;
    @DrawableRes
    public static final int mz_btn_corner_normal_stroke_color_blue = 2131231147;
    @DrawableRes
    public static final int mz_btn_corner_pressed_color = 2131231148;
    @DrawableRes
    public static final int mz_btn_corner_pressed_color_blue = 2131231149;
    @DrawableRes
    public static final int mz_btn_corner_pressed_stroke_color_blue = 2131231150;
    /**
     * mz_btn_list_add (2131231151) is followed by its _normal and _pressed states.
     * mz_btn_list_attachment_delete (2131231154) sorts after them because "add_" comes before
     * "attachment".
     */
    @DrawableRes
    public static final int mz_btn_list_add = 2131231151;
    @DrawableRes
    public static final int mz_btn_list_add_normal = 2131231152;
    @DrawableRes
    public static final int mz_btn_list_add_pressed = 2131231153;
    @DrawableRes
    public static final int mz_btn_list_attachment_delete = 2131231154;
    @DrawableRes
    public static final int mz_btn_list_default = 2131231155;
    @DrawableRes
    public static final int mz_btn_list_default_disabled = 2131231156;
    @DrawableRes
    public static final int mz_btn_list_default_normal = 2131231157;
    @DrawableRes
    public static final int mz_btn_list_default_pressed = 2131231158;
    /**
     * mz_btn_play_dark (2131231159) comes before mz_btn_play_light (2131231160) by the
     * dark-before-light name order.
     */
    @DrawableRes
    public static final int mz_btn_play_dark = 2131231159;
    @DrawableRes
    public static final int mz_btn_play_light = 2131231160;
    @DrawableRes
    public static final int mz_btn_small_star = 2131231161;
    @DrawableRes
    public static final int mz_btn_small_star_on = 2131231162;
    @DrawableRes
    public static final int mz_btn_small_star_secondary = 2131231163;

    /**
     * The empty line above does not break the numbering: this is 2131231164, one above
     * mz_btn_small_star_secondary.
     */
    @DrawableRes
    public static final int mz_btn_textfield_delete = 2131231164;
    @DrawableRes
    public static final int mz_btn_textfield_delete_dark = 2131231165;
    @DrawableRes
    public static final int mz_btn_textfield_delete_normal = 2131231166;
    @DrawableRes
    public static final int mz_btn_textfield_delete_normal_dark = 2131231167;
    @DrawableRes
    public static final int mz_btn_textfield_delete_pressed = 2131231168;
    @DrawableRes
    public static final int mz_button_bar_style_divider = 2131231169;
    /**
     * The mz_card_ names run contiguously from 2131231170 to 2131231184 (mz_card_top_shade_light).
     * Background, shade, divider and selector names are mixed together in alphabetical order.
     */
    @DrawableRes
    public static final int mz_card_bg_light = 2131231170;
    @DrawableRes
    public static final int mz_card_bg_light_activated = 2131231171;
    @DrawableRes
    public static final int mz_card_bg_light_normal = 2131231172;
    @DrawableRes
    public static final int mz_card_bg_light_pressed = 2131231173;
    @DrawableRes
    public static final int mz_card_bottom_shade_light = 2131231174;
    @DrawableRes
    public static final int mz_card_full_shade_light = 2131231175;
    @DrawableRes
    public static final int mz_card_list_divider_light = 2131231176;
    @DrawableRes
    public static final int mz_card_list_divider_shade_light = 2131231177;
    @DrawableRes
    public static final int mz_card_middle_shade_light = 2131231178;
    @DrawableRes
    public static final int mz_card_new_bg_light_activated = 2131231179;
    @DrawableRes
    public static final int mz_card_new_bg_light_pressed = 2131231180;
    @DrawableRes
    public static final int mz_card_new_list_divider = 2131231181;
    @DrawableRes
    public static final int mz_card_new_list_selector_background = 2131231182;
    @DrawableRes
    public static final int mz_card_new_list_selector_background_transition = 2131231183;
    @DrawableRes
    public static final int mz_card_top_shade_light = 2131231184;
    /**
     * The three checkbox counter drawables, plain, disable and pressed, take 2131231185,
     * 2131231186 and 2131231187.
     */
    @DrawableRes
    public static final int mz_checkbox_counter_color_blue = 2131231185;
    @DrawableRes
    public static final int mz_checkbox_counter_disable_color_blue = 2131231186;
    @DrawableRes
    public static final int mz_checkbox_counter_pressed_color_blue = 2131231187;
    @DrawableRes
    public static final int mz_collect_red = 2131231188;
    @DrawableRes
    public static final int mz_collect_white = 2131231189;
    @DrawableRes
    public static final int mz_complete_toast_bg = 2131231190;

    /**
     * mz_contact_list_pic_big (2131231191) directly follows mz_complete_toast_bg (2131231190)
     * despite the empty line. "pic_" sorts before "picture", so the pic_ entries come first.
     */
    @DrawableRes
    public static final int mz_contact_list_pic_big = 2131231191;
    @DrawableRes
    public static final int mz_contact_list_pic_small = 2131231192;
    @DrawableRes
    public static final int mz_contact_list_picture = 2131231193;
    @DrawableRes
    public static final int mz_contact_list_picture_box = 2131231194;
    @DrawableRes
    public static final int mz_contact_list_picture_pressed = 2131231195;
    @DrawableRes
    public static final int mz_contact_list_picture_small = 2131231196;

    /**
     * mz_content_btn_close_normal (2131231197) and mz_content_btn_spend_normal (2131231198) lead
     * into the content toast entries, which end with mz_content_toast_bg_normal_light at
     * 2131231201.
     */
    @DrawableRes
    public static final int mz_content_btn_close_normal = 2131231197;
    @DrawableRes
    public static final int mz_content_btn_spend_normal = 2131231198;
    @DrawableRes
    public static final int mz_content_toast_aciton_text_bg = 2131231199;
    @DrawableRes
    public static final int mz_content_toast_bg_normal_dark = 2131231200;
    @DrawableRes
    public static final int mz_content_toast_bg_normal_light = 2131231201;
    @DrawableRes
    public static final int mz_default_page_indicator = 2131231202;
    /**
     * The mz_dialog_ names run contiguously from 2131231203 here to mz_dialog_full_light_bg at
     * 2131231214. Anim, background and card names follow alphabetical order.
     */
    @DrawableRes
    public static final int mz_dialog_alert_anim_enter = 2131231203;
    @DrawableRes
    public static final int mz_dialog_alert_anim_exit = 2131231204;
    @DrawableRes
    public static final int mz_dialog_background_drawable = 2131231205;
    @DrawableRes
    public static final int mz_dialog_background_material = 2131231206;
    @DrawableRes
    public static final int mz_dialog_background_material_bottom = 2131231207;
    @DrawableRes
    public static final int mz_dialog_background_material_dark = 2131231208;
    @DrawableRes
    public static final int mz_dialog_background_material_top = 2131231209;
    @DrawableRes
    public static final int mz_dialog_background_show_at_bottom = 2131231210;
    @DrawableRes
    public static final int mz_dialog_background_transparent = 2131231211;
    @DrawableRes
    public static final int mz_dialog_button_panel_background_corner = 2131231212;
    @DrawableRes
    public static final int mz_dialog_card_bg_light = 2131231213;
    @DrawableRes
    public static final int mz_dialog_full_light_bg = 2131231214;
    /**
     * The download icons go mz_download 2131231215, _pause 2131231216, _pause_white 2131231217,
     * _white 2131231218.
     */
    @DrawableRes
    public static final int mz_download = 2131231215;
    @DrawableRes
    public static final int mz_download_pause = 2131231216;
    @DrawableRes
    public static final int mz_download_pause_white = 2131231217;
    @DrawableRes
    public static final int mz_download_white = 2131231218;
    @DrawableRes
    public static final int mz_drawer_list_divider_light = 2131231219;
    @DrawableRes
    public static final int mz_drawer_shadow_light = 2131231220;

    /**
     * The numbering continues across the empty line: 2131231221 follows mz_drawer_shadow_light at
     * 2131231220.
     */
    @DrawableRes
    public static final int mz_edit_text_background_color_blue = 2131231221;
    @DrawableRes
    public static final int mz_edit_text_background_dialog_blue = 2131231222;
    @DrawableRes
    public static final int mz_edit_text_background_error_frame = 2131231223;
    @DrawableRes
    public static final int mz_edit_text_background_error_frame_soft_dark = 2131231224;
    @DrawableRes
    public static final int mz_edit_text_background_gray_frame = 2131231225;
    @DrawableRes
    public static final int mz_edit_text_background_gray_frame_soft_dark = 2131231226;
    /**
     * mz_edittext_ sorts after mz_edit_text_ because '_' comes before 't' at that position. These
     * three are 2131231227 through 2131231229.
     */
    @DrawableRes
    public static final int mz_edittext_new_error = 2131231227;
    @DrawableRes
    public static final int mz_edittext_new_normal = 2131231228;
    @DrawableRes
    public static final int mz_edittext_new_selected_blue = 2131231229;
    @DrawableRes
    public static final int mz_empty_layout_button_background = 2131231230;
    /**
     * Each enhance-seekbar icon has a selector name followed by _disable and _normal. For
     * decrease: 2131231231, 2131231232, 2131231233. increase takes 2131231234 through 2131231236.
     */
    @DrawableRes
    public static final int mz_enhance_seekbar_ic_decrease = 2131231231;
    @DrawableRes
    public static final int mz_enhance_seekbar_ic_decrease_disable = 2131231232;
    @DrawableRes
    public static final int mz_enhance_seekbar_ic_decrease_normal = 2131231233;
    @DrawableRes
    public static final int mz_enhance_seekbar_ic_increase = 2131231234;
    @DrawableRes
    public static final int mz_enhance_seekbar_ic_increase_disable = 2131231235;
    @DrawableRes
    public static final int mz_enhance_seekbar_ic_increase_normal = 2131231236;

    /**
     * The fast-scroll drawables go thumb 2131231237, thumb_default 2131231238, thumb_pressed
     * 2131231239, track_default 2131231240.
     */
    @DrawableRes
    public static final int mz_fastscroll_thumb = 2131231237;
    @DrawableRes
    public static final int mz_fastscroll_thumb_default = 2131231238;
    @DrawableRes
    public static final int mz_fastscroll_thumb_pressed = 2131231239;
    @DrawableRes
    public static final int mz_fastscroll_track_default = 2131231240;
    @DrawableRes
    public static final int mz_fastscroller_color_blue = 2131231241;
    @DrawableRes
    public static final int mz_fastscroller_letter = 2131231242;
    /**
     * The guide drawables run left 2131231243, middle_down 2131231244, middle_up 2131231245, right
     * 2131231246, in name order.
     */
    @DrawableRes
    public static final int mz_guide_left_color_blue = 2131231243;
    @DrawableRes
    public static final int mz_guide_middle_down_color_blue = 2131231244;
    @DrawableRes
    public static final int mz_guide_middle_up_color_blue = 2131231245;
    @DrawableRes
    public static final int mz_guide_right_color_blue = 2131231246;
    @DrawableRes
    public static final int mz_ic_ab_back_dark = 2131231247;

    /**
     * mz_ic_ab_back_indicator_close (2131231248) follows mz_ic_ab_back_dark (2131231247) across
     * the empty line, because "dark" sorts before "indicator".
     */
    @DrawableRes
    public static final int mz_ic_ab_back_indicator_close = 2131231248;
    @DrawableRes
    public static final int mz_ic_ab_back_indicator_normal = 2131231249;
    @DrawableRes
    public static final int mz_ic_ab_back_indicator_pressed = 2131231250;
    @DrawableRes
    public static final int mz_ic_ab_back_light = 2131231251;
    @DrawableRes
    public static final int mz_ic_ab_back_menu_dark = 2131231252;
    @DrawableRes
    public static final int mz_ic_ab_back_menu_light = 2131231253;
    @DrawableRes
    public static final int mz_ic_ab_back_top = 2131231254;
    @DrawableRes
    public static final int mz_ic_ab_back_transparent = 2131231255;

    @DrawableRes
    public static final int mz_ic_actionbar_highlight = 2131231256;
    @DrawableRes
    public static final int mz_ic_content_toast_success = 2131231257;
    @DrawableRes
    public static final int mz_ic_content_toast_warning = 2131231258;
    @DrawableRes
    public static final int mz_ic_document_view = 2131231259;
    @DrawableRes
    public static final int mz_ic_document_zip_small = 2131231260;
    /**
     * Empty-view icons pair a plain name with a _dark one: network_faild 2131231261 and
     * 2131231262, no_network 2131231264 and 2131231265, refresh 2131231266 and 2131231267. The
     * names are used as spelled.
     */
    @DrawableRes
    public static final int mz_ic_empty_view_network_faild = 2131231261;
    @DrawableRes
    public static final int mz_ic_empty_view_network_faild_dark = 2131231262;
    @DrawableRes
    public static final int mz_ic_empty_view_no_login = 2131231263;
    @DrawableRes
    public static final int mz_ic_empty_view_no_network = 2131231264;
    @DrawableRes
    public static final int mz_ic_empty_view_no_network_dark = 2131231265;
    @DrawableRes
    public static final int mz_ic_empty_view_refresh = 2131231266;
    @DrawableRes
    public static final int mz_ic_empty_view_refresh_dark = 2131231267;

    /**
     * The mz_ic_list_ file-type icons put _big before _small for each type. For example app_big is
     * 2131231268 and app_small is 2131231269.
     */
    @DrawableRes
    public static final int mz_ic_list_app_big = 2131231268;
    @DrawableRes
    public static final int mz_ic_list_app_small = 2131231269;
    @DrawableRes
    public static final int mz_ic_list_bin_small = 2131231270;
    @DrawableRes
    public static final int mz_ic_list_doc_big = 2131231271;
    @DrawableRes
    public static final int mz_ic_list_doc_small = 2131231272;
    @DrawableRes
    public static final int mz_ic_list_html_big = 2131231273;
    @DrawableRes
    public static final int mz_ic_list_html_small = 2131231274;
    /**
     * The more icons go mz_ic_list_more 2131231275, _borderless 2131231276, _borderless_normal
     * 2131231277, _borderless_pressed 2131231278, _down 2131231279, _normal 2131231280.
     */
    @DrawableRes
    public static final int mz_ic_list_more = 2131231275;
    @DrawableRes
    public static final int mz_ic_list_more_borderless = 2131231276;
    @DrawableRes
    public static final int mz_ic_list_more_borderless_normal = 2131231277;
    @DrawableRes
    public static final int mz_ic_list_more_borderless_pressed = 2131231278;
    @DrawableRes
    public static final int mz_ic_list_more_down = 2131231279;
    @DrawableRes
    public static final int mz_ic_list_more_normal = 2131231280;
    @DrawableRes
    public static final int mz_ic_list_movie_big = 2131231281;
    @DrawableRes
    public static final int mz_ic_list_movie_small = 2131231282;
    @DrawableRes
    public static final int mz_ic_list_music_big = 2131231283;
    @DrawableRes
    public static final int mz_ic_list_music_small = 2131231284;
    @DrawableRes
    public static final int mz_ic_list_nas_small = 2131231285;
    @DrawableRes
    public static final int mz_ic_list_pdf_big = 2131231286;
    @DrawableRes
    public static final int mz_ic_list_pdf_small = 2131231287;
    @DrawableRes
    public static final int mz_ic_list_photo_big = 2131231288;
    @DrawableRes
    public static final int mz_ic_list_photo_small = 2131231289;
    @DrawableRes
    public static final int mz_ic_list_ppt_big = 2131231290;
    @DrawableRes
    public static final int mz_ic_list_ppt_small = 2131231291;
    @DrawableRes
    public static final int mz_ic_list_preference_normal = 2131231292;
    @DrawableRes
    public static final int mz_ic_list_txt_big = 2131231293;
    @DrawableRes
    public static final int mz_ic_list_txt_small = 2131231294;
    /**
     * mz_ic_list_unknow_big (2131231295) and mz_ic_list_unknow_small (2131231296) are used as
     * spelled. They sit between txt and usb in name order.
     */
    @DrawableRes
    public static final int mz_ic_list_unknow_big = 2131231295;
    @DrawableRes
    public static final int mz_ic_list_unknow_small = 2131231296;
    @DrawableRes
    public static final int mz_ic_list_usb_small = 2131231297;
    @DrawableRes
    public static final int mz_ic_list_vcf_small = 2131231298;
    @DrawableRes
    public static final int mz_ic_list_xls_big = 2131231299;
    @DrawableRes
    public static final int mz_ic_list_xls_small = 2131231300;
    @DrawableRes
    public static final int mz_ic_list_zip_big = 2131231301;
    @DrawableRes
    public static final int mz_ic_list_zip_small = 2131231302;

    /**
     * The mz_ic_popup_ icons run contiguously from about (2131231303) to zip (2131231311).
     */
    @DrawableRes
    public static final int mz_ic_popup_about = 2131231303;
    @DrawableRes
    public static final int mz_ic_popup_app = 2131231304;
    @DrawableRes
    public static final int mz_ic_popup_caution = 2131231305;
    @DrawableRes
    public static final int mz_ic_popup_delete = 2131231306;
    @DrawableRes
    public static final int mz_ic_popup_done = 2131231307;
    @DrawableRes
    public static final int mz_ic_popup_lyric = 2131231308;
    @DrawableRes
    public static final int mz_ic_popup_music = 2131231309;
    @DrawableRes
    public static final int mz_ic_popup_refresh = 2131231310;
    @DrawableRes
    public static final int mz_ic_popup_zip = 2131231311;

    /**
     * mz_ic_sb_ entries (2131231312 to 2131231315) follow the popup icons directly, because
     * "popup" sorts before "sb".
     */
    @DrawableRes
    public static final int mz_ic_sb_back = 2131231312;
    @DrawableRes
    public static final int mz_ic_sb_more = 2131231313;
    @DrawableRes
    public static final int mz_ic_sb_more_light = 2131231314;
    @DrawableRes
    public static final int mz_ic_sb_more_light_normal = 2131231315;
    @DrawableRes
    public static final int mz_ic_search_empty = 2131231316;
    @DrawableRes
    public static final int mz_ic_tab_pressed = 2131231317;
    @DrawableRes
    public static final int mz_indicator_view_item_background = 2131231318;
    @DrawableRes
    public static final int mz_indicator_view_touch_select_background = 2131231319;
    @DrawableRes
    public static final int mz_input_select_handle = 2131231320;
    @DrawableRes
    public static final int mz_input_select_handle_color_blue = 2131231321;
    @DrawableRes
    public static final int mz_input_select_handle_color_default = 2131231322;
    /**
     * The mz_item_background variants go base 2131231323, _borderless 2131231324, _borderless_dark
     * 2131231325, _dark 2131231326, and mz_item_image_background 2131231327.
     */
    @DrawableRes
    public static final int mz_item_background = 2131231323;
    @DrawableRes
    public static final int mz_item_background_borderless = 2131231324;
    @DrawableRes
    public static final int mz_item_background_borderless_dark = 2131231325;
    @DrawableRes
    public static final int mz_item_background_dark = 2131231326;
    @DrawableRes
    public static final int mz_item_image_background = 2131231327;

    /**
     * The mz_list_ names run contiguously from 2131231328 here to
     * mz_list_selector_disabled_holo_light at 2131231348.
     */
    @DrawableRes
    public static final int mz_list_activated = 2131231328;
    @DrawableRes
    public static final int mz_list_backtop = 2131231329;
    @DrawableRes
    public static final int mz_list_category_1_right_triangle = 2131231330;
    @DrawableRes
    public static final int mz_list_comment_right_pic_like_normal = 2131231331;
    @DrawableRes
    public static final int mz_list_comment_right_pic_like_selected = 2131231332;
    @DrawableRes
    public static final int mz_list_divider_dark = 2131231333;
    @DrawableRes
    public static final int mz_list_divider_light = 2131231334;
    @DrawableRes
    public static final int mz_list_group_divider_light = 2131231335;
    @DrawableRes
    public static final int mz_list_header_title_indicator = 2131231336;
    @DrawableRes
    public static final int mz_list_history_background = 2131231337;
    @DrawableRes
    public static final int mz_list_history_background_noshadow = 2131231338;
    @DrawableRes
    public static final int mz_list_item_bg_light = 2131231339;
    @DrawableRes
    public static final int mz_list_item_bg_light_activated = 2131231340;
    @DrawableRes
    public static final int mz_list_new_item_bg_light_activated = 2131231341;
    @DrawableRes
    public static final int mz_list_selector_background_dark = 2131231342;
    @DrawableRes
    public static final int mz_list_selector_background_delete = 2131231343;
    @DrawableRes
    public static final int mz_list_selector_background_filter = 2131231344;
    @DrawableRes
    public static final int mz_list_selector_background_long_pressed = 2131231345;
    @DrawableRes
    public static final int mz_list_selector_background_pressed = 2131231346;
    @DrawableRes
    public static final int mz_list_selector_background_transition = 2131231347;
    @DrawableRes
    public static final int mz_list_selector_disabled_holo_light = 2131231348;
    /**
     * mz_lite_popup_title_bar_bg (2131231349) comes before its _drawable form (2131231350) by the
     * prefix rule.
     */
    @DrawableRes
    public static final int mz_lite_popup_title_bar_bg = 2131231349;
    @DrawableRes
    public static final int mz_lite_popup_title_bar_bg_drawable = 2131231350;
    @DrawableRes
    public static final int mz_loading_textview_icon_next_arrow = 2131231351;
    @DrawableRes
    public static final int mz_loading_textview_icon_refresh = 2131231352;

    /**
     * mz_menuitem_background (2131231353) directly follows mz_loading_textview_icon_refresh
     * (2131231352).
     */
    @DrawableRes
    public static final int mz_menuitem_background = 2131231353;

    @DrawableRes
    public static final int mz_nested_scroll_action_bar_bg = 2131231354;
    @DrawableRes
    public static final int mz_new_list_line = 2131231355;

    /**
     * The mz_permission_ icons follow mz_option_menu_background (2131231356) and run from calendar
     * at 2131231357 to storage at 2131231368, in alphabetical order.
     */
    @DrawableRes
    public static final int mz_option_menu_background = 2131231356;
    @DrawableRes
    public static final int mz_permission_calendar = 2131231357;
    @DrawableRes
    public static final int mz_permission_calllog = 2131231358;
    @DrawableRes
    public static final int mz_permission_camera = 2131231359;
    @DrawableRes
    public static final int mz_permission_contacts = 2131231360;
    @DrawableRes
    public static final int mz_permission_location = 2131231361;
    @DrawableRes
    public static final int mz_permission_microphone = 2131231362;
    @DrawableRes
    public static final int mz_permission_net = 2131231363;
    @DrawableRes
    public static final int mz_permission_other = 2131231364;
    @DrawableRes
    public static final int mz_permission_phone = 2131231365;
    @DrawableRes
    public static final int mz_permission_sensors = 2131231366;
    @DrawableRes
    public static final int mz_permission_sms = 2131231367;
    @DrawableRes
    public static final int mz_permission_storage = 2131231368;

    @DrawableRes
    public static final int mz_picker_box_selected = 2131231369;
    @DrawableRes
    public static final int mz_popup_bg_light = 2131231370;
    @DrawableRes
    public static final int mz_popup_divider_line = 2131231371;
    /**
     * The popup item selectors are ordered all, bottom, center, top (2131231372 to 2131231375),
     * which is alphabetical and not position order.
     */
    @DrawableRes
    public static final int mz_popup_item_selector_all = 2131231372;
    @DrawableRes
    public static final int mz_popup_item_selector_bottom = 2131231373;
    @DrawableRes
    public static final int mz_popup_item_selector_center = 2131231374;
    @DrawableRes
    public static final int mz_popup_item_selector_top = 2131231375;
    @DrawableRes
    public static final int mz_popup_list_divider = 2131231376;
    @DrawableRes
    public static final int mz_popup_list_divider_dark = 2131231377;
    @DrawableRes
    public static final int mz_praise_red = 2131231378;
    @DrawableRes
    public static final int mz_praise_white = 2131231379;
    @DrawableRes
    public static final int mz_press_anim_icon_background = 2131231380;
    @DrawableRes
    public static final int mz_press_anim_icon_background_not_full = 2131231381;

    /**
     * The mz_progress_ names interleave in-app and _notification forms. For example mz_progress_bg
     * is 2131231382 and mz_progress_bg_notification is 2131231383.
     */
    @DrawableRes
    public static final int mz_progress_bg = 2131231382;
    @DrawableRes
    public static final int mz_progress_bg_notification = 2131231383;
    @DrawableRes
    public static final int mz_progress_error = 2131231384;
    @DrawableRes
    public static final int mz_progress_error_notification = 2131231385;
    @DrawableRes
    public static final int mz_progress_horizontal_color_blue = 2131231386;
    @DrawableRes
    public static final int mz_progress_horizontal_error = 2131231387;
    @DrawableRes
    public static final int mz_progress_horizontal_error_notification = 2131231388;
    @DrawableRes
    public static final int mz_progress_horizontal_notification = 2131231389;
    @DrawableRes
    public static final int mz_progress_horizontal_stop = 2131231390;
    @DrawableRes
    public static final int mz_progress_horizontal_stop_notification = 2131231391;
    @DrawableRes
    public static final int mz_progress_indeterminate_horizontal = 2131231392;
    @DrawableRes
    public static final int mz_progress_large = 2131231393;
    @DrawableRes
    public static final int mz_progress_medium = 2131231394;
    @DrawableRes
    public static final int mz_progress_primary_color_blue = 2131231395;
    @DrawableRes
    public static final int mz_progress_primary_notification = 2131231396;
    @DrawableRes
    public static final int mz_progress_small = 2131231397;
    @DrawableRes
    public static final int mz_progress_stop = 2131231398;
    @DrawableRes
    public static final int mz_progress_stop_notification = 2131231399;
    /**
     * The frame names sort as text, not as numbers, so their IDs do not follow frame order.
     * indeterminate1 is 2131231400, indeterminate10 is 2131231401 and indeterminate15 is
     * 2131231406.
     */
    @DrawableRes
    public static final int mz_progressbar_indeterminate1 = 2131231400;
    @DrawableRes
    public static final int mz_progressbar_indeterminate10 = 2131231401;
    @DrawableRes
    public static final int mz_progressbar_indeterminate11 = 2131231402;
    @DrawableRes
    public static final int mz_progressbar_indeterminate12 = 2131231403;
    @DrawableRes
    public static final int mz_progressbar_indeterminate13 = 2131231404;
    @DrawableRes
    public static final int mz_progressbar_indeterminate14 = 2131231405;
    @DrawableRes
    public static final int mz_progressbar_indeterminate15 = 2131231406;
    /**
     * indeterminate2 comes after indeterminate15 in text order, so it is 2131231407: seven above
     * indeterminate1. Code that steps through frames by adding 1 to an ID would show 1, 10, 11 and
     * so on instead of 1, 2, 3.
     */
    @DrawableRes
    public static final int mz_progressbar_indeterminate2 = 2131231407;
    @DrawableRes
    public static final int mz_progressbar_indeterminate3 = 2131231408;
    @DrawableRes
    public static final int mz_progressbar_indeterminate4 = 2131231409;
    @DrawableRes
    public static final int mz_progressbar_indeterminate5 = 2131231410;
    @DrawableRes
    public static final int mz_progressbar_indeterminate6 = 2131231411;
    @DrawableRes
    public static final int mz_progressbar_indeterminate7 = 2131231412;
    @DrawableRes
    public static final int mz_progressbar_indeterminate8 = 2131231413;
    /**
     * indeterminate9 is the last of the fifteen frames, at 2131231414. Frames 1 to 15 take
     * 2131231400 through 2131231414 without a jump, but in text order.
     */
    @DrawableRes
    public static final int mz_progressbar_indeterminate9 = 2131231414;
    @DrawableRes
    public static final int mz_progressloading_success_color_blue = 2131231415;

    /**
     * mz_recipient_divider_email_2px (2131231416) directly follows
     * mz_progressloading_success_color_blue (2131231415) despite the empty line.
     */
    @DrawableRes
    public static final int mz_recipient_divider_email_2px = 2131231416;
    @DrawableRes
    public static final int mz_recyclerview_item_activated = 2131231417;
    @DrawableRes
    public static final int mz_recyclerview_item_divider = 2131231418;
    @DrawableRes
    public static final int mz_recyclerview_pull_hold_icon = 2131231419;
    /**
     * mz_recyclerview_selector (2131231420) comes before its _activated, _dark, _f10 and _pressed
     * forms (2131231421 to 2131231424).
     */
    @DrawableRes
    public static final int mz_recyclerview_selector = 2131231420;
    @DrawableRes
    public static final int mz_recyclerview_selector_activated = 2131231421;
    @DrawableRes
    public static final int mz_recyclerview_selector_dark = 2131231422;
    @DrawableRes
    public static final int mz_recyclerview_selector_f10 = 2131231423;
    @DrawableRes
    public static final int mz_recyclerview_selector_pressed = 2131231424;

    @DrawableRes
    public static final int mz_scrollbar_handle_horizontal = 2131231425;
    @DrawableRes
    public static final int mz_scrollbar_handle_vertical = 2131231426;

    /**
     * The mz_scrubber_ names run contiguously from 2131231427 to mz_scrubber_track_normal at
     * 2131231452. control names come before primary, primary before progress, and progress before
     * track.
     */
    @DrawableRes
    public static final int mz_scrubber_control_aura_bg_color_blue = 2131231427;
    @DrawableRes
    public static final int mz_scrubber_control_disable = 2131231428;
    @DrawableRes
    public static final int mz_scrubber_control_disable_color_blue = 2131231429;
    @DrawableRes
    public static final int mz_scrubber_control_disable_dark = 2131231430;
    @DrawableRes
    public static final int mz_scrubber_control_normal = 2131231431;
    @DrawableRes
    public static final int mz_scrubber_control_normal_color_blue = 2131231432;
    @DrawableRes
    public static final int mz_scrubber_control_pressed = 2131231433;
    @DrawableRes
    public static final int mz_scrubber_control_selector_dark = 2131231434;
    @DrawableRes
    public static final int mz_scrubber_control_selector_white = 2131231435;
    @DrawableRes
    public static final int mz_scrubber_control_white_disable = 2131231436;
    @DrawableRes
    public static final int mz_scrubber_control_white_normal = 2131231437;
    @DrawableRes
    public static final int mz_scrubber_control_white_pressed = 2131231438;
    @DrawableRes
    public static final int mz_scrubber_primary_disable = 2131231439;
    @DrawableRes
    public static final int mz_scrubber_primary_disable_color_blue = 2131231440;
    @DrawableRes
    public static final int mz_scrubber_primary_disable_dark = 2131231441;
    /**
     * The horizontal and vertical primary drawables are separate IDs. For example
     * normal_color_blue is 2131231443 and vertical_color_blue is 2131231444.
     */
    @DrawableRes
    public static final int mz_scrubber_primary_normal = 2131231442;
    @DrawableRes
    public static final int mz_scrubber_primary_normal_color_blue = 2131231443;
    @DrawableRes
    public static final int mz_scrubber_primary_vertical_color_blue = 2131231444;
    @DrawableRes
    public static final int mz_scrubber_primary_vertical_disable_color_blue = 2131231445;
    @DrawableRes
    public static final int mz_scrubber_primary_vertical_normal_color_blue = 2131231446;
    @DrawableRes
    public static final int mz_scrubber_primary_white_disable = 2131231447;
    @DrawableRes
    public static final int mz_scrubber_primary_white_normal = 2131231448;
    @DrawableRes
    public static final int mz_scrubber_progress_vertical_light_color_blue = 2131231449;
    @DrawableRes
    public static final int mz_scrubber_track = 2131231450;
    @DrawableRes
    public static final int mz_scrubber_track_disable = 2131231451;
    @DrawableRes
    public static final int mz_scrubber_track_normal = 2131231452;
    /**
     * The search edit-text handles, left (2131231453) and right (2131231454), are separate from
     * the mz_text_select_handle_ set further down.
     */
    @DrawableRes
    public static final int mz_search_edittext_handle_left_color_blue = 2131231453;
    @DrawableRes
    public static final int mz_search_edittext_handle_right_color_blue = 2131231454;
    @DrawableRes
    public static final int mz_search_list_cancel_icon = 2131231455;
    @DrawableRes
    public static final int mz_search_list_search_icon = 2131231456;
    @DrawableRes
    public static final int mz_search_text_cursor_white = 2131231457;
    /**
     * The search view edit-text backgrounds go bg_normal 2131231458, bg_press 2131231459,
     * bg_soft_normal 2131231460, bg_soft_press 2131231461.
     */
    @DrawableRes
    public static final int mz_search_view_edittext_bg_normal = 2131231458;
    @DrawableRes
    public static final int mz_search_view_edittext_bg_press = 2131231459;
    @DrawableRes
    public static final int mz_search_view_edittext_bg_soft_normal = 2131231460;
    @DrawableRes
    public static final int mz_search_view_edittext_bg_soft_press = 2131231461;
    @DrawableRes
    public static final int mz_search_view_textfield_hover_default = 2131231462;

    @DrawableRes
    public static final int mz_seekbar_background = 2131231463;

    /**
     * The numbers jump from 2131231463 (mz_seekbar_background) to 2131231466 here. The following
     * seekbar fields rise by 1 again.
     */
    @DrawableRes
    public static final int mz_seekbar_progress = 2131231466;
    @DrawableRes
    public static final int mz_seekbar_progress_spot_drawable = 2131231467;
    @DrawableRes
    public static final int mz_seekbar_rectangle_progress = 2131231468;
    @DrawableRes
    public static final int mz_seekbar_thumb = 2131231469;
    @DrawableRes
    public static final int mz_seekbar_thumb_aura_bg = 2131231470;
    @DrawableRes
    public static final int mz_selected_page_indicator = 2131231471;
    @DrawableRes
    public static final int mz_selection_button_background_color_blue = 2131231472;
    @DrawableRes
    public static final int mz_sidebar_pic_user = 2131231473;
    @DrawableRes
    public static final int mz_slide_divider_8px = 2131231474;
    @DrawableRes
    public static final int mz_slider_btn_hover_color_blue = 2131231475;
    @DrawableRes
    public static final int mz_slidingmenu_item_activated_bg = 2131231476;
    /**
     * The smartbar backgrounds go base 2131231477, _dark 2131231478, _grey 2131231479.
     */
    @DrawableRes
    public static final int mz_smartbar_background = 2131231477;
    @DrawableRes
    public static final int mz_smartbar_background_dark = 2131231478;
    @DrawableRes
    public static final int mz_smartbar_background_grey = 2131231479;
    @DrawableRes
    public static final int mz_spinner_background_light = 2131231480;
    /**
     * Spinner sizes large (2131231481), medium (2131231482) and small (2131231485) are ordered by
     * name. The light normal and pressed backgrounds sit between them.
     */
    @DrawableRes
    public static final int mz_spinner_large = 2131231481;
    @DrawableRes
    public static final int mz_spinner_medium = 2131231482;
    @DrawableRes
    public static final int mz_spinner_normal_light = 2131231483;
    @DrawableRes
    public static final int mz_spinner_pressed_light = 2131231484;
    @DrawableRes
    public static final int mz_spinner_small = 2131231485;
    @DrawableRes
    public static final int mz_stat_notify_sync = 2131231486;
    @DrawableRes
    public static final int mz_stat_notify_sync_error = 2131231487;
    /**
     * The names 360cloud are used as they stand. Digits sort before letters, so these come before
     * mz_stat_sys_desktop_ (2131231491).
     */
    @DrawableRes
    public static final int mz_stat_sys_360cloud_backup = 2131231488;
    @DrawableRes
    public static final int mz_stat_sys_360cloud_restore = 2131231489;
    @DrawableRes
    public static final int mz_stat_sys_360cloud_succeed = 2131231490;
    @DrawableRes
    public static final int mz_stat_sys_desktop_backup = 2131231491;
    @DrawableRes
    public static final int mz_stat_sys_desktop_restore = 2131231492;
    /**
     * The download animation frames also sort as text. anim0 is 2131231493, anim1 is 2131231494,
     * and anim10 through anim19 take 2131231495 to 2131231504 before anim2.
     */
    @DrawableRes
    public static final int mz_stat_sys_download_anim0 = 2131231493;
    @DrawableRes
    public static final int mz_stat_sys_download_anim1 = 2131231494;
    @DrawableRes
    public static final int mz_stat_sys_download_anim10 = 2131231495;
    @DrawableRes
    public static final int mz_stat_sys_download_anim11 = 2131231496;
    @DrawableRes
    public static final int mz_stat_sys_download_anim12 = 2131231497;
    @DrawableRes
    public static final int mz_stat_sys_download_anim13 = 2131231498;
    @DrawableRes
    public static final int mz_stat_sys_download_anim14 = 2131231499;
    @DrawableRes
    public static final int mz_stat_sys_download_anim15 = 2131231500;
    @DrawableRes
    public static final int mz_stat_sys_download_anim16 = 2131231501;
    @DrawableRes
    public static final int mz_stat_sys_download_anim17 = 2131231502;
    @DrawableRes
    public static final int mz_stat_sys_download_anim18 = 2131231503;
    @DrawableRes
    public static final int mz_stat_sys_download_anim19 = 2131231504;
    /**
     * anim2 is 2131231505, eleven above anim1, because the ten two-digit names starting with 1
     * sort in between.
     */
    @DrawableRes
    public static final int mz_stat_sys_download_anim2 = 2131231505;
    @DrawableRes
    public static final int mz_stat_sys_download_anim20 = 2131231506;
    @DrawableRes
    public static final int mz_stat_sys_download_anim21 = 2131231507;
    @DrawableRes
    public static final int mz_stat_sys_download_anim22 = 2131231508;
    @DrawableRes
    public static final int mz_stat_sys_download_anim23 = 2131231509;
    @DrawableRes
    public static final int mz_stat_sys_download_anim24 = 2131231510;
    @DrawableRes
    public static final int mz_stat_sys_download_anim25 = 2131231511;
    @DrawableRes
    public static final int mz_stat_sys_download_anim26 = 2131231512;
    @DrawableRes
    public static final int mz_stat_sys_download_anim27 = 2131231513;
    @DrawableRes
    public static final int mz_stat_sys_download_anim28 = 2131231514;
    @DrawableRes
    public static final int mz_stat_sys_download_anim29 = 2131231515;
    /**
     * anim3 is 2131231516. Each of anim2 and anim3 is followed by its ten two-digit names, ending
     * at anim39 with 2131231526.
     */
    @DrawableRes
    public static final int mz_stat_sys_download_anim3 = 2131231516;
    @DrawableRes
    public static final int mz_stat_sys_download_anim30 = 2131231517;
    @DrawableRes
    public static final int mz_stat_sys_download_anim31 = 2131231518;
    @DrawableRes
    public static final int mz_stat_sys_download_anim32 = 2131231519;
    @DrawableRes
    public static final int mz_stat_sys_download_anim33 = 2131231520;
    @DrawableRes
    public static final int mz_stat_sys_download_anim34 = 2131231521;
    @DrawableRes
    public static final int mz_stat_sys_download_anim35 = 2131231522;
    @DrawableRes
    public static final int mz_stat_sys_download_anim36 = 2131231523;
    @DrawableRes
    public static final int mz_stat_sys_download_anim37 = 2131231524;
    @DrawableRes
    public static final int mz_stat_sys_download_anim38 = 2131231525;
    @DrawableRes
    public static final int mz_stat_sys_download_anim39 = 2131231526;
    /**
     * anim4 through anim9 take 2131231527 to 2131231532. The forty frames anim0 to anim39 fill
     * 2131231493 through 2131231532 without a jump, but not in frame order.
     */
    @DrawableRes
    public static final int mz_stat_sys_download_anim4 = 2131231527;
    @DrawableRes
    public static final int mz_stat_sys_download_anim5 = 2131231528;
    @DrawableRes
    public static final int mz_stat_sys_download_anim6 = 2131231529;
    @DrawableRes
    public static final int mz_stat_sys_download_anim7 = 2131231530;
    @DrawableRes
    public static final int mz_stat_sys_download_anim8 = 2131231531;
    @DrawableRes
    public static final int mz_stat_sys_download_anim9 = 2131231532;
    /**
     * The static download icons follow the frames: arrow 2131231533, error 2131231534,
     * upload_circle 2131231535.
     */
    @DrawableRes
    public static final int mz_stat_sys_download_arrow = 2131231533;
    @DrawableRes
    public static final int mz_stat_sys_download_error = 2131231534;
    @DrawableRes
    public static final int mz_stat_sys_download_upload_circle = 2131231535;
    @DrawableRes
    public static final int mz_stat_sys_downloaded = 2131231536;
    @DrawableRes
    public static final int mz_stat_sys_downloading = 2131231537;
    @DrawableRes
    public static final int mz_stat_sys_downloading_pause = 2131231538;
    @DrawableRes
    public static final int mz_stat_sys_installed = 2131231539;
    /**
     * The upload frames have single-digit suffixes, so text and frame order agree: anim0 is
     * 2131231540 and anim9 is 2131231549, one apart per frame.
     */
    @DrawableRes
    public static final int mz_stat_sys_upload_anim0 = 2131231540;
    @DrawableRes
    public static final int mz_stat_sys_upload_anim1 = 2131231541;
    @DrawableRes
    public static final int mz_stat_sys_upload_anim2 = 2131231542;
    @DrawableRes
    public static final int mz_stat_sys_upload_anim3 = 2131231543;
    @DrawableRes
    public static final int mz_stat_sys_upload_anim4 = 2131231544;
    @DrawableRes
    public static final int mz_stat_sys_upload_anim5 = 2131231545;
    @DrawableRes
    public static final int mz_stat_sys_upload_anim6 = 2131231546;
    @DrawableRes
    public static final int mz_stat_sys_upload_anim7 = 2131231547;
    @DrawableRes
    public static final int mz_stat_sys_upload_anim8 = 2131231548;
    @DrawableRes
    public static final int mz_stat_sys_upload_anim9 = 2131231549;
    @DrawableRes
    public static final int mz_stat_sys_upload_arrow = 2131231550;
    @DrawableRes
    public static final int mz_stat_sys_uploaded = 2131231551;
    @DrawableRes
    public static final int mz_stat_sys_uploading = 2131231552;
    @DrawableRes
    public static final int mz_stat_sys_warning = 2131231553;

    /**
     * mz_status_ icons (2131231554 to 2131231558) follow the mz_stat_ names, because "stat_" sorts
     * before "statu". mz_status_ic_warnning is used as spelled.
     */
    @DrawableRes
    public static final int mz_status_ic_data_usb = 2131231554;
    @DrawableRes
    public static final int mz_status_ic_notify_sms_failed = 2131231555;
    @DrawableRes
    public static final int mz_status_ic_notify_sync = 2131231556;
    @DrawableRes
    public static final int mz_status_ic_notify_sync_error = 2131231557;
    @DrawableRes
    public static final int mz_status_ic_warnning = 2131231558;

    @DrawableRes
    public static final int mz_step_seekbar_thumb = 2131231559;

    /**
     * The mz_tab_ names run from 2131231560 here to mz_tab_selected_color_blue at 2131231568.
     */
    @DrawableRes
    public static final int mz_tab_background = 2131231560;
    @DrawableRes
    public static final int mz_tab_ic_back_dark = 2131231561;
    @DrawableRes
    public static final int mz_tab_ic_back_light = 2131231562;
    @DrawableRes
    public static final int mz_tab_ic_collect_red = 2131231563;
    @DrawableRes
    public static final int mz_tab_ic_praise_red = 2131231564;
    @DrawableRes
    public static final int mz_tab_ic_refresh_stop_dark = 2131231565;
    @DrawableRes
    public static final int mz_tab_indicator = 2131231566;
    @DrawableRes
    public static final int mz_tab_selected = 2131231567;

    /**
     * The empty line above does not break the numbering: 2131231568 follows mz_tab_selected at
     * 2131231567.
     */
    @DrawableRes
    public static final int mz_tab_selected_color_blue = 2131231568;

    @DrawableRes
    public static final int mz_text_cursor = 2131231569;
    @DrawableRes
    public static final int mz_text_cursor_dark = 2131231570;
    @DrawableRes
    public static final int mz_text_cursor_error_color = 2131231571;
    @DrawableRes
    public static final int mz_text_input_layout_ic_clear = 2131231572;
    /**
     * Each text-select handle has three names: base, _color_blue and _drawable. Left takes
     * 2131231573 to 2131231575 and right takes 2131231576 to 2131231578.
     */
    @DrawableRes
    public static final int mz_text_select_handle_left = 2131231573;
    @DrawableRes
    public static final int mz_text_select_handle_left_color_blue = 2131231574;
    @DrawableRes
    public static final int mz_text_select_handle_left_drawable = 2131231575;
    @DrawableRes
    public static final int mz_text_select_handle_right = 2131231576;
    @DrawableRes
    public static final int mz_text_select_handle_right_color_blue = 2131231577;
    @DrawableRes
    public static final int mz_text_select_handle_right_drawable = 2131231578;
    @DrawableRes
    public static final int mz_textfield_default = 2131231579;
    @DrawableRes
    public static final int mz_textfield_default_color_blue = 2131231580;
    @DrawableRes
    public static final int mz_textfield_nocursor = 2131231581;

    /**
     * The bottom title-bar backgrounds take 2131231582 to 2131231589. Each colour's plain name
     * comes before its _divide form, and the _polestar forms sit next to their base names.
     */
    @DrawableRes
    public static final int mz_titlebar_background_bottom_color_blue = 2131231582;
    @DrawableRes
    public static final int mz_titlebar_background_bottom_dark = 2131231583;
    @DrawableRes
    public static final int mz_titlebar_background_bottom_divide_color_blue = 2131231584;
    @DrawableRes
    public static final int mz_titlebar_background_bottom_divide_dark = 2131231585;
    @DrawableRes
    public static final int mz_titlebar_background_bottom_divide_white = 2131231586;
    @DrawableRes
    public static final int mz_titlebar_background_bottom_translucent_polestar = 2131231587;
    @DrawableRes
    public static final int mz_titlebar_background_bottom_white = 2131231588;
    @DrawableRes
    public static final int mz_titlebar_background_bottom_white_polestar = 2131231589;
    /**
     * The mz_titlebar_ic_ icons start here at 2131231590 and rise by 1 through
     * mz_titlebar_ic_world_dark at 2131231792. Most icons with a _dark form have it directly after
     * the base name.
     */
    @DrawableRes
    public static final int mz_titlebar_ic_account = 2131231590;
    @DrawableRes
    public static final int mz_titlebar_ic_add = 2131231591;
    @DrawableRes
    public static final int mz_titlebar_ic_alarm_clock = 2131231592;
    /**
     * An example of the base-then-_dark pairing: amplification is 2131231593 and
     * amplification_dark is 2131231594.
     */
    @DrawableRes
    public static final int mz_titlebar_ic_amplification = 2131231593;
    @DrawableRes
    public static final int mz_titlebar_ic_amplification_dark = 2131231594;
    @DrawableRes
    public static final int mz_titlebar_ic_annex = 2131231595;
    @DrawableRes
    public static final int mz_titlebar_ic_annex_dark = 2131231596;
    /**
     * The back icons go back_dark 2131231597, back_dark_normal 2131231598, back_light 2131231599,
     * back_light_polestar 2131231600, back_state_drawable 2131231601.
     */
    @DrawableRes
    public static final int mz_titlebar_ic_back_dark = 2131231597;
    @DrawableRes
    public static final int mz_titlebar_ic_back_dark_normal = 2131231598;
    @DrawableRes
    public static final int mz_titlebar_ic_back_light = 2131231599;
    @DrawableRes
    public static final int mz_titlebar_ic_back_light_polestar = 2131231600;
    @DrawableRes
    public static final int mz_titlebar_ic_back_state_drawable = 2131231601;
    @DrawableRes
    public static final int mz_titlebar_ic_birthday = 2131231602;
    @DrawableRes
    public static final int mz_titlebar_ic_birthday_dark = 2131231603;
    @DrawableRes
    public static final int mz_titlebar_ic_blacklist = 2131231604;
    @DrawableRes
    public static final int mz_titlebar_ic_bluetooth = 2131231605;
    @DrawableRes
    public static final int mz_titlebar_ic_bluetooth_dark = 2131231606;
    @DrawableRes
    public static final int mz_titlebar_ic_body_sensor = 2131231607;
    @DrawableRes
    public static final int mz_titlebar_ic_body_sensor_dark = 2131231608;
    @DrawableRes
    public static final int mz_titlebar_ic_bookmarks = 2131231609;
    @DrawableRes
    public static final int mz_titlebar_ic_bookmarks_dark = 2131231610;
    @DrawableRes
    public static final int mz_titlebar_ic_brightness = 2131231611;
    @DrawableRes
    public static final int mz_titlebar_ic_brightness_dark = 2131231612;
    @DrawableRes
    public static final int mz_titlebar_ic_cache_list = 2131231613;
    @DrawableRes
    public static final int mz_titlebar_ic_cache_list_dark = 2131231614;
    @DrawableRes
    public static final int mz_titlebar_ic_calculator = 2131231615;
    @DrawableRes
    public static final int mz_titlebar_ic_calculator_dark = 2131231616;
    @DrawableRes
    public static final int mz_titlebar_ic_calendar = 2131231617;
    @DrawableRes
    public static final int mz_titlebar_ic_calendar_dark = 2131231618;
    @DrawableRes
    public static final int mz_titlebar_ic_camera = 2131231619;
    @DrawableRes
    public static final int mz_titlebar_ic_cancel = 2131231620;
    @DrawableRes
    public static final int mz_titlebar_ic_category = 2131231621;
    @DrawableRes
    public static final int mz_titlebar_ic_clock = 2131231622;
    @DrawableRes
    public static final int mz_titlebar_ic_cloud = 2131231623;
    @DrawableRes
    public static final int mz_titlebar_ic_coin = 2131231624;
    @DrawableRes
    public static final int mz_titlebar_ic_coin_dark = 2131231625;
    @DrawableRes
    public static final int mz_titlebar_ic_collect = 2131231626;
    @DrawableRes
    public static final int mz_titlebar_ic_collect_dark = 2131231627;
    @DrawableRes
    public static final int mz_titlebar_ic_comments = 2131231628;
    @DrawableRes
    public static final int mz_titlebar_ic_comments_dark = 2131231629;
    @DrawableRes
    public static final int mz_titlebar_ic_computer = 2131231630;
    @DrawableRes
    public static final int mz_titlebar_ic_computer_dark = 2131231631;
    @DrawableRes
    public static final int mz_titlebar_ic_copy = 2131231632;
    @DrawableRes
    public static final int mz_titlebar_ic_countdown = 2131231633;
    @DrawableRes
    public static final int mz_titlebar_ic_countdown_dark = 2131231634;
    /**
     * mz_titlebar_ic_dark (2131231635) and mz_titlebar_ic_dark_dark (2131231636) are two separate
     * names. The second applies the _dark suffix to an icon already called dark.
     */
    @DrawableRes
    public static final int mz_titlebar_ic_dark = 2131231635;
    @DrawableRes
    public static final int mz_titlebar_ic_dark_dark = 2131231636;
    @DrawableRes
    public static final int mz_titlebar_ic_delete = 2131231637;
    @DrawableRes
    public static final int mz_titlebar_ic_done = 2131231638;
    @DrawableRes
    public static final int mz_titlebar_ic_download = 2131231639;
    @DrawableRes
    public static final int mz_titlebar_ic_edit = 2131231640;
    @DrawableRes
    public static final int mz_titlebar_ic_exit = 2131231641;
    @DrawableRes
    public static final int mz_titlebar_ic_exit_dark = 2131231642;
    @DrawableRes
    public static final int mz_titlebar_ic_expression = 2131231643;
    @DrawableRes
    public static final int mz_titlebar_ic_expression_dark = 2131231644;
    @DrawableRes
    public static final int mz_titlebar_ic_favorite = 2131231645;
    @DrawableRes
    public static final int mz_titlebar_ic_features = 2131231646;
    @DrawableRes
    public static final int mz_titlebar_ic_features_dark = 2131231647;
    @DrawableRes
    public static final int mz_titlebar_ic_features_fold = 2131231648;
    @DrawableRes
    public static final int mz_titlebar_ic_features_fold_dark = 2131231649;
    @DrawableRes
    public static final int mz_titlebar_ic_filter = 2131231650;
    @DrawableRes
    public static final int mz_titlebar_ic_filter_dark = 2131231651;
    @DrawableRes
    public static final int mz_titlebar_ic_floating_window = 2131231652;
    @DrawableRes
    public static final int mz_titlebar_ic_folder = 2131231653;
    @DrawableRes
    public static final int mz_titlebar_ic_folder_dark = 2131231654;
    @DrawableRes
    public static final int mz_titlebar_ic_forwarding = 2131231655;
    @DrawableRes
    public static final int mz_titlebar_ic_forwarding_dark = 2131231656;
    @DrawableRes
    public static final int mz_titlebar_ic_found = 2131231657;
    @DrawableRes
    public static final int mz_titlebar_ic_found_dark = 2131231658;
    @DrawableRes
    public static final int mz_titlebar_ic_full_screen = 2131231659;
    @DrawableRes
    public static final int mz_titlebar_ic_full_screen_dark = 2131231660;
    @DrawableRes
    public static final int mz_titlebar_ic_game_1 = 2131231661;
    @DrawableRes
    public static final int mz_titlebar_ic_game_1_dark = 2131231662;
    /**
     * Not every icon here is declared with a _dark partner. mz_titlebar_ic_game_2 (2131231663) is
     * followed directly by mz_titlebar_ic_game_3 (2131231664).
     */
    @DrawableRes
    public static final int mz_titlebar_ic_game_2 = 2131231663;
    @DrawableRes
    public static final int mz_titlebar_ic_game_3 = 2131231664;
    @DrawableRes
    public static final int mz_titlebar_ic_game_3_dark = 2131231665;
    @DrawableRes
    public static final int mz_titlebar_ic_game_4 = 2131231666;
    @DrawableRes
    public static final int mz_titlebar_ic_game_4_dark = 2131231667;
    @DrawableRes
    public static final int mz_titlebar_ic_grid = 2131231668;
    @DrawableRes
    public static final int mz_titlebar_ic_hidden_window = 2131231669;
    @DrawableRes
    public static final int mz_titlebar_ic_hidden_window_dark = 2131231670;
    @DrawableRes
    public static final int mz_titlebar_ic_historical = 2131231671;
    @DrawableRes
    public static final int mz_titlebar_ic_historical_dark = 2131231672;
    @DrawableRes
    public static final int mz_titlebar_ic_home = 2131231673;
    @DrawableRes
    public static final int mz_titlebar_ic_home_dark = 2131231674;
    @DrawableRes
    public static final int mz_titlebar_ic_information = 2131231675;
    @DrawableRes
    public static final int mz_titlebar_ic_information_dark = 2131231676;
    @DrawableRes
    public static final int mz_titlebar_ic_instructions = 2131231677;
    @DrawableRes
    public static final int mz_titlebar_ic_keyboard = 2131231678;
    @DrawableRes
    public static final int mz_titlebar_ic_keyboard_dark = 2131231679;
    @DrawableRes
    public static final int mz_titlebar_ic_link = 2131231680;
    @DrawableRes
    public static final int mz_titlebar_ic_link_dark = 2131231681;
    @DrawableRes
    public static final int mz_titlebar_ic_list = 2131231682;
    @DrawableRes
    public static final int mz_titlebar_ic_loan = 2131231683;
    @DrawableRes
    public static final int mz_titlebar_ic_loan_dark = 2131231684;
    @DrawableRes
    public static final int mz_titlebar_ic_local_video = 2131231685;
    @DrawableRes
    public static final int mz_titlebar_ic_local_video_dark = 2131231686;
    @DrawableRes
    public static final int mz_titlebar_ic_location_map = 2131231687;
    @DrawableRes
    public static final int mz_titlebar_ic_lock = 2131231688;
    @DrawableRes
    public static final int mz_titlebar_ic_mail = 2131231689;
    @DrawableRes
    public static final int mz_titlebar_ic_manuscripts = 2131231690;
    @DrawableRes
    public static final int mz_titlebar_ic_members = 2131231691;
    @DrawableRes
    public static final int mz_titlebar_ic_members_dark = 2131231692;
    /**
     * mz_titlebar_ic_more (2131231693) pairs with a _light form (2131231694) rather than a _dark
     * one. The choice of variant depends on which field the caller names.
     */
    @DrawableRes
    public static final int mz_titlebar_ic_more = 2131231693;
    @DrawableRes
    public static final int mz_titlebar_ic_more_light = 2131231694;
    @DrawableRes
    public static final int mz_titlebar_ic_move = 2131231695;
    @DrawableRes
    public static final int mz_titlebar_ic_movie = 2131231696;
    @DrawableRes
    public static final int mz_titlebar_ic_movie_dark = 2131231697;
    @DrawableRes
    public static final int mz_titlebar_ic_mute = 2131231698;
    @DrawableRes
    public static final int mz_titlebar_ic_narrow = 2131231699;
    @DrawableRes
    public static final int mz_titlebar_ic_narrow_dark = 2131231700;
    @DrawableRes
    public static final int mz_titlebar_ic_next = 2131231701;
    @DrawableRes
    public static final int mz_titlebar_ic_next_dark = 2131231702;
    @DrawableRes
    public static final int mz_titlebar_ic_no_pic = 2131231703;
    @DrawableRes
    public static final int mz_titlebar_ic_no_pic_dark = 2131231704;
    @DrawableRes
    public static final int mz_titlebar_ic_off = 2131231705;
    @DrawableRes
    public static final int mz_titlebar_ic_off_dark = 2131231706;
    @DrawableRes
    public static final int mz_titlebar_ic_options = 2131231707;
    @DrawableRes
    public static final int mz_titlebar_ic_phone = 2131231708;
    @DrawableRes
    public static final int mz_titlebar_ic_photo = 2131231709;
    @DrawableRes
    public static final int mz_titlebar_ic_photo_dark = 2131231710;
    @DrawableRes
    public static final int mz_titlebar_ic_placed_top = 2131231711;
    /**
     * The play icons sort as play 2131231712, play_2 2131231713, play_2_dark 2131231714, play_dark
     * 2131231715, because '2' sorts before 'd'.
     */
    @DrawableRes
    public static final int mz_titlebar_ic_play = 2131231712;
    @DrawableRes
    public static final int mz_titlebar_ic_play_2 = 2131231713;
    @DrawableRes
    public static final int mz_titlebar_ic_play_2_dark = 2131231714;
    @DrawableRes
    public static final int mz_titlebar_ic_play_dark = 2131231715;
    @DrawableRes
    public static final int mz_titlebar_ic_positioning = 2131231716;
    @DrawableRes
    public static final int mz_titlebar_ic_praise = 2131231717;
    @DrawableRes
    public static final int mz_titlebar_ic_praise_dark = 2131231718;
    @DrawableRes
    public static final int mz_titlebar_ic_previous = 2131231719;
    @DrawableRes
    public static final int mz_titlebar_ic_previous_dark = 2131231720;
    @DrawableRes
    public static final int mz_titlebar_ic_projection = 2131231721;
    @DrawableRes
    public static final int mz_titlebar_ic_projection_dark = 2131231722;
    @DrawableRes
    public static final int mz_titlebar_ic_protect = 2131231723;
    @DrawableRes
    public static final int mz_titlebar_ic_protect_dark = 2131231724;
    @DrawableRes
    public static final int mz_titlebar_ic_qr_code = 2131231725;
    @DrawableRes
    public static final int mz_titlebar_ic_qr_code_dark = 2131231726;
    @DrawableRes
    public static final int mz_titlebar_ic_ranking = 2131231727;
    @DrawableRes
    public static final int mz_titlebar_ic_ranking_dark = 2131231728;
    @DrawableRes
    public static final int mz_titlebar_ic_read_mail = 2131231729;
    @DrawableRes
    public static final int mz_titlebar_ic_read_mail_dark = 2131231730;
    @DrawableRes
    public static final int mz_titlebar_ic_redo = 2131231731;
    @DrawableRes
    public static final int mz_titlebar_ic_redo_dark = 2131231732;
    @DrawableRes
    public static final int mz_titlebar_ic_refresh = 2131231733;
    @DrawableRes
    public static final int mz_titlebar_ic_remind = 2131231734;
    /**
     * The reply icons go reply 2131231735, reply_all 2131231736, reply_all_dark 2131231737,
     * reply_dark 2131231738, following the same prefix-then-suffix order.
     */
    @DrawableRes
    public static final int mz_titlebar_ic_reply = 2131231735;
    @DrawableRes
    public static final int mz_titlebar_ic_reply_all = 2131231736;
    @DrawableRes
    public static final int mz_titlebar_ic_reply_all_dark = 2131231737;
    @DrawableRes
    public static final int mz_titlebar_ic_reply_dark = 2131231738;
    @DrawableRes
    public static final int mz_titlebar_ic_return = 2131231739;
    @DrawableRes
    public static final int mz_titlebar_ic_return_dark = 2131231740;
    @DrawableRes
    public static final int mz_titlebar_ic_save_web = 2131231741;
    @DrawableRes
    public static final int mz_titlebar_ic_save_web_dark = 2131231742;
    @DrawableRes
    public static final int mz_titlebar_ic_saved_web = 2131231743;
    @DrawableRes
    public static final int mz_titlebar_ic_saved_web_dark = 2131231744;
    @DrawableRes
    public static final int mz_titlebar_ic_scanning = 2131231745;
    @DrawableRes
    public static final int mz_titlebar_ic_screen_rotation = 2131231746;
    @DrawableRes
    public static final int mz_titlebar_ic_screen_rotation_dark = 2131231747;
    @DrawableRes
    public static final int mz_titlebar_ic_search = 2131231748;
    @DrawableRes
    public static final int mz_titlebar_ic_send = 2131231749;
    @DrawableRes
    public static final int mz_titlebar_ic_send_dark = 2131231750;
    @DrawableRes
    public static final int mz_titlebar_ic_setting = 2131231751;
    /**
     * The share icons go share 2131231752, share_2 2131231753, share_2_dark 2131231754.
     */
    @DrawableRes
    public static final int mz_titlebar_ic_share = 2131231752;
    @DrawableRes
    public static final int mz_titlebar_ic_share_2 = 2131231753;
    @DrawableRes
    public static final int mz_titlebar_ic_share_2_dark = 2131231754;
    @DrawableRes
    public static final int mz_titlebar_ic_shopping = 2131231755;
    @DrawableRes
    public static final int mz_titlebar_ic_shopping_cart = 2131231756;
    @DrawableRes
    public static final int mz_titlebar_ic_shopping_cart_dark = 2131231757;
    @DrawableRes
    public static final int mz_titlebar_ic_shopping_dark = 2131231758;
    @DrawableRes
    public static final int mz_titlebar_ic_sorting = 2131231759;
    @DrawableRes
    public static final int mz_titlebar_ic_stopwatch = 2131231760;
    @DrawableRes
    public static final int mz_titlebar_ic_stopwatch_dark = 2131231761;
    @DrawableRes
    public static final int mz_titlebar_ic_storage = 2131231762;
    @DrawableRes
    public static final int mz_titlebar_ic_storage_dark = 2131231763;
    @DrawableRes
    public static final int mz_titlebar_ic_subscribe = 2131231764;
    @DrawableRes
    public static final int mz_titlebar_ic_subscribe_dark = 2131231765;
    @DrawableRes
    public static final int mz_titlebar_ic_suspend = 2131231766;
    @DrawableRes
    public static final int mz_titlebar_ic_suspend_dark = 2131231767;
    /**
     * mz_titlebar_ic_tab_unfold (2131231768) comes before mz_titlebar_ic_tab_unfold_capstyle
     * (2131231769) by the prefix rule.
     */
    @DrawableRes
    public static final int mz_titlebar_ic_tab_unfold = 2131231768;
    @DrawableRes
    public static final int mz_titlebar_ic_tab_unfold_capstyle = 2131231769;
    @DrawableRes
    public static final int mz_titlebar_ic_tailoring = 2131231770;
    @DrawableRes
    public static final int mz_titlebar_ic_text = 2131231771;
    @DrawableRes
    public static final int mz_titlebar_ic_text_dark = 2131231772;
    @DrawableRes
    public static final int mz_titlebar_ic_theme = 2131231773;
    @DrawableRes
    public static final int mz_titlebar_ic_theme_dark = 2131231774;
    @DrawableRes
    public static final int mz_titlebar_ic_tool = 2131231775;
    @DrawableRes
    public static final int mz_titlebar_ic_tool_dark = 2131231776;
    @DrawableRes
    public static final int mz_titlebar_ic_toolkit = 2131231777;
    @DrawableRes
    public static final int mz_titlebar_ic_toolkit_dark = 2131231778;
    @DrawableRes
    public static final int mz_titlebar_ic_unlock = 2131231779;
    @DrawableRes
    public static final int mz_titlebar_ic_upload = 2131231780;
    @DrawableRes
    public static final int mz_titlebar_ic_video = 2131231781;
    @DrawableRes
    public static final int mz_titlebar_ic_voice = 2131231782;
    @DrawableRes
    public static final int mz_titlebar_ic_volume = 2131231783;
    @DrawableRes
    public static final int mz_titlebar_ic_vpn = 2131231784;
    @DrawableRes
    public static final int mz_titlebar_ic_vpn_dark = 2131231785;
    @DrawableRes
    public static final int mz_titlebar_ic_welfare = 2131231786;
    @DrawableRes
    public static final int mz_titlebar_ic_welfare_dark = 2131231787;
    @DrawableRes
    public static final int mz_titlebar_ic_wifi = 2131231788;
    @DrawableRes
    public static final int mz_titlebar_ic_window = 2131231789;
    @DrawableRes
    public static final int mz_titlebar_ic_window_dark = 2131231790;
    @DrawableRes
    public static final int mz_titlebar_ic_world = 2131231791;
    @DrawableRes
    public static final int mz_titlebar_ic_world_dark = 2131231792;

    /**
     * mz_titlebar_pic_user (2131231793) continues directly after mz_titlebar_ic_world_dark
     * (2131231792), because "ic_" sorts before "pic".
     */
    @DrawableRes
    public static final int mz_titlebar_pic_user = 2131231793;
    /**
     * The search-layout icons pair each state name with a _normal form. delete_dark is 2131231794
     * and delete_dark_normal is 2131231795. The light delete and light voice pairs follow the same
     * pattern up to 2131231799.
     */
    @DrawableRes
    public static final int mz_titlebar_search_layout_ic_delete_dark = 2131231794;
    @DrawableRes
    public static final int mz_titlebar_search_layout_ic_delete_dark_normal = 2131231795;
    @DrawableRes
    public static final int mz_titlebar_search_layout_ic_delete_light = 2131231796;
    @DrawableRes
    public static final int mz_titlebar_search_layout_ic_delete_light_normal = 2131231797;
    @DrawableRes
    public static final int mz_titlebar_search_layout_ic_voice_light = 2131231798;
    @DrawableRes
    public static final int mz_titlebar_search_layout_ic_voice_light_normal = 2131231799;
    @DrawableRes
    public static final int mz_titlebar_search_view_edittext_bg = 2131231800;
    @DrawableRes
    public static final int mz_titlebar_search_view_edittext_bg_f10 = 2131231801;

    /**
     * mz_titlebar_search_view_edittext_bg_immersive (2131231802) follows bg_f10 (2131231801)
     * across the empty line.
     */
    @DrawableRes
    public static final int mz_titlebar_search_view_edittext_bg_immersive = 2131231802;
    @DrawableRes
    public static final int mz_titlebar_search_view_edittext_soft_night_mode_bg = 2131231803;

    /**
     * The numbers jump from 2131231803 (mz_titlebar_search_view_edittext_soft_night_mode_bg) to
     * 2131231805 here.
     */
    @DrawableRes
    public static final int mz_toast_frame = 2131231805;
    @DrawableRes
    public static final int mz_toast_frame_dark = 2131231806;
    @DrawableRes
    public static final int mz_toast_frame_light = 2131231807;
    @DrawableRes
    public static final int mz_toast_frame_light_state_drawable = 2131231808;
    @DrawableRes
    public static final int mz_topbar_background = 2131231809;
    @DrawableRes
    public static final int mz_topbar_dropdown_ic_arrow = 2131231810;
    @DrawableRes
    public static final int mz_topbar_shadow_light = 2131231811;
    /**
     * The vector check-button drawables pair each name with a _color_blue form. For example
     * false_normal is 2131231812 and false_normal_color_blue is 2131231813. The false_to_true and
     * true_to_false names are the transitions.
     */
    @DrawableRes
    public static final int mz_vec_btn_checked_false_normal = 2131231812;
    @DrawableRes
    public static final int mz_vec_btn_checked_false_normal_color_blue = 2131231813;
    @DrawableRes
    public static final int mz_vec_btn_checked_false_to_true = 2131231814;
    @DrawableRes
    public static final int mz_vec_btn_checked_false_to_true_color_blue = 2131231815;
    @DrawableRes
    public static final int mz_vec_btn_checked_true_normal = 2131231816;
    @DrawableRes
    public static final int mz_vec_btn_checked_true_normal_color_blue = 2131231817;
    @DrawableRes
    public static final int mz_vec_btn_checked_true_normal_disabled = 2131231818;
    @DrawableRes
    public static final int mz_vec_btn_checked_true_normal_disabled_color_blue = 2131231819;
    @DrawableRes
    public static final int mz_vec_btn_checked_true_to_false = 2131231820;
    @DrawableRes
    public static final int mz_vec_btn_checked_true_to_false_color_blue = 2131231821;
    /**
     * mz_white_action_bar_background, at 2131231822, is the last mz_ name.
     */
    @DrawableRes
    public static final int mz_white_action_bar_background = 2131231822;

    /**
     * navigation_empty_icon is 2131231824, two above mz_white_action_bar_background.
     */
    @DrawableRes
    public static final int navigation_empty_icon = 2131231824;
    @DrawableRes
    public static final int notice_background = 2131231825;
    /**
     * The notification_bg names go bg 2131231827, bg_low 2131231828, its _normal and _pressed
     * states, then bg_normal 2131231831 and bg_normal_pressed 2131231832.
     */
    @DrawableRes
    public static final int notification_action_background = 2131231826;
    @DrawableRes
    public static final int notification_bg = 2131231827;
    @DrawableRes
    public static final int notification_bg_low = 2131231828;
    @DrawableRes
    public static final int notification_bg_low_normal = 2131231829;
    @DrawableRes
    public static final int notification_bg_low_pressed = 2131231830;
    @DrawableRes
    public static final int notification_bg_normal = 2131231831;
    @DrawableRes
    public static final int notification_bg_normal_pressed = 2131231832;
    @DrawableRes
    public static final int notification_icon_background = 2131231833;
    @DrawableRes
    public static final int notification_template_icon_bg = 2131231834;
    @DrawableRes
    public static final int notification_template_icon_low_bg = 2131231835;
    @DrawableRes
    public static final int notification_tile_bg = 2131231836;
    @DrawableRes
    public static final int notify_panel_notification_icon_bg = 2131231837;

    /**
     * The name is used as spelled. At 2131231838, it is eight below the value set for
     * policy_mz_ic_empty_view_no_network in the static initializer.
     */
    @DrawableRes
    public static final int open_color_pick_manifier = 2131231838;

	// Assigned in the static initializer, so these are not compile-time constants
	@DrawableRes
	public static final int policy_mz_ic_empty_view_no_network;
	/**
	 * A final field with no initializer must be assigned exactly once, in the static block.
	 * Because it is not a constant variable, it cannot be a switch case label or an annotation
	 * element value, and each reader fetches it from this class at run time instead of inlining
	 * it.
	 */
	@DrawableRes
	public static final int policysdk_ic_withdrawal_btn_bg;

    /**
     * preference_list_divider_material is 2131231848, one above policysdk_ic_withdrawal_btn_bg
     * (2131231847). This shows that the two fields set in the static initializer still fit the
     * table's name order.
     */
    @DrawableRes
    public static final int preference_list_divider_material = 2131231848;
    @DrawableRes
    public static final int press_anim_background_4dp = 2131231849;
    /**
     * reflesh_off (2131231850) and reflesh_on (2131231851) are used as spelled. Their order
     * follows "off" before "on", as with back_home_off and back_home_on.
     */
    @DrawableRes
    public static final int reflesh_off = 2131231850;
    @DrawableRes
    public static final int reflesh_on = 2131231851;
    /**
     * s_thumb (2131231852) comes before scrollbar_thumb (2131231853) because '_' sorts before 'c'.
     */
    @DrawableRes
    public static final int s_thumb = 2131231852;
    @DrawableRes
    public static final int scrollbar_thumb = 2131231853;

    /**
     * scrollbar_track is 2131231855, two above scrollbar_thumb.
     */
    @DrawableRes
    public static final int scrollbar_track = 2131231855;
    /**
     * start_window_backgound is used as spelled. At 2131231856, it is the only field between
     * scrollbar_track and temp_high.
     */
    @DrawableRes
    public static final int start_window_backgound = 2131231856;

    /**
     * temp_high is 2131231859, three above start_window_backgound.
     */
    @DrawableRes
    public static final int temp_high = 2131231859;
    @DrawableRes
    public static final int test_level_drawable = 2131231860;
    /**
     * thumb (2131231861) comes before thumb_drawable (2131231862) by the prefix rule.
     */
    @DrawableRes
    public static final int thumb = 2131231861;
    @DrawableRes
    public static final int thumb_drawable = 2131231862;
    @DrawableRes
    public static final int tooltip_frame_dark = 2131231863;
    /**
     * tooltip_frame_light, at 2131231864, is the largest value in the table. It is 16251783 below
     * Integer.MAX_VALUE (2147483647), so every ID here is a positive int.
     */
    @DrawableRes
    public static final int tooltip_frame_light = 2131231864;

    static {
        // Reading either of these two fields triggers class initialization, which runs this block
        // once before the value is returned. Reading a literal-initialized field does not, because
        // its value is already inlined. 2131231846 keeps the name order, falling between
        // open_color_pick_manifier (2131231838) and the next field.
        policy_mz_ic_empty_view_no_network = 2131231846;
        // 2131231847 is one above policy_mz_ic_empty_view_no_network. That matches the order of
        // the names, since "policy_" sorts before "policysdk" ('_' before 's').
        policysdk_ic_withdrawal_btn_bg = 2131231847;
    }

    /**
     * The private constructor stops any other class from calling new R$drawable(). Together with
     * final, this means the class is only used through its static fields.
     */
    private R$drawable() {
    }
}
