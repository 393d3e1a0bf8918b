/*
 * Gives every drawable resource a named int identifier. Java code can then pass
 * R$drawable.__picker_camera instead of a raw number wherever Android expects a drawable resource
 * ID, for example ImageView.setImageResource or ContextCompat.getDrawable. Each member is a static
 * final int set from a literal, which makes it a compile-time constant. javac therefore copies the
 * value into every class that reads it, so a changed value only reaches callers that are
 * recompiled. The class holds no mutable state and no behaviour, so there is no call order to
 * respect.
 */
package cn.org.mitaren;

/**
 * Declared final and given only a private constructor, so it can be neither subclassed nor
 * instantiated, and every access is static, such as R$drawable.frm_dialog_bg. The dollar sign is
 * an ordinary Java identifier character here, so source code must spell the class name with it.
 */
public final class R$drawable {
  /**
   * Each value follows the Android resource ID layout 0xPPTTEEEE: a package byte, a type byte,
   * then a 16-bit entry index. For 0x7f070006 that gives package 0x7f, type 0x07 and entry 0x0006.
   * Every field in this class shares the prefix 0x7f07, so they differ only in the low 16 bits,
   * and each one is exactly one more than the field above it.
   */
  public static final int __picker_bg_material_item = 0x7f070006;
  public static final int __picker_camera = 0x7f070007;
  public static final int __picker_checkbox_bg = 0x7f070008;
  public static final int __picker_checkbox_marked = 0x7f070009;
  public static final int __picker_checkbox_n = 0x7f07000a;
  public static final int __picker_delete = 0x7f07000b;
  public static final int __picker_ic_broken_image_black_48dp = 0x7f07000c;
  public static final int __picker_ic_camera_n = 0x7f07000d;
  public static final int __picker_ic_camera_p = 0x7f07000e;
  public static final int __picker_ic_delete_black_24dp = 0x7f07000f;
  public static final int __picker_ic_delete_n = 0x7f070010;
  public static final int __picker_ic_delete_p = 0x7f070011;
  public static final int __picker_ic_photo_black_48dp = 0x7f070012;
  public static final int __picker_photo_bg = 0x7f070013;
  /**
   * Fields are ordered by the character codes of their names, which is why the __picker_ entries
   * come first: '_' (0x5F) sorts below 'a' (0x61). Position and value move together, so
   * abc_ab_share_pack_mtrl_alpha, the 15th field, holds entry 0x0014, that is 0x0006 plus 14.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 0x7f070014;
  public static final int abc_action_bar_item_background_material = 0x7f070015;
  public static final int abc_btn_borderless_material = 0x7f070016;
  public static final int abc_btn_check_material = 0x7f070017;
  public static final int abc_btn_check_material_anim = 0x7f070018;
  /**
   * Numeric suffixes such as _000 and _015 are part of the names and carry no value. The constant
   * on each line is unrelated to them; this one is entry 0x0019.
   */
  public static final int abc_btn_check_to_on_mtrl_000 = 0x7f070019;
  public static final int abc_btn_check_to_on_mtrl_015 = 0x7f07001a;
  public static final int abc_btn_colored_material = 0x7f07001b;
  public static final int abc_btn_default_mtrl_shape = 0x7f07001c;
  public static final int abc_btn_radio_material = 0x7f07001d;
  public static final int abc_btn_radio_material_anim = 0x7f07001e;
  public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f07001f;
  public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f070020;
  public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f070021;
  public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f070022;
  public static final int abc_cab_background_internal_bg = 0x7f070023;
  public static final int abc_cab_background_top_material = 0x7f070024;
  public static final int abc_cab_background_top_mtrl_alpha = 0x7f070025;
  public static final int abc_control_background_material = 0x7f070026;
  public static final int abc_dialog_material_background = 0x7f070027;
  public static final int abc_edit_text_material = 0x7f070028;
  public static final int abc_ic_ab_back_material = 0x7f070029;
  public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f07002a;
  public static final int abc_ic_clear_material = 0x7f07002b;
  public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f07002c;
  public static final int abc_ic_go_search_api_material = 0x7f07002d;
  public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f07002e;
  public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f07002f;
  public static final int abc_ic_menu_overflow_material = 0x7f070030;
  public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f070031;
  public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f070032;
  public static final int abc_ic_menu_share_mtrl_alpha = 0x7f070033;
  public static final int abc_ic_search_api_material = 0x7f070034;
  public static final int abc_ic_star_black_16dp = 0x7f070035;
  public static final int abc_ic_star_black_36dp = 0x7f070036;
  public static final int abc_ic_star_black_48dp = 0x7f070037;
  public static final int abc_ic_star_half_black_16dp = 0x7f070038;
  public static final int abc_ic_star_half_black_36dp = 0x7f070039;
  public static final int abc_ic_star_half_black_48dp = 0x7f07003a;
  public static final int abc_ic_voice_search_api_material = 0x7f07003b;
  public static final int abc_item_background_holo_dark = 0x7f07003c;
  public static final int abc_item_background_holo_light = 0x7f07003d;
  public static final int abc_list_divider_material = 0x7f07003e;
  public static final int abc_list_divider_mtrl_alpha = 0x7f07003f;
  public static final int abc_list_focused_holo = 0x7f070040;
  public static final int abc_list_longpressed_holo = 0x7f070041;
  public static final int abc_list_pressed_holo_dark = 0x7f070042;
  public static final int abc_list_pressed_holo_light = 0x7f070043;
  public static final int abc_list_selector_background_transition_holo_dark = 0x7f070044;
  public static final int abc_list_selector_background_transition_holo_light = 0x7f070045;
  public static final int abc_list_selector_disabled_holo_dark = 0x7f070046;
  public static final int abc_list_selector_disabled_holo_light = 0x7f070047;
  public static final int abc_list_selector_holo_dark = 0x7f070048;
  public static final int abc_list_selector_holo_light = 0x7f070049;
  public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f07004a;
  public static final int abc_popup_background_mtrl_mult = 0x7f07004b;
  public static final int abc_ratingbar_indicator_material = 0x7f07004c;
  public static final int abc_ratingbar_material = 0x7f07004d;
  public static final int abc_ratingbar_small_material = 0x7f07004e;
  public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f07004f;
  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f070050;
  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f070051;
  public static final int abc_scrubber_primary_mtrl_alpha = 0x7f070052;
  public static final int abc_scrubber_track_mtrl_alpha = 0x7f070053;
  public static final int abc_seekbar_thumb_material = 0x7f070054;
  public static final int abc_seekbar_tick_mark_material = 0x7f070055;
  public static final int abc_seekbar_track_material = 0x7f070056;
  public static final int abc_spinner_mtrl_am_alpha = 0x7f070057;
  public static final int abc_spinner_textfield_background_material = 0x7f070058;
  public static final int abc_switch_thumb_material = 0x7f070059;
  public static final int abc_switch_track_mtrl_alpha = 0x7f07005a;
  public static final int abc_tab_indicator_material = 0x7f07005b;
  public static final int abc_tab_indicator_mtrl_alpha = 0x7f07005c;
  public static final int abc_text_cursor_material = 0x7f07005d;
  public static final int abc_text_select_handle_left_mtrl_dark = 0x7f07005e;
  public static final int abc_text_select_handle_left_mtrl_light = 0x7f07005f;
  public static final int abc_text_select_handle_middle_mtrl_dark = 0x7f070060;
  public static final int abc_text_select_handle_middle_mtrl_light = 0x7f070061;
  public static final int abc_text_select_handle_right_mtrl_dark = 0x7f070062;
  public static final int abc_text_select_handle_right_mtrl_light = 0x7f070063;
  public static final int abc_textfield_activated_mtrl_alpha = 0x7f070064;
  public static final int abc_textfield_default_mtrl_alpha = 0x7f070065;
  public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f070066;
  public static final int abc_textfield_search_default_mtrl_alpha = 0x7f070067;
  public static final int abc_textfield_search_material = 0x7f070068;
  public static final int abc_vector_test = 0x7f070069;
  /**
   * The values are plain ints with no type tag, so Java accepts a drawable ID anywhere an int is
   * expected. Passing one where a string or layout ID is wanted compiles without complaint, and
   * the mistake only shows when the resource is looked up.
   */
  public static final int actionsheet_bottom_normal = 0x7f07006a;
  public static final int actionsheet_bottom_pressed = 0x7f07006b;
  public static final int actionsheet_middle_normal = 0x7f07006c;
  public static final int actionsheet_middle_pressed = 0x7f07006d;
  public static final int actionsheet_single_normal = 0x7f07006e;
  public static final int actionsheet_single_pressed = 0x7f07006f;
  public static final int actionsheet_top_normal = 0x7f070070;
  public static final int actionsheet_top_pressed = 0x7f070071;
  /**
   * Adding or removing a member here changes no other value in this source, because each
   * initializer is its own literal. Neighbouring fields keep their numbers unless they are edited
   * too.
   */
  public static final int avd_hide_password = 0x7f070072;
  public static final int avd_show_password = 0x7f070073;
  public static final int btn_checkbox_checked_mtrl = 0x7f070074;
  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f070075;
  public static final int btn_checkbox_unchecked_mtrl = 0x7f070076;
  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f070077;
  public static final int btn_radio_off_mtrl = 0x7f070078;
  public static final int btn_radio_off_to_on_mtrl_animation = 0x7f070079;
  public static final int btn_radio_on_mtrl = 0x7f07007a;
  public static final int btn_radio_on_to_off_mtrl_animation = 0x7f07007b;
  public static final int design_bottom_navigation_item_background = 0x7f07007c;
  public static final int design_fab_background = 0x7f07007d;
  public static final int design_ic_visibility = 0x7f07007e;
  public static final int design_ic_visibility_off = 0x7f07007f;
  public static final int design_password_eye = 0x7f070080;
  public static final int design_snackbar_background = 0x7f070081;
  /**
   * Read the fields instead of copying hex literals such as 0x7f070082 into other code. A copied
   * literal is not tied to this declaration, so it would silently keep the old number if this one
   * changed.
   */
  public static final int frm_as_ios7_cancel_bt = 0x7f070082;
  public static final int frm_as_ios7_other_bt_bottom = 0x7f070083;
  public static final int frm_as_ios7_other_bt_middle = 0x7f070084;
  public static final int frm_as_ios7_other_bt_single = 0x7f070085;
  public static final int frm_as_ios7_other_bt_top = 0x7f070086;
  public static final int frm_blue_btn_bg = 0x7f070087;
  public static final int frm_click_dialog_left_btn_bg = 0x7f070088;
  public static final int frm_click_dialog_right_btn_bg = 0x7f070089;
  public static final int frm_click_dialog_single_btn_bg = 0x7f07008a;
  public static final int frm_click_dialog_update_bg = 0x7f07008b;
  public static final int frm_dialog_bg = 0x7f07008c;
  public static final int frm_dialog_btn_bg = 0x7f07008d;
  public static final int frm_dialog_btn_press_bg = 0x7f07008e;
  public static final int frm_dialog_left_btn_bg = 0x7f07008f;
  public static final int frm_dialog_left_btn_press_bg = 0x7f070090;
  public static final int frm_dialog_press_bg = 0x7f070091;
  public static final int frm_dialog_right_btn_bg = 0x7f070092;
  public static final int frm_dialog_right_btn_press_bg = 0x7f070093;
  public static final int frm_dialog_title_bg = 0x7f070094;
  public static final int frm_dialog_updatebtn_bg = 0x7f070095;
  public static final int frm_dialog_updatebtn_press_bg = 0x7f070096;
  public static final int frm_edittext_bg = 0x7f070097;
  public static final int frm_edittext_cursor_color = 0x7f070098;
  public static final int frm_nav_tab_bg = 0x7f070099;
  public static final int frm_nav_tab_btn_bg = 0x7f07009a;
  /**
   * Because the values are constant expressions, they may serve as case labels in a switch. No two
   * fields share a value, so such a switch over these fields cannot end up with duplicate labels.
   */
  public static final int ic_download = 0x7f07009b;
  public static final int ic_mtrl_chip_checked_black = 0x7f07009c;
  public static final int ic_mtrl_chip_checked_circle = 0x7f07009d;
  public static final int ic_mtrl_chip_close_circle = 0x7f07009e;
  /**
   * Comparing IDs with == or in a switch only tells which field was used. It says nothing about
   * the image content, since the int is just a key for the resource table.
   */
  public static final int liveness_blink_eye_close = 0x7f07009f;
  public static final int liveness_blink_eye_open = 0x7f0700a0;
  public static final int liveness_home_closeicon = 0x7f0700a1;
  public static final int liveness_home_loadingicon = 0x7f0700a2;
  public static final int liveness_image_center = 0x7f0700a3;
  public static final int liveness_mouth_close = 0x7f0700a4;
  public static final int liveness_mouth_open = 0x7f0700a5;
  public static final int liveness_nod_down = 0x7f0700a6;
  public static final int liveness_nod_up = 0x7f0700a7;
  public static final int liveness_shakehead_left = 0x7f0700a8;
  public static final int liveness_shakehead_right = 0x7f0700a9;
  public static final int megvii_liveness_left_shadow = 0x7f0700aa;
  public static final int megvii_liveness_selector_checkbox = 0x7f0700ab;
  public static final int megvii_liveness_selector_start_button = 0x7f0700ac;
  public static final int megvii_liveness_shape_agreement_toast_bg = 0x7f0700ad;
  public static final int megvii_liveness_shape_dialog_bg = 0x7f0700ae;
  public static final int megvii_liveness_shape_start_button_disable = 0x7f0700af;
  public static final int megvii_liveness_shape_start_button_enable = 0x7f0700b0;
  public static final int megvii_liveness_shape_start_button_pressed = 0x7f0700b1;
  public static final int megvii_liveness_shape_toast_bg = 0x7f0700b2;
  public static final int megvii_liveness_start_button_bg = 0x7f0700b3;
  public static final int megvii_liveness_toast_bg = 0x7f0700b4;
  public static final int mtrl_snackbar_background = 0x7f0700b5;
  public static final int mtrl_tabs_default_indicator = 0x7f0700b6;
  public static final int navigation_empty_icon = 0x7f0700b7;
  public static final int notification_action_background = 0x7f0700b8;
  public static final int notification_bg = 0x7f0700b9;
  public static final int notification_bg_low = 0x7f0700ba;
  public static final int notification_bg_low_normal = 0x7f0700bb;
  public static final int notification_bg_low_pressed = 0x7f0700bc;
  public static final int notification_bg_normal = 0x7f0700bd;
  public static final int notification_bg_normal_pressed = 0x7f0700be;
  public static final int notification_icon_background = 0x7f0700bf;
  public static final int notification_template_icon_bg = 0x7f0700c0;
  public static final int notification_template_icon_low_bg = 0x7f0700c1;
  public static final int notification_tile_bg = 0x7f0700c2;
  public static final int notify_panel_notification_icon_bg = 0x7f0700c3;
  /**
   * None of the values is 0, which Android code commonly treats as "no resource". A variable
   * holding one of these fields can therefore be told apart from an unset int field, whose default
   * is 0.
   */
  public static final int quick_progress_bar_states = 0x7f0700c4;
  public static final int shape_colorful_light_bg = 0x7f0700c5;
  public static final int tooltip_frame_dark = 0x7f0700c6;
  public static final int tooltip_frame_light = 0x7f0700c7;
  public static final int update_shape = 0x7f0700c8;
  public static final int upsdk_btn_emphasis_normal_layer = 0x7f0700c9;
  public static final int upsdk_cancel_bg = 0x7f0700ca;
  public static final int upsdk_cancel_normal = 0x7f0700cb;
  public static final int upsdk_cancel_pressed_bg = 0x7f0700cc;
  public static final int upsdk_third_download_bg = 0x7f0700cd;
  /**
   * Last and highest ID, 0x7f0700ce, is 0x0006 plus 200 for the 201st field. The entries from
   * 0x0006 through 0x00ce are thus all used, with no gaps.
   */
  public static final int upsdk_update_all_button = 0x7f0700ce;

  /**
   * Private so that no code outside the class can call new R$drawable(). Without it the compiler
   * would add a public no-argument constructor, matching the public class.
   */
  private R$drawable() {}
}
