/*
 * Holds the integer IDs of the quantity-string resources, with package 0x7f, type 0x10 and entries
 * 0 to 2; such resources are read through Resources.getQuantityString.
 */
package com.telnovan.cam;

public final class R$plurals {
  public static final int al_exo_controls_fastforward_by_amount_description = 0x7f100000;
  public static final int al_exo_controls_rewind_by_amount_description = 0x7f100001;
  public static final int mtrl_badge_content_description = 0x7f100002;

  private R$plurals() {}
}
