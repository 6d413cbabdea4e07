/*
 * Maps each mipmap resource name to its Android integer resource ID, so code can refer to bitmap
 * and icon assets by a constant instead of by a string lookup. Every ID follows the standard
 * 0xPPTTEEEE layout: package byte 0x7f, type byte 0x0f for this resource type, then a 16-bit entry
 * index. Entries are numbered from zero in byte-wise ascending order of their names, so an entry's
 * index is its position in that sorted list, and adding a name that sorts earlier renumbers
 * everything after it.
 */
package com.telnovan.cam;

/**
 * The class is final and holds only static constants. Each field is a compile-time constant, so
 * any class that reads one has the number embedded in it, and a changed ID only reaches that class
 * once it is recompiled as well.
 */
public final class R$mipmap {
  /**
   * Entry index 0: 0x7f0f0000 splits into package 0x7f, type 0x0f and entry 0x0000, which makes
   * this the first name in sorted order.
   */
  public static final int bg_atmosphere_cover = 0x7f0f0000;
  public static final int bg_face_mask = 0x7f0f0001;
  public static final int bg_glide_error = 0x7f0f0002;
  public static final int bg_glide_placeholder = 0x7f0f0003;
  public static final int bg_sub_banner_mask = 0x7f0f0004;
  /**
   * Underscore (0x5F) sorts before lowercase letters, so bg_sub_banner_mask comes before
   * bg_subscribe_old, and both come before btn_subscribe_purple at index 6.
   */
  public static final int bg_subscribe_old = 0x7f0f0005;
  public static final int btn_subscribe_purple = 0x7f0f0006;
  public static final int color_0 = 0x7f0f0007;
  /**
   * Sorting compares characters, not numbers: color_1 is a prefix of color_10, so color_1 takes
   * index 8, and color_10 through color_19 follow at indices 9 to 0x12, all before color_2.
   */
  public static final int color_1 = 0x7f0f0008;
  public static final int color_10 = 0x7f0f0009;
  public static final int color_11 = 0x7f0f000a;
  public static final int color_12 = 0x7f0f000b;
  public static final int color_13 = 0x7f0f000c;
  public static final int color_14 = 0x7f0f000d;
  public static final int color_15 = 0x7f0f000e;
  public static final int color_16 = 0x7f0f000f;
  public static final int color_17 = 0x7f0f0010;
  public static final int color_18 = 0x7f0f0011;
  public static final int color_19 = 0x7f0f0012;
  /**
   * color_2 only gets index 0x13 after the ten two-digit color_1x names, so color_9 ends at
   * 0x7f0f001e rather than at 0x7f0f0010, which numeric order counted from color_0 at 7 would
   * give.
   */
  public static final int color_2 = 0x7f0f0013;
  public static final int color_20 = 0x7f0f0014;
  public static final int color_21 = 0x7f0f0015;
  public static final int color_22 = 0x7f0f0016;
  public static final int color_23 = 0x7f0f0017;
  public static final int color_3 = 0x7f0f0018;
  public static final int color_4 = 0x7f0f0019;
  public static final int color_5 = 0x7f0f001a;
  public static final int color_6 = 0x7f0f001b;
  public static final int color_7 = 0x7f0f001c;
  public static final int color_8 = 0x7f0f001d;
  public static final int color_9 = 0x7f0f001e;
  public static final int cover_face = 0x7f0f001f;
  /**
   * The gradient_ suffixes are the single digits 0 to 9, so here lexical and numeric order agree
   * and the index is 0x20 plus the suffix; for example, gradient_7 is 0x27.
   */
  public static final int gradient_0 = 0x7f0f0020;
  public static final int gradient_1 = 0x7f0f0021;
  public static final int gradient_2 = 0x7f0f0022;
  public static final int gradient_3 = 0x7f0f0023;
  public static final int gradient_4 = 0x7f0f0024;
  public static final int gradient_5 = 0x7f0f0025;
  public static final int gradient_6 = 0x7f0f0026;
  public static final int gradient_7 = 0x7f0f0027;
  public static final int gradient_8 = 0x7f0f0028;
  public static final int gradient_9 = 0x7f0f0029;
  public static final int hairg01 = 0x7f0f002a;
  /**
   * A name that is a prefix of another sorts first, so ic_album (0x2b) comes before ic_album_color
   * (0x2c) and ic_album_w (0x2d).
   */
  public static final int ic_album = 0x7f0f002b;
  public static final int ic_album_color = 0x7f0f002c;
  public static final int ic_album_w = 0x7f0f002d;
  public static final int ic_atmosphere_opacity = 0x7f0f002e;
  public static final int ic_atmosphere_portrait = 0x7f0f002f;
  public static final int ic_back_arrow = 0x7f0f0030;
  public static final int ic_back_white = 0x7f0f0031;
  public static final int ic_blur_a_bg = 0x7f0f0032;
  public static final int ic_blur_bg = 0x7f0f0033;
  public static final int ic_camera_cat = 0x7f0f0034;
  public static final int ic_camera_light = 0x7f0f0035;
  public static final int ic_camera_no_light = 0x7f0f0036;
  public static final int ic_camera_turn = 0x7f0f0037;
  public static final int ic_cb_check = 0x7f0f0038;
  public static final int ic_cb_normal = 0x7f0f0039;
  public static final int ic_close = 0x7f0f003a;
  public static final int ic_close_white = 0x7f0f003b;
  public static final int ic_confirm_yellow = 0x7f0f003c;
  public static final int ic_cover_toast_3_finger = 0x7f0f003d;
  public static final int ic_cover_toast_3_polaroid = 0x7f0f003e;
  public static final int ic_cutout_cancel = 0x7f0f003f;
  public static final int ic_cutout_confirm = 0x7f0f0040;
  public static final int ic_cutout_draw = 0x7f0f0041;
  public static final int ic_cutout_eraser = 0x7f0f0042;
  public static final int ic_cutout_redo_disable = 0x7f0f0043;
  public static final int ic_cutout_redo_enable = 0x7f0f0044;
  public static final int ic_cutout_undo_disable = 0x7f0f0045;
  public static final int ic_cutout_undo_enable = 0x7f0f0046;
  public static final int ic_de_brightness = 0x7f0f0047;
  public static final int ic_de_filter = 0x7f0f0048;
  public static final int ic_de_normal = 0x7f0f0049;
  public static final int ic_de_strength = 0x7f0f004a;
  public static final int ic_edit_add = 0x7f0f004b;
  public static final int ic_edit_adjust = 0x7f0f004c;
  public static final int ic_edit_atmosphere = 0x7f0f004d;
  public static final int ic_edit_back = 0x7f0f004e;
  public static final int ic_edit_cutout = 0x7f0f004f;
  public static final int ic_edit_delete = 0x7f0f0050;
  public static final int ic_edit_double_exposure = 0x7f0f0051;
  public static final int ic_edit_filter = 0x7f0f0052;
  public static final int ic_edit_matting = 0x7f0f0053;
  public static final int ic_edit_mirror = 0x7f0f0054;
  public static final int ic_edit_move = 0x7f0f0055;
  public static final int ic_edit_painting = 0x7f0f0056;
  public static final int ic_edit_preset = 0x7f0f0057;
  public static final int ic_edit_save = 0x7f0f0058;
  public static final int ic_edit_scene = 0x7f0f0059;
  public static final int ic_edit_sticker = 0x7f0f005a;
  public static final int ic_edit_subscribe_highlight = 0x7f0f005b;
  public static final int ic_edit_subscribe_icon = 0x7f0f005c;
  public static final int ic_first_use_tips = 0x7f0f005d;
  public static final int ic_forward = 0x7f0f005e;
  public static final int ic_forward_black = 0x7f0f005f;
  public static final int ic_highlight = 0x7f0f0060;
  public static final int ic_home_bg = 0x7f0f0061;
  public static final int ic_home_bottom_close = 0x7f0f0062;
  public static final int ic_home_bottom_edit = 0x7f0f0063;
  public static final int ic_home_bottom_open = 0x7f0f0064;
  public static final int ic_home_bottom_parent_bg = 0x7f0f0065;
  public static final int ic_home_bottom_preset = 0x7f0f0066;
  public static final int ic_home_center = 0x7f0f0067;
  public static final int ic_home_center_description = 0x7f0f0068;
  public static final int ic_home_logo = 0x7f0f0069;
  public static final int ic_home_theme_down = 0x7f0f006a;
  public static final int ic_home_theme_title_bg = 0x7f0f006b;
  public static final int ic_item_subscribe_identifier = 0x7f0f006c;
  /**
   * ic_launcher_round follows ic_launcher by the same prefix rule and takes the next index, 0x6e.
   */
  public static final int ic_launcher = 0x7f0f006d;
  public static final int ic_launcher_round = 0x7f0f006e;
  public static final int ic_loading = 0x7f0f006f;
  public static final int ic_network_refresh = 0x7f0f0070;
  public static final int ic_price_select_n = 0x7f0f0071;
  public static final int ic_price_select_y = 0x7f0f0072;
  public static final int ic_rating_dislike = 0x7f0f0073;
  public static final int ic_rating_normal = 0x7f0f0074;
  public static final int ic_resource_color = 0x7f0f0075;
  public static final int ic_resource_gradiant = 0x7f0f0076;
  public static final int ic_review = 0x7f0f0077;
  public static final int ic_scene_none = 0x7f0f0078;
  public static final int ic_send = 0x7f0f0079;
  public static final int ic_settings = 0x7f0f007a;
  public static final int ic_splash_logo = 0x7f0f007b;
  public static final int ic_star_fill = 0x7f0f007c;
  public static final int ic_star_not_fill = 0x7f0f007d;
  public static final int ic_sub_arrow_b = 0x7f0f007e;
  public static final int ic_sub_b_retention_bg = 0x7f0f007f;
  public static final int ic_sub_c_result_center = 0x7f0f0080;
  public static final int ic_sub_option_selected = 0x7f0f0081;
  public static final int ic_sub_option_un_select = 0x7f0f0082;
  /**
   * The base name at 0x83 is followed by its six suffixed variants at 0x84 to 0x89, ordered by
   * suffix: de, es, hk, jp, ru, th.
   */
  public static final int ic_sub_retention_top = 0x7f0f0083;
  public static final int ic_sub_retention_top_de = 0x7f0f0084;
  public static final int ic_sub_retention_top_es = 0x7f0f0085;
  public static final int ic_sub_retention_top_hk = 0x7f0f0086;
  public static final int ic_sub_retention_top_jp = 0x7f0f0087;
  public static final int ic_sub_retention_top_ru = 0x7f0f0088;
  public static final int ic_sub_retention_top_th = 0x7f0f0089;
  public static final int ic_sub_right_arrow = 0x7f0f008a;
  public static final int ic_sub_toast1_bottom = 0x7f0f008b;
  public static final int ic_sub_toast1_top = 0x7f0f008c;
  public static final int ic_sub_toast2_top = 0x7f0f008d;
  public static final int ic_subscribe_diamond = 0x7f0f008e;
  public static final int ic_subscription = 0x7f0f008f;
  public static final int ic_theme_item_edit = 0x7f0f0090;
  public static final int ic_translucent_close = 0x7f0f0091;
  /**
   * icon_ names come after every ic_ name because at the third character '_' (0x5F) is smaller
   * than 'o' (0x6F), so icon_brightness starts at 0x92, directly after ic_translucent_close.
   */
  public static final int icon_brightness = 0x7f0f0092;
  public static final int icon_contrast = 0x7f0f0093;
  public static final int icon_highlight = 0x7f0f0094;
  public static final int icon_saturation = 0x7f0f0095;
  public static final int icon_shadow = 0x7f0f0096;
  public static final int icon_sharpen = 0x7f0f0097;
  public static final int icon_video = 0x7f0f0098;
  public static final int icon_vignette = 0x7f0f0099;
  public static final int icon_warmth = 0x7f0f009a;
  public static final int settings_icon_feedback = 0x7f0f009b;
  public static final int settings_icon_privacy = 0x7f0f009c;
  public static final int settings_icon_service = 0x7f0f009d;
  public static final int settings_icon_sub = 0x7f0f009e;
  public static final int sub_f_result_before = 0x7f0f009f;
  public static final int sub_f_result_tag = 0x7f0f00a0;
  /**
   * Last entry, index 0xa1 = 161, so the table holds 162 IDs numbered 0 to 161 with no gaps.
   */
  public static final int sub_tips_bg = 0x7f0f00a1;

  /**
   * Private, so this constants-only holder is never instantiated.
   */
  private R$mipmap() {}
}
