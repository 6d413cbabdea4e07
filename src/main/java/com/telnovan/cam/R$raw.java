/*
 * Maps raw resource names to integer IDs with package byte 0x7f, type byte 0x11 and entry indices
 * 0 to 0x18, assigned in byte-wise name order; raw resources are opened as unprocessed byte
 * streams, for example through Resources.openRawResource.
 */
package com.telnovan.cam;

public final class R$raw {
  public static final int age = 0x7f110000;
  public static final int age_ads = 0x7f110001;
  public static final int bg = 0x7f110002;
  public static final int cartoon = 0x7f110003;
  public static final int cutout = 0x7f110004;
  public static final int firebase_common_keep = 0x7f110005;
  public static final int hair = 0x7f110006;
  public static final int light = 0x7f110007;
  public static final int logo = 0x7f110008;
  public static final int omsdk_v_1_0 = 0x7f110009;
  public static final int pay_banner_age = 0x7f11000a;
  public static final int pay_banner_bg = 0x7f11000b;
  public static final int pay_banner_cartoon = 0x7f11000c;
  public static final int pay_banner_cutout = 0x7f11000d;
  public static final int pay_banner_hair = 0x7f11000e;
  /**
   * pay_banner_hair_asia sits between pay_banner_hair and pay_banner_light because a name that is
   * a prefix of another sorts first.
   */
  public static final int pay_banner_hair_asia = 0x7f11000f;
  public static final int pay_banner_light = 0x7f110010;
  public static final int pay_banner_preset = 0x7f110011;
  public static final int preset = 0x7f110012;
  public static final int sub_b_c_d_bg = 0x7f110013;
  public static final int sub_bd = 0x7f110014;
  public static final int sub_c_result = 0x7f110015;
  public static final int sub_f_bg = 0x7f110016;
  public static final int sub_f_result = 0x7f110017;
  public static final int sub_normal = 0x7f110018;

  private R$raw() {}
}
