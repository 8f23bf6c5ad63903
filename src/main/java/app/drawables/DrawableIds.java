/*
 * A table of named int values, each a public static field that is not final, so any code can
 * reassign it at runtime. The values strictly increase down the list, so no two fields here share
 * one, but numbers are skipped at several points. The class holds only these fields.
 */
package app.drawables;

public abstract class DrawableIds {
    /**
     * The abc_ block is contiguous: 79 entries running from 2131230783 through 2131230861, each
     * one more than the last.
     */
    public static int abc_ab_share_pack_mtrl_alpha = 2131230783;
    public static int abc_action_bar_item_background_material = 2131230784;
    public static int abc_btn_borderless_material = 2131230785;
    public static int abc_btn_check_material = 2131230786;
    public static int abc_btn_check_material_anim = 2131230787;
    public static int abc_btn_check_to_on_mtrl_000 = 2131230788;
    public static int abc_btn_check_to_on_mtrl_015 = 2131230789;
    public static int abc_btn_colored_material = 2131230790;
    public static int abc_btn_default_mtrl_shape = 2131230791;
    public static int abc_btn_radio_material = 2131230792;
    public static int abc_btn_radio_material_anim = 2131230793;
    public static int abc_btn_radio_to_on_mtrl_000 = 2131230794;
    public static int abc_btn_radio_to_on_mtrl_015 = 2131230795;
    public static int abc_btn_switch_to_on_mtrl_00001 = 2131230796;
    public static int abc_btn_switch_to_on_mtrl_00012 = 2131230797;
    public static int abc_cab_background_internal_bg = 2131230798;
    public static int abc_cab_background_top_material = 2131230799;
    public static int abc_cab_background_top_mtrl_alpha = 2131230800;
    public static int abc_control_background_material = 2131230801;
    public static int abc_dialog_material_background = 2131230802;
    public static int abc_edit_text_material = 2131230803;
    public static int abc_ic_ab_back_material = 2131230804;
    public static int abc_ic_arrow_drop_right_black_24dp = 2131230805;
    public static int abc_ic_clear_material = 2131230806;
    public static int abc_ic_commit_search_api_mtrl_alpha = 2131230807;
    public static int abc_ic_go_search_api_material = 2131230808;
    public static int abc_ic_menu_copy_mtrl_am_alpha = 2131230809;
    public static int abc_ic_menu_cut_mtrl_alpha = 2131230810;
    public static int abc_ic_menu_overflow_material = 2131230811;
    public static int abc_ic_menu_paste_mtrl_am_alpha = 2131230812;
    public static int abc_ic_menu_selectall_mtrl_alpha = 2131230813;
    public static int abc_ic_menu_share_mtrl_alpha = 2131230814;
    public static int abc_ic_search_api_material = 2131230815;
    public static int abc_ic_voice_search_api_material = 2131230816;
    public static int abc_item_background_holo_dark = 2131230817;
    public static int abc_item_background_holo_light = 2131230818;
    public static int abc_list_divider_material = 2131230819;
    public static int abc_list_divider_mtrl_alpha = 2131230820;
    public static int abc_list_focused_holo = 2131230821;
    public static int abc_list_longpressed_holo = 2131230822;
    public static int abc_list_pressed_holo_dark = 2131230823;
    public static int abc_list_pressed_holo_light = 2131230824;
    public static int abc_list_selector_background_transition_holo_dark = 2131230825;
    public static int abc_list_selector_background_transition_holo_light = 2131230826;
    public static int abc_list_selector_disabled_holo_dark = 2131230827;
    public static int abc_list_selector_disabled_holo_light = 2131230828;
    public static int abc_list_selector_holo_dark = 2131230829;
    public static int abc_list_selector_holo_light = 2131230830;
    public static int abc_menu_hardkey_panel_mtrl_mult = 2131230831;
    public static int abc_popup_background_mtrl_mult = 2131230832;
    public static int abc_ratingbar_indicator_material = 2131230833;
    public static int abc_ratingbar_material = 2131230834;
    public static int abc_ratingbar_small_material = 2131230835;
    public static int abc_scrubber_control_off_mtrl_alpha = 2131230836;
    public static int abc_scrubber_control_to_pressed_mtrl_000 = 2131230837;
    public static int abc_scrubber_control_to_pressed_mtrl_005 = 2131230838;
    public static int abc_scrubber_primary_mtrl_alpha = 2131230839;
    public static int abc_scrubber_track_mtrl_alpha = 2131230840;
    public static int abc_seekbar_thumb_material = 2131230841;
    public static int abc_seekbar_tick_mark_material = 2131230842;
    public static int abc_seekbar_track_material = 2131230843;
    public static int abc_spinner_mtrl_am_alpha = 2131230844;
    public static int abc_spinner_textfield_background_material = 2131230845;
    public static int abc_star_black_48dp = 2131230846;
    public static int abc_star_half_black_48dp = 2131230847;
    public static int abc_switch_thumb_material = 2131230848;
    public static int abc_switch_track_mtrl_alpha = 2131230849;
    public static int abc_tab_indicator_material = 2131230850;
    public static int abc_tab_indicator_mtrl_alpha = 2131230851;
    public static int abc_text_cursor_material = 2131230852;
    public static int abc_text_select_handle_left_mtrl = 2131230853;
    public static int abc_text_select_handle_middle_mtrl = 2131230854;
    public static int abc_text_select_handle_right_mtrl = 2131230855;
    public static int abc_textfield_activated_mtrl_alpha = 2131230856;
    public static int abc_textfield_default_mtrl_alpha = 2131230857;
    public static int abc_textfield_search_activated_mtrl_alpha = 2131230858;
    public static int abc_textfield_search_default_mtrl_alpha = 2131230859;
    public static int abc_textfield_search_material = 2131230860;
    /**
     * Has the same value, 2131230861, as TestDrawableIds.abc_vector_test. The two are separate
     * fields, so reassigning one leaves the other unchanged.
     */
    public static int abc_vector_test = 2131230861;
    /**
     * The numbering skips 2131230862 here; the six afs_ entries then run without gaps from
     * 2131230863 to 2131230868.
     */
    public static int afs_md2_thumb = 2131230863;
    public static int afs_md2_track = 2131230864;
    public static int afs_popup_background = 2131230865;
    public static int afs_thumb = 2131230866;
    public static int afs_thumb_stateful = 2131230867;
    public static int afs_track = 2131230868;
    /**
     * A gap of 25 values follows afs_track, since 2131230869 through 2131230893 do not appear. The
     * eight btn_ entries then run from 2131230894 to 2131230901.
     */
    public static int btn_checkbox_checked_mtrl = 2131230894;
    public static int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230895;
    public static int btn_checkbox_unchecked_mtrl = 2131230896;
    public static int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230897;
    public static int btn_radio_off_mtrl = 2131230898;
    public static int btn_radio_off_to_on_mtrl_animation = 2131230899;
    public static int btn_radio_on_mtrl = 2131230900;
    public static int btn_radio_on_to_off_mtrl_animation = 2131230901;
    /**
     * The next jump skips 193 values, 2131230902 through 2131231094, and the notification entries
     * start at 2131231095.
     */
    public static int notification_action_background = 2131231095;
    public static int notification_bg = 2131231096;
    public static int notification_bg_low = 2131231097;
    public static int notification_bg_low_normal = 2131231098;
    public static int notification_bg_low_pressed = 2131231099;
    public static int notification_bg_normal = 2131231100;
    public static int notification_bg_normal_pressed = 2131231101;
    public static int notification_icon_background = 2131231102;
    /**
     * 2131231103 is skipped between notification_icon_background and
     * notification_template_icon_bg, so a value can't be worked out by counting lines from a
     * neighbour.
     */
    public static int notification_template_icon_bg = 2131231104;
    public static int notification_template_icon_low_bg = 2131231105;
    public static int notification_tile_bg = 2131231106;
    public static int notify_panel_notification_icon_bg = 2131231107;
    /**
     * Another gap: the ten values 2131231108 through 2131231117 are absent before
     * test_level_drawable.
     */
    public static int test_level_drawable = 2131231118;
    /**
     * The two tooltip entries close the table at 2131231119 and 2131231120, the largest values in
     * the class.
     */
    public static int tooltip_frame_dark = 2131231119;
    public static int tooltip_frame_light = 2131231120;
}
